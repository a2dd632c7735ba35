package unnamed;

/**
 * A widget that only shows text: transparent, no border, never focused.
 */
public class Label extends Widget {

    public Label(String name) {
        super(name);
        backgroundColor = -1;
        borderWidth = 0;
        focusable = false;
    }
}
