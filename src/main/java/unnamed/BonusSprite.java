/*
 * A bonus pickup that drifts rightward and bounces on a floor line near the bottom of the display.
 * The constructor loads its image through ImageCache, builds a round body in the collision world
 * and gives it a random horizontal speed. update() then keeps that speed non-negative and reflects
 * the vertical speed at the floor, and draw() centers the image on the body.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class BonusSprite extends MovingSprite implements GameSprite {
   private boolean active;

   private boolean blocked;

   private boolean collected = false;

   private int radius = 20;

   private int bonusType;

   private Image image;

   public BonusSprite(CollisionWorld world, int x, int y, int frameRate, int bonusType) {
      try {
         this.active = true;
         this.collected = false;
         this.bonusType = bonusType;
         if(ImageCache.getInstance().get("/res/game/images/bonuses/bonus" + bonusType + ".png") == null) {
            ImageCache.getInstance().load("/res/game/images/bonuses/bonus" + bonusType + ".png");
         }

         this.image = ImageCache.getInstance().get("/res/game/images/bonuses/bonus" + bonusType + ".png");
         this.initSprite(world, new FrameSet(MathUtil.createShape(this.radius, 7), true), 0, 2040, 51, false);
         // The body is attached by its center, so adding the radius makes (x, y) the top-left
         // corner of the 40-pixel circle.
         this.attachTo((new Vector2(x + this.radius, y + this.radius)).toFixed(), 0);
         this.markReady(true);
         this.lock(false);
         this.reset();
         // The velocity is added to the location each tick, so this gives the bonus a random
         // horizontal drift.
         this.getVelocity().set(MathUtil.randomRange(2000, 6000), this.getVelocity().y);
      } catch (GameException e) {
         e.printStackTrace();
      }
   }

   public final int getBonusType() {
      return this.bonusType;
   }

   public final void setSelected(boolean selected) {
      this.active = false;
   }

   public final boolean isTouchable() {
      return this.active;
   }

   public final void draw(Graphics graphics) {
      if(this.image != null) {
         graphics.drawImage(this.image, this.getCenter().x - this.image.getWidth() / 2, this.getCenter().y - this.image.getHeight() / 2, 0);
      }

   }

   /**
    * Returns true only when key is neither one of the game's current sprites nor a
    * PlayerCharacter; the loop scans the whole list even after a match.
    */
   public final boolean canCollideWith(Body key) {
      this.blocked = true;

      for(int i = Game.getInstance().getSprites().size() - 1; i >= 0; --i) {
         if(key.equals(Game.getInstance().getSprites().get(i))) {
            this.blocked = false;
         }
      }

      if(key instanceof PlayerCharacter) {
         this.blocked = false;
      }

      return this.blocked;
   }

   public final void update() {
      if(this.getVelocity().x < 0) {
         this.getVelocity().set(-this.getVelocity().x, this.getVelocity().y);
      }

      // The floor line is the display height minus the radius minus 20, and the test uses the
      // position one tick ahead.
      if(this.getCenter().y + MathUtil.roundFixed(this.getVelocity().y) > Display.getInstance().getHeight() - this.radius - 20) {
         this.reset();
         this.setLocation(new Vector2(this.getLocation().x, MathUtil.toFixed(Display.getInstance().getHeight() - this.radius - 20)));
         // The bounce keeps four fifths of the vertical speed and always points it up: a y
         // velocity of 5000 gives (5000 << 2) / 5 = 4000, stored as -4000.
         this.getVelocity().set(this.getVelocity().x, -Math.abs((this.getVelocity().y << 2) / 5));
      }

   }

   public final void collect(boolean collected) {
      this.collected = true;
   }

   public final boolean isSolid() {
      return this.collected;
   }
}
