package com.nokia.mid.ui;

import javax.microedition.lcdui.Image;

/**
 * Stand-in for the phone's extended graphics (no registry serves the Nokia UI API): only the
 * flipped image drawing that the game calls.
 */
public interface DirectGraphics {
    int FLIP_HORIZONTAL = 0x2000;
    int FLIP_VERTICAL = 0x4000;

    void drawImage(Image img, int x, int y, int anchor, int manipulation);
}
