/*
 * Robolectric test of the encyclopedia tab. Twelve idols with ids 901 to 912 are added to the
 * shared stub store before the test and removed afterwards. The test then checks today's card, the
 * hot row and the paged idol list, and checks that tapping each of them opens the idol page with
 * the expected idolID extra.
 */
package com.ixrinia.catalog;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.ixrinia.R;
import com.ixrinia.TestSupport;
import com.ixrinia.activity.HomeActivity;
import com.ixrinia.activity.IdolInformationActivity;
import com.ixrinia.fragment.BaikeFragment;
import com.ixrinia.stubserver.Store;
import com.ixrinia.view.adapter.IdolListAdapter;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

import static com.ixrinia.TestSupport.click;
import static com.ixrinia.TestSupport.texts;
import static com.ixrinia.TestSupport.waitUntil;
import static com.ixrinia.catalog.Lists.count;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class BaikeTest {

    /**
     * The added idols are kept so that tearDown removes exactly these from the shared store.
     */
    private final List<Store.Idol> added = new ArrayList<>();

    @Before
    public void setUp() {
        Store store = TestSupport.server().store;
        for (int i = 1; i <= 12; i++) {
            Store.Idol idol = new Store.Idol();
            idol.id = String.valueOf(900 + i);
            idol.name = "偶像" + i;
            idol.desc = "简介" + i;
            added.add(idol);
        }
        store.idols.addAll(added);
    }

    @After
    public void tearDown() {
        TestSupport.server().store.idols.removeAll(added);
    }

    private static String openedIdol() {
        // Asserts that the started screen is the idol page and returns its idolID extra.
        android.content.Intent intent = Lists.started();
        assertEquals(IdolInformationActivity.class.getName(), intent.getComponent().getClassName());
        return intent.getStringExtra("idolID");
    }

    @Test
    public void tabShowsTodayHotAndPagedIdolsThatOpenTheIdolPage() {
        List<Store.Idol> idols = TestSupport.server().store.idols;
        // Today's idol is picked by day of year modulo the idol count; for example, day 100 with
        // 16 idols gives index 100 % 16 = 4.
        Store.Idol today = idols.get(Calendar.getInstance().get(Calendar.DAY_OF_YEAR) % idols.size());
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        click(home.findViewById(R.id.baike));
        assertTrue(home.findViewById(R.id.baike).isSelected());
        final View page = Lists.fragment(home, BaikeFragment.class).getView();
        final TextView name = (TextView) page.findViewById(R.id.today_name);
        final ListView list = (ListView) page.findViewById(R.id.list);
        waitUntil("today", () -> name.getText().length() > 0);
        assertEquals(today.name, name.getText().toString());
        assertEquals(today.desc, ((TextView) page.findViewById(R.id.today_desc)).getText().toString());
        ViewGroup hot = (ViewGroup) page.findViewById(R.id.hot);
        assertEquals(Arrays.asList("星野澪", "白羽遥", "森川凛"), texts(hot));

        // The first page holds 10 rows and has a footer; after scrolling to the end, every idol in
        // the store is loaded and the footer is gone.
        waitUntil("idol page 1", () -> count(list) == 10);
        assertTrue(Lists.adapter(list) instanceof IdolListAdapter);
        assertEquals(1, list.getFooterViewsCount());
        Lists.scrollToEnd(list);
        waitUntil("idol page 2", () -> count(list) == idols.size());
        assertEquals(0, list.getFooterViewsCount());

        // Earlier recorded starts are dropped so that openedIdol reads only the intents caused by
        // the taps below.
        Lists.dropStarted();
        click(page.findViewById(R.id.today));
        assertEquals(today.id, openedIdol());
        // The tap goes to the second child of the first hot entry, which must open the idol with
        // id 2.
        click(((ViewGroup) hot.getChildAt(0)).getChildAt(1));
        assertEquals("2", openedIdol());
        // The position is offset by the header count so that it lands on data row 15, which must
        // be idol 912.
        list.performItemClick(null, list.getHeaderViewsCount() + 15, 0);
        assertEquals("912", openedIdol());
    }
}
