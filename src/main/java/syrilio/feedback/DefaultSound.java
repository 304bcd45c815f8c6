package syrilio.feedback;

import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Display;

/**
 * Sound implementation for normal mobiles
 * with a simple alert for hitting a basket.
 */
public class DefaultSound implements Sound {
	
	public void shot(Display display) {
	}
	
	public void bounce(Display display) {
	}
	public void basket(Display display) {
	}
	/**
	 * Only a hit makes a sound here; the other events stay silent.
	 */
	public void hit(Display display) {
		AlertType.INFO.playSound(display);
	}
}
