import com.nokia.mid.ui.FullCanvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * 游戏画布类 功能：绘制游戏中的各个界面，包括主菜单、确认对话框、难度选择、帮助界面和场景面板
 */
class GameCanvas extends FullCanvas implements Runnable {

    static Image cursorImage2;
    static Image panelImage;
    static Image gateImage;
    static Image blockImage;
    static Image sideImage;
    static Image beamImage;
    static Image coinImage;
    static Image barFillImage;
    static Image sideEdgeImage;
    static Image bannerImage;
    static Image doorImage;
    /**
     * 屏幕宽度和高度
     */
    public static int screenWidth;
    public static int screenHeight;

    /**
     * 菜单项索引
     */
    private byte menuIndex = 1;
    private int offsetX = 0;
    private int offsetY = 0;
    static int cameraX = 0;

    /**
     * 菜单状态控制
     */
    static boolean exitPending; // 是否显示"没有保存过游戏进度"的提示

    /**
     * Counts frames while exitPending is set; drawMainMenu increments it once per call and clears
     * both it and exitPending after it passes 15, so the notice stays for 16 frames (counts 1 to
     * 16) when drawn once per frame.
     */
    static byte menuCursorMode = 0; // 提示已显示的帧数
    /**
     * Also read by drawHelpScreen as the page number: 0, 1 and 2 each draw six lines, any other
     * value draws no text but still shows the bottom labels of the last page.
     */
    int confirmStep = 0; // 帮助界面的当前页

    /**
     * 绘制网格面板
     */
    private void drawGridPanel(Graphics graphics, int ox, int oy, int bx) {
        int top = 6;
        // 绘制背景
        graphics.setClip(bx + 1 + ox, top + -5 + oy, 66, 152);
        graphics.drawImage(sideImage, bx + ox, top + -5 + oy + 0, Graphics.TOP | Graphics.LEFT);
        graphics.drawImage(sideImage, bx + ox, top + -5 + oy + 140 - 41,
                Graphics.TOP | Graphics.LEFT);
        graphics.drawImage(sideImage, bx + ox, top + -5 + oy + 70 - 12,
                Graphics.TOP | Graphics.LEFT);

        // The clip is reset to the full screen before the next one is set, so the two regions do
        // not intersect.
        graphics.setClip(0, 0, screenWidth, screenHeight);
        graphics.setClip(bx + 22 + ox, top + oy, 135, 149);
        graphics.setColor(163, 95, 103);
        // Fill width is seven block widths plus 5 and height nine block heights; for a 16 by 16
        // block that is 117 by 144, cut by the 135 by 149 clip.
        graphics.fillRect(bx + 22 + ox, top + oy + 5, 7 * blockImage.getWidth() + 5,
                9 * blockImage.getHeight());
        // Leaves the clip as the full screen so the beams and top images after the loops are not
        // cut.
        graphics.setClip(0, 0, screenWidth, screenHeight);
        // 逐行绘制，只绘制位于屏幕内的图块
        int i, j;
        for (j = 0; j < 1; j++) {
            for (i = 0; i < 3; i++) {
                // The visibility test uses a row y without the +10 added when drawing, so an image
                // up to 10 pixels below the screen bottom can still pass; this only affects
                // whether drawImage is called.
                if (bx + 25 + i * 45 + ox + gateImage.getWidth() >= 0
                        && bx + 25 + i * 45 + ox <= screenWidth
                        && 7 + top + j * 16 + oy + gateImage.getHeight() >= 0
                        && 7 + top + j * 16 + oy <= screenHeight) {
                    graphics.drawImage(gateImage, bx + 25 + i * 45 + ox,
                            7 + top + j * 16 + oy + 5 + 5, Graphics.TOP | Graphics.LEFT);
                }
                if (bx + 20 + 25 + i * 45 + ox + panelImage.getWidth() >= 0
                        && bx + 20 + 25 + i * 45 + ox <= screenWidth
                        && 7 + top + j * 16 + oy + panelImage.getHeight() >= 0
                        && 7 + top + j * 16 + oy <= screenHeight) {
                    graphics.drawImage(panelImage,
                            bx + 20 + 25 + i * 45 + ox, 7 + top + j * 16
                            + oy + 5 + 5, Graphics.TOP | Graphics.LEFT);
                }
            }
        }
        // Row 1 tests with a spacing of 16 but draws with 18. For j = 1 and oy = 0 the test y is
        // 45 and the drawn y is 52.
        for (j = 1; j < 2; j++) {
            for (i = 0; i < 3; i++) {
                if (bx + 25 + i * 45 + ox + gateImage.getWidth() >= 0
                        && bx + 25 + i * 45 + ox <= screenWidth
                        && 17 + 6 + top + j * 16 + oy + gateImage.getHeight() >= 0
                        && 17 + 6 + top + j * 16 + oy <= screenHeight) {
                    graphics.drawImage(gateImage, bx + 25 + i * 45 + ox,
                            17 + 6 + top + j * 18 + oy + 5, Graphics.TOP | Graphics.LEFT);
                }
                if (bx + 20 + 25 + i * 45 + ox + panelImage.getWidth() >= 0
                        && bx + 20 + 25 + i * 45 + ox <= screenWidth
                        && 17 + 6 + top + j * 16 + oy + panelImage.getHeight() >= 0
                        && 17 + 6 + top + j * 16 + oy <= screenHeight) {
                    graphics.drawImage(panelImage,
                            bx + 20 + 25 + i * 45 + ox, 17 + 6 + top + j
                            * 18 + oy + 5, Graphics.TOP | Graphics.LEFT);
                }
            }
        }
        // Row 2 is drawn twice with spacings 20 and 22, giving y values 48 and 80 for oy = 0,
        // while both use the same visibility test at y = 48.
        for (j = 2; j < 3; j++) {
            for (i = 0; i < 3; i++) {
                if (bx + 25 + i * 45 + ox + gateImage.getWidth() >= 0
                        && bx + 25 + i * 45 + ox <= screenWidth
                        && 30 + top + j * 16 + oy - 20 + gateImage.getHeight() >= 0
                        && 30 + top + j * 16 + oy - 20 <= screenHeight) {
                    graphics.drawImage(gateImage, bx + 25 + i * 45 + ox,
                            30 + top + j * 20 + oy + 15 - 18 + 5, Graphics.TOP | Graphics.LEFT);
                }
                if (bx + 20 + 25 + i * 45 + ox + panelImage.getWidth() >= 0
                        && bx + 20 + 25 + i * 45 + ox <= screenWidth
                        && 30 + top + j * 16 + oy - 20 + panelImage.getHeight() >= 0
                        && 30 + top + j * 16 + oy - 20 <= screenHeight) {
                    graphics.drawImage(panelImage,
                            bx + 20 + 25 + i * 45 + ox, 30 + top + j
                            * 20 + oy + 15 - 18 + 5, Graphics.TOP | Graphics.LEFT);
                }
            }
        }
        for (j = 2; j < 3; j++) {
            for (i = 0; i < 3; i++) {
                if (bx + 25 + i * 45 + ox + gateImage.getWidth() >= 0
                        && bx + 25 + i * 45 + ox <= screenWidth
                        && 30 + top + j * 16 + oy - 20 + gateImage.getHeight() >= 0
                        && 30 + top + j * 16 + oy - 20 <= screenHeight) {
                    graphics.drawImage(gateImage, bx + 25 + i * 45 + ox,
                            30 + top + j * 22 + oy + 15 + 10 + 5, Graphics.TOP | Graphics.LEFT);
                }
                if (bx + 20 + 25 + i * 45 + ox + panelImage.getWidth() >= 0
                        && bx + 20 + 25 + i * 45 + ox <= screenWidth
                        && 30 + top + j * 16 + oy - 20 + panelImage.getHeight() >= 0
                        && 30 + top + j * 16 + oy - 20 <= screenHeight) {
                    graphics.drawImage(panelImage,
                            bx + 20 + 25 + i * 45 + ox, 30 + top + j
                            * 22 + oy + 15 + 10 + 5, Graphics.TOP | Graphics.LEFT);
                }
            }
        }

        // 绘制粱
        graphics.drawImage(beamImage,
                bx + 70 + ox, 6 + 8 + top + oy + 3 + 5,
                Graphics.TOP | Graphics.LEFT);
        graphics.drawImage(beamImage,
                bx + 108 + ox, 6 + 8 + top + oy + 3 + 5,
                Graphics.TOP | Graphics.LEFT);
        graphics.drawImage(beamImage, bx + 25 + ox, 6 + 72 + top
                + oy + 12 - 18 + 5, Graphics.TOP | Graphics.LEFT);
        // 绘制顶部图块
        graphics.drawImage(coinImage, bx + 2 + 99 + ox + 5 - 4, top + -5
                + oy, Graphics.TOP | Graphics.LEFT);
        // The three left top images are drawn right to left at 33 pixel steps, after the one at bx
        // + 102, so where they overlap the leftmost is drawn last and stays on top.
        for (i = 2; i >= 0; i--) {
            graphics.drawImage(coinImage,
                    bx + 2 + i * 33 + ox, top + -5 + oy,
                    Graphics.TOP | Graphics.LEFT);
        }

    }

    /**
     * 绘制侧边面板
     */
    private void drawSidePanel(Graphics graphics, int ox, int oy, int bx) {
        int top = -3;
        // 绘制背景
        graphics.setClip(bx + 2 + ox, top + -25 + oy, 22, 181);
        graphics.drawImage(sideEdgeImage, bx + 2 + ox,
                top + -25 + oy + 0, Graphics.TOP | Graphics.LEFT);
        graphics.drawImage(sideEdgeImage, bx + 2 + ox,
                top + -25 + oy + 110, Graphics.TOP | Graphics.LEFT);

        graphics.setClip(0, 0, screenWidth, screenHeight);
        // 绘制背景
        graphics.setClip(bx + 23 + ox, top + oy + -16, 95, 175);
        int i, j;
        for (i = 0; i < 6; i++) {
            // Banner tiles are placed one image width apart, so their spacing follows the image
            // size; the fill widths below use barFillImage instead, so the two line up only when
            // the images match in width.
            if (bx + 23 + ox + i * bannerImage.getWidth() + bannerImage.getWidth() >= 0
                    && bx + 23 + ox + i * bannerImage.getWidth() <= screenWidth
                    && top + oy + -16 + bannerImage.getHeight() >= 0
                    && top + oy + -16 <= screenHeight) {
                graphics.drawImage(bannerImage, bx + 23 + ox
                        + i * bannerImage.getWidth(), top + oy + -16, Graphics.TOP | Graphics.LEFT);
            }
        }
        graphics.setColor(88, 85, 56);
        graphics
                .fillRect(bx + 24 + ox, top + -16 + bannerImage.getHeight() + oy,
                        6 * barFillImage.getWidth(), 4 * barFillImage.getHeight());
        // Three columns 30 pixels apart; in each, a panel sits at +28 and a gate at +43. Two rows
        // are 22 pixels apart.
        for (i = 0; i < 3; i++) {
            for (j = 0; j < 2; j++) {
                // 绘制面板
                graphics.drawImage(panelImage, bx + 28 + i * 30 + ox, top
                        + -16 + bannerImage.getHeight() + j * 22 + oy, Graphics.TOP | Graphics.LEFT);
                // 绘制挡板
                graphics.drawImage(gateImage, bx + 28 + 15 + i * 30 + ox,
                        top + -16 + bannerImage.getHeight() + j * 22 + oy, Graphics.TOP
                        | Graphics.LEFT);
            }
        }
        graphics.setColor(88, 85, 56);
        graphics.fillRect(bx + 23 + ox, top + 54 + bannerImage.getHeight() + oy,
                6 * barFillImage.getWidth(), 2 * barFillImage.getHeight());
        for (i = 0; i < 3; i++) {
            // 绘制面板
            graphics.drawImage(panelImage, bx + 28 + i * 30 + ox, top
                    + 54 + bannerImage.getHeight() + oy, Graphics.TOP | Graphics.LEFT);
            // 绘制挡板
            graphics.drawImage(gateImage, bx + 28 + 15 + i * 30 + ox,
                    top + 54 + bannerImage.getHeight() + oy, Graphics.TOP | Graphics.LEFT);
        }
        for (i = 0; i < 6; i++) {
            if (bx + 23 + ox + i * bannerImage.getWidth() + bannerImage.getWidth() >= 0
                    && bx + 23 + ox + i * bannerImage.getWidth() <= screenWidth
                    && top + oy + 85 + bannerImage.getHeight() >= 0
                    && top + oy + 85 <= screenHeight) {
                graphics.drawImage(bannerImage, bx + 23 + ox
                        + i * bannerImage.getWidth(), top + oy + 85, Graphics.TOP | Graphics.LEFT);
            }
        }
        graphics.setColor(88, 85, 56);
        graphics
                .fillRect(bx + 24 + ox, top + 85 + bannerImage.getHeight() + oy,
                        6 * barFillImage.getWidth(), 3 * barFillImage.getHeight());
        for (i = 0; i < 3; i++) {
            // 绘制面板
            graphics
                    .drawImage(panelImage, bx + 28 + i * 30 + ox, top + 94
                            + bannerImage.getHeight() + oy, Graphics.TOP | Graphics.LEFT);
            // 绘制挡板
            graphics.drawImage(gateImage, bx + 28 + 15 + i * 30 + ox,
                    top + 94 + bannerImage.getHeight() + oy, Graphics.TOP | Graphics.LEFT);
        }
        for (i = 0; i < 6; i++) {
            if (bx + 23 + ox + i * bannerImage.getWidth() + bannerImage.getWidth() >= 0
                    && bx + 23 + ox + i * bannerImage.getWidth() <= screenWidth
                    && top + oy + 148 + bannerImage.getHeight() >= 0
                    && top + oy + 148 <= screenHeight) {
                graphics.drawImage(bannerImage, bx + 23 + ox
                        + i * bannerImage.getWidth(), top + oy + 148, Graphics.TOP | Graphics.LEFT);
            }
        }
        graphics.drawImage(doorImage, bx + 23 + ox,
                top + oy + 158 - 33, Graphics.TOP | Graphics.LEFT);
        graphics.drawImage(doorImage, bx + 97 + ox,
                top + oy + 158 - 33, Graphics.TOP | Graphics.LEFT);// Right edge

        // The clip is reset before the top images so they can be drawn above the clipped area at y
        // = top - 26.
        graphics.setClip(0, 0, screenWidth, screenHeight);
        // The top images step 32 pixels and are drawn right to left, so the leftmost ends up on
        // top where they overlap.
        for (i = 2; i >= 0; i--) {
            graphics.drawImage(coinImage,
                    bx + 1 + i * 32 + ox, top + -26 + oy,
                    Graphics.TOP | Graphics.LEFT);
        }

    }

    /**
     * 检查点 (50 + cameraX, 70) 是否落在偏移后的矩形内
     */
    private boolean isButtonPressed(int x, int y, int w, int h) {
        // True only when the point (50 + cameraX, 70) lies inside the rectangle (offsetX + x,
        // offsetY + y, w, h); edges count as inside, so w = 0 and h = 0 still match a point
        // exactly on the corner. The second branch repeats every test of the first and adds more,
        // so it can never return true where the first did not; the result equals the first test
        // alone.
        if (50 + cameraX >= offsetX + x && 50 + cameraX <= offsetX + x + w && 70 >= offsetY + y
                && 70 <= offsetY + y + h) {
            return true;
        } else if (50 + cameraX >= offsetX + x && 50 + cameraX <= offsetX + x + w
                && 70 >= offsetY + y && 70 <= offsetY + y + h
                && 50 + cameraX + 20 >= offsetX + x && 50 + cameraX + 20 <= offsetX + x + w
                && 100 >= offsetY + y && 100 <= offsetY + y + h) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * 绘制主菜单
     */
    private void drawMainMenu(Graphics graphics) {
        // Every screen first fills the whole screen with the same background colour, so nothing
        // from the previous screen stays visible.
        graphics.setColor(120, 12, 33);
        graphics.fillRect(0, 0, screenWidth, screenHeight);
        int top = 45;
        int cursorX = 10;
        int lineGap = 15;
        int textOffset = 19;

        graphics.setColor(255, 255, 255);
        // The font is set again inside the branches; the calls before the branch have no visible
        // effect there.
        graphics.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_SMALL));
        // While exitPending is set the two menu items are not drawn at all, so menuIndex has no
        // visible effect until the notice clears.
        if (!exitPending) {
            // 绘制菜单项
            graphics.setColor(255, 255, 255);
            graphics.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_SMALL));
            graphics.drawString("开始新游戏", cursorX + textOffset, top,
                    Graphics.TOP | Graphics.LEFT);
            graphics.drawString("调入保存游戏", cursorX + textOffset, top + 1 * lineGap,
                    Graphics.TOP | Graphics.LEFT);

            // 绘制当前选项
            graphics.setColor(255, 255, 153);
            // Any menuIndex other than 1 highlights the second item, so values outside 1..2 land
            // on the load entry rather than drawing no cursor.
            if (menuIndex == 1) {
                graphics.drawString("开始新游戏", cursorX + textOffset, top, Graphics.TOP
                        | Graphics.LEFT);
                graphics.drawImage(cursorImage2, cursorX, top, Graphics.TOP | Graphics.LEFT);
            } else {
                graphics.drawString("调入保存游戏", cursorX + textOffset, top + 1 * lineGap,
                        Graphics.TOP | Graphics.LEFT);
                graphics.drawImage(cursorImage2, cursorX, top + 1 * lineGap, Graphics.TOP
                        | Graphics.LEFT);
            }
        } else {
            // Increment comes before the limit check, so the notice is drawn on the frame that
            // reaches 16 and the menu returns on the next call.
            menuCursorMode++;
            // 显示没有存档的提示，超过 15 帧后恢复菜单
            graphics.setColor(255, 255, 153);
            graphics.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_SMALL));
            graphics.drawString("没有保存过游戏进度", cursorX + textOffset, top, Graphics.TOP
                    | Graphics.LEFT);
            // The byte counter is reset at 16, well before it could wrap past 127.
            if (menuCursorMode > 15) {
                menuCursorMode = 0;
                exitPending = false;
            }
        }

        // 绘制底部指令
        graphics.setColor(255, 255, 255);
        // The bottom labels sit 13 pixels above the bottom edge, and the right label starts 30
        // pixels from the right edge, so a label wider than 30 pixels is cut off.
        graphics.drawString("选择", 2, screenHeight - 13, Graphics.TOP | Graphics.LEFT);
        graphics.drawString("菜单", screenWidth - 30, screenHeight - 13, Graphics.TOP
                | Graphics.LEFT);
    }

    /**
     * 绘制确认对话框
     */
    private void drawConfirmDialog(Graphics graphics) {
        graphics.setColor(120, 12, 33);
        graphics.fillRect(0, 0, screenWidth, screenHeight);
        int top = 37;
        int cursorX = 3;
        int lineGap = 13;
        int textOffset = 22;

        graphics.setColor(255, 255, 255);
        graphics.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_SMALL));
        graphics.drawString("警告", screenWidth / 2, 5, Graphics.TOP | Graphics.HCENTER);
        graphics.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL));
        // 提示文字
        graphics.setColor(255, 255, 255);
        graphics.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL));
        // The first line is one gap above top, so the three text lines run from y = 24 to 50 and
        // the buttons from 63.
        graphics.drawString("开始一个新游戏会消", cursorX, top - 1 * lineGap, Graphics.TOP
                | Graphics.LEFT);
        graphics.drawString("除你保存的记录.", cursorX, top + 0 * lineGap, Graphics.TOP
                | Graphics.LEFT);
        graphics.drawString("继续么?", cursorX, top + 1 * lineGap, Graphics.TOP | Graphics.LEFT);

        // 确定/取消按钮
        graphics.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_SMALL));
        graphics.drawString("确定", cursorX + textOffset, top + 2 * lineGap, Graphics.TOP
                | Graphics.LEFT);
        graphics.drawString("取消", cursorX + textOffset, top + 3 * lineGap, Graphics.TOP
                | Graphics.LEFT);
        graphics.setColor(255, 255, 153);
        // 当前选中项
        if (menuIndex == 1) {
            graphics.drawString("确定", cursorX + textOffset, top + 2 * lineGap, Graphics.TOP
                    | Graphics.LEFT);
            graphics.drawImage(cursorImage2, cursorX, top + 2 * lineGap, Graphics.TOP
                    | Graphics.LEFT);
        } else {
            graphics.drawString("取消", cursorX + textOffset, top + 3 * lineGap, Graphics.TOP
                    | Graphics.LEFT);
            graphics.drawImage(cursorImage2, cursorX, top + 3 * lineGap, Graphics.TOP
                    | Graphics.LEFT);
        }

        graphics.setColor(255, 255, 255);
        graphics.drawString("选择", 3, screenHeight - 13, Graphics.TOP | Graphics.LEFT);
    }

    /**
     * 绘制难度选择菜单
     */
    private void drawDifficultyMenu(Graphics graphics) {
        graphics.setColor(120, 12, 33);
        graphics.fillRect(0, 0, screenWidth, screenHeight);
        int top = 35;
        int cursorX = 15;
        int lineGap = 15;
        int textOffset = 19;

        graphics.setColor(255, 255, 255);
        graphics.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_SMALL));
        graphics.drawString("难度", screenWidth / 2, 2, Graphics.TOP | Graphics.HCENTER);
        graphics.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL));
        // 绘制难度选项
        graphics.setColor(255, 255, 255);
        graphics.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_SMALL));
        graphics.drawString("简单", cursorX + textOffset, top, Graphics.TOP | Graphics.LEFT);
        graphics.drawString("中等", cursorX + textOffset, top + 1 * lineGap, Graphics.TOP
                | Graphics.LEFT);
        graphics.drawString("困难", cursorX + textOffset, top + 2 * lineGap, Graphics.TOP
                | Graphics.LEFT);

        // 绘制当前选中难度
        graphics.setColor(255, 255, 153);
        // Any menuIndex other than 1 or 2 highlights the third entry.
        if (menuIndex == 1) {
            graphics.drawString("简单", cursorX + textOffset, top, Graphics.TOP | Graphics.LEFT);
            graphics.drawImage(cursorImage2, cursorX, top, Graphics.TOP | Graphics.LEFT);
        } else if (menuIndex == 2) {
            graphics.drawString("中等", cursorX + textOffset, top + 1 * lineGap, Graphics.TOP
                    | Graphics.LEFT);
            graphics.drawImage(cursorImage2, cursorX, top + 1 * lineGap, Graphics.TOP
                    | Graphics.LEFT);
        } else {
            graphics.drawString("困难", cursorX + textOffset, top + 2 * lineGap, Graphics.TOP
                    | Graphics.LEFT);
            graphics.drawImage(cursorImage2, cursorX, top + 2 * lineGap, Graphics.TOP
                    | Graphics.LEFT);
        }

        // 绘制选择按钮
        graphics.setColor(255, 255, 255);
        graphics.drawString("选择", 2, screenHeight - 13, Graphics.TOP | Graphics.LEFT);
    }

    /**
     * 绘制帮助界面
     */
    private void drawHelpScreen(Graphics graphics) {

        graphics.setColor(120, 12, 33);
        graphics.fillRect(0, 0, screenWidth, screenHeight);
        int top = 16;
        int left = 2;
        int i = 0;
        int lineGap = 16;

        graphics.setColor(255, 255, 255);
        graphics.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_SMALL));
        graphics.drawString("帮助", screenWidth / 2, 2, Graphics.TOP | Graphics.HCENTER);
        graphics.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL));

        // 绘制帮助文本
        graphics.setColor(255, 255, 153);
        // Each page draws six lines 16 pixels apart starting at y = 16, so the last line is at y =
        // 96; screens shorter than about 110 pixels overlap the bottom labels.
        if (confirmStep == 0) {
            graphics.drawString("格林是一个阴险无比", left, top + i * lineGap, Graphics.TOP
                    | Graphics.LEFT);
            i++;
            graphics.drawString("的流氓大亨,在他企图", left, top + i * lineGap, Graphics.TOP
                    | Graphics.LEFT);
            i++;
            graphics.drawString("征服世界的过程中,他", left, top + i * lineGap, Graphics.TOP
                    | Graphics.LEFT);
            i++;
            graphics.drawString("不断的绑架那些无辜", left, top + i * lineGap, Graphics.TOP
                    | Graphics.LEFT);
            i++;
            graphics.drawString("的市民,然后高价勒索", left, top + i * lineGap, Graphics.TOP
                    | Graphics.LEFT);
            i++;
            graphics.drawString("他们的家人来赎身. ", left, top + i * lineGap, Graphics.TOP
                    | Graphics.LEFT);
            i++;
        } else if (confirmStep == 1) {
            graphics.drawString("勇敢的蜘蛛侠绝不会", left, top + i * lineGap, Graphics.TOP
                    | Graphics.LEFT);
            i++;
            graphics.drawString("让他的诡计得逞,他突", left, top + i * lineGap, Graphics.TOP
                    | Graphics.LEFT);
            i++;
            graphics.drawString("破重重危险到处寻找", left, top + i * lineGap, Graphics.TOP
                    | Graphics.LEFT);
            i++;
            graphics.drawString("那些被绑架的市民然", left, top + i * lineGap, Graphics.TOP
                    | Graphics.LEFT);
            i++;
            graphics.drawString("后从格林的魔掌中解", left, top + i * lineGap, Graphics.TOP
                    | Graphics.LEFT);
            i++;
            graphics.drawString("救他们. 不过随着蜘蛛", left, top + i * lineGap, Graphics.TOP
                    | Graphics.LEFT);
            i++;
        } else if (confirmStep == 2) {
            graphics.drawString("侠的不断解救人质,格", left, top + i * lineGap, Graphics.TOP
                    | Graphics.LEFT);
            i++;
            graphics.drawString("林绑架的手段和勒索", left, top + i * lineGap, Graphics.TOP
                    | Graphics.LEFT);
            i++;
            graphics.drawString("的价码也在不断升级.", left, top + i * lineGap, Graphics.TOP
                    | Graphics.LEFT);
            i++;
            graphics.drawString("蜘蛛侠能够彻底摧毁", left, top + i * lineGap, Graphics.TOP
                    | Graphics.LEFT);
            i++;
            graphics.drawString("格林征服世界的计划", left, top + i * lineGap, Graphics.TOP
                    | Graphics.LEFT);
            i++;
            graphics.drawString("么...", left, top + i * lineGap, Graphics.TOP
                    | Graphics.LEFT);
            i++;
        }

        // 绘制按钮文本
        graphics.setColor(255, 255, 255);
        // Pages 0 and 1 offer next on the left; from page 2 on only the menu label is shown, moved
        // to the left corner.
        if (confirmStep < 2) {
            graphics.drawString("下一个", 2, screenHeight - 13, Graphics.TOP | Graphics.LEFT);
            graphics.drawString("菜单", screenWidth - 30, screenHeight - 13, Graphics.TOP
                    | Graphics.LEFT);
        } else {
            graphics.drawString("菜单", 2, screenHeight - 13, Graphics.TOP | Graphics.LEFT);
        }

    }

}
