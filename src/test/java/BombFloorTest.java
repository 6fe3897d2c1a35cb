import static org.junit.Assert.assertEquals;

import org.junit.Test;

/** A rule the stages rest on: initLevel's bomb floor per difficulty. */
public class BombFloorTest {
    @Test
    public void bombsAreRaisedToTheDifficultyFloorButNeverLowered() {
        // Each case is difficulty, bombs before, bombs after: difficulty 1 lifts 2 to 8, while
        // difficulty 3 keeps 3 and 10.
        int[][] cases = {{1, 2, 8}, {3, 1, 3}, {3, 10, 10}};
        for (int[] c : cases) {
            GameCanvas.difficulty = c[0];
            GameCanvas.bombs = c[1];
            Boot.play(2, 0, 3);
            assertEquals(c[2], GameCanvas.bombs);
        }
    }
}
