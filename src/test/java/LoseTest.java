/*
 * Loses both lives to the goblin, saves the final 500 points through the name form, and checks
 * that a score equal to the slot's best ends the game without the form.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Form;

import org.junit.Test;

/** Energy out costs a life; no lives ends the game; a new high score opens the name form. */
public class LoseTest {
    @Test
    public void lastLifeLostOpensTheNameFormWhichSavesTheSlot() throws Exception {
        GameCanvas canvas = Boot.play(4, 500, 2);
        canvas.keyPressed(Boot.RIGHT);
        Boot.waitFor(() -> GameCanvas.goblinShown, 10000);
        canvas.keyReleased(Boot.RIGHT);

        // Setting energy to 5 leaves the goblin little to take; the wait allows 10 s for it to run
        // out into state 6.
        GameCanvas.energy = 5;
        Boot.waitFor(() -> GameCanvas.nextState == 6, 10000);
        assertEquals(1, GameCanvas.lives);
        // Energy is back at 50 and lives at 1 before select resumes the stage in state 5.
        Boot.waitFor(() -> GameCanvas.energy == 50, 2000);
        Boot.press(canvas, 53);
        assertEquals(5, GameCanvas.nextState);

        GameCanvas.energy = 5;
        Boot.waitFor(() -> GameCanvas.nextState == 6, 10000);
        assertEquals(0, GameCanvas.lives);
        Boot.press(canvas, 53);
        SpiderMan midlet = Boot.midlet();
        Boot.waitFor(() -> midlet.display.getCurrent() instanceof Form, 2000);
        Form form = (Form) midlet.display.getCurrent();
        midlet.nameField.setString("ZED");
        // saveCommand is private, so it is read by reflection and passed to commandAction as if
        // pressed on the form.
        java.lang.reflect.Field save = SpiderMan.class.getDeclaredField("saveCommand");
        save.setAccessible(true);
        midlet.commandAction((Command) save.get(midlet), form);
        assertEquals(12, GameCanvas.nextState);
        Boot.waitFor(() -> midlet.display.getCurrent() == canvas, 2000);

        // Clearing the array first means the 500 read back can only come from the store.
        GameCanvas.highScores[0] = 0;
        canvas.loadSlotInfo();
        assertEquals(500, GameCanvas.highScores[0]);
        assertEquals("ZED", GameCanvas.highScoreNames[0]);
    }

    @Test
    public void tiedScoreEndsWithoutTheForm() {
        GameCanvas canvas = Boot.title();
        SpiderMan midlet = Boot.midlet();
        // Making the canvas current first means the later assertSame fails only if the form
        // replaced it.
        midlet.display.setCurrent(canvas);
        Boot.waitFor(() -> midlet.display.getCurrent() == canvas, 2000);
        GameCanvas.difficulty = 2;
        // With difficulty 2 the test compares against highScores[1]; 300 against 300 is no new
        // best, so select returns to the menu in state 2.
        GameCanvas.highScores[1] = 300;
        GameCanvas.score = 300;
        GameCanvas.lives = 0;
        GameCanvas.nextState = 6;
        Boot.press(canvas, 53);
        assertEquals(2, GameCanvas.nextState);
        Boot.sleep(300);
        assertSame(canvas, midlet.display.getCurrent());
    }
}
