/*
 * Highscore mode that keeps an int hit score next to each name string, ranks the current hits
 * against those scores, and mirrors both arrays into storage that subclasses provide. The
 * constructor loads stored names and hits, and the two arrays are written back after loading and
 * after clearing.
 */
package syrilio.mode;

import syrilio.SyriLio;

public abstract class AbstractHighscoreGameMode extends AbstractGameMode {

	/**
	 * This initializer calls getHighScore(), which works because the superclass fields are already
	 * set when it runs.
	 */
	int[] highscorehits = new int[getHighScore().length];

	public AbstractHighscoreGameMode() {
		String[] names = getHighScoreNames();
		int[] hits = getHighScoreHits();
		for (int i = 0; i < getHighScore().length; i++) {
			// Copies only as many slots as there are stored names, and reads hits at the same
			// indexes, so the hits array must be at least as long as the names array.
			if (names.length > i) {
				getHighScore()[i] = names[i];
				highscorehits[i] = hits[i];
			}
		}
		setHighScoreNames(getHighScore(), highscorehits);
	}

	protected abstract int[] getHighScoreHits();

	protected abstract String[] getHighScoreNames();

	protected abstract void setHighScoreNames(String[] names,
			int[] hits);

	protected String getHighScoreString(String name) {
		return getHits() + " " + SyriLio.getProperty(23) + " " + name;
	}

	protected abstract int getHits();

	public void addHighScore(String name) {
		// The base call runs first; highscorehits is still unchanged, so isHighScore below returns
		// the same rank for both arrays.
		super.addHighScore(name);
		int rank;
		if ((rank = isHighScore()) >= 0) {
			for (int i = highscorehits.length - 1; i > rank; i--) {
				highscorehits[i] = highscorehits[i - 1];
			}
			highscorehits[rank] = getHits();
		}
	}

	public int isHighScore() {
		for (int i = 0; i < highscorehits.length; i++) {
			// Strictly greater, so a tie ranks below the existing entry, and zero hits against an
			// all-zero table gives -1.
			if (getHits() > highscorehits[i]) {
				return i;
			}
		}
		return -1;
	}

	public void clearHighScore() {
		super.clearHighScore();
		highscorehits = new int[getHighScore().length];
		setHighScoreNames(getHighScore(), highscorehits);
	}
}
