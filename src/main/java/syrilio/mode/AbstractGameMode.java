/*
 * Base for game modes: it holds an optional message listener, which update() feeds with
 * getMessage(), and a highscore table of entry strings of fixed length. addHighScore gets the rank
 * from the subclass's isHighScore, shifts the entries at and below that rank down one slot, and
 * stores the subclass-formatted entry at the rank.
 */
package syrilio.mode;

public abstract class AbstractGameMode implements GameMode {
	MessageListener listener;

	String[] highscore = new String[GameMode.HIGHSCORE_LENGTH];

	public void setMessageListener(MessageListener listener) {
		this.listener = listener;
	}

	/**
	 * With no listener set, changes to the state are simply not reported.
	 */
	protected void update() {
		if (listener != null)
			listener.updateMessage(getMessage());
	}

	protected abstract String getHighScoreString(String name);

	public void addHighScore(String name) {
		int rank;
		if ((rank = isHighScore()) >= 0
				&& rank < highscore.length) {
			// With length 3 and rank 1, slot 2 takes slot 1's entry and slot 1 gets the new one,
			// so the old last entry is dropped.
			for (int i = highscore.length - 1; i > rank; i--) {
				highscore[i] = highscore[i - 1];
			}
			highscore[rank] = getHighScoreString(name);
		}
	}

	public String[] getHighScore() {
		return highscore;
	}

	public void clearHighScore() {
		highscore = new String[highscore.length];
	}

	public abstract String getModeName();

	public abstract void start();

	public abstract void addShot();

	public abstract void addHit();

	public abstract String getMessage();

	public abstract boolean isFinished();

	public abstract int isHighScore();

	public boolean isTimeBased() {
		return false;
	}

	public void pause() {
		// Do nothing 
	}

}
