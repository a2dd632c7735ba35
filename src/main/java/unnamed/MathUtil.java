package unnamed;

import java.util.Random;

/**
 * Fixed-point helpers of the physics: 1024 is 1.0, and one turn is 6588397 (2 pi in 20-bit
 * fixed point).
 */
public final class MathUtil {
  public static final int TURN = 6588397;

  /**
   * Sine of 0 to 90 degrees, one entry a degree, 1024 = 1.0. Cosine reads it from the end.
   */
  public static final int[] SIN_TABLE = new int[] {
    0, 18, 36, 54, 71, 89, 107, 125, 143, 160, 178, 195, 213, 230, 248, 265, 282, 299, 316,
    333, 350, 367, 384, 400, 416, 433, 449, 465, 481, 496, 512, 527, 543, 558, 573, 587, 602,
    616, 630, 644, 658, 672, 685, 698, 711, 724, 737, 749, 761, 773, 784, 796, 807, 818, 828,
    839, 849, 859, 868, 878, 887, 896, 904, 912, 920, 928, 935, 943, 949, 956, 962, 968, 974,
    979, 984, 989, 994, 998, 1002, 1005, 1008, 1011, 1014, 1016, 1018, 1020, 1022, 1023, 1023,
    1024, 1024
  };

  private static final Random random = new Random();

  private MathUtil() {
  }

  /**
   * The angle brought into 0..TURN-1.
   */
  public static int normalizeAngle(int angle) {
    angle %= TURN;
    if (angle < 0) {
      angle += TURN;
    }
    return angle;
  }

  /**
   * Length of (x, y), in the units of x and y.
   */
  public static int length(int x, int y) {
    long square = (long) x * x + (long) y * y;
    if (square == 0L) {
      return 0;
    }
    // Newton's method from above: it falls to the integer square root.
    long root = square;
    long next = (root + 1) >> 1;
    while (next < root) {
      root = next;
      next = (root + square / root) >> 1;
    }
    return (int) root;
  }

  /**
   * True if two boxes {minX, minY, maxX, maxY} overlap or touch.
   */
  public static boolean overlaps(int[] a, int[] b) {
    return a[0] <= b[2] && b[0] <= a[2] && a[1] <= b[3] && b[1] <= a[3];
  }

  /**
   * n points on a circle of radius pixels round the origin, in fixed point.
   */
  public static Vector2[] createShape(int radius, int n) {
    Vector2[] points = new Vector2[n];
    for (int i = 0; i < n; i++) {
      points[i] = new Vector2(i * TURN / n, (long) radius << 10, false);
    }
    return points;
  }

  /**
   * The four corners of a w x h pixel box centred on the origin, in fixed point.
   */
  public static Vector2[] createPoints(int w, int h) {
    int x = (w << 10) / 2;
    int y = (h << 10) / 2;
    return new Vector2[] {
      new Vector2(-x, -y), new Vector2(x, -y), new Vector2(x, y), new Vector2(-x, y)
    };
  }

  /**
   * Pixels to fixed point.
   */
  public static int toFixed(int pixels) {
    return pixels << 10;
  }

  /**
   * Fixed point to the nearest pixel.
   */
  public static int roundFixed(int value) {
    return (value + 512) >> 10;
  }

  /**
   * A random number from a to b, both included.
   */
  public static int randomRange(int a, int b) {
    if (b <= a) {
      return a;
    }
    return a + random.nextInt(b - a + 1);
  }

  /**
   * Plays the index-th loaded sound n times.
   */
  public static void playSound(int index, int n) {
    ResourceStrings.getInstance().play(index, n);
  }
}
