/*
 * Timed mode: start records the start time and a timer task refreshes the message every second.
 * The message shows the whole seconds left against the settings' period, and isFinished reports
 * true, and stops the timer, once that period has passed. Hits are ranked against highscores kept
 * in the settings' time arrays, which are cleared when the period changes.
 */
package syrilio.mode;

import syrilio.SyriLio;

import java.util.Timer;

public class TimeMode extends AbstractHighscoreGameMode {

	/**
	 * Static like ShotsMode's limit, so each instance shares the period last seen by start.
	 */
	private static int lastPeriod = SyriLio.getSettings().period;

	protected String[] getHighScoreNames() {
		return SyriLio.getSettings().timehighscorenames;
	}

	protected int[] getHighScoreHits() {
		return SyriLio.getSettings().timehighscore;
	}

	protected void setHighScoreNames(String[] timehighscorenames,
			int[] timehighscore) {
		SyriLio.getSettings().timehighscorenames = timehighscorenames;
		SyriLio.getSettings().timehighscore = timehighscore;
	}

	public static String getName() {
		return SyriLio.getSettings().period + SyriLio.getProperty(15);
	}

	public String getModeName() {
		return getName();
	}

	public void start() {
		if (lastPeriod != SyriLio.getSettings().period) {
			lastPeriod = SyriLio.getSettings().period;
			clearHighScore();
		}
		shots = 20;
		hits = 0;
		// Cancelling before replacing keeps a repeated start from leaving the old per-second task
		// running.
		if (timer != null)
			timer.cancel();
		timer = new Timer();
		time = System.currentTimeMillis();

		timer.scheduleAtFixedRate(new TimeUpdateTask(this), 0,
				1000);

		update();
	}

	int shots;

	int hits;

	public void addShot() {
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
		// Integer division truncates: with a 60 s period and 59.9 s elapsed this gives 59, and the
		// message shows 1s.
		long elapsed = (System.currentTimeMillis() - time) / 1000; 

		// Past the period, the display stays at 0s instead of going negative.
		if (elapsed > lastPeriod) {
			return SyriLio.getProperty(27) + "0s " + SyriLio.getProperty(25)+ hits;
		} else {
			return    SyriLio.getProperty(27) + (lastPeriod - elapsed) + "s " + SyriLio.getProperty(25)+ hits;
		} 
	}

	public boolean isFinished() {
		// Compares in milliseconds, so the mode ends just after the period has fully passed.
		if (System.currentTimeMillis() - time > (lastPeriod * 1000)) {
			timer.cancel();
			return true;
		}
		return false;
	}

	Timer timer = new Timer();
	long time;

	public boolean isTimeBased() {
		return true; 
	}
	
	}
