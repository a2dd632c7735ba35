/*
 * Handles the text answer to a MenuAction URL request. A null answer moves on to the next URL in
 * the list through MenuAction.requestUrl. Otherwise requestCode 13 shows the text as it is,
 * requestCode 14 turns a numbered list into lines, and any other code ignores the text. Images are
 * ignored.
 */
package com.rennolix.efw.manager;

import javax.microedition.lcdui.Image;

import unnamed.AsyncLoader;
import unnamed.WrappedText;

final class ServerResponseListener extends AsyncLoader {

    private final String[] urls;
    private final int urlIndex;
    private final WrappedText messageView;
    private final int requestCode;
    private final MenuAction owner;

    ServerResponseListener(MenuAction owner, String[] urls, int urlIndex, WrappedText messageView, int requestCode) {
        super();
        this.owner = owner;
        this.urls = urls;
        this.urlIndex = urlIndex;
        this.messageView = messageView;
        this.requestCode = requestCode;
    }

    public final void onTextLoaded(String text) {

        // no response: try the next url
        if (text == null) {
            // Retries with the same view and request code; requestUrl handles what happens when
            // urlIndex passes the end of the list.
            MenuAction.requestUrl(owner, urls, urlIndex + 1, messageView, requestCode);
            return;
        }

        if (requestCode == 13) {

            if (messageView != null) {
                messageView.setText(text);
            }

            // An empty answer is replaced with the connection error message.
            if (messageView != null && (text == null || text.equals(""))) {

                messageView.setText("An Error Occured. \n Please check your connection");
            }
        }

        if (requestCode == 14) {

            // Everything before the first "1." is discarded; when "1." is absent, the error
            // message is shown instead.
            int index = text.indexOf("1.");

            if (index == -1) {

                if (messageView != null) {
                    messageView.setText("An Error Occured. \n Please check your connection");
                }

                return;
            }

            String message = text.substring(index);
            // Drops the last two characters. For "xx1. a@2. b" plus two trailing characters,
            // message becomes "1. a@2. b", split gives {"1. a","2. b"}, and the view shows "1. a
            // \n 2. b".
            message = message.substring(0, message.length() - 2);

          
            // entries are separated by "@", one per line
            String[] nodes = AppProperties.split(message, "@");
            StringBuffer buff = new StringBuffer(nodes[0]);

            for (int i = 1; i < nodes.length; i++) {
                buff.append(" \n ").append(nodes[i]);
            }

            if (messageView != null) {
                messageView.setText(buff.toString());
            }
        }



    }

    public final void onImageLoaded(Image image) {
    }
}
