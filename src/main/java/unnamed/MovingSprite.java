package unnamed;

/**
 * A Body that moves itself on each tick using 10-bit fixed point, where 1024 stands for 1.0.
 */
public class MovingSprite extends Body {
   private Vector2 position;

   private Vector2 movement;

   private int angle;

   private int speed;

   private int forceScale;

   private int accelScale;

   private int frameStep;

   private int stepRate;

   private RotationMatrix rotation;

   private long accumulator;

   private byte state;

   private boolean attached;

   private boolean ready;

   public int drawIndex;

   private static int[] colorBuffer = new int[4];

   private static Vector2 tempVector = new Vector2();

   /**
    * A velocity of 0 zeroes all four scales; tick() then does nothing, because forceScale is 0.
    */
   public final void initSprite(CollisionWorld world, FrameSet frameSet, int forceX, int forceY, int velocity, boolean hasVelocity) throws GameException {
      super.initSprite(world, frameSet, forceX, forceY);
      this.initialized = true;
      this.movement = new Vector2();
      this.accumulator = 0L;
      this.position = new Vector2();
      this.speed = 0;
      this.rotation = new RotationMatrix();
      if(velocity == 0) {
         this.forceScale = 0;
         this.accelScale = 0;
         this.frameStep = 0;
         this.stepRate = 0;
      } else {
         int clampedSpeed = velocity;
         MovingSprite self = this;
         if(this.getShape().getVertices().length == 1) {
            // Single-frame sets take the linear scale, for example velocity 1000 gives 10000, so
            // forceScale is 9.
            self.setScale((long)(clampedSpeed * 10));
         } else if(self.getShape().getVertices().length == 2) {
            self.setScale((long)(self.getShape().getFrameCount() * clampedSpeed >> 10));
         } else {
            self.setScale((long)(self.getShape().getFrameCount() * clampedSpeed >> 11));
         }

         int scale = this.forceScale;
         MovingSprite target = this;
         if(this.getShape().getVertices().length == 1) {
            target.setAccel(0L);
         } else {
            // The value is totalTime * forceScale * 1024 / frameCount / 6, in long so the product
            // does not overflow int.
            target.setAccel((target.getShape().getTotalTime() * scale << 10) / target.getShape().getFrameCount() / 6L);
         }
      }

      this.state = 0;
      this.attached = false;
      this.ready = false;
   }

   public final void attachTo(Vector2 origin, int timeOffset) throws GameException {
      super.attachTo(origin, timeOffset);
      this.angle = timeOffset;
      this.rotation.setRotation(this.angle);
      this.world.insertBody(this, true);
      this.attached = true;
   }

   public final void detach() throws GameException {
      this.attached = false;
      this.world.queueBody(this);
   }

   /**
    * In mode 0 the four frame values are copied before advanceFrame(), so xAxis.render receives
    * both the old and the new values.
    */
   public final void render() {
      if(this.world.getMode() == 0) {
         int[] values = this.getBounds();
         colorBuffer[0] = values[0];
         colorBuffer[1] = values[1];
         colorBuffer[2] = values[2];
         colorBuffer[3] = values[3];

      }

      this.advanceFrame();
      if(this.world.getMode() == 0) {
         this.world.xAxis.render(this.drawIndex, colorBuffer, this.getBounds());
      }

   }

   public final void markReady(boolean ready) {
      this.ready = ready;
   }

   public final boolean isMoving() {
      return this.ready;
   }

   /**
    * forceScale is value / 1024 and frameStep is 2^40 / value. A value below 1024, or one large
    * enough to make frameStep 0, reports error code 1.
    */
   private void setScale(long value) throws GameException {
      this.forceScale = (int)(value >> 10);
      if(this.forceScale <= 0) {
         CollisionWorld.fail((byte)1);
      }

      this.frameStep = (int)(1099511627776L / value);
      if(this.frameStep <= 0) {
         CollisionWorld.fail((byte)1);
      }

   }

   /**
    * Zero is allowed and gives stepRate 0 without dividing; a negative value reports error code 2.
    */
   private void setAccel(long value) throws GameException {
      this.accelScale = (int)(value >> 10);
      if(this.accelScale < 0) {
         CollisionWorld.fail((byte)2);
      }

      this.stepRate = this.accelScale == 0?0:(int)(1099511627776L / value);
      if(this.stepRate <= 0 && this.accelScale != 0) {
         CollisionWorld.fail((byte)2);
      }

   }

   /**
    * Adds other scaled by forceScale / 1024. The product is taken in long before the shift so
    * large components do not overflow.
    */
   public final void addMovement(Vector2 other) {
      Vector2 target = this.movement;
      target.x = (int)((long)target.x + ((long)other.x * (long)this.forceScale >> 10));
      target = this.movement;
      target.y = (int)((long)target.y + ((long)other.y * (long)this.forceScale >> 10));
   }

   public final void tick() throws GameException {
      if(this.world == null) {
         CollisionWorld.fail((byte)6);
      } else if(this.forceScale != 0) {
         long timeStamp;
         // A timestamp of -1 turns off rest counting, and stopped or locked sprites (negative
         // state) are never counted.
         if((timeStamp = this.world.getTimeStamp()) != -1L && this.state >= 0) {
            // state counts ticks in a row where the sprite is slow and barely turning. Passing
            // getMaxIterations() marks it stopped, and it stops moving.
            if(this.position.lengthSquared() < timeStamp && ((this.speed < 0?-this.speed:this.speed) < this.world.getSignature())) {
               ++this.state;
               if(this.state > this.world.getMaxIterations()) {
                  if(this.state != -2) {
                     this.state = -1;
                  }

                  return;
               }
            } else {
               this.state = 0;
            }
         }

         // The location advances by the position as it stood before this tick's movement, so new
         // movement shows on the next tick.
         int startX = this.position.x;
         int startY = this.position.y;
         this.angle = MathUtil.normalizeAngle(this.angle + this.speed);
         if(this.speed != 0) {
            this.rotation.setRotation(this.angle);
         }

         this.movement.scale(this.frameStep, 3);
         this.position.add(this.movement);
         if(this.accelScale > 0) {
            this.speed = (int)((long)this.speed + (this.accumulator * (long)this.stepRate >> 30));
         }

         Vector2 location = this.getLocation();
         location.x += startX;
         location.y += startY;
         this.render();
         // Movement and the accumulator are cleared, so addMovement affects only one tick.
         this.clearMovement();
      }
   }

   /**
    * Moves the location directly, bypassing movement; the sprite must be attached first or error
    * code 15 is reported.
    */
   public final void applyForce(Vector2 offset) throws GameException {
      if(!this.attached) {
         CollisionWorld.fail((byte)15);
      } else {
         this.getLocation().add(offset);
         this.render();
      }
   }

   private void clearMovement() {
      this.movement.reset();
      this.accumulator = 0L;
   }

   public final int getSpeed() {
      return this.speed;
   }

   public final void setSpeed(int speed) {
      this.speed = speed;
   }

   public final int getStepRate() {
      return this.stepRate;
   }

   public final int getFrameStep() {
      return this.frameStep;
   }

   public final Vector2 getPosition() {
      return this.position;
   }

   public final int getScale() {
      return this.forceScale;
   }

   public final RotationMatrix getRotation() {
      return this.rotation;
   }

   public final boolean isStopped() {
      return this.state == -1;
   }

   /**
    * The argument is ignored: state -2 excludes the sprite from rest counting and makes reset() a
    * no-op.
    */
   public final void lock(boolean locked) {
      this.state = -2;
   }

   public final void reset() {
      if(this.state != -2) {
         this.state = 0;
         this.clearMovement();
      }

   }
}
