/*
 * Timer task that, on each run, makes its TimeMode push the current message to the listener.
 */
package syrilio.mode;

import java.util.TimerTask;

class TimeUpdateTask extends TimerTask {
	private final TimeMode mode;
	TimeUpdateTask(TimeMode mode) {
		this.mode = mode;
	}
	public void run() {
		mode.update();
	}
}
