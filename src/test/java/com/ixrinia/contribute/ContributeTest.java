/*
 * Robolectric tests of the contribution flow against the stub server. They cover choosing a type,
 * filling the form with its field checks, tags and an idol, and uploading a cover and grid images.
 * They also cover uploading a video in chunks through FileUploaderManager, submitting, expired
 * sessions, and the list of the user's own contributions. Pictures and videos are fed in by
 * answering the GET_CONTENT intent the form starts, using a file written to the cache directory.
 * Results are checked in the shared stub Store, with each read holding the store's monitor. Video
 * progress is also watched through the files under the external chunks directory, which are
 * removed as chunks go up.
 */
package com.ixrinia.contribute;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.util.Base64;
import android.view.View;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.ixrinia.R;
import com.ixrinia.TestSupport;
import com.ixrinia.activity.ContributeFirstActivity;
import com.ixrinia.activity.ContributeSecondActivity;
import com.ixrinia.activity.ContributeThirdActivity;
import com.ixrinia.activity.ContributionActivity;
import com.ixrinia.activity.HomeActivity;
import com.ixrinia.activity.IdolListActivity;
import com.ixrinia.activity.LoginActivity;
import com.ixrinia.activity.MyContributionActivity;
import com.ixrinia.fileuploader.FileUploaderManager;
import com.ixrinia.stubserver.Store;
import com.ixrinia.stubserver.StubServer;
import com.ixrinia.view.flowtablayout.FlowTagLayout;

import net.gotev.uploadservice.UploadServiceBroadcastReceiver;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;
import java.util.Random;

import static com.ixrinia.TestSupport.click;
import static com.ixrinia.TestSupport.waitUntil;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ContributeTest {

    /**
     * Fixed image bytes written to every picture file the tests pick.
     */
    private static final byte[] PNG = Base64.decode("iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mNk+M9QDwADhgGAWjR9awAAAABJRU5ErkJggg==", 0);
    private StubServer server;
    private Store store;

    @Before
    public void setUp() {
        server = TestSupport.server();
        store = server.store;
    }

    private static <T extends Activity> T build(Class<T> c, Intent intent) {
        return Robolectric.buildActivity(c, intent).setup().get();
    }

    /** The oldest started intent for this screen or action (earlier ones are dropped). */
    private static Intent started(Activity a, String what) {
        // Intents that match neither way are consumed and lost, so callers must ask for starts in
        // the order they happened.
        for (Intent i = shadowOf(a).getNextStartedActivity(); i != null; i = shadowOf(a).getNextStartedActivity()) {
            if (what.equals(i.getAction()) || i.getComponent() != null && what.equals(i.getComponent().getClassName())) {
                return i;
            }
        }
        // fail throws, so the null return is never reached.
        fail("not started: " + what);
        return null;
    }

    private static File file(Activity a, String name, byte[] data) throws Exception {
        File f = new File(a.getCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(f)) {
            out.write(data);
        }
        return f;
    }

    /** Video bytes that split into three chunks. */
    private static byte[] video(int seed) {
        // 2 * 1024 * 1024 + 300000 = 2,397,152 bytes, filled from a seeded Random, so each seed
        // gives the same content to compare with what the server joins.
        byte[] data = new byte[2 * 1024 * 1024 + 300000];
        new Random(seed).nextBytes(data);
        return data;
    }

    /** Taps v, chooses dialog item, and returns file from the picker that opens. */
    private static void pick(Activity a, View v, int item, File file) {
        if (v instanceof GridView) {
            GridView g = (GridView) v;
            // The last grid cell is the add cell, so clicking it opens the same chooser dialog as
            // the other views.
            g.performItemClick(null, g.getAdapter().getCount() - 1, 0);
        } else {
            click(v);
        }
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(item);
        // The chooser started a GET_CONTENT pick; it is answered with a file URI, as if the user
        // chose that file.
        shadowOf(a).receiveResult(started(a, Intent.ACTION_GET_CONTENT), Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
    }

    private static void submitRefused(Activity a, String message) {
        click(a.findViewById(R.id.upload));
        assertEquals(message, ShadowToast.getTextOfLatestToast());
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private void cover(Activity a) throws Exception {
        final ImageView pic = a.findViewById(R.id.addPic);
        pick(a, pic, 1, file(a, "cover.png", PNG));
        // Right after the pick the cover shows the uploading placeholder; the wait ends when any
        // other drawable, or none, replaces it.
        assertEquals(R.drawable.uploading_16_9, shadowOf(pic.getDrawable()).getCreatedFromResId());
        waitUntil("cover", () -> pic.getDrawable() == null || shadowOf(pic.getDrawable()).getCreatedFromResId() != R.drawable.uploading_16_9);
    }

    private void image(Activity a, String name, boolean wait) throws Exception {
        final GridView grid = a.findViewById(R.id.imgList);
        pick(a, grid, 1, file(a, name, PNG));
        // The new image sits just before the add cell; its item stays an empty string until its
        // upload completes.
        final int at = grid.getAdapter().getCount() - 2;
        if (wait) waitUntil("image " + name, () -> !"".equals(grid.getAdapter().getItem(at)));
    }

    private Store.Resource contribution(String uid) {
        // Upload threads also write the store, so every read here holds its lock.
        synchronized (store) {
            for (Store.Resource c : store.contributions) if (c.uid.equals(uid)) return c;
        }
        return null;
    }

    private String uploadId(String uid) {
        synchronized (store) {
            // chunkUploads maps each upload id to its owner's uid; this returns the first id for
            // uid, or null before the screen has requested one.
            for (String id : store.chunkUploads.keySet()) if (store.chunkUploads.get(id).equals(uid)) return id;
        }
        return null;
    }

    /** The video the server joined from the chunks of uid's upload id. */
    private Store.Upload joined(String uid) {
        synchronized (store) {
            // uploadId takes the same lock again; Java monitors are reentrant, so this does not
            // block.
            for (Store.Upload u : store.uploads.values()) if (u.name.equals(uploadId(uid) + ".mp4")) return u;
        }
        return null;
    }

    @Test
    public void cosContributionFromTypeListToDone() throws Exception {
        ContributionActivity hub = build(ContributionActivity.class, null);
        click(hub.findViewById(R.id.contribute));
        assertEquals("未登录账号，请登录", ShadowToast.getTextOfLatestToast());
        // Not logged in: the tap toasts and opens the login screen.
        started(hub, LoginActivity.class.getName());

        final String uid = server.user(TestSupport.loginNewUser("secret1")).uid;
        click(hub.findViewById(R.id.contribute));
        ContributeFirstActivity first = build(ContributeFirstActivity.class, started(hub, ContributeFirstActivity.class.getName()));
        final ListView types = first.findViewById(R.id.list);
        // Five contribution types come from the server; item 0 is COS, with type id 10.
        waitUntil("types", () -> types.getAdapter().getCount() == 5);
        assertEquals("COS投稿", types.getAdapter().getItem(0));
        shadowOf(types).performItemClick(0);
        Intent form = started(first, ContributeSecondActivity.class.getName());
        assertEquals("10", form.getStringExtra("typeID"));
        ContributeSecondActivity a = build(ContributeSecondActivity.class, form);
        assertEquals("COS投稿", text(a, R.id.title));

        char[] longText = new char[41];
        Arrays.fill(longText, '字');
        EditText title = a.findViewById(R.id.mainTitle), sub = a.findViewById(R.id.sub_title), desc = a.findViewById(R.id.desc);
        // Field checks run on focus loss, so the listener is called directly with hasFocus false.
        title.getOnFocusChangeListener().onFocusChange(title, false);
        assertEquals("标题文字长度需在1-40个字之间", ShadowToast.getTextOfLatestToast());
        sub.setText(new String(longText));
        sub.getOnFocusChangeListener().onFocusChange(sub, false);
        assertEquals("副标题文字长度需在1-40个字之间", ShadowToast.getTextOfLatestToast());
        desc.setText(new String(new char[2001]).replace('\0', 'x'));
        desc.getOnFocusChangeListener().onFocusChange(desc, false);
        assertEquals("文字长度不可超过2000字", ShadowToast.getTextOfLatestToast());
        desc.setText("夏日主题外景");
        // 2000 minus the 6 characters of 夏日主题外景 leaves 1994.
        assertEquals("还可以输入1994字符", text(a, R.id.tip));

        FlowTagLayout tags = a.findViewById(R.id.flow_layout);
        for (String t : new String[]{"a b#中", "同人", "cos"}) {
            // The last tag cell opens the add dialog.
            click(tags.getChildAt(tags.getChildCount() - 1));
            AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
            ((EditText) d.findViewById(R.id.editText)).setText(t);
            click(d.getButton(AlertDialog.BUTTON_POSITIVE));
        }
        // With three tags, child 3 is the add cell again, and a fourth tag is refused.
        click(tags.getChildAt(3));
        assertEquals("标签最多添加三个", ShadowToast.getTextOfLatestToast());

        click(a.findViewById(R.id.layout_idol));
        Intent pickIdol = started(a, IdolListActivity.class.getName());
        IdolListActivity idols = build(IdolListActivity.class, pickIdol);
        final ListView idolList = idols.findViewById(R.id.list);
        waitUntil("idols", () -> idolList.getAdapter().getCount() == 4);
        assertEquals(Arrays.asList(store.idols.get(1).name), TestSupport.texts(idolList.getAdapter().getView(1, null, idolList)));
        shadowOf(idolList).performItemClick(1);
        assertTrue(idols.isFinishing());
        // The idol screen's result intent is handed back to the form as an activity result.
        shadowOf(a).receiveResult(pickIdol, Activity.RESULT_OK, shadowOf(idols).getResultIntent());
        assertEquals(store.idols.get(1).name, text(a, R.id.idol_name));

        // Each refusal below is lifted in turn: no pictures, too few, one still uploading, no
        // title, then a title that is too long.
        submitRefused(a, "上传图片不能为空");
        cover(a);
        image(a, "one.png", true);
        image(a, "two.png", true);
        submitRefused(a, "上传图片不能少于3张");
        image(a, "three.png", true);
        // Not waited for, so the submit sees an upload still running.
        image(a, "four.png", false);
        submitRefused(a, "图片还未上传完");
        waitUntil("four", () -> !"".equals(((GridView) a.findViewById(R.id.imgList)).getAdapter().getItem(3)));
        submitRefused(a, "未上传标题");
        // 41 characters are accepted while typing but refused at submit.
        title.setText(new String(longText));
        submitRefused(a, "标题的长度不能大于40");
        title.setText("夏日祭");
        sub.setText("外景返图");
        // Marks the work as original; it is stored as attr 1.
        click(a.findViewById(R.id.original));

        click(a.findViewById(R.id.upload));
        waitUntil("stored", () -> contribution(uid) != null);
        Store.Resource c = contribution(uid);
        assertEquals(Arrays.asList("10", "1", "夏日祭", "外景返图", "夏日主题外景", "auditing"), Arrays.asList(c.type, c.attr, c.title, c.sub, c.desc, c.audit));
        // Tags are stored newest first, and "a b#中" is kept as "ab中", with the space and #
        // removed.
        assertEquals(Arrays.asList("cos", "同人", "ab中"), c.tags);
        assertEquals(Arrays.asList(store.idols.get(1).id), c.idols);
        // Four grid images; the cover is stored separately as head.
        assertEquals(4, c.attachments.size());
        assertTrue(c.head.contains("cover.png"));
        // The done screen starts asynchronously, so the wait polls for it.
        waitUntil("done", () -> shadowOf(a).peekNextStartedActivity() != null);
        ContributeThirdActivity done = build(ContributeThirdActivity.class, started(a, ContributeThirdActivity.class.getName()));
        click(done.findViewById(R.id.sure));
        started(done, HomeActivity.class.getName());
    }

    @Test
    public void informationFormRefusalsAndExpiredLogin() throws Exception {
        TestSupport.loginNewUser("secret1");
        ContributeSecondActivity a = build(ContributeSecondActivity.class, new Intent().putExtra("typeID", "14"));
        assertEquals("资讯投稿", text(a, R.id.title));
        assertEquals(View.VISIBLE, a.findViewById(R.id.content_img).getVisibility());
        submitRefused(a, "未上传封面");
        cover(a);
        submitRefused(a, "未上传标题");
        ((EditText) a.findViewById(R.id.mainTitle)).setText("新番速报");
        // 视频不能为空 is the refusal on this form until a grid image is uploaded.
        submitRefused(a, "视频不能为空");
        image(a, "news.png", true);
        submitRefused(a, "正文不能为空");
        ((EditText) a.findViewById(R.id.desc)).setText("十月新番一览");
        // Sessions expire just before the final submit, which then toasts and opens login.
        server.expireSessions();
        click(a.findViewById(R.id.upload));
        waitUntil("relogin", () -> "未登录账号，请登录".equals(ShadowToast.getTextOfLatestToast()));
        started(a, LoginActivity.class.getName());
    }

    @Test
    public void videoUploadsInChunksAndSubmitsItsAddress() throws Exception {
        final String uid = server.user(TestSupport.loginNewUser("secret1")).uid;
        ContributeSecondActivity a = build(ContributeSecondActivity.class, new Intent().putExtra("typeID", "13"));
        assertEquals("视频投稿", text(a, R.id.title));
        // Opening the video form asks the server for an upload id before any file is chosen.
        waitUntil("upload id", () -> uploadId(uid) != null);
        cover(a);
        ((EditText) a.findViewById(R.id.mainTitle)).setText("舞蹈翻跳");
        byte[] data = video(7);
        pick(a, a.findViewById(R.id.layout_video), 0, file(a, "dance.mp4", data));
        final View bar = a.findViewById(R.id.progress), remark = a.findViewById(R.id.remark);
        assertEquals(View.VISIBLE, bar.getVisibility());
        // Submitting is refused while chunks are still going up.
        submitRefused(a, "视频上传中，请稍候...");
        final int[] seen = {0};
        // Progress is sampled while polling, because the bar hides again when the upload ends.
        waitUntil("video uploaded", () -> {
            seen[0] = Math.max(seen[0], ((android.widget.ProgressBar) bar).getProgress());
            return remark.getVisibility() == View.GONE;
        });
        assertTrue(seen[0] > 0);
        assertEquals(View.GONE, bar.getVisibility());
        Store.Upload joined = joined(uid);
        // The server joined the chunks back into the exact original bytes, and the local chunk
        // directory for the file is gone.
        assertArrayEquals(data, joined.data);
        assertFalse(new File(a.getExternalFilesDir("chunks"), "dance.mp4").exists());

        click(a.findViewById(R.id.upload));
        waitUntil("stored", () -> contribution(uid) != null);
        // The submitted attachment is the joined video's address.
        assertEquals(Arrays.asList(joined.src), contribution(uid).attachments);
    }

    @Test
    public void videoUploadFailsWhenTheSessionEndsAndARetryUploadsItWhole() throws Exception {
        final Store.User user = server.user(TestSupport.loginNewUser("secret1"));
        final String uid = user.uid, sign = com.ixrinia.util.UserUtils.getAuthsign();
        ContributeSecondActivity a = build(ContributeSecondActivity.class, new Intent().putExtra("typeID", "13"));
        waitUntil("upload id", () -> uploadId(uid) != null);
        // The upload id exists, but the session ends before any chunk is sent.
        server.expireSessions();
        byte[] data = video(9);
        File video = file(a, "late.mp4", data);
        pick(a, a.findViewById(R.id.layout_video), 0, video);
        waitUntil("failed", () -> "上传失败,换个网络稍后重试".equals(ShadowToast.getTextOfLatestToast()));
        synchronized (store) {
            // Restores the same session on the server side only; the app still holds its authsign.
            store.sessions.put(sign, user);
        }
        // Picking the same file again must upload all of it, since the joined data must equal the
        // full file.
        pick(a, a.findViewById(R.id.layout_video), 0, video);
        final View remark = a.findViewById(R.id.remark);
        waitUntil("video uploaded", () -> remark.getVisibility() == View.GONE && joined(uid) != null);
        assertArrayEquals(data, joined(uid).data);
    }

    private boolean uploaded(String uid, String name) {
        synchronized (store) {
            for (Store.Upload u : store.uploads.values()) if (u.uid.equals(uid) && u.name.equals(name)) return true;
        }
        return false;
    }

    /** The user logs in again after an expired session (the screen logged out and opened the login). */
    private void loggedInAgain(Store.User user, String sign) {
        synchronized (store) {
            store.sessions.put(sign, user);
        }
        // Both sides are needed: the session on the server and the authsign saved on the device,
        // which the screen dropped.
        com.ixrinia.util.UserUtils.saveAuthsign(sign);
    }

    @Test
    public void gridTagsAndIdolHoldThroughAFailedOrDeletedUploadAndASecondSubmit() throws Exception {
        final Store.User user = server.user(TestSupport.loginNewUser("secret1"));
        // The user and authsign are kept so the test can log back in later.
        final String uid = user.uid, sign = com.ixrinia.util.UserUtils.getAuthsign();
        ContributeSecondActivity a = build(ContributeSecondActivity.class, new Intent().putExtra("typeID", "10"));
        final GridView grid = a.findViewById(R.id.imgList);
        FlowTagLayout tags = a.findViewById(R.id.flow_layout);
        click(tags.getChildAt(tags.getChildCount() - 1));
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) d.findViewById(R.id.editText)).setText("同人");
        click(d.getButton(AlertDialog.BUTTON_POSITIVE));
        // Two idol picks; the second replaces the first.
        for (int i = 1; i <= 2; i++) {
            click(a.findViewById(R.id.layout_idol));
            shadowOf(a).receiveResult(started(a, IdolListActivity.class.getName()), Activity.RESULT_OK,
                    new Intent().putExtra("idol_name", store.idols.get(i).name).putExtra("idol", store.idols.get(i).id));
        }
        assertEquals(store.idols.get(2).name, text(a, R.id.idol_name));

        image(a, "one.png", true);
        // With the session expired, the next grid image and cover uploads fail.
        server.expireSessions();
        pick(a, grid, 1, file(a, "lost.png", PNG));
        final ImageView pic = a.findViewById(R.id.addPic);
        pick(a, pic, 1, file(a, "lostcover.png", PNG));
        // Failed uploads leave the grid at one image plus the add cell, and reset the cover to its
        // empty background.
        waitUntil("failed uploads no longer shown as uploading", () -> grid.getAdapter().getCount() == 2
                && shadowOf(pic.getDrawable()).getCreatedFromResId() == R.drawable.upload_bg);
        loggedInAgain(user, sign);
        pick(a, grid, 1, file(a, "two.png", PNG));
        // Cell 1 is two.png; item 0 of its dialog removes it, yet its upload still reaches the
        // server.
        grid.performItemClick(null, 1, 1);
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        waitUntil("two sent", () -> uploaded(uid, "two.png"));
        image(a, "three.png", true);
        image(a, "four.png", true);
        java.util.List<String> shown = new java.util.ArrayList<>();
        for (int i = 0; i < grid.getAdapter().getCount(); i++) shown.add(new File((String) grid.getAdapter().getItem(i)).getName());
        // Grid items are file paths, with addImg as the last cell; the removed image and the
        // failed one are gone.
        assertEquals(Arrays.asList("one.png", "three.png", "four.png", "addImg"), shown);

        ((EditText) a.findViewById(R.id.mainTitle)).setText("夏日祭");
        server.expireSessions();
        ShadowToast.reset();
        // A submit on an expired session is refused with the login toast; the form keeps its state
        // for the second try.
        click(a.findViewById(R.id.upload));
        waitUntil("relogin", () -> "未登录账号，请登录".equals(ShadowToast.getTextOfLatestToast()));
        loggedInAgain(user, sign);
        click(a.findViewById(R.id.upload));
        waitUntil("stored", () -> contribution(uid) != null);
        Store.Resource c = contribution(uid);
        assertEquals(Arrays.asList("同人"), c.tags);
        assertEquals(Arrays.asList(store.idols.get(2).id), c.idols);
        // Only the three shown images are attached, in grid order; the tag and the second idol
        // survived the failures.
        assertEquals(3, c.attachments.size());
        assertTrue(c.attachments.get(0).contains("one.png") && c.attachments.get(1).contains("three.png") && c.attachments.get(2).contains("four.png"));
    }

    @Test
    public void aCameraShotOutlivesRecreation() throws Exception {
        final String uid = server.user(TestSupport.loginNewUser("secret1")).uid;
        org.robolectric.android.controller.ActivityController<ContributeSecondActivity> c =
                Robolectric.buildActivity(ContributeSecondActivity.class, new Intent().putExtra("typeID", "10")).setup();
        // The camera was opened for this file (under this host the camera intent itself cannot start).
        java.lang.reflect.Field path = ContributeSecondActivity.class.getDeclaredField("tempPhotoPath");
        path.setAccessible(true);
        path.set(c.get(), file(c.get(), "shot.jpg", PNG).getPath());
        // Recreation builds a new activity instance, and the result below carries no data, so the
        // upload can only use the path kept across it.
        ContributeSecondActivity a = c.recreate().get();
        shadowOf(a).callOnActivityResult(ContributeSecondActivity.REQUEST_PHOTO_1, Activity.RESULT_OK, new Intent());
        waitUntil("photo uploaded", () -> uploaded(uid, "shot.jpg"));
    }

    @Test
    public void aReplacedOrDeletedVideoIsNotSubmitted() throws Exception {
        final String uid = server.user(TestSupport.loginNewUser("secret1")).uid;
        ContributeSecondActivity a = build(ContributeSecondActivity.class, new Intent().putExtra("typeID", "13"));
        waitUntil("upload id", () -> uploadId(uid) != null);
        cover(a);
        ((EditText) a.findViewById(R.id.mainTitle)).setText("舞蹈翻跳");
        pick(a, a.findViewById(R.id.layout_video), 0, file(a, "first.mp4", video(3)));
        // The second pick replaces the first while the first one's chunks may still be going up.
        pick(a, a.findViewById(R.id.layout_video), 0, file(a, "second.mp4", video(4)));
        final View remark = a.findViewById(R.id.remark);
        final File chunks = a.getExternalFilesDir("chunks");
        waitUntil("uploads ended", () -> remark.getVisibility() == View.GONE
                && !new File(chunks, "first.mp4").exists() && !new File(chunks, "second.mp4").exists());
        click(a.findViewById(R.id.upload));
        waitUntil("stored", () -> contribution(uid) != null);
        // One attachment: the replaced video is not submitted.
        assertEquals(1, contribution(uid).attachments.size());

        pick(a, a.findViewById(R.id.layout_video), 0, file(a, "third.mp4", video(6)));
        final File third = new File(chunks, "third.mp4");
        // Polls real time until chunk 00000 is gone but 00002 remains, so at least the first chunk
        // was sent and the last was not.
        for (long end = System.currentTimeMillis() + 15000; System.currentTimeMillis() < end
                && !(new File(third, "00002").exists() && !new File(third, "00000").exists()); ) {
            Thread.sleep(1);
        }
        // deleted once its first chunk is up, before the screen hears of it
        a.findViewById(R.id.layout_video).performClick();
        // Item 1 of the video dialog deletes the video.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        for (long end = System.currentTimeMillis() + 5000; System.currentTimeMillis() < end; Thread.sleep(20)) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50));
        }
        // Cancelling the deleted upload must not show up as a failure toast.
        assertFalse("上传失败,换个网络稍后重试".equals(ShadowToast.getTextOfLatestToast()));
        click(a.findViewById(R.id.upload));
        // Sleeps and idles so that any reply to the submit would already have been handled before
        // counting.
        Thread.sleep(500);
        shadowOf(Looper.getMainLooper()).idle();
        synchronized (store) {
            int n = 0;
            for (Store.Resource c : store.contributions) if (c.uid.equals(uid)) n++;
            // Still one contribution: the submit after the delete added none.
            assertEquals(1, n);
        }
    }

    @Test
    public void aVideoPickedWithoutAnUploadIdFailsPlainly() throws Exception {
        final Store.User user = server.user(TestSupport.loginNewUser("secret1"));
        final String sign = com.ixrinia.util.UserUtils.getAuthsign();
        server.expireSessions();
        ContributeSecondActivity a = build(ContributeSecondActivity.class, new Intent().putExtra("typeID", "13"));
        // The upload id request failed on the expired session, so the form has no upload id.
        waitUntil("relogin", () -> "未登录账号，请登录".equals(ShadowToast.getTextOfLatestToast()));
        loggedInAgain(user, sign);
        pick(a, a.findViewById(R.id.layout_video), 0, file(a, "early.mp4", video(8)));
        waitUntil("failed", () -> "上传失败,换个网络稍后重试".equals(ShadowToast.getTextOfLatestToast()));
        // The failure hides both the remark and the progress bar.
        assertEquals(View.GONE, a.findViewById(R.id.remark).getVisibility());
        assertEquals(View.GONE, a.findViewById(R.id.progress).getVisibility());
    }

    @Test
    public void aChunkRefusedOnceIsSentAgain() throws Exception {
        final String uid = server.user(TestSupport.loginNewUser("secret1")).uid;
        ContributeSecondActivity a = build(ContributeSecondActivity.class, new Intent().putExtra("typeID", "13"));
        waitUntil("upload id", () -> uploadId(uid) != null);
        synchronized (store) {
            // The store refuses the next chunk once.
            store.failChunkOnce = 1;
        }
        byte[] data = video(2);
        pick(a, a.findViewById(R.id.layout_video), 0, file(a, "retry.mp4", data));
        View remark = a.findViewById(R.id.remark);
        // the retry waits a second on the main looper's clock
        for (long end = System.currentTimeMillis() + 15000; remark.getVisibility() != View.GONE && System.currentTimeMillis() < end; Thread.sleep(5)) {
            // Each round moves the looper clock on 50 ms so the one-second retry delay can pass;
            // the real sleep lets the upload thread run.
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50));
        }
        assertArrayEquals(data, joined(uid).data);
    }

    @Test
    public void aPausedVideoUploadHoldsAndResumesWithTheWholeChunkCount() throws Exception {
        final String uid = server.user(TestSupport.loginNewUser("secret1")).uid;
        ContributeSecondActivity a = build(ContributeSecondActivity.class, new Intent().putExtra("typeID", "13"));
        waitUntil("upload id", () -> uploadId(uid) != null);
        byte[] data = video(5);
        File video = file(a, "held.mp4", data);
        // The manager is driven directly, with type 0 and the upload id the form fetched.
        final FileUploaderManager m = new FileUploaderManager(video, 0, uploadId(uid));
        // Holds the outcome: null while running, "failed" on failure, or the joined address on
        // success.
        final String[] result = {null};
        m.setUploadListener(new FileUploaderManager.UploadListener() {
            public void onProgress(int type, String path, int percent, double rate) {
            }

            public void onFaile(int type, String path, int error) {
                result[0] = "failed";
            }

            public void onSuccess(int type, String path, String src) {
                result[0] = src;
            }
        });
        // registered before the manager's receiver, so it hears the first chunk's end just before the second chunk starts
        final int[] completed = {0};
        UploadServiceBroadcastReceiver counter = new UploadServiceBroadcastReceiver() {
            public void onCompleted(String uploadId, int code, byte[] body) {
                completed[0]++;
            }
        };
        counter.register(a);
        m.startListen(a);
        m.start();
        // Main-looper tasks run one at a time, so the loop stops right after the first chunk's
        // completion reaches the counter.
        for (long end = System.currentTimeMillis() + 15000; completed[0] == 0 && System.currentTimeMillis() < end; ) {
            if (shadowOf(Looper.getMainLooper()).isIdle()) Thread.sleep(1);
            else shadowOf(Looper.getMainLooper()).runOneTask();
        }
        // the second chunk goes up while the main thread waits; its end is then queued when the user pauses
        File left = new File(m.mRootDir, video.getName());
        // Waits until the chunk directory holds one file; the assert below fails if the wait timed
        // out.
        for (long end = System.currentTimeMillis() + 15000; left.list().length > 1 && System.currentTimeMillis() < end; ) {
            Thread.sleep(5);
        }
        assertEquals(1, left.list().length);
        m.pause();
        // Three seconds of idling while paused must not finish the upload.
        for (long end = System.currentTimeMillis() + 3000; System.currentTimeMillis() < end; Thread.sleep(5)) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50));
        }
        assertNull(result[0]);
        m.resume();
        for (long end = System.currentTimeMillis() + 15000; result[0] == null && System.currentTimeMillis() < end; Thread.sleep(5)) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50));
        }
        assertArrayEquals(data, joined(uid).data);
        // The listener reports the joined video's address.
        assertEquals(joined(uid).src, result[0]);
        counter.unregister(a);
    }

    @Test
    public void myContributionsShowStatusReasonAndPages() {
        final String uid = server.user(TestSupport.loginNewUser("secret1")).uid;
        synchronized (store) {
            for (int i = 1; i <= 12; i++) {
                Store.Resource c = new Store.Resource();
                c.id = c.uuid = "c" + uid + "_" + i;
                c.type = "10";
                c.title = "投稿" + i;
                c.uid = uid;
                // Contribution 12 is refused, 11 passed and the rest are under review; all carry a
                // reason, but only the refused row shows it.
                c.audit = i == 12 ? "refuse" : i == 11 ? "pass" : "auditing";
                c.reason = "封面不清晰";
                store.contributions.add(c);
            }
        }
        MyContributionActivity a = build(MyContributionActivity.class, null);
        final ListView list = a.findViewById(R.id.list);
        waitUntil("page 1", () -> list.getFooterViewsCount() == 1);
        // Newest first, with the type label, the status and, for the refused one, the reason.
        assertEquals(Arrays.asList("投稿12", "COS", "未通过", "原因：封面不清晰"), TestSupport.texts(list.getAdapter().getView(0, null, list)));
        assertEquals(Arrays.asList("投稿11", "COS", "已通过"), TestSupport.texts(list.getAdapter().getView(1, null, list)));
        assertEquals(Arrays.asList("投稿10", "COS", "审核中"), TestSupport.texts(list.getAdapter().getView(2, null, list)));
        AbsListView.OnScrollListener scroll = shadowOf(list).getOnScrollListener();
        // Reports the last of 11 items as visible, then that scrolling stopped, which loads page
        // 2.
        scroll.onScroll(list, 0, 11, 11);
        scroll.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        waitUntil("page 2", () -> list.getFooterViewsCount() == 0);
        assertEquals(12, list.getAdapter().getCount());
        assertEquals("投稿1", TestSupport.texts(list.getAdapter().getView(11, null, list)).get(0));

        click(a.findViewById(R.id.status_refuse));
        waitUntil("refused", () -> list.getAdapter().getCount() == 1);
        assertEquals("投稿12", TestSupport.texts(list.getAdapter().getView(0, null, list)).get(0));

        server.expireSessions();
        click(a.findViewById(R.id.status_all));
        // An expired session on reload finishes the screen and opens login.
        waitUntil("relogin", () -> a.isFinishing());
        started(a, LoginActivity.class.getName());
    }
}
