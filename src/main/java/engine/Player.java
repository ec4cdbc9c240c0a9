/*
 * Player is an Actor with four directional sprites. move shifts the position by Speed times
 * deltaTime along direction codes 1 to 4 (left, right, up, down), switches to the matching sprite
 * and resizes the box to it. startFall records the starting y. Each fall call then drops y and
 * shrinks the scale until the player has dropped fallHeight, and after that hasFallen stays true.
 */
package engine;

import java.awt.Image;
import java.net.URL;

import javax.swing.ImageIcon;

public class Player extends Actor {
	int direction = 0;
	int Speed = 150;
	int FallSpeed = 400;
	int health = 100;
	public boolean falling;
	public int fallHeight = 92;
	int startFallHeight;
	boolean hasFallen;
	private Image up, down, left, right;
	
	public Player(int x, int y) {
		super(x, y);
		URL loc = this.getClass().getResource("Graphics/drunkard_front.png");
		ImageIcon icon = new ImageIcon(loc);
		image = icon.getImage();
		down=icon.getImage();
		
		loc = this.getClass().getResource("Graphics/drunkard_left.png");
		icon = new ImageIcon(loc);
		left=icon.getImage();
		
		loc = this.getClass().getResource("Graphics/drunkard_right.png");
		icon = new ImageIcon(loc);
		right=icon.getImage();
		
		loc = this.getClass().getResource("Graphics/drunkard_back.png");
		icon = new ImageIcon(loc);
		up=icon.getImage();
		
		height = image.getHeight(null);
		width = image.getWidth(null);
	}

	public int getDirection() {
		return direction;
	}

	public void setDirection(int dir) {
		// A zero deltaTime turns the player and swaps the sprite without moving it.
		move(dir, 0);
	}

	public int getHealth() {
		return health;
	}
	
	public void move(int dir, double deltaTime) {
		direction = dir;
		
		switch (direction) {
		case 1:
			x -= (Speed * deltaTime);
			image=left;
			break;
		case 2:
			x += (Speed * deltaTime);
			image=right;
			break;
		case 3:
			y -= (Speed * deltaTime);
			image=up;
			break;
		case 4:
			y += (Speed * deltaTime);
			image=down;
			break;
		default:
			break;
		}
		
		height=image.getHeight(null);
		width=image.getWidth(null);
	}
	
	public void fall(double deltaTime) {
		if(falling){
			// The step is truncated to whole pixels. Example: deltaTime 0.016 gives 6 pixels, so
			// reaching 92 takes 16 calls, and the scale shrinks to 0.84.
			y+=(int)(FallSpeed * deltaTime);
			SCALE_X-=0.01;
			SCALE_Y-=0.01;
			if(y>=startFallHeight+fallHeight){
				falling=false;
				hasFallen=true;
			}
		}
	}

	public boolean hasFallen(){
		return hasFallen;
	}
	
	public void startFall() {
		falling=true;
		startFallHeight=(int)y;
	}
	public void hit() {
		// Each hit costs one point, and health never goes below 0.
		if (--health < 0)
			health = 0;
	}
}
