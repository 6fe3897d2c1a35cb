import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

/**
 * Test helper: boots the real MIDlet in MicroEmulator without a window and drives it by keys.
 * Every test class runs in a fresh JVM (see the pom), so the game's static state starts clean.
 */
class Boot {
    static final int UP = -1, DOWN = -2, RIGHT = -4, LEFT_SOFT = -6, RIGHT_SOFT = -7;

    private static GameCanvas booted;

    /** Starts SpiderMan once per JVM and waits for the title screen with its loading bar full. */
    static GameCanvas title() {
        if (booted == null) {
            // The system class loader makes the game's classes the same ones the tests read, so
            // its static fields are shared.
            Headless.main(new String[] {"--appclassloader", "system", "--rms", "memory",
                    "--resizableDevice", "128", "128", "SpiderMan"});
            // The title screen is state 1, and a loading count of 18 or more is taken as a full
            // bar.
            waitFor(() -> GameCanvas.nextState == 1 && GameCanvas.loadingProgress >= 18, 20000);
            booted = midlet().gameCanvas;
        }
        return booted;
    }

    /** Selects from the title into the main menu (state 2); a later test starts there directly. */
    static GameCanvas menu() {
        GameCanvas canvas = title();
        // The title only shows on the first call in a JVM; after that the menu state is set by
        // hand.
        if (GameCanvas.nextState == 1) {
            press(canvas, 53);
            waitFor(() -> GameCanvas.nextState == 2, 5000);
        } else {
            GameCanvas.inGameMenu = false;
            GameCanvas.nextState = 2;
            set(canvas, "menuIndex", 1);
        }
        return canvas;
    }

    /** Saves progress as the transition screen does, then continues it from the New game menu. */
    static GameCanvas play(int savedLevel, int score, int lives) {
        GameCanvas canvas = menu();
        GameCanvas.saveProgress(savedLevel, score, lives);
        canvas.loadProgress();
        // Select opens New game (501), then down and select pick its second entry, which continues
        // the save.
        press(canvas, 53, DOWN, 53);
        // State 5 is play; assetsLoaded also waits for the stage images, so keys sent next reach a
        // running stage.
        waitFor(() -> GameCanvas.nextState == 5 && canvas.assetsLoaded, 15000);
        return canvas;
    }

    /**
     * Counts a street stage's five hostages as taken and walks right from near its end, through the
     * exit and the transition screen into the next stage.
     */
    static void walkToTheExit(GameCanvas canvas) {
        // Five hostages taken opens the exit; offsetX falls as the player walks right, so -1650 is
        // far along.
        GameCanvas.collectedCount = 5;
        set(canvas, "offsetX", -1650);
        canvas.keyPressed(RIGHT);
        // Right is held until the transition screen, state 7, so the walk reaches the exit.
        waitFor(() -> GameCanvas.nextState == 7, 10000);
        canvas.keyReleased(RIGHT);
        waitFor(() -> GameCanvas.nextState == 5, 20000);
    }

    static SpiderMan midlet() {
        // The MIDlet registers some time after Headless starts, so it is polled rather than read
        // once.
        waitFor(() -> MIDletBridge.getCurrentMIDlet() instanceof SpiderMan, 10000);
        return (SpiderMan) MIDletBridge.getCurrentMIDlet();
    }

    /** One key press and release, as the phone sends them. */
    static void press(GameCanvas canvas, int key) {
        canvas.keyPressed(key);
        canvas.keyReleased(key);
    }

    static void press(GameCanvas canvas, int... keys) {
        for (int key : keys) {
            press(canvas, key);
        }
    }

    /** Key held down for the given time while the game runs. */
    static void hold(GameCanvas canvas, int key, long millis) {
        canvas.keyPressed(key);
        sleep(millis);
        canvas.keyReleased(key);
    }

    /** Reads a private field of the canvas, such as offsetX or menuIndex. */
    static int get(GameCanvas canvas, String name) {
        try {
            java.lang.reflect.Field field = GameCanvas.class.getDeclaredField(name);
            field.setAccessible(true);
            // Any numeric field is read as int, so a byte field comes back sign-extended.
            return ((Number) field.get(canvas)).intValue();
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException(e);
        }
    }

    /** Sets a private field, such as offsetX, to reach a point sooner; the rest is the game's own. */
    static void set(GameCanvas canvas, String name, int value) {
        try {
            java.lang.reflect.Field field = GameCanvas.class.getDeclaredField(name);
            field.setAccessible(true);
            // Field.setInt refuses a byte field, so the value is narrowed first; 200 becomes -56.
            if (field.getType() == byte.class) {
                field.setByte(canvas, (byte) value);
            } else {
                field.setInt(canvas, value);
            }
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException(e);
        }
    }

    interface Condition {
        boolean holds();
    }

    static void waitFor(Condition condition, long millis) {
        long end = System.currentTimeMillis() + millis;
        while (!condition.holds()) {
            // The condition is checked before the deadline, so one that already holds never times
            // out.
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out after " + millis + " ms");
            }
            // Polling every 20 ms can miss a condition that holds only briefly.
            sleep(20);
        }
    }

    static void sleep(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            // Interruption becomes an unchecked failure so callers need no throws clause.
            throw new RuntimeException(e);
        }
    }
}
