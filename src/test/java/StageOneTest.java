import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** Stage 1 on the rooftops: hostages, bombs, throw and kick; the end saves progress. */
public class StageOneTest {
    @Test
    public void hostagesBombsThrowAndKickThenTheEndSavesAndStartsStageTwo() {
        GameCanvas canvas = Boot.menu();
        // New game, first difficulty, then past the intro; difficulty 1 starts with 8 bombs.
        Boot.press(canvas, 53, 53, 53, 53);
        assertEquals(5, GameCanvas.nextState);
        assertEquals(8, GameCanvas.bombs);
        // The wait for landing makes the throw and kick start on the ground.
        Boot.waitFor(() -> Boot.get(canvas, "offsetY") == GameCanvas.groundY, 5000);

        // Key 9 throws a bomb and key 7 kicks.
        Boot.press(canvas, 57);
        assertEquals(7, GameCanvas.bombs);
        Boot.press(canvas, 55);
        assertTrue(GameCanvas.kicking);
        Boot.waitFor(() -> !GameCanvas.kicking && !GameCanvas.throwing, 5000);

        // The third hostage stands at x 955 and a bomb at 930 on the street: walk up to them.
        Boot.set(canvas, "offsetX", -840);
        canvas.keyPressed(Boot.RIGHT);
        Boot.waitFor(() -> GameCanvas.collectedCount == 1, 5000);
        canvas.keyReleased(Boot.RIGHT);
        // The hostage is worth 20, and the bomb on the way gives back the one that was thrown.
        assertEquals(20, GameCanvas.score);
        assertEquals(8, GameCanvas.bombs);

        Boot.walkToTheExit(canvas);
        assertEquals(2, GameCanvas.stageNumber);
        canvas.loadProgress();
        // The exit saved the next level together with the current score and lives.
        assertEquals(2, GameCanvas.savedLevel);
        assertEquals(GameCanvas.score, GameCanvas.savedScore);
        assertEquals(3, GameCanvas.savedLives);
    }
}
