/*
 * Mode with a budget of shots taken from the settings' maxshots. Hits are ranked against
 * highscores kept in the settings' shots arrays. start clears those highscores when maxshots has
 * changed since the last start, and the mode finishes once the counter reaches zero.
 */
package syrilio.mode;

import syrilio.SyriLio;

public class ShotsMode extends AbstractHighscoreGameMode {

	/**
	 * Static and read when the class loads, so all instances compare against the maxshots value
	 * last seen by start.
	 */
	private static int lastMaxShots = SyriLio.getSettings().maxshots;

	protected String[] getHighScoreNames() {
		return SyriLio.getSettings().shotshighscorenames;
	}

	protected int[] getHighScoreHits() {
		return  SyriLio.getSettings().shotshighscore;
	}

	protected void setHighScoreNames(String[] shotshighscorenames,
			int[] shotshighscore) {
		SyriLio.getSettings().shotshighscorenames = shotshighscorenames;
		SyriLio.getSettings().shotshighscore = shotshighscore;
	}

	public static String getName() {
		return SyriLio.getSettings().maxshots + " " + SyriLio.getProperty(14);
	}

	public String getModeName() {
		return getName();
	}

	public void start() {
		if (lastMaxShots != SyriLio.getSettings().maxshots) {
			lastMaxShots = SyriLio.getSettings().maxshots;
			clearHighScore();
		}
		shots = lastMaxShots;
		hits = 0;
		update();
	}

	int shots;

	int hits;

	public void addShot() {
		// The count stops at zero, so extra shots after the budget is used up are ignored.
		if (shots > 0)
			shots--;
		update();
	}

	public void addHit() {
		hits++;
		update();
	}

	protected int getHits() { 
		return hits;
	}

	public String getMessage() { 
		// When no shots are left, the message switches to the text of property 26 together with
		// the final hits.
		if (shots > 0) {
			return SyriLio.getProperty(24) + shots+ " "+ SyriLio.getProperty(25) + hits;
		}

		return SyriLio.getProperty(26)+ " " + SyriLio.getProperty(25) + hits;
	}

	public boolean isFinished() {
		if (shots > 0) {
			return false;
		}
		return true;
	}

}
