/*
 * In stage 2 the left soft key opens the in-game menu in state 20 with box1Image released; its
 * first entry loads the image again and returns to state 5, where holding right for 400 ms lowers
 * offsetX, so the stage runs again.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** The left soft key in play opens the in-game menu; its first entry resumes the stage. */
public class InGameMenuTest {
    @Test
    public void firstEntryReloadsTheStageImagesAndResumes() {
        GameCanvas canvas = Boot.play(2, 0, 3);
        Boot.press(canvas, Boot.LEFT_SOFT);
        assertEquals(20, GameCanvas.nextState);
        assertTrue(GameCanvas.inGameMenu);
        assertNull(GameCanvas.box1Image);
        Boot.press(canvas, 53);
        assertEquals(5, GameCanvas.nextState);
        assertNotNull(GameCanvas.box1Image);
        int x = Boot.get(canvas, "offsetX");
        Boot.hold(canvas, Boot.RIGHT, 400);
        assertTrue(Boot.get(canvas, "offsetX") < x);
    }
}
