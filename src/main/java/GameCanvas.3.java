import com.nokia.mid.ui.DirectGraphics;
import com.nokia.mid.ui.FullCanvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

class GameCanvas extends FullCanvas implements Runnable {
   public static int screenWidth;
   public static int screenHeight;

   static final String[] menuLabels = {
         "", "重置高分榜", "菜单"
   };

   boolean keyPressed;
   boolean autoPlay = true;
   static int scrollX2 = 0;
   static int nextState = -2;
   static int score = 0;
   static int lives2 = 0;
   static int bonusTimer = 0;
   private int offsetX = 0;
   private int offsetY = 0;
   static boolean scoreChanged;
   static int levelIndex = 0;
   boolean canJump = true;
   static boolean firstHitPending = true;
   static boolean assetsReady = true;
   static boolean paintEnabled = true;
   static boolean fourthHitPending = true;
   static boolean bonusActive = true;
   int jumpTimerA = 0;
   static int collectedCount = 0;
   static int dropTimer = 0;
   static int hintY = 0;
   static int climbCount = 0;
   static int crawlOffset = 0;
   static int fallSpeed = 0;
   static int slot3Y = 0;
   static int enemyCount = 0;
   static int hostageCount = 0;
   static int scrollX = 0;
   static int scrollY2 = 0;
   static boolean fightOn;
   SpiderSprite actorRight = new SpiderSprite(this);
   SpiderSprite actorLeft = new SpiderSprite(this);
   SpiderSprite actorMid = new SpiderSprite(this);
   SpiderSprite actorFar = new SpiderSprite(this);
   SpiderSprite lowTile = new SpiderSprite(this);
   SpiderSprite aboutPanel = new SpiderSprite(this);
   static int playerX = 0;
   static int playerY = 0;
   static int heroX = 0;
   static int heroY = 0;
   static int edgeLeft = 0;
   static int edgeRight = 0;
   static int edgeTop = 0;
   static int edgeBottom = 0;
   static int markerX = 0;
   static int markerY = 0;
   static int runner6X = 0;
   static int runner6Y = 0;
   static int exitX = 0;
   static int exitY = 0;
   static int menuDepth = 0;
   static int menuRow = 0;
   static int menuCol = 0;
   static int counter = 0;
   static int option4X = 0;
   static int option4Y = 0;
   static int option5X = 0;
   static int option5Y = 0;
   static int stageTimer = 1550;
   static int horizonY = 250;
   static int groundY2 = 290;
   static int stageOffsetA = 32;
   static int offsetLeft = -237;
   static int stageOffsetC = 12;
   static int offsetTop = -76;
   static int spiderSpawnX = 190;
   static int spiderSpawnY = 324;
   static int cellSize = 32;
   static int cellOffsetX = -236;
   static int panelY = 120;
   static int panelOffsetY = -76;
   static int panelWidth = 200;
   static int panelHeight = 258;
   static int barWidth = 32;
   static int barOffsetX = -210;
   static int barHeight = 268;
   static int barOffsetY = -76;
   static int stageOffsetQ = 190;
   static int groundY3 = 220;
   static int stageOffsetS = 28;
   static int stageOffsetT = -162;
   static int iconX = 98;
   static int iconY = -76;
   static int iconSize = 180;
   static int boardWidth = 350;
   static int boardGap = 28;
   static int boardOffsetX = -294;
   static int boardHeight = 133;
   static int boardOffsetY = -76;
   static Image bombImage;
   static Image railImage;
   static Image barImage;
   static Image box2Image;
   static Image crateImage;
   static Image badgeImage;
   static Image backgroundTile;
   static Image panelImage;
   static Image boxImage;
   static Image doorImage;
   static boolean lane1Active;
   static boolean helpOpen;
   static boolean lane3Active;
   static boolean lane4Active;
   static boolean aboutOpen;
   static boolean lane1FirstFrame = true;
   static boolean jumpEnabled = true;
   static boolean fireEnabled = true;
   static boolean climbEnabled = true;
   static boolean lane5FirstFrame = true;
   static int fallLimit = 40;
   static int cameraLimit = -1880;
   static boolean gameOver;
   boolean intro;
   static int cameraX = 0;
   int climbTimer = 0;
   static int camX = 0;
   static int groundY = -136;
   static int animFrame = 0;
   static boolean actionLocked;
   private boolean canSelect;
   int introOffsetX = 0;
   int fadeOffset = -50;
   static int bombs = 5;
   static boolean[] hitFlags = new boolean[5];

   /**
    * This sets the layout for stages 1 and 3. Most values are shared between them, and only the
    * board, spawn and first-lane offsets depend on stage. For any other stage number only the
    * shared values change.
    */
   public void configureStage(int stage) {
      // levelIndex is the number of badges that must be collected before the stage can end (see
      // the check at the end of drawScene).
      levelIndex = 5;
      stageTimer = 1550;
      stageOffsetC = 92;
      offsetTop = -56;
      panelY = 120;
      panelOffsetY = -56;
      barHeight = 268;
      barOffsetY = -56;
      iconX = 268;
      iconY = -56;
      boardHeight = 92;
      boardOffsetY = -56;
      cellSize = 52;
      cellOffsetX = -65;
      barWidth = 55;
      barOffsetX = -97;
      stageOffsetS = 55;
      stageOffsetT = -96;
      horizonY = 130;
      groundY2 = 180;
      panelWidth = 144;
      panelHeight = 186;
      stageOffsetQ = 146;
      groundY3 = 186;
      iconSize = 142;
      boardWidth = 194;
      if (stage == 1) {
         boardGap = 53;
         boardOffsetX = -100;
         spiderSpawnX = 132;
         spiderSpawnY = 138;
         stageOffsetA = 52;
         offsetLeft = -99;
      } else if (stage == 3) {
         boardGap = 47;
         boardOffsetX = -100;
         spiderSpawnX = 132;
         spiderSpawnY = 148;
         stageOffsetA = 63;
         offsetLeft = -100;
      }
   }

   /**
    * This sets, for each stage, the x and y positions of badges, sprites and bombs. Stage 2 sets
    * only one badge and three sprites, so any other positions keep whatever values they held
    * before.
    */
   private void applyLayout(int stage) {
      if (stage == 1) {
         // Stages 1 and 3 each place five badges, matching levelIndex 5 and the five lanes drawn
         // in drawScene.
         levelIndex = 5;
         dropTimer = 1708; //道具1出现时机X
         hintY = 125; //道具1出现时机Y
         climbCount = 1337; //道具2出现时机X
         crawlOffset = 125; //道具2出现时机Y
         fallSpeed = 955;   //道具3出现时机X
         slot3Y = 125;      //道具3出现时机Y
         enemyCount = -20;    //道具4出现时机X
         hostageCount = 125;//道具4出现时机Y
         scrollX = 400;     //道具5出现时机X
         scrollY2 = -50;    //道具5出现时机Y
         playerX = 1760; //蜘蛛1出现时机X
         playerY = 119;  //蜘蛛1出现时机Y
         heroX = 1370;   //蜘蛛2出现时机X
         heroY = 119;    //蜘蛛2出现时机Y
         edgeLeft = 960; //蜘蛛3出现时机X
         edgeRight = 119;//蜘蛛3出现时机Y
         edgeTop = 80;        //蜘蛛4出现时机X
         edgeBottom = 119;    //蜘蛛4出现时机Y
         markerX = 435; //蜘蛛5出现时机X
         markerY = -59; //蜘蛛5出现时机Y
         runner6X = 1680;  //蜘蛛6出现时机X
         runner6Y = 119;   //蜘蛛6出现时机Y
         exitX = 140; //炮弹1出现时机X
         exitY = 125; //炮弹1出现时机Y
         menuDepth = 460; //炮弹2出现时机X
         menuRow = 55;        //炮弹2出现时机Y
         menuCol = 930;       //炮弹3出现时机X
         counter = 80;  //炮弹3出现时机Y
         option4X = 1250; //炮弹4出现时机X
         option4Y = 125;  //炮弹4出现时机Y
         option5X = 1500; //炮弹5出现时机X
         option5Y = 125;  //炮弹5出现时机Y
      } else if (stage == 2) {
         levelIndex = 2;
         dropTimer = 180; //道具1出现时机X
         hintY = 152;     //道具1出现时机Y
         playerX = 190;   //蜘蛛1出现时机X
         playerY = 142;  //蜘蛛1出现时机Y
         heroX = 400; //蜘蛛2出现时机X
         heroY = 215;    //蜘蛛2出现时机Y
         edgeLeft = 415;   //蜘蛛3出现时机X
         edgeRight = 284;//蜘蛛3出现时机Y
      } else if (stage == 3) {
         levelIndex = 5;
         dropTimer = 1337; //道具1出现时机X
         hintY = 125; //道具1出现时机Y
         climbCount = 1708; //道具2出现时机X
         crawlOffset = 125; //道具2出现时机Y
         fallSpeed = 955;   //道具3出现时机X
         slot3Y = 125;      //道具3出现时机Y
         scrollX = 80;     //道具5出现时机X
         scrollY2 = -50;    //道具5出现时机Y
         enemyCount = 340;    //道具4出现时机X
         hostageCount = 125;//道具4出现时机Y
         playerX = 1370; //蜘蛛1出现时机X
         playerY = 119;  //蜘蛛1出现时机Y
         heroX = 1760;   //蜘蛛2出现时机X
         heroY = 119;    //蜘蛛2出现时机Y
         edgeLeft = 960; //蜘蛛3出现时机X
         edgeRight = 119;//蜘蛛3出现时机Y
         markerX = 90; //蜘蛛5出现时机X
         markerY = -59; //蜘蛛5出现时机Y
         edgeTop = 415;        //蜘蛛4出现时机X
         edgeBottom = 119;    //蜘蛛4出现时机Y
         runner6X = 1270;  //蜘蛛6出现时机X
         runner6Y = 119;   //蜘蛛6出现时机Y
         exitX = 100; //炮弹1出现时机X
         exitY = 125; //炮弹1出现时机Y
         menuDepth = 500; //炮弹2出现时机X
         menuRow = 55;        //炮弹2出现时机Y
         menuCol = 930;       //炮弹3出现时机X
         counter = 70;  //炮弹3出现时机Y
         option4X = 1250; //炮弹4出现时机X
         option4Y = 125;  //炮弹4出现时机Y
         option5X = 1730; //炮弹5出现时机X
         option5Y = 125;  //炮弹5出现时机Y
      }
   }

   /**
    * The backdrop is built from fixed-size rectangles painted in order, so later fills cover
    * earlier ones. The last fill covers everything below y = 121 with the base colour.
    */
   private void drawBackdrop(Graphics graphics) {
      graphics.setColor(0, 49, 109);
      graphics.fillRect(0, 0, screenWidth, screenHeight);
      graphics.setColor(61, 48, 87);
      graphics.fillRect(4, 31, 10, 10);
      graphics.setColor(61, 48, 87);
      graphics.fillRect(0, 40, 18, 88);
      graphics.setColor(37, 79, 129);
      graphics.fillRect(17, 24, 4, 104);
      graphics.setColor(37, 79, 129);
      graphics.fillRect(23, 9, 4, 21);
      graphics.setColor(0, 40, 89);
      graphics.fillRect(19, 24, 14, 104);
      graphics.setColor(0, 40, 89);
      graphics.fillRect(33, 37, 4, screenHeight - 37);
      graphics.setColor(61, 48, 87);
      graphics.fillRect(37, 30, 4, screenHeight - 30);
      graphics.setColor(24, 0, 73);
      graphics.fillRect(41, 30, 4, screenHeight - 30);
      graphics.setColor(0, 40, 89);
      graphics.fillRect(55, 21, 15, 6);
      graphics.setColor(61, 48, 87);
      graphics.fillRect(51, 21, 3, 5);
      graphics.setColor(61, 48, 87);
      graphics.fillRect(46, 26, 4, 4);
      graphics.setColor(0, 40, 89);
      graphics.fillRect(49, 26, 30, 10);
      graphics.setColor(0, 40, 89);
      graphics.fillRect(45, 30, 4, screenHeight - 30);
      graphics.setColor(24, 0, 73);
      graphics.fillRect(49, 30, 34, screenHeight - 30);
      graphics.setColor(0, 40, 89);
      graphics.fillRect(69, 36, 23, screenHeight - 36);
      graphics.setColor(37, 79, 129);
      graphics.fillRect(88, 6, 4, screenHeight - 6);
      graphics.setColor(24, 0, 73);
      graphics.fillRect(91, 6, 24, screenHeight - 6);
      graphics.setColor(61, 48, 87);
      graphics.fillRect(114, 31, 14, screenHeight - 31);
      graphics.setColor(37, 79, 129);
      graphics.fillRect(118, 34, 3, screenHeight - 34);
      graphics.setColor(0, 49, 109);
      graphics.fillRect(0, 121, screenWidth, screenHeight - 121);
   }

   /**
    * This also resets fallLimit, cameraLimit and groundY every frame for the stage screens.
    */
   private void drawScene(Graphics graphics, DirectGraphics directGraphics, int stage) {
      fallLimit = 40;
      cameraLimit = -1720;
      groundY = -56;
      graphics.setColor(10, 31, 94);
      graphics.fillRect(0, 0, screenWidth, screenHeight);
      drawBackdrop(graphics);
      // Boxes are drawn from index 46 down to -1, so lower indices are painted last and end up on
      // top. Each step of i moves the box by 2/5 of its width, because of the (i - 1) * w - i * w
      // * 3 / 5 term, so neighbouring boxes overlap.
      for (int i = 46; i >= -1; i--) {
         // A box is drawn only when it is at least partly on screen horizontally and its top edge
         // is no lower than the screen bottom. This check computes the same x and y that the
         // drawImage call below uses.
         if (((i - 1) *
               boxImage.getWidth()
               - i * boxImage
               .getWidth() *
               3 / 5 + offsetX + camX) +
               boxImage.getWidth() >= 0 &&
               ((i - 1) *
                     boxImage.getWidth()
                     - i *
                     boxImage.getWidth() *
                     3 / 5 + offsetX + camX) <= screenWidth &&
               (screenHeight - boxImage
                     .getHeight() +
                     offsetY + 57 +
                     boxImage.getHeight()) >= 0 &&
               (screenHeight - boxImage
                     .getHeight() +
                     offsetY +
                     57) <=
                     screenHeight) {
            graphics.drawImage(boxImage, ((i - 1) *
                  boxImage.getWidth()
                  - i * boxImage
                  .getWidth() *
                  3 / 5 + offsetX + camX),
                  screenHeight -
                        boxImage.getHeight()
                        + offsetY + 57,
                  0x10 | 4);
         }
      }
      // The hills are given stageTimer + 400, so for the default 1550 they span 1950.
      drawHills(graphics, offsetX, offsetY, (stageTimer + 400));
      if (stage == 1) {
         // Both stage 1 and stage 3 recompute lives2 every frame from bonusTimer. It can go
         // negative here, and that is only clamped when the level ends.
         lives2 = 3000 - bonusTimer;
         // The five lane calls differ between stages only in their trigger values (1550, 1180,
         // 780, 345, 20) and in which lane gets each one. Stage 3 swaps lanes 1 and 2, and lanes 4
         // and 5, and also shifts some x offsets by a few pixels.
         lane1Active = updateAndDraw(graphics, directGraphics, 1550, boardGap,
               boardOffsetX, boardHeight, boardOffsetY, iconSize,
               boardWidth, 1, lane1Active);
         helpOpen = updateAndDraw(graphics, directGraphics, 1180, stageOffsetS,
               stageOffsetT, iconX, iconY, stageOffsetQ, groundY3, 2, helpOpen);
         lane3Active = updateAndDraw(graphics, directGraphics, 780, barWidth,
               barOffsetX, barHeight, barOffsetY, panelWidth, panelHeight, 3, lane3Active);
         aboutOpen = updateAndDraw(graphics, directGraphics, 345, cellSize, cellOffsetX,
               panelY, panelOffsetY, spiderSpawnX, spiderSpawnY, 5, aboutOpen);
         lane4Active = updateAndDraw(graphics, directGraphics, 20, stageOffsetA,
               (offsetLeft - 5), stageOffsetC, offsetTop, horizonY, groundY2, 4, lane4Active);
      } else if (stage == 3) {
         lives2 = 3000 - bonusTimer;
         helpOpen = updateAndDraw(graphics, directGraphics, 1550, stageOffsetS,
               stageOffsetT, iconX, iconY, stageOffsetQ, groundY3, 2, helpOpen);
         lane1Active = updateAndDraw(graphics, directGraphics, 1180, (boardGap + 3),
               (boardOffsetX - 2), boardHeight, boardOffsetY, iconSize,
               boardWidth, 1, lane1Active);
         lane3Active = updateAndDraw(graphics, directGraphics, 780, barWidth,
               barOffsetX, barHeight, barOffsetY, panelWidth, panelHeight, 3, lane3Active);
         lane4Active = updateAndDraw(graphics, directGraphics, 345, stageOffsetA,
               (offsetLeft - 3), stageOffsetC, offsetTop, horizonY, groundY2, 4, lane4Active);
         aboutOpen = updateAndDraw(graphics, directGraphics, 20, cellSize, cellOffsetX,
               panelY, panelOffsetY, spiderSpawnX, spiderSpawnY, 5, aboutOpen);
      }
      // The lane flags are the values returned by updateAndDraw above, so each lane's badge and
      // sprite are handled only after its trigger has fired.
      if (lane1Active) {
         if (lane1FirstFrame) {
            lane1FirstFrame = false;
         }
         // The hit box sits 20 pixels to the left of where the badge is drawn (dropTimer - 20
         // against dropTimer). Bomb hit boxes below use a 10 pixel shift instead.
         if (isButtonPressed((dropTimer - 20), hintY,
               badgeImage.getWidth(), badgeImage.getHeight())) {
            // The pending flag makes sure a badge counts only once. The flag is cleared after the
            // check, so holding the hit on later frames adds no more score. The same pattern
            // repeats for each lane and for the bomb pickups.
            if (firstHitPending) {
               collectedCount++;
               scoreChanged = true;
               score += 20;
            }
            firstHitPending = false;
         }
         if (firstHitPending) {
            graphics.drawImage(badgeImage, (camX + offsetX + dropTimer), offsetY
                  + hintY, Graphics.TOP | Graphics.LEFT);
         }
         // A sprite is drawn while it is still jumping, or when it has landed in mode 4. Only the
         // landed mode-4 case sets fightOn.
         if (actorRight.jumpHeight > 0) {
            updateTile(graphics, actorRight, playerX, playerY);
         } else if (actorRight.jumpHeight == 0 && actorRight.mode == 4) {
            updateTile(graphics, actorRight, playerX, playerY);
            fightOn = true;
         }
         if (aboutPanel.jumpHeight > 0) {
            updateTile(graphics, aboutPanel, runner6X, runner6Y);
         } else if (aboutPanel.jumpHeight == 0 && aboutPanel.mode == 4) {
            updateTile(graphics, aboutPanel, runner6X, runner6Y);
            fightOn = true;
         }
      }
      if (helpOpen) {
         if (jumpEnabled) {
            jumpEnabled = false;
         }
         if (isButtonPressed((climbCount - 20), crawlOffset,
               badgeImage.getWidth(), badgeImage.getHeight())) {
            if (assetsReady) {
               collectedCount++;
               scoreChanged = true;
               score += 20;
            }
            assetsReady = false;
         }
         if (assetsReady) {
            graphics.drawImage(badgeImage, (camX + offsetX + climbCount), offsetY
                  + crawlOffset, Graphics.TOP | Graphics.LEFT);
         }
         if (actorLeft.jumpHeight > 0) {
            updateTile(graphics, actorLeft, heroX, heroY);
         } else if (actorLeft.jumpHeight == 0 && actorLeft.mode == 4) {
            updateTile(graphics, actorLeft, heroX, heroY);
            fightOn = true;
         }
      }
      if (lane3Active) {
         if (fireEnabled) {
            fireEnabled = false;
         }
         if (isButtonPressed((fallSpeed - 20), slot3Y,
               badgeImage.getWidth(), badgeImage.getHeight())) {
            if (paintEnabled) {
               collectedCount++;
               scoreChanged = true;
               score += 20;
            }
            paintEnabled = false;
         }
         if (paintEnabled) {
            graphics.drawImage(badgeImage, (camX + offsetX + fallSpeed), offsetY
                  + slot3Y, Graphics.TOP | Graphics.LEFT);
         }
         if (actorMid.jumpHeight > 0) {
            updateTile(graphics, actorMid, edgeLeft, edgeRight);
         } else if (actorMid.jumpHeight == 0 && actorMid.mode == 4) {
            updateTile(graphics, actorMid, edgeLeft, edgeRight);
            fightOn = true;
         }
      }
      if (lane4Active) {
         if (climbEnabled) {
            climbEnabled = false;
         }
         if (isButtonPressed((enemyCount - 20), hostageCount,
               badgeImage.getWidth(), badgeImage.getHeight())) {
            if (fourthHitPending) {
               collectedCount++;
               scoreChanged = true;
               score += 20;
            }
            fourthHitPending = false;
         }
         if (fourthHitPending) {
            graphics.drawImage(badgeImage, (camX + offsetX + enemyCount), offsetY
                  + hostageCount, Graphics.TOP | Graphics.LEFT);
         }
         if (actorFar.jumpHeight > 0) {
            updateTile(graphics, actorFar, edgeTop, edgeBottom);
         } else if (actorFar.jumpHeight == 0 && actorFar.mode == 4) {
            updateTile(graphics, actorFar, edgeTop, edgeBottom);
            fightOn = true;
         }
      }
      if (aboutOpen) {
         if (lane5FirstFrame) {
            lane5FirstFrame = false;
         }
         if (isButtonPressed((scrollX - 20), scrollY2,
               badgeImage.getWidth(), badgeImage.getHeight())) {
            if (bonusActive) {
               collectedCount++;
               scoreChanged = true;
               score += 20;
            }
            bonusActive = false;
         }
         if (bonusActive) {
            graphics.drawImage(badgeImage, (camX + offsetX + scrollX), offsetY
                  + scrollY2, Graphics.TOP | Graphics.LEFT);
         }
         if (lowTile.jumpHeight > 0) {
            updateTile(graphics, lowTile, markerX, markerY);
         } else if (lowTile.jumpHeight == 0 && lowTile.mode == 4) {
            updateTile(graphics, lowTile, markerX, markerY);
            fightOn = true;
         }
      }
      // Each bomb pickup adds one to bombs only the first time it is hit. After that its hitFlags
      // entry stays false and it is no longer drawn. Bomb pickups are checked in every stage, not
      // only when a lane is active.
      if (isButtonPressed((exitX -
            10), exitY, bombImage.getWidth(),
            bombImage.getHeight())) {
         if (hitFlags[0]) {
            bombs++;
         }
         hitFlags[0] = false;
      }
      if (hitFlags[0]) {
         graphics.drawImage(bombImage, (camX + offsetX + exitX), offsetY
               + exitY, Graphics.TOP | Graphics.LEFT);
      }
      if (isButtonPressed((menuDepth -
            10), menuRow, bombImage.getWidth(),
            bombImage.getHeight())) {
         if (hitFlags[1]) {
            bombs++;
         }
         hitFlags[1] = false;
      }
      if (hitFlags[1]) {
         graphics.drawImage(bombImage, (camX + offsetX + menuDepth), offsetY
               + menuRow, Graphics.TOP | Graphics.LEFT);
      }
      if (isButtonPressed((menuCol -
            10), counter, bombImage.getWidth(),
            bombImage.getHeight())) {
         if (hitFlags[2]) {
            bombs++;
         }
         hitFlags[2] = false;
      }
      if (hitFlags[2]) {
         graphics.drawImage(bombImage, (camX + offsetX + menuCol), offsetY
               + counter, Graphics.TOP | Graphics.LEFT);
      }
      if (isButtonPressed((option4X -
            10), option4Y, bombImage.getWidth(),
            bombImage.getHeight())) {
         if (hitFlags[3]) {
            bombs++;
         }
         hitFlags[3] = false;
      }
      if (hitFlags[3]) {
         graphics.drawImage(bombImage, (camX + offsetX + option4X), offsetY
               + option4Y, Graphics.TOP | Graphics.LEFT);
      }
      if (isButtonPressed((option5X -
            10), option5Y, bombImage.getWidth(),
            bombImage.getHeight())) {
         if (hitFlags[4]) {
            bombs++;
         }
         hitFlags[4] = false;
      }
      if (hitFlags[4]) {
         graphics.drawImage(bombImage, (camX + offsetX + option5X), offsetY
               + option5Y, Graphics.TOP | Graphics.LEFT);
      }
      graphics.setColor(255, 255, 255);
      graphics.setFont(Font.getFont(Font.FACE_SYSTEM,
            Font.STYLE_BOLD,
            Font.SIZE_SMALL));
      // The exit marker sits at a fixed world x of 1790 plus the camera offsets, and its frame
      // height follows crateImage.
      graphics.drawString("退出", (offsetX + 1790
            + camX), offsetY + 100, 16 | 4);
      graphics.setColor(0, 0, 0);
      graphics.fillRect((offsetX + 1790
            + camX), offsetY + 110, 20, (crateImage
                  .getHeight() + 8));
      graphics.setColor(192, 192, 192);
      graphics.drawRect((offsetX + 1790
            + camX), offsetY + 110, 20, (crateImage.getHeight() + 8));
      graphics.drawRect((offsetX + 1792
            + camX), offsetY + 112, (20 - 4), (crateImage
                  .getHeight() + 6));
      // The level ends once collectedCount reaches levelIndex, and only after cameraX has reached
      // 16. The leftover time bonus (3000 - bonusTimer) is scaled down by 100 and floored at 0
      // before it is added to score. For example, bonusTimer 1200 gives 1800 / 100 = 18 points.
      if (collectedCount >= levelIndex) {
         if (cameraX >= 16) {
            lives2 = lives2 / 100;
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

   private void drawCurrentState(Graphics graphics, DirectGraphics directGraphics) {
      // groundY is chosen from the current screen before any drawing happens. Screen 0 and screen
      // 4 share -222, and screen 5 uses -138.
      if (jumpTimerA == 4 || jumpTimerA == 0) {
         groundY = -222;
      } else if (jumpTimerA == 5) {
         groundY = -138;
      }
      graphics.setColor(10, 31, 94);
      graphics.fillRect(0, 0, screenWidth, screenHeight);
      // scrollX2 is kept within 0..screenWidth. A value past the right edge wraps back to 0 rather
      // than being clamped to screenWidth.
      if (scrollX2 < 0) {
         scrollX2 = 0;
      }
      if (scrollX2 > screenWidth) {
         scrollX2 = 0;
      }
      // Screens cycle 0 → 4 → 5 → 0 on a key press. Each branch also resets the offsets, cameraX
      // and actionLocked for the next screen.
      if (jumpTimerA == 0) {
         drawIntroScreen(graphics, directGraphics);
         if (keyPressed) {
            jumpTimerA = 4;
            offsetY = -218;
            offsetX = 0;
            cameraX = 0;
            actionLocked = false;
         }
      } else if (jumpTimerA == 4) {
         paintStageOne(graphics, directGraphics);
         if (keyPressed) {
            jumpTimerA = 5;
            offsetY = -36;
            offsetX = -36;
            cameraX = 0;
            actionLocked = false;
         }
      } else if (jumpTimerA == 5) {
         paintStageTwo(graphics, directGraphics);
         if (keyPressed) {
            jumpTimerA = 0;
            offsetY = -36;
            offsetX = -36;
            cameraX = 0;
            actionLocked = false;
         }
      }
      // This extra increment runs after a branch has already set jumpTimerA. For example, a key
      // press on screen 0 sets it to 4 and then this makes it 5, and from screen 5 it goes 0 then
      // 1. Values above 5 are wrapped back to 0 just below.
      if (keyPressed) {
         jumpTimerA++;
      }
      if (jumpTimerA > 5) {
         jumpTimerA = 0;
      }
   }

   /**
    * fallLimit and cameraLimit are overwritten here every frame for the intro screen.
    */
   private void drawIntroScreen(Graphics graphics, DirectGraphics directGraphics) {
      fallLimit = 76;
      cameraLimit = -76;
      graphics.setColor(172, 152, 141);
      graphics.fillRect(0, 0, screenWidth, screenHeight);
      // The background is a grid of 21 by 3 tiles, spaced 18 pixels across and 38 pixels down.
      for (int i = 0; i < 21; i++) {
         for (int i2 = 0; i2 < 3; i2++) {
            graphics.drawImage(backgroundTile, (-140 +
                  i * 18 + offsetX + camX),
                  0 + i2 * 38 + offsetY + 200 + 4,
                  16 | 4);
         }
      }
      graphics.drawImage(railImage, 70, (screenHeight -
            railImage.getHeight()) +
            offsetY + 200 + 4, 16 | 4);
      graphics.drawImage(railImage, 20, (screenHeight -
            railImage.getHeight()) +
            offsetY + 200 + 4, 16 | 4);
      graphics.drawImage(railImage, -30, (screenHeight -
            railImage.getHeight()) +
            offsetY + 200 + 4, 16 | 4);
      // Rails are spaced at their width minus 10, so neighbouring rails overlap by 10 pixels.
      for (int i3 = 5; i3 > -1; i3--) {
         graphics.drawImage(railImage, (-150 +
               offsetX + camX +
               (i3 * (railImage.getWidth() - 10))),
               box2Image.getHeight() + offsetY + 200 + 4, 16 | 4);
      }
      for (int i4 = 5; i4 > -1; i4--) {
         // Two rows of bars are drawn, the second shifted 144 pixels right. The boxes below start
         // a further 144 pixels on.
         graphics.drawImage(barImage, (-150 +
               offsetX + camX +
               (i4 * barImage.getWidth())) + 144,
               7 + offsetY + 200 + 3, 16 | 4);
         graphics.drawImage(barImage, -150 +
               offsetX + camX +
               (i4 * barImage.getWidth()),
               7 + offsetY + 200 + 3, 16 | 4);
      }
      for (int i5 = 5; i5 > -1; i5--) {
         graphics.drawImage(box2Image, (-150 +
               offsetX + camX +
               (i5 * box2Image.getWidth())) + 144 +
               144, 7 + offsetY + 200 + 3, 16 | 4);
      }
      graphics.drawImage(doorImage, (60 + offsetX +
            camX),
            offsetY +
                  281 + 4, 16 | 4);
      // The door hit box (56, 285, 16, 33) is fixed and does not follow camX or offsetX. The door
      // image itself is drawn at 60 plus the camera offsets.
      if (isButtonPressed(56,
            285, 16, 33)) {
         // canSelect gates only the jump into stage one. The "按2进入" prompt is drawn whenever the
         // door is hit.
         if (canSelect) {
            jumpTimerA = 4;
            intro = true;
            climbTimer = -24;
            introOffsetX = 0;
            // These starting offsets are set here and are also overwritten by the key handling in
            // drawCurrentState during the same frame.
            offsetY = -222;
            offsetX = 65;
         }
         graphics.setColor(255, 255, 0);
         graphics.setFont(Font.getFont(Font.FACE_SYSTEM,
               Font.STYLE_PLAIN,
               Font.SIZE_SMALL));
         graphics.drawString("按2进入", screenWidth / 2, 70, 1 | 16);
      }
   }

}
