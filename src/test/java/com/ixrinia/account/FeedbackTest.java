/*
 * Robolectric tests of the feedback screen against the stub server: picking images through the
 * grid's add cell, the refusals for a repeat, an oversized file and a fourth image, deleting
 * images, sending feedback, and the relogin path when the session has expired. pick drives the
 * picker dialog and returns a file as the chosen content. received counts the upload replies the
 * screen holds in its private list, and uploads counts the store's uploads for one user, so the
 * waits require server and screen to agree. The server is fetched again before each test into a
 * static field that the static helpers read.
 */
package com.ixrinia.account;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.util.Base64;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.ixrinia.R;
import com.ixrinia.TestSupport;
import com.ixrinia.activity.FeedbackActivity;
import com.ixrinia.activity.FeedbackSecondActivity;
import com.ixrinia.activity.HomeActivity;
import com.ixrinia.activity.LoginActivity;
import com.ixrinia.stubserver.Store;
import com.ixrinia.stubserver.StubServer;
import com.ixrinia.util.UserUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.RandomAccessFile;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static com.ixrinia.TestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class FeedbackTest {

    /**
     * A small PNG, decoded once and written by image as the body of every test picture; flag 0 is
     * Base64.DEFAULT.
     */
    private static final byte[] PNG = Base64.decode("iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mNk+M9QDwADhgGAWjR9awAAAABJRU5ErkJggg==", 0);

    /**
     * Static so that the static uploads helper can reach it; reassigned in each setUp.
     */
    private static StubServer server;

    @Before
    public void setUp() {
        server = TestSupport.server();
    }

    /**
     * Writes the PNG into the activity's cache directory under the given name, replacing any
     * earlier file with that name, and returns the file so it can be handed to pick.
     */
    private static File image(Activity a, String name) throws Exception {
        File f = new File(a.getCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(f)) {
            out.write(PNG);
        }
        return f;
    }

    /** Taps the add cell, chooses the album and returns file as the picked picture. */
    private static void pick(FeedbackActivity a, File file) {
        GridView grid = (GridView) a.findViewById(R.id.imgList);
        // The add cell is the last grid item, so count - 1 targets it whatever number of images is
        // already shown.
        grid.performItemClick(null, grid.getAdapter().getCount() - 1, 0);
        // Dialog item 1 is the album choice; the assertion below confirms that it started an
        // ACTION_GET_CONTENT request.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        Intent request = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_GET_CONTENT, request.getAction());
        shadowOf(a).receiveResult(request, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
    }

    /** How many upload replies the screen has taken in (it shows each image before its reply). */
    private static int received(FeedbackActivity a) throws Exception {
        java.lang.reflect.Field f = FeedbackActivity.class.getDeclaredField("imgAttachmentSrc");
        f.setAccessible(true);
        return ((List<?>) f.get(a)).size();
    }

    private static List<Store.Upload> uploads(String uid) {
        List<Store.Upload> l = new ArrayList<>();
        // The store is shared by every test, so uploads made by other users are filtered out of
        // the counts.
        for (Store.Upload u : server.store.uploads.values()) {
            if (u.uid.equals(uid)) l.add(u);
        }
        return l;
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void sendsFeedbackWithImages() throws Exception {
        final String uid = server.user(TestSupport.loginNewUser("secret1")).uid;
        FeedbackActivity a = Robolectric.buildActivity(FeedbackActivity.class).setup().get();
        GridView grid = (GridView) a.findViewById(R.id.imgList);
        ((EditText) a.findViewById(R.id.feedback)).setText("列表加载很慢");
        ((EditText) a.findViewById(R.id.email)).setText("me@example.com");
        // With the 6 characters of the feedback text typed, the counter shows 394 left, and the
        // contact counter shows 86 left after its 14 characters.
        assertEquals("还可以输入394字", text(a, R.id.tip1));
        assertEquals("还可以输入86字", text(a, R.id.tip2));

        File one = image(a, "one.png");
        pick(a, one);
        waitUntil("first upload", () -> uploads(uid).size() == 1 && received(a) == 1);
        // Picking the same file a second time is refused at once, with no wait, so nothing new is
        // uploaded.
        pick(a, one);
        assertEquals("该图片已上传", ShadowToast.getTextOfLatestToast());
        File big = new File(a.getCacheDir(), "big.png");
        try (RandomAccessFile f = new RandomAccessFile(big, "rw")) {
            // setLength makes a file of 5 * 1024 * 1024 = 5,242,880 bytes with no image data, and
            // the size toast is asserted straight away.
            f.setLength(5 * 1024 * 1024);
        }
        pick(a, big);
        assertEquals("上传的封面大小不能超过5M", ShadowToast.getTextOfLatestToast());
        pick(a, image(a, "two.png"));
        waitUntil("second upload", () -> uploads(uid).size() == 2 && received(a) == 2);
        pick(a, image(a, "three.png"));
        waitUntil("third upload", () -> uploads(uid).size() == 3 && received(a) == 3);
        // Three images plus the add cell give four items, so tapping index 3 now produces the
        // three-image limit toast instead of the picker.
        assertEquals(4, grid.getAdapter().getCount());
        grid.performItemClick(null, 3, 3);
        assertEquals("最多传3张图片", ShadowToast.getTextOfLatestToast());

        // Tapping the image at index 1 and choosing dialog item 0 deletes it, leaving two images
        // plus the add cell.
        grid.performItemClick(null, 1, 1);
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        assertEquals(3, grid.getAdapter().getCount());

        Taps.tap(a.findViewById(R.id.btnRight));
        final List<Store.Feedback> sent = server.store.feedback;
        waitUntil("feedback stored", () -> !sent.isEmpty() && sent.get(sent.size() - 1).uid.equals(uid));
        Store.Feedback fb = sent.get(sent.size() - 1);
        assertEquals("列表加载很慢", fb.content);
        assertEquals("me@example.com", fb.contact);
        List<Store.Upload> up = uploads(uid);
        // Only the first and third uploads may be attached, in that order, which shows the deleted
        // second image's src was dropped.
        assertEquals(Arrays.asList(up.get(0).src, up.get(2).src), fb.attachment);
        final Intent[] next = new Intent[1];
        // A lambda can only capture effectively final locals, so the popped intent is kept in a
        // one-element array; it must be saved because getNextStartedActivity removes it.
        waitUntil("thank-you screen", () -> (next[0] = shadowOf(a).getNextStartedActivity()) != null);
        assertEquals(FeedbackSecondActivity.class.getName(), next[0].getComponent().getClassName());

        // The thank-you screen is built from the very intent that the feedback screen started.
        FeedbackSecondActivity thanks = Robolectric.buildActivity(FeedbackSecondActivity.class, next[0]).setup().get();
        Taps.tap(thanks.findViewById(R.id.sure));
        assertEquals(HomeActivity.class.getName(), shadowOf(thanks).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void refusesEmptyContentAndAnExpiredLogin() {
        TestSupport.loginNewUser("secret1");
        FeedbackActivity a = Robolectric.buildActivity(FeedbackActivity.class).setup().get();
        // With no content, the send is refused at once: a toast appears and no screen starts.
        Taps.tap(a.findViewById(R.id.btnRight));
        assertEquals("反馈内容不能为空", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(a).getNextStartedActivity());

        // Once the sessions have expired, the send fails on the server, and the screen must show
        // the login toast and then open the login screen.
        server.expireSessions();
        ((EditText) a.findViewById(R.id.feedback)).setText("再试一次");
        Taps.tap(a.findViewById(R.id.btnRight));
        waitUntil("relogin", () -> "未登录账号，请登录".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(LoginActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void deletingAnImageDropsItsOwnAttachmentAndACameraShotOutlivesRecreation() throws Exception {
        final Store.User user = server.user(TestSupport.loginNewUser("secret1"));
        // The sign is kept so that the same session can be put back after the expiry below.
        final String uid = user.uid, sign = UserUtils.getAuthsign();
        ActivityController<FeedbackActivity> c = Robolectric.buildActivity(FeedbackActivity.class).setup();
        final FeedbackActivity a = c.get();
        GridView grid = (GridView) a.findViewById(R.id.imgList);
        ((EditText) a.findViewById(R.id.feedback)).setText("图片顺序");
        // The upload of lost.png runs with an expired session, so it fails, and its image leaves
        // the grid until only the add cell is left, giving a count of 1.
        server.expireSessions();
        pick(a, image(a, "lost.png"));
        waitUntil("failed image gone", () -> grid.getAdapter().getCount() == 1);
        assertEquals("未登录账号，请登录", ShadowToast.getTextOfLatestToast());
        // The session is restored in the store under the store's lock, and saveAuthsign gives the
        // client the same sign again.
        synchronized (server.store) {
            server.store.sessions.put(sign, user);
        }
        UserUtils.saveAuthsign(sign);
        pick(a, image(a, "one.png"));
        pick(a, image(a, "two.png"));
        waitUntil("uploads", () -> uploads(uid).size() == 2 && received(a) == 2);
        // three.png is picked without waiting, and then the images at index 2 (three) and index 0
        // (one) are deleted while three's upload may still be under way.
        pick(a, image(a, "three.png"));
        grid.performItemClick(null, 2, 2);
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        grid.performItemClick(null, 0, 0);
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        waitUntil("three sent", () -> uploads(uid).size() == 3);
        // The pause and the looper idle let three's late reply be handled before sending, so the
        // assertion below checks that a reply for a deleted image is not attached.
        Thread.sleep(300);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        Taps.tap(a.findViewById(R.id.btnRight));
        final List<Store.Feedback> sent = server.store.feedback;
        waitUntil("feedback stored", () -> !sent.isEmpty() && sent.get(sent.size() - 1).uid.equals(uid));
        String two = null;
        // two's src is found by file name rather than by position in the store's map.
        for (Store.Upload u : uploads(uid)) if (u.name.equals("two.png")) two = u.src;
        assertEquals(Arrays.asList(two), sent.get(sent.size() - 1).attachment);

        // The camera was opened for this file (under this host the camera intent itself cannot start).
        File photo = image(a, "shot.jpg");
        // Sets the private photo path that the camera flow would have recorded.
        java.lang.reflect.Field path = FeedbackActivity.class.getDeclaredField("tempPhotoPath");
        path.setAccessible(true);
        path.set(a, photo.getPath());
        // recreate destroys the activity and builds a new one, so the upload after this proves the
        // path survived into the new instance, even though the result intent it receives is empty.
        final FeedbackActivity again = c.recreate().get();
        shadowOf(again).callOnActivityResult(FeedbackActivity.REQUEST_PHOTO, Activity.RESULT_OK, new Intent());
        waitUntil("photo uploaded", () -> received(again) == 1);
    }
}
