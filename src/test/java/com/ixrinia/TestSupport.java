package com.ixrinia;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixrinia.model.RegistResponse;
import com.ixrinia.network.NetClient;
import com.ixrinia.stubserver.StubServer;
import com.ixrinia.util.UserUtils;
import com.ixrinia.view.listener.ResponseListener;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicLong;
import java.util.concurrent.atomic.AtomicReference;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/** Test helpers: one stub server per test JVM (set before NetClient is first made), and a main-looper wait. */
public final class TestSupport {

    private static StubServer server;
    private static final AtomicLong mobiles = new AtomicLong(System.currentTimeMillis() % 100000000L);

    private TestSupport() {
    }

    public static synchronized StubServer server() {
        if (server == null) {
            try {
                server = new StubServer().start();
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
            System.setProperty("ixrinia.api.url", server.baseUrl());
            System.setProperty("ixrinia.upload.url", server.uploadUrl());
        }
        return server;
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
        NetClient.getInstance().regist(mobile, password, server().lastCode(mobile), "", "", listener(result));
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
