/*
 * Walks New game through the difficulty choice and intro into stage 1, and over a saved game
 * through the overwrite warning, which a new game's start leaves at saved level 0.
 */
import static org.junit.Assert.assertEquals;

import org.junit.Test;

/** New game, the overwrite warning over a saved game, difficulty choice and intro story. */
public class NewGameTest {
    @Test
    public void difficultyChoiceLeadsThroughTheIntroIntoPlay() {
        GameCanvas canvas = Boot.menu();
        GameCanvas.saveProgress(0, 0, 3);
        canvas.loadProgress();
        Boot.press(canvas, 53);
        assertEquals(501, GameCanvas.nextState);
        Boot.press(canvas, 53);
        assertEquals(502, GameCanvas.nextState);
        // The second difficulty sets difficulty 2 and opens the intro in state 499; stage 1 then
        // starts with 5 bombs and 3 lives.
        Boot.press(canvas, Boot.DOWN, 53);
        assertEquals(499, GameCanvas.nextState);
        assertEquals(2, GameCanvas.difficulty);
        Boot.press(canvas, 53);
        assertEquals(5, GameCanvas.nextState);
        assertEquals(1, GameCanvas.stageNumber);
        assertEquals(5, GameCanvas.bombs);
        assertEquals(3, GameCanvas.lives);
    }

    @Test
    public void savedGameBringsTheWarningFirst() {
        GameCanvas canvas = Boot.menu();
        GameCanvas.saveProgress(3, 200, 2);
        canvas.loadProgress();
        // With level 3 saved, New game opens the warning in state 503 instead of the difficulty
        // screen.
        Boot.press(canvas, 53, 53);
        assertEquals(503, GameCanvas.nextState);
        // The warning's second entry returns to state 501; its first goes on to difficulty choice
        // in state 502.
        Boot.press(canvas, Boot.DOWN, 53);
        assertEquals(501, GameCanvas.nextState);
        Boot.press(canvas, Boot.UP, 53);
        assertEquals(503, GameCanvas.nextState);
        Boot.press(canvas, 53);
        assertEquals(502, GameCanvas.nextState);
        Boot.press(canvas, 53, 53);
        assertEquals(5, GameCanvas.nextState);
        // Play starting from a new game leaves savedLevel at 0, so the old save is gone.
        canvas.loadProgress();
        assertEquals(0, GameCanvas.savedLevel);
    }
}
