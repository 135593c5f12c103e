/*
 * Drives the idol detail screen against the stub server's store. It opens the screen for the
 * store's first idol and waits until the picture and the resource grid have loaded. It then
 * compares the name, description and row count with the store, clicks one resource row and checks
 * which screen that row starts. The activity is taken down at the end so nothing it started
 * outlives the test.
 */
package com.ixrinia.detail;

import android.content.Intent;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixrinia.R;
import com.ixrinia.TestSupport;
import com.ixrinia.activity.CosInformationActivity;
import com.ixrinia.activity.IdolInformationActivity;
import com.ixrinia.model.IdolResourcesResponse;
import com.ixrinia.stubserver.Store;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import static com.ixrinia.TestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class IdolPageTest {

    @Test
    public void showsTheIdolThenItsResourcesAndARowOpensItsScreen() {
        Store store = TestSupport.server().store;
        Store.Idol idol = store.idols.get(0);
        ActivityController<IdolInformationActivity> ctl = Robolectric.buildActivity(IdolInformationActivity.class,
                new Intent().putExtra("idolID", idol.id)).setup();
        final IdolInformationActivity a = ctl.get();
        final GridView list = (GridView) a.findViewById(R.id.list);
        final ImageView pic = (ImageView) a.findViewById(R.id.pic);
        // Waiting on both the picture and a non-empty grid keeps the assertions below from reading
        // a half-loaded screen.
        waitUntil("idol and resources", () -> pic.getDrawable() != null && list.getCount() > 0);
        assertEquals(idol.name, ((TextView) a.findViewById(R.id.name)).getText().toString());
        assertEquals(idol.desc, ((TextView) a.findViewById(R.id.desc)).getText().toString());
        int n = 0;
        // The expected count is every store resource whose idol list holds this idol's id, so an
        // idol tagged on three resources must give three rows.
        for (Store.Resource r : store.resources) if (r.idols.contains(idol.id)) n++;
        assertEquals(n, list.getCount());

        int row = 0;
        while (!"10".equals(((IdolResourcesResponse.DataBean) list.getItemAtPosition(row)).getResources_type_id())) row++;
        IdolResourcesResponse.DataBean bean = (IdolResourcesResponse.DataBean) list.getItemAtPosition(row);
        // The click goes through the grid's own item-click path with a freshly built row view, so
        // the activity's listener gets the same position the bean was read from.
        list.performItemClick(list.getAdapter().getView(row, null, list), row, row);
        Intent i = shadowOf(a).getNextStartedActivity();
        assertEquals(CosInformationActivity.class.getName(), i.getComponent().getClassName());
        assertEquals(bean.getResources_id(), i.getStringExtra("resources_id"));
        assertEquals(bean.getInfo_url(), i.getStringExtra("info_url"));
        ctl.pause().stop().destroy();
    }
}
