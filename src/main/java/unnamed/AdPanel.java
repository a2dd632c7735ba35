package unnamed;

/**
 * The ad panel of the menu XML. The ad network is not rebuilt: this is a plain panel that draws
 * its colours, sprites and border like any other.
 */
public final class AdPanel extends Panel {

    public AdPanel(String name) {
        super(name);
    }
}
