/*
 * Lets the user switch the clap-to-flash feature on and off by writing RATEME1 to the default
 * shared preferences, the key the Backgroud service reads. onCreate reads that key, defaulting to
 * false, to choose the button image and status text, adds a banner ad and wires a small menu whose
 * apps-group visibility is tracked in menuState. playA flips the stored value, updates the screen
 * and opens Mainpanel1. Back also opens Mainpanel1 with a flag extra of 0 before finishing this
 * screen.
 */
package com.melnozo.claptofl;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import unnamed.AdHelper;

public class ClapSwitchActivity extends Activity {
    private ImageButton toggleButton;
    AdHelper adHelper = new AdHelper();
    /**
     * This is an in-memory copy of RATEME1; playA relies on it matching the stored value so that
     * each press writes the opposite value.
     */
    boolean flashEnabled = true;
    SharedPreferences prefs;

    TextView statusText, moreAppsText;

    LinearLayout rateLayout, moreAppsLayout, appsGroup;
    RelativeLayout touchLayout;
    int menuState;

    @SuppressWarnings("deprecation")
    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        adHelper.init(this);
        setContentView(R.layout.maina);

        toggleButton = (ImageButton) findViewById(R.id.a);
        statusText = (TextView) findViewById(R.id.onandoff);

        prefs = PreferenceManager.getDefaultSharedPreferences(ClapSwitchActivity.this);

        // Defaults to false, so before any toggle the screen shows the deactivated state.
        flashEnabled = prefs.getBoolean("RATEME1", false);

        // The two checks cover both values, so exactly one image and text pair is applied.
        if (flashEnabled) {
            toggleButton.setBackgroundResource(R.drawable.b5);
            statusText.setText("Clap to Flash is On Activated "
                    + "\n You Want Deactivate?");
        }
        if (!flashEnabled) {
            toggleButton.setBackgroundResource(R.drawable.b5_red);
            statusText.setText("Clap to Flash is On Deactivated "
                    + "\n You Want Activate?");
        }

        // ad

        LinearLayout adView = (LinearLayout) findViewById(R.id.admobAD);
        // The banner container is attached before loadAds is called.
        adView.addView(adHelper.createBannerLayout(this));
        adHelper.loadAds(this);

        // menuState 1 means the apps group is hidden and 0 means it is shown. The more-apps text
        // flips it, and each action that hides the group sets it back to 1.
        menuState = 1;
        // menu layout
        rateLayout = (LinearLayout) findViewById(R.id.rateme);
        moreAppsLayout = (LinearLayout) findViewById(R.id.moreapps);
        appsGroup = (LinearLayout) findViewById(R.id.group);
        // menu text
        moreAppsText = (TextView) findViewById(R.id.more1);
        // screen
        touchLayout = (RelativeLayout) findViewById(R.id.touch);

        // Flips the apps group: starting from 1 (hidden), one tap shows the group and sets 0, and
        // a second tap hides it and sets 1.
        moreAppsText.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                if (menuState == 1) {
                    appsGroup.setVisibility(View.VISIBLE);
                    menuState = 0;
                } else {
                    appsGroup.setVisibility(View.INVISIBLE);
                    menuState = 1;
                }

            }
        });

        // Each of the three handlers below hides the group and resets menuState to 1, so the next
        // tap on the more-apps text shows it again.
        rateLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                adHelper.rateApp(ClapSwitchActivity.this);
                appsGroup.setVisibility(View.INVISIBLE);
                menuState = 1;

            }
        });

        touchLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                appsGroup.setVisibility(View.INVISIBLE);
                menuState = 1;

            }
        });

        moreAppsLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                adHelper.openMoreApps(ClapSwitchActivity.this);
                appsGroup.setVisibility(View.INVISIBLE);
                menuState = 1;

            }
        });

    }

    /**
     * Writes the inverse of flashEnabled, keeps flashEnabled and the status text in step with it,
     * and opens Mainpanel1.
     */
    public void playA(View v) {

        if (flashEnabled) {
            toggleButton.setBackgroundResource(R.drawable.b5_red);
            statusText.setText("Clap to Flash is On Deactivated \n You Want Activate?");
            Intent i = new Intent(getApplicationContext(), Mainpanel1.class);
            SharedPreferences.Editor editor = prefs.edit();
            editor.putBoolean("RATEME1", false);
            // commit writes synchronously, so the new value is stored before Mainpanel1 starts and
            // before the service next reads RATEME1.
            editor.commit();

            startActivity(i);
        } else {
            toggleButton.setBackgroundResource(R.drawable.b5);
            statusText.setText("Clap to Flash is On Activated \n You Want Deactivate?");
            Intent i = new Intent(getApplicationContext(), Mainpanel1.class);
            SharedPreferences.Editor editor = prefs.edit();
            editor.putBoolean("RATEME1", true);
            editor.commit();

            startActivity(i);
        }
        // The flip happens after the branch, so the branch sees the old value: true writes false
        // and shows the red image, and flashEnabled becomes false.
        flashEnabled = !flashEnabled;
    }

    @Override
    public void onBackPressed() {

        Intent i = new Intent(getApplicationContext(), Mainpanel1.class);
        Bundle b = new Bundle();
        b.putInt("flag", 0);
        i.putExtras(b);
        // CLEAR_TOP with SINGLE_TOP brings an existing Mainpanel1 in the task to the front,
        // finishing the activities above it, instead of stacking a new copy.
        i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivity(i);

        // super then finishes this activity after the panel has been launched.
        super.onBackPressed();

    }
}
