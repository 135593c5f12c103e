/*
 * Robolectric tests for the catalog tab of the home screen. setUp adds twelve COS resources (ids
 * 801 to 812) to the shared store and opens the tab, and tearDown removes them. The first test
 * walks the eight type tags and checks each list's adapter, then checks the hot and latest sort
 * orders, paging, praise toggling and the comment, detail and share actions. The other tests check
 * that a reused row drops the images and tag of its previous item, and that praising without a
 * login opens the login screen.
 */
package com.ixrinia.catalog;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.ixrinia.R;
import com.ixrinia.TestSupport;
import com.ixrinia.activity.CommentsActivity;
import com.ixrinia.activity.CosInformationActivity;
import com.ixrinia.activity.HomeActivity;
import com.ixrinia.activity.LoginActivity;
import com.ixrinia.activity.VideoInformationActivity;
import com.ixrinia.fragment.CatalogFragment;
import com.ixrinia.fragment.ResourceListFragment;
import com.ixrinia.model.ResourcesListResponse;
import com.ixrinia.stubserver.Store;
import com.ixrinia.view.ContentShareDialog;
import com.ixrinia.view.adapter.CaricatureNovelListAdapter;
import com.ixrinia.view.adapter.GameListAdapter;
import com.ixrinia.view.adapter.InformationListAdapter;
import com.ixrinia.view.adapter.MetCosPerListAdapter;
import com.ixrinia.view.adapter.VideoListAdapter;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static com.ixrinia.TestSupport.click;
import static com.ixrinia.TestSupport.texts;
import static com.ixrinia.TestSupport.waitUntil;
import static com.ixrinia.catalog.Lists.count;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CatalogTest {

    /**
     * TYPES and ADAPTERS are parallel arrays: the tag at index i shows type TYPES[i] through an
     * adapter of class ADAPTERS[i].
     */
    private static final int[] TYPES = {10, 13, 14, 15, 16, 17, 18, 19};
    private static final Class<?>[] ADAPTERS = {MetCosPerListAdapter.class, VideoListAdapter.class,
            InformationListAdapter.class, MetCosPerListAdapter.class, CaricatureNovelListAdapter.class,
            CaricatureNovelListAdapter.class, MetCosPerListAdapter.class, GameListAdapter.class};

    private final List<Store.Resource> added = new ArrayList<>();
    private HomeActivity home;
    private CatalogFragment catalog;

    @Before
    public void setUp() {
        Store store = TestSupport.server().store;
        // COS items: the older, the more praised, so 最热 and 最新 give opposite orders.
        for (int i = 1; i <= 12; i++) {
            Store.Resource r = new Store.Resource();
            r.id = String.valueOf(800 + i);
            r.uuid = "U" + (1800 + i);
            r.type = "10";
            r.title = "测试" + r.id;
            r.nick = "作者";
            r.praise = 100 + i;
            r.addTime = System.currentTimeMillis() / 1000 - i * 60;
            added.add(r);
        }
        store.resources.addAll(added);
        home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        click(home.findViewById(R.id.library));
        catalog = Lists.fragment(home, CatalogFragment.class);
    }

    @After
    public void tearDown() {
        TestSupport.server().store.resources.removeAll(added);
    }

    /**
     * Returns the list of the child fragment whose typeId argument matches and whose view exists,
     * or null before that tab has built it; this is why the waits below poll it.
     */
    private ListView list(int type) {
        for (android.support.v4.app.Fragment f : catalog.getChildFragmentManager().getFragments()) {
            if (f instanceof ResourceListFragment && f.getArguments().getInt("typeId") == type && f.getView() != null) {
                return (ListView) f.getView().findViewById(R.id.list);
            }
        }
        return null;
    }

    private static String id(ListView list, int i) {
        return ((ResourcesListResponse.DataBean) Lists.adapter(list).getItem(i)).getResources_id();
    }

    /**
     * Scrolls item i to the top and lays the list out, so child 0 is the view bound to item i.
     */
    private static View row(ListView list, int i) {
        list.setSelection(i);
        Lists.layout(list);
        return list.getChildAt(0);
    }

    private static Intent opened(Class<?> c) {
        Intent intent = Lists.started();
        assertEquals(c.getName(), intent.getComponent().getClassName());
        return intent;
    }

    @Test
    public void typesListSortPageAndOpenTheirRows() {
        assertEquals(2, ((android.support.v4.view.ViewPager) home.findViewById(R.id.viewPager)).getCurrentItem());
        assertTrue(home.findViewById(R.id.hotter).isSelected());
        LinearLayout tags = (LinearLayout) catalog.getView().findViewById(R.id.tags);
        assertEquals(Arrays.asList("COS", "视频", "资讯", "周边", "漫画", "小说", "素材", "游戏"), texts(tags));
        // Tags are clicked from last to first, and each one waits for its own list to fill before
        // its adapter and selected state are checked.
        for (int i = TYPES.length - 1; i >= 0; i--) {
            click(tags.getChildAt(i));
            final int type = TYPES[i];
            waitUntil("type " + type, () -> list(type) != null && count(list(type)) > 0);
            assertEquals(ADAPTERS[i], Lists.adapter(list(type)).getClass());
            assertTrue(tags.getChildAt(i).isSelected());
        }

        final ListView cos = list(10);
        // In hot order, 812 is first; the first page has 10 rows plus a footer, and page two
        // brings the count to 14 with id 2 last.
        waitUntil("hot order", () -> count(cos) == 10 && id(cos, 0).equals("812"));
        assertEquals(1, cos.getFooterViewsCount());
        Lists.scrollToEnd(cos);
        waitUntil("page 2", () -> count(cos) == 14);
        assertEquals(0, cos.getFooterViewsCount());
        assertEquals("2", id(cos, 13));

        click(home.findViewById(R.id.latest));
        assertTrue(home.findViewById(R.id.latest).isSelected());
        waitUntil("new order", () -> id(cos, 0).equals("801"));
        click(home.findViewById(R.id.hotter));
        waitUntil("hot again", () -> id(cos, 0).equals("812"));

        // Praise needs a logged-in user, and the store's record of that user is used to check the
        // praise on the server side.
        String mobile = TestSupport.loginNewUser("secret1");
        Store.User user = TestSupport.server().store.userByMobile(mobile);
        final TextView praise = (TextView) row(cos, 0).findViewById(R.id.praise);
        assertEquals("112", praise.getText().toString());
        // Each click toggles the praise: 112 becomes 113 and is recorded in the store, and the
        // second click brings it back to 112.
        click(praise);
        waitUntil("praised", () -> "113".equals(praise.getText().toString()));
        assertTrue(TestSupport.server().store.praised(user, added.get(11)));
        click(praise);
        waitUntil("unpraised", () -> "112".equals(praise.getText().toString()));

        Lists.dropStarted();
        click(row(cos, 0).findViewById(R.id.comments));
        assertEquals("812", opened(CommentsActivity.class).getStringExtra("resources_id"));
        cos.performItemClick(row(cos, 0), 0, 0);
        Intent detail = opened(CosInformationActivity.class);
        assertEquals("U1812", detail.getStringExtra("uuid"));
        assertEquals("812", detail.getStringExtra("resources_id"));
        // The detail intent carries the uuid, the id, and an info URL ending in that id's page.
        assertTrue(detail.getStringExtra("info_url").endsWith("page/info?id=812"));

        // Tag 1 is the video list (type 13); its share button opens a ContentShareDialog, and its
        // first row has id 5.
        click(tags.getChildAt(1));
        ListView video = list(13);
        click(row(video, 0).findViewById(R.id.share));
        waitUntil("share dialog", () -> ShadowDialog.getLatestDialog() instanceof ContentShareDialog);
        video.performItemClick(row(video, 0), 0, 0);
        assertEquals("5", opened(VideoInformationActivity.class).getStringExtra("resources_id"));
    }

    @Test
    public void reusedRowsShowOnlyTheirOwnImagesAndTag() {
        Gson gson = new Gson();
        // A single stub-server image URL, used for all three of the first item's images.
        String img = "\"" + TestSupport.server().baseUrl() + "img/r1.png?v=1\"";
        List<ResourcesListResponse.DataBean> items = Arrays.asList(
                gson.fromJson("{imgs:[" + img + "," + img + "," + img + "],resources_idol:[{name:'星野澪'}]}", ResourcesListResponse.DataBean.class),
                gson.fromJson("{imgs:[],resources_idol:[]}", ResourcesListResponse.DataBean.class));
        ListView parent = new ListView(home);
        MetCosPerListAdapter cos = new MetCosPerListAdapter(home, null);
        cos.update(items);
        View row = cos.getView(0, null, parent);
        final ImageView pic2 = (ImageView) row.findViewById(R.id.pic2);
        // Glide loads once the views have their size.
        Lists.layout(row);
        // Each image view gets a pre-draw pass so that Glide sees its size; the wait then requires
        // pic2 to show something other than the bg_cos_avatar placeholder.
        for (int id : new int[]{R.id.pic0, R.id.pic1, R.id.pic2}) row.findViewById(id).getViewTreeObserver().dispatchOnPreDraw();
        waitUntil("three images", () -> pic2.getDrawable() != null
                && shadowOf(pic2.getDrawable()).getCreatedFromResId() != R.drawable.bg_cos_avatar);
        // The same row is rebound to the item with no images, and pic2 must end up with no
        // drawable, so a reused row does not show the previous item's picture.
        cos.getView(1, row, parent);
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(pic2.getDrawable());

        CaricatureNovelListAdapter comics = new CaricatureNovelListAdapter(home, null);
        comics.update(items);
        row = comics.getView(0, null, parent);
        TextView tag = (TextView) row.findViewById(R.id.tag);
        // The tag shows the first idol's name after a #, and rebinding the row to the item with no
        // idols must clear it to an empty string.
        assertEquals("#星野澪", tag.getText().toString());
        comics.getView(1, row, parent);
        assertEquals("", tag.getText().toString());
    }

    @Test
    public void praiseWithoutLoginOpensLogin() {
        // No user is logged in during this test, so the praise tap must lead to the login screen,
        // which is polled because it starts after the tap returns.
        final ListView cos = list(10);
        waitUntil("list", () -> count(cos) == 10);
        Lists.dropStarted();
        click(row(cos, 0).findViewById(R.id.praise));
        waitUntil("login", () -> {
            Intent i = Lists.started();
            return i != null && i.getComponent().getClassName().equals(LoginActivity.class.getName());
        });
    }
}
