/*
 * Shows a draggable floating icon for cloud play that dims after a minute without touches and
 * snaps to the nearer side edge when released. The touch listener set up in initView drives it
 * all: a down event restores full opacity and cancels the pending dim, move events translate the
 * icon inside its parent once past the touch slop, and up or cancel runs doPullOverAnimation,
 * which animates to an edge and calls hidden to restart the dim. Parent size, position and margins
 * are read on the first touch and reused afterwards.
 */
package com.zalvidor.shentu.cloudgame;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.zalvidor.shentu.PlatformSDK;
import com.zalvidor.shentu.plugin.R;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 云游戏悬浮按钮
 * note:
 * getParent().requestDisallowInterceptTouchEvent（true）和
 * getParent().requestDisallowInterceptTouchEvent（false）通知父布局不拦截onTouch事件的传递
 */
public class CloudFloatingView extends BaseCustomView {

    private static final float DEFAULT_SHOWN_ALPHA = 1.0f;
    private static final float DEFAULT_HIDDEN_ALPHA = 0.7f;
    /**
     * Dim delay in milliseconds: 1000 * 60 + 200 = 60 200, just over a minute.
     */
    private static final long DEFAULT_DURATION = 1000 * 60 + 200;//一分钟后
    ImageView ivFloating;
    Timer alphaTimer;
    /**
     * Zero means the first-touch setup has not run yet, so it also triggers reading the parent
     * geometry and margins.
     */
    private int mTouchSlop = 0;
    /**
     * Parent's on-screen rectangle, subtracted from raw touch coordinates to get positions inside
     * the parent.
     */
    private final Rect parentLocation = new Rect();
    private boolean isDrag = false;
    private int lastPosX = 0;
    private int lastPosY = 0;
    private int parentViewHeight = 0;
    private int parentViewWidth = 0;
    private int leftMargin = 0;
    private int topMargin = 0;
    private int rightMargin = 0;
    private int bottomMargin = 0;
    private long lastDownTime = 0;

    public CloudFloatingView(Context context) {
        super(context);
        initView();
    }

    @Override
    int getLayoutId() {
        return R.layout.st_floating_view;
    }

    @Override
    int getCardViewId() {
        return 0;
    }

    private void initView() {
        ivFloating = findViewById(R.id.iv_st_cloud_floating);
        // Starts the dim countdown at creation, so an untouched icon drops to the hidden alpha
        // after the delay.
        hidden();
        // The touch listener always returns true, so this listener only runs through the
        // performClick call on a quick release.
        ivFloating.setOnClickListener(new DebounceClickListener(v -> {
            PlatformSDK.onClickCloudGameFloatingIcon();
        }));
        ivFloating.setOnTouchListener((v, event) -> {
            if (mTouchSlop == 0) {
                mTouchSlop = ViewConfiguration.get(v.getContext()).getScaledTouchSlop();
                ((View) v.getParent()).getGlobalVisibleRect(parentLocation);
                parentViewHeight = ((View) v.getParent()).getHeight();
                parentViewWidth = ((View) v.getParent()).getWidth();
                ViewGroup.LayoutParams lp = v.getLayoutParams();
                if (lp instanceof ViewGroup.MarginLayoutParams) {
                    // A margin is copied only while still zero, so once a nonzero value is read it
                    // is never replaced.
                    if (leftMargin == 0) {
                        leftMargin = ((ViewGroup.MarginLayoutParams) lp).leftMargin;
                    }
                    if (topMargin == 0) {
                        topMargin = ((ViewGroup.MarginLayoutParams) lp).topMargin;
                    }
                    if (rightMargin == 0) {
                        rightMargin = ((ViewGroup.MarginLayoutParams) lp).rightMargin;
                    }
                    if (bottomMargin == 0) {
                        bottomMargin = ((ViewGroup.MarginLayoutParams) lp).bottomMargin;
                    }
                }
            }
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    isDrag = false;
                    ivFloating.setAlpha(DEFAULT_SHOWN_ALPHA);//当按下时显示为完全不透明
                    // Cancelling the timer drops the pending dim task, so the icon stays opaque
                    // while held.
                    stopTimer();
                    // Keeps the parent from taking the gesture for itself while the icon is
                    // dragged; released again on up or cancel.
                    v.getParent().requestDisallowInterceptTouchEvent(true);
                    lastPosX = (int) event.getX();
                    lastPosY = (int) event.getY();
                    lastDownTime = System.currentTimeMillis();
                    break;
                case MotionEvent.ACTION_MOVE:
                    // Dragging starts once the finger moves more than the touch slop from the down
                    // point and stays on until the next down.
                    if (Math.abs(event.getX() - lastPosX) > mTouchSlop
                        || Math.abs(event.getY() - lastPosY) > mTouchSlop) {
                        isDrag = true;
                    }
                    if (isDrag) {
                        // Centres the icon under the finger: with parent left 0, raw x 500 and
                        // width 100, left becomes 450; with getLeft 20 the translation is 430.
                        int left = (int) event.getRawX() - parentLocation.left;
                        int top = (int) event.getRawY() - parentLocation.top;
                        left -= v.getWidth() / 2;
                        top -= v.getHeight() / 2;
                        v.setTranslationX(left - v.getLeft());
                        top -= v.getTop() + topMargin;
                        //Y轴限制
                        int height = v.getTop() + v.getHeight() + bottomMargin;
                        // Example: parent height 1000, getTop 50, height 100, bottom margin 10, so
                        // any top above 840 is clamped to 840, leaving the bottom edge 10 above
                        // the parent bottom.
                        if (top + height > parentViewHeight) {//超出底部
                            top = parentViewHeight - v.getHeight() - v.getTop() - bottomMargin;
                        }
                        // With getTop 50 and top margin 10, top is held at no less than -40,
                        // keeping the view's top edge at the top margin.
                        if ((top + v.getTop() - topMargin) < 0) {//超出顶部
                            top = -v.getTop() + topMargin;
                        }
                        v.setTranslationY(top);
                    }
                    break;
                case MotionEvent.ACTION_CANCEL:
                case MotionEvent.ACTION_UP:
                    doPullOverAnimation(v);//触发左右的自动停靠
                    v.getParent().requestDisallowInterceptTouchEvent(false);
                    v.setPressed(false);
                    // A release under 120 ms after the down counts as a tap even if a small drag
                    // happened; the edge snap has already started by then.
                    long cost = System.currentTimeMillis() - lastDownTime;
                    if (cost < 120) {
                        v.performClick();
                    }
                    break;
                default:
                    break;
            }
            return true;
        });
    }

    /**
     * 松开手,根据view中心点的位置来判断往左边还是右边停靠
     */
    private void doPullOverAnimation(final View v) {
        boolean snapLeft;
        //判断当前view 的中心点横坐标, 是否超过 父布局宽度的 一半, 如果超过, 就把该view 设置为自动贴近右边
        if ((v.getTranslationX() + v.getWidth() / 2.0f + v.getLeft()) > (parentViewWidth / 2.0f)) {
            snapLeft = false;
        } else {
            snapLeft = true;
        }
        ObjectAnimator animator;
        if (snapLeft) {
            // This target puts the icon's left edge leftMargin from the parent's left.
            animator = ObjectAnimator.ofFloat(v, "translationX",
                v.getTranslationX(), -v.getLeft() + leftMargin);
        } else {//贴到右边
            animator = ObjectAnimator.ofFloat(v, "translationX",
                v.getTranslationX(), parentViewWidth - v.getWidth() - v.getLeft() - rightMargin);
        }
        animator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {

            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        animator.setDuration(200);
        animator.start();
        // Restarts the dim countdown now that the finger is up.
        hidden();
    }

    /**
     * Recreates the timer when stopTimer has discarded it, since a cancelled Timer cannot schedule
     * again, then queues one dim task.
     */
    private void hidden() {
        if (alphaTimer == null) {
            alphaTimer = new Timer();
        }
        TimerTask task = new TimerTask() {
            @Override
            public void run() {
                ivFloating.post(() -> ivFloating.setAlpha(DEFAULT_HIDDEN_ALPHA));
            }
        };
        alphaTimer.schedule(task, DEFAULT_DURATION);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        stopTimer();
    }

    private void stopTimer() {
        if (alphaTimer != null) {
            alphaTimer.cancel();
            alphaTimer.purge();
            alphaTimer = null;
        }
    }
}
