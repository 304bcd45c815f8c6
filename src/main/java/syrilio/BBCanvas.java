package syrilio;

import syrilio.feedback.DefaultSound;
import syrilio.feedback.Sound;
import syrilio.game.BBall;
import syrilio.game.Basket;
import syrilio.mode.DemoMode;
import syrilio.mode.GameMode;
import syrilio.mode.MessageListener;
import syrilio.mode.PracticeMode;
import syrilio.mode.ShotsMode;
import syrilio.mode.TimeMode;

import java.util.Random;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class BBCanvas extends Canvas implements MessageListener {

	// Game modes
	public static final int PRACTICE_MODE	= 0;
	public static final int SHOTS_MODE		= 1;
	public static final int TIME_MODE		= 2;
	public static final int DEMO_MODE		= 3;

	private SyriLio midlet;
	// Important Objects
	private Display display;
	private Displayable returnDisplayable;

	// Screen Size
	private int width;
	private int height;
	public int playheight;

	// Canvas States
	private boolean paused;

	// Game Objects
	Basket basket;
	public BBall ball;

	// helper for do the best Painting
	private boolean fullRepaint;	// Set if you need a total Repaint with Background
	private boolean doubleBuffered;	// Is the Canvas Double Buffered? (Default: false)

	// Line Repaint Helpers
	private boolean aiming;

	private int startX;
	private int startY;
	private int endX;
	private int endY;

	private int lastX1;
	private int lastY1;
	private int lastX2;
	private int lastY2;

	// Background Color
	private int backgroundColor;

	// Messagedisplaying
	private String message;
	private String shownMessage;
	
	// Gamemode
	private int gameMode = -1;
	private GameMode currentMode = new PracticeMode();

	// sound feedback
	private Sound sound;

	private boolean hitPending;	// user has to confirm, that he has dropped the ball

	private Random random = new Random(System.currentTimeMillis());

	private Image backgroundImage;
	private int bgX;
	private int bgY;

	// Path to icons
	private static String iconPath = "/icons/";
	
	public BBCanvas(SyriLio app, Display d, Displayable returnDisplayable) {
		this.midlet = app;
		this.display = d;
		this.returnDisplayable = returnDisplayable;

		// Screen Size
		width = SyriLio.getIntProperty("width", this.getWidth());
		height = this.getHeight();
		// Colors
		backgroundColor = SyriLio.getIntProperty("background", 0xFFFFFF, 16);
		
		aiming = false;

		paused = true;
		
		// get sound feedback object
		try {
			// A missing property or a class that cannot be created falls back to DefaultSound.
			sound = (Sound)Class.forName(midlet.getAppProperty("Feedback_class")).newInstance();
		} catch (Exception e) {
			// get dummy instead
			sound = new DefaultSound();
		}

		int basketSize = SyriLio.getIntProperty("basket_width", 0);
		
		// Defaults by screen width: up to 120 gives 26, 121-160 gives 40, above 160 gives 52. The
		// size is part of the icon file name, so that image must exist.
		if (basketSize == 0) {
			// setting not available: use default values
			basketSize = 26;

			if (width > 120) {
				basketSize = 40;
			}
			
			if (width > 160) {
				basketSize = 52;
			}
		}
		
		int ballsize = SyriLio.getIntProperty("ball_width", 0);
		
		if (ballsize == 0) {
			// setting not available: use default values
			ballsize = 16;

			if (width > 120) {
				ballsize = 24;
			}
			
			if (width > 160) {
				ballsize = 32;
			}
		}
		
		// Reserves one line of the default font at the bottom for messages.
		playheight = this.getHeight() - Font.getDefaultFont().getHeight();

		// setup iconPath according to the color depth of the device
		if (display.numColors()==2) {
			iconPath += "bw/";
		} else if (!display.isColor()) {
			iconPath += "gray/";
		}
		
		basket = new Basket(this, display, backgroundColor,
                            iconPath+"basketr"+basketSize+".png", basketSize, width ,
							playheight>>1, false);
        
		ball = new BBall(this, display, backgroundColor,
                         iconPath+"bball"+ballsize+".png", ballsize,
						 width, playheight, new Basket[]{basket},
						 sound
		);
		
		try {
			backgroundImage = Image.createImage(iconPath + "background.png");
			if (backgroundImage != null) {
				// Centers the image in the play area; the offset is negative if the image is
				// larger.
				bgX = ((width - backgroundImage.getWidth())>>1);
				bgY = ((playheight - backgroundImage.getHeight())>>1);
			}
		} catch (Exception e) {
			// background image is optional
		}
		// is this canvas double buffered?
		doubleBuffered = this.isDoubleBuffered();
	
	//read current gamemode and start mode from settings
		setGameMode(SyriLio.getSettings().gamemode);
	}
	
	/**
	 * gets the current game mode
	 * @return game mode
	 */
	public GameMode getGameModeObject() {
		return currentMode;
	}
	
	/**
	 * gets the current game mode
	 * @return game mode
	 */
	public int getGameMode() {
		return gameMode;
	}
	
	/**
	 * sets current game mode
	 * @param gameMode game mode to use
	 */
	public void setGameMode(int gameMode) {
		// gameMode starts at -1, so the constructor's call always builds a mode object.
		if (this.gameMode!=gameMode) {
			pause();
			this.gameMode = gameMode;
			if (currentMode != null) {
				// remove messageListener linked to the current game mode
				currentMode.setMessageListener(null);
			}
			
			switch (gameMode) {
			case BBCanvas.PRACTICE_MODE:
				currentMode = new PracticeMode();
				break;
			case BBCanvas.SHOTS_MODE:
				currentMode = new ShotsMode();
				break;
			case BBCanvas.TIME_MODE:
				currentMode = new TimeMode();
				break;
			case BBCanvas.DEMO_MODE:
				currentMode = new DemoMode(this);
				break;
			default:
				// use practice mode as fallback, in case of an invalid gamemode
				currentMode = new PracticeMode();
				break;
			}
			
			currentMode.setMessageListener(this);
			setMessage(currentMode.getMessage());
			
			// Demo mode is never saved as the user's mode.
			if (gameMode!=DEMO_MODE) {
				// store new settings
				SyriLio.getSettings().gamemode = gameMode;
			}
		}
	}
	
	public void updateMessage(String msg) {
		setMessage(msg);
		
		//handling of expired timers
		if (currentMode.isTimeBased()) {
			checkGameFinished();
		}
	}

	
	public int getBackground () {
		return backgroundColor;
	}

	protected void paint(Graphics g) {

		// Double-buffered canvases are cleared on every paint; otherwise only the old aiming line
		// and the ball are erased.
		if (doubleBuffered || fullRepaint) {
			// full refresh
			g.setColor(backgroundColor);
			g.fillRect(0, 0, width, height);
			// The screen was just cleared, so forcing shownMessage to null makes drawMessage draw
			// the message again.
			shownMessage = null;
			fullRepaint = false;
		} else {
			if (aiming) {
				// paint line background of old drawing
				g.setColor(backgroundColor);
				// Erases last frame's aiming line by redrawing it in the background color, using
				// the coordinates saved below.
				g.drawLine(lastX1, lastY1, lastX2, lastY2);
			}

            ball.clear(g);
		}
		if (backgroundImage != null) {
			g.drawImage(backgroundImage, bgX, bgY, Graphics.TOP|Graphics.LEFT);			
		}
		
		// draw ball and basket
        ball.draw(g);
		basket.draw(g);

		g.setColor(0);
		int fontHeight = g.getFont().getHeight();

		g.drawLine(0, height-fontHeight-1, width, height-fontHeight-1);
		g.drawLine(width, 0, width, height-fontHeight-1);


		// draw aiming line
		if (aiming) {
			g.setColor(0);
			g.drawLine(startX, startY, endX, endY);

			lastX1 = startX;
			lastY1 = startY;
			lastX2 = endX;
			lastY2 = endY;
		}

		// check hit
		if (ball.checkTreffer () != 0) {
			addHit();
			pause ();
			ball.setXY(basket.basketx + (basket.getBasketOpening()>>1),
                        basket.baskety + (ball.radius / 3));
            
            this.repaint();
		}
		
		drawMessage(g);
	}

	private void drawMessage(Graphics g) {
		// Compares references, not text; setMessage stores the caller's reference, so only a newly
		// set message is redrawn.
		if (shownMessage != message) {
			int messageHeight = height-playheight;
			
			if (shownMessage != null) {
				g.setColor(backgroundColor);
				// Erases the old text with the background color before drawing the new one, since
				// partial repaints do not clear this area.
				g.fillRect(5, playheight, g.getFont().stringWidth(shownMessage), messageHeight);
				g.setColor(0);
			}
			
			shownMessage = message;

			g.drawString(message, 5, playheight, Graphics.LEFT|Graphics.TOP);
		}
	}
	
	public void setMessage(String s) {
		message = s;
		this.repaint();
	}

	public void addShot() {
		currentMode.addShot();
		if (SyriLio.getSettings().sound) {
			sound.shot(display);
		}
	}

	public void addHit() {
		hitPending = true;
		currentMode.addHit();
		if (SyriLio.getSettings().sound) {
			sound.hit(display);
		}
	}

	/**
	 * checks end of the current game and initializes game end processing if the game is finished
	 */
	public void checkGameFinished() {
		
		if (currentMode.isFinished()) {
			// A negative result means no high score: show an alert instead of asking for a name.
			if (currentMode.isHighScore()<0) {
				// simply stop the game an show an alert
				String msg = SyriLio.getProperty(21);
				Alert gameOverAlert = new Alert(SyriLio.getProperty(22));
				gameOverAlert.setString(msg);
				gameOverAlert.setType(AlertType.INFO);
				gameOverAlert.setTimeout(Alert.FOREVER);
				pause();
				display.setCurrent(gameOverAlert, returnDisplayable);
				// Forces a full redraw when the canvas is shown again.
				fullRepaint = true;
			} else {
				midlet.showName();
			}
		}
	}

	private void resetBall() {
		ball.y = (playheight - ball.radius);
		// Maps nextInt's full signed range onto 0..(width - basket width): the long cast keeps the
		// product from overflowing, dividing by Integer.MAX_VALUE and 2 gives about ±half the
		// span, and adding half the span shifts it to start at 0. Example: width 176, basket 52
		// gives a span of 124, so x falls in about 0..124 before clamping.
		ball.x = (int) ((long) random.nextInt()* (width - basket.getBasketWidth()) / Integer.MAX_VALUE / 2 + (width - basket.getBasketWidth() >> 1));
		if (ball.x < ball.radius) ball.x = ball.radius;
		// Keeps the ball at least one diameter left of the basket area.
		if (ball.x > width-basket.getBasketWidth()-2*ball.radius) ball.x = width-basket.getBasketWidth()-2*ball.radius;
		
		this.repaint();
	}
	
	public void keyPressed(int keyCode) {
		int gameAction = this.getGameAction(keyCode);
		handleKeyPressed(gameAction);
	}
	
	public void handleKeyPressed(int gameAction) {

		// Runs before the early return so that any key press after a timer has expired still
		// triggers end-of-game handling.
		checkGameFinished();
		
		// getGameAction returns 0 for keys with no game action; those are ignored.
		if (gameAction == 0 || currentMode.isFinished()) {
			return;
		}
		// The first direction key starts aiming from the ball's current position.
		if (!hitPending && !aiming) {
			this.pause();
			ball.setVelocity(0, 0);
			this.startX = this.endX = ball.x;
			this.startY = this.endY = ball.y;
			this.aiming = true;
		}

		// The aim step per key press is 3/8 of the radius, e.g. radius 16 gives 6 pixels.
		int difference = 3* ball.radius >> 3;
		switch (gameAction) {
		case Canvas.UP:
			this.endY-=difference;
			break;
		case Canvas.DOWN:
			this.endY+=difference;
			break;
		case Canvas.LEFT:
			this.endX-=difference;
			break;
		case Canvas.RIGHT:
			this.endX+=difference;
			break;
		case Canvas.FIRE:
			if (hitPending) {
				resetBall();
				hitPending = false;
			} else {
				aiming = false;
				this.repaint();

				// velocity correction factor for key input
				ball.setVelocity(this.endX - startX, this.endY
						- startY, 4);
				this.start();
				this.addShot();
			}
			break;
		default:
			break;
		}
		this.repaint ();
	}

	protected void pointerPressed (int x, int y) {
		if (hitPending) {
			resetBall();
			hitPending = false;
			return;
		}
		
		// Aiming starts only when the tap lands on the ball.
		if (ball.inside (x, y)) {
			this.pause ();
			ball.setVelocity(0, 0);
			this.startX = this.endX = ball.x;
			this.startY = this.endY = ball.y;
			this.aiming = true;
		}
	}
	
	protected void pointerDragged (int x, int y) {
		if (aiming) {
			this.endX = x;
			this.endY = y;
			this.repaint ();
		}
	}

	protected void pointerReleased (int x, int y) {
		if (aiming) {
			this.endX = x;
			this.endY = y;

			this.aiming = false;
			this.repaint ();

			// velocity correction factor for pointer input
			ball.setVelocity(this.endX - startX, this.endY - startY,
					6);
			this.start ();
			this.addShot ();
		}
	}
	
	void destroy () {
		pause ();
	}
	
	boolean isPaused () {
		return paused;
	}

	void pause () {
		paused = true;
		ball.stop();
        this.repaint();
	}

	void stop () {
		pause ();
		currentMode.pause();
	}

	void start () {
		// Starting play clears any pending hit confirmation.
		hitPending = false;
		paused = false;
		this.display.setCurrent (this);
		ball.start();
		fullRepaint = true;
		this.repaint();
	}
	
	void restart () {
		this.ball.x = this.width >> 1;
		this.ball.y = this.playheight >> 1;
		this.ball.setVelocity(0, 0);
		
		ball.setGravity(SyriLio.getSettings().gravity);
		currentMode.start();
		aiming = false;
		this.start ();
	}
}
