/*
 * Turns pages horizontally over three children kept in a fixed z-order: next at index 0, current
 * above it, previous on top. Touch handling picks a direction once the finger passes the touch
 * slop, then moves the page under the finger. On release it calls slide, which animates the page
 * and, when the flip commits, rotates the three references and asks the TouchListener for one new
 * page. mIndex and the view references change only when a committed animation ends, and every
 * touch is swallowed while mAnimator is non-null. initFlipperViews must run before drags have any
 * effect.
 */
package com.ixrinia.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

/**
 * Page flipper for the reader. Holds three full-size pages: next at the bottom, current above it
 * and previous on top (hidden while idle). A drag or fling to the left slides current away to show
 * next; to the right slides previous back in. Each committed flip asks the TouchListener for the
 * new page beyond the new current one. The index counts the pages reachable backwards.
 */
public class FlipperLayout extends FrameLayout {

    /**
     * Drag states: NONE until the slop is passed, then FORWARD, BACKWARD, or BLOCKED when that
     * direction is refused; BLOCKED ignores the rest of the gesture.
     */
    private static final int NONE = 0;
    private static final int FORWARD = 1;
    private static final int BACKWARD = 2;
    private static final int BLOCKED = 3;

    private TouchListener mTouchListener;
    private View mNextView;
    private View mCurrentView;
    private View mPreviousView;
    /**
     * Goes up by one on each committed forward flip and down by one on each committed backward
     * flip; backward drags are refused while it is 0 or less.
     */
    private int mIndex;
    private int mState;
    private float mDownX;
    private int mTouchSlop;
    private int mFlingVelocity;
    private VelocityTracker mVelocityTracker;
    private ValueAnimator mAnimator;

    public FlipperLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        // Fling threshold of 400 dp per second converted to pixels, e.g. 800 px/s at density 2.
        mFlingVelocity = (int) (400 * context.getResources().getDisplayMetrics().density);
    }

    public void initFlipperViews(TouchListener listener, View next, View current, View previous) {
        mTouchListener = listener;
        // Cancels any running animation and drops old children first, so a pending end listener
        // cannot rotate the new views.
        removeAllViews();
        mNextView = next;
        mCurrentView = current;
        mPreviousView = previous;
        addView(next);
        addView(current);
        // The previous page stays invisible until a backward drag starts.
        previous.setVisibility(INVISIBLE);
        addView(previous);
    }

    @Override
    public void removeAllViews() {
        // Listeners are removed before cancel because cancel fires onAnimationEnd, which would
        // otherwise rotate the pages.
        if (mAnimator != null) {
            mAnimator.removeAllListeners();
            mAnimator.cancel();
            mAnimator = null;
        }
        mState = NONE;
        mCurrentView = null;
        super.removeAllViews();
    }

    public int getIndex() {
        return mIndex;
    }

    /**
     * Only sets the counter; the pages already shown are not rebuilt.
     */
    public void setIndex(int index) {
        mIndex = index;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // While a slide runs, the layout takes every event, so children cannot react until it
        // ends.
        if (mAnimator != null) {
            return true;
        }
        // The down position is recorded here because onTouchEvent may never see ACTION_DOWN when a
        // child consumes it.
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            mDownX = ev.getX();
            mState = NONE;
        } else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE) {
            // Steals the gesture once horizontal travel exceeds the slop; e.g. with a 16 px slop,
            // a 20 px move is intercepted.
            return Math.abs(ev.getX() - mDownX) > mTouchSlop;
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (mAnimator != null || mCurrentView == null) {
            return true;
        }
        if (mVelocityTracker == null) {
            mVelocityTracker = VelocityTracker.obtain();
        }
        mVelocityTracker.addMovement(ev);
        // Measured from the down position; a positive value means the finger moved right.
        float dx = ev.getX() - mDownX;
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = ev.getX();
                mState = NONE;
                break;
            case MotionEvent.ACTION_MOVE:
                // The direction is decided once per gesture, on the first move past the slop.
                if (mState == NONE && Math.abs(dx) > mTouchSlop) {
                    if (dx < 0) {
                        mState = mTouchListener.whetherHasNextPage() ? FORWARD : BLOCKED;
                    } else if (mIndex <= 0) {
                        mTouchListener.isFirstPage(true);
                        mState = BLOCKED;
                    } else {
                        mState = BACKWARD;
                        mPreviousView.setVisibility(VISIBLE);
                    }
                }
                if (mState == FORWARD) {
                    // The current page follows the finger but is clamped so it never moves right
                    // of its rest position.
                    mCurrentView.setTranslationX(Math.min(0, dx));
                } else if (mState == BACKWARD) {
                    // The previous page starts one width to the left and slides in; e.g. width
                    // 1080 and dx 300 put it at -780, and it never passes 0.
                    mPreviousView.setTranslationX(Math.min(0, dx - getWidth()));
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Units of 1000 give pixels per second, the same unit as mFlingVelocity.
                mVelocityTracker.computeCurrentVelocity(1000);
                float velocity = mVelocityTracker.getXVelocity();
                mVelocityTracker.recycle();
                mVelocityTracker = null;
                // A cancel never commits, so the page animates back.
                boolean up = ev.getActionMasked() == MotionEvent.ACTION_UP;
                if (mState == FORWARD) {
                    // Commits when the drag passes a quarter of the width or the fling is fast
                    // enough; e.g. at width 1080 a drag past -270 commits.
                    slide(true, up && (dx < -getWidth() / 4 || velocity < -mFlingVelocity));
                } else if (mState == BACKWARD) {
                    slide(false, up && (dx > getWidth() / 4 || velocity > mFlingVelocity));
                }
                mState = NONE;
                break;
        }
        return true;
    }

    /**
     * Animates the moving page to its end (commit) or back to where it started.
     */
    private void slide(final boolean forward, final boolean commit) {
        final View view = forward ? mCurrentView : mPreviousView;
        // The target is -width when the page must end off-screen (a committed forward flip or an
        // aborted backward one), otherwise 0.
        mAnimator = ValueAnimator.ofFloat(view.getTranslationX(), forward == commit ? -getWidth() : 0);
        mAnimator.setDuration(250);
        mAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                view.setTranslationX((Float) animation.getAnimatedValue());
            }
        });
        mAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // Cleared before the rotation so the next touch is accepted again.
                mAnimator = null;
                if (!commit) {
                    // After an aborted backward slide the previous page is hidden again; an
                    // aborted forward slide needs nothing, since current is back at 0.
                    if (!forward) {
                        mPreviousView.setVisibility(INVISIBLE);
                    }
                } else if (forward) {
                    // Forward commit: the old previous is dropped, the slid-out current becomes
                    // the hidden previous, next becomes current, and a new next is inserted at the
                    // bottom.
                    removeView(mPreviousView);
                    mPreviousView = mCurrentView;
                    mPreviousView.setVisibility(INVISIBLE);
                    mCurrentView = mNextView;
                    mIndex++;
                    mNextView = mTouchListener.createView(0, mIndex);
                    addView(mNextView, 0);
                } else {
                    // Backward commit: the old next is dropped, current becomes next, previous
                    // becomes current, and a new hidden previous is added on top.
                    removeView(mNextView);
                    mNextView = mCurrentView;
                    mCurrentView = mPreviousView;
                    mIndex--;
                    mPreviousView = mTouchListener.createView(1, mIndex);
                    mPreviousView.setVisibility(INVISIBLE);
                    addView(mPreviousView);
                }
            }
        });
        mAnimator.start();
    }

    public interface TouchListener {
        /**
         * Called once per committed flip: direction 0 after a forward flip, 1 after a backward
         * one. Returns the page beyond the new current page in that direction.
         */
        View createView(int direction, int index);

        /**
         * True while a forward flip is allowed.
         */
        boolean currentIsLastPage();

        /**
         * Asked once per forward attempt; false cancels it.
         */
        boolean whetherHasNextPage();

        /**
         * Told when a backward flip is refused at index 0.
         */
        void isFirstPage(boolean isFirst);
    }
}
