/*
 * Flips the sound in Settings, checks that loadSaveData reads the flipped value back from
 * "settingsSpider", and that repeated saves keep a single record.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;

import javax.microedition.rms.RecordStore;

import org.junit.Test;

/** Settings flips the sound, keeps it in "settingsSpider" and reads it again at start. */
public class SettingsTest {
    @Test
    public void soundSettingIsKeptAndReadAgain() throws Exception {
        GameCanvas canvas = Boot.menu();
        Boot.set(canvas, "menuIndex", 5);
        Boot.press(canvas, 53);
        assertEquals(11, GameCanvas.nextState);
        // Select on Settings' first entry turns soundOn off.
        Boot.press(canvas, 53);
        assertFalse(GameCanvas.soundOn);

        // Setting soundOn to true before loading shows the false read back comes from the store.
        GameCanvas.soundOn = true;
        canvas.loadSaveData();
        assertFalse(GameCanvas.soundOn);

        // The third Settings entry returns to the menu in state 2 with menuIndex still 5.
        Boot.press(canvas, Boot.DOWN, Boot.DOWN, 53);
        assertEquals(2, GameCanvas.nextState);
        assertEquals(5, Boot.get(canvas, "menuIndex"));
    }

    @Test
    public void storeHoldsOneRecordWhateverTheNumberOfSaves() throws Exception {
        GameCanvas canvas = Boot.title();
        // Three saves in a row, ending with true, still leave one record, so each save replaces
        // it.
        for (boolean on : new boolean[] {false, true, true}) {
            GameCanvas.soundOn = on;
            GameCanvas.saveSettings();
        }
        RecordStore store = RecordStore.openRecordStore("settingsSpider", false);
        assertEquals(1, store.getNumRecords());
        // The record holds a boolean, the last sound value true, followed by an int, here 1.
        DataInputStream in = new DataInputStream(new ByteArrayInputStream(store.getRecord(1)));
        store.closeRecordStore();
        assertTrue(in.readBoolean());
        assertEquals(1, in.readInt());
        GameCanvas.soundOn = false;
        canvas.loadSaveData();
        assertTrue(GameCanvas.soundOn);
    }
}
