/*
 * Checks GameScreen's board methods directly, calling them by reflection through Phone on a fresh
 * game whose board field is swapped for a test-owned array. The assertions read that same array
 * after each call, so every method tested is expected to change the board in place rather than
 * replace it. Between them the tests cover filling, marking runs, scoring removed tiles, dropping
 * and refilling.
 */
package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static unnamed.Phone.*;

import org.junit.Before;
import org.junit.Test;

/** The board rules that play rests on: GameScreen's own methods on a board indexed [column][row]. */
public class BoardRulesTest {
    private GameScreen screen;
    private int[][] board;

    @Before
    public void startWithABoardOfNoRuns() {
        screen = start();
        // The test keeps this reference and hands it to the game, so the later asserts on board
        // see whatever GameScreen wrote.
        board = boardOfNoRuns();
        set(screen, "board", board);
    }

    @Test
    public void aNewBoardHoldsOnlyTileKindsAndNoRuns() {
        // Filling is repeated 50 times, since a single fill could miss a run by chance.
        for (int game = 0; game < 50; game++) {
            // The argument is the number of tile kinds, so every cell must hold 1 to 7.
            call(screen, "fillBoard", 7);
            for (int a = 0; a < 8; a++) {
                for (int b = 0; b < 8; b++) {
                    assertTrue(board[a][b] >= 1 && board[a][b] <= 7);
                    if (b >= 2) {
                        // With a as column and b as row, this rejects three equal tiles down a
                        // column.
                        assertTrue(board[a][b] != board[a][b - 1] || board[a][b] != board[a][b - 2]);
                        // Swapping the indices rejects three equal tiles across a row.
                        assertTrue(board[b][a] != board[b - 1][a] || board[b][a] != board[b - 2][a]);
                    }
                }
            }
        }
    }

    @Test
    public void runsAcrossAndDownAreMarkedAndNothingElse() {
        int[][] before = copy(board);
        // findMatches returns how many runs it found and leaves a board with none unchanged.
        assertEquals(0, call(screen, "findMatches"));
        assertArrayEquals(before, board);

        // A run across row 4 and one down column 3 that share the cell at column 3, row 4.
        int[][] run = {{2, 4}, {3, 4}, {4, 4}, {3, 2}, {3, 3}};
        for (int[] cell : run) {
            // Kind 6 is above the 1 to 5 of boardOfNoRuns, so neither run can be lengthened by a
            // neighbour; every marked cell is expected to read 10, the shared one included.
            board[cell[0]][cell[1]] = 6;
            before[cell[0]][cell[1]] = 10;
        }
        assertEquals(2, call(screen, "findMatches"));
        assertArrayEquals(before, board);
    }

    @Test
    public void removedTilesScoreAddTimeThenTheTilesAboveDropAndTheBoardRefills() {
        int[][] before = copy(board);
        // Three marked cells that form no run: removeMarkedTiles counts marked cells wherever they
        // are.
        board[1][5] = 10;
        board[1][6] = 10;
        board[6][0] = 10;
        set(screen, "comboMultiplier", 2);
        set(screen, "difficulty", 2);
        set(screen, "timeLeft", 98);
        call(screen, "removeMarkedTiles");
        // 3 tiles times combo 2 times difficulty 2 gives 12.
        assertEquals(3 * 2 * 2, number(screen, "score"));
        assertEquals(100, number(screen, "timeLeft"));

        call(screen, "dropTiles");
        int[][] expected = copy(before);
        // In column 1 rows 5 and 6 go, rows 0 to 4 fall two places to rows 2 to 6, row 7 stays,
        // and the top two rows empty to 0.
        expected[1] = new int[] {0, 0, before[1][0], before[1][1], before[1][2], before[1][3], before[1][4], before[1][7]};
        // Column 6 loses its top tile, with nothing above it to fall, so only that cell empties.
        expected[6][0] = 0;
        assertArrayEquals(expected, board);

        // With 5 kinds only the emptied cells get new tiles, in 1 to 5; every other cell must keep
        // its value.
        call(screen, "refillBoard", 5);
        for (int column = 0; column < 8; column++) {
            for (int row = 0; row < 8; row++) {
                if (expected[column][row] == 0) {
                    assertTrue(board[column][row] >= 1 && board[column][row] <= 5);
                } else {
                    assertEquals(expected[column][row], board[column][row]);
                }
            }
        }
    }
}
