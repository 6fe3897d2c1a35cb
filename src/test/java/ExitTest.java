/*
 * Opens main menu entry 7, the exit confirm in state 999 with its image loaded, backs out with the
 * right soft key, then confirms and waits for the MIDlet to stop being current.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import org.junit.Test;
import org.microemu.MIDletBridge;

/** The exit confirm screen; right soft goes back, select quits the MIDlet. */
public class ExitTest {
    @Test
    public void confirmScreenGoesBackOrQuits() {
        GameCanvas canvas = Boot.menu();
        SpiderMan midlet = Boot.midlet();
        Boot.set(canvas, "menuIndex", 7);
        Boot.press(canvas, 53);
        assertEquals(999, GameCanvas.nextState);
        assertNotNull(GameCanvas.exitImage);
        Boot.press(canvas, Boot.RIGHT_SOFT);
        assertEquals(2, GameCanvas.nextState);

        // menuIndex still holds 7, so the first select reopens the confirm screen and the second
        // quits.
        Boot.press(canvas, 53, 53);
        Boot.waitFor(() -> MIDletBridge.getCurrentMIDlet() != midlet, 5000);
    }
}
