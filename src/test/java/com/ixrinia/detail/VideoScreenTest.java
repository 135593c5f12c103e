/*
 * Exercises the video detail screen for resource "5": starting and pausing playback and its
 * progress display, the network checks made before playing, seeking, full screen and its undo by
 * Back, and pausing a playing MusicService from the page. Each test calls open() first, which
 * builds the activity and then plays the media engine's part through the VideoView shadow.
 * tearDown relies on that, because it takes down the controller that open() assigned. setUp logs
 * in a new user on the shared stub server before any screen is built.
 */
package com.ixrinia.detail;

import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.VideoView;

import com.ixrinia.R;
import com.ixrinia.TestSupport;
import com.ixrinia.activity.VideoInformationActivity;
import com.ixrinia.model.ResourcesListResponse;
import com.ixrinia.service.MusicService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowVideoView;
import org.robolectric.shadows.util.DataSource;

import java.util.Collections;
import java.util.concurrent.TimeUnit;

import static com.ixrinia.TestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class VideoScreenTest {

    /**
     * Set only by open(), and tearDown assumes every test has called it.
     */
    private ActivityController<VideoInformationActivity> ctl;
    private VideoInformationActivity a;
    private VideoView video;

    @Before
    public void setUp() {
        TestSupport.server();
        TestSupport.loginNewUser("secret1");
    }

    @After
    public void tearDown() {
        ctl.pause().stop().destroy();
    }

    private void open() {
        ctl = Robolectric.buildActivity(VideoInformationActivity.class, DetailPages.extras("5")).setup();
        a = ctl.get();
        video = (VideoView) a.findViewById(R.id.video);
        // The media engine's part: the shadow learns the film's length and reports it prepared.
        shadowOf(video).setDuration(10000);
        shadowOf(video).getOnPreparedListener().onPrepared(null);
    }

    /** Wi-Fi, mobile data, or offline (null). */
    private static void network(Integer type) {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null type leaves no active network, which the screen treats as offline; any other
        // value reports a connected network of that ConnectivityManager type.
        shadowOf(cm).setActiveNetworkInfo(type == null ? null
                : ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, type, 0, true, NetworkInfo.State.CONNECTED));
    }

    private String text(int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void thumbnailThenPlayOnWifiAdvancesAndPauses() {
        open();
        final ImageView thumbnail = (ImageView) a.findViewById(R.id.thumbnail);
        waitUntil("thumbnail", () -> thumbnail.getDrawable() != null);
        // The video URI must be exactly the src_url extra the screen was opened with.
        assertEquals(DetailPages.extras("5").getStringExtra("src_url"), shadowOf(video).getVideoURIString());
        // With the 10000 ms duration set in open(), the total reads as minutes and seconds, here
        // 00:10.
        assertEquals("00:10", text(R.id.timeAll));

        // Wi-Fi is set before tapping play because what the tap does depends on the network type,
        // as the next test shows.
        network(ConnectivityManager.TYPE_WIFI);
        TestSupport.click(a.findViewById(R.id.play));
        assertTrue(video.isPlaying());
        assertEquals(View.GONE, thumbnail.getVisibility());
        video.seekTo(3000);
        // Advancing the main looper one second lets the screen's periodic update run: 3000 ms of
        // 10000 gives 00:03 and progress 30, which fits a 0 to 100 bar.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals("00:03", text(R.id.timeNow));
        assertEquals(30, ((SeekBar) a.findViewById(R.id.progress)).getProgress());

        // A second tap on the same button pauses the video rather than restarting it.
        TestSupport.click(a.findViewById(R.id.play));
        assertFalse(video.isPlaying());
        assertEquals(ShadowVideoView.PAUSE, shadowOf(video).getCurrentVideoState());
    }

    @Test
    public void offlineToastsAndMobileDataAsksFirst() {
        open();
        network(null);
        // Offline, the tap only shows the network toast and playback stays stopped.
        TestSupport.click(a.findViewById(R.id.play));
        assertTrue(ShadowToast.getTextOfLatestToast().contains("网络好像不给力"));
        assertFalse(video.isPlaying());

        network(ConnectivityManager.TYPE_MOBILE);
        TestSupport.click(a.findViewById(R.id.play));
        // On mobile data the tap raises a dialog mentioning WLAN instead of playing, and only its
        // positive button starts the video.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(shadowOf(dialog).getMessage().toString().contains("WLAN"));
        assertFalse(video.isPlaying());
        TestSupport.click(dialog.getButton(AlertDialog.BUTTON_POSITIVE));
        assertTrue(video.isPlaying());
    }

    @Test
    public void seekingThenFullScreenAndBack() {
        open();
        network(ConnectivityManager.TYPE_WIFI);
        TestSupport.click(a.findViewById(R.id.play));
        SeekBar bar = (SeekBar) a.findViewById(R.id.progress);
        // The listener is driven by hand to mimic a drag. Start tracking pauses and shows the
        // loading layout, and stop tracking seeks and resumes.
        SeekBar.OnSeekBarChangeListener l = shadowOf(bar).getOnSeekBarChangeListener();
        l.onStartTrackingTouch(bar);
        assertFalse(video.isPlaying());
        assertEquals(View.VISIBLE, a.findViewById(R.id.loading_layout).getVisibility());
        // Progress 60 maps to 6000 ms of the 10000 ms film, which matches the 00:06 read below.
        bar.setProgress(60);
        l.onStopTrackingTouch(bar);
        assertEquals(6000, video.getCurrentPosition());
        assertTrue(video.isPlaying());
        assertEquals(View.GONE, a.findViewById(R.id.loading_layout).getVisibility());
        assertEquals("00:06", text(R.id.timeNow));

        TestSupport.click(a.findViewById(R.id.full_screen));
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, a.getRequestedOrientation());
        assertEquals(View.GONE, a.findViewById(R.id.titlebar).getVisibility());
        // Requesting landscape is not followed by a configuration change here, so the test
        // delivers one itself; only then is the video layout expected at full height.
        Configuration land = new Configuration(a.getResources().getConfiguration());
        land.orientation = Configuration.ORIENTATION_LANDSCAPE;
        ctl.configurationChange(land);
        assertEquals(ViewGroup.LayoutParams.MATCH_PARENT, a.findViewById(R.id.layout_video).getLayoutParams().height);

        // In full screen, Back is consumed: it returns to portrait, shows the title bar again and
        // leaves the activity running.
        assertTrue(a.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, a.getRequestedOrientation());
        assertEquals(View.VISIBLE, a.findViewById(R.id.titlebar).getVisibility());
        assertFalse(a.isFinishing());
    }

    @Test
    public void playCommandOfThePagePausesMusic() {
        // The song URL is registered with ShadowMediaPlayer before the service prepares it, so the
        // shadow has media info for it, with a 24000 ms length.
        String song = DetailPages.server().baseUrl() + "media/U1003.wav?v=1";
        ShadowMediaPlayer.MediaInfo info = new ShadowMediaPlayer.MediaInfo();
        info.duration = 24000;
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(song), info);
        // The service is created directly rather than bound, then given a handler, a one-track
        // list and index 0 before start().
        MusicService music = Robolectric.buildService(MusicService.class).create().get();
        music.setHandler(new Handler());
        ResourcesListResponse.DataBean track = new ResourcesListResponse.DataBean();
        track.setAttachment_src(song);
        track.setUuid("U1003");
        music.setMusicList(Collections.singletonList(track));
        music.setMusicIndex(0);
        music.start();
        waitUntil("music playing", music::isPlaying);
        // Registers the running service's binder, so the page's bindService to MusicService
        // connects to this same instance.
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
                new ComponentName(RuntimeEnvironment.getApplication(), MusicService.class), music.binder);

        open();
        // Running queued main-looper work lets the bind callback arrive before the page's play
        // link is followed.
        ShadowLooper.idleMainLooper();
        // Following the page's play link for resource 5 must pause the music service.
        DetailPages.follow(a, DetailPages.link("5", "play"));
        assertFalse(music.isPlaying());
    }
}
