package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

/**
 * An image sprite drawn from ImageCache under its image key, in the coordinates of the panel
 * that paints it. With frame sizes given, the image is a sheet of frames, played in order (or in
 * the sequence given to apply) one frame per paint while running. The tweens move it, fade it,
 * hide it and swap its image.
 */
public final class Style extends BoundedEntity {

    private String imageKey;

    private int frameWidth;

    private int frameHeight;

    private int[] sequence;

    private int frame;

    private boolean running = true;

    // 255 opaque, 0 invisible.
    private int alpha = 255;

    public Style(String path) {
        this(path, 0, 0, false);
    }

    public Style(String path, int width, int height, boolean scaled) {
        this(path, 0, 0, width, height, scaled);
    }

    /**
     * A width or height of 0 takes the frame's size, or the image's. The flag is not used here
     * (every caller passes false).
     */
    public Style(String path, int frameWidth, int frameHeight, int width, int height, boolean scaled) {
        super(0, 0);
        this.imageKey = path;
        this.frameWidth = frameWidth;
        this.frameHeight = frameHeight;
        if (ImageCache.getInstance().get(path) == null) {
            ImageCache.getInstance().load(path);
        }
        Image image = ImageCache.getInstance().get(path);
        if (width == 0) {
            width = frameWidth > 0 ? frameWidth : (image != null ? image.getWidth() : 0);
        }
        if (height == 0) {
            height = frameHeight > 0 ? frameHeight : (image != null ? image.getHeight() : 0);
        }
        setWidth(width);
        setHeight(height);
    }

    public final void paint(Graphics g) {
        if (!visible || alpha <= 0) {
            return;
        }
        Image image = ImageCache.getInstance().get(imageKey);
        if (image == null) {
            return;
        }
        int sx = 0;
        int sy = 0;
        int w = image.getWidth();
        int h = image.getHeight();
        if (frameWidth > 0 && frameHeight > 0 && frameWidth <= w && frameHeight <= h) {
            int cols = w / frameWidth;
            int count = cols * (h / frameHeight);
            int length = sequence != null ? sequence.length : count;
            int index = (sequence != null ? sequence[frame % length] : frame % length) % count;
            sx = (index % cols) * frameWidth;
            sy = (index / cols) * frameHeight;
            w = frameWidth;
            h = frameHeight;
            if (running) {
                frame = (frame + 1) % length;
            }
        }
        if (alpha >= 255) {
            g.drawRegion(image, sx, sy, w, h, Sprite.TRANS_NONE, x, y, Graphics.TOP | Graphics.LEFT);
        } else {
            int[] argb = new int[w * h];
            image.getRGB(argb, 0, w, sx, sy, w, h);
            for (int i = 0; i < argb.length; i++) {
                argb[i] = (((argb[i] >>> 24) * alpha / 255) << 24) | (argb[i] & 0xffffff);
            }
            g.drawRGB(argb, 0, w, x, y, w, h, true);
        }
    }

    /**
     * The frame sequence to play, from its first entry.
     */
    public final void setSequence(int[] sequence) {
        this.sequence = sequence;
        frame = 0;
    }

    // Restarts the frames from the first.
    public final void start() {
        frame = 0;
        running = true;
    }

    public final void pause() {
        running = false;
    }

    public final void resume() {
        running = true;
    }

    public final void setAlpha(int alpha) {
        this.alpha = alpha;
    }

    public final int getAlpha() {
        return alpha;
    }

    /**
     * The ImageCache key of the image drawn; the tweens' id of this sprite.
     */
    public final String getImageKey() {
        return imageKey;
    }

    public final String getId() {
        return imageKey;
    }

    /**
     * Draws the image under another key, at a new size.
     */
    public final void setImage(String key, int width, int height) {
        imageKey = key;
        setWidth(width);
        setHeight(height);
    }
}
