/*
 * Actor keeps a position in doubles, a box size, scale factors and an image. Collision tests and
 * getters truncate the position to whole pixels. drawScaledImage centres the scaled image on the
 * box, so the sprite and the box need not share a size.
 */
package engine;

import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Rectangle;
import java.awt.geom.AffineTransform;
import java.net.URL;

import javax.swing.ImageIcon;

public class Actor {
	protected int height = 94;
	protected int width = 94;
	protected double SCALE_X = 1, SCALE_Y = 1;
	protected double x, y;
	protected Image image;

	public Actor(int x, int y) {
		this.x = x;
		this.y = y;
		image = null;
	}

	public Actor(int x, int y, String fileName) {
		this.x = x;
		this.y = y;

		URL loc = this.getClass().getResource(fileName);
		ImageIcon icon = new ImageIcon(loc);
		image = icon.getImage();
	}

	public Image getImage() {
		return image;
	}

	public void setImage(Image img) {
		image = img;
	}

	public int x() {
		return (int)x;
	}

	public int y() {
		return (int)y;
	}

	public int width() {
		return width;
	}
	
	public int height() {
		return height;
	}
	
	public void setX(int x) {
		this.x = x;
	}
	
	public void setY(int y) {
		this.y = y;
	}
	
	public void setwidth(int w) {
		width=w;
	}
	
	public void setheight(int h) {
		height=h;
	}
	
	/**
	 * Collision is true only when the two integer bounding rectangles overlap; rectangles that
	 * just touch at an edge do not count.
	 */
	public boolean isCollision(Actor actor){
		return getBoundingBox().intersects(actor.getBoundingBox());
	}
	
	public Rectangle getBoundingBox() {
		return new Rectangle(x(), y(), width(), height());
	}
		
	public Graphics2D drawScaledImage(Graphics2D g2D) {
		AffineTransform xform = new AffineTransform();

		// Centres the scaled image on the box; the half width uses integer division. Example: x
		// 10, image width 94, SCALE_X 0.5, width 94 gives 10 - 23.5 + 47 = 33.5, truncated to 33.
		int image_x = (int)(x - ((image.getWidth(null)/2) * SCALE_X)+(width()/2));
		int image_y = (int)(y - ((image.getHeight(null)/2) * SCALE_Y)+(height()/2));

		xform.translate(image_x, image_y);
		xform.scale(SCALE_X, SCALE_Y);
		g2D.drawImage(image, xform, null);

		return g2D;
	}
}
