package com.nokia.mid.ui;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

/**
 * Stand-in for the phone's DirectUtils (no registry serves the Nokia UI API): wraps a MIDP 2.0
 * Graphics and draws flips through drawRegion with the matching Sprite transform.
 */
public class DirectUtils {
    public static DirectGraphics getDirectGraphics(final Graphics g) {
        return new DirectGraphics() {
            public void drawImage(Image img, int x, int y, int anchor, int manipulation) {
                // Rotation bits are ignored here, unlike Nokia's drawImage, which also rotates.
                int transform = Sprite.TRANS_NONE;
                if ((manipulation & FLIP_HORIZONTAL) != 0 && (manipulation & FLIP_VERTICAL) != 0) {
                    transform = Sprite.TRANS_ROT180;
                } else if ((manipulation & FLIP_HORIZONTAL) != 0) {
                    transform = Sprite.TRANS_MIRROR;
                } else if ((manipulation & FLIP_VERTICAL) != 0) {
                    transform = Sprite.TRANS_MIRROR_ROT180;
                }
                g.drawRegion(img, 0, 0, img.getWidth(), img.getHeight(), transform, x, y, anchor);
            }
        };
    }
}
