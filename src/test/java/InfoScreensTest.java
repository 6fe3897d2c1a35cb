/*
 * For Help, Controls and About, turns each page with select, checks that one select past the last
 * page returns to the menu with the counter at 0, then reopens the screen and leaves by the right
 * soft key.
 */
import static org.junit.Assert.assertEquals;

import org.junit.Test;

/** Help (3 pages), Controls (2) and About (4) page on with select; right soft goes back. */
public class InfoScreensTest {
    @Test
    public void pagesTurnAndRightSoftGoesBackToTheOpeningEntry() {
        GameCanvas canvas = Boot.menu();
        // entry, state, pages, page counter
        Object[][] screens = {{2, 3, 3, "helpPage"}, {3, 8, 2, "controlsPage"}, {6, 10, 4, "aboutPage"}};
        for (Object[] screen : screens) {
            int entry = (Integer) screen[0];
            Boot.set(canvas, "menuIndex", entry);
            Boot.press(canvas, 53);
            assertEquals(screen[1], GameCanvas.nextState);
            int pages = (Integer) screen[2];
            // Page counters start at 0, so Help's 3 pages read 1 and then 2 after two selects.
            for (int page = 1; page < pages; page++) {
                Boot.press(canvas, 53);
                assertEquals(page, Boot.get(canvas, (String) screen[3]));
            }
            Boot.press(canvas, 53);
            assertEquals(2, GameCanvas.nextState);
            assertEquals(0, Boot.get(canvas, (String) screen[3]));

            Boot.set(canvas, "menuIndex", entry);
            Boot.press(canvas, 53, Boot.RIGHT_SOFT);
            assertEquals(2, GameCanvas.nextState);
            // Leaving by either key keeps menuIndex on the entry that opened the screen.
            assertEquals(entry, Boot.get(canvas, "menuIndex"));
        }
    }
}
