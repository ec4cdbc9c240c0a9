/*
 * Checks that hits wear a player's health down to a floor of zero, that actors collide only when
 * their boxes overlap, and that a scaled draw keeps the image centred on the actor's box.
 */
package engine;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.image.BufferedImage;

import org.junit.jupiter.api.Test;

class ActorTest {

	@Test
	void hitLowersHealthByOneAndStopsAtZero() {
		Player player = new Player(10, 236);
		player.hit();
		assertEquals(99, player.getHealth());
		for (int i = 0; i < 200; i++)
			player.hit();
		assertEquals(0, player.getHealth());
	}

	@Test
	void actorDrawsItsImageScaledAboutItsBoxAndCollidesByBox() throws Exception {
		Actor goal = new Actor(0, 0, "Graphics/goal.png");
		// Boxes overlap from 0 to 93, so one starting at 94 only touches the edge and does not
		// collide.
		assertTrue(goal.isCollision(new Actor(93, 93)));
		assertFalse(goal.isCollision(new Actor(94, 0)));

		// 64 x 96 at half size about the centre of the 94 x 94 box spans x 31 to 62, y 23 to 70.
		goal.SCALE_X = goal.SCALE_Y = 0.5;
		BufferedImage canvas = new BufferedImage(100, 100, BufferedImage.TYPE_INT_RGB);
		goal.drawScaledImage(canvas.createGraphics());
		// Yellow is the goal image's top-left pixel; canvas left undrawn reads back as opaque
		// black.
		int yellow = GameTest.colour("goal"), black = 0xff000000;
		// Both drawn corners hold the image, and each pixel one step outside them stays black.
		assertEquals(yellow, canvas.getRGB(31, 23));
		assertEquals(yellow, canvas.getRGB(62, 70));
		assertEquals(black, canvas.getRGB(30, 23));
		assertEquals(black, canvas.getRGB(31, 22));
		assertEquals(black, canvas.getRGB(63, 70));
		assertEquals(black, canvas.getRGB(62, 71));
	}
}
