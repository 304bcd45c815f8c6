package syrilio.feedback;

import javax.microedition.lcdui.Display;

/**
 * Handles effects for each situation during a game.
 */
public interface Sound {
	
	/**
	 * One callback per game event; implementations may ignore the Display.
	 */
	void shot(Display display);
	void bounce(Display display);
	void basket(Display display);
	void hit(Display display);
	
}
