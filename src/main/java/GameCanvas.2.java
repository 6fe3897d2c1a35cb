import com.nokia.mid.ui.DirectGraphics;
import com.nokia.mid.ui.DirectUtils;
import com.nokia.mid.ui.FullCanvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

class GameCanvas extends FullCanvas implements Runnable {
	SoundManager gameWorld;
	static Image cursorImage2;//炸弹图片
	static int scrollX2=0;
	static int scrollY=0;
	static Image hudIcon;
	static Image runFrames;
	static Image jumpFrames;
	static Image crawlUpFrames;
	static Image attackImage;
	static Image cursorImage;
	static Image fightFrames;
	static Image throwImage;
	static Image alertImage;
	public static int screenWidth;
	public static int screenHeight;
	static int nextState=-2;
	static int bonusTimer=0;
	private int offsetX=0;
	private int offsetY=0;
	static boolean soundOn=true;
	static boolean canStart=true;
	static byte bannerTimer=0;
	static boolean scoreChanged;
	static int levelIndex=0;
	static boolean assetsReady=true;
	static int collectedCount=0;
	static boolean fightOn;
	static int plus10Timer=0;
	static int groundY3=220;
	static boolean jumpEnabled=true;
	static boolean atRightEdge;
	static boolean atLeftEdge;
	public static int difficulty2=1;
	static int fallLimit=40;
	static int cameraLimit=-1880;
	static int cameraX=0;
	static int dragTotal=0;
	static int camX=0;
	static int groundY=-136;
	static int actionCooldown=0;
	static int bestCount=0;
	static int dropCount=0;
	static int gapCount=0;
	static int laneIndex=0;
	public static int soundId=0;
	static int animFrame=0;
	static int airTicks=0;
	static int attackFrame=0;
	static int energy=50;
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
	static int currentScore=0;
	static int currentLives=0;
	static int currentLevel=3;
	static int bombs=5;
	static int lives=3;
	static int fadeTime=0;
	static boolean fadeIn;
	static int barMaxWidth=50;
	static boolean barVisible;
	static Image goblinImage;
	static Image barIcon;
	static Image panelImage;
	byte direction=1;
	int introTimer=0;
	byte actionState=0;
	int fadeOffset=-50;
	static byte[] imageData;

	private void drawIntro(Graphics graphics, DirectGraphics directGraphics) {
		graphics.setColor(10, 31, 50);
		graphics.fillRect(0, 0, screenWidth, screenHeight);
		// Parks the player-layer horizontal offset far off-screen so nothing placed relative to it
		// shows through while the intro runs.
		cameraX=-99999;
		introTimer++;
		// Frame 120 is where the intro switches from the city panels to the goblin frame, so
		// building images are released and goblin images loaded exactly once at that point.
		if(introTimer==120){
	 		unloadBuildingImages();
			loadGoblinImages();
		}
		// Keeps the backdrop scroll inside -128..128 by snapping back to 0 once it passes either
		// bound.
		if(scrollX2<-128){ scrollX2=0;}
		if(scrollX2>128){ scrollX2=0;}
		// The backdrop is skipped only for frames 60..119, where drawScene paints the level
		// instead.
		if(introTimer<60 || introTimer>=120){
			drawBackdrop(graphics);
		}
		if(introTimer<30){
			scrollX2--;
	         graphics.setColor(0, 0, 0);
			graphics.fillRect(0, screenHeight-35, screenWidth,65);//显示的位置
			graphics.setColor(255,255,255);
			graphics.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_SMALL));
			graphics.drawString("纽约城", screenWidth/2, screenHeight-20,17);
		}else if(introTimer>=30 && introTimer<60){
	         graphics.setColor(0, 0, 0);
	         graphics.fillRect(0,screenHeight-35, screenWidth, 65);//显示的位置
			graphics.setColor(255,255,255);
			graphics.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_SMALL));
			graphics.drawString("夜深了...", 1, screenHeight-20,Graphics.TOP|Graphics.LEFT);
		}else if(introTimer>=60 && introTimer<90){
			offsetX=25; 
			offsetY=-75;

			drawScene(graphics, directGraphics,1);
			graphics.setColor(0, 0, 0);
			graphics.fillRect(0,0, screenWidth, 10);//显示的位置
			graphics.fillRect(0,screenHeight-35, screenWidth, 65);//显示的位置
			graphics.setColor(255,255,255);
			graphics.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_SMALL));
			graphics.drawString("格林的同党已经绑架", 1, screenHeight-30,Graphics.TOP|Graphics.LEFT);
			graphics.drawString("了几个无辜的市民...", 1, screenHeight-15,Graphics.TOP|Graphics.LEFT);
		}else if(introTimer>=90 && introTimer<120){
			offsetX=-1680; 
			offsetY=-60; 
			drawScene(graphics, directGraphics,1);
			graphics.setColor(0, 0, 0);
			graphics.fillRect(0,0, screenWidth, 10);//显示的位置
			graphics.fillRect(0,screenHeight-35, screenWidth, 65);//显示的位置
			graphics.setColor(255,255,255);
			graphics.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_SMALL));
			graphics.drawString("... 整个城市被笼", 1, screenHeight-30,Graphics.TOP|Graphics.LEFT);
			graphics.drawString("罩在恐怖之中.", 1, screenHeight-15,Graphics.TOP|Graphics.LEFT);
		}else if(introTimer>=120 && introTimer<150){
			graphics.setColor(0, 0, 0);
			graphics.fillRect(0,0, screenWidth, 10);//显示的位置
			graphics.fillRect(0,screenHeight-35, screenWidth, 65);//显示的位置
			// The clip is a 30x37 window that moves 3 pixels per frame together with the image, so
			// only one frame of the goblin strip shows. At introTimer 130 the window starts at
			// x=40 and the image at x=-50.
			graphics.setClip(10+3*(introTimer-120), screenHeight-goblinImage.getHeight()+offsetY-20, 30, 37);
			directGraphics.drawImage(goblinImage, -80+3*(introTimer-120), screenHeight-goblinImage.getHeight()+offsetY-20,Graphics.TOP|Graphics.LEFT, DirectGraphics.FLIP_HORIZONTAL); 
			graphics.setClip(0, 0, screenWidth, screenHeight);
			graphics.setColor(255,255,255);
			graphics.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_SMALL));
			graphics.drawString("只有一个人可", 1, screenHeight-30,Graphics.TOP|Graphics.LEFT);
			graphics.drawString("以拯救整个城市.", 1, screenHeight-15,Graphics.TOP|Graphics.LEFT);
			 // Resets the slide offset so the next stage (150..179) starts its slide from 0 and
			 // moves 4 pixels per frame.
			 fadeOffset=0;
		}else if(introTimer>=150 && introTimer<180){
			// direction cycles 1..5 and animFrame cycles 1..3, so a line is drawn on three of
			// every five frames and the sprite strip loops over three cells.
			direction ++;
			animFrame ++;
			if (animFrame>3){
				animFrame=1;
			}
			if(direction>5){
				direction=1;
			}
			fadeOffset+=4;
			graphics.setColor(0, 0, 0);
			graphics.fillRect(0, screenHeight-35+fadeOffset, screenWidth,65);//显示的位置
			graphics.setColor(255,255,255);
		if(direction<4){
		    graphics.setColor(255,255,255);
		    graphics.drawLine(12-2*direction+fadeOffset, 72+1,2*screenWidth/3-14+(0-14*direction)+fadeOffset, 0);
	        }
		    // An 18x29 clip selects a single cell of cursorImage. Shifting the image by
		    // 18*animFrame picks the visible cell.
		    graphics.setClip(0+fadeOffset,70,18,29);
		    graphics.drawImage(cursorImage,0-18*animFrame+18+fadeOffset,70,20);
			 graphics.setClip(0, 0, screenWidth, screenHeight);
		     graphics.setColor(0,0, 0);
		    graphics.fillRect(0,0-fadeOffset,screenWidth,30);
		    scrollX2--;
	   }else if(introTimer>=180 && introTimer<210){
		    graphics.setColor(0,0,0);
			graphics.fillRoundRect(screenWidth/2-45,screenHeight/2-10+30, 90,40, 5,5);//圆角
		    graphics.setColor(255,255,255);
		    graphics.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_SMALL));
			 graphics.drawString("     关卡: 1", screenWidth/2-41,screenHeight/2-7+30,Graphics.TOP|Graphics.LEFT);//描文字
			 graphics.drawString("  28号大街", screenWidth/2-41,screenHeight/2-7+50,Graphics.TOP|Graphics.LEFT);//描文字
	            }else if(introTimer>=210){
    			 // Drops the intro-only image and asks for collection before entering gameplay, so
    			 // its memory is freed first.
    			 if(goblinImage!=null){ goblinImage=null;}        
    		 Runtime.getRuntime().gc();
    		 System.gc();
			 reset();
			  // Progress is saved after reset(), so the values stored are the ones reset() leaves
			  // behind.
			  saveProgress(currentScore,currentLives,currentLevel);	 //保存进度
			 // State 5 hands control to gameplay. direction is put back to 1 because the intro
			 // changed it.
			 nextState=5;
			 direction=1;
		}
	}

	private void drawPlayer(Graphics graphics, DirectGraphics directGraphics) {
		// Left-facing frames are drawn mirrored with FLIP_HORIZONTAL, so their strip offsets run
		// the opposite way from the right-facing branch below.
		if(facingLeft){
			if(dirtyF){
				// 镖 
			    graphics.setColor(255,255,255);
			    
			    // bestCount climbs to 3 before updateAndRender clears it, so the line shows only
			    // for its first three frames.
			    if(bestCount<3){
			    graphics.drawLine(55+2*bestCount+cameraX+camX, 68+2,15+dragTotal+cameraX+camX, 0);
			    }
			    graphics.setClip(50+cameraX+camX, 70, 18, 29);
				directGraphics.drawImage(cursorImage, -22+18*bestCount+cameraX+camX, 70,Graphics.TOP|Graphics.LEFT,DirectGraphics.FLIP_HORIZONTAL);
				 graphics.setClip(0, 0, screenWidth, screenHeight);
			}else if(jumping){
				//跳跃
				graphics.setClip(50+cameraX+camX, 70, 24, 29);
				if(actionCooldown<2){
					directGraphics.drawImage(jumpFrames, 26+24*actionCooldown+cameraX+camX, 70,Graphics.TOP|Graphics.LEFT,DirectGraphics.FLIP_HORIZONTAL);
				}else {
				          directGraphics.drawImage(jumpFrames, 26+cameraX+camX, 70,Graphics.TOP|Graphics.LEFT,DirectGraphics.FLIP_HORIZONTAL);
				}
				 graphics.setClip(0, 0, screenWidth, screenHeight);
			}else if(canStart){
				graphics.setColor(255,255,255);
				graphics.drawLine(62+cameraX+camX, 0,62+cameraX+camX, 80);
			    graphics.setClip(50+cameraX+camX, 70, 24, 29);
				directGraphics.drawImage(jumpFrames,26+cameraX+camX, 70,Graphics.TOP|Graphics.LEFT,DirectGraphics.FLIP_VERTICAL);
				graphics.setClip(0, 0, screenWidth, screenHeight);
			}else{
				// 下坠 
			    if(falling){
			    graphics.setClip(50+cameraX+camX, 70, 24, 29);
				directGraphics.drawImage(jumpFrames,50+cameraX+camX, 70,Graphics.TOP|Graphics.LEFT,DirectGraphics.FLIP_HORIZONTAL);
			    graphics.setClip(0, 0, screenWidth, screenHeight);
			  }else{        
				// blocked lasts two drawn frames. dropCount selects the cell and then clears the
				// flag once it passes 1.
				if(blocked){
					//被撞
					graphics.setClip(50+cameraX+camX, 70, 29, 31);
					// The offset -getWidth()+29 aligns the mirrored strip so cell dropCount lands
					// in the 29-pixel clip.
					directGraphics.drawImage(fightFrames, 50-fightFrames.getWidth()+29+29*dropCount+cameraX+camX, 70,Graphics.TOP|Graphics.LEFT,DirectGraphics.FLIP_HORIZONTAL);
					 graphics.setClip(0, 0, screenWidth, screenHeight);
					dropCount++;	//绊脚图
			       if(dropCount>1){
			          blocked=false;
					 dropCount=0;
			    }
				}else if(doubleJump){
					graphics.setClip(50+cameraX+camX, 70, 29, 26);
					directGraphics.drawImage(fightFrames,50-fightFrames.getWidth()+29+29*laneIndex+cameraX+camX, 39,Graphics.TOP|Graphics.LEFT,DirectGraphics.FLIP_HORIZONTAL);
					 graphics.setClip(0, 0, screenWidth, screenHeight);
			       laneIndex++;
			       // While doubleJump is active, the world offset moves 2 pixels per frame. At the
			       // left bound, cameraX moves instead.
			       if(!atRightEdge){
			       if(!atLeftEdge){
				    	 offsetX-=2;
				    	 }else{
				    	 	cameraX+=2;
				    	 }
				    	 
			       }
				   	if(soundOn){gameWorld.playHit();}
				    // doubleJump plays three frames (laneIndex 0..2) and then clears itself.
				    if(laneIndex>2){
    					doubleJump=false;
					    laneIndex=0;
					  }

			    }else if(actionLocked){
			    	graphics.setClip(50+cameraX+camX, 70, 18, 36);
					directGraphics.drawImage(crawlUpFrames,14+18*airTicks+cameraX+camX, 70,Graphics.TOP|Graphics.LEFT,DirectGraphics.FLIP_HORIZONTAL);
					 graphics.setClip(0, 0, screenWidth, screenHeight);
			    }else if(attackUsed&&bombs>=0){
			    	//丢镖动作
			        gapCount++;
			        directGraphics.drawImage(throwImage,50+cameraX+camX, 70,Graphics.TOP|Graphics.LEFT,DirectGraphics.FLIP_HORIZONTAL);
			        graphics.setColor(204,204,204);
					graphics.drawLine(50+cameraX+camX, 78, 50+cameraX+camX-15*gapCount, 78);
					if(gapCount>5){
					  gapCount=0;
			          attackUsed=false;
					}
				  }else if(jumping2){
					attackFrame++;
					offsetX+=18;
					scrollX2++;
					graphics.setClip(50+cameraX+camX, 70, 24, 29);
					directGraphics.drawImage(attackImage, 26+24*attackFrame+cameraX+camX, 70,Graphics.TOP|Graphics.LEFT,DirectGraphics.FLIP_HORIZONTAL);
					 graphics.setClip(0, 0, screenWidth, screenHeight);
			        // attackFrame is reset on its first increment, so this move lasts one frame
			        // and leaves actionLocked cleared with offsetY raised by 20.
			        if(attackFrame>0){attackFrame=0; jumping2=false; actionLocked=false;offsetY+=20;}
					}else if(dirtyA){
					animFrame++;
					// animFrame loops 2..4 while running. Frame 1 is not reused after the first
					// step.
					if (animFrame>4){animFrame=2;}
					graphics.setClip(50+cameraX+camX, 70, 24, 29);
					directGraphics.drawImage(runFrames, -44+24*animFrame+cameraX+camX, 70,Graphics.TOP|Graphics.LEFT,DirectGraphics.FLIP_HORIZONTAL);
					 graphics.setClip(0, 0, screenWidth, screenHeight); 
					}else{
					//主角初始站姿动作
					graphics.setClip(50+cameraX+camX, 70, 24, 29);
					directGraphics.drawImage(runFrames, -46+cameraX+camX, 70,Graphics.TOP|Graphics.LEFT,DirectGraphics.FLIP_HORIZONTAL);
					 graphics.setClip(0, 0, screenWidth, screenHeight);
					jumping=false;
				    dirtyF=false;
					actionCooldown=0;
					dragTotal=0;
					bestCount=0;
				  }
			     }
			   }
		}else{
			if(dirtyF){
				// 镖
				
			  graphics.setColor(255,255,255);
			  if(bestCount<3){
			   graphics.drawLine(62 - 2 * bestCount + cameraX + camX, 73, 2 * screenWidth / 3 + dragTotal + cameraX + camX, 0);
			 }
			 graphics.setClip(50+cameraX+camX, 70,18, 29);
			graphics.drawImage(cursorImage,50-18*bestCount+18+cameraX+camX, 70,Graphics.TOP|Graphics.LEFT);
			 graphics.setClip(0, 0, screenWidth, screenHeight);
			}else if(jumping){
				//跳跃
				graphics.setClip(50+cameraX+camX, 70, 24, 29);//跳跃图
				if(actionCooldown<2){
				graphics.drawImage(jumpFrames,50-24*actionCooldown+cameraX+camX, 70,Graphics.TOP|Graphics.LEFT);
				}else{
				graphics.drawImage(jumpFrames,50+cameraX+camX, 70,Graphics.TOP|Graphics.LEFT);
				}
				 graphics.setClip(0, 0, screenWidth, screenHeight);
			}else if(canStart){
			graphics.setColor(255,255,255);
				graphics.drawLine(62+cameraX+camX, 0,62+cameraX+camX, 80);
			    graphics.setClip(50+cameraX+camX, 70,24, 29);
			    directGraphics.drawImage(jumpFrames,50+cameraX+camX, 70,Graphics.TOP|Graphics.LEFT,DirectGraphics.FLIP_VERTICAL);
				graphics.setClip(0, 0, screenWidth, screenHeight);
	}else{
				// 下坠
			    if(falling){
			   graphics.setClip(50+cameraX+camX, 70, 24, 29);
					graphics.drawImage(jumpFrames,50+cameraX+camX-24, 70,Graphics.TOP|Graphics.LEFT);
				 graphics.setClip(0, 0, screenWidth, screenHeight);
			    }else if(blocked){
					graphics.setClip(50+cameraX+camX, 70, 29, 31);
					graphics.drawImage(fightFrames, 50-29*dropCount+cameraX+camX, 70,Graphics.TOP|Graphics.LEFT);
					 graphics.setClip(0, 0, screenWidth, screenHeight);
					dropCount++;
					if(dropCount>1){
		    		blocked=false;
					 dropCount=0;
					}
				 }else if(doubleJump){
				   //打斗图
				   graphics.setClip(50+cameraX+camX, 70, 29, 26);
					graphics.drawImage(fightFrames,50-29*laneIndex+cameraX+camX, 39,Graphics.TOP|Graphics.LEFT);
					 graphics.setClip(0, 0, screenWidth, screenHeight);
				       laneIndex++;
						if(!atLeftEdge){
						if(!atRightEdge){
				    	 offsetX+=2;
				    	 }else{
				    		 
				    	 	cameraX-=2;
				    	 }
				       }
				    	if(soundOn){gameWorld.playHit();}
				    if(laneIndex>2){
    					doubleJump=false;
					  laneIndex=0;
					  }
			    }else if(actionLocked){
			    	graphics.setClip(50+cameraX+camX, 70, 18, 36);
					graphics.drawImage(crawlUpFrames,50-18*airTicks+cameraX+camX, 70,Graphics.TOP|Graphics.LEFT);
					 graphics.setClip(0, 0, screenWidth, screenHeight);
			    }else if(attackUsed&&bombs>=0){
			    //丢镖动作	
			        gapCount++;
			        graphics.drawImage(throwImage,50+cameraX+camX, 70,Graphics.TOP|Graphics.LEFT);
					graphics.setColor(204,204,204);
					graphics.drawLine(70+cameraX+camX, 78, 70+cameraX+camX+15*gapCount, 78);
					if(gapCount>5){
					  gapCount=0;
			          attackUsed=false;
					}
				  }else if(jumping2){
					attackFrame++;
					offsetX-=10;
					graphics.setClip(50+cameraX+camX, 70, 24, 29);
					graphics.drawImage(attackImage, 50-24*attackFrame+cameraX+camX, 70, Graphics.TOP|Graphics.LEFT);
					 graphics.setClip(0, 0, screenWidth, screenHeight);
			        if(attackFrame>0){
						attackFrame=0;
						 jumping2=false;
						  actionLocked=false;
						  offsetY+=20;
					}
				  }else if(dirtyB){
					animFrame++;
					if (animFrame>4){animFrame=2;}
					graphics.setClip(50+cameraX+camX, 70, 24, 29);
					graphics.drawImage(runFrames, 50-24*animFrame+cameraX+camX, 70,Graphics.TOP|Graphics.LEFT);
					 graphics.setClip(0, 0, screenWidth, screenHeight); 
				  }else{
					graphics.setClip(50+cameraX+camX, 70, 24, 29);
					graphics.drawImage(runFrames, 50+cameraX+camX, 70,Graphics.TOP|Graphics.LEFT);
					 graphics.setClip(0, 0, screenWidth, screenHeight);
					  jumping=false;
				    dirtyF=false;
					actionCooldown=0;
					dragTotal=0;
					bestCount=0;
					}}}}  /////////////////面向方向判断结束
	private void updateAndRender(Graphics graphics) {
		DirectGraphics directGraphics=DirectUtils.getDirectGraphics(graphics);
		// The edge flags decide whether input scrolls the world (offsetX) or moves the sprite on
		// screen (cameraX). An edge is reached when offsetX passes fallLimit (right) or
		// cameraLimit (left).
		if(offsetX>fallLimit){//与定点比较判断
			if(cameraX>0){//cameraX控制背景区域平面图滑动
				atRightEdge=false;
				if(atLeftEdge==false){ cameraX=0;}
			}else{
				atRightEdge=true;
			}
		}else {
		atRightEdge=false;
		}

		
		
		if(offsetX<cameraLimit){
			if(cameraX<0){
			atLeftEdge=false;
			if(atRightEdge==false) {
			cameraX=0;
			}
			}else{
				atLeftEdge=true;
			}
		}else {
			atLeftEdge=false;
		}
		// Keeps the sprite's screen offset within -64..50 no matter which branch changed it.
		if(cameraX<=-64){
			cameraX=-64;
		}
		if(cameraX>=50){
			cameraX=50;
		}

		
		// Walking input is ignored during a climb, a fight, a throw or a stumble.
		if(!(actionLocked||doubleJump||dirtyF||blocked)){

			if(dirtyA){
			if(!atRightEdge){
				 if(!atLeftEdge){   
				    	 offsetX+=8;//外景
				    	   scrollX2+=2;
						   // camX eases toward 10 in steps of 10, so a single step already
						   // saturates it. It drops back to 0 when moving the other way.
						   camX+=10;
				    	 if(camX>=10){camX=10;}
				    	 }  
				      }else{ 
				cameraX-=8;//人动
				if(cameraX<=-64){cameraX=-64;}
		  	     }
	                if(atLeftEdge){
			cameraX-=8; 
			if(cameraX>=50){cameraX=50;}
	    	          }          
				facingLeft=true;
			}else if(dirtyB){
			  if(!atRightEdge){  
			  if(!atLeftEdge){
					offsetX-=8;//外景
			    	scrollX2-=2;
			        camX-=10;
				   if(camX<=0){camX=0;}
				  }}else{
				cameraX+=8;
				 if(cameraX<=-64){cameraX=-64;}
	              }
				if(atLeftEdge){
				cameraX+=8;
				if(cameraX>=50){cameraX=50;}
				 } 
			  facingLeft=false;
			}
		}
		if(actionLocked){
			if(canSelect){
				offsetY+=5;//高度参数
				scrollY++;
				airTicks++;//图像选择
				if(airTicks>2){
					airTicks=1;
				}
			}else if(ascending){
				offsetY-=5;
				scrollY--;
				airTicks++;
				if(airTicks>2){
			    	airTicks=1;
				}
			}
		}
		// The player falls whenever they are not jumping or climbing and offsetY is above groundY.
		// Offsets grow upward here.
		if(!jumping&&!actionLocked){
		     if(offsetY>=groundY){
				falling=true; //下坠
			 }else{
			falling=false;
			  }
		    	   }if(falling){//下坠
				offsetY-=10;
				scrollY-=2;
			     	// Lands exactly on groundY, and scrollY is resynced to groundY/5. With
			     	// groundY=-136, integer division gives -27.
			     	if(offsetY<=groundY){
				offsetY=groundY;
				scrollY=groundY/5;
				falling=false;
				}
		    	}
		if(jumping){
			if(!doubleJump){
			 if(!dirtyF){
		        actionCooldown++;
			     // A jump rises 9 pixels a frame for three frames (27 in total), then turns into a
			     // fall.
			     if(actionCooldown<=3){
    				offsetY+=9;
				     scrollY++;
			          }else{
			         jumping=false;
				 actionCooldown=0;
				 falling=true;
			      }
			  }
				// This also ends the jump when dirtyF stopped the counter from advancing inside
				// the block above.
				if(actionCooldown>=4){
				jumping=false;
			    actionCooldown=0;
			    }
			}else{
				jumping=false;
			  actionCooldown=0;
			}
		}
		if(dirtyF){
			
			bestCount++;
			// A throw lasts four frames. The counters are cleared here but the motion below still
			// runs once more in that same frame.
			if(bestCount>=4){

			dirtyF=false;
			dragTotal=0;
			bestCount=0;
				}       
			    if(!facingLeft){
				dragTotal-=9;
			// The throw line end point is limited to 180 pixels either way, reached after 20
			// frames at 9 per frame.
			if(dragTotal<=-180){
				dragTotal=-180;//飞镖终点
				}
			if(!atRightEdge){
			if(!atLeftEdge){offsetX-=12;
			    	 scrollX2-=3;
					 camX-=10;
			    	 if(camX<=0){camX=0;}}}else{
			    	 cameraX+=12;
			    	 if(cameraX<=-64){cameraX=-64;}
			     }
			   if(atLeftEdge){
			    	cameraX+=12;
			    	 if(cameraX>=50){cameraX=50;}
			    	 }
			}else{
				dragTotal+=9;
			if(dragTotal>=180){
				dragTotal=180;
			}
			 if(!atRightEdge){
					if(!atLeftEdge){
						offsetX+=12;
			    	 scrollX2+=3;
					 camX+=10;
					 if(camX>=10){camX=10;}
					}
			}else{
			    	 cameraX-=12;
			    	if(cameraX<=-64){cameraX=-64;}
			    }
			   if(atLeftEdge){
			    	cameraX-=12;
			    	if(cameraX>=50){cameraX=50;}
			    	}
			}
		}
		//绘制当前关卡的背景图像和内容
     	if(difficulty2 == 1){
		drawScene(graphics, directGraphics,difficulty2);
    	}else if(difficulty2 == 2){
    		drawCurrentState(graphics, directGraphics);
     	}else if(difficulty2 == 3){
    		drawScene(graphics, directGraphics,difficulty2);
    	}else if(difficulty2 == 5){
    		drawSpecialScene(graphics, directGraphics);
    	}
		// canStart holds the opening pose until any action begins or the player settles at ground
		// level.
		if(canStart){
			if(jumping||dirtyF||dirtyA||dirtyB||actionLocked||jumping2||doubleJump||blocked){
			  canStart=false;
			}if(offsetY==groundY){
			canStart=false;
			}
    	}
		soundId++;
		bonusTimer++; 

		if(fadeIn){
			fadeTime--;
			if(fadeTime<=0){
				fadeIn=false;
			}
		}
		//闪烁期间隔帧绘制角色
		if (!fadeIn) {
			drawPlayer(graphics, directGraphics);
		} else if (soundId%2==0) {
			drawPlayer(graphics, directGraphics);
		}
		// bombs is clamped at 0 and any pending throw is cancelled, so the counter never shows a
		// negative value.
		if (bombs<0) {
			bombs=0;
			attackUsed=false;
		}
		 graphics.setColor(255,255,255);
		graphics.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL));
		graphics.setColor(255,255,255);
		graphics.drawImage(cursorImage2, screenWidth - cursorImage2.getWidth() - 26, 4, 4 | 16);
		graphics.drawString(": "+bombs,screenWidth-24,5,Graphics.TOP|Graphics.LEFT);//文字位置
		

		if(barVisible){
			directGraphics.drawImage(barIcon, 0, 20, Graphics.TOP|Graphics.LEFT, 8192);//血条框框位置左上
			graphics.setColor(0,0,55);
			graphics.fillRoundRect(barIcon.getWidth(),27, 27,7,5,5);//上面进度条的长度
			graphics.setColor(0,255,0);
			// The filled bar is half of barMaxWidth wide, 25 pixels with the default of 50.
			graphics.fillRoundRect(2+barIcon.getWidth(), 27, barMaxWidth/2, 5, 5, 5);
		}
		if(scoreChanged){ 
			 bannerTimer++;
			graphics.setColor(255,255,255);
			graphics.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL));
			if(soundOn){
		            		      gameWorld.playHurt();}
	 	// The banner shows "+20" for frames 1..6, then the remaining count for frames 7..12, then
	 	// clears on frame 13. Its y position falls 2 pixels per frame from 58.
	 	if(bannerTimer<=6){
				graphics.drawString("       +20", 30+cameraX+camX, 50+(10-bannerTimer*2),0x10|0x4);
			}else if(bannerTimer>6&&bannerTimer<=12){
				// levelIndex minus collectedCount gives the number still remaining. At zero, the
				// exit hint is shown instead.
				if(levelIndex-collectedCount>=1){
				graphics.drawString("还剩下"+(levelIndex-collectedCount)+"个人质", 30+cameraX+camX, 50+(10-bannerTimer*2),0x10|0x4);
				}else{
				graphics.drawString(" 找到\"退出\"", 30+cameraX+30, 50+(10-bannerTimer*2),0x10|0x4);
				}
			}else if(bannerTimer>12){
				scoreChanged=false;
				bannerTimer=0;
			}
		}
		if(fightOn){ //+10动作
		plus10Timer++;
			graphics.setColor(255,255,255);
			graphics.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL));
			if(soundOn){gameWorld.playHitRepeat();}
		 if(plus10Timer<=6){
            graphics.drawString("       +10", 30+cameraX+camX, 50+(10-plus10Timer*2),0x10|0x4);
			}else{
				fightOn=false;
				plus10Timer=0;
				}
			}
		graphics.setClip(0, 0, 20, 20);//头像
		graphics.drawImage(hudIcon, 0, 0, 20);
		graphics.setClip(0, 0, screenWidth, screenHeight);
		// The energy bar is drawn at half width, so 50 energy becomes 25 pixels.
		if (energy>0) {//血条
			graphics.setColor(255,0,0);
			graphics.fillRoundRect(20, 7, energy/2, 5, 5, 5);
		}   else {
		// Once energy is out, the life is lost and state 6 is entered only after laneIndex passes
		// 1, which lets part of the current fight animation finish first.
		if(laneIndex>1){
			if (energy<=0) {
				lives--;
			}

			nextState=6;
			actionState=0;
		}
		}
		graphics.setColor(255,255,255);
		graphics.drawString(" :"+lives,45,5,Graphics.TOP|Graphics.LEFT);//血条后面的个数
		}
}
