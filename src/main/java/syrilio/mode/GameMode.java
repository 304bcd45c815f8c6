/*
 * The contract for a game mode: its name, starting it, counting shots and hits, its status
 * message, finish test, highscore table, time-based flag and pause.
 */
package syrilio.mode;

public interface GameMode {

	/**
	 * Number of entries in the highscore table that AbstractGameMode allocates.
	 */
	public final static int HIGHSCORE_LENGTH = 3;

	void setMessageListener(MessageListener listener);

	String getModeName();

	void start();

	void addShot();

	void addHit();

	String getMessage();

	boolean isFinished();

	int isHighScore();

	void addHighScore(String name);

	String[] getHighScore();

	void clearHighScore();

	boolean isTimeBased();

	void pause();

}
