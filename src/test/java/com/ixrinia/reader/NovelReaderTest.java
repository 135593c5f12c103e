/*
 * Robolectric tests for the novel reader, with native graphics so that text layout measures real
 * line heights when pages are cut. Each test opens the reader through intent extras, waits for the
 * page counter to read "1/…" and lets parallel replies settle. It then flips pages by horizontal
 * drags on the page container and reads the shown page as the middle child. The checks cover the
 * "i/n" counter, that every page's text fits, text size, line spacing, background colours, night
 * mode kept across a new activity, picking a chapter from the list, and that the activity's
 * handler has nothing pending after destroy.
 */
package com.ixrinia.reader;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.text.Layout;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixrinia.R;
import com.ixrinia.TestSupport;
import com.ixrinia.activity.NovelChapterActivity;
import com.ixrinia.activity.NovelPlayerActivity;
import com.ixrinia.stubserver.Store;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import static com.ixrinia.TestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class NovelReaderTest {

    private Store store;

    @Before
    public void setUp() {
        store = TestSupport.server().store;
    }

    private static ActivityController<NovelPlayerActivity> open(String uuid, int chapter, int chapterNum) {
        return open(uuid, chapter, chapterNum, 10);
    }

    /**
     * Waiting for "1/" alone is not enough, because other replies may still be arriving. settle
     * runs the main looper for 500 ms of real time before the test reads anything.
     */
    private static ActivityController<NovelPlayerActivity> open(String uuid, int chapter, int chapterNum, int lineSpace) {
        Intent intent = new Intent().putExtra("uuid", uuid).putExtra("chapter", chapter)
                .putExtra("chapterNum", chapterNum).putExtra("lineSpace", lineSpace);
        ActivityController<NovelPlayerActivity> c = Robolectric.buildActivity(NovelPlayerActivity.class, intent).setup();
        final TextView num = (TextView) c.get().findViewById(R.id.pageNum);
        waitUntil("first page", () -> num.getText().toString().startsWith("1/"));
        ReaderSupport.settle();
        return c;
    }

    private static String text(NovelPlayerActivity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** The page the flipper shows (its children are next, current, previous). */
    private static TextView page(NovelPlayerActivity a) {
        return (TextView) ((ViewGroup) a.findViewById(R.id.container)).getChildAt(1);
    }

    /**
     * Takes the number after the slash, so "3/12" gives 12.
     */
    private static int pages(NovelPlayerActivity a) {
        return Integer.parseInt(text(a, R.id.pageNum).split("/")[1]);
    }

    /**
     * The drag goes 150 px left for forward and 150 px right for back. It starts at (160, 200),
     * inside the container.
     */
    private static void flip(NovelPlayerActivity a, boolean forward) {
        ReaderSupport.drag(a.findViewById(R.id.container), 160, 200, forward ? -150 : 150, 0);
    }

    /**
     * The 200 ms idle lets the re-layout and any posted work that follow the tap run.
     */
    private static void click(NovelPlayerActivity a, int id) {
        a.findViewById(id).performClick();
        ReaderSupport.idle(200);
    }

    /** The shown page's last line ends above its bottom padding. */
    private static void assertFits(TextView page) {
        Layout l = page.getLayout();
        // Line bottoms are measured from the top of the text area, which starts below the top
        // padding, so they are compared with the height less both paddings.
        assertTrue(l.getLineBottom(l.getLineForOffset(page.length() - 1)) <= page.getHeight() - page.getPaddingTop() - page.getPaddingBottom());
    }

    private static int background(NovelPlayerActivity a) {
        // Throws ClassCastException if the page background is not a plain colour.
        return ((ColorDrawable) page(a).getBackground()).getColor();
    }

    @Test
    public void cutsChaptersIntoPagesAndFlipsAcrossThem() {
        // Chapter 1 of the 4 chapters of series U1013.
        NovelPlayerActivity a = open("U1013", 1, 4).get();
        int n = pages(a);
        assertTrue(n > 2);
        assertEquals("旧磁带", text(a, R.id.title));
        assertTrue(page(a).getText().toString().startsWith("    磁带里是一首没有名字的歌"));
        assertFits(page(a));
        // Going back from page 1 of the first chapter only shows a toast; the page stays.
        flip(a, false);
        assertEquals("已经是第一章了", ShadowToast.getTextOfLatestToast());

        for (int i = 2; i <= n; i++) {
            flip(a, true);
            assertEquals(i + "/" + n, text(a, R.id.pageNum));
        }
        // Flipping past page n opens chapter 2 on its first page and shows the new title as a
        // toast.
        flip(a, true);
        assertEquals("放学后", text(a, R.id.title));
        assertEquals("放学后", ShadowToast.getTextOfLatestToast());
        assertTrue(text(a, R.id.pageNum).startsWith("1/"));
        // Flipping back from page 1 of chapter 2 lands on the last page of chapter 1, so the
        // counter reads n/n.
        flip(a, false);
        assertEquals("旧磁带", text(a, R.id.title));
        assertEquals(n + "/" + n, text(a, R.id.pageNum));

        click(a, R.id.size_large);
        assertTrue(pages(a) > n);
        // getTextSize returns pixels, so 17 is the large size after density scaling.
        assertEquals(17f, page(a).getTextSize(), 0.1f);
        click(a, R.id.size_small);
        assertTrue(pages(a) < n);
        click(a, R.id.size_medium);
        // Returning to medium gives exactly n pages again, so the number of pages depends only on
        // the current size.
        assertEquals(n, pages(a));
    }

    @Test
    public void eachPageShowsAllItsLinesAtTheNovelsSpacing() {
        for (int lineSpace : new int[]{18, 10}) {
            ActivityController<NovelPlayerActivity> c = open("U1013", 1, 4, lineSpace);
            NovelPlayerActivity a = c.get();
            // getLineSpacingExtra is in pixels, so dividing by density brings it back to the dp
            // value passed as lineSpace, within 0.5.
            assertEquals(lineSpace, page(a).getLineSpacingExtra() / a.getResources().getDisplayMetrics().density, 0.5f);
            StringBuilder read = new StringBuilder(page(a).getText());
            assertFits(page(a));
            for (int i = 2; i <= pages(a); i++) {
                flip(a, true);
                assertFits(page(a));
                read.append(page(a).getText());
            }
            // The chapter as served ends in "\r\n", so the joined pages ending that way shows the
            // last page carries the chapter's tail.
            assertTrue(read.toString().endsWith("\r\n"));
            // Each reader is destroyed before the next spacing opens a new one.
            c.pause().stop().destroy();
        }
    }

    @Test
    public void keepsColoursAndNightModeAndOpensAChosenChapter() {
        ActivityController<NovelPlayerActivity> c = open("U1014", 1, 2);
        NovelPlayerActivity a = c.get();
        assertEquals(a.getResources().getColor(R.color.milk_white), background(a));
        click(a, R.id.bg_pink);
        assertEquals(a.getResources().getColor(R.color.pink), background(a));
        click(a, R.id.layout_night);
        assertEquals(a.getResources().getColor(R.color.black), background(a));
        ImageView night = (ImageView) a.findViewById(R.id.night);
        assertEquals(R.drawable.moon_night, shadowOf(night.getDrawable()).getCreatedFromResId());
        // The reader is destroyed and reopened to check that night mode outlives the activity.
        c.pause().stop().destroy();

        a = open("U1014", 1, 2).get();
        assertEquals(a.getResources().getColor(R.color.black), background(a));
        night = (ImageView) a.findViewById(R.id.night);
        assertEquals(R.drawable.moon_night, shadowOf(night.getDrawable()).getCreatedFromResId());
        click(a, R.id.layout_night);
        // Leaving night mode gives white, not the pink chosen before night mode was turned on.
        assertEquals(a.getResources().getColor(R.color.white), background(a));
        assertEquals(R.drawable.moon_day, shadowOf(night.getDrawable()).getCreatedFromResId());

        flip(a, true);
        flip(a, true);
        click(a, R.id.size_large);
        // After two forward flips, the change to large text keeps the reader on page 3.
        assertTrue(text(a, R.id.pageNum).startsWith("3/"));
        click(a, R.id.layout_chapter);
        // Position 1 is the second chapter, which must open on its first page.
        ReaderSupport.pickChapter(a, NovelChapterActivity.class, 1);
        final NovelPlayerActivity reader = a;
        waitUntil("chapter 2", () -> "流星".equals(text(reader, R.id.title)));
        assertTrue(text(a, R.id.pageNum).startsWith("1/"));
    }
    @Test
    public void colourChangesKeepThePageReadAndTheClockEndsWithTheReader() throws Exception {
        ActivityController<NovelPlayerActivity> c = open("U1013", 1, 4);
        NovelPlayerActivity a = c.get();
        int n = pages(a);
        flip(a, true);
        flip(a, true);
        String shown = page(a).getText().toString();
        click(a, R.id.bg_pink);
        // Neither the pink tap nor the night tap below may move the reader off its page or change
        // the text shown.
        assertEquals("3/" + n, text(a, R.id.pageNum));
        assertEquals(shown, page(a).getText().toString());
        flip(a, true);
        click(a, R.id.layout_night);
        assertEquals("4/" + n, text(a, R.id.pageNum));

        c.pause().stop().destroy();
        // Reads the activity's private field named handler by reflection, so renaming that field
        // breaks this test. Messages with what 0 or 1 must all be gone once the activity is
        // destroyed.
        java.lang.reflect.Field f = NovelPlayerActivity.class.getDeclaredField("handler");
        f.setAccessible(true);
        Handler clock = (Handler) f.get(a);
        assertFalse(clock.hasMessages(0) || clock.hasMessages(1));
    }

    @Test
    public void colourAndSizeTapsWaitForAChapterThatFailedToLoad() {
        // The series is taken off the store before the reader opens, so its first chapter fails to
        // load. The colour, night and size taps then happen with no chapter shown.
        Runnable putBack = ReaderSupport.withhold(store, "U1014");
        NovelPlayerActivity a;
        try {
            Intent intent = new Intent().putExtra("uuid", "U1014").putExtra("chapter", 1).putExtra("chapterNum", 2);
            a = Robolectric.buildActivity(NovelPlayerActivity.class, intent).setup().get();
            waitUntil("failure toast", () -> "资源不存在".equals(ShadowToast.getTextOfLatestToast()));
            click(a, R.id.bg_pink);
            click(a, R.id.layout_night);
            click(a, R.id.size_large);
        } finally {
            putBack.run();
        }
        click(a, R.id.layout_chapter);
        ReaderSupport.pickChapter(a, NovelChapterActivity.class, 1);
        final NovelPlayerActivity reader = a;
        waitUntil("chapter 2", () -> "流星".equals(text(reader, R.id.title)));
        assertTrue(text(a, R.id.pageNum).startsWith("1/"));
        // The black background and the 17 px text show that the taps made while nothing was loaded
        // still apply to the chapter opened later.
        assertEquals(a.getResources().getColor(R.color.black), background(a));
        assertEquals(17f, page(a).getTextSize(), 0.1f);
    }

    @Test
    @Config(qualifiers = "w640dp-h1000dp")
    public void aChapterOfTwoPagesShowsItsSecondPage() {
        NovelPlayerActivity a = open("U1014", 1, 2).get();
        assertEquals(2, pages(a));
        flip(a, true);
        assertEquals("2/2", text(a, R.id.pageNum));
        assertTrue(page(a).getText().toString().endsWith("\r\n"));
    }
}
