/*
 * Checks how the main menu and the other menus wrap their index, and that each main menu entry
 * opens its screen and returns with menuIndex kept.
 */
import static org.junit.Assert.assertEquals;

import org.junit.Test;

/** The main menu wraps over its 7 entries and select opens each screen. */
public class MainMenuTest {
    @Test
    public void menuWrapsAndOpensEachScreen() {
        GameCanvas canvas = Boot.menu();
        // From entry 1, UP wraps to the last entry, 7, and DOWN wraps back to 1.
        Boot.press(canvas, Boot.UP);
        assertEquals(7, Boot.get(canvas, "menuIndex"));
        Boot.press(canvas, Boot.DOWN);
        assertEquals(1, Boot.get(canvas, "menuIndex"));

        int[] screens = {501, 3, 8, 12, 11, 10, 999};
        for (int entry = 1; entry <= 7; entry++) {
            Boot.press(canvas, 53);
            assertEquals(screens[entry - 1], GameCanvas.nextState);
            // Entry 4, the table, goes back by select, and entry 5, Settings, by its third entry;
            // every other screen goes back by the right soft key.
            if (entry == 4) {
                Boot.press(canvas, 53);
            } else if (entry == 5) {
                Boot.press(canvas, Boot.DOWN, Boot.DOWN, 53);
            } else {
                Boot.press(canvas, Boot.RIGHT_SOFT);
            }
            assertEquals(2, GameCanvas.nextState);
            assertEquals(entry, Boot.get(canvas, "menuIndex"));
            Boot.press(canvas, Boot.DOWN);
        }
    }

    @Test
    public void eachMenuWrapsAtItsOwnLength() {
        GameCanvas canvas = Boot.menu();
        // Pairs of state and menu length; for state 20, key 50 from index 1 wraps to 8 and key 56
        // brings it back to 1.
        int[][] menus = {{11, 3}, {20, 8}, {501, 2}, {502, 3}, {503, 2}};
        for (int[] menu : menus) {
            GameCanvas.nextState = menu[0];
            Boot.set(canvas, "menuIndex", 1);
            Boot.press(canvas, 50);
            assertEquals(menu[1], Boot.get(canvas, "menuIndex"));
            Boot.press(canvas, 56);
            assertEquals(1, Boot.get(canvas, "menuIndex"));
        }
    }
}
