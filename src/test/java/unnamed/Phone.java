/*
 * Starts the game as the emulator loads it and gives the tests a way to press keys, wait for
 * conditions, paint the screen and reach GameScreen's private fields and methods by reflection.
 * start launches a new headless host, and every other helper works on whichever MIDlet and display
 * MIDletBridge holds at that moment. Because press returns only after the display has run a serial
 * call queued behind the key events, the tests can check state right after pressing.
 */
package unnamed;

import static org.junit.Assert.fail;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.concurrent.Callable;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import javax.microedition.lcdui.Image;
import javax.microedition.midlet.MIDlet;

import org.microemu.DisplayAccess;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

import src.Main;

/**
 * Test helper: starts src.Main in MicroEmulator's Headless host, as the phone loads it, presses
 * the phone's keys and reads the game's own fields.
 */
final class Phone {
    /**
     * Arrow, fire and soft keys are given to keyPressed as these negative codes; digit keys are
     * passed as their characters.
     */
    static final int UP = -1, DOWN = -2, LEFT = -3, RIGHT = -4, FIRE = -5, LEFT_SOFT = -6, RIGHT_SOFT = -7;
    /**
     * The values of GameScreen's state field for each screen.
     */
    static final int SPLASH = 0, MENU = 1, OPTIONS = 2, INSTRUCTIONS = 3, CREDITS = 4, SHOP = 5,
            SHOP_PAGE_2 = 6, CONFIRM = 7, RESULT = 8, PLAYING = 9, HIGH_SCORES = 10;

    static GameScreen start() {
        // The bridge may still hold an earlier test's MIDlet, so start waits for a different Main.
        final MIDlet previous = MIDletBridge.getCurrentMIDlet();
        // The emulator keeps its record store in memory and loads the game with the system class
        // loader, so GameScreen here is the same class the emulator runs and the cast below works.
        Headless.main(new String[] {"--rms", "memory", "--appclassloader", "system", "src.Main"});
        waitUntil(() -> {
            MIDlet midlet = MIDletBridge.getCurrentMIDlet();
            return midlet instanceof Main && midlet != previous
                    && display().getCurrent() instanceof GameScreen;
        });
        return (GameScreen) display().getCurrent();
    }

    /** Starts the game, waits for the second splash and presses a key for the menu. */
    static GameScreen startToMenu() {
        final GameScreen screen = start();
        // The key only leads to the menu once the second splash is done.
        waitUntil(() -> (Boolean) get(screen, "splashDone"));
        press(FIRE);
        return screen;
    }

    static DisplayAccess display() {
        return MIDletBridge.getMIDletAccess().getDisplayAccess();
    }

    /** Presses each key on the phone and returns once the game has handled them. */
    static void press(int... keys) {
        for (int key : keys) {
            display().keyPressed(key);
        }
        // callSerially runs its task after the key events queued before it, so the latch opens
        // only once they are handled; the wait is at most 5 seconds.
        final CountDownLatch handled = new CountDownLatch(1);
        display().getDisplay().callSerially(handled::countDown);
        try {
            handled.await(5, TimeUnit.SECONDS);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
    }

    static void waitUntil(Callable<Boolean> condition) {
        // Polls every 20 ms for up to 20 seconds. fail throws an AssertionError, which is an Error
        // rather than an Exception, so it passes through the catch; an exception from the
        // condition becomes an AssertionError.
        long end = System.currentTimeMillis() + 20000;
        try {
            while (!condition.call()) {
                if (System.currentTimeMillis() > end) {
                    fail("timed out");
                }
                Thread.sleep(20);
            }
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    static void waitForState(final GameScreen screen, final int state) {
        waitUntil(() -> number(screen, "state") == state);
    }

    /** A board of 5 kinds with no runs, indexed [column][row] as GameScreen's. */
    static int[][] boardOfNoRuns() {
        int[][] board = new int[8][8];
        for (int column = 0; column < 8; column++) {
            for (int row = 0; row < 8; row++) {
                // Across a row adjacent columns differ by 1 mod 5 and down a column adjacent rows
                // differ by 2 mod 5, so no two neighbours match and no run of three can form.
                // Column 0 reads 1, 3, 5, 2, 4, 1, 3, 5.
                board[column][row] = (column + 2 * row) % 5 + 1;
            }
        }
        return board;
    }

    static int[][] copy(int[][] board) {
        int[][] copy = new int[board.length][];
        for (int i = 0; i < board.length; i++) {
            // Each column is cloned, so later changes to the board leave the copy alone.
            copy[i] = board[i].clone();
        }
        return copy;
    }

    /** The RGB colours that the screen shows, row by row. */
    static int[] pixels(GameScreen screen) {
        Image image = Image.createImage(screen.getWidth(), screen.getHeight());
        // Paints the screen into an offscreen image of its size, then reads it back row by row.
        screen.paint(image.getGraphics());
        int[] rgb = new int[screen.getWidth() * screen.getHeight()];
        image.getRGB(rgb, 0, screen.getWidth(), 0, 0, screen.getWidth(), screen.getHeight());
        for (int i = 0; i < rgb.length; i++) {
            // The alpha byte is cleared so pixels compare as plain RGB values.
            rgb[i] &= 0xffffff;
        }
        return rgb;
    }

    static int pixel(GameScreen screen, int x, int y) {
        return pixels(screen)[y * screen.getWidth() + x];
    }

    static Object get(Object object, String name) {
        // Only fields declared on the object's own class are found, not inherited ones.
        try {
            return field(object, name).get(object);
        } catch (IllegalAccessException e) {
            throw new AssertionError(e);
        }
    }

    static int number(Object object, String name) {
        // Accepts a field of any numeric type, such as byte or long.
        return ((Number) get(object, name)).intValue();
    }

    static void set(Object object, String name, Object value) {
        try {
            field(object, name).set(object, value);
        } catch (IllegalAccessException e) {
            throw new AssertionError(e);
        }
    }

    /** Calls the named method, which must be the only one of that name. */
    static Object call(Object object, String name, Object... args) {
        // Takes the first declared method with this name; arguments are boxed by varargs and
        // unboxed by invoke, so an int parameter takes an int argument. Any failure, including one
        // thrown inside the method, becomes an AssertionError.
        for (Method method : object.getClass().getDeclaredMethods()) {
            if (method.getName().equals(name)) {
                method.setAccessible(true);
                try {
                    return method.invoke(object, args);
                } catch (Exception e) {
                    throw new AssertionError(e);
                }
            }
        }
        throw new AssertionError("no method " + name);
    }

    private static Field field(Object object, String name) {
        try {
            Field field = object.getClass().getDeclaredField(name);
            field.setAccessible(true);
            return field;
        } catch (NoSuchFieldException e) {
            throw new AssertionError(e);
        }
    }
}
