package unnamed;

/**
 * Something to run: a button's listener, an image batch's end, a menu action.
 */
public interface Action {
    void action();
}
