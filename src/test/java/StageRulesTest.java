import static org.junit.Assert.assertEquals;

import org.junit.Test;

/** Rules the stages rest on: initLevel's stage advance and the bomb floor per difficulty. */
public class StageRulesTest {
    @Test
    public void savedLevelAdvancesToTheNextStageAndThreeLeadsToTheBoss() {
        int[][] cases = {{2, 2}, {3, 3}, {4, 5}};
        for (int[] c : cases) {
            Boot.play(c[0], 0, 3);
            assertEquals(c[1], GameCanvas.difficulty2);
        }
    }

    @Test
    public void bombsAreRaisedToTheDifficultyFloorButNeverLowered() {
        int[][] cases = {{1, 2, 8}, {3, 1, 3}, {3, 10, 10}};
        for (int[] c : cases) {
            GameCanvas.difficulty = c[0];
            GameCanvas.bombs = c[1];
            Boot.play(2, 0, 3);
            assertEquals(c[2], GameCanvas.bombs);
        }
    }
}
