package com.rennolix.efw.manager;

import unnamed.Action;

/**
 * The demo intro's Play: goes on to the intro.
 */
final class PlayDemoListener implements Action {
    public final void action() {
        new MenuAction(this, "CHANGESCREENTO", "intro").execute();
    }
}
