/*
 * Robolectric tests for the comic and novel detail screen, CaricatureInformationActivity, and the
 * reader screens it starts, run against the stub server. open() builds the screen with the
 * resource's uuid, id and type, and waits for the author text as the sign that the detail has
 * loaded. header() returns the list header. cell() taps a chapter grid cell and returns the reader
 * intent. read() runs the screen's resume path, checks the read button's label, taps it and
 * returns the intent. The tests cover the header, grid and links with an expired session, chapter
 * progress kept per user, and a read tap after the detail request has failed.
 */
package com.ixrinia.reader;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.HeaderViewListAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.ixrinia.R;
import com.ixrinia.TestSupport;
import com.ixrinia.activity.CaricatureChapterActivity;
import com.ixrinia.activity.CaricatureInformationActivity;
import com.ixrinia.activity.CaricaturePlayerActivity;
import com.ixrinia.activity.IdolInformationActivity;
import com.ixrinia.activity.LoginActivity;
import com.ixrinia.activity.NovelPlayerActivity;
import com.ixrinia.stubserver.Store;
import com.ixrinia.stubserver.StubServer;
import com.ixrinia.util.UserUtils;
import com.ixrinia.view.ContentShareDialog;
import com.ixrinia.view.flowtablayout.FlowTagLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static com.ixrinia.TestSupport.click;
import static com.ixrinia.TestSupport.texts;
import static com.ixrinia.TestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ComicNovelDetailTest {

    private StubServer server;
    private Store store;

    @Before
    public void setUp() {
        server = TestSupport.server();
        store = server.store;
    }

    private static ActivityController<CaricatureInformationActivity> open(Store.Resource r) {
        // The type extra is passed through so that the screen knows whether the work is a comic or
        // a novel before its detail arrives.
        Intent intent = new Intent().putExtra("uuid", r.uuid).putExtra("resources_id", r.id).putExtra("resources_type", r.type);
        ActivityController<CaricatureInformationActivity> c = Robolectric.buildActivity(CaricatureInformationActivity.class, intent).setup();
        final View h = header(c.get());
        // A non-empty author shows that the detail reply has been applied to the header.
        waitUntil("detail", () -> text(h, R.id.author).length() > 0);
        return c;
    }

    private static View header(CaricatureInformationActivity a) {
        ListView list = (ListView) a.findViewById(R.id.list);
        // With a header present, position 0 is the header view itself, so later reads and clicks
        // reach the live header.
        return list.getAdapter().getView(0, null, list);
    }

    private static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    /** Taps grid cell i and returns the reader it starts. */
    private static Intent cell(CaricatureInformationActivity a, int i) {
        GridView grid = (GridView) header(a).findViewById(R.id.gridView);
        // The cell's view is built by the grid adapter, and i is passed as both the position and
        // the id.
        grid.performItemClick(grid.getAdapter().getView(i, null, grid), i, i);
        return shadowOf(a).getNextStartedActivity();
    }

    private static Intent read(ActivityController<CaricatureInformationActivity> c, String label) {
        // Pausing and resuming runs the resume path, as coming back from a reader would, before
        // the label is read.
        c.pause().resume();
        View h = header(c.get());
        assertEquals(label, text(h, R.id.read));
        click(h.findViewById(R.id.read));
        // Returns null if the tap started nothing.
        return shadowOf(c.get()).getNextStartedActivity();
    }

    @Test
    public void comicDetailShowsItsHeaderGridAndCommentsAndOpensItsLinks() {
        Store.Resource r = store.resource("11");
        TestSupport.loginNewUser("secret1");
        CaricatureInformationActivity a = open(r).get();
        View h = header(a);
        View root = a.getWindow().getDecorView();
        assertEquals(r.title, text(h, R.id.title));
        assertEquals(r.author, text(h, R.id.author));
        assertEquals("漫画详情", text(h, R.id.information_title));
        // The detail reports 14 chapters in total.
        assertEquals("更新章节：14", text(h, R.id.update_num));
        assertTrue(text(h, R.id.update_time).matches("更新时间：\\d{4}-\\d\\d-\\d\\d"));
        assertEquals(r.desc, text(h, R.id.desc_twoline));
        GridView grid = (GridView) h.findViewById(R.id.gridView);
        // The grid first shows 12 cells, and the first cell is labelled 12 and opens chapter 12 of
        // 14. After the more control, there are 14 cells and the first opens chapter 14.
        assertEquals(12, grid.getCount());
        assertEquals("12", texts(grid.getAdapter().getView(0, null, grid)).get(0));
        final ListView list = (ListView) a.findViewById(R.id.list);
        waitUntil("hot comments", () -> ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter().getCount() > 0);
        assertTrue(texts(list.getAdapter().getView(1, null, list)).contains("第三话好感人。"));

        Intent reader = cell(a, 0);
        assertEquals(CaricaturePlayerActivity.class.getName(), reader.getComponent().getClassName());
        assertEquals(12, reader.getIntExtra("chapter", 0));
        assertEquals(14, reader.getIntExtra("chapterNum", 0));
        click(h.findViewById(R.id.more));
        assertEquals(14, grid.getCount());
        reader = cell(a, 0);
        assertEquals(14, reader.getIntExtra("chapter", 0));
        assertEquals(r.uuid, reader.getStringExtra("uuid"));

        click(a.findViewById(R.id.praise));
        waitUntil("praised", () -> "点赞成功".equals(ShadowToast.getTextOfLatestToast()));
        // r is the store's own object, so after the server records the praise, the screen's count
        // must equal the updated r.praise.
        assertEquals(String.valueOf(r.praise), text(root, R.id.praise));
        click(a.findViewById(R.id.star));
        waitUntil("favourite", () -> "收藏成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(R.mipmap.ic_collection_solid, shadowOf(((ImageView) root.findViewById(R.id.star)).getDrawable()).getCreatedFromResId());
        click(h.findViewById(R.id.fold));
        assertEquals(View.VISIBLE, h.findViewById(R.id.content_layout).getVisibility());
        assertEquals(View.GONE, h.findViewById(R.id.desc_twoline).getVisibility());
        click(((FlowTagLayout) h.findViewById(R.id.flow_layout)).getChildAt(0));
        Intent idol = shadowOf(a).getNextStartedActivity();
        assertEquals(IdolInformationActivity.class.getName(), idol.getComponent().getClassName());
        assertEquals("1", idol.getStringExtra("idolID"));
        click(a.findViewById(R.id.share));
        waitUntil("share dialog", () -> ShadowDialog.getLatestDialog() instanceof ContentShareDialog);

        // With the server sessions expired, the same praise tap must lead to the login screen
        // instead. The check takes started intents off the queue until LoginActivity appears.
        server.expireSessions();
        click(a.findViewById(R.id.praise));
        waitUntil("login screen", () -> {
            Intent next = shadowOf(a).getNextStartedActivity();
            return next != null && LoginActivity.class.getName().equals(next.getComponent().getClassName());
        });
    }

    @Test
    public void readersKeepTheChapterReachedPerUser() {
        ActivityController<CaricatureInformationActivity> comic = open(store.resource("11"));
        // With nobody logged in, the label reads 开始阅读 and the reader starts at chapter 1 of 14.
        Intent start = read(comic, "开始阅读");
        assertEquals(1, start.getIntExtra("chapter", 0));
        assertEquals(14, start.getIntExtra("chapterNum", 0));
        ActivityController<CaricaturePlayerActivity> cp = Robolectric.buildActivity(CaricaturePlayerActivity.class, start).setup();
        final CaricaturePlayerActivity player = cp.get();
        // Chapter 1 of the stub comic loads four images into the scroll layout.
        waitUntil("chapter 1 images", () -> ((ViewGroup) player.findViewById(R.id.scroll_layout)).getChildCount() == 4);
        assertEquals("初次登台", text(player.getWindow().getDecorView(), R.id.title));
        click(player.findViewById(R.id.layout_chapter));
        // Picking entry 2 in the chapter list leads to the chapter whose title is 第一首歌. The detail
        // later reports it as chapter 3.
        ReaderSupport.pickChapter(player, CaricatureChapterActivity.class, 2);
        waitUntil("chapter 3", () -> "第一首歌".equals(text(player.getWindow().getDecorView(), R.id.title)));
        cp.pause().stop().destroy();
        // After the reader is destroyed, the detail offers to continue at chapter 3.
        assertEquals(3, read(comic, "继续阅读").getIntExtra("chapter", 0));

        // A newly logged-in user sees 开始阅读, so the progress saved before login is not theirs.
        TestSupport.loginNewUser("secret1");
        read(comic, "开始阅读");
        ActivityController<CaricatureInformationActivity> novel = open(store.resource("13"));
        // Grid cell 2 of the novel opens NovelPlayerActivity at chapter 2 of 4, with a line
        // spacing of 10.
        Intent grid = cell(novel.get(), 2);
        assertEquals(NovelPlayerActivity.class.getName(), grid.getComponent().getClassName());
        assertEquals(2, grid.getIntExtra("chapter", 0));
        assertEquals(4, grid.getIntExtra("chapterNum", 0));
        assertEquals(10, grid.getIntExtra("lineSpace", 0));
        ActivityController<NovelPlayerActivity> np = Robolectric.buildActivity(NovelPlayerActivity.class, grid).setup();
        final TextView title = (TextView) np.get().findViewById(R.id.title);
        waitUntil("novel chapter 2", () -> "放学后".equals(title.getText().toString()));
        np.pause().stop().destroy();
        // The novel's progress is kept for the logged-in user, so the detail continues at chapter
        // 2.
        Intent again = read(novel, "继续阅读");
        assertEquals(NovelPlayerActivity.class.getName(), again.getComponent().getClassName());
        assertEquals(2, again.getIntExtra("chapter", 0));

        UserUtils.logout();
        read(novel, "开始阅读");
        // After logout, the novel is back at its start, while the comic still continues at chapter
        // 3 from before the login.
        assertEquals(3, read(comic, "继续阅读").getIntExtra("chapter", 0));
    }

    @Test
    public void readBeforeTheDetailHasLoadedDoesNothing() {
        Store.Resource r = store.resource("11");
        // The detail request fails, so the screen never learns which reader the work needs.
        Runnable putBack = ReaderSupport.withhold(store, "11");
        try {
            Intent intent = new Intent().putExtra("uuid", r.uuid).putExtra("resources_id", r.id).putExtra("resources_type", r.type);
            CaricatureInformationActivity a = Robolectric.buildActivity(CaricatureInformationActivity.class, intent).setup().get();
            waitUntil("failed detail", () -> "资源不存在".equals(ShadowToast.getTextOfLatestToast()));
            // Lets any remaining work finish, so the tap below is made with the screen settled
            // after the failure.
            ReaderSupport.settle();
            click(header(a).findViewById(R.id.read));
            // No detail means no reader is chosen, so the tap must start no activity.
            assertNull(shadowOf(a).getNextStartedActivity());
        } finally {
            putBack.run();
        }
    }
}
