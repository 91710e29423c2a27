/*
 * Runs as a started service that listens to sound levels and toggles the camera torch when the
 * level passes a fixed threshold, gated by the RATEME1 preference that ClapSwitchActivity writes.
 * onCreate reads attributes from the soundlevel layout to build a SoundLevelView, then creates the
 * VoiceMonitor, a wake lock and the camera, and starts or stops monitoring from RATEME1;
 * onStartCommand rereads the key. While monitoring, monitorTask samples amplitude every 300 ms on
 * the handler and reposts itself. stopMonitoring releases the lock, removes the callbacks and
 * stops the monitor, and onDestroy also releases the camera.
 */
package com.melnozo.claptofl;

import android.app.Service;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.XmlResourceParser;
import android.hardware.Camera;
import android.os.Handler;
import android.os.IBinder;
import android.os.PowerManager;
import android.preference.PreferenceManager;
import android.util.AttributeSet;
import android.util.Log;
import android.util.Xml;
import android.widget.TextView;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import unnamed.VoiceMonitor;

public class Backgroud extends Service {
    /**
     * Last value read from RATEME1; it is reread on each start command and on each loud sample.
     */
    boolean monitorEnabled;
    /**
     * monitoring guards startMonitoring so that only one self-reposting monitorTask chain runs at
     * a time.
     */
    private boolean monitoring, initialized;
    private TextView statusText;
    private Handler handler;
    private VoiceMonitor voiceMonitor;
    private int threshold;
    private Camera camera;
    Camera.Parameters cameraParams;
    private PowerManager.WakeLock wakeLock;
    /**
     * flashOn records the torch state, which toggleFlash uses to choose between turning it on and
     * turning it off.
     */
    private boolean hasFlash, flashOn;
    SoundLevelView soundLevelView;
    SharedPreferences prefs;

    /**
     * The Handler binds to the looper of the thread that constructs the service, so monitorTask
     * runs on that thread.
     */
    public Backgroud() {
        monitorEnabled = true;
        monitoring = false;
        handler = new Handler();
        flashOn = false;
        initialized = false;
    }

    @Override
    public IBinder onBind(Intent arg0) {
        // Returning null means the service cannot be bound and runs only when started.
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();

        hasFlash = getApplicationContext().getPackageManager().hasSystemFeature(
                PackageManager.FEATURE_CAMERA_FLASH);

        AttributeSet attr = null;
        XmlResourceParser parser = getResources().getLayout(R.layout.soundlevel);

        // The -1 only makes sure the loop is entered. If no TextView tag exists, attr stays null.
        int eventType = -1;

        // read the attributes of the first TextView tag in the layout
        while (eventType != XmlPullParser.END_DOCUMENT) {
            try {
                // If parsing throws, the exception is printed and eventType keeps its previous
                // value for the loop test.
                eventType = parser.next();
            } catch (XmlPullParserException e) {
                e.printStackTrace();
            } catch (IOException e) {

                e.printStackTrace();
            }
            if (eventType == XmlPullParser.START_TAG) {
                String tag = parser.getName();

                if (tag.equals("TextView")) {
                    attr = Xml.asAttributeSet(parser);
                    break;
                }
            }
        }

        // attr is still null here if the layout held no TextView tag.
        soundLevelView = new SoundLevelView(this, attr);

        // TextView status

        statusText = new TextView(this);
        statusText.setVisibility(TextView.INVISIBLE);

        voiceMonitor = new VoiceMonitor();

        PowerManager pm = (PowerManager) getSystemService(POWER_SERVICE);
        // Acquired in startMonitoring only when not already held and released in stopMonitoring,
        // so the lock covers exactly the monitoring period.
        wakeLock = pm.newWakeLock(PowerManager.SCREEN_DIM_WAKE_LOCK, "NoiseAlert");

        // If opening fails, camera stays null and the flash methods below do nothing, while sound
        // sampling still runs.
        openCamera();

        prefs = PreferenceManager.getDefaultSharedPreferences(Backgroud.this);
        monitorEnabled = prefs.getBoolean("RATEME1", false);

        if (monitorEnabled) { // check to see if monitoring is enabled
            initThreshold(); // initialize the threshold level
            if (!monitoring) {
                monitoring = true;
                startMonitoring();
            }
        } else {
            // Stopping here also resets the level view to 0 and the status text to "stopped...".
            stopMonitoring();
        }

    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A start while running picks up RATEME1 as onCreate does, so switching the feature on
        // starts monitoring without restarting the service.
        monitorEnabled = prefs.getBoolean("RATEME1", false);
        if (monitorEnabled && !monitoring) {
            initThreshold();
            monitoring = true;
            startMonitoring();
        }
        return super.onStartCommand(intent, flags, startId);
    }

    private void startMonitoring() {
        voiceMonitor.start();

        if (!wakeLock.isHeld()) {
            wakeLock.acquire();
        }

        // The first sample comes 300 ms after starting; monitorTask then reposts itself, giving a
        // 300 ms polling loop until its callbacks are removed.
        handler.postDelayed(monitorTask, 300);
    }

    private void stopMonitoring() {

        Log.i("Noise", "==== Stop Noise Monitoring===");
        if (wakeLock.isHeld()) {
            wakeLock.release();
        }
        handler.removeCallbacks(startMonitoringTask);
        // Removing the pending post ends the self-reposting chain; without it, sampling would
        // continue after stop.
        handler.removeCallbacks(monitorTask);
        voiceMonitor.stop();

        soundLevelView.setLevel(0, 0);

        updateDisplay("stopped...", 0.0);
        monitoring = false;

    }

    private Runnable startMonitoringTask = new Runnable() {
        public void run() {
            startMonitoring();
        }
    };

    private void initThreshold() {

        // Fixed threshold: only amplitudes strictly above it count, so 8.5 triggers and 8.0 does
        // not.
        threshold = 8;

    }

    private Runnable monitorTask = new Runnable() {
        public void run() {
            double amp = voiceMonitor.getAmplitude();

            updateDisplay("Monitoring Voice...", amp);
            // Each loud sample flips the torch, so a sound that stays above the threshold across
            // two samples 300 ms apart turns it on and then off again.
            if (amp > threshold) {
                // RATEME1 is reread on every loud sample, so switching the feature off stops the
                // toggling while sampling goes on.
                prefs = PreferenceManager.getDefaultSharedPreferences(Backgroud.this);
                monitorEnabled = prefs.getBoolean("RATEME1", false);

                if (monitorEnabled) {
                    toggleFlash(); // toggle the flash light when a sound has been detected

                }

            }

            handler.postDelayed(monitorTask, 300);
        }
    };

    private void updateDisplay(String status, double amplitude) {
        statusText.setText(status);

        // The amplitude is truncated to int, so 8.9 is drawn as 8 against a threshold of 8.
        soundLevelView.setLevel((int) amplitude, threshold);

    }

    private void toggleFlash() {
        if (flashOn) {
            turnOffFlash();
        } else {
            turnOnFlash();
        }
    }

    private void turnOnFlash() {

        // camera and cameraParams are set together in openCamera; the parameters are fetched again
        // here so the change starts from the camera's current settings.
        if (!flashOn && camera != null && cameraParams != null) {

            cameraParams = camera.getParameters();
            cameraParams.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
            camera.setParameters(cameraParams);
            // Turning on starts the preview and turning off stops it, so the two calls stay paired
            // through flashOn.
            camera.startPreview();
            flashOn = true;

        }
    }

    private void turnOffFlash() {

        if (flashOn && camera != null && cameraParams != null) {

            cameraParams = camera.getParameters();
            cameraParams.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
            camera.setParameters(cameraParams);
            camera.stopPreview();
            flashOn = false;

        }
    }

    private void openCamera() {
        if (camera == null) {
            try {

                // If open throws, the error is logged and camera and cameraParams both stay null.
                camera = Camera.open();
                cameraParams = camera.getParameters();

            } catch (RuntimeException e) {
                Log.e("Camera Error. Failed to Open. Error: ", e.getMessage());
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Monitoring stops before the camera is released, so no queued monitorTask can reach a
        // released camera.
        stopMonitoring();
        if (camera != null) {
            camera.release();
        }

    }
}
