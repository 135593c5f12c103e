/*
 * Horizontal scroller that fills one LinearLayout child with the adapter's views and forwards each
 * tap, with its position, to a single listener. initDatas rebuilds the whole row on every call and
 * returns the scroll to the start.
 */
package com.ixrinia.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Adapter;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

/**
 * Horizontal strip of the item views of an adapter, with a click listener per item.
 */
public class MyHorizontalScrollView extends HorizontalScrollView {

    private LinearLayout mContainer;
    private OnItemClickListener mOnItemClickListener;

    public MyHorizontalScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Replaces the shown items with one view per adapter position.
     */
    public void initDatas(Adapter adapter) {
        // The container is found lazily: a first child from the layout is cast to LinearLayout,
        // otherwise a horizontal one is created.
        if (mContainer == null) {
            if (getChildCount() > 0) {
                mContainer = (LinearLayout) getChildAt(0);
            } else {
                mContainer = new LinearLayout(getContext());
                mContainer.setOrientation(LinearLayout.HORIZONTAL);
                addView(mContainer);
            }
        }
        mContainer.removeAllViews();
        for (int i = 0; i < adapter.getCount(); i++) {
            // The position is captured per item for its click listener.
            final int position = i;
            // A null convertView means every item gets a fresh view; nothing is recycled.
            View view = adapter.getView(i, null, mContainer);
            view.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The listener is read at click time, so setting it after initDatas still
                    // works.
                    if (mOnItemClickListener != null) {
                        mOnItemClickListener.onClick(v, position);
                    }
                }
            });
            mContainer.addView(view);
        }
        // Returns to the start, since the new row may be shorter than the old scroll offset.
        scrollTo(0, 0);
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
    }

    public interface OnItemClickListener {
        void onClick(View view, int pos);
    }
}
