/*
 * Plays the whole MIDlet in MicroEmulator's headless host, pressing keys through Phone and
 * checking GameScreen's fields and the colours it paints. The tests cover the two splashes, the
 * menu's movement and wrap, a swap that scores and one that is undone, pausing and continuing, the
 * exit prompt, the options and the exit item.
 */
package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static unnamed.Phone.*;


import org.junit.Test;
import org.microemu.MIDletAccess;
import org.microemu.MIDletBridge;

import src.Main;

/** Start, menu, play, pause, options and exit, played through src.Main in MicroEmulator. */
public class GameTest {
    // Colours of the placeholder images.
    private static final int FIRST_SPLASH = 0x282878, SECOND_SPLASH = 0x782828, ITEM = 0x3c3c3c,
            HIGHLIGHTED_ITEM = 0xf0c828;

    @Test
    public void startShowsBothSplashesThenTheMenuAndKeepsTheGameOnResume() throws Exception {
        final GameScreen screen = start();
        // The first splash shows at start, and a key press on it keeps the state at SPLASH.
        assertEquals(FIRST_SPLASH, pixel(screen, 88, 110));
        press(FIRE);
        assertEquals(SPLASH, number(screen, "state"));

        // The second splash comes without a key; only a press on it opens the menu and its music.
        waitUntil(() -> pixel(screen, 88, 110) == SECOND_SPLASH);
        press(FIRE);
        assertEquals(MENU, number(screen, "state"));
        assertEquals("/sound/bg.mid", get(screen, "currentMusic"));

        // Pausing and restarting through the host must bring back the same screen in the same
        // state.
        MIDletAccess host = MIDletBridge.getMIDletAccess();
        host.pauseApp();
        host.startApp();
        assertSame(screen, display().getCurrent());
        assertEquals(MENU, number(screen, "state"));
    }

    @Test
    public void menuMovesOverItemsWithContinueHiddenAndOpensOne() {
        GameScreen screen = startToMenu();
        // With no game yet the continue item, index 0, is hidden, so the menu opens on 1.
        assertEquals(1, number(screen, "menuIndex"));
        press(UP);
        // UP from 1 wraps to the last item, 7, and DOWN from 7 wraps back to 1, skipping the
        // hidden 0.
        assertEquals(7, number(screen, "menuIndex"));
        press(DOWN);
        assertEquals(1, number(screen, "menuIndex"));
        // The digit key 8 moves down like DOWN.
        press('8');
        assertEquals(2, number(screen, "menuIndex"));
        // With continue hidden, item 1 is the first row at y 40 and item 2 the second.
        assertEquals(ITEM, pixel(screen, 25, 45));
        assertEquals(HIGHLIGHTED_ITEM, pixel(screen, 25, 65));
        // 2 moves up to 1, 8 down to 2 and 5 opens item 2, the high scores.
        press('2', '8', '5');
        assertEquals(HIGH_SCORES, number(screen, "state"));
    }

    @Test
    public void aSwapThatMakesARunScoresAndOneThatMakesNoneIsSwappedBack() {
        final GameScreen screen = startToMenu();
        press(FIRE);
        assertEquals(PLAYING, number(screen, "state"));
        assertEquals(8, ((int[][]) get(screen, "board")).length);
        // Swapping column 2 and 3 of row 0 lines up three 1s.
        int[][] board = boardOfNoRuns();
        // Row 0 of boardOfNoRuns reads 1, 2, 3, 4, 5 by column; with columns 1 and 3 set to 1 it
        // reads 1, 1, 3, 1, 5.
        board[1][0] = 1;
        board[3][0] = 1;
        set(screen, "board", board);
        int[][] before = copy(board);

        // A new game starts paused, and the board can only be played once the intro flag clears.
        press(FIRE); // resumes the paused new game
        waitUntil(() -> !(Boolean) get(screen, "introPlaying"));
        // Column 0 reads 3, 1, 5 down from the swap, and neither row 0 nor row 1 gets a run, so
        // the tiles go back and the failure music plays.
        press(FIRE, DOWN, FIRE); // swaps the tile at 0, 0 with the one below
        waitForMoveEnd(screen);
        assertArrayEquals(before, board);
        assertEquals(0, number(screen, "score"));
        assertEquals("/sound/gagal.mid", get(screen, "currentMusic"));

        // The keys assume the cursor is back on column 0, row 0; two steps right and a swap with
        // the right neighbour make row 0 read 1, 1, 1, 3.
        press(RIGHT, RIGHT, FIRE, RIGHT, FIRE);
        waitForMoveEnd(screen);
        // At least the three tiles of the run score; further runs after the drop can add more.
        assertTrue(number(screen, "score") >= 3);
        assertEquals("/sound/jadi.mid", get(screen, "currentMusic"));
    }

    private static void waitForMoveEnd(final GameScreen screen) {
        // A move has ended only once no animation runs and no tile is still selected.
        waitUntil(() -> !(Boolean) get(screen, "animating") && !(Boolean) get(screen, "tileSelected"));
    }

    @Test
    public void pauseReturnsToTheMenuToContinueTheSameBoardAndTheExitPromptQuits() {
        GameScreen screen = startToMenu();
        // The first FIRE starts a new game and the second resumes it.
        press(FIRE, FIRE);
        assertFalse((Boolean) get(screen, "paused"));
        press(RIGHT_SOFT);
        assertTrue((Boolean) get(screen, "paused"));
        // The paused game paints its menu bar in white at the foot of the screen.
        assertEquals(0xffffff, pixel(screen, 88, screen.getHeight() - 5)); // the menu bar
        Object board = get(screen, "board");

        press(LEFT_SOFT);
        assertEquals(MENU, number(screen, "state"));
        // Once a game exists the continue item is shown and the menu opens on it.
        assertEquals(0, number(screen, "menuIndex"));
        press(FIRE);
        assertEquals(PLAYING, number(screen, "state"));
        // Continuing keeps the very same board array, not a copy or a new deal.
        assertSame(board, get(screen, "board"));

        press(RIGHT_SOFT);
        assertTrue((Boolean) get(screen, "exitPrompt"));
        press(RIGHT_SOFT);
        assertFalse((Boolean) get(screen, "exitPrompt"));
        // This sequence ends the MIDlet, so the current MIDlet is no longer a Main.
        press(RIGHT_SOFT, RIGHT_SOFT, LEFT_SOFT);
        assertFalse(MIDletBridge.getCurrentMIDlet() instanceof Main);
    }

    @Test
    public void optionsToggleTheMusicAndSetTheNextGamesDifficulty() {
        GameScreen screen = startToMenu();
        // DOWN twice from item 1 opens item 3, the options.
        press(DOWN, DOWN, FIRE);
        assertEquals(OPTIONS, number(screen, "state"));
        // LEFT on the first option mutes the music and drops the player; RIGHT turns it back on
        // with a new player.
        press(LEFT);
        assertTrue((Boolean) get(screen, "soundMuted"));
        assertNull(get(screen, "player"));
        press(RIGHT);
        assertNotNull(get(screen, "player"));

        // The second option is raised with RIGHT, and the left soft key returns to the menu.
        press(DOWN, RIGHT, LEFT_SOFT);
        assertEquals(MENU, number(screen, "state"));
        // UP twice from 3 goes back to item 1 and starts a game whose highest tile kind must be 6.
        press(UP, UP, FIRE);
        int highest = 0;
        for (int[] column : (int[][]) get(screen, "board")) {
            for (int tile : column) {
                highest = Math.max(highest, tile);
            }
        }
        assertEquals(6, highest);
    }

    @Test
    public void theLastMenuItemEndsTheMidlet() {
        startToMenu();
        // UP from item 1 wraps to the last item, and opening it ends the MIDlet.
        press(UP, FIRE);
        assertFalse(MIDletBridge.getCurrentMIDlet() instanceof Main);
    }
}
