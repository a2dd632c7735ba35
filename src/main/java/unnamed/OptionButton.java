package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * A button that steps through a list of option keys with left and right, showing the selected
 * one's text, or its image when option images are set.
 */
public final class OptionButton extends Widget {

    private String[] options;

    private boolean localized;

    // -1 while there are no options.
    private int selected = -1;

    private Style[] optionImages;

    public OptionButton(String name) {
        super(name);
    }

    /**
     * Keeps the selected key when it is among the new keys, else selects the first one.
     */
    public final void setOptions(String[] keys, boolean localize) {
        String previous = getSelectedKey();
        options = keys;
        localized = localize;
        selected = keys.length > 0 ? 0 : -1;
        for (int i = 0; i < keys.length; i++) {
            if (keys[i].equals(previous)) {
                selected = i;
            }
        }
        if (selected != -1) {
            super.setTextKey(keys[selected], localize);
        }
    }

    public final String getSelectedKey() {
        return selected == -1 ? null : options[selected];
    }

    public final void setOptionImages(Style[] images) {
        optionImages = images;
    }

    /**
     * A key among the options also selects that option.
     */
    public final void setTextKey(String key, boolean localize) {
        if (options != null) {
            for (int i = 0; i < options.length; i++) {
                if (options[i].equals(key)) {
                    selected = i;
                }
            }
        }
        super.setTextKey(key, localize);
    }

    /**
     * Steps to the next (1) or previous (-1) option, wrapping around.
     */
    final void changeOption(int step) {
        if (selected == -1) {
            return;
        }
        selected = (selected + step + options.length) % options.length;
        super.setTextKey(options[selected], localized);
    }

    // The selected option's image, centred, in place of the text.
    final void paintContent(Graphics g) {
        if (optionImages == null || selected == -1 || selected >= optionImages.length) {
            super.paintContent(g);
            return;
        }
        Style image = optionImages[selected];
        int dx = (width - image.getWidth()) / 2;
        int dy = (height - image.getHeight()) / 2;
        g.translate(dx, dy);
        image.paint(g);
        g.translate(-dx, -dy);
    }
}
