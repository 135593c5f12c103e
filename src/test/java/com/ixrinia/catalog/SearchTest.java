/*
 * Robolectric test of the search screen against the stub server. It checks hot words, per-user
 * search history kept in the LitePal SearchHistory table, type counts and results for typed,
 * history and hot-word searches, and the intent that opens a video result. Setup logs in a fresh
 * user and seeds two history rows before the activity is built, so the screen reads them when it
 * starts. Expected counts come from the stub store's resources, not from fixed numbers.
 */
package com.ixrinia.catalog;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.ixrinia.R;
import com.ixrinia.TestSupport;
import com.ixrinia.activity.SearchActivity;
import com.ixrinia.activity.VideoInformationActivity;
import com.ixrinia.model.ResourcesListResponse;
import com.ixrinia.model.SearchHistory;
import com.ixrinia.stubserver.Store;
import com.ixrinia.util.UserUtils;
import com.ixrinia.view.flowtablayout.FlowTagLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.crud.DataSupport;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.List;

import static com.ixrinia.TestSupport.click;
import static com.ixrinia.TestSupport.texts;
import static com.ixrinia.TestSupport.waitUntil;
import static com.ixrinia.catalog.Lists.count;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class SearchTest {

    private SearchActivity a;
    private ListView list;

    @Before
    public void setUp() {
        TestSupport.server();
        TestSupport.loginNewUser("secret1");
        // One row for the logged-in user and one under another authsign; only the first may appear
        // in the history tags.
        save(UserUtils.getAuthsign(), "旧词");
        save("other", "别人的词");
        a = Robolectric.buildActivity(SearchActivity.class).setup().get();
        list = (ListView) a.findViewById(R.id.list);
    }

    /**
     * Rate 1 and latest time "1" are the baseline that a repeated search must raise.
     */
    private static void save(String authsign, String word) {
        SearchHistory h = new SearchHistory();
        h.setAuthsign(authsign);
        h.setSearchString(word);
        h.setRate(1);
        h.setLatestTime("1");
        h.saveThrows();
    }

    private static List<SearchHistory> history(String word) {
        return DataSupport.where("authsign = ? and searchString = ?", UserUtils.getAuthsign(), word).find(SearchHistory.class);
    }

    private FlowTagLayout tags(int id) {
        return (FlowTagLayout) a.findViewById(id);
    }

    /**
     * Counts stub resources whose title contains key, limited to type id type unless it is null;
     * for example, key "星" with type "10" counts only type-10 titles containing it.
     */
    private static int matches(String key, String type) {
        int n = 0;
        for (Store.Resource r : TestSupport.server().store.resources) if (r.title.contains(key) && (type == null || type.equals(r.type))) n++;
        return n;
    }

    @Test
    public void searchesSaveHistoryAndShowCountsAndResults() {
        waitUntil("hot words", () -> tags(R.id.hot).getChildCount() > 0);
        assertTrue(texts(tags(R.id.hot)).contains("演唱会"));
        assertEquals(Arrays.asList("旧词"), texts(tags(R.id.history)));

        ((EditText) a.findViewById(R.id.keyword)).setText("星");
        click(a.findViewById(R.id.btn_search));
        final int all = matches("星", null);
        waitUntil("results", () -> count(list) == all && tags(R.id.types).getChildCount() > 0);
        List<String> types = texts(tags(R.id.types));
        // The first type tag is the total, in the form 全部(n).
        assertEquals("全部(" + all + ")", types.get(0));
        assertTrue(types.contains("COS(" + matches("星", "10") + ")"));
        assertEquals(View.VISIBLE, a.findViewById(R.id.result_layout).getVisibility());
        assertEquals(1, history("星").get(0).getRate());
        assertEquals(Arrays.asList("星", "旧词"), texts(tags(R.id.history)));

        // After the search "星" leads the history, so child 1 is the seeded "旧词".
        click(tags(R.id.history).getChildAt(1));
        waitUntil("no match", () -> a.findViewById(R.id.empty).getVisibility() == View.VISIBLE && tags(R.id.types).getChildCount() > 0);
        assertEquals(0, count(list));
        assertEquals("全部(0)", texts(tags(R.id.types)).get(0));
        List<SearchHistory> old = history("旧词");
        assertEquals(1, old.size());
        assertEquals(2, old.get(0).getRate());
        // Seeded as "1", so searching the word again must store a later timestamp.
        assertTrue(Long.parseLong(old.get(0).getLatestTime()) > 1);
        assertEquals(Arrays.asList("旧词", "星"), texts(tags(R.id.history)));

        int hot = texts(tags(R.id.hot)).indexOf("演唱会");
        click(tags(R.id.hot).getChildAt(hot));
        waitUntil("hot word results", () -> count(list) == matches("演唱会", null) && tags(R.id.types).getChildCount() > 0);
        // The expected count is part of the tag text, so indexOf finds the tag only when the
        // filtered count matches the store.
        int video = texts(tags(R.id.types)).indexOf("视频(" + matches("演唱会", "13") + ")");
        click(tags(R.id.types).getChildAt(video));
        waitUntil("videos", () -> count(list) == matches("演唱会", "13"));
        ResourcesListResponse.DataBean first = (ResourcesListResponse.DataBean) Lists.adapter(list).getItem(0);
        assertEquals("13", first.getResources_type_id());
        // Clears earlier starts so the next read returns the intent from this row click.
        Lists.dropStarted();
        list.performItemClick(null, 0, 0);
        Intent intent = Lists.started();
        assertEquals(VideoInformationActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("演唱会", intent.getStringExtra("searchKey"));
        assertEquals(first.getUuid(), intent.getStringExtra("uuid"));
        // History lists the latest search first.
        assertEquals(Arrays.asList("演唱会", "旧词", "星"), texts(tags(R.id.history)));
    }

    @Test
    public void emptyKeywordIsRefused() {
        click(a.findViewById(R.id.btn_search));
        assertEquals("请输入关键词", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, a.findViewById(R.id.result_layout).getVisibility());
    }
}
