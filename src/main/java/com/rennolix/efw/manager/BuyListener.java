/*
 * Receives the outcome of a purchase attempt. Both paths build the result screen and switch to it
 * through a CHANGESCREENTO MenuAction.
 */
package com.rennolix.efw.manager;

import unnamed.BuyCallback;
import unnamed.Setting;
import unnamed.Storage;

    final class BuyListener implements BuyCallback {
        BuyListener(MenuAction menuAction) {
        }

        public final void onDemo() {

            // onDemo shows the failure variant of the result screen.
            ActivationScreen.createActivatedScreen(false);
            MenuAction action = new MenuAction(this, "CHANGESCREENTO", "activatedscreen");
            action.execute();
        }
        
        public final void onBuy() {

            // Saves Mode "f" in the game's record and sets buyState to 1, which stops
            // DemoIntroListener from showing the demo intro.
            Storage.getInstance().open(EMidlet.getInstance().getGameRecName());
            Storage.getInstance().put(new Setting("Mode", "f"));
            Storage.getInstance().save();
            AppFrame.getInstance().buyState = 1;


            // Built before the switch so that "activatedscreen" is registered when CHANGESCREENTO
            // shows it by name.
            ActivationScreen.createActivatedScreen(true);
            MenuAction action = new MenuAction(this, "CHANGESCREENTO", "activatedscreen");
            action.execute();
        }
    }
