/*
 * Moves through stage 2's rooms by key 50 at doors, reaches the exit on the last room's upper
 * floor and checks it ends the stage only after collectedCount reaches 2.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** Stage 2, rooms joined by doors (2 at a door) and the exit door once both are taken. */
public class StageTwoTest {
    @Test
    public void doorsLeadOnAndTheExitEndsTheStageOnceBothHostagesAreTaken() {
        GameCanvas canvas = Boot.play(2, 100, 3);
        assertEquals(0, canvas.roomIndex);
        Boot.waitFor(() -> Boot.get(canvas, "offsetY") == GameCanvas.groundY, 5000);
        canvas.keyPressed(Boot.RIGHT);
        Boot.waitFor(() -> Boot.get(canvas, "offsetX") <= -6, 5000);
        canvas.keyReleased(Boot.RIGHT);
        // Key 50 at this door leads from room 0 to room 4 and sets intro, which the test waits out
        // before moving.
        Boot.hold(canvas, 50, 300);
        assertEquals(4, canvas.roomIndex);
        assertTrue(canvas.intro);
        Boot.waitFor(() -> !canvas.intro, 10000);

        // The exit sits on the upper floor of the last room.
        Boot.set(canvas, "offsetX", -300);
        canvas.keyPressed(Boot.RIGHT);
        Boot.waitFor(() -> Boot.get(canvas, "offsetX") <= -320, 5000);
        canvas.keyReleased(Boot.RIGHT);
        // The door near offsetX -320 in room 4 leads to room 5.
        Boot.hold(canvas, 50, 300);
        assertEquals(5, canvas.roomIndex);
        Boot.waitFor(() -> !canvas.intro, 10000);

        Boot.set(canvas, "offsetX", -500);
        Boot.set(canvas, "offsetY", 70);
        // offsetY is set to 70 and the game settles it at 57, the upper floor, before the walk to
        // the exit.
        Boot.waitFor(() -> Boot.get(canvas, "offsetY") == 57, 5000);
        canvas.keyPressed(Boot.RIGHT);
        Boot.waitFor(() -> Boot.get(canvas, "offsetX") <= -536, 5000);
        canvas.keyReleased(Boot.RIGHT);
        Boot.hold(canvas, 50, 300);
        // Before collectedCount is set to 2, key 50 at the exit leaves play in state 5.
        assertEquals(5, GameCanvas.nextState);

        GameCanvas.collectedCount = 2;
        Boot.hold(canvas, 50, 300);
        // With 2 counted, the exit leads through the transition in state 7 into stage 3.
        Boot.waitFor(() -> GameCanvas.nextState == 7, 2000);
        Boot.waitFor(() -> GameCanvas.nextState == 5, 20000);
        assertEquals(3, GameCanvas.stageNumber);
    }
}
