/*
 * Home screen that shows a native ad when AdAvailability reports true and a banner in every case,
 * and wires the same show and hide apps menu used by ClapSwitchActivity. img1 requests an
 * interstitial and then opens Mainpanel1. The back view restarts this screen in place, and the
 * back key finishes it and opens Activity_ExitWall. At start it reads an int Password from the
 * private MyPref preferences, defaulting to 0.
 */
package com.melnozo.claptofl;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import unnamed.AdAvailability;
import unnamed.AdHelper;
import unnamed.NativeAdHelper;

public class MainActivity1 extends Activity {

	SharedPreferences prefs;
	SharedPreferences.Editor editor;
	int password;
	LinearLayout nativeAdLayout;

	NativeAdHelper nativeAdHelper = new NativeAdHelper();
	AdHelper adHelper = new AdHelper();

	TextView moreAppsText;
	LinearLayout rateLayout, moreAppsLayout, appsGroup;
	RelativeLayout touchLayout;
	int menuState;
	LinearLayout adView, admobLayout;

	@SuppressWarnings("deprecation")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		adHelper.init(this);

		setContentView(R.layout.activity1);

		// MyPref is a named file separate from the default preferences that hold RATEME and
		// RATEME1.
		prefs = getApplicationContext().getSharedPreferences("MyPref", MODE_PRIVATE);
		editor = prefs.edit();

		password = prefs.getInt("Password", 0);

		nativeAdLayout = (LinearLayout) findViewById(R.id.recyclerView_layout);

		if (AdAvailability.getInstance(this).isAvailable()) {
			nativeAdHelper.prepare(this);
			// adView first holds the native layout and is then reassigned to the banner; both
			// views stay attached to their containers.
			adView = nativeAdHelper.createAdLayout(this);
			nativeAdLayout.addView(adView);
		}
		admobLayout = (LinearLayout) findViewById(R.id.admobAD);
		adView = adHelper.createBannerLayout(this);
		admobLayout.addView(adView);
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

		rateLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				adHelper.rateApp(MainActivity1.this);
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
				adHelper.openMoreApps(MainActivity1.this);
				appsGroup.setVisibility(View.INVISIBLE);
				menuState = 1;

			}
		});

		findViewById(R.id.img1).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				// The interstitial is requested and Mainpanel1 is started right after it; nothing
				// here waits for the ad.
				adHelper.showInterstitial(MainActivity1.this);

				Intent panelIntent = new Intent(getApplicationContext(), Mainpanel1.class);
				startActivity(panelIntent);
			}
		});

		findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				// With CLEAR_TOP and SINGLE_TOP this reaches the existing instance and finishes
				// any activities above it, instead of stacking a second copy.
				Intent mainIntent = new Intent(getApplicationContext(), MainActivity1.class);
				mainIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				mainIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
				startActivity(mainIntent);


			}
		});

	}

	@Override
	public void onBackPressed() {
		// super finishes this screen first, and the exit wall is then started with the same reuse
		// flags.
		super.onBackPressed();
		startActivity(new Intent(getApplicationContext(), Activity_ExitWall.class).addFlags(
				Intent.FLAG_ACTIVITY_CLEAR_TOP).addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP));
	}

}
