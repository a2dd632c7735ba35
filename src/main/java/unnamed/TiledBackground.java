/*
 * Paints one cached image inside a panel in one of two ways. It either centres the image with the
 * panel's background, overlay and border, or repeats it as a grid of tiles covering a given width
 * and height without those extras. The tile grid is computed once in the constructor. paint
 * translates to the panel's position, clips, draws, and translates back.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public final class TiledBackground extends Panel {

  // ------ Attributes ------

  private String imagePath;

  private boolean tiled = false;

  private int rows;
  private int cols;
  private int[][] tilePositions;


  // ------ Constructors ------

  public TiledBackground(String name, String path) {
    super(name);
    this.imagePath = path;
	// The image is loaded before its size is read, and the panel takes the image's own size.
	ImageCache.getInstance().load(imagePath);
    this.width = ImageCache.getInstance().get(imagePath).getWidth();
    this.height = ImageCache.getInstance().get(imagePath).getHeight();
    this.x = 0;
    this.y = 0;
  }


  public TiledBackground(String name, String path, int width, int height) {
    super(name);
    this.imagePath = path;
    this.width = width;
    this.height = height;
    this.tiled = true;

    ImageCache.getInstance().load(imagePath);

    final int tw = ImageCache.getInstance().get(imagePath).getWidth();
    final int th = ImageCache.getInstance().get(imagePath).getHeight();

    // Compute the number of tiles to draw and their position.
    this.cols = width / tw;
    // Rounds up so that a partly covered edge gets one more tile. For example, width 100 with
    // 32-pixel tiles gives 3 plus 1, so 4 columns.
    if (width % tw != 0) {
      this.cols++;
    }

    this.rows = height / th;
    if (height % th != 0) {
      this.rows++;
    }

    this.tilePositions = new int[cols * rows][2];

    int index = 0;

    // Column-major: all rows of one column are stored before the next column.
    for (int i = 0; i < cols; i++) {
      for (int j = 0; j < rows; j++) {
        this.tilePositions[index][0] = i * tw;
        this.tilePositions[index][1] = j * th;
        index++;
      }
    }
  }


  // ------ Interface methods ------

  public final void paint(Graphics g) {
    if (!visible) {
      return;
    }

    paintBackgroundLayer(g);

    g.translate(x, y);

    if (clipEnabled) {
      g.setClip(clipX, clipY, clipWidth, clipHeight);
    } else {
      // Without a custom clip, drawing stays inside the panel's rectangle, which cuts off the
      // overhang of the last tiles.
      g.setClip(0, 0, width, height);
    }

    if (tiled) {
      for (int i = 0, n = tilePositions.length; i < n; i++) {
        g.drawImage(ImageCache.getInstance().get(imagePath), tilePositions[i][0],
            tilePositions[i][1], 0);
      }
    } else {
        if (background != null) {
            background.paint(g);
        }

        g.drawImage(ImageCache.getInstance().get(imagePath),
            width / 2 - ImageCache.getInstance().get(imagePath).getWidth() / 2, height / 2
                - ImageCache.getInstance().get(imagePath).getHeight() / 2, 0);

        if (overlay != null) {
            overlay.paint(g);
        }

        g.setColor(borderColor);
        // Each pass draws one rectangle a pixel further in, so borderWidth 3 gives a border 3
        // pixels thick inside the edges.
        for (int i = 0; i < borderWidth; i++) {
          g.drawRect(i, i, width -  i * 2 - 1, height -  i * 2 - 1);
        }
    }

    // Undoes the earlier translate, so paintFrame uses the caller's origin.
    g.translate(-x, -y);

    paintFrame(g);
  }

}
