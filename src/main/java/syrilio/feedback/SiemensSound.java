/*
 * Plays a short melody for each game event, with vibration on bounce, basket and hit. All four
 * melodies are composed once in the constructor with one composer that is reset between them, so
 * the event methods only replay prebuilt melodies. The Display argument is not used here.
 * Vibration is read once from a property at construction.
 */
package syrilio.feedback;

import syrilio.SyriLio;

import com.siemens.mp.game.Melody;
import com.siemens.mp.game.MelodyComposer;
import com.siemens.mp.game.Vibrator;

import javax.microedition.lcdui.Display;

/**
 * Sound implementation for sound and vibrate on Siemens mobiles.
 */
public class SiemensSound implements Sound {

	private Melody bounceMelody;
	private Melody hitMelody;
	private Melody basketMelody;
	private Melody shotMelody;
	private boolean vibrate;
	
	public SiemensSound() {
		MelodyComposer melodyComposer = new MelodyComposer();
		melodyComposer.setBPM(120);
		
		try {
			melodyComposer.appendNote(0, 6);
		} catch (Exception e) {}
		bounceMelody = melodyComposer.getMelody();
		// The same composer builds every melody, so it is reset before the next one is composed.
		melodyComposer.resetMelody();
		try {
			melodyComposer.appendNote(7, 6);
		} catch (Exception e) {}
		basketMelody = melodyComposer.getMelody();
		melodyComposer.resetMelody();
		try {
			melodyComposer.appendNote(24, 6);
			melodyComposer.appendNote(28, 6);
			melodyComposer.appendNote(31, 6);
			melodyComposer.appendNote(36, 6);
		} catch (Exception e) {}
		shotMelody = melodyComposer.getMelody();
		melodyComposer.resetMelody();
		try {
			melodyComposer.appendNote(24, 6);
			melodyComposer.appendNote(28, 6);
			melodyComposer.appendNote(31, 6);
			melodyComposer.appendNote(28, 6);
			melodyComposer.appendNote(61, 5);
		} catch (Exception e) {}
		hitMelody = melodyComposer.getMelody();
		
		// The second argument is 1; any nonzero result turns vibration on, and only 0 turns it off
		// for the object's lifetime.
		vibrate = SyriLio.getIntProperty("Siemens_vibrate", 1) != 0;
	}
	
	public void shot(Display display) {
		shotMelody.play();
	}
	
	public void bounce(Display display) {
		bounceMelody.play();
		if (vibrate)
			Vibrator.triggerVibrator(50);
	}
	public void basket(Display display) {
		basketMelody.play();
		if (vibrate)
			Vibrator.triggerVibrator(50);
	}
	/**
	 * A hit passes 500 to the vibrator, ten times the 50 used for bounce and basket.
	 */
	public void hit(Display display) {
		hitMelody.play();
		if (vibrate)
			Vibrator.triggerVibrator(500);
	}
}
