package com.rennolix.efw.manager;

/**
 * Holds one MenuAction per event id (1 action_performed, 2 on_selected, 3 on_deselected,
 * 4 on_value_change, 5 on_shown, 6 on_close) and executes it when that event happens.
 */
public class CompletionListener {
    private final MenuAction[] actions = new MenuAction[7];

    public void setAction(int eventId, MenuAction action) {
        actions[eventId] = action;
    }

    public void onEvent(int eventId) {
        if (actions[eventId] != null) {
            actions[eventId].execute();
        }
    }

    public void onComplete() {
        onEvent(6);
    }
}
