package syrilio;

import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.FileWriter;
import java.lang.reflect.Field;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.List;

import org.junit.After;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

/**
 * Starts SyriLio in MicroEmulator's headless mode, inside the test JVM, and plays it as a player does.
 */
public abstract class Phone {

	// main menu entries
	protected static final int CONTINUE = 0, NEW_GAME = 1, GAME_MODE = 2, HIGH_SCORE = 3, SETTINGS = 4, EXIT = 5;

	protected SyriLio midlet;
	protected BBCanvas canvas;

	/** starts the MIDlet with these JAD lines, e.g. "width: 120" */
	protected void start(String... jadLines) throws Exception {
		// Each start writes its own JAD file, one "name: value" per line, which getAppProperty
		// reads.
		File jad = File.createTempFile("syrilio", ".jad");
		jad.deleteOnExit();
		try (FileWriter out = new FileWriter(jad)) {
			for (String line : jadLines) {
				out.write(line + "\n");
			}
		}
		Headless.main(new String[] {"--usesystemclassloader", "--rms", "memory", "--propertiesjad", jad.getPath(), "syrilio.SyriLio"});
		// Phone is in package syrilio, so the tests reach the MIDlet's and canvas's
		// package-private fields directly.
		midlet = (SyriLio) MIDletBridge.getCurrentMIDlet();
		canvas = midlet.canvas;
	}

	/** every start has a store of its own: a running MIDlet left there would store into the next one */
	@After
	public void exit() {
		menu(EXIT);
	}

	protected void menu(int entry) {
		choose(midlet.menu, entry);
	}

	protected void chooseMode(int mode) {
		menu(GAME_MODE);
		choose(midlet.modes, mode);
	}

	protected Displayable mainMenu() {
		return midlet.menu;
	}

	protected void choose(List list, int index) {
		// Selects the entry, then sends SELECT_COMMAND, as an implicit List does when an entry is
		// chosen.
		list.setSelectedIndex(index, true);
		midlet.commandAction(List.SELECT_COMMAND, list);
	}

	protected void ok(Displayable screen) {
		midlet.commandAction(midlet.ok, screen);
	}

	/** the canvas's Menu command */
	protected void leaveGame() {
		// A null command is enough, since commandAction treats any command on the canvas as Menu.
		midlet.commandAction(null, canvas);
	}

	/** a throw that drops the ball into the basket from just above its opening */
	protected void dunk() {
		// Ball centre over the middle of the opening, two radii above the basket's top.
		canvas.ball.setXY(canvas.basket.basketx + (canvas.basket.getBasketOpening() >> 1),
				canvas.basket.baskety - 2 * canvas.ball.radius);
		key(Canvas.FIRE);
	}

	protected void drag(int fromX, int fromY, int toX, int toY) {
		canvas.pointerPressed(fromX, fromY);
		// One move event halfway between the press and the release.
		canvas.pointerDragged((fromX + toX) / 2, (fromY + toY) / 2);
		canvas.pointerReleased(toX, toY);
	}

	/** the screen shown once the phone has handled the events before */
	protected Displayable current() {
		settle();
		return Display.getDisplay(midlet).getCurrent();
	}

	/** a key press, once the screen before it is shown, as a player sees it */
	protected void key(int gameAction) {
		settle();
		canvas.keyPressed(canvas.getKeyCode(gameAction));
	}

	private void settle() {
		// callSerially runs after the events already queued. After 5 seconds the wait ends without
		// failing.
		CountDownLatch handled = new CountDownLatch(1);
		Display.getDisplay(midlet).callSerially(handled::countDown);
		try {
			handled.await(5, TimeUnit.SECONDS);
		} catch (InterruptedException e) {
			throw new IllegalStateException(e);
		}
	}

	/** the status line that the canvas shows */
	protected String status() {
		// Private field, so it is read by reflection. getDeclaredField looks only in the object's
		// own class, not its superclasses.
		return (String) field(canvas, "message");
	}

	protected static Object field(Object owner, String name) {
		try {
			Field field = owner.getClass().getDeclaredField(name);
			field.setAccessible(true);
			return field.get(owner);
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException(e);
		}
	}

	protected int floor() {
		// The ball's y when it rests on the bottom of the play area.
		return canvas.playheight - canvas.ball.radius;
	}

	protected void await(String what, BooleanSupplier condition) throws InterruptedException {
		boolean met = condition.getAsBoolean();
		// 200 polls of 50 ms wait up to 10 seconds.
		for (int i = 0; i < 200 && !met; i++) {
			Thread.sleep(50);
			met = condition.getAsBoolean();
		}
		assertTrue(what, met);
	}

	protected void awaitRest() throws InterruptedException {
		// runs false means the ball has stopped moving.
		await("ball rests on the floor", () -> canvas.ball.y == floor() && !(Boolean) field(canvas.ball, "runs"));
	}
}
