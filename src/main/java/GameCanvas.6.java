import com.nokia.mid.ui.FullCanvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

class GameCanvas extends FullCanvas
        implements Runnable {

    static boolean compactMenu;
    GameWorld gameWorld;
    static Image crateImage;
    static int scrollX2 = 0;
    static int scrollY = 0;
    static Image logoImage;
    static Image pillarImage;
    static Image backgroundTile;
    static Image panelImage;
    static Image gateImage;
    static Image coinImage;
    static Image boxImage;
    public static int screenWidth;
    public static int screenHeight;
    static int score = 0;
    static int lives2 = 0;
    static int bonusTimer = 0;
    private int offsetX = 0;
    private int offsetY = 0;
    static boolean soundOn = true;
    static boolean canStart = true;
    static boolean firstHitPending = true;
    static boolean assetsReady = true;
    static boolean paintEnabled = true;
    static boolean fourthHitPending = true;
    static boolean bonusActive = true;
    static int collectedCount = 0;
    SpiderSprite actorRight = new SpiderSprite(this);
    SpiderSprite actorLeft = new SpiderSprite(this);
    SpiderSprite actorMid = new SpiderSprite(this);
    SpiderSprite actorFar = new SpiderSprite(this);
    SpiderSprite lowTile = new SpiderSprite(this);
    SpiderSprite aboutPanel = new SpiderSprite(this);
    public static int difficulty2 = 1;
    static boolean gameOver;
    static int cameraX = 0;
    static int dragTotal = 0;
    static int camX = 0;
    static int groundY = -136;
    static int actionCooldown = 0;
    static int bestCount = 0;
    static int dropCount = 0;
    static int gapCount = 0;
    static int laneIndex = 0;
    static int energy = 50;
    static boolean facingLeft;
    static boolean actionLocked;
    static boolean jumping2;
    static boolean blocked;
    static boolean doubleJump;
    static boolean attackUsed;
    static boolean buttonPressed;
    private boolean dirtyA;
    private boolean dirtyB;
    private boolean jumping;
    private boolean dirtyF;
    static int bombs = 5;
    static int counter = 0;
    static int lives = 3;
    static boolean[] hitFlags = new boolean[5];
    static boolean fadeIn;
    static int barMaxWidth = 50;
    static boolean passedLeft;
    static boolean finished;
    static int difficulty = 1;
    int frameTick = 0;
    byte facing = 0;
    boolean firstFrame = true;
    boolean autoPlay = true;
    int jumpTimerA = 0;
    int jumpTimerB = 55;
    boolean intro;
    byte dirAnim;
    int fadeOffset = -50;
    boolean assetsLoaded;
    boolean assetsFreed;

    /**
     * Full restart. Images are reloaded and the counters reset before initLevel runs. Bombs are
     * then set to the exact per-difficulty count, so the floor logic in initLevel does not keep a
     * larger leftover value.
     */
    public void reset() {
        finished = false;
        frameTick = 0;

        resetImages();
        loadFirstImages();
        loadSecondImages();
        finishSecondImages();
        difficulty2 = 1;
        offsetX = -30;
        offsetY = 108;
        groundY = -136;
        jumpTimerB = 50;
        canStart = true;
        facing = 0;
        scrollX2 = 0;
        scrollY = 0;
        lives = 3;
        score = 0;
        lives2 = 0;
        initLevel();
        // Any difficulty outside 1 to 3 leaves bombs at whatever initLevel gave it.
        if (difficulty == 1) {
            bombs = 8;
        } else if (difficulty == 2) {
            bombs = 5;
        } else if (difficulty == 3) {
            bombs = 3;
        }

        compactMenu = false;
        intro = false;
        frameTick = 0;
    }

    /**
     * Starts a level. When gameOver is set it first advances the stage (1 to 2, 2 to 3, 3 to 5)
     * and loads that stage's images; any other difficulty2 value is left as it is. It then clears
     * the per-level state and lays the stage out for the current difficulty2.
     */
    private void initLevel() {
        collectedCount = 0;
        energy = 50;
        fadeOffset = -50;

        assetsLoaded = false;
        assetsFreed = false;

        // The stage counter is moved forward even if image loading throws, because each catch is
        // empty and the assignment comes after it. Case 3 jumps to 5, so a later call with
        // gameOver set falls into default and leaves the stage unchanged.
        if (gameOver) {
            switch (difficulty2) {
                case 1:
                    offsetY = -150;
                    offsetX = 12;
                    jumpTimerA = 0;

                    try {

                        assetsFreed = false;
                        assetsLoaded = false;

                        loadFirstImages();

                        // The finishing step runs only if loading set assetsFreed. Both flags are
                        // cleared just before, so a value left over from an earlier stage cannot
                        // trigger it.
                        if (assetsFreed) finishFirstImages();

                    } catch (Exception e) {
                    }
                    difficulty2 = 2;
                    break;
                case 2:
                    offsetX = -246;
                    scrollY = -30;
                    offsetY = 156;

                    try {

                        assetsFreed = false;
                        assetsLoaded = false;

                        loadSecondImages();
                        if (assetsFreed) finishSecondImages();


                    } catch (Exception e) {
                    }
                    difficulty2 = 3;
                    break;
                case 3:
                    offsetX = 176;
                    offsetY = 36;
                    scrollY = 10;

                    try {

                        assetsFreed = false;
                        assetsLoaded = false;

                        loadFirstImages();

                        loadSecondImages();

                        if (assetsFreed) finishAllImages();

                    } catch (Exception e) {
                    }
                    difficulty2 = 5;
                    break;
                default:
                    break;
            }
            // Cleared here so the next initLevel without a new game over restarts the same stage
            // instead of advancing again.
            gameOver = false;
        }

        facing = 0;
        actionLocked = false;

        dirtyF = false;

        jumping = false;
        dirtyF = false;

        dirtyA = false;
        dirtyB = false;

        jumping2 = false;

        blocked = false;
        doubleJump = false;
        bestCount = 0;
        facingLeft = false;
        cameraX = 0;
        canStart = true;
        bonusTimer = 0;
        lives2 = 0;
        passedLeft = false;
        buttonPressed = false;
        barMaxWidth = 50;

        // This only raises bombs to a floor for the difficulty (8, 5 or 3) and never lowers a
        // larger stock, so spare bombs carry over between stages. reset() assigns the exact count
        // afterwards.
        if (difficulty == 1) {
            if (bombs < 8) {
                bombs = 8;
            }
        } else if (difficulty == 2) {
            if (bombs < 5) {
                bombs = 5;
            }
        } else if (difficulty == 3) {
            if (bombs < 3) {
                bombs = 3;
            }
        }

        firstHitPending = true;
        assetsReady = true;
        paintEnabled = true;
        fourthHitPending = true;
        bonusActive = true;
        actorRight.resetForLevel();
        actorLeft.resetForLevel();
        actorMid.resetForLevel();
        actorFar.resetForLevel();
        lowTile.resetForLevel();
        aboutPanel.resetForLevel();

        // Every hit flag starts true for a new level; the array length 5 has to match this loop
        // bound.
        for (int i = 0; i < 5; i++) {
            hitFlags[i] = true;
        }
        // configureStage runs before applyLayout and both take the stage number after the advance
        // above, so they see the new stage.
        configureStage(difficulty2);
        applyLayout(difficulty2);
    }

    // Places and draws the sprite, then sets its mode from the player's position.
    private void updateTile(Graphics g, SpiderSprite obj, int bx, int by) {
        // Screen x is the level x shifted by the stage offset and the camera, minus the sprite's
        // bob, so a bobbing sprite is drawn and hit-tested at the same place.
        obj.x = bx + offsetX + camX - obj.bobOffset;
        obj.y = by + offsetY;
        obj.paint(g);

        // A sprite can only engage the player when there is no fade, the action lock is off, its y
        // is within 30..110 and it faces the same way as the player. In every other case it falls
        // back to mode 1.
        if (!fadeIn) {
            if (!actionLocked) {
                if (obj.y >= 30 && obj.y <= 110) {
                    if (!obj.facingLeft && !facingLeft) {
                        obj.attacking = false;

                        if (!obj.swinging) {
                            // 50 + cameraX + camX is the player's x on screen. Facing right, the
                            // player must be within the 26 pixels to the left of the sprite's x.
                            // For example, with cameraX = camX = 0 and obj.x = 70, the player at
                            // 50 fits because 44 <= 50 <= 70.
                            if (50 + cameraX + camX <= obj.x && 50 + cameraX + camX >= obj.x - 26) {

                                if (difficulty == 3) {
                                    // With integers, 0 < laneIndex < 2 is true only for laneIndex
                                    // == 1, so only lane 1 gets mode 2 on difficulty 3.
                                    if (laneIndex > 0 && laneIndex < 2) {
                                        obj.mode = 2;
                                    } else if (laneIndex == 0) {
                                        obj.mode = 3;
                                    } else {
                                        obj.mode = 3;
                                    }
                                } else if (!doubleJump) {
                                    obj.mode = 3;

                                } else {
                                    obj.mode = 2;
                                }

                                obj.attacking = true;

                                // Energy is taken only on swing frame 1, and only while not
                                // blocked. Setting doubleJump makes later contacts pick mode 2 on
                                // difficulties below 3, and the drag and combo counters are
                                // cleared on each hit.
                                if (obj.swingFrame == 1 && !blocked) {
                                    if (difficulty >= 3) {
                                        // A hit costs 8 energy on difficulty 3 or higher and 5
                                        // otherwise. From the full 50, that is 6 hits before going
                                        // below zero at the higher cost, or 10 hits to reach zero
                                        // at the lower cost.
                                        energy = energy - 8;
                                    } else {
                                        energy = energy - 5;
                                    }

                                    blocked = false;
                                    doubleJump = true;
                                    jumping = false;
                                    dirtyF = false;
                                    actionCooldown = 0;
                                    dragTotal = 0;
                                    bestCount = 0;
                                }

                                // While blocked, the sprite is knocked into its swing. On
                                // difficulty 3 or higher this happens only when dropCount is even,
                                // so every other block fails.
                                if (blocked) {
                                    if (difficulty >= 3) {
                                        if (dropCount % 2 == 0) {
                                            obj.pendingHit = true;
                                            obj.swinging = true;
                                            obj.attacking = false;
                                        }
                                    } else {
                                        obj.pendingHit = true;
                                        obj.swinging = true;
                                        obj.attacking = false;
                                    }
                                }
                            }
                        } else {
                            obj.mode = 4;
                        }
                    } else if (obj.facingLeft && facingLeft) {
                        obj.attacking = false;

                        if (!obj.swinging) {
                            // This is the mirror of the right-facing test: the player must be
                            // within 26 pixels to the right of the sprite's x.
                            if (50 + cameraX + camX >= obj.x && 50 + cameraX + camX <= obj.x + 26) {

                                if (difficulty == 3) {
                                    if (laneIndex > 0 && laneIndex < 2) {
                                        obj.mode = 2;
                                    } else if (laneIndex == 0) {
                                        obj.mode = 3;
                                    } else {
                                        obj.mode = 3;
                                    }
                                } else if (!doubleJump) {
                                    obj.mode = 3;

                                } else {
                                    obj.mode = 2;
                                }

                                obj.attacking = true;
                                if (obj.swingFrame == 1 && !blocked) {

                                    if (difficulty >= 3) {
                                        energy = energy - 8;
                                    } else {
                                        energy = energy - 5;
                                    }

                                    blocked = false;
                                    jumping = false;
                                    dirtyF = false;
                                    actionCooldown = 0;
                                    dragTotal = 0;
                                    bestCount = 0;

                                    doubleJump = true;
                                }

                                if (blocked) {
                                    if (difficulty >= 3) {
                                        if (dropCount % 2 == 0) {
                                            obj.pendingHit = true;
                                            obj.swinging = true;
                                            obj.attacking = false;
                                        }
                                    } else {
                                        obj.pendingHit = true;
                                        obj.swinging = true;
                                        obj.attacking = false;
                                    }
                                }
                            }

                        } else {
                            obj.mode = 4;
                        }
                    } else {
                        obj.attacking = false;
                        obj.mode = 1;
                    }
                } else {
                    obj.attacking = false;
                    obj.mode = 1;
                }
            } else {
                obj.attacking = false;
                obj.mode = 1;
            }
        } else {
            obj.attacking = false;
            obj.mode = 1;
        }

        // This runs after the contact logic, so a sprite that is neither attacking nor swinging
        // always ends on mode 1 unless the attack below catches it.
        if (!obj.attacking && !obj.swinging) {
            obj.mode = 1;

            // The player's attack reaches 15 pixels per gapCount in the facing direction. For
            // example, gapCount 2 covers 30 pixels. The attack is used up on the first sprite it
            // reaches, because gapCount and attackUsed are cleared.
            if (attackUsed && obj.y >= 50 && obj.y <= 90) {
                if (facingLeft) {
                    if (50 + cameraX + camX > obj.x && 24 + cameraX + camX - 15 * gapCount < obj.x) {
                        obj.swingFrame = 0;
                        obj.mode = 5;
                        gapCount = 0;
                        attackUsed = false;
                    }

                } else {
                    // Facing right, the range starts at the player's right edge (x + 26). With
                    // gapCount 0 the range is empty and nothing can be hit.
                    if (50 + cameraX + camX + 26 < obj.x && 50 + cameraX + camX + 26 + 15 * gapCount > obj.x) {
                        obj.swingFrame = 0;
                        obj.mode = 5;
                        gapCount = 0;
                        attackUsed = false;
                    }
                }
            }
        }
    }

    /**
     * Draws the ground strip. It uses a row of up to 10 box images 36 pixels apart inside a clip,
     * then a row of 11 crate images placed edge to edge. Each image is skipped when it lies wholly
     * off screen.
     */
    private void drawHills(Graphics g, int camX, int camY, int size) {
        int delta = 23;

        // The clip stops boxes drawing outside the strip. It is reset to the full screen before
        // the crates are drawn, so the crates are not cut.
        g.setClip(size - 82 + camX - 8 * boxImage.getWidth(),
                96 + delta + camY + crateImage.getHeight(),
                8 * boxImage.getWidth() + 82 + 36,
                boxImage.getHeight() + 8);

        for (int i = 0; i < 10; i++) {
            if (size - 82 - 36 * i + camX + boxImage.getWidth() >= 0
                    && size - 82 - 36 * i + camX <= screenWidth
                    && 102 + delta + camY + boxImage.getHeight() >= 0
                    && 102 + delta + camY <= screenHeight) {
                g.drawImage(boxImage,
                        size - 82 - 36 * i + camX,
                        102 + delta + camY,
                        Graphics.TOP | Graphics.LEFT);
            }
        }

        g.setClip(0, 0, screenWidth, screenHeight);

        for (int i = 0; i < 11; i++) {

            // Crates step by their own width, from size - width leftwards, so the row ends at x =
            // size + camX.
            if (size - crateImage.getWidth() - crateImage.getWidth() * i + camX + crateImage.getWidth() >= 0
                    && size - crateImage.getWidth() - crateImage.getWidth() * i + camX <= screenWidth
                    && 96 + delta + camY + crateImage.getHeight() >= 0
                    && 96 + delta + camY <= screenHeight) {

                g.drawImage(crateImage,
                        size - crateImage.getWidth() - crateImage.getWidth() * i + camX,
                        96 + delta + camY,
                        Graphics.TOP | Graphics.LEFT);
            }
        }
    }

    /**
     * Draws the tower at column x = size: pillars, a filled backdrop, nine rows of panel and gate
     * tiles, coins, the logo with its ledge, and the energy marker. The clip is reset to the full
     * screen after each clipped part, so later drawing is not cut off.
     */
    private void drawHud(Graphics g, int camX, int camY, int size) {
        int hudDelta = -148;

        // The clip bounds the pillar column. There are 8 pillars 38 pixels apart, starting 25
        // above hudDelta.
        g.setClip(size + 2 + camX,
                hudDelta - 25 + camY,
                66,
                327);

        for (int i = 0; i < 8; i++) {
            if (size + 2 + camX + pillarImage.getWidth() >= 0
                    && size + 2 + camX <= screenWidth
                    && hudDelta - 25 + camY + i * 38 + 48 >= 0
                    && hudDelta - 25 + camY + i * 38 <= screenHeight) {
                g.drawImage(pillarImage, size + 2 + camX, hudDelta - 25 + camY + i * 38, Graphics.TOP | Graphics.LEFT);
            }
        }

        g.setClip(0, 0, screenWidth, screenHeight);

        g.setClip(size + 2 + camX,
                hudDelta - 25 + camY + 304 - 22,
                66,
                45);
        // An extra pillar drawn at offset 282 with its own clip closes the bottom of the column.
        g.drawImage(pillarImage, size + 2 + camX, hudDelta - 25 + camY + 304 - 22, Graphics.TOP | Graphics.LEFT);
        g.setClip(0, 0, screenWidth, screenHeight);

        g.setClip(size + 24 + camX,
                hudDelta - 17 + camY,
                128,
                320);
        g.setColor(0xAC, 0x9D, 0x95);
        g.fillRect(size + 24 + camX, hudDelta + camY - 17, 7 * backgroundTile.getWidth(), 9 * backgroundTile.getHeight());
        g.setClip(0, 0, screenWidth, screenHeight);

        // Each row holds 3 panels 44 pixels apart, with a gate drawn 14 pixels right of each
        // panel. Rows 2 to 8 sit one backgroundTile height lower each, plus 1 pixel.
        for (int i = 0; i < 3; i++) {
            // start panel 1
            if (size + 28 + i * 44 + camX + 44 >= 0
                    && size + 28 + i * 44 + camX <= screenWidth
                    && hudDelta - 13 + camY + panelImage.getHeight() >= 0
                    && hudDelta - 13 + camY <= screenHeight) {
                g.drawImage(panelImage, size + 28 + i * 44 + camX, hudDelta - 13 + camY, Graphics.TOP | Graphics.LEFT);
            }
            if (size + 28 + 14 + i * 44 + camX + 44 >= 0
                    && size + 28 + 14 + i * 44 + camX <= screenWidth
                    && hudDelta - 13 + camY + panelImage.getHeight() >= 0
                    && hudDelta - 13 + camY <= screenHeight) {
                g.drawImage(gateImage, size + 28 + 14 + i * 44 + camX, hudDelta - 13 + camY, Graphics.TOP | Graphics.LEFT);
            }
            // end panel 1

        }
        for (int i = 0; i < 3; i++) {
            // start panel 2
            if (size + 28 + i * 44 + camX + 44 >= 0
                    && size + 28 + i * 44 + camX <= screenWidth
                    && hudDelta - 13 + camY + backgroundTile.getHeight() + 1 + panelImage.getHeight() >= 0
                    && hudDelta - 13 + camY + backgroundTile.getHeight() + 1 <= screenHeight) {
                g.drawImage(panelImage,
                        size + 28 + i * 44 + camX,
                        hudDelta - 13 + camY + backgroundTile.getHeight() + 1,
                        Graphics.TOP | Graphics.LEFT);
            }
            if (size + 28 + 14 + i * 44 + camX + 44 >= 0
                    && size + 28 + 14 + i * 44 + camX <= screenWidth
                    && hudDelta - 13 + camY + backgroundTile.getHeight() + 1 + panelImage.getHeight() >= 0
                    && hudDelta - 13 + camY + backgroundTile.getHeight() + 1 <= screenHeight) {
                g.drawImage(gateImage,
                        size + 28 + 14 + i * 44 + camX,
                        hudDelta - 13 + camY + backgroundTile.getHeight() + 1,
                        Graphics.TOP | Graphics.LEFT);
            }
            // end panel 2
        }
        for (int i = 0; i < 3; i++) {
            // start panel 3
            if (size + 28 + i * 44 + camX + 44 >= 0
                    && size + 28 + i * 44 + camX <= screenWidth
                    && hudDelta - 13 + camY + 2 * backgroundTile.getHeight() + 1 + panelImage.getHeight() >= 0
                    && hudDelta - 13 + camY + 2 * backgroundTile.getHeight() + 1 <= screenHeight) {
                g.drawImage(panelImage,
                        size + 28 + i * 44 + camX,
                        hudDelta - 13 + camY + 2 * backgroundTile.getHeight() + 1,
                        Graphics.TOP | Graphics.LEFT);
            }
            if (size + 28 + 14 + i * 44 + camX + 44 >= 0
                    && size + 28 + 14 + i * 44 + camX <= screenWidth
                    && hudDelta - 13 + camY + 2 * backgroundTile.getHeight() + 1 + panelImage.getHeight() >= 0
                    && hudDelta - 13 + camY + 2 * backgroundTile.getHeight() + 1 <= screenHeight) {
                g.drawImage(gateImage,
                        size + 28 + 14 + i * 44 + camX,
                        hudDelta - 13 + camY + 2 * backgroundTile.getHeight() + 1,
                        Graphics.TOP | Graphics.LEFT);
            }
            // end panel 3
        }
        for (int i = 0; i < 3; i++) {
            // start panel 4
            if (size + 28 + i * 44 + camX + 44 >= 0
                    && size + 28 + i * 44 + camX <= screenWidth
                    && hudDelta - 13 + camY + 3 * backgroundTile.getHeight() + 1 + panelImage.getHeight() >= 0
                    && hudDelta - 13 + camY + 3 * backgroundTile.getHeight() + 1 <= screenHeight) {
                g.drawImage(panelImage,
                        size + 28 + i * 44 + camX,
                        hudDelta - 13 + camY + 3 * backgroundTile.getHeight() + 1,
                        Graphics.TOP | Graphics.LEFT);
            }
            if (size + 28 + 14 + i * 44 + camX + 44 >= 0
                    && size + 28 + 14 + i * 44 + camX <= screenWidth
                    && hudDelta - 13 + camY + 3 * backgroundTile.getHeight() + 1 + panelImage.getHeight() >= 0
                    && hudDelta - 13 + camY + 3 * backgroundTile.getHeight() + 1 <= screenHeight) {
                g.drawImage(gateImage,
                        size + 28 + 14 + i * 44 + camX,
                        hudDelta - 13 + camY + 3 * backgroundTile.getHeight() + 1,
                        Graphics.TOP | Graphics.LEFT);
            }
            // end panel 4
        }
        for (int i = 0; i < 3; i++) {
            // start panel 5
            if (size + 28 + i * 44 + camX + 44 >= 0
                    && size + 28 + i * 44 + camX <= screenWidth
                    && hudDelta - 13 + camY + 4 * backgroundTile.getHeight() + 1 + panelImage.getHeight() >= 0
                    && hudDelta - 13 + camY + 4 * backgroundTile.getHeight() + 1 <= screenHeight) {
                g.drawImage(panelImage,
                        size + 28 + i * 44 + camX,
                        hudDelta - 13 + camY + 4 * backgroundTile.getHeight() + 1,
                        Graphics.TOP | Graphics.LEFT);
            }
            if (size + 28 + 14 + i * 44 + camX + 44 >= 0
                    && size + 28 + 14 + i * 44 + camX <= screenWidth
                    && hudDelta - 13 + camY + 4 * backgroundTile.getHeight() + 1 + panelImage.getHeight() >= 0
                    && hudDelta - 13 + camY + 4 * backgroundTile.getHeight() + 1 <= screenHeight) {
                g.drawImage(gateImage,
                        size + 28 + 14 + i * 44 + camX,
                        hudDelta - 13 + camY + 4 * backgroundTile.getHeight() + 1,
                        Graphics.TOP | Graphics.LEFT);
            }
            // end panel 5
        }
        for (int i = 0; i < 3; i++) {
            // start panel 6
            if (size + 28 + i * 44 + camX + 44 >= 0
                    && size + 28 + i * 44 + camX <= screenWidth
                    && hudDelta - 13 + camY + 5 * backgroundTile.getHeight() + 1 + panelImage.getHeight() >= 0
                    && hudDelta - 13 + camY + 5 * backgroundTile.getHeight() + 1 <= screenHeight) {
                g.drawImage(panelImage,
                        size + 28 + i * 44 + camX,
                        hudDelta - 13 + camY + 5 * backgroundTile.getHeight() + 1,
                        Graphics.TOP | Graphics.LEFT);
            }
            if (size + 28 + 14 + i * 44 + camX + 44 >= 0
                    && size + 28 + 14 + i * 44 + camX <= screenWidth
                    && hudDelta - 13 + camY + 5 * backgroundTile.getHeight() + 1 + panelImage.getHeight() >= 0
                    && hudDelta - 13 + camY + 5 * backgroundTile.getHeight() + 1 <= screenHeight) {
                g.drawImage(gateImage,
                        size + 28 + 14 + i * 44 + camX,
                        hudDelta - 13 + camY + 5 * backgroundTile.getHeight() + 1,
                        Graphics.TOP | Graphics.LEFT);
            }
            // end panel 6
        }
        for (int i = 0; i < 3; i++) {
            // start panel 7
            if (size + 28 + i * 44 + camX + 44 >= 0
                    && size + 28 + i * 44 + camX <= screenWidth
                    && hudDelta - 13 + camY + 6 * backgroundTile.getHeight() + 1 + panelImage.getHeight() >= 0
                    && hudDelta - 13 + camY + 6 * backgroundTile.getHeight() + 1 <= screenHeight) {
                g.drawImage(panelImage,
                        size + 28 + i * 44 + camX,
                        hudDelta - 13 + camY + 6 * backgroundTile.getHeight() + 1,
                        Graphics.TOP | Graphics.LEFT);
            }
            if (size + 28 + 14 + i * 44 + camX + 44 >= 0
                    && size + 28 + 14 + i * 44 + camX <= screenWidth
                    && hudDelta - 13 + camY + 6 * backgroundTile.getHeight() + 1 + panelImage.getHeight() >= 0
                    && hudDelta - 13 + camY + 6 * backgroundTile.getHeight() + 1 <= screenHeight) {
                g.drawImage(gateImage,
                        size + 28 + 14 + i * 44 + camX,
                        hudDelta - 13 + camY + 6 * backgroundTile.getHeight() + 1,
                        Graphics.TOP | Graphics.LEFT);
            }
            // end panel 7
        }
        for (int i = 0; i < 3; i++) {
            // start panel 8
            if (size + 28 + i * 44 + camX + 44 >= 0
                    && size + 28 + i * 44 + camX <= screenWidth
                    && hudDelta - 13 + camY + 7 * backgroundTile.getHeight() + 1 + panelImage.getHeight() >= 0
                    && hudDelta - 13 + camY + 7 * backgroundTile.getHeight() + 1 <= screenHeight) {
                g.drawImage(panelImage,
                        size + 28 + i * 44 + camX,
                        hudDelta - 13 + camY + 7 * backgroundTile.getHeight() + 1,
                        Graphics.TOP | Graphics.LEFT);
            }
            if (size + 28 + 14 + i * 44 + camX + 44 >= 0
                    && size + 28 + 14 + i * 44 + camX <= screenWidth
                    && hudDelta - 13 + camY + 7 * backgroundTile.getHeight() + 1 + panelImage.getHeight() >= 0
                    && hudDelta - 13 + camY + 7 * backgroundTile.getHeight() + 1 <= screenHeight) {
                g.drawImage(gateImage,
                        size + 28 + 14 + i * 44 + camX,
                        hudDelta - 13 + camY + 7 * backgroundTile.getHeight() + 1,
                        Graphics.TOP | Graphics.LEFT);
            }
            // end panel 8
        }
        for (int i = 0; i < 3; i++) {
            // start panel 9
            if (size + 28 + i * 44 + camX + 44 >= 0
                    && size + 28 + i * 44 + camX <= screenWidth
                    && hudDelta - 13 + camY + 7 * backgroundTile.getHeight() + 3 + panelImage.getHeight() >= 0
                    && hudDelta - 13 + camY + 7 * backgroundTile.getHeight() + 3 <= screenHeight) {
                g.drawImage(panelImage,
                        size + 28 + i * 44 + camX,
                        hudDelta - 13 + camY + 7 * backgroundTile.getHeight() + 3 + panelImage.getHeight(),
                        Graphics.TOP | Graphics.LEFT);
            }
            if (size + 28 + 14 + i * 44 + camX + 44 >= 0
                    && size + 28 + 14 + i * 44 + camX <= screenWidth
                    && hudDelta - 13 + camY + 7 * backgroundTile.getHeight() + 3 + panelImage.getHeight() >= 0
                    && hudDelta - 13 + camY + 7 * backgroundTile.getHeight() + 3 <= screenHeight) {
                g.drawImage(gateImage,
                        size + 28 + 14 + i * 44 + camX,
                        hudDelta - 13 + camY + 7 * backgroundTile.getHeight() + 3 + panelImage.getHeight(),
                        Graphics.TOP | Graphics.LEFT);
            }
            // end panel 9
        }

        // Four coins spaced 32 pixels apart across the top of the tower, drawn from right to left.
        for (int i = 3; i >= 0; i--) {
            g.drawImage(coinImage, size + 3 + 32 * i + camX, hudDelta - 26 + camY, Graphics.TOP | Graphics.LEFT);
        }

        if (size + 1 + 70 + camX - 20 + logoImage.getWidth() >= 0
                && size + 1 + 70 + camX - 20 <= screenWidth
                && hudDelta + camY - 26 - logoImage.getHeight() - 10 + logoImage.getHeight() >= 0
                && hudDelta + camY - 26 - logoImage.getHeight() - 10 <= screenHeight) {
            g.drawImage(logoImage,
                    size + 1 + 70 + camX - 20,
                    hudDelta + camY - 26 - logoImage.getHeight() - 10,
                    Graphics.TOP | Graphics.LEFT);
        }

        g.setColor(128, 128, 128);
        g.fillRect(size + 1 + 70 + camX - 20, hudDelta + camY - 36, logoImage.getWidth(), 6);
        g.fillRect(size + 1 + 70 + camX - 12, hudDelta + camY - 30, 6, 6);
        g.fillRect(size + 1 + 70 + camX + logoImage.getWidth() - 30, hudDelta + camY - 30, 6, 6);

        // The same rectangles are filled grey and then outlined. The outline has to come second or
        // the fill would cover it.
        g.setColor(128, 128 / 2, 0);
        g.drawRect(size + 1 + 70 + camX - 20, hudDelta + camY - 36, logoImage.getWidth(), 6);
        g.drawRect(size + 1 + 70 + camX - 12, hudDelta + camY - 30, 6, 6);
        g.drawRect(size + 1 + 70 + camX + logoImage.getWidth() - 30, hudDelta + camY - 30, 6, 6);

        // Reaching the marker refills the energy once.
        if (hudDelta - 16 - 6 + camY - 8 >= 50
                && hudDelta - 16 - 6 + camY - 8 <= 90
                && 50 + cameraX + GameCanvas.camX <= size + 1 + 70 + camX
                && 50 + cameraX + GameCanvas.camX >= size + 1 + 70 + camX - 30
                && !buttonPressed
                && dirAnim == 2) {

            // buttonPressed stops a second refill and is cleared only by initLevel, so the refill
            // happens once per level. The sound plays only when soundOn is set.
            buttonPressed = true;
            energy = 50;
            if (energy >= 50) {
                energy = 50;
            }
            if (soundOn) {
                gameWorld.playHurtRepeat();
            }
        }
        // This has to come after the trigger test, because drawing clears dirAnim. If the order
        // were swapped, the trigger above would never see dirAnim == 2. The marker is drawn only
        // on frames where dirAnim was set to 2 again.
        if (!buttonPressed && dirAnim == 2) {
            g.setColor(0xFF, 0x62, 0x62);
            g.fillRect(size + 1 + 70 + camX, hudDelta - 16 - 6 + camY - 8, 12, 6);
            g.fillRect(size + 1 + 70 + camX + 3, hudDelta - 16 + camY - 17, 6, 12);
            dirAnim = 0;
        }
    }
}
