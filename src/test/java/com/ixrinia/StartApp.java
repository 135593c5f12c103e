/*
 * Starts the stub server, finds the activity the manifest marks as launcher for this package, and
 * takes it through its full start-up under Robolectric. It then waits until the home screen shows
 * server data and prints every visible, non-empty text.
 */
package com.ixrinia;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/**
 * Starts the app as the README says (mvn -B test -Dtest=StartApp): the stub server, then the
 * manifest's launcher activity under Robolectric; prints the texts the home screen shows.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    @SuppressWarnings("unchecked")
    public void start() throws Exception {
        // Must come before the activity is created, so NetClient is first built against the stub
        // server.
        TestSupport.server();
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        List<ResolveInfo> found = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(main, 0);
        // The first resolved launcher activity is used; the cast is unchecked because the class
        // name comes from the manifest.
        Class<? extends Activity> launcher = (Class<? extends Activity>) Class.forName(found.get(0).activityInfo.name);
        final Activity activity = Robolectric.buildActivity(launcher, main).setup().get();
        // Text appearing in titleFine signals that the recommendation reply arrived and was bound.
        TestSupport.waitUntil("the recommendations from the server",
                () -> ((android.widget.TextView) activity.findViewById(R.id.titleFine)).getText().length() > 0);
        System.out.println("Started " + launcher.getSimpleName() + ", showing:");
        for (String text : TestSupport.texts(activity.getWindow().getDecorView())) {
            System.out.println("  " + text);
        }
    }
}
