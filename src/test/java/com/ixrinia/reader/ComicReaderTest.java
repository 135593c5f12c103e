/*
 * Robolectric tests for the comic reader, which is opened on chapter 1 of the 14 chapters of
 * series U1011 that the test server's store provides. Each test waits for a chapter's title and
 * four page views, then drags the pull layout down at the top or up at the bottom to step between
 * chapters. It checks the toast each step leaves and that the scrolling view's translation returns
 * to 0, which shows the pull has closed. The second test takes the series off the store so that a
 * load fails, then puts it back.
 */
package com.ixrinia.reader;

import android.content.Intent;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixrinia.R;
import com.ixrinia.TestSupport;
import com.ixrinia.activity.CaricatureChapterActivity;
import com.ixrinia.activity.CaricaturePlayerActivity;
import com.ixrinia.stubserver.Store;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static com.ixrinia.TestSupport.waitUntil;
import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class ComicReaderTest {

    private Store store;

    @Before
    public void setUp() {
        store = TestSupport.server().store;
    }

    /**
     * Polls until the title view shows the given title and the page column holds exactly four
     * views, the number of pages each chapter used here is expected to load.
     */
    private static void waitChapter(final CaricaturePlayerActivity a, final String title) {
        final LinearLayout pages = (LinearLayout) a.findViewById(R.id.scroll_layout);
        final TextView t = (TextView) a.findViewById(R.id.title);
        waitUntil(title, () -> title.equals(t.getText().toString()) && pages.getChildCount() == 4);
    }

    @Test
    public void pullsThroughTheChaptersAndPicksOneFromTheList() {
        Intent intent = new Intent().putExtra("uuid", "U1011").putExtra("chapter", 1).putExtra("chapterNum", 14);
        CaricaturePlayerActivity a = Robolectric.buildActivity(CaricaturePlayerActivity.class, intent).setup().get();
        waitChapter(a, "初次登台");
        assertEquals("第1章：初次登台", ShadowToast.getTextOfLatestToast());
        ViewGroup refresh = (ViewGroup) a.findViewById(R.id.refreshLayout);
        // The pull layout moves this parent of the page column, so its translationY of 0 means no
        // header or footer is left open.
        ViewGroup scroll = (ViewGroup) a.findViewById(R.id.scroll_layout).getParent();

        // A pull-down on the first chapter has no earlier chapter to load, so only a toast is
        // expected.
        ReaderSupport.drag(refresh, 100, 100, 0, 250);
        waitUntil("first-chapter toast", () -> "已经是第一章了".equals(ShadowToast.getTextOfLatestToast()));
        // Leaves time for the open pull to close before the translation is read.
        ReaderSupport.idle(600);
        assertEquals(0f, scroll.getTranslationY(), 0.1f);

        // Scrolls to the very bottom, because a pull-up only starts once the child cannot scroll
        // further down.
        scroll.scrollTo(0, 100000);
        ReaderSupport.drag(refresh, 100, 300, 0, -250);
        waitChapter(a, "练习室的夜晚");
        ReaderSupport.idle(400);
        assertEquals(0f, scroll.getTranslationY(), 0.1f);

        // Back at the top, so that the next drag down counts as a pull rather than a scroll.
        scroll.scrollTo(0, 0);
        ReaderSupport.drag(refresh, 100, 100, 0, 250);
        waitChapter(a, "初次登台");
        ReaderSupport.idle(400);
        assertEquals(0f, scroll.getTranslationY(), 0.1f);

        a.findViewById(R.id.layout_chapter).performClick();
        // Position 13 in the zero-based list is chapter 14, the last one.
        ReaderSupport.pickChapter(a, CaricatureChapterActivity.class, 13);
        waitChapter(a, "新的旅程");
        assertEquals("第14章：新的旅程", ShadowToast.getTextOfLatestToast());
        scroll.scrollTo(0, 100000);
        ReaderSupport.drag(refresh, 100, 300, 0, -250);
        waitUntil("last-chapter toast", () -> "已经是最新一章了".equals(ShadowToast.getTextOfLatestToast()));
        ReaderSupport.idle(600);
        assertEquals(0f, scroll.getTranslationY(), 0.1f);
    }
    @Test
    public void aChapterThatFailsToLoadKeepsThePagesShownAndClosesThePull() {
        Intent intent = new Intent().putExtra("uuid", "U1011").putExtra("chapter", 1).putExtra("chapterNum", 14);
        CaricaturePlayerActivity a = Robolectric.buildActivity(CaricaturePlayerActivity.class, intent).setup().get();
        waitChapter(a, "初次登台");
        ViewGroup refresh = (ViewGroup) a.findViewById(R.id.refreshLayout);
        ViewGroup scroll = (ViewGroup) a.findViewById(R.id.scroll_layout).getParent();
        // Until putBack runs, every request for U1011 fails. The finally block restores it even
        // when an assertion fails, so the pull below can load again.
        Runnable putBack = ReaderSupport.withhold(store, "U1011");
        try {
            scroll.scrollTo(0, 100000);
            ReaderSupport.drag(refresh, 100, 300, 0, -250);
            waitUntil("failure toast", () -> "资源不存在".equals(ShadowToast.getTextOfLatestToast()));
            ReaderSupport.idle(400);
            assertEquals(0f, scroll.getTranslationY(), 0.1f);
            // The failed load must leave the chapter already shown in place, with its title and
            // all four pages.
            waitChapter(a, "初次登台");
        } finally {
            putBack.run();
        }
        // The same pull-up that failed before now loads chapter 2, which proves the failure left
        // the reader able to move on.
        scroll.scrollTo(0, 100000);
        ReaderSupport.drag(refresh, 100, 300, 0, -250);
        waitChapter(a, "练习室的夜晚");
        assertEquals("第2章：练习室的夜晚", ShadowToast.getTextOfLatestToast());
    }
}
