package com.ixrinia;

import android.content.ComponentName;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixrinia.model.RegistResponse;
import com.ixrinia.network.NetClient;
import com.ixrinia.service.MusicService;
import com.ixrinia.stubserver.StubServer;
import com.ixrinia.util.UserUtils;
import com.ixrinia.view.listener.ResponseListener;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicLong;
import java.util.concurrent.atomic.AtomicReference;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/** Test helpers: one stub server per sandbox (set before NetClient is first made), and a main-looper wait. */
public final class TestSupport {

    private static StubServer server;
    private static android.app.Application application;
    private static ServiceController<MusicService> music;
    private static final AtomicLong mobiles = new AtomicLong(System.currentTimeMillis() % 100000000L);

    private TestSupport() {
    }

    /** Call in @Before: starts the server once, and on a test's first call clears what earlier tests left behind. */
    public static synchronized StubServer server() {
        if (RuntimeEnvironment.getApplication() != application) {
            application = RuntimeEnvironment.getApplication();
            newProcess();
        }
        boolean first = server == null;
        if (first) {
            try {
                server = new StubServer().start();
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        }
        // Each Robolectric sandbox (the NATIVE graphics classes get another) has its own TestSupport
        // and server, but system properties are JVM-wide: point them at this sandbox's server.
        System.setProperty("ixrinia.api.url", server.baseUrl());
        System.setProperty("ixrinia.upload.url", server.uploadUrl());
        if (first) {
            // Host part: Retrofit delivers replies on the main looper only when it sees Android's VM
            // name; OkHttp keeps its JVM platform (made first).
            new okhttp3.OkHttpClient();
            String vm = System.getProperty("java.vm.name");
            System.setProperty("java.vm.name", "Dalvik");
            NetClient.getInstance();
            System.setProperty("java.vm.name", vm);
        }
        return server;
    }

    /** Each test has a new application (a new process): reset what such a process would not have. */
    private static void newProcess() {
        // Activities of earlier tests stay registered and resumed on the default EventBus, and the
        // debounce flags are static.
        setStatic(org.greenrobot.eventbus.EventBus.class, "defaultInstance", null);
        setStatic(com.ixrinia.util.forapp.EventUtil.class, "mLastClick", 0L);
        setStatic(butterknife.internal.DebouncingOnClickListener.class, "enabled", true);
        // HomeActivity's page 0 is a process-wide single HomePageFragment.
        setStatic(com.ixrinia.fragment.HomePageFragment.class, "instance", null);
        // Host part: Android creates the bound MusicService (one per process: the last test's one
        // ends); Robolectric's bindService only hands over a binder it is given.
        if (music != null) music.destroy();
        music = Robolectric.buildService(MusicService.class).create();
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
                new ComponentName(RuntimeEnvironment.getApplication(), MusicService.class), music.get().onBind(null));
    }

    private static void setStatic(Class<?> c, String field, Object value) {
        try {
            java.lang.reflect.Field f = c.getDeclaredField(field);
            f.setAccessible(true);
            f.set(null, value);
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException(e);
        }
    }

    /** A tap, then the main looper runs (which also re-enables ButterKnife's debounced listeners). */
    public static void click(View v) {
        v.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until cond holds, failing after 15 s. */
    public static void waitUntil(String what, Callable<Boolean> cond) {
        long end = System.currentTimeMillis() + 15000;
        try {
            while (System.currentTimeMillis() < end) {
                shadowOf(Looper.getMainLooper()).idle();
                if (Boolean.TRUE.equals(cond.call())) {
                    return;
                }
                Thread.sleep(20);
            }
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
        fail("timed out waiting for " + what);
    }

    /** Takes the device off or back on the network (LoggingInterceptor fails every call while off). */
    public static void online(boolean on) {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(on ? ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED) : null);
    }

    public static String newMobile() {
        return "138" + String.format("%08d", mobiles.incrementAndGet() % 100000000L);
    }

    /** Registers a new user through NetClient and keeps its authsign as the app does; returns the mobile. */
    public static String loginNewUser(String password) {
        final String mobile = newMobile();
        final AtomicReference<Object> result = new AtomicReference<>();
        NetClient.getInstance().getCode(mobile, 1, listener(result));
        waitUntil("code", () -> result.get() != null);
        result.set(null);
        NetClient.getInstance().regist(mobile, password, server.lastCode(mobile), "", "", listener(result));
        waitUntil("register", () -> result.get() != null);
        UserUtils.saveAuthsign(((RegistResponse) result.get()).getData().getAuthsign());
        return mobile;
    }

    private static ResponseListener listener(final AtomicReference<Object> result) {
        return new ResponseListener() {
            @Override
            public void onSuccess(Object object) {
                result.set(object);
            }

            @Override
            public void onFaile(String message) {
                throw new AssertionError(message);
            }

            @Override
            public void onReLogin() {
                throw new AssertionError("relogin");
            }
        };
    }

    /** The texts of the shown TextViews under v, in layout order. */
    public static List<String> texts(View v) {
        List<String> out = new ArrayList<>();
        collect(v, out);
        return out;
    }

    private static void collect(View v, List<String> out) {
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            out.add(((TextView) v).getText().toString());
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                collect(g.getChildAt(i), out);
            }
        }
    }
}
