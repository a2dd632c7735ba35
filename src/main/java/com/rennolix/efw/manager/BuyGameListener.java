package com.rennolix.efw.manager;

import unnamed.Action;

/**
 * The demo intro's Buy: opens the activation screen.
 */
final class BuyGameListener implements Action {
    public final void action() {
        new MenuAction(this, "CHANGESCREENTO", "activationscreen").execute();
    }
}
