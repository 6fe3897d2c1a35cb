import com.nokia.mid.ui.DirectGraphics;
import com.nokia.mid.ui.DirectUtils;
import com.nokia.mid.ui.FullCanvas;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.rms.RecordStore;

/**
 * Full-screen canvas that runs every screen of the game from one paint() switch on nextState. A
 * background thread repaints it at a fixed rate.
 */
class GameCanvas extends FullCanvas implements Runnable {

    static final String[] menuItems = { "\u7ee7\u7eed", "\u65b0\u6e38\u620f", "\u5e2e\u52a9", "\u63a7\u5236", "\u9ad8\u5206\u699c", "\u8bbe\u7f6e", "\u5173\u4e8e", "\u9000\u51fa" };
    static final String[] menuLabels = { "", "\u91cd\u7f6e\u9ad8\u5206\u699c", "\u83dc\u5355" };
    ImageAtlas loader;

    public static byte frameCounter = 0;

    private int keyBusy = 0;
    public SpiderMan spiderMan;
    protected int keyClear;
    protected int keyLeft;
    protected int keyRight;
    protected int keyUp;
    protected int keyDown;
    static boolean compactMenu;

    private Thread gameThread;

    /**
     * Milliseconds that run() sleeps between repaints. At 80 the screen redraws about 12 times a
     * second, and every animation counter below advances once per repaint.
     */
    public static int repaintDelay = 80;
    SoundManager gameWorld;
    static Image cursorImage2;

    Image backBuffer = null;

    static Image menuBackground;

    static Image railVerticalImage;
    static Image railImage;
    static Image barImage;
    static Image box2Image;
    static Image baseImage;
    static Image coinImage2;
    static Image ladderImage;
    static Image crateImage;

    static int scrollX2 = 0;
    static int scrollY = 0;

    static Image backgroundImage;
    static Image logoImage;
    static Image licensorLogo;
    static Image publisherLogo;
    static Image hudIcon;
    static Image badgeImage;
    static Image runFrames;
    static Image jumpFrames;

    static Image crawlUpFrames;
    static Image attackImage;
    static Image cursorImage;
    static Image fightFrames;
    static Image throwImage;
    public static Image villiWalkFrames;
    public static Image villiFightFrames;
    static Image pillarImage;
    static Image backgroundTile;
    static Image panelImage;
    static Image gateImage;
    static Image blockImage;
    static Image sideImage;
    static Image beamImage;
    static Image coinImage;
    static Image barFillImage;
    static Image sideEdgeImage;
    static Image boxImage;

    static Image bannerImage;
    static Image doorImage;
    public static int screenWidth;
    public static int screenHeight;
    /**
     * Picks the branch paint() draws. It starts at -2, so the first frame shows licensorLogo.
     */
    static int nextState = -2;
    /**
     * One-based index of the highlighted menu row, counted from the first row drawn, not from the
     * start of menuItems.
     */
    private byte menuIndex = 1;
    public static String[] highScoreNames;
    public static int[] highScores;

    static int score = 0;

    static int lives2 = 0;
    static int bonusTimer = 0;
    private int offsetX = 0;
    private int offsetY = 0;
    static boolean soundOn = true;
    static boolean canStart = true;
    private static int animCounter = 0;
    static byte bannerTimer = 0;
    static boolean scoreChanged;
    static int levelIndex = 0;
    static boolean firstHitPending = true;

    static boolean assetsReady = true;
    static boolean paintEnabled = true;

    static boolean fourthHitPending = true;
    static boolean bonusActive = true;
    static int collectedCount;
    static int dropTimer;
    static int hintY;
    static int climbCount;
    static int crawlOffset;
    static int fallSpeed;

    static int slot3Y;
    static int enemyCount;
    static int hostageCount;
    static int scrollX;
    static int scrollY2;
    static boolean fightOn;
    static int plus10Timer;

    Sprite actorRight;
    Sprite actorLeft;
    Sprite actorMid;
    Sprite actorFar;
    Sprite lowTile;
    Sprite aboutPanel;

    static int playerX;
    static int playerY;

    static int heroX;
    static int heroY;

    static int edgeLeft;
    static int edgeRight;
    static int edgeTop;
    static int edgeBottom;

    static int markerX;
    static int markerY;

    static int runner6X;
    static int runner6Y;

    static int stageTimer = 1550;

    static int horizonY = 250;
    static int groundY2 = 290;
    static int stageOffsetA = 32;
    static int offsetLeft = -237;
    static int stageOffsetC = 12;
    static int offsetTop = -76;
    static int spiderSpawnX = 190;
    static int spiderSpawnY = 324;
    static int cellSize = 32;
    static int cellOffsetX = -236;
    static int panelY = 120;
    static int panelOffsetY = -76;
    static int panelWidth = 200;
    static int panelHeight = 258;
    static int barOffsetX = 32;
    static int barWidth = -210;
    static int barHeight = 268;
    static int barOffsetY = -76;
    static int stageOffsetQ = 190;
    static int groundY3 = 220;
    static int stageOffsetS = 28;
    static int stageOffsetT = -162;

    static int iconX = 98;
    static int iconY = -76;

    static int iconSize = 180;
    static int boardWidth = 350;
    static int boardGap = 28;
    static int boardOffsetX = -294;
    static int boardHeight = 133;
    static int boardOffsetY = -76;

    static boolean firstTargetDone;
    static boolean secondTargetDone;
    static boolean thirdTargetDone;
    static boolean fourthTargetDone;
    static boolean fifthTargetDone;
    static boolean firstTargetActive = true;
    static boolean secondTargetActive = true;
    static boolean thirdTargetActive = true;
    static boolean fourthTargetActive = true;
    static boolean fifthTargetActive = true;
    static boolean pendingRedraw;
    static boolean pendingReset;
    public static int currentStage = 1;
    static int fallLimit = 40;
    static int cameraLimit = -1880;
    static boolean gameOver;
    static int cameraX;
    static int dragTotal;
    static int camX;
    static int groundY = -136;
    static int actionCooldown;
    static int bestCount;
    static int dropCount;
    static int gapCount;
    static int laneIndex;
    public static int soundId;
    static int animFrame;
    static int airTicks;
    static int attackFrame;
    static int energy = 50;
    static boolean helpOpen;
    static boolean actionLocked;
    static boolean jumping2;
    static boolean blocked;
    static boolean doubleJump;
    static boolean falling;
    static boolean attackUsed;
    static boolean buttonPressed;
    private boolean dirtyA;
    private boolean dirtyB;
    private boolean canSelect;
    private boolean ascending;
    private boolean jumping;
    private boolean dirtyF;
    static int currentScore;
    static int currentLevel;
    static int currentLives = 3;
    static int bombs = 5;
    static int slotA;
    static int slotB;
    static int menuDepth;
    static int menuRow;
    static int menuCol;
    static int counter;
    static int option4X;
    static int option4Y;
    static int option5X;
    static int option5Y;
    static int lives = 3;
    static boolean[] hitFlags = new boolean[5];
    static int fadeTime;
    static boolean fadeIn;
    static int lastKey;
    static int lastAction;
    static int shakeFrame = 16;
    static int barMaxWidth = 50;
    static int blinkFrame;
    static int kills;
    static boolean flashing;
    static boolean passedLeft;
    static Image overlayImage;
    static Image effectImage;
    static Image splashImage;
    static Image frameImage;
    static Image tileImage;
    static boolean finished;
    static boolean exitPending;
    static int difficulty = 1;
    static Image exitImage;
    private ImageAtlas resourceLoader = null;
    byte direction = 1;
    int frameTick = 0;
    byte facing = 0;
    boolean firstFrame = true;
    boolean autoPlay = true;
    boolean canJump = true;
    int jumpTimerA = 0;
    /**
     * Evaluates to 55.
     */
    int jumpTimerB = 1000 - 945;
    boolean keyPressed;
    boolean intro;
    int climbTimer = 0;
    int introOffsetX = 0;
    boolean hitOne;
    boolean hitTwo;
    boolean hitThree;
    boolean downBlocked;
    boolean onGround;
    byte dirAnim;
    byte hasHitCount = 0;
    byte actionState = 0;
    int fadeOffset = -50;
    byte bgFrame = 1;
    boolean assetsLoaded;
    boolean assetsFreed;
    static byte loadPhase = 0;
    int confirmStep = 0;
    int helpStep = 0;
    int aboutPage = 0;
    static RecordStore recordStore = null;
    static String[] recordStoreNames;
    static String levelScoreKey;
    static String emptyName = "***";
    static String recordStoreName;
    static int saveVersion;
    static int bestTime;
    static int comboCount;
    static int lastScore;
    static int loadedScore;
    static String currentName = "***";
    static byte[] livesBytes;
    static byte[] levelData;
    static byte[] levelBytes;
    static byte[] saveData;
    static byte[] imageData;
    static byte[] packData;
    static int loadStep = 1;
    static int livesRecordId = 2;
    static int levelRecordId = 3;
    static int modeA = 1;
    static int modeB = 1;
    static int modeC = 2;
    static int modeD = 1;
    static int extraMode = 1;

    public GameCanvas(SpiderMan spiderMan) {
        actorRight = new Sprite(this);
        actorLeft = new Sprite(this);
        actorMid = new Sprite(this);
        actorFar = new Sprite(this);
        lowTile = new Sprite(this);
        aboutPanel = new Sprite(this);

        this.spiderMan = spiderMan;
        resourceLoader = new ImageAtlas(this);
        screenWidth = ((Canvas) this).getWidth();
        screenHeight = ((Canvas) this).getHeight();
        // getKeyCode(8) asks the device for the key code of Canvas.FIRE. The four direction codes
        // below are fixed raw values instead of device lookups.
        keyClear = ((Canvas) this).getKeyCode(8);
        keyLeft = -3;
        keyRight = -4;
        keyUp = -1;
        keyDown = -2;
        currentScore = 0;
        currentLevel = 0;
        currentLives = 3;
        recordStoreNames = new String[3];
        recordStoreNames[0] = "spiderScore1";
        recordStoreNames[1] = "spiderScore2";
        recordStoreNames[2] = "spiderScore3";
        recordStoreName = "settingsSpider";
        levelScoreKey = "levelScore";
        // These load calls run before the high-score arrays exist. Whatever they set, highScores
        // and highScoreNames start below as zeros and "***".
        loadProgress();
        loadSaveData();
        highScores = new int[3];
        highScoreNames = new String[3];
        highScores[0] = 0;
        highScores[1] = 0;
        highScores[2] = 0;
        highScoreNames[0] = "***";
        highScoreNames[1] = "***";
        highScoreNames[2] = "***";
        // devices without double buffering draw into an off-screen image
        if (!((Canvas) this).isDoubleBuffered())
            backBuffer = Image.createImage(screenWidth, screenHeight);
    }

    /**
     * Endless repaint loop with no exit condition. An interrupted or failed sleep is ignored, and
     * the loop simply repaints again.
     */
    public final void run() {
        do {
            ((Canvas) this).repaint();
            try {
                Thread.sleep(repaintDelay);
            } catch (Exception _ex) {
            }
        } while (true);
    }

    /**
     * Every sprite strip comes from one atlas. Any load failure is swallowed, so images after the
     * failing one stay null.
     */
    private void loadSprites() {
        try {
            if (loader == null)
                loader = new ImageAtlas("sv");
            runFrames = loader.loadImage("run2");
            jumpFrames = loader.loadImage("jump2");
            crawlUpFrames = loader.loadImage("crawl_up");
            attackImage = loader.loadImage("climb_up");
            cursorImage = loader.loadImage("swing3");
            fightFrames = loader.loadImage("fight");
            throwImage = loader.loadImage("web");
            villiWalkFrames = loader.loadImage("villi_walk");
            villiFightFrames = loader.loadImage("villi_fight");
            // The atlas is dropped and collection is requested so the atlas data can be reclaimed
            // once the strips have been taken out of it.
            if (loader != null)
                loader = null;
            Runtime.getRuntime().gc();
            System.gc();
        } catch (Exception _ex) {
        }
    }

    /**
     * Each step bumps frameCounter and forces an immediate repaint, so the loading bar in state 1
     * advances while images load on this thread.
     */
    private void loadImages() {
        gameWorld = new SoundManager(spiderMan);
        frameCounter++;
        ((Canvas) this).repaint();
        ((Canvas) this).serviceRepaints();

        try {
            badgeImage = Image.createImage("/hostage1.png");
            frameCounter++;
            ((Canvas) this).repaint();
            ((Canvas) this).serviceRepaints();
            hudIcon = Image.createImage("/icon.png");
            frameCounter++;
            ((Canvas) this).repaint();
            ((Canvas) this).serviceRepaints();
            frameCounter++;
            ((Canvas) this).repaint();
            ((Canvas) this).serviceRepaints();
            cursorImage2 = Image.createImage("/web_icon.png");
            frameCounter++;
            ((Canvas) this).repaint();
            ((Canvas) this).serviceRepaints();
            frameCounter++;
            ((Canvas) this).repaint();
            ((Canvas) this).serviceRepaints();
            frameCounter++;
            ((Canvas) this).repaint();
            ((Canvas) this).serviceRepaints();
            frameCounter++;
            ((Canvas) this).repaint();
            ((Canvas) this).serviceRepaints();
            frameCounter++;
            ((Canvas) this).repaint();

            barFillImage = Image.createImage("/build2/wall.png");
            doorImage = Image.createImage("/build2/door.png");

            ((Canvas) this).serviceRepaints();
            frameCounter++;
            ((Canvas) this).repaint();
            ((Canvas) this).serviceRepaints();
            frameCounter++;
            ((Canvas) this).repaint();
            ((Canvas) this).serviceRepaints();
        } catch (Exception ex) {
        }
        // Set to 18 even if a load throws. The loading bar counts as full, and state 1 can start
        // background music.
        frameCounter = 18;
    }

    protected void paint(Graphics graphics) {
        Graphics screen = graphics;
        DirectGraphics directGraphics = DirectUtils.getDirectGraphics(graphics);

        // Drawing goes to the back buffer when there is one. The buffer is copied to the screen
        // before this call draws, so the screen shows what the previous paint left in it.
        if (backBuffer != null)
            graphics = backBuffer.getGraphics();
        if (graphics != screen)
            screen.drawImage(backBuffer, 0, 0, 20);

        // Collection is requested on every frame.
        Runtime.getRuntime().gc();

        graphics.setClip(0, 0, screenWidth, screenHeight);

        switch (nextState) {
        default:
            break;
        case -2:
            graphics.setColor(0, 0, 0);
            graphics.fillRect(0, 0, screenWidth, screenHeight);
            // Anchor 20 is TOP|LEFT, so subtracting half the image size centres it. Anchor 17
            // (TOP|HCENTER) is used for centred text.
            graphics.drawImage(licensorLogo,
                    screenWidth / 2 - licensorLogo.getWidth() / 2,
                    screenHeight / 2 - licensorLogo.getHeight() / 2, 20);
            break;

        case -1:
            graphics.setColor(0, 0, 0);
            graphics.fillRect(0, 0, screenWidth, screenHeight);
            graphics.drawImage(publisherLogo, screenWidth / 2
                    - publisherLogo.getWidth() / 2, screenHeight / 2
                    - publisherLogo.getHeight() / 2, 20);
            break;

        case 0:
            graphics.setColor(0, 0, 0);
            graphics.fillRect(0, 0, screenWidth, screenHeight);
            graphics.setClip(0, 0, screenWidth, screenHeight);
            graphics.drawImage(logoImage,
                    screenWidth / 2 - logoImage.getWidth() / 2, screenHeight
                            / 2 - logoImage.getHeight() / 2, 20);
            graphics.setColor(255, 255, 255);
            graphics.setFont(Font.getFont(0, 0, 8));
            graphics.drawString("\u53d1\u884c", screenWidth / 2,
                    9, 17);
            break;

        case 1:
            // Loading and title screen. It is laid out for a fixed 128x128 area rather than
            // screenWidth and screenHeight.
            if (menuBackground != null)
                graphics.setColor(0, 0, 164);
            graphics.fillRect(0, 0, 128, 128);
            graphics.setColor(0, 0, 0);
            // Every other column is overdrawn in black to give a striped backdrop.
            for (int x = 0; x <= 128; x += 2)
                graphics.drawLine(x, 0, x + 1, 128);

            graphics.fillRect(0, 35, 128, 59);
            graphics.drawImage(railImage, 53, 20, 0x10 | 4);
            graphics.drawImage(railImage, -14, 20, 0x10 | 4);
            graphics.drawImage(railImage, 53, 92, 0x10 | 4);
            graphics.drawImage(railImage, -14, 92, 0x10 | 4);

            graphics.drawImage(menuBackground, 2, 39, 0x10 | 4);
            graphics.setColor(253, 223, 2);
            graphics.drawRect(1, 1, 125, 125);
            graphics.setColor(255, 255, 255);
            graphics.drawString("\u9009\u62e9", 4, screenHeight - 15, 20);
            // Bar fill is 115 * frameCounter / 18, multiplied before dividing so integer division
            // does not truncate it to 0. For example, frameCounter 9 gives a 57-pixel fill.
            if (frameCounter < 18) {
                graphics.setColor(255, 255, 255);
                graphics.fillRect(5, 120, 115, 6);
                graphics.setColor(255, 0, 0);
                graphics.fillRect(5, 120, 115 * frameCounter / 18, 6);
                graphics.setColor(255, 255, 0);
                graphics.drawRect(5, 120, 115, 6);
            }
            // Runs on every paint once loading has finished, so playBackground is called
            // repeatedly while this screen is shown.
            if (frameCounter >= 18 && soundOn)
                gameWorld.playBackground();
            break;

        case 20:
        case 2:
            graphics.setColor(120, 12, 33);
            graphics.fillRect(0, 0, screenWidth, screenHeight);
            int labelX = 33;
            // Compact mode starts one row higher because it also lists the first entry of
            // menuItems.
            int labelY = compactMenu ? 6 : 10;
            graphics.setFont(Font.getFont(32, 0, 8));

            // When not compact, listing starts at the second item, so the first entry is hidden.
            // For example, itemIndex 2 is then row 1 and matches menuIndex 1.
            int itemCount = compactMenu ? 1 : 2;
            // The loop bound is inclusive because itemIndex is one-based and reads
            // menuItems[itemIndex - 1].
            for (int itemIndex = itemCount; itemIndex <= menuItems.length; itemIndex++) {
                graphics.setColor(255, 255, 255);
                if (itemIndex - itemCount + 1 == menuIndex) {
                    graphics.setColor(255, 255, 153);
                    graphics.drawString(menuItems[itemIndex - 1], labelX,labelY, 20);
                    graphics.drawImage(cursorImage2, labelX - 16, labelY - 1, 0x10 | 4);
                } else {
                    graphics.drawString(menuItems[itemIndex - 1],labelX, labelY, 20);
                }
                labelY += 14;
            }
            graphics.setColor(255, 255, 255);
            graphics.drawString("\u9009\u62e9", 2, 115, 20);
            break;

        case 503:
            drawPromptScreen(graphics);
            break;

        case 11:
            paintSettings(graphics);
            break;

        case 3:
            drawHelpScreen(graphics);
            break;

        case 8:
            graphics.setColor(120, 12, 33);
            graphics.fillRect(0, 0, screenWidth, screenHeight);
            int top = 10;
            int left = 4;
            int lineHeight = 15;
            graphics.setColor(255, 255, 255);
            graphics.setFont(Font.getFont(0, 1, 8));
            graphics.drawString("\u63a7\u5236", screenWidth / 2, 2, 17);
            graphics.setColor(255, 255, 153);
            graphics.drawString("\u6309\u952e             \u52a8\u4f5c",
                    left, top + 1 * lineHeight, 0x10 | 4);
            graphics.drawString("", left, top + 3 * lineHeight, 0x10 | 4);
            graphics.setFont(Font.getFont(0, 0, 8));
            graphics.setColor(255, 255, 255);
            // helpStep chooses between the two pages of key help. Only page 0 offers the soft key
            // that leads on to the next page.
            if (helpStep == 0) {
                graphics.drawString("4   \u5411\u5de6\u79fb\u52a8", left,
                        top + 2 * lineHeight, 0x10 | 4);
                graphics.drawString("6   \u5411\u53f3\u79fb\u52a8", left,
                        top + 3 * lineHeight, 0x10 | 4);
                graphics.drawString("2   \u5411\u4e0a\u722c\u884c", left,
                        top + 4 * lineHeight, 0x10 | 4);
                graphics.drawString("8   \u5411\u4e0b\u722c\u884c", left,
                        top + 5 * lineHeight, 0x10 | 4);
                graphics.drawString("5   \u8df3", left, top + 6 * lineHeight, 0x10 | 4);
                graphics.drawString("\u4e0b\u4e00\u4e2a", 2,
                        screenHeight - 13, 20);
                graphics.drawString("\u83dc\u5355", screenWidth - 30,
                        screenHeight - 13, 4 | 0x10);
            } else if (helpStep == 1) {
                graphics.drawString("5 (\u5728\u7a7a\u4e2d\u65f6) \u6447\u6446",
                        left, top + 2 * lineHeight, 0x10 | 4);
                graphics.drawString("7   \u88ad\u51fb", left, top + 3 * lineHeight, 0x10 | 4);
                graphics.drawString("9   \u5410\u4e1d", left, top + 4 * lineHeight, 0x10 | 4);
                graphics.drawString("\u83dc\u5355", 3,
                        screenHeight - 13, 4 | 0x10);
            }
            break;

        case 10:
            paintAbout(graphics);
            break;

        case 12:
            paintHighScores(graphics);
            break;

        case 5:
            try {
                // Intro run-in. The screen is black, and a strip of running frames slides right by
                // 4 pixels per paint.
                if (intro) {
                    graphics.setColor(0, 0, 0);
                    graphics.fillRect(0, 0, screenWidth, screenHeight);
                    cameraX = 400;
                    animCounter++;
                    // animFrame advances on every second paint. After the first pass it cycles
                    // through 2, 3 and 4, because a frame past 4 resets to 2.
                    if (animCounter == 2) {
                        animFrame++;
                        animCounter = 0;
                    }
                    fadeOffset += 4;
                    if (animFrame > 4)
                        animFrame = 2;
                    for (int col = 0; col < 7; col++) {
                        for (int row = 0; row < 2; row++)
                            graphics.drawImage(barFillImage, col * 21, 45 + row * 18, 0x10 | 4);
                    }
                    for (int side = 1; side > -1; side--) {
                        graphics.drawImage(railImage, side * 64 - 15 + 4, 35, 0x10 | 4);
                        graphics.drawImage(railImage, side * 64 - 15 + 4, 80, 0x10 | 4);
                    }

                    // The clip is one 24x29 cell wide. The strip is shifted left by 24 * animFrame
                    // so that only the current frame shows through the clip.
                    graphics.setClip(0 + fadeOffset, 54, 24, 29);
                    graphics.drawImage(runFrames, 0 - 24 * animFrame + fadeOffset, 54,
                            0x10 | 4);
                    graphics.setClip(0, 0, screenWidth, screenHeight);
                    // Once the runner has left the right edge, the intro ends and later paints go
                    // to updateAndRender.
                    if (fadeOffset > screenWidth) {
                        fadeOffset = 0;
                        intro = false;
                        cameraX = 0;
                    }
                    break;
                }
                updateAndRender(graphics);
            } catch (Exception ex) {
            }
            break;

        case 6:
            if (lives > 0) {
                doubleJump = false;
                fadeIn = true;
                fadeTime = 25;
                energy = 50;
                graphics.setColor(255, 255, 255);
                graphics.fillRect(screenWidth / 2 - 50,
                        screenHeight / 2 - 5, 100, 20);
                graphics.setColor(0, 0, 0);
                graphics.setFont(Font.getFont(0, 1, 8));
                graphics.drawString("Press 5 to continue", screenWidth / 2,
                        screenHeight / 2, 17);
            } else {
                graphics.setColor(255, 255, 255);
                graphics.fillRect(screenWidth / 2 - 30,
                        screenHeight / 2 - 5, 60, 20);
                graphics.setColor(0, 0, 0);
                graphics.setFont(Font.getFont(0, 1, 8));
                graphics.drawString(" \u6e38\u620f\u7ed3\u675f ",
                        screenWidth / 2, screenHeight / 2, 17);
                compactMenu = false;
            }
            // actionState gates the lose sound, so it plays once rather than on every repaint of
            // this screen.
            if (soundOn && actionState == 0) {
                gameWorld.playLose();
                actionState++;
            }
            break;

        case 61:
            graphics.setColor(10, 31, 50);
            graphics.fillRect(0, 0, screenWidth, screenHeight);
            // fadeOffset is still at or below its starting -50 only on the first paint of this
            // screen, so unloading happens once, before fadeOffset starts growing.
            if (fadeOffset < -49)
                try {
                    unloadGoblinImages();
                } catch (Exception ex) {
                }
            graphics.setColor(0, 0, 0);
            graphics.fillRect(0, 0, screenWidth, screenHeight);
            drawBackdrop(graphics);
            animFrame++;
            // Swing frames cycle from 1 to 4. Each frame is 19 pixels wide, matching the 19-pixel
            // clip below.
            if (animFrame > 4)
                animFrame = 1;
            fadeOffset += 5;
            graphics.setColor(255, 255, 255);

            if (animFrame < 6) {
                graphics.setColor(255, 255, 255);
                // Draws the web line from the swinging figure up to the top edge. Both ends move
                // with fadeOffset and the current frame.
                graphics.drawLine(12 - animFrame * 2 + fadeOffset, 73,
                        2 * screenWidth / 3 - 14 + (0 - 14 * animFrame) + fadeOffset, 0);
            }
            graphics.setClip(0 + fadeOffset, 70, 19, 29);
            graphics.drawImage(cursorImage, 0 - 19 * animFrame + fadeOffset, 70, 0x10 | 4);
            graphics.setClip(0, 0, screenWidth, screenHeight);
            scrollX2--;
            graphics.setColor(0, 0, 0);
            graphics.fillRoundRect(screenWidth / 2 - 50, screenHeight / 2, 100, 55, 7, 7);
            graphics.setColor(255, 255, 255);

            graphics.setFont(Font.getFont(0, 1, 8));
            graphics.drawString("  \u606d\u559c!",
                    screenWidth / 2 - 71 + 25, screenHeight / 2 - 7 + 10, 0x10 | 4);
            graphics.drawString(" \u4f60",
                    screenWidth / 2 - 71 + 25, screenHeight / 2 - 7 + 22, 0x10 | 4);
            graphics.drawString("       \u5f97\u5206: " + score, screenWidth / 2 - 71 + 25, screenHeight / 2 - 7 + 46, 0x10 | 4);

            // finished causes a single reset of the stored progress to score 0, level 0 and 3
            // lives. It is cleared right after, so saveProgress is not repeated on later repaints.
            if (finished) {
                currentScore = 0;
                currentLevel = 0;
                currentLives = 3;
                saveProgress(0, 0, 3);
                finished = false;
            }
            // hasHitCount gates the win sound so it plays only once.
            if (soundOn && hasHitCount == 0) {
                gameWorld.playWin();
                hasHitCount = 1;
            }

            graphics.drawString("\u4e0b\u4e00\u4e2a", 2,
                    screenHeight - 13, 0x10 | 4);
            compactMenu = false;
            break;

        case 7:
            try {
                drawTransition(graphics);
            } catch (Exception ex) {
            }
            break;

        case 9:
            graphics.setColor(255, 255, 255);
            graphics.fillRoundRect(screenWidth / 2 - 35, screenHeight
                    / 2 - 10 + 50, 60, 20, 7, 7);
            graphics.setColor(0, 0, 0);
            graphics.setFont(Font.getFont(0, 1, 8));
            graphics.drawString(" \u6682\u505c ",
                    screenWidth / 2 - 25, screenHeight / 2 - 7 + 50, 0x10 | 4);
            break;

        case 999:
            graphics.setColor(0, 0, 0);
            graphics.fillRect(0, 0, screenWidth, screenHeight);
            // Centred horizontally, and lifted 20 pixels so the question text below has room.
            graphics.drawImage(exitImage,
                    screenWidth / 2 - exitImage.getWidth() / 2,
                    screenHeight / 2 - exitImage.getHeight() / 2 - 20, 20);
            graphics.setColor(255, 255, 255);
            graphics.setFont(Font.getFont(32, 0, 8));
            graphics.drawString("  \u4f60\u771f\u7684\u60f3\u9000\u51fa\u4e48?", 14,
                         screenHeight - 30,
                    4 | 0x10);
            graphics.drawString("\u786e\u5b9a", 3,
                         screenHeight - 13, 4 | 0x10);
            graphics.drawString("\u53d6\u6d88", screenWidth - 26,
                         screenHeight - 13, 4 | 0x10);
            break;

        case 502:
            drawDifficultyMenu(graphics);
            break;

        case 501:
            drawMainMenu(graphics);
            break;

        case 499:
            drawIntro(graphics, directGraphics);
        }
    }
}
