import com.nokia.mid.ui.DirectGraphics;
import com.nokia.mid.ui.FullCanvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

class GameCanvas extends FullCanvas implements Runnable {

	ImageAtlas loader;
	public static byte frameCounter = 0;
	public static int repaintDelay = 80;
	static Image railVerticalImage;
	static Image railImage;
	static Image barImage;
	static Image box2Image;
	static Image baseImage;
	static Image coinImage2;
	static Image ladderImage;
	static Image crateImage;
	static int bgScrollX = 0;
	static int bgScrollY = 0;
	static Image backgroundImage;
	static Image logoImage;
	static Image cursorImage;
	static Image pillarImage;
	static Image backgroundTile;
	static Image panelImage;
	static Image gateImage;
	static Image blockImage;
	static Image sideImage;
	static Image beamImage;
	static Image coinImage;
	static Image sideEdgeImage;
	static Image boxImage;
	static Image bannerImage;
	public static int screenWidth;
	public static int screenHeight;
	static int nextState = -2;
	static int score = 0;
	static int lives2 = 0;
	static int bonusTimer = 0;
	private int offsetX = 0;
	private int offsetY = 0;
	static boolean canStart = true;
	static boolean assetsReady = true;
	static boolean bonusActive = true;
	static boolean fightOn;
	SpiderSprite actorRight = new SpiderSprite(this);
	SpiderSprite actorLeft = new SpiderSprite(this);
	SpiderSprite actorMid = new SpiderSprite(this);
	SpiderSprite actorFar = new SpiderSprite(this);
	public static int difficulty2 = 1;
	static int fallLimit = 40;
	static int cameraLimit = -1880;
	static int cameraX = 0;
	static int dragTotal = 0;
	static int camX = 0;
	static int groundY = -136;
	static int actionCooldown = 0;
	static int bestCount = 0;
	static int animFrame = 0;
	static int airTicks = 0;
	static int energy = 50;
	static boolean facingLeft;
	static boolean actionLocked;
	static boolean jumping2;
	static boolean blocked;
	static boolean doubleJump;
	static boolean falling;
	private boolean jumping;
	private boolean dirtyF;
	static int currentScore = 0;
	static int currentLives = 0;
	static int currentLevel = 3;
	static int counter = 0;
	static int lives = 3;
	static boolean fadeIn;
	static int lastKey = 0;
	static int lastAction = 0;
	static int shakeFrame = 16;
	static int barMaxWidth = 50;
	static int blinkFrame = 0;
	static int kills = 0;
	static boolean flashing;
	static boolean passedLeft;
	static Image goblinImage;
	static Image barIcon;
	static Image waveImage;
	static Image menuBgImage;
	static Image alertImage;
	static boolean finished;
	boolean firstFrame = true;
	boolean autoPlay = true;
	byte dirAnim;
	byte hasHitCount = 0;
	int fadeOffset = -50;
	byte bgFrame = 1;
	boolean assetsLoaded;
	boolean assetsFreed;

	// Returns whether the block lies within the visible range.
	private boolean updateAndDraw(Graphics graphics, DirectGraphics directGraphics, int baseX, int rightEdge,
			int leftEdge, int bottomY, int topY, int maxX, int minX, int kind, boolean flag) {
		boolean visible;
		int rightRel = rightEdge - baseX;
		int leftRel = leftEdge - baseX;
		int screenBase = baseX + camX;
		// Visible means offsetX is in the window (-minX - screenBase, maxX - screenBase]. Only
		// visible blocks change groundY or the jump state, so blocks off screen never affect
		// movement.
		if (offsetX <= maxX - screenBase && offsetX > -minX - screenBase) {
			visible = true;
			switch (kind) {
			default:
				break;

			case 1: // '\001'
			case 4: // '\004'
				drawGridPanel(graphics, offsetX, offsetY, screenBase);
				break;

			case 2: // '\002'
				dirAnim = 0;
				drawHud(graphics, offsetX, offsetY, screenBase);
				break;

			case 3: // '\003'
				dirAnim = 2;
				drawHud(graphics, offsetX, offsetY, screenBase);
				break;

			case 5: // '\005'
				drawSidePanel(graphics, offsetX, offsetY, screenBase);
				break;
			}
			// If the player walks into the 20-pixel strip past the left edge, below the block top
			// and not facing left or airborne, this pushes them back 20 and scrolls the background
			// 5 to match.
			if (offsetX < leftRel + 20 && offsetX > leftRel) {
				if (offsetY + 20 > bottomY && !facingLeft && !falling && !jumping) {
					offsetX -= 20;
					bgScrollX -= 5;
				}
			}
			// groundY switches between topY and bottomY by where the player stands relative to the
			// block, measured with cameraX taken off, so the same block gives a different floor on
			// each side.
			if (offsetX - cameraX < leftRel) {
				if (offsetY > leftRel + 5 && !jumping) {
					groundY = topY;
				}
			} else if (offsetX - cameraX >= leftRel && offsetX - cameraX <= rightRel) {
				if (offsetY < 0) {
					groundY = topY;
				} else {
					groundY = bottomY;
				}
			} else if (offsetX - cameraX >= rightRel && offsetY > -132 && !jumping) {
				groundY = topY;
			}
			// A landing is caught in a 13-pixel strip at the edge the player is moving toward: the
			// right edge when facing right, the left edge when facing left.
			if (jumping || falling)
				if (!facingLeft) {
					if (offsetX - cameraX <= rightRel && offsetX - cameraX >= rightRel - 13 && offsetY < bottomY
							&& offsetY > topY) {
						jumping = false;
						dirtyF = false;
						falling = false;
						actionCooldown = 0;
						dragTotal = 0;
						bestCount = 0;
						actionLocked = true;
					}
				} else if (offsetX - cameraX >= leftRel && offsetX - cameraX <= leftRel + 13 && offsetY < bottomY
						&& offsetY > topY) {
					jumping = false;
					dirtyF = false;
					falling = false;
					actionCooldown = 0;
					dragTotal = 0;
					bestCount = 0;
					actionLocked = true;
				}
			// While locked, the player is snapped to leftRel so they cannot drift through the edge
			// strip.
			if (offsetY < bottomY && offsetY > topY - 5 && actionLocked && offsetX - cameraX >= leftRel
					&& offsetX - cameraX < leftRel + 13) {
				offsetX = leftRel;
			}
			if (actionLocked) {
				if (offsetY < bottomY - 20 && offsetY > topY) {
					actionLocked = true;
				} else {
					actionLocked = false;
					airTicks = 0;
					// Dropping below bottomY - 20 releases the lock and sets jumping2; leaving
					// above topY only releases it.
					if (offsetY >= bottomY - 20) {
						jumping2 = true;
					}
				}
			}
		} else {
			visible = false;
		}
		drawHills(graphics, offsetX, offsetY, screenBase);
		return visible;
	}

	/**
	 * Renders the goblin level in a fixed order: backdrop, waves, stands, spiders, goblin, then
	 * the end-of-level check. It also resets fallLimit, cameraLimit and groundY on every frame.
	 */
	private void drawLevelScene(Graphics graphics, DirectGraphics directGraphics) {
		// Time bonus counts down from 3000; for example, bonusTimer 1000 gives 2000 here and 20
		// points once it is divided by 100 at the end.
		lives2 = 3000 - bonusTimer;
		fallLimit = 200;
		cameraLimit = -188;
		groundY = -46;
		graphics.setColor(5, 6, 50);
		graphics.fillRect(0, 0, screenWidth, screenHeight);// 背景
		// Wrapping at one screen width in either direction keeps the three tiles drawn below,
		// spaced 128 apart, covering the view.
		if (bgScrollX < -screenWidth) {
			bgScrollX = 0;
		}
		if (bgScrollX > screenWidth) {
			bgScrollX = 0;
		}
		// Each tile is drawn only when its rectangle overlaps the screen; 16 | 4 is TOP | LEFT
		// anchoring.
		if (-128 + bgScrollX + backgroundImage.getWidth() >= 0 && -128 + bgScrollX <= screenWidth && 13 + bgScrollY
				+ backgroundImage.getHeight() >= 0
				&& 13 + bgScrollY <= screenHeight) {
			graphics.drawImage(backgroundImage, -128 + bgScrollX, 13 + bgScrollY, 16 | 4);
		}
		if (0 + bgScrollX + backgroundImage.getWidth() >= 0 && 0 + bgScrollX <= screenWidth && 13 + bgScrollY
				+ backgroundImage.getHeight() >= 0 && 13 + bgScrollY <= screenHeight) {
			graphics.drawImage(backgroundImage, 0 + bgScrollX, 13 + bgScrollY, 16 | 4);
		}
		if (128 + bgScrollX + backgroundImage.getWidth() >= 0 && 128 + bgScrollX <= screenWidth && 13 + bgScrollY
				+ backgroundImage.getHeight() >= 0
				&& 13 + bgScrollY <= screenHeight) {
			graphics.drawImage(backgroundImage, 128 + bgScrollX, 13 + bgScrollY, 16 | 4);// 水平平铺
		}
		// Wave tiles are laid right to left from index 35 down to -5 and follow the player offset
		// and camX, not bgScrollX.
		for (int i = 35; i >= -5; i--) {
			if (i * waveImage.getWidth() + offsetX + camX + waveImage.getWidth() + 10 >= 0 && i * waveImage.getWidth()
					+ offsetX
					+ camX <= screenWidth && 13 + backgroundImage.getHeight() + offsetY + 40
							+ waveImage.getHeight() >= 0
					&& 13 + backgroundImage.getHeight() + offsetY + 40 <= screenHeight) {
				graphics.drawImage(waveImage, i * waveImage.getWidth() + offsetX + camX,
						13 + backgroundImage.getHeight() + offsetY + 40, 16 | 4);
			}
		}
		// Twenty stand and base pairs, spaced 40 apart and starting from x 350, scroll with the
		// player; each pair is tested for visibility on its own.
		for (int i = -2; i < 18; i++) {
			if (offsetX + camX + 350 - 40 * i + 55 >= 0 && offsetX + camX + 350 - 40 * i <= screenWidth
					&& screenHeight - menuBgImage.getHeight() + offsetY + 20 + 20 + 25 + menuBgImage.getHeight() >= 0
					&& screenHeight - menuBgImage.getHeight() + offsetY + 20 + 20 + 25 <= screenHeight) {
				graphics.drawImage(menuBgImage, offsetX + camX + 350 - 40 * i,
						screenHeight - menuBgImage.getHeight() + offsetY + 20 + 20 + 25, 16 | 4);
			}
			if (offsetX + camX + 350 - 41 - 40 * i + 55 >= 0
					&& offsetX + camX + 350 - 41 - 40 * i <= screenWidth &&
					screenHeight - menuBgImage.getHeight() + offsetY + 20 + 20 - 22 + 30 + alertImage.getHeight() >= 0
					&& screenHeight - menuBgImage.getHeight() + offsetY + 20 + 20 - 22 + 30 <= screenHeight) {
				graphics.drawImage(alertImage, offsetX + camX + 350 - 41 - 40 * i,
						screenHeight - menuBgImage.getHeight() + offsetY + 20 + 20 - 22 + 30, 16 | 4);
			}
		}
		// Spiders are drawn while jumpHeight is above zero, or at zero while in mode 4; that
		// second case also starts the fight and adds a kill on every frame it holds.
		actorLeft.height = 70;
		if (actorLeft.jumpHeight > 0) {
			updateTile(graphics, actorLeft, 20, 110);
		} else if (actorLeft.jumpHeight == 0 && actorLeft.mode == 4) {
			updateTile(graphics, actorLeft, 20, 110);
			fightOn = true;
			kills++;
		}
		actorRight.height = 70;
		if (actorRight.jumpHeight > 0) {
			updateTile(graphics, actorRight, 100, 110);
		} else if (actorRight.jumpHeight == 0 && actorRight.mode == 4) {
			updateTile(graphics, actorRight, 100, 110);
			fightOn = true;
			kills++;
		}
		actorMid.height = 70;
		if (actorMid.jumpHeight > 0) {
			updateTile(graphics, actorMid, 180, 110);
		} else if (actorMid.jumpHeight == 0 && actorMid.mode == 4) {
			updateTile(graphics, actorMid, 180, 110);
			fightOn = true;
			kills++;
		}
		actorFar.height = 70;
		if (actorFar.jumpHeight > 0) {
			updateTile(graphics, actorFar, 260, 110);
		} else if (actorFar.jumpHeight == 0 && actorFar.mode == 4) {
			updateTile(graphics, actorFar, 260, 110);
			fightOn = true;
		}
		// Once the player has gone past x -120, the goblin starts appearing.
		if (offsetX < -120) {
			passedLeft = true;
		}
		if (!flashing) {
			if (!canStart && passedLeft) {
				advanceShake();
				// On shake frames 15 to 31 the goblin is drawn mirrored with
				// DirectGraphics.FLIP_HORIZONTAL, value 8192. The 30x37 clip picks a single frame
				// out of the strip, and the -90 shift places the mirrored frame inside the clip.
				if (shakeFrame >= 15 && shakeFrame < 32) {
					graphics.setClip(cameraX + camX + 110 + lastKey,
							screenHeight - goblinImage.getHeight() + offsetY - 50 + lastAction, 30, 37);
					directGraphics.drawImage(goblinImage, cameraX + camX + 110 - 90 + lastKey,
							screenHeight - goblinImage.getHeight() + offsetY - 50 + lastAction, 16 | 4, 8192);
					graphics.setClip(0, 0, screenWidth, screenHeight);
				} else {
					graphics.setClip(cameraX + camX + 110 + lastKey,
							screenHeight - goblinImage.getHeight() + offsetY - 50 + lastAction, 30, 37);
					graphics.drawImage(goblinImage, cameraX + camX + 110 + lastKey,
							screenHeight - goblinImage.getHeight() + offsetY - 50 + lastAction, 16 | 4);
					graphics.setClip(0, 0, screenWidth, screenHeight);
				}
			}
			// Shake frame 8 is the strike, where lastKey and lastAction reach -45 and 45. A
			// grounded player loses 8 energy unless facing right while blocked; facing right while
			// blocked instead costs the goblin 5 of barMaxWidth and starts the blink.
			if (!fadeIn && shakeFrame == 8) {
				if (!jumping && !falling) {
					if (!facingLeft) {
						if (!blocked) {
							doubleJump = true;
							energy -= 8;
						}
					} else {
						doubleJump = true;
						energy -= 8;
					}
				}
				if (!facingLeft && blocked) {
					barMaxWidth -= 5;
					flashing = true;
				}
			}
		} else {
			// While flashing, the goblin is drawn only on even blink frames, which makes it
			// flicker, and with a smaller 25x31 clip.
			advanceBlink();
			if (blinkFrame % 2 == 0) {
				graphics.setClip(cameraX + camX + 110 + lastKey,
						screenHeight - goblinImage.getHeight() + offsetY - 50 + lastAction, 25, 31);
				graphics.drawImage(goblinImage, cameraX + camX + 110 - 90 + lastKey,
						screenHeight - goblinImage.getHeight() + offsetY - 50 + lastAction, 16 | 4);
				graphics.setClip(0, 0, screenWidth, screenHeight);
			}
		}
		// cameraX is clamped to the range -64 to 50.
		if (cameraX <= -64) {
			cameraX = -64;
		}
		if (cameraX >= 50) {
			cameraX = 50;
		}
		// The level ends only when the goblin bar is used up and the blink has reached frame 7.
		// Score gains the time bonus, floored at 0, plus 50; fadeOffset is reset to -50 so
		// drawTransition starts from its first frame.
		if (barMaxWidth <= 0 && blinkFrame >= 7) {
			lives2 /= 100;
			if (lives2 <= 0) {
				lives2 = 0;
			}
			animFrame = 0;
			score += lives2;
			score += 50;
			fadeOffset = -50;
			nextState = 61;
			hasHitCount = 1;
			finished = true;
		}
	}

	/**
	 * Steps a 35-frame goblin attack cycle: it lunges to -45,45 by frame 8, holds at x -90 on
	 * frames 13 to 18, eases back to 0 by frame 30, and wraps to 0 after frame 35. drawLevelScene
	 * keys both its mirroring and its strike test on these frame numbers.
	 */
	private void advanceShake() {
		shakeFrame++;
		switch (shakeFrame) {
		case 1:
			lastKey = 0;
			lastAction = 0;
			break;

		case 2:
			lastKey = -3;
			lastAction = 3;
			break;

		case 3:
			lastKey = -6;
			lastAction = 6;
			break;

		case 4:
			lastKey = -8;
			lastAction = 8;
			break;

		case 5:
			lastKey = -12;
			lastAction = 12;
			break;

		case 6:
			lastKey = -20;
			lastAction = 20;
			break;

		case 7:
			lastKey = -30;
			lastAction = 30;
			break;

		case 8:
			lastKey = -45;
			lastAction = 45;
			break;

		case 9:
			lastKey = -55;
			lastAction = 40;
			break;

		case 10:
			lastKey = -60;
			lastAction = 30;
			break;

		case 11:
			lastKey = -67;
			lastAction = 23;
			break;

		case 12:
			lastKey = -75;
			lastAction = 15;
			break;

		case 13:
		case 14:
		case 15:
		case 16:
		case 17:
		case 18:
			lastKey = -90;
			lastAction = 0;
			break;

		case 19:
			lastKey = -82;
			lastAction = 0;
			break;

		case 20:
			lastKey = -75;
			lastAction = 0;
			break;

		case 21:
			lastKey = -67;
			lastAction = 0;
			break;

		case 22:
			lastKey = -60;
			lastAction = 0;
			break;

		case 23:
			lastKey = -52;
			lastAction = 0;
			break;

		case 24:
			lastKey = -45;
			lastAction = 0;
			break;

		case 25:
			lastKey = -37;
			lastAction = 0;
			break;

		case 26:
			lastKey = -30;
			lastAction = 0;
			break;

		case 27:
			lastKey = -22;
			lastAction = 0;
			break;

		case 28:
			lastKey = -15;
			lastAction = 0;
			break;

		case 29:
			lastKey = -7;
			lastAction = 0;
			break;

		case 30:
		case 31:
		case 32:
		case 33:
		case 34:
			lastKey = 0;
			lastAction = 0;
			break;

		case 35:
			lastKey = 0;
			lastAction = 0;
			shakeFrame = 0;
			break;
		}
	}

	/**
	 * Recoil after a hit: offsets step down in pairs from 45 to 0. Frame 8 resets both counters
	 * and clears flashing, which returns control to advanceShake.
	 */
	private void advanceBlink() {
		blinkFrame++;
		switch (blinkFrame) {
		case 1:
			lastKey = -45;
			lastAction = 45;
			break;

		case 2:
			lastKey = -45;
			lastAction = 45;
			break;

		case 3:
			lastKey = -30;
			lastAction = 30;
			break;

		case 4:
			lastKey = -30;
			lastAction = 30;
			break;

		case 5:
			lastKey = -15;
			lastAction = 15;
			break;

		case 6:
			lastKey = -15;
			lastAction = 15;
			break;

		case 7:
			lastKey = 0;
			lastAction = 0;
			break;

		case 8:
			lastKey = 0;
			lastAction = 0;
			blinkFrame = 0;
			shakeFrame = 0;
			flashing = false;
			break;
		}
	}

	/**
	 * Every image is loaded only if it is still null, so repeated calls are cheap. Any exception
	 * is swallowed, which leaves assetsLoaded false; ladderImage always aliases blockImage.
	 */
	private void loadBuildingImages() {
		try {
			if (loader == null) {
				loader = new ImageAtlas("/build1/res");
			}
			if (logoImage == null) {
				logoImage = Image.createImage("/logo.png");
			}
			if (panelImage == null) {
				panelImage = loader.loadImage("window_light1");
			}
			if (gateImage == null) {
				gateImage = loader.loadImage("window_dark1");
			}
			if (blockImage == null) {
				blockImage = loader.loadImage("frontwall1");
			}
			ladderImage = blockImage;
			if (sideImage == null) {
				sideImage = loader.loadImage("sidewall1");
			}
			if (beamImage == null) {
				beamImage = loader.loadImage("railing1");
			}
			if (crateImage == null) {
				crateImage = Image.createImage("/gate2.png");
			}
			if (coinImage == null) {
				coinImage = loader.loadImage("roof1");
			}
			if (boxImage == null) {
				boxImage = Image.createImage("/build2/roof.png");
			}
			if (sideEdgeImage == null) {
				sideEdgeImage = Image.createImage("/build2/wallside.png");
			}
			if (bannerImage == null) {
				bannerImage = Image.createImage("/build2/frontdesg.png");
			}
			if (backgroundTile == null) {
				backgroundTile = Image.createImage("/build3/wall3.png");
			}
			if (pillarImage == null) {
				pillarImage = Image.createImage("/build3/sidewall3.png");
			}
			// The atlas is dropped before gc so its buffer can be reclaimed once all images have
			// been cut out of it.
			if (loader != null) {
				loader = null;
			}
			System.gc();
			assetsLoaded = true;
		} catch (Exception _ex) {
		}
	}

	/**
	 * Nulls every building image and backgroundImage, then asks for a collection; drawTransition
	 * relies on this to make room before loading the next level.
	 */
	private void unloadBuildingImages() {
		try {
			if (logoImage != null) {
				logoImage = null;
			}
			if (panelImage != null) {
				panelImage = null;
			}
			if (gateImage != null) {
				gateImage = null;
			}
			if (blockImage != null) {
				blockImage = null;
			}
			if (sideImage != null) {
				sideImage = null;
			}
			if (beamImage != null) {
				beamImage = null;
			}
			if (coinImage != null) {
				coinImage = null;
			}
			if (boxImage != null) {
				boxImage = null;
			}
			if (crateImage != null) {
				crateImage = null;
			}
			if (sideEdgeImage != null) {
				sideEdgeImage = null;
			}
			if (bannerImage != null) {
				bannerImage = null;
			}
			if (backgroundTile != null) {
				backgroundTile = null;
			}
			if (pillarImage != null) {
				pillarImage = null;
			}
			if (backgroundImage != null) {
				backgroundImage = null;
			}
			System.gc();
			Runtime.getRuntime().gc();
			assetsFreed = true;
		} catch (Exception _ex) {
		}
	}

	private void loadLevel2Images() {
		try {
			if (backgroundTile == null) {
				backgroundTile = Image.createImage("/build3/wall3.png");
			}
			if (railImage == null) {
				railImage = Image.createImage("/level2/rail_0.png");
			}
			if (barImage == null) {
				barImage = Image.createImage("/level2/box1_0.png");
			}
			if (box2Image == null) {
				box2Image = Image.createImage("/level2/box2_0.png");
			}
			if (baseImage == null) {
				baseImage = Image.createImage("/level2/base_1.png");
			}
			if (coinImage2 == null) {
				coinImage2 = Image.createImage("/level2/wallside3.png");
			}
			if (railVerticalImage == null) {
				railVerticalImage = Image.createImage("/level2/railvertical.png");
			}
			assetsLoaded = true;
		} catch (Exception _ex) {
		}
	}

	private void unloadLevel2Images() {
		try {
			if (backgroundTile != null) {
				backgroundTile = null;
			}
			if (railImage != null) {
				railImage = null;
			}
			if (barImage != null) {
				barImage = null;
			}
			if (box2Image != null) {
				box2Image = null;
			}
			if (baseImage != null) {
				baseImage = null;
			}
			if (coinImage2 != null) {
				coinImage2 = null;
			}
			if (railVerticalImage != null) {
				railVerticalImage = null;
			}
			System.gc();
			Runtime.getRuntime().gc();
			assetsFreed = true;
		} catch (Exception _ex) {
		}
	}

	/**
	 * Unlike the other loaders, this sets assetsLoaded even when a load throws, because the
	 * assignment sits after the catch.
	 */
	private void loadGoblinImages() {
		try {
			if (loader == null) {
				loader = new ImageAtlas("gob");
			}
			if (goblinImage == null) {
				goblinImage = loader.loadImage("goblin7");
			}
			if (menuBgImage == null) {
				menuBgImage = loader.loadImage("woodstand_0");
			}
			if (alertImage == null) {
				alertImage = loader.loadImage("woodbase_0");
			}
			if (waveImage == null) {
				waveImage = loader.loadImage("wavesX");
			}
			// The background gets its own short-lived atlas, released right away so two atlases
			// are never held at once.
			if (backgroundImage == null) {
				ImageAtlas atlas = new ImageAtlas("bg");
				backgroundImage = atlas.loadImage("bgback2");
				if (atlas != null) {
					atlas = null;
				}
				Runtime.getRuntime().gc();
				System.gc();
			}
			if (barIcon == null) {
				barIcon = Image.createImage("/goblin_icon.png");
			}
			if (loader != null) {
				loader = null;
			}
			Runtime.getRuntime().gc();
			System.gc();
		} catch (Exception _ex) {
		}
		assetsLoaded = true;
	}

	private void unloadGoblinImages() {
		try {
			if (goblinImage != null) {
				goblinImage = null;
			}
			if (backgroundImage != null) {
				backgroundImage = null;
			}
			if (menuBgImage != null) {
				menuBgImage = null;
			}
			if (alertImage != null) {
				alertImage = null;
			}
			if (waveImage != null) {
				waveImage = null;
			}
			if (barIcon != null) {
				barIcon = null;
			}
			Runtime.getRuntime().gc();
			System.gc();
		} catch (Exception _ex) {
		}
	}

	/**
	 * Between-level screen, driven by fadeOffset, which starts at -50 and rises 8 each frame. -50
	 * unloads the old level and saves progress; up to -30 a saving notice shows; -26 to -2 shows
	 * the time bonus and score; then a runner sprite crosses the screen; next the level name
	 * shows; past screenWidth + 100 the next level is initialised.
	 */
	private void drawTransition(Graphics graphics) {
		// Only the first frame, at -50, passes this test, so the unloading and saving happen once
		// per transition.
		if (fadeOffset < -49) {
			repaintDelay = 200;
			try {
				unloadLevel2Images();
				unloadBuildingImages();
				if (backgroundImage == null) {
					ImageAtlas atlas = new ImageAtlas("bg");
					backgroundImage = atlas.loadImage("bgback2");
					if (atlas != null) {
						atlas = null;
					}
					Runtime.getRuntime().gc();
					System.gc();
				}
			} catch (Exception _ex) {
			}
			// Saves the next level number with the current score and lives; no save is made once
			// difficulty2 reaches 4.
			if (difficulty2 < 4) {
				currentScore = difficulty2 + 1;
				currentLives = score;
				currentLevel = lives;
				saveProgress(currentScore, currentLives, currentLevel);
			}
		}
		graphics.setColor(0, 0, 0);
		graphics.fillRect(0, 0, screenWidth, screenHeight);
		graphics.drawImage(backgroundImage, 0, 13, 16 | 4);
		animFrame++;
		bgFrame++;
		if (animFrame > 3) {
			animFrame = 1;
		}
		if (bgFrame > 5) {
			bgFrame = 1;
		}
		if (fadeOffset <= -30) {
			graphics.setColor(0, 0, 0);
			graphics.fillRoundRect(screenWidth / 2 - 47, screenHeight / 2 - 10 + 30, 100, 20, 5, 5);
			graphics.setColor(255, 255, 255);
			graphics.setFont(Font.getFont(0, 1, 8));
			graphics.drawString("\u4fdd\u5b58\u6e38\u620f\u4fe1\u606f... ", screenWidth / 2 - 44,
					screenHeight / 2 - 7 + 30, 16 | 4);
		} else if (fadeOffset > -30 && fadeOffset < 0) {
			graphics.setColor(0, 0, 0);
			graphics.fillRect(screenWidth / 2 - 48, screenHeight / 2 - 10 + 15, 100, 52);
			graphics.setColor(255, 255, 255);
			graphics.setFont(Font.getFont(0, 1, 8));
			graphics.drawString("\u6b64\u5173\u7ed3\u675f ", screenWidth / 2 - 43, screenHeight / 2 - 7 + 20,
					16 | 4);
			graphics.drawString(new StringBuffer().append("\u65f6\u95f4\u5956\u52b1: ").append(lives2).toString(),
					screenWidth / 2 - 43, screenHeight / 2 - 7 + 33, 16 | 4);
			graphics.drawString(new StringBuffer().append("\u5f97\u5206: ").append(score).toString(),
					screenWidth / 2 - 43, screenHeight / 2 - 7 + 46, 16 | 4);
		} else if (fadeOffset > 0 && fadeOffset < screenWidth) {
			if (bgFrame < 4) {
				graphics.setColor(255, 255, 255);
				graphics.drawLine(12 - bgFrame * 2 + fadeOffset, 73,
						2 * screenWidth / 3 - 14 + (0 - 14 * bgFrame) + fadeOffset, 0);
			}
			graphics.setClip(0 + fadeOffset, 70, 18, 29);
			// The clip is one 18x29 frame; shifting the strip by 18 * animFrame selects frames 1
			// to 3.
			graphics.drawImage(cursorImage, 0 - 18 * animFrame + 18 + fadeOffset, 70, 16 | 4);
			graphics.setClip(0, 0, screenWidth, screenHeight);
		} else if (fadeOffset >= screenWidth && fadeOffset < screenWidth + 100) {
			// Only difficulty2 values 1 to 3 have a title card; any other value shows nothing
			// during this phase.
			switch (difficulty2) {
			case 1:
				graphics.setColor(0, 0, 0);
				graphics.fillRoundRect(screenWidth / 2 - 55, screenHeight / 2 - 10 + 30, 110, 30, 5, 5);
				graphics.setColor(255, 255, 255);
				graphics.setFont(Font.getFont(0, 1, 8));
				graphics.drawString(
						new StringBuffer().append("         \u5173\u5361: ").append(difficulty2 + 1).toString(),
						screenWidth / 2 - 52, screenHeight / 2 - 7 + 27, 16 | 4);
				graphics.drawString(" \u5e03\u9c81\u514b\u6797\u4ed3\u5e93", screenWidth / 2 - 52,
						screenHeight / 2 - 7 + 40, 16 | 4);
				break;

			case 2:
				graphics.setColor(0, 0, 0);
				graphics.fillRoundRect(screenWidth / 2 - 30, screenHeight / 2 - 10 + 30, 50, 30, 5, 5);
				graphics.setColor(255, 255, 255);
				graphics.setFont(Font.getFont(0, 1, 8));
				graphics.drawString(new StringBuffer().append("\u5173\u5361: ").append(difficulty2 + 1).toString(),
						screenWidth / 2 - 25, screenHeight / 2 - 7 + 27, 16 | 4);
				graphics.drawString("\u9ed1\u4eba\u533a", screenWidth / 2 - 25, screenHeight / 2 - 7 + 40, 16 | 4);
				break;

			case 3:
				graphics.setColor(0, 0, 0);
				graphics.fillRoundRect(screenWidth / 2 - 40, screenHeight / 2 - 10 + 30, 70, 30, 5, 5);
				graphics.setColor(255, 255, 255);
				graphics.setFont(Font.getFont(0, 1, 8));
				graphics.drawString(
						new StringBuffer().append("   \u5173\u5361: ").append(difficulty2 + 1).toString(),
						screenWidth / 2 - 36, screenHeight / 2 - 7 + 27, 16 | 4);
				graphics.drawString("\u683c\u6797\u8001\u5de2", screenWidth / 2 - 36, screenHeight / 2 - 7 + 40,
						16 | 4);
				break;
			}
		} else if (fadeOffset > screenWidth + 100) {
			if (backgroundImage != null) {
				backgroundImage = null;
				System.gc();
			}
			// nextState moves to 5 only if initLevel set assetsLoaded; otherwise this branch runs
			// again on the next frame.
			initLevel();
			if (assetsLoaded) {
				repaintDelay = 80;
				nextState = 5;
			}
			bgFrame = 1;
		}
		fadeOffset += 8;
	}
}
