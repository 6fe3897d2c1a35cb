import com.nokia.mid.ui.FullCanvas;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;

/**
 * Canvas and key handler for a state-driven game; nextState selects the screen, and menuIndex is
 * the 1-based cursor within the current menu.
 */
class GameCanvas extends FullCanvas implements Runnable {

	static final String menuLabels[] = {
	"",
	"重置高分榜",
	"菜单"
	};
	public static byte frameCounter = 0;
	/**
	 * Guard that lets only one keyPressed through until a release or repeat clears it. A handler
	 * that returns early leaves it set until that release.
	 */
	private int keyBusy = 0;
	public SpiderMan spiderMan;
	protected int keyLeft;
	protected int keyRight;
	protected int keyUp;
	protected int keyDown;
	/**
	 * Once set, the menu states become 20 instead of 2, and 20 has one extra first entry that
	 * resumes play, so the same target sits one index higher there.
	 */
	static boolean compactMenu;
	SoundManager gameWorld;
	static Image cursorImage2;
	static Image menuBackground;
	static Image panelImage;
	public static int screenWidth;
	public static int screenHeight;
	/**
	 * Screen state codes used here include 1, 2, 3, 5, 6, 7, 8, 9, 10, 11, 12, 20, 61, 499, 501,
	 * 502, 503 and 999. 5 is active play and 9 is its paused counterpart.
	 */
	static int nextState = -2;
	private byte menuIndex = 1;
	public static String highScoreNames[];
	public static int highScores[];
	static int score = 0;
	static int lives2 = 0;
	private int offsetX = 0;
	static boolean soundOn = true;
	static boolean enemyOnScreen = true;
	static boolean assetsReady = true;
	static boolean fourthHitPending = true;
	public static int difficulty2 = 1;
	static int fallLimit = 40;
	static boolean gameOver;
	static int actionCooldown = 0;
	static int counter = 0;
	static int animFrame = 0;
	static boolean facingLeft;
	static boolean actionLocked;
	static boolean jumping2;
	static boolean blocked;
	static boolean doubleJump;
	static boolean falling;
	static boolean attackUsed;
	private boolean dirtyA;
	private boolean dirtyB;
	private boolean canSelect;
	private boolean ascending;
	private boolean jumping;
	private boolean dirtyF;
	static int currentScore = 0;
	static int currentLives = 0;
	static int currentLevel = 3;
	static int bombs = 5;
	static int fallAccel = 0;
	static int lives = 3;
	static boolean exitPending;
	static int difficulty = 1;
	static Image exitImage;
	private ImageAtlas resourceLoader = null;
	boolean firstFrame = true;
	boolean autoPlay = true;
	int fadeOffset = -50;
	static byte menuCursorMode = 0;
	int confirmStep = 0;
	int helpStep = 0;
	int aboutPage = 0;
	static RecordStore recordStore = null;
	static String recordStoreNames[];
	static String recordStoreName;
	static int saveVersion;
	static byte saveData[];
	static int modeA = 1;
	
	private void paintHighScores(Graphics g)
	{
		g.setColor(120, 12, 33);
		g.fillRect(0, 0, screenWidth, screenHeight);
		Font f1 = Font.getFont(0, 1, 8);
		int rectX = 29;
		int rectY = 14;
		int fontSpacing = 13;
		int nameY = 16;
		int scoreY = 15;
		g.setColor(0xff, 0xff, 0x99);
		g.setFont(f1);
		g.drawString("高分榜", screenWidth / 2, 3, 17);
		Font f2 = Font.getFont(0, 0, 8);
		g.drawString("姓名         得分", 15, 5 + fontSpacing * 1, 16 | 4);
		g.drawString("简单", 15, 1 + fontSpacing * 3 - 5, 16 | 4);
		g.drawString("中等", 15, 1 + fontSpacing * 5 - 5, 16 | 4);
		g.drawString("困难", 15, 1 + fontSpacing * 7 - 5, 16 | 4);
		g.setFont(f2);
		
		g.drawString((new StringBuffer("")).append(highScoreNames[0]).append(" :         ").append(highScores[0]).toString(), 15, 1 + fontSpacing * 4 - 3, 16 | 4);
		g.drawString((new StringBuffer("")).append(highScoreNames[1]).append(" :         ").append(highScores[1]).toString(), 15, 1 + fontSpacing * 6 - 3, 16 | 4);
		g.drawString((new StringBuffer("")).append(highScoreNames[2]).append(" :         ").append(highScores[2]).toString(), 15, 1 + fontSpacing * 8 - 3, 16 | 4);

		g.drawString("菜单", 3, screenHeight - 0xd, 4 | 16);
	}
	
	/**
	 * The first menu label is blank because the sound on/off text is drawn over that same row at
	 * y=24.
	 */
	public void paintSettings(Graphics g)
	{
		g.setColor(120, 12, 33);
		g.fillRect(0, 0, screenWidth, screenHeight);
		
		int curX = 33,
		curY = 24;
		g.setFont(Font.getFont(32, 0, 8));
		String soundStatus = (soundOn ? "打开声音" : "关闭声音");
		for(int j = 1; j <= menuLabels.length; j++)
		{
			g.setColor(0xff, 0xff, 0xff);
			if(j == menuIndex)
			{
				g.setColor(0xff, 0xff, 0x99);
				g.drawString(menuLabels[j - 1], curX, curY, 4 | 16);
				g.drawImage(cursorImage2, curX-16, curY, 4 | 16);
			} else
			{
				g.drawString(menuLabels[j - 1], curX, curY, 4 | 16);
			}
			curY += 14;
		}
		
			if(menuIndex == 1)
				g.setColor(0xff, 0xff, 0x99);
			else
				g.setColor(0xff, 0xff, 0xff);
			g.drawString(soundStatus, curX , 24, 4 | 16);
		
		g.setColor(0xff, 0xff, 0xff);
		g.drawString("设置", screenWidth / 2, 4, 17);
		g.drawString(" 选择", 2, 115, 4 | 16);
		
	}
	
	private void paintAbout(Graphics g)
	{
		g.setColor(120, 12, 33);
		g.fillRect(0, 0, screenWidth, screenHeight);
		int rectY = 16;
		int rectX = 3;
		int fontSpacing = 13;
		g.setColor(0xff, 0xff, 0xff);
		g.setFont(Font.getFont(0, 1, 8));
		g.drawString("关于", screenWidth / 2, 2, 17);
		g.setFont(Font.getFont(0, 0, 8));
		g.setColor(0xff, 0xff, 0x99);
		if(aboutPage == 0)
		{
			g.drawString("蜘蛛侠 ", rectX, rectY + 0 * fontSpacing, 16 | 4);
			g.drawString("v 1.1, Build 1  19/08/03", rectX, rectY + 1 * fontSpacing + 2, 16 | 4);
			g.drawString("Acme Studio Ltd  ", rectX, rectY + 2 * fontSpacing, 16 | 4);
			g.drawString("版权所有 2003  ", rectX, rectY + 3 * fontSpacing - 1, 16 | 4);
			g.drawString("spiderman@acmestudio", rectX, rectY + 4 * fontSpacing - 1, 16 | 4);
			g.drawString(".example  ", rectX, rectY + 5 * fontSpacing - 4, 16 | 4);
			g.drawString("www.acmestudio.example/  ", rectX, rectY + 6 * fontSpacing - 6, 16 | 4);
			g.drawString("蜘蛛侠 版权所有.", rectX , rectY + 7 * fontSpacing - 7, 16 | 4);
		} else
		if(aboutPage == 1)
		{
			g.drawString("MARVEL, Spider-Man", rectX, rectY + 0 * fontSpacing, 16 | 4);
			g.drawString("和其他所有相关产品", rectX, rectY + 1 * fontSpacing - 1, 16 | 4);
			g.drawString("及其品牌:  TM & (c) ", rectX, rectY + 2 * fontSpacing, 16 | 4);
			g.drawString("2003 Marvel Characters,", rectX, rectY + 3 * fontSpacing + 2, 16 | 4);
			g.drawString("Inc.", rectX, rectY + 4 * fontSpacing, 16 | 4);
			g.drawString("版权所有.", rectX , rectY + 5 * fontSpacing + 2, 16 | 4);
			g.drawString("Www.marvel.com.", rectX, rectY + 6 * fontSpacing + 3, 16 | 4);
		} else
		if(aboutPage == 2)
		{
			g.drawString("蜘蛛侠由", rectX, rectY + 0 * fontSpacing, 16 | 4);
			g.drawString("Marvel Characters, Inc.", rectX, rectY + 1 * fontSpacing + 2, 16 | 4);
			g.drawString("荣誉出品 (c) 2003", rectX, rectY + 2 * fontSpacing, 16 | 4);
			g.drawString("Activision, Inc.", rectX, rectY + 3 * fontSpacing + 2, 16 | 4);
			g.drawString("及其他产品 版权所有", rectX, rectY + 4 * fontSpacing + 1, 16 | 4);
			g.drawString("Activision ", rectX, rectY + 5 * fontSpacing + 2, 16 | 4);
			g.drawString("及其他相关产品是", rectX, rectY + 6 * fontSpacing + 2, 16 | 4);
		} else
		if(aboutPage == 3)
		{
			g.drawString("Activision, Inc.", rectX, rectY + 0 * fontSpacing, 16 | 4);
			g.drawString("公司注册品牌,版权", rectX, rectY + 1 * fontSpacing - 1, 16 | 4);
			g.drawString("所有.", rectX, rectY + 2 * fontSpacing, 16 | 4);
			g.drawString("所有其他的产品及品", rectX, rectY + 3 * fontSpacing + 1, 16 | 4);
			g.drawString("牌都归其所属公司版", rectX, rectY + 4 * fontSpacing + 2, 16 | 4);
			g.drawString("权所有", rectX , rectY + 5 * fontSpacing + 3, 16 | 4);
		}
		g.setColor(0xff, 0xff, 0xff);
		if(aboutPage < 3)
		{
			g.drawString("下一个", 2, screenHeight - 0xd, 4 | 16);
			g.drawString("菜单", screenWidth - 30, screenHeight - 13, 4 | 16);
		} else
		{
			g.drawString("菜单", 2, screenHeight - 0xd, 4 | 16);
		}
	}
	
	private void loadFreeImage()
	{
		try
		{
			exitImage = Image.createImage("/3free.png");
		}
		catch(IOException e)
		{
			e.printStackTrace();
		}
	}

	public void hideNotify()
	{
		// When the canvas is hidden during play, the game switches to the paused state and
		// repaints right away, so play does not continue in the background.
		if(nextState == 5)
		{
			nextState = 9;
			repaint();
			serviceRepaints();
		}
		repaint();
		serviceRepaints();
	}
	
	/**
	 * Pressing a key drives both menu navigation and in-game actions. Each menu case returns right
	 * away, so a single press never moves the cursor and selects in the same call.
	 */
	protected void keyPressed(int keyCode)
	{
		if(keyBusy != 0)
			return;
		keyBusy = 1;
		// right soft key: pause/resume or leave the current sub-screen
		if(keyCode == -7)
		{
			if(nextState == 5)
			{
				nextState = 9;
			} else
			if(nextState == 9)
			{
				nextState = 5;
			} else
			if(nextState == 501)
			{
				menuCursorMode = 0;
				exitPending = false;
				nextState = compactMenu ? 20 : 2;
			} else
			if(nextState == 999)
			{
				exitImage = null;
				System.gc();
				Runtime.getRuntime().gc();
				nextState = compactMenu ? 20 : 2;
			}
		}
		// Any state other than 5 is treated as a menu; state 5 falls through to the gameplay
		// controls below.
		if(nextState != 5)
		{
			if(keyCode == keyUp || keyCode == 50)
			{
				switch(nextState)
				{
				// The upward wrap target equals the item count of each menu: 7 in state 2, 8 in
				// 20, 3 in 11 and 502, and 2 in 501 and 503. The down branch must use the same
				// limits.
				case 2:
					if(menuIndex <= 1)
						menuIndex = 7;
					else
						menuIndex--;
					return;

				case 11:
					if(menuIndex <= 1)
						menuIndex = 3;
					else
						menuIndex--;
					return;

				case 20:
					if(menuIndex <= 1)
						menuIndex = 8;
					else
						menuIndex--;
					return;

				case 501:
					if(menuIndex <= 1)
						menuIndex = 2;
					else
						menuIndex--;
					return;

				case 502:
					if(menuIndex <= 1)
						menuIndex = 3;
					else
						menuIndex--;
					return;

				case 503:
					if(menuIndex <= 1)
						menuIndex = 2;
					else
						menuIndex--;
					return;

				default:
					break;
				}
			} else
			if(keyCode == keyDown || keyCode == 56)
			{
				switch(nextState)
				{
				case 2:
					if(menuIndex >= 7)
						menuIndex = 1;
					else
						menuIndex++;
					return;

				case 11:
					if(menuIndex >= 3)
						menuIndex = 1;
					else
						menuIndex++;
					return;

				case 20:
					if(menuIndex >= 8)
						menuIndex = 1;
					else
						menuIndex++;
					return;

				case 501:
					if(menuIndex >= 2)
						menuIndex = 1;
					else
						menuIndex++;
					return;

				case 502:
					if(menuIndex >= 3)
						menuIndex = 1;
					else
						menuIndex++;
					return;

				case 503:
					if(menuIndex >= 2)
						menuIndex = 1;
					else
						menuIndex++;
					return;

				default:
					break;
				}
			} else
			if(keyCode == -7)
			{
				switch(nextState)
				{
				case 3:
					if(confirmStep < 2)
					{
						nextState = compactMenu ? 20 : 2;
						// The entry that opened this screen is index 2 in state 2 and index 3 in
						// state 20, because of the extra resume entry.
						menuIndex = compactMenu ? (byte)3 : (byte)2;
						confirmStep = 0;
					}
					return;

				case 8:
					if(helpStep < 1)
					{
						nextState = compactMenu ? 20 : 2;
						menuIndex = compactMenu ? (byte)4 : (byte)3;
						helpStep = 0;
					}
					return;

				case 10:
					if(aboutPage < 3)
					{
						nextState = compactMenu ? 20 : 2;
						menuIndex = compactMenu ? (byte)7 : (byte)6;
						aboutPage = 0;
					}
					return;

				default:
					break;
				}
			} else
			if(keyCode == -6 || keyCode == 53)
			{
				switch(nextState)
				{
				// The first screen ignores select until frameCounter reaches 18, so a press held
				// over from launch cannot skip it.
				case 1:
					if(frameCounter < 18)
					{
						return;
					}
					if(soundOn)
					{
						gameWorld.stopAll();
					}
					// The title background is dropped and garbage collection is requested before
					// sprites load, which frees heap for the new images.
					menuBackground = null;
					System.gc();
					Runtime.getRuntime().gc();
					loadSlotInfo();
					loadSprites();
					nextState = 2;
					repaint();
					return;

				case 2:
					switch(menuIndex)
					{
					case 1:
						menuIndex = 1;
						nextState = 501;
						return;

					case 2:
						menuIndex = 2;
						nextState = 3;
						return;

					case 3:
						menuIndex = 3;
						nextState = 8;
						return;

					case 4:
						menuIndex = 4;
						if(soundOn)
						{
							gameWorld.playHall();
						}
						nextState = 12;
						return;

					case 5:
						menuIndex = 1;
						nextState = 11;
						return;

					case 6:
						menuIndex = 6;
						nextState = 10;
						return;

					case 7:
						loadFreeImage();
						nextState = 999;
						return;

					default:
						return;
					}

				case 3:
					if(confirmStep < 2)
						confirmStep++;
					else
					{
						confirmStep = 0;
						nextState = compactMenu ? 20 : 2;
						menuIndex = compactMenu ? (byte)3 : (byte)2;
					}
					return;

				case 6:
					if(lives > 0)
					{
						nextState = 5;
						repaint();
						serviceRepaints();
					} else
					{
						nextState = 2;
						// highScores is indexed by difficulty - 1, so difficulty must stay between
						// 1 and 3. Only a score strictly higher than the stored one opens the name
						// form; a tie does not.
						if(score > highScores[difficulty - 1])
						{
							highScores[difficulty - 1] = score;
							spiderMan.showScoreForm();
						} else
						{
							nextState = 2;
							repaint();
							serviceRepaints();
						}
					}
					return;

				case 8:
					if(helpStep < 1)
						helpStep++;
					else
					{
						nextState = compactMenu ? 20 : 2;
						helpStep = 0;
					}
					return;

				case 10:
					if(aboutPage < 3)
						aboutPage++;
					else
					{
						aboutPage = 0;
						nextState = compactMenu ? 20 : 2;
						menuIndex = compactMenu ? (byte)7 : (byte)6;
					}
					return;

				case 11:
					switch(menuIndex)
					{
					case 1:
						menuIndex = 1;
						soundOn = !soundOn;
						saveSettings();
						return;

					case 2:
						// Deleting the stores and then reloading slot info leaves the in-memory
						// slot data matching the now-empty storage before the table is cleared.
						clearSaveData();
						loadSlotInfo();
						// The three high-score rows, one per difficulty, are reset to 0 with the
						// name "***".
						for(int index = 0; index < 3; index++)
						{
							highScores[index] = 0;
							highScoreNames[index] = "***";
						}
						nextState = 12;
						return;

					case 3:
						menuIndex = 5;
						nextState = compactMenu ? 20 : 2;
						return;

					default:
						return;
					}

				case 12:
					nextState = compactMenu ? 20 : 2;
					return;

				case 20:
					switch(menuIndex)
					{
					case 1:
						menuIndex = 1;
						// Both 1 and 3 load the building images. Any value of 4 or more loads the
						// goblin images, and values of 0 or below load nothing.
						if(difficulty2 == 1)
							loadBuildingImages();
						else
						if(difficulty2 == 2)
							loadLevel2Images();
						else
						if(difficulty2 == 3)
							loadBuildingImages();
						else
						if(difficulty2 >= 4)
							loadGoblinImages();
						nextState = 5;
						return;
						
					case 2:
						menuIndex = 1;
						nextState = 501;
						return;

					case 3:
						menuIndex = 2;
						nextState = 3;
						return;

					case 4:
						menuIndex = 3;
						nextState = 8;
						return;

					case 5:
						menuIndex = 4;
						nextState = 12;
						if(soundOn)
						{
							gameWorld.playHall();
						}
						return;

					case 6:
						menuIndex = 1;
						nextState = 11;
						return;

					case 7:
						menuIndex = 6;
						nextState = 10;
						return;

					case 8:
						loadFreeImage();
						nextState = 999;
						return;

					default:
						return;
					}

				case 61:
					nextState = 2;
					if(score > highScores[difficulty - 1])
					{
						highScores[difficulty - 1] = score;
						spiderMan.showScoreForm();
					} else
					{
						nextState = 2;
						repaint();
						serviceRepaints();
					}
					return;

				// reset runs before saveProgress, so the values written are the freshly reset
				// ones.
				case 499:
					reset();
					saveProgress(currentScore, currentLives, currentLevel);
					nextState = 5;
					return;

				case 501:
					// The loader is released and a collection is requested before level images may
					// be unloaded and reloaded.
					resourceLoader = null;
					Runtime.getRuntime().gc();
					if(menuIndex == 2)
					{
						// A currentScore above 1 means a slot can be resumed. The saved fields are
						// mapped across: currentScore - 1 becomes difficulty2, currentLives
						// becomes score, and currentLevel becomes lives.
						if(currentScore > 1)
						{
							unloadGoblinImages();
							unloadBuildingImages();
							unloadLevel2Images();
							lives = currentLevel;
							difficulty2 = currentScore - 1;
							score = currentLives;
							fadeOffset = -50;
							lives2 = 0;
							gameOver = true;
							nextState = 7;
						} else
						{
							// With nothing to continue, choosing continue only sets exitPending
							// and keeps the same state.
							exitPending = true;
						}
					} else
					{
						menuIndex = 1;
						if(currentScore > 1)
						{
							nextState = 503;
						} else
						{
							nextState = 502;
							reset();
						}
					}
					return;

				case 502:
					switch(menuIndex)
					{
					case 1:
						difficulty = 1;
						nextState = 499;
						return;

					case 2:
						difficulty = 2;
						nextState = 499;
						return;

					case 3:
						difficulty = 3;
						nextState = 499;
						return;

					default:
						return;
					}

				case 503:
					if(menuIndex == 1)
					{
						nextState = 502;
						reset();
					} else
					{
						nextState = 501;
					}
					return;

				case 999:
					spiderMan.quit();
					return;

				default:
					break;
				}
			}
		} else
		{
			// In play, the left soft key opens the compact menu and unloads all level image sets,
			// so resuming has to load them again.
			if(keyCode == -6)
			{
				compactMenu = true;
				nextState = 20;
				menuIndex = 1;
				unloadGoblinImages();
				unloadBuildingImages();
				unloadLevel2Images();
			}
			if(keyCode == keyUp)
			{
				if(actionLocked)
					canSelect = true;
				else
				if(jumping)
				{
					dirtyF = true;
				} else
				{
					if(!actionLocked)
					{
						// A second jump press while jumping only sets dirtyF. Pressing while
						// falling cancels the fall and starts a 3-step actionCooldown.
						if(!doubleJump)
							jumping = true;
						if(falling)
						{
							falling = false;
							dirtyF = true;
							actionCooldown = 3;
						}
					} else
					{
						// Releasing from a locked state flips facing and shifts offsetX by 13
						// toward the new side.
						actionLocked = false;
						falling = true;
						if(facingLeft)
						{
							offsetX -= 13;
							facingLeft = false;
						} else
						{
							offsetX += 13;
							facingLeft = true;
						}
					}
				}
			}
			if(keyCode == keyDown)
			{
				if(actionLocked)
					ascending = true;
				else
				if(!jumping && !actionLocked && !falling && !jumping2 && !doubleJump)
				{
					attackUsed = true;
					// bombs is decremented with no lower-bound check here.
					bombs--;
				}
			}
			// The numeric keypad mirrors the direction keys: 2 up, 8 down, 4 left, 6 right, 5
			// jump. Keys 7 and 9 act only when the player is on the ground and idle.
			if(keyCode == 50 || keyCode == 50)
				canSelect = true;
			if(keyCode == 56 || keyCode == 56)
				ascending = true;
			if(keyCode == 53 || keyCode == 53)
			{
				if(jumping)
				{
					dirtyF = true;
				} else
				{
					if(!actionLocked)
					{
						if(!doubleJump)
							jumping = true;
						if(falling)
						{
							falling = false;
							dirtyF = true;
							actionCooldown = 3;
						}
					} else
					{
						actionLocked = false;
						falling = true;
						if(facingLeft)
						{
							offsetX -= 13;
							facingLeft = false;
						} else
						{
							offsetX += 13;
							facingLeft = true;
						}
					}
				}
			}
			if((keyCode == keyLeft || keyCode == 52) && !attackUsed)
				dirtyA = true;
			if((keyCode == keyRight || keyCode == 54) && !attackUsed)
				dirtyB = true;
			if((keyCode == 55 || keyCode == 55) && !jumping && !actionLocked && !falling && !jumping2 && !doubleJump)
				blocked = true;
			if((keyCode == 57 || keyCode == 57) && !jumping && !actionLocked && !falling && !jumping2 && !doubleJump)
			{
				attackUsed = true;
				bombs--;
			}
		}
	}

	/**
	 * A repeat event also clears the guard, which lets a held key fire keyPressed again.
	 */
	protected void keyRepeated(int i)
	{
		keyBusy = 0;
	}
	
	/**
	 * Clears the guard and ends whichever held movement matches the released key. Releasing left
	 * or right also restarts the walk animation at frame 0.
	 */
	protected void keyReleased(int keycode)
	{
		keyBusy = 0;
		if(keycode == keyUp || keycode == 50)
			canSelect = false;
		if(keycode == keyDown || keycode == 56)
			ascending = false;
		if(keycode == keyLeft || keycode == 52)
		{
			dirtyA = false;
			animFrame = 0;
		}
		if(keycode == keyRight || keycode == 54)
		{
			dirtyB = false;
			animFrame = 0;
		}
	}
	
	/**
	 * Deletes all three stores. The first failure, such as a store that does not exist, stops the
	 * loop and silently skips the remaining stores.
	 */
	public void clearSaveData()
	{
		try
		{
			for(int i = 0; i < 3; i++)
				RecordStore.deleteRecordStore(recordStoreNames[i]);

		}
		catch(RecordStoreException _ex) { }
	}

	/**
	 * Reads only the sound setting. The record starts with a boolean that is skipped, followed by
	 * an int where 1 means sound on. An empty store defaults to 1, so sound is on.
	 */
	public void loadSaveData()
	{
		try
		{
			try
			{
				saveVersion = 1;
				recordStore = RecordStore.openRecordStore(recordStoreName, true);
				if(recordStore.getNumRecords() > 0)
				{
					// The record id is modeA, which is 1 by default, the first id RecordStore
					// assigns.
					saveData = recordStore.getRecord(modeA);
					DataInputStream dataInputStream = new DataInputStream(new ByteArrayInputStream(saveData));
					dataInputStream.readBoolean();
					saveVersion = dataInputStream.readInt();
					recordStore.closeRecordStore();
				} else
				{
					saveVersion = 1;
					recordStore.closeRecordStore();
				}
				// Any stored value other than 1 turns sound off. If an exception occurs, soundOn
				// keeps its previous value.
				if(saveVersion == 1)
					soundOn = true;
				else
					soundOn = false;
			}
			catch(RecordStoreException _ex) { }
		}
		catch(IOException _ex) { }
	}
	

}
