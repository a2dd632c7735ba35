package unnamed;

/**
 * Fixed point math for the tweens: 1024 is 1.0. Angles are fixed point radians.
 */
public final class FixedMath {
  private static final int SHIFT = 10;
  private static final int PI = 3217;

  // sine of 0..90 degrees, 1024 = 1.0: the physics' table
  private static final int[] SINE = MathUtil.SIN_TABLE;

  private FixedMath() {
  }

  public static int toFixed(int value) {
    return value << SHIFT;
  }

  public static int toInt(int fixed) {
    return fixed >> SHIFT;
  }

  /**
   * Fixed point degrees to fixed point radians.
   */
  public static int toRadians(int degrees) {
    return (int)((long)degrees * PI / (180 << SHIFT));
  }

  public static int mul(int a, int b) {
    return (int)((long)a * b >> SHIFT);
  }

  public static int div(int a, int b) {
    return (int)(((long)a << SHIFT) / b);
  }

  public static int sin(int radians) {
    return sinDegrees((int)((long)radians * (180 << SHIFT) / PI));
  }

  public static int cos(int radians) {
    return sinDegrees((int)((long)radians * (180 << SHIFT) / PI) + (90 << SHIFT));
  }

  // degrees in fixed point; the table is read with linear steps between whole degrees
  private static int sinDegrees(int degrees) {
    int turn = 360 << SHIFT;
    degrees = degrees % turn;
    if(degrees < 0) {
      degrees = degrees + turn;
    }

    int sign = 1;
    if(degrees >= 180 << SHIFT) {
      degrees = degrees - (180 << SHIFT);
      sign = -1;
    }
    if(degrees > 90 << SHIFT) {
      degrees = (180 << SHIFT) - degrees;
    }

    int index = degrees >> SHIFT;
    int fraction = degrees & ((1 << SHIFT) - 1);
    int value = SINE[index];
    if(index < 90) {
      value = value + ((SINE[index + 1] - SINE[index]) * fraction >> SHIFT);
    }
    return sign * value;
  }
}
