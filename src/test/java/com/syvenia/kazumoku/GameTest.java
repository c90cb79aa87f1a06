package com.syvenia.kazumoku;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h760dp")
public class GameTest
{
	@Test
	public void shot() throws Exception
	{
		for (String level : new String[] {"0506", "0404"}) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), ActivityPlay.class).putExtra("levelid", level);
		ActivityPlay play = Robolectric.buildActivity(ActivityPlay.class, intent).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		AppStartTest.save(play, "play" + level);
		}
	}
}
