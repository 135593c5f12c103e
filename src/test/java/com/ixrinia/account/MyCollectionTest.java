/*
 * Robolectric tests for the favourites screen. They page the list by dragging past its end, check
 * that each row opens the detail screen for its type, and refresh with the pull-down header. They
 * also cancel chosen favourites or a whole page, recover from failed loads while offline, and send
 * a logged-out user to login. Favourites are written straight into the stub store under its lock,
 * and results are checked both in the list adapter and in the store. The paging tests call
 * openWithSeventeen first because it sets uid, which collect and favourites use.
 */
package com.ixrinia.account;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.ixrinia.R;
import com.ixrinia.TestSupport;
import com.ixrinia.activity.CaricatureInformationActivity;
import com.ixrinia.activity.CosInformationActivity;
import com.ixrinia.activity.GameInformationActivity;
import com.ixrinia.activity.InformationActivity;
import com.ixrinia.activity.LoginActivity;
import com.ixrinia.activity.MaterialInformationActivity;
import com.ixrinia.activity.MusicInformationActivity;
import com.ixrinia.activity.MyCollectionActivity;
import com.ixrinia.activity.PeripheryInformationActivity;
import com.ixrinia.activity.VideoInformationActivity;
import com.ixrinia.model.GetFavoriteResponse;
import com.ixrinia.stubserver.Store;
import com.ixrinia.stubserver.StubServer;
import com.ixrinia.util.UserUtils;

import in.srain.cube.views.ptr.PtrFrameLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static com.ixrinia.TestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MyCollectionTest {

    /**
     * Maps a resource type id to the detail activity that a row of that type must start; ids 16
     * and 17 share one class.
     */
    private static final Map<String, Class<?>> SCREENS = new HashMap<>();

    static {
        SCREENS.put("10", CosInformationActivity.class);
        SCREENS.put("12", MusicInformationActivity.class);
        SCREENS.put("13", VideoInformationActivity.class);
        SCREENS.put("14", InformationActivity.class);
        SCREENS.put("15", PeripheryInformationActivity.class);
        SCREENS.put("16", CaricatureInformationActivity.class);
        SCREENS.put("17", CaricatureInformationActivity.class);
        SCREENS.put("18", MaterialInformationActivity.class);
        SCREENS.put("19", GameInformationActivity.class);
    }

    private StubServer server;
    private Store store;
    /**
     * Assigned in openWithSeventeen; collect and favourites filter on it, so they must not run
     * before that call.
     */
    private String uid;

    @Before
    public void setUp() {
        server = TestSupport.server();
        store = server.store;
    }

    private void collect(int id) {
        Store.Favourite f = new Store.Favourite();
        f.uid = uid;
        f.rid = String.valueOf(id);
        // Seconds since the epoch, so favourites added within the same second get the same time.
        f.time = System.currentTimeMillis() / 1000;
        // Written under the store's lock, as every other access to favourites in these tests is.
        synchronized (store) {
            store.favourites.add(f);
        }
    }

    private List<String> favourites() {
        List<String> l = new ArrayList<>();
        synchronized (store) {
            for (Store.Favourite f : store.favourites) {
                if (f.uid.equals(uid)) l.add(f.rid);
            }
        }
        return l;
    }

    private static String total(MyCollectionActivity a) {
        return ((TextView) a.findViewById(R.id.total)).getText().toString();
    }

    /**
     * Sends a down event, ten moves 50 ms apart, then an up event at 600 ms; for a drag from 300
     * to 100, each move steps 20 pixels. Idling the paused looper for 2 seconds then lets the
     * posted work and animations run.
     */
    private static void drag(View v, float fromY, float toY) {
        long t = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, fromY, 0));
        for (int i = 1; i <= 10; i++) {
            v.dispatchTouchEvent(MotionEvent.obtain(t, t + 50 * i, MotionEvent.ACTION_MOVE, 100, fromY + (toY - fromY) * i / 10, 0));
        }
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 600, MotionEvent.ACTION_UP, 100, toY, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    }

    /** A new user with favourites 2 to 18 opens the screen, returned once its first page shows. */
    private MyCollectionActivity openWithSeventeen() {
        uid = server.user(TestSupport.loginNewUser("secret1")).uid;
        // Collects ids 2 to 18, which is 17 favourites. The wrapped adapter counts the footer, so
        // the first page of 10 rows shows as 11.
        for (int id = 2; id <= 18; id++) collect(id);
        MyCollectionActivity a = Robolectric.buildActivity(MyCollectionActivity.class).setup().get();
        final ListView list = (ListView) a.findViewById(R.id.list);
        PtrFrameLayout ptr = (PtrFrameLayout) a.findViewById(R.id.ptrFrameLayout);
        // The header's scroll animation reposts itself at once; the paused clock would never move on.
        ptr.setDurationToClose(0);
        ptr.setDurationToCloseHeader(0);
        waitUntil("first page", () -> list.getAdapter() != null && list.getAdapter().getCount() == 11);
        return a;
    }

    @Test
    public void listsPagesOpensAndCancelsFavourites() {
        final MyCollectionActivity a = openWithSeventeen();
        final ListView list = (ListView) a.findViewById(R.id.list);
        PtrFrameLayout ptr = (PtrFrameLayout) a.findViewById(R.id.ptrFrameLayout);
        // The favourite collected last, id 18, heads the list.
        assertEquals("总共收藏(17)资源", total(a));
        assertEquals("18", ((GetFavoriteResponse.DataBean.ListBean) list.getItemAtPosition(0)).getResources_id());

        // Position 10 is the footer, not a row, so tapping it must start nothing.
        list.performItemClick(list.getAdapter().getView(10, null, list), 10, 10);
        assertNull(shadowOf(a).getNextStartedActivity());

        list.setSelection(10);
        // Dragging up from the last visible row loads page two; once all 17 rows are in, the
        // footer is removed.
        drag(list, 300, 100);
        waitUntil("second page", () -> list.getAdapter().getCount() == 17);
        assertEquals(0, list.getFooterViewsCount());
        // Rows run from id 18 down to 2, and every tap must start the screen mapped for its type,
        // carrying its uuid and resources_id.
        for (int i = 0; i < 17; i++) {
            GetFavoriteResponse.DataBean.ListBean row = (GetFavoriteResponse.DataBean.ListBean) list.getItemAtPosition(i);
            assertEquals(String.valueOf(18 - i), row.getResources_id());
            list.performItemClick(null, i, i);
            Intent next = shadowOf(a).getNextStartedActivity();
            assertEquals(SCREENS.get(row.getResources_type_id()).getName(), next.getComponent().getClassName());
            assertEquals(row.getUuid(), next.getStringExtra("uuid"));
            assertEquals(row.getResources_id(), next.getStringExtra("resources_id"));
        }

        // The list goes back to the top so the pull-down header can engage; the id 1 favourite
        // added next appears only after a refresh.
        list.setSelection(0);
        shadowOf(Looper.getMainLooper()).idle();
        collect(1);
        drag(ptr, 150, 700);
        waitUntil("refreshed", () -> "总共收藏(18)资源".equals(total(a)));
        assertEquals("1", ((GetFavoriteResponse.DataBean.ListBean) list.getItemAtPosition(0)).getResources_id());

        // After the refresh, child 0 is id 1, so children 1 and 2 are ids 18 and 17, which the
        // asserts below expect to be gone.
        list.getChildAt(1).findViewById(R.id.choose).performClick();
        list.getChildAt(2).findViewById(R.id.choose).performClick();
        Taps.tap(a.findViewById(R.id.clear));
        waitUntil("two cancelled", () -> "总共收藏(16)资源".equals(total(a)));
        assertEquals(16, favourites().size());
        assertFalse(favourites().contains("18"));
        assertFalse(favourites().contains("17"));

        // btnRight and clear together cancel every row on the loaded first page, so 16 minus 10
        // leaves 6, both in the store and in the list.
        Taps.tap(a.findViewById(R.id.btnRight));
        Taps.tap(a.findViewById(R.id.clear));
        waitUntil("first page cancelled", () -> "总共收藏(6)资源".equals(total(a)));
        assertEquals(6, favourites().size());
        assertEquals(6, list.getAdapter().getCount());
    }

    @Test
    public void failedLoadsEndThePullAndPagingGoesOn() {
        final MyCollectionActivity a = openWithSeventeen();
        final ListView list = (ListView) a.findViewById(R.id.list);
        PtrFrameLayout ptr = (PtrFrameLayout) a.findViewById(R.id.ptrFrameLayout);
        // While offline, the pull must still end, with a toast and isRefreshing false, and the
        // footer stays because paging is not finished.
        TestSupport.online(false);
        ShadowToast.reset();
        drag(ptr, 150, 700);
        waitUntil("refresh failed", () -> ShadowToast.getTextOfLatestToast() != null && !ptr.isRefreshing());
        assertEquals(1, list.getFooterViewsCount());

        ShadowToast.reset();
        list.setSelection(10);
        drag(list, 300, 100);
        // After a failed page two, going back online and making the same drag must load it, with
        // id 2 as the last of the 17 rows.
        waitUntil("page 2 failed", () -> ShadowToast.getTextOfLatestToast() != null);
        TestSupport.online(true);
        drag(list, 300, 100);
        waitUntil("second page", () -> list.getAdapter().getCount() == 17);
        assertEquals("2", ((GetFavoriteResponse.DataBean.ListBean) list.getItemAtPosition(16)).getResources_id());
    }

    @Test
    public void notLoggedInOpensTheLoginScreen() {
        // With no user logged in, the screen must finish itself and start the login screen.
        UserUtils.logout();
        final MyCollectionActivity a = Robolectric.buildActivity(MyCollectionActivity.class).setup().get();
        waitUntil("finished", a::isFinishing);
        assertEquals(LoginActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }
}
