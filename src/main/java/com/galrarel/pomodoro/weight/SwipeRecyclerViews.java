/*
 * Extends the swipe list with a hook that sees each raw touch event before the list handles it.
 */
package com.galrarel.pomodoro.weight;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.yanzhenjie.recyclerview.SwipeRecyclerView;

/**
 * 侧滑列表：手指拖动时回调 onClickmove，抬起或取消时回调 onClickdismi
 */
public class SwipeRecyclerViews extends SwipeRecyclerView {
    private OnItemmoveClickListener onItemmoveClickListener;

    public SwipeRecyclerViews(Context context) {
        super(context);
    }

    public SwipeRecyclerViews(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Only one listener is kept: a later call replaces it, and null turns reporting off.
     */
    public void setOnItemClickListener(OnItemmoveClickListener listener) {
        onItemmoveClickListener = listener;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Reporting never consumes an event, because every event still goes to the list's own
        // dispatch below and scrolling and swipe menus keep working.
        if (onItemmoveClickListener != null) {
            switch (ev.getActionMasked()) {
                case MotionEvent.ACTION_MOVE:
                    onItemmoveClickListener.onClickmove();
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    onItemmoveClickListener.onClickdismi();
                    break;
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    public interface OnItemmoveClickListener {
        void onClickmove();

        void onClickdismi();
    }
}
