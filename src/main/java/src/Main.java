/*
 * Runs the game MIDlet: startApp builds one GameScreen and shows its splash, and submitScore hands
 * a score to a NameForm. A form whose score does not rank skips input; otherwise it is shown and,
 * on OK, calls reset to show the high scores on the canvas again.
 */
package src;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.midlet.MIDlet;
import javax.microedition.midlet.MIDletStateChangeException;

import unnamed.NameForm;
import unnamed.GameScreen;

public class Main extends MIDlet {

    private GameScreen gameCanvas;
    private NameForm nameForm;


    public final void startApp() throws MIDletStateChangeException {
        // The guard keeps a second startApp, as after a pause, from building a new canvas.
        if (gameCanvas == null) {
            gameCanvas = new GameScreen(this);
            showScreen(gameCanvas);
            gameCanvas.showSplash(true);
        }
    }

    public final void pauseApp() {
    }

    public final void destroyApp(boolean unconditional) throws MIDletStateChangeException {
        notifyDestroyed();
    }
    private void showScreen(Displayable displayable) {
        Display display = Display.getDisplay(this);
        display.setCurrent(displayable);
    }

    public final void reset() {
        if (nameForm != null) {
            nameForm = null;
        }
        gameCanvas.showHighScores();
        gameCanvas.paintScreen();
        showScreen(gameCanvas);
    }


    public final void submitScore(int score) {
        nameForm = new NameForm("Testing", this, score);
        nameForm.setup();

        // done is already true when setup found that the score does not make a full table, so no
        // form is shown.
        if (nameForm.done) {
            reset();
        } else {
            showScreen(nameForm);
        }
    }

}
