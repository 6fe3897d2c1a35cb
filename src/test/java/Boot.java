import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

/**
 * Test helper: boots the real MIDlet in MicroEmulator without a window and drives it by keys.
 * Every test class runs in a fresh JVM (see the pom), so the game's static state starts clean.
 */
class Boot {
    static final int UP = -1, DOWN = -2, LEFT = -3, RIGHT = -4, LEFT_SOFT = -6, RIGHT_SOFT = -7;

    /** Starts SpiderMan and waits for the title screen with its loading bar full. */
    static GameCanvas title() {
        Headless.main(new String[] {"--appclassloader", "system", "--rms", "memory",
                "--resizableDevice", "128", "128", "SpiderMan"});
        waitFor(() -> GameCanvas.nextState == 1 && GameCanvas.frameCounter >= 18, 20000);
        return midlet().gameCanvas;
    }

    /** Boots and selects into the main menu (state 2). */
    static GameCanvas menu() {
        GameCanvas canvas = title();
        press(canvas, 53);
        waitFor(() -> GameCanvas.nextState == 2, 5000);
        return canvas;
    }

    static SpiderMan midlet() {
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

    interface Condition {
        boolean holds();
    }

    static void waitFor(Condition condition, long millis) {
        long end = System.currentTimeMillis() + millis;
        while (!condition.holds()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out after " + millis + " ms");
            }
            sleep(20);
        }
    }

    static void sleep(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            throw new RuntimeException(e);
        }
    }
}
