/*
 * Robolectric tests of the comment screen against the stub server. They cover paging with a
 * load-more footer, pull-to-refresh reloading page one, failed loads while offline, posting with a
 * tag, input limits, the login redirect and praise toggling. Comments are seeded through NetClient
 * so they reach the stub store, then each test opens the activity and waits for the title count.
 * Expected numbers are read back from the store, and rows are read through the unwrapped
 * CommentsAdapter. Pulls are made from synthetic touch events on the refresh frame.
 */
package com.ixrinia.comments;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.ixrinia.R;
import com.ixrinia.TestSupport;
import com.ixrinia.activity.CommentsActivity;
import com.ixrinia.activity.LoginActivity;
import com.ixrinia.model.CommentsResponse;
import com.ixrinia.network.NetClient;
import com.ixrinia.stubserver.Store;
import com.ixrinia.stubserver.StubServer;
import com.ixrinia.util.UserUtils;
import com.ixrinia.view.adapter.CommentsAdapter;
import com.ixrinia.view.flowtablayout.FlowTagLayout;
import com.ixrinia.view.listener.ResponseListener;

import in.srain.cube.views.ptr.PtrFrameLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicBoolean;

import static com.ixrinia.TestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CommentsTest {

    private StubServer server;

    @Before
    public void setUp() {
        server = TestSupport.server();
    }

    /**
     * Returns only once the comment title starts with 评论列表(, the point the tests treat as the
     * first load being done.
     */
    private static CommentsActivity open(String rid) {
        Intent intent = new Intent().putExtra("resources_id", rid).putExtra("title", "标题");
        final CommentsActivity a = Robolectric.buildActivity(CommentsActivity.class, intent).setup().get();
        waitUntil("comment list", () -> text(a, R.id.comments_title).startsWith("评论列表("));
        return a;
    }

    private static String text(CommentsActivity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static ListView list(CommentsActivity a) {
        return (ListView) a.findViewById(R.id.list);
    }

    private static CommentsAdapter adapter(CommentsActivity a) {
        ListAdapter ad = list(a).getAdapter();
        // While a footer is attached the list's adapter is a HeaderViewListAdapter; rows are read
        // from the wrapped CommentsAdapter, so indexes leave the footer out.
        return (CommentsAdapter) (ad instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) ad).getWrappedAdapter() : ad);
    }

    private static CommentsResponse.DataBean.ListsBean item(CommentsActivity a, int i) {
        return (CommentsResponse.DataBean.ListsBean) adapter(a).getItem(i);
    }

    /**
     * Counts every stored comment for rid, including any the store held before the test.
     */
    private int count(String rid) {
        int n = 0;
        for (Store.Comment c : server.store.comments) if (c.rid.equals(rid)) n++;
        return n;
    }

    /**
     * Waits on the success flag; onFaile and onReLogin throw an AssertionError instead of setting
     * it.
     */
    private static void post(String rid, String content) {
        final AtomicBoolean done = new AtomicBoolean();
        NetClient.getInstance().setComment(rid, content, new ResponseListener() {
            public void onSuccess(Object o) { done.set(true); }
            public void onFaile(String m) { throw new AssertionError(m); }
            public void onReLogin() { throw new AssertionError("relogin"); }
        });
        waitUntil("post", done::get);
    }

    private static void layout(View v) {
        shadowOf(Looper.getMainLooper()).idle();
        v.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        v.layout(0, 0, 480, 800);
    }

    /** Scrolls to the last row and comes to rest there, as a user does to reach the footer. */
    private static void scrollToEnd(ListView list) {
        list.setSelection(list.getCount() - 1);
        layout(list);
        AbsListView.OnScrollListener scroll = shadowOf(list).getOnScrollListener();
        // Reported with the range the laid-out list shows, then an idle state, as at the end of a
        // real scroll.
        scroll.onScroll(list, list.getFirstVisiblePosition(), list.getChildCount(), list.getCount());
        scroll.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
    }

    /** Like TestSupport.waitUntil, but moves the clock on, so Ultra-PTR's header animations end. */
    private static void await(String what, Callable<Boolean> cond) throws Exception {
        ShadowLooper looper = shadowOf(Looper.getMainLooper());
        // Real time bounds the wait at 15 seconds while the shadow clock moves 16 ms per round;
        // each round also runs at most 100 queued main-looper tasks, so the condition is checked
        // again between batches.
        long end = System.currentTimeMillis() + 15000;
        while (!cond.call()) {
            assertTrue("timed out waiting for " + what, System.currentTimeMillis() < end);
            for (int i = 0; i < 100 && !looper.isIdle(); i++) looper.runOneTask();
            ShadowSystemClock.advanceBy(Duration.ofMillis(16));
            // The short real sleep gives background network threads time between rounds.
            Thread.sleep(5);
        }
    }

    private static void pull(View v) {
        // Down at y 10, then ten moves of 60 px each to y 610, then up there; each move is 10 ms
        // later, so the whole drag is a 600 px downward pull over 120 ms, all at x 100.
        long t = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 10, 0));
        for (int i = 1; i <= 10; i++) {
            v.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, 100, 10 + i * 60, 0));
        }
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 120, MotionEvent.ACTION_UP, 100, 610, 0));
    }

    @Test
    public void listPagesWithTheFooterAndPullReloadsPageOne() throws Exception {
        TestSupport.loginNewUser("secret1");
        // Twelve comments give one full page of 10 plus two for page 2.
        for (int i = 1; i <= 12; i++) post("16", "评论" + i);
        final CommentsActivity a = open("16");
        final ListView list = list(a);
        assertEquals("标题", text(a, R.id.title));
        assertEquals("评论列表(" + count("16") + ")", text(a, R.id.comments_title));
        assertEquals(10, adapter(a).getCount());
        // Newest first: the last posted comment is row 0.
        assertTrue(TestSupport.texts(adapter(a).getView(0, null, list)).contains("评论12"));
        assertEquals(1, list.getFooterViewsCount());

        scrollToEnd(list);
        waitUntil("page 2", () -> adapter(a).getCount() == 12);
        assertEquals("评论1", item(a, 11).getContent());
        // Once the last page is in, the footer is gone.
        assertEquals(0, list.getFooterViewsCount());

        post("16", "评论13");
        // Row 0 is selected and the whole window laid out before the drag, so the pull starts with
        // the list at its top.
        list.setSelection(0);
        layout(a.findViewById(R.id.ptrFrameLayout).getRootView());
        pull(a.findViewById(R.id.ptrFrameLayout));
        // The reload replaces the 12 rows with page one: 10 rows headed by 评论13.
        await("page 1 again", () -> adapter(a).getCount() == 10 && "评论13".equals(item(a, 0).getContent()));
        assertEquals("评论列表(" + count("16") + ")", text(a, R.id.comments_title));
    }

    @Test
    public void failedLoadsEndThePullAndPagingGoesOn() throws Exception {
        TestSupport.loginNewUser("secret1");
        for (int i = 1; i <= 12; i++) post("4", "评论" + i);
        final CommentsActivity a = open("4");
        final ListView list = list(a);
        PtrFrameLayout ptr = (PtrFrameLayout) a.findViewById(R.id.ptrFrameLayout);
        // Zero close durations let the header close without waiting for an animation.
        ptr.setDurationToClose(0);
        ptr.setDurationToCloseHeader(0);
        TestSupport.online(false);
        // Cleared so the wait below only sees a toast from the failed refresh.
        ShadowToast.reset();
        layout(ptr.getRootView());
        pull(ptr);
        await("refresh failed", () -> ShadowToast.getTextOfLatestToast() != null && !ptr.isRefreshing());
        // A failed refresh keeps the footer, so paging can still go on.
        assertEquals(1, list.getFooterViewsCount());

        ShadowToast.reset();
        scrollToEnd(list);
        waitUntil("page 2 failed", () -> ShadowToast.getTextOfLatestToast() != null);
        // The first scroll failed offline; a second scroll to the end must request page 2 again.
        TestSupport.online(true);
        scrollToEnd(list);
        waitUntil("page 2", () -> adapter(a).getCount() == 12);
        assertEquals("评论1", item(a, 11).getContent());
    }

    @Test
    public void postedCommentWithATagAppearsOnTop() throws Exception {
        TestSupport.loginNewUser("secret1");
        final CommentsActivity a = open("2");
        EditText edit = (EditText) a.findViewById(R.id.addComment);
        FlowTagLayout tags = (FlowTagLayout) a.findViewById(R.id.flow_layout);
        edit.requestFocus();
        assertEquals(View.VISIBLE, tags.getVisibility());
        edit.setText("好看");
        tags.getChildAt(0).performClick();
        // The tag click put its text at the cursor; inserting at the selection start shows the
        // cursor now sits after the tag, giving 好看, then the tag, then !.
        edit.getText().insert(edit.getSelectionStart(), "!");
        final String comment = edit.getText().toString();
        assertEquals("好看(ง •̀_•́)ง!", comment);
        a.findViewById(R.id.sure).performClick();
        await("comment on top", () -> adapter(a).getCount() > 0 && comment.equals(item(a, 0).getContent()));
        // The newest stored comment is the one just posted.
        Store.Comment last = server.store.comments.get(server.store.comments.size() - 1);
        assertEquals(comment, last.content);
        assertEquals("2", last.rid);
        assertEquals("", edit.getText().toString());
        assertEquals("评论列表(" + count("2") + ")", text(a, R.id.comments_title));
    }

    @Test
    public void emptyLongAndLoggedOutCommentsAreRefused() throws Exception {
        // No login in this test, so the final submit must lead to the login screen.
        final CommentsActivity a = open("2");
        EditText edit = (EditText) a.findViewById(R.id.addComment);
        a.findViewById(R.id.sure).performClick();
        assertEquals("评论不能为空白", ShadowToast.getTextOfLatestToast());
        StringBuilder longText = new StringBuilder();
        for (int i = 0; i < 150; i++) longText.append('字');
        edit.setText(longText);
        // The 150 typed characters are cut to 140, with a toast.
        assertEquals(140, edit.length());
        assertEquals("评论不能超过140字哦(づ￣3￣)づ", ShadowToast.getTextOfLatestToast());
        int before = count("2");
        shadowOf(Looper.getMainLooper()).idle();
        a.findViewById(R.id.sure).performClick();
        await("login screen", () -> {
            Intent next = shadowOf(a).getNextStartedActivity();
            return next != null && LoginActivity.class.getName().equals(next.getComponent().getClassName());
        });
        // The refused comment never reached the store.
        assertEquals(before, count("2"));
    }

    @Test
    public void praiseAndCancelOnARow() throws Exception {
        String uid = server.user(TestSupport.loginNewUser("secret1")).uid;
        final CommentsActivity a = open("1");
        final ListView list = list(a);
        await("rows laid out", () -> list.getChildCount() > 0);
        CommentsResponse.DataBean.ListsBean first = item(a, 0);
        Store.Comment stored = null;
        // Finds the stored comment behind row 0 by its mid, to read its praise count.
        for (Store.Comment c : server.store.comments) if (c.mid.equals(first.getMid())) stored = c;
        final int n = stored.praise;
        assertEquals(String.valueOf(n), first.getPraise_total());
        final TextView praise = (TextView) list.getChildAt(0).findViewById(R.id.praise);
        // Text colour before praising, compared again after cancelling.
        int off = praise.getCurrentTextColor();

        praise.performClick();
        await("praised", () -> praise.getText().toString().equals(String.valueOf(n + 1)));
        // The store keys each praise as uid:mid.
        assertTrue(server.store.commentPraises.contains(uid + ":" + stored.mid));
        assertEquals(n + 1, stored.praise);
        assertEquals("1", first.getIsPraise());
        assertEquals(a.getResources().getColor(R.color.comment_praised), praise.getCurrentTextColor());

        praise.performClick();
        await("cancelled", () -> praise.getText().toString().equals(String.valueOf(n)));
        assertFalse(server.store.commentPraises.contains(uid + ":" + stored.mid));
        assertEquals(n, stored.praise);
        assertEquals(off, praise.getCurrentTextColor());
    }
}
