/*
 * Runs ColorScreenActivity, PoliceLightActivity and Preview under Robolectric, checking what each
 * one shows and how back leaves it. Touches come from touch, at a chosen x and a fixed y of 100.
 * The colour and police screens must pass assertBackToPanel: they finish and open Mainpanel1 with
 * a flag extra of 0. Preview instead must open the panel with exactly the CLEAR_TOP and SINGLE_TOP
 * flags.
 */
package com.melnozo.claptofl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.ColorDrawable;
import android.media.AudioManager;
import android.os.PowerManager;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowPowerManager;
import org.robolectric.shadows.ShadowToast;

/** The three light screens: colour screen, police lights and image preview. */
@RunWith(RobolectricTestRunner.class)
public class LightScreensTest {

    @Test
    public void eachTouchPaintsTheScreenInAPaletteColour() {
        // The 11 colours a touch may paint; the test checks only membership, not order.
        List<Integer> palette = Arrays.asList(Color.RED, Color.GREEN, Color.YELLOW, Color.BLUE,
                Color.GRAY, Color.TRANSPARENT, Color.WHITE, Color.CYAN, Color.DKGRAY,
                Color.LTGRAY, Color.MAGENTA);
        Activity screen = Robolectric.buildActivity(ColorScreenActivity.class).setup().get();
        // The hint toast appears on creation.
        assertEquals("Touch To Change Screen Color..", ShadowToast.getTextOfLatestToast());
        View touchLayout = screen.findViewById(R.id.LayoutTouch);

        // Over twenty touches, each must leave a ColorDrawable whose colour is in the palette; a
        // background that is not a colour fails the cast.
        for (int i = 0; i < 20; i++) {
            touchLayout.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, 10));
            assertTrue(palette.contains(((ColorDrawable) touchLayout.getBackground()).getColor()));
        }

        screen.onBackPressed();
        assertBackToPanel(screen);
    }

    @Test
    public void policeLightsRunTheSirenAndLightsUntilBack() {
        // Every media source reports a duration of 1000 ms and no preparation delay, so the siren
        // can prepare whatever source it is given.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        AudioManager audio = (AudioManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.AUDIO_SERVICE);
        // Starting at zero proves that the screen itself raises the music stream to its maximum.
        audio.setStreamVolume(AudioManager.STREAM_MUSIC, 0, 0);

        ActivityController<PoliceLightActivity> controller =
                Robolectric.buildActivity(PoliceLightActivity.class).setup();
        PoliceLightActivity screen = controller.get();

        // This is the wake lock the screen took on creation.
        PowerManager.WakeLock wakeLock = ShadowPowerManager.getLatestWakeLock();
        assertTrue(wakeLock.isHeld());
        assertEquals(audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC),
                audio.getStreamVolume(AudioManager.STREAM_MUSIC));
        assertTrue(screen.siren.isPlaying());
        assertTrue(screen.siren.isLooping());
        AnimationDrawable lights = (AnimationDrawable) screen.findViewById(R.id.policescreen)
                .getBackground();
        // Two frames, already running after setup.
        assertEquals(2, lights.getNumberOfFrames());
        assertTrue(lights.isRunning());
        // Stopping the screen pauses the siren, and restarting it resumes the siren.
        controller.pause().stop();
        assertFalse(screen.siren.isPlaying());
        controller.restart().resume();
        assertTrue(screen.siren.isPlaying());

        screen.onBackPressed();
        // Back stops the siren before leaving.
        assertEquals(ShadowMediaPlayer.State.STOPPED, shadowOf(screen.siren).getState());
        assertBackToPanel(screen);
        // Destroy releases the player, which reaches END, and frees the wake lock.
        controller.pause().stop().destroy();
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(screen.siren).getState());
        assertFalse(wakeLock.isHeld());
    }

    @Test
    public void previewWithOneImageRefusesSwipesBothWays() {
        Activity preview = Robolectric.buildActivity(Preview.class).setup().get();
        View image = preview.findViewById(R.id.imageView1);
        // There is only one image, splash_screen.
        assertEquals(R.drawable.splash_screen, shadowOf(image.getBackground()).getCreatedFromResId());

        // Each pair gives the x for down and then the x for up: first right to left, then left to
        // right.
        int[][] swipes = {{300, 100}, {100, 300}};
        for (int[] swipe : swipes) {
            // Cleared so that the toast checked belongs to this swipe.
            ShadowToast.reset();
            preview.onTouchEvent(touch(MotionEvent.ACTION_DOWN, swipe[0]));
            preview.onTouchEvent(touch(MotionEvent.ACTION_UP, swipe[1]));
            assertEquals("No More Images To Swipe", ShadowToast.getTextOfLatestToast());
            assertEquals(R.drawable.splash_screen,
                    shadowOf(image.getBackground()).getCreatedFromResId());
        }

        preview.onBackPressed();
        assertTrue(preview.isFinishing());
        Intent panel = shadowOf(preview).getNextStartedActivity();
        assertEquals(Mainpanel1.class.getName(), panel.getComponent().getClassName());
        // Unlike assertBackToPanel, this panel intent must carry exactly these flags.
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP,
                panel.getFlags());
    }

    private static void assertBackToPanel(Activity screen) {
        assertTrue(screen.isFinishing());
        Intent panel = shadowOf(screen).getNextStartedActivity();
        assertEquals(Mainpanel1.class.getName(), panel.getComponent().getClassName());
        // The default of -1 tells a missing extra apart from the required 0.
        assertEquals(0, panel.getIntExtra("flag", -1));
    }

    private static MotionEvent touch(int action, float x) {
        long now = SystemClock.uptimeMillis();
        // Down time and event time are equal; y is fixed at 100 and meta state is 0.
        return MotionEvent.obtain(now, now, action, x, 100, 0);
    }
}
