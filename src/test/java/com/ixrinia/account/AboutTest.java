/*
 * Opens the about screen and checks its title and version text. It then taps each of four entries
 * and checks that each starts the expected activity. Each started page is built from that intent,
 * must show its string resource in its content view and must finish on its back button, and so
 * must the about screen itself.
 */
package com.ixrinia.account;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.ixrinia.R;
import com.ixrinia.activity.AboutActivity;
import com.ixrinia.activity.AnnouncementActivity;
import com.ixrinia.activity.FeatureActivity;
import com.ixrinia.activity.IntrodutionActivity;
import com.ixrinia.activity.StateActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AboutTest {

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void showsVersionAndOpensEachPage() {
        AboutActivity about = Robolectric.buildActivity(AboutActivity.class).setup().get();
        assertEquals("关于我们", text(about, R.id.title));
        assertEquals("V1.0.03", text(about, R.id.version));
        // The three arrays are parallel: index i pairs a row id with the activity it opens and the
        // text that page shows.
        int[] ids = {R.id.introdution, R.id.feature, R.id.state, R.id.announcement};
        Class<?>[] pages = {IntrodutionActivity.class, FeatureActivity.class, StateActivity.class, AnnouncementActivity.class};
        int[] texts = {R.string.introdution, R.string.feature, R.string.state, R.string.announcement};
        for (int i = 0; i < ids.length; i++) {
            Taps.tap(about.findViewById(ids[i]));
            // Reading the next started intent also takes it off the queue, so each pass of the
            // loop sees only the intent from its own tap.
            Intent next = shadowOf(about).getNextStartedActivity();
            assertEquals(pages[i].getName(), next.getComponent().getClassName());
            // Built from the captured intent, so the page receives whatever extras the about
            // screen put in it.
            Activity page = Robolectric.buildActivity(pages[i].asSubclass(Activity.class), next).setup().get();
            assertEquals(about.getString(texts[i]), text(page, R.id.content));
            Taps.tap(page.findViewById(R.id.btnleft));
            assertTrue(page.isFinishing());
        }
        Taps.tap(about.findViewById(R.id.btnleft));
        assertTrue(about.isFinishing());
    }
}
