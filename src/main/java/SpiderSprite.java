/*
 * Draws one sprite for the game canvas and advances its animation state on each paint call. paint
 * picks a pose from mode: 1 is running, 2 ready, 3 attack, 4 hit and 5 webbed, and any other value
 * draws nothing. Each pose clips to the sprite's box and draws a slice of a strip held by
 * GameCanvas, mirrored when facing left. The sprite shares state with the canvas through its
 * static kicking, playTick, score, difficulty and image fields. drawHit clears kicking and adds to
 * score, and paint forces the webbed pose while webbedFrame is non-zero unless kicking is set.
 */
import com.nokia.mid.ui.DirectGraphics;
import com.nokia.mid.ui.DirectUtils;

import javax.microedition.lcdui.Graphics;

class SpiderSprite {
  /**
   * Top-left corner of the sprite's clip box on screen.
   */
  public int x;           
  public int y;           
  /**
   * Chooses mirrored drawing and whether patrolOffset rises or falls.
   */
  public boolean facingLeft;   
  public boolean attacking;    
  public boolean reeling;    
  /**
   * Consumed by drawHit, which takes 5 health once and then clears it.
   */
  public boolean pendingHit;     
  /**
   * Walk frame from 0 to 3, advanced on each running paint.
   */
  public int imageFrame;     
  public int attackFrame;      
  public int hitFrame;      
  /**
   * Non-zero while the webbed pose runs; drawWebbed counts it up and wraps it to 0 after 25.
   */
  public int webbedFrame;      
  public int patrolOffset;      
  public int health;          
  public int mode;      
  public int patrolLimit;        
  GameCanvas canvas;

  public SpiderSprite(GameCanvas canvas) {
     this.x = 0;
     this.y = 0;
     this.facingLeft = false;
     this.attacking = false;
     this.reeling = false;
     this.pendingHit = false;
     this.imageFrame = 0;
     this.attackFrame = 0;
     this.hitFrame = 0;
     this.webbedFrame = 0;
     this.patrolOffset = 0;
     // Matches the difficulty 1 starting health set by resetForLevel.
     this.health = 20;
     this.mode =0;
	 this.patrolLimit = 70;
    this.canvas = canvas;
  }

  public void paint(Graphics g){
    // patrolOffset moves by 5 per running frame, so with patrolLimit 70 the sprite turns after 14
    // frames and turns back at 0.
    if (this.patrolOffset >= this.patrolLimit && !this.facingLeft) {
      this.facingLeft = true;
    }else if (this.patrolOffset <= 0 && this.facingLeft) {
      this.facingLeft = false;
    }
	
	// While webbedFrame is counting, mode is forced to 5 unless kicking, in which case the webbed
	// count is reset instead.
	if(this.webbedFrame != 0){
	  if(!GameCanvas.kicking){
        this.mode = 5;  	 	
	  }else{
	  	this.webbedFrame = 0;
	  }
	}
	
	switch(this.mode) {
	  case 1:
        this.drawRunning(g);
        break;
	  case 2:	
        this.drawReady(g);
        break;
	  case 3:	
        this.drawAttack(g);
        break;
	  case 4:	
        this.drawHit(g);
        break;
      case 5:	
        this.drawWebbed(g);
        break;
	  default:
        break;
	  }
  }
   
  /**
   * Shows walk frame imageFrame by placing the strip left of x, so that 21-pixel frame falls
   * inside the 21x39 clip; for example, frame 2 draws at x-42.
   */
  private void drawRunning(Graphics g) { 
   DirectGraphics dg = DirectUtils.getDirectGraphics(g);
    if (!this.facingLeft ) {
      this.patrolOffset += 5;
	  g.setClip(this.x, this.y, 21, 39);
	  g.drawImage(GameCanvas.villiWalkFrames, this.x -  21 * this.imageFrame, this.y, Graphics.TOP | Graphics.LEFT);
	  // Restoring the full-screen clip keeps later drawing from being cut to this sprite's box.
	  g.setClip(0, 0, GameCanvas.screenWidth, GameCanvas.screenHeight);
    }else{
      this.patrolOffset -= 5;
	  g.setClip(this.x, this.y, 21, 39);
	  // Mirrored, the frames count from the strip's far end, so the strip is placed at
	  // x-63+21*imageFrame; for example, frame 1 draws at x-42.
	  dg.drawImage(GameCanvas.villiWalkFrames, this.x -63 +  21 * this.imageFrame, this.y, Graphics.TOP | Graphics.LEFT,DirectGraphics.FLIP_HORIZONTAL) ;
	  g.setClip(0, 0, GameCanvas.screenWidth, GameCanvas.screenHeight);
    }
    this.imageFrame++;
	if (this.imageFrame >= 4) this.imageFrame = 0;
  }
  
  /**
   * Shows the first 26x37 slice of the fight strip, the same slice drawAttack uses at attackFrame
   * 0.
   */
  private void drawReady(Graphics g) {
	DirectGraphics dg = DirectUtils.getDirectGraphics(g);
    if (!this.facingLeft ) {
      g.setClip(this.x, this.y, 26, 37);
	  g.drawImage(GameCanvas.villiFightFrames, this.x ,this.y, Graphics.TOP | Graphics.LEFT);
	  g.setClip(0, 0, GameCanvas.screenWidth, GameCanvas.screenHeight);  
    }else{
      g.setClip(this.x , this.y, 26, 37);
	  dg.drawImage(GameCanvas.villiFightFrames, this.x -78 , this.y, Graphics.TOP | Graphics.LEFT,DirectGraphics.FLIP_HORIZONTAL);  
	  g.setClip(0, 0, GameCanvas.screenWidth, GameCanvas.screenHeight);  
    }
  }
  
  private void drawWebbed(Graphics g) {
    this.webbedFrame++;
	// The webbed pose lasts 26 paints, after which webbedFrame returns to 0 and paint stops forcing
	// mode 5.
	if(this.webbedFrame > 25) this.webbedFrame = 0;
     DirectGraphics dg = DirectUtils.getDirectGraphics(g);	
    if (!this.facingLeft ) {
	  g.setClip(this.x, this.y, 21, 39);
	  // The webbed pose reuses walk frame 1, or the strip shifted by 42 on the mirrored side, and
	  // then draws white lines over the body.
	  g.drawImage(GameCanvas.villiWalkFrames, this.x - 21 * 1 ,this.y, Graphics.TOP | Graphics.LEFT);  
	  g.setClip(0, 0, GameCanvas.screenWidth, GameCanvas.screenHeight);
	  g.setColor(254, 254, 254); 
      g.drawLine(this.x + 4, this.y + 6 +2, this.x + 10 + 4, this.y + 10 + 6); //左手
      g.drawLine(this.x + 5 + 4,this.y + 6 + 5, this.x + 4, this.y + 10 + 6); //左手
      g.drawLine(this.x + 4 ,this.y + 10 + 6, this.x + 10 + 4, this.y + 10 + 10 + 6); //左腿   
      g.drawLine(this.x + 10 + 4 ,this.y + 10 + 6, this.x + 4, this.y + 10 + 10 + 6); //左腿
      g.drawLine(this.x + 4,this.y + 10 + 10 + 6 -2, this.x + 10 + 4, this.y + 10 + 10 + 10 + 6); //右腿
      g.drawLine(this.x + 10 + 4, this.y + 10 + 10 + 6, this.x + 4 +2, this.y + 10 + 10 + 10 + 6);    
    }else{
      g.setClip(this.x, this.y, 21, 39);
	  dg.drawImage(GameCanvas.villiWalkFrames, this.x - 21 * 2 ,this.y, Graphics.TOP | Graphics.LEFT,DirectGraphics.FLIP_HORIZONTAL);  
	  g.setClip(0, 0, GameCanvas.screenWidth, GameCanvas.screenHeight);
	  g.setColor(254, 254, 254);
      g.drawLine(this.x + 7 +2, this.y + 6 +2, this.x + 10 + 7, this.y + 10 + 6);
      g.drawLine(this.x + 5 + 7, this.y + 6 + 5, this.x + 7, this.y + 10 + 6);
      g.drawLine(this.x + 7, this.y + 10 + 6, this.x + 10 + 7, this.y + 10 + 10 + 6);      
      g.drawLine(this.x + 10 + 7, this.y + 10 + 6, this.x + 7, this.y + 10 + 10 + 6);
      g.drawLine(this.x + 7, this.y + 10 + 10 + 6 -2 ,this.x + 8 + 7 ,this.y + 10 + 10 + 7 + 6);
      g.drawLine(this.x + 10 + 7,this.y + 10 + 10 + 6, this.x + 7 -2, this.y + 10 + 10 + 10 + 6);    
    } 
  }
  
  private void drawAttack(Graphics g) {
 	DirectGraphics dg = DirectUtils.getDirectGraphics(g);
    if (!this.facingLeft ) {
      g.setClip(this.x, this.y, 26, 37);
	  // Fight strip slices 0 and 1 are the attack frames; drawHit uses slices 2 and 3 by adding
	  // 52.
	  g.drawImage(GameCanvas.villiFightFrames, this.x -26 * this.attackFrame,this.y, Graphics.TOP | Graphics.LEFT); 
	  g.setClip(0, 0, GameCanvas.screenWidth, GameCanvas.screenHeight); 
	 }else{
      g.setClip(this.x, this.y, 26, 37);
	  // Mirrored placement subtracts 78, three slice widths, so slice k lands at x+26k-78.
	  dg.drawImage(GameCanvas.villiFightFrames, this.x + 26 * this.attackFrame - 78, this.y, Graphics.TOP | Graphics.LEFT,DirectGraphics.FLIP_HORIZONTAL); 
	  g.setClip(0, 0, GameCanvas.screenWidth, GameCanvas.screenHeight);  
    }
	// Both branches increment, so attackFrame simply alternates between 0 and 1.
	if(GameCanvas.playTick%6 == 0 && this.attackFrame == 0){
	  this.attackFrame++;   	
	}else{
      this.attackFrame++;
    }
	if(this.attackFrame > 1) this.attackFrame = 0;
  }

  private void drawHit(Graphics g) {
    // Each pending hit lowers health by 5; at 0 or below a finished hit scores 10.
    if(this.pendingHit){
	  this.health -=5;
	  this.pendingHit = false;	
	}
    DirectGraphics dg = DirectUtils.getDirectGraphics(g);
	if (!this.facingLeft ) {
	  g.setClip(this.x, this.y, 26, 37);
	  g.drawImage(GameCanvas.villiFightFrames, this.x  - 52 -26 * this.hitFrame,this.y, Graphics.TOP | Graphics.LEFT);   
	  g.setClip(0, 0, GameCanvas.screenWidth, GameCanvas.screenHeight);
    }else{
	  g.setClip(this.x, this.y, 26, 37);
	  dg.drawImage(GameCanvas.villiFightFrames, this.x + 52 + 26 * this.hitFrame - 78,this.y, Graphics.TOP | Graphics.LEFT,DirectGraphics.FLIP_HORIZONTAL);  
	  g.setClip(0, 0, GameCanvas.screenWidth, GameCanvas.screenHeight);  
	}
	// playTick acts as a tick counter here, so the hit frame advances only on even ticks.
	if(GameCanvas.playTick%2 == 0){
      this.hitFrame++;
	  
    }
	// For difficulty 1 (health 20), four hits leave 15, 10, 5 and then 0. The hits leaving 15 or 5
	// end after one advance of hitFrame, while the hit leaving 10 and the last hit end after two.
	if(this.health>0){
	  // At exactly 10 the hit needs two frames to finish, compared with one at other positive
	  // heights.
	  if(this.health == 10){
		if(this.hitFrame > 1) {
		  // Resetting hitFrame and attackFrame makes the next hit or attack start from its first
		  // slice.
		  this.hitFrame = 0;
		  this.attackFrame = 0;
		  this.reeling = false;
		  // Clearing kicking lets paint enter the webbed pose again.
		  GameCanvas.kicking = false;
		}
	  }else{   
	    if(this.hitFrame > 0) 
		{
		    this.hitFrame = 0;
		    this.attackFrame = 0;
		    this.reeling = false;
		    GameCanvas.kicking = false;
		  }
		}	
	  }else{
	  if(this.hitFrame > 1) {
		this.hitFrame = 0;
		this.attackFrame = 0;
		this.reeling = false;
		GameCanvas.kicking = false;
		GameCanvas.score +=10;
	  }
	  
	} 
  }

  /**
   * Starting health is 20, 30 or 40 for difficulty 1, 2 or 3, which is 4, 6 or 8 hits of 5; any
   * other difficulty keeps the old value.
   */
  public void resetForLevel() {
    if(GameCanvas.difficulty==1){
      this.health = 20;
	  }else if(GameCanvas.difficulty==2){
      this.health = 30;
	  }else if(GameCanvas.difficulty==3){
      this.health = 40;
	  }
	  // Mode 1 puts the sprite back into the running pose; patrolOffset and facingLeft keep their
	  // values.
	  this.mode = 1;
	  this.reeling = false;
	  this.attacking = false;
  	 	 
  }
}
