/*
 * Footer row that shows text or a progress bar for load-more paging in a ListView. setup has to be
 * given the list before showFooter, removeFooter, isFooterAdded or loadMoreAtEnd are called,
 * because they use it without a null check. loadMore shows the progress bar and calls the
 * listener, and the host calls loadMoreComplete to show the text again. The footer checks count
 * all of the list's footers, not just this view.
 */
package com.ixrinia.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.Adapter;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.ixrinia.R;

public class PtrFooterView extends FrameLayout {

    ListView mListView;
    TextView mText;
    ProgressBar mProgress;
    OnLoadMoreListener mLoadMoreListener;

    public PtrFooterView(Context context) {
        super(context);
        init(context);
    }

    public PtrFooterView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public PtrFooterView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    /**
     * This four-argument FrameLayout constructor exists only from API 21, hence the lint
     * suppression.
     */
    @SuppressLint("NewApi")
    public PtrFooterView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context);
    }

    private void init(Context context) {
        // Inflates into this frame, so the layout has to contain the text and progress ids.
        LayoutInflater.from(context).inflate(R.layout.video_list_footer, this);
        mText = (TextView) findViewById(R.id.text);
        mProgress = (ProgressBar) findViewById(R.id.progress);
    }

    /**
     * 第一次设置，把它放到相应的listView上
     */
    public void setup(ListView listView) {
        mListView = listView;
    }

    /**
     * 当要显示时，把view增加到listView尾部(带判断)
     */
    public void showFooter() {
        // Adds the footer only when the list has no footers at all, so a footer added by other
        // code also blocks this one.
        if (mListView.getFooterViewsCount() == 0) {
            mListView.addFooterView(this);
        }
    }

    /**
     * 当要隐藏时，把view从listView中移除
     */
    public void removeFooter() {
        // Removes this view whenever any footer is present.
        if (mListView.getFooterViewsCount() > 0) {
            mListView.removeFooterView(this);
        }
    }

    public boolean isFooterAdded() {
        return mListView.getFooterViewsCount() > 0;
    }

    public void setLoadMoreListener(OnLoadMoreListener loadMoreListener) {
        mLoadMoreListener = loadMoreListener;
    }

    public interface OnLoadMoreListener {
        void onLoadMore();
    }

    /**
     * 文字隐藏，progress显示，触发onLoadMore事件
     */
    public void loadMore() {
        // There is no guard against repeated calls; each call runs the listener again.
        mProgress.setVisibility(View.VISIBLE);
        mText.setVisibility(View.GONE);
        if (mLoadMoreListener != null)
            mLoadMoreListener.onLoadMore();
    }

    /**
     * Becomes the list's scroll listener: when the list comes to rest with the last of adapter's
     * rows on screen, loadMore runs.
     */
    public void loadMoreAtEnd(final Adapter adapter) {
        // Replaces any scroll listener already set on the list.
        mListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            // Position just past the last visible adapter row, updated on every scroll.
            private int lastItem;

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Adapter with 20 rows, first visible at 15, 6 visible including 1 footer: 15+6-1
                // = 20, which is at least 20, so the load runs when scrolling settles.
                if (lastItem >= adapter.getCount() && scrollState == SCROLL_STATE_IDLE) {
                    loadMore();
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Subtracts the footer count so the footer row is not counted as a data row.
                lastItem = firstVisibleItem + visibleItemCount - mListView.getFooterViewsCount();
            }
        });
    }

    /**
     * 将progress隐藏，文字显示
     */
    public void loadMoreComplete() {
        mProgress.setVisibility(View.GONE);
        mText.setVisibility(View.VISIBLE);
    }

}
