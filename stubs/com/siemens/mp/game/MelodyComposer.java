/*
 * Stand-in for the Siemens phone API (com.siemens.mp.game), which no registry serves:
 * keeps the notes it is given and hands them to the Melody it makes.
 */
package com.siemens.mp.game;

public class MelodyComposer {

	private int bpm;
	private StringBuffer notes = new StringBuffer();

	public void setBPM(int bpm) {
		this.bpm = bpm;
	}

	public void appendNote(int note, int length) {
		if (notes.length() > 0) {
			notes.append(' ');
		}
		notes.append(note).append('/').append(length);
	}

	public Melody getMelody() {
		return new Melody(notes.toString(), bpm);
	}

	public void resetMelody() {
		notes.setLength(0);
	}
}
