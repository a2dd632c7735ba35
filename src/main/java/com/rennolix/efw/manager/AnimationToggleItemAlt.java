/*
 * The same end-of-effect SETANIMATIONENABLED trigger as AnimationToggleItem, but built on a Style
 * instead of a Panel; onEnd passes the stored animation name, and the loader argument is not kept.
 */
package com.rennolix.efw.manager;

import unnamed.Effect;
import unnamed.Style;

final class AnimationToggleItemAlt extends Effect {
    private final String animationName;

    AnimationToggleItemAlt(GameXmlLoader gameXmlLoader, String name, Style sprite, int mode,
            int[] params,
            String animationName) {
        super(name, sprite, mode, params);
        this.animationName = animationName;
    }

    public final void onEnd() {
        MenuAction action = new MenuAction(this, "SETANIMATIONENABLED", animationName);
        action.execute();
    }
}
