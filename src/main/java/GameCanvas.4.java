import com.nokia.mid.ui.DirectGraphics;
import com.nokia.mid.ui.FullCanvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/** Full-screen game canvas. */
class GameCanvas extends FullCanvas implements Runnable  {

	static final String[] menuLabels = {"","\u91cd\u7f6e\u9ad8\u5206\u699c","\u83dc\u5355"}; // "", "重置高分榜", "菜单".

	SoundManager gameWorld;

	static Image railVerticalImage, railImage, barImage, box2Image, baseImage, coinImage2, badgeImage;
	static int   scrollX2          = 0;

	static Image panelImage, barFillImage, doorImage;

	public static int screenWidth, screenHeight;


	static int nextState       = -2;
	static int score           = 0;
	static int lives2            = 0;

	private int  offsetX         = 0;
	private int  offsetY         = 0;
	static boolean soundOn     = true;
	static boolean scoreChanged = false;

	static int     levelIndex  = 0;
	static boolean firstHitPending  = true;
	static boolean assetsReady   = true;
	static int     collectedCount  = 0;
	static int     dropTimer  = 0;
	static int     hintY  = 0;
	static boolean fightOn  = false;

	SpiderSprite actorRight = new SpiderSprite(this);
	SpiderSprite actorLeft = new SpiderSprite(this);
	SpiderSprite actorMid = new SpiderSprite(this);
	SpiderSprite actorFar = new SpiderSprite(this);
	SpiderSprite actorNear = new SpiderSprite(this);
	SpiderSprite aboutPanel = new SpiderSprite(this);
	static int    playerX;
	static int    playerY;
	static int    heroX;
	static int    heroY;
	static int edgeLeft, edgeRight;
	static int fallLimit = 40;
	static int    cameraLimit = -1880;
	static boolean gameOver;
	static int     cameraX              = 0;
	static int dragTotal           = 0;
	static int     camX  = 0;
	static int     groundY     = -136;
	static int     actionCooldown        = 0;
	static int dragFrames       = 0;
	static int animFrame     = 0;
	static int     airTicks   = 0;
	static int energy          = 50;
	static boolean facingLeft;
	static boolean  actionLocked  	 = false;
	static boolean jumping2 = false;
	static boolean falling           = false;
	static boolean buttonPressed  		 = false;

	private boolean canSelect;
	private boolean ascending               = false;
	private boolean jumping         = false;
	private boolean dirtyF               = false;
	static int scrollX           = 0;
	int jumpTimerA            = 0;
	boolean intro          = false;
	int climbTimer     = 0;
	int introOffsetX   = 0;
	boolean hitOne              = false;
	boolean hitTwo              = false;
	boolean hitThree              = false;
	int     fadeOffset      = -50;




	/**
	 * Sets this stage's fallLimit and cameraLimit on every frame, since stage two overwrites them
	 * with its own values.
	 */
	private void paintStageOne(Graphics g, DirectGraphics dg) {
		fallLimit            = 60;
		cameraLimit          = -560;


		g.setColor(0x7f,0x7f,0x4d);
		g.fillRect(0,0,128,128);


		// door
		g.drawImage(doorImage, 20 + offsetX + camX+350,
				offsetY + 318 - doorImage.getHeight(),
				Graphics.TOP | Graphics.LEFT);

		for (int i = 5; i > -1; i--) { // base
			// Each tile is drawn only if its box overlaps the screen, in both x and y. The same
			// culling pattern appears throughout.
			if (98 + offsetX + camX + i * 70 + railImage.getWidth() >= 0 && 98 + offsetX + camX + i * 70 <= screenWidth) { // overlap
				if (318 + offsetY + railImage.getHeight() - 5 + railImage.getHeight() >= 0
						&& 318 + offsetY + railImage.getHeight() - 5 <= screenHeight) { // overlap
					g.drawImage(
							railImage, 98 + offsetX + camX + i * 70,
							318 + offsetY + railImage.getHeight() - 5,
							Graphics.TOP | Graphics.LEFT);
				}
			}
			if (98 + offsetX + camX + i * 70 + railImage.getWidth() >= 0 && 98 + offsetX + camX + i * 70 <= screenWidth) { // overlap
				if (318 + offsetY + railImage.getHeight() >= 0 && 318 + offsetY <= screenHeight) { // overlap
					g.drawImage(
							railImage, 98 + offsetX + camX + i * 70,
							318 + offsetY, Graphics.TOP | Graphics.LEFT);
				}
			}

		}
		drawPlatformRow(g, dg, 40, 237, 3, 5);

		// clipped rail tile
		g.setClip(30 + offsetX + camX - 2, 232 + offsetY - 5,
				railImage.getWidth() - 8, railImage.getHeight());
		g.drawImage(railImage, 30 + offsetX + camX - 4,
				182 + offsetY + 50 - 5, Graphics.TOP | Graphics.LEFT);
		g.setClip(0, 0, screenWidth, screenHeight);
		// second door
		g.drawImage(doorImage, 20 + offsetX + camX - 40,
				offsetY + 318 - doorImage.getHeight(),
				Graphics.TOP | Graphics.LEFT);

		// bottom rail tiles
		g.drawImage(railImage, -155 + offsetX + camX + 110, 318 + offsetY
				+ railImage.getHeight() - 5, Graphics.TOP | Graphics.LEFT);
		g.drawImage(railImage, -155 + offsetX + camX + 0 + 40, 318 + offsetY
				+ railImage.getHeight() - 5, Graphics.TOP | Graphics.LEFT);

		g.drawImage(railImage, -155 + offsetX + camX + 110, 318 + offsetY,
				Graphics.TOP | Graphics.LEFT);
		g.drawImage(railImage, -155 + offsetX + camX + 0 + 40, 318 + offsetY,
				Graphics.TOP | Graphics.LEFT);

		drawPlatformRow(g, dg, 518, -40, 4, 10);


		drawPlatform(g, dg, 130, 176, 1, 145, 0, false, false, false);
		drawPlatform(g, dg, 280, 246, 1, 0, 65, true, true, hitTwo);
		drawIconRow(g, dg, 310, 225, 1, 1);
		drawIconRow(g, dg, 200, 295, 0, 2);



		//upper
		for (int i = 2; i > -5; i--) {
			if (310 + offsetX + camX + i * 70 - 15 + railImage.getWidth() >= 0
					&& 310 + offsetX + camX + i * 70 <= screenWidth) {
				if (20 + offsetY + railImage.getHeight() >= 0
						&& 20 + offsetY <= screenHeight) {
					g.drawImage(railImage, 310
							+ offsetX
							+ camX
							+ i * 70 - 15, 20 + offsetY,
							Graphics.TOP | Graphics.LEFT);
				}
			}
		}
		hitTwo	    = checkPlatformCollision(g,dg,310,60,-10,-124,-180,-180,-180,true,false);
		hitThree	  = checkPlatformCollision(g,dg,200, 70, 25, -193, -250, -228, -228, true, false);
		updatePlatform(g, dg, 0, 36, -52, -133, -250, -222, -222, true, false);
		updatePlatform(g, dg, 426, -15, -120, 117, -250, -222, -222, true, false);

		// Score is awarded only on the first touch: firstHitPending is cleared even when already
		// false, so later touches add nothing. Each pickup adds 20 points and counts toward
		// collectedCount.
		if (isButtonPressed(dropTimer - 15, hintY,
				badgeImage.getWidth(), badgeImage.getHeight())) {
			if (firstHitPending) {
				collectedCount++;
				scoreChanged = true;
				score += 20;
			}
			firstHitPending = false;
		}

		// The badge disappears once it has been collected.
		if (firstHitPending) {
			g.setClip(camX + offsetX + dropTimer, offsetY + hintY + 3,
					badgeImage.getWidth(), badgeImage.getHeight());
			g.drawImage(badgeImage, camX + offsetX + dropTimer, offsetY
							+ hintY + 3, Graphics.TOP | Graphics.LEFT);
			g.setClip(0, 0, screenWidth, screenHeight);
		}



		actorRight.bobLimit = 30;
		// An actor is drawn while its jumpHeight is positive, or when it is grounded in mode 4.
		// The second case also raises fightOn.
		if (actorRight.jumpHeight > 0) {
			updateTile(g, actorRight, playerX, playerY + 3);
		} else if (actorRight.jumpHeight == 0 && actorRight.mode == 4) {
			updateTile(g, actorRight, playerX, playerY + 3);
			fightOn = true;
		}
		actorLeft.bobLimit = 50;
		if (actorLeft.jumpHeight > 0) {
			updateTile(g, actorLeft, heroX + 20, heroY);
		} else if (actorLeft.jumpHeight == 0 && actorLeft.mode == 4) {
			updateTile(g, actorLeft, heroX, heroY);
			fightOn = true;
		}

		actorMid.bobLimit = 60;
		if (actorMid.jumpHeight > 0) {
			updateTile(g, actorMid, edgeLeft, edgeRight);
		} else if (actorMid.jumpHeight == 0 && actorMid.mode == 4) {
			updateTile(g, actorMid, edgeLeft, edgeRight);
			fightOn = true;
		}

		// The pickup triggers once per buttonPressed reset, restoring energy to 50 and playing the
		// sound if sound is on. The red cross marker is drawn only until then.
		if (isButtonPressed(460, 103, 18, 15) && !(buttonPressed)) {
			buttonPressed = true;
			energy = 50;
			if (energy >= 50) {
				energy = 50;
			}

			if (soundOn) {
				gameWorld.playHurtRepeat();
			}
		}
		if (!(buttonPressed)) {
			g.setColor(255, 98, 98);
			g.fillRect(480 + offsetX, offsetY - 80 + 200 - 14, 12, 6);
			g.fillRect(483 + offsetX, offsetY - 80 + 200 - 17, 6, 12);
		}
		// Keeps the view within this stage: x no lower than -560, and y between -218 and 34.
		if (offsetX < -560) {
			offsetX = -560;
		}
		if (offsetY > 34) {
			offsetY = 34;
		}
		if (offsetY < -218) {
			offsetY = -218;
		}

		if (isButtonPressed(-20, 318 - doorImage.getHeight(),
				doorImage.getWidth(), doorImage.getHeight())) {
			// Input from canSelect switches scenes by setting jumpTimerA and placing the view at
			// the destination offsets. The prompt is drawn whether or not selection happens this
			// frame.
			if (canSelect) {

				jumpTimerA = 0;
				intro = true;
				climbTimer = -10;
				introOffsetX = 0;

				offsetX = -12;
				offsetY = -216;

			}
			g.setColor(0, 0, 0);
			g.setColor(255, 255, 255);
			g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN,
					Font.SIZE_SMALL));
			g.drawString("\u63092\u8fdb\u5165", screenWidth / 2, 100,
					Graphics.HCENTER | Graphics.TOP); // "按2进入".
		}

		if (isButtonPressed(370, 318 - doorImage.getHeight(),
				doorImage.getWidth(), doorImage.getHeight())) {
			if (canSelect) {

				// Setting groundY here makes the player stand at the arrival height, -136, from
				// the first frame.
				jumpTimerA = 5;
				intro = true;
				climbTimer = -10;
				introOffsetX = 0;

				offsetX = 32;
				offsetY = -136;
				groundY = -136;

			}
			g.setColor(0, 0, 0);
			g.setColor(255, 255, 255);
			g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN,
					Font.SIZE_SMALL));
			g.drawString("\u63092\u8fdb\u5165", screenWidth / 2, screenHeight / 2,
					Graphics.HCENTER | Graphics.TOP);
		}

	}


	/**
	 * Uses its own fallLimit of 30 and the same cameraLimit of -560, reassigned on every frame.
	 */
	private void paintStageTwo(Graphics g, DirectGraphics dg) {
		fallLimit            = 30;
		cameraLimit          = -560;

		g.setColor(0x7f,0x7f,0x4d);
		g.fillRect(0,0,128,128);

		g.drawImage(doorImage, 20 + offsetX + camX, offsetY + 204,
				Graphics.TOP | Graphics.LEFT);
		g.drawImage(doorImage, 585 + offsetX + camX, offsetY + 6,
				Graphics.TOP | Graphics.LEFT);
		g.setColor(255, 255, 255);
		g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN,
				Font.SIZE_SMALL));
		g.drawString("\u9000\u51fa", 596 + offsetX + camX, offsetY - 6,
				Graphics.HCENTER | Graphics.TOP); // label: 退出 (exit)

		for (int i = 30; i > -1; i--) {
			if (-120 + offsetX + camX + i * 100 + 110 >= 0 && -120 + offsetX + camX + i * 100 <= screenWidth) {
				if (237 + offsetY + baseImage.getHeight() >= 0 && 237 + offsetY <= screenHeight) {
					g.drawImage(baseImage, -120 + offsetX + camX + i * 100,
							237 + offsetY, Graphics.TOP | Graphics.LEFT);
				}
			}

		}
		drawPlatformRow(g, dg, 618, 50, 5, 7);


		drawPlatform(g, dg, 320, 110, 2, 190, 0, false, false, hitTwo);
		drawPlatform(g, dg, 400, 40, 3, 250, 0, false, false, hitOne);

		drawPlatform(g, dg, 240, 20, 0, 190, 0, false, false, false);
		drawPlatform(g, dg, 10, 20, 1, 190, 0, false, false, false);
		drawPlatform(g, dg, 190, 165, 0, 0, 65, true, true, false);

		drawIconRow(g, dg, 470, 215, 1, 2);
		drawIconRow(g, dg, 360, 90, 1, 1);
		drawIconRow(g, dg, 433, 20, 1, 1);


		hitOne = checkPlatformCollision(g, dg, 373, 0, -70, 81, 20, 57, 60,
				true, false);
		hitThree = checkPlatformCollision(g, dg, 410, 0, -70, -114, -175,
				-136, -136, true, false);

		hitTwo = checkPlatformCollision(g, dg, 300, 0, -70, 11, -50, -13,
				-11, true, false);

		// This block's collision runs only while offsetY < 20.
		if (offsetY < 20) {
			updatePlatform(g, dg, 560, 16, -100, 167, -213, -138, -138, true,
					false);
		}

		// This badge's pickup flag is assetsReady; the once-only rule is the same as stage one's.
		if (isButtonPressed(30, -14, badgeImage.getWidth(),
				badgeImage.getHeight())) {
			if (assetsReady) {

				collectedCount++;
				scoreChanged = true;

				score += 20;
			}
			assetsReady = false;

		}
		if (assetsReady) {
			g.setClip(camX + offsetX + 30 + 20,
					offsetY - 104 + 105, badgeImage.getWidth(),
					badgeImage.getHeight());
			g.drawImage(badgeImage, camX + offsetX + 30 + 20, offsetY - 104
					+ 105, Graphics.TOP | Graphics.LEFT);
			g.setClip(0, 0, screenWidth, screenHeight);
		}





		actorFar.bobLimit = 70;
		if (actorFar.jumpHeight > 0) {
			updateTile(g, actorFar, 580, 6);
		} else if (actorFar.jumpHeight == 0 && actorFar.mode == 4) {
			updateTile(g, actorFar, 580, 6);
			fightOn = true;
		}
		actorNear.bobLimit = 50;
		if (actorNear.jumpHeight > 0) {
			updateTile(g, actorNear, 480, 74);
		} else if (actorNear.jumpHeight == 0 && actorNear.mode == 4) {
			updateTile(g, actorNear, 480, 74);
			fightOn = true;
		}

		aboutPanel.bobLimit = 70;
		if (aboutPanel.jumpHeight > 0) {
			updateTile(g, aboutPanel, 100, -14);
		} else if (aboutPanel.jumpHeight == 0 && aboutPanel.mode == 4) {
			updateTile(g, aboutPanel, 100, -14);
			fightOn = true;
		}
		// On the far right side only, y is held at 10 when it falls between 10 and 25, and at -130
		// when it goes below -130.
		if (offsetX < -530) {
			if (offsetY > 10 && offsetY < 25) {
				offsetY = 10;
			} else if (offsetY < -130) {
				offsetY = -130;
			}

		}
		if (isButtonPressed(20, 202, doorImage.getWidth(), doorImage.getHeight())) {
			if (canSelect) {

				jumpTimerA = 4;
				intro = true;
				climbTimer = -10;
				introOffsetX = 0;
				offsetX = -312; // transition: -312, y: -218
				offsetY = -218;

			}
			g.setColor(0, 0, 0);
			g.setColor(255, 255, 255);
			g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN,
					Font.SIZE_SMALL));
			g.drawString("\u63092\u8fdb\u5165", screenWidth / 2, 100,
					Graphics.HCENTER | Graphics.TOP); // "按2进入".
		}

		if (isButtonPressed(585, 6, doorImage.getWidth(), doorImage.getHeight())) {
			// The exit works only once collectedCount reaches levelIndex. Until then, the number
			// still missing is shown, for example 3 - 1 = 2.
			if (collectedCount < levelIndex) {

				g.setColor(0, 0, 0);
				g.setColor(255, 255, 255);
				g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN,
						Font.SIZE_SMALL));
				if (levelIndex - collectedCount == 1) {
					g.drawString("" + (levelIndex - collectedCount) + " \u5269\u4f59\u4eba\u8d28",
							25, 100, Graphics.TOP | Graphics.LEFT); // label: remaining + " 剩余人质"
				} else {
					g.drawString("" + (levelIndex - collectedCount) + " \u5269\u4f59\u4eba\u8d28",
							25, 100, Graphics.TOP | Graphics.LEFT); // label: remaining + " 剩余人质"
				}
			} else {

				g.setColor(0, 0, 0);
				g.setColor(255, 255, 255);
				g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN,
						Font.SIZE_SMALL));
				g.drawString("\u63092\u9000\u51fa", screenWidth / 2, 100,
						Graphics.HCENTER | Graphics.TOP); // label: 按2退出 (press 2 to exit)
				if (canSelect) {

					// The lives2 bonus is scaled down by 100 and floored at 0 before being added
					// to score. For example, 250 adds 2 and -30 adds 0. Setting nextState to 7
					// with gameOver ends the level.
					lives2 /= 100;
					if (lives2 <= 0) {
						lives2 = 0;
					}
					animFrame = 0;
					fadeOffset = -50;
					nextState = 7;
					gameOver = true;
					score += lives2;

				}
			}
		}



	}

	/**
	 * Fills a clip box of (tiles + 1) images wide and 50 * blocks + 10 tall with barFillImage.
	 * Each column draws blocks * 3 rows, which the clip may cut short. After that it draws the
	 * edge trim, one coinImage2 every 80 px down each side.
	 */
	private void drawPlatformRow(Graphics g, DirectGraphics dg, int x, int y,
			int tiles, int blocks) {
		// clipped wall tiles repeated horizontally and vertically
		g.setClip(x + offsetX + camX - 20, y + offsetY - 10,
				barFillImage.getWidth() * (tiles + 1), 50 * blocks + 10);
		for (int i = 0; i < tiles; i++) {
			for (int k = 0; k < blocks * 3; k++) {
				if (x + i * barFillImage.getWidth() + offsetX + camX + barFillImage.getWidth() >= 0
						&& x + i * barFillImage.getWidth() + offsetX + camX <= screenWidth) {
					if (y + k * barFillImage.getHeight() + offsetY + barFillImage.getHeight() >= 0
							&& y + k * barFillImage.getHeight() + offsetY <= screenHeight) {
						g.drawImage(barFillImage, x + i * barFillImage.getWidth() + offsetX + camX,
								y + k * barFillImage.getHeight() + offsetY,
								Graphics.TOP | Graphics.LEFT);
					}
				}

			}
		}
		// The clip is reset to the full screen after each clipped pass, because later draws assume
		// no clip.
		g.setClip(0, 0, screenWidth, screenHeight);

		// clipped trim on left and right edges
		g.setClip(x + offsetX + camX - 12, y + offsetY - 10,
				coinImage2.getWidth() + 2, 80 * blocks + 10);
		for (int j = 0; j < blocks; j++) {
			if (x + offsetX + camX - 12 + coinImage2.getWidth() >= 0
					&& x + offsetX + camX - 12 <= screenWidth) {
				if (y + j * 80 + offsetY - 10 + 80 >= 0
						&& y + j * 80 + offsetY - 10 <= screenHeight) {
					g.drawImage(coinImage2, x + offsetX + camX - 12, y + j * 80
							+ offsetY - 10, Graphics.TOP
							| Graphics.LEFT);
				}
			}

			if (x + offsetX + camX - 10 + coinImage2.getWidth()
					+ coinImage2.getWidth() - 12 >= 0
					&& x + offsetX + camX + coinImage2.getWidth() - 12 <= screenWidth) {
				if (y + j * 80 + offsetY - 10 + 80 >= 0
						&& y + j * 80 + offsetY - 10 <= screenHeight) {
					g.drawImage(coinImage2, x + offsetX + camX
							+ coinImage2.getWidth() - 12, y + j * 80 + offsetY
							- 10, Graphics.TOP | Graphics.LEFT);
				}
			}
		}
		g.setClip(0, 0, screenWidth, screenHeight);
	}

	/**
	 * Draws one platform as railImage tiles 70 px apart, with optional posts and two support poles
	 * count2 px tall, then runs collision for it. The poles sit 15 px inside each end; for tiles =
	 * 1 the right pole is at x + 125.
	 */
	private void drawPlatform(Graphics g, DirectGraphics dg, int x, int y,
			int tiles, int count2, int count3, boolean leftPost, boolean rightPost,
			boolean solid) {

		if (leftPost) {
			g.drawImage(railVerticalImage, x + offsetX + camX, y + offsetY,
					Graphics.TOP | Graphics.LEFT);
		}
		if (rightPost) {
			// The right post's clip drops its top 7 px, matching the 7 px downward shift of its
			// drawn position.
			g.setClip(x + offsetX + camX + 70 * (tiles + 1), y + offsetY + 7,
					railVerticalImage.getWidth(),
					railVerticalImage.getHeight() - 7);
			g.drawImage(railVerticalImage, x + offsetX + camX + 70 * (tiles + 1),
					y + offsetY + 7, Graphics.TOP | Graphics.LEFT);
			g.setClip(0, 0, screenWidth, screenHeight);
		}
		for (int i = tiles; i > -1; i--) {
			if (x + offsetX + camX + i * 70 + 80 >= 0 && x + offsetX + camX + i * 70 <= screenWidth) {
				if (y + offsetY + railImage.getHeight() >= 0 && y + offsetY <= screenHeight) {
					g.drawImage(railImage, x + offsetX + camX + i * 70, y
							+ offsetY, Graphics.TOP
							| Graphics.LEFT);
				}
			}
		}
		g.setColor(0xe7, 0xe7, 0xe7);
		g.fillRect(x + offsetX + camX + 15, y + offsetY - count2, 2, count2);
		g.fillRect(x + offsetX + camX - 15 + 70 * (tiles + 1), y + offsetY
				- count2, 2, count2);

		g.setColor(0x55, 0x55, 0x55);
		g.drawLine(x + offsetX + camX + 15 + 1, y + offsetY - count2, x
				+ offsetX + camX + 15 + 1, y + offsetY);

		g.drawLine(x + offsetX + camX - 15 + 70 * (tiles + 1) + 1, y
				+ offsetY - count2, x + offsetX + camX - 15 + 70 * (tiles + 1)
				+ 1, y + offsetY);

		// jumpTimerA == 4 is the value the stage-two door sets, so platforms switch to that
		// stage's collision geometry. Any other value uses the default geometry with floor -138.
		if (jumpTimerA == 4) {
			updatePlatform(g, dg, x, 68, -(55 * (tiles + 1)) + tiles * 8, 94
					- y, 100 - y - 40 - count3, -222, -222, false, solid);
		} else {
			updatePlatform(g, dg, x - 56, 8, -(railImage.getWidth()*(tiles+1)) + tiles*12, 100-y-3, 100-y-35-count3, -138, -138, false,solid);
			g.setColor(255, 255, 0);
			g.drawRect(8, -(railImage.getWidth()*(tiles+1)) + tiles*12, 100-y-3, 100-y-35-count3);
		}
	}

	private void drawIconRow(Graphics g, DirectGraphics dg, int x,
			int y, int count, int mode) {
		for (int i = count; i > -1; i--) {
			if (mode == 1) {
				g.drawImage(barImage, x + offsetX + camX + (i * barImage.getWidth() - 10), y + offsetY,
						Graphics.TOP | Graphics.LEFT);
			} else if (mode == 2) {
				g.drawImage(box2Image, x + offsetX + camX + (i * box2Image.getWidth() - 10), y + offsetY,
						Graphics.TOP | Graphics.LEFT);
			}
		}
	}

	// Keeps the player out of a block and sets the ground level while the player is near it.
	private void updatePlatform(Graphics g, DirectGraphics dg, int baseX, int rightX, int leftX, int topY, int bottomY, int floorY, int leftFloorY,
			boolean sideWalls, boolean solid) {

		int right = rightX -  baseX;
		int left = leftX - baseX;
		int shiftedX = baseX + camX;


		// The extra 25 px on the right lets the right-side branch below set floorY once the player
		// has stepped just past the block.
		if (-offsetY > -topY - 8 && -offsetY < -bottomY && offsetX - cameraX >= left
				&& offsetX - cameraX <= 25 + right) {
			//左
			if (offsetX - cameraX < left + 20 && offsetX - cameraX > left && offsetY + 20 > topY
					&& !facingLeft && !falling && !jumping) {
				offsetX -= 20;
				scrollX2 -= 5;

			}

			if (offsetX - cameraX < left) {
				if (offsetY > -132 && !jumping) {
					groundY = leftFloorY;
				}
			} else if (offsetX - cameraX >= left && offsetX - cameraX <= right) {
				// While hanging or in jumping2 the block top becomes ground only when it is higher
				// than the current groundY. This keeps a lower block from overriding a higher one.
				if (actionLocked || jumping2 ) {
					if (-offsetY < -topY + 25 && topY > groundY) {
						groundY = topY;
					}
				} else {
					//auto snap to the upper edge of the block
					if (-offsetY < -topY + 5 ) {
						if (topY > groundY) {
							groundY = topY;
						}
					} else {
						groundY = floorY;
					}
				}

				//右
			} else if (offsetX - cameraX >= right && offsetY > -132 && !jumping) {
				groundY = floorY;
			}


			// Reaching the inner edge of a face (within 13 px) mid-jump or mid-fall grabs it. It
			// clears all jump and drag state and sets actionLocked.
			if (jumping || falling) {
				if (!facingLeft) {
					if (offsetX - cameraX <= right && offsetX - cameraX >= right - 13 && offsetY < topY && offsetY > bottomY) {
						jumping = false;
						dirtyF = false;
						falling = false;
						actionCooldown = 0;
						dragTotal = 0;
						dragFrames = 0;
						actionLocked = true;
					}
				} else if (offsetX - cameraX >= left && offsetX - cameraX <= left + 13
						&& offsetY < topY && offsetY > bottomY) {
					jumping = false;
					dirtyF = false;
					falling = false;
					actionCooldown = 0;
					dragTotal = 0;
					dragFrames = 0;
					actionLocked = true;
				}
			}
			//限入隙間
			if (offsetY < topY && offsetY > bottomY - 5 && actionLocked) {
				if (offsetX - cameraX >= left && offsetX - cameraX < left + 13) {
					offsetX = left;
				}
				if (offsetX - cameraX <= right && offsetX - cameraX > right - 13) {
					offsetX = right - 4;
				}
			}

			// Solid blocks keep the grab indefinitely. Otherwise, leaving the band between topY -
			// 17 and bottomY + 5 releases it, and releasing near the top starts a jumping2 climb.
			if (actionLocked && !solid) {
				if (offsetY < topY - 17 && offsetY > bottomY + 5) {
					actionLocked = true;
				} else {
					actionLocked = false;
					airTicks = 0;

					if (offsetY >= topY - 17 && !falling && !jumping
							&& !dirtyF
							&& !ascending
							&& canSelect) {
						jumping2 = true;
					}
				}
			}
			// side walls
			if (sideWalls && offsetY < topY - 25
					&& offsetY > bottomY - 5) {
				if (offsetX - cameraX >= left && offsetX - cameraX < left + 13) {
					offsetX = left;
				}
				if (offsetX - cameraX <= right && offsetX - cameraX > right - 13) {
					offsetX = right;
				}
			}


		}
	}


	// Like updatePlatform, also pins the player to the ground level; returns whether the player is within the block's area.
	private boolean checkPlatformCollision(Graphics g, DirectGraphics dg, int baseX, int rightX, int leftX, int topY, int bottomY, int floorY,
			int leftFloorY, boolean sideWalls, boolean solid) {

		topY += -3;
		int right = rightX - baseX;
		int left = leftX - baseX;
		int shiftedX = baseX + camX;
		if ( -offsetY > -topY - 8 ) {
			// The lower bound here is bottomY - 20 instead of bottomY, so the active area reaches
			// 20 px further down.
			if (-offsetY < -bottomY- 20 ) {
				if (offsetX - cameraX >= left && offsetX - cameraX <= 25 + right) {
					// 左
					if (offsetX - cameraX < left + 20 && offsetX - cameraX > -5 + left && offsetY + 20 > topY
							&& !facingLeft && !falling && !jumping && !solid) {
							offsetX -= 20;
					}
					if (offsetX - cameraX < left) {
						if (offsetY > -132 && !jumping) {
							groundY = leftFloorY;
						}
					} else if (offsetX - cameraX >= left && offsetX - cameraX <= right) {
						if (actionLocked || jumping2) {
							if (-offsetY < -topY + 25 && topY > groundY) {
								groundY = topY;
							}
						} else {
							// auto snap to the upper edge of the block
							if (-offsetY < -topY + 55) {
								groundY = topY;
							} else {
								groundY = floorY;
							}
						}

						// 右
					} else if (offsetX - cameraX >= right
							&& offsetY > -132
							&& !jumping) {
						groundY = floorY;
					}

					if (offsetY < topY && offsetY > bottomY - 5 && actionLocked) {
						//左
						if (offsetX - cameraX >= left && offsetX - cameraX < left + 13) {
							offsetX = left;
						}
						//右
						if (offsetX - cameraX <= right && offsetX - cameraX > right - 13) {
							offsetX = right - 1;
						}
					}
					if (actionLocked) {
						// Staying locked also requires offsetY > leftFloorY.
						if (offsetY < topY - 10
								&& offsetY > bottomY + 5 && offsetY > leftFloorY) {
							actionLocked = true;
						} else {
							actionLocked = false;
							airTicks = 0;
							if (offsetY >= topY - 20 && !falling && !jumping
									&& !dirtyF && !ascending
									&& canSelect) {
								jumping2 = true;
							}
						}
					}


					// side walls
					if (sideWalls && !actionLocked && !jumping2 && !jumping && offsetY < topY - 20
							&& offsetY > bottomY - 5) {

						if (offsetX - cameraX >= left && offsetX - cameraX < left + 13) {
							offsetX = left - 3;
						}

						if (offsetX - cameraX <= right + 20 && offsetX - cameraX > right - 25 + 20 && !actionLocked && !jumping2) {
							offsetX = right + 20;
						}
					}



					// This pins offsetY to groundY unless the player is both locked and in
					// jumping2, and only once they are at least 5 px inside the left edge.
					if (!(actionLocked && jumping2) && offsetX - cameraX >= left + 5 && offsetY <= groundY) {// 限制坐标
						offsetY = groundY;
					}
				}
			}
		}

		// The box test is repeated after the adjustments above, so the result reflects the clamped
		// offsetX, not the position on entry.
		if (-offsetY > -topY - 8 && -offsetY < -bottomY - 20
				&& offsetX - cameraX >= left && offsetX - cameraX <= 25 + right) {
			return true;
		} else {
			return false;
		}
	}

}
