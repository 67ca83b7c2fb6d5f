/*
 * Draws a round progress ring: a grey full circle as the track, and a white arc with rounded ends
 * that starts at the top and sweeps clockwise in proportion to progress out of max. setProgress
 * clamps the value and asks for a redraw. onMeasure records the view size, and onDraw uses that
 * size to place both shapes.
 */
package com.galrarel.pomodoro.weight;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

//自绘进度条
public class ProgressView extends View {
    private Paint paint;
    private Paint arcPaint;
    private int max = 100;
    private int progress = 0;
    private float radius;
    int white;
    int hight;

    public ProgressView(Context context) {
        this(context, null);
    }

    public ProgressView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ProgressView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }
    /**
     * Clamps the value to 0..100: negatives become 0, and anything above 99 becomes 100.
     * postInvalidate lets callers update from a worker thread as well as from the UI thread.
     */
    public  void setProgress(int progress){
        if(progress<0){
            this.progress=0;
        }else if(progress>99){
            this.progress=100;
        }else this.progress=progress;
        postInvalidate();
    }


    public void init(){
        //绘制小圆
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(30);
        paint.setColor(Color.parseColor("#81898C"));
        //进度条
        arcPaint = new Paint();
        arcPaint.setAntiAlias(true);
        arcPaint.setStyle(Paint.Style.STROKE);
        arcPaint.setColor(Color.parseColor("#FFFFFF"));
        arcPaint.setStrokeWidth(30);
    }
    /*
    * 测量大小
    * */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        radius=getMeasuredWidth()/2;
        white=getMeasuredWidth();
        hight=getMeasuredHeight();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Both shapes are inset by 20 pixels. With the 30-pixel strokes centred on that line,
        // their outer edges sit 5 pixels inside the bounds of a square view.
        super.onDraw(canvas);
        //绘制圆形
        canvas.drawCircle(white/2,hight/2,radius-20,paint);
        //绘制进度圆弧
        RectF rect = new RectF(20, 20, white-20,hight-20);
        arcPaint.setStrokeCap(Paint.Cap.ROUND);//让边角变成圆弧角
        // Example: progress 25 of max 100 gives 0.25 * 360 = 90 degrees, from -90 (twelve o'clock)
        // to three o'clock. The int cast drops fractions, so 1 of 100 gives 3 degrees.
        canvas.drawArc(rect, -90, (int)(progress * 1.0f / max * 360), false, arcPaint);

    }
}
