/*
 * Stand-in for the Siemens phone API (com.siemens.mp.game): there is no phone speaker here,
 * so play() reports the melody's notes (note/length) and tempo on standard output.
 */
package com.siemens.mp.game;

public class Melody {

	private final String notes;
	private final int bpm;

	Melody(String notes, int bpm) {
		this.notes = notes;
		this.bpm = bpm;
	}

	public void play() {
		System.out.println("Siemens melody: " + notes + " at " + bpm + " BPM");
	}
}
