/*
 * Drives a full-screen match-three tile game on a MIDP GameCanvas: splash images, a menu, options,
 * text screens, high scores, an SMS shop and the 8x8 board itself. The byte field state picks the
 * branch taken by both keyPressed and drawState, so each screen is one pair of branches in those
 * two methods. While a round runs, run() on gameThread ticks a timer, steps a match, remove, drop
 * and refill sequence every sixth frame, and redraws at most once per 60 ms; outside a round,
 * keyPressed redraws after each key. run() is also the body of a second thread that sends the shop
 * SMS, and it tells the two apart by comparing Thread.currentThread() with gameThread and
 * purchaseThread. Images are loaded when a screen is entered, and their references are dropped
 * with a System.gc() request when it is left.
 */
package unnamed;

import java.io.IOException;
import java.io.InputStream;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;
import java.util.Vector;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.GameCanvas;
import javax.microedition.lcdui.game.Sprite;
import javax.microedition.media.Manager;
import javax.microedition.media.MediaException;
import javax.microedition.media.Player;
import javax.microedition.midlet.MIDletStateChangeException;

import src.Main;

/**
 * Built with super(false), so key events are not suppressed and every press reaches keyPressed.
 * Each drawing path ends in flushGraphics, which shows the off-screen buffer.
 */
public final class GameScreen extends GameCanvas implements Runnable {
    /**
     * Three bold proportional fonts shared by every screen: large for the high-score headings,
     * medium for dialogs, option rows and the game-over text, and small for soft-key labels,
     * wrapped text and the in-game score.
     */
    private Font largeFont = Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_BOLD, Font.SIZE_LARGE); //set font yang besar
    private Font mediumFont = Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_BOLD, Font.SIZE_MEDIUM); // font medium
    private Font smallFont = Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_BOLD, Font.SIZE_SMALL); // font kecil
    /**
     * Buffer Graphics fetched once in the constructor and reused by paintScreen, keyPressed and
     * the game loop; the splash and purchase-result paths fetch one through screenGraphics
     * instead.
     */
    private Graphics graphics;
    private Main midlet;
    /**
     * Set when the splash timer is scheduled, so repeated showSplash(true) calls schedule only one
     * switch.
     */
    private boolean timerStarted; // abis tampil splash pertama, bakalan ganti jadi splash kedua
    /**
     * Written by the timer task through setSplashDone; until it is true, keyPressed ignores keys
     * on the splash screen.
     */
    private boolean splashDone; // selesai tampil splash
    private Timer splashTimer; // objek timer untuk pergantian splash
    /**
     * Current screen. Its default value 0 equals stateSplash, so a new canvas starts on the splash
     * screen. For a value matching none of the eleven below, drawState only flushes and keyPressed
     * does nothing.
     */
    private byte state;
    private byte stateSplash = 0;
    private byte stateMenu = 1;
    private byte stateOptions = 2;
    private byte stateInstructions = 3;
    private byte stateCredits = 4;
    private byte stateShop = 5;
    private byte stateShopPage2 = 6;
    private byte stateConfirmPurchase = 7;
    private byte statePurchaseResult = 8;
    private byte statePlaying = 9;
    private byte stateHighScores = 10;
    /**
     * True when a paused round can be resumed; it makes menu item 0 visible and reachable.
     * enterMenu sets it, and the end of a round clears it.
     */
    private boolean canContinue;  // menu continue
    /**
     * Highlighted menu item, 0 to 7, matching the cases of the fire-key switch in keyPressed:
     * continue, new game, high scores, options, instructions, credits, shop, exit. drawState also
     * uses it to pick the highlighted sprite frame.
     */
    private byte menuIndex;
    /**
     * Shop offer being confirmed: 0 from the first page, 1 from the second. It indexes smsCodes
     * and decides which page the -7 key returns to.
     */
    private byte shopIndex;
    /**
     * Result of the last sendPurchaseSms call; the result screen reads it to choose between its
     * two messages.
     */
    private boolean purchaseSent;
    /**
     * Message bodies for the two shop offers, indexed by shopIndex and prefixed in
     * sendPurchaseSms.
     */
    private static final String[] smsCodes = new String[]{"NM550035", "NM550036"};
    /**
     * Thread that runs run() for one SMS send; a new one is created for every confirmation.
     */
    private Thread purchaseThread; // thread untuk pembelian
    // animation menu
    private Image menuBackground; // background seblum battle
    private Image optionBackground; // background pilihan game
    /**
     * Cut from /menuSprite.png as a grid 2 frames wide and 8 high, giving 16 frames. Row i holds
     * menu item i: frame 2i is the normal look and frame 2i+1 the highlighted one.
     */
    private Sprite menuSprite; // sprite item menu
    // animasi shop
    private Sprite shopSprite1; // game tambahan
    /**
     * Both shop images hold two frames side by side, cut at half width and full height; a shop
     * page paints frame 0 and then frame 1 below it.
     */
    private Sprite shopSprite2; // game tambaan
    /**
     * Shown on the credits screen through showText when menu item 5 is chosen.
     */
    public static final String credits = "\u6e38\u620f\u7248\u6743" + ((char) 169) + " 2007 \n" + "by Localizer Team \n" +
            "http://wap.localizer.example" + "    Example Portal\n" +
            "\u52a8\u753b\u5236\u4f5c : Alex Rivers\n" +
            "\u7a0b\u5e8f\u8bbe\u8ba1 : Sam Taylor\n" +
            "\u7f8e\u5de5 : Kim Jordan\n" +
            "\u7a0b\u5e8f\u5e08 : Chris Morgan\n" +
            "\u97f3\u6548 : Pat Lane, Robin Hale\n\n";
    /**
     * Vertical text position passed to textPanel.drawText. showText sets it to 5; the up key
     * raises it to at most 5, and the down key lowers it in steps of 5 to no less than -200.
     */
    private int scrollOffset;
    /**
     * Wraps the instruction or credits text. showText creates it, and leaving those screens sets
     * it to null. drawState calls it without a null check, so it must be set whenever state is
     * stateCredits or stateInstructions.
     */
    private LineWrapper textPanel;
    /**
     * Labels for the three difficulty choices, indexed by difficultyIndex.
     */
    private static final String[] difficultyLabels = new String[]{"< \u7b80\u5355 >", "< \u9ad8\u96be\u5ea6 >", "< \u56f0\u96be >"};
    /**
     * Every playMusic call is either guarded by this flag or is the options action that clears it;
     * setting the flag also stops the current player.
     */
    private boolean soundMuted = false;
    /**
     * Selected options row: 0 is sound, 1 is difficulty.
     */
    private byte optionRow;
    /**
     * Choice shown on the options screen, 0 to 2. It reaches difficulty only when the options
     * screen is left with -6.
     */
    private byte difficultyIndex = 0;
    /**
     * Indexed by tile value: slots 1 to 7 hold the tile kinds and slot 10 holds the look of a tile
     * marked for removal. Slots 0, 8 and 9 stay null.
     */
    public Image[] tileImages;
    /**
     * Grid of 8 by 8 cells. The first index is the screen column and the second is the row, as
     * drawTiles shows. Values: 0 is empty, 1 to 4+difficulty is a tile kind, 10 is marked for
     * removal, and values above 20 appear only during findMatches.
     */
    private int[][] board;
    /**
     * Background of the playing screen. releaseBoard clears it, and initGame loads it only when it
     * is null.
     */
    private Image boardImage; // backgroud permainan
    /**
     * Ranges from 1 to 3 and is set as 1 + difficultyIndex. The board uses 4 + difficulty tile
     * kinds (5 to 7), and each removed tile scores comboMultiplier times this value.
     */
    private int difficulty = 1;
    /**
     * Row currently falling in the opening animation; counts down from 7, and the animation ends
     * when it passes 0.
     */
    private int introRow; // baris animasi
    /**
     * Pixel y of the falling row; raised by tileSize on each draw.
     */
    private int introOffset; // offset pergeseran animasi
    /**
     * Grid pitch in pixels. Cell (c, r) is drawn at x = 5 + 21c and y = 29 + 21r, so cell (2, 3)
     * sits at (47, 92). The cursor frame is drawn one pixel up and to the left of that.
     */
    private int tileSize = 21; // ukuran tile
    /**
     * While true, drawState draws the opening animation in place of the board and cursor.
     */
    private boolean introPlaying = false;
    /**
     * Remaining time, 0 to 100, which is also the pixel width of the white time bar. The game loop
     * takes one off every 15 frames, and each removed tile adds one back, capped at 100.
     */
    private int timeLeft = 100; // menghitung timer game
    private int score = 0; // score dari game
    /**
     * True from initGame until the first key after it. While it is set, moves are ignored, the
     * menu bar is shown, and the soft keys lead to the menu or to the exit prompt.
     */
    private boolean paused = true;
    /**
     * Second stage of a move: after the first fire press, the arrow keys choose the neighbour to
     * swap with instead of moving the cursor.
     */
    private boolean tileSelected = false;
    /**
     * Cursor column and row; keyPressed keeps both between 0 and 7.
     */
    private int cursorX = 0;
    private int cursorY = 0;
    /**
     * Neighbour to swap with: 0 is above, 1 below, 2 left and 3 right of the cursor. swapTiles and
     * the highlight frame in drawState both read it this way.
     */
    private int swapDirection = 0;
    /**
     * Open confirmation dialog. It is shared by the paused game, where confirming quits the
     * application, and the high-score screen, where confirming clears the scores.
     */
    private boolean exitPrompt;
    /**
     * Set by the game loop when timeLeft reaches 0; it blocks moves and starts the game-over
     * countdown.
     */
    private boolean gameOver = false;
    /**
     * Loop flag for gameThread. keyPressed also reads it to decide whether to draw after a key.
     */
    public boolean running = false; // thread game berjalan
    private Thread gameThread = null; // object thread untuk game
    public boolean dirty = false;
    public boolean visible = true;
    /**
     * True from the second fire press until the move sequence ends. Keys that move the cursor or
     * tiles are ignored meanwhile.
     */
    private boolean animating = false; // memastikan animasi di tile
    /**
     * Step of the move sequence advanced in run(): 0 is the first check, 1 a cascade check, 2
     * removal, 3 dropping, 4 refilling, 5 undoing the swap, and 6 finishing.
     */
    private int animStep = 0;
    /**
     * Frames the game-over text stays on screen. At 50 the lose tune starts, and at 0 the round is
     * closed.
     */
    private int loseCountdown = 50; // timer akhir
    /**
     * Counts frames while the round is not over and wraps to 0 after 1000. Multiples of 15 take
     * time off, and multiples of 6 advance animStep.
     */
    private int frameCounter = 0; // frame per tahapan
    /**
     * Set to 1 for the matches made directly by a swap and raised by one for each cascade after a
     * refill. The third wave therefore scores 3 times difficulty per tile.
     */
    private int comboMultiplier = 0;
    /**
     * True when the store held no entries; drawState then shows the single message instead of
     * rows.
     */
    private boolean highScoreEmpty;
    /**
     * Start of the high-score list in pixels. drawState moves textX while laying out each row.
     */
    private int textX;
    private int textY;
    /**
     * Pieces of the high-score string: rank, name and score for each entry, followed by one
     * trailing empty piece. When there are no entries, it holds one message.
     */
    private Vector highScoreLines;
    /**
     * Only one Player exists at a time. currentMusic names the resource it was created from, so
     * playMusic can start it again instead of reopening it.
     */
    private Player player;
    private String currentMusic = "";

    public GameScreen(Main midlet) {
        super(false);
        this.midlet = midlet;
        setFullScreenMode(true); // set fullscreen
        graphics = getGraphics();
    }// GameScreen

    /**
     * Called with true, it shows /magi.png, loads the menu images ahead of time and starts the
     * 4-second timer. The timer then calls it with false to show /splash.png, and that call
     * neither loads images nor schedules again.
     */
    public final void showSplash(boolean magi) {
        drawSplash(screenGraphics(), magi);
        if (magi) {
            loadMenuImages();
            startSplashTimer();
        }
    }// start splash

    // start splash secara bergantian
    private void startSplashTimer() {
        // Stops a second call from scheduling another switch.
        if (timerStarted) {
            return;
        }
        timerStarted = true;
        //class baru untuk task pergantian splash
        TimerTask task = new TimerTask() {

            // Runs on the Timer's own thread. The splash is marked done before the second image is
            // drawn, so the next key press leads into the menu.
            public final void run() {
                GameScreen.setSplashDone(GameScreen.this, true);
                showSplash(false);
            }
        };
        splashTimer = new Timer();
        // One-shot: the task fires once, 4000 ms after scheduling.
        splashTimer.schedule(task, 4000L);
    }// start splash timer

    // gambar splash sesuai id
    private void drawSplash(Graphics graphics, boolean magi) {
        String idSplash = "";
        if (magi) {
            idSplash = "/magi.png";
        } else {
            idSplash = "/splash.png";
        }
        // Anchor 0 is treated as TOP|LEFT, so the image fills the screen from the corner.
        graphics.drawImage(loadImage(idSplash), 0, 0, 0);
        flushGraphics();
    }// draw splash

    // load image menu
    private void loadMenuImages() {
        // If one image fails to load, it and the fields assigned after it keep their earlier
        // values.
        try {
            Image image = Image.createImage("/menuSprite.png");
            menuSprite = new Sprite(image, image.getWidth() / 2,
                    image.getHeight() / 8);
            menuBackground = Image.createImage("/menu.png");
            optionBackground = Image.createImage("/option.png");
        } catch (IOException ex) {
            ex.printStackTrace();
        }
    }// load menu image

    /**
     * Drops the three menu images before a round so their memory can be reclaimed. Any later
     * return to a screen that draws them must call loadMenuImages first, as the pause and
     * game-over paths do.
     */
    private void releaseMenuImages() {
        menuSprite = null;
        menuBackground = null;
        optionBackground = null;
        System.gc();
    }// release menu image

    /**
     * Called on entering the shop from the menu; the sprites live until the shop or result screen
     * is left.
     */
    private void loadShopImages() {
        try {
            Image image = Image.createImage("/game1.png");
            shopSprite1 = new Sprite(image, image.getWidth() / 2,
                    image.getHeight());
            Image image1 = Image.createImage("/game2.png");
            shopSprite2 = new Sprite(image1, image1.getWidth() / 2,
                    image1.getHeight());
        } catch (IOException ex) {
            ex.printStackTrace();
        }
    }// load shop images

    /**
     * Called when the shop is left with -6 or the purchase result is dismissed.
     */
    private void releaseShopImages() {
        shopSprite1 = null;
        shopSprite2 = null;
        System.gc();
    }// release shop image

    // panggil image sesuai alamat
    private static Image loadImage(String imagePath) {
        // On failure, the error is printed and null is returned, so callers receive null rather
        // than an exception.
        Image image = null;
        try {
            image = Image.createImage(imagePath);
        } catch (IOException ex) {
            ex.printStackTrace();
            System.out.println("Err initImage");
        }
        return image;
    }// load image

    /**
     * Called when a round ends, after the score is final. initGame reloads everything for the next
     * round.
     */
    private void releaseBoard() {
        boardImage = null;
        tileImages = null;
        board = null;
        System.gc();
    }// release board

    /**
     * Allocates a new 11-slot image array and a new 8x8 board, loads the images, then calls
     * startNewGame. paused is set first, so the first key press starts the game thread instead of
     * moving the cursor. An IOException stops the loading quietly and leaves the rest of the
     * images null.
     */
    private void initGame() {
        paused = true;
        tileImages = new Image[11];
        board = new int[8][8];
        System.out.println("init");
        try {
            if (boardImage == null) {
                boardImage = Image.createImage("/board.png");
            }
            for (int i = 1; i < 8; i++) {
                if (tileImages[i] == null) {
                    tileImages[i] = Image.createImage("/0" + i + ".png");
                }
                System.out.println(i);
            }
            if (tileImages[10] == null) {
                tileImages[10] = Image.createImage("/10.png");
            }
        } catch (IOException ioexception) {
        }
        startNewGame();
    }// init game

    public final void paintScreen() {
        drawState(graphics);
    }// draw screen

    // initialisasi game dari awal
    private void startNewGame() {
        // Uses 4 + difficulty tile kinds: 5, 6 or 7.
        fillBoard(4 + difficulty);
        startIntroAnimation();
        // Restores the timer, score and game-over countdown that a previous round may have used
        // up.
        timeLeft = 100;
        score = 0;
        loseCountdown = 50;
        gameOver = false;
    }// start new game

    /**
     * introOffset starts at 8 - tileSize = -13. The first draw adds 21 and gives 8, which is not
     * past the threshold of 28, so the row first appears at 29.
     */
    private void startIntroAnimation() {
        introRow = 7;
        introOffset = -tileSize + 8;
        introPlaying = true;
    }// start anim

    /**
     * Clears the stored scores, then rebuilds the list so the screen shows the empty message at
     * once.
     */
    private void resetHighScores() {
        HighScores.clear();
        showHighScores();
    }// reset high score

    /**
     * Joins rank, name and score for each entry, each followed by ';', so that split returns them
     * for drawState to take three at a time. Two entries A and B give '1.;A;50;2.;B;40;', which
     * splits into seven pieces, the last one empty.
     */
    public final void showHighScores() {
        state = stateHighScores;
        highScoreEmpty = false;
        String delimiter = ";";
        String highScoreList = "";
        System.out.println("Masuk sini");
        HighScores highScoreStore = new HighScores();
        highScoreStore.load();
        String[] names = highScoreStore.names;
        // The number of stored names decides between listing rows and the empty message.
        int highScoreCount = names.length;
        if (highScoreCount != 0) {
            System.out.println("max record != 0");
            int[] scores = highScoreStore.scores;
            int i = 0;
            while (i < highScoreCount) {
                highScoreList = highScoreList + (i + 1) + "." + delimiter + names[i] + delimiter + scores[i] + delimiter;
                i++;
            }
        } else {
            System.out.println("empty high score");
            highScoreList = "High Score is Empty";
            highScoreEmpty = true;
        }
        textX = 3;
        textY = 30;
        // The empty-case text contains no ';', so it stays one piece, which drawState shows on its
        // own.
        highScoreLines = split(highScoreList, delimiter);
    }// show high score

    /**
     * Splits on every literal occurrence of delimiter and keeps empty pieces, including a trailing
     * one. An empty text gives one empty element. delimiter must not be empty, or indexOf keeps
     * returning 0 and the loop never ends.
     */
    private static Vector split(String text, String delimiter) {
        System.out.println("original:" + text);
        Vector vector = new Vector();
        int i;
        String piece;
        for (i = text.indexOf(delimiter); i >= 0; i = text.indexOf(delimiter)) {
            piece = text.substring(0, i);
            vector.addElement(piece);
            text = text.substring(i + delimiter.length());
        }

        vector.addElement(text);
        return vector;
    }// split string

    //isi tile dengan nilai acak dari 1...numTiles
    private void fillBoard(int numTiles) {
        // Puts a random kind from 1 to numTiles in every cell. It then sweeps repeatedly: any cell
        // that ends a run of three equal kinds is bumped to the next kind, wrapping to 1. Sweeps
        // continue until a full sweep changes nothing, so the round starts with no ready-made
        // runs. The first sweep walks along the second index of each line and the second along the
        // first index, so both screen directions are covered.
        Random random = new Random();
        for (int y = 0; y < 8; y++) {
            for (int x = 0; x < 8; x++) {
                // nextInt() % numTiles lies between -(numTiles-1) and numTiles-1. Flipping the
                // sign and adding one gives 1 to numTiles; with numTiles 6, -4 becomes 4 and then
                // 5.
                int value = random.nextInt() % numTiles;
                if (value < 0) {
                    value *= -1;
                }
                value++;
                board[y][x] = value;
            }
        }
        boolean horizontalReset = true;
        boolean verticalReset = true;
        // A bump can create a new run elsewhere, so the sweeps repeat until one finds nothing.
        while (horizontalReset == true || verticalReset == true) {
            horizontalReset = false;
            verticalReset = false;
            int lastHorizontal = board[0][0];
            for (int y = 0; y < 8; y++) {
                int horizontalCount = 1;
                for (int x = 0; x < 8; x++) {
                    if (board[y][x] == lastHorizontal) {
                        horizontalCount++;
                    } else {
                        horizontalCount = 1;
                        lastHorizontal = board[y][x];
                    }
                    if (horizontalCount >= 3) {
                        horizontalReset = true;
                        board[y][x]++;
                        if (board[y][x] > numTiles) {
                            board[y][x] = 1;
                        }
                    }
                }
            }
            int lastVertical = board[0][0];
            for (int x = 0; x < 8; x++) {
                int verticalCount = 1;
                for (int y = 0; y < 8; y++) {
                    if (board[y][x] == lastVertical) {
                        verticalCount++;
                    } else {
                        verticalCount = 1;
                        lastVertical = board[y][x];
                    }
                    if (verticalCount >= 3) {
                        verticalReset = true;
                        board[y][x]++;
                        if (board[y][x] > numTiles) {
                            board[y][x] = 1;
                        }
                    }
                }
            }
            System.out.println("temp1 : " + horizontalReset + "   temp2 : " + verticalReset);
        }// while true
    }// fillBoard

    // ambil data grafis dari object gambar
    private Graphics screenGraphics() {
        return getGraphics();
    }// screenGraphics

    /**
     * For the file already loaded, start() is called again on the existing player. For a different
     * file, the old player is closed and a new MIDI player is built from the resource, then
     * realized, prefetched and started. A loop count of -1 repeats endlessly and 1 plays once.
     * Failures are only printed, which may leave player null or not started.
     */
    private void playMusic(String fileName, int loop) {
        if (player != null) {
            if (!fileName.equals(currentMusic)) {
                player.close();
                player = null;
            } else {
                try {
                    player.start();
                } catch (MediaException mediaexception) {
                    mediaexception.printStackTrace();
                }
            }
        }
        // Reached for a new file or when nothing is loaded; the name is recorded before creation
        // so a later call with the same file restarts this player.
        if (player == null) {
            currentMusic = fileName;
            InputStream inputstream = getClass().getResourceAsStream(fileName);
            try {
                player = Manager.createPlayer(inputstream, "audio/midi");
                player.setLoopCount(loop);
                player.realize();
                player.prefetch();
                player.start();
            } catch (IOException ioexception) {
                ioexception.printStackTrace();
            } catch (MediaException mediaexception1) {
                mediaexception1.printStackTrace();
            }
        }
    }// playMusic

    /**
     * After a successful stop and close, player is null, so the next playMusic builds a new player
     * even for the same file.
     */
    private void stopMusic() {
        if (player != null) {
            try {
                player.stop();
                player.close();
                player = null;
            } catch (MediaException mediaexception) {
                mediaexception.printStackTrace();
            }
        }
    }// stopMusic

    // trigger untuk key event
    public final void keyPressed(int keyCode) {
        // Keys are ignored until the timer has fired. After that, any key enters the menu with no
        // continue entry.
        if (state == stateSplash) {
            if (splashDone) {
                splashTimer = null;
                canContinue = false;
                enterMenu(canContinue);
                state = stateMenu;
            }
        } else if (state == stateMenu) {
            // Down wraps from 7 to 0, or to 1 when there is nothing to continue. Up wraps to 7
            // from -1, or from 0 when continue is hidden. Example without continue: item 1 plus up
            // gives 0, which becomes 7.
            switch (keyCode) {
                case -2:
                case KEY_NUM8:
                    menuIndex++;
                    if (menuIndex > 7) {
                        if (canContinue) {
                            menuIndex = 0;
                        } else {
                            menuIndex = 1;
                        }
                    }
                    break;
                case -1:
                case KEY_NUM2:
                    menuIndex--;
                    if (menuIndex == 0) {
                        if (!canContinue) {
                            menuIndex = 7;
                        }
                    } else if (menuIndex < 0) {
                        menuIndex = 7;
                    }
                    break;
                case -5:
                case KEY_NUM5:
                    switch (menuIndex) {
                        // Resumes the paused round. The board and its images are still loaded and
                        // paused is still true, so the next key starts the game thread.
                        case 0:
                            stopMusic();
                            state = statePlaying;
                            break;
                        // The menu images are dropped before initGame loads the board and tiles.
                        case 1:
                            stopMusic();
                            releaseMenuImages();
                            initGame();
                            state = statePlaying;
                            break;
                        case 2:
                            showHighScores();
                            break;
                        case 3:
                            state = stateOptions;
                            optionRow = 0;
                            break;
                        case 4:
                            state = stateInstructions;
                            showText("Instruction :\n Arrange the same weapon to make a line horizontally or vertically to make it dissapear. But watch out for the time, cause your time is limited. good luck with them\n\nControls:\n Move the joystick up, left, right and down to navigate. Keys <2>, <4>, <6> and <8> work in the same direction as the joystick. Press key <5> to select.");
                            break;// credits
                        case 5:
                            state = stateCredits;
                            showText(credits);
                            break;// shop
                        // The shop sprites are loaded here because both shop pages draw them.
                        case 6:
                            state = stateShop;
                            loadShopImages();
                            break;// exit
                        // Asks the midlet to shut down; a refusal is only printed, and the menu
                        // stays.
                        case 7:
                            try {
                                midlet.destroyApp(true);
                            } catch (MIDletStateChangeException midletstatechangeexception) {
                                midletstatechangeexception.printStackTrace();
                            }
                            break;
                    }
                    break;
            }
        } else if (state == stateShop) {
            // Fire confirms the first offer, -7 shows the second page, and -6 returns to the menu
            // and frees the shop images.
            switch (keyCode) {
                case -5:
                case KEY_NUM5:
                    shopIndex = 0;
                    state = stateConfirmPurchase;
                    break;
                case -7:
                    state = stateShopPage2;
                    break;
                case -6:
                    releaseShopImages();
                    state = stateMenu;
                    break;
            }
        } else if (state == stateShopPage2) {
            // Second page: -6 goes back to the first page, and fire confirms offer 1.
            switch (keyCode) {
                case -6:
                    state = stateShop;
                    break;
                case -5:
                case KEY_NUM5:
                    shopIndex = 1;
                    state = stateConfirmPurchase;
                    break;
            }
        } else if (state == stateConfirmPurchase) {
            // -7 returns to the page the offer came from. -6 starts the send on its own thread;
            // this screen stays until that thread switches to the result screen and draws it.
            switch (keyCode) {
                case -7:
                    if (shopIndex == 0) {
                        state = stateShop;
                    } else {
                        state = stateShopPage2;
                    }
                    break;
                case -6:
                    startPurchase();
                    break;
            }
        } else if (state == statePurchaseResult) {
            switch (keyCode) {
                case -6:
                    state = stateMenu;
                    releaseShopImages();
                    break;
            }
        } else if (state == stateCredits || state == stateInstructions) {
            // Only the vertical position changes; the text is re-wrapped on the next draw at the
            // new offset.
            switch (keyCode) {
                case -2:
                case KEY_NUM8:
                    scrollOffset -= 5;
                    if (scrollOffset < -200) {
                        scrollOffset += 5;
                    }
                    break;
                case -1:
                case KEY_NUM2:
                    scrollOffset += 5;
                    if (scrollOffset > 5) {
                        scrollOffset = 5;
                    }
                    break;
                case -6:
                    textPanel = null;
                    state = stateMenu;
                    break;
            }
        } else if (state == stateOptions) {
            // Up and down both toggle between the two rows. On the sound row, left and right both
            // toggle mute. On the difficulty row, they step the choice down or up, wrapping
            // between 0 and 2.
            switch (keyCode) {
                case -2:
                case -1:
                case KEY_NUM2:
                case KEY_NUM8:
                    if (optionRow == 0) {
                        optionRow = 1;
                    } else {
                        optionRow = 0;
                    }
                    break;
                case -3:
                case KEY_NUM4:
                    if (optionRow == 0) {
                        if (soundMuted) {
                            soundMuted = false;
                            playMusic("/sound/bg.mid", -1);
                        } else {
                            soundMuted = true;
                            stopMusic();
                        }
                    } else {
                        difficultyIndex--;
                        if (difficultyIndex < 0) {
                            difficultyIndex = 2;
                        }
                    }
                    break;
                case -4:
                case KEY_NUM6:
                    if (optionRow == 0) {
                        if (soundMuted) {
                            soundMuted = false;
                            playMusic("/sound/bg.mid", -1);
                        } else {
                            soundMuted = true;
                            stopMusic();
                        }
                    } else {
                        difficultyIndex++;
                        if (difficultyIndex > 2) {
                            difficultyIndex = 0;
                        }
                    }
                    break;
                // This is the only way out of the options screen and the only place difficulty is
                // written, so leaving applies the choice shown.
                case -6:
                    difficulty = 1 + difficultyIndex;
                    state = stateMenu;
                    break;
            }
        } else if (state == statePlaying) {
            // Traced soft-key flow: while running, -6 or -7 only pauses (block at the end). While
            // paused, -6 returns to the menu with continue available and -7 opens the exit prompt.
            // With the prompt open, -6 ends the application and -7 closes it; the final block then
            // finds the game paused with no prompt and resumes it.
            if (keyCode == -6 && exitPrompt) {
                stopMusic();
                midlet.notifyDestroyed();
            } else if (keyCode == -6 && paused) {
                stopGameThread();
                loadMenuImages();
                enterMenu(true);
            }
            if (keyCode == -7 && exitPrompt) {
                exitPrompt = false;
            } else if (keyCode == -7 && paused) {
                exitPrompt = true;
            }
            // Moves are taken only while running, outside a move sequence and before time runs
            // out. The key that unpauses is not used as a move, because paused is still true when
            // this test runs.
            if (!paused && !animating && !gameOver) {
                switch (keyCode) {
                    case -4:
                    case KEY_NUM6:
                        // With a tile selected, the arrow keys only choose the swap direction; the
                        // cursor stays put.
                        if (tileSelected) {
                            swapDirection = 3;
                        } else {
                            cursorX++;
                            if (cursorX > 7) {
                                cursorX = 7;
                            }
                        }
                        break;
                    case -3:
                    case KEY_NUM4:
                        if (tileSelected) {
                            swapDirection = 2;
                        } else {
                            cursorX--;
                            if (cursorX < 0) {
                                cursorX = 0;
                            }
                        }
                        break;
                    case -2:
                    case KEY_NUM8:
                        if (tileSelected) {
                            swapDirection = 1;
                        } else {
                            // Down raises cursorY, since larger row numbers are drawn lower.
                            cursorY++;
                            if (cursorY > 7) {
                                cursorY = 7;
                            }
                        }
                        break;
                    case -1:
                    case KEY_NUM2:
                        if (tileSelected) {
                            swapDirection = 0;
                        } else {
                            cursorY--;
                            if (cursorY < 0) {
                                cursorY = 0;
                            }
                        }
                        break;
                    case -5:
                    case KEY_NUM5:
                        // The second fire press swaps at once and hands the result to the game
                        // loop. A swap that makes no match is swapped back in step 5.
                        if (tileSelected) {
                            swapTiles(cursorX, cursorY);
                            animStep = 0;
                            animating = true;
                        } else {
                            tileSelected = true;
                        }
                        break;
                }
                // When the chosen neighbour would lie off the board, the direction is flipped: at
                // column 0 left becomes right, and at row 7 down becomes up. These checks run
                // after every key, so a new selection on row 0 with the default direction 0 turns
                // into 1.
                if (cursorX == 0 && swapDirection == 2 && tileSelected) {
                    swapDirection = 3;
                }
                if (cursorX == 7 && swapDirection == 3 && tileSelected) {
                    swapDirection = 2;
                }
                if (cursorY == 0 && swapDirection == 0 && tileSelected) {
                    swapDirection = 1;
                }
                if (cursorY == 7 && swapDirection == 1 && tileSelected) {
                    swapDirection = 0;
                }
            }
            // Pausing stops the loop after its current frame. While paused with no prompt, any key
            // except -6 starts a fresh game thread.
            if (!paused && (keyCode == -7 || keyCode == -6)) {
                paused = true;
                stopGameThread();
            } else if (keyCode != -6 && paused && !exitPrompt) {
                paused = false;
                startGameThread();
            }
        } else if (state == stateHighScores) {
            // Keys other than the two soft keys close the prompt. -7 opens or closes it. -6 clears
            // the scores when the prompt is open, or otherwise returns to the menu and restarts
            // the menu music unless muted.
            switch (keyCode) {
                default:
                    exitPrompt = false;
                    break;
                case -6:
                    if (exitPrompt) {
                        resetHighScores();
                        exitPrompt = false;
                    } else {
                        state = stateMenu;
                        if (!soundMuted) {
                            playMusic("/sound/bg.mid", -1);
                        }
                    }
                    break;
                case -7:
                    if (exitPrompt) {
                        exitPrompt = false;
                    } else {
                        exitPrompt = true;
                    }
                    break;
            }
        }
        // While the game loop runs, it alone draws, once a frame.
        if (!running) {
            drawState(graphics);
        }
    }// keyPressed

    /**
     * Exchanges the cursor cell with its neighbour in swapDirection, and does nothing unless
     * tileSelected is set. Calling it twice with the same cursor and direction restores the board,
     * which step 5 of run() relies on. The edge flips in keyPressed keep the neighbour index
     * within 0 to 7.
     */
    private void swapTiles(int tileX, int tileY) {
        int tempTile = 0;
        if (tileSelected) {
            switch (swapDirection) {
                case 0:
                    tempTile = board[tileX][tileY];
                    board[tileX][tileY] = board[tileX][tileY - 1];
                    board[tileX][tileY - 1] = tempTile;
                    break;

                case 1:
                    tempTile = board[tileX][tileY];
                    board[tileX][tileY] = board[tileX][tileY + 1];
                    board[tileX][tileY + 1] = tempTile;
                    break;

                case 2:
                    tempTile = board[tileX][tileY];
                    board[tileX][tileY] = board[tileX - 1][tileY];
                    board[tileX - 1][tileY] = tempTile;
                    break;

                case 3:
                    tempTile = board[tileX][tileY];
                    board[tileX][tileY] = board[tileX + 1][tileY];
                    board[tileX + 1][tileY] = tempTile;
                    break;
            }
        }
    }// swapTile

    /**
     * White strip over the bottom 19 pixels with a black border and two small labels at its left
     * and right ends; shown while a round is paused.
     */
    private void drawMenuBar(Graphics g) {
        g.setFont(smallFont);
        g.setColor(255, 255, 255);
        g.fillRect(0, getHeight() - 19, getWidth(), 20);
        g.setColor(0, 0, 0);
        g.drawRect(0, getHeight() - 19, getWidth() - 1, 19);
        g.drawString("\u83dc\u5355", 5, getHeight() - 17, Graphics.TOP | Graphics.LEFT);
        g.drawString("\u9000\u51fa", getWidth() - 5, getHeight() - 17, Graphics.TOP | Graphics.RIGHT);
    }// drawMenuBar

    /**
     * Dialog filling the bottom four medium-font lines: a white box with outer and inset borders,
     * the question at the top left on a white patch that breaks the inset border, and two labels
     * at the bottom corners. With a 16-pixel font on a 208-pixel screen, the box starts at y =
     * 144.
     */
    private void drawConfirmDialog(Graphics g, String text) {
        int fontHeight = mediumFont.getHeight();
        int top = getHeight() - 4 * fontHeight;
        int textWidth = mediumFont.stringWidth(text);
        g.setFont(mediumFont);
        g.setColor(0x00ffffff);
        g.fillRect(0, top, getWidth() - 1, 4 * fontHeight - 1);
        g.setColor(0);
        g.drawRect(0, top, getWidth() - 1, 4 * fontHeight - 1);
        g.drawRect(5, top + 5, getWidth() - 11, 4 * fontHeight - 11);
        g.setColor(0x00ffffff);
        g.fillRect(8, top + 4, textWidth + 4, fontHeight + 2);
        g.setColor(0);
        g.drawString(text, 10, top + 2, Graphics.TOP | Graphics.LEFT);
        g.drawString("\u786e\u5b9a", 9, getHeight() - 6, Graphics.BOTTOM | Graphics.LEFT);
        g.drawString("\u53d6\u6d88", getWidth() - 10, getHeight() - 6,
                Graphics.BOTTOM | Graphics.RIGHT);
    }// drawConfirmDialog

    // gambar menu game dan option
    private void drawState(Graphics graphics) {
        // Paints the whole screen for the current state and flushes it. The game loop calls it
        // once per frame, and keyPressed calls it otherwise. Drawing the playing screen also
        // advances the opening animation, so each call during the intro moves the falling row one
        // step.
        if (state == stateMenu) {
            graphics.drawImage(menuBackground, 0, 0, 0);
            // Item 0 (continue) is left out when there is nothing to resume. Items are stacked one
            // sprite height apart, starting at y = 40.
            int firstItem = 0;
            if (!canContinue) {
                firstItem = 1;
            }
            int y = 40;
            for (int i = firstItem; i < 8; i++) {
                int frameIndex = 0;
                if (menuIndex == i) {
                    // Example: with item 3 highlighted, it shows frame 7, while the other items i
                    // show frame 2i.
                    frameIndex = 1 + i * 2;
                } else {
                    frameIndex = i * 2;
                }
                menuSprite.setFrame(frameIndex);
                menuSprite.setPosition(20, y);
                menuSprite.paint(graphics);
                y += menuSprite.getHeight();
            }
        } else if (state == stateShop) {
            graphics.drawImage(optionBackground, 0, 0, 0);
            // Centres the sprite horizontally and paints its two frames one above the other, with
            // the reference pixel left at the top-left corner.
            int x = (getWidth() - shopSprite1.getWidth()) / 2;
            shopSprite1.setFrame(0);
            shopSprite1.setRefPixelPosition(x, 5);
            shopSprite1.paint(graphics);
            // The second frame starts 5 pixels below the first: 5 + height + 5.
            int y = 5 + (5 + shopSprite1.getHeight());
            shopSprite1.setFrame(1);
            shopSprite1.setRefPixelPosition(x, y);
            shopSprite1.paint(graphics);
            graphics.setFont(smallFont);
            drawOutlinedText(graphics, "\u8fd4\u56de", 5, getHeight(),
                    Graphics.BOTTOM | Graphics.LEFT);
            drawOutlinedText(graphics, "\u4e0b\u4e00\u4e2a", getWidth(),
                    getHeight(), Graphics.BOTTOM | Graphics.RIGHT);
            drawOutlinedText(graphics, "\u4e0b\u8f7d", getWidth() / 2 + 5,
                    getHeight(), Graphics.BOTTOM | Graphics.HCENTER);
        } else if (state == stateShopPage2) {
            graphics.drawImage(optionBackground, 0, 0, 0);
            int x = (getWidth() - shopSprite2.getWidth()) / 2;
            shopSprite2.setFrame(0);
            shopSprite2.setRefPixelPosition(x, 5);
            shopSprite2.paint(graphics);
            int y = 5 + (5 + shopSprite2.getHeight());
            shopSprite2.setFrame(1);
            shopSprite2.setRefPixelPosition(x, y);
            shopSprite2.paint(graphics);
            graphics.setFont(smallFont);
            drawOutlinedText(graphics, "\u8fd4\u56de", 5, getHeight(),
                    Graphics.BOTTOM | Graphics.LEFT);
            drawOutlinedText(graphics, "\u4e0b\u8f7d", getWidth() / 2 + 5,
                    getHeight(), Graphics.BOTTOM | Graphics.HCENTER);
        } else if (state == stateConfirmPurchase) {
            graphics.drawImage(optionBackground, 0, 0, 0);
            graphics.setColor(0, 0, 0);
            graphics.setFont(mediumFont);
            // Lines are centred and stepped down one font height each, with an extra blank line
            // before the last question.
            int x = getWidth() / 2;
            int y = getHeight() / 2 - 20;
            graphics.drawString("\u786e\u5b9a\u8d2d\u4e70", x, y, Graphics.BOTTOM | Graphics.HCENTER);
            graphics.drawString("Rp. 10.000,-", x,
                    y += mediumFont.getHeight(), Graphics.BOTTOM | Graphics.HCENTER);
            graphics.drawString(" \u6536\u53d6\u8d39\u7528", x,
                    y += mediumFont.getHeight(), Graphics.BOTTOM | Graphics.HCENTER);
            graphics.drawString(
                    "\u662f\u5426\u7ee7\u7eed?", x,
                    y += mediumFont.getHeight() + mediumFont.getHeight(), Graphics.BOTTOM | Graphics.HCENTER);
            graphics.drawString("\u786e\u5b9a", 2, getHeight(), Graphics.BOTTOM | Graphics.LEFT);
            graphics.drawString("\u53d6\u6d88", getWidth(), getHeight(),
                    Graphics.BOTTOM | Graphics.RIGHT);
        } else if (state == statePurchaseResult) {
            graphics.drawImage(optionBackground, 0, 0, 0);
            graphics.setColor(0, 0, 0);
            graphics.setFont(mediumFont);
            String s = null;
            if (purchaseSent) {
                s = "\u53d1\u9001\u6210\u529f";
            } else {
                s = "\u53d1\u9001\u5931\u8d25";
            }
            graphics.drawString(s, getWidth() / 2, getHeight() / 2, Graphics.BASELINE | Graphics.HCENTER);
            graphics.drawString("\u8fd4\u56de", 2, getHeight(), Graphics.BOTTOM | Graphics.LEFT);
        } else if (state == stateCredits || state == stateInstructions) {
            graphics.drawImage(optionBackground, 0, 0, 0);
            // reset() is called before every draw, then the text is drawn from x = 5 at the
            // current scrollOffset.
            textPanel.reset();
            graphics.setColor(0, 0, 0);
            textPanel.drawText(graphics, 5, scrollOffset, smallFont);
            graphics.setFont(mediumFont);
            drawOutlinedText(graphics, "\u8fd4\u56de", 5, getHeight(),
                    Graphics.BOTTOM | Graphics.LEFT);
        } else if (state == stateOptions) {
            graphics.drawImage(optionBackground, 0, 0, 0);
            graphics.setFont(mediumFont);
            // The selected row's label and value are drawn red and the other row's black.
            if (optionRow == 0) {
                graphics.setColor(0xff, 0, 0);
            } else {
                graphics.setColor(0, 0, 0);
            }
            graphics.drawString("\u58f0\u97f3", 15, getHeight() / 2 - 10,
                    Graphics.TOP | Graphics.LEFT);
            if (optionRow == 1) {
                graphics.setColor(0xff, 0, 0);
            } else {
                graphics.setColor(0, 0, 0);
            }
            graphics.drawString("\u96be\u5ea6", 15, getHeight() / 2 + 10,
                    Graphics.TOP | Graphics.LEFT);
            if (optionRow == 0) {
                graphics.setColor(0xff, 0, 0);
            } else {
                graphics.setColor(0, 0, 0);
            }
            if (soundMuted) {
                graphics.drawString("< \u5173\u95ed >", getWidth() / 2 + 10,
                        getHeight() / 2 - 10, Graphics.TOP | Graphics.LEFT);
            } else {
                graphics.drawString("< \u6253\u5f00 >", getWidth() / 2 + 10,
                        getHeight() / 2 - 10, Graphics.TOP | Graphics.LEFT);
            }
            if (optionRow == 1) {
                graphics.setColor(0xff, 0, 0);
            } else {
                graphics.setColor(0, 0, 0);
            }
            graphics.drawString(difficultyLabels[difficultyIndex],
                    getWidth() / 2 + 10, getHeight() / 2 + 10, Graphics.TOP | Graphics.LEFT);
            graphics.setFont(smallFont);
            drawOutlinedText(graphics, "\u4fdd\u5b58", 5, getHeight(),
                    Graphics.BOTTOM | Graphics.LEFT);
        } else if (state == statePlaying) {
            graphics.drawImage(boardImage, 0, 0, Graphics.TOP | Graphics.LEFT);
            // During the intro, only the falling and landed rows are drawn; the cursor appears
            // once it ends.
            if (introPlaying) {
                drawIntroAnimation(graphics);
            } else {
                drawTiles(graphics);
                // The cursor frame is red while moving and black once a tile is selected. A second
                // frame then marks the neighbour in swapDirection.
                if (tileSelected) {
                    graphics.setColor(0, 0, 0);
                } else {
                    graphics.setColor(0xff, 0, 0);
                }
                graphics.drawRect(4 + tileSize * cursorX, 28
                        + tileSize * cursorY, tileSize, tileSize);
                if (tileSelected) {
                    switch (swapDirection) {
                        case 0:
                            graphics.drawRect(4 + tileSize * cursorX, 28
                                            + tileSize * (cursorY - 1),
                                    tileSize, tileSize);
                            break;

                        case 1:
                            graphics.drawRect(4 + tileSize * cursorX, 28
                                            + tileSize * (cursorY + 1),
                                    tileSize, tileSize);
                            break;

                        case 2:
                            graphics.drawRect(4 + tileSize * (cursorX - 1), 28
                                    + tileSize * cursorY, tileSize,
                                    tileSize);
                            break;

                        case 3:
                            graphics.drawRect(4 + tileSize * (cursorX + 1), 28
                                    + tileSize * cursorY, tileSize,
                                    tileSize);
                            break;
                    }
                }
            }
            // Paused: the menu bar. Running on screens taller than 208 pixels: a black strip over
            // the bottom 12 pixels instead.
            if (paused) {
                drawMenuBar(graphics);
            } else if (getHeight() > 208) {
                graphics.setColor(0);
                graphics.fillRect(0, getHeight() - 12, getWidth(), 12);
            }
            if (exitPrompt) {
                drawConfirmDialog(graphics, "\u9000\u51fa\u6e38\u620f\uff1f");
            }
            // The time bar is a black 102x9 frame with a white fill timeLeft pixels wide, so 100
            // fills it and 0 leaves it black.
            graphics.setColor(0, 0, 0);
            graphics.setFont(smallFont);
            graphics.drawString("\u5206\u6570" + score, 4, 2, Graphics.TOP | Graphics.LEFT);
            graphics.drawString("\u65f6\u95f4", 70, 2, Graphics.TOP | Graphics.LEFT);
            graphics.fillRect(71, 16, 102, 9);
            graphics.setColor(255, 255, 255);
            graphics.fillRect(72, 17, timeLeft, 7);
            // The game-over text is drawn black, then white one pixel up and to the left, as a
            // drop shadow.
            if (gameOver) {
                graphics.setFont(mediumFont);
                graphics.setColor(0);
                graphics.drawString("\u6e38\u620f\u7ed3\u675f", 51, 95, Graphics.TOP | Graphics.LEFT);
                graphics.setColor(255, 255, 255);
                graphics.drawString("\u6e38\u620f\u7ed3\u675f", 50, 94, Graphics.TOP | Graphics.LEFT);
            }
        } else if (state == stateHighScores) {
            // Draws three pieces per row: rank at textX, name 17 pixels to its right, and score
            // right-aligned. It stops when fewer than four pieces remain from lineIndex; the
            // trailing empty piece from split lets the last row pass that test. For two entries
            // (seven pieces), rows start at pieces 0 and 3, and the loop stops at 6.
            int y = textY;
            graphics.setFont(smallFont);
            graphics.setColor(255, 255, 255);
            int lineIndex = 0;
            graphics.drawImage(optionBackground, 0, 0, 0);
            int lineHeight = smallFont.getHeight();
            do {
                if (lineIndex + 3 >= highScoreLines.size() || highScoreEmpty) {
                    break;
                }
                graphics.drawString((String) highScoreLines.elementAt(lineIndex), textX, y, Graphics.TOP | Graphics.LEFT);
                textX += 17;
                lineIndex++;
                graphics.drawString((String) highScoreLines.elementAt(lineIndex), textX, y, Graphics.TOP | Graphics.LEFT);
                lineIndex++;
                graphics.drawString((String) highScoreLines.elementAt(lineIndex),
                        getWidth() - 4, y, Graphics.TOP | Graphics.RIGHT);
                lineIndex++;
                textX = 4;
                y += lineHeight;
            } while (true);
            // The empty case has one piece, drawn where the first row would go.
            if (highScoreEmpty) {
                graphics.drawString((String) highScoreLines.elementAt(0), textX, y, Graphics.TOP | Graphics.LEFT);
            }
            graphics.setFont(largeFont);
            graphics.drawString("\u540d\u5b57", 4, 4, Graphics.TOP | Graphics.LEFT);
            graphics.drawString("\u5206\u6570", getWidth() - 4, 4, Graphics.TOP | Graphics.RIGHT);
            int bottom = getHeight() - 4;
            System.out.println("height:" + getHeight());
            graphics.drawString("\u8fd4\u56de", 4, bottom, Graphics.BOTTOM | Graphics.LEFT);
            graphics.drawString("\u6e05\u9664\u6570\u636e", getWidth() - 4, bottom,
                    Graphics.BOTTOM | Graphics.RIGHT);
            if (exitPrompt) {
                drawConfirmDialog(graphics, "\u6e05\u9664\u6570\u636e?");
            }
        }
        flushGraphics();
    }// drawState

    // gambar tile kotakan
    private void drawTiles(Graphics graphics) {
        // Empty cells are skipped. Cells holding 10 show the marked-tile image while they wait for
        // removal.
        for (int y = 0; y < 8; y++) {
            for (int x = 0; x < 8; x++) {
                if (board[y][x] != 0) {
                    graphics.drawImage(tileImages[board[y][x]], 5 + tileSize * y,
                            29 + tileSize * x, Graphics.TOP | Graphics.LEFT);
                }
            }
        }
    }// drawTiles

    /**
     * Clears every cell holding 10. Each one adds comboMultiplier times difficulty to score and
     * one to timeLeft, capped at 100. Example: three tiles in the first wave at difficulty 2 give
     * +6 points and +3 time.
     */
    private void removeMarkedTiles() {
        int timeBonus = 0;
        for (int y = 0; y < 8; y++) {
            for (int x = 0; x < 8; x++) {
                if (board[y][x] == 10) {
                    timeBonus++;
                    board[y][x] = 0;
                    score += comboMultiplier * difficulty;
                }
            }
        }

        timeLeft += timeBonus;
        if (timeLeft > 100) {
            timeLeft = 100;
        }
    }// removeMarkedTiles

    /**
     * Lets tiles fall down their column. Whenever an empty cell has a tile anywhere above it,
     * everything above slides down one place and the top cell becomes empty. Sweeps repeat until
     * nothing moves, leaving all gaps at the top for refillBoard. Example column, top to bottom,
     * 5,0,3: the gap has a 5 above it, so the column becomes 0,5,3, and the next sweep finds only
     * a gap with nothing above it.
     */
    private void dropTiles() {
        boolean moved = true;
        int yCounter = 0;
        while (moved) {
            moved = false;
            yCounter = 0;
            System.out.println("moveCounter");
            for (int x = 0; x < 8; x++) {
                for (int y = 0; y < 8; y++) {
                    if (board[x][y] == 0) {
                        // Counts filled cells at or above the gap. With none, shifting would
                        // change nothing but would set moved on every sweep, and the loop would
                        // not end.
                        for (int tempY = y; tempY >= 0; tempY--) {
                            if (board[x][tempY] != 0) {
                                yCounter++;
                            }
                        }
                        System.out.println("yCounter : " + yCounter);
                        if (yCounter > 0) {
                            for (int move = y; move >= 1; move--) {
                                board[x][move] = board[x][move - 1];
                            }
                            board[x][0] = 0;
                            moved = true;
                            yCounter = 0;
                        }
                    }
                }
            }
        }
    }// dropTiles

    /**
     * Fills each empty cell with a random kind from 1 to numTiles, using the same sign flip as
     * fillBoard. Runs are not avoided here; any that appear are found as a cascade by step 1 of
     * the game loop.
     */
    private void refillBoard(int numTiles) {
        Random random = new Random();
        for (int y = 0; y < 8; y++) {
            for (int x = 0; x < 8; x++) {
                if (board[y][x] == 0) {
                    int tempFill = random.nextInt() % numTiles;
                    if (tempFill < 0) {
                        tempFill *= -1;
                    }
                    tempFill++;
                    board[y][x] = tempFill;
                }
            }
        }

    }// refillBoard

    /**
     * Drops the board in one row at a time, starting with row 7, moving the falling row down by
     * tileSize on each call. Nothing is drawn until the offset passes 28. When a row reaches its
     * resting place, the next row above starts again from offset 8, and rows that have already
     * landed are drawn in place.
     */
    private void drawIntroAnimation(Graphics g) {
        introOffset += tileSize;
        if (introOffset > 28) {
            int i = 7;
            do {
                if (i < 0) {
                    break;
                }
                g.drawImage(tileImages[board[i][introRow]], 5 + tileSize * i, introOffset,
                        Graphics.TOP | Graphics.LEFT);
                i--;
            } while (true);
            // A row lands once its offset reaches 28 + 21 times its row number. Row 7 needs 175,
            // which it reaches at 176 after seven falls of 21 from 29; row 0 needs 28, so it lands
            // on its first visible frame.
            if (introOffset >= 28 + tileSize * introRow) {
                System.out.println("in");
                introRow--;
                if (introRow < 0) {
                    introPlaying = false;
                }
                introOffset = 8;
            }
            // Rows below the falling one have landed and are drawn at their final positions.
            i = 7;
            do {
                if (i <= introRow) {
                    break;
                }
                int j = 7;
                do {
                    if (j < 0) {
                        break;
                    }
                    g.drawImage(tileImages[board[j][i]], 5 + tileSize * j,
                            29 + tileSize * i, Graphics.TOP | Graphics.LEFT);
                    j--;
                } while (true);
                i--;
            } while (true);
        }
    }// drawIntroAnimation

    /**
     * Marks every run of three or more equal kinds as 10 and returns the number of runs found. The
     * first pass walks down each column; the second walks across each row. Between the passes, a
     * column-run tile that has an equal tile in a neighbouring column keeps its kind as kind + 20,
     * so the row pass can still join it into a row. Leftover values above 20 are turned into 10 at
     * the end.
     */
    private int findMatches() {
        int runs = 0;
        int runEnds = 0;
        int count = 0;
        int xCount = 0;
        int yCount = 0;
        System.out.println("check 1 ");
        int lastTile = board[0][0];
        for (int x = 0; x < 8; x++) {
            count = 1;
            for (int y = 0; y < 8; y++) {
                // y - count >= 0 fails at the top of each column (y 0, count 1), so a run never
                // continues from the last tile of the previous column.
                if (board[x][y] == lastTile && y - count >= 0) {
                    count++;
                    runEnds = 1;
                    // A run is counted only at its end, when the next cell differs or at the
                    // bottom row, so a run of five counts once.
                    if (y < 7) {
                        if (board[x][y + 1] == lastTile) {
                            runEnds = 0;
                        } else {
                            runEnds = 1;
                        }
                    }
                    if (count > 2 && runEnds == 1) {
                        System.out.println("change " + count + "|" + x + "|" + y);
                        runs++;
                        for (int i = 0; i < count; i++) {
                            int matchesLeft = 0;
                            int matchesRight = 0;
                            // A tile with an equal tile beside it in the neighbouring column is
                            // stored as kind + 20 instead of 10, so the row pass can still match
                            // it as that kind.
                            if (x > 0 && board[x - 1][y - i] == lastTile) {
                                board[x][y - i] = lastTile + 20;
                                matchesLeft = 1;
                            }

                            if (x < 7 && board[x + 1][y - i] == lastTile) {
                                board[x][y - i] = lastTile + 20;
                                matchesRight = 1;
                            }

                            // A column-run tile with no equal neighbour beside it is marked 10 at
                            // once.
                            if (matchesLeft == 0 && matchesRight == 0) {
                                board[x][y - i] = 10;
                            }
                        }

                        count = 0;
                    }
                } else {
                    count = 1;
                    lastTile = board[x][y];
                }
                if (count > yCount) {
                    yCount = count;
                }
            }

        }

        System.out.println("check 2 ");
        lastTile = board[0][0];
        for (int y = 0; y < 8; y++) {
            count = 1;
            for (int x = 0; x < 8; x++) {
                // The row pass treats a cell as the same kind when it equals lastTile or differs
                // from it by 20, so a kind + 20 tile joins a row of its plain kind. Runs of three
                // or more become 10.
                if ((board[x][y] == lastTile || board[x][y] == lastTile + 20
                        || board[x][y] == lastTile - 20) && x - count >= 0) {
                    count++;
                    runEnds = 1;
                    if (x < 7) {
                        if (board[x + 1][y] == lastTile || board[x + 1][y] == lastTile + 20
                                || board[x + 1][y] == lastTile - 20) {
                            runEnds = 0;
                        } else {
                            runEnds = 1;
                        }
                    }
                    if (count > 2 && runEnds == 1) {
                        System.out.println("change " + count + "|" + x + "|" + y);
                        runs++;
                        for (int i = 0; i < count; i++) {
                            board[x - i][y] = 10;
                        }

                        count = 0;
                    }
                } else {
                    count = 1;
                    lastTile = board[x][y];
                }
                if (count > xCount) {
                    xCount = count;
                }
            }

        }

        // Any kind + 20 value left over belonged to a column run, so it is removed as well.
        for (int x = 0; x < 8; x++) {
            for (int y = 0; y < 8; y++) {
                if (board[y][x] > 20) {
                    board[y][x] = 10;
                }
            }

        }

        System.out.println("check 3 ");
        System.out.println("washQueue : " + runs);
        System.out.println("xCount : " + xCount + " yCount : " + yCount);
        // xCount and yCount only feed the log line; callers use the run count alone, where 0 means
        // the swap made no match.
        return runs;
    }// findMatches

    /**
     * true highlights continue and makes it available; false starts on new game. The menu music
     * starts unless muted.
     */
    private void enterMenu(boolean resume) {
        if (!resume) {
            menuIndex = 1;
        } else {
            menuIndex = 0;
        }
        canContinue = resume;
        state = stateMenu;
        if (!soundMuted) {
            playMusic("/sound/bg.mid", -1);
        }
    }// enterMenu

    /**
     * Draws black copies at the four diagonal offsets around (x - 2, y), then the white text at (x
     * - 2, y) on top. The text is outlined and sits 2 pixels left of the given x, and the colour
     * is left white.
     */
    private static void drawOutlinedText(Graphics g, String text, int x, int y,
            int anchor) {
        g.setColor(0, 0, 0);
        g.drawString(text, x - 1, y + 1, anchor);
        g.drawString(text, x - 3, y + 1, anchor);
        g.drawString(text, x - 1, y - 1, anchor);
        g.drawString(text, x - 3, y - 1, anchor);
        g.setColor(255, 255, 255);
        g.drawString(text, x - 2, y, anchor);
    }// drawOutline

    /**
     * Starts the text at scrollOffset 5 and wraps it with the small font, passing 155 to
     * LineWrapper as given.
     */
    private void showText(String text) {
        scrollOffset = 5;
        textPanel = new LineWrapper(smallFont, text, 155);
    }// show

    // ambil data game ke dalam thread
    private void startGameThread() {
        // A new Thread is created only when gameThread is null. stopGameThread always clears it,
        // so each resume runs on a fresh thread.
        running = true;
        if (gameThread == null) {
            gameThread = new Thread(this);
        }
        gameThread.start();
    }// startGameThread

    /**
     * The loop in run() checks running and gameThread once per frame and exits after the current
     * frame.
     */
    private void stopGameThread() {
        System.out.println("thread stop");
        running = false;
        gameThread = null;
    }// stopGameThread

    /**
     * Each confirmation starts a new thread on run(), which recognises it by comparing itself with
     * purchaseThread; the earlier reference is simply replaced.
     */
    private void startPurchase() {
        if (purchaseThread != null) {
            purchaseThread = null;
        }
        purchaseThread = new Thread(this);
        purchaseThread.start();
    }// startPurchase

    //kirim sms pengiriman uang
    private static boolean sendPurchaseSms(String messageBody) {
        // Builds the text as a fixed prefix word, a space and messageBody, and passes it with the
        // destination to SmsSender.send. Any Exception from the send gives false; otherwise the
        // result is true.
        StringBuffer message = new StringBuffer();
        message.append("MOGA ");
        message.append(messageBody);
        try {
            SmsSender.send(message.toString(), "9333");
        } catch (Exception exception) {
            System.out.println("error sendMessage");
            exception.printStackTrace();
            return false;
        }
        return true;
    }// sendPurchaseSms

    /**
     * One method serves two threads: the game loop when running on gameThread, and one SMS send
     * when running on purchaseThread. Any other calling thread does nothing.
     */
    public final void run() {
        if (Thread.currentThread() == gameThread) {
            // A loop stops once it is no longer gameThread, even if a new game thread set running.
            while (running && Thread.currentThread() == gameThread) {
                long startTime = System.currentTimeMillis();
                // While the round is over, loseCountdown counts the frames of the game-over
                // display. At 0 the round is closed: the loop state is cleared, menu images are
                // reloaded, the board is freed, continue is removed, and the score goes to the
                // midlet before the thread returns.
                if (gameOver) {
                    if (loseCountdown <= 0) {
                        gameOver = false;
                        stopGameThread();
                        loadMenuImages();
                        releaseBoard();
                        canContinue = false;
                        menuIndex = 1;
                        midlet.submitScore(score);
                        return;
                    }
                    // Checked before the decrement, so the lose tune starts only on the first
                    // game-over frame.
                    if (loseCountdown == 50 && !soundMuted) {
                        playMusic("/sound/lose.mid", 1);
                    }
                    loseCountdown--;
                } else {
                    // frameCounter advances only while the round lasts. At 60 ms or more per
                    // frame, 15 frames take at least about 0.9 s per unit of time, so a full bar
                    // lasts at least about 90 s.
                    frameCounter++;
                    if (frameCounter > 1000) {
                        frameCounter = 0;
                    }
                    if (frameCounter % 15 == 0) {
                        timeLeft--;
                    }
                    if (timeLeft <= 0) {
                        gameOver = true;
                    }
                }
                // The move sequence advances one step every sixth frame, so each stage stays
                // visible: check, remove with a sound, drop, refill, then check again for cascades
                // until a check finds nothing.
                if (animating && frameCounter % 6 == 0) {
                    int matchCount = 0;
                    switch (animStep) {
                        default:
                            break;
                        case 0:
                            comboMultiplier = 1;
                            matchCount = findMatches();
                            // No match on the first check means the swap did nothing useful, so
                            // step 5 undoes it.
                            if (matchCount > 0) {
                                animStep = 2;
                            } else {
                                animStep = 5;
                            }
                            break;
                        case 1:
                            // A cascade check raises the multiplier before looking, so the first
                            // cascade scores at 2.
                            comboMultiplier++;
                            matchCount = findMatches();
                            if (matchCount > 0) {
                                animStep = 2;
                            } else {
                                animStep = 6;
                            }
                            break;
                        case 2:
                            removeMarkedTiles();
                            if (!soundMuted) {
                                playMusic("/sound/jadi.mid", 1);
                            }
                            animStep = 3;
                            break;
                        case 3:
                            dropTiles();
                            animStep = 4;
                            break;
                        case 4:
                            refillBoard(4 + difficulty);
                            animStep = 1;
                            break;
                        case 5:
                            if (!soundMuted) {
                                playMusic("/sound/gagal.mid", 1);
                            }
                            animating = false;
                            animStep = 0;
                            // tileSelected is still true here, which swapTiles needs in order to
                            // act. With the same cursor and direction, the second swap restores
                            // the board, and only then is the selection cleared.
                            swapTiles(cursorX, cursorY);
                            tileSelected = false;
                            swapDirection = 0;
                            break;
                        case 6:
                            animating = false;
                            animStep = 0;
                            tileSelected = false;
                            swapDirection = 0;
                            break;
                    }
                }
                drawState(graphics);
                long sleepTime;
                // Pads each frame to 60 ms; a frame that already took longer is not slept.
                if ((sleepTime = System.currentTimeMillis() - startTime) < 60L) {
                    try {
                        Thread.sleep(60 - sleepTime);
                        Thread.yield();
                    } catch (InterruptedException interruptedexception) {
                        interruptedexception.printStackTrace();
                    }
                }
            }
        } else if (Thread.currentThread() == purchaseThread) {
            // Sends the offer chosen by shopIndex, then switches to the result screen and draws it
            // from this thread with a freshly fetched Graphics.
            purchaseSent = sendPurchaseSms(smsCodes[shopIndex]);
            state = statePurchaseResult;
            drawState(screenGraphics());
        }
    }// run

    /**
     * Static setter that takes the instance; the splash timer task uses it to mark the splash
     * finished.
     */
    public static void setSplashDone(GameScreen screen, boolean done) {
        screen.splashDone = done;
    }// setSplash
}// GameScreen
