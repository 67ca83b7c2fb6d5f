/*
 * A horizontal progress bar draws a grey rounded track and a blue fill across the middle half of
 * the view's height, with the progress number right-aligned in a slot as wide as "000" on the
 * right. setProgress stores the number and computes the fill ratio, then either applies it at once
 * or animates it up from 0 over 600 ms. onDraw reads only progress and ratio. Each new call
 * cancels any running animation first, so an older animator stops writing ratio.
 */
package com.galrarel.pomodoro.weight;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

//带数字的横向进度条：填充 progress/max，右侧显示 progress
public class NumProgressView extends View {
    private final Paint barPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    private int progress;
    // 当前绘制的比例，动画时从 0 增长到 progress/max
    private float ratio;
    private ValueAnimator animator;

    public NumProgressView(Context context) {
        this(context, null);
    }

    public NumProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        textPaint.setColor(Color.parseColor("#333333"));
        textPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12, getResources().getDisplayMetrics()));
        textPaint.setTextAlign(Paint.Align.RIGHT);
    }

    /**
     * anim 为 true 时进度从 0 动画增长到目标值
     */
    public void setProgress(int max, int progress, boolean anim) {
        this.progress = progress;
        // The ratio is capped at 1 and is 0 when max is not positive. For example, max 8 with
        // progress 6 gives 0.75, progress 10 of 8 gives 1, and max 0 gives 0.
        float target = max > 0 ? Math.min(1f, progress * 1f / max) : 0f;
        if (animator != null) {
            animator.cancel();
        }
        if (anim) {
            // An animated update always starts from 0, not from the ratio currently drawn.
            animator = ValueAnimator.ofFloat(0f, target);
            animator.setDuration(600);
            animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    ratio = (float) animation.getAnimatedValue();
                    invalidate();
                }
            });
            animator.start();
        } else {
            ratio = target;
            invalidate();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        String num = String.valueOf(progress);
        // The number slot is sized for three digits whatever the value, so the bar keeps the same
        // length as progress changes.
        float textWidth = textPaint.measureText("000");
        float barRight = getWidth() - textWidth - getPaddingRight();
        // Example: in a 40 px tall view the bar runs from y 10 to y 30 with radius 10, so both
        // ends are fully round.
        float top = getHeight() / 4f;
        float bottom = getHeight() * 3 / 4f;
        float radius = (bottom - top) / 2;
        barPaint.setColor(Color.parseColor("#EEEEEE"));
        rect.set(getPaddingLeft(), top, barRight, bottom);
        canvas.drawRoundRect(rect, radius, radius, barPaint);
        barPaint.setColor(Color.parseColor("#FF5B6BF5"));
        rect.set(getPaddingLeft(), top, getPaddingLeft() + (barRight - getPaddingLeft()) * ratio, bottom);
        canvas.drawRoundRect(rect, radius, radius, barPaint);
        Paint.FontMetrics fm = textPaint.getFontMetrics();
        // Subtracting half of ascent plus descent centers the digits vertically on the view's
        // middle line.
        canvas.drawText(num, getWidth() - getPaddingRight(), getHeight() / 2f - (fm.ascent + fm.descent) / 2, textPaint);
    }
}
