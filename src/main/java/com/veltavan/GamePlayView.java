/*
 * Holds the board, the move count and a pausable clock, and reports through the parent activity's
 * Handler: level complete with LevelCompleteMsgData, or Star Blaster unlocked on the twentieth
 * move. Each level comes from pressing fixed cells on a dark board, so pressing them again solves
 * it. A daemon thread repaints four times a second while the clock runs. setParentActivityHandler
 * must be called before the first tap.
 */
package com.veltavan;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Handler;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.veltavan.handlerUI.LevelCompleteMsgData;

/**
 * A 5 by 5 board of lit and dark cells. A tap toggles a cell and its four neighbours; the level is
 * solved when every cell is dark. Elapsed time counts only between onResume and onPause.
 */
public class GamePlayView extends View implements Runnable {

	private static final int SIZE = 5;
	private boolean[] lit = new boolean[SIZE * SIZE];
	private int level;
	private int moves;
	private boolean solved;
	private long elapsedMillis;
	/**
	 * Uptime when the clock last started, or -1 while it is stopped.
	 */
	private long resumedAt = -1;
	private Handler parentHandler;
	private volatile Thread thread;
	private boolean threadCreated;
	private Bitmap litBitmap, darkBitmap;
	private int cellSize, boardLeft, boardTop;
	private Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public GamePlayView(Context context, AttributeSet attrs) {
		super(context, attrs);
		textPaint.setColor(Color.WHITE);
		textPaint.setTypeface(GlobalResources.font);
	}

	public void setLevel(int level) {
		this.level = level;
		RetryLevel(true);
	}

	public void setParentActivityHandler(Handler handler) {
		parentHandler = handler;
	}

	public void RetryLevel(boolean resetTime) {
		lit = new boolean[SIZE * SIZE];
		// Presses commute and each undoes itself: level 1 presses only cell 12, the centre, so one
		// centre tap solves it.
		for (int k = 0; k < level; k++)
			press((k * 7 + 12) % lit.length);
		moves = 0;
		solved = false;
		if (resetTime) {
			elapsedMillis = 0;
			// A running clock restarts from now; a stopped one stays -1 for onResume.
			if (resumedAt >= 0) resumedAt = SystemClock.uptimeMillis();
		}
		invalidate();
	}

	public void cheatSkipLevel() {
		levelEnded(true);
	}

	private void press(int cell) {
		int row = cell / SIZE, col = cell % SIZE;
		lit[cell] = !lit[cell];
		if (row > 0) lit[cell - SIZE] = !lit[cell - SIZE];
		if (row < SIZE - 1) lit[cell + SIZE] = !lit[cell + SIZE];
		if (col > 0) lit[cell - 1] = !lit[cell - 1];
		if (col < SIZE - 1) lit[cell + 1] = !lit[cell + 1];
	}

	private boolean isSolved() {
		for (boolean cell : lit)
			if (cell) return false;
		return true;
	}

	private void levelEnded(boolean cheated) {
		// Freezes the clock first so the reported seconds are final; solved then blocks taps and
		// keeps onResume from restarting it.
		onPause();
		solved = true;
		parentHandler.obtainMessage(GamePlayActivity.HANDLER_MSG_LEVEL_COMPLETE,
				new LevelCompleteMsgData(level, moves, elapsedSeconds(), cheated)).sendToTarget();
	}

	private long elapsedSeconds() {
		// Whole seconds, truncated: 2999 ms gives 2.
		return (elapsedMillis + (resumedAt < 0 ? 0 : SystemClock.uptimeMillis() - resumedAt)) / 1000;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (event.getAction() != MotionEvent.ACTION_DOWN || solved) return true;
		// floor, not a cast: 10 px left of the board with 100 px cells is -0.1, floored to -1 and
		// rejected, where a cast gives 0.
		int col = (int) Math.floor((event.getX() - boardLeft) / cellSize);
		int row = (int) Math.floor((event.getY() - boardTop) / cellSize);
		if (col < 0 || row < 0 || col >= SIZE || row >= SIZE) return true;
		press(row * SIZE + col);
		moves++;
		invalidate();
		// Solving is checked first, so a solving twentieth tap sends no unlock; RetryLevel zeroes
		// moves, so each attempt can send it again.
		if (isSolved())
			levelEnded(false);
		else if (moves == 20)
			parentHandler.sendEmptyMessage(GamePlayActivity.HANDLER_MSG_STAR_BLASTER_UNLOCKED);
		return true;
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		// A 500 by 800 view gives 100 px cells, boardLeft 0 and boardTop 150.
		cellSize = Math.min(w, h) / SIZE;
		boardLeft = (w - cellSize * SIZE) / 2;
		boardTop = (h - cellSize * SIZE) / 2;
		textPaint.setTextSize(cellSize / 4f);
		litBitmap = BitmapUtils.LoadScaledBitmapHeight(R.drawable.cell_lit, cellSize);
		darkBitmap = BitmapUtils.LoadScaledBitmapHeight(R.drawable.cell_dark, cellSize);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		canvas.drawColor(Color.BLACK);
		if (litBitmap == null) return;
		for (int i = 0; i < lit.length; i++)
			canvas.drawBitmap(lit[i] ? litBitmap : darkBitmap, boardLeft + i % SIZE * cellSize, boardTop + i / SIZE * cellSize, null);
		canvas.drawText(getContext().getString(R.string.hud, moves, elapsedSeconds()), 10, 10 + textPaint.getTextSize(), textPaint);
	}

	public void onResume() {
		if (resumedAt < 0 && !solved) resumedAt = SystemClock.uptimeMillis();
		if (!threadCreated) {
			threadCreated = true;
			thread = new Thread(this);
			thread.setDaemon(true);
			thread.start();
		}
	}

	public void onPause() {
		// Adds the running span; repeat calls add nothing since resumedAt becomes -1.
		if (resumedAt >= 0) elapsedMillis += SystemClock.uptimeMillis() - resumedAt;
		resumedAt = -1;
	}

	public void onStop() {
		onPause();
		// Changing the field ends run's loop within one 250 ms sleep.
		thread = null;
	}

	public boolean isThreadCreated() {
		return threadCreated;
	}

	public void run() {
		while (thread == Thread.currentThread()) {
			// postInvalidate because this runs off the UI thread; nothing repaints while the clock
			// is stopped.
			if (resumedAt >= 0) postInvalidate();
			try {
				Thread.sleep(250);
			} catch (InterruptedException e) {
				return;
			}
		}
	}
}
