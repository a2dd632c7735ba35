package com.rennolix.efw.manager;

import unnamed.Action;

/**
 * The activation screen's Quit: ends the MIDlet.
 */
final class ActivationQuitListener implements Action {
    public final void action() {
        EMidlet.getInstance().quit();
    }
}
