import static org.junit.Assert.assertNotNull;

import com.nokia.mid.sound.Sound;

import org.junit.Test;

/** Splash screens, the loading/title screen with its tone, then select opens the menu. */
public class StartTest {
    @Test
    public void splashScreensLeadToTitleAndSelectOpensTheMenu() {
        GameCanvas canvas = Boot.title();
        assertNotNull(GameCanvas.menuBackground);
        // The Sound class here reports playing as soon as play is called.
        Boot.waitFor(() -> SoundManager.backgroundMusic.getState() == Sound.SOUND_PLAYING, 5000);
        // Left soft leaves the title just as select does.
        Boot.press(canvas, Boot.LEFT_SOFT);
        Boot.waitFor(() -> GameCanvas.nextState == 2, 5000);
        assertNotNull(GameCanvas.runFrames);
    }
}
