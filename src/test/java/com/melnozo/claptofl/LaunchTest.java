/*
 * Resolves the package's launcher entry from its manifest, starts it as the launcher would, and
 * checks that it is MainActivity1 with its img1 and more1 buttons on screen.
 */
package com.melnozo.claptofl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The start: does the launcher's part and opens the screen that the package's launch intent names. */
@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

    @Test
    public void launcherOpensTheMainMenu() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // asSubclass throws if the named class is not an Activity.
        Class<? extends Activity> screen = Class.forName(launch.getComponent().getClassName())
                .asSubclass(Activity.class);

        // visible attaches the window, which isShown needs in order to return true.
        Activity activity = Robolectric.buildActivity(screen, launch).setup().visible().get();

        assertEquals(MainActivity1.class, screen);
        assertTrue(activity.findViewById(R.id.img1).isShown());
        assertTrue(activity.findViewById(R.id.more1).isShown());
    }
}
