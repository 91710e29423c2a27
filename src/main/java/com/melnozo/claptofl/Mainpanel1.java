/*
 * Main menu screen: it reads a stored flag to show whether clap-to-torch is on, wires its buttons
 * to open the colour screen, clap switch, police light and preview screens, and shows or hides a
 * popup group of rate and more-apps actions, tracked in groupToggle. Layout click handlers playA
 * to playK repeat the same launches, with playA revealing the four feature buttons through a scale
 * animation. Each onStart asks for the Backgroud service, and back leads to an exit screen.
 */
package com.melnozo.claptofl;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.hardware.Camera;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import unnamed.AdHelper;

public class Mainpanel1 extends Activity {
	/**
	 * Loaded once in onCreate and then shared by all four buttons in playA.
	 */
	Animation scaleAnimation;

	TextView flashButton;
	TextView onOffButton;
	TextView colorButton;
	TextView centerButton;
	TextView messageText;
	TextView policeButton;

	private Handler handler = new Handler();
	private boolean flashing = false;
	private boolean flashing2 = false;
	private boolean flashing3 = false;
	private Camera camera;
	private MediaPlayer mediaPlayer;
	TextView policeScreenButton;
	AdHelper adHelper = new AdHelper();
	SharedPreferences prefs;

	LinearLayout moreAppsLayout;
	RelativeLayout touchLayout;
	TextView moreButton;
	LinearLayout rateMeLayout;
	LinearLayout groupLayout;
	/**
	 * 1 means the rate/more-apps group is hidden and the next moreButton tap shows it, 0 means it
	 * is shown; every path that hides the group resets it to 1.
	 */
	int groupToggle;
	/**
	 * The initial true is overwritten in onCreate by the stored preference, which yields false
	 * when the key was never written.
	 */
	boolean flashEnabled = true;
	

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		adHelper.loadAds(this);
		setContentView(R.layout.mainpanel);

		messageText = (TextView) findViewById(R.id.text);
		policeButton = (TextView) findViewById(R.id.police);
		flashButton = (TextView) findViewById(R.id.flash);
		onOffButton = (TextView) findViewById(R.id.onoroff);
		colorButton = (TextView) findViewById(R.id.color);
		centerButton = (TextView) findViewById(R.id.center1);
		scaleAnimation = AnimationUtils.loadAnimation(this, R.anim.scale);

		policeScreenButton = (TextView) findViewById(R.id.policescreen);
		LinearLayout layout = (LinearLayout) findViewById(R.id.admobAD);
		layout.addView(adHelper.createAdView(this));

		adHelper.loadAds(this);
		
		prefs = PreferenceManager.getDefaultSharedPreferences(this);
		// The preference is read only here, so a value changed elsewhere shows only after this
		// screen is created again.
		flashEnabled = prefs.getBoolean("RATEME1", false);

		
		if(flashEnabled)
		{
			flashButton.setBackgroundResource(R.drawable.actvdd);
			messageText.setText("Clap to On Torch Feature Is Activated");
		}
		else
		{
			flashButton.setBackgroundResource(R.drawable.actvss);
			messageText.setText("Clap to On Torch Feature Is Deactivated");
		}

		// Button names do not match their targets: policeButton opens ColorScreenActivity and
		// onOffButton opens PoliceLightActivity, the same launches done by playB and playF.
		policeButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent i = new Intent(getApplicationContext(),
						ColorScreenActivity.class);
				startActivity(i);
			}
		});
		flashButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent i = new Intent(getApplicationContext(),
						ClapSwitchActivity.class);
				startActivity(i);
			}
		});

		onOffButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent i = new Intent(getApplicationContext(),
						PoliceLightActivity.class);
				startActivity(i);
			}
		});

		colorButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent i = new Intent(getApplicationContext(), Preview.class);
				startActivity(i);
			}
		});
		// The group counts as hidden at start, so the first moreButton tap makes it visible.
		groupToggle=1;
		rateMeLayout = (LinearLayout) findViewById(R.id.rateme);
		moreAppsLayout = (LinearLayout) findViewById(R.id.moreapps);
		groupLayout  = (LinearLayout)findViewById(R.id.group);
		moreButton = (TextView) findViewById(R.id.more1);
		touchLayout = (RelativeLayout) findViewById(R.id.touch);
		
		// Toggles the visibility of the rate/more-apps group
		moreButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(groupToggle == 1)
				{
					groupLayout.setVisibility(View.VISIBLE);
					groupToggle = 0;
				}
				else
				{
					groupLayout.setVisibility(View.INVISIBLE);
					groupToggle = 1;
				}
			}
		});
		
		// Each group action hides the group and sets groupToggle back to hidden.
		rateMeLayout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				adHelper.rateApp(Mainpanel1.this);
				groupLayout.setVisibility(View.INVISIBLE);
				groupToggle = 1;
			}
		});
		// Tapping the background area dismisses the group, as a tap outside a popup would.
		touchLayout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				groupLayout.setVisibility(View.INVISIBLE);
				groupToggle = 1;
			}
		});
		moreAppsLayout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				adHelper.openMoreApps(Mainpanel1.this);
	            groupLayout.setVisibility(View.INVISIBLE);
	            groupToggle = 1;
			}
		});
	}

	/**
	 * The playX methods take a View as layout onClick handlers do. Any earlier player is released
	 * before a new one is created so repeated taps keep only one, which onDestroy releases.
	 */
	public void playA(View view) {
		if (mediaPlayer != null) {
			mediaPlayer.release();
		}
		mediaPlayer = MediaPlayer.create(getApplicationContext(),
				R.raw.pager);

		centerButton.setBackgroundResource(R.drawable.ee_1);

		flashButton.setVisibility(View.VISIBLE);
		flashButton.startAnimation(scaleAnimation);
		onOffButton.setVisibility(View.VISIBLE);
		onOffButton.startAnimation(scaleAnimation);
		colorButton.setVisibility(View.VISIBLE);
		colorButton.startAnimation(scaleAnimation);
		policeButton.setVisibility(View.VISIBLE);
		policeButton.startAnimation(scaleAnimation);
	}

	public void playB(View view) {

		Intent i = new Intent(getApplicationContext(), ColorScreenActivity.class);
		startActivity(i);

	}

	public void playC(View view) {

		Intent i = new Intent(getApplicationContext(),ClapSwitchActivity.class);
		startActivity(i);
	}

	public void playF(View view) {

		Intent i = new Intent(getApplicationContext(),
				PoliceLightActivity.class);
		startActivity(i);
	}

	public void playK(View view) {

		Intent i = new Intent(getApplicationContext(), Preview.class);
		startActivity(i);
	}

	@Override
	public void onStop() {
		super.onStop();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// mediaPlayer stays null until playA has run at least once.
		if (mediaPlayer != null) {
			mediaPlayer.release();
		}
	}

	@Override
	protected void onStart() {

		// Runs on every onStart; for a service that is already running, startService delivers the
		// intent to it rather than creating a second instance.
		Intent i = new Intent(getApplicationContext(), Backgroud.class);
		startService(i);
		super.onStart();

	}

	@Override
	public void onBackPressed() {

		// super.onBackPressed finishes this screen first; the exit screen is then started with
		// CLEAR_TOP and SINGLE_TOP, so an instance already in the task is reused instead of
		// stacked.
		super.onBackPressed();
		if (camera != null) {
			camera.release();
			camera = null;
		}

		startActivity(new Intent(getApplicationContext(),
				Activity_ExitWall.class).addFlags(
				Intent.FLAG_ACTIVITY_CLEAR_TOP).addFlags(
						Intent.FLAG_ACTIVITY_SINGLE_TOP));

	}

}
