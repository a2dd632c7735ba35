package unnamed;

/**
 * A Body that moves itself on each tick using 10-bit fixed point, where 1024 stands for 1.0.
 */
public class MovingSprite extends Body {
   private Vector2 velocity;

   private Vector2 force;

   private int angle;

   private int angularVelocity;

   private int mass;

   private int inertia;

   private int inverseMass;

   private int inverseInertia;

   private RotationMatrix rotation;

   private long torque;

   private byte state;

   private boolean attached;

   private boolean ready;

   public int proxyIndex;

   private static int[] oldBounds = new int[4];

   private static Vector2 tempVector = new Vector2();

   /**
    * A density of 0 zeroes mass, inertia and their inverses; tick() then does nothing, because mass
    * is 0.
    */
   public final void initSprite(CollisionWorld world, FrameSet shape, int restitution, int friction, int density, boolean hasVelocity) throws GameException {
      super.initSprite(world, shape, restitution, friction);
      this.initialized = true;
      this.force = new Vector2();
      this.torque = 0L;
      this.velocity = new Vector2();
      this.angularVelocity = 0;
      this.rotation = new RotationMatrix();
      if(density == 0) {
         this.mass = 0;
         this.inertia = 0;
         this.inverseMass = 0;
         this.inverseInertia = 0;
      } else {
         if(this.getShape().getVertices().length == 1) {
            // Single-vertex shapes take the density times 10, for example density 1000 gives
            // 10000, so mass is 9.
            this.setMass(density * 10);
         } else if(this.getShape().getVertices().length == 2) {
            this.setMass(this.getShape().getDoubleArea() * density >> 10);
         } else {
            this.setMass(this.getShape().getDoubleArea() * density >> 11);
         }

         if(this.getShape().getVertices().length == 1) {
            this.setInertia(0L);
         } else {
            // The value is inertiaSum * mass * 1024 / doubleArea / 6, in long so the product
            // does not overflow int.
            this.setInertia((this.getShape().getInertiaSum() * this.mass << 10) / this.getShape().getDoubleArea() / 6L);
         }
      }

      this.state = 0;
      this.attached = false;
      this.ready = false;
   }

   public final void attachTo(Vector2 origin, int angle) throws GameException {
      super.attachTo(origin, angle);
      this.angle = angle;
      this.rotation.setRotation(this.angle);
      this.world.insertBody(this, true);
      this.attached = true;
   }

   public final void detach() throws GameException {
      this.attached = false;
      this.world.queueBody(this);
   }

   /**
    * In mode 0 the four bounds are copied before computeBounds(), so xAxis.move receives both the
    * old and the new values.
    */
   public final void updateBounds() {
      if(this.world.getMode() == 0) {
         int[] values = this.getBounds();
         oldBounds[0] = values[0];
         oldBounds[1] = values[1];
         oldBounds[2] = values[2];
         oldBounds[3] = values[3];

      }

      this.computeBounds();
      if(this.world.getMode() == 0) {
         this.world.xAxis.move(this.proxyIndex, oldBounds, this.getBounds());
      }

   }

   public final void markReady(boolean ready) {
      this.ready = ready;
   }

   public final boolean isMoving() {
      return this.ready;
   }

   /**
    * mass is value / 1024 and inverseMass is 2^40 / value. A value below 1024, or one large
    * enough to make inverseMass 0, reports error code 1.
    */
   private void setMass(long value) throws GameException {
      this.mass = (int)(value >> 10);
      if(this.mass <= 0) {
         CollisionWorld.fail((byte)1);
      }

      this.inverseMass = (int)(1099511627776L / value);
      if(this.inverseMass <= 0) {
         CollisionWorld.fail((byte)1);
      }

   }

   /**
    * Zero is allowed and gives inverseInertia 0 without dividing; a negative value reports error code 2.
    */
   private void setInertia(long value) throws GameException {
      this.inertia = (int)(value >> 10);
      if(this.inertia < 0) {
         CollisionWorld.fail((byte)2);
      }

      this.inverseInertia = this.inertia == 0?0:(int)(1099511627776L / value);
      if(this.inverseInertia <= 0 && this.inertia != 0) {
         CollisionWorld.fail((byte)2);
      }

   }

   /**
    * Adds other scaled by mass / 1024 to the force. The product is taken in long before the shift so
    * large components do not overflow.
    */
   public final void applyAcceleration(Vector2 other) {
      this.force.x = (int)((long)this.force.x + ((long)other.x * (long)this.mass >> 10));
      this.force.y = (int)((long)this.force.y + ((long)other.y * (long)this.mass >> 10));
   }

   public final void tick() throws GameException {
      if(this.world == null) {
         CollisionWorld.fail((byte)6);
      } else if(this.mass != 0) {
         long restSpeedSquared;
         // A rest speed of -1 turns off rest counting, and stopped or locked sprites (negative
         // state) are never counted.
         if((restSpeedSquared = this.world.getRestSpeedSquared()) != -1L && this.state >= 0) {
            // state counts ticks in a row where the sprite is slow and barely turning. Passing
            // getRestTicks() marks it stopped, and it stops moving.
            if(this.velocity.lengthSquared() < restSpeedSquared && ((this.angularVelocity < 0?-this.angularVelocity:this.angularVelocity) < this.world.getRestAngularSpeed())) {
               ++this.state;
               if(this.state > this.world.getRestTicks()) {
                  if(this.state != -2) {
                     this.state = -1;
                  }

                  return;
               }
            } else {
               this.state = 0;
            }
         }

         // The location advances by the velocity as it stood before this tick's force, so a new
         // force shows on the next tick.
         int startX = this.velocity.x;
         int startY = this.velocity.y;
         this.angle = MathUtil.normalizeAngle(this.angle + this.angularVelocity);
         if(this.angularVelocity != 0) {
            this.rotation.setRotation(this.angle);
         }

         this.force.scale(this.inverseMass, 3);
         this.velocity.add(this.force);
         if(this.inertia > 0) {
            this.angularVelocity = (int)((long)this.angularVelocity + (this.torque * (long)this.inverseInertia >> 30));
         }

         Vector2 location = this.getLocation();
         location.x += startX;
         location.y += startY;
         this.updateBounds();
         // Force and torque are cleared, so applyAcceleration affects only one tick.
         this.clearForces();
      }
   }

   /**
    * Moves the location directly, bypassing the velocity; the sprite must be attached first or error
    * code 15 is reported.
    */
   public final void moveBy(Vector2 offset) throws GameException {
      if(!this.attached) {
         CollisionWorld.fail((byte)15);
      } else {
         this.getLocation().add(offset);
         this.updateBounds();
      }
   }

   private void clearForces() {
      this.force.reset();
      this.torque = 0L;
   }

   public final int getAngularVelocity() {
      return this.angularVelocity;
   }

   public final void setAngularVelocity(int angularVelocity) {
      this.angularVelocity = angularVelocity;
   }

   public final int getInverseInertia() {
      return this.inverseInertia;
   }

   public final int getInverseMass() {
      return this.inverseMass;
   }

   public final Vector2 getVelocity() {
      return this.velocity;
   }

   public final int getMass() {
      return this.mass;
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
         this.clearForces();
      }

   }
}
