/*
 * Stores a non-empty text answer in AppFrame's textResult and passes it to TimeTracker.track. In
 * both branches it clears the owner's loading flag, marking the load as finished.
 */
package com.rennolix.efw.manager;

import javax.microedition.lcdui.Image;

import unnamed.AsyncLoader;

final class UrlInputListener extends AsyncLoader {
    private final AppFrame owner;

    UrlInputListener(AppFrame appFrame) {
        super();
        this.owner = appFrame;
    }
    public final void onTextLoaded(String text) {
        if (text != null && !text.equals("")) {
            owner.textResult = text;
         TimeTracker.getInstance().track(owner.textResult);

            owner.loading = false;

        } else {
             owner.loading = false;         

        }
    }
    public final void onImageLoaded(Image image) {
    }
}
