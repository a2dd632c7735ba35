package com.rennolix.efw.manager;

/**
 * The actions of a screen built from the menu XML.
 */
final class ScreenListener extends CompletionListener {
    ScreenListener(GameXmlLoader loader) {
    }
}
