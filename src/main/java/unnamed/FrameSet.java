package unnamed;

/**
 * The polygon of a body: its vertices round the centre (fixed point), twice its area and the
 * sum its moment of inertia is taken from.
 */
public final class FrameSet {
  private final Vector2[] vertices;

  private int doubleArea;

  private long inertiaSum;

  /**
   * The flag is not used.
   */
  public FrameSet(Vector2[] vertices, boolean flag) {
    this.vertices = vertices;
    int n = vertices.length;
    for (int i = 0; i < n; i++) {
      Vector2 a = vertices[i];
      Vector2 b = vertices[(i + 1) % n];
      int cross = a.cross(b);
      doubleArea += cross;
      inertiaSum += (long) cross * (a.dot(a) + a.dot(b) + b.dot(b));
    }
    // The same for either winding.
    if (doubleArea < 0) {
      doubleArea = -doubleArea;
      inertiaSum = -inertiaSum;
    }
  }

  public final Vector2[] getVertices() {
    return vertices;
  }

  /**
   * Twice the area, in pixels squared times 1024.
   */
  public final int getDoubleArea() {
    return doubleArea;
  }

  /**
   * The sum of cross(a, b) * (a.a + a.b + b.b) over the edges a-b; divided by 6 * getDoubleArea()
   * it gives the inertia per unit of mass.
   */
  public final long getInertiaSum() {
    return inertiaSum;
  }
}
