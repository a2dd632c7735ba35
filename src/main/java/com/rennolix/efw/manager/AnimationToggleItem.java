/*
 * An Effect on a Panel that, when it finishes, runs a SETANIMATIONENABLED MenuAction for the
 * animation name it was built with; the loader argument is not kept.
 */
package com.rennolix.efw.manager;

import unnamed.Effect;
import unnamed.Panel;

final class AnimationToggleItem extends Effect {
    private final String animationName;

    AnimationToggleItem(GameXmlLoader gameXmlLoader, String name, Panel panel, int mode, int[] params,
            String animationName) {
        super(name, panel, mode, params);
        this.animationName = animationName;
    }

    public final void onEnd() {
        MenuAction action = new MenuAction(this, "SETANIMATIONENABLED", animationName);
        action.execute();
    }
}
