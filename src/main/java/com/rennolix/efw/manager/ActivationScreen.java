/*
 * Builds the two purchase screens and also acts as the action that resumes play.
 * createActivationScreen assembles the offer screen from AppProperties texts: logo, app name,
 * continue button, description, price and a hidden quit button. createActivatedScreen assembles
 * the result screen, whose wording and layout depend on whether the purchase succeeded. Each
 * method registers its screen with ScreenManager through show(screen, true) and returns it.
 * action() is the Action entry point: it unpauses the shared frame loop, puts the game state back
 * to running and unlocks input.
 */
package com.rennolix.efw.manager;

import unnamed.Action;
import unnamed.Background;
import unnamed.Display;
import unnamed.FontSettings;
import unnamed.Label;
import unnamed.Screen;
import unnamed.ScreenManager;
import unnamed.TiledBackground;
import unnamed.Widget;

/**
 * Takes a MenuAction that it does not keep, so every call of action() does the same thing.
 */
class ActivationScreen implements Action {
    ActivationScreen(MenuAction action) {
    }

    /**
     * EMidlet's frameLoop must already exist, as FrameLoopStarter sets it up, or this throws
     * NullPointerException. State 1 is the same value FrameLoopStarter sets when play starts.
     */
    public final void action() {

   

    EMidlet.getInstance().frameLoop.setPaused(false);
    EMidlet.getInstance().gameState.state = 1;
    EMidlet.getInstance().gameState.inputLocked = false;
}
    private ActivationScreen() {}

    /**
     * Builds a fresh screen on every call. ScreenActionListener calls it each time the target is
     * "activationscreen", so the texts always come from the current properties.
     */
    public static Screen createActivationScreen() {
        Screen activationScreen = new Screen("activationscreen");
        activationScreen.setLayout(2);

        ActivationScreenElement element = new ActivationScreenElement();
        
        activationScreen.addWidget(element);

        Background bg = new Background();
        bg.setMode(2);
        activationScreen.addWidget(bg);

        TiledBackground logo = new TiledBackground("logo", "/res/rennolix.png");
        logo.setBorderWidth(0);
        // Stretches the logo to the full display width while keeping its own height.
        logo.setSize(Display.getInstance().getWidth(), logo.getHeight());
        activationScreen.addWidget(logo);

        Label nameLbl = new Label("name");

        nameLbl.setText(EMidlet.getInstance().getProperties().midletName);
        // The height is the font's text height for the name itself, so one line of the name fits
        // exactly.
        nameLbl.setSize(Display.getInstance().getWidth(), FontSettings.getInstance().getTextHeight(EMidlet.getInstance().getProperties().midletName));
        nameLbl.setBackgroundColor(-1);
        nameLbl.setTextColor(0xffffff);
        nameLbl.setBorderWidth(0);

        activationScreen.addWidget(nameLbl);

        Widget continueBtn = new Widget("continue");
        continueBtn.setText(EMidlet.getInstance().getProperties().buyContinue);
        continueBtn.setBackgroundColor(-1);
        continueBtn.setFocusBorderColor(0x800000);
        continueBtn.setTextColor(0xffffff);
        continueBtn.setBorderWidth(0);
        continueBtn.setListener(
               new ContinueListener()
        );

        activationScreen.addWidget(continueBtn);

        Label desc1 = new Label("desc1");
        desc1.setText(EMidlet.getInstance().getProperties().buyDescription);
        // Leaves 20 pixels of width as margin; on a 240x320 display the description box is 220 by
        // 80.
        desc1.setSize(Display.getInstance().getWidth() - 20, Display.getInstance().getHeight() / 4);
        desc1.setBackgroundColor(-1);
        desc1.setTextColor(0xffffff);
        desc1.setBorderWidth(0);

        activationScreen.addWidget(desc1);

        Label price = new Label("price");
        price.setText(EMidlet.getInstance().getProperties().buyPrice);
        price.setSize(Display.getInstance().getWidth(), 40);
        price.setBackgroundColor(-1);
        price.setTextColor(0xffffff);
        price.setBorderWidth(0);

        activationScreen.addWidget(price);

        Widget quitBtn = new Widget("quit");
        // Hidden but still added and given a listener, so it is in place for later display without
        // rebuilding the screen.
        quitBtn.setVisible(false);
        quitBtn.setText(EMidlet.getInstance().getProperties().buyQuit);
        quitBtn.setBackgroundColor(-1);
        quitBtn.setFocusBorderColor(0x800000);
        quitBtn.setTextColor(0xffffff);
        // Places the button in the bottom-right corner using its own size; a 60x20 button on a
        // 240x320 display lands at (180, 300).
        quitBtn.setPosition(
                Display.getInstance().getWidth() - quitBtn.getWidth(),
                Display.getInstance().getHeight() - quitBtn.getHeight());
        quitBtn.setListener(
                new ActivationQuitListener()
        );
        activationScreen.addWidget(quitBtn);


        
        ScreenManager.getInstance().show(activationScreen, true);
        return activationScreen;
    }

    /**
     * buySuccess picks both the text and the layout. Success gives a 30-pixel heading, a second
     * label above the OK button and a third below it. Failure gives one 100-pixel label holding
     * the longer failure text, plus the OK button only.
     */
    public static Screen createActivatedScreen(boolean buySuccess) {
        Screen activatedScreen = new Screen("activatedscreen");
        activatedScreen.setLayout(2);

        Background bg = new Background();
        bg.setMode(2);
        activatedScreen.addWidget(bg);

        TiledBackground logo = new TiledBackground("logo", "/res/rennolix.png");
        logo.setBorderWidth(0);
        activatedScreen.addWidget(logo);

        Label activatedLbl = new Label("activatedlabel");
        activatedLbl.setText(buySuccess ? EMidlet.getInstance().getProperties().buySuccess : EMidlet.getInstance().getProperties().buyFail);
        activatedLbl.setSize(Display.getInstance().getWidth() - 20, buySuccess ? 30 : 100);
        activatedLbl.setBackgroundColor(-1);
        activatedLbl.setTextColor(0xffffff);
        activatedLbl.setBorderWidth(0);

        activatedScreen.addWidget(activatedLbl);

        if (buySuccess) {
            Label activatedLbl2 = new Label("activatedlabel2");
            activatedLbl2.setText(EMidlet.getInstance().getProperties().buySuccess2);
            activatedLbl2.setSize(Display.getInstance().getWidth() - 20, 60);
            activatedLbl2.setBackgroundColor(-1);
            activatedLbl2.setTextColor(0xffffff);
            activatedLbl2.setBorderWidth(0);

            activatedScreen.addWidget(activatedLbl2);
        }

        Widget okBtn = new Widget("startgame");
        okBtn.setText(EMidlet.getInstance().getProperties().buyOk);
        okBtn.setBackgroundColor(-1);
        okBtn.setFocusBorderColor(0x800000);
        okBtn.setTextColor(0xffffff);
        // The listener receives the same flag, so the OK button can react differently to success
        // and failure.
        okBtn.setListener(new ActivatedOkListener(buySuccess));

        activatedScreen.addWidget(okBtn);

        if (buySuccess) {
            Label activatedLbl3 = new Label("activatedlabel3");
            activatedLbl3.setText(EMidlet.getInstance().getProperties().buySuccess3);
            activatedLbl3.setSize(Display.getInstance().getWidth() - 20, 40);
            activatedLbl3.setBackgroundColor(-1);
            activatedLbl3.setTextColor(0xffffff);
            activatedLbl3.setBorderWidth(0);
            activatedScreen.addWidget(activatedLbl3);
        }

        ScreenManager.getInstance().show(activatedScreen, true);

        return activatedScreen;
    }
}
