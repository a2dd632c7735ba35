/*
 * Holds one named effect's mode, parameters, active flag, repeat mode, time interval and loop
 * delay. Each constructor binds one target and leaves the other two null, and only the Style
 * constructor acts on its mode. blend() is a standalone helper that mixes two RGB colors.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * A named visual effect bound to a Style, a Graphics or a Panel, depending on the
 * constructor.
 */
public class Effect {
    String name;

    boolean active;

    int repeatMode;

    int mode;

    int[] params;

    int startTime;

    int endTime;

    int loopDelay;

    Style source;

    Graphics graphics;

    Panel target;

    int[] data;

    // Cache key under which the source's original image is stored.
    String cacheKey;

    public Effect(String name, Style source, int mode, int[] params) {
        this.name = name;
        this.source = source;
        this.mode = mode;
        this.params = params;
        this.active = true;
        // The key is "original" followed by the style's id, so each style gets its own slot.
        this.cacheKey = new StringBuffer().append("original").append(source.getId()).toString();
        switch (mode) {
            case 0:
                // Mode 0 passes params itself as the sequence, not a copy, and returns before
                // anything is cached.
                this.data = params;
                source.setSequence(this.data);
                return;
            case 3:
            case 4:
            case 7:
                // The image cached under the style's id is stored again under cacheKey.
                ImageCache.getInstance().put(this.cacheKey, ImageCache.getInstance().get(source.getId()));
                break;
            case 1:
            case 2:
            case 5:
            case 6:
            default:
                break;
        }

    }

    public Effect(String name, Graphics graphics, int mode, int[] params) {
        this.name = name;
        this.graphics = graphics;
        this.mode = mode;
        this.params = params;
        this.active = true;
    }

    public Effect(String name, Panel panel, int mode, int[] params) {
        this.name = name;
        this.target = panel;
        this.mode = mode;
        this.params = params;
        this.active = true;
    }

    public final void setActive(boolean active) {
        this.active = active;
    }

    public final void setLoopDelay(int loopDelay) {
        this.loopDelay = loopDelay;
    }

    public final void setRepeatMode(int repeatMode) {
        this.repeatMode = repeatMode;
    }

    public final void setInterval(int startTime, int endTime) {
        this.startTime = startTime;
        this.endTime = endTime;
    }

    public void onEnd() {
    }

    private Effect() {
    }

    /**
     * Weights colorA by rate and colorB by range - rate on each 8-bit channel. Alpha is dropped,
     * and a range of 0 throws ArithmeticException. For example, 0xFF0000 and 0x0000FF with rate 1
     * and range 4 give red 255/4 = 63 and blue 765/4 = 191, so the result is 0x3F00BF.
     */
    public static int blend(int colorA, int colorB, int rate, int range) {
        // Extract red channels and blend.
        int red = ((colorA >> 16 & 255) * rate + (colorB >> 16 & 255) * (range - rate)) / range << 16;

        // Extract green channels and blend.
        int green = ((colorA >> 8 & 255) * rate + (colorB >> 8 & 255) * (range - rate)) / range << 8;

        // Extract blue channels and blend.
        int blue = ((colorA & 255) * rate + (colorB & 255) * (range - rate)) / range;

        // Assemble the blended color.
        return red | green | blue;
    }
}
