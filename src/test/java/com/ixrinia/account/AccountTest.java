/*
 * Drives the account screens end to end against the stub server: login from the home drawer, local
 * and server refusals, registration with a code, profile completion, password reset, logout,
 * session expiry and avatar upload. Tests read codes, users and sessions straight from the
 * server's store and change them to set up states such as a nickname or an expired session.
 * Replies arrive asynchronously, so a step that depends on the server polls with waitUntil for a
 * toast, a finishing activity or a stored value instead of asserting at once.
 */
package com.ixrinia.account;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.ixrinia.R;
import com.ixrinia.TestSupport;
import com.ixrinia.activity.FindPasswordActivity;
import com.ixrinia.activity.HomeActivity;
import com.ixrinia.activity.LoginActivity;
import com.ixrinia.activity.RegistActivity;
import com.ixrinia.activity.WriteInformationActivity;
import com.ixrinia.model.event.LoginInvalidEvent;
import com.ixrinia.network.ApiStores;
import com.ixrinia.stubserver.Store;
import com.ixrinia.stubserver.StubServer;
import com.ixrinia.util.UserUtils;

import org.greenrobot.eventbus.EventBus;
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
import java.util.Arrays;
import java.util.Collections;
import java.util.Map;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

import static com.ixrinia.TestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AccountTest {

    /**
     * Refreshed in each setUp, since every test runs in a new application and TestSupport.server
     * resets process state on that test's first call.
     */
    private static StubServer server;

    @Before
    public void setUp() {
        server = TestSupport.server();
    }

    private static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /**
     * Polls until the newest toast equals text; refusals that come from the server show only after
     * the reply.
     */
    private static void waitToast(final String text) {
        waitUntil("toast " + text, () -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /** A registered user with a nickname, logged out again. */
    private static String registeredMobile() {
        // loginNewUser registers through NetClient and stores the authsign; the nickname is then
        // written straight into the server's record, and logging out makes the test start signed
        // out with a known account.
        String mobile = TestSupport.loginNewUser("secret1");
        server.user(mobile).nickname = "阿星";
        UserUtils.logout();
        return mobile;
    }

    private static LoginActivity login(String mobile, String password, Intent intent) {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, intent).setup().get();
        type(login, R.id.mobile, mobile);
        type(login, R.id.password, password);
        // The click runs the main looper once, but the login reply can come later, so callers wait
        // for a toast or for the activity to finish.
        TestSupport.click(login.findViewById(R.id.login));
        return login;
    }

    @Test
    public void homeShowsTheLoginStateAndLogsInFromTheDrawer() {
        String mobile = registeredMobile();
        ActivityController<HomeActivity> home = Robolectric.buildActivity(HomeActivity.class).setup();
        // Before login, the drawer entry shows the not-logged-in text and the logout button is
        // gone.
        assertEquals("未登录", text(home.get(), R.id.registOrLogin));
        assertEquals(View.GONE, home.get().findViewById(R.id.logout).getVisibility());
        TestSupport.click(home.get().findViewById(R.id.registOrLogin));
        Intent next = shadowOf(home.get()).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());

        final LoginActivity login = login(mobile, "secret1", next);
        waitUntil("login", login::isFinishing);
        // A normal login, without the session-expired extra, starts HomeActivity as it finishes.
        assertEquals(HomeActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
        // The existing home is paused and resumed, which is when this test expects it to reread
        // the login state.
        home.pause().resume();
        assertEquals("阿星", text(home.get(), R.id.registOrLogin));
        assertEquals(View.VISIBLE, home.get().findViewById(R.id.logout).getVisibility());

        // Once logged in, the same drawer entry opens the profile editor instead of login.
        TestSupport.click(home.get().findViewById(R.id.registOrLogin));
        assertEquals(WriteInformationActivity.class.getName(), shadowOf(home.get()).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void loginRefusals() {
        String mobile = registeredMobile();
        LoginActivity login = login(mobile, "wrong99", new Intent());
        // The server refuses a wrong password, so the test waits for the refusal, and the login
        // screen stays open.
        waitToast("密码错误");
        assertFalse(login.isFinishing());

        // The user count taken here shows that the two refusals below create no account; their
        // toasts are read right after the click with no wait, so they are expected before any
        // request completes.
        int users = server.store.users.size();
        // Dropping the first digit leaves ten digits, which the screen answers with its bad-number
        // toast.
        login(mobile.substring(1), "secret1", new Intent());
        assertEquals("手机号有误", ShadowToast.getTextOfLatestToast());
        login(mobile, "", new Intent());
        assertEquals("密码不能为空", ShadowToast.getTextOfLatestToast());
        assertEquals("", UserUtils.getAuthsign());
        assertEquals(users, server.store.users.size());
    }

    @Test
    public void registerThenFillInTheProfile() throws Exception {
        String mobile = TestSupport.newMobile();
        final RegistActivity regist = Robolectric.buildActivity(RegistActivity.class).setup().get();
        type(regist, R.id.mobile, mobile);
        TestSupport.click(regist.findViewById(R.id.getCode));
        // The countdown label on the button shows the code request went out.
        waitUntil("countdown", () -> text(regist, R.id.getCode).endsWith("秒后重新获取"));
        // Picks a code sure to differ from the one sent: if the server's last code is "000000" it
        // types "111111", otherwise "000000".
        type(regist, R.id.code, "000000".equals(server.lastCode(mobile)) ? "111111" : "000000");
        type(regist, R.id.password, "secret1");
        TestSupport.click(regist.findViewById(R.id.regist));
        waitToast("验证码错误");

        // The real code, read back from the store, must now be accepted.
        type(regist, R.id.code, server.lastCode(mobile));
        TestSupport.click(regist.findViewById(R.id.regist));
        waitUntil("registered", regist::isFinishing);
        Intent next = shadowOf(regist).getNextStartedActivity();
        assertEquals(WriteInformationActivity.class.getName(), next.getComponent().getClassName());

        final WriteInformationActivity profile = Robolectric.buildActivity(WriteInformationActivity.class, next).setup().get();
        TestSupport.click(profile.findViewById(R.id.avatar));
        // The second item of the avatar dialog is expected to start an ACTION_GET_CONTENT pick.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        Intent pick = shadowOf(profile).getNextStartedActivity();
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        // A four-byte file that begins with the PNG signature bytes is enough for the upload path
        // here.
        File picture = new File(profile.getCacheDir(), "me.png");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G'});
        }
        // Returns the file's URI as the pick result, which starts the upload.
        shadowOf(profile).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        waitUntil("avatar uploaded", () -> !UserUtils.getAvatar().equals(""));
        final Store.User user = server.user(mobile);
        // The avatar address kept on the device must equal the one the server stored for the user.
        assertEquals(UserUtils.getAvatar(), user.avatar);

        type(profile, R.id.name, "新名字");
        // Choosing the female row is expected to save the sex as "女".
        TestSupport.click(profile.findViewById(R.id.layout_female));
        TestSupport.click(profile.findViewById(R.id.finish));
        waitUntil("profile saved", profile::isFinishing);
        assertEquals("新名字", user.nickname);
        assertEquals("女", user.sex);
        assertEquals(HomeActivity.class.getName(), shadowOf(profile).getNextStartedActivity().getComponent().getClassName());
        // A fresh home screen reads the new nickname.
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        assertEquals("新名字", text(home, R.id.registOrLogin));

        UserUtils.logout();
        RegistActivity again = Robolectric.buildActivity(RegistActivity.class).setup().get();
        type(again, R.id.mobile, mobile);
        // Asking for a code for a number that is already registered shows a dialog instead of a
        // countdown; its positive button leads to password recovery.
        TestSupport.click(again.findViewById(R.id.getCode));
        waitUntil("registered dialog", () -> ShadowAlertDialog.getLatestAlertDialog() != null
                && ShadowAlertDialog.getLatestAlertDialog().isShowing());
        TestSupport.click(ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE));
        assertEquals(FindPasswordActivity.class.getName(), shadowOf(again).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void resetPassword() {
        String mobile = registeredMobile();
        final FindPasswordActivity find = Robolectric.buildActivity(FindPasswordActivity.class).setup().get();
        type(find, R.id.mobile, mobile);
        TestSupport.click(find.findViewById(R.id.getCode));
        // Both conditions are awaited, so the code read below belongs to this request.
        waitUntil("code", () -> server.lastCode(mobile) != null && text(find, R.id.getCode).endsWith("秒后重新获取"));
        type(find, R.id.code, server.lastCode(mobile));
        type(find, R.id.password, "newpass2");
        TestSupport.click(find.findViewById(R.id.sure));
        waitUntil("reset", find::isFinishing);

        // The old password must now be refused.
        login(mobile, "secret1", new Intent());
        waitToast("密码错误");
        final LoginActivity login = login(mobile, "newpass2", new Intent());
        waitUntil("login", login::isFinishing);
        assertFalse(UserUtils.getAuthsign().isEmpty());

        // Passwords and codes go in the request body, never in the address.
        ApiStores api = new Retrofit.Builder().baseUrl(server.baseUrl())
                .addConverterFactory(GsonConverterFactory.create()).build().create(ApiStores.class);
        Map<String, String> form = Collections.singletonMap("password", "x");
        // request() on a Retrofit Call builds the OkHttp request without sending it, so only the
        // method and address are checked.
        for (okhttp3.Request r : Arrays.asList(api.getPass(mobile, "1", "x").request(), api.login(form).request(),
                api.getRegistResult(form).request())) {
            assertEquals("POST", r.method());
            // A null query means the address has no query string at all, not merely an empty one.
            assertNull(r.url().query());
        }
    }

    @Test
    public void logoutFromTheDrawer() {
        TestSupport.loginNewUser("secret1");
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // Logging out clears the stored authsign and user name and opens the login screen.
        TestSupport.click(home.findViewById(R.id.logout));
        assertEquals("", UserUtils.getAuthsign());
        assertEquals("", UserUtils.getUserName());
        assertEquals(LoginActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        // A new home instance confirms that it reads the cleared state on start.
        HomeActivity again = Robolectric.buildActivity(HomeActivity.class).setup().get();
        assertEquals("未登录", text(again, R.id.registOrLogin));
    }

    @Test
    public void expiredSessionLogsInAgainAndReturns() {
        String mobile = registeredMobile();
        // An activity must be showing to react to the event; TestSupport resets the default
        // EventBus for each test, so only this test's activities receive the post.
        WriteInformationActivity shown = Robolectric.buildActivity(WriteInformationActivity.class).setup().get();
        EventBus.getDefault().post(new LoginInvalidEvent());
        Intent next = shadowOf(shown).getNextStartedActivity();
        assertNotNull(next);
        // The login screen is told that the session expired.
        assertTrue(next.getBooleanExtra(LoginActivity.EXTRA_SESSION_EXPIRE, false));
        shown.finish();

        final LoginActivity login = login(mobile, "secret1", next);
        waitUntil("login", login::isFinishing);
        // With the expired-session extra, login only finishes and returns to the screen below
        // instead of starting HomeActivity.
        assertNull(shadowOf(login).getNextStartedActivity());
    }

    @Test
    public void aFailedAvatarUploadClearsTheOverlayAndACameraShotOutlivesRecreation() throws Exception {
        final Store.User user = server.user(TestSupport.loginNewUser("secret1"));
        final String sign = UserUtils.getAuthsign();
        ActivityController<WriteInformationActivity> c = Robolectric.buildActivity(WriteInformationActivity.class).setup();
        WriteInformationActivity profile = c.get();
        // From here the server rejects the current authsign, so the next upload fails.
        server.expireSessions();
        TestSupport.click(profile.findViewById(R.id.avatar));
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        File picture = new File(profile.getCacheDir(), "me.png");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G'});
        }
        shadowOf(profile).receiveResult(shadowOf(profile).getNextStartedActivity(), Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        // The loading overlay shows while the upload runs.
        assertEquals(View.VISIBLE, profile.findViewById(R.id.loading_layout).getVisibility());
        waitToast("请先登录");
        // The failure must hide the overlay again.
        assertEquals(View.GONE, profile.findViewById(R.id.loading_layout).getVisibility());

        // Puts the old authsign back on the server so the next upload passes; the lock is on the
        // store because the server's threads share it.
        synchronized (server.store) {
            server.store.sessions.put(sign, user);
        }
        // The camera was opened for this file (under this host the camera intent itself cannot start).
        File photo = new File(profile.getCacheDir(), "shot.jpg");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G'});
        }
        // Sets the private path a camera capture would have written to, as if the camera had been
        // opened.
        java.lang.reflect.Field path = WriteInformationActivity.class.getDeclaredField("tempPhotoPath");
        path.setAccessible(true);
        path.set(profile, photo.getPath());
        // Recreating the activity checks that this path survives, since the camera result arrives
        // on the new instance.
        profile = c.recreate().get();
        // The result intent is empty, so the photo has to be found through the saved path, not
        // through intent data.
        shadowOf(profile).callOnActivityResult(WriteInformationActivity.REQUEST_PHOTO, Activity.RESULT_OK, new Intent());
        waitUntil("avatar uploaded", () -> !UserUtils.getAvatar().equals(""));
        assertEquals(UserUtils.getAvatar(), user.avatar);
    }
}
