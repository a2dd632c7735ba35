package com.rennolix.efw.manager;

import unnamed.Action;

/**
 * OK on the activated screen. After a purchase it resumes the stopped game, or goes on to the
 * intro; after a failed one it goes back to the activation screen of a stopped game, or to the
 * demo intro.
 */
final class ActivatedOkListener implements Action {
    private final boolean buySuccess;

    ActivatedOkListener(boolean buySuccess) {
        this.buySuccess = buySuccess;
    }

    public final void action() {
        boolean inGame = EMidlet.getInstance().frameLoop != null;
        if (buySuccess && inGame) {
            new MenuAction(this, "RESUMEGAME", null).execute();
        } else {
            String back = buySuccess ? "intro" : (inGame ? "activationscreen" : "demointro");
            new MenuAction(this, "CHANGESCREENTO", back).execute();
        }
    }
}
