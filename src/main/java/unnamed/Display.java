/*
 * Holds two screen sizes set from outside; every getter, getMaxWidth too, reports the current
 * size, while the default size is stored but not read here.
 */
package unnamed;

/**
 * Screen sizes from the config: the current one (the canvas) and the default one.
 */
public final class Display {
  private static final Display INSTANCE = new Display();

  /**
   * Zero until setCurrentSize runs, so panels sized from getWidth before then get zero.
   */
  private int currentWidth;
  private int currentHeight;
  private int defaultWidth;
  private int defaultHeight;

  public static Display getInstance() {
    return INSTANCE;
  }

  private Display() {
  }

  public final int getWidth() {
    return currentWidth;
  }

  public final int getHeight() {
    return currentHeight;
  }

  public final int getMaxWidth() {
    return currentWidth;
  }

  public final void setCurrentSize(int width, int height) {
    currentWidth = width;
    currentHeight = height;
  }

  public final void setDefaultSize(int width, int height) {
    defaultWidth = width;
    defaultHeight = height;
  }
}
