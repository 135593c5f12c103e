/*
 * Drives the home screen against the stub server. It covers the recommendation page
 * (pull-to-refresh, banner, idol row, fine list and theme grid), the more buttons, and the inner
 * tags for latest resources, music and themes. Most taps are checked two ways: the page-view
 * counter the server keeps under a numeric key must rise by exactly one, and the next started
 * activity must be the expected screen with the expected extras. setUp builds the activity, waits
 * for recommendations and drains intents already started, so opens() sees only intents the test
 * caused. layout() runs before code that reads child positions or visible list rows.
 */
package com.ixrinia.home;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.HeaderViewListAdapter;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.ixrinia.R;
import com.ixrinia.TestSupport;
import com.ixrinia.activity.CommentsActivity;
import com.ixrinia.activity.CosInformationActivity;
import com.ixrinia.activity.HomeActivity;
import com.ixrinia.activity.IdolInformationActivity;
import com.ixrinia.activity.InformationActivity;
import com.ixrinia.activity.LoginActivity;
import com.ixrinia.activity.MusicInformationActivity;
import com.ixrinia.activity.PeripheryInformationActivity;
import com.ixrinia.activity.ThemeInformationActivity;
import com.ixrinia.activity.VideoInformationActivity;
import com.ixrinia.activity.WebActivity;
import com.ixrinia.fragment.HomePageFragment;
import com.ixrinia.fragment.ResourceListFragment;
import com.ixrinia.fragment.ThemeListFragment;
import com.ixrinia.model.ResourcesListResponse;
import com.ixrinia.service.MusicService;
import com.ixrinia.stubserver.Store;
import com.ixrinia.stubserver.StubServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import in.srain.cube.views.ptr.PtrFrameLayout;

import static com.ixrinia.TestSupport.click;
import static com.ixrinia.TestSupport.texts;
import static com.ixrinia.TestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class HomeTest {

    private StubServer server;
    private ActivityController<HomeActivity> controller;
    private HomeActivity home;

    @Before
    public void setUp() {
        server = TestSupport.server();
        controller = Robolectric.buildActivity(HomeActivity.class).setup();
        home = controller.get();
        waitUntil("recommendations", () -> text(home.getWindow().getDecorView(), R.id.titleFine).length() > 0);
        // Each call consumes one started intent, so the loop ends once the queue is empty.
        while (started() != null) {
        }
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static Intent started() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    private void layout() {
        View root = home.getWindow().getDecorView();
        shadowOf(Looper.getMainLooper()).idle();
        // Runs pending main-thread work, then measures and lays out the decor view at a fixed
        // 480×800, so child views and their positions are current before they are read.
        root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 480, 800);
    }

    /** The next started screen must be c; returns its intent. */
    private static Intent opens(Class<?> c) {
        Intent next = started();
        assertEquals(c.getName(), next.getComponent().getClassName());
        return next;
    }

    private void opensResource(Class<?> c, String id) {
        // Checks the extras a resource screen receives against the store's record for that id:
        // uuid, id, type, an info URL ending in that id's page, and a non-empty head image.
        Store.Resource r = server.store.resource(id);
        Intent i = opens(c);
        assertEquals(r.uuid, i.getStringExtra("uuid"));
        assertEquals(id, i.getStringExtra("resources_id"));
        assertEquals(r.type, i.getStringExtra("resources_type"));
        assertTrue(i.getStringExtra("info_url").endsWith("page/info?id=" + id));
        assertTrue(i.getStringExtra("head_img").length() > 0);
    }

    private void counted(final String pushIndex, final int before) {
        // Passes only when the server's counter for that key is exactly one more than before; a
        // key not yet present counts as 0.
        waitUntil("page view " + pushIndex, () -> server.store.pageviews.getOrDefault(pushIndex, 0) == before + 1);
    }

    private int views(String pushIndex) {
        return server.store.pageviews.getOrDefault(pushIndex, 0);
    }

    private Fragment inner(int tag) {
        click(((ViewGroup) home.findViewById(R.id.tags)).getChildAt(tag));
        assertEquals(tag, ((ViewPager) home.findViewById(R.id.innerPager)).getCurrentItem());
        for (Fragment f : HomePageFragment.getInstance().getChildFragmentManager().getFragments()) {
            // Tag 3 is matched by fragment class and the others by the typeId argument: tag 1
            // holds typeId 0, and any other tag holds typeId 12.
            if (tag == 3 ? f instanceof ThemeListFragment
                    : f instanceof ResourceListFragment && f.getArguments().getInt("typeId") == (tag == 1 ? 0 : 12)) {
                return f;
            }
        }
        throw new AssertionError("no page for tag " + tag);
    }

    private static ListAdapter adapter(ListView list) {
        ListAdapter ad = list.getAdapter();
        // Unwraps the header and footer wrapper so counts and items leave out the footer row.
        return ad instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) ad).getWrappedAdapter() : ad;
    }

    private static ResourcesListResponse.DataBean item(ListView list, int i) {
        return (ResourcesListResponse.DataBean) adapter(list).getItem(i);
    }

    private static int count(ListView list) {
        // Returning -1 before an adapter is set lets the waiting conditions poll without a null
        // check.
        return adapter(list) == null ? -1 : adapter(list).getCount();
    }

    private static int icon(View row) {
        Drawable d = ((ImageView) row.findViewById(R.id.play)).getDrawable();
        // Returns the resource id the drawable was created from, so tests can compare it with
        // R.drawable constants.
        return shadowOf(d).getCreatedFromResId();
    }

    private static void pull(PtrFrameLayout v) {
        // The header's scroll animation reposts itself at once; the paused clock would never move on.
        v.setDurationToClose(0);
        v.setDurationToCloseHeader(0);
        // A made-up drag: down at y 10, ten moves of 60 px at 10 ms steps, and up at y 610, which
        // is a 600 px pull over 120 ms.
        long t = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 10, 0));
        for (int i = 1; i <= 10; i++) {
            v.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, 100, 10 + i * 60, 0));
        }
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 120, MotionEvent.ACTION_UP, 100, 610, 0));
    }

    /** Taps the banner image shown as n of N. */
    private void tapBanner(int n) {
        ViewPager pager = (ViewPager) ((ViewGroup) home.findViewById(R.id.banner)).getChildAt(0);
        // Jumping without smooth scroll and then laying out puts the chosen page at the pager's
        // scroll offset. The child whose left edge equals scrollX is the one on screen.
        pager.setCurrentItem(n, false);
        layout();
        for (int i = 0; i < pager.getChildCount(); i++) {
            if (pager.getChildAt(i).getLeft() == pager.getScrollX()) {
                click(pager.getChildAt(i));
                return;
            }
        }
        throw new AssertionError("banner " + n + " not shown");
    }

    @Test
    public void recommendationsShowRefreshAndEachTapCountsAndOpensItsScreen() {
        Store.Resource first = server.store.resource("1");
        String title = first.title;
        // The first resource's title is changed only for the refresh check and restored in
        // finally, so later tests see the stored value.
        try {
            first.title = "刷新后的标题";
            layout();
            pull((PtrFrameLayout) home.findViewById(R.id.ptrFrameLayout));
            waitUntil("reload", () -> text(home.getWindow().getDecorView(), R.id.titleFine).equals("刷新后的标题"));
        } finally {
            first.title = title;
        }
        View banner = home.findViewById(R.id.banner);
        // The indicator reads 1/4, and after 4.1 s of main-looper time it reads 2/4, so the banner
        // turns by itself within that time.
        assertTrue(texts(banner).contains("1/4"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(4100));
        assertTrue(texts(banner).contains("2/4"));
        ViewGroup idols = (ViewGroup) ((ViewGroup) home.findViewById(R.id.id_horizontalScrollView)).getChildAt(0);
        assertEquals(3, idols.getChildCount());
        assertEquals("星野澪", text(idols.getChildAt(0), R.id.name));
        ListView fine = (ListView) home.findViewById(R.id.fineList);
        assertEquals(3, fine.getAdapter().getCount());
        // The fine list's first row must show resource 9.
        assertEquals(server.store.resource("9").title, text(fine.getAdapter().getView(0, null, fine), R.id.title));
        GridView themes = (GridView) home.findViewById(R.id.gridView);
        assertEquals(server.store.specials.size(), themes.getAdapter().getCount());

        int[] before = new int[4];
        // Baseline counts for banner keys 101 to 104; "10" + (i + 1) gives 101 for i = 0.
        for (int i = 0; i < 4; i++) before[i] = views("10" + (i + 1));
        // Banners 1 to 4 open, in order, resource 7's information screen, theme 2, idol 1 and a
        // web page for resource 8.
        tapBanner(1);
        counted("101", before[0]);
        opensResource(InformationActivity.class, "7");
        tapBanner(2);
        counted("102", before[1]);
        assertEquals("2", opens(ThemeInformationActivity.class).getStringExtra("sid"));
        tapBanner(3);
        counted("103", before[2]);
        assertEquals("1", opens(IdolInformationActivity.class).getStringExtra("idolID"));
        tapBanner(4);
        counted("104", before[3]);
        assertEquals(server.baseUrl() + "page/info?id=8", opens(WebActivity.class).getStringExtra("url"));

        // The idol, the first fine card, a fine list row and a theme grid cell count under 301,
        // 201, 202 and 401.
        int n = views("301");
        click(idols.getChildAt(0));
        counted("301", n);
        assertEquals("1", opens(IdolInformationActivity.class).getStringExtra("idolID"));
        n = views("201");
        click(home.findViewById(R.id.layout_fine_first));
        counted("201", n);
        opensResource(CosInformationActivity.class, "1");
        n = views("202");
        fine.performItemClick(null, 0, 0);
        counted("202", n);
        opensResource(PeripheryInformationActivity.class, "9");
        n = views("401");
        themes.performItemClick(null, 0, 0);
        counted("401", n);
        assertEquals("1", opens(ThemeInformationActivity.class).getStringExtra("sid"));

        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network, a theme tap only shows the network toast and starts no screen.
        shadowOf(cm).setActiveNetworkInfo(null);
        themes.performItemClick(null, 1, 1);
        assertEquals("Σ( ° △ °|||)︴网络好像不给力……先喝杯茶吧~\n", ShadowToast.getTextOfLatestToast());
        assertNull(started());
    }

    @Test
    public void anEmptyFineListKeepsTheCardAndALateReplyIsDropped() throws Exception {
        PtrFrameLayout ptr = (PtrFrameLayout) home.findViewById(R.id.ptrFrameLayout);
        List<Map<String, String>> fine = new ArrayList<>(server.store.fine);
        // The list is copied before it is cleared, so the finally block can refill the shared list
        // whatever happens.
        server.store.fine.clear();
        try {
            layout();
            pull(ptr);
            // The drag must have started a refresh, or the wait below would pass at once.
            assertTrue(ptr.isRefreshing());
            waitUntil("reload", () -> {
                // The header stays at least half a second: move the clock on.
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
                return !ptr.isRefreshing();
            });
        } finally {
            server.store.fine.addAll(fine);
        }
        // After an empty fine reply the card still shows resource 1's title.
        assertEquals(server.store.resource("1").title, text(home.getWindow().getDecorView(), R.id.titleFine));

        // The first home is destroyed first. A second is then built and destroyed while this
        // thread holds the store's monitor, so any server code locking that monitor can only
        // answer after that screen is gone.
        controller.pause().stop().destroy();
        synchronized (server.store) {
            Robolectric.buildActivity(HomeActivity.class).setup().pause().stop().destroy();
        }
        // About a second of sleeping and idling lets a late reply reach the main looper; the test
        // passes if handling it throws nothing.
        for (int i = 0; i < 20; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void moreButtonsOpenBaikeCatalogueAndTheThemesTag() {
        ViewPager main = (ViewPager) home.findViewById(R.id.viewPager);
        // moreIdol moves the main pager to page 1 and moreLibrary to page 2. moreTheme, from the
        // home page, opens inner tag 3 and marks it selected.
        click(home.findViewById(R.id.moreIdol));
        assertEquals(1, main.getCurrentItem());
        click(home.findViewById(R.id.moreLibrary));
        assertEquals(2, main.getCurrentItem());
        assertTrue(home.findViewById(R.id.library).isSelected());
        click(home.findViewById(R.id.homepage));
        click(home.findViewById(R.id.moreTheme));
        assertEquals(3, ((ViewPager) home.findViewById(R.id.innerPager)).getCurrentItem());
        assertTrue(((ViewGroup) home.findViewById(R.id.tags)).getChildAt(3).isSelected());
    }

    @Test
    public void latestPagesPraisesOpensCommentsAndDetails() {
        final ListView list = (ListView) inner(1).getView().findViewById(R.id.list);
        // The first page holds 10 rows plus one footer. Selecting the last row and laying out asks
        // for the next page, which must bring the count to 20 or the store's size if smaller.
        waitUntil("latest", () -> count(list) == 10);
        assertEquals(1, list.getFooterViewsCount());
        list.setSelection(list.getCount() - 1);
        layout();
        final int all = Math.min(20, server.store.resources.size());
        waitUntil("page 2", () -> count(list) == all);

        list.setSelection(0);
        layout();
        final Store.Resource r = server.store.resource(item(list, 0).getResources_id());
        final int praise = r.praise;
        final TextView praiseTxt = (TextView) list.getChildAt(0).findViewById(R.id.praise);
        // Without a session, the praise tap opens the login screen; the wait consumes started
        // intents until it finds that one.
        click(praiseTxt);
        waitUntil("login screen", () -> {
            Intent next = started();
            return next != null && next.getComponent().getClassName().equals(LoginActivity.class.getName());
        });
        // After login, a tap praises, raising the count by one on screen and in the store, and a
        // second tap withdraws the praise.
        final Store.User user = server.user(TestSupport.loginNewUser("secret1"));
        click(praiseTxt);
        waitUntil("praised", () -> praiseTxt.getText().toString().equals(String.valueOf(praise + 1)));
        assertTrue(server.store.praised(user, r));
        assertEquals(praise + 1, r.praise);
        click(praiseTxt);
        waitUntil("unpraised", () -> praiseTxt.getText().toString().equals(String.valueOf(praise)));
        assertFalse(server.store.praised(user, r));

        click(list.getChildAt(0).findViewById(R.id.comments));
        assertEquals(r.id, opens(CommentsActivity.class).getStringExtra("resources_id"));
        // A resource of type 14 is expected to open the information screen on a row click.
        assertEquals("14", r.type);
        list.performItemClick(list.getChildAt(0), 0, 0);
        opensResource(InformationActivity.class, r.id);
    }

    @Test
    public void musicCoverPlaysAndPausesAndARowOpensItsPlaylistIndex() {
        final ListView list = (ListView) inner(2).getView().findViewById(R.id.list);
        waitUntil("music", () -> count(list) > 1);
        for (int i = 0; i < count(list); i++) {
            // Every music row has type 12. Each attachment is registered with a 30000 ms duration
            // and no preparation delay so the shadow player can prepare it.
            assertEquals("12", item(list, i).getResources_type_id());
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(item(list, i).getAttachment_src()), new ShadowMediaPlayer.MediaInfo(30000, 0));
        }
        layout();
        View row = list.getChildAt(0);
        click(row.findViewById(R.id.pic));
        // Half a second of looper time lets the player prepare and start.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertTrue(MusicService.mp.isPlaying());
        assertEquals(DataSource.toDataSource(item(list, 0).getAttachment_src()), shadowOf(MusicService.mp).getDataSource());
        // The cover icon shows pause while playing and switches back to play once paused.
        assertEquals(R.drawable.pause, icon(row));
        waitUntil("mini player", () -> home.findViewById(R.id.miniplayer).getVisibility() == View.VISIBLE);
        click(row.findViewById(R.id.pic));
        assertFalse(MusicService.mp.isPlaying());
        assertEquals(R.drawable.play, icon(row));

        // A row click opens the music screen with that row's list position and uuid.
        list.performItemClick(list.getChildAt(1), 1, 1);
        Intent i = opens(MusicInformationActivity.class);
        assertEquals(1, i.getIntExtra("position", -1));
        assertEquals(item(list, 1).getUuid(), i.getStringExtra("uuid"));
    }

    @Test
    public void themesTagListsThemesAndAThemeShowsItsResources() {
        final GridView grid = (GridView) inner(3).getView().findViewById(R.id.gridView);
        waitUntil("themes", () -> grid.getAdapter().getCount() == server.store.specials.size());
        Store.Special sp = server.store.specials.get(1);
        assertEquals(sp.title, text(grid.getAdapter().getView(1, null, grid), R.id.title));
        grid.performItemClick(null, 1, 1);
        Intent intent = opens(ThemeInformationActivity.class);
        assertEquals(sp.id, intent.getStringExtra("sid"));

        // The started intent is replayed into a real theme screen so its contents can be checked.
        final ThemeInformationActivity t = Robolectric.buildActivity(ThemeInformationActivity.class, intent).setup().get();
        final ListView list = (ListView) t.findViewById(R.id.list);
        waitUntil("theme", () -> count(list) == sp.resources.size());
        assertEquals(sp.title, text(t.getWindow().getDecorView(), R.id.title));
        assertEquals(sp.desc, text(t.getWindow().getDecorView(), R.id.desc));
        assertEquals(sp.resources.get(0), item(list, 0).getResources_id());
        list.performItemClick(null, 1, 1);
        // Row 1 of the special at index 1 is expected to be resource 5, which opens the video
        // screen.
        opensResource(VideoInformationActivity.class, "5");

        // An unknown sid must yield the refusal toast.
        Robolectric.buildActivity(ThemeInformationActivity.class, new Intent().putExtra("sid", "99")).setup();
        waitUntil("refusal", () -> "专题不存在".equals(ShadowToast.getTextOfLatestToast()));
    }
}
