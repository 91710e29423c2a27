/*
 * Checks MainActivity1 and Mainpanel1 under Robolectric: the more menu both screens share, the
 * navigation from each, the ad placeholders, and the panel's feature report and buttons.
 * assertOpened pops the next started activity and compares only the CLEAR_TOP and SINGLE_TOP bits,
 * so a flags argument of 0 means neither bit is set. The state test builds a second panel after
 * changing RATEME1, because the first panel is not rechecked after the change.
 */
package com.melnozo.claptofl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The two menu screens: MainActivity1, the launcher, and Mainpanel1, the feature panel. */
@RunWith(RobolectricTestRunner.class)
public class MenuScreensTest {
    /**
     * Serves both as the expected flags and as the mask in assertOpened.
     */
    private static final int CLEAR_TOP_SINGLE_TOP =
            Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP;

    @Test
    public void moreMenuTogglesAndOpensTheStoreOnBothScreens() {
        // The same checks run on both screens in turn.
        for (Class<? extends Activity> screen : new Class[] {MainActivity1.class, Mainpanel1.class}) {
            Activity activity = Robolectric.buildActivity(screen).setup().get();
            View group = activity.findViewById(R.id.group);
            // The group starts hidden, and more1 toggles it.
            assertEquals(View.INVISIBLE, group.getVisibility());
            activity.findViewById(R.id.more1).performClick();
            assertEquals(View.VISIBLE, group.getVisibility());
            activity.findViewById(R.id.more1).performClick();
            assertEquals(View.INVISIBLE, group.getVisibility());
            activity.findViewById(R.id.more1).performClick();
            // touch hides a group that is open.
            activity.findViewById(R.id.touch).performClick();
            assertEquals(View.INVISIBLE, group.getVisibility());

            activity.findViewById(R.id.more1).performClick();
            // Choosing rateme closes the group and opens this app's store page.
            activity.findViewById(R.id.rateme).performClick();
            assertEquals(View.INVISIBLE, group.getVisibility());
            Intent store = shadowOf(activity).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, store.getAction());
            assertEquals("market://details?id=com.melnozo.claptofl", store.getDataString());

            activity.findViewById(R.id.more1).performClick();
            activity.findViewById(R.id.moreapps).performClick();
            assertEquals(View.INVISIBLE, group.getVisibility());
            store = shadowOf(activity).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, store.getAction());
            // Only the prefix is checked. AdHelper.openMoreApps builds the rest from the second
            // dot-separated part of the package name, which is melnozo for com.melnozo.claptofl.
            assertTrue(store.getDataString().startsWith("market://search?q=pub:"));
        }
    }

    @Test
    public void mainMenuOpensThePanelItselfAndTheExitScreen() {
        Activity main = Robolectric.buildActivity(MainActivity1.class).setup().get();

        main.findViewById(R.id.img1).performClick();
        // img1 opens the panel with neither flag set.
        assertOpened(main, Mainpanel1.class, 0);
        main.findViewById(R.id.back).performClick();
        // back reopens MainActivity1 itself, with both flags set.
        assertOpened(main, MainActivity1.class, CLEAR_TOP_SINGLE_TOP);
        // System back finishes the menu and opens the exit screen.
        main.onBackPressed();
        assertTrue(main.isFinishing());
        assertOpened(main, Activity_ExitWall.class, CLEAR_TOP_SINGLE_TOP);
    }

    @Test
    public void nativeAdPlaceholderIsAddedOnlyOnline() {
        Activity online = Robolectric.buildActivity(MainActivity1.class).setup().get();
        // Online there is one native-ad child, and the admobAD banner holder has one child whether
        // online or not.
        assertEquals(1, ((ViewGroup) online.findViewById(R.id.recyclerView_layout)).getChildCount());
        assertEquals(1, ((ViewGroup) online.findViewById(R.id.admobAD)).getChildCount());

        // Removing the active network makes the next screen built take the offline path.
        shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        Activity offline = Robolectric.buildActivity(MainActivity1.class).setup().get();
        assertEquals(0, ((ViewGroup) offline.findViewById(R.id.recyclerView_layout)).getChildCount());
        assertEquals(1, ((ViewGroup) offline.findViewById(R.id.admobAD)).getChildCount());
    }

    @Test
    public void panelReportsTheFeatureState() {
        Activity panel = Robolectric.buildActivity(Mainpanel1.class).setup().get();
        // With no RATEME1 stored, the feature reads as off.
        assertEquals("Clap to On Torch Feature Is Deactivated", text(panel, R.id.text));
        assertEquals(R.drawable.actvss, backgroundId(panel, R.id.flash));

        // A new panel is built after the commit so that it shows the changed value.
        PreferenceManager.getDefaultSharedPreferences(panel).edit()
                .putBoolean("RATEME1", true).commit();
        panel = Robolectric.buildActivity(Mainpanel1.class).setup().get();
        assertEquals("Clap to On Torch Feature Is Activated", text(panel, R.id.text));
        assertEquals(R.drawable.actvdd, backgroundId(panel, R.id.flash));
    }

    @Test
    public void centreTapRevealsTheFeatureButtonsThatOpenTheirScreens() {
        Activity panel = Robolectric.buildActivity(Mainpanel1.class).setup().get();
        int[] buttons = {R.id.flash, R.id.police, R.id.onoroff, R.id.color};
        // Paired by index with buttons: flash opens the clap switch, police the colour screen,
        // onoroff the police lights and color the preview.
        Class<?>[] screens = {ClapSwitchActivity.class, ColorScreenActivity.class,
                PoliceLightActivity.class, Preview.class};
        // The feature buttons stay hidden until the centre is tapped.
        assertEquals(View.INVISIBLE, panel.findViewById(R.id.flash).getVisibility());

        panel.findViewById(R.id.center1).performClick();

        assertEquals(R.drawable.ee_1, backgroundId(panel, R.id.center1));
        for (int i = 0; i < buttons.length; i++) {
            View button = panel.findViewById(buttons[i]);
            assertEquals(View.VISIBLE, button.getVisibility());
            // Each revealed button has an animation set on it.
            assertNotNull(button.getAnimation());
            button.performClick();
            // The screen each click opens must be the next start in the queue.
            assertOpened(panel, screens[i], 0);
        }
    }

    @Test
    public void panelStartsTheServiceAndBackOpensTheExitScreen() {
        Activity panel = Robolectric.buildActivity(Mainpanel1.class).setup().get();
        // Creating the panel starts Backgroud.
        assertEquals(Backgroud.class.getName(), shadowOf(RuntimeEnvironment.getApplication())
                .getNextStartedService().getComponent().getClassName());

        panel.onBackPressed();
        assertTrue(panel.isFinishing());
        // Back finishes the panel and opens the exit screen with both flags set.
        assertOpened(panel, Activity_ExitWall.class, CLEAR_TOP_SINGLE_TOP);
    }

    private static void assertOpened(Activity from, Class<?> screen, int flags) {
        Intent started = shadowOf(from).getNextStartedActivity();
        assertEquals(screen.getName(), started.getComponent().getClassName());
        // Masking ignores any other flags the intent carries.
        assertEquals(flags, started.getFlags() & CLEAR_TOP_SINGLE_TOP);
    }

    private static int backgroundId(Activity activity, int id) {
        // Returns the drawable resource the background was created from.
        return shadowOf(activity.findViewById(id).getBackground()).getCreatedFromResId();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
