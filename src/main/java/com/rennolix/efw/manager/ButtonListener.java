package com.rennolix.efw.manager;

/**
 * The actions of a button built from the menu XML.
 */
final class ButtonListener extends CompletionListener {
    ButtonListener(GameXmlLoader loader) {
    }
}
