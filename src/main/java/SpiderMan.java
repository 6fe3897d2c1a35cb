/*
 * Starts the game by showing the canvas, and offers a name-entry form for the high-score table.
 * The form's save command comes back to commandAction. When the canvas's nextState is 12,
 * commandAction sets it to 2. Otherwise it stores the entered name into the score slot for the
 * current difficulty. Both paths return the display to the canvas.
 */
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.TextField;
import javax.microedition.midlet.MIDlet;

public class SpiderMan extends MIDlet implements CommandListener {
  public Display display = Display.getDisplay(this);
  public GameCanvas gameCanvas = new GameCanvas(this);
  TextField nameField;
  private Form scoreForm;
  private Command saveCommand;
   
  public void showScoreForm() {  
    scoreForm = new Form("    高分榜    ");
    scoreForm.append("请输入姓名"); 	 
    // Names are limited to three characters.
    nameField = new TextField( "", "", 3, TextField.ANY);
    scoreForm.append(nameField);
    saveCommand = new Command("保存", Command.BACK, 1);
    scoreForm.addCommand(saveCommand);
    scoreForm.setCommandListener(this);
    display.setCurrent(scoreForm); 
  }
   
  protected void startApp() { 
    display.setCurrent(gameCanvas);
  }

  public void pauseApp() {}

  protected void destroyApp(boolean b) {
    System.gc();
    display.setCurrent(null);
  }

  public void quit() {
    this.destroyApp(true);
    this.notifyDestroyed();
  }

  public void commandAction(Command c, Displayable d) {
	if(c.getCommandType() == Command.BACK){
	  // Calling repaint and then serviceRepaints paints the canvas with the new state before
	  // inGameMenu is cleared.
	  if(gameCanvas.nextState == 12){
		gameCanvas.nextState = 2;
		gameCanvas.repaint();
		gameCanvas.serviceRepaints();
		gameCanvas.inGameMenu = false;
	  }else{
        gameCanvas.enteredName = nameField.getString();
		// Difficulty 1 to 3 selects slot 0 to 2; for example, difficulty 2 saves into
		// highScores[1].
		gameCanvas.slotNum = gameCanvas.difficulty-1;
		gameCanvas.saveSlot(gameCanvas.highScores[gameCanvas.difficulty-1]);
		gameCanvas.loadSlotInfo();
        gameCanvas.nextState = 12;
        gameCanvas.inGameMenu = false;
	  }
	  display.setCurrent(gameCanvas);
    }
    System.gc();
   }
}
