/*
 * Drives Continue, the second entry of the New game menu: with level 0 saved, a notice shows,
 * counts its frames down to 0 and leaves state 501 as it was; with level 2, score 140 and 2 lives
 * saved, play starts with exactly those values.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** Continue a saved game from "levelScore"; with none saved the notice shows. */
public class ContinueTest {
    @Test
    public void nothingSavedShowsTheNoticeAndStays() {
        GameCanvas canvas = Boot.menu();
        GameCanvas.saveProgress(0, 0, 3);
        canvas.loadProgress();
        Boot.press(canvas, 53, Boot.DOWN, 53);
        assertTrue(GameCanvas.noSaveNotice);
        Boot.waitFor(() -> !GameCanvas.noSaveNotice, 5000);
        assertEquals(501, GameCanvas.nextState);
        assertEquals(0, GameCanvas.noSaveNoticeFrames);
    }

    @Test
    public void savedLevelScoreAndLivesResumePlay() {
        Boot.play(2, 140, 2);
        assertEquals(2, GameCanvas.stageNumber);
        assertEquals(140, GameCanvas.score);
        assertEquals(2, GameCanvas.lives);
    }
}
