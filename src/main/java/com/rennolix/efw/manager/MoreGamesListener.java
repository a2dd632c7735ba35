/*
 * Opens a "More Games" dialog through AppFrame, after first recording the current time in
 * TimeTracker's lastShownTime.
 */
package com.rennolix.efw.manager;

import unnamed.Action;

final class MoreGamesListener implements Action {
    MoreGamesListener(AppFrame appFrame) {
    }

    public final void action() {

        
        TimeTracker.getInstance().lastShownTime = System.currentTimeMillis();
        

        MoreGamesDialog moreGamesDialog = new MoreGamesDialog();
        moreGamesDialog.setType(0);
        moreGamesDialog.setTimeout(6000);
        moreGamesDialog.setTitle("More Games");
        moreGamesDialog.setUrl("http://www.gamestudio.example");
        AppFrame.getInstance().show(moreGamesDialog);
    }
}
