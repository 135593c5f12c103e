// Replacement of TwinklingRefreshLayout (1.0.x API): pull-down to refresh and pull-up to load more
// around its single scrolling child. A drag past the header (or footer) height while the child
// cannot scroll further that way calls onRefresh (or onLoadMore); the header (or footer) stays
// open until finishRefreshing (or finishLoadmore), or until the user drags the other way.
package com.lcodecore.tkrefreshlayout;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class TwinklingRefreshLayout extends FrameLayout {

    private final float mHeadHeight;
    private final float mMaxHeadHeight;
    private final float mBottomHeight;
    private final float mMaxBottomHeight;
    private final int mTouchSlop;

    private View mChildView;
    private FrameLayout mHeadLayout;
    private FrameLayout mBottomLayout;
    private View mHeaderView;
    private View mBottomView;
    private OnRefreshListener mListener;
    private boolean mEnableRefresh = true;
    private boolean mEnableLoadmore = true;
    private boolean mRefreshing;
    private boolean mLoadingMore;
    private float mTouchY;
    private int mPull;
    private float mOffset;
    private ValueAnimator mAnimator;

    public TwinklingRefreshLayout(Context context) {
        this(context, null);
    }

    public TwinklingRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        mHeadHeight = 80 * density;
        mMaxHeadHeight = 120 * density;
        mBottomHeight = 60 * density;
        mMaxBottomHeight = 120 * density;
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public static abstract class OnRefreshListener {

        public void onRefresh(TwinklingRefreshLayout refreshLayout) {
        }

        public void onLoadMore(TwinklingRefreshLayout refreshLayout) {
        }
    }

    public void setEnableRefresh(boolean enableRefresh) {
        mEnableRefresh = enableRefresh;
    }

    public void setHeaderView(View headerView) {
        mHeaderView = headerView;
        fill(mHeadLayout, headerView);
    }

    public void setBottomView(View bottomView) {
        mBottomView = bottomView;
        fill(mBottomLayout, bottomView);
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        mListener = listener;
    }

    public void finishRefreshing() {
        if (mRefreshing) {
            mRefreshing = false;
            animateTo(0);
        }
    }

    public void finishLoadmore() {
        if (mLoadingMore) {
            mLoadingMore = false;
            animateTo(0);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (mHeadLayout == null) {
            mChildView = getChildAt(0);
            mHeadLayout = new FrameLayout(getContext());
            addView(mHeadLayout, new LayoutParams(LayoutParams.MATCH_PARENT, 0, Gravity.TOP));
            mBottomLayout = new FrameLayout(getContext());
            addView(mBottomLayout, new LayoutParams(LayoutParams.MATCH_PARENT, 0, Gravity.BOTTOM));
            fill(mHeadLayout, mHeaderView);
            fill(mBottomLayout, mBottomView);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mTouchY = ev.getY();
                mPull = 0;
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = ev.getY() - mTouchY;
                if (mRefreshing && dy < -mTouchSlop) {
                    finishRefreshing();
                }
                if (mLoadingMore && dy > mTouchSlop) {
                    finishLoadmore();
                }
                mPull = pullDirection(dy);
                return mPull != 0;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mTouchY = ev.getY();
                mPull = 0;
                return true;
            case MotionEvent.ACTION_MOVE:
                float dy = ev.getY() - mTouchY;
                if (mPull == 0) {
                    mPull = pullDirection(dy);
                }
                if (mPull == 1) {
                    setOffset(Math.min(Math.max(dy / 2, 0), mMaxHeadHeight));
                } else if (mPull == -1) {
                    setOffset(Math.max(Math.min(dy / 2, 0), -mMaxBottomHeight));
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                release();
                return true;
        }
        return super.onTouchEvent(ev);
    }

    private int pullDirection(float dy) {
        if (mRefreshing || mLoadingMore || mChildView == null) {
            return 0;
        }
        if (dy > mTouchSlop && mEnableRefresh && !mChildView.canScrollVertically(-1)) {
            return 1;
        }
        if (dy < -mTouchSlop && mEnableLoadmore && !mChildView.canScrollVertically(1)) {
            return -1;
        }
        return 0;
    }

    private void release() {
        if (mPull == 1) {
            if (mOffset >= mHeadHeight) {
                mRefreshing = true;
                animateTo(mHeadHeight);
                if (mListener != null) {
                    mListener.onRefresh(this);
                }
            } else {
                animateTo(0);
            }
        } else if (mPull == -1) {
            if (-mOffset >= mBottomHeight) {
                mLoadingMore = true;
                animateTo(-mBottomHeight);
                if (mListener != null) {
                    mListener.onLoadMore(this);
                }
            } else {
                animateTo(0);
            }
        }
        mPull = 0;
    }

    private void animateTo(float target) {
        if (mAnimator != null) {
            mAnimator.cancel();
        }
        mAnimator = ValueAnimator.ofFloat(mOffset, target);
        mAnimator.setDuration(300);
        mAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                setOffset((Float) animation.getAnimatedValue());
            }
        });
        mAnimator.start();
    }

    private void setOffset(float offset) {
        mOffset = offset;
        if (mChildView != null) {
            mChildView.setTranslationY(offset);
        }
        if (mHeadLayout != null) {
            mHeadLayout.getLayoutParams().height = (int) Math.max(offset, 0);
            mHeadLayout.requestLayout();
            mBottomLayout.getLayoutParams().height = (int) Math.max(-offset, 0);
            mBottomLayout.requestLayout();
        }
    }

    private static void fill(FrameLayout layout, View view) {
        if (layout == null || view == null) {
            return;
        }
        layout.removeAllViews();
        if (view.getParent() != null) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        layout.addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }
}
