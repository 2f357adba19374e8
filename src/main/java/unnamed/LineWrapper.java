/*
 * Splits text into lines no wider than maxWidth in the given font, as an Enumeration. findBreak
 * moves position to the next cut, nextElement returns the text from offset to that cut and steps
 * both past one space or newline there, and drawText draws each line in turn. reset rewinds both
 * indices so the same text can be drawn again.
 */
package unnamed;

import java.util.Enumeration;
import java.util.NoSuchElementException;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

public final class LineWrapper implements Enumeration {

    private Font font;
    private String text;
    private int maxWidth;
    private int position;
    private int length;
    private int offset = 0;

    public LineWrapper(Font font, String text,
                       int width) {
        this.font = font;
        this.text = text;
        maxWidth = width;
        length = text.length();

    }

    public final boolean hasMoreElements() {
        // True while any character is left.
        if (position < length) {
            return true;
        } else {
            return false;
        }
    }

    public final Object nextElement() throws NoSuchElementException {
        try {
            int breakPosition = findBreak();
            String returned = text.substring(offset, breakPosition);
            offset = breakPosition;
            // Skipping the space or newline at the cut keeps it off the start of the next line;
            // position and offset move together so they stay equal.
            if (text.length() > offset) {
                if ((text.charAt(offset) == ' ') ||
                        (text.charAt(offset) == '\n')) {
                    position++;
                    offset++;
                }
            }
            return (returned);
        }
        catch (IndexOutOfBoundsException e) {
            throw new NoSuchElementException(e.getMessage());
        }
        catch (Exception e) {
            throw new NoSuchElementException(e.getMessage());
        }
    }

    /**
     * Scans forward while the characters before index still fit, remembering the last space as a
     * candidate cut; a newline becomes the cut and ends the scan.
     */
    private int findBreak() {
        int index = position;
        int lastBreak = -1;
        while ((index < length) &&
                (font.stringWidth(text.substring(position, index)) <=
                        maxWidth)) {
            if (text.charAt(index) ==
                    ' ') {
                lastBreak = index;
            } else if (text.charAt(index) ==
                    '\n') {
                lastBreak = index;
                break;
            }
            ++index;
        }
        // If the rest of the text fits the width, it is taken. A break at the line start only
        // steps one character. If no space was seen, the cut is after the last character that
        // fits, one before where the scan stopped.
        if (index == length && font.stringWidth(text.substring(position, index)) <= maxWidth)
            position = index;
        else if (lastBreak == position)
            position++;
        else if (lastBreak < position)
            position = index - 1;
        else
            position = lastBreak;

        return position;
    }

    public final int drawText(Graphics g, int x, int y,
                              Font font) {

        // Lines advance by this font's height plus one pixel; the widths used for wrapping came
        // from the constructor's font.
        int ySpacing = font.getHeight() + 1;
        g.setFont(font);


        while (hasMoreElements()) {

            g.drawString(
                    String.valueOf(nextElement()),
                    x, y,
                    Graphics.LEFT | Graphics.TOP);


            y += ySpacing;
        }
        // Returns the y just below the last line so callers can continue drawing there.
        return y;
    }


    public final void reset() {
        offset = 0;
        position = 0;
    }

}
