/*
 * A moving round body in a CollisionWorld, drawn as a cached image centred on the body. The
 * constructor maps a size index to a radius and image, builds a 7-step collision shape, places the
 * body and gives it a random horizontal speed. update keeps horizontal velocity non-negative and
 * bounces the body off a floor near the bottom of the display. The tablet stays touchable until
 * setSelected is called and never reports itself as solid.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class Tablet extends MovingSprite implements GameSprite {
  private Image image;
  private boolean alive;
  private int size;
  private boolean paused;
  private boolean blocked;

  public Tablet(CollisionWorld world, int x, int y, int frameRate, int size) {
    try {
      int[] radii = new int[]{ 5, 10, 15, 20, 25, 30 };
      int[] diameters = new int[]{ 10, 20, 30, 40, 50, 60 };

      // The size index must be 0 to 5; index 2 gives radius 15 and image 30.png. Other values
      // throw ArrayIndexOutOfBoundsException, which the GameException handler does not catch.
      this.size = radii[size];
      this.alive = true;
      this.paused = false;

      if(ImageCache.getInstance().get("/res/game/images/tablets/" + diameters[size] + ".png") == null) {
        ImageCache.getInstance().load("/res/game/images/tablets/" + diameters[size] + ".png");
      }

      this.image = ImageCache.getInstance().get("/res/game/images/tablets/" + diameters[size] + ".png");

      final int steps = 7;
      Vector2[] points = MathUtil.createShape(this.size, steps);
      
      FrameSet shape = new FrameSet(points, true);
      this.initSprite(world, shape, 0, 2040, 34, false);
      // x and y are the top-left of the bounding square, so the centre sits one radius in: x 100
      // with radius 10 attaches at 110.
      this.attachTo(new Vector2(x + this.size, y + this.size).toFixed(), 0);
      this.markReady(true);
      this.lock(false);
      this.reset();
      
      int speed = MathUtil.randomRange(2000, 6000);
      this.getVelocity().set(speed, this.getVelocity().y);    
    } catch(GameException e) {
      e.printStackTrace();
    }
  }

  public final void setSelected(boolean value) { 
    // Any call, true or false, makes the tablet untouchable.
    alive = false;
  }  

  public final boolean isTouchable() { 
    return alive; 
  }

  public final void draw(Graphics g) {
    if(image != null) {
      g.drawImage(image, this.getCenter().x - image.getWidth() / 2, this.getCenter().y - image.getHeight() / 2, 0);
    }
  }

  public final boolean canCollideWith(Body other) {
    // Blocks only bodies that are neither in the game's sprite list nor the player.
    blocked = true;

    int childSize = Game.getInstance().getSprites().size();
    for(int i = childSize - 1; i >= 0; i--) {
      if(other.equals(Game.getInstance().getSprites().get(i))) {
        blocked = false;
      }
    }

    if(other instanceof PlayerCharacter) {
      blocked = false;
    }

    return blocked;
  }  

  public final void update() {
    if(this.getVelocity().x < 0) {
      this.getVelocity().set(-this.getVelocity().x, this.getVelocity().y);
    }

    // Keeps the body's centre radius + 20 pixels above the display bottom, so its lower edge stays
    // 20 pixels clear.
    int maxY = Display.getInstance().getHeight() - this.size - 20;

    // bounce off the bottom with reduced speed
    if(this.getCenter().y + MathUtil.roundFixed(this.getVelocity().y) > maxY) {
      // The test looks one rounded velocity step ahead, so the body is set onto the floor before
      // it would pass it.
      this.reset();

      int startX = this.getLocation().x;
      int startY = MathUtil.toFixed(maxY);

      Vector2 previous = new Vector2(startX, startY);
      this.setLocation(previous);

      // Turns vertical speed upward at four fifths: a vy of 1000 becomes -(4000 / 5) = -800.
      this.getVelocity().set(this.getVelocity().x, - Math.abs((this.getVelocity().y << 2) / 5));
    }
  }
  
  public final boolean isSolid() {
    return false;
  }
}
