package com.syvenia.kazumoku;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

import com.syvenia.mdlExtension.mdlButton;

import java.util.Random;
import java.util.Vector;

import app.ads.AdActivity;
import app.ads.BitmapUtils;
import app.ads.BorderImageView;
import ads.Palette;

import app.toolkit.HttpRunner;
import app.toolkit.Logger;

/**
 * Play screen: a grid of columns × rows tiles where swiping a tile into its neighbour merges them.
 * The consumed neighbour is renewed in the off-board slot at the far end of that line (-1, or
 * columns/rows), and the line then shifts one cell to close the gap.
 */
public class ActivityPlay extends AdActivity implements View.OnTouchListener, View.OnClickListener, HttpRunner.ResultCallback, AdActivity.OnActionListener
{
	private static final int backgroundColor		= Palette.BASE;
	private static final int accentColor			= Palette.ACCENT;
	private static final int frameColor				= backgroundColor;
	private static final int textColor				= Palette.TEXT;

	private Class<?> targetClass;
	/**
	 * 0 means no move applied in the current gesture; 1 to 4 record the applied direction so
	 * ACTION_UP knows which line to shift.
	 */
	private int moveState					= 0;
	/**
	 * The ACTION_UP work that waits for the slide animation; null when none is waiting.
	 */
	private Runnable pendingMove			= null;
	private final Vector<Tile> tiles		= new Vector<>();
	private Tile selectedTile				= null;

	private int tileSize					= 0;
	private int margin						= 0;

	private int worldRecord					= 0;
	private int score						= 0;
	private int highScore					= 0;
	private int moveCount					= 0;

	private float lastX						= -1;
	private float lastY						= -1;
	/**
	 * Counts consecutive identical swipe samples; three in a row set lockedDirection.
	 */
	private int repeatCount					= 0;
	private int lastDirection				= 0;
	private int lockedDirection				= 0;

	private int columns						= -1;
	private int rows						= -1;
	/**
	 * Number of FREE tiles created so far; placeTile allows at most one per 20 moves.
	 */
	private int spawnCount					= 0;

	/**
	 * Confirmation Dialog
	 * @param id			Caller event id
	 */
	private void confirmAction(final int id)
	{
		// The dialog is skipped when nothing would be lost: no move made yet, or the game already
		// over.
		if ((moveCount == 0) || isGameOver())
		{
			handleAction(id);
		}
		else
		{
			// Show confirm message
			new AlertDialog.Builder(this)
				.setTitle(this.getStringResource(R.string.str_msg_stage_finish))
				.setPositiveButton(this.getStringResource(R.string.str_btn_yes), (dialog, which) -> this.onConfirmYes(id, dialog, which))
				.setNegativeButton(this.getStringResource(R.string.str_btn_no), (dialog, which) -> onConfirmNo(dialog, which))
				.show();
		}
	}

	/**
	 * Action handling
	 * @param id			Caller event id
	 */
	private void handleAction(int id)
	{
		if (id == R.id.btn_play_revert)
		{
			// Display interstitial ad if ready
			targetClass = ActivityTop.class;
			this.showInterstitialIfReady(this, 180);
		}
		else if (id == R.id.btn_play_reset)
		{
			resetGame(findViewById(R.id.rlyt_play_main));
		}
	}

	private int loadHighScore()
	{
		return this.getStoredInt(String.format(getString(R.string.str_packagedata_highscore),
			getLevelId()), 0);
	}

	private void resetGame(RelativeLayout rlyt)
	{
		Logger.logInfo();

		// Clear tile info
		tiles.clear();
		rlyt.removeAllViews();
		moveCount = 0;
		spawnCount = 0;

		// Build playground
		buildBoard(rlyt);

		repeatCount = 0;
		score = 0;
		// High scores are stored per level id, so each board size keeps its own.
		highScore = loadHighScore();

		// Request world record
		HttpRunner.executeRequest(this, 0, String.format(getString(R.string.str_url_world_record_get), getLevelId()));

		// Update labels
		updateScoreLabel(score);
		updateHighScoreLabel(highScore);
		// Shows the cached world record until the type 0 response replaces the label.
		updateWorldRecordLabel(worldRecord);
	}

	/**
	 * The game is over when no normal tile can merge with a neighbour
	 * of the same level and no normal tile touches a free tile.
	 */
	private boolean isGameOver()
	{
		Tile left, right, above, below;

		// Only normal tiles (kind 0) are tested; a FREE tile matters only as a neighbour any
		// normal tile may merge into. Missing or off-board neighbours leave kind -1 and never
		// match. An empty board counts as over.
		for (int i = 0; i < tiles.size(); i++)
		{
			Tile tile = tiles.get(i);

			int tileKind = tile.getKind();
			int leftLevel = -1, leftKind = -1, rightLevel = -1, rightKind = -1;
			int aboveLevel = -1, aboveKind = -1, belowLevel = -1, belowKind = -1;

			left = getTileAt(tile.getPosX() - 1, tile.getPosY());
			if (null != left)
			{
				leftLevel = left.getLevel();
				leftKind = left.getKind();
			}

			right = getTileAt(tile.getPosX() + 1, tile.getPosY());
			if (null != right)
			{
				rightLevel = right.getLevel();
				rightKind = right.getKind();
			}

			above = getTileAt(tile.getPosX(), tile.getPosY() - 1);
			if (null != above)
			{
				aboveLevel = above.getLevel();
				aboveKind = above.getKind();
			}

			below = getTileAt(tile.getPosX(), tile.getPosY() + 1);
			if (null != below)
			{
				belowLevel = below.getLevel();
				belowKind = below.getKind();
			}

			if (tileKind == 0)
			{
				if
				(
					((leftKind == 0) && (leftLevel == tile.getLevel())) ||
					((rightKind == 0) && (rightLevel == tile.getLevel())) ||
					((aboveKind == 0) && (aboveLevel == tile.getLevel())) ||
					((belowKind == 0) && (belowLevel == tile.getLevel())) ||
					(leftKind == 1) || (rightKind == 1) || (aboveKind == 1) || (belowKind == 1)
				)
				{
					return false;
				}
			}
		}

		return true;
	}

	private void onConfirmYes(int id, DialogInterface dialog, int which)
	{
		handleAction(id);
	}

	private static void onConfirmNo(DialogInterface dialog, int which) { }

	private void saveHighScore(int highscore)
	{
		putInt(String.format(getString(R.string.str_packagedata_highscore),
			getLevelId()), highscore);
	}

	/**
	 * Returns if the given tile is active or not.
	 */
	public boolean isTileActive(Tile tile)
	{
		if (tile == null)
		{
			return false;
		}

		return tile.isActive();
	}

	@Override
	public void onResult(int type, String data)
	{
		Logger.logInfo();

		if (data == null)
		{
			return;
		}

		if (data.equals(""))
		{
			return;
		}

		// data is expected as a decimal integer string; null and empty answers are ignored above.
		int value = Integer.parseInt(data);

		switch (type)
		{
			// Type 0 answers the request sent from resetGame; -1 leaves the label unchanged.
			case 0:
				if (value == -1)
				{
					return;
				}
				worldRecord = value;
				break;

			// Type 1 answers the score sent at game over; a value not above the known record is
			// ignored unless no record is known yet.
			case 1:
				if ((value <= worldRecord) && (worldRecord != 0))
				{
					return;
				}
				worldRecord = value;
				break;

			default:
				return;
		}

		updateWorldRecordLabel(value);
	}

	//=====================================================================
	//
	// Callbacks
	//
	//=====================================================================

	/**
	 * Callback from the base activity. Event 1 launches the pending activity.
	 */
	@Override
	public void onAction(int which)
	{
		if (which == 1)
		{
			this.launchActivity(targetClass);
		}
	}

	//=====================================================================
	//
	// Local Methods
	//
	//=====================================================================
	String getLevelId()
	{
		return this.getExtraString(this.getStringResource(R.string.str_packagedata_levelid));
	}

	/**
	 * Returns 2^level - 1: level 3 runs 1, 3, 7 and gives 7; level 0 or below gives 0.
	 */
	public int mergeScore(int level)
	{
		int score = 0;
		for (int i = 1; i <= level; i++)
		{
			score = (score * 2) + 1;
		}

		return score;
	}

	/**
	 * Returns Tile object at the given position
	 * @param posX			Position X
	 * @param posY			Position Y
	 * @return				Tile object or null
	 */
	Tile getTileAt(int posX, int posY)
	{
		// If several tiles share a position, the last one in the vector wins; null when none
		// matches.
		Tile t = null;
		for (int i = 0; i < tiles.size(); i++)
		{
			Tile ti = tiles.get(i);
			if ((posX == ti.getPosX()) && (posY == ti.getPosY()))
			{
				t = ti;
			}
		}

		return t;
	}

	/**
	 * Returns random value in the given range
	 * @param min			Minimum value
	 * @param max			Maximum value
	 * @return				Random value
	 */
	public int randomInRange(int min, int max)
	{
		// Result lies in [min, max): randomInRange(1, 5) gives 1 to 4. An empty or reversed range
		// returns min.
		int range = (max - min);
		Random rnd = new Random();
		if (range <= 0)
		{
			return (min);
		}

		return ((rnd.nextInt(range)) + min);
	}

	/**
	 * Returns Tile object which is under the touched coordinate
	 * @param touchX	X coordindate of touched position
	 * @param touchY	Y coordinate of touched position
	 * @return			Tile object or null
	 */
	Tile findTileAt(float touchX, float touchY)
	{
		Tile tile = null;
		for (int i = 0; i < tiles.size(); i++)
		{
			tile = tiles.get(i);
			Rect rect = new Rect();
			tile.getGlobalVisibleRect(rect);
			// Strict comparisons, so a touch exactly on a tile edge finds no tile.
			if
			(
				(touchX > rect.left) &&
				(touchX < rect.right) &&
				(touchY > rect.top) &&
				(touchY < rect.bottom)
			)
			{
				return tile;
			}
		}

		return null;
	}

	/**
	 * Scroll direction calculation
	 * @param x			X coordinate of the touched position
	 * @param y			Y coordinate of the touched position
	 * @return			0:Touch only	1:Left		2:Right
	 * 					3:Up			4:Down
	 */
	public int getSwipeDirection(float x, float y)
	{
		float dx = (x - lastX);
		float dy = (y - lastY);
		int direction = 0;
		// Equal horizontal and vertical distance leaves direction 0.
		if ((Math.abs(dx)) > (Math.abs(dy)))
		{
			if (dx < 0)
			{
				direction = 1;
			}
			else
			{
				direction = 2;
			}
		}
		else if ((Math.abs(dx)) < (Math.abs(dy)))
		{
			if (dy < 0)
			{
				direction = 3;
			}
			else
			{
				direction = 4;
			}
		}

		// Each call measures from the previous sample, not from the touch-down point.
		lastX = x;
		lastY = y;
		return direction;
	}

	@Override
	public void onClick(View view)
	{
		this.playSoundById(R.raw.button_common);
		confirmAction(view.getId());
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_play);

		columns = -1;
		rows = -1;
		String levelId = getLevelId();
		// Level ids must match the ones ActivityTop stores; an unknown id leaves columns and rows
		// at -1, so no tiles are built.
		switch (levelId)
		{
			case "0404":	columns = 4;	rows = 4;	break;
			case "0405":	columns = 4;	rows = 5;	break;
			case "0505":	columns = 5;	rows = 5;	break;
			case "0506":	columns = 5;	rows = 6;	break;
			default: 														break;
		}

		int screenWidth		= this.getScreenWidth();
		DisplayMetrics dm	= getResources().getDisplayMetrics();
		// The width is split into columns + 2 cells, one spare cell per side: 1080 px over 5
		// columns gives 154 px tiles.
		tileSize			= (screenWidth / (columns + 2));
		margin				= (int)(20 * dm.density);

		// Center the content of the main layout
		RelativeLayout rlyt = findViewById(R.id.rlyt_play_main);
		rlyt.setGravity(Gravity.CENTER);

		//----------------------------------------------------------------
		//	Set background color
		//----------------------------------------------------------------
		rlyt.setBackgroundColor(backgroundColor);

		//----------------------------------------------------------------
		//	Button: Revert
		//----------------------------------------------------------------
		Bitmap bmpRevert = BitmapUtils.loadMutableBitmap(this,
			R.drawable.img_revert);
		((mdlButton)findViewById(R.id.btn_play_revert)).setButtonType(2);
		((mdlButton)findViewById(R.id.btn_play_revert)).setButtonImage(bmpRevert, 0);
		findViewById(R.id.btn_play_revert).setOnClickListener(this);

		//----------------------------------------------------------------
		//	Button: Reset
		//----------------------------------------------------------------
		Bitmap bmpReset = BitmapUtils.loadMutableBitmap(this,
			R.drawable.img_reset);
		((mdlButton)findViewById(R.id.btn_play_reset)).setButtonType(2);
		((mdlButton)findViewById(R.id.btn_play_reset)).setButtonImage(bmpReset, 0);
		findViewById(R.id.btn_play_reset).setOnClickListener(this);

		resetGame(rlyt);

		//----------------------------------------------------------------
		// Load interstitial ad and display AdMob banner
		//----------------------------------------------------------------
		loadInterstitial(getString(R.string.str_admobid_interstitial));
		this.addBannerAd(R.id.flyt_play_addmob, R.string.str_admobid_banner);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{		
		if (KeyEvent.KEYCODE_BACK == keyCode)
		{
			confirmAction(R.id.btn_play_revert);
			return false;
		}

		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onResume()
	{
		super.onResume();
	}

	@SuppressLint("ClickableViewAccessibility")
	@Override
	public boolean onTouch(View view, MotionEvent event)
	{
		return false;
	}

	@SuppressLint("StringFormatMatches")
	@Override
	public boolean onTouchEvent(MotionEvent event)
	{
		float eventX = event.getX();
		float eventY = event.getY();

		switch (event.getAction())
		{
			case MotionEvent.ACTION_DOWN:

				// A move still waiting for its slide is applied first, as it came before this touch.
				if (pendingMove != null)
				{
					findViewById(R.id.rlyt_play_main).removeCallbacks(pendingMove);
					pendingMove.run();
				}

				// Each gesture starts with no locked direction and no move applied.
				resetTouch();

				selectedTile = findTileAt(eventX, eventY);
				if (isTileActive(selectedTile))
				{
					selectedTile.enlarge(200);
				}

				return true;

			case MotionEvent.ACTION_MOVE:

				if (isTileActive(selectedTile))
				{
					// Only one merge per gesture; later samples are ignored until the finger
					// lifts.
					if (moveState != 0)
					{
						break;
					}

					int direction = getSwipeDirection(eventX, eventY);
					if ((direction == lastDirection) && (direction != 0))
					{
						repeatCount++;
						// Three consecutive samples in one direction lock it; the lock holds until
						// the next ACTION_DOWN.
						if (repeatCount >= 3)
						{
							lockedDirection = lastDirection;
						}
					}
					else
					{
						repeatCount = 1;
					}

					lastDirection = direction;

					// Put the move sound feedback if the direction is locked
					if (lockedDirection != 0)
					{
						playSoundById(R.raw.piece_move);
					}

					switch (lockedDirection)
					{
						case 1:	// Left move

							if (tryMerge(selectedTile,
								selectedTile.getPosX() - 1, selectedTile.getPosY()))
							{
								// The consumed neighbour must be moved to x = columns first; the
								// loop below walks up to that slot and would find no tile there
								// otherwise.
								slideTile(selectedTile.getPosX() - 1,
									selectedTile.getPosY(), 2);

								Tile tile;
								// Shifts the selected tile and every tile behind it, the renewed
								// one included, one cell left on screen; grid positions change
								// only on ACTION_UP.
								for (int i = selectedTile.getPosX(); i <= columns; i++)
								{
									tile = getTileAt(i, selectedTile.getPosY());
									tile.slide(2, 1.0f, 200);
								}

								moveState = 1;
							}
							else
							{
								return true;
							}

							break;

						case 2:	// Right move
							if (tryMerge(selectedTile,
								selectedTile.getPosX() + 1, selectedTile.getPosY()))
							{
								// Mirror of the left move: the neighbour goes to x = -1 and the
								// loop walks down to it.
								slideTile(selectedTile.getPosX() + 1,
									selectedTile.getPosY(), 1);

								Tile tile;
								for (int i = selectedTile.getPosX(); i >= -1; i--)
								{
									tile = getTileAt(i, selectedTile.getPosY());
									tile.slide(3, 1.0f, 200);
								}

								moveState = 2;
							}
							else
							{
								return true;
							}

							break;

						case 3:	// Up move
							if (tryMerge(selectedTile,
								selectedTile.getPosX(), selectedTile.getPosY() - 1))
							{
								// The neighbour above is renewed below the last row (y = rows) and
								// the column shifts up.
								slideTile(selectedTile.getPosX(), selectedTile.getPosY() - 1, 4);

								Tile tile;
								for (int i = selectedTile.getPosY(); i <= rows; i++)
								{
									tile = getTileAt(selectedTile.getPosX(), i);
									tile.slide(0, 1.0f, 200);
								}

								moveState = 3;
							}
							else
							{
								return true;
							}

							break;

						case 4: // Down move
							if (tryMerge(selectedTile,
								selectedTile.getPosX(), selectedTile.getPosY() + 1))
							{
								// The neighbour below is renewed above the first row (y = -1) and
								// the column shifts down.
								slideTile(selectedTile.getPosX(), selectedTile.getPosY() + 1, 3);

								Tile tile;
								for (int i = selectedTile.getPosY(); i >= -1; i--)
								{
									tile = getTileAt(selectedTile.getPosX(), i);
									tile.slide(1, 1.0f, 200);
								}

								moveState = 4;
							}
							else
							{
								return true;
							}

							break;

						default:
							return true;
					}

					// Increase move count
					moveCount++;
				}

				return true;

			case MotionEvent.ACTION_UP:

				if (isTileActive(selectedTile))
				{
					if (moveState != 0)
					{
						// Grid positions are rewritten once the 200 ms that slide() uses have passed;
						// the main thread keeps drawing the slide meanwhile.
						pendingMove = () ->
						{
							pendingMove = null;

							if (moveState == 1)
							{
								// Ascending order moves each tile into the cell just vacated, so
								// getTileAt never meets two tiles on one position; reversing it would
								// make lookups ambiguous.
								for (int i = selectedTile.getPosX(); i <= columns; i++)
								{
									Tile tile = getTileAt(i, selectedTile.getPosY());
									tile.animateToX((i - 1));
								}
							}
							else if (moveState == 2)
							{
								// Descending here for the same reason, since the gap lies on the
								// right.
								for (int i = selectedTile.getPosX(); i >= -1; i--)
								{
									Tile tile = getTileAt(i, selectedTile.getPosY());
									tile.animateToX((i + 1));
								}
							}
							else if (moveState == 3)
							{
								for (int i = selectedTile.getPosY(); i <= rows; i++)
								{
									Tile tile = getTileAt(selectedTile.getPosX(), i);
									tile.animateToY((i - 1));
								}
							}
							else if (moveState == 4)
							{
								for (int i = selectedTile.getPosY(); i >= -1; i--)
								{
									Tile tile = getTileAt(selectedTile.getPosX(), i);
									tile.animateToY((i + 1));
								}
							}

							// Game is over?
							if (isGameOver())
							{
								// Game over messages
								showMessageDialog(this.getString(R.string.str_label_gameover), 0);

								// Notify the listener
								this.setListenerAndNotify(this, 3);

								// Save highscore
								if ((highScore < score) || (highScore == 0))
								{
									// A stored high score of 0 means none yet, so any final score
									// replaces it.
									highScore = score;
								}

								saveHighScore(highScore);
								updateHighScoreLabel(highScore);

								// Disable tiles
								for (int i = 0; i < tiles.size(); i++)
								{
									// Inactive tiles are drawn grey and are ignored by the touch
									// handling through isTileActive.
									tiles.get(i).setActive(false);
									tiles.get(i).updateView();
								}

								// Sends the final score; the answer returns to onResult as type 1.
								HttpRunner.executeRequest(this, 1,
									String.format(getString(R.string.str_url_world_record_high_set), getLevelId(), score));
							}
						};
						findViewById(R.id.rlyt_play_main).postDelayed(pendingMove, 200);
					}
					else
					{
						selectedTile.restoreScale(200);
					}
				}

				return true;
	        }

	        return true;
	}

	//=====================================================================
	//
	// Local Methods
	//
	//=====================================================================

	/**
	 * Initialize board
	 * @param rlyt			Target layout
	 */
	void buildBoard(RelativeLayout rlyt)
	{
		// Calculate margins
		int inset = (getScreenDensity() * 3);

		//-------------------------------------------------------------
		// Board
		//-------------------------------------------------------------
		BorderImageView board = new BorderImageView(this);
		// The board and the frame cover the tile grid plus a one-cell border.
		board.setFilledCircleImage((tileSize * (columns + 2)), (tileSize * (rows + 2)),
			(tileSize - inset), textColor);
		rlyt.addView(board);

		//-------------------------------------------------------------
		// Tiles
		//-------------------------------------------------------------
		int index = 0;
		for (int column = 0; column < columns; column++)
		{
			for (int row = 0; row < rows; row++)
			{
				// Initial levels are 1 to 4, since the upper bound is exclusive.
				int level = randomInRange(1, 5);
				Tile tile = new Tile(this, tileSize, tileSize, tileSize, 0, level);
				rlyt.addView(tile);
				tile.setGridPosition(column, row);
				// Tiles are stored column by column: index = column * rows + row.
				tiles.add(index, tile);
				tile.appear(200);
				index++;
			}
		}

		//-------------------------------------------------------------
		// Frame
		//-------------------------------------------------------------
		BorderImageView frame = new BorderImageView(this);
		int radius = (getScreenDensity() * 18);
		frame.setRoundedBorderImage((tileSize * (columns + 2)), (tileSize * (rows + 2)),
			(tileSize - inset), frameColor, radius, accentColor, (int)(margin / 1.5f));

		// Added after the tiles so the frame is drawn above them.
		rlyt.addView(frame);
	}

	/**
	 * Reset touch event parameters
	 */
	public void resetTouch()
	{
		moveState = 0;
		lockedDirection = 0;
		lastDirection = 0;
		repeatCount = 0;
		lastX = -1;
		lastY = -1;
	}

	/**
	 * Move the tile at the given coordinate to an edge and renew it
	 * @param posX			Position X
	 * @param posY			Position Y
	 * @param direction		1:Left edge		2:Right edge
	 * 						3:Top edge		4:Bottom edge
	 */
	public void slideTile(int posX, int posY, int direction)
	{
		Tile tile = getTileAt(posX, posY);
		// With no tile at the position, nothing changes.
		if (tile != null)
		{
			switch (direction)
			{
				case 1:		posX = -1;			break;
				case 2:		posX = columns;		break;
				case 3:		posY = -1;			break;
				case 4:		posY = rows;		break;
			}

			placeTile(tile, posX, posY);
		}
	}

	/**
	 * Place the given tile at the given coordinate.
	 * @param posX			Position X
	 * @param posY			Position Y
	 * @param tile			Tile to place
	 */
	public void placeTile(Tile tile, int posX, int posY)
	{
		// Set position
		tile.setPosX(posX);
		tile.setPosY(posY);

		Random rand = new Random();
		int kind = 0;

		// FREE tiles are allowed once per 20 moves: at moveCount 45 up to two may exist, and each
		// renewal within that quota has a one-in-two chance. moveCount here does not yet include
		// the move in progress.
		if ((moveCount / 20) > spawnCount)
		{
			kind = rand.nextInt(2);
		}

		if (kind == 1)
		{
			spawnCount++;
		}

		// Random level
		int level = randomInRange(2, 5);

		// Update view
		tile.setKind(kind);
		// Renewed tiles get a level from 2 to 4.
		tile.setLevel(level);
		tile.updateView();
	}

	/**
	 * Updates high score label
	 */
	void updateHighScoreLabel(int score)
	{
		// A high score of 0 is shown as "-".
		String label = getString(R.string.str_label_highscore);
		setTextViewStyle(R.id.txtvew_play_highscore,
			((score != 0) ? (label + score) : (label + "-")), 14, textColor);
	}

	/**
	 * Updates score label
	 */
	void updateScoreLabel(int score)
	{
		// Also stores the value, so the score changes only through this method.
		this.score = score;
		setTextViewStyle(R.id.txtvew_play_count, Integer.toString(score), 30, textColor);
	}

	/**
	 * Updates world record label
	 */
	void updateWorldRecordLabel(int worldrecord)
	{
		String label = getString(R.string.str_label_worldrecord);
		setTextViewStyle(R.id.txtvew_play_worldrecord,
			((worldrecord != 0) ? (label + worldrecord) : (label + "-")), 14, textColor);
	}

	/**
	 * Merge action
	 * @param self				Tile of action performer
	 * @param targetX			Target position X
	 * @param targetY			Target position Y
	 * @return					true if the tile merged with the target
	 */
	public boolean tryMerge(Tile self, int targetX, int targetY)
	{
		// No tile at the target means no move and no style or level change.
		Tile target = getTileAt(targetX, targetY);
		if (target == null)
		{
			return false;
		}

		// Restore the original color
		self.setStyle(Palette.BASE, Palette.TEXT);

		// Apply animation and gain
		if ((self.getKind() == 0) &&
			(target.getKind() == 0) &&
			(self.getLevel() == target.getLevel()))
		{
			// Gain
			int gained = mergeScore(target.getLevel());
			// The gain depends on the target's level: two level-3 tiles (value 4) give 7 points,
			// and the self tile becomes level 4 (value 8).
			updateScoreLabel(score + gained);
		}
		else if ((self.getKind() == 0) &&
			(target.getKind() == 1))
		{
			// A free tile merges without gain
		}
		else
		{
			// Any other pairing, such as different levels or a FREE self tile, is not a move.
			return false;
		}

		// Level up the self tile
		self.setLevel(self.getLevel() + 1);
		// Merging into a FREE tile also raises the level by one, without gain.
		self.updateView();

		return true;
	}
}
