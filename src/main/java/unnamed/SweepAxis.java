package unnamed;

/**
 * Broad phase along x: minX..maxX (pixels) is cut into cells, and each body index keeps the
 * first and last cell its bounds {minX, minY, maxX, maxY} (fixed point) cover; positions outside
 * the range count in the end cells. query gives the indices whose cells meet those of the bounds.
 */
public final class SweepAxis {
  private final int minX;

  private final int cell;

  private final int cellCount;

  private final int[] firstCell;

  private final int[] lastCell;

  private final boolean[] present;

  /**
   * The answer of query, reused: the count in [0], then the indices.
   */
  private final int[] result;

  public SweepAxis(int minX, int maxX, int cell, int capacity) {
    this.minX = minX;
    this.cell = cell;
    this.cellCount = (maxX - minX + cell - 1) / cell;
    firstCell = new int[capacity];
    lastCell = new int[capacity];
    present = new boolean[capacity];
    result = new int[capacity + 1];
  }

  private int cellOf(int x) {
    int c = ((x >> 10) - minX) / cell;
    if (c < 0) {
      return 0;
    }
    return c < cellCount ? c : cellCount - 1;
  }

  public final void insert(int index, int[] bounds) {
    firstCell[index] = cellOf(bounds[0]);
    lastCell[index] = cellOf(bounds[2]);
    present[index] = true;
  }

  /**
   * The index keeps its own cells, so the bounds are not needed.
   */
  public final void remove(int index, int[] bounds) {
    present[index] = false;
  }

  /**
   * Moves the index from its old bounds to its new ones.
   */
  public final void move(int index, int[] oldBounds, int[] newBounds) {
    remove(index, oldBounds);
    insert(index, newBounds);
  }

  /**
   * The indices below count, other than exclude, whose cells meet those of bounds.
   */
  public final int[] query(int exclude, int count, int[] bounds) {
    int first = cellOf(bounds[0]);
    int last = cellOf(bounds[2]);
    int n = 0;
    for (int i = 0; i < count; i++) {
      if (i != exclude && present[i] && firstCell[i] <= last && lastCell[i] >= first) {
        result[++n] = i;
      }
    }
    result[0] = n;
    return result;
  }
}
