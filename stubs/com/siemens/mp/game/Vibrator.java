/*
 * Stand-in for the Siemens phone API (com.siemens.mp.game): there is no vibrator here,
 * so each vibration is reported on standard output.
 */
package com.siemens.mp.game;

public class Vibrator {

	public static void triggerVibrator(int milliseconds) {
		System.out.println("Siemens vibrator: " + milliseconds + " ms");
	}
}
