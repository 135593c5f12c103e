/*
 * Robolectric tests for the music detail screen, the MusicService player and the home mini player,
 * run against the stub server. setUp registers a length with ShadowMediaPlayer for every resource
 * of type "12", taken from its time field. open() builds the detail screen for a stored resource
 * and waits until the header shows the total time. header() returns row 0 of the screen's list.
 * The tests cover header content and links, play and pause, praise and favourite round trips
 * checked in the store, praising a comment row, the login redirect, the mini player driving the
 * service playlist, a late service connection, a track with zero length and a service created a
 * second time. play() advances the main looper clock, which is how playback time passes.
 */
package com.ixrinia.music;

import android.animation.ValueAnimator;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.Looper;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.ixrinia.R;
import com.ixrinia.TestSupport;
import com.ixrinia.activity.CommentsActivity;
import com.ixrinia.activity.HomeActivity;
import com.ixrinia.activity.IdolInformationActivity;
import com.ixrinia.activity.LoginActivity;
import com.ixrinia.activity.MusicInformationActivity;
import com.ixrinia.model.CommentsResponse;
import com.ixrinia.model.ResourcesListResponse;
import com.ixrinia.service.MusicService;
import com.ixrinia.stubserver.Store;
import com.ixrinia.stubserver.StubServer;
import com.ixrinia.view.ConfirmDialog;
import com.ixrinia.view.ContentShareDialog;
import com.ixrinia.view.flowtablayout.FlowTagLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static com.ixrinia.TestSupport.click;
import static com.ixrinia.TestSupport.texts;
import static com.ixrinia.TestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MusicTest {

    /**
     * Shared stub server. Its store is the same object across tests, so tests that change it put
     * it back.
     */
    private StubServer server;

    @Before
    public void setUp() {
        server = TestSupport.server();
        // Animations off, as on a test device: Robolectric runs an endless one to its end by moving the clock.
        ValueAnimator.setDurationScale(0);
        // Host part: Robolectric's MediaPlayer is told each track's length (the served WAV lasts timelong s).
        for (Store.Resource r : server.store.resources) {
            if (r.type.equals("12")) {
                // The time field is a string of seconds, so "24" becomes 24000 ms, which the
                // screen later shows as "0:24". The key must equal what the app hands to the
                // player, because media info is matched by data source.
                ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(src(r.id)), new ShadowMediaPlayer.MediaInfo(Integer.parseInt(r.time) * 1000, 0));
            }
        }
    }

    private String src(String id) {
        // The URL is rebuilt from the base URL and the resource's uuid, exactly as the tests
        // expect the app to form it. The query is part of the key.
        return server.baseUrl() + "media/" + server.store.resource(id).uuid + ".wav?v=1";
    }

    private MusicInformationActivity open(String id) {
        Store.Resource r = server.store.resource(id);
        Intent intent = new Intent().putExtra("uuid", r.uuid).putExtra("resources_id", r.id);
        final MusicInformationActivity a = Robolectric.buildActivity(MusicInformationActivity.class, intent).setup().get();
        // A non-empty total time is the sign that the info request has answered. Clicks made
        // before that are covered in a separate test.
        waitUntil("music info", () -> text(header(a), R.id.time_all).length() > 0);
        return a;
    }

    private static View header(MusicInformationActivity a) {
        ListView list = (ListView) a.findViewById(R.id.list);
        // Because the adapter is a HeaderViewListAdapter with a header, position 0 returns the
        // header view itself, so reads and clicks reach the live header.
        return list.getAdapter().getView(0, null, list);
    }

    private static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    private static int icon(View v, int id) {
        // Drawables are compared by the resource id they were created from, which the shadow
        // records.
        return shadowOf(((ImageView) v.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    private static void play(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    @Test
    public void detailShowsTheTrackAndOpensCommentsIdolAndShare() {
        Store.Resource r = server.store.resource("3");
        final MusicInformationActivity a = open("3");
        View h = header(a);
        assertEquals(r.title, text(a.getWindow().getDecorView(), R.id.title));
        assertEquals(r.nick, text(h, R.id.nickname));
        assertTrue(text(h, R.id.time).endsWith("发布"));
        assertEquals(r.desc, text(h, R.id.desc_twoline));
        // 24 s, from the resource's time field, shown as "0:24".
        assertEquals("0:24", text(h, R.id.time_all));
        assertTrue(text(h, R.id.web).contains("夜空里的回响"));
        FlowTagLayout tags = (FlowTagLayout) h.findViewById(R.id.flow_layout);
        assertEquals(server.store.idols.get(0).name, texts(tags.getChildAt(0)).get(0));
        assertEquals(String.valueOf(r.praise), text(a.getWindow().getDecorView(), R.id.praise));
        final ListView list = (ListView) a.findViewById(R.id.list);
        waitUntil("hot comments", () -> ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter().getCount() > 0);
        // Position 1 is the first comment row after the header. It must contain the hot comment
        // seeded in the store.
        assertTrue(texts(list.getAdapter().getView(1, null, list)).contains("单曲循环中。"));

        // The fold control toggles: the first tap shows the full content and hides the two-line
        // description, and the second tap hides the content again.
        click(h.findViewById(R.id.fold));
        assertEquals(View.VISIBLE, h.findViewById(R.id.content_layout).getVisibility());
        assertEquals(View.GONE, h.findViewById(R.id.desc_twoline).getVisibility());
        assertEquals(r.desc, text(h, R.id.desc));
        click(h.findViewById(R.id.fold));
        assertEquals(View.GONE, h.findViewById(R.id.content_layout).getVisibility());

        click(a.findViewById(R.id.comments));
        // getNextStartedActivity takes one intent off the queue, so each tap below is checked
        // against its own intent.
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(CommentsActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("3", next.getStringExtra("resources_id"));
        assertEquals(r.title, next.getStringExtra("title"));
        click(tags.getChildAt(0));
        next = shadowOf(a).getNextStartedActivity();
        assertEquals(IdolInformationActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("1", next.getStringExtra("idolID"));
        click(a.findViewById(R.id.share));
        // Share opens a ContentShareDialog rather than starting an activity, so the test waits for
        // the dialog instead.
        waitUntil("share dialog", () -> ShadowDialog.getLatestDialog() instanceof ContentShareDialog);
    }

    @Test
    public void playAdvancesAndPauseStops() {
        Robolectric.buildActivity(HomeActivity.class).setup();
        MusicInformationActivity a = open("3");
        View h = header(a);
        assertEquals(R.drawable.play, icon(h, R.id.play));
        click(h.findViewById(R.id.play));
        // Three seconds of looper time must move both the current time and the progress bar away
        // from zero.
        play(3000);
        assertEquals(DataSource.toDataSource(src("3")), shadowOf(MusicService.mp).getDataSource());
        assertTrue(MusicService.mp.isPlaying());
        assertEquals(R.drawable.pause, icon(h, R.id.play));
        assertNotEquals("00:00", text(h, R.id.time_now));
        int progress = ((ProgressBar) h.findViewById(R.id.progress)).getProgress();
        assertTrue(progress > 0);

        click(h.findViewById(R.id.play));
        // The time is read straight after the pause tap. Three more seconds must leave it
        // unchanged, which shows that the progress updates stop along with the player.
        String at = text(h, R.id.time_now);
        play(3000);
        assertFalse(MusicService.mp.isPlaying());
        assertEquals(R.drawable.play, icon(h, R.id.play));
        assertEquals(at, text(h, R.id.time_now));
    }

    @Test
    public void praiseAndFavouriteFollowTheServer() {
        // Each test's user is new, so nothing is praised or favourited yet, and the star starts as
        // the outline icon.
        String mobile = TestSupport.loginNewUser("secret1");
        Store.User u = server.user(mobile);
        Store.Resource r = server.store.resource("4");
        MusicInformationActivity a = open("4");
        final View root = a.getWindow().getDecorView();
        final String before = String.valueOf(r.praise);
        assertEquals(before, text(root, R.id.praise));
        assertEquals(R.mipmap.ic_collection, icon(root, R.id.star));

        click(a.findViewById(R.id.praise));
        waitUntil("praised", () -> "点赞成功".equals(ShadowToast.getTextOfLatestToast()));
        // The count on screen rises by one, and the store records the praise for this user.
        assertEquals(String.valueOf(Integer.parseInt(before) + 1), text(root, R.id.praise));
        assertTrue(server.store.praised(u, r));
        click(a.findViewById(R.id.star));
        waitUntil("favourite", () -> "收藏成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(R.mipmap.ic_collection_solid, icon(root, R.id.star));
        assertTrue(server.store.favourite(u, r) != null);

        // A second screen for the same resource must load the praised and favourited state from
        // the server, not from the first screen.
        MusicInformationActivity again = open("4");
        View root2 = again.getWindow().getDecorView();
        assertEquals(String.valueOf(Integer.parseInt(before) + 1), text(root2, R.id.praise));
        assertEquals(R.mipmap.ic_collection_solid, icon(root2, R.id.star));
        click(again.findViewById(R.id.praise));
        waitUntil("unpraised", () -> "取消点赞".equals(ShadowToast.getTextOfLatestToast()));
        // Un-praising brings the count back to its starting value, and the store then holds no
        // praise or favourite for the user.
        assertEquals(before, text(root2, R.id.praise));
        click(again.findViewById(R.id.star));
        waitUntil("unfavourite", () -> "取消收藏成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(R.mipmap.ic_collection, icon(root2, R.id.star));
        assertFalse(server.store.praised(u, r));
        assertTrue(server.store.favourite(u, r) == null);
    }

    @Test
    public void commentPraiseUpdatesItsRowWithTheHeaderScrolledOff() {
        TestSupport.loginNewUser("secret1");
        List<Store.Comment> added = new ArrayList<>();
        // Twelve comments on resource 3, with praise counts from 30 down to 19. Together with the
        // header they make the adapter count greater than 10.
        for (int i = 0; i < 12; i++) {
            Store.Comment c = new Store.Comment();
            c.mid = String.valueOf(900 + i);
            c.rid = "3";
            c.nick = "听众";
            c.content = "第" + i + "条";
            c.praise = 30 - i;
            c.time = System.currentTimeMillis() / 1000;
            added.add(c);
        }
        server.store.comments.addAll(added);
        try {
            final MusicInformationActivity a = open("3");
            final ListView list = (ListView) a.findViewById(R.id.list);
            waitUntil("comments", () -> list.getAdapter().getCount() > 10);
            // Selecting position 1 scrolls the header off, so child 0 is now the first comment
            // row. The praised row must be found without the header on screen.
            list.setSelection(1);
            play(100);
            assertEquals(1, list.getFirstVisiblePosition());
            final CommentsResponse.DataBean.ListsBean first = (CommentsResponse.DataBean.ListsBean) list.getAdapter().getItem(1);
            final TextView praise = (TextView) list.getChildAt(0).findViewById(R.id.praise);
            // "30" ties child 0 to the comment with mid 900, the first one added.
            assertEquals("30", praise.getText().toString());
            click(praise);
            waitUntil("row praised", () -> praise.getText().toString().equals("31"));
            // Both the row's bean and the store's comment must show the praise, so the server was
            // called and the row was updated in place.
            assertEquals("1", first.getIsPraise());
            assertEquals(31, added.get(0).praise);
        } finally {
            // Removes the added comments even if an assertion fails, because the store is shared.
            server.store.comments.removeAll(added);
        }
    }

    @Test
    public void praiseWithoutLoginOpensTheLoginScreen() {
        final MusicInformationActivity a = open("4");
        click(a.findViewById(R.id.praise));
        // No user is logged in here. Each check takes one started intent off the queue, until one
        // of them is for LoginActivity.
        waitUntil("login screen", () -> {
            Intent next = shadowOf(a).getNextStartedActivity();
            return next != null && next.getComponent().getClassName().equals(LoginActivity.class.getName());
        });
    }

    @Test
    public void miniPlayerFollowsTheServicePlaylist() {
        final HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // A one-element array lets the anonymous connection hand the service back to the test.
        final MusicService[] service = new MusicService[1];
        RuntimeEnvironment.getApplication().bindService(new Intent(home, MusicService.class), new ServiceConnection() {
            public void onServiceConnected(ComponentName name, IBinder b) {
                service[0] = ((MusicService.MyBinder) b).getService();
            }

            public void onServiceDisconnected(ComponentName name) {
            }
        }, Context.BIND_AUTO_CREATE);
        waitUntil("service", () -> service[0] != null);
        // What the music list does: the tab's tracks become the playlist and a row starts one.
        List<ResourcesListResponse.DataBean> tracks = new ArrayList<>();
        // Builds the playlist the way the music list would, with tracks 3 and 4. Only the uuid,
        // the cover and the attachment URL are set.
        for (String id : new String[]{"3", "4"}) {
            ResourcesListResponse.DataBean b = new ResourcesListResponse.DataBean();
            b.setUuid(server.store.resource(id).uuid);
            b.setHead_img(server.baseUrl() + "img/r" + id + ".png?v=1");
            b.setAttachment_src(src(id));
            tracks.add(b);
        }
        final MusicService s = service[0];
        // The list and the index are set before start(), so start() knows which track to play.
        s.setMusicList(tracks);
        s.setMusicIndex(0);
        s.start();
        final View mini = home.findViewById(R.id.miniplayer);
        // The mini player counts as ready only when it is visible and its cover image has loaded.
        waitUntil("mini player", () -> mini.getVisibility() == View.VISIBLE
                && ((ImageView) home.findViewById(R.id.pic)).getDrawable() != null);

        click(mini);
        final Dialog d = ShadowDialog.getLatestDialog();
        assertTrue(d instanceof ConfirmDialog);
        waitUntil("track", () -> text(d.getWindow().getDecorView(), R.id.title).equals("星之回响"));
        View v = d.getWindow().getDecorView();
        assertEquals(server.store.resource("3").nick, text(v, R.id.nickname));
        // 0:24 and, after next, 0:30 come from the lengths registered in setUp. Waiting on the
        // time text shows that the dialog has switched tracks.
        assertEquals("0:24", text(v, R.id.time));
        assertEquals(R.drawable.img_pause, icon(v, R.id.play));

        click(v.findViewById(R.id.play));
        // Pausing takes effect at once, but resuming is checked only after 1000 ms of looper time.
        assertFalse(s.isPlaying());
        assertEquals(R.drawable.img_play, icon(v, R.id.play));
        click(v.findViewById(R.id.play));
        play(1000);
        assertTrue(s.isPlaying());

        click(v.findViewById(R.id.next));
        waitUntil("next track", () -> text(d.getWindow().getDecorView(), R.id.time).equals("0:30"));
        assertEquals(1, s.getMusicIndex());
        // After next, the service index is 1 and the player holds track 4's URL. Previous brings
        // the index back to 0.
        assertEquals(DataSource.toDataSource(src("4")), shadowOf(MusicService.mp).getDataSource());
        assertEquals("奔跑吧夏天", text(d.getWindow().getDecorView(), R.id.title));
        click(d.getWindow().getDecorView().findViewById(R.id.pre));
        waitUntil("previous track", () -> text(d.getWindow().getDecorView(), R.id.time).equals("0:24"));
        assertEquals(0, s.getMusicIndex());

        // btnRight stops playback, closes the dialog and hides the mini player, which the three
        // checks below confirm.
        click(d.getWindow().getDecorView().findViewById(R.id.btnRight));
        assertFalse(s.isPlaying());
        assertFalse(d.isShowing());
        assertEquals(View.GONE, mini.getVisibility());
    }
    @Test
    public void theInfoWaitsForALateServiceConnectionAndPlayWaitsForTheInfo() throws Exception {
        Robolectric.buildActivity(HomeActivity.class).setup();
        // The test binds first and keeps the binder, so it can deliver it to the screen later by
        // hand.
        final IBinder[] binder = new IBinder[1];
        ComponentName cn = new ComponentName(RuntimeEnvironment.getApplication(), MusicService.class);
        RuntimeEnvironment.getApplication().bindService(new Intent().setComponent(cn), new ServiceConnection() {
            public void onServiceConnected(ComponentName name, IBinder b) {
                binder[0] = b;
            }

            public void onServiceDisconnected(ComponentName name) {
            }
        }, Context.BIND_AUTO_CREATE);
        waitUntil("service", () -> binder[0] != null);
        // The screen's own binding has not connected yet.
        shadowOf(RuntimeEnvironment.getApplication()).declareComponentUnbindable(cn);
        Store.Resource r = server.store.resource("3");
        Intent intent = new Intent().putExtra("uuid", r.uuid).putExtra("resources_id", r.id);
        MusicInformationActivity a = Robolectric.buildActivity(MusicInformationActivity.class, intent).setup().get();
        final View h = header(a);
        click(h.findViewById(R.id.play));
        // Waits 500 ms of wall-clock time so that any replies can arrive. With no service, the
        // play tap must leave the play icon unchanged.
        final long end = System.currentTimeMillis() + 500;
        waitUntil("replies", () -> System.currentTimeMillis() > end);
        assertEquals(R.drawable.play, icon(h, R.id.play));

        // The screen's ServiceConnection is held in the private field "sc". Reflection lets the
        // test deliver the saved binder to it late.
        java.lang.reflect.Field sc = MusicInformationActivity.class.getDeclaredField("sc");
        sc.setAccessible(true);
        ((ServiceConnection) sc.get(a)).onServiceConnected(cn, binder[0]);
        // Once connected, the info loads, and only then does a play tap start track 3.
        waitUntil("music info", () -> text(h, R.id.time_all).length() > 0);
        click(h.findViewById(R.id.play));
        play(1000);
        assertEquals(DataSource.toDataSource(src("3")), shadowOf(MusicService.mp).getDataSource());
        assertTrue(MusicService.mp.isPlaying());
    }

    @Test
    public void aTrackWithoutALengthPlaysAndItsPollingEndsWithTheScreen() {
        Robolectric.buildActivity(HomeActivity.class).setup();
        Store.Resource r = server.store.resource("4");
        // The original length is restored in the finally block because the store is shared. setUp
        // had already registered the real length with the player, so the track can still play.
        String length = r.time;
        r.time = "0";
        try {
            Intent intent = new Intent().putExtra("uuid", r.uuid).putExtra("resources_id", r.id);
            ActivityController<MusicInformationActivity> c = Robolectric.buildActivity(MusicInformationActivity.class, intent).setup();
            final View h = header(c.get());
            waitUntil("music info", () -> text(h, R.id.time_all).length() > 0);
            click(h.findViewById(R.id.play));
            play(2000);
            assertTrue(MusicService.mp.isPlaying());
            assertNotEquals("00:00", text(h, R.id.time_now));

            // The screen is destroyed while the service keeps playing. The time on the
            // now-detached header must stop changing, which shows that its polling ended.
            c.pause().stop().destroy();
            String at = text(h, R.id.time_now);
            play(2000);
            assertTrue(MusicService.mp.isPlaying());
            assertEquals(at, text(h, R.id.time_now));
        } finally {
            r.time = length;
        }
    }
    @Test
    public void aServiceMadeAgainAfterOneEndedPlays() {
        // A first service is created and destroyed before a second one is made.
        Robolectric.buildService(MusicService.class).create().destroy();
        // mp is a static field, so the second service's player is the one stored in
        // MusicService.mp after the first service has ended.
        MusicService s = Robolectric.buildService(MusicService.class).create().get();
        s.setHandler(new android.os.Handler(Looper.getMainLooper()));
        // The player answers calls out of its states as a device's does.
        shadowOf(MusicService.mp).setInvalidStateBehavior(ShadowMediaPlayer.InvalidStateBehavior.EMULATE);
        List<ResourcesListResponse.DataBean> tracks = new ArrayList<>();
        ResourcesListResponse.DataBean b = new ResourcesListResponse.DataBean();
        b.setUuid(server.store.resource("3").uuid);
        b.setAttachment_src(src("3"));
        tracks.add(b);
        s.setMusicList(tracks);
        s.setMusicIndex(0);
        // With invalid-state emulation on, start() must still leave the service playing the given
        // track, and its uuid must report that track.
        s.start();
        play(1000);
        assertTrue(s.isPlaying());
        assertEquals(b.getUuid(), s.getUuid());
    }
}
