/*
 * Shows an exit screen with banner ads and, when AdAvailability reports true, a native ad layout
 * with its own buttons; otherwise an alternate layout is shown instead. The two button sets
 * (yes/preview/rate and yes1/preview1/rate1) either finish the activity or return to MainActivity1
 * with clear-top and single-top flags. Each resume reads the RATEME preference and shows a rating
 * dialog until that dialog's yes button stores false. onPause dismisses the dialog only when
 * rateMe is true, which relies on onResume having built it. Back presses are swallowed.
 */
package com.melnozo.claptofl;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.startapp.android.publish.StartAppAd;

import unnamed.AdAvailability;
import unnamed.AdHelper;
import unnamed.NativeAdHelper;

public class Activity_ExitWall extends Activity {

	/**
	 * Default shared preferences, set in onCreate and read in onResume and in the dialog's yes
	 * handler, so onCreate must run before either.
	 */
	SharedPreferences prefs;
	Dialog exitDialog;
	/**
	 * Holds the RATEME value from the last onResume; onPause uses it to know whether exitDialog
	 * was created and shown.
	 */
	boolean rateMe = true;
	AdHelper adHelper = new AdHelper();
	LinearLayout bannerLayout, exitLayout, exitLayoutAlt;
	private StartAppAd startAppAd = new StartAppAd(this);
	NativeAdHelper nativeAdHelper = new NativeAdHelper();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		adHelper.init(this);


		setContentView(R.layout.exitpage);

		// init preference manager
		prefs = PreferenceManager.getDefaultSharedPreferences(this);

		LinearLayout mainLayout = (LinearLayout) findViewById(R.id.banner);
		bannerLayout = adHelper.createBannerLayout(this);
		mainLayout.addView(bannerLayout);

		adHelper.prepareExitAds(Activity_ExitWall.this);
		LinearLayout adView = (LinearLayout) findViewById(R.id.admobAD);
		adView.addView(adHelper.createBannerLayout(this));

		adHelper.loadPageAds(this);
		exitLayout = (LinearLayout) findViewById(R.id.exit);
		exitLayoutAlt = (LinearLayout) findViewById(R.id.exit11);

		// The alternate layout is the default; the block below swaps the two only when ads are
		// available.
		exitLayoutAlt.setVisibility(View.VISIBLE);
		exitLayout.setVisibility(View.INVISIBLE);

		if (AdAvailability.getInstance(this).isAvailable()) {

			exitLayout.setVisibility(View.VISIBLE);
			exitLayoutAlt.setVisibility(View.INVISIBLE);

			nativeAdHelper.prepareExit(this);
			LinearLayout nativeAdLayout = (LinearLayout) findViewById(R.id.recyclerView_layout);
			// bannerLayout is reassigned to the native ad layout here; the banner added above
			// stays in the view tree, but this field no longer points to it.
			bannerLayout = nativeAdHelper.createAdLayout(this);
			nativeAdLayout.addView(bannerLayout);

			findViewById(R.id.yes).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// finish runs before showExitAd, so the exit ad is requested while this
					// activity is already finishing.
					finish();

					adHelper.showExitAd(Activity_ExitWall.this);
				}
			});

			findViewById(R.id.preview).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {

				}
			});

			findViewById(R.id.rate).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent mainIntent = new Intent(getApplicationContext(), MainActivity1.class);
					mainIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					mainIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
					startActivity(mainIntent);

				}
			});
		}

		// These alternate-layout listeners are set in every case, unlike the three above; this
		// yes1 only finishes and shows no exit ad.
		findViewById(R.id.yes1).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();

			}
		});

		findViewById(R.id.preview1).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

			}
		});

		findViewById(R.id.rate1).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent mainIntent = new Intent(getApplicationContext(), MainActivity1.class);
				mainIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				mainIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
				startActivity(mainIntent);

			}
		});

	}

	/**
	 * The empty body consumes the back key, so this screen can be left only through its buttons.
	 */
	@Override
	public void onBackPressed() {

	}

	/**
	 * Builds a new dialog on every call and stores it in exitDialog so onPause can dismiss it; yes
	 * opens the rating flow and stores RATEME=false, no only dismisses.
	 */
	public void showRateDialog(final Activity activity) {

		exitDialog = new Dialog(activity);
		// A transparent window background lets only the dialogbox layout's own drawing show.
		exitDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		exitDialog.setContentView(R.layout.dialogbox);
		ImageView _no;
		RelativeLayout _yes;

		_no = (ImageView) exitDialog.findViewById(R.id.no);
		_yes = (RelativeLayout) exitDialog.findViewById(R.id.yes);

		_yes.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				AdHelper adHelper = new AdHelper();
				adHelper.rateApp(activity);

				SharedPreferences.Editor editor = prefs.edit();
				// Storing false stops onResume from showing the dialog again; pressing no leaves
				// RATEME true, so the dialog returns on the next resume.
				editor.putBoolean("RATEME", false);
				editor.commit();

				exitDialog.dismiss();
			}
		});

		_no.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				exitDialog.dismiss();

			}
		});

		exitDialog.show();
	}

	@Override
	protected void onResume() {
		super.onResume();

		// Defaults to true, so the dialog appears on the first resume until the user rates.
		rateMe = prefs.getBoolean("RATEME", true);

		if (rateMe) {
			showRateDialog(Activity_ExitWall.this);
		}


	}

	@Override
	protected void onPause() {
		super.onPause();
		if (rateMe) {
			exitDialog.dismiss();
		}

	}
}
