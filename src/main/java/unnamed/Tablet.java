package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class Tablet extends PhysicsBody implements Collidable {
  private Image image;
  private boolean alive;
  private int size;
  private boolean paused;
  private boolean blocked;

  /**
   * size must be 0..5, giving a radius of 5 to 30 and an image named after the diameter, 10 to 60.
   * Other values throw ArrayIndexOutOfBoundsException, which the catch does not take.
   */
  public Tablet(PhysicsWorld scene, int texX, int texY, int texZ, int size) {
    try {
      int[] dims = new int[]{ 5, 10, 15, 20, 25, 30 };
      int[] dotSize = new int[]{ 10, 20, 30, 40, 50, 60 };

      this.size = dims[size];
      this.alive = true;
      this.paused = false;

      if(ImageCache.getInstance().getImage("/res/game/images/tablets/" + dotSize[size] + ".png") == null) {
        ImageCache.getInstance().load("/res/game/images/tablets/" + dotSize[size] + ".png");
      }

      this.image = ImageCache.getInstance().getImage("/res/game/images/tablets/" + dotSize[size] + ".png");

      final int steps = 7;
      Vec2[] points = PhysicsMath.circlePoints(this.size, steps);
      
      PolygonShape sprite = new PolygonShape(points, true);
      this.initSprite(scene, sprite, 0, 2040, 34, false);
      // (texX, texY) is the bounding box's top-left corner; the body is placed by its centre.
      this.attachTo(new Vec2(texX + this.size, texY + this.size).toFixed(), 0);
      this.markReady(true);
      this.lock(false);
      this.reset();
      
      int speed = PhysicsMath.random(2000, 6000);
      this.getVelocity().set(speed, this.getVelocity().y);    
    } catch(GameException e) {
      e.printStackTrace();
    }
  }

  /**
   * Any call, whatever the value, makes the tablet untouchable from then on.
   */
  public final void setSelected(boolean value) { 
    alive = false;
  }  

  public final boolean isTouchable() { 
    return alive; 
  }

  public final void draw(Graphics g) {
    if(image != null) {
      // The position is the centre, so the image is drawn centred on it.
      g.drawImage(image, this.getPosition().x - image.getWidth() / 2, this.getPosition().y - image.getHeight() / 2, 0);
    }
  }

  public final boolean blocksScene(GameObject other) {
    // Blocks only objects that are neither in the world's object list nor a Boundary.
    blocked = true;

    int childSize = GameWorld.getInstance().getObjects().count();
    for(int i = childSize - 1; i >= 0; i--) {
      if(other.equals(GameWorld.getInstance().getObjects().get(i))) {
        blocked = false;
      }
    }

    if(other instanceof Boundary) {
      blocked = false;
    }

    return blocked;
  }  

  public final void update() {
    // Horizontal motion is always forced to the right.
    if(this.getVelocity().x < 0) {
      this.getVelocity().set(-this.getVelocity().x, this.getVelocity().y);
    }

    int maxY = ScreenInfo.getInstance().getHeight() - this.size - 20;

    // bounce off the bottom with reduced speed
    if(this.getPosition().y + PhysicsMath.toInt(this.getVelocity().y) > maxY) {
      this.reset();

      int startX = this.getStartPosition().x;
      int startY = PhysicsMath.toFixed(maxY);

      Vec2 previous = new Vec2(startX, startY);
      this.setPosition(previous);

      this.getVelocity().set(this.getVelocity().x, - Math.abs((this.getVelocity().y << 2) / 5));
    }
  }
  
  public final boolean isSolid() {
    return false;
  }
}
