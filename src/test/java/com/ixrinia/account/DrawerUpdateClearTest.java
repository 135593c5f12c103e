/*
 * Robolectric tests for the home screen's drawer entries. The collection, feedback and about
 * entries must each start their own screen. The update entry must show one of two toasts, chosen
 * by the version held in the stub server's store. The clear entry must empty Glide's memory and
 * disk caches. Each test builds a fresh HomeActivity, and the version test changes the shared
 * store through reflection and puts the old value back in a finally block.
 */
package com.ixrinia.account;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.load.engine.cache.DiskCache;
import com.bumptech.glide.load.engine.cache.DiskLruCacheWrapper;
import com.bumptech.glide.load.engine.cache.MemoryCache;
import com.bumptech.glide.signature.StringSignature;
import com.ixrinia.R;
import com.ixrinia.TestSupport;
import com.ixrinia.activity.AboutActivity;
import com.ixrinia.activity.FeedbackActivity;
import com.ixrinia.activity.HomeActivity;
import com.ixrinia.activity.MyCollectionActivity;
import com.ixrinia.stubserver.StubServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;

import static com.ixrinia.TestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class DrawerUpdateClearTest {

    private StubServer server;

    @Before
    public void setUp() {
        // Fetched before each test; only the version test reads its store.
        server = TestSupport.server();
    }

    /**
     * getDeclaredField looks only at fields declared on the runtime class of o, so a field
     * inherited from a superclass would throw NoSuchFieldException here.
     */
    private static Object field(Object o, String name) throws Exception {
        Field f = o.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return f.get(o);
    }

    @Test
    public void drawerOpensCollectionFeedbackAndAbout() {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        Taps.tap(home.findViewById(R.id.myCollection));
        // getNextStartedActivity removes the intent it returns, so each assertion takes exactly
        // the start caused by the tap just before it.
        assertEquals(MyCollectionActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        Taps.tap(home.findViewById(R.id.feedback));
        assertEquals(FeedbackActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        Taps.tap(home.findViewById(R.id.about));
        assertEquals(AboutActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void updateComparesTheServerVersion() throws Exception {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        Taps.tap(home.findViewById(R.id.update));
        // The check for a newer version finishes after the tap returns, so the latest toast is
        // polled rather than read at once.
        waitUntil("newer", () -> "发现新版本V1.0.04".equals(ShadowToast.getTextOfLatestToast()));

        // Walks two levels of private state: the store's version object, then its int field
        // version_inner.
        Object version = field(server.store, "version");
        Field inner = version.getClass().getDeclaredField("version_inner");
        inner.setAccessible(true);
        int was = inner.getInt(version);
        // After 3 is written in, the same tap must produce the up-to-date toast instead of the
        // newer-version one.
        inner.setInt(version, 3);
        try {
            Taps.tap(home.findViewById(R.id.update));
            waitUntil("latest", () -> "已是最新版本".equals(ShadowToast.getTextOfLatestToast()));
        } finally {
            // Restored in finally so that a failed wait does not leave the shared store changed
            // for later tests.
            inner.setInt(version, was);
        }
    }

    @Test
    public void clearEmptiesTheImageCaches() throws Exception {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        MemoryCache memory = (MemoryCache) field(Glide.get(home), "memoryCache");
        // A do-nothing Resource whose size is 1 makes the memory cache size positive, so the drop
        // to 0 after the tap shows the clear step emptied it.
        memory.put(new StringSignature("in memory"), new Resource<Object>() {
            public Object get() {
                return this;
            }

            public int getSize() {
                return 1;
            }

            public void recycle() {
            }
        });
        // Opens a disk cache on Glide's photo cache directory with a limit of 250 * 1024 * 1024 =
        // 262,144,000 bytes.
        final DiskCache disk = DiskLruCacheWrapper.get(Glide.getPhotoCacheDir(home), 250 * 1024 * 1024);
        final StringSignature key = new StringSignature("cached");
        // The writer only creates an empty file under the key, which is enough for disk.get(key)
        // to return non-null before clearing.
        disk.put(key, new DiskCache.Writer() {
            public boolean write(File file) {
                try {
                    return file.createNewFile();
                } catch (IOException e) {
                    return false;
                }
            }
        });
        assertNotNull(disk.get(key));
        assertTrue(memory.getCurrentSize() > 0);

        Taps.tap(home.findViewById(R.id.clear));
        assertEquals("缓存已清除", ShadowToast.getTextOfLatestToast());
        // The memory cache is checked right after the tap, while the disk cache is polled because
        // it empties later.
        assertEquals(0, memory.getCurrentSize());
        waitUntil("disk cache emptied", () -> disk.get(key) == null);
    }
}
