package com.ixrinia.reader;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

import com.ixrinia.R;
import com.ixrinia.TestSupport;
import com.ixrinia.stubserver.Store;

import org.robolectric.Robolectric;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Touch drags and the chapter-list round trip shared by the reader tests. */
final class ReaderSupport {

    private ReaderSupport() {
    }

    /**
     * Takes resource id (or uuid) off the server, so each request for it fails with "资源不存在";
     * running the returned action puts it back where it was.
     */
    static Runnable withhold(final Store store, String id) {
        final Store.Resource r = store.resource(id);
        final int at;
        synchronized (store) {
            at = store.resources.indexOf(r);
            store.resources.remove(at);
        }
        return () -> {
            synchronized (store) {
                store.resources.add(at, r);
            }
        };
    }

    /** Drags from (x0, y0) by (dx, dy), then lets the animations end. */
    static void drag(View v, float x0, float y0, float dx, float dy) {
        long t = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x0, y0, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, x0 + dx / 10, y0 + dy / 10, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, x0 + dx, y0 + dy, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 400, MotionEvent.ACTION_UP, x0 + dx, y0 + dy, 0));
        idle(400);
    }

    static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /** Runs the main looper for a short real time, so that parallel replies have all arrived. */
    static void settle() {
        final long end = System.currentTimeMillis() + 500;
        TestSupport.waitUntil("replies", () -> System.currentTimeMillis() > end);
    }

    /** Opens the chapter list that reader started, picks the chapter at position and returns it to the reader. */
    static void pickChapter(Activity reader, Class<? extends Activity> list, int position) {
        Intent open = shadowOf(reader).getNextStartedActivityForResult().intent;
        assertEquals(list.getName(), open.getComponent().getClassName());
        final Activity chapters = Robolectric.buildActivity(list, open).setup().get();
        final ListView lv = (ListView) chapters.findViewById(R.id.list);
        TestSupport.waitUntil("chapter list", () -> lv.getCount() > position);
        lv.performItemClick(lv.getChildAt(position), position, position);
        assertEquals(Activity.RESULT_OK, shadowOf(chapters).getResultCode());
        shadowOf(reader).receiveResult(open, Activity.RESULT_OK, shadowOf(chapters).getResultIntent());
    }
}
