package Templet;

import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

// The MIDlet that the phone starts: it shows the game.
public final class QuizMidlet extends MIDlet {
    // The game, created on the first start.
    private GameController controller;

    // Create the game once and show it.
    protected void startApp() {
        // startApp runs again on resume after pauseApp, so one controller is kept and the quiz
        // carries on where it was.
        if (controller == null) {
            controller = new GameController(this);
        }
        Display.getDisplay(this).setCurrent(controller);
    }

    // Nothing to pause or free: the stored values are written as they change.
    protected void pauseApp() {
    }

    protected void destroyApp(boolean unconditional) {
    }
}
