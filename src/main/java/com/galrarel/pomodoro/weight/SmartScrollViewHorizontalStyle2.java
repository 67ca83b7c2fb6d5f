/*
 * Horizontal scroll view that tracks whether it sits at the left or the right end, and can scroll
 * its content on its own in an endless loop. onScrollChanged sets two end flags and passes them to
 * a single listener. startAutoRolling installs a listener that reorders the children of the given
 * container at either end. It also starts a worker thread that, every stepTimeSpiltMS, posts a
 * scrollBy of stepPixel to the UI thread. Pause, stop and touch handling share volatile flags with
 * that thread, and the detach and remove-all overrides stop it first.
 */
package com.galrarel.pomodoro.weight;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;

public class SmartScrollViewHorizontalStyle2 extends HorizontalScrollView {
    private boolean isScrolledToTop = true;
    private boolean isScrolledToBottom = false;
    private Thread threadAutoRolling = null;//自动滚动线程
    private volatile boolean threadAutoRollingStart = true;//> 线程是否正在运行
    private volatile boolean threadAutoRollingPause = false;//自动滚动线程是否在暂停中
    private volatile boolean isBackMoving = false;//> 是否正在回滚复位

    //线程暂停的毫秒数
    private int autoRollingTimeMS = 0;

    private class Constant {
        public static final int BACK_MOVING = 0;

    }

    public interface SmartScrollChangedListener {
        public void onScrolledToTop();

        public void onScrolledToBottom();
    }

    private SmartScrollChangedListener mSmartScrollChangedListener;

    public void setScanScrollChangedListener(SmartScrollChangedListener l) {
        mSmartScrollChangedListener = l;
    }

    @Override
    protected void onOverScrolled(int scrollX, int scrollY, boolean clampedX, boolean clampedY) {
        super.onOverScrolled(scrollX, scrollY, clampedX, clampedY);
    }

    /*
     *
     * { 滚动相关方法 *
     */

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        //判断是否滚到顶部
        if (getScrollX() == 0) {
            isScrolledToTop = true;
            isScrolledToBottom = false;
        }

        //判断是否滚到底部
        else if (getScrollX() + getWidth() - getPaddingLeft() - getPaddingRight() == getChildAt(0).getWidth()) {
            isScrolledToBottom = true;
            isScrolledToTop = false;
        } else {
            isScrolledToTop = false;
            isScrolledToBottom = false;
        }

        // Called on every scroll change, so the listener fires again each time the view moves
        // while at an end. Nothing is sent while the view is between the ends.
        notifyScrollChangedListeners();
    }

    private void notifyScrollChangedListeners() {
        if (isScrolledToTop) {
            if (mSmartScrollChangedListener != null)
                mSmartScrollChangedListener.onScrolledToTop();
        } else if (isScrolledToBottom) {
            if (mSmartScrollChangedListener != null)
                mSmartScrollChangedListener.onScrolledToBottom();
        }
    }

    public boolean isScrolledToTop() {
        return isScrolledToTop;
    }

    public boolean isScrolledToBottom() {
        return isScrolledToBottom;
    }

    /**
     * 自动滚动相关 *
     */

    public void startAutoRolling(final Activity activity, final ViewGroup parentView, final int stepPixel, final int stepTimeSpiltMS) {
        // Ends and joins any running thread before a new one is made, so one start never leaves
        // two rolling threads running.
        stopAutoRolling();

        setScanScrollChangedListener(new SmartScrollChangedListener() {
            private boolean reachedBottom = false;

            @Override
            public void onScrolledToTop() {
                synchronized (parentView) {
                    if (parentView.getChildCount() <= 0)
                        return;

                    // Left end: moves the last child to the front and scrolls right by its width,
                    // so the visible content stays put while there is again room to scroll left.
                    // This needs the container to be more than 30 px wider than this view and to
                    // hold at least two children.
                    if (parentView.getWidth() > getWidth() + 30 && parentView.getChildCount() > 1) {
                        //子视图的数量必须大于1,否则动画效果不完全(最后一张图闪过导致没有动画)

                        if (reachedBottom)//滚到底部不允许滚到顶部
                            return;

                        View temp = parentView.getChildAt(parentView.getChildCount() - 1);
                        parentView.removeViewAt(parentView.getChildCount() - 1);

                        if (temp != null) {
                            parentView.addView(temp, 0);//加在第一个子视图前面
                        }

                        scrollBy(temp.getMeasuredWidth(), 0);
                    }
                }
            }

            @Override
            public void onScrolledToBottom() {
                synchronized (parentView) {
                    if (parentView.getChildCount() <= 0)
                        return;


                    //测量滚动到底(如果子容器的宽度比当前视图的宽度要大则表明可以滚动)
                    if (parentView.getWidth() > getWidth() + 5) {
                        if (parentView.getChildCount() > 1) {
                            reachedBottom = true;
                            //子视图的数量必须大于1,否则动画效果不完全(第一张图闪过导致没有动画)
                            String tag = parentView.getChildAt(0).getTag() != null ? (String) parentView.getChildAt(0).getTag() : "";

                            if (!tag.equals("isFakeItem")) {
                                View viewToAdd = parentView.getChildAt(0);
                                //用第一个子视图的缓存图新建假的子视图占位
                                ImageView view = new ImageView(activity);
                                view.setLayoutParams(viewToAdd.getLayoutParams());
                                view.setImageBitmap(viewToAdd.getDrawingCache());
                                view.setTag("isFakeItem");

                                parentView.removeViewAt(0);
                                parentView.addView(view, 0);
                                parentView.addView(viewToAdd);
                                scrollBy(-viewToAdd.getMeasuredWidth(), 0);

                                Log.i("ssvh", "添加了fakeItem");
                            } else {
                                parentView.removeViewAt(0);
                                Log.i("ssvh", "消除了fakeItem");
                            }
                        } else {
                            //只有一个子视图时回滚到起点 回滚期间通过pauseAutoRolling(time)让自动滚动线程暂停
                            if (!isBackMoving) {
                                isBackMoving = true;

                                new Thread(new Runnable() {
                                    @Override
                                    public void run() {
                                        View view = parentView.getChildAt(0);
                                        //动画花费的时间加1000毫秒传递给自动滚动线程的暂停方法
                                        pauseAutoRolling((view.getMeasuredWidth() - getWidth()) / stepPixel * stepTimeSpiltMS + 1000);
                                        int backStepCount = (view.getMeasuredWidth() - getWidth()) / stepPixel;

                                        //按步长逐步回滚 手动触摸时中止
                                        while (backStepCount-- > 0 && isBackMoving) {
                                            Message message = new Message();
                                            message.what = Constant.BACK_MOVING;
                                            message.arg2 = stepPixel;
                                            handler.sendMessage(message);

                                            try {
                                                Thread.sleep(stepTimeSpiltMS);
                                            } catch (InterruptedException e) {
                                                e.printStackTrace();
                                            }
                                        }
                                        isBackMoving = false;
                                    }
                                }).start();
                            }
                        }

                        reachedBottom = false;
                    }
                }
            }
        });

        threadAutoRollingStart = true;
        threadAutoRolling = new Thread(new Runnable() {
            private Runnable runnableRolling = new Runnable() {
                @Override
                public void run() {
                    // Runs on the UI thread and scrolls only when the container is wider than this
                    // view.
                    if (parentView.getWidth() > getWidth()) {
                        scrollBy(stepPixel, 0);
                    }
                }
            };

            @Override
            public void run() {
                //持续滚动 直到停止或Activity结束
                while (threadAutoRollingStart && !activity.isFinishing()) {
                    try {
                        //暂停中则先睡眠指定时间
                        if (threadAutoRollingPause) {
                            // Sleeps once for the requested time, then clears the flag so later
                            // passes run at the normal step rate.
                            Thread.sleep(autoRollingTimeMS);

                            threadAutoRollingPause = false;
                        }

                        activity.runOnUiThread(runnableRolling);//在UI线程滚动

                        Thread.sleep(stepTimeSpiltMS);
                    } catch (InterruptedException e) {
                        // An interrupt, such as the one stopAutoRolling sends, only ends the
                        // current sleep. The while condition then decides whether to go on.
                        e.printStackTrace();
                    }
                }
            }
        });
        threadAutoRolling.start();//启动线程
    }

    public void stopAutoRolling() {
        if (threadAutoRolling != null) {
            threadAutoRollingStart = false;
            try {
                // Wakes the thread from sleep so it sees the cleared flag without waiting out the
                // step delay, then waits for it to end, so a following start can't revive it.
                threadAutoRolling.interrupt();//中断线程
                threadAutoRolling.join();
            } catch (Exception e) {

            }
        }
    }

    @Override
    public void fling(int velocityX) {
        // Divides the fling velocity by 1000, so 3000 px/s becomes 3, and a flick barely carries
        // the scroll past where the finger left it.
        super.fling(velocityX / 1000);
    }
    /*
    *
    * 暂停操作
    * */
    public void pauseAutoRolling(int autoRollingTimeMS) {
        // The duration is stored before the volatile flag is set, so the rolling thread that reads
        // the flag also sees this value. The thread sleeps that long once, on its next loop pass.
        this.autoRollingTimeMS = autoRollingTimeMS;
        threadAutoRollingPause = true;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        //手动滚动时,终止自动的回滚动画
        isBackMoving = false;
        // Clears any pending pause: the time is set to 0 and the flag is then cleared, so the
        // rolling thread resumes at its next step.
        pauseAutoRolling(0);
        threadAutoRollingPause = false;
        return super.onTouchEvent(ev);
    }
    /*
     *
     * } 自动滚动相关 *
     */

    @Override
    protected void onDetachedFromWindow() {
        // Stops the rolling thread when the view leaves the window, so it no longer posts scrolls
        // for a detached view.
        stopAutoRolling();
        super.onDetachedFromWindow();
    }


    @Override
    public void removeAllViews() {
        // Like the detach overrides below, stops the rolling thread before the children are
        // removed.
        stopAutoRolling();
        super.removeAllViews();
    }

    @Override
    public void removeAllViewsInLayout() {
        stopAutoRolling();
        super.removeAllViewsInLayout();
    }

    @Override
    protected void removeDetachedView(View child, boolean animate) {
        super.removeDetachedView(child, animate);
    }

    @Override
    protected void detachViewFromParent(View child) {
        stopAutoRolling();
        super.detachViewFromParent(child);
    }

    @Override
    protected void detachViewFromParent(int index) {
        stopAutoRolling();
        super.detachViewFromParent(index);
    }

    @Override
    protected void detachViewsFromParent(int start, int count) {
        stopAutoRolling();
        super.detachViewsFromParent(start, count);
    }

    @Override
    protected void detachAllViewsFromParent() {
        stopAutoRolling();
        super.detachAllViewsFromParent();
    }

    //如果不重写这个方法 那么xml布局文件中加载都不行
    public SmartScrollViewHorizontalStyle2(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Created without a Looper argument, so it binds to the Looper of the thread that builds the
     * view. Rewind steps are applied there, normally on the UI thread.
     */
    private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case Constant.BACK_MOVING:
                    //回滚动画动作
                    scrollBy(-msg.arg2, 0);//向左回滚一步
                    break;
                default:
                    break;
            }
            super.handleMessage(msg);
        }

    };
}
