/*
 * Police-light screen: it plays a looping siren at the maximum music volume over a frame-animated
 * background and holds a dim wake lock for its whole lifetime. The siren pauses in onPause and
 * starts again in onResume. Back stops it and opens Mainpanel1 with a flag extra of 0, and
 * onDestroy releases both the player and the wake lock.
 */
package com.melnozo.claptofl;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.PowerManager;
import android.widget.TextView;

public class PoliceLightActivity extends Activity {
    TextView policeScreen;
    MediaPlayer siren;
    PowerManager.WakeLock wakeLock;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.lightpol);
        PowerManager pm = (PowerManager) this.getSystemService(Context.POWER_SERVICE);
        wakeLock = pm.newWakeLock(PowerManager.SCREEN_DIM_WAKE_LOCK,
                "My Tag");
        // Acquired without a timeout, so the screen stays on until onDestroy releases it.
        wakeLock.acquire();
        siren = MediaPlayer.create(getApplicationContext(), R.raw.police);

        AudioManager mAudioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        // The music stream is raised to its maximum with flags 0, so no volume UI appears; nothing
        // here restores the previous level.
        mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC,
                mAudioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC), 0);
        // The siren loops until it is stopped in onBackPressed; it is paused while the screen is
        // paused.
        siren.setLooping(true);
        siren.start();

        policeScreen = (TextView) findViewById(R.id.policescreen);
        policeScreen.setBackgroundResource(R.drawable.images);
        // The cast requires R.drawable.images to be an animation drawable; any other drawable type
        // would throw here.
        AnimationDrawable frameAnimation = (AnimationDrawable) policeScreen
                .getBackground();
        frameAnimation.start();
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (siren.isPlaying()) {
            siren.pause();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // This also runs right after onCreate, and later restarts the playback that onPause
        // paused.
        siren.start();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        siren.release();
        // Releasing here balances the acquire in onCreate.
        wakeLock.release();
    }

    @Override
    public void onBackPressed() {

        Intent i = new Intent(getApplicationContext(), Mainpanel1.class);
        Bundle b = new Bundle();
        b.putInt("flag", 0);
        i.putExtras(b);
        i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivity(i);
        // Playback is stopped before super finishes the activity; onDestroy then releases the
        // player.
        siren.stop();

        super.onBackPressed();

    }

}
