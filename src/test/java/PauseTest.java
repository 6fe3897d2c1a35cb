import static org.junit.Assert.assertEquals;

import org.junit.Test;

/** The right soft key pauses and resumes play, and hiding the canvas pauses it. */
public class PauseTest {
    @Test
    public void rightSoftKeyAndHidingPause() {
        GameCanvas canvas = Boot.play(2, 0, 3);
        Boot.press(canvas, Boot.RIGHT_SOFT);
        assertEquals(9, GameCanvas.nextState);
        int x = Boot.get(canvas, "offsetX");
        // While paused, a held key must not move the player.
        Boot.hold(canvas, Boot.RIGHT, 400);
        assertEquals(x, Boot.get(canvas, "offsetX"));
        Boot.press(canvas, Boot.RIGHT_SOFT);
        assertEquals(5, GameCanvas.nextState);

        // Hiding the canvas pauses play without any key.
        canvas.hideNotify();
        assertEquals(9, GameCanvas.nextState);
    }
}
