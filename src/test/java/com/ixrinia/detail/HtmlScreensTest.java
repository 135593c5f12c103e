/*
 * Robolectric tests for the resource detail screens. Each test opens a screen with the extras a
 * list row would put, reads the server's page for that resource to find a link, and hands the link
 * to the screen's WebViewClient. It then checks the result in the stub store, in toasts, in the
 * activity started next, or in the last URL loaded into the WebView. setUp logs in a fresh user
 * before any screen opens, because the page URL carries that user's authsign.
 */
package com.ixrinia.detail;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.widget.TextView;

import com.ixrinia.R;
import com.ixrinia.TestSupport;
import com.ixrinia.activity.CommentsActivity;
import com.ixrinia.activity.CosInformationActivity;
import com.ixrinia.activity.GameInformationActivity;
import com.ixrinia.activity.IdolInformationActivity;
import com.ixrinia.activity.InformationActivity;
import com.ixrinia.activity.LoginActivity;
import com.ixrinia.activity.MaterialInformationActivity;
import com.ixrinia.activity.PeripheryInformationActivity;
import com.ixrinia.activity.VideoInformationActivity;
import com.ixrinia.activity.WebActivity;
import com.ixrinia.stubserver.Store;
import com.ixrinia.util.UserUtils;
import com.ixrinia.view.ContentShareDialog;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import static com.ixrinia.TestSupport.waitUntil;
import static com.ixrinia.detail.DetailPages.extras;
import static com.ixrinia.detail.DetailPages.follow;
import static com.ixrinia.detail.DetailPages.lastLoaded;
import static com.ixrinia.detail.DetailPages.link;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class HtmlScreensTest {

    /**
     * Every controller made by open, so tearDown can end each screen; a screen left out would stay
     * alive into the next test.
     */
    private final List<ActivityController<?>> opened = new ArrayList<>();
    /**
     * The stub server's live data, which assertions read directly after each action.
     */
    private Store store;
    private Store.User user;

    @Before
    public void setUp() {
        // No screen is open yet, so TestSupport.server() is used here; inside tests
        // DetailPages.server() is used instead.
        store = TestSupport.server().store;
        user = TestSupport.server().user(TestSupport.loginNewUser("secret1"));
    }

    @After
    public void tearDown() {
        // Pause, stop, then destroy, in lifecycle order.
        for (ActivityController<?> c : opened) c.pause().stop().destroy();
    }

    private <T extends Activity> T open(Class<T> c, String id) {
        // setup() creates, starts and resumes the screen, so it has loaded its page before the
        // test follows links.
        ActivityController<T> ctl = Robolectric.buildActivity(c, extras(id)).setup();
        opened.add(ctl);
        return ctl.get();
    }

    private static void waitToast(final String text) {
        // Only the latest toast is compared, so an older toast with the same text does not satisfy
        // the wait.
        waitUntil("toast " + text, () -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    private static Intent started(Activity a, Class<?> c) {
        // Each call takes the next started intent off the queue, so checks must follow the order
        // the links were followed.
        Intent i = shadowOf(a).getNextStartedActivity();
        assertNotNull(i);
        assertEquals(c.getName(), i.getComponent().getClassName());
        return i;
    }

    @Test
    public void eachTypeLoadsItsPageWithTheAuthsign() {
        // Each row holds the screen class, the resource id and the expected title text.
        Object[][] screens = {{CosInformationActivity.class, "1", "COS详情"}, {PeripheryInformationActivity.class, "9", "周边详情"},
                {MaterialInformationActivity.class, "15", "素材详情"}, {GameInformationActivity.class, "17", "游戏详情"},
                {InformationActivity.class, "7", "资讯详情"}};
        for (Object[] s : screens) {
            @SuppressWarnings("unchecked")
            Activity a = open((Class<Activity>) s[0], (String) s[1]);
            assertEquals(s[2], ((TextView) a.findViewById(R.id.title)).getText().toString());
            // Exact equality means the screen loads the info_url extra unchanged, with only the
            // authsign appended.
            assertEquals(DetailPages.pageUrl((String) s[1]), lastLoaded(a));
            assertTrue(lastLoaded(a).endsWith("&authsign=" + UserUtils.getAuthsign()));
        }
    }

    @Test
    public void collectAndUncollect() {
        Store.Resource res = store.resource("17");
        Activity a = open(GameInformationActivity.class, "17");
        // link() fetches the page again on every call, so after the favourite is saved the page
        // offers the "已收藏" link used below.
        follow(a, link("17", "star"));
        waitToast("收藏成功");
        assertNotNull(store.favourite(user, res));
        // After success the screen calls the page's script to show the star as collected.
        assertEquals("javascript: window.jsMethod.setStared()", lastLoaded(a));

        follow(a, link("17", "已收藏"));
        waitToast("取消收藏成功");
        assertEquals(null, store.favourite(user, res));
        assertEquals("javascript: window.jsMethod.setStar()", lastLoaded(a));
    }

    @Test
    public void praiseAndUnpraiseTheResourceAndAComment() {
        final Store.Resource res = store.resource("1");
        // Uses the first comment on resource 1; get() throws if it has none.
        final Store.Comment c = store.comments.stream().filter(x -> x.rid.equals("1")).findFirst().get();
        // Counts taken before any action, e.g. n = 3 expects setPraised(4), then setPraise(3)
        // after the second tap.
        final int n = res.praise, k = c.praise;
        Activity a = open(CosInformationActivity.class, "1");
        follow(a, link("1", "praise"));
        waitUntil("praised", () -> ("javascript: window.jsMethod.setPraised(" + (n + 1) + ")").equals(lastLoaded(a)));
        assertEquals(n + 1, res.praise);
        assertTrue(store.praised(user, res));
        // The same "praise" key again toggles the praise off.
        follow(a, link("1", "praise"));
        waitUntil("unpraised", () -> ("javascript: window.jsMethod.setPraise(" + n + ")").equals(lastLoaded(a)));
        assertEquals(n, res.praise);

        // Comment praise links are matched by the anchor id "c" followed by the comment's mid.
        follow(a, link("1", "c" + c.mid));
        waitUntil("comment praised", () -> lastLoaded(a).equals("javascript: window.jsMethod.setCommentPraised(" + c.mid + "," + (k + 1) + ")"));
        assertEquals(k + 1, c.praise);
        // The store keeps comment praises as "uid:mid" strings.
        assertTrue(store.commentPraises.contains(user.uid + ":" + c.mid));
        follow(a, link("1", "c" + c.mid));
        waitUntil("comment unpraised", () -> lastLoaded(a).equals("javascript: window.jsMethod.setCommentPraise(" + c.mid + "," + k + ")"));
        assertEquals(k, c.praise);
    }

    @Test
    public void commentShareIdolAndPlainLinksOpenTheirScreens() {
        Activity a = open(PeripheryInformationActivity.class, "10");
        follow(a, link("10", "评论"));
        Intent i = started(a, CommentsActivity.class);
        assertEquals("10", i.getStringExtra("resources_id"));
        assertEquals(store.resource("10").title, i.getStringExtra("title"));

        // Matches the first link whose text starts with "#", so only the resource's first idol is
        // expected.
        follow(a, link("10", "#"));
        assertEquals(store.resource("10").idols.get(0), started(a, IdolInformationActivity.class).getStringExtra("idolID"));

        follow(a, link("10", "下一篇"));
        assertTrue(started(a, WebActivity.class).getStringExtra("url").endsWith("page/info?id=9"));

        follow(a, link("10", "分享"));
        waitUntil("share dialog", () -> ShadowDialog.getLatestDialog() instanceof ContentShareDialog
                && ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void downloadSavesTheImageOrSaysItFailed() {
        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        Activity a = open(MaterialInformationActivity.class, "15");
        follow(a, link("15", "下载图片"));
        waitToast("图片下载成功");
        File[] saved = dir.listFiles();
        // Exactly one file must exist, so the pictures directory has to start empty.
        assertTrue(saved != null && saved.length == 1 && saved[0].length() > 0);

        // A hand-built app command with method download, pointed at img/none.txt, must end in the
        // failure toast.
        follow(a, DetailPages.server().baseUrl() + "page/app/{\"method\":\"download\",\"href\":\""
                + DetailPages.server().baseUrl() + "img/none.txt\"}");
        waitToast("图片下载失败");
    }

    @Test
    public void notLoggedInOpensTheLoginScreen() {
        // With no user logged in, the page URL carries the authsign as UserUtils returns it after
        // logout.
        UserUtils.logout();
        Activity a = open(InformationActivity.class, "7");
        follow(a, link("7", "star"));
        waitUntil("login screen", () -> {
            Intent i = shadowOf(a).getNextStartedActivity();
            return i != null && i.getComponent().getClassName().equals(LoginActivity.class.getName());
        });
        // Collecting while logged out must not add a favourite for this resource and user.
        assertFalse(store.favourites.stream().anyMatch(f -> f.rid.equals("7") && f.uid.equals(user.uid)));
    }

    @Test
    public void appLinksThatAreNoCommandDoNothing() {
        // VideoInformationActivity is also covered here, though the first test does not check it.
        Object[][] screens = {{CosInformationActivity.class, "1"}, {PeripheryInformationActivity.class, "9"},
                {MaterialInformationActivity.class, "15"}, {GameInformationActivity.class, "17"}, {VideoInformationActivity.class, "5"}};
        for (Object[] s : screens) {
            @SuppressWarnings("unchecked")
            Activity a = open((Class<Activity>) s[0], (String) s[1]);
            // An empty command, a plain path and JSON without a method are each followed in turn.
            for (String rest : new String[]{"", "download.html", "{\"title\":\"x\"}"}) {
                follow(a, DetailPages.server().baseUrl() + "page/app/" + rest);
            }
            assertNull(shadowOf(a).getNextStartedActivity());
            // The WebView is still on its own page, so none of these links loaded anything.
            assertEquals(DetailPages.pageUrl((String) s[1]), lastLoaded(a));
        }
    }
}
