/*
 * Plays throws and collisions on a started canvas. It checks throw speeds from keys and from the
 * pointer, hit detection through the basket opening, and how walls, floor and rim reverse the ball
 * and slow it. Velocities are in 1/256 units, so setVelocity(4, 0) stores vx = 1024.
 */
package syrilio.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Canvas;

import org.junit.Test;

import syrilio.Phone;

public class GameTest extends Phone {

	/**
	 * Waiting for rest makes the ball start from the floor with no flight thread running.
	 */
	private BBall newGameAtRest() throws Exception {
		start();
		menu(NEW_GAME);
		awaitRest();
		return canvas.ball;
	}

	@Test
	public void keysAimAndFireThrowsAtAQuarterOfTheLine() throws Exception {
		BBall ball = newGameAtRest();
		for (int i = 0; i < 4; i++) {
			key(Canvas.UP);
			key(Canvas.RIGHT);
		}
		key(Canvas.FIRE);
		// Each of the 4 UP and 4 RIGHT presses adds 3 * radius >> 3 to the aim line. With radius
		// 16 that is 6 per press, a 24-pixel line, and vx = (24 << 8) / 4 = 1536.
		int line = 4 * (3 * ball.radius >> 3);
		assertEquals((line << 8) / 4, ball.vx);
		await("the ball flies", () -> ball.y < floor());
		Thread flight = ball.ballthread;
		// A second FIRE in flight starts a new throw. The earlier thread must end, so that only
		// one thread moves the ball.
		key(Canvas.FIRE); // a new throw from the air
		flight.join(500);
		assertTrue("one thread moves the ball", !flight.isAlive());
		awaitRest();
	}

	@Test
	public void pointerDragAndReleaseThrowsAtASixthOfTheLine() throws Exception {
		BBall ball = newGameAtRest();
		drag(ball.x, ball.y, ball.x + 60, ball.y - 60);
		// A 60-pixel drag gives vx = (60 << 8) / 6 = 2560, and a pointer release counts as one
		// shot.
		assertEquals((60 << 8) / 6, ball.vx);
		assertEquals("Shots: 1 Hits: 0", status());
		await("the ball flies", () -> ball.y < floor());
	}

	@Test
	public void aFallThroughTheOpeningIsAHitAndTheNextFirePutsTheBallBack() throws Exception {
		BBall ball = newGameAtRest();
		Basket basket = ball.basket[0];
		dunk();
		await("a hit", () -> "Shots: 1 Hits: 1".equals(status()));
		assertTrue("in the basket", ball.y < basket.baskety + ball.radius);
		// After a hit, FIRE only puts the ball back on the floor. It does not count a new shot.
		key(Canvas.FIRE);
		assertEquals(floor(), ball.y);
		assertEquals("Shots: 1 Hits: 1", status());
	}

	@Test
	public void onlyAFallThroughTheOpeningCounts() throws Exception {
		start();
		BBall ball = canvas.ball;
		Basket basket = ball.basket[0];
		int middle = basket.basketx + (basket.getBasketOpening() >> 1);
		int[][] passes = { // x, vy: rising through, falling beside, falling through
			{middle, -512}, {basket.basketx - 2, 512}, {middle, 512}};
		int[] hits = {0, 0, 1};
		for (int i = 0; i < passes.length; i++) {
			ball.vy = passes[i][1];
			ball.setXY(passes[i][0], basket.baskety - 4);
			ball.checkTreffer();
			ball.setXY(passes[i][0], basket.baskety + 4);
			assertEquals(hits[i], ball.checkTreffer());
		}
	}

	@Test
	public void wallsFloorAndRimTurnTheBallAndTakeItsSpeed() throws Exception {
		start();
		BBall ball = canvas.ball;
		Basket basket = ball.basket[0];
		ball.setVelocity(4, 0);
		ball.move(canvas.getWidth() - 6, 60);
		// The right wall is at width - 16, and moving to width - 6 reflects the ball to width -
		// 26. vx is reversed and scaled by 180/256: 1024 * 180 >> 8 = 720.
		assertEquals(2 * (canvas.getWidth() - ball.radius) - (canvas.getWidth() - 6), ball.x);
		assertEquals(-(1024 * 180 >> 8), ball.vx);

		ball.setVelocity(0, 4);
		ball.move(60, floor() + 4);
		assertEquals(floor(), ball.y);
		assertEquals(-(1024 * 180 >> 8), ball.vy);

		ball.setVelocity(4, 4);
		ball.move(basket.basketx, basket.baskety);
		// A rim hit reverses both components and keeps 205/256: 1024 * 205 >> 8 = 820.
		assertEquals(-(1024 * 205 >> 8), ball.vx);
		assertEquals(-(1024 * 205 >> 8), ball.vy);

		// A speed this small at the floor is set to zero, and the ball stops running.
		ball.setVelocity(0, 1);
		ball.move(60, floor());
		assertEquals(0, ball.vy);
		assertTrue(!ball.runs);
	}
}
