/*
 * Checks the path from game over to the stored high-score table and that table's ordering rules. A
 * game whose time runs out either opens NameForm, when its score makes the table, or goes straight
 * to the table screen. The ranking rules are tested on HighScores itself, and the record order on
 * ScoreComparator. Each test expects its start to begin with an empty table.
 */
package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static unnamed.Phone.*;

import java.util.Arrays;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.TextField;
import javax.microedition.rms.RecordComparator;

import org.junit.Test;

/** Game over, name entry and the high-score table kept in record store "WeaponHi", and its rules. */
public class HighScoresTest {

    /** Adds a score as NameForm does: findRank on the loaded table, then addScore. */
    private static int add(String name, int score) {
        // A new table is loaded on each call, so it sees the scores saved by earlier calls and
        // saves its own for the next.
        HighScores table = load();
        int rank = table.findRank(score);
        // -1 means the score makes no place, so nothing is added; the rank is returned either way.
        if (rank != -1) {
            table.addScore(name, score);
        }
        return rank;
    }

    private static HighScores load() {
        HighScores table = new HighScores();
        table.load();
        return table;
    }

    /** Starts a new game from the menu and lets its time run out. */
    private static void playUntilTimeRunsOut(GameScreen screen) {
        // FIRE twice starts a new game and resumes it, and one unit of time lets the game end
        // almost at once.
        press(FIRE, FIRE);
        set(screen, "timeLeft", 1);
    }

    @Test
    public void aScoreThatMakesTheTableIsNamedSavedAndShown() {
        final GameScreen screen = startToMenu();
        playUntilTimeRunsOut(screen);
        // A score of 0 still makes an empty table, so the name form opens.
        waitUntil(() -> display().getCurrent() instanceof NameForm);
        assertEquals("/sound/lose.mid", get(screen, "currentMusic"));
        NameForm form = (NameForm) display().getCurrent();
        ((TextField) form.get(0)).setString("ANN");
        display().commandAction((Command) get(form, "okCommand"), form);

        waitUntil(() -> display().getCurrent() == screen);
        assertEquals(HIGH_SCORES, number(screen, "state"));
        // Each entry becomes three lines, rank, name and score, and the list ends with an empty
        // string.
        assertEquals(Arrays.asList("1.", "ANN", "0", ""), get(screen, "highScoreLines"));
        assertArrayEquals(new String[] {"ANN"}, load().names);
    }

    @Test
    public void aScoreThatMakesNoPlaceGoesStraightToTheTable() {
        GameScreen screen = startToMenu();
        // Scores 1 to 10 fill the table, so the game's 0 makes no place and no name form opens.
        for (int i = 1; i <= 10; i++) {
            add("P" + i, i);
        }
        playUntilTimeRunsOut(screen);
        waitForState(screen, HIGH_SCORES);
        assertSame(screen, display().getCurrent());
        assertEquals(10, load().names.length);
    }

    @Test
    public void theTableListsHighestFirstAndClears() {
        GameScreen screen = startToMenu();
        add("A", 100);
        add("B", 200);
        // DOWN and FIRE from item 1 open item 2, the table.
        press(DOWN, FIRE);
        assertEquals(HIGH_SCORES, number(screen, "state"));
        assertEquals(Arrays.asList("1.", "B", "200", "2.", "A", "100", ""), get(screen, "highScoreLines"));

        assertTrue(firstRowShown(screen));

        // The right soft key asks to clear and the left one confirms, which empties both the store
        // and the shown table.
        press(RIGHT_SOFT, LEFT_SOFT);
        assertEquals(0, load().names.length);
        assertTrue((Boolean) get(screen, "highScoreEmpty"));
        assertTrue(firstRowShown(screen)); // the empty message
        press(LEFT_SOFT);
        assertEquals(MENU, number(screen, "state"));
    }

    /** Whether the table's first row, at y 30, shows its white text. */
    private static boolean firstRowShown(GameScreen screen) {
        int[] pixels = pixels(screen);
        // Scans pixel rows 30 to 39 across the whole width for any white pixel.
        for (int i = 30 * screen.getWidth(); i < 40 * screen.getWidth(); i++) {
            if (pixels[i] == 0xffffff) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void scoresGoInOrderAndEqualOnesRankBelow() {
        start();
        assertEquals(0, add("A", 50));
        // Trace: A 50 goes to 0, B 70 takes 0 above A, C 60 lands at 1, D 60 goes below the equal
        // C at 2, and E 10 goes last at 4.
        assertEquals(0, add("B", 70));
        assertEquals(1, add("C", 60));
        assertEquals(2, add("D", 60));
        assertEquals(4, add("E", 10));
        HighScores table = load();
        assertArrayEquals(new String[] {"B", "C", "D", "A", "E"}, table.names);
        assertArrayEquals(new int[] {70, 60, 60, 50, 10}, table.scores);
    }

    @Test
    public void aFullTableDropsItsLowestForAHigherScoreAndRefusesALowerOne() {
        start();
        for (int i = 1; i <= 10; i++) {
            // Fills all ten places with 10 to 100.
            add("P" + i, i * 10);
        }
        // 75 ranks below 100, 90 and 80 at index 3, and the lowest, 10, falls off.
        assertEquals(3, add("NEW", 75));
        // 5 is below the lowest kept score, 20, on a full table, so it is refused.
        assertEquals(-1, add("LOW", 5));
        HighScores table = load();
        assertArrayEquals(new int[] {100, 90, 80, 75, 70, 60, 50, 40, 30, 20}, table.scores);
        assertEquals("NEW", table.names[3]);
    }

    @Test
    public void theComparatorPutsHigherScoresFirst() throws Exception {
        ScoreComparator comparator = new ScoreComparator();
        byte[] low = record(10), high = record(20);
        // A higher score precedes a lower one, and equal scores are equivalent.
        assertEquals(RecordComparator.PRECEDES, comparator.compare(high, low));
        assertEquals(RecordComparator.FOLLOWS, comparator.compare(low, high));
        assertEquals(RecordComparator.EQUIVALENT, comparator.compare(low, record(10)));
    }

    /**
     * Builds a record in the layout the comparator reads: the score as an int, then the name.
     */
    private static byte[] record(int score) throws Exception {
        java.io.ByteArrayOutputStream bytes = new java.io.ByteArrayOutputStream();
        java.io.DataOutputStream data = new java.io.DataOutputStream(bytes);
        data.writeInt(score);
        data.writeUTF("X");
        return bytes.toByteArray();
    }
}
