/*
 * Open-ended practice mode that counts shots and hits with no limit, never finishes, and pushes a
 * fresh message after each change.
 */
package syrilio.mode;

import syrilio.SyriLio;

public class PracticeMode extends AbstractGameMode {

	public static String getName() {
		return SyriLio.getProperty(13);
	}

	public String getModeName() {
		return getName();
	}

	public void start() {
		shots = 0;
		hits = 0;
		update();
	}

	int shots;

	int hits;

	public void addShot() {
		shots++;
		update();
	}

	public void addHit() {
		hits++;
		update();
	}

	public String getMessage() { 
		return SyriLio.getProperty(24) + shots+ " "+ SyriLio.getProperty(25) + hits;
	} 

	public boolean isFinished() {
		return false; // never
	}

	private final String[] emptyHighScore = new String[0]; 
	protected String getHighScoreString(String name) { 
		return name;
	}

	public int isHighScore() {
		// A rank of -1 makes the inherited addHighScore store nothing, and the empty array hides
		// the base table.
		return -1;
	}

	public String[] getHighScore() {
		return emptyHighScore;
	}

 

}
