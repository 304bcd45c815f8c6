/*
 * Demo mode that plays by itself: a timer waits, checks whether the canvas ball has come to rest,
 * then sends key presses to the canvas to aim and fire. It alternates between a one-shot wait task
 * and a repeating shoot task, and each new wait cancels the timer and replaces it. It never
 * finishes and keeps no highscore.
 */
package syrilio.mode;

import syrilio.BBCanvas;
import syrilio.SyriLio;

import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

import javax.microedition.lcdui.Canvas;

public class DemoMode extends AbstractGameMode {

	private BBCanvas canvas;

	
	/**
	 * Milliseconds between rest checks, replaced by the DemoMode_waitperiod property when that is
	 * set.
	 */
	private int waitPeriod = 5000;

	private Random random;

	private Timer timer = new Timer();
	
	public DemoMode(BBCanvas canvas) {
		this.random = new Random(System.currentTimeMillis());

		this.canvas = canvas;
		waitPeriod = SyriLio.getIntProperty("DemoMode_waitperiod", waitPeriod);
	}

	public static String getName() {
		return SyriLio.getProperty(12);
	}

	public String getModeName() {
		return getName(); 
	}
	
	public void start() {
		waitForShot();
		update();
	}

	public void addShot() {
		// do nothing
	}
	
	public void addHit() {
		// do nothing;
	}
	
	protected void waitForShot() {
		// Cancelling the whole timer also stops a running ShootTimerTask, which ends its key
		// sequence.
		if (timer != null)
			timer.cancel();
		timer = new Timer();
		timer.schedule(new WaitForShotTask(this), waitPeriod);
		update();
	}
	protected void shoot() {
		// Runs on the same timer the wait task used, pressing one key every 300 ms and starting at
		// once.
		timer.scheduleAtFixedRate(new ShootTimerTask(this), 0, 300);
		update();
	}

	public String getMessage() {
		return getName();
	}

	public boolean isFinished() {
		return false;
	}

	private final String[] emptyHighScore = new String[0];

	protected String getHighScoreString(String name) {
		return name;
	}

	public int isHighScore() {
		return -1;
	}

	public String[] getHighScore() {
		return emptyHighScore;
	}

	public void pause() {
		if (timer != null)
			timer.cancel();
		// The null timer is handled by the next waitForShot, which creates a new one.
		timer = null;		
	}

	// Shoots once the ball has come to rest at the bottom, otherwise waits again
	private static class WaitForShotTask extends TimerTask {
		private final DemoMode mode;
		WaitForShotTask(DemoMode mode) {
			this.mode = mode;
		}
		public void run() {
			if (mode.canvas.ball.y < mode.canvas.playheight - 2 * mode.canvas.ball.radius) {
				mode.waitForShot();
			} else {
				mode.shoot();
			}
		}
	}

	public static class ShootTimerTask extends TimerTask {
		int vx;
		int vy;
		int vxTarget;
		int vyTarget;
		
		private final DemoMode mode;
		public ShootTimerTask(DemoMode mode) {
			this.mode = mode;
			// The product divided by Integer.MAX_VALUE truncates toward zero, giving -10 to 10;
			// for example, a value of about half of MAX_VALUE gives 5.
			vxTarget = (int) (mode.random.nextInt() * 10L / Integer.MAX_VALUE);
			// The absolute value plus 4 gives an upward target from 4 to 14.
			vyTarget = 4 + Math.abs((int) (mode.random.nextInt() * 10L / Integer.MAX_VALUE));
			// The first FIRE press goes out when the task is built, before any timed step.
			mode.canvas.handleKeyPressed(Canvas.FIRE);
		}
		public void run() {
			// Each tick moves one unit: up presses until vyTarget is reached, then left or right
			// presses until vxTarget is reached, then a second FIRE and a new wait.
			if (vy < vyTarget) {
				vy++;
				mode.canvas.handleKeyPressed(Canvas.UP);
			} else {
				if (vx < vxTarget) {
					vx++;
					mode.canvas.handleKeyPressed(Canvas.RIGHT);
				} else {
					if (vx > vxTarget) {
						vx--;
						mode.canvas.handleKeyPressed(Canvas.LEFT);
					} else {
						mode.canvas.handleKeyPressed(Canvas.FIRE);
						mode.waitForShot();
					}
				}
			}
		}
	}

}
