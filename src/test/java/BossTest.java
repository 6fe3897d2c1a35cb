/*
 * Continues a level 4 save into stage 5, walks right until the goblin shows and waits for his
 * strike to cost energy, then times a kick to his attack frame and checks that the win state 61
 * follows and leaves the saved level at 0.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** The goblin's attack cycle costs energy, kicks empty his bar, then the win screen. */
public class BossTest {
    @Test
    public void goblinStrikesAndKicksEmptyHisBarIntoTheWinScreen() {
        GameCanvas canvas = Boot.play(4, 500, 3);
        assertEquals(5, GameCanvas.stageNumber);
        canvas.keyPressed(Boot.RIGHT);
        Boot.waitFor(() -> GameCanvas.goblinShown, 10000);
        canvas.keyReleased(Boot.RIGHT);
        Boot.waitFor(() -> GameCanvas.energy < 50, 10000);

        GameCanvas.goblinHealth = 5;
        GameCanvas.energy = 50;
        // Waiting for a frame past 8 first makes the next wait catch a later frame 6; the single
        // key 55 kick then has 2 s to bring health from 5 to 0.
        Boot.waitFor(() -> GameCanvas.goblinAttackFrame > 8, 5000);
        Boot.waitFor(() -> GameCanvas.goblinAttackFrame == 6, 5000);
        Boot.press(canvas, 55);
        Boot.waitFor(() -> GameCanvas.goblinHealth == 0, 2000);
        assertTrue(GameCanvas.goblinRecoiling);
        Boot.waitFor(() -> GameCanvas.nextState == 61, 5000);
        assertTrue(GameCanvas.score > 550);
        Boot.waitFor(() -> !GameCanvas.finished, 2000);
        canvas.loadProgress();
        assertEquals(0, GameCanvas.savedLevel);
    }
}
