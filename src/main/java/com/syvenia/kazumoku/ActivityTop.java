/*
 * Start menu where the player picks a difficulty before the play screen opens. Each difficulty
 * button stores a level id under the shared level-id key, and ActivityPlay reads that key to size
 * its grid. The click also records ActivityPlay as the pending target and asks for an
 * interstitial. The pending target opens only when onAction receives event 1. onCreate styles the
 * three buttons, routes their clicks here, may request a review, and sets up the ads.
 */
package com.syvenia.kazumoku;

import android.os.Bundle;
import android.view.View;

import com.syvenia.mdlExtension.mdlButton;

import app.ads.AdActivity;
import ads.Palette;

public class ActivityTop extends AdActivity implements View.OnClickListener, AdActivity.OnActionListener
{
	private static final int buttonColor			= Palette.ACCENT;
	private static final int buttonTextColor		= buttonColor;

	/**
	 * Target for onAction; it stays null until a button click sets it.
	 */
	private Class<?> nextActivity;

	@Override
	public void onAction(int which)
	{
		// Other event codes are ignored, so nothing opens unless the callback reports 1.
		if (which == 1)
		{
			this.launchActivity(nextActivity);
		}
	}

	@Override
	public void onClick(View v)
	{
		this.playSoundById(R.raw.button_common);
		String level;

		// Easy gives the largest board: ActivityPlay maps "0506" to 5 columns by 6 rows, "0505" to
		// 5 by 5 and "0404" to 4 by 4.
		if (findViewById(R.id.btn_top_easy) == v)
		{
			level = "0506";
		}
		else if (findViewById(R.id.btn_top_normal) == v)
		{
			level = "0505";
		}
		else if (findViewById(R.id.btn_top_hard) == v)
		{
			level = "0404";
		}
		else
		{
			// A click from any other view falls back to the normal board size.
			level = "0505";
		}

		this.putData(this.getStringResource(R.string.str_packagedata_levelid), level);

		// Set before the interstitial call, which receives this activity as its listener, so that
		// onAction has a target.
		nextActivity = ActivityPlay.class;
		// Display interstitial ad if ready
		this.showInterstitialIfReady(this, 180);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_top);

		AppMain app = ((AppMain)getApplication());

		//----------------------------------------------------------------
		// Set button labels
		//----------------------------------------------------------------
		((mdlButton)findViewById(R.id.btn_top_easy)).setButtonText(getString(R.string.str_btnname_easy),
			buttonTextColor, -1);
		((mdlButton)findViewById(R.id.btn_top_easy)).setButtonColor(buttonColor);
		findViewById(R.id.btn_top_easy).setOnClickListener(this);

		((mdlButton)findViewById(R.id.btn_top_normal)).setButtonText(getString(R.string.str_btnname_normal),
			buttonTextColor, -1);
		((mdlButton)findViewById(R.id.btn_top_normal)).setButtonColor(buttonColor);
		findViewById(R.id.btn_top_normal).setOnClickListener(this);

		((mdlButton)findViewById(R.id.btn_top_hard)).setButtonText(getString(R.string.str_btnname_hard),
			buttonTextColor, -1);
		((mdlButton)findViewById(R.id.btn_top_hard)).setButtonColor(buttonColor);
		findViewById(R.id.btn_top_hard).setOnClickListener(this);

		// The review request is made only once the launch count reaches 3 or more.
		if (app.getLaunchCount() >= 3)
		{
			requestReviewFlow();
		}

		//----------------------------------------------------------------
		// Load interstitial ad
		//----------------------------------------------------------------
		loadInterstitial(getString(R.string.str_admobid_interstitial));

		//----------------------------------------------------------------
		//	Display AdMob banner
		//----------------------------------------------------------------
		this.addBannerAd(R.id.flyt_top_addmob, R.string.str_admobid_banner);
	}
}
