/*
 * Switches to the MenuAction's target screen by name and unlocks input, then runs the new current
 * screen's onEnter hook if it has one. When the target is the activation screen, that screen is
 * built fresh first.
 */
package com.rennolix.efw.manager;

import unnamed.Action;
import unnamed.Screen;
import unnamed.ScreenManager;

final class ScreenActionListener implements Action {
    private final MenuAction action;

    ScreenActionListener(MenuAction action) {
        super();
        this.action = action;
    }

    public final void action() {
      
       if(action.targetScreen.equals("activationscreen")){
           ActivationScreen.createActivationScreen();
       }

        ScreenManager.getInstance().show(action.targetScreen);
        

        // Input is unlocked before onEnter runs.
        EMidlet.getInstance().gameState.inputLocked = false;
        // The cast throws ClassCastException when the current screen is not a Screen. That
        // exception is swallowed, and such a screen gets no onEnter call.
        try {
            String currentName = ScreenManager.getInstance().getCurrent();
            Screen s = (Screen) ScreenManager.getInstance().getScreen(currentName);

            if (s.getOnEnter() != null) {
                s.getOnEnter().run();
            }

                
       
        } catch (ClassCastException ce) {
            //screen can be non custom
        }

        
    }
}
