/*
 * Payload GamePlayView puts on its level-complete message: level, moves, whole seconds played and
 * whether the cheat ended it.
 */
package com.veltavan.handlerUI;

public class LevelCompleteMsgData {
	public int levelNumber;
	public int moves;
	public long elapsedSeconds;
	public boolean cheated;

	public LevelCompleteMsgData(int levelNumber, int moves, long elapsedSeconds, boolean cheated) {
		this.levelNumber = levelNumber;
		this.moves = moves;
		this.elapsedSeconds = elapsedSeconds;
		this.cheated = cheated;
	}
}
