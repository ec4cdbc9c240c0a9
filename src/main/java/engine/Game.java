package engine;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Insets;
import java.awt.event.KeyEvent;
import java.awt.image.BufferedImage;
import java.net.URL;
import java.util.Random;

import javax.swing.ImageIcon;
import javax.swing.JFrame;

@SuppressWarnings("serial")
public class Game extends JFrame {
	private boolean DEBUG = false;
	// set up the window
	protected int windowWidth = 800;
	protected int windowHeight = 608;
	static protected final int TileSize = 32;
	protected Insets insets;
	Random rand = new Random();

	private static final int LEFT = 1;
	private static final int RIGHT = 2;
	private static final int UP = 3;
	private static final int DOWN = 4;
	protected InputHandler input;
	protected final int fps_cap = 60;
	protected int fpscount = 0;
	protected int secondsElapsed = 0;
	protected boolean isRunning = true;
	protected BufferedImage backBuffer;
	boolean gameBegun = false;

	boolean gameOver = false;
	boolean gameWon = false;
	boolean gameLost = false;
	Image titleCardImage;
	private int win_x_pos = 100;
	private int win_y_pos = 200;
	private boolean showSplat;

	private Player player;
	private boolean walkwayRenderOverPlayer = false;

	private Actor winTrigger;
	private Actor fallTriggerBottom;
	private Actor fallTriggerTop;
	

	private Image ground, walkway, goal, splat_sign, win;

	// Level Control stuff
	int currentRight = RIGHT;
	int currentLeft = LEFT;
	int currentUp = UP;
	int currentDown = DOWN;
	int controlChangeTime = 100;
	int controlChangeTimer = 0;

	public static void main(String[] args) {
		new Game().run();
	}

	// =======================================================
	// Method
	// Main Game loop. Runs continuously
	// =======================================================
	public void run() {
		initialize();
		load_graphics();

		int fpsc = 0;
		double start = System.currentTimeMillis();
		double end = System.currentTimeMillis();
		double fps_count_timer = 0;
		double deltaTime = 0;

		// main game loop
		// input: KeyBoard Input Handler (else where to check for left/right,
		// space or escape)
		while (isRunning) {
			long time = System.currentTimeMillis();
			start = System.currentTimeMillis();

			if (gameBegun) {
				update(deltaTime);
				draw();

				// Space restarts only after a win or loss. BeginGame rebuilds the player and
				// triggers, and gameBegun stays true.
				if ((gameWon || gameLost) && input.isKeyDown(KeyEvent.VK_SPACE))
					BeginGame();
			} else {
				menuRender();
				if (input.isKeyDown(KeyEvent.VK_SPACE)) {
					gameBegun = true;
					BeginGame();
				}
			}

			// cap the frame rate
			time = (16 - (System.currentTimeMillis() - time));

			// Each frame targets 16 ms, about 60 frames per second. A frame that already took 16
			// ms or more is not slept.
			if (time > 0) {
				try {
					Thread.sleep(time);
				} catch (Exception e) {
				}
			}

			// Count Frames Per Second
			fps_count_timer += deltaTime;
			fpsc++;

			// The counter restarts at zero rather than subtracting one second, so each second's
			// overshoot is dropped.
			if (fps_count_timer >= 1.0) {
				fps_count_timer = 0;
				fpscount = fpsc;
				secondsElapsed++;
				fpsc = 0;
			}

			// Stop game if exit input is signalled
			end = System.currentTimeMillis();
			// deltaTime covers the whole frame in seconds, sleep included, and is used by the next
			// frame's update. The first frame moves with zero.
			deltaTime = (end - start) / 1000;

			if (input.isKeyDown(KeyEvent.VK_ESCAPE))
				isRunning = false;
		}
		dispose();
	}

	// =======================================================
	// Method
	// window manipulation
	// Game initialization goes here
	// =======================================================
	protected void initialize() {

		windowInit();

	}

	protected void windowInit() {
		setTitle(" Bastard Keys! ");
		setSize(windowWidth, windowHeight);
		setResizable(false);
		setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
		setLocationRelativeTo(null);
		setVisible(true);
		URL loc = this.getClass().getResource("Graphics/title_card.png");
		ImageIcon icon = new ImageIcon(loc);
		titleCardImage = icon.getImage();

		// we want a faster updating graphics. A back buffer is how it works.
		// We create it here, then use this backbuffer in the draw() method
		// to "buffer the screen"
		// From the Java API: "A BufferedImage is a subclass of Image that
		// describes
		// an Image with an accessible buffer of image data. "
		// *Important details*
		// : TYPE_INT_RGB - 'Represents an image with 8-bit RGB color
		// components packed into integer pixels. '
		// NOTE: very important to define the image type
		insets = getInsets();
		// Insets are read after setVisible(true) so the frame's borders are known. Growing the
		// frame by them leaves a windowWidth x windowHeight drawing area, which is where draw()
		// copies the back buffer.
		setSize(insets.left + windowWidth + insets.right, insets.top
				+ windowHeight + insets.bottom);
		backBuffer = new BufferedImage(windowWidth, windowHeight,
				BufferedImage.TYPE_INT_RGB);

		// Game specific stuff.
		input = new InputHandler(this);
	}

	// =======================================================
	// Method
	// Start a fresh game, clean up a previous game if necessary
	// =======================================================
	protected void BeginGame() {
		gameWon = false;
		gameLost = false;
		showSplat = false;
		walkwayRenderOverPlayer = false;

		// Directions 1 to 4 are left, right, up and down, matching the cases in Player.move. The
		// win strip covers x 784 to 800, y 256 to 320. The fall strips span the full 800-pixel
		// width at y 132 to 196 and 340 to 404, above and below the start at y 236.
		player = new Player(10, 236);
		player.setDirection(RIGHT);
		winTrigger = new Actor(784,256);
		winTrigger.setwidth(16);
		winTrigger.setheight(64);
		
		fallTriggerTop = new Actor(0,132);
		fallTriggerTop.setwidth(800);
		fallTriggerTop.setheight(64);
		
		fallTriggerBottom = new Actor(0,340);
		fallTriggerBottom.setwidth(800);
		fallTriggerBottom.setheight(64);
	}

	// =======================================================
	// Method
	// updates the game and animation
	// =======================================================
	protected void update(double deltaTime) {
		// The timer counts update frames, not seconds, and BeginGame does not reset it. At 16 ms
		// frames, 100 frames is about 1.6 seconds.
		controlChangeTimer++;
		if (controlChangeTimer >= controlChangeTime) {
			controlChangeTimer = 0;
			ChangeControls();
		}

		if (!gameOver) {
			if (!gameWon) {
				if (!gameLost) {
					// Okay, process the keys
					if (!player.falling) {
						// Right Arrow
						if (input.isKeyDown(KeyEvent.VK_RIGHT))
							player.move(currentRight, deltaTime);
						if (input.isKeyDown(KeyEvent.VK_LEFT))
							player.move(currentLeft, deltaTime);
						// isWorldCollision must run after each axis move, because besides its
						// result it is where the win and fall triggers fire.
						if (isWorldCollision(player)) {
							if (input.isKeyDown(KeyEvent.VK_RIGHT))
								player.move(currentLeft, deltaTime);
							if (input.isKeyDown(KeyEvent.VK_LEFT))
								player.move(currentRight, deltaTime);
						}

						if (input.isKeyDown(KeyEvent.VK_DOWN))
							player.move(currentDown, deltaTime);
						if (input.isKeyDown(KeyEvent.VK_UP))
							player.move(currentUp, deltaTime);
						if (isWorldCollision(player)) {
							if (input.isKeyDown(KeyEvent.VK_DOWN))
								player.move(currentUp, deltaTime);
							if (input.isKeyDown(KeyEvent.VK_UP))
								player.move(currentDown, deltaTime);
						}
					}

					// Runs every frame but moves the player only while falling. A finished fall
					// ends the game as lost.
					player.fall(deltaTime);
					if (player.hasFallen()) {
						showSplat = true;
						gameLost = true;
					}
				}
			}
		}
	}
	/**
	 * Advances every mapping by the same 0 to 2 steps around 1..4, so the four keys always map to
	 * four different directions. For example, right at 2 advanced twice becomes 4, and left at 4
	 * advanced once wraps to 1.
	 */
	public void ChangeControls() {
		Random r = new Random();
		int step = r.nextInt(3);
		for (int i = 0; i < step; i++) {
			currentRight++;
			currentLeft++;
			currentUp++;
			currentDown++;
			if (currentLeft > 4)
				currentLeft = 1;
			if (currentRight > 4)
				currentRight = 1;
			if (currentUp > 4)
				currentUp = 1;
			if (currentDown > 4)
				currentDown = 1;

		}

	}

	public Graphics2D buildWorld(Graphics2D bbg) {
		bbg.drawImage(ground, 0, 0, this);
		bbg = player.drawScaledImage(bbg);

		// Drawn after the player, so a player who fell through the top strip appears to drop
		// behind the walkway.
		if (walkwayRenderOverPlayer)
			bbg.drawImage(walkway, 0, 256, this);

		if (showSplat)
			bbg.drawImage(splat_sign, player.x() - 65, player.y() - 20, this);

		bbg.drawImage(goal, 700, 230, this);

		return bbg;
	}

	// =======================================================
	// Method
	// Renders the game and animation. Do not update your games world
	// state in here. Render only.
	// It is *recommended* that you only use data in your object (x,y) to
	// reflect current state of the object. Then use that data to render the
	// object.
	// =======================================================
	protected void draw() {
		// get the graphics object to render to the double buffered image
		Graphics2D g = (Graphics2D) getGraphics();
		Graphics2D bbg = (Graphics2D) backBuffer.getGraphics();

		// Background color - draws over the frame buffer so that no
		// old graphics is visible
		bbg.setColor(Color.WHITE);
		bbg.fillRect(0, 0, windowWidth, windowHeight);

		bbg = buildWorld(bbg);

		if (DEBUG)
			bbg = DrawDebugInformation(bbg);

		if (gameOver)
			bbg.drawImage(titleCardImage, 0, 0, this);

		if (gameWon)
			bbg.drawImage(win, win_x_pos, win_y_pos, this);

		// draw the backbuffer onto the graphics context
		g.drawImage(backBuffer, insets.left, insets.top, this);
		g.dispose();
		bbg.dispose();

	}

	Graphics2D DrawDebugInformation(Graphics2D bbg) {
		// Draw Debug Data - FPS
		bbg.setColor(Color.RED);
		bbg.drawString("FPS: " + fpscount, 25, 60);
		bbg.drawString("SECONDS: " + secondsElapsed, 25, 75);
		if (player != null) {

			bbg.drawRect(player.getBoundingBox().x,player.getBoundingBox().y,
					player.getBoundingBox().width,player.getBoundingBox().height);
			
			bbg.drawRect(winTrigger.getBoundingBox().x,winTrigger.getBoundingBox().y,
					winTrigger.getBoundingBox().width,winTrigger.getBoundingBox().height);
			
			bbg.drawRect(fallTriggerTop.getBoundingBox().x,fallTriggerTop.getBoundingBox().y,
					fallTriggerTop.getBoundingBox().width,fallTriggerTop.getBoundingBox().height);
			
			bbg.drawRect(fallTriggerBottom.getBoundingBox().x,fallTriggerBottom.getBoundingBox().y,
					fallTriggerBottom.getBoundingBox().width,fallTriggerBottom.getBoundingBox().height);
			
		}
		return bbg;
	}

	// There are no walls; only the triggers are checked, and this always returns false.
	public boolean isWorldCollision(Actor actor) {

		// The falling check stops the triggers firing again mid-fall, which would call startFall
		// again and reset its starting height.
		if (actor instanceof Player && !player.falling) {
			if (actor.isCollision(winTrigger))
				gameWon = true;
			if (actor.isCollision(fallTriggerTop)){
				walkwayRenderOverPlayer = true;
				player.startFall();
			}
			if (actor.isCollision(fallTriggerBottom))
				player.startFall();
		}
		return false;
	}


	private void menuRender() {
		Graphics2D g = (Graphics2D) getGraphics();
		Graphics2D bbg = (Graphics2D) backBuffer.getGraphics();

		// Background color - draws over the frame buffer so that no
		// old graphics is visible
		bbg.setColor(Color.BLACK);
		bbg.fillRect(0, 0, windowWidth, windowHeight);

		bbg.drawImage(titleCardImage, 0, 0, this);

		if (DEBUG)
			bbg = DrawDebugInformation(bbg);

		// draw the backbuffer onto the graphics context
		g.drawImage(backBuffer, insets.left, insets.top, this);
		g.dispose();
		bbg.dispose();

	}

	/**
	 * Each relative resource path is resolved against this class's package.
	 */
	private void load_graphics() {
		URL loc = this.getClass().getResource("Graphics/splat_sign.png");
		ImageIcon icon = new ImageIcon(loc);
		splat_sign = icon.getImage();

		loc = this.getClass().getResource("Graphics/walkway.png");
		icon = new ImageIcon(loc);
		walkway = icon.getImage();

		loc = this.getClass().getResource("Graphics/layout.png");
		icon = new ImageIcon(loc);
		ground = icon.getImage();

		loc = this.getClass().getResource("Graphics/goal.png");
		icon = new ImageIcon(loc);
		goal = icon.getImage();

		loc = this.getClass().getResource("Graphics/win.png");
		icon = new ImageIcon(loc);
		win = icon.getImage();

	}
}
