package com.rennolix.efw.manager;

import unnamed.Effect;
import unnamed.Style;

final class AnimationToggleItemAlt extends Effect {
    private final String animationName;

    AnimationToggleItemAlt(GameXmlLoader gameXmlLoader, String name, Style track, int gID,
            int[] params,
            String animationNameStr) {
        super(name, track, gID, params);
        animationName = animationNameStr;
    }

    public final void reset() {
        MenuAction action = new MenuAction(this, "SETANIMATIONENABLED", animationName);
        action.execute();
    }
}
