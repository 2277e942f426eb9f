/*
 * Maps the fee file's gameType value: 1 is online, any other value is single.
 */
package cn.egame.terminal.paysdk;

public enum GameType
{
	SINGLE_GAME, ONLINE_GAME;

	public static GameType fromValue(int value) {
		return value == 1 ? ONLINE_GAME : SINGLE_GAME;
	}
}
