/*
 * Checks Activity_ExitWall: the rate dialog it shows on creation, and the two button sets it picks
 * depending on the network. Robolectric reports a connected network by default, which brings up
 * the exit set and one native-ad child in recyclerView_layout. With no active network, the exit11
 * set appears and no ad child is added. The dialog tests follow a single dialog across pause and
 * resume through ShadowDialog's latest dialog.
 */
package com.melnozo.claptofl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** The exit screen: its rate dialog and the online and offline button sets. */
@RunWith(RobolectricTestRunner.class)
public class ExitScreenTest {

    @Test
    public void rateDialogYesOpensTheStoreAndIsNotShownAgain() {
        ActivityController<Activity_ExitWall> controller =
                Robolectric.buildActivity(Activity_ExitWall.class).setup();
        // The dialog is already showing once setup finishes, before any click.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());

        // Yes dismisses the dialog, opens this app's store page and stores RATEME as false.
        dialog.findViewById(R.id.yes).performClick();

        assertFalse(dialog.isShowing());
        Intent store = shadowOf(controller.get()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("market://details?id=com.melnozo.claptofl", store.getDataString());
        assertFalse(PreferenceManager.getDefaultSharedPreferences(controller.get())
                .getBoolean("RATEME", true));
        // With RATEME false, a pause and resume shows no new dialog, so the latest dialog is still
        // the first one.
        controller.pause().resume();
        assertSame(dialog, ShadowDialog.getLatestDialog());
    }

    @Test
    public void rateDialogNoOnlyDismissesAndLeavingDismissesIt() {
        ActivityController<Activity_ExitWall> controller =
                Robolectric.buildActivity(Activity_ExitWall.class).setup();
        Dialog dialog = ShadowDialog.getLatestDialog();

        // No only dismisses the dialog; nothing is started.
        dialog.findViewById(R.id.no).performClick();

        assertFalse(dialog.isShowing());
        assertNull(shadowOf(controller.get()).getNextStartedActivity());
        // Resuming shows a new dialog object again, since No did not turn the prompt off.
        controller.pause().resume();
        Dialog again = ShadowDialog.getLatestDialog();
        assertNotSame(dialog, again);
        assertTrue(again.isShowing());
        // Pausing dismisses the dialog that is showing.
        controller.pause();
        assertFalse(again.isShowing());
    }

    @Test
    public void onlineShowsTheAdButtonSet() {
        Activity exit = Robolectric.buildActivity(Activity_ExitWall.class).setup().get();
        // Online, the exit set is visible and exit11 is hidden but still laid out, being INVISIBLE
        // rather than GONE.
        assertEquals(View.VISIBLE, exit.findViewById(R.id.exit).getVisibility());
        assertEquals(View.INVISIBLE, exit.findViewById(R.id.exit11).getVisibility());
        // One child: the native-ad layout, added because a network is active.
        assertEquals(1, ((ViewGroup) exit.findViewById(R.id.recyclerView_layout)).getChildCount());

        // Back does not finish this screen.
        exit.onBackPressed();
        assertFalse(exit.isFinishing());
        // preview starts nothing here.
        exit.findViewById(R.id.preview).performClick();
        assertNull(shadowOf(exit).getNextStartedActivity());
        // rate reopens the main menu, not the store.
        exit.findViewById(R.id.rate).performClick();
        assertReopensMainMenu(exit);
        // This yes is the screen's own button, found among the activity's views rather than the
        // dialog's, and it finishes the screen.
        exit.findViewById(R.id.yes).performClick();
        assertTrue(exit.isFinishing());
    }

    @Test
    public void offlineShowsTheOtherButtonSet() {
        // With no active network, the screen takes its offline path.
        shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        Activity exit = Robolectric.buildActivity(Activity_ExitWall.class).setup().get();
        assertEquals(View.VISIBLE, exit.findViewById(R.id.exit11).getVisibility());
        assertEquals(View.INVISIBLE, exit.findViewById(R.id.exit).getVisibility());
        assertEquals(0, ((ViewGroup) exit.findViewById(R.id.recyclerView_layout)).getChildCount());

        // rate1 and yes1 are the offline counterparts of rate and yes.
        exit.findViewById(R.id.rate1).performClick();
        assertReopensMainMenu(exit);
        exit.findViewById(R.id.yes1).performClick();
        assertTrue(exit.isFinishing());
    }

    private static void assertReopensMainMenu(Activity exit) {
        Intent main = shadowOf(exit).getNextStartedActivity();
        assertEquals(MainActivity1.class.getName(), main.getComponent().getClassName());
        // Exact match: no flag beyond CLEAR_TOP and SINGLE_TOP may be set.
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP,
                main.getFlags());
        // Reopening the menu leaves the exit screen running.
        assertFalse(exit.isFinishing());
    }
}
