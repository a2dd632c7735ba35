package com.rennolix.efw.manager;

import unnamed.Action;

/**
 * The activation screen's Continue: sends the purchase.
 */
final class ContinueListener implements Action {
    public final void action() {
        new MenuAction(this, "BUY", null).execute();
    }
}
