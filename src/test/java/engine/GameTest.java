/*
 * Exercises Game through its loop and its hooks: one full run from title card to restart to quit,
 * then games stepped by hand to check drawing, walking, rotating controls, winning and falling.
 * Private state is read by reflection, keys go straight to the listeners, and each pixel check
 * redraws first.
 */
package engine;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.function.BooleanSupplier;

import javax.imageio.ImageIO;

import org.junit.jupiter.api.Test;

/**
 * Drives Game as its loop does: a window set up and a game begun, keys delivered to the frame's key
 * listeners, update(deltaTime) once a frame. Pixels are read from the back buffer that draw() fills.
 */
class GameTest {

	/**
	 * Prepares a game without the loop: graphics are loaded through the private load_graphics
	 * before BeginGame, and gameBegun is set directly instead of through a space press.
	 */
	static Game begunGame() throws Exception {
		Game game = new Game();
		game.initialize();
		Method loadGraphics = Game.class.getDeclaredMethod("load_graphics");
		loadGraphics.setAccessible(true);
		loadGraphics.invoke(game);
		game.gameBegun = true;
		game.BeginGame();
		return game;
	}

	/**
	 * A fresh event goes to each registered listener, called on the test thread rather than
	 * through the event queue.
	 */
	static void key(Game game, int keyCode, boolean down) {
		for (KeyListener listener : game.getKeyListeners()) {
			KeyEvent e = new KeyEvent(game, down ? KeyEvent.KEY_PRESSED : KeyEvent.KEY_RELEASED,
					0, 0, keyCode, KeyEvent.CHAR_UNDEFINED);
			if (down)
				listener.keyPressed(e);
			else
				listener.keyReleased(e);
		}
	}

	/**
	 * A missing or unreadable field becomes an AssertionError, so the test fails instead of going
	 * on with null.
	 */
	static Object field(Game game, String name) {
		try {
			Field field = Game.class.getDeclaredField(name);
			field.setAccessible(true);
			return field.get(game);
		} catch (ReflectiveOperationException e) {
			throw new AssertionError(e);
		}
	}

	static Player player(Game game) {
		return (Player) field(game, "player");
	}

	/**
	 * The reference colour is the top-left pixel of the named image under Graphics.
	 */
	static int colour(String image) throws Exception {
		return ImageIO.read(Game.class.getResource("Graphics/" + image + ".png")).getRGB(0, 0);
	}

	/**
	 * Redraws before reading, so the pixel reflects every update so far.
	 */
	static int pixel(Game game, int x, int y) {
		game.draw();
		return game.backBuffer.getRGB(x, y);
	}

	/**
	 * Polls up to 500 times at 10 ms, about five seconds, then asserts so a timeout fails the
	 * test.
	 */
	static void waitFor(BooleanSupplier condition) throws InterruptedException {
		for (int i = 0; i < 500 && !condition.getAsBoolean(); i++)
			Thread.sleep(10);
		assertTrue(condition.getAsBoolean());
	}

	@Test
	void loopShowsTitleBeginsRestartsAndQuitsOnEscape() throws Exception {
		Game game = new Game();
		// The real loop runs on its own thread; the test only watches its back buffer and fields.
		Thread loop = new Thread(game::run);
		loop.start();
		int titleCard = colour("title_card");
		waitFor(() -> game.backBuffer != null && game.backBuffer.getRGB(400, 300) == titleCard);
		// The area inside the frame's insets is 800 by 608.
		assertEquals(800, game.getWidth() - game.insets.left - game.insets.right);
		assertEquals(608, game.getHeight() - game.insets.top - game.insets.bottom);

		key(game, KeyEvent.VK_SPACE, true);
		waitFor(() -> player(game) != null);
		key(game, KeyEvent.VK_SPACE, false);
		Player first = player(game);

		// Starting a fall directly is enough to reach a loss without steering the player.
		first.startFall();
		waitFor(() -> game.gameLost);
		// Space on the loss screen replaces the player with a new one at 10, 236 and hides the
		// splat.
		key(game, KeyEvent.VK_SPACE, true);
		waitFor(() -> player(game) != first);
		key(game, KeyEvent.VK_SPACE, false);
		Player fresh = player(game);
		assertFalse(game.gameLost);
		assertEquals(false, field(game, "showSplat"));
		assertEquals(10, fresh.x());
		assertEquals(236, fresh.y());

		// Escape ends the loop thread within five seconds and leaves the window no longer
		// displayable.
		key(game, KeyEvent.VK_ESCAPE, true);
		loop.join(5000);
		assertFalse(loop.isAlive());
		assertFalse(game.isDisplayable());
	}

	@Test
	void beginDrawsGroundGoalAndPlayerFacingRight() throws Exception {
		Game game = begunGame();
		assertEquals(colour("layout"), pixel(game, 400, 500));
		assertEquals(colour("goal"), pixel(game, 700, 230));
		// The goal covers at least 700 to 763 across and 230 to 325 down, and the player 10 to 41
		// by 236 to 299.
		assertEquals(colour("goal"), pixel(game, 763, 325));
		assertEquals(colour("drunkard_right"), pixel(game, 10, 236));
		assertEquals(colour("drunkard_right"), pixel(game, 41, 299));
	}

	@Test
	void heldArrowWalksAtSpeedUntilReleased() throws Exception {
		Game game = begunGame();
		Player player = player(game);
		key(game, KeyEvent.VK_RIGHT, true);
		// A tenth of a second with right held moves x from 10 to 25, 150 pixels a second.
		game.update(0.1);
		assertEquals(25, player.x());
		assertEquals(colour("drunkard_right"), pixel(game, 40, 270));
		key(game, KeyEvent.VK_RIGHT, false);
		game.update(0.1);
		assertEquals(25, player.x());
	}

	@Test
	void controlsRotateTogetherEveryHundredFrames() throws Exception {
		Game game = begunGame();
		for (int i = 0; i < 99; i++)
			game.update(0);
		// The timer counts frames and wraps to 0 on the hundredth update.
		assertEquals(99, game.controlChangeTimer);
		game.update(0);
		assertEquals(0, game.controlChangeTimer);

		boolean rotated = false;
		for (int i = 0; i < 50; i++) {
			int before = game.currentRight;
			game.ChangeControls();
			// Right fixes the rest: with right 2 the shift is 0, giving left 1, up 3 and down 4,
			// so each change keeps the same cyclic order.
			int shift = game.currentRight - 2;
			// Each change moves right by at most two steps round the four, and across 50 changes
			// at least one must move it.
			assertTrue(Math.floorMod(game.currentRight - before, 4) <= 2);
			rotated |= game.currentRight != before;
			assertEquals(Math.floorMod(shift, 4) + 1, game.currentLeft);
			assertEquals(Math.floorMod(shift + 2, 4) + 1, game.currentUp);
			assertEquals(Math.floorMod(shift + 3, 4) + 1, game.currentDown);
		}
		assertTrue(rotated);
	}

	@Test
	void enteringTheRightStripWinsAndStopsTheKeys() throws Exception {
		Game game = begunGame();
		Player player = player(game);
		// From x 750 one step right wins; after the win further updates leave x unchanged.
		player.setX(750);
		key(game, KeyEvent.VK_RIGHT, true);
		game.update(0.1);
		assertTrue(game.gameWon);
		int x = player.x();
		game.update(0.1);
		assertEquals(x, player.x());
		assertEquals(colour("win"), pixel(game, 100, 200));
	}

	@Test
	void topAndBottomStripsStartAFallThatEndsInALoss() throws Exception {
		assertFall(KeyEvent.VK_UP, "walkway");
		assertFall(KeyEvent.VK_DOWN, "drunkard_front");
	}

	// The pixel 46 below the player's top lies just below the splat sign, on the player's sprite
	// and, after a fall through the top strip, inside the walkway drawn over it.
	static void assertFall(int keyCode, String seenOnPlayer) throws Exception {
		Game game = begunGame();
		Player player = player(game);
		key(game, keyCode, true);
		// Up to 30 frames of 16 ms for the held key to carry the player into a strip and start a
		// fall.
		for (int i = 0; i < 30 && !player.falling; i++)
			game.update(0.016);
		assertTrue(player.falling);
		int start = player.y();
		for (int i = 0; i < 30 && !game.gameLost; i++)
			game.update(0.016);
		assertTrue(game.gameLost);
		// The fall lowers the player 92 pixels, give or take 6, and shrinks the sprite before the
		// loss.
		assertEquals(92, player.y() - start, 6);
		assertTrue(player.SCALE_X < 1);
		// The splat sign is drawn 90 right of and 19 above the player's top left.
		assertEquals(colour("splat_sign"), pixel(game, player.x() + 90, player.y() - 19));
		assertEquals(colour(seenOnPlayer), pixel(game, player.x() + 16, player.y() + 46));
	}
}
