/*
 * Robolectric tests drive the screens end to end: activities are built from intents, the view is
 * tapped by cell, and started activities and result codes are checked. Results are fed back with
 * receiveResult to walk the menu, gameplay, complete, pause and cheat chains. Time moves only
 * through the main looper, which also advances SystemClock.uptimeMillis, so elapsed seconds come
 * out exact.
 */
package com.veltavan;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;

@RunWith(RobolectricTestRunner.class)
public class GameTest {

	@Before
	public void setUp() {
		// Gives every media source a 1000 ms duration and no preparation delay so
		// MediaPlayer.create succeeds in SfxManager.
		ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(1000, 0));
	}

	private static void idle(long millis) {
		// Runs queued main-thread work and advances the clock, so a 3000 ms idle reads as 3
		// seconds.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
	}

	private static ActivityController<GamePlayActivity> startLevel(int level) {
		Intent i = new Intent(RuntimeEnvironment.getApplication(), GamePlayActivity.class);
		i.putExtra("level", level).putExtra("levelpack", 1).putExtra("lastlevelOnPack", 10);
		ActivityController<GamePlayActivity> game = Robolectric.buildActivity(GamePlayActivity.class, i).setup();
		// GamePlayActivity opens the intro screen first.
		assertEquals(LevelIntroActivity.class.getName(), shadowOf(game.get()).getNextStartedActivity().getComponent().getClassName());
		return game;
	}

	private static void tap(Activity game, int col, int row) {
		View view = game.findViewById(R.id.gamePlayView);
		int cell = Math.min(view.getWidth(), view.getHeight()) / 5;
		// Same integer centring as onSizeChanged, plus half a cell to hit the centre of cell (col,
		// row).
		float x = (view.getWidth() - 5 * cell) / 2 + cell * (col + 0.5f), y = (view.getHeight() - 5 * cell) / 2 + cell * (row + 0.5f);
		view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
		// Lets the messages the view posts to the activity's Handler be handled.
		idle(10);
	}

	private static Intent next(Activity activity, Class<?> expected) {
		Intent i = shadowOf(activity).getNextStartedActivity();
		assertEquals(expected.getName(), i.getComponent().getClassName());
		return i;
	}

	@Test
	public void launcherPlaysLevelsAndOffersFullVersion() {
		Intent launch = RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage("com.veltavan");
		MenuActivity menu = Robolectric.buildActivity(MenuActivity.class, launch).setup().get();
		menu.findViewById(R.id.menu_play).performClick();
		Intent play = next(menu, GamePlayActivity.class);
		assertEquals(1, play.getIntExtra("level", 0));
		assertEquals(1, play.getIntExtra("levelpack", 0));
		// Result 4 must start level 2 from the same menu instance.
		shadowOf(menu).receiveResult(play, 4, null);
		Intent second = next(menu, GamePlayActivity.class);
		assertEquals(2, second.getIntExtra("level", 0));
		// Result 5 opens the purchase screen with skipFirstMsg false.
		shadowOf(menu).receiveResult(second, 5, null);
		assertFalse(next(menu, BuyFullVersionActivity.class).getBooleanExtra("skipFirstMsg", true));
	}

	@Test
	public void centreTapSolvesLevelOneAndKeepsScore() {
		GamePlayActivity game = startLevel(1).get();
		// 3000 ms of looper time before the solving tap must report 3 seconds.
		idle(3000);
		tap(game, 2, 2);
		Intent done = next(game, LevelCompleteActivity.class);
		assertEquals(1, done.getIntExtra("moves", 0));
		assertEquals(3, done.getLongExtra("secondsElapsed", 0));
		assertFalse(done.getBooleanExtra("cheated", true));
		LevelCompleteActivity complete = Robolectric.buildActivity(LevelCompleteActivity.class, done).setup().get();
		// The new best is written both in memory and to Settings.
		assertEquals(1, GlobalResources.scores[0]);
		assertEquals(1, new Settings(complete).getScores()[0]);
		complete.findViewById(R.id.levelcomplete_next).performClick();
		assertEquals(4, shadowOf(complete).getResultCode());
		assertTrue(complete.isFinishing());
		// The gameplay screen passes result 4 on as its own result and finishes.
		shadowOf(game).receiveResult(done, 4, null);
		assertEquals(4, shadowOf(game).getResultCode());
		assertTrue(game.isFinishing());
	}

	@Test
	public void resultCodesOfCompleteAndPauseScreens() {
		ActivityController<GamePlayActivity> controller = startLevel(1);
		GamePlayActivity game = controller.get();
		idle(2000);
		tap(game, 2, 2);
		Intent done = next(game, LevelCompleteActivity.class);
		// Pausing and resuming around the result mirrors the game sitting behind the complete
		// screen.
		controller.pause();
		// Result 3 replays the level: one tap solves it again and the clock restarts, so seconds
		// read 0; the default 9 proves the extra is set.
		shadowOf(game).receiveResult(done, 3, null);
		controller.resume();
		tap(game, 2, 2);
		done = next(game, LevelCompleteActivity.class);
		assertEquals(1, done.getIntExtra("moves", 0));
		assertEquals(0, done.getLongExtra("secondsElapsed", 9));
		shadowOf(game).receiveResult(done, 2, null);
		assertEquals(2, shadowOf(game).getResultCode());

		// Skipping the pack's last level with the cheat and choosing Next must make the game
		// return 5.
		game = startLevel(10).get();
		((GamePlayView) game.findViewById(R.id.gamePlayView)).cheatSkipLevel();
		idle(10);
		shadowOf(game).receiveResult(next(game, LevelCompleteActivity.class), 4, null);
		assertEquals(5, shadowOf(game).getResultCode());

		game = startLevel(1).get();
		// Back opens the pause screen instead of leaving.
		game.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		Intent pause = next(game, PauseActivity.class);
		PauseActivity paused = Robolectric.buildActivity(PauseActivity.class, pause).setup().get();
		paused.findViewById(R.id.pause_menu).performClick();
		assertEquals(2, shadowOf(paused).getResultCode());
		shadowOf(game).receiveResult(pause, 2, null);
		assertEquals(2, shadowOf(game).getResultCode());
		assertTrue(game.isFinishing());
	}

	@Test
	public void retryButtonResetsBoardBehindOverlayAndKeepsClock() {
		GamePlayActivity game = startLevel(1).get();
		idle(2000);
		tap(game, 0, 0);
		// Retry rebuilds the scrambled board and zeroes moves but keeps the time already counted.
		game.findViewById(R.id.gameplay_retry_button).performClick();
		idle(1000);
		tap(game, 2, 2);
		Intent done = next(game, LevelCompleteActivity.class);
		assertEquals(1, done.getIntExtra("moves", 0));
		// At least the 2000 ms idled before the retry.
		assertTrue(done.getLongExtra("secondsElapsed", 0) >= 2);
	}

	@Test
	public void starBlasterSkipsLevelAsCheatedUntilClearedWithoutIt() {
		GamePlayActivity game = startLevel(1).get();
		// An even number of corner taps restores the start and the centre stays lit, so the level
		// is never solved; the twentieth tap unlocks the cheat.
		for (int k = 0; k < 20; k++)
			tap(game, 0, 0);
		next(game, CheatUnlockedActivity.class);
		View cheat = game.findViewById(R.id.gameplay_cheat_button);
		assertEquals(View.VISIBLE, cheat.getVisibility());
		cheat.performClick();
		idle(500);
		// Using the cheat records level 1 and marks the info as shown.
		assertTrue(next(game, LevelCompleteActivity.class).getBooleanExtra("cheated", false));
		assertEquals(1, new Settings(game).getCheatedOnLevel());
		assertTrue(new Settings(game).isStarBlasterInfoDone());

		game = startLevel(1).get();
		// Clearing the same level without the cheat releases it.
		tap(game, 2, 2);
		next(game, LevelCompleteActivity.class);
		assertEquals(-1, new Settings(game).getCheatedOnLevel());
	}

	@Test
	public void starBlasterWhenSpentElsewhereOrLevelScored() {
		// With the cheat spent on level 1, level 2 still shows the unlock info but hides the
		// button.
		Global.cheatedOnLevel = 1;
		GamePlayActivity game = startLevel(2).get();
		for (int k = 0; k < 20; k++)
			tap(game, 0, 0);
		Intent info = next(game, CheatUnlockedActivity.class);
		assertEquals(View.GONE, game.findViewById(R.id.gameplay_cheat_button).getVisibility());
		CheatUnlockedActivity dialog = Robolectric.buildActivity(CheatUnlockedActivity.class, info).setup().get();
		// The spent message is formatted with the held level number.
		assertTrue(((TextView) dialog.findViewById(R.id.info_text)).getText().toString().contains("level 1"));

		// Index 2 is level 3; a scored level shows no unlock screen and no button.
		GlobalResources.scores[2] = 5;
		game = startLevel(3).get();
		for (int k = 0; k < 20; k++)
			tap(game, 0, 0);
		assertNull(shadowOf(game).getNextStartedActivity());
		assertEquals(View.GONE, game.findViewById(R.id.gameplay_cheat_button).getVisibility());
	}

	@Test
	public void buyFullVersionCyclesMessagesAndOpensStore() {
		Intent i = new Intent(RuntimeEnvironment.getApplication(), BuyFullVersionActivity.class).putExtra("skipFirstMsg", false);
		BuyFullVersionActivity buy = Robolectric.buildActivity(BuyFullVersionActivity.class, i).setup().get();
		TextView text = buy.findViewById(R.id.buyfullvers_text);
		assertEquals(buy.getString(R.string.buyfullversion_msg_1), text.getText().toString());
		// The first message gives way to the second after 3000 ms.
		idle(3000);
		assertEquals(buy.getString(R.string.buyfullversion_msg_2), text.getText().toString());
		buy.findViewById(R.id.buyfullvers_buttonNext).performClick();
		// The Next button opens the view intent and finishes after a short delay.
		idle(300);
		Intent store = shadowOf(buy).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, store.getAction());
		assertEquals(Uri.parse("market://details?id=com.pzoasx.frames.delfts"), store.getData());
		assertTrue(buy.isFinishing());

		// skipFirstMsg true opens straight on the second message; Back just finishes.
		buy = Robolectric.buildActivity(BuyFullVersionActivity.class, i.putExtra("skipFirstMsg", true)).setup().get();
		assertEquals(buy.getString(R.string.buyfullversion_msg_2), ((TextView) buy.findViewById(R.id.buyfullvers_text)).getText().toString());
		buy.findViewById(R.id.buyfullvers_buttonBack).performClick();
		idle(300);
		assertTrue(buy.isFinishing());
	}

	@Test
	public void bitmapUtilsScalesAndMirrors() {
		Bitmap raw = BitmapUtils.LoadBitmapInRAW(R.drawable.cell_lit);
		// Raw height scales with density against 240 dpi, 16 px at 240.
		assertEquals(16 * Global.displayDensity / 240, raw.getHeight());
		// Scaling to height 32 gives width 32, so the cell image is square.
		assertEquals(32, BitmapUtils.LoadScaledBitmapHeight(R.drawable.cell_dark, 32).getWidth());
		// Scale 1 returns the same instance.
		assertSame(raw, BitmapUtils.TransformBitmapScale(raw, 1));
		Bitmap mirrored = BitmapUtils.MirrorBitmap(raw);
		assertEquals(raw.getWidth(), mirrored.getWidth());
		float[] point = {1, 1};
		shadowOf(mirrored).getCreatedFromMatrix().mapPoints(point);
		// The mirror matrix maps (1, 1) to (-1, 1), a horizontal flip.
		assertArrayEquals(new float[] {-1, 1}, point, 0);
	}
}
