/*
 * Asks for a player name when a score ranks in the high-score table. setup loads the table and
 * finds the rank, setting done when the score does not rank; otherwise it adds a text field and an
 * OK command. On OK the name is stored through addScore at the rank found earlier, and the
 * MIDlet's reset returns to the game screen.
 */
package unnamed;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.TextField;

import src.Main;

public final class NameForm extends Form implements CommandListener {
    public boolean done;
    private Command okCommand;
    private TextField nameField;
    private Main midlet = null;
    private HighScores scores;
    private String playerName;

    private int score;
    private int rank;


    public NameForm(String title, Main midlet, int score) {
        super(title);
        okCommand = new Command("OK", Command.OK, 2);
        done = false;
        this.midlet = midlet;
        this.score = score;

        scores = new HighScores();
    }

    public final void setup() {
        scores.load();
        rank = scores.findRank(score);
        // The reload keeps insertIndex from findRank, which addScore uses later.
        scores.load();

        if (rank == -1) {
            done = true;
        } else {
            try {
                // Names are limited to five characters.
                nameField = new TextField("Enter your name", null, 5, TextField.ANY);
            } catch (Exception e) {
                System.out.println("Exception here");
                e.printStackTrace();
            }
            append(nameField);
            addCommand(okCommand);
            setCommandListener(this);

        }
    }

    public final void commandAction(Command c, Displayable d) {
        if (c == okCommand) {
            playerName = nameField.getString();
            System.out.println("name " + playerName);
            saveScore();
            midlet.reset();
        }
    }

    private void saveScore() {

        scores.addScore(playerName, score);
    }


}
