/*
 * Shrinks a displayed splash ad view into a small floating window in the lower corner of a
 * container and hands back the window that holds it. setCSJSplashInfo must run first: it stores
 * the ad, its view and the decor size, and computes the window size from the ad or from the
 * screen. startSplashClickEyeAnimation then moves the view into the container, animates its scale
 * and position, and on animation end rebuilds it inside a FrameLayout of the window size. One
 * process-wide instance holds this state between calls, and clearCSJSplashStaticData drops the ad
 * and its view.
 */
package com.galrarel.pomodoro.ad;

import android.animation.Animator;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.OvershootInterpolator;
import android.widget.FrameLayout;

import com.bytedance.sdk.openadsdk.CSJSplashAd;
import com.galrarel.pomodoro.AppContext;

import java.lang.ref.SoftReference;

/**
 * 开屏点睛工具类
 */
public class SplashClickEyeManager {
    private static final String TAG = "SplashClickEyeManager";
    /**
     * volatile pairs with the double-checked locking in getInstance, so a thread that sees a
     * non-null field also sees a fully constructed manager.
     */
    private static volatile SplashClickEyeManager mInstance;
    //传进来信息--开始
    private SoftReference<CSJSplashAd> mCSJSplashAdRef;
    private View mSplashShowView;//开屏广告的控件
    private int[] mOriginSplashPos = new int[2];//开屏广告控件的初始位置
    //传进来信息--结束
    private int mDecorViewWidth;
    private int mDecorViewHeight;
    private int mClickEyeViewWidth;
    private int mClickEyeViewHeight;
    private int mClickEyeViewMargin;//小窗模式与左右边缘的间距
    private int mClickEyeViewMarginBottom;//小窗模式底部高度
    private int mClickEyeViewPos;//小窗位置，默认右侧
    private boolean mIsSupportSplashClickEye = false;
    private static final int LEFT = 0;//小窗在头条开屏页的左边
    private static final int RIGHT = 1;//小窗在头条开屏页的右边
    private int mClickEyeViewAnimationTime;//开屏点睛动效的动画时间


    /**
     * Reads AppContext, so the first getInstance call must come after the application context is
     * available; 16dp side margin, 100dp bottom margin, right side and 300 ms are the fixed
     * defaults.
     */
    private SplashClickEyeManager() {
        Context context = AppContext.getContext();
        mClickEyeViewMargin = UIUtils.dp2px(context, 16);
        mClickEyeViewMarginBottom = UIUtils.dp2px(context, 100);
        mClickEyeViewPos = RIGHT;
        mClickEyeViewAnimationTime = 300;
    }

    public static SplashClickEyeManager getInstance() {
        if (mInstance == null) {
            synchronized (SplashClickEyeManager.class) {
                if (mInstance == null) {
                    mInstance = new SplashClickEyeManager();
                }
            }
        }
        return mInstance;
    }

    /**
     * Uses the ad's own dp size when it gives one; otherwise the width is 30% of the shorter
     * screen side and the height follows a 9:16 portrait ratio.
     */
    private void initCSJSplashClickEyeViewData(Context context) {
        int minSideLength = Math.min(UIUtils.getScreenHeightInPx(context), UIUtils.getScreenWidthInPx(context));
        if (mCSJSplashAdRef != null && mCSJSplashAdRef.get() != null && mCSJSplashAdRef.get().getSplashClickEyeSizeToDp() != null) {
            //自定义尺寸
            mClickEyeViewWidth = UIUtils.dp2px(context, mCSJSplashAdRef.get().getSplashClickEyeSizeToDp()[0]);
            mClickEyeViewHeight = UIUtils.dp2px(context, mCSJSplashAdRef.get().getSplashClickEyeSizeToDp()[1]);
        } else {
            //默认比例
            mClickEyeViewWidth = Math.round(minSideLength * 0.3f);
            // The int product is formed before the float division: on a 1080x2340 screen the width
            // is 324, and 324*16 = 5184, divided by 9f gives a height of 576.
            mClickEyeViewHeight = Math.round(mClickEyeViewWidth * 16 / 9f);
        }
    }

    /**
     * The decor must already be laid out, because its width and height are read once here and kept
     * for later fallbacks.
     */
    public void setCSJSplashInfo(CSJSplashAd csjSplashAd, View csjSplashView, View decorView) {
        mCSJSplashAdRef = new SoftReference(csjSplashAd);
        mSplashShowView = csjSplashView;
        mSplashShowView.getLocationOnScreen(mOriginSplashPos);
        mDecorViewWidth = decorView.getWidth();
        mDecorViewHeight = decorView.getHeight();
        initCSJSplashClickEyeViewData(AppContext.getContext());
    }

    /**
     * After this, startSplashClickEyeAnimationInTwoActivity returns null and getCSJSplashAd
     * returns null, but the decor size and window size stay as they were.
     */
    public void clearCSJSplashStaticData() {
        mCSJSplashAdRef = null;
        mSplashShowView = null;
    }

    public CSJSplashAd getCSJSplashAd() {
        return mCSJSplashAdRef != null ? mCSJSplashAdRef.get() : null;
    }

    /**
     * 处理两个Activity之间的动画
     *
     * @param targetViewContainer 动画执行完毕的控件, 需要FrameLayout包裹
     * @return 开屏点睛小窗模式的动画View
     */
    public ViewGroup startSplashClickEyeAnimationInTwoActivity(ViewGroup targetViewContainer, AnimationCallBack callBack) {
        if (targetViewContainer == null) {
            return null;
        }
        if (mSplashShowView == null) {
            return null;
        }
        return startSplashClickEyeAnimation(mSplashShowView, targetViewContainer, callBack);
    }

    /**
     * 把开屏广告从初始位置通过动画缩放并且移动到指定位置, 并且返回开屏广告点睛小窗的ViewGroup
     *
     * @param splashShowView      开屏广告的View
     * @param splashViewContainer 动画执行完毕的控件, 需要FrameLayout包裹
     * @param callBack            动画回调接口
     * @return 开屏点睛小窗模式的动画View
     */
    public ViewGroup startSplashClickEyeAnimation(final View splashShowView, final ViewGroup splashViewContainer,final AnimationCallBack callBack) {
        if (splashShowView == null || splashViewContainer == null) {
            return null;
        }
        // The screen position is read before the view is re-parented, because onAnimationEnd needs
        // the original on-screen offset to place the window.
        int[] originSplashScreenPos = new int[2];
        splashShowView.getLocationOnScreen(originSplashScreenPos);
        Context context = splashViewContainer.getContext();
        int originWidth = splashShowView.getWidth();
        int originHeight = splashShowView.getHeight();
        int viewGroupWidth = splashViewContainer.getWidth();
        int viewGroupHeight = splashViewContainer.getHeight();
        if (viewGroupWidth == 0) {
            viewGroupWidth = mDecorViewWidth;
        }
        if (viewGroupHeight == 0) {
            viewGroupHeight = mDecorViewHeight;
        }
        // Target size over current size; a 1080x2340 view shrinking to 324x576 gives scaleX 0.3
        // and scaleY about 0.246.
        float scaleX = mClickEyeViewWidth * 1f / originWidth;
        float scaleY = mClickEyeViewHeight * 1f / originHeight;
        //处理开屏点睛小窗所在的位置，默认在右下角
        final float animationDistX;
        // With a 1080 px wide container and a 48 px margin (16dp at density 3), the right-side
        // window starts at x = 1080 - 48 - 324 = 708.
        if (mClickEyeViewPos == LEFT) {
            animationDistX = mClickEyeViewMargin;
        } else {
            animationDistX = viewGroupWidth - mClickEyeViewMargin - mClickEyeViewWidth;
        }
        final float animationDistY = viewGroupHeight - mClickEyeViewMarginBottom - mClickEyeViewHeight;
        // The view is added to the container at its original size, so the animation starts from
        // full size in the container's coordinates.
        UIUtils.removeFromParent(splashShowView);
        splashViewContainer.addView(splashShowView, new FrameLayout.LayoutParams(originWidth, originHeight));
        final FrameLayout splashViewLayout = new FrameLayout(context);
        // With the pivot at the top-left corner, the scaled view's corner lands exactly at the x/y
        // targets computed above.
        splashShowView.setPivotX(0);
        splashShowView.setPivotY(0);
        splashShowView.animate().scaleX(scaleX).scaleY(scaleY).x(animationDistX).y(animationDistY).setInterpolator(new OvershootInterpolator(0)).setDuration(mClickEyeViewAnimationTime).setListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                if (callBack != null) {
                    callBack.animationStart(mClickEyeViewAnimationTime);
                }
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // The scale and position are reset so the view fills the new wrapper at scale 1;
                // the wrapper, not the view, now carries the window size and offset.
                UIUtils.removeFromParent(splashShowView);
                splashShowView.setScaleX(1);
                splashShowView.setScaleY(1);
                splashShowView.setX(0);
                splashShowView.setY(0);
                int[] viewParentLocation = new int[2];
                splashViewContainer.getLocationOnScreen(viewParentLocation);
                // The wrapper is offset by the animation target, corrected by the container's
                // screen position and the view's starting position; with both at (0,0), the
                // translation equals the target, for example (708, 1464).
                float splashTranslationX = animationDistX - viewParentLocation[0] + originSplashScreenPos[0];
                float splashTranslationY = animationDistY - viewParentLocation[1] + originSplashScreenPos[1];
                splashViewLayout.addView(splashShowView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(mClickEyeViewWidth, mClickEyeViewHeight);
                splashViewContainer.addView(splashViewLayout, params);
                splashViewLayout.setTranslationX(splashTranslationX);
                splashViewLayout.setTranslationY(splashTranslationY);
                if (callBack != null) {
                    callBack.animationEnd();
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        // The returned layout stays empty until onAnimationEnd puts the ad view into it and adds
        // it to the container.
        return splashViewLayout;
    }

    /**
     * 判断当前是否开启点睛
     */
    public boolean isSupportSplashClickEye() {
        return mIsSupportSplashClickEye;
    }

    public void setSupportSplashClickEye(boolean supportSplashClickEye) {
        mIsSupportSplashClickEye = supportSplashClickEye;
    }

    /**
     * animationStart receives the animation length in milliseconds (300 by default); animationEnd
     * fires after the window is attached.
     */
    public interface AnimationCallBack {
        /**
         * 动画开始回调，提供动画时长
         */
        void animationStart(int time);

        /**
         * 动画结束回调
         */
        void animationEnd();
    }
}
