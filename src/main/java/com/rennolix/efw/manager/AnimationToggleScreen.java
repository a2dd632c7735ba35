/*
 * When its effect ends, this switches another tween on or off through a SETANIMATIONENABLED menu
 * action.
 */
package com.rennolix.efw.manager;

import javax.microedition.lcdui.Graphics;

import unnamed.Effect;

/**
 * The canvas-layer twin of AnimationToggleItem: at its end it switches another animation.
 */
final class AnimationToggleScreen extends Effect {
    private final String animationName;

    AnimationToggleScreen(GameXmlLoader gameXmlLoader, String name, Graphics layer, int mode, int[] params,
            String animationName) {
        super(name, layer, mode, params);
        this.animationName = animationName;
    }

    public final void onEnd() {
        // A "|false" suffix on the name switches the tween off and anything else switches it on; a
        // name with no tween is ignored.
        MenuAction action = new MenuAction(this, "SETANIMATIONENABLED", animationName);
        action.execute();
    }
}
