/*
 * A Banner that, once setParentView has supplied a parent, asks that parent not to intercept
 * touches. It does so at the dispatch, intercept and touch stages for every action except
 * ACTION_UP, so a scrolling container does not take the carousel's swipes. Without a parent it
 * behaves as a plain Banner.
 */
package com.ixrinia.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewGroup;

import com.youth.banner.Banner;

public class CusConvenientBanner<T> extends Banner {

    private ViewGroup mView;

    /**
     * Needs to be called before touches arrive; until then mView is null and no requests are made.
     */
    public void setParentView(ViewGroup view) {
        mView = view;
    }

    public CusConvenientBanner(Context context) {
        super(context);
    }

    public CusConvenientBanner(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * 解决轮播图的冲突
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (mView != null) {
            // Any action other than UP, including DOWN, MOVE and CANCEL, sets the flag on the
            // parent.
            if (ev.getAction() != MotionEvent.ACTION_UP) {
                mView.requestDisallowInterceptTouchEvent(true);
            }
        }

        return super.dispatchTouchEvent(ev);
    }

    /**
     * 触摸时禁止父容器对事件的拦截
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (mView != null) {
            if (event.getAction() != MotionEvent.ACTION_UP) {
                mView.requestDisallowInterceptTouchEvent(true);
            }
        }
        return super.onTouchEvent(event);
    }

    /**
     * 滑动时禁止父容器对事件的拦截
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (mView != null) {
            if (event.getAction() != MotionEvent.ACTION_UP) {
                mView.requestDisallowInterceptTouchEvent(true);
            }
        }
        return super.onInterceptTouchEvent(event);
    }
}
