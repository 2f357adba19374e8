/*
 * Checks that the instructions and credits screens paint wrapped text that scrolls only within
 * fixed limits and return to the menu. LineWrapper is then tested directly, with widths taken from
 * sample strings in the same font so that the expected breaks do not depend on the font's pixel
 * sizes.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static unnamed.Phone.*;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.microedition.lcdui.Font;

import org.junit.Test;

/** The instructions and credits screens, and LineWrapper's rules. */
public class TextScreensTest {
    private static final int TEXT = 0x000000;

    @Test
    public void instructionsAndCreditsShowWrappedTextScrollWithinRangeAndReturn() {
        GameScreen screen = startToMenu();
        // DOWN three times from item 1 opens item 4, the instructions.
        press(DOWN, DOWN, DOWN, FIRE);
        assertEquals(INSTRUCTIONS, number(screen, "state"));
        int[] pixels = pixels(screen);
        boolean drawn = false;
        // Every black pixel in the top 180 rows must lie left of x 160.
        for (int y = 0; y < 180; y++) {
            for (int x = 0; x < screen.getWidth(); x++) {
                if (pixels[y * screen.getWidth() + x] == TEXT) {
                    drawn = true;
                    // Lines are wrapped to 155 px from x 5.
                    assertTrue("text at " + x + ", " + y, x < 5 + 155);
                }
            }
        }
        assertTrue(drawn);

        for (int i = 0; i < 50; i++) {
            press(DOWN);
        }
        // Fifty presses are more than enough to reach the limit: scrolling stops at -200 going
        // down and at 5 going up.
        assertEquals(-200, number(screen, "scrollOffset"));
        for (int i = 0; i < 50; i++) {
            press(UP);
        }
        assertEquals(5, number(screen, "scrollOffset"));
        press(LEFT_SOFT);
        assertEquals(MENU, number(screen, "state"));

        // The menu keeps item 4, so DOWN and FIRE open item 5, the credits; leaving clears the
        // text panel.
        press(DOWN, FIRE);
        assertEquals(CREDITS, number(screen, "state"));
        press(LEFT_SOFT);
        assertEquals(MENU, number(screen, "state"));
        assertNull(get(screen, "textPanel"));
    }

    private static List<Object> lines(String text, String widest) {
        // The constants ask for a proportional, bold, small font.
        Font font = Font.getFont(64, 1, 8);
        List<Object> lines = new ArrayList<Object>();
        // The width is that of the widest string, so a line must break exactly where that string
        // would end.
        LineWrapper wrapper = new LineWrapper(font, text, font.stringWidth(widest));
        while (wrapper.hasMoreElements()) {
            lines.add(wrapper.nextElement());
        }
        return lines;
    }

    @Test
    public void linesBreakAtTheLastSpaceThatFitsAtANewlineAndCutALongWordAtTheWidth() {
        // The emulator must be running for Font to work.
        start();
        // The width fits "aaa bbb c" but not "aaa bbb ccc", so the line breaks at the space before
        // ccc and the space is dropped.
        assertEquals(Arrays.asList("aaa bbb", "ccc ddd"), lines("aaa bbb ccc ddd", "aaa bbb c"));
        assertEquals(Arrays.asList("aa", "bb cc"), lines("aa\nbb cc", "aa bb cc"));
        // A word with no space is cut where the width ends, here every seven characters.
        assertEquals(Arrays.asList("abcdefg", "abcdefg", "xy"), lines("abcdefgabcdefgxy", "abcdefg"));
        // A last line of one character is kept.
        assertEquals(Arrays.asList("a"), lines("a", "a"));
        assertEquals(Arrays.asList("aa", "b"), lines("aa\nb", "aa b"));
    }
}
