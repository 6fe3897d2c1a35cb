package com.nokia.mid.ui;

import javax.microedition.lcdui.Canvas;

/**
 * Stand-in for the phone's full-screen canvas (no registry serves the Nokia UI API): a MIDP 2.0
 * Canvas in full-screen mode, so the soft keys reach keyPressed.
 */
public abstract class FullCanvas extends Canvas {
    /**
     * addCommand works here, unlike Nokia's FullCanvas, which throws.
     */
    protected FullCanvas() {
        setFullScreenMode(true);
    }
}
