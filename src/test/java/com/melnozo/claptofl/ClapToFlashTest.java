/*
 * Drives the clap switch screen and the Backgroud service under Robolectric, feeding the service a
 * scripted microphone. setUp installs an AudioRecord source that hands out one queued sample array
 * per read and counts every read; hear queues an array at a given peak and advances the main
 * looper by 300 ms so one poll can consume it. startFromThePanel must run before any hear: it
 * opens Mainpanel1, which records a start of Backgroud, then creates the service and delivers that
 * recorded intent. The switch keeps its state in the RATEME1 preference, which the tests set
 * either directly or through the switch.
 */
package com.melnozo.claptofl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.SharedPreferences;
import android.hardware.Camera;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.widget.TextView;

import java.time.Duration;
import java.util.ArrayDeque;
import java.util.Arrays;
import java.util.Deque;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowPowerManager;
import org.robolectric.util.ReflectionHelpers;

/** The switch in ClapSwitchActivity, and claps toggling the torch through Backgroud. */
@RunWith(RobolectricTestRunner.class)
public class ClapToFlashTest {
    /**
     * On the scale VoiceMonitor reports, where a peak of 2700 reads as 1, CLAP reads about 11.1
     * and QUIET about 1.85. Both values fit in a short, whose maximum is 32767.
     */
    private static final int CLAP = 30000, QUIET = 5000;

    /**
     * Holds the arrays still waiting to be heard, oldest first. JUnit makes a fresh instance for
     * each test, so this queue and reads start empty every time.
     */
    private final Deque<short[]> microphone = new ArrayDeque<>();
    /**
     * Counts every read the service makes, including reads that find nothing queued.
     */
    private int reads;
    private Application app;
    /**
     * Only startFromThePanel sets this, so a test must call it before using camera().
     */
    private ServiceController<Backgroud> service;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // The host's part: the microphone hands over what it heard since the last read.
        ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
            @Override
            public int readInShortArray(short[] buffer, int offset, int size, boolean blocking) {
                // The count goes up before the poll, so an empty read still shows that the service
                // asked.
                reads++;
                short[] heard = microphone.poll();
                // With nothing queued, the read reports zero samples, just as a non-blocking read
                // does on silence.
                if (heard == null) {
                    return 0;
                }
                // Copies the whole array at the offset, so the reader's buffer must hold at least
                // the 800 shorts that hear queues, or arraycopy throws.
                System.arraycopy(heard, 0, buffer, offset, heard.length);
                return heard.length;
            }
        });
    }

    @Test
    public void switchStoresTheOppositeStateAndThePanelReportsIt() {
        // A fresh install has no RATEME1 stored, so the switch starts off, with the red background
        // and the Deactivated text.
        Activity clapSwitch = Robolectric.buildActivity(ClapSwitchActivity.class).setup().get();
        assertEquals(R.drawable.b5_red, shadowOf(clapSwitch.findViewById(R.id.a).getBackground())
                .getCreatedFromResId());
        assertTrue(text(clapSwitch, R.id.onandoff).startsWith("Clap to Flash is On Deactivated"));

        // Each click flips RATEME1 and the status text together.
        clapSwitch.findViewById(R.id.a).performClick();

        assertTrue(prefs().getBoolean("RATEME1", false));
        assertTrue(text(clapSwitch, R.id.onandoff).startsWith("Clap to Flash is On Activated"));
        clapSwitch.findViewById(R.id.a).performClick();
        assertFalse(prefs().getBoolean("RATEME1", true));
        assertTrue(text(clapSwitch, R.id.onandoff).startsWith("Clap to Flash is On Deactivated"));
        // The third click leaves RATEME1 true, so the panel it opens reports the feature as
        // Activated.
        clapSwitch.findViewById(R.id.a).performClick();
        Activity panel = open(shadowOf(clapSwitch).getNextStartedActivity(), Mainpanel1.class);
        assertEquals("Clap to On Torch Feature Is Activated", text(panel, R.id.text));
        // A new switch screen reads the stored true and shows the plain b5 background instead of
        // b5_red.
        clapSwitch = Robolectric.buildActivity(ClapSwitchActivity.class).setup().get();
        assertEquals(R.drawable.b5, shadowOf(clapSwitch.findViewById(R.id.a).getBackground())
                .getCreatedFromResId());
        assertTrue(text(clapSwitch, R.id.onandoff).startsWith("Clap to Flash is On Activated"));

        // Back opens Mainpanel1 and finishes the switch screen.
        clapSwitch.onBackPressed();
        assertEquals(Mainpanel1.class.getName(),
                shadowOf(clapSwitch).getNextStartedActivity().getComponent().getClassName());
        assertTrue(clapSwitch.isFinishing());
    }

    @Test
    public void eachLoudClapTogglesTheTorch() {
        // commit writes synchronously, so the value is in place before the panel starts the
        // service.
        prefs().edit().putBoolean("RATEME1", true).commit();
        startFromThePanel();

        hear(CLAP);
        assertTrue(torchOn());
        // Exactly one read happens in the 300 ms window, so each hear amounts to one poll.
        assertEquals(1, reads);

        // A second clap turns the torch off again, and the flash mode itself goes back to OFF, not
        // just the preview.
        hear(CLAP);
        assertFalse(torchOn());
        assertEquals(Camera.Parameters.FLASH_MODE_OFF, camera().getParameters().getFlashMode());
    }

    @Test
    public void stoppingTheServiceReleasesTheMicrophoneCameraAndWakeLock() {
        prefs().edit().putBoolean("RATEME1", true).commit();
        startFromThePanel();
        // Kept in a local so the same Camera object can still be checked after destroy.
        Camera camera = camera();
        assertTrue(ShadowPowerManager.getLatestWakeLock().isHeld());

        // Once the service is destroyed, a queued clap is never read, because the poll no longer
        // touches the microphone.
        service.destroy();
        hear(CLAP);
        assertEquals(0, reads);
        assertTrue(shadowOf(camera).isReleased());
        assertFalse(ShadowPowerManager.getLatestWakeLock().isHeld());
    }

    @Test
    public void nothingTogglesOnQuietSamplesOrWithTheFeatureSwitchedOff() {
        prefs().edit().putBoolean("RATEME1", true).commit();
        startFromThePanel();
        // A QUIET peak must not toggle the torch.
        hear(QUIET);
        assertFalse(torchOn());

        // Switching the feature off while the service runs must take effect without restarting the
        // service.
        prefs().edit().putBoolean("RATEME1", false).commit();
        hear(CLAP);
        assertFalse(torchOn());
    }

    @Test
    public void switchingOnWhileTheServiceRunsStartsMonitoring() {
        // RATEME1 is unset here, so the service runs with the feature off and a clap does nothing.
        startFromThePanel();
        hear(CLAP);
        assertFalse(torchOn());

        Activity clapSwitch = Robolectric.buildActivity(ClapSwitchActivity.class).setup().get();
        // Switching on opens the panel, whose start queues a new start of Backgroud; deliverStart
        // then hands that start to the service that is already running.
        clapSwitch.findViewById(R.id.a).performClick();
        open(shadowOf(clapSwitch).getNextStartedActivity(), Mainpanel1.class);
        deliverStart();

        hear(CLAP);
        assertTrue(torchOn());
    }

    /** Opens Mainpanel1, whose onStart starts Backgroud, and runs that start. */
    private void startFromThePanel() {
        Robolectric.buildActivity(Mainpanel1.class).setup();
        // create runs before the start so the service exists to receive it. The intent comes from
        // the panel, not from one built by hand.
        service = Robolectric.buildService(Backgroud.class).create();
        deliverStart();
    }

    private void deliverStart() {
        // Takes the next recorded start, so each call needs one start recorded since the last
        // call. The flags are 0 and the start id is 1.
        service.withIntent(nextStartedService()).startCommand(0, 1);
    }

    private Intent nextStartedService() {
        Intent started = shadowOf(app).getNextStartedService();
        // Fails if the next recorded service start is not Backgroud.
        assertEquals(Backgroud.class.getName(), started.getComponent().getClassName());
        return started;
    }

    /** One poll's worth of samples at this peak, then the 300 ms poll. */
    private void hear(int peak) {
        // 800 samples, all at the given peak, so the peak that is read equals it. At
        // VoiceMonitor's 8000 samples a second, that is 100 ms of sound.
        short[] samples = new short[800];
        Arrays.fill(samples, (short) peak);
        microphone.add(samples);
        // Advances the main looper's clock by 300 ms and runs whatever is posted within that time.
        // The tests rely on exactly one poll falling in that window.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
    }

    private Camera camera() {
        // Reads the service's private field named camera, so renaming that field breaks these
        // tests.
        return ReflectionHelpers.getField(service.get(), "camera");
    }

    private boolean torchOn() {
        // Both must hold: torch mode set on the parameters and a running preview.
        return Camera.Parameters.FLASH_MODE_TORCH.equals(camera().getParameters().getFlashMode())
                && shadowOf(camera()).isPreviewing();
    }

    private Activity open(Intent intent, Class<? extends Activity> screen) {
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    private SharedPreferences prefs() {
        // These are the default preferences, where the switch keeps RATEME1.
        return PreferenceManager.getDefaultSharedPreferences(app);
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
