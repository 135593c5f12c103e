/*
 * Helpers for the Robolectric tests in this package. They find a fragment by class, read a
 * ListView's own adapter from inside the header and footer wrapper, and run the main looper's
 * pending tasks before laying a view out at a fixed 480 by 800 size. They also move a list to its
 * last row and fire its scroll listener by hand, and read or empty the queue of activities the
 * application started.
 */
package com.ixrinia.catalog;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.widget.AbsListView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;

import org.robolectric.RuntimeEnvironment;

import static org.robolectric.Shadows.shadowOf;

/** List and fragment helpers for this package's tests. */
final class Lists {

    private Lists() {
    }

    static <T extends Fragment> T fragment(FragmentManager fm, Class<T> c) {
        // Returns the first match in the manager's list order, or null when no fragment is of type
        // c.
        for (Fragment f : fm.getFragments()) if (c.isInstance(f)) return c.cast(f);
        return null;
    }

    static <T extends Fragment> T fragment(FragmentActivity a, Class<T> c) {
        return fragment(a.getSupportFragmentManager(), c);
    }

    static ListAdapter adapter(ListView list) {
        ListAdapter ad = list.getAdapter();
        return ad instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) ad).getWrappedAdapter() : ad;
    }

    static int count(ListView list) {
        // Gives -1 when the list has no adapter, so a wait for a count of 0 is not met before an
        // adapter is set.
        return adapter(list) == null ? -1 : adapter(list).getCount();
    }

    static void layout(View v) {
        shadowOf(Looper.getMainLooper()).idle();
        v.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        v.layout(0, 0, 480, 800);
    }

    /** Scrolls to the last row, as a user does to reach the load-more footer. */
    static void scrollToEnd(ListView list) {
        list.setSelection(list.getCount() - 1);
        layout(list);
        // The listener is called by hand after layout, with the range the laid-out list now shows,
        // and then told scrolling is idle, as at the end of a real scroll.
        shadowOf(list).getOnScrollListener().onScroll(list, list.getFirstVisiblePosition(), list.getChildCount(), list.getCount());
        shadowOf(list).getOnScrollListener().onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
    }

    /** The oldest started activity not yet taken (of any activity). */
    static Intent started() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    static void dropStarted() {
        // Each call takes one intent off the queue, so the empty loop runs until none is left.
        while (started() != null) {
        }
    }
}
