/*
 * Starts the app as the launcher would, on a 360 x 760 dp screen. It checks that the manifest's
 * application is AppMain and counts launches, that the launch intent resolves to ActivityTop, and
 * that ActivityTop shows its three level buttons and a banner in the ad container. A review is
 * requested only at the third launch. GameTest reuses launch to open the top screen and save to
 * write screenshots.
 */
package com.syvenia.kazumoku;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The app's start here: the manifest's application and launcher activity, as a phone starts
 * them. The level screen is saved to target/screens/top.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h760dp")
public class AppStartTest
{
	@Test
	public void startShowsLevelScreen() throws Exception
	{
		Application app = RuntimeEnvironment.getApplication();
		assertTrue(app instanceof AppMain);
		// Each test starts with empty preferences, so the first onCreate stores a count of 1.
		assertEquals(1, ((AppMain)app).getLaunchCount());

		// The static counter is compared with its value here rather than with zero.
		int requests = review.ReviewService.requests;
		Activity top = launch(app);
		for (int id : new int[] { R.id.btn_top_easy, R.id.btn_top_normal, R.id.btn_top_hard })
		{
			assertTrue(top.findViewById(id).isShown());
		}
		assertEquals("EASY", ((TextView)top.findViewById(R.id.btn_top_easy)).getText().toString());
		assertEquals("NORMAL", ((TextView)top.findViewById(R.id.btn_top_normal)).getText().toString());
		assertEquals("HARD", ((TextView)top.findViewById(R.id.btn_top_hard)).getText().toString());
		assertTrue(((ViewGroup)top.findViewById(R.id.flyt_top_addmob)).getChildAt(0) instanceof d1.BannerView);
		// The first launch requests no review.
		assertEquals(requests, review.ReviewService.requests);
		save(top, "top");

		// The third launch asks for a review.
		app.onCreate();
		app.onCreate();
		// Two more onCreate calls raise the stored count to 3, and the launch that follows
		// requests exactly one review.
		assertEquals(3, ((AppMain)app).getLaunchCount());
		launch(app);
		assertEquals(requests + 1, review.ReviewService.requests);
	}

	static ActivityTop launch(Application app)
	{
		Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		assertEquals(ActivityTop.class.getName(), intent.getComponent().getClassName());
		// setup takes the activity through create, start, resume and visible. Idling then runs any
		// work posted during those steps.
		ActivityTop activity = Robolectric.buildActivity(ActivityTop.class, intent).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		return activity;
	}

	static void save(Activity activity, String name) throws Exception
	{
		View root = activity.getWindow().getDecorView();
		// The decor view must already be laid out, because createBitmap rejects a width or height
		// of 0.
		Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new android.graphics.Canvas(bitmap));
		// The path is relative to the working directory; mkdirs returning false when the folder
		// exists is ignored.
		new File("target/screens").mkdirs();
		try (FileOutputStream out = new FileOutputStream("target/screens/" + name + ".png"))
		{
			// PNG is lossless, so the quality value 100 has no effect.
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
	}
}
