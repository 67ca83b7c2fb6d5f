/*
 * Draws a line chart of minutes per day. setdate samples at most seven entries from the list,
 * turning each date into an MM/dd label and keeping its minute value in a parallel list. onDraw
 * runs measure to set the scale and toGetXy to place the points. It then draws the curve, value
 * texts, dots, date labels, filled area, base line and guide lines at 50, 100 and 150. toDrawLine
 * builds the curve path, and drawArea then closes and fills that same path, so they must run in
 * that order on each frame.
 */
package com.galrarel.pomodoro.weight;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

import com.galrarel.pomodoro.entity.Zhuanzhuentity;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class StudyBendLinezhuanzhu extends View {

    private Paint valuePaint;
    private Paint scorePaint;
    private Paint textPaint;
    private Paint circlePaint;
    private Paint circleFillPaint;
    private Paint baseShadow;

    private Paint mPaint;
    /**
     * Parallel lists: timeList.get(i) and dataList.get(i) come from the same sampled entry, and
     * toDrawLine reads both by the point index.
     */
    private ArrayList<Integer> timeList = new ArrayList<>();
    private ArrayList<String> dataList = new ArrayList<>();
    private ArrayList<PointF> xyList;
    private Path baseLinePath;
    /**
     * Scales the Bézier control-point offsets in toDrawLine. At 0 each control point falls on an
     * end point, giving straight segments; larger values bend the curve more.
     */
    private float smoothness = 0.36f;


    ///////////////////////////////////////////////////////////////////////////
    // 成员变量
    ///////////////////////////////////////////////////////////////////////////

    private float sumHeight ;//指组件的总高度
    private float sumWidth ;//指组件的总宽度

    private float oneHeight ;//高度
    private float oneWidth ;//宽度

    // 底部高度
    private float buttomHeiht ;

    private float maxTime;

    public StudyBendLinezhuanzhu(Context context) {
        this(context, null);
    }

    public StudyBendLinezhuanzhu(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public StudyBendLinezhuanzhu(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaint();
    }

    private void initPaint() {
        Log.d("print", this.getClass().getSimpleName() + ">>>>----x--------->");
        // 1.实例化画笔
        valuePaint = new Paint();
        valuePaint.setColor(Color.parseColor("#FF7639"));//设置颜色
        valuePaint.setAntiAlias(true);//开启抗锯齿
        valuePaint.setTextSize(dp2px(getContext(), 12));//设置字体大小
        // 设置画笔宽度
        valuePaint.setStrokeWidth(dp2px(getContext(), 1));

        //文字画笔
        textPaint = new Paint();
        textPaint.setColor(Color.parseColor("#86909C"));//设置颜色
        textPaint.setAntiAlias(true);//开启抗锯齿
        textPaint.setTextSize(dp2px(getContext(), 11));//设置字体大小

        circlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        circlePaint.setColor(Color.parseColor("#FF7639"));
        circlePaint.setStrokeWidth(dp2px(getContext(), 2));
        circlePaint.setStyle(Paint.Style.STROKE);

        circleFillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

        circleFillPaint.setColor(Color.WHITE);
        circleFillPaint.setStyle(Paint.Style.FILL);

        baseShadow = new Paint();
        baseShadow.setAntiAlias(true);
        baseShadow.setColor(0x50FFFFFF);
        baseShadow.setStyle(Paint.Style.FILL);

        // Band kept under the plot for the date labels. Point heights and the lower edge of the
        // fill are raised by it.
        buttomHeiht = dp2px(18);


        //线画笔
        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

        mPaint.setColor(Color.parseColor("#FF7639"));

        mPaint.setStrokeWidth(dp2px(getContext(), 2));
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeCap(Paint.Cap.ROUND);

        //分数线画笔
        scorePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        scorePaint.setStyle(Paint.Style.STROKE);

        scorePaint.setStrokeCap(Paint.Cap.ROUND);
        scorePaint.setColor(Color.parseColor("#DDDDDD"));
        scorePaint.setStrokeWidth(dp2px(0.5f));

        baseLinePath = new Path();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        //计算自定义组件的总高度
        sumHeight = getMeasuredHeight();
        //计算自定义组件的总宽度
        sumWidth = getMeasuredWidth();

    }


    /**
     * 设置数据源
     *
     * @param zhuanzhulist
     */
    public void setdate(List<Zhuanzhuentity> zhuanzhulist){
        dataList.clear();
        timeList.clear();
        // Takes every n-th entry so that at most seven points are shown. Example: 30 entries give
        // n = 5 and indices 0, 5, 10, 15, 20, 25; 6 entries give n = 1 and keep all of them. An
        // empty list adds nothing.
        int n=zhuanzhulist.size()/7+1;
        for(int i=0;i<zhuanzhulist.size();i++){
            if(i%n==0){
                // Dates must match this pattern. Labels are re-printed as month/day. An entry whose
                // date does not parse is left out, minute and label alike.
                SimpleDateFormat dayFormat = new SimpleDateFormat("yyyy年MM月dd");
                SimpleDateFormat labelFormat = new SimpleDateFormat("MM/dd");

                try {
                    Date date = dayFormat.parse(zhuanzhulist.get(i).getDate());
                   dataList.add(labelFormat.format(date));
                   timeList.add(zhuanzhulist.get(i).getMinute());
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            }
        }
        // Requests a redraw only when something was added. After an empty or fully unparsable
        // list, the cleared lists show only at a redraw caused elsewhere.
        if (timeList != null
                && timeList.size() > 0
                && dataList != null
                && dataList.size() > 0) {

            invalidate();//通知重绘
        }
    }

    private void measure() {
        // Largest minute value, floored at 160 and raised by 20, so the axis top is at least 180.
        // Example: a maximum of 90 gives 180, and 200 gives 220.
        maxTime = 0;
        for (Integer time : timeList) {
            if (time >= maxTime) {
                maxTime = time;
            }
        }

        if (maxTime < 160) {
            maxTime = 160;
        }

        maxTime += 20;

        Rect bounds = new Rect();
        String testChar = "分";
        textPaint.getTextBounds(testChar, 0, 1, bounds);
        // Pixels per minute over the height left after the bottom band and one text line at the
        // top, which holds the axis title. Example: height 400, band 36, text 20 and maxTime 180
        // give (400 - 36 - 20) / 180 ≈ 1.91.
        oneHeight = (sumHeight - buttomHeiht - bounds.height() * 1) / maxTime;
        // Splits the width into 29 units; toGetXy spaces the points four units apart.
        oneWidth = sumWidth / 29;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        if (timeList == null
                || dataList == null) {
            return;
        }
        // Scale and points are recomputed every frame from the current size and lists. With empty
        // lists, the axes are still drawn and toDrawLine returns early.
        measure();

        toGetXy();
        toDrawLine(canvas);
        drawBottomLine(canvas);
        // 绘制分数线(x = 0)(画笔+ 字体大小 + 竖向画线)
        drawLine(canvas);


        // Axis title at the top left, with its baseline one text line below the top, in the band
        // that measure leaves free.
        canvas.drawText("分钟", 0, (int) (textPaint.descent() - textPaint.ascent()), textPaint);


    }


    /**
     * 计算数据点的坐标
     */
    private void toGetXy() {
        int rightLen = dp2px(13);
        xyList = new ArrayList<>();

        for (int i = 0; i < timeList.size(); i++) {
            float x = oneWidth;
            // Point i sits at x = oneWidth * (1 + 4i) + 13 dp, so a seventh point uses 25 of the
            // 29 units. For 90 minutes with the numbers above, y = 400 - 1.91 * 90 - 36 ≈ 192. A
            // value equal to maxTime would land on the top text line.
            float y = sumHeight - (oneHeight * timeList.get(i));
            xyList.add(new PointF(x + (i * 4 * oneWidth) + rightLen,
                    y - buttomHeiht));
        }
    }


    private void toDrawLine(Canvas canvas) {

        if (xyList == null || xyList.size() == 0) {
            return;
        }
        List<PointF> pointList = new ArrayList<>();
        pointList.addAll(xyList);

        baseLinePath.reset();
        //x为第一个点的x坐标
        float x = pointList.get(0).x;
        //y为第一个点的y坐标
        float y = pointList.get(0).y;
        baseLinePath.moveTo(x, y);//移动到第一个点

        // Carried from one segment to the next. A segment's second control point is the target
        // minus diff, and the next segment's first control point is that same point plus diff, so
        // the curve's direction stays continuous through each point. It is zero for the first
        // segment.
        float diffX = 0;
        float diffY = 0;

        for (int i = 1; i < pointList.size(); i++) {
            PointF into = pointList.get(i);
            PointF startPoint = pointList.get(i - 1);//上一个点
            //第一个控制点
            float ctr1X = startPoint.x + diffX;
            float ctr1Y = startPoint.y + diffY;
            int nextIndex = i + 1;
            if (nextIndex >= pointList.size()) {//没有下一个点时用当前点
                nextIndex = i;
            }
            PointF post = pointList.get(nextIndex);

            // The direction at the current point follows the line from the previous point to the
            // next. Example: x values 100 and 300 give diffX = 200 / 2 * 0.36 = 36. The last point
            // uses itself as the next point.
            diffX = (post.x - startPoint.x) / 2 * smoothness;
            diffY = (post.y - startPoint.y) / 2 * smoothness;
            //第二个控制点
            float ctr2X = into.x - diffX;
            float ctr2Y = into.y - diffY;
            if (ctr1Y == into.y) {//斜率为0
                ctr2Y = ctr1Y;
            }

            //三阶贝塞尔曲线连接到当前点
            baseLinePath.cubicTo(ctr1X, ctr1Y, //第一个控制点
                    ctr2X, ctr2Y, //第二个控制点
                    into.x, into.y);//当前点
        }
        // 绘制线条(曲线)
        canvas.drawPath(baseLinePath, mPaint);


        for (int i = 0; i < pointList.size(); i++) {
            float pointX = pointList.get(i).x;
            float pointY = pointList.get(i).y;

            //线上的文字字符串

            String timeStr = String.valueOf(timeList.get(i));
            Rect bounds = new Rect();

            valuePaint.getTextBounds(timeStr, 0, timeStr.length(), bounds);

            // Value text is centred on the point, 6 dp above it. The dot is a 3 dp orange ring
            // over a 2 dp white fill.
            canvas.drawText(timeStr, pointX - (bounds.width() / 2), pointY - dp2px(6), valuePaint);

            //线上红色点的圆形点
            canvas.drawCircle(pointX, pointY,dp2px(3), circlePaint);
            canvas.drawCircle(pointX, pointY, dp2px(2), circleFillPaint);


            //底部字体的时间日期

            Rect labelBounds = new Rect();
            textPaint.getTextBounds(dataList.get(i), 0, dataList.get(i).length(), labelBounds);
            // Date labels are centred under each point, with their baseline 2 dp above the bottom
            // edge.
            canvas.drawText(dataList.get(i),
                    pointX - (labelBounds.width() / 2),
                    sumHeight -dp2px(2),
                    textPaint);
        }

        // Reuses baseLinePath, which still holds the curve, so this call must come after the curve
        // is drawn and before the next reset. The fill is painted after the dots and labels.
        drawArea(canvas, pointList);
    }



    /**
     * 绘制所在分数线
     *
     * @param canvas
     */
    private void drawLine(Canvas canvas) {
        Rect bounds = new Rect();
        scorePaint.getTextBounds("0", 0, 1, bounds);
        //绘制数值为0的文字
        canvas.drawText("0",
                0,
                sumHeight - buttomHeiht - (bounds.height() / 2),
                textPaint);
        //绘制数值为50的线(x = oneoneHeight * 50)
        float line50 = sumHeight - oneHeight * 50;
        // Uses the same height formula as toGetXy, so the line sits where a 50-minute point would.
        // The label sits half a digit height plus 4 dp above the line.
        canvas.drawText("50",
                0,
                line50 - buttomHeiht - (bounds.height() / 2) - dp2px(4),
                textPaint);
        canvas.drawLine(0,
                line50 - buttomHeiht,
                sumWidth,
                line50 - buttomHeiht,
                scorePaint);
        //绘制数值为100的线(x = oneoneHeight * 100)
        float line100 = sumHeight - oneHeight * 100;
        canvas.drawText("100",
                0,
                line100 - buttomHeiht - (bounds.height() / 2) - dp2px(4),
                textPaint);
        canvas.drawLine(0,
                line100 - buttomHeiht,
                sumWidth,
                line100 - buttomHeiht,
                scorePaint);
        //绘制数值为150的线(x = oneoneHeight * 150)

        if (maxTime > 160) {
            float line150 = sumHeight - oneHeight * 150;
            canvas.drawText("150",
                    0,
                    line150 - buttomHeiht - (bounds.height() / 2) - dp2px(4),
                    textPaint);
            canvas.drawLine(0,
                    line150 - buttomHeiht,
                    sumWidth,
                    line150 - buttomHeiht,
                    scorePaint);
        }
    }

    /**
     * 绘制底部线条
     *
     * @param canvas
     */
    private void drawBottomLine(Canvas canvas) {
        // The base line is drawn 15 dp plus half a digit height above the bottom edge.
        Rect bounds = new Rect();
        //为了获取字体的高度，指定获取宽度的字符为0
        scorePaint.getTextBounds("0", 0, 1, bounds);
        //绘制底部线条(y = sumHeight - dp2px(15) - (bounds.height() / 2))
        canvas.drawLine(0,
                sumHeight - dp2px(15) - (bounds.height() / 2),
                sumWidth,
                sumHeight - dp2px(15) - (bounds.height() / 2),
                scorePaint);
    }

    /**
     * 绘制线条填充区
     *
     * @param canvas
     * @param pointList
     */
    private void drawArea(Canvas canvas, List<PointF> pointList) {



        int[] color  = {
                Color.parseColor("#FF602B"),
                Color.parseColor("#F4DACD"),
                Color.parseColor("#F5E9E4")
        };
        float[] position ={
                0.5f,
                0.65f,
                0.85f
        };
        // Vertical gradient over the view height: the first colour fills up to half the height,
        // then fades through the others at 65% and 85%.
        Shader mShader = new LinearGradient(
                0, 0, 0, getMeasuredHeight(),color,position,
                Shader.TileMode.REPEAT);

        baseShadow.setShader(mShader); // 渐变对象

        if (pointList.size() > 0
                && xyList != null
                && xyList.size() > 0) {

            // Extends the curve down to the baseline under the last point, runs across to under
            // the first point, and closes the shape, giving the area below the curve.
            baseLinePath.lineTo(xyList.get(pointList.size() - 1).x, sumHeight - buttomHeiht);

            baseLinePath.lineTo(xyList.get(0).x, sumHeight - buttomHeiht);

            baseLinePath.close();

            canvas.drawPath(baseLinePath, baseShadow);
        }


    }

    public int dp2px(float dp) {
        final float scale = getResources().getDisplayMetrics().density;
        // Rounds to the nearest pixel: 18 dp at density 2.75 gives 49.5 + 0.5 = 50.
        return (int) (dp * scale + 0.5f);
    }

    public int dp2px(Context context, float dp) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dp * scale + 0.5f);
    }

    public float dp2px(Resources resources, float dp) {
        final float scale = resources.getDisplayMetrics().density;
        // Unlike the two int versions, this one keeps the fraction, so the added 0.5 stays in the
        // result.
        return dp * scale + 0.5f;
    }

    public float sp2px(Resources resources, float sp) {
        final float scale = resources.getDisplayMetrics().scaledDensity;
        // Uses scaledDensity, which also follows the user's font size setting.
        return sp * scale;
    }
}
