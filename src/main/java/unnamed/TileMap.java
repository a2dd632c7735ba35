package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

/**
 * A grid of tiles drawn from a tileset image (tiles of tw x th side by side, in rows); a cell
 * of value v > 0 shows tile v - 1, 0 is empty.
 */
public final class TileMap {
  private final int[][] cells;

  private final String tilesetPath;

  private final int tileWidth;

  private final int tileHeight;

  private int x;

  private int y;

  public TileMap(int cols, int rows, String tilesetPath, int tw, int th) {
    this.cells = new int[rows][cols];
    this.tilesetPath = tilesetPath;
    this.tileWidth = tw;
    this.tileHeight = th;
  }

  public final void setTile(int col, int row, int value) {
    cells[row][col] = value;
  }

  /**
   * The top-left corner of the map on the screen, in pixels.
   */
  public final void setPosition(int x, int y) {
    this.x = x;
    this.y = y;
  }

  public final int getPixelHeight() {
    return cells.length * tileHeight;
  }

  /**
   * Draws nothing while the tileset is not in the ImageCache.
   */
  public final void draw(Graphics g) {
    Image tileset = ImageCache.getInstance().get(tilesetPath);
    if (tileset == null) {
      return;
    }
    int perRow = tileset.getWidth() / tileWidth;
    for (int row = 0; row < cells.length; row++) {
      for (int col = 0; col < cells[row].length; col++) {
        int tile = cells[row][col] - 1;
        if (tile >= 0) {
          g.drawRegion(tileset, (tile % perRow) * tileWidth, (tile / perRow) * tileHeight,
              tileWidth, tileHeight, Sprite.TRANS_NONE, x + col * tileWidth, y + row * tileHeight,
              Graphics.TOP | Graphics.LEFT);
        }
      }
    }
  }
}
