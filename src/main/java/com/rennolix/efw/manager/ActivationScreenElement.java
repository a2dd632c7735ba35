package com.rennolix.efw.manager;

import unnamed.Display;
import unnamed.Panel;

/**
 * The activation screen's backdrop: a black panel over the whole display.
 */
final class ActivationScreenElement extends Panel {
    ActivationScreenElement() {
        super("activationelement");
        setSize(Display.getInstance().getWidth(), Display.getInstance().getHeight());
        setBackgroundColor(0);
    }
}
