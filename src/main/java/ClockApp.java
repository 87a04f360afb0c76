/*
 * Builds and runs the game's main window. The constructor reads every label and numeric setting
 * from a Renderer, builds AWT menus whose items each call a listener object, and creates the
 * board, its canvas, the player-piece holder, the wave simulation and the creature simulator
 * before laying out a clock panel above the board panel. setUpLevel lays out levels 1 to 50 from a
 * few shared recipes: clearBoard queues waves, placeCells or placeMines scatter objects scaled to
 * the board width, and addPiece puts the player on the board. Listener, dialog and thread classes
 * reach private state only through the static helpers at the end, each taking the app instance.
 * Scores go to and from savePath, and games go to and from files chosen by the user, with
 * applyLoadedState rebuilding the board from a loaded file.
 */
import java.awt.BorderLayout;
import java.awt.CheckboxMenuItem;
import java.awt.Color;
import java.awt.Menu;
import java.awt.MenuBar;
import java.awt.MenuItem;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.List;
import java.util.Random;

import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

/*

ClockApp - main application class.
Builds the main window and its menus,
handles key presses and menu selections.

*/

public class ClockApp extends JFrame {

    boolean soundEnabled = false;

    /**
     * Written first, both by saveScores as the score file's opening line and by saveGame as its
     * first record.
     */
    String playerName = Renderer.decode("");

    private static final long serialVersionUID = 115L;

    /**
     * Passed as the mode argument when the Renderer is constructed.
     */
    private static int initMode = 1;

    /**
     * Source of every menu label, message and numeric setting, looked up by index through
     * getString and getInt. It must exist before any menu is built, since all labels but the Help
     * menu title come from it.
     */
    public Renderer messages = null;

    /**
     * Chooses the third ImageLoader argument in the constructor: "Yes" gives 1, "Comp" gives 2 and
     * any other value 0. With the value set here the loader gets 2.
     */
    private String engineMode = "Comp";

    private static int baseTileSize = 16;    // small tile size
    /**
     * Shifting left by one doubles the base size: 16 << 1 is 32 pixels per tile side, used by
     * applyLargeSize.
     */
    private static int largeTileSize = baseTileSize << 1;    // large tile size

    /**
     * Read from setting 1; loadScores reads the score file from this path and saveScores writes it
     * back to the same path.
     */
    private static String savePath = null;
    /**
     * Read from setting 2 and handed out only through getWebsite.
     */
    private String website = null;

    /**
     * scoreTimes and scoreNames hold entries read from the score file; bestTimes and bestNames are
     * filled by promptScore during play. saveScores merges both pairs into one list. Each array
     * has five slots, and a time of 0 marks an empty slot.
     */
    private long scoreTimes[] = new long[5];
    private String scoreNames[] = new String[5];
    private long bestTimes[] = new long[5];
    private String bestNames[] = new String[5];
    /**
     * scoreCount is the number of entries loadScores read; bestCount grows by one per new best
     * time and stops at 5.
     */
    private int scoreCount = 0;
    private int bestCount = 0;

    // window position and board sizes

    private static int windowX = 0;
    /**
     * windowX and windowY come from settings 1 and 2; main places the frame there and every
     * settings dialog opens 30 pixels right of and below that point.
     */
    private static int windowY = 0;
    /**
     * defaultWidth and defaultHeight come from settings 3 and 4, measured in cells. The three
     * other sizes are derived from them in the constructor, and setBoardSize picks the height that
     * goes with a width.
     */
    private static int defaultWidth = 0;
    private static int defaultHeight = 0;
    /**
     * Filled in the constructor as offsets from the default size; for example, a 30 by 20 default
     * gives medium 40 by 30, small 35 by 25 and expert 50 by 20.
     */
    private static int mediumWidth = 0;
    private static int mediumHeight = 0;
    private static int smallWidth = 0;
    private static int smallHeight = 0;
    private static int expertWidth = 0;
    private static int expertHeight = 0;
    /**
     * Pixel size of one tile, switched between baseTileSize and largeTileSize by applyDefaultSize
     * and applyLargeSize; the canvases are sized from it.
     */
    private static int tileWidth = 0;
    private static int tileHeight = 0;

    /**
     * When true, applyMove, placeMines and placeCells use their counts as given instead of scaling
     * them to the board width.
     */
    private boolean keepPieceCounts;

    /**
     * Current board size in cells; applyMove, placeMines and placeCells compare boardWidth against
     * the four size widths to choose their scaling.
     */
    private int boardWidth;
    private int boardHeight;

    /**
     * Last file chosen in a save or load dialog; buildFileChooser opens in its parent directory,
     * and resetBoard clears it.
     */
    private File currentFile = null;

    /**
     * One image loader shared by the board, the player-piece holder, both simulators and the
     * movement controller.
     */
    private ImageLoader engine;
    /**
     * Holds the player piece and its lives; addPiece hands it each new piece, and saveGame writes
     * its lives.
     */
    private FrameSource rodent;
    /**
     * Receives the speed level through setMoveCount; restartBoard replaces it with a new instance.
     */
    private MovementController mouseControl;
    /**
     * Wave simulation; clearBoard resets it and then queues waves through applyMove, and its
     * stage, wave index and wave list go into saved games.
     */
    private Simulation cats;

    /**
     * Last value passed to cats.setSpeedLevel by setMarks, kept so saveGame can write it.
     */
    private int markCount;
    /**
     * Last value passed to mouseControl.setSpeedLevel by setMoveCount.
     */
    private int speed;

    /**
     * Creature simulator whose difficulty setClock sets; applyLoadedState resets it onto the newly
     * built board.
     */
    private CreatureSimulator creatures;

    /**
     * Mirror of the last mode given to setClock, handed out by getCreatureMode.
     */
    private int creatureMode;

    /**
     * board, boardView and boardPanel are replaced whenever the board size changes or a game is
     * loaded or restarted; boardView.setBoard rebinds the canvas without rebuilding it.
     */
    private GameBoard board;
    private BoardCanvas boardView;
    private JPanel boardPanel;
    /**
     * Replaced with a new ClockCanvas on every reset and load, so callers must fetch it again
     * through infoPanelOf instead of keeping a reference.
     */
    private ClockCanvas infoPanel;
    private JPanel topPanel;

    //state

    private boolean confirmOnExit = true;
    /**
     * True when the score list should be written; confirmQuit writes the score file only when this
     * is set and then clears it.
     */
    private boolean dirty = false;

    private KeyAdapter keyListener;

    private boolean paused;
    /**
     * Set to true before the board is rebuilt or replaced, usually followed by a 500 ms sleep;
     * other classes read it through isStopRequested.
     */
    private boolean stopRequested;

    /**
     * startingLevel is where a new game begins and is stored in the score file; level is the level
     * in play, advanced by nextLevel.
     */
    private int startingLevel;
    private int level;

    private String titleText = "";

    /**
     * firstLevel and lastLevel come from settings 8 and 9; loadScores falls back to firstLevel
     * whenever a saved starting level lies outside this range.
     */
    private int firstLevel = 0;
    private int lastLevel = 0;

    /**
     * Written to and read from saved games and handed out through isStayOnLevel; this class does
     * not read it otherwise.
     */
    private boolean stayOnLevel = false;

    /**
     * Value returned by noKeyOf.
     */
    private static int noKey = -1;

    /**
     * Receives the direction codes that handleKey produces from key presses.
     */
    private InputQueue keyHandler;

    /**
     * startChaseRange and maxChaseRange come from settings 5 and 6; the start value seeds
     * chaseRange on construction and restart, and is the fallback when a loaded file lacks record
     * 203.
     */
    private static int startChaseRange = 0;
    private static int maxChaseRange = 0;

    /**
     * Last value passed to cats.setDifficulty through setChaseRange.
     */
    private int chaseRange;

    /**
     * Fixed value of 20, handed out through levelBonusOf.
     */
    private static int levelBonus = 20;

    private int framesPerSecond = 8;
    /**
     * Integer division gives 1000 / 8 = 125 milliseconds per frame at the default rate.
     */
    int frameDelay = 1000 / framesPerSecond;
    int tickCount = 10;

    /**
     * Levels 1 to 3 always set creaturesActive to false; every later level copies creaturesAllowed
     * into it, so turning creaturesAllowed off keeps creatures off from the next level set up.
     */
    private boolean creaturesActive;
    private boolean creaturesAllowed;
    /**
     * Read only by level 5: when true, the second count is drawn from 62 to 65 and the objects are
     * placed with placeRandomAll; when false, the range is 55 to 56 and placeAllScattered is used.
     */
    private boolean level5Anywhere = true;
    /**
     * Chooses the clock panel's large or small mode whenever the panel is rebuilt; applyLargeSize
     * and applyDefaultSize pass it to restartBoard.
     */
    private boolean largeTiles = false;

    /**
     * Its key is written into the score file by saveScores. The constructor creates one, and
     * loadScores may replace it with the checker built from the file's trailer.
     */
    private LicenseChecker saveSlot = null;

    //menu items

    private Menu gameMenu;
    /**
     * Each item below is created in the constructor with a label from messages and given its own
     * listener instance holding this app.
     */
    private MenuItem quickStartItem;
    private MenuItem pauseItem;
    private MenuItem redrawItem;
    private MenuItem toggleRestoreItem;
    private MenuItem restartItem;
    private MenuItem resetAfterPauseItem;
    private MenuItem resetItem;

    private Menu levelMenu;
    private MenuItem startGameItem;
    /**
     * Only one of these six checkboxes is meant to be ticked; setDifficulty clears all six and
     * then ticks one.
     */
    private CheckboxMenuItem level0Item;
    private CheckboxMenuItem level1Item;
    private CheckboxMenuItem level2Item;
    private CheckboxMenuItem level3Item;
    private CheckboxMenuItem level4Item;
    private CheckboxMenuItem level5Item;

    private Menu editMenu;
    private MenuItem undoItem;
    private MenuItem redoItem;
    private MenuItem scoresItem;
    private MenuItem prefsItem;
    private MenuItem statsItem;
    /**
     * Enabled by applyLoadedState only when a loaded board's width differs from the default,
     * disabled at construction and in restartBoard, and handed to other classes through
     * getPieceCountsItem.
     */
    private MenuItem newGameItem;
    private MenuItem resetGameItem;

    private Menu helpMenu;
    private MenuItem helpItem;
    private MenuItem licenseItem;

    /**
     * Set to "help.html" at the end of the constructor and handed out through getHelpFile.
     */
    private String helpFile = null;

    /**
     * Order matters here: settings load first, because menu labels and board sizes come from them;
     * the checkbox items and mouseControl must exist before setDifficulty; the board canvas must
     * exist before setPausedFlag; and the scores must load before setUpLevel, since loadScores
     * sets the level.
     */
    public ClockApp() {

        // the results of these calls are not used
        Renderer.decode("");
        Renderer.decode("");

        // Create the image loader for the selected mode
        if (engineMode.equals("Yes")) {
            // The mode number given to the loader comes only from engineMode, as described on that
            // field.
            engine = new ImageLoader(this, this, 1);
        } else if (engineMode.equals("Comp")) {
            engine = new ImageLoader(this, this, 2);
        } else {
            engine = new ImageLoader(this, this, 0);
        }

        // The Renderer is set up by four calls in this order, all of them before the first getInt
        // or getString read below.
        messages = new Renderer(initMode, engine);

        messages.initialize();
        messages.configure(10);
        messages.loadSettings();
        messages.applySettings();

        // Restore the main window X/Y location from saved settings.
        windowX = messages.getInt(1);
        // Settings 1 and 2 are the saved window position that main later passes to setLocation.
        windowY = messages.getInt(2);

        // getString and getInt use separate index spaces: string 1 is the score file path, while
        // int 1 is the window's x position.
        savePath = messages.getString(1);

        defaultWidth = messages.getInt(3);
        defaultHeight = messages.getInt(4);

        // Derive alternative board sizes from the base size.
        mediumWidth = defaultWidth + 10;
        // The offsets are fixed: small adds 5 and medium adds 10 to both sides, and expert adds 20
        // to the width only.
        mediumHeight = defaultHeight + 10;

        smallWidth = defaultWidth + 5;
        smallHeight = defaultHeight + 5;

        expertWidth = defaultWidth + 20;
        // Expert keeps the default height, so only the width tells expert apart from the default
        // size.
        expertHeight = defaultHeight;

        website = messages.getString(2);
        tileWidth = baseTileSize;
        tileHeight = baseTileSize;

        startChaseRange = messages.getInt(5);
        maxChaseRange = messages.getInt(6);
        messages.getInt(7);

        firstLevel = messages.getInt(8);
        lastLevel = messages.getInt(9);
        getContentPane().setLayout(new BorderLayout());

        // Build the menubar
        MenuBar menuBar = new MenuBar();
        setMenuBar(menuBar);

        // AWT Menu and MenuItem objects are used on this Swing frame through setMenuBar.
        gameMenu = new Menu(messages.getString(4));
        menuBar.add(gameMenu);

        quickStartItem = new MenuItem(messages.getString(5));
        quickStartItem.addActionListener(new QuickStartListener(this));
        gameMenu.add(quickStartItem);

        pauseItem = new MenuItem(messages.getString(6));
        // Both flags are set here for the duration of the build; further down,
        // setPausedFlag(false) and the reset of stopRequested put them back to false.
        stopRequested = true;
        paused = false;
        pauseItem.addActionListener(new PauseToggleListener(this));
        gameMenu.add(pauseItem);

        redrawItem = new MenuItem(messages.getString(7));
        redrawItem.addActionListener(new RedrawListener(this));
        gameMenu.add(redrawItem);

        toggleRestoreItem = new MenuItem(messages.getString(8));
        toggleRestoreItem.addActionListener(new ToggleRestoreListener(this));
        gameMenu.add(toggleRestoreItem);

        restartItem = new MenuItem(messages.getString(9));
        restartItem.addActionListener(new RestartGameListener(this));
        gameMenu.add(restartItem);

        resetAfterPauseItem = new MenuItem(messages.getString(10));
        resetAfterPauseItem.addActionListener(new ResetAfterPauseListener(this));
        gameMenu.add(resetAfterPauseItem);
        gameMenu.addSeparator();

        resetItem = new MenuItem(messages.getString(11));
        resetItem.addActionListener(new ResetListener2(this));
        gameMenu.add(resetItem);

        levelMenu = new Menu(messages.getString(12));
        menuBar.add(levelMenu);

        startGameItem = new MenuItem(messages.getString(13));
        startGameItem.addActionListener(new StartGameListener2(this));
        levelMenu.add(startGameItem);
        levelMenu.addSeparator();

        // Each difficulty checkbox has its own item listener class.
        level0Item =
            new CheckboxMenuItem(messages.getString(14));
        level0Item.addItemListener(new Option0Listener(this));
        levelMenu.add(level0Item);

        level1Item =
            new CheckboxMenuItem(messages.getString(15));
        level1Item.addItemListener(new Option1Listener(this));
        levelMenu.add(level1Item);

        level2Item =
            new CheckboxMenuItem(messages.getString(16));
        level2Item.addItemListener(new SetMode2ItemListener(this));
        levelMenu.add(level2Item);

        level3Item =
            new CheckboxMenuItem(messages.getString(17));
        level3Item.addItemListener(new SetMode3ItemListener(this));
        levelMenu.add(level3Item);

        level4Item =
            new CheckboxMenuItem(messages.getString(18));
        level4Item.addItemListener(new SetMode4ItemListener(this));
        levelMenu.add(level4Item);

        level5Item =
            new CheckboxMenuItem(messages.getString(19));
        level5Item.addItemListener(new SetMode5ItemListener(this));
        levelMenu.add(level5Item);

        editMenu = new Menu(messages.getString(20));
        menuBar.add(editMenu);

        undoItem = new MenuItem(messages.getString(22));
        undoItem.addActionListener(new ClockAppNotifyListener(this));
        editMenu.add(undoItem);

        redoItem = new MenuItem(messages.getString(23));
        redoItem.addActionListener(new ClockAppOutputListener(this));
        editMenu.add(redoItem);
        editMenu.addSeparator();

        scoresItem = new MenuItem(messages.getString(24));
        scoresItem.addActionListener(new ToggleListener(this));
        editMenu.add(scoresItem);

        statsItem = new MenuItem(messages.getString(25));
        statsItem.addActionListener(new RefreshListener(this));
        editMenu.add(statsItem);

        prefsItem = new MenuItem(messages.getString(26));
        prefsItem.addActionListener(new UpdateListener(this));
        editMenu.add(prefsItem);

        newGameItem = new MenuItem(messages.getString(27));
        newGameItem.addActionListener(new ApplyListener(this));
        editMenu.add(newGameItem);
        editMenu.addSeparator();

        resetGameItem = new MenuItem(messages.getString(28));
        resetGameItem.addActionListener(new ResetListener(this));
        editMenu.add(resetGameItem);

        // Help menu
        helpMenu = new Menu("Help");
        // The Help menu's title is a literal string, unlike every other menu, whose title comes
        // from messages.
        menuBar.add(helpMenu);

        helpItem = new MenuItem(messages.getString(29));
        helpItem.addActionListener(new SecondaryActionListener(this));
        helpMenu.add(helpItem);
        helpMenu.addSeparator();

        licenseItem = new MenuItem(messages.getString(30));
        licenseItem.addActionListener(new PrimaryActionListener(this));
        helpMenu.add(licenseItem);

        // Every session starts at the default size; only setBoardSize followed by a rebuild, or a
        // loaded game, changes it.
        boardWidth = defaultWidth;
        boardHeight = defaultHeight;

        keepPieceCounts = false;

        //create canvas

        mouseControl = new MovementController(this, engine);

        // The canvas takes the board and the tile size, and its size then sets the size of
        // boardPanel.
        board = new GameBoard(boardWidth, boardHeight, engine);
        boardView = new BoardCanvas(board, tileWidth, tileHeight);
        boardPanel = new JPanel();
        boardPanel.setLayout(new BorderLayout());
        boardPanel.add(boardView, BorderLayout.CENTER);

        //create game pieces

        rodent = new FrameSource(engine, board);

        // The simulation starts at the configured starting chase range, and setDifficulty(1) then
        // ticks the second checkbox and sets marks and move count to 1.
        chaseRange = startChaseRange;
        cats = new Simulation(engine, board, chaseRange);
        setDifficulty(1);

        creatures = new CreatureSimulator(engine, board);
        // Sets the creature simulator's difficulty and records 1 in creatureMode.
        setClock(1);

        //add controls

        engine.renderPieceImage();

        // The board sits in the centre of the content pane and the clock panel in its top strip.
        getContentPane().add(boardPanel, BorderLayout.CENTER);
        topPanel = new JPanel();
        getContentPane().add(topPanel, BorderLayout.NORTH);
        topPanel.setLayout(new BorderLayout());

        // The clock canvas is as wide as the board in pixels and 7/3 of a tile high, using integer
        // division: with 16-pixel tiles, 7 * 16 / 3 = 37 pixels.
        infoPanel = new ClockCanvas(
            0L,
            ImageLoader.getImage2(19),
            ImageLoader.getImage2(20),
            (boardWidth * tileWidth),
            (7 * tileHeight / 3));

        // Every place that swaps in a new clock canvas empties topPanel first, so the old canvas
        // is never left beside the new one.
        topPanel.removeAll();
        topPanel.add(infoPanel, BorderLayout.CENTER);

        // key listener to detect key presses

        keyListener = new KeyPressListener(this);

        // The key listener is registered on the frame itself; restartBoard rebuilds the panels but
        // keeps this listener.
        addKeyListener(keyListener);

        // The initial enabled state of these menu items; restartBoard sets the same three states
        // again.
        toggleRestoreItem.setEnabled(true);
        restartItem.setEnabled(true);
        newGameItem.setEnabled(false);

        //initialize control flags

        keyHandler = new InputQueue(this);

        // Goes through setPausedFlag so the board's pause message is hidden as well.
        setPausedFlag(false);

        // Start-up state: no stop request, creatures inactive until a level turns them on, and
        // creatures allowed.
        stopRequested = false;
        creaturesActive = false;
        creaturesAllowed = true;

        // Reads back the difficulty that setClock(1) gave the creature simulator.
        creatureMode = creatures.getDifficulty();
        startingLevel = firstLevel;
        level = startingLevel;

        // saveSlot is still null at this point in the constructor, so a new checker is always
        // made, and dirty is set so the score file is written on quit.
        if (saveSlot == null) {
            saveSlot = new LicenseChecker(this, engine);
            dirty = true;
        }

        // Clear and load previous saved scores
        clearScores();
        // clearScores first sets level back to firstLevel; loadScores may then replace saveSlot
        // and set level from the file's starting level.
        loadScores();

        //set up game parameters
        setUpLevel(level);

        // The first board is shown with zero lives; resetBoard is what gives the player 3.
        rodent.setLives(0);
        // The cast assumes that rodent.getPiece() returns the AnimatedSprite that addPiece stored.
        infoPanel.setRodent((AnimatedSprite)rodent.getPiece());

        // Both panel sizes must be set before resizeWindow, which reads them to size the frame.
        boardPanel.setSize(boardView.getSize());
        topPanel.setSize(infoPanel.getSize());

        infoPanel.repaint();
        boardView.repaint();

        resizeWindow();

        // Window events go to a listener object that holds this app.
        addWindowListener(new WindowStateListener(this));

        //set default information

        helpFile = new String("help.html");

        // This local speed hides the speed field; 500 is passed to the delayed reset thread, which
        // runs as a daemon and so does not keep the JVM alive.
        int speed = 500;
        Thread monitor = new DelayedResetThread(this, speed);
        monitor.setDaemon(true);
        monitor.start();
    }

    /**
     * Window title is message 3 followed by the given suffix, for example message 3 followed by
     * the level name.
     */
    private void setTitleFrom(String sourceTitle) {

        setTitle(new StringBuffer(
            messages.getString(3)
        ).append(sourceTitle)
        .toString());
    }

    /**
     * Clears all six difficulty checkboxes, then ticks the one matching the argument and uses the
     * same number for marks and move count, so difficulty 3 gives 3 and 3.
     */
    private void setDifficulty(int difficulty) {

        level0Item.setState(false);
        level1Item.setState(false);
        level2Item.setState(false);
        level3Item.setState(false);
        level4Item.setState(false);
        level5Item.setState(false);

        switch (difficulty) {
            case 0:
                level0Item.setState(true);
                setMarks(0);
                setMoveCount(0);
                break;

            case 1:
                level1Item.setState(true);
                setMarks(1);
                setMoveCount(1);
                break;

            case 2:
                level2Item.setState(true);
                setMarks(2);
                setMoveCount(2);
                break;

            case 3:
                level3Item.setState(true);
                setMarks(3);
                setMoveCount(3);
                break;

            case 4:
                level4Item.setState(true);
                setMarks(4);
                setMoveCount(4);
                break;

            case 5:
                level5Item.setState(true);
                setMarks(5);
                setMoveCount(5);
                break;

            // Any value outside 0 to 5 ticks the first checkbox but sets marks and move count to
            // 1.
            default:
                level0Item.setState(true);
                setMarks(1);
                setMoveCount(1);
                break;
        }
    }

    /**
     * The board canvas shows or hides its pause message and repaints at once.
     */
    private void showPauseMessage(boolean paused) {

        boardView.setMessageVisible(paused);
        boardView.repaint();
    }

    /**
     * Sets the field and the on-screen message together so they cannot drift apart.
     */
    private void setPausedFlag(boolean flag) {

        this.paused = flag;
        showPauseMessage(flag);
    }

    /**
     * Shows the number on the board and pauses; handleKey unpauses on the next key other than F2
     * or F3.
     */
    private void showLevelNumber(int count) {

        paused = true;

        boardView.setDisplayedScore(count);
        boardView.repaint();
    }

    /**
     * Passes the flag to the board canvas and repaints at once.
     */
    private void setTitleOnly(boolean flag) {
        boardView.setTitleOnly(flag);
        boardView.repaint();
    }

    /**
     * Clears any stop request before starting the thread, so the new thread does not see a
     * leftover request.
     */
    private void startLevel() {

        stopRequested = false;
        setTitleOnly(false);

        // Also sets paused, so a new level waits for a key before play begins.
        showLevelNumber(level);

        // start the clock in a separate thread
        Thread timerThread = new RodentGameThread(this);
        // Daemon thread, so a running level does not keep the JVM alive after the window closes.
        timerThread.setDaemon(true);
        timerThread.start();
    }

    /**
     * Lays out level p and returns true for levels 1 to 50, or false for any other value,
     * including 0, without touching the board. Each case picks a clearBoard wave pattern, fills
     * the border, adds objects, places the player, sets the title and creature flag, and sets the
     * clock mode: 0 for levels 1 to 4, 1 for 5 to 13, 2 for 14 to 49 and 3 for 50.
     */
    private boolean setUpLevel(int p) {
        // sets up the board for the given level

        switch (p) {

            // Levels 1 to 3 always set creaturesActive to false; every level from 4 on copies
            // creaturesAllowed.
            case 1:

                clearBoard(1);

                board.fillBorders(boardWidth - 1, boardHeight - 1);
                board.fillCenter(4);

                // The player starts in the centre cell by integer division; for example, a 35 by
                // 25 board gives cell 17, 12.
                addPiece(boardWidth / 2, boardHeight / 2);

                titleText = messages.getString(32);
                setTitleFrom(titleText);
                creaturesActive = false;
                setClock(0);

                return true;

            case 2:

                clearBoard(1);
                board.fillBorders(boardWidth - 1, boardHeight - 1);
                board.fillCenter(4);

                // The counts are scaled for board size inside placeCells, so 19 becomes 29 on a
                // small board and 42 on a medium or expert one.
                placeCells(0, 19, 0, 0);

                addPiece(boardWidth / 2, boardHeight / 2);

                titleText = messages.getString(33);
                setTitleFrom(titleText);
                creaturesActive = false;
                setClock(0);

                return true;

            // Level 3 uses wave pattern 2 and only scattered objects, with no centre fill or
            // pattern.
            case 3:
                clearBoard(2);

                board.fillBorders(boardWidth - 1, boardHeight - 1);

                placeCells(127, 9, 0, 0);

                addPiece(boardWidth / 2, boardHeight / 2);

                titleText = messages.getString(34);
                setTitleFrom(titleText);
                creaturesActive = false;
                setClock(0);

                return true;

            // From level 4 on, creatures follow creaturesAllowed.
            case 4:

                clearBoard(3);

                board.fillBorders(boardWidth - 1, boardHeight - 1);
                board.placePattern(2, 3);
                placeCells(0, 0, 6, 0);

                addPiece(boardWidth / 2, boardHeight / 2);

                titleText = messages.getString(35);
                setTitleFrom(titleText);
                creaturesActive = creaturesAllowed;

                setClock(0);
                return true;

            // Level 5 is the only layout built with random counts, using a fresh generator each
            // time it is set up.
            case 5:

                // The second count's range depends on level5Anywhere: 62 to 65 when it is set, 55
                // to 56 when it is not; both ends are inclusive in randomInRange.
                boolean randomColor = level5Anywhere;
                int minY = 55;
                int maxY = 56;

                if (randomColor) {
                    minY = 62;
                    maxY = 65;
                }

                clearBoard(4);
                board.fillBorders(boardWidth - 1, boardHeight - 1);

                // Seeded from the clock, so each setup of level 5 gives different counts.
                long currentTime = System.currentTimeMillis();
                Random random = new Random(currentTime);
                // The first count is drawn from 62 to 66 and the third from 11 to 12; placeMines
                // then scales all three to the board width.
                int f_mine = randomInRange(62, 66, random);
                int d_mine = randomInRange(minY, maxY, random);
                int e_mine = randomInRange(11, 12, random);

                // Both branches pass the same counts; the flag only picks placeRandomAll or
                // placeAllScattered inside placeMines.
                if (randomColor) {
                    placeMines(
                            f_mine,
                            d_mine,
                            e_mine,
                            0,
                            true);
                } else {
                    placeMines(
                            f_mine,
                            d_mine,
                            e_mine,
                            0,
                            false);
                }

                addPiece(
                        boardWidth / 2,
                        boardHeight / 2);
                titleText = messages.getString(37);
                setTitleFrom(titleText);
                creaturesActive = creaturesAllowed;
                setClock(1);

                return true;

            // Level 6 places the player at the point that findSpawnAvoidingOne returns instead of
            // the centre.
            case 6:

                clearBoard(4);

                board.fillBorders(boardWidth - 1, boardHeight - 1);
                board.placePattern(3, 5);

                placeCells(64, 0, 16, 0);
                GridPoint b = board.findSpawnAvoidingOne();

                addPiece(b.getX(), b.getY());

                titleText = messages.getString(38);
                setTitleFrom(titleText);

                creaturesActive = creaturesAllowed;
                setClock(1);

                return true;

            // From here on most levels share the startLevelE to startLevelK layouts, which add the
            // level number to the title; from 22 to 50 they repeat every six levels in the order
            // E, H, I, K, J, G.
            case 7:

                startLevelF(7);

                setClock(1);
                return true;

            case 8:

                startLevelF(8);

                setClock(1);
                return true;

            case 9:
                startLevelG(9);
                setClock(1);

                return true;

            case 10:
                clearBoard(3);

                board.fillBorders(boardWidth - 1, boardHeight - 1);
                board.placePattern(2, 4);

                placeCells(0, 0, 20, 9);

                addPiece(boardWidth / 2, boardHeight / 2);
                titleText = messages.getString(41);
                setTitleFrom(titleText);
                creaturesActive = creaturesAllowed;
                setClock(1);
                return true;

            case 11:
                startLevelH(11);

                setClock(1);

                return true;

            case 12:
                startLevelI(12);

                setClock(1);

                return true;

            // F is used for 7, 8 and 13; G for 9, 15, 21, 27, 33, 39 and 45.
            case 13:
                startLevelF(13);

                setClock(1);
                return true;

            // J is used for 14, 19, 20, 26, 32, 38, 44 and 50; K for 25, 31, 37, 43 and 49; E for
            // 22, 28, 34, 40 and 46.
            case 14:
                startLevelJ(14);

                setClock(2);

                return true;

            case 15:
                startLevelG(15);

                setClock(2);

                return true;

            case 16:
                clearBoard(3);

                board.fillBorders(boardWidth - 1, boardHeight - 1);
                board.placePattern(2, 5);

                placeCells(0, 0, 12, 11);

                addPiece(boardWidth / 2, boardHeight / 2);
                titleText = messages.getString(45);
                setTitleFrom(titleText);
                creaturesActive = creaturesAllowed;
                setClock(2);

                return true;

            case 17:
                startLevelH(17);

                setClock(2);

                return true;

            case 18:
                startLevelI(18);

                setClock(2);

                return true;

            case 19:
                startLevelJ(19);

                setClock(2);

                return true;

            case 20:
                startLevelJ(20);

                setClock(2);

                return true;

            case 21:
                startLevelG(21);

                setClock(2);

                return true;

            case 22:
                startLevelE(22);

                setClock(2);

                return true;

            case 23:
                startLevelH(23);

                setClock(2);

                return true;

            case 24:
                startLevelI(24);

                setClock(2);

                return true;

            case 25:
                startLevelK(25);

                setClock(2);

                return true;

            case 26:
                startLevelJ(26);

                setClock(2);

                return true;

            case 27:
                startLevelG(27);

                setClock(2);

                return true;

            case 28:
                startLevelE(28);

                setClock(2);

                return true;

            case 29:
                startLevelH(29);

                setClock(2);

                return true;

            case 30:
                startLevelI(30);

                setClock(2);

                return true;

            case 31:
                startLevelK(31);

                setClock(2);

                return true;

            case 32:
                startLevelJ(32);

                setClock(2);

                return true;

            case 33:
                startLevelG(33);

                setClock(2);

                return true;

            case 34:
                startLevelE(34);

                setClock(2);

                return true;

            case 35:
                startLevelH(35);

                setClock(2);

                return true;

            case 36:
                startLevelI(36);

                setClock(2);

                return true;

            case 37:
                startLevelK(37);

                setClock(2);

                return true;

            case 38:
                startLevelJ(38);

                setClock(2);

                return true;

            case 39:
                startLevelG(39);

                setClock(2);

                return true;

            case 40:
                startLevelE(40);

                setClock(2);

                return true;

            case 41:
                startLevelH(41);

                setClock(2);

                return true;

            case 42:
                startLevelI(42);

                setClock(2);

                return true;

            case 43:
                startLevelK(43);

                setClock(2);

                return true;

            case 44:
                startLevelJ(44);

                setClock(2);

                return true;

            case 45:
                startLevelG(45);

                setClock(2);

                return true;

            case 46:
                startLevelE(46);

                setClock(2);

                return true;

            case 47:
                startLevelH(47);

                setClock(2);

                return true;

            case 48:
                startLevelI(48);

                setClock(2);

                return true;

            case 49:
                startLevelK(49);

                setClock(2);

                return true;

            // Level 50 has the same layout as the other J levels; only its clock mode of 3
            // differs.
            case 50:
                startLevelJ(50);

                setClock(3);

                return true;

            // Callers can use the false result to tell that no level with that number exists.
            default:
                return false;
        }
    }

    /**
     * Scales one wave value to the board width and queues it. On the default board it is passed
     * through unchanged; small adds 1, while medium and expert double it, so 2 becomes 3 on small
     * and 4 on medium.
     */
    private void applyMove(int waveType) {

        // Depending on current board
        // size, modify number
        // of waves

        if (!keepPieceCounts) {

                // The widths are compared exactly, and the four size widths differ by 5, 10 and
                // 20, so at most one branch matches.
                if (boardWidth == smallWidth) {

                    waveType++;

                } else

                if (boardWidth == mediumWidth) {

                    waveType *= 2;

                } else

                if (boardWidth == expertWidth) {

                    waveType *= 2;
                }

        }

        // Waves are queued in call order, so the order of applyMove calls in clearBoard is the
        // wave order.
        cats.addWave(waveType);
    }

    /**
     * Scales the three counts by 25/16 on small boards and by 36/16 on medium and expert ones,
     * then hands them to the board; the stage argument is not passed on.
     */
    private void placeMines(
            int x,
            int y,
            int waveCount,
            int stage,
            boolean randomColor) {

        // Depending on current board size,
        // vary number of mines

        if (!keepPieceCounts) {

            // Multiply then divide, so integer division truncates only once: 62 becomes 62 * 25 /
            // 16 = 96 on small, and 62 * 36 / 16 = 139 on medium.
            if (boardWidth == smallWidth) {
                x = (x * 25) / 16;
                y = (y * 25) / 16;
                waveCount = (waveCount * 25) / 16;
            } else if (boardWidth == mediumWidth) {
                x = (x * 36) / 16;
                y = (y * 36) / 16;
                waveCount = (waveCount * 36) / 16;
            } else if (boardWidth == expertWidth) {
                x = (x * 36) / 16;
                y = (y * 36) / 16;
                waveCount = (waveCount * 36) / 16;
            }
        }

        // placeRandomAll and placeAllScattered take the same scaled counts; only the placement
        // call differs.
        if (randomColor) {
            board.placeRandomAll(
                    x, y, waveCount, 0);
        } else {
            board.placeAllScattered(
                    x, y, waveCount, 0);
        }
    }

    /**
     * Scales all four counts by the same board-width ratios as placeMines, then scatters them in
     * one call; for example, 58 becomes 90 on a small board and 130 on a medium one.
     */
    private void placeCells(
            int d_mine,
            int e_mine,
            int f_mine,
            int color) {

        // Depending on current board size,
        // increase number of blocks

        if (!keepPieceCounts) {
        // With keepPieceCounts set, none of these branches run and the counts go to the board as
        // written at the call site.
        if (boardWidth == smallWidth) {
            d_mine = (d_mine * 25) / 16;
            e_mine = (e_mine * 25) / 16;
            f_mine = (f_mine * 25) / 16;
            color = (color * 25) / 16;
        } else if (boardWidth == mediumWidth) {
            d_mine = (d_mine * 36) / 16;
            e_mine = (e_mine * 36) / 16;
            f_mine = (f_mine * 36) / 16;
            color = (color * 36) / 16;
        } else if (boardWidth == expertWidth) {
            d_mine = (d_mine * 36) / 16;
            e_mine = (e_mine * 36) / 16;
            f_mine = (f_mine * 36) / 16;
            color = (color * 36) / 16;
        }
}

        // Zero counts are passed through as they are; no branch above skips them.
        board.scatterAll(d_mine, e_mine, f_mine, color);
    }

    /**
     * Rebuilds a game from values read by showLoadDialog. It sets the size flags and level, builds
     * a new board, queues the saved waves as they are, restores the simulation state, places each
     * saved object, resets creatures and the clock panel, and starts a GameThread. The last three
     * lists give each piece's position in the same order as saveTypes.
     */
    private void applyLoadedState(
            int saveLevel,
            int saveChaseRange,
            int saveDifficulty,
            int saveStage,
            int saveMovePosition,
            boolean saveCreaturesActive,
            int saveCreatureMode,
            boolean saveLevel5Anywhere,
            boolean saveStayOnLevel,
            int saveBoardWidth,
            int saveBoardHeight,
            int saveLives,
            boolean saveKeepPieceCounts,
            long saveClockCount,
            List saveWaves,
            List saveTypes,
            List saveX,
            List saveY) {

        // Keeping the saved piece-count choice only makes sense off the default size, so on the
        // default width it is forced false and its menu item is disabled.
        if (saveBoardWidth != defaultWidth) {
            keepPieceCounts = saveKeepPieceCounts;
            newGameItem.setEnabled(true);
        } else {
            keepPieceCounts = false;
            newGameItem.setEnabled(false);
        }

        // Set the level 5 layout and stay-on-level flags
        level5Anywhere = saveLevel5Anywhere;
        // Both flags are copied unchanged from the file; the values are only read later, by level
        // 5 and by other classes.
        stayOnLevel = saveStayOnLevel;

        // Set the level
        level = saveLevel;

        // Set board size
        boardWidth = saveBoardWidth;
        // The saved size is used even if it matches none of the four configured sizes.
        boardHeight = saveBoardHeight;

        // Create new board
        board = new GameBoard(boardWidth, boardHeight, engine);
        // The existing canvas is rebound to the new board instead of being replaced, so boardPanel
        // keeps the same canvas.
        boardView.setBoard(board, tileWidth, tileHeight);
        boardPanel.setSize(boardView.getSize());

        // The simulation is moved onto the new board and cleared before the saved waves are queued
        // again.
        cats.restartOnBoard(board, 0L);

        // Next, add waves
        for (int counter = 0; counter < saveWaves.size(); counter++) {
            // Saved waves go straight to addWave, not through applyMove, so the saved values are
            // not scaled a second time.
            int waveType3 =
                ((Integer)saveWaves.get(counter)).intValue();
            cats.addWave(waveType3);
        }

        // Then update other variables
        setChaseRange(saveChaseRange);

        // Stage and wave index are restored after the waves are queued, so the index refers to the
        // reloaded queue.
        cats.setStage(saveStage);
        cats.setWaveIndex(saveMovePosition);
        setMarks(saveDifficulty);

        // Then add pieces

        List types = saveTypes;
        List xValues = saveX;
        List yValues = saveY;

        // types, xValues and yValues are read at the same index, so all three lists must be the
        // same length or get throws.
        for (int counter2 = 0; counter2 < types.size(); counter2++) {

            int type = ((Integer)types.get(counter2)).intValue();
            int x4 = ((Integer)xValues.get(counter2)).intValue();
            int y4 = ((Integer)yValues.get(counter2)).intValue();

            // Create appropriate objects

            switch (type) {

            // Type 0 is the player: addPiece places it, and the holder is then pointed at the new
            // board with the saved lives.
            case 0:
                addPiece(x4, y4);

                rodent.setBoard(board);
                rodent.setLives(saveLives);

                break;

            // Type 1 goes to the simulation, which places its own unit at the given cell.
            case 1:
                cats.spawnUnit(x4, y4);

                break;

            // Types 2, 3, 4, 6 and 7 each become a board object of their own class and image,
            // placed at its saved cell.
            case 2:
                board.placeObject(
                    new ImageTile2(
                        x4,
                        y4,
                        ImageLoader.getImage2(1)),
                    x4,
                    y4);
                break;

            case 3:
                board.placeObject(
                    new ImagePiece(
                        x4,
                        y4,
                        ImageLoader.getImage2(18)),
                    x4,
                    y4);
                break;

            case 4:
                board.placeObject(
                    new ImageTile(
                        x4,
                        y4,
                        ImageLoader.getImage2(14)),
                    x4,
                    y4);
                break;

            case 6:
                board.placeObject(
                    new Hazard(
                        x4,
                        y4,
                        ImageLoader.getImage2(17)),
                    x4,
                    y4);
                break;

            case 7:
                board.placeObject(
                    new SingleImageSprite2(
                        x4,
                        y4,
                        ImageLoader.getImage2(4)),
                    x4,
                    y4);
                break;

            // Type 5 and any other value are skipped without error.
            default:
                break;
            }
        }

        // Creatures active
        this.creaturesActive = saveCreaturesActive;

        // Timer
        creatures.reset(board, 0L);

        // The creature simulator is reset first, so the saved mode is applied to the newly reset
        // simulator.
        setClock(saveCreatureMode);

        // A new clock canvas is built to match the loaded board width; its mode is static on
        // ClockCanvas and follows largeTiles.
        infoPanel = new ClockCanvas(
            0L,
            ImageLoader.getImage2(19),
            ImageLoader.getImage2(20),
            (boardWidth * tileWidth),
            (7 * tileHeight / 3));

        if (largeTiles) {
            ClockCanvas.setLargeMode();
        } else {
            ClockCanvas.setSmallMode();
        }

        topPanel.removeAll();
        topPanel.add(infoPanel, BorderLayout.CENTER);
        topPanel.setSize(infoPanel.getSize());
        // The frame is resized after both panels have their new sizes.
        resizeWindow();
        validate();

        // Set the title bar text

        titleText = messages.getString(31);
        setTitleFrom(titleText);

        validate();
        // The saved clock count goes onto the new canvas only; the old canvas, if any class still
        // holds it, keeps its value.
        infoPanel.setCount(saveClockCount);

        // The game thread is started before stopRequested is cleared on the next line.
        Thread gameThread = new GameThread(this);
        gameThread.setDaemon(true);
        gameThread.start();

        stopRequested = false;

        boardView.repaint();
    }

    /**
     * Shared layout for levels 22, 28, 34, 40 and 46: wave pattern 3, board pattern 2, 6 and 11
     * scattered objects of the third kind; the title is message 36 followed by the level number,
     * so level 22 ends in "22".
     */
    private void startLevelE(int levelNumber) {

        clearBoard(3);

        board.fillBorders(boardWidth - 1, boardHeight - 1);
        board.placePattern(2, 6);

        placeCells(0, 0, 11, 0);

        addPiece(
                boardWidth / 2,
                boardHeight / 2);

        // Title string
        String levelNumberString = new Integer(levelNumber).toString();
        // The level number is added after the message text, so message 36 followed by 22 is the
        // title suffix.
        titleText = new StringBuffer().append(messages.getString(36))
                .append(levelNumberString).toString();

        setTitleFrom(titleText);

        // Creatures follow creaturesAllowed, as they do on every level from 4 on.
        creaturesActive = creaturesAllowed;
    }

    /**
     * Returns a whole number from min to max inclusive; randomInRange(11, 12, r) returns 11 or 12.
     * When max is not above min, it returns min without drawing from the generator.
     */
    private static int randomInRange(int min, int max, Random rng) {

        int range = max - min + 1;

        int result;

        // A range of 1 or less covers both max equal to min and max below min.
        if (range <= 1) {
            result = min;
        } else {
            result = min + rng.nextInt(range);
        }

        return result;
    }

    /**
     * Shared layout for levels 7, 8 and 13: wave pattern 1, centre fill 5, and 6 and 1 scattered
     * objects of the last two kinds.
     */
    private void startLevelF(int levelNumber) {

        clearBoard(1);

        board.fillBorders(boardWidth - 1, boardHeight - 1);
        board.fillCenter(5);

        placeCells(0, 0, 6, 1);

        addPiece(boardWidth / 2, boardHeight / 2);
        titleText = new StringBuffer().append(messages.getString(39))
                .append(new Integer(levelNumber).toString()).toString();
        setTitleFrom(titleText);
        creaturesActive = creaturesAllowed;
    }

    /**
     * Shared layout for levels 9, 15, 21, 27, 33, 39 and 45: wave pattern 2 with four kinds of
     * scattered objects and no centre fill.
     */
    private void startLevelG(int levelNumber) {

        clearBoard(2);

        board.fillBorders(boardWidth - 1, boardHeight - 1);

        placeCells(96, 9, 12, 6);

        addPiece(boardWidth / 2, boardHeight / 2);
        titleText = new StringBuffer().append(messages.getString(40))
                .append(new Integer(levelNumber).toString()).toString();
        setTitleFrom(titleText);
        creaturesActive = creaturesAllowed;
    }

    /**
     * Shared layout for levels 11, 17, 23, 29, 35, 41 and 47, and the only user of wave pattern 5.
     */
    private void startLevelH(int levelNumber) {

        clearBoard(5);

        board.fillBorders(boardWidth - 1, boardHeight - 1);
        placeCells(58, 58, 15, 11);

        addPiece(boardWidth / 2, boardHeight / 2);

        // Title string
        String levelNumberString = new Integer(levelNumber).toString();
        titleText = new StringBuffer().append(messages.getString(42))
                .append(levelNumberString).toString();
        setTitleFrom(titleText);

        creaturesActive = creaturesAllowed;
    }

    /**
     * Shared layout for levels 12, 18, 24, 30, 36, 42 and 48; like level 6 it uses board pattern
     * 3.
     */
    private void startLevelI(int levelNumber) {

        clearBoard(4);

        board.fillBorders(boardWidth - 1, boardHeight - 1);
        board.placePattern(3, 6);

        placeCells(67, 0, 20, 16);
        // The player is placed after all objects are scattered, at the point that
        // findSpawnAvoidingOne returns, not at the centre.
        GridPoint b = board.findSpawnAvoidingOne();
        addPiece(b.getX(), b.getY());

        String levelNumberString = new Integer(levelNumber).toString();
        titleText = new StringBuffer().append(messages.getString(43))
                .append(levelNumberString).toString();
        setTitleFrom(titleText);

        creaturesActive = creaturesAllowed;
    }

    /**
     * Shared layout for levels 14, 19, 20, 26, 32, 38, 44 and 50: wave pattern 4 with centre fill
     * 6.
     */
    private void startLevelJ(int levelNumber) {

        clearBoard(4);

        board.fillBorders(boardWidth - 1, boardHeight - 1);
        board.fillCenter(6);

        placeCells(0, 1, 17, 11);

        addPiece(boardWidth / 2, boardHeight / 2);

        String levelNumberString = new Integer(levelNumber).toString();
        titleText = new StringBuffer().append(messages.getString(44))
                .append(levelNumberString).toString();
        setTitleFrom(titleText);

        creaturesActive = creaturesAllowed;
    }

    /**
     * Shared layout for levels 25, 31, 37, 43 and 49: wave pattern 1 with centre fill 7.
     */
    private void startLevelK(int levelNumber) {

        clearBoard(1);

        board.fillBorders(boardWidth - 1, boardHeight - 1);

        board.fillCenter(7);

        placeCells(0, 0, 11, 8);

        addPiece(boardWidth / 2, boardHeight / 2);

        String levelNumberString = new Integer(levelNumber).toString();

        titleText = new StringBuffer().append(
            messages.getString(46)
        ).append(levelNumberString).toString();

        setTitleFrom(titleText);

        creaturesActive = creaturesAllowed;
    }

    /**
     * Resets the wave simulation and queues a fixed wave sequence for the given pattern, with each
     * value scaled by applyMove. Any value other than 1 to 5 does nothing, not even the reset.
     */
    private void clearBoard(int value) {
        switch (value) {
        // Pattern 1 queues six waves alternating 1 and 2; on a medium board they become 2, 4, 2,
        // 4, 2, 4.
        case 1:
            cats.reset();
            applyMove(1);
            applyMove(2);
            applyMove(1);
            applyMove(2);
            applyMove(1);
            applyMove(2);
            break;

        case 2:
            cats.reset();
            applyMove(3);
            applyMove(2);
            applyMove(2);
            applyMove(2);
            applyMove(2);
            applyMove(2);
            break;

        case 3:
            cats.reset();
            applyMove(1);
            applyMove(1);
            applyMove(1);
            applyMove(1);
            applyMove(1);
            applyMove(1);
            applyMove(1);
            applyMove(1);
            applyMove(1);
            applyMove(1);
            applyMove(1);
            applyMove(1);
            applyMove(1);
            break;

        case 4:
            cats.reset();
            applyMove(2);
            applyMove(1);
            applyMove(2);
            applyMove(1);
            applyMove(2);
            applyMove(1);
            applyMove(2);
            applyMove(1);
            applyMove(2);
            break;

        case 5:
            cats.reset();
            applyMove(2);
            applyMove(2);
            applyMove(1);
            applyMove(2);
            applyMove(1);
            applyMove(2);
            break;

        // Pattern 3 queues thirteen waves of 1; pattern 4 queues nine alternating 2 and 1; pattern
        // 5 queues six.
        default:
            break;
        }
    }

    /**
     * Builds the player sprite at the cell from ten loader images and the holder, then records it
     * in three places that must agree: the cell overlay, the board's player and the holder's
     * piece.
     */
    private void addPiece(int x, int y) {

        AnimatedSprite piece =
            new AnimatedSprite(
                x,
                y,
                ImageLoader.getImage2(16),
                ImageLoader.getImage2(31),
                ImageLoader.getImage2(5),
                ImageLoader.getImage2(6),
                ImageLoader.getImage2(7),
                ImageLoader.getImage2(8),
                ImageLoader.getImage2(9),
                ImageLoader.getImage2(10),
                ImageLoader.getImage2(11),
                ImageLoader.getImage2(12),
                rodent);

        // getCell takes the column index first, the same x, y order that the whole class uses.
        ImageNode cell2 =
            board.getCell(x, y);
        cell2.setOverlay(piece);

        // The board and the holder must both point at the same sprite, since other classes reach
        // the player through either.
        board.setPlayer(piece);
        rodent.setPiece(piece);
    }

    /**
     * Starts a new game at the current size: an empty board, 3 lives, a new clock canvas at 0, and
     * then startLevel, which shows the level number and starts the game thread. It does not lay
     * out a level itself.
     */
    private void resetBoard()
 {
        // Clearing the file makes the next file chooser open in the default directory.
        currentFile = null;

        // Reset title bar
        setTitleFrom(" ");

        // The new board is built before the holder and canvas are pointed at it.
        board = new GameBoard(boardWidth, boardHeight, engine);
        cats.reset();
        rodent.setBoard(board);
        // Fixed 3 lives for each new game; saving needs the holder to report lives.
        rodent.setLives(3);
        boardView.setBoard(board, tileWidth, tileHeight);
        boardPanel.setSize(boardView.getSize());

        // The clock canvas is always rebuilt, so its size follows the current board width and tile
        // size.
        infoPanel = new ClockCanvas(
            0L,
            ImageLoader.getImage2(19),
            ImageLoader.getImage2(20),
            (boardWidth * tileWidth),
            (7 * tileHeight / 3));

        if (largeTiles) {
            ClockCanvas.setLargeMode();
        } else {
            ClockCanvas.setSmallMode();
        }

        topPanel.removeAll();
        topPanel.add(infoPanel, BorderLayout.CENTER);
        topPanel.setSize(infoPanel.getSize());
        resizeWindow();

        // Validate
        validate();

        // Reset the count
        infoPanel.setCount(0L);

        // Start the game
        startLevel();

        // State change
        stopRequested = false;

        // Update controls
        boardView.repaint();
    }

    /**
     * Frame size is the board panel plus fixed margins: a 480 by 320 board with a 37-pixel top
     * panel gives 486 by 409.
     */
    private void resizeWindow() {

        int w = boardPanel.getWidth();
        int h = boardPanel.getHeight();

        // Both panel sizes must already be set, or the frame is sized from stale values.
        setSize(
            w + 6,
            h + topPanel.getHeight() + 52
        );
    }

    /**
     * Empties both score lists and also puts the level back to firstLevel, so every failure path
     * in loadScores leaves the game at the first level.
     */
    private void clearScores() {

        scoreCount = 0;
        bestCount = 0;

        // Zero times and empty names mark free slots, which saveScores skips and promptScore
        // fills.
        for (int counter = 0; counter < 5; counter++) {
            scoreTimes[counter] = 0;
            scoreNames[counter] = "";
            bestTimes[counter] = 0;
            bestNames[counter] = "";
        }

        // Reset the starting level
        startingLevel = firstLevel;
        // level is reset together with startingLevel, so a following setUpLevel uses the first
        // level.
        level = startingLevel;
    }

    /**
     * Reads the score file in a fixed order: header, trailer, licence check, starting level, then
     * scores. Any failure clears the scores and stops. Failures from the trailer on also set
     * dirty, so a new file is written on quit, while a missing file or a bad header leaves dirty
     * as it was.
     */
    private void loadScores() {

        GameFileReader reader = null;

        try {
            // A missing score file is a normal first run: scores are cleared and nothing else
            // changes.
            reader = new GameFileReader(savePath);
        } catch(FileNotFoundException e) {
            // no score file yet
            clearScores();
            return;
        }

        try {
            // A false result and either exception are treated alike: clear and give up.
            if (!reader.readHeader()) {
                clearScores();
                return;
            }
        } catch(ValidationException e) {
            clearScores();
            return;
        } catch(IOException e) {
            clearScores();
            return;
        }

        try {
            // Failures at the trailer stage set dirty, so the file is written again on quit.
            if (!reader.readTrailer()) {
                clearScores();
                dirty = true;
                return;
            }
        } catch(ValidationException e) {
            clearScores();
            dirty = true;
            return;
        } catch(IOException e) {
            clearScores();
            dirty = true;
            return;
        }

        String saveFileName = reader.getTrailer();
        // The checker is built from the trailer text. If it matches the primary code, the current
        // saveSlot is kept; if it does not but is valid, it becomes saveSlot and dirty is set;
        // otherwise the scores are cleared.
        LicenseChecker licenseChecker = new LicenseChecker(this, saveFileName);

        if(!licenseChecker.matchesPrimaryCode()) {

            if(!licenseChecker.isValid()) {
                clearScores();
                dirty = true;
                return;
            }

            saveSlot = licenseChecker;
            dirty = true;
        }

        try {
            // A failure here clears the scores but, unlike the trailer stage, does not set dirty.
            if (!reader.readStartingLevel()) {
                clearScores();
                return;
            }
        } catch(ValidationException e) {
            clearScores();
            return;
        } catch(IOException e) {
            clearScores();
            return;
        }

        int recordCount = 0;
        int recordIndex = 0;

        try {
            // readScores returns the number of records to copy; the arrays have five slots, so any
            // count above five would overrun them.
            recordCount = reader.readScores();
        } catch(ValidationException e) {
            clearScores();
            return;
        } catch(IOException e) {
            clearScores();
            return;
        }

        // Loaded entries go only into scoreTimes and scoreNames; the best lists stay empty until
        // promptScore fills them.
        for (recordIndex = 0; recordIndex < recordCount; recordIndex++) {
            scoreTimes[recordIndex] = reader.getScore(recordIndex);
            scoreNames[recordIndex] = reader.getName(recordIndex);
        }

        scoreCount = recordCount;

        // Read the starting level
        startingLevel = reader.getStartingLevel();

        int maxSavedLevel = lastLevel;
        saveSlot.matchesPrimaryCode();

        // Enforce maximum settings
        if ((startingLevel < firstLevel)
                || (startingLevel > maxSavedLevel)) {
            // Out-of-range starting levels fall back to the first level: with levels 1 to 50, a
            // saved 60 or 0 becomes 1.
            startingLevel =
                firstLevel;
        }

        // Set the level
        level = startingLevel;
    }

    /**
     * Writes the score file: player name, licence key, starting level, and then the five highest
     * times from the loaded and best lists together, largest first. Slots with a zero time are
     * left out.
     */
    private void saveScores() {

        LogWriter writer = null;

        try {
            // If the file cannot be opened, a message with the path is printed and nothing is
            // written.
            writer = new LogWriter(savePath);
        } catch(IOException e) {
            System.out.println(
                    new StringBuffer().append(
                            messages.getString(47))
                            .append(savePath).toString());
            return;
        }

        // Write player name
        writer.logMessage(playerName);
        // The key comes from whichever checker saveSlot holds now, so a checker adopted by
        // loadScores is the one written back.
        writer.writeLine(saveSlot.getKey());

        writer.logNumber(startingLevel);

        // Merge both score lists
        long[] scoreTimes2 = new long[10];
        // Ten slots: indices 0 to 4 hold the loaded scores and 5 to 9 the best scores.
        String[] scoreNames2 = new String[10];

        for (int counter = 0; counter < 5; counter++) {

            scoreTimes2[counter] = scoreTimes[counter];
            scoreNames2[counter] = scoreNames[counter];

            scoreTimes2[counter + 5] = bestTimes[counter];
            scoreNames2[counter + 5] = bestNames[counter];
        }

        // Sort scores

        long scoreTime3 = 0;
        String scoreName3 = null;

        // Exchange sort on the times, largest first, with names moving with their times; for
        // example, 70, 90, 80 becomes 90, 80, 70. Equal times keep no set order.
        for (int counter2 = 0; counter2 < 9; counter2++) {
            for (int counter3 = counter2 + 1;
                    counter3 < 10; counter3++) {
                if (scoreTimes2[counter2] < scoreTimes2[counter3]) {
                    scoreTime3 = scoreTimes2[counter2];
                    scoreName3 = scoreNames2[counter2];
                    scoreTimes2[counter2] = scoreTimes2[counter3];
                    scoreNames2[counter2] = scoreNames2[counter3];
                    scoreTimes2[counter3] = scoreTime3;
                    scoreNames2[counter3] = scoreName3;
                }
            }
        }

        // Save the top five
        for (int counter4 = 0; counter4 < 5;
                counter4++) {
            // A zero time marks an empty slot, so fewer than five lines may be written.
            if (scoreTimes2[counter4] > 0) {
                writer.logEntry(scoreTimes2[counter4],
                        scoreNames2[counter4]);
            }
        }
        writer.close();
    }

    /**
     * Writes the current game to saveFile as a fixed run of value records, then the wave list,
     * board size and one position record per cell overlay. Nothing is written when the player has
     * no lives or the file is null. Errors are shown in a dialog, and the writer is always closed.
     */
    private void saveGame(File saveFile) {

        // Only save if there is something to save

        if (!rodent.hasLives()) {
            // Returns before a writer is created, so no file is made or emptied.
            return;
        }

        if (saveFile == null) {
            return;
        }

        RecordWriter writer = null;

        try {
            // The record order here is the order the writer produces; showLoadDialog finds values
            // by record number, not by position.
            writer = new RecordWriter(saveFile);

            // Save fixed size flags
            // and values
            writer.writeDoubleRecord(playerName);

            // markCount goes in as the difficulty and chaseRange as the chase value;
            // applyLoadedState reads them back into setMarks and setChaseRange.
            writer.writeLevelRecord(level);
            writer.writeByteRecordB(markCount);
            writer.writeByteRecordC(chaseRange);
            writer.writeIntRecord(cats.getStage());
            writer.writeByteRecordE(cats.getWaveIndex());

            writer.writeFlagRecord(creaturesActive);

            writer.writeByteRecordF(creatures.getDifficulty());

            writer.writeFlagRecordB(level5Anywhere);
            writer.writeFlagRecordC(stayOnLevel);
            writer.writeByteRecordJ(
                rodent.getLives());
            writer.writeFlagRecordD(
                keepPieceCounts);

            // The clock count is stored so a loaded game resumes its clock where it stopped.
            writer.writeLongRecord(infoPanel.getCount());

            // Next, save waves
            List waves =
                cats.getWaves();

            int waveValue;
            int counter;

            // Waves are stored as they sit in the queue, already scaled, and applyLoadedState
            // queues them again without scaling.
            for (counter = 0; counter < waves.size(); counter++) {
                waveValue =
                    ((Integer)waves.get(counter)).intValue();
                writer.writeByteRecordI(waveValue);
            }

            // Next, save width and height

            writer.writeByteRecordG(boardWidth);
            // Width and height follow the waves so the loader can rebuild the board at the saved
            // size.
            writer.writeByteRecordH(boardHeight);

            // Finally, save board contents
            int row;
            int column;

            ImageNode cell;
            Sprite sprite;
            Sprite sprite2;
            AnimatedRodentSprite rodentPiece;

            // The outer loop runs over x (0 to boardWidth - 1) and the inner one over y, matching
            // getCell's x, y order despite the loop variable names.
            for (row = 0; row < boardWidth; row++) {

                for (column = 0; column < boardHeight; column++) {

                    // Empty cells are skipped at once and produce no record.
                    cell = board.getCell(row, column);

                    if (cell.isEmpty()) {
                        continue;
                    }

                    if (cell.hasNoOverlay()) {

                        if (cell.hasNoChildren()) {
                            continue;
                        }

                        List snakeParts = cell.getChildren();

                        for (int counter2 = 0; counter2 < snakeParts.size(); counter2++) {
                            rodentPiece =
                                (AnimatedRodentSprite) snakeParts.get(counter2);
                            sprite2 = null;
                            if (sprite2 != null) {
                                writer.writePositionRecord(
                                    sprite2.getType(),
                                    row,
                                    column);
                                break;
                            }
                        }

                    } else {

                        // Save ordinary objects

                        sprite = cell.getOverlay();

                        // Each overlay is written as its type with its x and y; applyLoadedState
                        // maps type 0 to the player and 1 to a simulation unit.
                        writer.writePositionRecord(
                                sprite.getType(),
                                row,
                                column);
                    }
                }
            }
        } catch (NumberFormatException e) {
            // The exception text is shown under the generic error message instead of being
            // rethrown.
            showError(
                new StringBuffer().append(e).toString());
            return;
        } catch (IOException e) {
            showError(new StringBuffer().append(e).toString());
            return;
        } finally {
            // Closing errors are ignored so they do not hide an error already shown.
            if (writer != null) {
                try {
                    writer.close();
                } catch (IOException e) {
                }
            }
        }
    }

    /**
     * Shows a modal error dialog with message 55 above the given text and message 56 as its title.
     */
    private void showError(String message) {

        String[] content = new String[2];

        content[0] =
            messages.getString(55);
        content[1] = message;

        JOptionPane.showMessageDialog(
            this,
            content,
            messages.getString(56),
            JOptionPane.ERROR_MESSAGE);
    }

    /**
     * Pauses the game, asks for confirmation when confirmOnExit is set, writes the score file if
     * dirty, and then starts the exit thread. Only an explicit No cancels; closing the dialog goes
     * ahead with quitting.
     */
    private void confirmQuit() {

        // The game is paused before the dialog so it does not run while the question is open.
        paused = true;
        int choice;

        if (confirmOnExit) {

            String[] lines =
                new String[2];

            lines[0] =
                messages.getString(57);
            lines[1] =
                messages.getString(58);

            choice =
                JOptionPane.showConfirmDialog(
                    this,
                    lines,
                    messages.getString(59),
                    JOptionPane.YES_NO_OPTION,
                    JOptionPane.QUESTION_MESSAGE);

            // The No answer restores play through setPausedFlag, so the pause message is hidden
            // again.
            if (choice == JOptionPane.NO_OPTION) {
                setPausedFlag(false);
                return;
            }
        }

        // Save leaderboard if changed
        // before exiting
        if (dirty) {
            // Scores are written before the exit thread starts, and dirty is cleared so a second
            // quit does not write them again.
            saveScores();
            dirty = false;
        }

        // Quitting itself runs on a separate daemon thread.
        Thread quitThread =
            new ExitThread(this);
        quitThread.setDaemon(true);
        quitThread.start();
    }

    /**
     * Asks whether to abandon the current game, with two buttons from messages 85 and 86, and
     * returns true only for the first button.
     */
    private boolean confirmAbort() {

        Object[] labels = new Object[] {
                messages.getString(85),
                messages.getString(86)
        };

        int choice;

        choice = JOptionPane.showOptionDialog(
            this,
            messages.getString(87),
            messages.getString(88),
            JOptionPane.DEFAULT_OPTION,
            JOptionPane.QUESTION_MESSAGE,
            null,
            labels,
            labels[0]
        );

        // Closing the dialog returns -1, which counts as No.
        if (choice == 0) {

            return true;
        }

        return false;
    }

    /**
     * Stores the chase range and passes it to the simulation's difficulty; showLoadDialog and the
     * chase-range dialog set it through here.
     */
    private void setChaseRange(int range) {

        chaseRange = range;

        cats.setDifficulty(chaseRange);
    }

    /**
     * Stores the mark count and passes it to the simulation's speed level.
     */
    private void setMarks(int count) {

        markCount = count;

        cats.setSpeedLevel(markCount);
    }

    /**
     * Stores the move count and passes it to the movement controller's speed level.
     */
    private void setMoveCount(int moveCount) {

        this.speed = moveCount;

        mouseControl.setSpeedLevel(speed);
    }

    /**
     * Stores the creature mode and passes it to the creature simulator.
     */
    private void setClock(int mode) {

        creatureMode = mode;

        this.creatures.setDifficulty(mode);
    }

    /**
     * Rebuilds the whole game at the default size, with a new movement controller, board, canvas,
     * holder, simulations and panels, reloads the scores, and then calls resetBoard. The argument
     * chooses the clock canvas's large or small mode.
     */
    private void restartBoard(boolean undo) {

        // Any chosen board size and piece-count option are dropped here.
        boardWidth = defaultWidth;
        boardHeight = defaultHeight;

        // Initialize objects

        keepPieceCounts = false;

        // Every game object is replaced, so any reference that another class took earlier through
        // an accessor now points at the old object.
        mouseControl = new MovementController(this, engine);

        // Create new board

        board = new GameBoard(boardWidth, boardHeight, engine);
        boardView = new BoardCanvas(board, tileWidth, tileHeight);
        boardPanel = new JPanel();
        boardPanel.setLayout(new BorderLayout());
        boardPanel.add(boardView, BorderLayout.CENTER);

        // Initialize game pieces

        rodent = new FrameSource(engine, board);

        chaseRange = startChaseRange;
        cats = new Simulation(engine, board, chaseRange);
        setDifficulty(1);

        creatures = new CreatureSimulator(engine, board);
        setClock(1);

        // Prepare controls

        getContentPane().removeAll();
        // The content pane is emptied first, so only the new panels stay in the frame.
        getContentPane().add(boardPanel, BorderLayout.CENTER);
        topPanel = new JPanel();
        getContentPane().add(topPanel, BorderLayout.NORTH);
        topPanel.setLayout(new BorderLayout());

        infoPanel = new ClockCanvas(
            0L,
            ImageLoader.getImage2(19),
            ImageLoader.getImage2(20),
            (boardWidth * tileWidth),
            (7 * tileHeight / 3));

        // The clock mode follows the argument, which callers take from largeTiles.
        if (undo) {
            ClockCanvas.setLargeMode();
        } else {
            ClockCanvas.setSmallMode();
        }

        topPanel.removeAll();

        topPanel.add(infoPanel, BorderLayout.CENTER);

        // The menu items are returned to their start-up state.
        toggleRestoreItem.setEnabled(true);
        restartItem.setEnabled(true);
        newGameItem.setEnabled(false);

        // Initialize control flag

        setPausedFlag(false);

        stopRequested = false;
        creaturesActive = false;

        creatureMode = creatures.getDifficulty();

        // Load the leaderboard from file
        clearScores();
        // Scores are reloaded from disk; entries added by promptScore and not yet saved are
        // dropped.
        loadScores();

        // The level is laid out on the new board and the panels are sized before resetBoard
        // replaces the board with an empty one.
        setUpLevel(level);

        rodent.setLives(0);
        infoPanel.setRodent((AnimatedSprite)rodent.getPiece());

        boardPanel.setSize(boardView.getSize());
        topPanel.setSize(infoPanel.getSize());

        infoPanel.repaint();
        boardView.repaint();

        resizeWindow();

        // resetBoard gives the player 3 lives and starts the level.
        resetBoard();
    }

    /**
     * Builds a file chooser that starts in the directory of the last file used or, if there is
     * none, in ./Cbs when it exists, and otherwise in the directory named by message 148. Files
     * and directories can both be chosen, one at a time, filtered by GameFileFilter.
     */
    private JFileChooser buildFileChooser() {

        JFileChooser cd;
        cd = new JFileChooser();

        // currentFile's parent can be null for a bare file name, in which case the chooser's own
        // default directory applies.
        if (currentFile != null) {
            cd.setCurrentDirectory(currentFile.getParentFile());
        } else {
            File dir = new File(messages.getString(148));

            // The relative path is taken from the process's working directory.
            File cbsDir = new File("./Cbs");

            if (cbsDir.exists()) {
                cd.setCurrentDirectory(cbsDir);
            } else {
                cd.setCurrentDirectory(dir);
            }
        }

        // The filter object holds this app.
        cd.setFileFilter(new GameFileFilter(this));
        cd.setFileSelectionMode(JFileChooser.FILES_AND_DIRECTORIES);
        cd.setMultiSelectionEnabled(false);

        return cd;
    }

    /**
     * Builds the window, places it at the saved position, and shows it at a fixed size. Closing
     * the window ends the JVM.
     */
    public static void main(String[] args) {

        JFrame appInstance;
        appInstance = new ClockApp();
        // windowX and windowY were set by the constructor, so they must be read after it has run.
        appInstance.setLocation(windowX, windowY);
        appInstance.setDefaultCloseOperation(
            JFrame.EXIT_ON_CLOSE
        );
        // pack sets the frame to its preferred size, replacing the size that resizeWindow set.
        appInstance.pack();
        appInstance.setResizable(false);
        appInstance.setVisible(true);
    }

    /**
     * Handles one key code. Any key except F2 and F3 ends a pause first. Arrow keys go through
     * handleInput with 0, 2, 4 and 6 for left, up, right and down; the other movement keys go
     * through enqueue, with numpad 4, 7, 8, 9, 6, 3, 2 and 1 giving codes 0 to 7. Escape, F2 and
     * F3 are quit, abort and pause.
     */
    static void handleKey(ClockApp app, int e) {

        // Any key other than F2 and F3 ends the pause
        if (e != KeyEvent.VK_F2
                && e != KeyEvent.VK_F3
                && app.paused) {
            // Toggling from true always gives false here, since this line runs only when paused is
            // set.
            app.paused =
                !app.paused;
            app.showPauseMessage(app.paused);
         }

        // Each movement key also calls pause on the input queue.
        switch (e) {

            case KeyEvent.VK_ESCAPE:
                app.confirmQuit();
                return;

            case KeyEvent.VK_LEFT:
                // Arrow keys use handleInput while letter and digit keys use enqueue, so the two
                // kinds of input take different paths in the queue.
                app.keyHandler.handleInput(0);
                app.keyHandler.pause();
                return;

            case KeyEvent.VK_UP:
                app.keyHandler.handleInput(2);
                app.keyHandler.pause();
                return;

            case KeyEvent.VK_RIGHT:
                app.keyHandler.handleInput(4);
                app.keyHandler.pause();
                return;

            case KeyEvent.VK_DOWN:
                app.keyHandler.handleInput(6);
                app.keyHandler.pause();
                return;

            // Several keys share each code; for example, 9, 0, E and numpad 9 all queue 3.
            case KeyEvent.VK_0:
            case KeyEvent.VK_9:
            case KeyEvent.VK_E:
            case KeyEvent.VK_NUMPAD9:
                app.keyHandler.enqueue(3);
                app.keyHandler.pause();
                return;

            case KeyEvent.VK_7:
            case KeyEvent.VK_Q:
            case KeyEvent.VK_NUMPAD7:
                app.keyHandler.enqueue(1);
                app.keyHandler.pause();
                return;

            case KeyEvent.VK_8:
            case KeyEvent.VK_W:
            case KeyEvent.VK_NUMPAD8:
                app.keyHandler.enqueue(2);
                app.keyHandler.pause();
                return;

            // A and U queue 0, the same code as numpad 4; the left arrow instead gives 0 through
            // handleInput.
            case KeyEvent.VK_A:
            case KeyEvent.VK_U:
            case KeyEvent.VK_NUMPAD4:
                app.keyHandler.enqueue(0);
                app.keyHandler.pause();
                return;

            case KeyEvent.VK_C:
            case KeyEvent.VK_L:
            case KeyEvent.VK_NUMPAD3:
                app.keyHandler.enqueue(5);
                app.keyHandler.pause();
                return;

            case KeyEvent.VK_D:
            case KeyEvent.VK_O:
            case KeyEvent.VK_NUMPAD6:
                app.keyHandler.pause();
                app.keyHandler.enqueue(4);
                return;

            case KeyEvent.VK_I:
            case KeyEvent.VK_K:
            case KeyEvent.VK_S:
            case KeyEvent.VK_X:
            case KeyEvent.VK_NUMPAD2:
            case KeyEvent.VK_NUMPAD5:
                app.keyHandler.enqueue(6);
                app.keyHandler.pause();
                return;

            case KeyEvent.VK_J:
            case KeyEvent.VK_Z:
            case KeyEvent.VK_NUMPAD1:
                app.keyHandler.enqueue(7);
                app.keyHandler.pause();
                return;

            // Pauses, and while the player still has lives asks for confirmation first. Declining
            // unpauses and returns. Otherwise it requests a stop, unpauses, sleeps for 500 ms and
            // starts a new game with resetBoard.
            case KeyEvent.VK_F2:
                app.paused = true;
                // With no lives left the question is skipped and the new game starts at once.
                if (app.rodent.getLives() > 0 && !app.confirmAbort()) {
                    app.setPausedFlag(false);
                    return;
                }

                // The stop request is set before the sleep, so anything polling isStopRequested
                // has 500 ms to see it before the board is replaced.
                app.stopRequested = true;

                app.setPausedFlag(false);

                try {
                    // This sleep blocks the thread that called handleKey.
                    Thread.sleep(500L);
                } catch (InterruptedException ex) {
                }

                // resetBoard leaves stopRequested cleared.
                app.resetBoard();

                return;

            // F3 toggles the pause in both directions, which is why the first check in this method
            // leaves F2 and F3 out.
            case KeyEvent.VK_F3:
                app.paused = !app.paused;
                app.showPauseMessage(app.paused);
                if (app.paused) {
                    // Queued moves are dropped when pausing, so they do not run after play
                    // resumes.
                    app.keyHandler.clear();
                }
                break;

            default:
                break;
        }
    }

    /**
     * The static helpers below let listener, dialog and thread classes read and change private
     * state; each takes the app as its first argument, and most setters return the value they set.
     */
    static boolean setPausedState(ClockApp app, boolean x) {
        app.paused = x;
        return x;
    }

    /**
     * Returns the live queue, not a copy.
     */
    static InputQueue keyHandlerOf(ClockApp app) {
        return app.keyHandler;
    }

    static boolean isPaused(ClockApp app) {
        return app.paused;
    }

    /**
     * Shows or hides the pause message without changing the paused field.
     */
    static void showPauseMessageOf(ClockApp t, boolean x) {
        t.showPauseMessage(x);
    }

    /**
     * Read by the window listener side to decide whether scores need writing.
     */
    static boolean isDirty(ClockApp t) {
        return t.dirty;
    }

    static void saveScoresOf(ClockApp t) {
        t.saveScores();
    }

    /**
     * level is read here and changed through setLevelOf, nextLevel or setStartingLevelOf.
     */
    static int levelOf(ClockApp t) {
        return t.level;
    }

    /**
     * Sets only the current level; the starting level stored in the score file stays unchanged.
     */
    static int setLevelOf(ClockApp t, int s) {
        t.level = s;
        return s;
    }

    /**
     * Starts a new game at the current board size through resetBoard.
     */
    static void restartOf(ClockApp t) {
        t.resetBoard();
    }

    /**
     * Clears the paused field and hides the board message together.
     */
    static void resetPausedFlag(ClockApp t, boolean x) {
        t.setPausedFlag(false);
    }

    static FrameSource rodentOf(ClockApp t) {
        return t.rodent;
    }

    /**
     * Sets the stop flag and returns it; callers use the flag to ask the running game thread to
     * stop.
     */
    static boolean setStopRequested(ClockApp app, boolean x) {
        app.stopRequested = x;
        return x;
    }

    /**
     * Shows the abandon-game question and returns true only for the first button.
     */
    static boolean confirmAbortOf(ClockApp t) {
        return t.confirmAbort();
    }

    /**
     * Opens the score dialog at screen position 100, 100 with a white background.
     */
    static void showHighScoresDialog(ClockApp t) {

        JDialog dialog = new ResultsDialog(t, t);
        dialog.setLocation(100, 100);
        dialog.setBackground(Color.white);
        dialog.setVisible(true);
    }

    /**
     * Saves the game to a file chosen in a save dialog, only while the player has lives. A file
     * that already has content is refused with an error naming it, and a successful choice becomes
     * currentFile and clears dirty.
     */
    static void showSaveDialog(ClockApp t) {

        int fileReturnValue;
        File f;

        // Save game into a new file
        if (t.rodent.hasLives()) {

            // The chooser opens in the directory chosen by buildFileChooser.
            JFileChooser fileChooser = t.buildFileChooser();
            String buttonLabel = t.messages.getString(151);

            fileChooser.setDialogTitle(buttonLabel);
            fileChooser.setDialogType(JFileChooser.SAVE_DIALOG);

            fileReturnValue =
                fileChooser.showSaveDialog(t);

            if (fileReturnValue == JFileChooser.APPROVE_OPTION) {
                f = fileChooser.getSelectedFile();

                // Refuse to overwrite a file with content
                long fileLength = f.length();

                // File.length returns 0 for a file that does not exist, so new names pass this
                // check and only non-empty files are refused.
                if (fileLength != 0) {
                    t.showError(
                        new StringBuffer().append(
                            t.messages.getString(152))
                                .append(f.getName()).toString());
                    return;
                }

                // currentFile is set before the save, so the next chooser opens in this file's
                // directory even if the save fails.
                t.currentFile =
                    fileChooser.getSelectedFile();
                t.saveGame(t.currentFile);

                // dirty is cleared after saveGame returns.
                t.dirty = false;
            }
        }
    }

    /**
     * Loads a game from a file chosen in an open dialog. Empty or missing files are refused.
     * Records 200, 201, 202, 204, 205, 211, 212 and 215 must all be present; the others fall back
     * to defaults. The values then go to applyLoadedState. An I/O error is shown in a dialog.
     */
    static void showLoadDialog(ClockApp t) {

        JFileChooser fileChooser;

        int fileReturnValue;
        File f;

        // Open game from file
        fileChooser = t.buildFileChooser();
        fileChooser.setDialogTitle(t.messages.getString(48));
        fileChooser.setDialogType(JFileChooser.OPEN_DIALOG);

        fileReturnValue =
            fileChooser.showOpenDialog(t);

        if (fileReturnValue == JFileChooser.APPROVE_OPTION) {
            f = fileChooser.getSelectedFile();

            // The file length is printed to standard output after message 49.
            long fileLength = f.length();

            System.out.println(
                new StringBuffer().append(
                    t.messages.getString(49))
                        .append(fileLength).toString());

            // File.length is 0 both for an empty file and for one that does not exist, and both
            // are refused.
            if (fileLength == 0) {
                t.showError(
                    new StringBuffer().append(
                        t.messages.getString(50))
                            .append(f.getName()).toString());
                return;
            }

            t.currentFile = fileChooser.getSelectedFile();
            File file = t.currentFile;

            int creatureMode = 0;
            boolean keepPieceCounts = false;

            try {
                // All records are read and the reader is closed before any flag or value is looked
                // at.
                RecordReader reader = new RecordReader(file);
                reader.readRecords();
                reader.close();

                // Is the file valid?
                if (reader.getFlag(200)
                     && reader.getFlag(201)
                     && reader.getFlag(202)
                     && reader.getFlag(204)
                     && reader.getFlag(205)
                     && reader.getFlag(215)
                     && reader.getFlag(211)
                     && reader.getFlag(212)
                ) {
                    // The running game is asked to stop, given 500 ms, and the flag is cleared
                    // before the new state and game thread are put in place.
                    t.stopRequested = true;
                    try {
                        Thread.sleep(500L);
                    } catch (InterruptedException ex) {
                    }
                    t.stopRequested = false;

                    // These locals hide the fields of the same name; the fields change only inside
                    // applyLoadedState.
                    int level = reader.getInt(201);
                    int saveMode = reader.getInt(202);

                    int saveSpeed;
                    // Record 203 is optional; without it the chase range falls back to the
                    // configured start value.
                    if (reader.getFlag(203)) {
                        saveSpeed = reader.getInt(203);
                    } else {
                        saveSpeed = startChaseRange;
                    }

                    int internalMode;
                    if (reader.getFlag(204)) {
                        internalMode = reader.getInt(204);
                    } else {
                        internalMode = 1;
                    }

                    int movePosition = reader.getInt(205);

                    // Each optional flag is false when its record is missing.
                    boolean creaturesActive;
                    if (reader.getFlag(207)) {
                        creaturesActive =
                                reader.getExtraFlag(207);
                    } else {
                        creaturesActive = false;
                    }

                    // Without record 208 the creature mode stays at 0.
                    if (reader.getFlag(208)) {
                        creatureMode = reader.getInt(208);
                    }

                    boolean level5Anywhere;
                    if (reader.getFlag(218)) {
                        level5Anywhere = reader.getExtraFlag(218);
                    } else {
                        level5Anywhere = false;
                    }

                    boolean stayOnLevel;
                    if (reader.getFlag(210)) {
                        stayOnLevel = reader.getExtraFlag(210);
                    } else {
                        stayOnLevel = false;
                    }

                    // Width, height and lives are required records, so they are read without a
                    // presence check.
                    int boardWidth = reader.getInt(211);
                    int boardHeight = reader.getInt(212);
                    int lives = reader.getInt(215);

                    if (reader.getFlag(216)) {
                        keepPieceCounts =
                            reader.getExtraFlag(216);
                    }

                    // The wave list comes from the reader's single-value records, in file order.
                    List waves = reader.getSingleValues();

                    long clockCount;
                    // Without record 217 the clock restarts at 0.
                    if (reader.getFlag(217)) {
                        clockCount =
                                reader.getTimestamp(217);
                    } else {
                        clockCount = 0L;
                    }

                    // Set the board and flags

                    t.applyLoadedState(
                        level,
                        saveSpeed,
                        saveMode,
                        internalMode,
                        movePosition,
                        creaturesActive,
                        creatureMode,
                        level5Anywhere,
                        stayOnLevel,
                        boardWidth,
                        boardHeight,
                        lives,
                        keepPieceCounts,
                        clockCount,
                        waves,
                        reader.getFirstValues(),
                        reader.getSecondValues(),
                        reader.getThirdValues());
                } else {
                    // A file missing a required record only prints message 51; the current game
                    // keeps running.
                    System.out.println(t.messages.getString(51));
                }
            } catch (IOException e2) {
                // The exception text is shown in an error dialog; the game state is left as it
                // was.
                t.showError(e2.toString());
            }

            // dirty is cleared for any approved file that is not empty, whether or not it was
            // loaded.
            t.dirty = false;
        }

    }

    static void setTitleOnlyOf(ClockApp t, boolean x) {
        t.setTitleOnly(x);
    }

    static void quitOf(ClockApp t) {
        t.confirmQuit();
    }

    /**
     * Opens the level dialog 30 pixels from the saved window position, pausing the game first; a
     * listener is then added to the dialog.
     */
    static void showLevelDialog(ClockApp t) {

        JDialog dialog = new LevelSelectDialog(t, t);
        dialog.setLocation(
            windowX + 30,
            windowY + 30
        );
        // The game is paused before the dialog is shown.
        t.paused = true;
        dialog.setVisible(true);

        dialog.addWindowListener(new DialogCloseListener(t, dialog));
    }

    /**
     * Marks the scores for writing on quit and returns true.
     */
    static boolean markDirty(ClockApp t, boolean x) {
        t.dirty = true;
        return true;
    }

    static void setDifficultyOf(ClockApp t, int difficulty) {
        t.setDifficulty(difficulty);
    }

    /**
     * Opens the chase-range dialog offset from the saved window position, pausing first; a second
     * close listener is then added.
     */
    static void showChaseRangeDialog(ClockApp t) {

        JDialog dialog = new MessageDialog(t, t);
        dialog.setLocation(windowX + 30, windowY + 30);
        t.paused = true;
        dialog.setVisible(true);

        dialog.addWindowListener(new DialogCloseListener2(t, dialog));
    }

    /**
     * The creature dialog opens without pausing the game, unlike the level and chase-range
     * dialogs.
     */
    static void showCreaturesDialog(ClockApp t) {

        JDialog dialog = new SettingsDialog2(t, t);
        dialog.setLocation(windowX + 30, windowY + 30);
        dialog.setVisible(true);
    }

    static boolean isLargeTiles(ClockApp t) {
        return t.largeTiles;
    }

    /**
     * Opens the tile-size dialog at the usual offset from the saved window position.
     */
    static void showTileSizeDialog(ClockApp t) {

        JDialog dialog = new OptionsDialog(t, t);
        dialog.setLocation(
            windowX + 30,
            windowY + 30
        );
        dialog.setVisible(true);
    }

    /**
     * Switches to the large tile size
     * and rebuilds the board.
     */
    static void applyLargeSize(ClockApp t) {

        // Stops the game, unpauses, waits 500 ms, scales the loader's images, switches to 32-pixel
        // tiles and rebuilds everything through restartBoard.
        t.stopRequested = true;
        t.setPausedFlag(false);
        try {
            Thread.sleep(500L);
        } catch (InterruptedException ex) {
        }
        // Images are scaled before the tile size changes, so the rebuilt canvas uses the scaled
        // images.
        ImageLoader.scaleImages(t);

        // tileWidth and tileHeight are static, so the change applies to every later canvas.
        tileWidth = ClockApp.largeTileSize;
        tileHeight = ClockApp.largeTileSize;

        // restartBoard takes its clock mode from largeTiles, so callers must set that flag through
        // setLargeTiles before calling this.
        t.restartBoard(t.largeTiles);
    }

    /**
     * Switches back to the small tile size
     * and rebuilds the board.
     */
    static void applyDefaultSize(ClockApp t) {

        // Works like applyLargeSize but restores the normal images and 16-pixel tiles.
        t.stopRequested = true;
        t.setPausedFlag(false);
        try {
            Thread.sleep(500L);
        } catch (InterruptedException ex) {
        }
        // The normal images are restored before the tile size changes back.
        ImageLoader.resetToNormalImages();

        // Back to the 16-pixel base size.
        tileWidth = ClockApp.baseTileSize;
        tileHeight = ClockApp.baseTileSize;

        t.restartBoard(t.largeTiles);
    }

    /**
     * Opens the board-size dialog at the usual offset; the new size takes effect only when the
     * board is rebuilt.
     */
    static void showBoardSizeDialog(ClockApp t) {

        JDialog dialog = new SettingsDialog3(t, t);
        dialog.setLocation(windowX + 30, windowY + 30);
        dialog.setVisible(true);
    }

    static void showLevel5LayoutDialog(ClockApp t) {

        JDialog dialog = new OptionsDialog2(t, t);
        dialog.setLocation(
            windowX + 30,
            windowY + 30
        );
        dialog.setVisible(true);
    }

    static void showPieceCountsDialog(ClockApp t) {

        JDialog dialog = new SettingsDialog(t, t);
        dialog.setLocation(
            windowX + 30,
            windowY + 30
        );
        dialog.setVisible(true);
    }

    static void showStayOnLevelDialog(ClockApp t) {

        JDialog dialog = new OptionsDialog3(t, t);
        dialog.setLocation(windowX + 30, windowY + 30);
        dialog.setVisible(true);
    }

    /**
     * Opens the help dialog at screen position 350, 30. If building it throws an IOException, an
     * information dialog with messages 153 and 154 and the exception text is shown instead.
     */
    static void showHelpPage(ClockApp t) {

        JDialog dialog = null;

        try {
            // Building the dialog may read from disk, which is why it can throw IOException.
            dialog = new TextDialog(t, t);
        } catch (IOException ex) {
            String message = new StringBuffer().append("IOException ").append(ex).toString();
            String[] error =
                new String[2];
            error[0] =
                t.messages.getString(153);
            error[1] = message;

            JOptionPane.showMessageDialog(
                t,
                error,
                t.messages.getString(154),
                JOptionPane.INFORMATION_MESSAGE);
            return;
        }
        dialog.setLocation(350, 30);
        dialog.setVisible(true);
    }

    /**
     * Opens the about dialog at screen position 350, 200.
     */
    static void showAboutDialog(ClockApp t) {

        JDialog dialog = new AboutDialog(t, t);
        dialog.setLocation(
            350,
            200
        );
        dialog.setVisible(true);
    }

    /**
     * Resets the cells of the current board, which may have been replaced since an earlier call.
     */
    static void resetCellsOf(ClockApp t) {
        t.board.resetCells();
    }

    /**
     * Returns false for a level with no layout, so callers can tell when all levels have been
     * played.
     */
    static boolean setUpLevelOf(ClockApp t, int value) {
        return t.setUpLevel(value);
    }

    static ClockCanvas infoPanelOf(ClockApp t) {
        return t.infoPanel;
    }

    static GameBoard boardOf(ClockApp t) {
        return t.board;
    }

    static Simulation catsOf(ClockApp t) {
        return t.cats;
    }

    static CreatureSimulator creaturesOf(ClockApp t) {
        return t.creatures;
    }

    static BoardCanvas boardViewOf(ClockApp t) {
        return t.boardView;
    }

    static MovementController mouseControlOf(ClockApp t) {
        return t.mouseControl;
    }

    /**
     * The flag that game threads are expected to check.
     */
    static boolean isStopRequested(ClockApp x) {
        return x.stopRequested;
    }

    /**
     * Returns the fixed value -1 used for no key.
     */
    static int noKeyOf() {
        return ClockApp.noKey;
    }

    static boolean isCreaturesActive(ClockApp t) {
        return t.creaturesActive;
    }

    static int lastLevelOf(ClockApp t) {
        return t.lastLevel;
    }

    static boolean isStayOnLevel(ClockApp t) {
        return t.stayOnLevel;
    }

    /**
     * Post-increment returns the level before advancing: with level 4 it returns 4 and leaves 5.
     */
    static int nextLevel(ClockApp t) {
        return t.level++;
    }

    /**
     * Returns the fixed bonus of 20.
     */
    static int levelBonusOf() {
        return ClockApp.levelBonus;
    }

    static void startLevelOf(ClockApp t) {
        t.startLevel();
    }

    //alert the user if we have a new top score

    static boolean promptScore(ClockApp t, long l) {

        boolean updated;
        int counter;
        String alias;
        String message;

        updated = false;

        // Finds the first best slot whose time is lower than l, asks for a name, moves the lower
        // entries down one place (dropping the fifth), and stores the new time. For example, best
        // times 90, 70, 0, 0, 0 with l = 80 become 90, 80, 70, 0, 0. Equal times go below the
        // existing entry.
        for (counter = 0; counter < 5; counter++) {

            // Empty slots hold 0, so only a positive time can take one.
            if (t.bestTimes[counter] < l) {

                message = JOptionPane.showInputDialog(
                    t,
                    t.messages.getString(60),
                    t.messages.getString(61),
                    JOptionPane.PLAIN_MESSAGE
                );

                // Cancelling or entering an empty name returns false and leaves the lists
                // unchanged.
                if ((message == null) || (message.length() == 0)) {
                    return false;
                }

                alias = message;

                // Shifting from the bottom up keeps every entry from being overwritten before it
                // is moved.
                for (int i = 4; i > counter; i--) {
                    t.bestTimes[i] = t.bestTimes[i - 1];
                    t.bestNames[i] = t.bestNames[i - 1];
                }

                t.bestTimes[counter] = l;
                t.bestNames[counter] = alias;

                updated = true;

                // bestCount stops at 5, since a sixth entry pushes the last one out.
                if (t.bestCount < 5) {
                    t.bestCount++;
                }

                // Save the new high score file

                t.dirty = true;
                break;
            }
        }

        // True only when a time was stored; dirty is then set, so the list is written on quit.
        return updated;
    }

    static void showLevelNumberOf(ClockApp t, int value) {
        t.showLevelNumber(value);
    }

    /**
     * The score helpers return the live arrays, not copies, so changes made through them change
     * this app's lists.
     */
    static int getScoreCount(ClockApp t) {
        return t.scoreCount;
    }

    /**
     * Five-slot arrays in which a time of 0 marks an empty slot.
     */
    static long[] getScoreTimes(ClockApp t) {
        return t.scoreTimes;
    }

    static String[] getScoreNames(ClockApp t) {
        return t.scoreNames;
    }

    static int getBestCount(ClockApp t) {
        return t.bestCount;
    }

    static long[] getBestTimes(ClockApp t) {
        return t.bestTimes;
    }

    static String[] getBestNames(ClockApp t) {
        return t.bestNames;
    }

    /**
     * Also resets the starting and current level to the first level.
     */
    static void clearScoresOf(ClockApp t) {
        t.clearScores();
    }

    static String getWebsite(ClockApp t) {
        return t.website;
    }

    static String getHelpFile(ClockApp t) {
        return t.helpFile;
    }

    /**
     * The upper bound that the chase-range dialog can use, read from setting 6.
     */
    static int maxChaseRangeOf() {
        return maxChaseRange;
    }

    static int getChaseRange(ClockApp t) {
        return t.chaseRange;
    }

    static void setChaseRangeOf(ClockApp t, int value) {
        t.setChaseRange(value);
    }

    /**
     * Sets both the current and starting level, so the choice is also written to the score file on
     * the next save.
     */
    static void setStartingLevelOf(ClockApp t, int level) {
        t.level = level;
        t.startingLevel = level;
    }

    static boolean isCreaturesAllowed(ClockApp t) {
        return t.creaturesAllowed;
    }

   /**
    * Sets the flag directly; the next level set up copies creaturesAllowed over it.
    */
   static boolean setCreaturesActive(ClockApp t, boolean value) {
       t.creaturesActive = value;
       return value;
   }

    static boolean setCreaturesAllowed(ClockApp t, boolean value) {
        t.creaturesAllowed = value; 
        return value;
    }

    static int getCreatureMode(ClockApp t) {
        return t.creatureMode;
    }

    /**
     * Goes through setClock, so the creature simulator is updated as well.
     */
    static void setCreatureModeOf(ClockApp t, int difficulty) {
        t.setClock(difficulty);
    }

    static boolean setStayOnLevel(ClockApp t, boolean value) {
        t.stayOnLevel = value;
        return value;
    }

    static boolean setLargeTiles(ClockApp t, boolean value) {
        t.largeTiles = value;
        return value;
    }

    static boolean isLevel5Anywhere(ClockApp t) {
        return t.level5Anywhere;
    }

    static boolean setLevel5Anywhere(ClockApp t, boolean value) {
        t.level5Anywhere = value;
        return value;
    }

    static int getBoardWidth(ClockApp t) {
        return t.boardWidth;
    }

    static int defaultWidthOf() {
        return defaultWidth;
    }

    /**
     * Chooses the width and matching height for one of the four configured widths; any other value
     * leaves the size unchanged. For example, default 30 by 20 and value 35 give 35 by 25. The
     * board is only rebuilt later, by resetBoard or restartBoard.
     */
    static void setBoardSize(ClockApp t, int value) {

        // The four widths are distinct, so at most one branch matches.
        if (value == defaultWidth) {
            t.boardWidth = defaultWidth;
            t.boardHeight = defaultHeight;
        } else if (value == smallWidth) {
            t.boardWidth = smallWidth;
            t.boardHeight = smallHeight;
        } else if (value == mediumWidth) {
            t.boardWidth = mediumWidth;
            t.boardHeight = mediumHeight;
        } else if (value == expertWidth) {
            t.boardWidth = expertWidth;
            t.boardHeight = expertHeight;
        }
    }

    /**
     * Hands out the menu item that applyLoadedState enables or disables.
     */
    static MenuItem getPieceCountsItem(ClockApp app) {
        return app.newGameItem;
    }

    /**
     * Takes effect at the next level set up, when applyMove, placeMines and placeCells next run.
     */
    static boolean setKeepPieceCounts(ClockApp app, boolean flag) {
        app.keepPieceCounts = flag;
        return flag;
    }

    static int smallWidthOf() {
        return smallWidth;
    }

    static int mediumWidthOf() {
        return mediumWidth;
    }

    static int expertWidthOf() {
        return expertWidth;
    }

    /**
     * Read by the piece-count dialog to show the current choice.
     */
    static boolean isKeepPieceCounts(ClockApp app) {
        return app.keepPieceCounts;
    }

}
