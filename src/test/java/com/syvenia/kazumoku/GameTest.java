/*
 * Drives ActivityTop and ActivityPlay with clicks, touches and key events, and through direct
 * ActivityPlay calls such as getTileAt, tryMerge, placeTile and mergeScore. Together these pin
 * down the game's rules: which button opens which board, the 180-second interstitial gap, merging
 * and scoring, tile renewal, game over, the high score, and the world record. The helpers build a
 * play screen from a levelid extra, overwrite tile levels, send swipes, and let the AsyncTask pool
 * and the main looper settle. Queued work runs only when the looper is idled, so each action is
 * followed by idling before its effects are checked. WorldRecordServer on port 8765 answers the
 * record requests.
 */
package com.syvenia.kazumoku;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.media.SoundPool;
import android.os.AsyncTask;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.util.ReflectionHelpers;

import java.io.InputStream;
import java.net.URL;
import java.time.Duration;
import java.util.Date;
import java.util.concurrent.ThreadPoolExecutor;

import ads.Palette;
import app.toolkit.PrefsHelper;
import worldrecord.WorldRecordServer;

/**
 * The game through the two activities as the app joins them, and the rules they rest on.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h760dp")
public class GameTest
{
	// One merge left, at (0,0)-(1,0): the board is over after it.
	private static final int[][] ONE_PAIR = {
		{ 5, 5, 10, 11 }, { 12, 13, 14, 15 }, { 16, 17, 18, 19 }, { 20, 21, 22, 23 } };
	// A second pair at (3,2)-(3,3) keeps the game going.
	private static final int[][] TWO_PAIRS = {
		{ 5, 5, 10, 11 }, { 12, 13, 14, 15 }, { 16, 17, 18, 19 }, { 20, 21, 22, 19 } };

	@Test
	public void levelButtonOpensItsBoard()
	{
		String[] ids = { "0506", "0505", "0404" };
		int[] buttons = { R.id.btn_top_easy, R.id.btn_top_normal, R.id.btn_top_hard };
		// The sizes match the digits of the ids: "0506" gives 5 columns by 6 rows, and "0404"
		// gives 4 by 4.
		int[][] sizes = { { 5, 6 }, { 5, 5 }, { 4, 4 } };
		for (int i = 0; i < 3; i++)
		{
			ActivityTop top = AppStartTest.launch(RuntimeEnvironment.getApplication());
			top.findViewById(buttons[i]).performClick();
			SoundPool sounds = ReflectionHelpers.getField(top, "soundPool");
			// Completing the load fires the listener set in AdActivity.onCreate, which plays the
			// sound. A button's first sound is only loaded, never played directly.
			shadowOf(sounds).notifyResourceLoaded(R.raw.button_common, true);
			assertTrue(shadowOf(sounds).wasResourcePlayed(R.raw.button_common));

			Intent next = shadowOf(top).getNextStartedActivity();
			assertEquals(ActivityPlay.class.getName(), next.getComponent().getClassName());
			// launchActivity finishes the top screen after starting the board.
			assertTrue(top.isFinishing());
			ActivityPlay play = Robolectric.buildActivity(ActivityPlay.class, next).setup().get();
			assertEquals(ids[i], play.getLevelId());
			// The last cell exists, and both one column past it and one row past it return null.
			assertNotNull(play.getTileAt(sizes[i][0] - 1, sizes[i][1] - 1));
			assertNull(play.getTileAt(sizes[i][0], 0));
			assertNull(play.getTileAt(0, sizes[i][1]));
		}
	}

	@Test
	public void interstitialShowsAtMostOncePer180Seconds()
	{
		ActivityTop top = AppStartTest.launch(RuntimeEnvironment.getApplication());
		PrefsHelper prefs = new PrefsHelper(top);
		Date recent = new Date(System.currentTimeMillis() - 179000);
		// 179 s ago is within the 180 s gap, so the click goes straight to the board without
		// showing an ad.
		prefs.putDate("last_interstitial", recent);
		top.findViewById(R.id.btn_top_normal).performClick();
		assertNotNull(shadowOf(top).getNextStartedActivity());
		// The stored time is unchanged, compared in whole seconds so only second precision is
		// needed.
		assertEquals(recent.getTime() / 1000, prefs.getDate("last_interstitial", null).getTime() / 1000);

		// 181 s ago is outside the gap, so the ad is shown, and its dismissal stores a new time
		// within 2 s of now.
		prefs.putDate("last_interstitial", new Date(System.currentTimeMillis() - 181000));
		top.findViewById(R.id.btn_top_normal).performClick();
		// The board opens whether or not the ad was shown.
		assertNotNull(shadowOf(top).getNextStartedActivity());
		assertTrue(System.currentTimeMillis() - prefs.getDate("last_interstitial", null).getTime() < 2000);
	}

	@Test
	public void boardShowsTilesScoresAndButtons() throws Exception
	{
		ActivityPlay play = play("0506");
		for (int x = 0; x < 5; x++)
		{
			for (int y = 0; y < 6; y++)
			{
				Tile tile = play.getTileAt(x, y);
				// A new board holds only normal tiles of kind 0, with levels from 1 to 4.
				assertEquals(0, tile.getKind());
				assertTrue(tile.getLevel() >= 1 && tile.getLevel() <= 4);
				Bitmap face = ((BitmapDrawable)tile.getDrawable()).getBitmap();
				// The tint leaves the face opaque, and the value is drawn over it.
				assertEquals(255, face.getPixel(face.getWidth() / 2, 3) >>> 24);
				// The tile's value is drawn in Palette.TEXT, so at least one pixel has exactly
				// that colour.
				assertTrue(countPixels(face, Palette.TEXT) > 0);
			}
		}
		// The frame reaches one hidden cell past the last row, where renewed tiles wait.
		ViewGroup board = (ViewGroup)play.findViewById(R.id.rlyt_play_main);
		Rect frame = new Rect(), last = new Rect();
		// The frame is the board's last child.
		board.getChildAt(board.getChildCount() - 1).getGlobalVisibleRect(frame);
		play.getTileAt(4, 5).getGlobalVisibleRect(last);
		// The frame's bottom lies at least one tile height below the bottom of the last row.
		assertTrue(frame.bottom - last.bottom >= last.height());
		assertEquals("0", text(play, R.id.txtvew_play_count));
		// A dash stands for a score that does not exist yet.
		assertEquals("HIGH SCORE: -", text(play, R.id.txtvew_play_highscore));
		assertEquals("WORLD RECORD: -", text(play, R.id.txtvew_play_worldrecord));
		// The revert button has no text, and the reset button has a background.
		assertEquals("", text(play, R.id.btn_play_revert));
		assertNotNull(play.findViewById(R.id.btn_play_reset).getBackground());
		AppStartTest.save(play, "play");
	}

	@Test
	public void swipeMergesEqualNeighboursOnly()
	{
		ActivityPlay play = play("0404");
		// In row 0, the 5 at (0,0) and the 5 at (1,0) are the only equal pair, apart from the 19s
		// at (3,2) and (3,3).
		setLevels(play, TWO_PAIRS);
		Tile left = play.getTileAt(0, 0), self = play.getTileAt(1, 0), next = play.getTileAt(2, 0);

		// A 10 moving onto a 5 does not merge, so the tile stays where it was and the score stays
		// 0.
		swipe(play, 2, 0, -8, 0);
		assertSame(next, play.getTileAt(2, 0));
		assertEquals("0", text(play, R.id.txtvew_play_count));

		// Lifting the finger leaves the main thread free; the line moves when the slide has ended.
		touch(play, 1, 0, -8, 0);
		// Right after the touch, before the slide ends, the tile has not moved yet.
		assertSame(self, play.getTileAt(1, 0));
		slideEnds();
		// 31 = 2^5 - 1 for merging two 5s. The moving tile keeps its identity and becomes 6. The
		// row shifts left, and the tile it merged into is renewed at the far end, (3,0), with a
		// level from 2 to 4.
		assertEquals("31", text(play, R.id.txtvew_play_count));
		assertSame(self, play.getTileAt(0, 0));
		assertEquals(6, self.getLevel());
		assertSame(next, play.getTileAt(1, 0));
		assertSame(left, play.getTileAt(3, 0));
		assertTrue(left.getLevel() >= 2 && left.getLevel() <= 4);
		SoundPool sounds = ReflectionHelpers.getField(play, "soundPool");
		shadowOf(sounds).notifyResourceLoaded(R.raw.piece_move, true);
		assertTrue(shadowOf(sounds).wasResourcePlayed(R.raw.piece_move));
		// The pair at (3,2)-(3,3) is still on the board, so the game does not end.
		assertNull(ShadowAlertDialog.getLatestAlertDialog());

		// Upwards, the column shifts up and the renewed tile enters at the bottom.
		Tile upper = play.getTileAt(3, 2), lower = play.getTileAt(3, 3);
		swipe(play, 3, 3, 0, -8);
		assertSame(lower, play.getTileAt(3, 2));
		assertEquals(20, lower.getLevel());
		assertSame(upper, play.getTileAt(3, 3));
		// Merging two 19s adds 2^19 - 1 = 524287.
		assertEquals(Integer.toString(31 + 524287), text(play, R.id.txtvew_play_count));
	}

	@Test
	public void gameOverSavesHighScoreAndSendsIt() throws Exception
	{
		// The server is stopped in finally so that port 8765 is free for the next test.
		WorldRecordServer server = new WorldRecordServer(8765);
		server.start();
		try
		{
			ActivityPlay play = play("0404");
			// No record yet: the server's -1 leaves the label.
			finishHttp();
			assertEquals("WORLD RECORD: -", text(play, R.id.txtvew_play_worldrecord));
			setLevels(play, ONE_PAIR);
			// After the only pair merges, no equal neighbours are left, so the game ends.
			swipe(play, 1, 0, -8, 0);

			assertEquals("GAME OVER", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
			// The high score is stored under "highscore_" followed by the level id.
			assertEquals(31, play.getStoredInt("highscore_0404", 0));
			assertEquals("HIGH SCORE: 31", text(play, R.id.txtvew_play_highscore));
			for (int x = 0; x < 4; x++)
			{
				// Row 2 is checked as a sample: after game over, those tiles are no longer active.
				assertFalse(play.getTileAt(x, 2).isActive());
			}
			finishHttp();
			assertEquals("WORLD RECORD: 31", text(play, R.id.txtvew_play_worldrecord));
			// The final score was sent and is now the server's record for 0404.
			assertEquals("31", get("http://localhost:8765/record?level=0404"));

			// An inactive board takes no swipe; Back leaves without asking.
			swipe(play, 3, 3, -8, 0);
			// The swipe on an inactive board changes nothing, so the score stays 31.
			assertEquals("31", text(play, R.id.txtvew_play_count));
			ShadowAlertDialog.reset();
			back(play);
			assertNull(ShadowAlertDialog.getLatestAlertDialog());
			assertEquals(ActivityTop.class.getName(), shadowOf(play).getNextStartedActivity().getComponent().getClassName());

			// A new board for the same level reads the stored high score.
			assertEquals("HIGH SCORE: 31", text(play("0404"), R.id.txtvew_play_highscore));
		}
		finally
		{
			server.stop();
		}
	}

	@Test
	public void newBoardShowsWorldRecordAndKeepsHigherOne() throws Exception
	{
		WorldRecordServer server = new WorldRecordServer(8765);
		server.start();
		try
		{
			get("http://localhost:8765/record?level=0404&score=1234");
			// The record was seeded at 1234 through the score query before the board opened.
			ActivityPlay play = play("0404");
			finishHttp();
			assertEquals("WORLD RECORD: 1234", text(play, R.id.txtvew_play_worldrecord));

			// A lower final score leaves the record.
			setLevels(play, ONE_PAIR);
			swipe(play, 1, 0, -8, 0);
			finishHttp();
			// A final score of 31 is below 1234, so both the server and the label keep 1234.
			assertEquals("1234", get("http://localhost:8765/record?level=0404"));
			assertEquals("WORLD RECORD: 1234", text(play, R.id.txtvew_play_worldrecord));
		}
		finally
		{
			server.stop();
		}
	}

	@Test
	public void backAndRevertAskOnlyWhenMovesWereMade()
	{
		ActivityPlay fresh = play("0404");
		back(fresh);
		// With no moves made, Back leaves for the top screen without a dialog.
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
		assertEquals(ActivityTop.class.getName(), shadowOf(fresh).getNextStartedActivity().getComponent().getClassName());

		ActivityPlay play = play("0404");
		setLevels(play, TWO_PAIRS);
		swipe(play, 1, 0, -8, 0);
		back(play);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Quit this game?", shadowOf(dialog).getTitle());
		// The negative button cancels, so the activity neither moves on nor finishes.
		dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		idle();
		assertNull(shadowOf(play).getNextStartedActivity());
		assertFalse(play.isFinishing());

		play.findViewById(R.id.btn_play_revert).performClick();
		// After a move, revert also asks first; confirming with the positive button goes back to
		// the top screen.
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		assertEquals(ActivityTop.class.getName(), shadowOf(play).getNextStartedActivity().getComponent().getClassName());
		assertTrue(play.isFinishing());
	}

	@Test
	public void resetBuildsFreshBoard()
	{
		ActivityPlay play = play("0404");
		setLevels(play, TWO_PAIRS);
		swipe(play, 1, 0, -8, 0);
		assertEquals("31", text(play, R.id.txtvew_play_count));
		// FREE tiles spawned in the old game leave the new game's quota whole.
		ReflectionHelpers.setField(play, "moveCount", 200);
		renewFree(play);

		play.findViewById(R.id.btn_play_reset).performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		// Reset rebuilds the board within the same activity, so the score is back to 0 and the
		// tile at (1,0) has a starting level.
		assertEquals("0", text(play, R.id.txtvew_play_count));
		assertTrue(play.getTileAt(1, 0).getLevel() <= 4);
		// 16 tiles plus 2 other children; a larger count would mean the old board's views were
		// kept.
		assertEquals(4 * 4 + 2, ((ViewGroup)play.findViewById(R.id.rlyt_play_main)).getChildCount());
		assertNull(shadowOf(play).getNextStartedActivity());
		ReflectionHelpers.setField(play, "moveCount", 20);
		assertTrue(renewFree(play));
	}

	@Test
	public void tryMergePairings()
	{
		ActivityPlay play = play("0404");
		// Row 0 holds 3, 3, 4 and a FREE tile. The second argument pair is the target cell.
		setLevels(play, new int[][] { { 3, 3, 4, 0 }, { 0, 12, 13, 14 }, { 15, 16, 17, 18 }, { 19, 20, 21, 22 } });
		Tile a = play.getTileAt(0, 0), b = play.getTileAt(1, 0), c = play.getTileAt(2, 0);

		// Equal levels: the gain is 2^3 - 1 and the tile levels up.
		assertTrue(play.tryMerge(a, 1, 0));
		assertEquals("7", text(play, R.id.txtvew_play_count));
		// The moving tile levels up, while the target b keeps its level, as checked below.
		assertEquals(4, a.getLevel());
		// Unequal levels, a FREE tile moving, or no tile: no move.
		assertFalse(play.tryMerge(b, 2, 0));
		// These three fail in turn because 3 and 4 differ, because a FREE tile cannot move, and
		// because (-1,0) is off the board.
		assertFalse(play.tryMerge(play.getTileAt(3, 0), 2, 0));
		assertFalse(play.tryMerge(a, -1, 0));
		assertEquals(3, b.getLevel());
		// Into a FREE tile: no gain, but the tile levels up.
		assertTrue(play.tryMerge(c, 3, 0));
		assertEquals(5, c.getLevel());
		assertEquals("7", text(play, R.id.txtvew_play_count));
		// mergeScore(3) gives the same 7 as the first merge.
		assertEquals(7, play.mergeScore(3));
	}

	@Test
	public void freeNeighbourKeepsGameGoing()
	{
		ActivityPlay play = play("0404");
		// The only FREE tile sits at (3,3), next to the 22 and the 19.
		setLevels(play, new int[][] { { 5, 5, 10, 11 }, { 12, 13, 14, 15 }, { 16, 17, 18, 19 }, { 20, 21, 22, 0 } });
		swipe(play, 1, 0, -8, 0);
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
		// With a FREE tile left, the game goes on: no dialog appears and the tiles stay active.
		assertTrue(play.getTileAt(2, 2).isActive());
	}

	//=====================================================================

	private static ActivityPlay play(String levelId)
	{
		// ActivityPlay reads the level id from the extra "levelid".
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), ActivityPlay.class)
			.putExtra("levelid", levelId);
		ActivityPlay play = Robolectric.buildActivity(ActivityPlay.class, intent).setup().get();
		idle();
		return play;
	}

	// levels[y][x]; 0 makes a FREE tile.
	private static void setLevels(ActivityPlay play, int[][] levels)
	{
		for (int y = 0; y < levels.length; y++)
		{
			for (int x = 0; x < levels[y].length; x++)
			{
				Tile tile = play.getTileAt(x, y);
				// Kind 1 is FREE and 0 is normal. A FREE tile gets level 1 through the max, and
				// updateView redraws the face.
				tile.setKind((levels[y][x] == 0) ? 1 : 0);
				tile.setLevel(Math.max(levels[y][x], 1));
				tile.updateView();
			}
		}
	}

	private static void swipe(ActivityPlay play, int x, int y, int dx, int dy)
	{
		touch(play, x, y, dx, dy);
		slideEnds();
	}

	// Touches the tile at (x, y), moves five samples (dx, dy) apart, and lifts.
	private static void touch(ActivityPlay play, int x, int y, int dx, int dy)
	{
		Rect rect = new Rect();
		play.getTileAt(x, y).getGlobalVisibleRect(rect);
		// The tile's centre in window coordinates, where the activity's touch dispatch begins.
		float px = rect.exactCenterX(), py = rect.exactCenterY();
		long t = SystemClock.uptimeMillis();
		play.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, px, py, 0));
		for (int i = 1; i <= 5; i++)
		{
			// With dx = -8, the five moves end 40 px left of the start, 10 ms apart, and the
			// finger lifts at 60 ms.
			play.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, px + i * dx, py + i * dy, 0));
		}
		play.dispatchTouchEvent(MotionEvent.obtain(t, t + 60, MotionEvent.ACTION_UP, px + 5 * dx, py + 5 * dy, 0));
	}

	private static void slideEnds()
	{
		// Advances the main looper's clock by 200 ms, so the delayed work that ends a slide runs.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
	}

	// Renews one tile 64 times; true when one of them came out FREE.
	private static boolean renewFree(ActivityPlay play)
	{
		boolean free = false;
		for (int i = 0; i < 64; i++)
		{
			// Renews the tile at (0,3) in place each time, so each pass is a fresh draw of the
			// renewal.
			play.placeTile(play.getTileAt(0, 3), 0, 3);
			free |= (play.getTileAt(0, 3).getKind() == 1);
		}
		return free;
	}

	private static void back(ActivityPlay play)
	{
		play.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		// Both the down and the up events are sent, as a real Back press would send them.
		play.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		idle();
	}

	private static String text(ActivityPlay play, int id)
	{
		return ((TextView)play.findViewById(id)).getText().toString();
	}

	private static int countPixels(Bitmap bitmap, int color)
	{
		int count = 0;
		for (int x = 0; x < bitmap.getWidth(); x++)
		{
			for (int y = 0; y < bitmap.getHeight(); y++)
			{
				if (bitmap.getPixel(x, y) == color) count++;
			}
		}
		return count;
	}

	static String get(String url)
	{
		try (InputStream in = new URL(url).openStream())
		{
			// Failures are rethrown unchecked so that callers need no try block.
			return new String(in.readAllBytes());
		}
		catch (Exception e)
		{
			throw new RuntimeException(e);
		}
	}

	// Lets the HTTP tasks finish and their answers reach the main thread.
	static void finishHttp() throws InterruptedException
	{
		// Waits until the pool has no running or queued tasks, or 5 s have passed. Only after that
		// does idling deliver the tasks' results on the main thread.
		ThreadPoolExecutor pool = (ThreadPoolExecutor)AsyncTask.THREAD_POOL_EXECUTOR;
		long end = System.currentTimeMillis() + 5000;
		while (((pool.getActiveCount() > 0) || !pool.getQueue().isEmpty()) && (System.currentTimeMillis() < end))
		{
			Thread.sleep(10);
		}
		idle();
	}

	static void idle()
	{
		shadowOf(Looper.getMainLooper()).idle();
	}
}
