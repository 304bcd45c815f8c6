/*
 * Simulates a bouncing ball on its own thread, with positions in pixels and velocities in fixed
 * point at 1/256 pixel. run() ticks about every 62 ms and calls bewegung(), which moves by the
 * velocity and then adds gravity. move() then checks walls, the floor and both rim points of every
 * basket, plays sounds and requests a repaint. checkTreffer() detects a ball falling through a
 * basket opening. The ball fields are read by draw() and clear() on the painting side while the
 * ball thread updates them.
 */
package syrilio.game;

import syrilio.feedback.Sound;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class BBall implements Runnable {
	protected Thread ballthread;
	protected Basket[] basket;
	protected boolean runs;

	protected Image img;
	protected Canvas parent;

	public int x,y,radius;
	protected int vx,vy;
	protected int vydelta;
	protected int daempfung;

	protected int oldx, oldy;

	private Sound sound;

	private Display display;

	private int backgroundColor;
	private int width;
	private int height;
	private int bounceVy;

    private int lastY = 0;

	public BBall(Canvas parent, Display display,
				int backgroundColor,
				String imagename, int drm,
				int breit, int hoch,
				Basket[] basket, Sound sound) {
		this.parent=parent;
		this.basket=basket;
		this.backgroundColor = backgroundColor;
		this.sound = sound;
		this.display = display;

		if (imagename!=null) {
			try {
				img=Image.createImage(imagename);
			} catch (Exception e) {
				img=null;
			}
		} else img=null;

		if (img!=null) {
			// Without a loaded image, a filled disc of diameter drm is drawn and then copied into
			// an immutable image.
			radius=img.getWidth()>>1;
		} else {
			radius=drm>>1;
			img=Image.createImage(radius<<1, radius<<1);
			paintBall(img.getGraphics());
			img=Image.createImage(img);
		}

		// This must follow the radius calculation because gravity scales with radius: radius 8
		// gives (10*102*8)>>3 = 1020, about 4 px per tick added to vy.
		setGravity(102);

		this.width=breit;
		this.height=hoch;

		x=width>>1;
		y=height>>1;
		oldx=x;oldy=y;
		bounceVy = -1;
		setVelocity(0,0);
		// Daempfung scales by d/256, so 180 keeps about 70% of the speed on each wall or floor
		// bounce.
		daempfung=180;
		runs=false;
	}

	private void paintBall(Graphics g) {
		g.setColor(backgroundColor);
		g.fillRect(0, 0, g.getClipWidth(), g.getClipHeight());

		if (display.numColors() > 2) {
			g.setColor(250, 102, 0);
		} else {
			g.setColor(0);
		}

		g.fillArc(0, 0, g.getClipWidth()-1, g.getClipHeight()-1, 0, 360);
	}

	public void setGravity(int gcode) {
		vydelta=(10*gcode*radius)>>3;
	}

	public void setVelocity(int tvx, int tvy) {
		setVelocity(tvx, tvy, 1);
	}

    // velocities are kept in 1/256 pixel units
    public void setVelocity(int tvx, int tvy, int tlength) {
    	vx=(tvx<<8)/tlength;
    	vy=(tvy<<8)/tlength;
    	bounceVy = -1;
    }

    public void start() {
    	runs = true;
    	ballthread = new Thread(this);
    	ballthread.start();
    }

	/**
	 * The loop ends when runs is cleared or when start() replaces ballthread, so only the newest
	 * thread keeps moving the ball.
	 */
	public void run() {
		try {
			long currentTime = System.currentTimeMillis();
			int ticklength = 62;
			while (runs && ballthread == Thread.currentThread()) {
                long lastTime = currentTime;
                currentTime = System.currentTimeMillis();
                long dt = currentTime - lastTime;
                // currentTime is taken before sleeping, so the next dt includes the sleep. An
                // overrun (drem <= 0) always yields at least 2 steps and is capped at 2, so
                // catching up never runs more than two physics steps per frame.
                long drem = ticklength - dt;
                int laufen;
                if (drem > 0) {
                    Thread.sleep(drem);
                    laufen = 1;
                } else {
                    laufen = (((int) -drem) / ticklength) + 2;
                }
                if (laufen > 2) {
                    laufen = 2;
                }
                while (laufen-- > 0 && runs && ballthread == Thread.currentThread()) {
                    bewegung();
                }
                parent.repaint();
                Thread.yield();
			}
			parent.repaint();
		} catch (InterruptedException e) {
		}
	}

	public void stop() {
		vx = 0;
		vy = 0;
		bounceVy = -1;
		// The thread notices runs=false only at its next loop check, so one more repaint follows.
		runs = false;
	}

    public void draw(Graphics g) {
        if (img!=null) {
        	g.drawImage(img,x-radius,y-radius,Graphics.TOP|Graphics.LEFT);
        	// Remembers the drawn position so clear() erases where the ball was last painted, not
        	// where it is now.
        	oldx=x;oldy=y;
        }
    }

    public void clear(Graphics g) {
        if (img!=null) {
	        g.setColor(backgroundColor);
        	g.fillRect(oldx-radius,oldy-radius,img.getWidth(),img.getHeight());
        }
    }

    public boolean inside(int cx, int cy) {
		// Compares squared distance with radius squared, so no square root is needed. The edge
		// counts as inside.
		if ((x-cx)*(x-cx)+(y-cy)*(y-cy)-radius*radius<=0)
			return true;
		else
			return false;
    }

    public boolean move(int neux, int neuy) {
    	setXY(neux,neuy);

		// The ball comes to rest once it is under 1 px/tick horizontally, under 2 px/tick
		// vertically and at or below the floor line.
		if (Math.abs(vx) < 256
            && vy < 512
            && neuy >= height-radius) {
			stop();
		}

        boolean hit = checkWall();

        if (sound != null && hit) {
			sound.bounce(display);
		}

        for (int i = 0; i < basket.length; i++) {
			
        	boolean rim = checkBasket(i);
        	hit |= rim;

			if (sound != null && rim) {
				sound.basket(display);
			}
		}

        // Returns false if any wall, floor or rim collision happened and true otherwise. Both
        // paths repaint.
        if (hit) {
        	parent.repaint();
            return false;
        } else {
        	parent.repaint();
            return true;
        }
    }

	public boolean checkBasket(int i) {
        int bx = basket[i].basketx;
        int by = basket[i].baskety;

        // Touching the basketx rim point reverses both components, and the ball is damped to
        // 205/256 only if either component exceeds 2 px/tick.
        if (inside(bx, by)) {
        	vx=-vx;vy=-vy;
        	if (Math.abs(vx)>512 || Math.abs(vy)>512)
				Daempfung(205);
        	return true;
        } else {
			if (inside(basket[i].basketx + basket[i].getBasketOpening(), by)) {
				vx=-vx;
				// At the far rim point the ball always leaves moving down (y grows downward),
				// whatever its vertical direction was.
				vy=Math.abs(vy);
				return true;
			} else {
				return false;
			}
		}
	}

	public boolean checkWall() {
		if (x<=radius) {
			// Mirrors the position across the wall line: radius 8 and x=5 gives x=11.
			setXY(2*radius-x,y);
			vx=-vx;
			Daempfung(daempfung);
			return true;
		} else if (x>=width-radius) {
			setXY(2*(width-radius)-x,y);
			vx=-vx;
			Daempfung(daempfung);
			return true;
		} else if (y>=height-radius) {
			// bounceVy is -1 when no floor bounce has been recorded. If the ball arrives faster
			// than its last bounce, vy is zeroed. bounceVy then stays 0, so later floor contacts
			// also zero vy until setVelocity or stop resets it to -1.
			if (bounceVy < 0) {
				bounceVy = vy;
			}

			if (bounceVy < vy) {
				vy = 0;
			}

			bounceVy = vy;
			setXY(x,height-radius);
			vy=-vy;
			Daempfung(daempfung);
			return true;
		}

		return false;
	}

	/**
	 * Returns the 1-based index of the basket scored, or 0. A score needs the centre inside the
	 * opening, at or below baskety, moving down, and the previous call's y above baskety, so one
	 * pass counts once.
	 */
	public int checkTreffer() {
		for (int i = 0; i < basket.length; i++) {
			if (x > basket[i].basketx
					&& x < basket[i].basketx + basket[i].getBasketOpening()
					&& y >= basket[i].baskety) {
				if (lastY < basket[i].baskety && vy >= 0) {
                    lastY = y;
					return i + 1;
				}
			}
		}

        lastY = y;
        return 0;
	}

	public void Daempfung(int d) {
		vx = (vx*d) >> 8;
		vy = (vy*d) >> 8;
	}

	public void bewegung() {
		// Arithmetic shift floors, so vx=-100 gives dx=-1 and vx=100 gives dx=0.
		int dx = vx >> 8;
		int dy = vy >> 8;
		move(x+dx,y+dy);
		vy+=vydelta;
	}

	public void setXY(int nx, int ny) {
		x=nx;y=ny;
	}
}
