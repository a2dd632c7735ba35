package com.rennolix.efw.manager;

import unnamed.Effect;
import unnamed.Panel;

final class AnimationToggleItem extends Effect {
    private final String animationName;

    AnimationToggleItem(GameXmlLoader gameXmlLoader, String name, Panel panel, int gID, int[] params,
            String animationNameStr) {
        super(name, panel, gID, params);
        animationName = animationNameStr;
    }

    public final void reset() {
        MenuAction action = new MenuAction(this, "SETANIMATIONENABLED", animationName);
        action.execute();
    }
}
