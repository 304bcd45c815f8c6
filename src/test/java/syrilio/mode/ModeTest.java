/*
 * Plays each game mode through the menus and checks its status line, how it ends, and how its high
 * score table is ranked and filled.
 */
package syrilio.mode;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.List;
import javax.microedition.lcdui.TextBox;

import org.junit.Test;

import syrilio.BBCanvas;
import syrilio.Phone;
import syrilio.Settings;
import syrilio.SyriLio;

public class ModeTest extends Phone {

	private void newGame(int mode) {
		chooseMode(mode);
		menu(NEW_GAME);
	}

	@Test
	public void practiceCountsShotsAndHitsAndNeverEnds() throws Exception {
		start();
		menu(NEW_GAME);
		assertEquals("Shots: 0 Hits: 0", status());
		key(Canvas.FIRE);
		assertEquals("Shots: 1 Hits: 0", status());
		assertFalse(canvas.getGameModeObject().isFinished());
	}

	@Test
	public void shotsCountDownAndTheNextKeyEndsTheGame() throws Exception {
		start();
		// Lowering maxshots before the mode is chosen makes Shots start with 2.
		SyriLio.getSettings().maxshots = 2;
		newGame(BBCanvas.SHOTS_MODE);
		assertEquals("Shots: 2 Hits: 0", status());
		key(Canvas.FIRE);
		key(Canvas.FIRE);
		assertEquals("No shots left Hits: 0", status());
		// With no shots left, the next key ends the game with an alert instead of throwing.
		key(Canvas.FIRE);
		assertTrue(current() instanceof Alert);
	}

	@Test
	public void timeCountsDownAndEndsTheGameByItself() throws Exception {
		start();
		// A one-second period lets the time mode run out by itself within the wait.
		SyriLio.getSettings().period = 1;
		newGame(BBCanvas.TIME_MODE);
		assertEquals("Time: 1s Hits: 0", status());
		await("the game-over alert", () -> current() instanceof Alert);
		assertEquals("Time: 0s Hits: 0", status());
	}

	@Test
	public void aTopResultAsksForTheNameAndShowsTheList() throws Exception {
		start();
		SyriLio.getSettings().maxshots = 1;
		newGame(BBCanvas.SHOTS_MODE);
		dunk();
		await("a hit", () -> "No shots left Hits: 1".equals(status()));
		// The key pressed after the game is over asks for a name because 1 hit ranks in the empty
		// table. OK then shows the list, titled with the 1-shot mode name.
		key(Canvas.UP);
		TextBox name = (TextBox) current();
		name.setString("Anna");
		ok(name);
		List list = (List) current();
		assertEquals("1 Shots", list.getTitle());
		assertEquals("1 hits by Anna", list.getString(0));
	}

	@Test
	public void aNewRankMovesTheLowerEntriesDown() throws Exception {
		start();
		Settings settings = SyriLio.getSettings();
		settings.timehighscore = new int[] {9, 5, 3};
		settings.timehighscorenames = new String[] {"9 hits by A", "5 hits by B", "3 hits by C"};
		TimeMode mode = new TimeMode();
		mode.hits = 3;
		// The table holds {9, 5, 3}, so 3 hits, equal to the lowest, gives no rank (-1). 12 hits
		// goes to the top and the other entries move down, so "3 hits by C" drops off.
		assertEquals(-1, mode.isHighScore());
		mode.hits = 12;
		mode.addHighScore("D");
		assertArrayEquals(new int[] {12, 9, 5}, settings.timehighscore);
		assertArrayEquals(new String[] {"12 hits by D", "9 hits by A", "5 hits by B"}, settings.timehighscorenames);
	}

	@Test
	public void demoThrowsByItselfUntilTheGameIsLeft() throws Exception {
		start("DemoMode_waitperiod: 100");
		newGame(BBCanvas.DEMO_MODE);
		// Choosing Demo leaves settings.gamemode at Practice.
		assertEquals(BBCanvas.PRACTICE_MODE, SyriLio.getSettings().gamemode);
		Thread.sleep(2500);
		// DemoMode_waitperiod of 100 starts the automatic aim, and after 2.5 s the demo is either
		// aiming or already throwing.
		assertTrue("aiming after the wait period", (Boolean) field(canvas, "aiming") || canvas.ball.y < floor());
		await("a demo throw", () -> canvas.ball.y < floor() - canvas.ball.radius);
		leaveGame();
		// After the game is left, the demo must not bring the canvas back, so the main menu is
		// still shown 1.5 s later.
		Thread.sleep(1500);
		assertSame(mainMenu(), current());
	}
}
