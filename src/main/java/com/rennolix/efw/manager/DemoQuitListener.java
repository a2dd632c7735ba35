package com.rennolix.efw.manager;

import unnamed.Action;

/**
 * The demo intro's Quit: ends the MIDlet.
 */
final class DemoQuitListener implements Action {
    public final void action() {
        EMidlet.getInstance().quit();
    }
}
