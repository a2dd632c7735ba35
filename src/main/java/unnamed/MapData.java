package unnamed;

/**
 * The game's tile map, [row][column], for a 240 x 320 screen of 20 x 20 tiles: 0 is empty, 1 the
 * ground of the bottom row.
 */
public final class MapData {
  public static final int[][] tiles = new int[16][12];

  static {
    for (int col = 0; col < 12; col++) {
      tiles[15][col] = 1;
    }
  }

  private MapData() {
  }
}
