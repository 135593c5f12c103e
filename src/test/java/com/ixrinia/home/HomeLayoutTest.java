/*
 * Checks the drawn home screen once recommendations have loaded. The scroll view must start with
 * the banner at its top and must be able to scroll. The selected main tab and the selected sort
 * option must use the selected colour of the home_tag_text colour list, while the others use its
 * default. Native graphics mode makes layout measure the text for real.
 */
package com.ixrinia.home;

import android.view.View;
import android.widget.ScrollView;
import android.widget.TextView;

import com.ixrinia.R;
import com.ixrinia.TestSupport;
import com.ixrinia.activity.HomeActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import static com.ixrinia.TestSupport.click;
import static com.ixrinia.TestSupport.waitUntil;
import static org.junit.Assert.assertEquals;

/** The home screen drawn at 1080×1920 with real text measurement. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class HomeLayoutTest {

    private HomeActivity home;

    @Before
    public void setUp() {
        TestSupport.server();
        home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // Also waiting for a non-zero grid height ensures layout has run after the data arrived,
        // not just the text binding.
        waitUntil("recommendations", () -> ((TextView) home.findViewById(R.id.titleFine)).getText().length() > 0
                && ((View) home.findViewById(R.id.gridView)).getHeight() > 0);
    }

    private int colour(int id) {
        return ((TextView) home.findViewById(id)).getCurrentTextColor();
    }

    @Test
    public void recommendationsOpenAtTheBanner() {
        ScrollView scroll = (ScrollView) home.findViewById(R.id.scrollView);
        assertEquals(0, scroll.getScrollY());
        int[] at = new int[2];
        home.findViewById(R.id.banner).getLocationOnScreen(at);
        int[] top = new int[2];
        scroll.getLocationOnScreen(top);
        // The banner's top equals the scroll view's top on screen, so nothing sits above it at
        // scroll 0.
        assertEquals(top[1], at[1]);
        // Reading back 600 shows the content is at least 600 pixels taller than the viewport,
        // since a shorter one would clamp the scroll.
        scroll.scrollTo(0, 600);
        assertEquals(600, scroll.getScrollY());
    }

    @Test
    public void chosenTabAndSortShowInTheSelectedColour() {
        // Both colours are read from the same state list, so the test follows the resource rather
        // than fixed values.
        int on = home.getResources().getColorStateList(R.color.home_tag_text).getColorForState(new int[]{android.R.attr.state_selected}, 0);
        int off = home.getResources().getColorStateList(R.color.home_tag_text).getDefaultColor();
        assertEquals(on, colour(R.id.homepage));
        assertEquals(off, colour(R.id.library));
        click(home.findViewById(R.id.library));
        assertEquals(off, colour(R.id.homepage));
        assertEquals(on, colour(R.id.library));
        // Opening the library tab leaves the hotter sort selected and latest unselected.
        assertEquals(on, colour(R.id.hotter));
        assertEquals(off, colour(R.id.latest));
        click(home.findViewById(R.id.latest));
        assertEquals(off, colour(R.id.hotter));
        assertEquals(on, colour(R.id.latest));
        click(home.findViewById(R.id.baike));
        assertEquals(on, colour(R.id.baike));
        assertEquals(off, colour(R.id.library));
    }
}
