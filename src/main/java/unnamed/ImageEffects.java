package unnamed;

import java.io.IOException;
import javax.microedition.lcdui.Image;

/**
 * Image changes made pixel by pixel for the tweens.
 */
public final class ImageEffects {

  private ImageEffects() {
  }

  /**
   * Tints the image cached under path, or else the image resource at path.
   */
  public static Image tintResource(String path, int color) {
    Image image = ImageCache.getInstance().get(path);
    if(image == null) {
      try {
        image = Image.createImage(path);
      } catch(IOException e) {
        e.printStackTrace();
        return null;
      }
    }
    return tintImage(image, color);
  }

  /**
   * Multiplies each channel by the colour's channel (0xffffff keeps the image); alpha is kept.
   */
  public static Image tintImage(Image image, int color) {
    int width = image.getWidth();
    int height = image.getHeight();
    int[] rgb = new int[width * height];
    image.getRGB(rgb, 0, width, 0, 0, width, height);

    int red = color >> 16 & 255;
    int green = color >> 8 & 255;
    int blue = color & 255;
    for(int i = 0; i < rgb.length; i++) {
      int pixel = rgb[i];
      rgb[i] = (pixel & 0xff000000)
          | ((pixel >> 16 & 255) * red / 255) << 16
          | ((pixel >> 8 & 255) * green / 255) << 8
          | (pixel & 255) * blue / 255;
    }

    return Image.createRGBImage(rgb, width, height, true);
  }

  /**
   * Nearest pixel scaling to width x height; processAlpha goes to createRGBImage.
   */
  public static Image scale(Image image, int width, int height, boolean processAlpha) {
    int sourceWidth = image.getWidth();
    int sourceHeight = image.getHeight();
    int[] source = new int[sourceWidth * sourceHeight];
    image.getRGB(source, 0, sourceWidth, 0, 0, sourceWidth, sourceHeight);

    int[] rgb = new int[width * height];
    for(int y = 0; y < height; y++) {
      int row = (y * sourceHeight / height) * sourceWidth;
      for(int x = 0; x < width; x++) {
        rgb[y * width + x] = source[row + x * sourceWidth / width];
      }
    }

    return Image.createRGBImage(rgb, width, height, processAlpha);
  }
}
