/*
 * Continues a level 3 save with 300 points, collects one street hostage for 20 points, then walks
 * out through the exit; the next stage is number 5.
 */
import static org.junit.Assert.assertEquals;

import org.junit.Test;

/** Stage 3 plays like stage 1 and its end leads to the boss stage. */
public class StageThreeTest {
    @Test
    public void hostageOnTheStreetThenTheEndLeadsToTheBoss() {
        GameCanvas canvas = Boot.play(3, 300, 3);
        assertEquals(3, GameCanvas.stageNumber);
        // The player is moved only after landing on groundY, so the walk from offsetX -840 starts
        // on the street.
        Boot.waitFor(() -> Boot.get(canvas, "offsetY") == GameCanvas.groundY, 5000);
        Boot.set(canvas, "offsetX", -840);
        canvas.keyPressed(Boot.RIGHT);
        Boot.waitFor(() -> GameCanvas.collectedCount == 1, 5000);
        canvas.keyReleased(Boot.RIGHT);
        assertEquals(320, GameCanvas.score);

        Boot.walkToTheExit(canvas);
        assertEquals(5, GameCanvas.stageNumber);
    }
}
