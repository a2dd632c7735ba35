package com.rennolix.efw.manager;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;

/**
 * The More Games dialog: an alert that closes by itself after its timeout; AppFrame.show hands
 * its url to the host.
 */
public class MoreGamesDialog extends Alert {
    private String url;

    public MoreGamesDialog() {
        super(null);
    }

    /**
     * 0 is an information dialog; any other type has no alert type.
     */
    public final void setType(int type) {
        setType(type == 0 ? AlertType.INFO : null);
    }

    public final void setUrl(String url) {
        this.url = url;
        setString(url);
    }

    public final String getUrl() {
        return url;
    }
}
