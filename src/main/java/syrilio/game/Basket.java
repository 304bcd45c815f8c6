/*
 * Loads or draws a hoop image and exposes the rim geometry that BBall uses for collisions and
 * scoring. basketx and baskety mark the near rim point, and getBasketOpening() gives the gap to
 * the far rim point. The left flag chooses whether the given x is the left or the right edge of
 * the image.
 */
package syrilio.game;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class Basket {
	private Display display;
	protected Canvas parent;
	
	public Image img;
	
	private int counter;
	
	public int x,y;
	public boolean left;
	public int basketx, baskety;
	private int basketWidth, opening;
	private int backgroundColor;

	public Basket(Canvas parent, Display display, int backgroundColor,
				String imagename, int breit,
				int x, int y, boolean left) {
		this.display = display;
		this.parent = parent;
		this.backgroundColor = backgroundColor;
		this.left = left;

		if (imagename != null) {
			try {
				img = Image.createImage(imagename);
			} catch (Exception e) {
				img = null;
			}
		} else {
			img = null;
		}
		
		if (img != null) {
			basketWidth = img.getWidth();
		} else {
			basketWidth = breit;
		}
		// The opening is 4/5 of the width: width 20 gives 16. A drawn image is basketWidth by
		// opening pixels.
		opening = basketWidth * 4 / 5;

		if (img == null) {
			img = Image.createImage(basketWidth, opening);
			// setXY has not run yet, so x and y are still 0 and the drawing lands in image
			// coordinates. Positioning first would shift the drawing out of the image.
			paintBasket(img.getGraphics());
			img = Image.createImage(img);
		}

		if (left)
			setXY(x, y);
		else
			setXY(x - basketWidth, y);

		counter = 0;
	}

	private void paintBasket(Graphics g) {
		g.setColor(backgroundColor);
		g.fillRect(0, 0, g.getClipWidth(), g.getClipHeight());

		if (display.numColors() > 2) {
			g.setColor(204, 102, 0);
		} else {
			g.setColor(0);
		}

		g.drawLine(x+basketWidth, y+1, x+opening, y+1);
		g.drawLine(x+opening, y+1,
				x+basketWidth, y+basketWidth-opening+1);
		g.drawLine(x+basketWidth, y+basketWidth-opening+1,
				x+basketWidth, y+1);
		g.fillRect(x+opening, y+2, basketWidth-opening, 2);
		
		if (display.numColors() > 2) {
			g.setColor(250, 102, 0);
		}
		g.fillRect(x, y, opening, 3);
		
		g.drawLine(x-1, y+1, x+basketWidth-opening+1, y+1);

		if (display.numColors() > 2) {
			g.setColor(192, 192, 192);
		}

		int curx=x+(opening>>2);
        g.drawLine(curx, y+(opening>>1)+3, curx+(opening>>1), y+(opening>>1)+3);

		// Net strings start every 4 px along the rim. Each one ends at a point curx that moves 2
		// px per string, so the strings converge below the hoop.
		for (int i=x;i<x+opening+1;i+=4) {
        	g.drawLine(i, y+3, curx, y+(opening>>1)+3);
        	g.drawLine(curx, y+(opening>>1)+3, curx, y+opening);
        	curx+=2;
        }
	}

	public void setXY(int nx, int ny) {
		x=nx;y=ny;
		
		if (left) {
			// Width 20 and opening 16 put a left basket's rim at nx+4. A right basket's rim starts
			// at nx, since the constructor passed x minus the width.
			basketx = nx + basketWidth - opening;
		} else {
			basketx = nx;
		}

		baskety = ny;
	}
	
	public int getBasketOpening() {
		return opening;
	}
	
	public int getBasketWidth() {
		return basketWidth;
	}

    public void draw(Graphics g) {
        if (img!=null) {
           	g.drawImage(img,x,y,Graphics.TOP|Graphics.LEFT);
        }
    }

    public void clear(Graphics g) {
        if (img!=null) {
	        g.setColor(backgroundColor);
        	g.fillRect(x, y, img.getWidth(), img.getHeight());
        }
    }
}
