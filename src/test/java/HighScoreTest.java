/*
 * Writes each high-score slot through saveSlot, reads the slots back with loadSlotInfo and checks
 * the table screen, the Settings reset and the record count after two saves.
 */
import static org.junit.Assert.assertEquals;

import javax.microedition.rms.RecordStore;

import org.junit.Test;

/** The high-score table per difficulty from "spiderScore1..3"; Settings' reset clears it. */
public class HighScoreTest {
    @Test
    public void tableShowsEachSlotAndResetClearsThem() throws Exception {
        GameCanvas canvas = Boot.menu();
        for (int slot = 0; slot < 3; slot++) {
            GameCanvas.slotNum = slot;
            GameCanvas.enteredName = "AB" + slot;
            // Slot n is stored under "spiderScore" plus n + 1; slotNum 1 uses "spiderScore2", as
            // the second test opens.
            GameCanvas.saveSlot(100 * (slot + 1));
        }
        // Only loadSlotInfo copies the stores into highScores and highScoreNames, so the table's
        // values come from the records just written.
        canvas.loadSlotInfo();
        Boot.set(canvas, "menuIndex", 4);
        Boot.press(canvas, 53);
        assertEquals(12, GameCanvas.nextState);
        for (int slot = 0; slot < 3; slot++) {
            assertEquals(100 * (slot + 1), GameCanvas.highScores[slot]);
            assertEquals("AB" + slot, GameCanvas.highScoreNames[slot]);
        }
        Boot.press(canvas, 53);
        assertEquals(2, GameCanvas.nextState);

        Boot.set(canvas, "menuIndex", 5);
        // Settings is entry 5; DOWN then select picks its second entry, the reset, which lands on
        // the table in state 12 and leaves every slot at score 0 under the name "***".
        Boot.press(canvas, 53, Boot.DOWN, 53);
        assertEquals(12, GameCanvas.nextState);
        canvas.loadSlotInfo();
        for (int slot = 0; slot < 3; slot++) {
            assertEquals(0, GameCanvas.highScores[slot]);
            assertEquals("***", GameCanvas.highScoreNames[slot]);
        }
    }

    @Test
    public void savingASlotAgainReplacesItsRecords() throws Exception {
        GameCanvas canvas = Boot.title();
        GameCanvas.slotNum = 1;
        GameCanvas.enteredName = "OLD";
        GameCanvas.saveSlot(50);
        GameCanvas.enteredName = "NEW";
        GameCanvas.saveSlot(70);
        RecordStore store = RecordStore.openRecordStore("spiderScore2", false);
        // Two saves still leave 2 records, so a later save rewrites the slot's store rather than
        // adding to it.
        assertEquals(2, store.getNumRecords());
        store.closeRecordStore();
        canvas.loadSlotInfo();
        assertEquals(70, GameCanvas.highScores[1]);
        assertEquals("NEW", GameCanvas.highScoreNames[1]);
        assertEquals(0, GameCanvas.highScores[0]);
    }
}
