package unnamed;

/**
 * Representation of a simple mutable two-dimensional vector. Coordinates either
 * use a fixed-point format with 10-bit fraction or are plain integers (i.e. not
 * fixed-point). The method {@code fromFixed} or respectively {@code toFixed} can
 * be used to switch between the two formats. Unless otherwise stated,
 * parameters and results are always interpreted according to their form (fixed
 * point vs. plain integers).
 * 
 */
public final class Vector2 {

  /**
   * The zero vector.
   */
  public static final Vector2 ZERO = new Vector2(0, 0);

  /**
   * The x component of this vector.
   */
  public int x;

  /**
   * The y component of this vector.
   */
  public int y;

  /**
   * Creates a new zero vector.
   */
  public Vector2() {
      y = 0;
      x = 0;
  }

  
  /**
   * Creates a new vector with specified coordinates.
   * 
   * @param x
   *            The x component of the vector.
   * @param y
   *            The y component of the vector.
   */
  public Vector2(int x, int y) {
      this.x = x;
      this.y = y;
  }

  
  /**
   * Creates a new vector with the same coordinates as an existing one.
   * 
   * @param other
   *            The other vector.
   */
  public Vector2(Vector2 other) {
      this.x = other.x;
      this.y = other.y;
  }

  
  /**
   * Creates a new vector from an angle and a length, using the sine table.
   * 
   * @param angle
   *            The angle.
   * @param length
   *            The length.
   * @param flag
   *            Not used.
   */
  public Vector2(int angle, long length, boolean flag) {
	// Folds the angle into the first quarter. Above 3294198 it becomes 6588397 minus angle and y
	// flips. Above 1647099 it becomes 3294198 minus angle and x flips.
	angle = MathUtil.normalizeAngle(angle);
	boolean flipY = false;
	boolean flipX = false;
    if (angle > 3294198) {
      flipY = true;
      angle = MathUtil.TURN - angle;
    }
    if (angle > 1647099) {
      flipX = true;
      angle = 3294198 - angle;
    }

    // Maps 0..1647099 onto 0..table length - 1. The int product overflows if the table has more
    // than 652 entries.
    int index = angle * (MathUtil.SIN_TABLE.length - 1) * 2 / 3294198;
    // Cosine is read from the mirrored end of the same sine table.
    this.x = MathUtil.SIN_TABLE[MathUtil.SIN_TABLE.length - 1 - index];
    this.y = MathUtil.SIN_TABLE[index];
    if (flipX) {
      this.x = -this.x;
    }
    if (flipY) {
      this.y = -this.y;
    }
    // Table values are 10-bit fractions, so the shift applies the length. For example, 1024 with
    // length 5 gives 5.
    this.x = (int) (this.x * length >> 10);
    this.y = (int) (this.y * length >> 10);
  }


  /**
   * Converts this vector into fixed-point format.
   */
  public final Vector2 toFixed() {
    // Plain 5 becomes 5120. Values beyond about ±2097151 overflow int.
    x = x << 10;
    y = y << 10;
    return this;
  }


  /**
   * Converts this vector from fixed-point format. The resulting coordinates
   * will be truncated to integers.
   */
  public final Vector2 fromFixed() {
    // The arithmetic shift floors: 1536 gives 1, but -1536 gives -2.
    x = x >> 10;
    y = y >> 10;
    return this;
  }


  /**
   * Adds another vector to this vector. The coordinates of the other vector
   * are not affected.
   * 
   * @param other
   *            The vector to be added.
   */
  public final void add(Vector2 other) {
      this.x += other.x;
      this.y += other.y;
  }

  public final void addHalfUnit(int x, int y) {
      this.x += 512;
      this.y += 512;
  }


  /**
   * Shifts by 10 bits per unit of size, so size 2 treats unit as a 20-bit fraction and size 0
   * multiplies plainly.
   */
  public final void scale(int unit, int size) {
      this.x = (int) (this.x * (long) unit >> size * 10);
      this.y = (int) (this.y * (long) unit >> size * 10);
  }


  /**
   * Multiplies this vector by a matrix.
   * 
   * @param r
   *            The matrix (fixed-point format).
   */
  public final void transform(RotationMatrix r) {
      int tmpx = (int)(this.x * (long) r.matrix[0][0] + this.y * (long) r.matrix[0][1] >> 10);
      int tmpy = (int)(this.x * (long) r.matrix[1][0] + this.y * (long) r.matrix[1][1] >> 10);
      this.x = tmpx;
      this.y = tmpy;
  }


  /**
   * Divides this vector by a scalar.
   * 
   * @param scalar
   *            The divisor (fixed-point format).
   */
  public final void divide(int scalar) {
    // A zero scalar throws ArithmeticException. For example, 2048 (2.0) divided by 1024 (1.0)
    // stays 2048.
    this.x = (int) (((long) this.x << 10) / scalar);
    this.y = (int) (((long) this.y << 10) / scalar);
  }


  /**
   * Returns a scaled copy of this vector.
   * 
   * @param scale
   *            The scale factor (fixed-point format).
   * @return The scaled vector.
   */
  public final Vector2 scaled(int scale) {
    return new Vector2((int) (this.x * (long) scale >> 10), (int) (this.y * (long) scale >> 10));
  }


  /**
   * Computes the dot product with another vector.
   * 
   * @param other
   *            The vector used to compute the dot product.
   * @return The dot product.
   */
  public final int dot(Vector2 other) {
    return (int) ((this.x * (long) other.x + this.y * (long) other.y) >> 10);
  }


  /**
   * Computes the cross product with another vector (or rather the Z
   * component thereof).
   * 
   * @param other
   *            The vector used to compute the cross product.
   * @return The Z component of the cross product.
   */
  public final int cross(Vector2 other) {
    return (int) ((this.x * (long) other.y - this.y * (long) other.x) >> 10);
  }



  /**
   * Clears this vector.
   */
  public final void reset() {
    this.y = 0;
    this.x = 0;
  }


  /**
   * Copies another vector into this vector.
   * 
   * @param other
   *            The vector to copy.
   */
  public final void assign(Vector2 other) {
      this.x = other.x;
      this.y = other.y;
  }


  /**
   * Sets this vector to a given pair of coordinates.
   * 
   * @param x
   *            The x component.
   * @param y
   *            The y component.
   */
  public final void set(int x, int y) {
      this.x = x;
      this.y = y;
  }


  /**
   * Returns a crude approximation of the vector's length.
   * 
   * @return The approximate length.
   */
  public final int approxLength() {
	int absX = this.x < 0 ? -this.x : this.x;
	int absY = this.y < 0 ? -this.y : this.y;

    if (absX == 0) {
      return absY;
    }
    if (absY == 0) {
      return absX;
    }
    if (absX < absY) { // ensures x >= y
      int tmp = absX;
      absX = absY;
      absY = tmp;
    }
    // Weights the larger side by about 0.961 and the smaller by about 0.398. For example, (3072,
    // 4096) gives 5160 against an exact 5120.
    int y = absY + (absY >> 1);
    return absX - (absX >> 5) - (absX >> 7) + (y >> 2) + (y >> 6);
  }


  /**
   * Returns a square of the vector's length. This method avoids the use of
   * slow square root computations.
   * 
   * @return The square of the length.
   */
  public final long lengthSquared() {
    // Long arithmetic keeps the squares from overflowing int.
    return (long) this.x * this.x + (long) this.y * this.y;
  }

}
