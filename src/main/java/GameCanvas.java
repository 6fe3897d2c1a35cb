/*
 * Runs a side-scrolling platform game on a full-screen canvas, and almost all of its state lives
 * in static fields. A splash thread shows the start-up screens and loads images, then starts a
 * loop thread that calls repaint() every repaintDelay milliseconds. paint() draws whichever screen
 * the static nextState selects, and in play (state 5) updateAndRender() is also the update step:
 * it turns the action flags set by keyPressed() into changes of the shared scroll values offsetX,
 * offsetY, cameraX and camX, draws the current stage, resolves collisions, pickups and enemy
 * contact, and draws the HUD. A level is set up by initLevel() through configureStage() and then
 * applyLayout(). Between levels drawTransition() frees one image set, loads the next and saves
 * progress. The sound setting, three high-score slots and level progress are kept in record
 * stores, each value written as a boolean marker followed by its data.
 */
import com.nokia.mid.ui.DirectGraphics;
import com.nokia.mid.ui.DirectUtils;
import com.nokia.mid.ui.FullCanvas;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;
import javax.microedition.rms.RecordStoreNotFoundException;

/**
 * Most game state is static, so the nested SplashScreen, the SpiderSprite instances and the static
 * record-store helpers all read and write the same values as the canvas. The run() loop on its own
 * thread only requests repaints, so game logic runs inside paint() and keyPressed().
 */
class GameCanvas extends FullCanvas implements Runnable {

    /**
     * Rows of the main and in-game menus. The main menu (state 2) starts drawing at the second
     * entry, so there menuIndex k shows menuItems[k]. The in-game menu (state 20) draws all eight,
     * so there menuIndex k shows menuItems[k - 1].
     */
    static final String[] menuItems = { "\u7ee7\u7eed", "\u65b0\u6e38\u620f", "\u5e2e\u52a9", "\u63a7\u5236", "\u9ad8\u5206\u699c", "\u8bbe\u7f6e", "\u5173\u4e8e", "\u9000\u51fa" };
    /**
     * Rows of the settings screen (state 11). Row 1 is empty text because paintSettings draws the
     * current sound status in that row afterward.
     */
    static final String[] menuLabels = { "", "\u91cd\u7f6e\u9ad8\u5206\u699c", "\u83dc\u5355" }; // "", "重置高分榜", "菜单".
    /**
     * Atlas shared by the image loaders. Each loader creates it when it is null and sets it back
     * to null when done, so the atlas can be collected between loads.
     */
    ImageAtlas loader;

    /**
     * Steps completed by loadImages. While it is below 18, paint's state 1 draws the loading bar
     * and keyPressed ignores select on that screen.
     */
    public static byte loadingProgress = 0;
    /**
     * Set to 1 by each accepted key press and cleared by keyReleased or keyRepeated. Until then,
     * later presses return at once, so one press is handled per press-and-release.
     */
    private int keyBusy = 0;
    public SpiderMan spiderMan;
    protected int keyClear;
    protected int keyLeft;
    protected int keyRight;
    protected int keyUp;
    protected int keyDown;
    /**
     * True after the menu was opened from play. It makes state 20 the menu that sub-screens return
     * to instead of state 2, and it picks which row the cursor returns to.
     */
    static boolean inGameMenu;

    private Thread gameThread;

    /**
     * Milliseconds run() sleeps between repaints. drawTransition raises it to 200 for the level
     * change and sets it back to 80 when play resumes.
     */
    public static int repaintDelay = 80;
    /**
     * Created by loadImages on the splash thread, so it exists from the loading screen (state 1)
     * onward.
     */
    SoundManager soundManager;
    static Image webIcon; //炸弹图片

    /**
     * Off-screen image, used only when the device reports no double buffering. paint then draws
     * each frame into it.
     */
    Image backBuffer = null;

    /**
     * Title-screen picture, loaded by SplashScreen and released when select leaves state 1.
     */
    static Image menuBackground;

    static Image railVerticalImage;
    static Image railImage;
    static Image box1Image;
    static Image box2Image;
    static Image baseImage;
    static Image wallTrimImage;
    static Image ladderImage;
    static Image gateImage;

    /**
     * Parallax counter moved by walking, swinging and the intro animations. drawIntro wraps it to
     * 0 outside -128..128, and drawCurrentState resets it to 0 outside 0..screenWidth.
     */
    static int scrollX2 = 0;
    /**
     * Moves with offsetY in steps of one to three. On landing, updateAndRender sets it to groundY
     * / 5, for example -56 / 5 = -11 with Java's truncating division.
     */
    static int scrollY = 0;

    static Image backgroundImage;
    static Image logoImage;
    static Image licensorLogo;
    static Image publisherLogo;
    static Image hudIcon;
    static Image hostageImage;
    static Image runFrames;
    static Image jumpFrames;

    static Image crawlUpFrames;
    static Image climbUpFrames;
    static Image swingFrames;
    static Image fightFrames;
    static Image webImage;
    public static Image villiWalkFrames;
    public static Image villiFightFrames;
    static Image pillarImage;
    static Image backgroundTile;
    static Image windowLightImage;
    static Image windowDarkImage;
    static Image frontWallImage;
    static Image sideWallImage;
    static Image railingImage;
    static Image buildingRoofImage;
    static Image wallImage;
    static Image sideEdgeImage;
    static Image roofImage;

    static Image bannerImage;
    static Image doorImage;
    /**
     * 屏幕宽度和高度
     */
    public static int screenWidth;
    /**
     * Both sizes are read once in the constructor. The title screen and the backdrop still use
     * fixed 128-pixel coordinates.
     */
    public static int screenHeight;
    /**
     * Picks the branch paint() draws. It starts at -2, so the first frame shows licensorLogo.
     *
     * Screen state codes used here include 1, 2, 3, 5, 6, 7, 8, 9, 10, 11, 12, 20, 61, 499, 501,
     * 502, 503 and 999. 5 is active play and 9 is its paused counterpart.
     */
    static int nextState = -2;
    /**
     * One-based index of the highlighted menu row, counted from the first row drawn, not from the
     * start of menuItems.
     *
     * 菜单项索引
     */
    private byte menuIndex = 1;
    /**
     * Name and score for each difficulty slot, index difficulty - 1. loadSlotInfo fills them from
     * the stores, and the settings screen's reset row clears them.
     */
    public static String[] highScoreNames;
    public static int[] highScores;

    /**
     * Running total: 20 per hostage, the scaled time bonus at each level end, and 50 more for
     * winning the final fight.
     */
    static int score = 0;

    /**
     * Set to 3000 - bonusTimer every frame by the stage drawers, then divided by 100 and floored
     * at 0 when a level ends.
     */
    static int timeBonus = 0;
    /**
     * Frames played in the current level. updateAndRender adds one per frame and initLevel sets it
     * back to 0.
     */
    static int bonusTimer = 0;
    /**
     * Horizontal world scroll. Objects are drawn at their level x plus offsetX plus camX, so
     * walking left raises it and walking right lowers it.
     */
    private int offsetX = 0;
    /**
     * Vertical world scroll. Jumping and climbing up raise it and falling lowers it toward
     * groundY, so a larger value means the player stands higher.
     */
    private int offsetY = 0;
    /**
     * Read by every sound call site. saveSettings stores it as 1 for on and 2 for off.
     */
    static boolean soundOn = true;
    /**
     * True at the start of a level, while the player is drawn hanging under a web line.
     * updateAndRender clears it on the first action or once offsetY equals groundY.
     */
    static boolean hanging = true;
    /**
     * Counts frames in the state-5 intro run, so animFrame advances every second frame there.
     */
    private static int animCounter = 0;
    /**
     * Frame count of the hostage banner, 1 to 12 while scoreChanged is set. It is cleared on frame
     * 13.
     */
    static byte bannerTimer = 0;
    /**
     * Set when a hostage is collected. It starts the banner and its sound in updateAndRender.
     */
    static boolean scoreChanged;
    /**
     * Hostages needed to finish the stage. The exit checks compare it with collectedCount.
     */
    static int hostageTotal = 0;
    /**
     * True while hostage 1 is still uncollected. The four flags below work the same way, and
     * initLevel sets all five back to true.
     */
    static boolean hostage1Pending = true;

    static boolean hostage2Pending = true;
    static boolean hostage3Pending = true;

    static boolean hostage4Pending = true;
    static boolean hostage5Pending = true;
    /**
     * Hostages collected in the current level. initLevel sets it to 0 and each first touch of a
     * hostage adds one.
     */
    static int collectedCount;
    /**
     * Level coordinates of the hostages, set by applyLayout. Drawing adds offsetX + camX and
     * offsetY.
     */
    static int hostage1X;
    static int hostage1Y;
    static int hostage2X;
    static int hostage2Y;
    static int hostage3X;

    static int hostage3Y;
    static int hostage4X;
    static int hostage4Y;
    static int hostage5X;
    static int hostage5Y;
    /**
     * Raised on every frame a defeated sprite is still drawn in mode 4. It shows the +10 text for
     * six frames and plays the hit sound.
     */
    static boolean fightOn;
    /**
     * Frame count of the +10 text. It is reset to 0 once it passes 6.
     */
    static int plus10Timer;

    /**
     * Six enemy sprites shared by the stages. initLevel calls resetForLevel on each, and each
     * stage drawer decides which ones appear and where.
     */
    SpiderSprite spider1;
    SpiderSprite spider2;
    SpiderSprite spider3;
    SpiderSprite spider4;
    SpiderSprite spider5;
    SpiderSprite spider6;

    /**
     * Level positions of the sprites, set by applyLayout and passed to updateSpider each frame.
     */
    static int spider1X;
    static int spider1Y;

    static int spider2X;
    static int spider2Y;

    static int spider3X;
    static int spider3Y;
    static int spider4X;
    static int spider4Y;

    static int spider5X;
    static int spider5Y;

    static int spider6X;
    static int spider6Y;

    /**
     * Its value plus 400 is the right end of the ground strip drawScene draws, 1950 with the
     * default of 1550.
     */
    static int stageTimer = 1550;

    /**
     * Per-lane building bounds used by updateBuilding. MaxX and MinX set the offsetX range in
     * which the building is active, and the edge and Y values set its walls and floors.
     * configureStage rewrites most of them for each stage.
     */
    static int lane4MaxX = 250;
    static int lane4MinX = 290;
    static int lane4RightEdge = 32;
    static int lane4LeftEdge = -237;
    static int lane4BottomY = 12;
    static int lane4TopY = -76;
    static int lane5MaxX = 190;
    static int lane5MinX = 324;
    static int lane5RightEdge = 32;
    static int lane5LeftEdge = -236;
    static int lane5BottomY = 120;
    static int lane5TopY = -76;
    static int lane3MaxX = 200;
    static int lane3MinX = 258;
    static int lane3LeftEdge = 32;
    static int lane3RightEdge = -210;
    static int lane3BottomY = 268;
    static int lane3TopY = -76;
    static int lane2MaxX = 190;
    static int lane2MinX = 220;
    static int lane2RightEdge = 28;
    static int lane2LeftEdge = -162;

    static int lane2BottomY = 98;
    static int lane2TopY = -76;

    static int lane1MaxX = 180;
    static int lane1MinX = 350;
    static int lane1RightEdge = 28;
    static int lane1LeftEdge = -294;
    static int lane1BottomY = 133;
    static int lane1TopY = -76;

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
    /**
     * Scroll limits of the current scene. updateAndRender sets atRightEdge once offsetX is above
     * scrollMaxX and atLeftEdge once it is below scrollMinX, and each scene drawer resets both
     * every frame.
     */
    static int scrollMaxX = 40;
    static int scrollMinX = -1880;
    /**
     * Set when a level ends. It tells initLevel to advance stageNumber and swap image sets, and
     * initLevel then clears it.
     */
    static boolean levelCleared;
    /**
     * Shift of the player sprite from its base screen x of 50. It is held to -64..50 and changes
     * instead of offsetX while an edge flag is set.
     */
    static int cameraX;
    /**
     * Horizontal offset of the web line's top end. It moves 9 pixels per swing frame and is held
     * within -180..180.
     */
    static int webLineEnd;
    /**
     * Lead offset of 0 to 10 pixels added to world drawing. Walking left pushes it up to 10 and
     * walking right pulls it down to 0, so the scene leads slightly in the walking direction.
     */
    static int camX;
    /**
     * offsetY value at which the player comes to rest, since falling stops there. Stage code
     * rewrites it as the player moves over buildings and platforms.
     */
    static int groundY = -136;
    /**
     * Current jump step. Steps 1 to 3 each raise offsetY by 9, and step 4 ends the jump.
     */
    static int jumpStep;
    /**
     * Current web-swing frame. Frames 1 to 3 draw the line, and reaching 4 ends the swing.
     */
    static int webSwingFrame;
    /**
     * Cell counters for the kick, throw and knockback poses. drawPlayer advances each one and
     * resets it when its pose ends.
     */
    static int kickFrame;
    static int throwFrame;
    static int knockBackFrame;
    /**
     * Frames of play. While invulnerable, the player is drawn only on even values, which makes the
     * sprite flicker.
     */
    public static int playTick;
    /**
     * Animation cell shared by several screens, with different ranges: 2..4 for walking, 1..4 on
     * the win screen, 1..3 in transitions.
     */
    static int animFrame;
    /**
     * Climbing cell. It alternates between 1 and 2 while a climb key is held.
     */
    static int climbFrame;
    static int climbOverFrame;
    /**
     * Health from 0 to 50, drawn as a bar energy / 2 pixels wide. Reaching 0 costs a life once the
     * knockback pose has run.
     */
    static int energy = 50;
    static boolean lane2Active;
    /**
     * True while the player clings to a wall face. The collision code sets it on a mid-air touch
     * of a face and clears it when the player leaves the face band.
     */
    static boolean climbing;
    /**
     * One-frame climb onto the top of a face. drawPlayer moves the player over the edge, raises
     * offsetY by 20 and clears climbing.
     */
    static boolean climbingOver;
    static boolean kicking;
    /**
     * Set when the player is hit. drawPlayer then plays three knockback cells while pushing the
     * player 2 pixels a frame.
     */
    static boolean knockedBack;
    static boolean falling;
    static boolean throwing;
    /**
     * True once the energy refill marker in the current level has been used. It hides the marker,
     * and initLevel clears it.
     */
    static boolean buttonPressed;
    /**
     * Held-key flags set by keyPressed and cleared by keyReleased. updateAndRender reads them each
     * frame.
     */
    private boolean walkingLeft;
    private boolean walkingRight;
    private boolean upHeld;
    private boolean downHeld;
    private boolean jumping;
    private boolean webSwinging;
    /**
     * Progress from the record store. A savedLevel above 1 means there is a level to continue.
     */
    static int savedLevel;
    static int savedLives;
    static int savedScore = 3;
    /**
     * Web shots left. Each throw spends one and each pickup adds one. reset() sets 8, 5 or 3 by
     * difficulty, and initLevel only raises it to that floor.
     */
    static int bombs = 5;
    static int slotA;
    static int slotB;
    static int bomb2X;
    static int bomb2Y;
    static int bomb3X;
    static int bomb3Y;
    static int bomb4X;
    static int bomb4Y;
    static int bomb5X;
    static int bomb5Y;
    /**
     * Lives left. reset() sets 3, and an empty energy bar takes one.
     */
    static int lives = 3;
    /**
     * One flag per web pickup in drawScene, true while that pickup can still be collected.
     * initLevel sets all five to true.
     */
    static boolean[] hitFlags = new boolean[5];
    /**
     * Frames of invulnerability left after a lost life, starting at 25. Sprites cannot engage the
     * player while it runs.
     */
    static int invulnerableTime;
    static boolean invulnerable;
    /**
     * Goblin displacement for the current attack or recoil frame, set by advanceGoblinAttack and
     * advanceGoblinRecoil.
     */
    static int goblinOffsetX;
    static int goblinOffsetY;
    /**
     * Position in the 35-frame attack cycle. It starts at 16 and is reset to 0 after frame 35 and
     * after each recoil.
     */
    static int goblinAttackFrame = 16;
    /**
     * Goblin health. Each successful kick removes 5, so 10 kicks empty it from 50, and the HUD bar
     * is half this value wide.
     */
    static int goblinHealth = 50;
    static int goblinRecoilFrame;
    /**
     * Counts frames on which a defeated sprite is drawn in the goblin level.
     */
    static int kills;
    /**
     * True while the goblin plays its 8-frame recoil after a kick. Attacks pause until it clears.
     */
    static boolean goblinRecoiling;
    /**
     * Set once offsetX drops below -120 in the goblin level. It shows the goblin and its health
     * bar, and initLevel clears it.
     */
    static boolean goblinShown;
    static Image overlayImage;
    static Image effectImage;
    static Image splashImage;
    static Image frameImage;
    static Image tileImage;
    /**
     * Set when the final fight is won. State 61 then writes a fresh progress record and clears the
     * flag.
     */
    static boolean finished;
    /**
     * 菜单状态控制
     */
    static boolean noSaveNotice; // 是否显示"没有保存过游戏进度"的提示
    /**
     * 1, 2 or 3, chosen on the difficulty screen. It sets the starting shots, the damage taken
     * from sprites (5 or 8) and the high-score slot difficulty - 1.
     */
    static int difficulty = 1;
    static Image exitImage;
    private SplashScreen splashScreen = null;
    /**
     * Web-line frame counter for drawIntro's swing, cycling 1..5.
     */
    byte direction = 1;
    int frameTick = 0;
    byte facing = 0;
    boolean firstFrame = true;
    boolean autoPlay = true;
    boolean canJump = true;
    /**
     * Room shown in stage 2. Room 0 is the entrance drawn by drawIntroScreen, and rooms 4 and 5
     * are drawn by paintStageOne and paintStageTwo.
     */
    int roomIndex = 0;
    int jumpTimerB = 1000 - 945;
    /**
     * Read by drawCurrentState to step to the next room.
     */
    boolean nextRoomPressed;
    /**
     * While true, paint's state 5 draws a run-across animation instead of updating play. Door
     * transitions set it.
     */
    boolean intro;
    int climbTimer = 0;
    int introOffsetX = 0;
    boolean hitOne;
    boolean hitTwo;
    boolean hitThree;
    boolean downBlocked;
    boolean onGround;
    /**
     * Set to 2 by updateBuilding before it draws a kind-3 tower, which turns on that tower's
     * energy marker. drawTower sets it back to 0.
     */
    byte dirAnim;
    /**
     * Gate the win and lose sounds so each plays once per screen. They must be 0 before the screen
     * is entered for the sound to play.
     */
    byte winSoundPlayed = 0;
    byte loseSoundPlayed = 0;
    /**
     * Shared animation position. It is the runner x in the state-5 intro, and the phase counter of
     * drawTransition and the win screen, which start at -50.
     */
    int fadeOffset = -50;
    /**
     * Web-line frame for drawTransition, cycling 1..5.
     */
    byte bgFrame = 1;
    /**
     * Set by the image loaders when they finish. drawTransition waits for it before play resumes.
     */
    boolean assetsLoaded;
    /**
     * Set by the unload methods. initLevel loads the next image set only once the unload has set
     * it.
     */
    boolean assetsFreed;
    static byte loadPhase = 0;
    /**
     * Page counters for the help (0..2), controls (0..1) and about (0..3) screens.
     */
    int helpPage = 0; // 帮助界面的当前页
    int controlsPage = 0;
    int aboutPage = 0;
    /**
     * Store handle shared by all persistence methods. Each method opens it, uses it and closes it
     * before returning.
     */
    static RecordStore recordStore = null;
    /**
     * Record-store names of the three high-score slots, one per difficulty.
     */
    static String[] scoreStoreNames;
    static String progressStoreName;
    /**
     * Name written by saveSlot. It holds *** until changed.
     */
    static String enteredName = "***";
    static String settingsStoreName;
    static int storedSoundSetting;
    static int storedLevel;
    static int storedScore;
    static int storedLives;
    static int loadedScore;
    static String currentName = "***";
    static byte[] livesBytes;
    static byte[] levelRecord;
    static byte[] livesRecord;
    static byte[] saveData;
    static byte[] imageData;
    static byte[] packData;
    static int loadStep = 1;
    /**
     * Record ids loadProgress reads. saveProgress stores the ids its adds return.
     */
    static int scoreRecordId = 2;
    static int livesRecordId = 3;
    /**
     * Record id loadSaveData reads for the sound setting.
     */
    static int modeA = 1;
    static int modeB = 1;
    static int modeC = 2;
    static int modeD = 1;
    static int extraMode = 1;
    static Image woodBaseImage;
    static boolean lane2FirstFrame=true;
    /**
     * Edge flags computed each frame by updateAndRender. While one is set, movement changes
     * cameraX instead of offsetX.
     */
    static boolean atRightEdge;
    static boolean atLeftEdge;
    /**
     * Stage being played: 1, 2, 3 or 5. It picks the drawing method in updateAndRender and the
     * image set to reload.
     */
    public static int stageNumber=1;
    /**
     * Direction the player faces. It picks mirrored sprite cells and the side on which attacks and
     * contacts are tested.
     */
    static boolean facingLeft;
    static boolean barVisible;
    static Image goblinImage;
    static Image goblinIcon;
    int introTimer=0;
    /**
     * Level positions of the five web pickups, set by applyLayout for stages 1 and 3.
     */
    static int bomb1X = 0;
    static int bomb1Y = 0;
    static Image bombImage;
    /**
     * Last result of updateBuilding for each lane. drawScene handles a lane's hostage and sprites
     * only while it is true.
     */
    static boolean lane1Active;
    static boolean lane3Active;
    static boolean lane4Active;
    static boolean lane5Active;
    /**
     * Set false on the first frame a lane becomes active.
     */
    static boolean lane1FirstFrame = true;
    static boolean lane3FirstFrame = true;
    static boolean lane4FirstFrame = true;
    static boolean lane5FirstFrame = true;
    /**
     * Extra sprite used only in paintStageTwo. initLevel does not call resetForLevel on it.
     */
    SpiderSprite actorNear = new SpiderSprite(this);
    /**
     * Set to 0 whenever the player grabs a platform face.
     */
    static int dragFrames       = 0;
    /**
     * Background scroll in drawLevelScene, reset to 0 once it leaves -screenWidth..screenWidth.
     * updateBuilding moves bgScrollX when it pushes the player back.
     */
    static int bgScrollX = 0;
    static int bgScrollY = 0;
    static Image waveImage;
    static Image woodStandImage;

    /**
     * Counts frames while noSaveNotice is set; drawMainMenu increments it once per call and clears
     * both it and noSaveNotice after it passes 15, so the notice stays for 16 frames (counts 1 to
     * 16) when drawn once per frame.
     */
    static byte noSaveNoticeFrames = 0; // 提示已显示的帧数
    static boolean enemyOnScreen = true;
    static int fallAccel = 0;
    private Thread gt;
    static Image marvelImage;
    static Image activisionImage;
    static byte[] slotScoreRecord;
    static byte[] slotNameRecord;
    static byte[] scoreRecord;
    static byte[] settingsRecord;
    static int levelRecordId=1;
    static int settingsRecordId=1;
    static int slotScoreRecordId=1;
    static int slotNameRecordId=2;
    /**
     * Stored form of soundOn: 1 for on, 2 for off.
     */
    static int soundSetting=1;
    /**
     * High-score slot that saveSlot writes, an index into scoreStoreNames.
     */
    static int slotNum=1;

    /**
     * Sets up the sprites, starts the splash thread, reads the screen size and stored data, and
     * starts the in-memory high scores empty.
     */
    public GameCanvas(SpiderMan spiderMan) {
        spider1 = new SpiderSprite(this);
        spider2 = new SpiderSprite(this);
        spider3 = new SpiderSprite(this);
        spider4 = new SpiderSprite(this);
        spider5 = new SpiderSprite(this);
        spider6 = new SpiderSprite(this);

        this.spiderMan = spiderMan;
        // SplashScreen starts its thread at once. That thread drives the start-up screens and
        // later starts the game loop.
        splashScreen = new SplashScreen(this);
        screenWidth = getWidth();
        screenHeight = getHeight();
        // keyClear asks the device for the key code of FIRE. The four direction codes below are
        // fixed raw values instead of device lookups.
        keyClear = getKeyCode(FIRE);
        // keyPressed also accepts the number keys 2, 4, 6 and 8 for the same moves.
        keyLeft = -3;
        keyRight = -4;
        keyUp = -1;
        keyDown = -2;
        // savedScore 3 is only a starting value; loadProgress below replaces all three saved
        // fields when the store can be read.
        savedLevel = 0;
        savedLives = 0;
        savedScore = 3;
        // The store names must be set before loadProgress and loadSaveData run below.
        scoreStoreNames = new String[3];
        scoreStoreNames[0] = "spiderScore1";
        scoreStoreNames[1] = "spiderScore2";
        scoreStoreNames[2] = "spiderScore3";
        settingsStoreName = "settingsSpider";
        progressStoreName = "levelScore";
        // Both loads run during construction, so savedLevel and soundOn are known before any menu
        // appears.
        loadProgress();
        loadSaveData();
        // The high scores start empty here. loadSlotInfo fills them from the stores when select
        // leaves the title screen.
        highScores = new int[3];
        highScoreNames = new String[3];
        highScores[0] = 0;
        highScores[1] = 0;
        highScores[2] = 0;
        highScoreNames[0] = "***";
        highScoreNames[1] = "***";
        highScoreNames[2] = "***";
        // devices without double buffering draw into an off-screen image
        if (!isDoubleBuffered())
            backBuffer = Image.createImage(screenWidth, screenHeight);
    }

    /**
     * Repaint loop started by SplashScreen after loading. It never ends, and an interrupted sleep
     * is ignored so the loop goes on.
     */
    public final void run() {
        do {
            repaint();
            try {
                Thread.sleep(repaintDelay);
            } catch (Exception _ex) {
            }
        } while (true);
    }

    /**
     * Loads the player and villain animation strips from one atlas when select leaves the title
     * screen. A failure stops at the bad image and leaves that image and the later ones null.
     */
    private void loadSprites() {
        try {
            if (loader == null)
                loader = new ImageAtlas("sv");
            runFrames = loader.loadImage("run2");
            jumpFrames = loader.loadImage("jump2");
            crawlUpFrames = loader.loadImage("crawl_up");
            climbUpFrames = loader.loadImage("climb_up");
            swingFrames = loader.loadImage("swing3");
            fightFrames = loader.loadImage("fight");
            webImage = loader.loadImage("web");
            villiWalkFrames = loader.loadImage("villi_walk");
            villiFightFrames = loader.loadImage("villi_fight");
            // Drops the atlas so the garbage collector can reclaim it before play.
            if (loader != null)
                loader = null;
            Runtime.getRuntime().gc();
            System.gc();
        } catch (Exception _ex) {
        }
    }

    /**
     * Each step bumps loadingProgress and forces an immediate repaint, so the loading bar in state
     * 1 advances while images load on this thread.
     */
    private void loadImages() {
        // Each step bumps the counter and forces a repaint. SoundManager is created first, so it
        // exists before the bar finishes and before state 1 can start the music.
        soundManager = new SoundManager(spiderMan);
        loadingProgress++;
        repaint();
        serviceRepaints();

        try {
            hostageImage = Image.createImage("/hostage1.png");
            loadingProgress++;
            repaint();
            serviceRepaints();
            hudIcon = Image.createImage("/icon.png");
            loadingProgress++;
            repaint();
            serviceRepaints();
            loadingProgress++;
            repaint();
            serviceRepaints();
            webIcon = Image.createImage("/web_icon.png");
            loadingProgress++;
            repaint();
            serviceRepaints();
            loadingProgress++;
            repaint();
            serviceRepaints();
            loadingProgress++;
            repaint();
            serviceRepaints();
            loadingProgress++;
            repaint();
            serviceRepaints();
            loadingProgress++;
            repaint();

            // The wall and door tiles used by the goblin-level intro and side panels are loaded
            // between progress steps.
            wallImage = Image.createImage("/build2/wall.png");
            doorImage = Image.createImage("/build2/door.png");

            serviceRepaints();
            loadingProgress++;
            repaint();
            serviceRepaints();
            loadingProgress++;
            repaint();
            serviceRepaints();
        } catch (Exception ex) {
        }
        // Progress is forced to 18 whatever happened above, which hides the bar and unlocks
        // select. The steps above stop at 11, so the bar shows at most 115 * 11 / 18 = 70 pixels
        // before it disappears.
        loadingProgress = 18;
    }

    /**
     * Draws one frame for the screen nextState selects. In state 5 this call is also the game's
     * update step, since updateAndRender moves the player and runs collisions as it draws.
     */
    protected void paint(Graphics graphics) {
        Graphics screen = graphics;
        DirectGraphics directGraphics = DirectUtils.getDirectGraphics(graphics);

        // With a back buffer, this frame is drawn into the buffer, and the buffer is copied to the
        // screen before the new drawing starts.
        if (backBuffer != null)
            graphics = backBuffer.getGraphics();
        if (graphics != screen)
            screen.drawImage(backBuffer, 0, 0, Graphics.TOP | Graphics.LEFT);

        // Garbage collection is requested on every frame.
        Runtime.getRuntime().gc();

        // The clip is reset to the full screen because the drawing methods narrow it to single
        // sprite cells.
        graphics.setClip(0, 0, screenWidth, screenHeight);

        switch (nextState) {
        default:
            break;
        case -2:
            graphics.setColor(0, 0, 0);
            graphics.fillRect(0, 0, screenWidth, screenHeight);
            // The anchor is TOP|LEFT, so subtracting half the image size centres it. TOP|HCENTER
            // is used for centred text.
            graphics.drawImage(licensorLogo,
                    screenWidth / 2 - licensorLogo.getWidth() / 2,
                    screenHeight / 2 - licensorLogo.getHeight() / 2, Graphics.TOP | Graphics.LEFT);
            break;

        case -1:
            graphics.setColor(0, 0, 0);
            graphics.fillRect(0, 0, screenWidth, screenHeight);
            graphics.drawImage(publisherLogo, screenWidth / 2
                    - publisherLogo.getWidth() / 2, screenHeight / 2
                    - publisherLogo.getHeight() / 2, Graphics.TOP | Graphics.LEFT);
            break;

        case 0:
            graphics.setColor(0, 0, 0);
            graphics.fillRect(0, 0, screenWidth, screenHeight);
            graphics.setClip(0, 0, screenWidth, screenHeight);
            graphics.drawImage(logoImage,
                    screenWidth / 2 - logoImage.getWidth() / 2, screenHeight
                            / 2 - logoImage.getHeight() / 2, Graphics.TOP | Graphics.LEFT);
            graphics.setColor(255, 255, 255);
            graphics.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL));
            graphics.drawString("\u53d1\u884c", screenWidth / 2,
                    9, Graphics.TOP | Graphics.HCENTER);
            break;

        // Title and loading screen in fixed 128-pixel coordinates: striped backdrop, rails, the
        // title picture, and a loading bar while loadingProgress is below 18.
        case 1:
            if (menuBackground != null)
                graphics.setColor(0, 0, 164);
            graphics.fillRect(0, 0, 128, 128);
            graphics.setColor(0, 0, 0);
            // One-pixel diagonal lines every two pixels give the striped fill.
            for (int x = 0; x <= 128; x += 2)
                graphics.drawLine(x, 0, x + 1, 128);

            graphics.fillRect(0, 35, 128, 59);
            graphics.drawImage(railImage, 53, 20, Graphics.TOP | Graphics.LEFT);
            graphics.drawImage(railImage, -14, 20, Graphics.TOP | Graphics.LEFT);
            graphics.drawImage(railImage, 53, 92, Graphics.TOP | Graphics.LEFT);
            graphics.drawImage(railImage, -14, 92, Graphics.TOP | Graphics.LEFT);

            graphics.drawImage(menuBackground, 2, 39, Graphics.TOP | Graphics.LEFT);
            graphics.setColor(253, 223, 2);
            graphics.drawRect(1, 1, 125, 125);
            graphics.setColor(255, 255, 255);
            graphics.drawString("\u9009\u62e9", 4, screenHeight - 15, Graphics.TOP | Graphics.LEFT);
            // Bar fill is 115 * loadingProgress / 18, multiplied before dividing so integer
            // division does not truncate it to 0. For example, loadingProgress 9 gives a 57-pixel
            // fill.
            if (loadingProgress < 18) {
                graphics.setColor(255, 255, 255);
                graphics.fillRect(5, 120, 115, 6);
                graphics.setColor(255, 0, 0);
                graphics.fillRect(5, 120, 115 * loadingProgress / 18, 6);
                graphics.setColor(255, 255, 0);
                graphics.drawRect(5, 120, 115, 6);
            }
            // The background music call repeats on every repaint once loading is done and sound is
            // on.
            if (loadingProgress >= 18 && soundOn)
                soundManager.playBackground();
            break;

        // The main menu (2) and the in-game menu (20) share this layout. The in-game menu starts
        // higher, at y 6, because it draws one more row.
        case 20:
        case 2:
            graphics.setColor(120, 12, 33);
            graphics.fillRect(0, 0, screenWidth, screenHeight);
            int labelX = 33;
            int labelY = inGameMenu ? 6 : 10;
            graphics.setFont(Font.getFont(Font.FACE_MONOSPACE, Font.STYLE_PLAIN, Font.SIZE_SMALL));

            // The main menu skips the first item. The highlighted row is the one where itemIndex -
            // itemCount + 1 equals menuIndex, so in the main menu menuIndex 1 highlights itemIndex
            // 2.
            int itemCount = inGameMenu ? 1 : 2;
            for (int itemIndex = itemCount; itemIndex <= menuItems.length; itemIndex++) {
                graphics.setColor(255, 255, 255);
                if (itemIndex - itemCount + 1 == menuIndex) {
                    graphics.setColor(255, 255, 153);
                    graphics.drawString(menuItems[itemIndex - 1], labelX,labelY, Graphics.TOP | Graphics.LEFT);
                    // The web icon, 16 pixels left of the highlighted label, serves as the cursor.
                    graphics.drawImage(webIcon, labelX - 16, labelY - 1, Graphics.TOP | Graphics.LEFT);
                } else {
                    graphics.drawString(menuItems[itemIndex - 1],labelX, labelY, Graphics.TOP | Graphics.LEFT);
                }
                labelY += 14;
            }
            graphics.setColor(255, 255, 255);
            graphics.drawString("\u9009\u62e9", 2, 115, Graphics.TOP | Graphics.LEFT);
            break;

        case 503:
            drawConfirmDialog(graphics);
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
            graphics.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_SMALL));
            graphics.drawString("\u63a7\u5236", screenWidth / 2, 2, Graphics.TOP | Graphics.HCENTER);
            graphics.setColor(255, 255, 153);
            graphics.drawString("\u6309\u952e             \u52a8\u4f5c",
                    left, top + 1 * lineHeight, Graphics.TOP | Graphics.LEFT);
            graphics.drawString("", left, top + 3 * lineHeight, Graphics.TOP | Graphics.LEFT);
            graphics.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL));
            graphics.setColor(255, 255, 255);
            // controlsPage chooses between the two pages of key help. Only page 0 offers the soft
            // key that leads on to the next page.
            if (controlsPage == 0) {
                graphics.drawString("4   \u5411\u5de6\u79fb\u52a8", left,
                        top + 2 * lineHeight, Graphics.TOP | Graphics.LEFT);
                graphics.drawString("6   \u5411\u53f3\u79fb\u52a8", left,
                        top + 3 * lineHeight, Graphics.TOP | Graphics.LEFT);
                graphics.drawString("2   \u5411\u4e0a\u722c\u884c", left,
                        top + 4 * lineHeight, Graphics.TOP | Graphics.LEFT);
                graphics.drawString("8   \u5411\u4e0b\u722c\u884c", left,
                        top + 5 * lineHeight, Graphics.TOP | Graphics.LEFT);
                graphics.drawString("5   \u8df3", left, top + 6 * lineHeight, Graphics.TOP | Graphics.LEFT);
                graphics.drawString("\u4e0b\u4e00\u4e2a", 2,
                        screenHeight - 13, Graphics.TOP | Graphics.LEFT);
                graphics.drawString("\u83dc\u5355", screenWidth - 30,
                        screenHeight - 13, Graphics.TOP | Graphics.LEFT);
            } else if (controlsPage == 1) {
                graphics.drawString("5 (\u5728\u7a7a\u4e2d\u65f6) \u6447\u6446",
                        left, top + 2 * lineHeight, Graphics.TOP | Graphics.LEFT);
                graphics.drawString("7   \u88ad\u51fb", left, top + 3 * lineHeight, Graphics.TOP | Graphics.LEFT);
                graphics.drawString("9   \u5410\u4e1d", left, top + 4 * lineHeight, Graphics.TOP | Graphics.LEFT);
                graphics.drawString("\u83dc\u5355", 3,
                        screenHeight - 13, Graphics.TOP | Graphics.LEFT);
            }
            break;

        case 10:
            paintAbout(graphics);
            break;

        case 12:
            paintHighScores(graphics);
            break;

        // Play. While intro is set, a short run-across is drawn instead of play; otherwise
        // updateAndRender runs one frame of game logic and drawing.
        case 5:
            try {
                if (intro) {
                    graphics.setColor(0, 0, 0);
                    graphics.fillRect(0, 0, screenWidth, screenHeight);
                    // cameraX is held at 400 while the run plays and set back to 0 when it ends.
                    cameraX = 400;
                    animCounter++;
                    if (animCounter == 2) {
                        animFrame++;
                        animCounter = 0;
                    }
                    // The runner moves 4 pixels per frame until it passes screenWidth. fadeOffset
                    // is set to 0 at the end, so the next run starts from 0 and takes 33 frames on
                    // a 128-pixel screen (4 * 33 = 132).
                    fadeOffset += 4;
                    if (animFrame > 4)
                        animFrame = 2;
                    for (int col = 0; col < 7; col++) {
                        for (int row = 0; row < 2; row++)
                            graphics.drawImage(wallImage, col * 21, 45 + row * 18, Graphics.TOP | Graphics.LEFT);
                    }
                    for (int side = 1; side > -1; side--) {
                        graphics.drawImage(railImage, side * 64 - 15 + 4, 35, Graphics.TOP | Graphics.LEFT);
                        graphics.drawImage(railImage, side * 64 - 15 + 4, 80, Graphics.TOP | Graphics.LEFT);
                    }

                    // The 24x29 clip shows one cell of the run strip, chosen by shifting the strip
                    // 24 * animFrame to the left. animFrame cycles 2..4 here.
                    graphics.setClip(0 + fadeOffset, 54, 24, 29);
                    graphics.drawImage(runFrames, 0 - 24 * animFrame + fadeOffset, 54,
                            Graphics.TOP | Graphics.LEFT);
                    graphics.setClip(0, 0, screenWidth, screenHeight);
                    if (fadeOffset > screenWidth) {
                        fadeOffset = 0;
                        intro = false;
                        cameraX = 0;
                    }
                    break;
                }
                // An exception in a frame is swallowed, so a missing image ends that frame early
                // without stopping the loop.
                updateAndRender(graphics);
            } catch (Exception ex) {
            }
            break;

        // Life lost or game over. With lives left, each repaint refills energy, sets 25 frames of
        // invulnerability and asks for key 5. With none, the end text shows and inGameMenu is
        // cleared so later menus use state 2.
        case 6:
            if (lives > 0) {
                knockedBack = false;
                invulnerable = true;
                invulnerableTime = 25;
                energy = 50;
                graphics.setColor(255, 255, 255);
                graphics.fillRect(screenWidth / 2 - 50,
                        screenHeight / 2 - 5, 100, 20);
                graphics.setColor(0, 0, 0);
                graphics.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_SMALL));
                graphics.drawString("Press 5 to continue", screenWidth / 2,
                        screenHeight / 2, Graphics.TOP | Graphics.HCENTER);
            } else {
                graphics.setColor(255, 255, 255);
                graphics.fillRect(screenWidth / 2 - 30,
                        screenHeight / 2 - 5, 60, 20);
                graphics.setColor(0, 0, 0);
                graphics.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_SMALL));
                graphics.drawString(" \u6e38\u620f\u7ed3\u675f ",
                        screenWidth / 2, screenHeight / 2, Graphics.TOP | Graphics.HCENTER);
                inGameMenu = false;
            }
            // loseSoundPlayed gates the lose sound, so it plays once rather than on every repaint
            // of this screen.
            if (soundOn && loseSoundPlayed == 0) {
                soundManager.playLose();
                loseSoundPlayed++;
            }
            break;

        // Win screen after the final fight. The goblin images are dropped on the first frame, the
        // player swings across, and the score is shown.
        case 61:
            graphics.setColor(10, 31, 50);
            graphics.fillRect(0, 0, screenWidth, screenHeight);
            // drawLevelScene sets fadeOffset to -50 before entering, so the unload runs on the
            // first frame only; fadeOffset is -45 after that frame.
            if (fadeOffset < -49)
                try {
                    unloadGoblinImages();
                } catch (Exception ex) {
                }
            graphics.setColor(0, 0, 0);
            graphics.fillRect(0, 0, screenWidth, screenHeight);
            drawBackdrop(graphics);
            // The swing cell cycles 1..4 while fadeOffset advances 5 pixels per frame.
            animFrame++;
            if (animFrame > 4)
                animFrame = 1;
            fadeOffset += 5;
            graphics.setColor(255, 255, 255);

            if (animFrame < 6) {
                graphics.setColor(255, 255, 255);
                graphics.drawLine(12 - animFrame * 2 + fadeOffset, 73,
                        2 * screenWidth / 3 - 14 + (0 - 14 * animFrame) + fadeOffset, 0);
            }
            graphics.setClip(0 + fadeOffset, 70, 19, 29);
            graphics.drawImage(swingFrames, 0 - 19 * animFrame + fadeOffset, 70, Graphics.TOP | Graphics.LEFT);
            graphics.setClip(0, 0, screenWidth, screenHeight);
            scrollX2--;
            graphics.setColor(0, 0, 0);
            graphics.fillRoundRect(screenWidth / 2 - 50, screenHeight / 2, 100, 55, 7, 7);
            graphics.setColor(255, 255, 255);

            graphics.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_SMALL));
            graphics.drawString("  \u606d\u559c!",
                    screenWidth / 2 - 71 + 25, screenHeight / 2 - 7 + 10, Graphics.TOP | Graphics.LEFT);
            graphics.drawString(" \u4f60",
                    screenWidth / 2 - 71 + 25, screenHeight / 2 - 7 + 22, Graphics.TOP | Graphics.LEFT);
            graphics.drawString("       \u5f97\u5206: " + score, screenWidth / 2 - 71 + 25, screenHeight / 2 - 7 + 46, Graphics.TOP | Graphics.LEFT);

            // finished is set by drawLevelScene. The progress store is rewritten with level 0,
            // score 0 and 3 lives, so no continue is offered, and the flag is cleared so this
            // happens once.
            if (finished) {
                savedLevel = 0;
                savedLives = 0;
                savedScore = 3;
                saveProgress(0, 0, 3);
                finished = false;
            }
            // winSoundPlayed gates the win sound so it plays only once.
            if (soundOn && winSoundPlayed == 0) {
                soundManager.playWin();
                winSoundPlayed = 1;
            }

            graphics.drawString("\u4e0b\u4e00\u4e2a", 2,
                    screenHeight - 13, Graphics.TOP | Graphics.LEFT);
            inGameMenu = false;
            break;

        // Between-level sequence. A failing frame is swallowed, and the next repaint tries again.
        case 7:
            try {
                drawTransition(graphics);
            } catch (Exception ex) {
            }
            break;

        // Pause. Only the pause box is drawn, and no game state advances while nextState is 9.
        case 9:
            graphics.setColor(255, 255, 255);
            graphics.fillRoundRect(screenWidth / 2 - 35, screenHeight
                    / 2 - 10 + 50, 60, 20, 7, 7);
            graphics.setColor(0, 0, 0);
            graphics.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_SMALL));
            graphics.drawString(" \u6682\u505c ",
                    screenWidth / 2 - 25, screenHeight / 2 - 7 + 50, Graphics.TOP | Graphics.LEFT);
            break;

        // Quit confirmation using exitImage, which loadFreeImage loads just before this state is
        // entered.
        case 999:
            graphics.setColor(0, 0, 0);
            graphics.fillRect(0, 0, screenWidth, screenHeight);
            graphics.drawImage(exitImage,
                    screenWidth / 2 - exitImage.getWidth() / 2,
                    screenHeight / 2 - exitImage.getHeight() / 2 - 20, Graphics.TOP | Graphics.LEFT);
            graphics.setColor(255, 255, 255);
            graphics.setFont(Font.getFont(Font.FACE_MONOSPACE, Font.STYLE_PLAIN, Font.SIZE_SMALL));
            graphics.drawString("  \u4f60\u771f\u7684\u60f3\u9000\u51fa\u4e48?", 14,
                         screenHeight - 30,
                    Graphics.TOP | Graphics.LEFT);
            graphics.drawString("\u786e\u5b9a", 3,
                         screenHeight - 13, Graphics.TOP | Graphics.LEFT);
            graphics.drawString("\u53d6\u6d88", screenWidth - 26,
                         screenHeight - 13, Graphics.TOP | Graphics.LEFT);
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

	/**
	 * Plays the opening sequence from introTimer, one step per frame: captions in 30-frame blocks,
	 * previews of the level at two scroll positions, the goblin crossing, a web swing and the
	 * level card. At frame 120 it swaps the building images for the goblin images, and from frame
	 * 210 on it resets the game and starts play.
	 */
	private void drawIntro(Graphics graphics, DirectGraphics directGraphics) {
		graphics.setColor(10, 31, 50);
		graphics.fillRect(0, 0, screenWidth, screenHeight);
		// Every intro frame sets cameraX to -99999. reset() at the end puts it back to 0 through
		// initLevel.
		cameraX=-99999;
		introTimer++;
		// At frame 120 the building set is dropped and the goblin set loaded for the goblin
		// crossing. reset() at frame 210 loads the building set again.
		if(introTimer==120){
	 		unloadBuildingImages();
			loadGoblinImages();
		}
		// scrollX2 is wrapped to 0 outside -128..128 so the backdrop counter stays bounded.
		if(scrollX2<-128){ scrollX2=0;}
		if(scrollX2>128){ scrollX2=0;}
		// The backdrop is skipped during frames 60 to 119, when drawScene draws the previews over
		// the whole screen.
		if(introTimer<60 || introTimer>=120){
			drawBackdrop(graphics);
		}
		if(introTimer<30){
			scrollX2--;
	         graphics.setColor(0, 0, 0);
			graphics.fillRect(0, screenHeight-35, screenWidth,65);//显示的位置
			graphics.setColor(255,255,255);
			graphics.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_SMALL));
			graphics.drawString("纽约城", screenWidth/2, screenHeight-20,Graphics.TOP | Graphics.HCENTER);
		}else if(introTimer>=30 && introTimer<60){
	         graphics.setColor(0, 0, 0);
	         graphics.fillRect(0,screenHeight-35, screenWidth, 65);//显示的位置
			graphics.setColor(255,255,255);
			graphics.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_SMALL));
			graphics.drawString("夜深了...", 1, screenHeight-20,Graphics.TOP|Graphics.LEFT);
		}else if(introTimer>=60 && introTimer<90){
			// The first preview runs drawScene with offsetX 25 and offsetY -75, the same path used
			// in play.
			offsetX=25; 
			offsetY=-75;

			drawScene(graphics, directGraphics,1);
			graphics.setColor(0, 0, 0);
			graphics.fillRect(0,0, screenWidth, 10);//显示的位置
			graphics.fillRect(0,screenHeight-35, screenWidth, 65);//显示的位置
			graphics.setColor(255,255,255);
			graphics.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_SMALL));
			graphics.drawString("格林的同党已经绑架", 1, screenHeight-30,Graphics.TOP|Graphics.LEFT);
			graphics.drawString("了几个无辜的市民...", 1, screenHeight-15,Graphics.TOP|Graphics.LEFT);
		}else if(introTimer>=90 && introTimer<120){
			offsetX=-1680; 
			offsetY=-60; 
			drawScene(graphics, directGraphics,1);
			graphics.setColor(0, 0, 0);
			graphics.fillRect(0,0, screenWidth, 10);//显示的位置
			graphics.fillRect(0,screenHeight-35, screenWidth, 65);//显示的位置
			graphics.setColor(255,255,255);
			graphics.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_SMALL));
			graphics.drawString("... 整个城市被笼", 1, screenHeight-30,Graphics.TOP|Graphics.LEFT);
			graphics.drawString("罩在恐怖之中.", 1, screenHeight-15,Graphics.TOP|Graphics.LEFT);
		}else if(introTimer>=120 && introTimer<150){
			graphics.setColor(0, 0, 0);
			graphics.fillRect(0,0, screenWidth, 10);//显示的位置
			graphics.fillRect(0,screenHeight-35, screenWidth, 65);//显示的位置
			// The goblin slides right 3 pixels per frame with its 30x37 clip. The image is drawn
			// 90 pixels left of the clip, the same mirrored offset drawLevelScene uses.
			graphics.setClip(10+3*(introTimer-120), screenHeight-goblinImage.getHeight()+offsetY-20, 30, 37);
			directGraphics.drawImage(goblinImage, -80+3*(introTimer-120), screenHeight-goblinImage.getHeight()+offsetY-20,Graphics.TOP|Graphics.LEFT, DirectGraphics.FLIP_HORIZONTAL); 
			graphics.setClip(0, 0, screenWidth, screenHeight);
			graphics.setColor(255,255,255);
			graphics.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_SMALL));
			graphics.drawString("只有一个人可", 1, screenHeight-30,Graphics.TOP|Graphics.LEFT);
			graphics.drawString("以拯救整个城市.", 1, screenHeight-15,Graphics.TOP|Graphics.LEFT);
			 // The swing that follows starts from x 0.
			 fadeOffset=0;
		}else if(introTimer>=150 && introTimer<180){
			// direction cycles 1..5 and the web line is drawn while it is below 4; animFrame
			// cycles 1..3 for the swing cell.
			direction ++;
			animFrame ++;
			if (animFrame>3){
				animFrame=1;
			}
			if(direction>5){
				direction=1;
			}
			fadeOffset+=4;
			graphics.setColor(0, 0, 0);
			// The caption box slides down 4 pixels per frame as fadeOffset grows, and the top bar
			// slides up by the same amount.
			graphics.fillRect(0, screenHeight-35+fadeOffset, screenWidth,65);//显示的位置
			graphics.setColor(255,255,255);
		if(direction<4){
		    graphics.setColor(255,255,255);
		    graphics.drawLine(12-2*direction+fadeOffset, 72+1,2*screenWidth/3-14+(0-14*direction)+fadeOffset, 0);
	        }
		    // An 18x29 clip selects a single cell of swingFrames. Shifting the image by
		    // 18*animFrame picks the visible cell.
		    graphics.setClip(0+fadeOffset,70,18,29);
		    graphics.drawImage(swingFrames,0-18*animFrame+18+fadeOffset,70,Graphics.TOP | Graphics.LEFT);
			 graphics.setClip(0, 0, screenWidth, screenHeight);
		     graphics.setColor(0,0, 0);
		    graphics.fillRect(0,0-fadeOffset,screenWidth,30);
		    scrollX2--;
	   }else if(introTimer>=180 && introTimer<210){
		    graphics.setColor(0,0,0);
			graphics.fillRoundRect(screenWidth/2-45,screenHeight/2-10+30, 90,40, 5,5);//圆角
		    graphics.setColor(255,255,255);
		    graphics.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_SMALL));
			 graphics.drawString("     关卡: 1", screenWidth/2-41,screenHeight/2-7+30,Graphics.TOP|Graphics.LEFT);//描文字
			 graphics.drawString("  28号大街", screenWidth/2-41,screenHeight/2-7+50,Graphics.TOP|Graphics.LEFT);//描文字
	            }else if(introTimer>=210){
    			 if(goblinImage!=null){ goblinImage=null;}        
    		 Runtime.getRuntime().gc();
    		 System.gc();
			 reset();
			  saveProgress(savedLevel,savedScore,savedLives);	 //保存进度
			 nextState=5;
			 direction=1;
		}
	}

	/**
	 * Draws the player at screen x 50 + cameraX + camX, y 70, choosing one pose by priority: web
	 * swing, jump, hanging, falling, then kick, knockback, climb, throw, climb-over, walk and
	 * stand. Left-facing poses are mirrored through DirectGraphics. Several poses advance their
	 * own counters or move the world, so this is called at most once per frame, and skipped on odd
	 * frames while invulnerable.
	 */
	private void drawPlayer(Graphics graphics, DirectGraphics directGraphics) {
		if(facingLeft){
			if(webSwinging){
				// 镖 
			    graphics.setColor(255,255,255);
			    
			    // webSwingFrame climbs to 3 before updateAndRender clears it, so the line shows
			    // only for its first three frames.
			    if(webSwingFrame<3){
			    // The web line runs from the hand to the top of the screen, its top end shifted by
			    // webLineEnd.
			    graphics.drawLine(55+2*webSwingFrame+cameraX+camX, 68+2,15+webLineEnd+cameraX+camX, 0);
			    }
			    // The 18x29 clip selects one swing cell, moved by 18 * webSwingFrame.
			    graphics.setClip(50+cameraX+camX, 70, 18, 29);
				directGraphics.drawImage(swingFrames, -22+18*webSwingFrame+cameraX+camX, 70,Graphics.TOP|Graphics.LEFT,DirectGraphics.FLIP_HORIZONTAL);
				 graphics.setClip(0, 0, screenWidth, screenHeight);
			}else if(jumping){
				//跳跃
				graphics.setClip(50+cameraX+camX, 70, 24, 29);
				// Jump steps 0 and 1 pick their own cells; later steps hold the first cell.
				if(jumpStep<2){
					directGraphics.drawImage(jumpFrames, 26+24*jumpStep+cameraX+camX, 70,Graphics.TOP|Graphics.LEFT,DirectGraphics.FLIP_HORIZONTAL);
				}else {
				          directGraphics.drawImage(jumpFrames, 26+cameraX+camX, 70,Graphics.TOP|Graphics.LEFT,DirectGraphics.FLIP_HORIZONTAL);
				}
				 graphics.setClip(0, 0, screenWidth, screenHeight);
			}else if(hanging){
				graphics.setColor(255,255,255);
				// Hanging draws a vertical line from the top of the screen down to y 80.
				graphics.drawLine(62+cameraX+camX, 0,62+cameraX+camX, 80);
			    graphics.setClip(50+cameraX+camX, 70, 24, 29);
				// The jump cell is drawn flipped vertically, so the player hangs upside down below
				// the line.
				directGraphics.drawImage(jumpFrames,26+cameraX+camX, 70,Graphics.TOP|Graphics.LEFT,DirectGraphics.FLIP_VERTICAL);
				graphics.setClip(0, 0, screenWidth, screenHeight);
			}else{
				// 下坠 
			    if(falling){
			    graphics.setClip(50+cameraX+camX, 70, 24, 29);
				directGraphics.drawImage(jumpFrames,50+cameraX+camX, 70,Graphics.TOP|Graphics.LEFT,DirectGraphics.FLIP_HORIZONTAL);
			    graphics.setClip(0, 0, screenWidth, screenHeight);
			  }else{        
				// kicking lasts two drawn frames. kickFrame selects the cell and then clears the
				// flag once it passes 1.
				if(kicking){
					//被撞
					graphics.setClip(50+cameraX+camX, 70, 29, 31);
					// The offset -getWidth()+29 aligns the mirrored strip so cell kickFrame lands
					// in the 29-pixel clip.
					directGraphics.drawImage(fightFrames, 50-fightFrames.getWidth()+29+29*kickFrame+cameraX+camX, 70,Graphics.TOP|Graphics.LEFT,DirectGraphics.FLIP_HORIZONTAL);
					 graphics.setClip(0, 0, screenWidth, screenHeight);
					kickFrame++;	//绊脚图
			       if(kickFrame>1){
			          kicking=false;
					 kickFrame=0;
			    }
				}else if(knockedBack){
					graphics.setClip(50+cameraX+camX, 70, 29, 26);
					directGraphics.drawImage(fightFrames,50-fightFrames.getWidth()+29+29*knockBackFrame+cameraX+camX, 39,Graphics.TOP|Graphics.LEFT,DirectGraphics.FLIP_HORIZONTAL);
					 graphics.setClip(0, 0, screenWidth, screenHeight);
			       knockBackFrame++;
			       // While knockedBack is active, the world offset moves 2 pixels per frame. At the
			       // left bound, cameraX moves instead.
			       if(!atRightEdge){
			       if(!atLeftEdge){
				    	 offsetX-=2;
				    	 }else{
				    	 	cameraX+=2;
				    	 }
				    	 
			       }
				   	if(soundOn){soundManager.playHit();}
				    // knockedBack plays three frames (knockBackFrame 0..2) and then clears itself.
				    if(knockBackFrame>2){
    					knockedBack=false;
					    knockBackFrame=0;
					  }

			    }else if(climbing){
			    	graphics.setClip(50+cameraX+camX, 70, 18, 36);
					directGraphics.drawImage(crawlUpFrames,14+18*climbFrame+cameraX+camX, 70,Graphics.TOP|Graphics.LEFT,DirectGraphics.FLIP_HORIZONTAL);
					 graphics.setClip(0, 0, screenWidth, screenHeight);
			    }else if(throwing&&bombs>=0){
			    	//丢镖动作
			        throwFrame++;
			        // The throw shows webImage and a grey line growing 15 pixels per throwFrame to
			        // the left. It ends after six frames, the same reach updateSpider tests.
			        directGraphics.drawImage(webImage,50+cameraX+camX, 70,Graphics.TOP|Graphics.LEFT,DirectGraphics.FLIP_HORIZONTAL);
			        graphics.setColor(204,204,204);
					graphics.drawLine(50+cameraX+camX, 78, 50+cameraX+camX-15*throwFrame, 78);
					if(throwFrame>5){
					  throwFrame=0;
			          throwing=false;
					}
				  }else if(climbingOver){
					// Climbing over a face on the left moves the world 18 pixels in one frame.
					climbOverFrame++;
					offsetX+=18;
					scrollX2++;
					graphics.setClip(50+cameraX+camX, 70, 24, 29);
					directGraphics.drawImage(climbUpFrames, 26+24*climbOverFrame+cameraX+camX, 70,Graphics.TOP|Graphics.LEFT,DirectGraphics.FLIP_HORIZONTAL);
					 graphics.setClip(0, 0, screenWidth, screenHeight);
			        // climbOverFrame is reset on its first increment, so this move lasts one frame
			        // and leaves climbing cleared with offsetY raised by 20.
			        if(climbOverFrame>0){climbOverFrame=0; climbingOver=false; climbing=false;offsetY+=20;}
					}else if(walkingLeft){
					// The walking cell cycles 2..4.
					animFrame++;
					if (animFrame>4){animFrame=2;}
					graphics.setClip(50+cameraX+camX, 70, 24, 29);
					directGraphics.drawImage(runFrames, -44+24*animFrame+cameraX+camX, 70,Graphics.TOP|Graphics.LEFT,DirectGraphics.FLIP_HORIZONTAL);
					 graphics.setClip(0, 0, screenWidth, screenHeight); 
					}else{
					//主角初始站姿动作
					graphics.setClip(50+cameraX+camX, 70, 24, 29);
					// Standing clears any jump or swing state, so the next action starts fresh.
					directGraphics.drawImage(runFrames, -46+cameraX+camX, 70,Graphics.TOP|Graphics.LEFT,DirectGraphics.FLIP_HORIZONTAL);
					 graphics.setClip(0, 0, screenWidth, screenHeight);
					jumping=false;
				    webSwinging=false;
					jumpStep=0;
					webLineEnd=0;
					webSwingFrame=0;
				  }
			     }
			   }
		}else{
			if(webSwinging){
				// 镖
				
			  graphics.setColor(255,255,255);
			  if(webSwingFrame<3){
			   // Facing right, the web line's top end sits at 2 * screenWidth / 3 plus webLineEnd.
			   graphics.drawLine(62 - 2 * webSwingFrame + cameraX + camX, 73, 2 * screenWidth / 3 + webLineEnd + cameraX + camX, 0);
			 }
			 graphics.setClip(50+cameraX+camX, 70,18, 29);
			graphics.drawImage(swingFrames,50-18*webSwingFrame+18+cameraX+camX, 70,Graphics.TOP|Graphics.LEFT);
			 graphics.setClip(0, 0, screenWidth, screenHeight);
			}else if(jumping){
				//跳跃
				graphics.setClip(50+cameraX+camX, 70, 24, 29);//跳跃图
				if(jumpStep<2){
				graphics.drawImage(jumpFrames,50-24*jumpStep+cameraX+camX, 70,Graphics.TOP|Graphics.LEFT);
				}else{
				graphics.drawImage(jumpFrames,50+cameraX+camX, 70,Graphics.TOP|Graphics.LEFT);
				}
				 graphics.setClip(0, 0, screenWidth, screenHeight);
			}else if(hanging){
			graphics.setColor(255,255,255);
				graphics.drawLine(62+cameraX+camX, 0,62+cameraX+camX, 80);
			    graphics.setClip(50+cameraX+camX, 70,24, 29);
			    directGraphics.drawImage(jumpFrames,50+cameraX+camX, 70,Graphics.TOP|Graphics.LEFT,DirectGraphics.FLIP_VERTICAL);
				graphics.setClip(0, 0, screenWidth, screenHeight);
	}else{
				// 下坠
			    if(falling){
			   graphics.setClip(50+cameraX+camX, 70, 24, 29);
					graphics.drawImage(jumpFrames,50+cameraX+camX-24, 70,Graphics.TOP|Graphics.LEFT);
				 graphics.setClip(0, 0, screenWidth, screenHeight);
			    }else if(kicking){
					graphics.setClip(50+cameraX+camX, 70, 29, 31);
					graphics.drawImage(fightFrames, 50-29*kickFrame+cameraX+camX, 70,Graphics.TOP|Graphics.LEFT);
					 graphics.setClip(0, 0, screenWidth, screenHeight);
					kickFrame++;
					if(kickFrame>1){
		    		kicking=false;
					 kickFrame=0;
					}
				 }else if(knockedBack){
				   //打斗图
				   graphics.setClip(50+cameraX+camX, 70, 29, 26);
					graphics.drawImage(fightFrames,50-29*knockBackFrame+cameraX+camX, 39,Graphics.TOP|Graphics.LEFT);
					 graphics.setClip(0, 0, screenWidth, screenHeight);
				       knockBackFrame++;
						if(!atLeftEdge){
						if(!atRightEdge){
				    	 offsetX+=2;
				    	 }else{
				    		 
				    	 	cameraX-=2;
				    	 }
				       }
				    	if(soundOn){soundManager.playHit();}
				    if(knockBackFrame>2){
    					knockedBack=false;
					  knockBackFrame=0;
					  }
			    }else if(climbing){
			    	graphics.setClip(50+cameraX+camX, 70, 18, 36);
					graphics.drawImage(crawlUpFrames,50-18*climbFrame+cameraX+camX, 70,Graphics.TOP|Graphics.LEFT);
					 graphics.setClip(0, 0, screenWidth, screenHeight);
			    }else if(throwing&&bombs>=0){
			    //丢镖动作	
			        throwFrame++;
			        graphics.drawImage(webImage,50+cameraX+camX, 70,Graphics.TOP|Graphics.LEFT);
					graphics.setColor(204,204,204);
					// Facing right, the throw line grows 15 pixels per frame from x 70.
					graphics.drawLine(70+cameraX+camX, 78, 70+cameraX+camX+15*throwFrame, 78);
					if(throwFrame>5){
					  throwFrame=0;
			          throwing=false;
					}
				  }else if(climbingOver){
					climbOverFrame++;
					// Climbing over a face on the right moves the world 10 pixels.
					offsetX-=10;
					graphics.setClip(50+cameraX+camX, 70, 24, 29);
					graphics.drawImage(climbUpFrames, 50-24*climbOverFrame+cameraX+camX, 70, Graphics.TOP|Graphics.LEFT);
					 graphics.setClip(0, 0, screenWidth, screenHeight);
			        if(climbOverFrame>0){
						climbOverFrame=0;
						 climbingOver=false;
						  climbing=false;
						  offsetY+=20;
					}
				  }else if(walkingRight){
					animFrame++;
					if (animFrame>4){animFrame=2;}
					graphics.setClip(50+cameraX+camX, 70, 24, 29);
					graphics.drawImage(runFrames, 50-24*animFrame+cameraX+camX, 70,Graphics.TOP|Graphics.LEFT);
					 graphics.setClip(0, 0, screenWidth, screenHeight); 
				  }else{
					graphics.setClip(50+cameraX+camX, 70, 24, 29);
					graphics.drawImage(runFrames, 50+cameraX+camX, 70,Graphics.TOP|Graphics.LEFT);
					 graphics.setClip(0, 0, screenWidth, screenHeight);
					  jumping=false;
				    webSwinging=false;
					jumpStep=0;
					webLineEnd=0;
					webSwingFrame=0;
					}}}}  /////////////////面向方向判断结束
	/**
	 * Runs one frame of play. It derives the edge flags, applies the held movement flags to the
	 * scroll values, advances climbing, falling, jumping and swinging, draws the stage, then draws
	 * the player and HUD and checks for a lost life. The stage is drawn before the player so that
	 * stage code can change groundY, climbing and the offsets that drawPlayer then shows.
	 */
	private void updateAndRender(Graphics graphics) {
		DirectGraphics directGraphics=DirectUtils.getDirectGraphics(graphics);
		// The edge flags decide whether input scrolls the world (offsetX) or moves the sprite on
		// screen (cameraX). An edge is reached when offsetX passes scrollMaxX (right) or
		// scrollMinX (left).
		if(offsetX>scrollMaxX){//与定点比较判断
			// If the sprite sits right of centre, the right edge does not hold, and cameraX snaps
			// back to 0 unless the left edge holds, so scrolling resumes.
			if(cameraX>0){//cameraX控制背景区域平面图滑动
				atRightEdge=false;
				if(atLeftEdge==false){ cameraX=0;}
			}else{
				atRightEdge=true;
			}
		}else {
		atRightEdge=false;
		}

		
		
		if(offsetX<scrollMinX){
			if(cameraX<0){
			atLeftEdge=false;
			if(atRightEdge==false) {
			cameraX=0;
			}
			}else{
				atLeftEdge=true;
			}
		}else {
			atLeftEdge=false;
		}
		// The sprite's screen shift is held within -64..50.
		if(cameraX<=-64){
			cameraX=-64;
		}
		if(cameraX>=50){
			cameraX=50;
		}

		
		// Walking is ignored while climbing, knocked back, swinging or kicking.
		if(!(climbing||knockedBack||webSwinging||kicking)){

			// Away from both edges, one frame of walking left moves the world 8 pixels right
			// (offsetX + 8) and pushes camX up to 10. At an edge, the sprite moves 8 pixels left
			// on screen instead.
			if(walkingLeft){
			if(!atRightEdge){
				 if(!atLeftEdge){   
				    	 offsetX+=8;//外景
				    	   scrollX2+=2;
						   camX+=10;
				    	 if(camX>=10){camX=10;}
				    	 }  
				      }else{ 
				cameraX-=8;//人动
				if(cameraX<=-64){cameraX=-64;}
		  	     }
	                if(atLeftEdge){
			cameraX-=8; 
			if(cameraX>=50){cameraX=50;}
	    	          }          
				facingLeft=true;
			}else if(walkingRight){
			  if(!atRightEdge){  
			  if(!atLeftEdge){
					offsetX-=8;//外景
			    	scrollX2-=2;
			        camX-=10;
				   if(camX<=0){camX=0;}
				  }}else{
				cameraX+=8;
				 if(cameraX<=-64){cameraX=-64;}
	              }
				if(atLeftEdge){
				cameraX+=8;
				if(cameraX>=50){cameraX=50;}
				 } 
			  facingLeft=false;
			}
		}
		// Each frame a climb key is held moves 5 pixels and alternates climbFrame between 1 and 2.
		if(climbing){
			if(upHeld){
				offsetY+=5;//高度参数
				scrollY++;
				climbFrame++;//图像选择
				if(climbFrame>2){
					climbFrame=1;
				}
			}else if(downHeld){
				offsetY-=5;
				scrollY--;
				climbFrame++;
				if(climbFrame>2){
			    	climbFrame=1;
				}
			}
		}
		// When neither jumping nor climbing, the player counts as falling at or above groundY.
		// Each frame lowers offsetY by 10 and snaps it to groundY once passed, so standing still
		// resolves to groundY within the frame; for example offsetY -40 with groundY -56 goes to
		// -50, then -60 snapped to -56.
		if(!jumping&&!climbing){
		     if(offsetY>=groundY){
				falling=true; //下坠
			 }else{
			falling=false;
			  }
		    	   }if(falling){//下坠
				offsetY-=10;
				scrollY-=2;
			     	if(offsetY<=groundY){
				offsetY=groundY;
				scrollY=groundY/5;
				falling=false;
				}
		    	}
		// A jump lasts three steps of 9, 27 pixels up, and then turns into a fall. A knockback
		// ends it at once.
		if(jumping){
			if(!knockedBack){
			 if(!webSwinging){
		        jumpStep++;
			     if(jumpStep<=3){
    				offsetY+=9;
				     scrollY++;
			          }else{
			         jumping=false;
				 jumpStep=0;
				 falling=true;
			      }
			  }
				// This also ends the jump when webSwinging stopped the counter from advancing
				// inside the block above.
				if(jumpStep>=4){
				jumping=false;
			    jumpStep=0;
			    }
			}else{
				jumping=false;
			  jumpStep=0;
			}
		}
		if(webSwinging){
			
			webSwingFrame++;
			if(webSwingFrame>=4){

			webSwinging=false;
			webLineEnd=0;
			webSwingFrame=0;
				}       
			    if(!facingLeft){
				webLineEnd-=9;
			if(webLineEnd<=-180){
				webLineEnd=-180;//飞镖终点
				}
			if(!atRightEdge){
			if(!atLeftEdge){offsetX-=12;
			    	 scrollX2-=3;
					 camX-=10;
			    	 if(camX<=0){camX=0;}}}else{
			    	 cameraX+=12;
			    	 if(cameraX<=-64){cameraX=-64;}
			     }
			   if(atLeftEdge){
			    	cameraX+=12;
			    	 if(cameraX>=50){cameraX=50;}
			    	 }
			}else{
				webLineEnd+=9;
			if(webLineEnd>=180){
				webLineEnd=180;
			}
			 if(!atRightEdge){
					if(!atLeftEdge){
						offsetX+=12;
			    	 scrollX2+=3;
					 camX+=10;
					 if(camX>=10){camX=10;}
					}
			}else{
			    	 cameraX-=12;
			    	if(cameraX<=-64){cameraX=-64;}
			    }
			   if(atLeftEdge){
			    	cameraX-=12;
			    	if(cameraX>=50){cameraX=50;}
			    	}
			}
		}
		//绘制当前关卡的背景图像和内容
     	if(stageNumber == 1){
		// Stage 4 has no branch here; initLevel moves from stage 3 straight to 5.
		drawScene(graphics, directGraphics,stageNumber);
    	}else if(stageNumber == 2){
    		drawCurrentState(graphics, directGraphics);
     	}else if(stageNumber == 3){
    		drawScene(graphics, directGraphics,stageNumber);
    	}else if(stageNumber == 5){
    		drawLevelScene(graphics, directGraphics);
    	}
		// hanging holds the opening pose until any action begins or the player settles at ground
		// level.
		if(hanging){
			if(jumping||webSwinging||walkingLeft||walkingRight||climbing||climbingOver||knockedBack||kicking){
			  hanging=false;
			}if(offsetY==groundY){
			hanging=false;
			}
    	}
		// Both counters advance once per played frame.
		playTick++;
		bonusTimer++; 

		// Invulnerability counts down one frame at a time; 25 frames after a lost life.
		if(invulnerable){
			invulnerableTime--;
			if(invulnerableTime<=0){
				invulnerable=false;
			}
		}
		//闪烁期间隔帧绘制角色
		if (!invulnerable) {
			drawPlayer(graphics, directGraphics);
		} else if (playTick%2==0) {
			drawPlayer(graphics, directGraphics);
		}
		// A throw pressed with no shots left drives bombs to -1. drawPlayer skipped the throw pose
		// because of that, and here the count returns to 0 and the throw is cancelled.
		if (bombs<0) {
			bombs=0;
			throwing=false;
		}
		 graphics.setColor(255,255,255);
		graphics.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL));
		graphics.setColor(255,255,255);
		// HUD: the web icon and shots left in the top right corner.
		graphics.drawImage(webIcon, screenWidth - webIcon.getWidth() - 26, 4, Graphics.TOP | Graphics.LEFT);
		graphics.drawString(": "+bombs,screenWidth-24,5,Graphics.TOP|Graphics.LEFT);//文字位置
		

		// The goblin bar appears only after goblinShown is set, in the goblin level.
		if(goblinShown){
			directGraphics.drawImage(goblinIcon, 0, 20, Graphics.TOP|Graphics.LEFT, DirectGraphics.FLIP_HORIZONTAL);//血条框框位置左上
			graphics.setColor(0,0,55);
			graphics.fillRoundRect(goblinIcon.getWidth(),27, 27,7,5,5);//上面进度条的长度
			graphics.setColor(0,255,0);
			// The filled bar is half of goblinHealth wide, 25 pixels with the default of 50.
			graphics.fillRoundRect(2+goblinIcon.getWidth(), 27, goblinHealth/2, 5, 5, 5);
		}
		if(scoreChanged){ 
			 bannerTimer++;
			graphics.setColor(255,255,255);
			graphics.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL));
			// The hurt sound call repeats on every banner frame.
			if(soundOn){
		            		      soundManager.playHurt();}
	 	if(bannerTimer<=6){
				// The text rises 2 pixels per frame, from y 58 on bannerTimer 1 to y 48 on
				// bannerTimer 6.
				graphics.drawString("       +20", 30+cameraX+camX, 50+(10-bannerTimer*2),Graphics.TOP | Graphics.LEFT);
			}else if(bannerTimer>6&&bannerTimer<=12){
				// hostageTotal minus collectedCount gives the number still remaining. At zero, the
				// exit hint is shown instead.
				if(hostageTotal-collectedCount>=1){
				graphics.drawString("还剩下"+(hostageTotal-collectedCount)+"个人质", 30+cameraX+camX, 50+(10-bannerTimer*2),Graphics.TOP | Graphics.LEFT);
				}else{
				graphics.drawString(" 找到\"退出\"", 30+cameraX+camX, 50+(10-bannerTimer*2),Graphics.TOP | Graphics.LEFT);
				}
			}else if(bannerTimer>12){
				scoreChanged=false;
				bannerTimer=0;
			}
		}
		// fightOn is raised again on every frame a defeated sprite is still drawn, so the +10 text
		// can restart.
		if(fightOn){ //+10动作
		plus10Timer++;
			graphics.setColor(255,255,255);
			graphics.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL));
			if(soundOn){soundManager.playHitRepeat();}
		 if(plus10Timer<=6){
            graphics.drawString("       +10", 30+cameraX+camX, 50+(10-plus10Timer*2),Graphics.TOP | Graphics.LEFT);
			}else{
				fightOn=false;
				plus10Timer=0;
				}
			}
		// The player portrait is clipped to its 20x20 cell.
		graphics.setClip(0, 0, 20, 20);//头像
		graphics.drawImage(hudIcon, 0, 0, Graphics.TOP | Graphics.LEFT);
		graphics.setClip(0, 0, screenWidth, screenHeight);
		// The bar is energy / 2 pixels wide: 30 energy gives 15 pixels.
		if (energy>0) {//血条
			graphics.setColor(255,0,0);
			graphics.fillRoundRect(20, 7, energy/2, 5, 5, 5);
		}   else {
		// Once energy is out, the life is lost and state 6 is entered only after knockBackFrame
		// passes 1, which lets part of the current fight animation finish first.
		if(knockBackFrame>1){
			if (energy<=0) {
				lives--;
			}

			nextState=6;
			loseSoundPlayed=0;
		}
		}
		graphics.setColor(255,255,255);
		// Lives are drawn after the portrait at x 45.
		graphics.drawString(" :"+lives,45,5,Graphics.TOP|Graphics.LEFT);//血条后面的个数
		}

   /**
    * Sets lane geometry for a stage before applyLayout places objects. Values shared by all stages
    * are assigned first; stages 1 and 3 then differ only in lane 1, 4 and 5 edges and lane 5's
    * range, and stage 2 keeps the earlier values of those fields.
    */
   public void configureStage(int stage) {
      // hostageTotal is the number of hostages that must be collected before the stage can end (see
      // the check at the end of drawScene).
      hostageTotal = 5;
      // initLevel calls applyLayout right after this, and applyLayout sets hostageTotal again for
      // stages 1 to 3, so the 5 above remains only for other stages such as 5.
      stageTimer = 1550;
      lane4BottomY = 92;
      lane4TopY = -56;
      lane5BottomY = 120;
      lane5TopY = -56;
      lane3BottomY = 268;
      lane3TopY = -56;
      lane2BottomY = 268;
      lane2TopY = -56;
      lane1BottomY = 92;
      lane1TopY = -56;
      lane5RightEdge = 52;
      lane5LeftEdge = -65;
      lane3RightEdge = 55;
      lane3LeftEdge = -97;
      lane2RightEdge = 55;
      lane2LeftEdge = -96;
      lane4MaxX = 130;
      lane4MinX = 180;
      lane3MaxX = 144;
      lane3MinX = 186;
      lane2MaxX = 146;
      lane2MinX = 186;
      lane1MaxX = 142;
      lane1MinX = 194;
      // Only stages 1 and 3 set these; other stages keep the previous values.
      if (stage == 1) {
         lane1RightEdge = 53;
         lane1LeftEdge = -100;
         lane5MaxX = 132;
         lane5MinX = 138;
         lane4RightEdge = 52;
         lane4LeftEdge = -99;
      } else if (stage == 3) {
         lane1RightEdge = 47;
         lane1LeftEdge = -100;
         lane5MaxX = 132;
         lane5MinX = 148;
         lane4RightEdge = 63;
         lane4LeftEdge = -100;
      }
   }

   /**
    * This sets, for each stage, the x and y positions of hostages, spiders and bombs. Stage 2 sets
    * only one hostage and three spiders, so any other positions keep whatever values they held
    * before.
    */
   private void applyLayout(int stage) {
      if (stage == 1) {
         // Stages 1 and 3 each place five hostages, matching hostageTotal 5 and the five lanes
         // drawn in drawScene.
         hostageTotal = 5;
         hostage1X = 1708; //道具1出现时机X
         hostage1Y = 125; //道具1出现时机Y
         hostage2X = 1337; //道具2出现时机X
         hostage2Y = 125; //道具2出现时机Y
         hostage3X = 955;   //道具3出现时机X
         hostage3Y = 125;      //道具3出现时机Y
         hostage4X = -20;    //道具4出现时机X
         hostage4Y = 125;//道具4出现时机Y
         hostage5X = 400;     //道具5出现时机X
         hostage5Y = -50;    //道具5出现时机Y
         spider1X = 1760; //蜘蛛1出现时机X
         spider1Y = 119;  //蜘蛛1出现时机Y
         spider2X = 1370;   //蜘蛛2出现时机X
         spider2Y = 119;    //蜘蛛2出现时机Y
         spider3X = 960; //蜘蛛3出现时机X
         spider3Y = 119;//蜘蛛3出现时机Y
         spider4X = 80;        //蜘蛛4出现时机X
         spider4Y = 119;    //蜘蛛4出现时机Y
         spider5X = 435; //蜘蛛5出现时机X
         spider5Y = -59; //蜘蛛5出现时机Y
         spider6X = 1680;  //蜘蛛6出现时机X
         spider6Y = 119;   //蜘蛛6出现时机Y
         bomb1X = 140; //炮弹1出现时机X
         bomb1Y = 125; //炮弹1出现时机Y
         bomb2X = 460; //炮弹2出现时机X
         bomb2Y = 55;        //炮弹2出现时机Y
         bomb3X = 930;       //炮弹3出现时机X
         bomb3Y = 80;  //炮弹3出现时机Y
         bomb4X = 1250; //炮弹4出现时机X
         bomb4Y = 125;  //炮弹4出现时机Y
         bomb5X = 1500; //炮弹5出现时机X
         bomb5Y = 125;  //炮弹5出现时机Y
      } else if (stage == 2) {
         // Stage 2 needs two hostages: hostage1 in the room paintStageOne draws, and the hostage
         // in paintStageTwo, which sits at a fixed spot and counts through hostage2Pending.
         hostageTotal = 2;
         hostage1X = 180; //道具1出现时机X
         hostage1Y = 152;     //道具1出现时机Y
         spider1X = 190;   //蜘蛛1出现时机X
         spider1Y = 142;  //蜘蛛1出现时机Y
         spider2X = 400; //蜘蛛2出现时机X
         spider2Y = 215;    //蜘蛛2出现时机Y
         spider3X = 415;   //蜘蛛3出现时机X
         spider3Y = 284;//蜘蛛3出现时机Y
      } else if (stage == 3) {
         // Stage 3 reuses stage 1's spots with hostages and sprites swapped around.
         hostageTotal = 5;
         hostage1X = 1337; //道具1出现时机X
         hostage1Y = 125; //道具1出现时机Y
         hostage2X = 1708; //道具2出现时机X
         hostage2Y = 125; //道具2出现时机Y
         hostage3X = 955;   //道具3出现时机X
         hostage3Y = 125;      //道具3出现时机Y
         hostage5X = 80;     //道具5出现时机X
         hostage5Y = -50;    //道具5出现时机Y
         hostage4X = 340;    //道具4出现时机X
         hostage4Y = 125;//道具4出现时机Y
         spider1X = 1370; //蜘蛛1出现时机X
         spider1Y = 119;  //蜘蛛1出现时机Y
         spider2X = 1760;   //蜘蛛2出现时机X
         spider2Y = 119;    //蜘蛛2出现时机Y
         spider3X = 960; //蜘蛛3出现时机X
         spider3Y = 119;//蜘蛛3出现时机Y
         spider5X = 90; //蜘蛛5出现时机X
         spider5Y = -59; //蜘蛛5出现时机Y
         spider4X = 415;        //蜘蛛4出现时机X
         spider4Y = 119;    //蜘蛛4出现时机Y
         spider6X = 1270;  //蜘蛛6出现时机X
         spider6Y = 119;   //蜘蛛6出现时机Y
         bomb1X = 100; //炮弹1出现时机X
         bomb1Y = 125; //炮弹1出现时机Y
         bomb2X = 500; //炮弹2出现时机X
         bomb2Y = 55;        //炮弹2出现时机Y
         bomb3X = 930;       //炮弹3出现时机X
         bomb3Y = 70;  //炮弹3出现时机Y
         bomb4X = 1250; //炮弹4出现时机X
         bomb4Y = 125;  //炮弹4出现时机Y
         bomb5X = 1730; //炮弹5出现时机X
         bomb5Y = 125;  //炮弹5出现时机Y
      }
   }

   /**
    * Paints a fixed skyline of coloured rectangles laid out for a 128-pixel-wide screen, then a
    * band from y 121 to the bottom. It reads no scroll values, so it does not move.
    */
   private void drawBackdrop(Graphics graphics) {
      graphics.setColor(0, 49, 109);
      graphics.fillRect(0, 0, screenWidth, screenHeight);
      graphics.setColor(61, 48, 87);
      graphics.fillRect(4, 31, 10, 10);
      graphics.setColor(61, 48, 87);
      graphics.fillRect(0, 40, 18, 88);
      graphics.setColor(37, 79, 129);
      graphics.fillRect(17, 24, 4, 104);
      graphics.setColor(37, 79, 129);
      graphics.fillRect(23, 9, 4, 21);
      graphics.setColor(0, 40, 89);
      graphics.fillRect(19, 24, 14, 104);
      graphics.setColor(0, 40, 89);
      graphics.fillRect(33, 37, 4, screenHeight - 37);
      graphics.setColor(61, 48, 87);
      graphics.fillRect(37, 30, 4, screenHeight - 30);
      graphics.setColor(24, 0, 73);
      graphics.fillRect(41, 30, 4, screenHeight - 30);
      graphics.setColor(0, 40, 89);
      graphics.fillRect(55, 21, 15, 6);
      graphics.setColor(61, 48, 87);
      graphics.fillRect(51, 21, 3, 5);
      graphics.setColor(61, 48, 87);
      graphics.fillRect(46, 26, 4, 4);
      graphics.setColor(0, 40, 89);
      graphics.fillRect(49, 26, 30, 10);
      graphics.setColor(0, 40, 89);
      graphics.fillRect(45, 30, 4, screenHeight - 30);
      graphics.setColor(24, 0, 73);
      graphics.fillRect(49, 30, 34, screenHeight - 30);
      graphics.setColor(0, 40, 89);
      graphics.fillRect(69, 36, 23, screenHeight - 36);
      graphics.setColor(37, 79, 129);
      graphics.fillRect(88, 6, 4, screenHeight - 6);
      graphics.setColor(24, 0, 73);
      graphics.fillRect(91, 6, 24, screenHeight - 6);
      graphics.setColor(61, 48, 87);
      graphics.fillRect(114, 31, 14, screenHeight - 31);
      graphics.setColor(37, 79, 129);
      graphics.fillRect(118, 34, 3, screenHeight - 34);
      graphics.setColor(0, 49, 109);
      graphics.fillRect(0, 121, screenWidth, screenHeight - 121);
   }

   /**
    * This also resets scrollMaxX, scrollMinX and groundY every frame for the stage screens.
    */
   private void drawScene(Graphics graphics, DirectGraphics directGraphics, int stage) {
      // Stages 1 and 3 share these scroll limits and the base ground level, which the lane calls
      // below may then override.
      scrollMaxX = 40;
      scrollMinX = -1720;
      groundY = -56;
      graphics.setColor(10, 31, 94);
      graphics.fillRect(0, 0, screenWidth, screenHeight);
      drawBackdrop(graphics);
      // Draws 48 roof tiles, i from 46 down to -1, each at (i - 1) * w - i * w * 3 / 5 from the
      // scroll origin, so neighbours are about 2w/5 apart and overlap. For example w = 20 gives 8i
      // - 20, a step of 8 pixels.
      for (int i = 46; i >= -1; i--) {
         if (((i - 1) *
               roofImage.getWidth()
               - i * roofImage
               .getWidth() *
               3 / 5 + offsetX + camX) +
               roofImage.getWidth() >= 0 &&
               ((i - 1) *
                     roofImage.getWidth()
                     - i *
                     roofImage.getWidth() *
                     3 / 5 + offsetX + camX) <= screenWidth &&
               (screenHeight - roofImage
                     .getHeight() +
                     offsetY + 57 +
                     roofImage.getHeight()) >= 0 &&
               (screenHeight - roofImage
                     .getHeight() +
                     offsetY +
                     57) <=
                     screenHeight) {
            graphics.drawImage(roofImage, ((i - 1) *
                  roofImage.getWidth()
                  - i * roofImage
                  .getWidth() *
                  3 / 5 + offsetX + camX),
                  screenHeight -
                        roofImage.getHeight()
                        + offsetY + 57,
                  Graphics.TOP | Graphics.LEFT);
         }
      }
      // The main ground strip ends at stageTimer + 400, 1950 with the usual timer.
      drawGroundStrip(graphics, offsetX, offsetY, (stageTimer + 400));
      if (stage == 1) {
         // Both stage 1 and stage 3 recompute timeBonus every frame from bonusTimer. It can go
         // negative here, and that is only clamped when the level ends.
         timeBonus = 3000 - bonusTimer;
         // Lanes are updated in order of decreasing base x. Each visible lane may rewrite groundY,
         // so where two lanes overlap the later call wins.
         lane1Active = updateBuilding(graphics, directGraphics, 1550, lane1RightEdge,
               lane1LeftEdge, lane1BottomY, lane1TopY, lane1MaxX,
               lane1MinX, 1, lane1Active);
         lane2Active = updateBuilding(graphics, directGraphics, 1180, lane2RightEdge,
               lane2LeftEdge, lane2BottomY, lane2TopY, lane2MaxX, lane2MinX, 2, lane2Active);
         lane3Active = updateBuilding(graphics, directGraphics, 780, lane3RightEdge,
               lane3LeftEdge, lane3BottomY, lane3TopY, lane3MaxX, lane3MinX, 3, lane3Active);
         lane5Active = updateBuilding(graphics, directGraphics, 345, lane5RightEdge, lane5LeftEdge,
               lane5BottomY, lane5TopY, lane5MaxX, lane5MinX, 5, lane5Active);
         lane4Active = updateBuilding(graphics, directGraphics, 20, lane4RightEdge,
               (lane4LeftEdge - 5), lane4BottomY, lane4TopY, lane4MaxX, lane4MinX, 4, lane4Active);
      } else if (stage == 3) {
         timeBonus = 3000 - bonusTimer;
         lane2Active = updateBuilding(graphics, directGraphics, 1550, lane2RightEdge,
               lane2LeftEdge, lane2BottomY, lane2TopY, lane2MaxX, lane2MinX, 2, lane2Active);
         lane1Active = updateBuilding(graphics, directGraphics, 1180, (lane1RightEdge + 3),
               (lane1LeftEdge - 2), lane1BottomY, lane1TopY, lane1MaxX,
               lane1MinX, 1, lane1Active);
         lane3Active = updateBuilding(graphics, directGraphics, 780, lane3RightEdge,
               lane3LeftEdge, lane3BottomY, lane3TopY, lane3MaxX, lane3MinX, 3, lane3Active);
         lane4Active = updateBuilding(graphics, directGraphics, 345, lane4RightEdge,
               (lane4LeftEdge - 3), lane4BottomY, lane4TopY, lane4MaxX, lane4MinX, 4, lane4Active);
         lane5Active = updateBuilding(graphics, directGraphics, 20, lane5RightEdge, lane5LeftEdge,
               lane5BottomY, lane5TopY, lane5MaxX, lane5MinX, 5, lane5Active);
      }
      // The lane flags are the values returned by updateBuilding above, so each lane's hostage and
      // sprite are handled only after its trigger has fired.
      if (lane1Active) {
         if (lane1FirstFrame) {
            lane1FirstFrame = false;
         }
         // The hit box sits 20 pixels to the left of where the hostage is drawn (hostage1X - 20
         // against hostage1X). Bomb hit boxes below use a 10 pixel shift instead.
         if (playerTouches((hostage1X - 20), hostage1Y,
               hostageImage.getWidth(), hostageImage.getHeight())) {
            // The pending flag makes sure a hostage counts only once. The flag is cleared after the
            // check, so holding the hit on later frames adds no more score. The same pattern
            // repeats for each lane and for the bomb pickups.
            if (hostage1Pending) {
               collectedCount++;
               scoreChanged = true;
               score += 20;
            }
            hostage1Pending = false;
         }
         if (hostage1Pending) {
            graphics.drawImage(hostageImage, (camX + offsetX + hostage1X), offsetY
                  + hostage1Y, Graphics.TOP | Graphics.LEFT);
         }
         // A sprite is updated while alive, or at zero health while in mode 4, which also raises
         // fightOn.
         if (spider1.health > 0) {
            updateSpider(graphics, spider1, spider1X, spider1Y);
         } else if (spider1.health == 0 && spider1.mode == 4) {
            updateSpider(graphics, spider1, spider1X, spider1Y);
            fightOn = true;
         }
         if (spider6.health > 0) {
            updateSpider(graphics, spider6, spider6X, spider6Y);
         } else if (spider6.health == 0 && spider6.mode == 4) {
            updateSpider(graphics, spider6, spider6X, spider6Y);
            fightOn = true;
         }
      }
      if (lane2Active) {
         if (lane2FirstFrame) {
            lane2FirstFrame = false;
         }
         if (playerTouches((hostage2X - 20), hostage2Y,
               hostageImage.getWidth(), hostageImage.getHeight())) {
            if (hostage2Pending) {
               collectedCount++;
               scoreChanged = true;
               score += 20;
            }
            hostage2Pending = false;
         }
         if (hostage2Pending) {
            graphics.drawImage(hostageImage, (camX + offsetX + hostage2X), offsetY
                  + hostage2Y, Graphics.TOP | Graphics.LEFT);
         }
         if (spider2.health > 0) {
            updateSpider(graphics, spider2, spider2X, spider2Y);
         } else if (spider2.health == 0 && spider2.mode == 4) {
            updateSpider(graphics, spider2, spider2X, spider2Y);
            fightOn = true;
         }
      }
      if (lane3Active) {
         if (lane3FirstFrame) {
            lane3FirstFrame = false;
         }
         if (playerTouches((hostage3X - 20), hostage3Y,
               hostageImage.getWidth(), hostageImage.getHeight())) {
            if (hostage3Pending) {
               collectedCount++;
               scoreChanged = true;
               score += 20;
            }
            hostage3Pending = false;
         }
         if (hostage3Pending) {
            graphics.drawImage(hostageImage, (camX + offsetX + hostage3X), offsetY
                  + hostage3Y, Graphics.TOP | Graphics.LEFT);
         }
         if (spider3.health > 0) {
            updateSpider(graphics, spider3, spider3X, spider3Y);
         } else if (spider3.health == 0 && spider3.mode == 4) {
            updateSpider(graphics, spider3, spider3X, spider3Y);
            fightOn = true;
         }
      }
      if (lane4Active) {
         if (lane4FirstFrame) {
            lane4FirstFrame = false;
         }
         if (playerTouches((hostage4X - 20), hostage4Y,
               hostageImage.getWidth(), hostageImage.getHeight())) {
            if (hostage4Pending) {
               collectedCount++;
               scoreChanged = true;
               score += 20;
            }
            hostage4Pending = false;
         }
         if (hostage4Pending) {
            graphics.drawImage(hostageImage, (camX + offsetX + hostage4X), offsetY
                  + hostage4Y, Graphics.TOP | Graphics.LEFT);
         }
         if (spider4.health > 0) {
            updateSpider(graphics, spider4, spider4X, spider4Y);
         } else if (spider4.health == 0 && spider4.mode == 4) {
            updateSpider(graphics, spider4, spider4X, spider4Y);
            fightOn = true;
         }
      }
      if (lane5Active) {
         if (lane5FirstFrame) {
            lane5FirstFrame = false;
         }
         if (playerTouches((hostage5X - 20), hostage5Y,
               hostageImage.getWidth(), hostageImage.getHeight())) {
            if (hostage5Pending) {
               collectedCount++;
               scoreChanged = true;
               score += 20;
            }
            hostage5Pending = false;
         }
         if (hostage5Pending) {
            graphics.drawImage(hostageImage, (camX + offsetX + hostage5X), offsetY
                  + hostage5Y, Graphics.TOP | Graphics.LEFT);
         }
         if (spider5.health > 0) {
            updateSpider(graphics, spider5, spider5X, spider5Y);
         } else if (spider5.health == 0 && spider5.mode == 4) {
            updateSpider(graphics, spider5, spider5X, spider5Y);
            fightOn = true;
         }
      }
      // Web pickups follow the same once-only pattern with hitFlags, and each adds one shot.
      if (playerTouches((bomb1X -
            10), bomb1Y, webIcon.getWidth(),
            webIcon.getHeight())) {
         if (hitFlags[0]) {
            bombs++;
         }
         hitFlags[0] = false;
      }
      if (hitFlags[0]) {
         graphics.drawImage(webIcon, (camX + offsetX + bomb1X), offsetY
               + bomb1Y, Graphics.TOP | Graphics.LEFT);
      }
      if (playerTouches((bomb2X -
            10), bomb2Y, webIcon.getWidth(),
            webIcon.getHeight())) {
         if (hitFlags[1]) {
            bombs++;
         }
         hitFlags[1] = false;
      }
      if (hitFlags[1]) {
         graphics.drawImage(webIcon, (camX + offsetX + bomb2X), offsetY
               + bomb2Y, Graphics.TOP | Graphics.LEFT);
      }
      if (playerTouches((bomb3X -
            10), bomb3Y, webIcon.getWidth(),
            webIcon.getHeight())) {
         if (hitFlags[2]) {
            bombs++;
         }
         hitFlags[2] = false;
      }
      if (hitFlags[2]) {
         graphics.drawImage(webIcon, (camX + offsetX + bomb3X), offsetY
               + bomb3Y, Graphics.TOP | Graphics.LEFT);
      }
      if (playerTouches((bomb4X -
            10), bomb4Y, webIcon.getWidth(),
            webIcon.getHeight())) {
         if (hitFlags[3]) {
            bombs++;
         }
         hitFlags[3] = false;
      }
      if (hitFlags[3]) {
         graphics.drawImage(webIcon, (camX + offsetX + bomb4X), offsetY
               + bomb4Y, Graphics.TOP | Graphics.LEFT);
      }
      if (playerTouches((bomb5X -
            10), bomb5Y, webIcon.getWidth(),
            webIcon.getHeight())) {
         if (hitFlags[4]) {
            bombs++;
         }
         hitFlags[4] = false;
      }
      if (hitFlags[4]) {
         graphics.drawImage(webIcon, (camX + offsetX + bomb5X), offsetY
               + bomb5Y, Graphics.TOP | Graphics.LEFT);
      }
      graphics.setColor(255, 255, 255);
      graphics.setFont(Font.getFont(Font.FACE_SYSTEM,
            Font.STYLE_BOLD,
            Font.SIZE_SMALL));
      // The exit marker sits at a fixed world x of 1790 plus the camera offsets, and its frame
      // height follows gateImage.
      graphics.drawString("退出", (offsetX + 1790
            + camX), offsetY + 100, Graphics.TOP | Graphics.LEFT);
      graphics.setColor(0, 0, 0);
      // The exit door frame is drawn at level x 1790, 20 pixels wide.
      graphics.fillRect((offsetX + 1790
            + camX), offsetY + 110, 20, (gateImage
                  .getHeight() + 8));
      graphics.setColor(192, 192, 192);
      graphics.drawRect((offsetX + 1790
            + camX), offsetY + 110, 20, (gateImage.getHeight() + 8));
      graphics.drawRect((offsetX + 1792
            + camX), offsetY + 112, (20 - 4), (gateImage
                  .getHeight() + 6));
      // The level ends once collectedCount reaches hostageTotal, and only after cameraX has reached
      // 16. The leftover time bonus (3000 - bonusTimer) is scaled down by 100 and floored at 0
      // before it is added to score. For example, bonusTimer 1200 gives 1800 / 100 = 18 points.
      if (collectedCount >= hostageTotal) {
         if (cameraX >= 16) {
            timeBonus = timeBonus / 100;
            if (timeBonus <= 0) {
               timeBonus = 0;
            }
            animFrame = 0;
            fadeOffset = -50;
            nextState = 7;
            levelCleared = true;
            score += timeBonus;
         }
      }
   }

   /**
    * Stage 2 scene. It picks groundY for the current room, keeps scrollX2 inside 0..screenWidth
    * and draws the room roomIndex selects.
    */
   private void drawCurrentState(Graphics graphics, DirectGraphics directGraphics) {
      // Rooms 0 and 4 rest the player at -222 and room 5 at -138.
      if (roomIndex == 4 || roomIndex == 0) {
         groundY = -222;
      } else if (roomIndex == 5) {
         groundY = -138;
      }
      graphics.setColor(10, 31, 94);
      graphics.fillRect(0, 0, screenWidth, screenHeight);
      if (scrollX2 < 0) {
         scrollX2 = 0;
      }
      if (scrollX2 > screenWidth) {
         scrollX2 = 0;
      }
      // Screens cycle 0 → 4 → 5 → 0 on a key press. Each branch also resets the offsets, cameraX
      // and climbing for the next screen.
      if (roomIndex == 0) {
         drawIntroScreen(graphics, directGraphics);
         if (nextRoomPressed) {
            roomIndex = 4;
            offsetY = -218;
            offsetX = 0;
            cameraX = 0;
            climbing = false;
         }
      } else if (roomIndex == 4) {
         paintStageOne(graphics, directGraphics);
         if (nextRoomPressed) {
            roomIndex = 5;
            offsetY = -36;
            offsetX = -36;
            cameraX = 0;
            climbing = false;
         }
      } else if (roomIndex == 5) {
         paintStageTwo(graphics, directGraphics);
         if (nextRoomPressed) {
            roomIndex = 0;
            offsetY = -36;
            offsetX = -36;
            cameraX = 0;
            climbing = false;
         }
      }
      if (roomIndex > 5) {
         roomIndex = 0;
      }
   }

   /**
    * scrollMaxX and scrollMinX are overwritten here every frame for the intro screen.
    */
   private void drawIntroScreen(Graphics graphics, DirectGraphics directGraphics) {
      scrollMaxX = 76;
      scrollMinX = -76;
      graphics.setColor(172, 152, 141);
      graphics.fillRect(0, 0, screenWidth, screenHeight);
      // A wall of backgroundTile, 21 wide by 3 high, with tiles 18 and 38 pixels apart, scrolled
      // with the world.
      for (int i = 0; i < 21; i++) {
         for (int i2 = 0; i2 < 3; i2++) {
            graphics.drawImage(backgroundTile, (-140 +
                  i * 18 + offsetX + camX),
                  0 + i2 * 38 + offsetY + 200 + 4,
                  Graphics.TOP | Graphics.LEFT);
         }
      }
      // These three rails use fixed x values, so they move only vertically with offsetY.
      graphics.drawImage(railImage, 70, (screenHeight -
            railImage.getHeight()) +
            offsetY + 200 + 4, Graphics.TOP | Graphics.LEFT);
      graphics.drawImage(railImage, 20, (screenHeight -
            railImage.getHeight()) +
            offsetY + 200 + 4, Graphics.TOP | Graphics.LEFT);
      graphics.drawImage(railImage, -30, (screenHeight -
            railImage.getHeight()) +
            offsetY + 200 + 4, Graphics.TOP | Graphics.LEFT);
      for (int i3 = 5; i3 > -1; i3--) {
         graphics.drawImage(railImage, (-150 +
               offsetX + camX +
               (i3 * (railImage.getWidth() - 10))),
               box2Image.getHeight() + offsetY + 200 + 4, Graphics.TOP | Graphics.LEFT);
      }
      for (int i4 = 5; i4 > -1; i4--) {
         graphics.drawImage(box1Image, (-150 +
               offsetX + camX +
               (i4 * box1Image.getWidth())) + 144,
               7 + offsetY + 200 + 3, Graphics.TOP | Graphics.LEFT);
         graphics.drawImage(box1Image, -150 +
               offsetX + camX +
               (i4 * box1Image.getWidth()),
               7 + offsetY + 200 + 3, Graphics.TOP | Graphics.LEFT);
      }
      for (int i5 = 5; i5 > -1; i5--) {
         graphics.drawImage(box2Image, (-150 +
               offsetX + camX +
               (i5 * box2Image.getWidth())) + 144 +
               144, 7 + offsetY + 200 + 3, Graphics.TOP | Graphics.LEFT);
      }
      // The entrance door sits at level x 60.
      graphics.drawImage(doorImage, (60 + offsetX +
            camX),
            offsetY +
                  281 + 4, Graphics.TOP | Graphics.LEFT);
      // The door hit box is fixed in level coordinates at (56, 285), 16 by 33, and tested through
      // playerTouches. Entering sets room 4, turns on the run-in animation and places the view at
      // offsetX 65, offsetY -222.
      if (playerTouches(56,
            285, 16, 33)) {
         // upHeld gates only the jump into stage one. The "按2进入" prompt is drawn whenever the
         // door is hit.
         if (upHeld) {
            roomIndex = 4;
            intro = true;
            climbTimer = -24;
            introOffsetX = 0;
            offsetY = -222;
            offsetX = 65;
         }
         graphics.setColor(255, 255, 0);
         graphics.setFont(Font.getFont(Font.FACE_SYSTEM,
               Font.STYLE_PLAIN,
               Font.SIZE_SMALL));
         graphics.drawString("按2进入", screenWidth / 2, 70, Graphics.HCENTER | Graphics.TOP);
      }
   }




	/**
	 * Sets this stage's scrollMaxX and scrollMinX on every frame, since stage two overwrites them
	 * with its own values.
	 */
	private void paintStageOne(Graphics g, DirectGraphics dg) {
		// This room scrolls between offsetX 60 and -560.
		scrollMaxX            = 60;
		scrollMinX          = -560;


		g.setColor(0x7f,0x7f,0x4d);
		g.fillRect(0,0,128,128);


		// door
		g.drawImage(doorImage, 20 + offsetX + camX+350,
				offsetY + 318 - doorImage.getHeight(),
				Graphics.TOP | Graphics.LEFT);

		// Two rows of rail tiles every 70 pixels form the floor; each tile is drawn only when on
		// screen.
		for (int i = 5; i > -1; i--) { // base
			if (98 + offsetX + camX + i * 70 + railImage.getWidth() >= 0 && 98 + offsetX + camX + i * 70 <= screenWidth) { // overlap
				if (318 + offsetY + railImage.getHeight() - 5 + railImage.getHeight() >= 0
						&& 318 + offsetY + railImage.getHeight() - 5 <= screenHeight) { // overlap
					g.drawImage(
							railImage, 98 + offsetX + camX + i * 70,
							318 + offsetY + railImage.getHeight() - 5,
							Graphics.TOP | Graphics.LEFT);
				}
			}
			if (98 + offsetX + camX + i * 70 + railImage.getWidth() >= 0 && 98 + offsetX + camX + i * 70 <= screenWidth) { // overlap
				if (318 + offsetY + railImage.getHeight() >= 0 && 318 + offsetY <= screenHeight) { // overlap
					g.drawImage(
							railImage, 98 + offsetX + camX + i * 70,
							318 + offsetY, Graphics.TOP | Graphics.LEFT);
				}
			}

		}
		// A wall block of 3 tiles by 5 blocks at level (40, 237).
		drawPlatformRow(g, dg, 40, 237, 3, 5);

		// clipped rail tile
		g.setClip(30 + offsetX + camX - 2, 232 + offsetY - 5,
				railImage.getWidth() - 8, railImage.getHeight());
		g.drawImage(railImage, 30 + offsetX + camX - 4,
				182 + offsetY + 50 - 5, Graphics.TOP | Graphics.LEFT);
		g.setClip(0, 0, screenWidth, screenHeight);
		// second door
		g.drawImage(doorImage, 20 + offsetX + camX - 40,
				offsetY + 318 - doorImage.getHeight(),
				Graphics.TOP | Graphics.LEFT);

		// bottom rail tiles
		g.drawImage(railImage, -155 + offsetX + camX + 110, 318 + offsetY
				+ railImage.getHeight() - 5, Graphics.TOP | Graphics.LEFT);
		g.drawImage(railImage, -155 + offsetX + camX + 0 + 40, 318 + offsetY
				+ railImage.getHeight() - 5, Graphics.TOP | Graphics.LEFT);

		g.drawImage(railImage, -155 + offsetX + camX + 110, 318 + offsetY,
				Graphics.TOP | Graphics.LEFT);
		g.drawImage(railImage, -155 + offsetX + camX + 0 + 40, 318 + offsetY,
				Graphics.TOP | Graphics.LEFT);

		// A second wall block at (518, -40) on the room's far side.
		drawPlatformRow(g, dg, 518, -40, 4, 10);


		// Platforms with their collision blocks; the one with posts passes hitTwo as its solid
		// flag.
		drawPlatform(g, dg, 130, 176, 1, 145, 0, false, false, false);
		drawPlatform(g, dg, 280, 246, 1, 0, 65, true, true, hitTwo);
		drawIconRow(g, dg, 310, 225, 1, 1);
		drawIconRow(g, dg, 200, 295, 0, 2);



		//upper
		for (int i = 2; i > -5; i--) {
			if (310 + offsetX + camX + i * 70 - 15 + railImage.getWidth() >= 0
					&& 310 + offsetX + camX + i * 70 <= screenWidth) {
				if (20 + offsetY + railImage.getHeight() >= 0
						&& 20 + offsetY <= screenHeight) {
					g.drawImage(railImage, 310
							+ offsetX
							+ camX
							+ i * 70 - 15, 20 + offsetY,
							Graphics.TOP | Graphics.LEFT);
				}
			}
		}
		// hitTwo and hitThree record whether the player is inside each block's band this frame.
		// hitTwo is passed to drawPlatform above before this update, so the platform uses the
		// value from the previous frame.
		hitTwo	    = checkPlatformCollision(g,dg,310,60,-10,-124,-180,-180,-180,true,false);
		hitThree	  = checkPlatformCollision(g,dg,200, 70, 25, -193, -250, -228, -228, true, false);
		// Two extra blocks that only set ground and walls, with no drawing.
		updatePlatform(g, dg, 0, 36, -52, -133, -250, -222, -222, true, false);
		updatePlatform(g, dg, 426, -15, -120, 117, -250, -222, -222, true, false);

		// Score is awarded only on the first touch: hostage1Pending is cleared even when already
		// false, so later touches add nothing. Each pickup adds 20 points and counts toward
		// collectedCount.
		if (playerTouches(hostage1X - 15, hostage1Y,
				hostageImage.getWidth(), hostageImage.getHeight())) {
			if (hostage1Pending) {
				collectedCount++;
				scoreChanged = true;
				score += 20;
			}
			hostage1Pending = false;
		}

		// The hostage disappears once it has been collected.
		if (hostage1Pending) {
			g.setClip(camX + offsetX + hostage1X, offsetY + hostage1Y + 3,
					hostageImage.getWidth(), hostageImage.getHeight());
			g.drawImage(hostageImage, camX + offsetX + hostage1X, offsetY
							+ hostage1Y + 3, Graphics.TOP | Graphics.LEFT);
			g.setClip(0, 0, screenWidth, screenHeight);
		}



		// Each sprite's patrol range is set every frame before it is updated.
		spider1.patrolLimit = 30;
		// An actor is drawn while its health is positive, or when it is at zero in mode 4.
		// The second case also raises fightOn.
		if (spider1.health > 0) {
			updateSpider(g, spider1, spider1X, spider1Y + 3);
		} else if (spider1.health == 0 && spider1.mode == 4) {
			updateSpider(g, spider1, spider1X, spider1Y + 3);
			fightOn = true;
		}
		spider2.patrolLimit = 50;
		if (spider2.health > 0) {
			updateSpider(g, spider2, spider2X + 20, spider2Y);
		} else if (spider2.health == 0 && spider2.mode == 4) {
			updateSpider(g, spider2, spider2X, spider2Y);
			fightOn = true;
		}

		spider3.patrolLimit = 60;
		if (spider3.health > 0) {
			updateSpider(g, spider3, spider3X, spider3Y);
		} else if (spider3.health == 0 && spider3.mode == 4) {
			updateSpider(g, spider3, spider3X, spider3Y);
			fightOn = true;
		}

		// Energy refill marker at level (460, 103). The first touch sets energy to 50 and plays a
		// sound, and buttonPressed hides the marker for the rest of the level.
		if (playerTouches(460, 103, 18, 15) && !(buttonPressed)) {
			buttonPressed = true;
			energy = 50;
			if (energy >= 50) {
				energy = 50;
			}

			if (soundOn) {
				soundManager.playHurtRepeat();
			}
		}
		if (!(buttonPressed)) {
			g.setColor(255, 98, 98);
			g.fillRect(480 + offsetX, offsetY - 80 + 200 - 14, 12, 6);
			g.fillRect(483 + offsetX, offsetY - 80 + 200 - 17, 6, 12);
		}
		// The view is held inside the room: offsetX no lower than -560 and offsetY within
		// -218..34.
		if (offsetX < -560) {
			offsetX = -560;
		}
		if (offsetY > 34) {
			offsetY = 34;
		}
		if (offsetY < -218) {
			offsetY = -218;
		}

		// The left door at level x -20 leads back to room 0 and places the view at offsetX -12,
		// offsetY -216.
		if (playerTouches(-20, 318 - doorImage.getHeight(),
				doorImage.getWidth(), doorImage.getHeight())) {
			// Input from upHeld switches scenes by setting roomIndex and placing the view at
			// the destination offsets. The prompt is drawn whether or not selection happens this
			// frame.
			if (upHeld) {

				roomIndex = 0;
				intro = true;
				climbTimer = -10;
				introOffsetX = 0;

				offsetX = -12;
				offsetY = -216;

			}
			g.setColor(0, 0, 0);
			g.setColor(255, 255, 255);
			g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN,
					Font.SIZE_SMALL));
			g.drawString("\u63092\u8fdb\u5165", screenWidth / 2, 100,
					Graphics.HCENTER | Graphics.TOP); // "按2进入".
		}

		// The right door at level x 370 leads to room 5 and sets groundY to -136 along with the
		// view.
		if (playerTouches(370, 318 - doorImage.getHeight(),
				doorImage.getWidth(), doorImage.getHeight())) {
			if (upHeld) {

				roomIndex = 5;
				intro = true;
				climbTimer = -10;
				introOffsetX = 0;

				offsetX = 32;
				offsetY = -136;
				groundY = -136;

			}
			g.setColor(0, 0, 0);
			g.setColor(255, 255, 255);
			g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN,
					Font.SIZE_SMALL));
			g.drawString("\u63092\u8fdb\u5165", screenWidth / 2, screenHeight / 2,
					Graphics.HCENTER | Graphics.TOP);
		}

	}


	/**
	 * Uses its own scrollMaxX of 30 and the same scrollMinX of -560, reassigned on every frame.
	 */
	private void paintStageTwo(Graphics g, DirectGraphics dg) {
		scrollMaxX            = 30;
		scrollMinX          = -560;

		g.setColor(0x7f,0x7f,0x4d);
		g.fillRect(0,0,128,128);

		// Two doors: one back to room 4 at the bottom left, and the exit at level (585, 6).
		g.drawImage(doorImage, 20 + offsetX + camX, offsetY + 204,
				Graphics.TOP | Graphics.LEFT);
		g.drawImage(doorImage, 585 + offsetX + camX, offsetY + 6,
				Graphics.TOP | Graphics.LEFT);
		g.setColor(255, 255, 255);
		g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN,
				Font.SIZE_SMALL));
		g.drawString("\u9000\u51fa", 596 + offsetX + camX, offsetY - 6,
				Graphics.HCENTER | Graphics.TOP); // label: 退出 (exit)

		// 31 base tiles, 100 pixels apart, form the floor; each is drawn only when on screen.
		for (int i = 30; i > -1; i--) {
			if (-120 + offsetX + camX + i * 100 + 110 >= 0 && -120 + offsetX + camX + i * 100 <= screenWidth) {
				if (237 + offsetY + baseImage.getHeight() >= 0 && 237 + offsetY <= screenHeight) {
					g.drawImage(baseImage, -120 + offsetX + camX + i * 100,
							237 + offsetY, Graphics.TOP | Graphics.LEFT);
				}
			}

		}
		drawPlatformRow(g, dg, 618, 50, 5, 7);


		// The two upper platforms use hitTwo and hitOne as their solid flags, from the previous
		// frame's collision results below.
		drawPlatform(g, dg, 320, 110, 2, 190, 0, false, false, hitTwo);
		drawPlatform(g, dg, 400, 40, 3, 250, 0, false, false, hitOne);

		drawPlatform(g, dg, 240, 20, 0, 190, 0, false, false, false);
		drawPlatform(g, dg, 10, 20, 1, 190, 0, false, false, false);
		drawPlatform(g, dg, 190, 165, 0, 0, 65, true, true, false);

		drawIconRow(g, dg, 470, 215, 1, 2);
		drawIconRow(g, dg, 360, 90, 1, 1);
		drawIconRow(g, dg, 433, 20, 1, 1);


		// Collision blocks for the platforms; each result says whether the player is inside its
		// band this frame.
		hitOne = checkPlatformCollision(g, dg, 373, 0, -70, 81, 20, 57, 60,
				true, false);
		hitThree = checkPlatformCollision(g, dg, 410, 0, -70, -114, -175,
				-136, -136, true, false);

		hitTwo = checkPlatformCollision(g, dg, 300, 0, -70, 11, -50, -13,
				-11, true, false);

		// The upper-right block is checked only while offsetY is below 20.
		if (offsetY < 20) {
			updatePlatform(g, dg, 560, 16, -100, 167, -213, -138, -138, true,
					false);
		}

		// This hostage's pickup flag is hostage2Pending; the once-only rule is the same as stage
		// one's.
		if (playerTouches(30, -14, hostageImage.getWidth(),
				hostageImage.getHeight())) {
			if (hostage2Pending) {

				collectedCount++;
				scoreChanged = true;

				score += 20;
			}
			hostage2Pending = false;

		}
		if (hostage2Pending) {
			// The hostage is drawn at level x 50, 20 pixels right of its hit box's x of 30.
			g.setClip(camX + offsetX + 30 + 20,
					offsetY - 104 + 105, hostageImage.getWidth(),
					hostageImage.getHeight());
			g.drawImage(hostageImage, camX + offsetX + 30 + 20, offsetY - 104
					+ 105, Graphics.TOP | Graphics.LEFT);
			g.setClip(0, 0, screenWidth, screenHeight);
		}





		// This room's sprites use fixed positions instead of the applyLayout values.
		spider4.patrolLimit = 70;
		if (spider4.health > 0) {
			updateSpider(g, spider4, 580, 6);
		} else if (spider4.health == 0 && spider4.mode == 4) {
			updateSpider(g, spider4, 580, 6);
			fightOn = true;
		}
		actorNear.patrolLimit = 50;
		if (actorNear.health > 0) {
			updateSpider(g, actorNear, 480, 74);
		} else if (actorNear.health == 0 && actorNear.mode == 4) {
			updateSpider(g, actorNear, 480, 74);
			fightOn = true;
		}

		spider6.patrolLimit = 70;
		if (spider6.health > 0) {
			updateSpider(g, spider6, 100, -14);
		} else if (spider6.health == 0 && spider6.mode == 4) {
			updateSpider(g, spider6, 100, -14);
			fightOn = true;
		}
		// Near the right end, offsetY is pushed to 10 from the 10..25 band and held above -130.
		if (offsetX < -530) {
			if (offsetY > 10 && offsetY < 25) {
				offsetY = 10;
			} else if (offsetY < -130) {
				offsetY = -130;
			}

		}
		// The bottom-left door leads back to room 4 at offsetX -312, offsetY -218.
		if (playerTouches(20, 202, doorImage.getWidth(), doorImage.getHeight())) {
			if (upHeld) {

				roomIndex = 4;
				intro = true;
				climbTimer = -10;
				introOffsetX = 0;
				offsetX = -312; // transition: -312, y: -218
				offsetY = -218;

			}
			g.setColor(0, 0, 0);
			g.setColor(255, 255, 255);
			g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN,
					Font.SIZE_SMALL));
			g.drawString("\u63092\u8fdb\u5165", screenWidth / 2, 100,
					Graphics.HCENTER | Graphics.TOP); // "按2进入".
		}

		// The exit door ends the stage only once collectedCount reaches hostageTotal and key 2 is
		// held.
		if (playerTouches(585, 6, doorImage.getWidth(), doorImage.getHeight())) {
			// The exit works only once collectedCount reaches hostageTotal. Until then, the number
			// still missing is shown, for example 3 - 1 = 2.
			if (collectedCount < hostageTotal) {

				g.setColor(0, 0, 0);
				g.setColor(255, 255, 255);
				g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN,
						Font.SIZE_SMALL));
				if (hostageTotal - collectedCount == 1) {
					g.drawString("" + (hostageTotal - collectedCount) + " \u5269\u4f59\u4eba\u8d28",
							25, 100, Graphics.TOP | Graphics.LEFT); // label: remaining + " 剩余人质"
				} else {
					g.drawString("" + (hostageTotal - collectedCount) + " \u5269\u4f59\u4eba\u8d28",
							25, 100, Graphics.TOP | Graphics.LEFT); // label: remaining + " 剩余人质"
				}
			} else {

				g.setColor(0, 0, 0);
				g.setColor(255, 255, 255);
				g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN,
						Font.SIZE_SMALL));
				g.drawString("\u63092\u9000\u51fa", screenWidth / 2, 100,
						Graphics.HCENTER | Graphics.TOP); // label: 按2退出 (press 2 to exit)
				if (upHeld) {

					// The timeBonus bonus is scaled down by 100 and floored at 0 before being added
					// to score. For example, 250 adds 2 and -30 adds 0. Setting nextState to 7
					// with levelCleared ends the level.
					timeBonus /= 100;
					if (timeBonus <= 0) {
						timeBonus = 0;
					}
					animFrame = 0;
					fadeOffset = -50;
					nextState = 7;
					levelCleared = true;
					score += timeBonus;

				}
			}
		}



	}

	/**
	 * Fills a clip box of (tiles + 1) images wide and 50 * blocks + 10 tall with wallImage.
	 * Each column draws blocks * 3 rows, which the clip may cut short. After that it draws the
	 * edge trim, one wallTrimImage every 80 px down each side.
	 */
	private void drawPlatformRow(Graphics g, DirectGraphics dg, int x, int y,
			int tiles, int blocks) {
		// clipped wall tiles repeated horizontally and vertically
		g.setClip(x + offsetX + camX - 20, y + offsetY - 10,
				wallImage.getWidth() * (tiles + 1), 50 * blocks + 10);
		// Each tile is drawn only when it overlaps the screen, inside the clip set above.
		for (int i = 0; i < tiles; i++) {
			for (int k = 0; k < blocks * 3; k++) {
				if (x + i * wallImage.getWidth() + offsetX + camX + wallImage.getWidth() >= 0
						&& x + i * wallImage.getWidth() + offsetX + camX <= screenWidth) {
					if (y + k * wallImage.getHeight() + offsetY + wallImage.getHeight() >= 0
							&& y + k * wallImage.getHeight() + offsetY <= screenHeight) {
						g.drawImage(wallImage, x + i * wallImage.getWidth() + offsetX + camX,
								y + k * wallImage.getHeight() + offsetY,
								Graphics.TOP | Graphics.LEFT);
					}
				}

			}
		}
		g.setClip(0, 0, screenWidth, screenHeight);

		// clipped trim on left and right edges
		g.setClip(x + offsetX + camX - 12, y + offsetY - 10,
				wallTrimImage.getWidth() + 2, 80 * blocks + 10);
		// Trim pieces go every 80 pixels down the left edge and one trim width further right.
		for (int j = 0; j < blocks; j++) {
			if (x + offsetX + camX - 12 + wallTrimImage.getWidth() >= 0
					&& x + offsetX + camX - 12 <= screenWidth) {
				if (y + j * 80 + offsetY - 10 + 80 >= 0
						&& y + j * 80 + offsetY - 10 <= screenHeight) {
					g.drawImage(wallTrimImage, x + offsetX + camX - 12, y + j * 80
							+ offsetY - 10, Graphics.TOP
							| Graphics.LEFT);
				}
			}

			if (x + offsetX + camX - 10 + wallTrimImage.getWidth()
					+ wallTrimImage.getWidth() - 12 >= 0
					&& x + offsetX + camX + wallTrimImage.getWidth() - 12 <= screenWidth) {
				if (y + j * 80 + offsetY - 10 + 80 >= 0
						&& y + j * 80 + offsetY - 10 <= screenHeight) {
					g.drawImage(wallTrimImage, x + offsetX + camX
							+ wallTrimImage.getWidth() - 12, y + j * 80 + offsetY
							- 10, Graphics.TOP | Graphics.LEFT);
				}
			}
		}
		g.setClip(0, 0, screenWidth, screenHeight);
	}

	/**
	 * Draws one platform: optional left and right posts, tiles + 1 rail segments 70 pixels apart,
	 * two vertical bars count2 pixels tall near its ends, and then registers a collision block
	 * through updatePlatform.
	 */
	private void drawPlatform(Graphics g, DirectGraphics dg, int x, int y,
			int tiles, int count2, int count3, boolean leftPost, boolean rightPost,
			boolean solid) {

		if (leftPost) {
			g.drawImage(railVerticalImage, x + offsetX + camX, y + offsetY,
					Graphics.TOP | Graphics.LEFT);
		}
		if (rightPost) {
			// The right post is clipped to drop its top 7 pixels.
			g.setClip(x + offsetX + camX + 70 * (tiles + 1), y + offsetY + 7,
					railVerticalImage.getWidth(),
					railVerticalImage.getHeight() - 7);
			g.drawImage(railVerticalImage, x + offsetX + camX + 70 * (tiles + 1),
					y + offsetY + 7, Graphics.TOP | Graphics.LEFT);
			g.setClip(0, 0, screenWidth, screenHeight);
		}
		// Rail segments are drawn right to left and skipped when off screen.
		for (int i = tiles; i > -1; i--) {
			if (x + offsetX + camX + i * 70 + 80 >= 0 && x + offsetX + camX + i * 70 <= screenWidth) {
				if (y + offsetY + railImage.getHeight() >= 0 && y + offsetY <= screenHeight) {
					g.drawImage(railImage, x + offsetX + camX + i * 70, y
							+ offsetY, Graphics.TOP
							| Graphics.LEFT);
				}
			}
		}
		// The bars run count2 pixels up from the rail, one near each end, with a darker edge line
		// beside each.
		g.setColor(0xe7, 0xe7, 0xe7);
		g.fillRect(x + offsetX + camX + 15, y + offsetY - count2, 2, count2);
		g.fillRect(x + offsetX + camX - 15 + 70 * (tiles + 1), y + offsetY
				- count2, 2, count2);

		g.setColor(0x55, 0x55, 0x55);
		g.drawLine(x + offsetX + camX + 15 + 1, y + offsetY - count2, x
				+ offsetX + camX + 15 + 1, y + offsetY);

		g.drawLine(x + offsetX + camX - 15 + 70 * (tiles + 1) + 1, y
				+ offsetY - count2, x + offsetX + camX - 15 + 70 * (tiles + 1)
				+ 1, y + offsetY);

		// roomIndex == 4 is the value the stage-two door sets, so platforms switch to that
		// stage's collision geometry. Any other value uses the default geometry with floor -138.
		if (roomIndex == 4) {
			// Example: x 130, y 176, tiles 1, count3 0 passes rightX 68, leftX -102, topY -82 and
			// bottomY -116, which updatePlatform turns into right -62 and left -232 from baseX
			// 130.
			updatePlatform(g, dg, x, 68, -(55 * (tiles + 1)) + tiles * 8, 94
					- y, 100 - y - 40 - count3, -222, -222, false, solid);
		} else {
			updatePlatform(g, dg, x - 56, 8, -(railImage.getWidth()*(tiles+1)) + tiles*12, 100-y-3, 100-y-35-count3, -138, -138, false,solid);
			g.setColor(255, 255, 0);
			g.drawRect(8, -(railImage.getWidth()*(tiles+1)) + tiles*12, 100-y-3, 100-y-35-count3);
		}
	}

	/**
	 * Draws count + 1 boxes from x, right to left, each shifted 10 pixels left: box1Image for mode
	 * 1, box2Image for mode 2, and nothing for other modes.
	 */
	private void drawIconRow(Graphics g, DirectGraphics dg, int x,
			int y, int count, int mode) {
		for (int i = count; i > -1; i--) {
			if (mode == 1) {
				g.drawImage(box1Image, x + offsetX + camX + (i * box1Image.getWidth() - 10), y + offsetY,
						Graphics.TOP | Graphics.LEFT);
			} else if (mode == 2) {
				g.drawImage(box2Image, x + offsetX + camX + (i * box2Image.getWidth() - 10), y + offsetY,
						Graphics.TOP | Graphics.LEFT);
			}
		}
	}

	// Keeps the player out of a block and sets the ground level while the player is near it.
	private void updatePlatform(Graphics g, DirectGraphics dg, int baseX, int rightX, int leftX, int topY, int bottomY, int floorY, int leftFloorY,
			boolean sideWalls, boolean solid) {

		// Bounds become offsets from baseX and are compared with offsetX - cameraX, the player's
		// position in scroll terms. For example baseX 0, rightX 36 and leftX -52 give right 36 and
		// left -52.
		int right = rightX -  baseX;
		int left = leftX - baseX;
		int shiftedX = baseX + camX;


		// The block acts only inside its band: bottomY < offsetY < topY + 8 vertically, and from
		// left to right + 25 horizontally.
		if (-offsetY > -topY - 8 && -offsetY < -bottomY && offsetX - cameraX >= left
				&& offsetX - cameraX <= 25 + right) {
			//左
			if (offsetX - cameraX < left + 20 && offsetX - cameraX > left && offsetY + 20 > topY
					&& !facingLeft && !falling && !jumping) {
				// Walking right into the low part of the left face while grounded pushes the
				// player back 20 pixels and shifts the parallax by 5.
				offsetX -= 20;
				scrollX2 -= 5;

			}

			// Left of the block the ground is leftFloorY, over it the ground is the block top or
			// floorY depending on height, and right of it the ground is floorY.
			if (offsetX - cameraX < left) {
				if (offsetY > -132 && !jumping) {
					groundY = leftFloorY;
				}
			} else if (offsetX - cameraX >= left && offsetX - cameraX <= right) {
				// While climbing or climbingOver the block top becomes ground only when it is
				// higher than the current groundY. This keeps a lower block from overriding a
				// higher one.
				if (climbing || climbingOver ) {
					if (-offsetY < -topY + 25 && topY > groundY) {
						groundY = topY;
					}
				} else {
					//auto snap to the upper edge of the block
					if (-offsetY < -topY + 5 ) {
						if (topY > groundY) {
							groundY = topY;
						}
					} else {
						groundY = floorY;
					}
				}

				//右
			} else if (offsetX - cameraX >= right && offsetY > -132 && !jumping) {
				groundY = floorY;
			}


			// Reaching the inner edge of a face (within 13 px) mid-jump or mid-fall grabs it. It
			// clears all jump and web swing state and sets climbing.
			if (jumping || falling) {
				if (!facingLeft) {
					if (offsetX - cameraX <= right && offsetX - cameraX >= right - 13 && offsetY < topY && offsetY > bottomY) {
						jumping = false;
						webSwinging = false;
						falling = false;
						jumpStep = 0;
						webLineEnd = 0;
						dragFrames = 0;
						climbing = true;
					}
				} else if (offsetX - cameraX >= left && offsetX - cameraX <= left + 13
						&& offsetY < topY && offsetY > bottomY) {
					jumping = false;
					webSwinging = false;
					falling = false;
					jumpStep = 0;
					webLineEnd = 0;
					dragFrames = 0;
					climbing = true;
				}
			}
			//限入隙間
			if (offsetY < topY && offsetY > bottomY - 5 && climbing) {
				if (offsetX - cameraX >= left && offsetX - cameraX < left + 13) {
					offsetX = left;
				}
				if (offsetX - cameraX <= right && offsetX - cameraX > right - 13) {
					offsetX = right - 4;
				}
			}

			// Solid blocks keep the grab indefinitely. Otherwise, leaving the band between topY -
			// 17 and bottomY + 5 releases it, and releasing near the top starts a climbingOver
			// climb.
			if (climbing && !solid) {
				if (offsetY < topY - 17 && offsetY > bottomY + 5) {
					climbing = true;
				} else {
					climbing = false;
					climbFrame = 0;

					if (offsetY >= topY - 17 && !falling && !jumping
							&& !webSwinging
							&& !downHeld
							&& upHeld) {
						climbingOver = true;
					}
				}
			}
			// side walls
			if (sideWalls && offsetY < topY - 25
					&& offsetY > bottomY - 5) {
				// Side walls stop the player at either face while below the top by more than 25
				// pixels.
				if (offsetX - cameraX >= left && offsetX - cameraX < left + 13) {
					offsetX = left;
				}
				if (offsetX - cameraX <= right && offsetX - cameraX > right - 13) {
					offsetX = right;
				}
			}


		}
	}


	// Like updatePlatform, also pins the player to the ground level; returns whether the player is within the block's area.
	private boolean checkPlatformCollision(Graphics g, DirectGraphics dg, int baseX, int rightX, int leftX, int topY, int bottomY, int floorY,
			int leftFloorY, boolean sideWalls, boolean solid) {

		// The block top is taken 3 lower for this test only.
		topY += -3;
		int right = rightX - baseX;
		int left = leftX - baseX;
		int shiftedX = baseX + camX;
		// The band is narrower at the bottom than in updatePlatform: offsetY must be above bottomY
		// + 20.
		if ( -offsetY > -topY - 8 ) {
			if (-offsetY < -bottomY- 20 ) {
				if (offsetX - cameraX >= left && offsetX - cameraX <= 25 + right) {
					// 左
					if (offsetX - cameraX < left + 20 && offsetX - cameraX > -5 + left && offsetY + 20 > topY
							&& !facingLeft && !falling && !jumping && !solid) {
							offsetX -= 20;
					}
					if (offsetX - cameraX < left) {
						if (offsetY > -132 && !jumping) {
							groundY = leftFloorY;
						}
					} else if (offsetX - cameraX >= left && offsetX - cameraX <= right) {
						if (climbing || climbingOver) {
							if (-offsetY < -topY + 25 && topY > groundY) {
								groundY = topY;
							}
						} else {
							// auto snap to the upper edge of the block
							if (-offsetY < -topY + 55) {
								groundY = topY;
							} else {
								groundY = floorY;
							}
						}

						// 右
					} else if (offsetX - cameraX >= right
							&& offsetY > -132
							&& !jumping) {
						groundY = floorY;
					}

					// While climbing inside the band, the position snaps to the nearer face.
					if (offsetY < topY && offsetY > bottomY - 5 && climbing) {
						//左
						if (offsetX - cameraX >= left && offsetX - cameraX < left + 13) {
							offsetX = left;
						}
						//右
						if (offsetX - cameraX <= right && offsetX - cameraX > right - 13) {
							offsetX = right - 1;
						}
					}
					if (climbing) {
						// Staying on the wall also requires offsetY > leftFloorY.
						if (offsetY < topY - 10
								&& offsetY > bottomY + 5 && offsetY > leftFloorY) {
							climbing = true;
						} else {
							climbing = false;
							climbFrame = 0;
							if (offsetY >= topY - 20 && !falling && !jumping
									&& !webSwinging && !downHeld
									&& upHeld) {
								climbingOver = true;
							}
						}
					}


					// side walls
					if (sideWalls && !climbing && !climbingOver && !jumping && offsetY < topY - 20
							&& offsetY > bottomY - 5) {

						// Side walls stop the player 3 pixels outside the left face or 20 pixels
						// past the right one.
						if (offsetX - cameraX >= left && offsetX - cameraX < left + 13) {
							offsetX = left - 3;
						}

						if (offsetX - cameraX <= right + 20 && offsetX - cameraX > right - 25 + 20 && !climbing && !climbingOver) {
							offsetX = right + 20;
						}
					}



					// This pins offsetY to groundY unless the player is both climbing and in
					// climbingOver, and only once they are at least 5 px inside the left edge.
					if (!(climbing && climbingOver) && offsetX - cameraX >= left + 5 && offsetY <= groundY) {// 限制坐标
						offsetY = groundY;
					}
				}
			}
		}

		// The result repeats the band test alone, so it is true whenever the player is inside the
		// block's area, whatever the moves above did.
		if (-offsetY > -topY - 8 && -offsetY < -bottomY - 20
				&& offsetX - cameraX >= left && offsetX - cameraX <= 25 + right) {
			return true;
		} else {
			return false;
		}
	}

	// Returns whether the block lies within the visible range.
	private boolean updateBuilding(Graphics graphics, DirectGraphics directGraphics, int baseX, int rightEdge,
			int leftEdge, int bottomY, int topY, int maxX, int minX, int kind, boolean flag) {
		boolean visible;
		int rightRel = rightEdge - baseX;
		int leftRel = leftEdge - baseX;
		int screenBase = baseX + camX;
		// Example for lane 1 of stage 1: baseX 1550, camX 0, maxX 142 and minX 194 make the
		// building active while offsetX is in (-1744, -1408].
		if (offsetX <= maxX - screenBase && offsetX > -minX - screenBase) {
			visible = true;
			// Kinds 1 and 4 draw a grid front, 2 and 3 a tower (3 also turns on the energy
			// marker), and 5 a side front.
			switch (kind) {
			default:
				break;

			case 1:
			case 4:
				drawGridPanel(graphics, offsetX, offsetY, screenBase);
				break;

			case 2:
				dirAnim = 0;
				drawTower(graphics, offsetX, offsetY, screenBase);
				break;

			case 3:
				dirAnim = 2;
				drawTower(graphics, offsetX, offsetY, screenBase);
				break;

			case 5:
				drawSidePanel(graphics, offsetX, offsetY, screenBase);
				break;
			}
			// Walking right into the low part of the left edge while grounded pushes the player
			// back 20 pixels.
			if (offsetX < leftRel + 20 && offsetX > leftRel) {
				if (offsetY + 20 > bottomY && !facingLeft && !falling && !jumping) {
					offsetX -= 20;
					bgScrollX -= 5;
				}
			}
			// Left of the building the ground is topY; over it the ground is topY while offsetY is
			// negative and bottomY otherwise; right of it the ground is topY again.
			if (offsetX - cameraX < leftRel) {
				if (offsetY > leftRel + 5 && !jumping) {
					groundY = topY;
				}
			} else if (offsetX - cameraX >= leftRel && offsetX - cameraX <= rightRel) {
				if (offsetY < 0) {
					groundY = topY;
				} else {
					groundY = bottomY;
				}
			} else if (offsetX - cameraX >= rightRel && offsetY > -132 && !jumping) {
				groundY = topY;
			}
			// A mid-air touch within 13 pixels of the face the player is moving toward starts a
			// climb and clears jump and swing state.
			if (jumping || falling)
				if (!facingLeft) {
					if (offsetX - cameraX <= rightRel && offsetX - cameraX >= rightRel - 13 && offsetY < bottomY
							&& offsetY > topY) {
						jumping = false;
						webSwinging = false;
						falling = false;
						jumpStep = 0;
						webLineEnd = 0;
						webSwingFrame = 0;
						climbing = true;
					}
				} else if (offsetX - cameraX >= leftRel && offsetX - cameraX <= leftRel + 13 && offsetY < bottomY
						&& offsetY > topY) {
					jumping = false;
					webSwinging = false;
					falling = false;
					jumpStep = 0;
					webLineEnd = 0;
					webSwingFrame = 0;
					climbing = true;
				}
			// While climbing, the player is snapped to leftRel so they cannot drift through the
			// edge strip.
			if (offsetY < bottomY && offsetY > topY - 5 && climbing && offsetX - cameraX >= leftRel
					&& offsetX - cameraX < leftRel + 13) {
				offsetX = leftRel;
			}
			// Climbing holds while offsetY stays between topY and bottomY - 20.
			if (climbing) {
				if (offsetY < bottomY - 20 && offsetY > topY) {
					climbing = true;
				} else {
					climbing = false;
					climbFrame = 0;
					// Dropping below bottomY - 20 releases the lock and sets climbingOver; leaving
					// above topY only releases it.
					if (offsetY >= bottomY - 20) {
						climbingOver = true;
					}
				}
			}
		} else {
			visible = false;
		}
		// Each lane also draws a ground strip ending at its own base x, whether or not the
		// building is in range.
		drawGroundStrip(graphics, offsetX, offsetY, screenBase);
		return visible;
	}

	/**
	 * Renders the goblin level in a fixed order: backdrop, waves, stands, spiders, goblin, then
	 * the end-of-level check. It also resets scrollMaxX, scrollMinX and groundY on every frame.
	 */
	private void drawLevelScene(Graphics graphics, DirectGraphics directGraphics) {
		// The goblin level keeps its own scroll limits and ground level, reset every frame.
		timeBonus = 3000 - bonusTimer;
		scrollMaxX = 200;
		scrollMinX = -188;
		groundY = -46;
		graphics.setColor(5, 6, 50);
		graphics.fillRect(0, 0, screenWidth, screenHeight);// 背景
		// The background scroll is wrapped to 0 once it leaves -screenWidth..screenWidth.
		if (bgScrollX < -screenWidth) {
			bgScrollX = 0;
		}
		if (bgScrollX > screenWidth) {
			bgScrollX = 0;
		}
		// Each tile is drawn only when its rectangle overlaps the screen.
		if (-128 + bgScrollX + backgroundImage.getWidth() >= 0 && -128 + bgScrollX <= screenWidth && 13 + bgScrollY
				+ backgroundImage.getHeight() >= 0
				&& 13 + bgScrollY <= screenHeight) {
			graphics.drawImage(backgroundImage, -128 + bgScrollX, 13 + bgScrollY, Graphics.TOP | Graphics.LEFT);
		}
		if (0 + bgScrollX + backgroundImage.getWidth() >= 0 && 0 + bgScrollX <= screenWidth && 13 + bgScrollY
				+ backgroundImage.getHeight() >= 0 && 13 + bgScrollY <= screenHeight) {
			graphics.drawImage(backgroundImage, 0 + bgScrollX, 13 + bgScrollY, Graphics.TOP | Graphics.LEFT);
		}
		if (128 + bgScrollX + backgroundImage.getWidth() >= 0 && 128 + bgScrollX <= screenWidth && 13 + bgScrollY
				+ backgroundImage.getHeight() >= 0
				&& 13 + bgScrollY <= screenHeight) {
			graphics.drawImage(backgroundImage, 128 + bgScrollX, 13 + bgScrollY, Graphics.TOP | Graphics.LEFT);// 水平平铺
		}
		// A row of 41 wave tiles, i from 35 down to -5, scrolled with the world below the
		// background.
		for (int i = 35; i >= -5; i--) {
			if (i * waveImage.getWidth() + offsetX + camX + waveImage.getWidth() + 10 >= 0 && i * waveImage.getWidth()
					+ offsetX
					+ camX <= screenWidth && 13 + backgroundImage.getHeight() + offsetY + 40
							+ waveImage.getHeight() >= 0
					&& 13 + backgroundImage.getHeight() + offsetY + 40 <= screenHeight) {
				graphics.drawImage(waveImage, i * waveImage.getWidth() + offsetX + camX,
						13 + backgroundImage.getHeight() + offsetY + 40, Graphics.TOP | Graphics.LEFT);
			}
		}
		// Wooden stands every 40 pixels from level x 350 leftward, each with a base drawn 41
		// pixels to its left.
		for (int i = -2; i < 18; i++) {
			if (offsetX + camX + 350 - 40 * i + 55 >= 0 && offsetX + camX + 350 - 40 * i <= screenWidth
					&& screenHeight - woodStandImage.getHeight() + offsetY + 20 + 20 + 25 + woodStandImage.getHeight() >= 0
					&& screenHeight - woodStandImage.getHeight() + offsetY + 20 + 20 + 25 <= screenHeight) {
				graphics.drawImage(woodStandImage, offsetX + camX + 350 - 40 * i,
						screenHeight - woodStandImage.getHeight() + offsetY + 20 + 20 + 25, Graphics.TOP | Graphics.LEFT);
			}
			if (offsetX + camX + 350 - 41 - 40 * i + 55 >= 0
					&& offsetX + camX + 350 - 41 - 40 * i <= screenWidth &&
					screenHeight - woodStandImage.getHeight() + offsetY + 20 + 20 - 22 + 30 + woodBaseImage.getHeight() >= 0
					&& screenHeight - woodStandImage.getHeight() + offsetY + 20 + 20 - 22 + 30 <= screenHeight) {
				graphics.drawImage(woodBaseImage, offsetX + camX + 350 - 41 - 40 * i,
						screenHeight - woodStandImage.getHeight() + offsetY + 20 + 20 - 22 + 30, Graphics.TOP | Graphics.LEFT);
			}
		}
		// Spiders are drawn while health is above zero, or at zero while in mode 4; that
		// second case also starts the fight and adds a kill on every frame it holds.
		spider2.patrolLimit = 70;
		// The four sprites stand 80 pixels apart at y 110.
		if (spider2.health > 0) {
			updateSpider(graphics, spider2, 20, 110);
		} else if (spider2.health == 0 && spider2.mode == 4) {
			updateSpider(graphics, spider2, 20, 110);
			fightOn = true;
			kills++;
		}
		spider1.patrolLimit = 70;
		if (spider1.health > 0) {
			updateSpider(graphics, spider1, 100, 110);
		} else if (spider1.health == 0 && spider1.mode == 4) {
			updateSpider(graphics, spider1, 100, 110);
			fightOn = true;
			kills++;
		}
		spider3.patrolLimit = 70;
		if (spider3.health > 0) {
			updateSpider(graphics, spider3, 180, 110);
		} else if (spider3.health == 0 && spider3.mode == 4) {
			updateSpider(graphics, spider3, 180, 110);
			fightOn = true;
			kills++;
		}
		spider4.patrolLimit = 70;
		if (spider4.health > 0) {
			updateSpider(graphics, spider4, 260, 110);
		} else if (spider4.health == 0 && spider4.mode == 4) {
			updateSpider(graphics, spider4, 260, 110);
			fightOn = true;
			kills++;
		}
		// The goblin appears once the player has scrolled past offsetX -120 and stays shown for
		// the level.
		if (offsetX < -120) {
			goblinShown = true;
		}
		// goblinAttackFrame starts at 16 and advances only inside the block below, so the frame-8
		// strike cannot happen before the goblin appears and the hanging pose has ended.
		if (!goblinRecoiling) {
			if (!hanging && goblinShown) {
				advanceGoblinAttack();
				// On attack frames 15 to 31 the goblin is drawn mirrored with
				// DirectGraphics.FLIP_HORIZONTAL. The 30x37 clip picks a single frame
				// out of the strip, and the -90 shift places the mirrored frame inside the clip.
				if (goblinAttackFrame >= 15 && goblinAttackFrame < 32) {
					graphics.setClip(cameraX + camX + 110 + goblinOffsetX,
							screenHeight - goblinImage.getHeight() + offsetY - 50 + goblinOffsetY, 30, 37);
					directGraphics.drawImage(goblinImage, cameraX + camX + 110 - 90 + goblinOffsetX,
							screenHeight - goblinImage.getHeight() + offsetY - 50 + goblinOffsetY, Graphics.TOP | Graphics.LEFT, DirectGraphics.FLIP_HORIZONTAL);
					graphics.setClip(0, 0, screenWidth, screenHeight);
				} else {
					graphics.setClip(cameraX + camX + 110 + goblinOffsetX,
							screenHeight - goblinImage.getHeight() + offsetY - 50 + goblinOffsetY, 30, 37);
					graphics.drawImage(goblinImage, cameraX + camX + 110 + goblinOffsetX,
							screenHeight - goblinImage.getHeight() + offsetY - 50 + goblinOffsetY, Graphics.TOP | Graphics.LEFT);
					graphics.setClip(0, 0, screenWidth, screenHeight);
				}
			}
			// Attack frame 8 is the strike, where goblinOffsetX and goblinOffsetY reach -45 and 45.
			// A grounded player loses 8 energy unless facing right while kicking; facing right
			// while kicking instead costs the goblin 5 of goblinHealth and starts the recoil.
			if (!invulnerable && goblinAttackFrame == 8) {
				if (!jumping && !falling) {
					if (!facingLeft) {
						if (!kicking) {
							knockedBack = true;
							energy -= 8;
						}
					} else {
						knockedBack = true;
						energy -= 8;
					}
				}
				if (!facingLeft && kicking) {
					goblinHealth -= 5;
					goblinRecoiling = true;
				}
			}
		} else {
			// While goblinRecoiling, the goblin is drawn only on even recoil frames, which makes it
			// flicker, and with a smaller 25x31 clip.
			advanceGoblinRecoil();
			if (goblinRecoilFrame % 2 == 0) {
				graphics.setClip(cameraX + camX + 110 + goblinOffsetX,
						screenHeight - goblinImage.getHeight() + offsetY - 50 + goblinOffsetY, 25, 31);
				graphics.drawImage(goblinImage, cameraX + camX + 110 - 90 + goblinOffsetX,
						screenHeight - goblinImage.getHeight() + offsetY - 50 + goblinOffsetY, Graphics.TOP | Graphics.LEFT);
				graphics.setClip(0, 0, screenWidth, screenHeight);
			}
		}
		// The sprite's screen shift is held within -64..50 again after the fight moves.
		if (cameraX <= -64) {
			cameraX = -64;
		}
		if (cameraX >= 50) {
			cameraX = 50;
		}
		// The level ends only when the goblin bar is used up and the recoil has reached frame 7.
		// Score gains the time bonus, floored at 0, plus 50; fadeOffset is reset to -50 so
		// drawTransition starts from its first frame.
		if (goblinHealth <= 0 && goblinRecoilFrame >= 7) {
			// Example: bonusTimer 1400 leaves 1600, which adds 16 and then 50 more.
			timeBonus /= 100;
			if (timeBonus <= 0) {
				timeBonus = 0;
			}
			animFrame = 0;
			score += timeBonus;
			score += 50;
			fadeOffset = -50;
			nextState = 61;
			winSoundPlayed = 1;
			finished = true;
		}
	}

	/**
	 * Advances the attack one frame and sets the goblin's offset. Frames 1 to 8 dive down and left
	 * to (-45, 45), 9 to 12 rise while moving further left, 13 to 18 hold at (-90, 0), 19 to 29
	 * walk back 7 or 8 pixels a frame, 30 to 34 rest at (0, 0), and 35 restarts the cycle. The
	 * goblin is drawn at 110 + cameraX + camX plus this offset, so at the strike frame it sits 15
	 * pixels right of the player's x of 50.
	 */
	private void advanceGoblinAttack() {
		goblinAttackFrame++;
		switch (goblinAttackFrame) {
		case 1:
			goblinOffsetX = 0;
			goblinOffsetY = 0;
			break;

		case 2:
			goblinOffsetX = -3;
			goblinOffsetY = 3;
			break;

		case 3:
			goblinOffsetX = -6;
			goblinOffsetY = 6;
			break;

		case 4:
			goblinOffsetX = -8;
			goblinOffsetY = 8;
			break;

		case 5:
			goblinOffsetX = -12;
			goblinOffsetY = 12;
			break;

		case 6:
			goblinOffsetX = -20;
			goblinOffsetY = 20;
			break;

		case 7:
			goblinOffsetX = -30;
			goblinOffsetY = 30;
			break;

		case 8:
			goblinOffsetX = -45;
			goblinOffsetY = 45;
			break;

		case 9:
			goblinOffsetX = -55;
			goblinOffsetY = 40;
			break;

		case 10:
			goblinOffsetX = -60;
			goblinOffsetY = 30;
			break;

		case 11:
			goblinOffsetX = -67;
			goblinOffsetY = 23;
			break;

		case 12:
			goblinOffsetX = -75;
			goblinOffsetY = 15;
			break;

		case 13:
		case 14:
		case 15:
		case 16:
		case 17:
		case 18:
			goblinOffsetX = -90;
			goblinOffsetY = 0;
			break;

		case 19:
			goblinOffsetX = -82;
			goblinOffsetY = 0;
			break;

		case 20:
			goblinOffsetX = -75;
			goblinOffsetY = 0;
			break;

		case 21:
			goblinOffsetX = -67;
			goblinOffsetY = 0;
			break;

		case 22:
			goblinOffsetX = -60;
			goblinOffsetY = 0;
			break;

		case 23:
			goblinOffsetX = -52;
			goblinOffsetY = 0;
			break;

		case 24:
			goblinOffsetX = -45;
			goblinOffsetY = 0;
			break;

		case 25:
			goblinOffsetX = -37;
			goblinOffsetY = 0;
			break;

		case 26:
			goblinOffsetX = -30;
			goblinOffsetY = 0;
			break;

		case 27:
			goblinOffsetX = -22;
			goblinOffsetY = 0;
			break;

		case 28:
			goblinOffsetX = -15;
			goblinOffsetY = 0;
			break;

		case 29:
			goblinOffsetX = -7;
			goblinOffsetY = 0;
			break;

		case 30:
		case 31:
		case 32:
		case 33:
		case 34:
			goblinOffsetX = 0;
			goblinOffsetY = 0;
			break;

		case 35:
			goblinOffsetX = 0;
			goblinOffsetY = 0;
			goblinAttackFrame = 0;
			break;
		}
	}

	/**
	 * Recoil after a hit: offsets step down in pairs from 45 to 0. Frame 8 resets both counters
	 * and clears goblinRecoiling, which returns control to advanceGoblinAttack.
	 */
	private void advanceGoblinRecoil() {
		goblinRecoilFrame++;
		switch (goblinRecoilFrame) {
		case 1:
			goblinOffsetX = -45;
			goblinOffsetY = 45;
			break;

		case 2:
			goblinOffsetX = -45;
			goblinOffsetY = 45;
			break;

		case 3:
			goblinOffsetX = -30;
			goblinOffsetY = 30;
			break;

		case 4:
			goblinOffsetX = -30;
			goblinOffsetY = 30;
			break;

		case 5:
			goblinOffsetX = -15;
			goblinOffsetY = 15;
			break;

		case 6:
			goblinOffsetX = -15;
			goblinOffsetY = 15;
			break;

		case 7:
			goblinOffsetX = 0;
			goblinOffsetY = 0;
			break;

		case 8:
			goblinOffsetX = 0;
			goblinOffsetY = 0;
			goblinRecoilFrame = 0;
			goblinAttackFrame = 0;
			goblinRecoiling = false;
			break;
		}
	}

	/**
	 * Every image is loaded only if it is still null, so repeated calls are cheap. Any exception
	 * is swallowed, which leaves assetsLoaded false; ladderImage always aliases frontWallImage.
	 */
	private void loadBuildingImages() {
		try {
			if (loader == null) {
				loader = new ImageAtlas("/build1/res");
			}
			if (logoImage == null) {
				logoImage = Image.createImage("/logo.png");
			}
			if (windowLightImage == null) {
				windowLightImage = loader.loadImage("window_light1");
			}
			if (windowDarkImage == null) {
				windowDarkImage = loader.loadImage("window_dark1");
			}
			if (frontWallImage == null) {
				frontWallImage = loader.loadImage("frontwall1");
			}
			// The ladder uses the same image as the front wall.
			ladderImage = frontWallImage;
			if (sideWallImage == null) {
				sideWallImage = loader.loadImage("sidewall1");
			}
			if (railingImage == null) {
				railingImage = loader.loadImage("railing1");
			}
			if (gateImage == null) {
				gateImage = Image.createImage("/gate2.png");
			}
			if (buildingRoofImage == null) {
				buildingRoofImage = loader.loadImage("roof1");
			}
			if (roofImage == null) {
				roofImage = Image.createImage("/build2/roof.png");
			}
			if (sideEdgeImage == null) {
				sideEdgeImage = Image.createImage("/build2/wallside.png");
			}
			if (bannerImage == null) {
				bannerImage = Image.createImage("/build2/frontdesg.png");
			}
			if (backgroundTile == null) {
				backgroundTile = Image.createImage("/build3/wall3.png");
			}
			if (pillarImage == null) {
				pillarImage = Image.createImage("/build3/sidewall3.png");
			}
			if (loader != null) {
				loader = null;
			}
			// assetsLoaded is set only when every load above succeeded.
			System.gc();
			assetsLoaded = true;
		} catch (Exception _ex) {
		}
	}

	/**
	 * Drops every building image, including backgroundImage and logoImage, then sets assetsFreed,
	 * which initLevel checks before loading the next set.
	 */
	private void unloadBuildingImages() {
		try {
			if (logoImage != null) {
				logoImage = null;
			}
			if (windowLightImage != null) {
				windowLightImage = null;
			}
			if (windowDarkImage != null) {
				windowDarkImage = null;
			}
			if (frontWallImage != null) {
				frontWallImage = null;
			}
			if (sideWallImage != null) {
				sideWallImage = null;
			}
			if (railingImage != null) {
				railingImage = null;
			}
			if (buildingRoofImage != null) {
				buildingRoofImage = null;
			}
			if (roofImage != null) {
				roofImage = null;
			}
			if (gateImage != null) {
				gateImage = null;
			}
			if (sideEdgeImage != null) {
				sideEdgeImage = null;
			}
			if (bannerImage != null) {
				bannerImage = null;
			}
			if (backgroundTile != null) {
				backgroundTile = null;
			}
			if (pillarImage != null) {
				pillarImage = null;
			}
			if (backgroundImage != null) {
				backgroundImage = null;
			}
			System.gc();
			Runtime.getRuntime().gc();
			assetsFreed = true;
		} catch (Exception _ex) {
		}
	}

	/**
	 * Loads the stage 2 tiles, each only if missing, and sets assetsLoaded once all succeed; an
	 * exception leaves it false.
	 */
	private void loadLevel2Images() {
		try {
			if (backgroundTile == null) {
				backgroundTile = Image.createImage("/build3/wall3.png");
			}
			if (railImage == null) {
				railImage = Image.createImage("/level2/rail_0.png");
			}
			if (box1Image == null) {
				box1Image = Image.createImage("/level2/box1_0.png");
			}
			if (box2Image == null) {
				box2Image = Image.createImage("/level2/box2_0.png");
			}
			if (baseImage == null) {
				baseImage = Image.createImage("/level2/base_1.png");
			}
			if (wallTrimImage == null) {
				wallTrimImage = Image.createImage("/level2/wallside3.png");
			}
			if (railVerticalImage == null) {
				railVerticalImage = Image.createImage("/level2/railvertical.png");
			}
			assetsLoaded = true;
		} catch (Exception _ex) {
		}
	}

	/**
	 * Drops the stage 2 tiles and sets assetsFreed for initLevel.
	 */
	private void unloadLevel2Images() {
		try {
			if (backgroundTile != null) {
				backgroundTile = null;
			}
			if (railImage != null) {
				railImage = null;
			}
			if (box1Image != null) {
				box1Image = null;
			}
			if (box2Image != null) {
				box2Image = null;
			}
			if (baseImage != null) {
				baseImage = null;
			}
			if (wallTrimImage != null) {
				wallTrimImage = null;
			}
			if (railVerticalImage != null) {
				railVerticalImage = null;
			}
			System.gc();
			Runtime.getRuntime().gc();
			assetsFreed = true;
		} catch (Exception _ex) {
		}
	}

	/**
	 * Loads the goblin level images from two atlases. This loader sets assetsLoaded even when
	 * loading throws, so drawTransition does not wait on it.
	 */
	private void loadGoblinImages() {
		try {
			if (loader == null) {
				loader = new ImageAtlas("gob");
			}
			if (goblinImage == null) {
				goblinImage = loader.loadImage("goblin7");
			}
			if (woodStandImage == null) {
				woodStandImage = loader.loadImage("woodstand_0");
			}
			if (woodBaseImage == null) {
				woodBaseImage = loader.loadImage("woodbase_0");
			}
			if (waveImage == null) {
				waveImage = loader.loadImage("wavesX");
			}
			// The background comes from its own atlas, which is released at once.
			if (backgroundImage == null) {
				ImageAtlas atlas = new ImageAtlas("bg");
				backgroundImage = atlas.loadImage("bgback2");
				if (atlas != null) {
					atlas = null;
				}
				Runtime.getRuntime().gc();
				System.gc();
			}
			if (goblinIcon == null) {
				goblinIcon = Image.createImage("/goblin_icon.png");
			}
			if (loader != null) {
				loader = null;
			}
			Runtime.getRuntime().gc();
			System.gc();
		} catch (Exception _ex) {
		}
		assetsLoaded = true;
	}

	/**
	 * Drops the goblin level images. It does not set assetsFreed.
	 */
	private void unloadGoblinImages() {
		try {
			if (goblinImage != null) {
				goblinImage = null;
			}
			if (backgroundImage != null) {
				backgroundImage = null;
			}
			if (woodStandImage != null) {
				woodStandImage = null;
			}
			if (woodBaseImage != null) {
				woodBaseImage = null;
			}
			if (waveImage != null) {
				waveImage = null;
			}
			if (goblinIcon != null) {
				goblinIcon = null;
			}
			Runtime.getRuntime().gc();
			System.gc();
		} catch (Exception _ex) {
		}
	}

	/**
	 * Between-levels sequence, advanced by fadeOffset += 8 per frame from -50. The first frame
	 * frees images and saves progress; -42 and -34 keep showing the saving text, -26 to -2 the
	 * level summary, then a web swing until screenWidth, then the next stage's title card for 100
	 * pixels, and past that initLevel sets up the stage. On a 128-pixel screen the swing runs 16
	 * frames (6..126), the card 12 frames (134..222), and 230 starts the level.
	 */
	private void drawTransition(Graphics graphics) {
		// This runs on the first frame only, since fadeOffset is above -49 afterward; repaints
		// slow to every 200 ms until play resumes.
		if (fadeOffset < -49) {
			repaintDelay = 200;
			try {
				unloadLevel2Images();
				unloadBuildingImages();
				// unloadBuildingImages just dropped backgroundImage, so the transition background
				// is loaded again here.
				if (backgroundImage == null) {
					ImageAtlas atlas = new ImageAtlas("bg");
					backgroundImage = atlas.loadImage("bgback2");
					if (atlas != null) {
						atlas = null;
					}
					Runtime.getRuntime().gc();
					System.gc();
				}
			} catch (Exception _ex) {
			}
			// Saves the next level number with the current score and lives; no save is made once
			// stageNumber reaches 4.
			if (stageNumber < 4) {
				savedLevel = stageNumber + 1;
				savedScore = score;
				savedLives = lives;
				saveProgress(savedLevel, savedScore, savedLives);
			}
		}
		// Each frame starts from a black screen with the background at y 13.
		graphics.setColor(0, 0, 0);
		graphics.fillRect(0, 0, screenWidth, screenHeight);
		graphics.drawImage(backgroundImage, 0, 13, Graphics.TOP | Graphics.LEFT);
		// animFrame cycles 1..3 for the swing cell and bgFrame 1..5 for the web line.
		animFrame++;
		bgFrame++;
		if (animFrame > 3) {
			animFrame = 1;
		}
		if (bgFrame > 5) {
			bgFrame = 1;
		}
		// The saving text covers the first three frames, -50 to -34.
		if (fadeOffset <= -30) {
			graphics.setColor(0, 0, 0);
			graphics.fillRoundRect(screenWidth / 2 - 47, screenHeight / 2 - 10 + 30, 100, 20, 5, 5);
			graphics.setColor(255, 255, 255);
			graphics.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_SMALL));
			graphics.drawString("\u4fdd\u5b58\u6e38\u620f\u4fe1\u606f... ", screenWidth / 2 - 44,
					screenHeight / 2 - 7 + 30, Graphics.TOP | Graphics.LEFT);
		} else if (fadeOffset > -30 && fadeOffset < 0) {
			// The summary shows the scaled time bonus and the total score.
			graphics.setColor(0, 0, 0);
			graphics.fillRect(screenWidth / 2 - 48, screenHeight / 2 - 10 + 15, 100, 52);
			graphics.setColor(255, 255, 255);
			graphics.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_SMALL));
			graphics.drawString("\u6b64\u5173\u7ed3\u675f ", screenWidth / 2 - 43, screenHeight / 2 - 7 + 20,
					Graphics.TOP | Graphics.LEFT);
			graphics.drawString("\u65f6\u95f4\u5956\u52b1: " + timeBonus,
					screenWidth / 2 - 43, screenHeight / 2 - 7 + 33, Graphics.TOP | Graphics.LEFT);
			graphics.drawString("\u5f97\u5206: " + score,
					screenWidth / 2 - 43, screenHeight / 2 - 7 + 46, Graphics.TOP | Graphics.LEFT);
		} else if (fadeOffset > 0 && fadeOffset < screenWidth) {
			// The web line is drawn while bgFrame is below 4, as in drawIntro.
			if (bgFrame < 4) {
				graphics.setColor(255, 255, 255);
				graphics.drawLine(12 - bgFrame * 2 + fadeOffset, 73,
						2 * screenWidth / 3 - 14 + (0 - 14 * bgFrame) + fadeOffset, 0);
			}
			graphics.setClip(0 + fadeOffset, 70, 18, 29);
			graphics.drawImage(swingFrames, 0 - 18 * animFrame + 18 + fadeOffset, 70, Graphics.TOP | Graphics.LEFT);
			graphics.setClip(0, 0, screenWidth, screenHeight);
		} else if (fadeOffset >= screenWidth && fadeOffset < screenWidth + 100) {
			// Only stageNumber values 1 to 3 have a title card; any other value shows nothing
			// during this phase.
			switch (stageNumber) {
			case 1:
				graphics.setColor(0, 0, 0);
				graphics.fillRoundRect(screenWidth / 2 - 55, screenHeight / 2 - 10 + 30, 110, 30, 5, 5);
				graphics.setColor(255, 255, 255);
				graphics.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_SMALL));
				graphics.drawString(
						"         \u5173\u5361: " + (stageNumber + 1),
						screenWidth / 2 - 52, screenHeight / 2 - 7 + 27, Graphics.TOP | Graphics.LEFT);
				graphics.drawString(" \u5e03\u9c81\u514b\u6797\u4ed3\u5e93", screenWidth / 2 - 52,
						screenHeight / 2 - 7 + 40, Graphics.TOP | Graphics.LEFT);
				break;

			case 2:
				graphics.setColor(0, 0, 0);
				graphics.fillRoundRect(screenWidth / 2 - 30, screenHeight / 2 - 10 + 30, 50, 30, 5, 5);
				graphics.setColor(255, 255, 255);
				graphics.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_SMALL));
				graphics.drawString("\u5173\u5361: " + (stageNumber + 1),
						screenWidth / 2 - 25, screenHeight / 2 - 7 + 27, Graphics.TOP | Graphics.LEFT);
				graphics.drawString("\u9ed1\u4eba\u533a", screenWidth / 2 - 25, screenHeight / 2 - 7 + 40, Graphics.TOP | Graphics.LEFT);
				break;

			case 3:
				graphics.setColor(0, 0, 0);
				graphics.fillRoundRect(screenWidth / 2 - 40, screenHeight / 2 - 10 + 30, 70, 30, 5, 5);
				graphics.setColor(255, 255, 255);
				graphics.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_SMALL));
				graphics.drawString(
						"   \u5173\u5361: " + (stageNumber + 1),
						screenWidth / 2 - 36, screenHeight / 2 - 7 + 27, Graphics.TOP | Graphics.LEFT);
				graphics.drawString("\u683c\u6797\u8001\u5de2", screenWidth / 2 - 36, screenHeight / 2 - 7 + 40,
						Graphics.TOP | Graphics.LEFT);
				break;
			}
		} else if (fadeOffset > screenWidth + 100) {
			if (backgroundImage != null) {
				backgroundImage = null;
				System.gc();
			}
			// initLevel runs on each frame of this phase until assetsLoaded lets play resume. Only
			// the first call advances the stage, because that call clears levelCleared.
			initLevel();
			if (assetsLoaded) {
				repaintDelay = 80;
				nextState = 5;
			}
			bgFrame = 1;
		}
		fadeOffset += 8;
	}

    /**
     * Starts a new game from stage 1. It frees every image set, loads the building set, resets
     * position, lives, score and the in-memory saved progress, sets up the level and sets the
     * starting shots by difficulty. Nothing is written to the store here.
     */
    public void reset() {
        finished = false;
        frameTick = 0;

        // All three sets are dropped before the building set is loaded, so only stage 1's images
        // stay in memory.
        unloadGoblinImages();
        unloadBuildingImages();
        unloadLevel2Images();
        loadBuildingImages();
        stageNumber = 1;
        // The player starts high, offsetY 108, with groundY -136, and falls to the ground in the
        // first frames.
        offsetX = -30;
        offsetY = 108;
        groundY = -136;
        jumpTimerB = 50;
        hanging = true;
        facing = 0;
        scrollX2 = 0;
        scrollY = 0;
        lives = 3;
        score = 0;
        timeBonus = 0;
        savedLevel = 0;
        savedLives = 0;
        savedScore = 3;
        initLevel();
        // Shots are set outright here, while initLevel only tops them up.
        if (difficulty == 1) {
            bombs = 8;
        } else if (difficulty == 2) {
            bombs = 5;
        } else if (difficulty == 3) {
            bombs = 3;
        }

        inGameMenu = false;
        intro = false;
        frameTick = 0;
    }

    /**
     * Starts a level. When levelCleared is set it first advances the stage (1 to 2, 2 to 3, 3 to 5)
     * and loads that stage's images; any other stageNumber value is left as it is. It then clears
     * the per-level state and lays the stage out for the current stageNumber.
     */
    private void initLevel() {
        // Energy and the hostage count reset for every level, including the first.
        collectedCount = 0;
        energy = 50;
        fadeOffset = -50;

        // Both flags start false so the loads below, and drawTransition, can see whether this pass
        // finished.
        assetsLoaded = false;
        assetsFreed = false;

        // The stage counter is moved forward even if image loading throws, because each catch is
        // empty and the assignment comes after it. Case 3 jumps to 5, so a later call with
        // levelCleared set falls into default and leaves the stage unchanged.
        if (levelCleared) {
            switch (stageNumber) {
                case 1:
                    offsetY = -150;
                    offsetX = 12;
                    roomIndex = 0;

                    try {

                        assetsFreed = false;
                        assetsLoaded = false;

                        unloadBuildingImages();

                        if (assetsFreed) loadLevel2Images();

                    } catch (Exception e) {
                    }
                    stageNumber = 2;
                    break;
                case 2:
                    offsetX = -246;
                    scrollY = -30;
                    offsetY = 156;

                    try {

                        assetsFreed = false;
                        assetsLoaded = false;

                        unloadLevel2Images();
                        if (assetsFreed) loadBuildingImages();


                    } catch (Exception e) {
                    }
                    stageNumber = 3;
                    break;
                case 3:
                    offsetX = 176;
                    offsetY = 36;
                    scrollY = 10;

                    try {

                        assetsFreed = false;
                        assetsLoaded = false;

                        unloadBuildingImages();

                        unloadLevel2Images();

                        if (assetsFreed) loadGoblinImages();

                    } catch (Exception e) {
                    }
                    stageNumber = 5;
                    break;
                default:
                    break;
            }
            levelCleared = false;
        }

        // Every action flag is cleared so no move carries over into the new level.
        facing = 0;
        climbing = false;

        webSwinging = false;

        jumping = false;
        webSwinging = false;

        walkingLeft = false;
        walkingRight = false;

        climbingOver = false;

        kicking = false;
        knockedBack = false;
        webSwingFrame = 0;
        facingLeft = false;
        // cameraX returns to 0 and hanging starts the level in the web pose.
        cameraX = 0;
        hanging = true;
        bonusTimer = 0;
        timeBonus = 0;
        goblinShown = false;
        buttonPressed = false;
        goblinHealth = 50;

        // Shots are only raised to the difficulty floor and never lowered, so extra pickups carry
        // over: on difficulty 2, 7 shots stay 7 and 2 shots become 5.
        if (difficulty == 1) {
            if (bombs < 8) {
                bombs = 8;
            }
        } else if (difficulty == 2) {
            if (bombs < 5) {
                bombs = 5;
            }
        } else if (difficulty == 3) {
            if (bombs < 3) {
                bombs = 3;
            }
        }

        // All hostages, sprites and pickups come back for the new level.
        hostage1Pending = true;
        hostage2Pending = true;
        hostage3Pending = true;
        hostage4Pending = true;
        hostage5Pending = true;
        spider1.resetForLevel();
        spider2.resetForLevel();
        spider3.resetForLevel();
        spider4.resetForLevel();
        spider5.resetForLevel();
        spider6.resetForLevel();

        for (int i = 0; i < 5; i++) {
            hitFlags[i] = true;
        }
        // configureStage must run before applyLayout, because both set hostageTotal and the later
        // call wins for stages 1 to 3.
        configureStage(stageNumber);
        applyLayout(stageNumber);
    }

    // Places and draws the sprite, then sets its mode from the player's position.
    private void updateSpider(Graphics g, SpiderSprite obj, int bx, int by) {
        // Screen x is the level x shifted by the stage offset and the camera, minus the sprite's
        // patrol, so a patrolling sprite is drawn and hit-tested at the same place.
        obj.x = bx + offsetX + camX - obj.patrolOffset;
        // The sprite's y follows the world's vertical scroll only; its x was set just above from
        // the level x, offsetX, camX and its patrol.
        obj.y = by + offsetY;
        // The sprite is painted before its mode is decided, so a mode change shows on the next
        // frame.
        obj.paint(g);

        // A sprite can only engage the player when the player is not invulnerable nor climbing, its
        // y is within 30..110 and it faces the same way as the player. In every other case it falls
        // back to mode 1.
        if (!invulnerable) {
            if (!climbing) {
                if (obj.y >= 30 && obj.y <= 110) {
                    // Contact needs both facing right, or both facing left.
                    if (!obj.facingLeft && !facingLeft) {
                        obj.attacking = false;

                        if (!obj.reeling) {
                            // Facing right, contact needs the player's x (50 + cameraX + camX)
                            // within the 26 pixels left of obj.x: with obj.x 80, player x from 54
                            // to 80.
                            if (50 + cameraX + camX <= obj.x && 50 + cameraX + camX >= obj.x - 26) {

                                if (difficulty == 3) {
                                    // With integers, 0 < knockBackFrame < 2 is true only for
                                    // knockBackFrame == 1, so only knockback frame 1 gets mode 2 on
                                    // difficulty 3.
                                    if (knockBackFrame > 0 && knockBackFrame < 2) {
                                        obj.mode = 2;
                                    } else if (knockBackFrame == 0) {
                                        obj.mode = 3;
                                    } else {
                                        obj.mode = 3;
                                    }
                                } else if (!knockedBack) {
                                    obj.mode = 3;

                                } else {
                                    obj.mode = 2;
                                }

                                obj.attacking = true;

                                // Energy is taken only on attack frame 1, and only while not
                                // kicking. Setting knockedBack makes later contacts pick mode 2 on
                                // difficulties below 3, and the jump and web swing counters
                                // are cleared on each hit.
                                if (obj.attackFrame == 1 && !kicking) {
                                    if (difficulty >= 3) {
                                        energy = energy - 8;
                                    } else {
                                        energy = energy - 5;
                                    }

                                    kicking = false;
                                    knockedBack = true;
                                    jumping = false;
                                    webSwinging = false;
                                    jumpStep = 0;
                                    webLineEnd = 0;
                                    webSwingFrame = 0;
                                }

                                // While kicking, the sprite is knocked back to reel. On
                                // difficulty 3 or higher this happens only when kickFrame is even,
                                // so every other kick fails.
                                if (kicking) {
                                    if (difficulty >= 3) {
                                        if (kickFrame % 2 == 0) {
                                            obj.pendingHit = true;
                                            obj.reeling = true;
                                            obj.attacking = false;
                                        }
                                    } else {
                                        obj.pendingHit = true;
                                        obj.reeling = true;
                                        obj.attacking = false;
                                    }
                                }
                            }
                        } else {
                            // A reeling sprite is put in mode 4, the value the stage drawers test
                            // to keep drawing a sprite whose health is 0.
                            obj.mode = 4;
                        }
                    } else if (obj.facingLeft && facingLeft) {
                        obj.attacking = false;

                        if (!obj.reeling) {
                            // Facing left, contact needs the player's x within the 26 pixels right
                            // of obj.x: with obj.x 80, player x from 80 to 106.
                            if (50 + cameraX + camX >= obj.x && 50 + cameraX + camX <= obj.x + 26) {

                                if (difficulty == 3) {
                                    if (knockBackFrame > 0 && knockBackFrame < 2) {
                                        obj.mode = 2;
                                    } else if (knockBackFrame == 0) {
                                        obj.mode = 3;
                                    } else {
                                        obj.mode = 3;
                                    }
                                } else if (!knockedBack) {
                                    obj.mode = 3;

                                } else {
                                    obj.mode = 2;
                                }

                                obj.attacking = true;
                                if (obj.attackFrame == 1 && !kicking) {

                                    if (difficulty >= 3) {
                                        energy = energy - 8;
                                    } else {
                                        energy = energy - 5;
                                    }

                                    kicking = false;
                                    jumping = false;
                                    webSwinging = false;
                                    jumpStep = 0;
                                    webLineEnd = 0;
                                    webSwingFrame = 0;

                                    knockedBack = true;
                                }

                                if (kicking) {
                                    if (difficulty >= 3) {
                                        if (kickFrame % 2 == 0) {
                                            obj.pendingHit = true;
                                            obj.reeling = true;
                                            obj.attacking = false;
                                        }
                                    } else {
                                        obj.pendingHit = true;
                                        obj.reeling = true;
                                        obj.attacking = false;
                                    }
                                }
                            }

                        } else {
                            obj.mode = 4;
                        }
                    } else {
                        // Opposite facings never engage, and the sprite patrols in mode 1.
                        obj.attacking = false;
                        obj.mode = 1;
                    }
                } else {
                    obj.attacking = false;
                    obj.mode = 1;
                }
            } else {
                obj.attacking = false;
                obj.mode = 1;
            }
        } else {
            obj.attacking = false;
            obj.mode = 1;
        }

        // This runs after the contact logic, so a sprite that is neither attacking nor reeling
        // always ends on mode 1 unless the attack below catches it.
        if (!obj.attacking && !obj.reeling) {
            obj.mode = 1;

            // The player's attack reaches 15 pixels per throwFrame in the facing direction. For
            // example, throwFrame 2 covers 30 pixels. The attack is used up on the first sprite it
            // reaches, because throwFrame and throwing are cleared.
            if (throwing && obj.y >= 50 && obj.y <= 90) {
                if (facingLeft) {
                    if (24 + cameraX + camX > obj.x && 24 + cameraX + camX - 15 * throwFrame < obj.x) {
                        obj.attackFrame = 0;
                        obj.mode = 5;
                        throwFrame = 0;
                        throwing = false;
                    }

                } else {
                    // Facing right, the range starts at the player's right edge (x + 26). With
                    // throwFrame 0 the range is empty and nothing can be hit.
                    if (50 + cameraX + camX + 26 < obj.x && 50 + cameraX + camX + 26 + 15 * throwFrame > obj.x) {
                        obj.attackFrame = 0;
                        obj.mode = 5;
                        throwFrame = 0;
                        throwing = false;
                    }
                }
            }
        }
    }

    /**
     * Draws a strip that ends at x = size: 10 roof tiles 36 pixels apart, clipped to one band,
     * then 11 gate tiles one width apart at y 96 + 23. camX and camY here are the parameters,
     * which shadow the static fields of the same name, and callers pass offsetX and offsetY for
     * them.
     */
    private void drawGroundStrip(Graphics g, int camX, int camY, int size) {
        int delta = 23;

        // The clip spans the eight roof tiles that fit left of the strip's end plus margins, so
        // the tiles past it are cut off.
        g.setClip(size - 82 + camX - 8 * roofImage.getWidth(),
                96 + delta + camY + gateImage.getHeight(),
                8 * roofImage.getWidth() + 82 + 36,
                roofImage.getHeight() + 8);

        for (int i = 0; i < 10; i++) {
            if (size - 82 - 36 * i + camX + roofImage.getWidth() >= 0
                    && size - 82 - 36 * i + camX <= screenWidth
                    && 102 + delta + camY + roofImage.getHeight() >= 0
                    && 102 + delta + camY <= screenHeight) {
                g.drawImage(roofImage,
                        size - 82 - 36 * i + camX,
                        102 + delta + camY,
                        Graphics.TOP | Graphics.LEFT);
            }
        }

        g.setClip(0, 0, screenWidth, screenHeight);

        // Gates are drawn one image width apart, right to left from the strip's end.
        for (int i = 0; i < 11; i++) {

            if (size - gateImage.getWidth() - gateImage.getWidth() * i + camX + gateImage.getWidth() >= 0
                    && size - gateImage.getWidth() - gateImage.getWidth() * i + camX <= screenWidth
                    && 96 + delta + camY + gateImage.getHeight() >= 0
                    && 96 + delta + camY <= screenHeight) {

                g.drawImage(gateImage,
                        size - gateImage.getWidth() - gateImage.getWidth() * i + camX,
                        96 + delta + camY,
                        Graphics.TOP | Graphics.LEFT);
            }
        }
    }

    /**
     * Draws a tall building at screen x size: a pillar of 8 segments 38 pixels apart, a wall fill,
     * nine rows of three light and dark window pairs 44 pixels apart, a roof row, a sign made from
     * logoImage, and, for a tower drawn with dirAnim 2, the energy marker. camX and camY are
     * parameters; the static field is reached as GameCanvas.camX.
     */
    private void drawTower(Graphics g, int camX, int camY, int size) {
        // Base y of the tower above the scroll origin; every part is placed relative to it.
        int hudDelta = -148;

        g.setClip(size + 2 + camX,
                hudDelta - 25 + camY,
                66,
                327);

        // The pillar is drawn in eight 38-pixel segments inside a 66x327 clip.
        for (int i = 0; i < 8; i++) {
            if (size + 2 + camX + pillarImage.getWidth() >= 0
                    && size + 2 + camX <= screenWidth
                    && hudDelta - 25 + camY + i * 38 + 48 >= 0
                    && hudDelta - 25 + camY + i * 38 <= screenHeight) {
                g.drawImage(pillarImage, size + 2 + camX, hudDelta - 25 + camY + i * 38, Graphics.TOP | Graphics.LEFT);
            }
        }

        g.setClip(0, 0, screenWidth, screenHeight);

        g.setClip(size + 2 + camX,
                hudDelta - 25 + camY + 304 - 22,
                66,
                45);
        g.drawImage(pillarImage, size + 2 + camX, hudDelta - 25 + camY + 304 - 22, Graphics.TOP | Graphics.LEFT);
        g.setClip(0, 0, screenWidth, screenHeight);

        g.setClip(size + 24 + camX,
                hudDelta - 17 + camY,
                128,
                320);
        g.setColor(0xAC, 0x9D, 0x95);
        g.fillRect(size + 24 + camX, hudDelta + camY - 17, 7 * backgroundTile.getWidth(), 9 * backgroundTile.getHeight());
        g.setClip(0, 0, screenWidth, screenHeight);

        // Each window row places three light windows 44 pixels apart, each followed by a dark one
        // 14 pixels right.
        for (int i = 0; i < 3; i++) {
            // start panel 1
            if (size + 28 + i * 44 + camX + 44 >= 0
                    && size + 28 + i * 44 + camX <= screenWidth
                    && hudDelta - 13 + camY + windowLightImage.getHeight() >= 0
                    && hudDelta - 13 + camY <= screenHeight) {
                g.drawImage(windowLightImage, size + 28 + i * 44 + camX, hudDelta - 13 + camY, Graphics.TOP | Graphics.LEFT);
            }
            if (size + 28 + 14 + i * 44 + camX + 44 >= 0
                    && size + 28 + 14 + i * 44 + camX <= screenWidth
                    && hudDelta - 13 + camY + windowLightImage.getHeight() >= 0
                    && hudDelta - 13 + camY <= screenHeight) {
                g.drawImage(windowDarkImage, size + 28 + 14 + i * 44 + camX, hudDelta - 13 + camY, Graphics.TOP | Graphics.LEFT);
            }
            // end panel 1

        }
        for (int i = 0; i < 3; i++) {
            // start panel 2
            if (size + 28 + i * 44 + camX + 44 >= 0
                    && size + 28 + i * 44 + camX <= screenWidth
                    && hudDelta - 13 + camY + backgroundTile.getHeight() + 1 + windowLightImage.getHeight() >= 0
                    && hudDelta - 13 + camY + backgroundTile.getHeight() + 1 <= screenHeight) {
                g.drawImage(windowLightImage,
                        size + 28 + i * 44 + camX,
                        hudDelta - 13 + camY + backgroundTile.getHeight() + 1,
                        Graphics.TOP | Graphics.LEFT);
            }
            if (size + 28 + 14 + i * 44 + camX + 44 >= 0
                    && size + 28 + 14 + i * 44 + camX <= screenWidth
                    && hudDelta - 13 + camY + backgroundTile.getHeight() + 1 + windowLightImage.getHeight() >= 0
                    && hudDelta - 13 + camY + backgroundTile.getHeight() + 1 <= screenHeight) {
                g.drawImage(windowDarkImage,
                        size + 28 + 14 + i * 44 + camX,
                        hudDelta - 13 + camY + backgroundTile.getHeight() + 1,
                        Graphics.TOP | Graphics.LEFT);
            }
            // end panel 2
        }
        for (int i = 0; i < 3; i++) {
            // start panel 3
            if (size + 28 + i * 44 + camX + 44 >= 0
                    && size + 28 + i * 44 + camX <= screenWidth
                    && hudDelta - 13 + camY + 2 * backgroundTile.getHeight() + 1 + windowLightImage.getHeight() >= 0
                    && hudDelta - 13 + camY + 2 * backgroundTile.getHeight() + 1 <= screenHeight) {
                g.drawImage(windowLightImage,
                        size + 28 + i * 44 + camX,
                        hudDelta - 13 + camY + 2 * backgroundTile.getHeight() + 1,
                        Graphics.TOP | Graphics.LEFT);
            }
            if (size + 28 + 14 + i * 44 + camX + 44 >= 0
                    && size + 28 + 14 + i * 44 + camX <= screenWidth
                    && hudDelta - 13 + camY + 2 * backgroundTile.getHeight() + 1 + windowLightImage.getHeight() >= 0
                    && hudDelta - 13 + camY + 2 * backgroundTile.getHeight() + 1 <= screenHeight) {
                g.drawImage(windowDarkImage,
                        size + 28 + 14 + i * 44 + camX,
                        hudDelta - 13 + camY + 2 * backgroundTile.getHeight() + 1,
                        Graphics.TOP | Graphics.LEFT);
            }
            // end panel 3
        }
        for (int i = 0; i < 3; i++) {
            // start panel 4
            if (size + 28 + i * 44 + camX + 44 >= 0
                    && size + 28 + i * 44 + camX <= screenWidth
                    && hudDelta - 13 + camY + 3 * backgroundTile.getHeight() + 1 + windowLightImage.getHeight() >= 0
                    && hudDelta - 13 + camY + 3 * backgroundTile.getHeight() + 1 <= screenHeight) {
                g.drawImage(windowLightImage,
                        size + 28 + i * 44 + camX,
                        hudDelta - 13 + camY + 3 * backgroundTile.getHeight() + 1,
                        Graphics.TOP | Graphics.LEFT);
            }
            if (size + 28 + 14 + i * 44 + camX + 44 >= 0
                    && size + 28 + 14 + i * 44 + camX <= screenWidth
                    && hudDelta - 13 + camY + 3 * backgroundTile.getHeight() + 1 + windowLightImage.getHeight() >= 0
                    && hudDelta - 13 + camY + 3 * backgroundTile.getHeight() + 1 <= screenHeight) {
                g.drawImage(windowDarkImage,
                        size + 28 + 14 + i * 44 + camX,
                        hudDelta - 13 + camY + 3 * backgroundTile.getHeight() + 1,
                        Graphics.TOP | Graphics.LEFT);
            }
            // end panel 4
        }
        for (int i = 0; i < 3; i++) {
            // start panel 5
            if (size + 28 + i * 44 + camX + 44 >= 0
                    && size + 28 + i * 44 + camX <= screenWidth
                    && hudDelta - 13 + camY + 4 * backgroundTile.getHeight() + 1 + windowLightImage.getHeight() >= 0
                    && hudDelta - 13 + camY + 4 * backgroundTile.getHeight() + 1 <= screenHeight) {
                g.drawImage(windowLightImage,
                        size + 28 + i * 44 + camX,
                        hudDelta - 13 + camY + 4 * backgroundTile.getHeight() + 1,
                        Graphics.TOP | Graphics.LEFT);
            }
            if (size + 28 + 14 + i * 44 + camX + 44 >= 0
                    && size + 28 + 14 + i * 44 + camX <= screenWidth
                    && hudDelta - 13 + camY + 4 * backgroundTile.getHeight() + 1 + windowLightImage.getHeight() >= 0
                    && hudDelta - 13 + camY + 4 * backgroundTile.getHeight() + 1 <= screenHeight) {
                g.drawImage(windowDarkImage,
                        size + 28 + 14 + i * 44 + camX,
                        hudDelta - 13 + camY + 4 * backgroundTile.getHeight() + 1,
                        Graphics.TOP | Graphics.LEFT);
            }
            // end panel 5
        }
        for (int i = 0; i < 3; i++) {
            // start panel 6
            if (size + 28 + i * 44 + camX + 44 >= 0
                    && size + 28 + i * 44 + camX <= screenWidth
                    && hudDelta - 13 + camY + 5 * backgroundTile.getHeight() + 1 + windowLightImage.getHeight() >= 0
                    && hudDelta - 13 + camY + 5 * backgroundTile.getHeight() + 1 <= screenHeight) {
                g.drawImage(windowLightImage,
                        size + 28 + i * 44 + camX,
                        hudDelta - 13 + camY + 5 * backgroundTile.getHeight() + 1,
                        Graphics.TOP | Graphics.LEFT);
            }
            if (size + 28 + 14 + i * 44 + camX + 44 >= 0
                    && size + 28 + 14 + i * 44 + camX <= screenWidth
                    && hudDelta - 13 + camY + 5 * backgroundTile.getHeight() + 1 + windowLightImage.getHeight() >= 0
                    && hudDelta - 13 + camY + 5 * backgroundTile.getHeight() + 1 <= screenHeight) {
                g.drawImage(windowDarkImage,
                        size + 28 + 14 + i * 44 + camX,
                        hudDelta - 13 + camY + 5 * backgroundTile.getHeight() + 1,
                        Graphics.TOP | Graphics.LEFT);
            }
            // end panel 6
        }
        for (int i = 0; i < 3; i++) {
            // start panel 7
            if (size + 28 + i * 44 + camX + 44 >= 0
                    && size + 28 + i * 44 + camX <= screenWidth
                    && hudDelta - 13 + camY + 6 * backgroundTile.getHeight() + 1 + windowLightImage.getHeight() >= 0
                    && hudDelta - 13 + camY + 6 * backgroundTile.getHeight() + 1 <= screenHeight) {
                g.drawImage(windowLightImage,
                        size + 28 + i * 44 + camX,
                        hudDelta - 13 + camY + 6 * backgroundTile.getHeight() + 1,
                        Graphics.TOP | Graphics.LEFT);
            }
            if (size + 28 + 14 + i * 44 + camX + 44 >= 0
                    && size + 28 + 14 + i * 44 + camX <= screenWidth
                    && hudDelta - 13 + camY + 6 * backgroundTile.getHeight() + 1 + windowLightImage.getHeight() >= 0
                    && hudDelta - 13 + camY + 6 * backgroundTile.getHeight() + 1 <= screenHeight) {
                g.drawImage(windowDarkImage,
                        size + 28 + 14 + i * 44 + camX,
                        hudDelta - 13 + camY + 6 * backgroundTile.getHeight() + 1,
                        Graphics.TOP | Graphics.LEFT);
            }
            // end panel 7
        }
        for (int i = 0; i < 3; i++) {
            // start panel 8
            if (size + 28 + i * 44 + camX + 44 >= 0
                    && size + 28 + i * 44 + camX <= screenWidth
                    && hudDelta - 13 + camY + 7 * backgroundTile.getHeight() + 1 + windowLightImage.getHeight() >= 0
                    && hudDelta - 13 + camY + 7 * backgroundTile.getHeight() + 1 <= screenHeight) {
                g.drawImage(windowLightImage,
                        size + 28 + i * 44 + camX,
                        hudDelta - 13 + camY + 7 * backgroundTile.getHeight() + 1,
                        Graphics.TOP | Graphics.LEFT);
            }
            if (size + 28 + 14 + i * 44 + camX + 44 >= 0
                    && size + 28 + 14 + i * 44 + camX <= screenWidth
                    && hudDelta - 13 + camY + 7 * backgroundTile.getHeight() + 1 + windowLightImage.getHeight() >= 0
                    && hudDelta - 13 + camY + 7 * backgroundTile.getHeight() + 1 <= screenHeight) {
                g.drawImage(windowDarkImage,
                        size + 28 + 14 + i * 44 + camX,
                        hudDelta - 13 + camY + 7 * backgroundTile.getHeight() + 1,
                        Graphics.TOP | Graphics.LEFT);
            }
            // end panel 8
        }
        // The ninth row is drawn one window height lower than the row offsets used above.
        for (int i = 0; i < 3; i++) {
            // start panel 9
            if (size + 28 + i * 44 + camX + 44 >= 0
                    && size + 28 + i * 44 + camX <= screenWidth
                    && hudDelta - 13 + camY + 7 * backgroundTile.getHeight() + 3 + windowLightImage.getHeight() >= 0
                    && hudDelta - 13 + camY + 7 * backgroundTile.getHeight() + 3 <= screenHeight) {
                g.drawImage(windowLightImage,
                        size + 28 + i * 44 + camX,
                        hudDelta - 13 + camY + 7 * backgroundTile.getHeight() + 3 + windowLightImage.getHeight(),
                        Graphics.TOP | Graphics.LEFT);
            }
            if (size + 28 + 14 + i * 44 + camX + 44 >= 0
                    && size + 28 + 14 + i * 44 + camX <= screenWidth
                    && hudDelta - 13 + camY + 7 * backgroundTile.getHeight() + 3 + windowLightImage.getHeight() >= 0
                    && hudDelta - 13 + camY + 7 * backgroundTile.getHeight() + 3 <= screenHeight) {
                g.drawImage(windowDarkImage,
                        size + 28 + 14 + i * 44 + camX,
                        hudDelta - 13 + camY + 7 * backgroundTile.getHeight() + 3 + windowLightImage.getHeight(),
                        Graphics.TOP | Graphics.LEFT);
            }
            // end panel 9
        }

        // Four roof tiles, 32 pixels apart, cap the tower.
        for (int i = 3; i >= 0; i--) {
            g.drawImage(buildingRoofImage, size + 3 + 32 * i + camX, hudDelta - 26 + camY, Graphics.TOP | Graphics.LEFT);
        }

        // The logo sits 20 pixels left of size + 71, above the roof, with a grey bar and two posts
        // under it.
        if (size + 1 + 70 + camX - 20 + logoImage.getWidth() >= 0
                && size + 1 + 70 + camX - 20 <= screenWidth
                && hudDelta + camY - 26 - logoImage.getHeight() - 10 + logoImage.getHeight() >= 0
                && hudDelta + camY - 26 - logoImage.getHeight() - 10 <= screenHeight) {
            g.drawImage(logoImage,
                    size + 1 + 70 + camX - 20,
                    hudDelta + camY - 26 - logoImage.getHeight() - 10,
                    Graphics.TOP | Graphics.LEFT);
        }

        g.setColor(128, 128, 128);
        g.fillRect(size + 1 + 70 + camX - 20, hudDelta + camY - 36, logoImage.getWidth(), 6);
        g.fillRect(size + 1 + 70 + camX - 12, hudDelta + camY - 30, 6, 6);
        g.fillRect(size + 1 + 70 + camX + logoImage.getWidth() - 30, hudDelta + camY - 30, 6, 6);

        g.setColor(128, 128 / 2, 0);
        g.drawRect(size + 1 + 70 + camX - 20, hudDelta + camY - 36, logoImage.getWidth(), 6);
        g.drawRect(size + 1 + 70 + camX - 12, hudDelta + camY - 30, 6, 6);
        g.drawRect(size + 1 + 70 + camX + logoImage.getWidth() - 30, hudDelta + camY - 30, 6, 6);

        // Reaching the marker refills the energy once.
        if (hudDelta - 16 - 6 + camY - 8 >= 50
                && hudDelta - 16 - 6 + camY - 8 <= 90
                && 50 + cameraX + GameCanvas.camX <= size + 1 + 70 + camX
                && 50 + cameraX + GameCanvas.camX >= size + 1 + 70 + camX - 30
                && !buttonPressed
                && dirAnim == 2) {

            // The marker sits at y hudDelta - 30 + camY, which is -178 + offsetY, so the test
            // passes for offsetY 228 to 268 and for a player x within the 30 pixels left of the
            // marker's x.
            buttonPressed = true;
            energy = 50;
            if (energy >= 50) {
                energy = 50;
            }
            if (soundOn) {
                soundManager.playHurtRepeat();
            }
        }
        // The marker is drawn only for a dirAnim-2 tower until it is used; dirAnim is then cleared
        // so the next building does not inherit it.
        if (!buttonPressed && dirAnim == 2) {
            g.setColor(0xFF, 0x62, 0x62);
            g.fillRect(size + 1 + 70 + camX, hudDelta - 16 - 6 + camY - 8, 12, 6);
            g.fillRect(size + 1 + 70 + camX + 3, hudDelta - 16 + camY - 17, 6, 12);
            dirAnim = 0;
        }
    }

    /**
     * 绘制网格面板
     */
    private void drawGridPanel(Graphics graphics, int ox, int oy, int bx) {
        // Building front for lane kinds 1 and 4 at screen x bx: a side wall strip, a wall fill,
        // four rows of three dark and light windows 45 pixels apart, railings and a roof row. ox
        // and oy are the scroll offsets passed in.
        int top = 6;
        // 绘制背景
        graphics.setClip(bx + 1 + ox, top + -5 + oy, 66, 152);
        graphics.drawImage(sideWallImage, bx + ox, top + -5 + oy + 0, Graphics.TOP | Graphics.LEFT);
        graphics.drawImage(sideWallImage, bx + ox, top + -5 + oy + 140 - 41,
                Graphics.TOP | Graphics.LEFT);
        graphics.drawImage(sideWallImage, bx + ox, top + -5 + oy + 70 - 12,
                Graphics.TOP | Graphics.LEFT);

        graphics.setClip(0, 0, screenWidth, screenHeight);
        // The wall fill is clipped to the building's front, 135 by 149.
        graphics.setClip(bx + 22 + ox, top + oy, 135, 149);
        graphics.setColor(163, 95, 103);
        graphics.fillRect(bx + 22 + ox, top + oy + 5, 7 * frontWallImage.getWidth() + 5,
                9 * frontWallImage.getHeight());
        graphics.setClip(0, 0, screenWidth, screenHeight);
        // 逐行绘制，只绘制位于屏幕内的图块
        int i, j;
        for (j = 0; j < 1; j++) {
            for (i = 0; i < 3; i++) {
                if (bx + 25 + i * 45 + ox + windowDarkImage.getWidth() >= 0
                        && bx + 25 + i * 45 + ox <= screenWidth
                        && 7 + top + j * 16 + oy + windowDarkImage.getHeight() >= 0
                        && 7 + top + j * 16 + oy <= screenHeight) {
                    graphics.drawImage(windowDarkImage, bx + 25 + i * 45 + ox,
                            7 + top + j * 16 + oy + 5 + 5, Graphics.TOP | Graphics.LEFT);
                }
                if (bx + 20 + 25 + i * 45 + ox + windowLightImage.getWidth() >= 0
                        && bx + 20 + 25 + i * 45 + ox <= screenWidth
                        && 7 + top + j * 16 + oy + windowLightImage.getHeight() >= 0
                        && 7 + top + j * 16 + oy <= screenHeight) {
                    graphics.drawImage(windowLightImage,
                            bx + 20 + 25 + i * 45 + ox, 7 + top + j * 16
                            + oy + 5 + 5, Graphics.TOP | Graphics.LEFT);
                }
            }
        }
        for (j = 1; j < 2; j++) {
            for (i = 0; i < 3; i++) {
                if (bx + 25 + i * 45 + ox + windowDarkImage.getWidth() >= 0
                        && bx + 25 + i * 45 + ox <= screenWidth
                        && 17 + 6 + top + j * 16 + oy + windowDarkImage.getHeight() >= 0
                        && 17 + 6 + top + j * 16 + oy <= screenHeight) {
                    graphics.drawImage(windowDarkImage, bx + 25 + i * 45 + ox,
                            17 + 6 + top + j * 18 + oy + 5, Graphics.TOP | Graphics.LEFT);
                }
                if (bx + 20 + 25 + i * 45 + ox + windowLightImage.getWidth() >= 0
                        && bx + 20 + 25 + i * 45 + ox <= screenWidth
                        && 17 + 6 + top + j * 16 + oy + windowLightImage.getHeight() >= 0
                        && 17 + 6 + top + j * 16 + oy <= screenHeight) {
                    graphics.drawImage(windowLightImage,
                            bx + 20 + 25 + i * 45 + ox, 17 + 6 + top + j
                            * 18 + oy + 5, Graphics.TOP | Graphics.LEFT);
                }
            }
        }
        for (j = 2; j < 3; j++) {
            for (i = 0; i < 3; i++) {
                if (bx + 25 + i * 45 + ox + windowDarkImage.getWidth() >= 0
                        && bx + 25 + i * 45 + ox <= screenWidth
                        && 30 + top + j * 16 + oy - 20 + windowDarkImage.getHeight() >= 0
                        && 30 + top + j * 16 + oy - 20 <= screenHeight) {
                    graphics.drawImage(windowDarkImage, bx + 25 + i * 45 + ox,
                            30 + top + j * 20 + oy + 15 - 18 + 5, Graphics.TOP | Graphics.LEFT);
                }
                if (bx + 20 + 25 + i * 45 + ox + windowLightImage.getWidth() >= 0
                        && bx + 20 + 25 + i * 45 + ox <= screenWidth
                        && 30 + top + j * 16 + oy - 20 + windowLightImage.getHeight() >= 0
                        && 30 + top + j * 16 + oy - 20 <= screenHeight) {
                    graphics.drawImage(windowLightImage,
                            bx + 20 + 25 + i * 45 + ox, 30 + top + j
                            * 20 + oy + 15 - 18 + 5, Graphics.TOP | Graphics.LEFT);
                }
            }
        }
        for (j = 2; j < 3; j++) {
            for (i = 0; i < 3; i++) {
                if (bx + 25 + i * 45 + ox + windowDarkImage.getWidth() >= 0
                        && bx + 25 + i * 45 + ox <= screenWidth
                        && 30 + top + j * 16 + oy - 20 + windowDarkImage.getHeight() >= 0
                        && 30 + top + j * 16 + oy - 20 <= screenHeight) {
                    graphics.drawImage(windowDarkImage, bx + 25 + i * 45 + ox,
                            30 + top + j * 22 + oy + 15 + 10 + 5, Graphics.TOP | Graphics.LEFT);
                }
                if (bx + 20 + 25 + i * 45 + ox + windowLightImage.getWidth() >= 0
                        && bx + 20 + 25 + i * 45 + ox <= screenWidth
                        && 30 + top + j * 16 + oy - 20 + windowLightImage.getHeight() >= 0
                        && 30 + top + j * 16 + oy - 20 <= screenHeight) {
                    graphics.drawImage(windowLightImage,
                            bx + 20 + 25 + i * 45 + ox, 30 + top + j
                            * 22 + oy + 15 + 10 + 5, Graphics.TOP | Graphics.LEFT);
                }
            }
        }

        // 绘制粱
        graphics.drawImage(railingImage,
                bx + 70 + ox, 6 + 8 + top + oy + 3 + 5,
                Graphics.TOP | Graphics.LEFT);
        graphics.drawImage(railingImage,
                bx + 108 + ox, 6 + 8 + top + oy + 3 + 5,
                Graphics.TOP | Graphics.LEFT);
        graphics.drawImage(railingImage, bx + 25 + ox, 6 + 72 + top
                + oy + 12 - 18 + 5, Graphics.TOP | Graphics.LEFT);
        // 绘制顶部图块
        graphics.drawImage(buildingRoofImage, bx + 2 + 99 + ox + 5 - 4, top + -5
                + oy, Graphics.TOP | Graphics.LEFT);
        for (i = 2; i >= 0; i--) {
            graphics.drawImage(buildingRoofImage,
                    bx + 2 + i * 33 + ox, top + -5 + oy,
                    Graphics.TOP | Graphics.LEFT);
        }

    }

    /**
     * 绘制侧边面板
     */
    private void drawSidePanel(Graphics graphics, int ox, int oy, int bx) {
        // Building front for lane kind 5: a side edge strip, three banner rows at y -16, 85 and
        // 148 from the top, filled wall bands holding light and dark window pairs 30 pixels apart,
        // two doors at the base and a roof row.
        int top = -3;
        // 绘制背景
        graphics.setClip(bx + 2 + ox, top + -25 + oy, 22, 181);
        graphics.drawImage(sideEdgeImage, bx + 2 + ox,
                top + -25 + oy + 0, Graphics.TOP | Graphics.LEFT);
        graphics.drawImage(sideEdgeImage, bx + 2 + ox,
                top + -25 + oy + 110, Graphics.TOP | Graphics.LEFT);

        graphics.setClip(0, 0, screenWidth, screenHeight);
        // 绘制背景
        graphics.setClip(bx + 23 + ox, top + oy + -16, 95, 175);
        int i, j;
        for (i = 0; i < 6; i++) {
            // Banner tiles are placed one image width apart, so their spacing follows the image
            // size; the fill widths below use wallImage instead, so the two line up only when
            // the images match in width.
            if (bx + 23 + ox + i * bannerImage.getWidth() + bannerImage.getWidth() >= 0
                    && bx + 23 + ox + i * bannerImage.getWidth() <= screenWidth
                    && top + oy + -16 + bannerImage.getHeight() >= 0
                    && top + oy + -16 <= screenHeight) {
                graphics.drawImage(bannerImage, bx + 23 + ox
                        + i * bannerImage.getWidth(), top + oy + -16, Graphics.TOP | Graphics.LEFT);
            }
        }
        // Wall bands are sized in wallImage widths and heights, six wide.
        graphics.setColor(88, 85, 56);
        graphics
                .fillRect(bx + 24 + ox, top + -16 + bannerImage.getHeight() + oy,
                        6 * wallImage.getWidth(), 4 * wallImage.getHeight());
        for (i = 0; i < 3; i++) {
            for (j = 0; j < 2; j++) {
                // 绘制面板
                graphics.drawImage(windowLightImage, bx + 28 + i * 30 + ox, top
                        + -16 + bannerImage.getHeight() + j * 22 + oy, Graphics.TOP | Graphics.LEFT);
                // 绘制挡板
                graphics.drawImage(windowDarkImage, bx + 28 + 15 + i * 30 + ox,
                        top + -16 + bannerImage.getHeight() + j * 22 + oy, Graphics.TOP
                        | Graphics.LEFT);
            }
        }
        graphics.setColor(88, 85, 56);
        graphics.fillRect(bx + 23 + ox, top + 54 + bannerImage.getHeight() + oy,
                6 * wallImage.getWidth(), 2 * wallImage.getHeight());
        for (i = 0; i < 3; i++) {
            // 绘制面板
            graphics.drawImage(windowLightImage, bx + 28 + i * 30 + ox, top
                    + 54 + bannerImage.getHeight() + oy, Graphics.TOP | Graphics.LEFT);
            // 绘制挡板
            graphics.drawImage(windowDarkImage, bx + 28 + 15 + i * 30 + ox,
                    top + 54 + bannerImage.getHeight() + oy, Graphics.TOP | Graphics.LEFT);
        }
        for (i = 0; i < 6; i++) {
            if (bx + 23 + ox + i * bannerImage.getWidth() + bannerImage.getWidth() >= 0
                    && bx + 23 + ox + i * bannerImage.getWidth() <= screenWidth
                    && top + oy + 85 + bannerImage.getHeight() >= 0
                    && top + oy + 85 <= screenHeight) {
                graphics.drawImage(bannerImage, bx + 23 + ox
                        + i * bannerImage.getWidth(), top + oy + 85, Graphics.TOP | Graphics.LEFT);
            }
        }
        graphics.setColor(88, 85, 56);
        graphics
                .fillRect(bx + 24 + ox, top + 85 + bannerImage.getHeight() + oy,
                        6 * wallImage.getWidth(), 3 * wallImage.getHeight());
        for (i = 0; i < 3; i++) {
            // 绘制面板
            graphics
                    .drawImage(windowLightImage, bx + 28 + i * 30 + ox, top + 94
                            + bannerImage.getHeight() + oy, Graphics.TOP | Graphics.LEFT);
            // 绘制挡板
            graphics.drawImage(windowDarkImage, bx + 28 + 15 + i * 30 + ox,
                    top + 94 + bannerImage.getHeight() + oy, Graphics.TOP | Graphics.LEFT);
        }
        for (i = 0; i < 6; i++) {
            if (bx + 23 + ox + i * bannerImage.getWidth() + bannerImage.getWidth() >= 0
                    && bx + 23 + ox + i * bannerImage.getWidth() <= screenWidth
                    && top + oy + 148 + bannerImage.getHeight() >= 0
                    && top + oy + 148 <= screenHeight) {
                graphics.drawImage(bannerImage, bx + 23 + ox
                        + i * bannerImage.getWidth(), top + oy + 148, Graphics.TOP | Graphics.LEFT);
            }
        }
        // Doors stand at both ends of the base, 74 pixels apart.
        graphics.drawImage(doorImage, bx + 23 + ox,
                top + oy + 158 - 33, Graphics.TOP | Graphics.LEFT);
        graphics.drawImage(doorImage, bx + 97 + ox,
                top + oy + 158 - 33, Graphics.TOP | Graphics.LEFT);// Right edge

        graphics.setClip(0, 0, screenWidth, screenHeight);
        for (i = 2; i >= 0; i--) {
            graphics.drawImage(buildingRoofImage,
                    bx + 1 + i * 32 + ox, top + -26 + oy,
                    Graphics.TOP | Graphics.LEFT);
        }

    }

    /**
     * 检查点 (50 + cameraX, 70) 是否落在偏移后的矩形内
     */
    private boolean playerTouches(int x, int y, int w, int h) {
        // Tests the player's reference point, screen (50 + cameraX, 70), against the rectangle at
        // level (x, y) shifted by offsetX and offsetY. Example: offsetX -100, offsetY 0 and a
        // 20x20 box at (140, 60) spans x 40..60 and y 60..80, so with cameraX 0 the point (50, 70)
        // is inside. camX is not part of the shift.
        if (50 + cameraX >= offsetX + x && 50 + cameraX <= offsetX + x + w && 70 >= offsetY + y
                && 70 <= offsetY + y + h) {
            return true;
        } else if (50 + cameraX >= offsetX + x && 50 + cameraX <= offsetX + x + w
                && 70 >= offsetY + y && 70 <= offsetY + y + h
                && 50 + cameraX + 20 >= offsetX + x && 50 + cameraX + 20 <= offsetX + x + w
                && 100 >= offsetY + y && 100 <= offsetY + y + h) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * 绘制主菜单
     */
    private void drawMainMenu(Graphics graphics) {
        // State 501: a choice between a new game (row 1) and loading a save (row 2). The
        // highlighted row is drawn again in yellow over the white text.
        graphics.setColor(120, 12, 33);
        graphics.fillRect(0, 0, screenWidth, screenHeight);
        int top = 45;
        int cursorX = 10;
        int lineGap = 15;
        int textOffset = 19;

        graphics.setColor(255, 255, 255);
        graphics.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_SMALL));
        // While noSaveNotice is set the two menu items are not drawn at all, so menuIndex has no
        // visible effect until the notice clears.
        if (!noSaveNotice) {
            // 绘制菜单项
            graphics.setColor(255, 255, 255);
            graphics.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_SMALL));
            graphics.drawString("开始新游戏", cursorX + textOffset, top,
                    Graphics.TOP | Graphics.LEFT);
            graphics.drawString("调入保存游戏", cursorX + textOffset, top + 1 * lineGap,
                    Graphics.TOP | Graphics.LEFT);

            // 绘制当前选项
            graphics.setColor(255, 255, 153);
            if (menuIndex == 1) {
                graphics.drawString("开始新游戏", cursorX + textOffset, top, Graphics.TOP
                        | Graphics.LEFT);
                graphics.drawImage(webIcon, cursorX, top, Graphics.TOP | Graphics.LEFT);
            } else {
                graphics.drawString("调入保存游戏", cursorX + textOffset, top + 1 * lineGap,
                        Graphics.TOP | Graphics.LEFT);
                graphics.drawImage(webIcon, cursorX, top + 1 * lineGap, Graphics.TOP
                        | Graphics.LEFT);
            }
        } else {
            noSaveNoticeFrames++;
            // 显示没有存档的提示，超过 15 帧后恢复菜单
            graphics.setColor(255, 255, 153);
            graphics.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_SMALL));
            graphics.drawString("没有保存过游戏进度", cursorX + textOffset, top, Graphics.TOP
                    | Graphics.LEFT);
            if (noSaveNoticeFrames > 15) {
                noSaveNoticeFrames = 0;
                noSaveNotice = false;
            }
        }

        // 绘制底部指令
        graphics.setColor(255, 255, 255);
        graphics.drawString("选择", 2, screenHeight - 13, Graphics.TOP | Graphics.LEFT);
        graphics.drawString("菜单", screenWidth - 30, screenHeight - 13, Graphics.TOP
                | Graphics.LEFT);
    }

    /**
     * 绘制确认对话框
     */
    private void drawConfirmDialog(Graphics graphics) {
        // State 503, shown when a new game is chosen while a save exists: row 1 confirms and row 2
        // cancels, as keyPressed handles them.
        graphics.setColor(120, 12, 33);
        graphics.fillRect(0, 0, screenWidth, screenHeight);
        int top = 37;
        int cursorX = 3;
        int lineGap = 13;
        int textOffset = 22;

        graphics.setColor(255, 255, 255);
        graphics.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_SMALL));
        graphics.drawString("警告", screenWidth / 2, 5, Graphics.TOP | Graphics.HCENTER);
        graphics.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL));
        // 提示文字
        graphics.setColor(255, 255, 255);
        graphics.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL));
        graphics.drawString("开始一个新游戏会消", cursorX, top - 1 * lineGap, Graphics.TOP
                | Graphics.LEFT);
        graphics.drawString("除你保存的记录.", cursorX, top + 0 * lineGap, Graphics.TOP
                | Graphics.LEFT);
        graphics.drawString("继续么?", cursorX, top + 1 * lineGap, Graphics.TOP | Graphics.LEFT);

        // 确定/取消按钮
        graphics.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_SMALL));
        graphics.drawString("确定", cursorX + textOffset, top + 2 * lineGap, Graphics.TOP
                | Graphics.LEFT);
        graphics.drawString("取消", cursorX + textOffset, top + 3 * lineGap, Graphics.TOP
                | Graphics.LEFT);
        graphics.setColor(255, 255, 153);
        // 当前选中项
        if (menuIndex == 1) {
            graphics.drawString("确定", cursorX + textOffset, top + 2 * lineGap, Graphics.TOP
                    | Graphics.LEFT);
            graphics.drawImage(webIcon, cursorX, top + 2 * lineGap, Graphics.TOP
                    | Graphics.LEFT);
        } else {
            graphics.drawString("取消", cursorX + textOffset, top + 3 * lineGap, Graphics.TOP
                    | Graphics.LEFT);
            graphics.drawImage(webIcon, cursorX, top + 3 * lineGap, Graphics.TOP
                    | Graphics.LEFT);
        }

        graphics.setColor(255, 255, 255);
        graphics.drawString("选择", 3, screenHeight - 13, Graphics.TOP | Graphics.LEFT);
    }

    /**
     * 绘制难度选择菜单
     */
    private void drawDifficultyMenu(Graphics graphics) {
        // State 502: rows for difficulty 1 to 3; any menuIndex above 2 highlights the third row.
        graphics.setColor(120, 12, 33);
        graphics.fillRect(0, 0, screenWidth, screenHeight);
        int top = 35;
        int cursorX = 15;
        int lineGap = 15;
        int textOffset = 19;

        graphics.setColor(255, 255, 255);
        graphics.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_SMALL));
        graphics.drawString("难度", screenWidth / 2, 2, Graphics.TOP | Graphics.HCENTER);
        graphics.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL));
        // 绘制难度选项
        graphics.setColor(255, 255, 255);
        graphics.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_SMALL));
        graphics.drawString("简单", cursorX + textOffset, top, Graphics.TOP | Graphics.LEFT);
        graphics.drawString("中等", cursorX + textOffset, top + 1 * lineGap, Graphics.TOP
                | Graphics.LEFT);
        graphics.drawString("困难", cursorX + textOffset, top + 2 * lineGap, Graphics.TOP
                | Graphics.LEFT);

        // 绘制当前选中难度
        graphics.setColor(255, 255, 153);
        if (menuIndex == 1) {
            graphics.drawString("简单", cursorX + textOffset, top, Graphics.TOP | Graphics.LEFT);
            graphics.drawImage(webIcon, cursorX, top, Graphics.TOP | Graphics.LEFT);
        } else if (menuIndex == 2) {
            graphics.drawString("中等", cursorX + textOffset, top + 1 * lineGap, Graphics.TOP
                    | Graphics.LEFT);
            graphics.drawImage(webIcon, cursorX, top + 1 * lineGap, Graphics.TOP
                    | Graphics.LEFT);
        } else {
            graphics.drawString("困难", cursorX + textOffset, top + 2 * lineGap, Graphics.TOP
                    | Graphics.LEFT);
            graphics.drawImage(webIcon, cursorX, top + 2 * lineGap, Graphics.TOP
                    | Graphics.LEFT);
        }

        // 绘制选择按钮
        graphics.setColor(255, 255, 255);
        graphics.drawString("选择", 2, screenHeight - 13, Graphics.TOP | Graphics.LEFT);
    }

    /**
     * 绘制帮助界面
     */
    private void drawHelpScreen(Graphics graphics) {

        // Three pages of story text picked by helpPage. The soft-key labels match keyPressed: the
        // right key leaves on pages 0 and 1, and select leaves on page 2.
        graphics.setColor(120, 12, 33);
        graphics.fillRect(0, 0, screenWidth, screenHeight);
        int top = 16;
        int left = 2;
        int i = 0;
        int lineGap = 16;

        graphics.setColor(255, 255, 255);
        graphics.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_SMALL));
        graphics.drawString("帮助", screenWidth / 2, 2, Graphics.TOP | Graphics.HCENTER);
        graphics.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL));

        // 绘制帮助文本
        graphics.setColor(255, 255, 153);
        if (helpPage == 0) {
            graphics.drawString("格林是一个阴险无比", left, top + i * lineGap, Graphics.TOP
                    | Graphics.LEFT);
            i++;
            graphics.drawString("的流氓大亨,在他企图", left, top + i * lineGap, Graphics.TOP
                    | Graphics.LEFT);
            i++;
            graphics.drawString("征服世界的过程中,他", left, top + i * lineGap, Graphics.TOP
                    | Graphics.LEFT);
            i++;
            graphics.drawString("不断的绑架那些无辜", left, top + i * lineGap, Graphics.TOP
                    | Graphics.LEFT);
            i++;
            graphics.drawString("的市民,然后高价勒索", left, top + i * lineGap, Graphics.TOP
                    | Graphics.LEFT);
            i++;
            graphics.drawString("他们的家人来赎身. ", left, top + i * lineGap, Graphics.TOP
                    | Graphics.LEFT);
            i++;
        } else if (helpPage == 1) {
            graphics.drawString("勇敢的蜘蛛侠绝不会", left, top + i * lineGap, Graphics.TOP
                    | Graphics.LEFT);
            i++;
            graphics.drawString("让他的诡计得逞,他突", left, top + i * lineGap, Graphics.TOP
                    | Graphics.LEFT);
            i++;
            graphics.drawString("破重重危险到处寻找", left, top + i * lineGap, Graphics.TOP
                    | Graphics.LEFT);
            i++;
            graphics.drawString("那些被绑架的市民然", left, top + i * lineGap, Graphics.TOP
                    | Graphics.LEFT);
            i++;
            graphics.drawString("后从格林的魔掌中解", left, top + i * lineGap, Graphics.TOP
                    | Graphics.LEFT);
            i++;
            graphics.drawString("救他们. 不过随着蜘蛛", left, top + i * lineGap, Graphics.TOP
                    | Graphics.LEFT);
            i++;
        } else if (helpPage == 2) {
            graphics.drawString("侠的不断解救人质,格", left, top + i * lineGap, Graphics.TOP
                    | Graphics.LEFT);
            i++;
            graphics.drawString("林绑架的手段和勒索", left, top + i * lineGap, Graphics.TOP
                    | Graphics.LEFT);
            i++;
            graphics.drawString("的价码也在不断升级.", left, top + i * lineGap, Graphics.TOP
                    | Graphics.LEFT);
            i++;
            graphics.drawString("蜘蛛侠能够彻底摧毁", left, top + i * lineGap, Graphics.TOP
                    | Graphics.LEFT);
            i++;
            graphics.drawString("格林征服世界的计划", left, top + i * lineGap, Graphics.TOP
                    | Graphics.LEFT);
            i++;
            graphics.drawString("么...", left, top + i * lineGap, Graphics.TOP
                    | Graphics.LEFT);
            i++;
        }

        // 绘制按钮文本
        graphics.setColor(255, 255, 255);
        if (helpPage < 2) {
            graphics.drawString("下一个", 2, screenHeight - 13, Graphics.TOP | Graphics.LEFT);
            graphics.drawString("菜单", screenWidth - 30, screenHeight - 13, Graphics.TOP
                    | Graphics.LEFT);
        } else {
            graphics.drawString("菜单", 2, screenHeight - 13, Graphics.TOP | Graphics.LEFT);
        }

    }
	
	/**
	 * Lists the three slots in difficulty order from highScoreNames and highScores, which
	 * loadSlotInfo fills.
	 */
	private void paintHighScores(Graphics g)
	{
		g.setColor(120, 12, 33);
		g.fillRect(0, 0, screenWidth, screenHeight);
		Font f1 = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_SMALL);
		int rectX = 29;
		int rectY = 14;
		int fontSpacing = 13;
		int nameY = 16;
		int scoreY = 15;
		g.setColor(0xff, 0xff, 0x99);
		g.setFont(f1);
		g.drawString("高分榜", screenWidth / 2, 3, Graphics.TOP | Graphics.HCENTER);
		Font f2 = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL);
		g.drawString("姓名         得分", 15, 5 + fontSpacing * 1, Graphics.TOP | Graphics.LEFT);
		g.drawString("简单", 15, 1 + fontSpacing * 3 - 5, Graphics.TOP | Graphics.LEFT);
		g.drawString("中等", 15, 1 + fontSpacing * 5 - 5, Graphics.TOP | Graphics.LEFT);
		g.drawString("困难", 15, 1 + fontSpacing * 7 - 5, Graphics.TOP | Graphics.LEFT);
		g.setFont(f2);
		
		g.drawString(highScoreNames[0] + " :         " + highScores[0], 15, 1 + fontSpacing * 4 - 3, Graphics.TOP | Graphics.LEFT);
		g.drawString(highScoreNames[1] + " :         " + highScores[1], 15, 1 + fontSpacing * 6 - 3, Graphics.TOP | Graphics.LEFT);
		g.drawString(highScoreNames[2] + " :         " + highScores[2], 15, 1 + fontSpacing * 8 - 3, Graphics.TOP | Graphics.LEFT);

		g.drawString("菜单", 3, screenHeight - 13, Graphics.TOP | Graphics.LEFT);
	}
	
	/**
	 * State 11: rows from menuLabels. Row 1 has empty text, and the current sound state is drawn
	 * there afterward, highlighted when menuIndex is 1.
	 */
	public void paintSettings(Graphics g)
	{
		g.setColor(120, 12, 33);
		g.fillRect(0, 0, screenWidth, screenHeight);
		
		int curX = 33,
		curY = 24;
		g.setFont(Font.getFont(Font.FACE_MONOSPACE, Font.STYLE_PLAIN, Font.SIZE_SMALL));
		String soundStatus = (soundOn ? "打开声音" : "关闭声音");
		for(int j = 1; j <= menuLabels.length; j++)
		{
			g.setColor(0xff, 0xff, 0xff);
			if(j == menuIndex)
			{
				g.setColor(0xff, 0xff, 0x99);
				g.drawString(menuLabels[j - 1], curX, curY, Graphics.TOP | Graphics.LEFT);
				g.drawImage(webIcon, curX-16, curY, Graphics.TOP | Graphics.LEFT);
			} else
			{
				g.drawString(menuLabels[j - 1], curX, curY, Graphics.TOP | Graphics.LEFT);
			}
			curY += 14;
		}
		
			if(menuIndex == 1)
				g.setColor(0xff, 0xff, 0x99);
			else
				g.setColor(0xff, 0xff, 0xff);
			g.drawString(soundStatus, curX , 24, Graphics.TOP | Graphics.LEFT);
		
		g.setColor(0xff, 0xff, 0xff);
		g.drawString("设置", screenWidth / 2, 4, Graphics.TOP | Graphics.HCENTER);
		g.drawString(" 选择", 2, 115, Graphics.TOP | Graphics.LEFT);
		
	}
	
	/**
	 * Four pages of fixed credits text picked by aboutPage 0 to 3. The soft-key labels follow the
	 * same rule as the help screen.
	 */
	private void paintAbout(Graphics g)
	{
		g.setColor(120, 12, 33);
		g.fillRect(0, 0, screenWidth, screenHeight);
		int rectY = 16;
		int rectX = 3;
		int fontSpacing = 13;
		g.setColor(0xff, 0xff, 0xff);
		g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_SMALL));
		g.drawString("关于", screenWidth / 2, 2, Graphics.TOP | Graphics.HCENTER);
		g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL));
		g.setColor(0xff, 0xff, 0x99);
		if(aboutPage == 0)
		{
			g.drawString("蜘蛛侠 ", rectX, rectY + 0 * fontSpacing, Graphics.TOP | Graphics.LEFT);
			g.drawString("v 1.1, Build 1  19/08/03", rectX, rectY + 1 * fontSpacing + 2, Graphics.TOP | Graphics.LEFT);
			g.drawString("Acme Studio Ltd  ", rectX, rectY + 2 * fontSpacing, Graphics.TOP | Graphics.LEFT);
			g.drawString("版权所有 2003  ", rectX, rectY + 3 * fontSpacing - 1, Graphics.TOP | Graphics.LEFT);
			g.drawString("spiderman@acmestudio", rectX, rectY + 4 * fontSpacing - 1, Graphics.TOP | Graphics.LEFT);
			g.drawString(".example  ", rectX, rectY + 5 * fontSpacing - 4, Graphics.TOP | Graphics.LEFT);
			g.drawString("www.acmestudio.example/  ", rectX, rectY + 6 * fontSpacing - 6, Graphics.TOP | Graphics.LEFT);
			g.drawString("蜘蛛侠 版权所有.", rectX , rectY + 7 * fontSpacing - 7, Graphics.TOP | Graphics.LEFT);
		} else
		if(aboutPage == 1)
		{
			g.drawString("MARVEL, Spider-Man", rectX, rectY + 0 * fontSpacing, Graphics.TOP | Graphics.LEFT);
			g.drawString("和其他所有相关产品", rectX, rectY + 1 * fontSpacing - 1, Graphics.TOP | Graphics.LEFT);
			g.drawString("及其品牌:  TM & (c) ", rectX, rectY + 2 * fontSpacing, Graphics.TOP | Graphics.LEFT);
			g.drawString("2003 Marvel Characters,", rectX, rectY + 3 * fontSpacing + 2, Graphics.TOP | Graphics.LEFT);
			g.drawString("Inc.", rectX, rectY + 4 * fontSpacing, Graphics.TOP | Graphics.LEFT);
			g.drawString("版权所有.", rectX , rectY + 5 * fontSpacing + 2, Graphics.TOP | Graphics.LEFT);
			g.drawString("Www.marvel.com.", rectX, rectY + 6 * fontSpacing + 3, Graphics.TOP | Graphics.LEFT);
		} else
		if(aboutPage == 2)
		{
			g.drawString("蜘蛛侠由", rectX, rectY + 0 * fontSpacing, Graphics.TOP | Graphics.LEFT);
			g.drawString("Marvel Characters, Inc.", rectX, rectY + 1 * fontSpacing + 2, Graphics.TOP | Graphics.LEFT);
			g.drawString("荣誉出品 (c) 2003", rectX, rectY + 2 * fontSpacing, Graphics.TOP | Graphics.LEFT);
			g.drawString("Activision, Inc.", rectX, rectY + 3 * fontSpacing + 2, Graphics.TOP | Graphics.LEFT);
			g.drawString("及其他产品 版权所有", rectX, rectY + 4 * fontSpacing + 1, Graphics.TOP | Graphics.LEFT);
			g.drawString("Activision ", rectX, rectY + 5 * fontSpacing + 2, Graphics.TOP | Graphics.LEFT);
			g.drawString("及其他相关产品是", rectX, rectY + 6 * fontSpacing + 2, Graphics.TOP | Graphics.LEFT);
		} else
		if(aboutPage == 3)
		{
			g.drawString("Activision, Inc.", rectX, rectY + 0 * fontSpacing, Graphics.TOP | Graphics.LEFT);
			g.drawString("公司注册品牌,版权", rectX, rectY + 1 * fontSpacing - 1, Graphics.TOP | Graphics.LEFT);
			g.drawString("所有.", rectX, rectY + 2 * fontSpacing, Graphics.TOP | Graphics.LEFT);
			g.drawString("所有其他的产品及品", rectX, rectY + 3 * fontSpacing + 1, Graphics.TOP | Graphics.LEFT);
			g.drawString("牌都归其所属公司版", rectX, rectY + 4 * fontSpacing + 2, Graphics.TOP | Graphics.LEFT);
			g.drawString("权所有", rectX , rectY + 5 * fontSpacing + 3, Graphics.TOP | Graphics.LEFT);
		}
		g.setColor(0xff, 0xff, 0xff);
		if(aboutPage < 3)
		{
			g.drawString("下一个", 2, screenHeight - 13, Graphics.TOP | Graphics.LEFT);
			g.drawString("菜单", screenWidth - 30, screenHeight - 13, Graphics.TOP | Graphics.LEFT);
		} else
		{
			g.drawString("菜单", 2, screenHeight - 13, Graphics.TOP | Graphics.LEFT);
		}
	}
	
	/**
	 * Loads the quit-confirmation image just before state 999; leaving that state with the right
	 * soft key drops it again.
	 */
	private void loadFreeImage()
	{
		try
		{
			exitImage = Image.createImage("/3free.png");
		}
		catch(IOException e)
		{
			e.printStackTrace();
		}
	}

	/**
	 * Called when the canvas is hidden: a game in progress switches to pause (state 9), and a
	 * frame is painted at once.
	 */
	public void hideNotify()
	{
		if(nextState == 5)
		{
			nextState = 9;
			repaint();
			serviceRepaints();
		}
		repaint();
		serviceRepaints();
	}
	
	/**
	 * Handles one key per press-and-release. In menus it moves menuIndex or changes nextState; in
	 * play it only sets action flags that updateAndRender and drawPlayer use on later frames.
	 */
	protected void keyPressed(int keyCode)
	{
		// A press while another key is still held is dropped.
		if(keyBusy != 0)
			return;
		keyBusy = 1;
		// right soft key: pause/resume or leave the current sub-screen
		if(keyCode == -7)
		{
			if(nextState == 5)
			{
				nextState = 9;
			} else
			if(nextState == 9)
			{
				nextState = 5;
			} else
			if(nextState == 501)
			{
				// Leaving the load menu clears any pending no-save notice.
				noSaveNoticeFrames = 0;
				noSaveNotice = false;
				nextState = inGameMenu ? 20 : 2;
			} else
			if(nextState == 999)
			{
				exitImage = null;
				System.gc();
				Runtime.getRuntime().gc();
				nextState = inGameMenu ? 20 : 2;
			}
		}
		// Outside play, navigation keys return right away, leaving keyBusy set until release.
		if(nextState != 5)
		{
			// Up wraps from the first row to the last: 7 rows in the main menu, 3 in settings, 8
			// in game, 2 in the load and confirm menus, and 3 for difficulty.
			if(keyCode == keyUp || keyCode == KEY_NUM2)
			{
				switch(nextState)
				{
				case 2:
					if(menuIndex <= 1)
						menuIndex = 7;
					else
						menuIndex--;
					return;

				case 11:
					if(menuIndex <= 1)
						menuIndex = 3;
					else
						menuIndex--;
					return;

				case 20:
					if(menuIndex <= 1)
						menuIndex = 8;
					else
						menuIndex--;
					return;

				case 501:
					if(menuIndex <= 1)
						menuIndex = 2;
					else
						menuIndex--;
					return;

				case 502:
					if(menuIndex <= 1)
						menuIndex = 3;
					else
						menuIndex--;
					return;

				case 503:
					if(menuIndex <= 1)
						menuIndex = 2;
					else
						menuIndex--;
					return;

				default:
					break;
				}
			} else
			if(keyCode == keyDown || keyCode == KEY_NUM8)
			{
				// Down wraps the other way with the same row counts.
				switch(nextState)
				{
				case 2:
					if(menuIndex >= 7)
						menuIndex = 1;
					else
						menuIndex++;
					return;

				case 11:
					if(menuIndex >= 3)
						menuIndex = 1;
					else
						menuIndex++;
					return;

				case 20:
					if(menuIndex >= 8)
						menuIndex = 1;
					else
						menuIndex++;
					return;

				case 501:
					if(menuIndex >= 2)
						menuIndex = 1;
					else
						menuIndex++;
					return;

				case 502:
					if(menuIndex >= 3)
						menuIndex = 1;
					else
						menuIndex++;
					return;

				case 503:
					if(menuIndex >= 2)
						menuIndex = 1;
					else
						menuIndex++;
					return;

				default:
					break;
				}
			} else
			if(keyCode == -7)
			{
				// The right soft key leaves a sub-screen only while that screen shows its menu
				// label on the right, and puts the cursor back on the row that opened it.
				switch(nextState)
				{
				case 3:
					if(helpPage < 2)
					{
						nextState = inGameMenu ? 20 : 2;
						menuIndex = inGameMenu ? (byte)3 : (byte)2;
						helpPage = 0;
					}
					return;

				case 8:
					if(controlsPage < 1)
					{
						nextState = inGameMenu ? 20 : 2;
						menuIndex = inGameMenu ? (byte)4 : (byte)3;
						controlsPage = 0;
					}
					return;

				case 10:
					if(aboutPage < 3)
					{
						nextState = inGameMenu ? 20 : 2;
						menuIndex = inGameMenu ? (byte)7 : (byte)6;
						aboutPage = 0;
					}
					return;

				default:
					break;
				}
			} else
			if(keyCode == -6 || keyCode == KEY_NUM5)
			{
				// Select is the left soft key or key 5.
				switch(nextState)
				{
				// The first screen ignores select until loadingProgress reaches 18, so a press held
				// over from launch cannot skip it.
				case 1:
					if(loadingProgress < 18)
					{
						return;
					}
					if(soundOn)
					{
						soundManager.stopAll();
					}
					menuBackground = null;
					System.gc();
					Runtime.getRuntime().gc();
					// Leaving the title screen reads the high scores and loads the animation
					// strips before the menu shows.
					loadSlotInfo();
					loadSprites();
					nextState = 2;
					repaint();
					return;

				case 2:
					// Main-menu rows map to menuItems[menuIndex], so row 1 starts a game and row 7
					// quits. Most rows keep menuIndex so going back lands on the same row.
					switch(menuIndex)
					{
					case 1:
						menuIndex = 1;
						nextState = 501;
						return;

					case 2:
						menuIndex = 2;
						nextState = 3;
						return;

					case 3:
						menuIndex = 3;
						nextState = 8;
						return;

					case 4:
						menuIndex = 4;
						if(soundOn)
						{
							soundManager.playHall();
						}
						nextState = 12;
						return;

					case 5:
						menuIndex = 1;
						nextState = 11;
						return;

					case 6:
						menuIndex = 6;
						nextState = 10;
						return;

					case 7:
						loadFreeImage();
						nextState = 999;
						return;

					default:
						return;
					}

				case 3:
					if(helpPage < 2)
						helpPage++;
					else
					{
						helpPage = 0;
						nextState = inGameMenu ? 20 : 2;
						menuIndex = inGameMenu ? (byte)3 : (byte)2;
					}
					return;

				case 6:
					// With lives left, select resumes play. Otherwise the score is compared with
					// the slot for the current difficulty, for example highScores[1] on difficulty
					// 2, and a new best is stored and the score form shown.
					if(lives > 0)
					{
						nextState = 5;
						repaint();
						serviceRepaints();
					} else
					{
						nextState = 2;
						if(score > highScores[difficulty - 1])
						{
							highScores[difficulty - 1] = score;
							spiderMan.showScoreForm();
						} else
						{
							nextState = 2;
							repaint();
							serviceRepaints();
						}
					}
					return;

				case 8:
					if(controlsPage < 1)
						controlsPage++;
					else
					{
						nextState = inGameMenu ? 20 : 2;
						controlsPage = 0;
					}
					return;

				case 10:
					if(aboutPage < 3)
						aboutPage++;
					else
					{
						aboutPage = 0;
						nextState = inGameMenu ? 20 : 2;
						menuIndex = inGameMenu ? (byte)7 : (byte)6;
					}
					return;

				case 11:
					// Row 1 flips sound and saves it at once. Row 2 deletes the score stores,
					// reads them back empty and shows the cleared table. Row 3 returns to the
					// menu.
					switch(menuIndex)
					{
					case 1:
						menuIndex = 1;
						soundOn = !soundOn;
						saveSettings();
						return;

					case 2:
						clearSaveData();
						loadSlotInfo();
						for(int index = 0; index < 3; index++)
						{
							highScores[index] = 0;
							highScoreNames[index] = "***";
						}
						nextState = 12;
						return;

					case 3:
						menuIndex = inGameMenu ? (byte)6 : (byte)5;
						nextState = inGameMenu ? 20 : 2;
						return;

					default:
						return;
					}

				case 12:
					nextState = inGameMenu ? 20 : 2;
					return;

				case 20:
					// In-game menu rows map to menuItems[menuIndex - 1], so row 1 continues the
					// game.
					switch(menuIndex)
					{
					case 1:
						menuIndex = 1;
						// Opening this menu freed all image sets, so continuing reloads the set
						// for the current stage first.
						if(stageNumber == 1)
							loadBuildingImages();
						else
						if(stageNumber == 2)
							loadLevel2Images();
						else
						if(stageNumber == 3)
							loadBuildingImages();
						else
						if(stageNumber >= 4)
							loadGoblinImages();
						nextState = 5;
						return;
						
					case 2:
						menuIndex = 1;
						nextState = 501;
						return;

					case 3:
						menuIndex = 2;
						nextState = 3;
						return;

					case 4:
						menuIndex = 3;
						nextState = 8;
						return;

					case 5:
						menuIndex = 4;
						nextState = 12;
						if(soundOn)
						{
							soundManager.playHall();
						}
						return;

					case 6:
						menuIndex = 1;
						nextState = 11;
						return;

					case 7:
						menuIndex = 6;
						nextState = 10;
						return;

					case 8:
						loadFreeImage();
						nextState = 999;
						return;

					default:
						return;
					}

				case 61:
					// After the win screen, the score is checked against the slot for the current
					// difficulty, as on game over.
					nextState = 2;
					if(score > highScores[difficulty - 1])
					{
						highScores[difficulty - 1] = score;
						spiderMan.showScoreForm();
					} else
					{
						nextState = 2;
						repaint();
						serviceRepaints();
					}
					return;

				case 499:
					// Select during the intro skips it: the game is reset, progress saved and play
					// starts.
					reset();
					saveProgress(savedLevel, savedScore, savedLives);
					nextState = 5;
					return;

				case 501:
					// The splash object is dropped once the player reaches the load menu.
					splashScreen = null;
					Runtime.getRuntime().gc();
					if(menuIndex == 2)
					{
						// A savedLevel above 1 means a slot can be resumed. The saved fields are
						// mapped across: savedLevel - 1 becomes stageNumber, savedScore
						// becomes score, and savedLives becomes lives.
						if(savedLevel > 1)
						{
							unloadGoblinImages();
							unloadBuildingImages();
							unloadLevel2Images();
							lives = savedLives;
							stageNumber = savedLevel - 1;
							score = savedScore;
							fadeOffset = -50;
							timeBonus = 0;
							levelCleared = true;
							nextState = 7;
						} else
						{
							// With nothing to continue, choosing continue only sets noSaveNotice
							// and keeps the same state.
							noSaveNotice = true;
						}
					} else
					{
						menuIndex = 1;
						if(savedLevel > 1)
						{
							nextState = 503;
						} else
						{
							nextState = 502;
							reset();
						}
					}
					return;

				case 502:
					// The chosen difficulty is kept, and the intro (state 499) starts.
					switch(menuIndex)
					{
					case 1:
						difficulty = 1;
						nextState = 499;
						return;

					case 2:
						difficulty = 2;
						nextState = 499;
						return;

					case 3:
						difficulty = 3;
						nextState = 499;
						return;

					default:
						return;
					}

				case 503:
					// Confirming starts the new-game path without clearing the store here;
					// cancelling returns to the load menu.
					if(menuIndex == 1)
					{
						nextState = 502;
						reset();
					} else
					{
						nextState = 501;
					}
					return;

				case 999:
					// Confirming quit hands control to the midlet's quit method.
					spiderMan.quit();
					return;

				default:
					break;
				}
			}
		} else
		{
			// The left soft key opens the in-game menu at row 1 and frees all image sets; continue
			// reloads the set for the stage.
			if(keyCode == -6)
			{
				inGameMenu = true;
				nextState = 20;
				menuIndex = 1;
				unloadGoblinImages();
				unloadBuildingImages();
				unloadLevel2Images();
			}
			if(keyCode == keyUp)
			{
				// While climbing, up only sets upHeld; while jumping it starts a web swing;
				// otherwise it jumps unless knocked back.
				if(climbing)
					upHeld = true;
				else
				if(jumping)
				{
					webSwinging = true;
				} else
				{
					if(!climbing)
					{
						// A second jump press while jumping only sets webSwinging. Pressing while
						// falling cancels the fall and starts the jump at step 3.
						if(!knockedBack)
							jumping = true;
						if(falling)
						{
							falling = false;
							webSwinging = true;
							jumpStep = 3;
						}
					} else
					{
						// Letting go of a wall flips facing and shifts offsetX by 13
						// toward the new side.
						climbing = false;
						falling = true;
						if(facingLeft)
						{
							offsetX -= 13;
							facingLeft = false;
						} else
						{
							offsetX += 13;
							facingLeft = true;
						}
					}
				}
			}
			if(keyCode == keyDown)
			{
				// While climbing, down only sets downHeld. On the ground it throws and spends a
				// shot at once, even with none left; updateAndRender puts a negative count back to
				// 0.
				if(climbing)
					downHeld = true;
				else
				if(!jumping && !climbing && !falling && !climbingOver && !knockedBack)
				{
					throwing = true;
					bombs--;
				}
			}
			// Keys 2 and 8 only set the climb flags; they neither jump nor throw.
			if(keyCode == KEY_NUM2)
				upHeld = true;
			if(keyCode == KEY_NUM8)
				downHeld = true;
			// Key 5 runs the same jump logic as the up key, except that while climbing it lets go
			// of the wall.
			if(keyCode == KEY_NUM5)
			{
				if(jumping)
				{
					webSwinging = true;
				} else
				{
					if(!climbing)
					{
						if(!knockedBack)
							jumping = true;
						if(falling)
						{
							falling = false;
							webSwinging = true;
							jumpStep = 3;
						}
					} else
					{
						climbing = false;
						falling = true;
						if(facingLeft)
						{
							offsetX -= 13;
							facingLeft = false;
						} else
						{
							offsetX += 13;
							facingLeft = true;
						}
					}
				}
			}
			// Walking cannot start while a throw is in progress.
			if((keyCode == keyLeft || keyCode == KEY_NUM4) && !throwing)
				walkingLeft = true;
			if((keyCode == keyRight || keyCode == KEY_NUM6) && !throwing)
				walkingRight = true;
			// Kicks and key-9 throws need the player grounded and free: not jumping, climbing,
			// falling, climbing over or knocked back.
			if(keyCode == KEY_NUM7 && !jumping && !climbing && !falling && !climbingOver && !knockedBack)
				kicking = true;
			if(keyCode == KEY_NUM9 && !jumping && !climbing && !falling && !climbingOver && !knockedBack)
			{
				throwing = true;
				bombs--;
			}
		}
	}

	protected void keyRepeated(int i)
	{
		// A repeat event also clears keyBusy, so a held key's repeats are handled as new presses.
		keyBusy = 0;
	}
	
	protected void keyReleased(int keycode)
	{
		// Clears keyBusy and the held-direction flags; releasing a walk key also resets animFrame
		// so the next walk starts from its first cell.
		keyBusy = 0;
		if(keycode == keyUp || keycode == KEY_NUM2)
			upHeld = false;
		if(keycode == keyDown || keycode == KEY_NUM8)
			downHeld = false;
		if(keycode == keyLeft || keycode == KEY_NUM4)
		{
			walkingLeft = false;
			animFrame = 0;
		}
		if(keycode == keyRight || keycode == KEY_NUM6)
		{
			walkingRight = false;
			animFrame = 0;
		}
	}
	
	/**
	 * Deletes all three stores. A store that cannot be deleted, such as one that does not exist, is
	 * skipped silently and the loop goes on to the next.
	 */
	public void clearSaveData()
	{
		for(int i = 0; i < 3; i++)
			try
			{
				RecordStore.deleteRecordStore(scoreStoreNames[i]);

			}
			catch(RecordStoreException _ex) { }
	}

	public void loadSaveData()
	{
		try
		{
			try
			{
				// Sound defaults to on. An empty store or a read error leaves soundOn unchanged.
				storedSoundSetting = 1;
				recordStore = RecordStore.openRecordStore(settingsStoreName, true);
				if(recordStore.getNumRecords() > 0)
				{
					// Record 1 holds a boolean marker and then the setting as an int, 1 meaning
					// on.
					saveData = recordStore.getRecord(modeA);
					DataInputStream dataInputStream = new DataInputStream(new ByteArrayInputStream(saveData));
					dataInputStream.readBoolean();
					storedSoundSetting = dataInputStream.readInt();
					recordStore.closeRecordStore();
				} else
				{
					storedSoundSetting = 1;
					recordStore.closeRecordStore();
				}
				if(storedSoundSetting == 1)
					soundOn = true;
				else
					soundOn = false;
			}
			catch(RecordStoreException _ex) { closeStore(); }
		}
		catch(IOException _ex) { closeStore(); }
	}
    static void saveSettings()
    {
        {
            // soundOn is stored as 1 for on and 2 for off.
            if(soundOn)
                soundSetting=1;
            else
                soundSetting=2;
        try
        {
            // Opening with create set makes the store exist if it was missing.
            recordStore=RecordStore.openRecordStore(settingsStoreName,true);
            ByteArrayOutputStream bo=new ByteArrayOutputStream();
            DataOutputStream bw=new DataOutputStream(bo);
            try
            {
                bw.writeBoolean(true);
                bw.writeInt(soundSetting);
                settingsRecord=bo.toByteArray();
                // An existing store is deleted and recreated instead of updated, so the new record
                // gets id 1 again, the id loadSaveData reads. The value is then read back into
                // storedSoundSetting.
                if(recordStore.getNumRecords()==0)
                    settingsRecordId=recordStore.addRecord(settingsRecord,0,settingsRecord.length);
                else {
                    recordStore.closeRecordStore();
                    RecordStore.deleteRecordStore(settingsStoreName);
                    recordStore=RecordStore.openRecordStore(settingsStoreName,true);
                    settingsRecordId=recordStore.addRecord(settingsRecord,0,settingsRecord.length);
                }
                // read the stored setting back
                settingsRecord=recordStore.getRecord(settingsRecordId);
                DataInputStream bin=new DataInputStream(new ByteArrayInputStream(settingsRecord));
                bin.readBoolean();
                storedSoundSetting=bin.readInt();
                recordStore.closeRecordStore();
            }
            catch(IOException io2)
            {

            }
        }
        catch(RecordStoreNotFoundException nf)
        {

        }
        catch(RecordStoreException e)
        {
            closeStore();
        }
        }
    }
    /**
     * Fills highScores and highScoreNames for slots 0 to 2, so scoreStoreNames, highScores and
     * highScoreNames all need at least three entries.
     */
    public void loadSlotInfo()
    {
        try
        {
         // Each slot store holds record 1, a marker and the score, and record 2, a marker and the
         // name in UTF. A store with no records gives 0 and ***.
         for(int i=0;i<3;i++)
         {
            loadedScore=0;
            currentName="***";
            // Opening with create set makes a missing store exist empty. A failure on one slot
            // ends the loop and leaves the later slots as they were.
            recordStore=RecordStore.openRecordStore(scoreStoreNames[i],true);
            if(recordStore.getNumRecords()>0)
            {
                slotScoreRecord=recordStore.getRecord(slotScoreRecordId);
                DataInputStream rs2=new DataInputStream(new ByteArrayInputStream(slotScoreRecord));
                rs2.readBoolean();
                loadedScore=rs2.readInt();
                slotNameRecord=recordStore.getRecord(slotNameRecordId);
                DataInputStream rs3=new DataInputStream(new ByteArrayInputStream(slotNameRecord));
                rs3.readBoolean();
                currentName=rs3.readUTF();
                recordStore.closeRecordStore();
            }
            else
            {
                currentName="***";
                loadedScore=0;
                recordStore.closeRecordStore();
            }
            highScores[i]=loadedScore;
            highScoreNames[i]=currentName;
         }

        }
        catch(RecordStoreException e)
        {
            closeStore();
        }
        catch(IOException io3)
        {
            closeStore();
        }
    }
    /**
     * Stores enteredName, the name typed into the score form, as the slot's name, overwriting
     * currentName.
     */
    static void saveSlot(int score)
    {
        currentName=enteredName;
        try
        {
        	// Writes the slot slotNum. The score record is added before the name record, matching
        	// the ids loadSlotInfo reads.
        	recordStore=RecordStore.openRecordStore(scoreStoreNames[slotNum],true);
        	ByteArrayOutputStream bo1=new ByteArrayOutputStream();
        	DataOutputStream bw1=new DataOutputStream(bo1);
        	ByteArrayOutputStream bo2=new ByteArrayOutputStream();
        	DataOutputStream bw2=new DataOutputStream(bo2);
        	try
        	{
        		bw1.writeBoolean(true);
        		bw1.writeInt(score);
        		slotScoreRecord=bo1.toByteArray();
        		bw2.writeBoolean(true);
        		bw2.writeUTF(currentName);
        		slotNameRecord=bo2.toByteArray();
        		// A store that already has records is deleted and recreated, so the ids start
        		// again at 1 and 2.
        		if(recordStore.getNumRecords()==0)
        		{
        			slotScoreRecordId=recordStore.addRecord(slotScoreRecord,0,slotScoreRecord.length);
           			slotNameRecordId=recordStore.addRecord(slotNameRecord,0,slotNameRecord.length);
                }
        		else
        		{
        			recordStore.closeRecordStore();
        			RecordStore.deleteRecordStore(scoreStoreNames[slotNum]);
        			recordStore=RecordStore.openRecordStore(scoreStoreNames[slotNum],true);
        			slotScoreRecordId=recordStore.addRecord(slotScoreRecord,0,slotScoreRecord.length);
        			slotNameRecordId=recordStore.addRecord(slotNameRecord,0,slotNameRecord.length);
        		}
    				recordStore.closeRecordStore();
             }
             catch(IOException e2)
             {}
       }
       catch(RecordStoreNotFoundException nf)
       {}
       catch(RecordStoreException e)
       {closeStore();}
   }

    /**
     * Reads three int records and copies them into savedLevel, savedScore and savedLives; an
     * empty store yields 0 for all three.
     */
    public void loadProgress()
    {
   	try
   	{
   	 	// All three values start at 0 so a store with no records gives level 0, which offers no
   	 	// continue.
   	 	storedLevel=0;
				storedScore=0;
   			storedLives=0;
   			recordStore=RecordStore.openRecordStore(progressStoreName,true);
   			if(recordStore.getNumRecords()>0)
   			{
   				// Each record is a boolean marker followed by an int, read in the order level,
   				// score, lives.
   				levelRecord=recordStore.getRecord(levelRecordId);
   				DataInputStream gs1=new DataInputStream(new ByteArrayInputStream(levelRecord));
   				gs1.readBoolean();
   				storedLevel=gs1.readInt();
   				scoreRecord=recordStore.getRecord(scoreRecordId);
   				DataInputStream gs2=new DataInputStream(new ByteArrayInputStream(scoreRecord));
   				gs2.readBoolean();
   				storedScore=gs2.readInt();
   				livesRecord=recordStore.getRecord(livesRecordId);
   				DataInputStream gs3=new DataInputStream(new ByteArrayInputStream(livesRecord));
   				gs3.readBoolean();
   				storedLives=gs3.readInt();
   				recordStore.closeRecordStore();
   			}
   			else
   			{
   				storedScore=0;
   				storedLevel=0;
   				storedLives=0;
   				recordStore.closeRecordStore();
   			}
		    	savedLevel=storedLevel;
		    	savedScore=storedScore;
		    	savedLives=storedLives;
   	 }
     catch(RecordStoreException e)
     {
   	     closeStore();
     }
     catch(IOException io6)
     {
   	     closeStore();
     }
	}
     /**
      * Writes level, points and lifeCount as three records in that order; loadProgress reads record
      * ids 1, 2 and 3 in the same order.
      */
     static void saveProgress(int level,int points,int lifeCount)
     {
  	try
    {
   		// Opening with create set makes the store exist if it was missing.
   		recordStore=RecordStore.openRecordStore(progressStoreName,true);
   		ByteArrayOutputStream bo1=new ByteArrayOutputStream();
   		DataOutputStream bw1=new DataOutputStream(bo1);
   		ByteArrayOutputStream bo2=new ByteArrayOutputStream();
   		DataOutputStream bw2=new DataOutputStream(bo2);
   		ByteArrayOutputStream bo3=new ByteArrayOutputStream();
   		DataOutputStream bw3=new DataOutputStream(bo3);
   	try
   	{
   		bw1.writeBoolean(true);
   		bw1.writeInt(level);
   		levelRecord=bo1.toByteArray();
   		bw2.writeBoolean(true);
   		bw2.writeInt(points);
   		scoreRecord=bo2.toByteArray();
   		bw3.writeBoolean(true);
   		bw3.writeInt(lifeCount);
   		livesRecord=bo3.toByteArray();
   		// A store that already has records is deleted and recreated, so the three records get ids
   		// 1, 2 and 3 again, the ids loadProgress reads.
   		if(recordStore.getNumRecords()==0)
   		{
   			levelRecordId=recordStore.addRecord(levelRecord,0,levelRecord.length);
   			scoreRecordId=recordStore.addRecord(scoreRecord,0,scoreRecord.length);
   			livesRecordId=recordStore.addRecord(livesRecord,0,livesRecord.length);
   		}
   		else
   		{
   			recordStore.closeRecordStore();
   			RecordStore.deleteRecordStore(progressStoreName);
   			recordStore=RecordStore.openRecordStore(progressStoreName,true);
   			levelRecordId=recordStore.addRecord(levelRecord,0,levelRecord.length);
   			scoreRecordId=recordStore.addRecord(scoreRecord,0,scoreRecord.length);
   			livesRecordId=recordStore.addRecord(livesRecord,0,livesRecord.length);
   		}
   		recordStore.closeRecordStore();
    }
    catch(IOException e1)
    {

    }
    }
    catch(RecordStoreNotFoundException nf1)
    {
    }
    catch(RecordStoreException io7)
    {
    	closeStore();
    }
}

    /**
     * Closes recordStore after a failed read or write, so that a later delete of that store is not
     * refused because it is still open. A store that is already closed, or none, is left as it is.
     */
    static void closeStore()
    {
        try
        {
            recordStore.closeRecordStore();
        }
        catch(Exception e) { }
    }
 /**
  * Inner class that shows the start-up screens on its own thread and then starts the game loop.
  * Being an inner class, it reads and writes the canvas's static image fields and nextState
  * directly.
  */
 class SplashScreen implements Runnable
   {
	   Thread thread;
    GameCanvas canvas;
    /**
     * The thread is started first, and the logo images are then created on the calling thread.
     */
    public SplashScreen(GameCanvas canvas)
    {
    	this.canvas=canvas;
     	thread=new Thread(this);
     	thread.start();
     	try
     	{
      	// Loads the three logo images and the rail tile the title screen uses; a failure leaves
      	// that image and the later ones null.
      	licensorLogo=Image.createImage("/Marvel4.png");
      	publisherLogo=Image.createImage("/Activision5.png");
      	logoImage=Image.createImage("/logo.png");

     if(railImage==null)
     	railImage=Image.createImage("/level2/rail_0.png");
      	}
      	catch(Exception e)
      	{

      	}
   }
    // shows the splash screens in turn, then starts the game thread
    public void run()
    {
     try
     {
      	// Each screen is painted at once with serviceRepaints, because the canvas's repaint loop
      	// has not started yet.
      	nextState=-2;
       	canvas.repaint();
        canvas.serviceRepaints();
        // Three seconds on the first logo, two on the second, and one and a half on the game logo;
        // each image is released after its screen.
        Thread.sleep(3000);
        licensorLogo=null;
        System.gc();
		Runtime.getRuntime().gc();
       nextState=-1;
       canvas.repaint();
       canvas.serviceRepaints();
       Thread.sleep(2000);
       publisherLogo=null;
       System.gc();
       Runtime.getRuntime().gc();
       nextState=0;
       canvas.repaint();
       canvas.serviceRepaints();
       logoImage=null;
       Runtime.getRuntime().gc();
       System.gc();

       Thread.sleep(1500);
       // The title picture is loaded after the logos are released.
       menuBackground=Image.createImage("/marvel_Spider.png");
       if(loader!=null)
       {
          loader=null;
       }
       System.gc();
        Runtime.getRuntime().gc();
        }
   catch(Exception e)
   {

   }
     // State 1 is set even if a step above failed, so the title screen and loading bar follow in
     // every case.
     nextState=1;
      // loadImages runs on this thread and repaints after each step, which fills the bar.
      loadImages();
       System.gc();
       Runtime.getRuntime().gc();
       // The canvas's run() loop starts only now, and from then on repaints come every
       // repaintDelay milliseconds.
       canvas.gameThread=new Thread(canvas);
       canvas.gameThread.start();
  }
  }
}
