/*
 * Checks that settings, the chosen mode and both high score tables survive a restart through the
 * record store.
 */
package syrilio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import javax.microedition.lcdui.List;

import org.junit.Test;

public class StorageTest extends Phone {

	@Test
	public void settingsModeAndHighScoresComeBackAtTheNextStart() throws Exception {
		start();
		Settings settings = SyriLio.getSettings();
		settings.sound = false;
		settings.gravity = 12;
		settings.period = 30;
		settings.shotshighscorenames[0] = "4 hits by Anna";
		settings.shotshighscore[0] = 4;
		settings.timehighscorenames[1] = "2 hits by Ben";
		settings.timehighscore[1] = 2;
		// Choosing a mode also stores it in settings.gamemode, so the second start can restore
		// Shots.
		chooseMode(BBCanvas.SHOTS_MODE);

		start(); // the emulator ends the running MIDlet (destroyApp) and starts it again
		settings = SyriLio.getSettings();
		assertEquals(BBCanvas.SHOTS_MODE, canvas.getGameMode());
		assertFalse(settings.sound);
		assertEquals(12, settings.gravity);
		assertEquals(30, settings.period);
		// Slot 1 is checked directly because slot 0 is empty, and an empty slot is read back as
		// null rather than "".
		assertEquals("2 hits by Ben", settings.timehighscorenames[1]);
		assertEquals(2, settings.timehighscore[1]);
		menu(NEW_GAME);
		menu(HIGH_SCORE);
		List list = (List) current();
		// Only the filled shots slot is listed, because empty slots are skipped.
		assertEquals(1, list.size());
		assertEquals("4 hits by Anna", list.getString(0));
	}
}
