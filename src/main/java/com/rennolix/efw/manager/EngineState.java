package com.rennolix.efw.manager;

/**
 * What the canvas is showing (state 0 menus, 1 game) and whether key input is ignored.
 */
public final class EngineState {
    public int state = 0;
    /**
     * Locked until the menus are loaded, and while a screen change or a game start is under way.
     */
    public boolean inputLocked = true;
}
