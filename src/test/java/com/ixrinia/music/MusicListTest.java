/*
 * Robolectric tests for the music tag's list and the MusicService player behind it. setUp adds
 * three tracks to the shared stub store, opens the home screen, taps a tag and finds the list
 * fragment whose "typeId" argument is 12. It then gives Robolectric's media player a 5 s length
 * for each of the first five rows. The helpers tap a row's cover, read which rows show the pause
 * drawable and press buttons in the mini player dialog. Each check compares MusicService.mp's data
 * source with the single marked row, and tearDown takes the added tracks back out of the store.
 */
package com.ixrinia.music;

import android.animation.ValueAnimator;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.ixrinia.R;
import com.ixrinia.TestSupport;
import com.ixrinia.activity.HomeActivity;
import com.ixrinia.activity.MusicInformationActivity;
import com.ixrinia.fragment.HomePageFragment;
import com.ixrinia.fragment.ResourceListFragment;
import com.ixrinia.model.ResourcesListResponse;
import com.ixrinia.service.MusicService;
import com.ixrinia.stubserver.Store;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static com.ixrinia.TestSupport.click;
import static com.ixrinia.TestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The 音乐 tag's list against the music service: its playing marker and playback moving on. */
@RunWith(RobolectricTestRunner.class)
public class MusicListTest {

    /**
     * The exact Store.Resource objects put into the shared store, kept so that tearDown removes
     * these and nothing else.
     */
    private final List<Store.Resource> added = new ArrayList<>();
    private HomeActivity home;
    private ListView list;

    @Before
    public void setUp() {
        // The store comes from TestSupport.server() and is shared with other tests, so anything
        // added here stays unless tearDown removes it.
        Store store = TestSupport.server().store;
        // A duration scale of zero makes animators finish at once, so list and dialog transitions
        // never wait on the looper clock.
        ValueAnimator.setDurationScale(0);
        // Five tracks of 5 s: three new ones above the seed's two.
        for (int i = 1; i <= 3; i++) {
            Store.Resource r = new Store.Resource();
            // The ids run 701 to 703 and the uuids U1701 to U1703, so they do not collide with one
            // another. Type "12" matches the typeId that the list fragment is found by below.
            r.id = String.valueOf(700 + i);
            r.uuid = "U" + (1700 + i);
            r.type = "12";
            r.title = "曲" + i;
            r.nick = "作者";
            // Each track is dated i minutes before now, so 曲1 is the newest of the three.
            r.addTime = System.currentTimeMillis() / 1000 - i * 60;
            added.add(r);
        }
        store.resources.addAll(added);
        home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // Taps child 2 of the tags row. The loop below does not depend on which tab that was: it
        // keeps the last child fragment of HomePageFragment that is a ResourceListFragment with
        // typeId 12.
        click(((ViewGroup) home.findViewById(R.id.tags)).getChildAt(2));
        for (Fragment f : HomePageFragment.getInstance().getChildFragmentManager().getFragments()) {
            if (f instanceof ResourceListFragment && f.getArguments().getInt("typeId") == 12) {
                list = (ListView) f.getView().findViewById(R.id.list);
            }
        }
        // Five rows are needed because the loop below reads items 0 to 4. Waiting for the adapter
        // also covers the list's first server reply.
        waitUntil("music", () -> list.getAdapter() != null && list.getAdapter().getCount() >= 5);
        for (int i = 0; i < 5; i++) {
            // ShadowMediaPlayer looks up media info by data source, so the key is built from the
            // row's own attachment URL. MediaInfo(5000, 0) gives a 5000 ms duration with no
            // preparation delay.
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(item(i).getAttachment_src()), new ShadowMediaPlayer.MediaInfo(5000, 0));
        }
        // Drains every intent queued while the home screen started, so that a later
        // getNextStartedActivity returns only what the test itself triggered.
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
        }
    }

    @After
    public void tearDown() {
        // Removes the same objects that were added, so the seed resources stay in the store.
        TestSupport.server().store.resources.removeAll(added);
    }

    private ResourcesListResponse.DataBean item(int i) {
        return (ResourcesListResponse.DataBean) list.getAdapter().getItem(i);
    }

    /**
     * Moves the main looper's clock forward by ms and runs every task that falls due.
     * Robolectric's media player counts playback time by this clock, so play(5000) lets a 5 s
     * track reach its end.
     */
    private static void play(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /** The rows that show the pause marker, after the next frame. */
    private List<Integer> marked() {
        // Idling first lets pending list updates redraw the rows before their drawables are read.
        shadowOf(Looper.getMainLooper()).idle();
        List<Integer> rows = new ArrayList<>();
        // Only attached children are examined, so a marked row scrolled out of view is not
        // reported. The child index plus the first visible position gives the adapter position:
        // child 1 with first visible position 3 is row 4.
        for (int i = 0; i < list.getChildCount(); i++) {
            ImageView play = (ImageView) list.getChildAt(i).findViewById(R.id.play);
            if (play != null && shadowOf(play.getDrawable()).getCreatedFromResId() == R.drawable.pause) {
                rows.add(list.getFirstVisiblePosition() + i);
            }
        }
        return rows;
    }

    private void tapCover(int row) {
        // Called for its idle, so the layout is current before the child index is worked out.
        marked();
        // The row minus the first visible position is the child index, so the row must be on
        // screen.
        click(list.getChildAt(row - list.getFirstVisiblePosition()).findViewById(R.id.pic));
        // 500 ms lets the service prepare and start the track before the test checks it.
        play(500);
    }

    /**
     * Passes only when the service player holds this row's attachment and exactly this one row
     * shows the pause marker.
     */
    private void plays(int row) {
        assertEquals(DataSource.toDataSource(item(row).getAttachment_src()), shadowOf(MusicService.mp).getDataSource());
        assertEquals(Arrays.asList(row), marked());
    }

    private static void press(final Dialog d, int id, final String title) {
        click(d.getWindow().getDecorView().findViewById(id));
        // Waiting for the dialog's title to become the expected track's title shows that the
        // service has switched tracks. The 500 ms after that lets the new track start.
        waitUntil(title, () -> ((TextView) d.getWindow().getDecorView().findViewById(R.id.title)).getText().toString().equals(title));
        play(500);
    }

    @Test
    public void markerFollowsTheMiniPlayerAndTheTrackEnd() {
        // Starts on row 1 so that both next and previous have a neighbour to move to.
        tapCover(1);
        plays(1);
        click(home.findViewById(R.id.miniplayer));
        Dialog d = ShadowDialog.getLatestDialog();
        press(d, R.id.next, item(2).getTitle());
        plays(2);
        // Two presses of the previous button go from row 2 to row 1 and then to row 0.
        press(d, R.id.pre, item(1).getTitle());
        press(d, R.id.pre, item(0).getTitle());
        plays(0);
        // Taps the dialog's left button. The test then checks that the list still follows
        // playback.
        click(d.getWindow().getDecorView().findViewById(R.id.btnleft));

        // 5000 ms is exactly one track's registered length, so track 0 ends. The service then
        // moves on to row 1, and the marker must follow it.
        play(5000);
        plays(1);
    }

    @Test
    public void listPlaysOnAfterADetailScreen() {
        // A tap on the row itself opens the detail screen rather than playing the track, which the
        // intent check below confirms.
        list.performItemClick(list.getChildAt(2), 2, 2);
        Intent detail = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(MusicInformationActivity.class.getName(), detail.getComponent().getClassName());
        ActivityController<MusicInformationActivity> c = Robolectric.buildActivity(MusicInformationActivity.class, detail).setup();
        play(500);
        // The detail screen is taken through its full teardown before the list is used again.
        c.pause().stop().destroy();

        // After that teardown, a cover tap in the list must still start row 0, and the end of row
        // 0 must still move on to row 1.
        tapCover(0);
        plays(0);
        play(5000);
        plays(1);
    }
}
