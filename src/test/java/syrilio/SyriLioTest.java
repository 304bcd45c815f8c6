/*
 * Drives the MIDlet's menus and JAD properties through the emulator. It checks the canvas layout,
 * mode choice, settings form, high score list, pausing and the Siemens sound output.
 */
package syrilio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.ChoiceGroup;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.List;
import javax.microedition.lcdui.TextField;

import org.junit.Test;

public class SyriLioTest extends Phone {

	@Test
	public void startShowsTheMenuAndSizesTheCanvas() throws Exception {
		start();
		assertSame(midlet.menu, current());
		// With the defaults the basket's x is the canvas width less 52, and the ball radius is 16.
		assertEquals(canvas.getWidth() - 52, canvas.basket.x);
		assertEquals(canvas.playheight >> 1, canvas.basket.y);
		assertEquals(16, canvas.ball.radius);
	}

	@Test
	public void devicePropertiesChangeTheCanvas() throws Exception {
		// JAD attributes override the defaults. The background is read as hex, basket_width 30
		// puts the basket at 120 - 30 = 90, and ball_width 20 gives radius 10.
		start("width: 120", "background: FF0000", "basket_width: 30", "ball_width: 20");
		assertEquals(0xFF0000, canvas.getBackground());
		assertEquals(120 - 30, canvas.basket.x);
		assertEquals(10, canvas.ball.radius);
	}

	@Test
	public void theChosenGameModeIsUsedAndStored() throws Exception {
		start();
		menu(GAME_MODE);
		List modes = midlet.modes;
		// The Shots and Time names carry the default counts, 10 shots and 60 seconds.
		String[] names = {"Practice", "10 Shots", "60 Seconds", "Demo"};
		for (int i = 0; i < names.length; i++) {
			assertEquals(names[i], modes.getString(i));
		}
		assertEquals(BBCanvas.PRACTICE_MODE, modes.getSelectedIndex());
		choose(modes, BBCanvas.TIME_MODE);
		assertEquals(BBCanvas.TIME_MODE, canvas.getGameMode());
		assertEquals(BBCanvas.TIME_MODE, SyriLio.getSettings().gamemode);
		menu(NEW_GAME);
		assertTrue(status().startsWith("Time: 60s"));
	}

	@Test
	public void settingsAreTakenAndAChangedShotCountClearsItsHighScores() throws Exception {
		start();
		Settings settings = SyriLio.getSettings();
		settings.shotshighscorenames[0] = "3 hits by Anna";
		settings.shotshighscore[0] = 3;
		chooseMode(BBCanvas.SHOTS_MODE);
		menu(SETTINGS);
		Form form = midlet.settingsForm;
		((ChoiceGroup) form.get(0)).setSelectedIndex(0, false);
		((TextField) form.get(1)).setString("20");
		((TextField) form.get(2)).setString("5");
		((TextField) form.get(3)).setString("");
		ok(form);
		assertFalse(settings.sound);
		assertEquals(20, settings.gravity);
		assertEquals(5, settings.maxshots);
		assertEquals(60, settings.period);
		menu(NEW_GAME);
		// The new shot count of 5 shows on the status line. Because the count changed, the Shots
		// table's top entry is cleared.
		assertEquals("Shots: 5 Hits: 0", status());
		assertNull(settings.shotshighscorenames[0]);
	}

	@Test
	public void theHighScoreMenuShowsTheCurrentModesList() throws Exception {
		start();
		SyriLio.getSettings().timehighscorenames[0] = "7 hits by Anna";
		SyriLio.getSettings().timehighscore[0] = 7;
		chooseMode(BBCanvas.TIME_MODE);
		menu(HIGH_SCORE);
		List list = (List) current();
		// The list title and entries follow the current mode, so only the Time table's filled slot
		// appears.
		assertEquals("60 Seconds", list.getTitle());
		assertEquals(1, list.size());
		assertEquals("7 hits by Anna", list.getString(0));
	}

	@Test
	public void menuContinuePauseAndExit() throws Exception {
		start();
		menu(NEW_GAME);
		assertSame(canvas, current());
		leaveGame();
		assertSame(midlet.menu, current());
		// Leaving through the canvas's Menu command pauses the game; Continue resumes it, and
		// pauseApp pauses it again.
		assertTrue(canvas.isPaused());
		menu(CONTINUE);
		assertSame(canvas, current());
		assertFalse(canvas.isPaused());
		midlet.pauseApp();
		assertTrue(canvas.isPaused());
	}

	@Test
	public void siemensMelodiesAndVibrationsGoToTheApi() throws Exception {
		PrintStream stdout = System.out;
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		System.setOut(new PrintStream(out, true));
		try {
			// Feedback_class selects the Siemens feedback, whose stub melodies and vibrator print
			// to standard output, and this test captures that output.
			start("Feedback_class: syrilio.feedback.SiemensSound", "Siemens_vibrate: 0");
			String shot = "Siemens melody: 24/6 28/6 31/6 36/6 at 120 BPM";
			menu(NEW_GAME);
			key(Canvas.FIRE);
			await("shot and bounce melodies", () -> out.toString().contains(shot) && out.toString().contains("Siemens melody: 0/6 at 120 BPM"));
			SyriLio.getSettings().sound = false;
			key(Canvas.FIRE);
			// With sound off, the second throw plays no melody, so the shot melody appears exactly
			// once. With Siemens_vibrate set to 0, nothing vibrates.
			assertEquals(out.toString().indexOf(shot), out.toString().lastIndexOf(shot));
			assertFalse(out.toString().contains("Siemens vibrator"));
		} finally {
			System.setOut(stdout);
		}
	}
}
