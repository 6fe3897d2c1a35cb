import com.nokia.mid.ui.FullCanvas;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import javax.microedition.lcdui.Image;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;
import javax.microedition.rms.RecordStoreNotFoundException;

/**
 * Every static field here is shared by all instances, so loading or saving through one canvas
 * changes what every other one sees.
 */
class GameCanvas extends FullCanvas implements Runnable
{
    private Thread gt;
    static Image menuBackground;
    static Image railImage;
    static Image logoImage;
    static Image marvelImage;
    static Image activisionImage;
    static Image panelImage;
    static int nextState=-2;
    public static String[] highScoreNames;
    public static int[] highScores;
    static boolean soundOn=true;
    static boolean atRightEdge;
    static int currentScore=0;
    static int currentLives=0;
    static int currentLevel=3;
    static int counter=0;
    boolean canJump=true;
    static RecordStore recordStore=null;
    static String[] recordStoreNames;
    static String levelScoreKey;
    static String emptyName="***";
    static String recordStoreName;
    static int saveVersion;
    static int bestTime;
    static int comboCount;
    static int lastScore;
    static int loadedScore;
    static String currentName="***";
    SplashScreen loader;
    static byte[] levelData;
    static byte[] levelBytes;
    static byte[] gData;
    static byte[] magicData;
    static byte[] lifeData;
    static byte[] gameData;
    static int scoreRecordId=1;
    static int livesRecordId=2;
    static int levelRecordId=3;
    static int settingsRecordId=1;
    static int slotScoreRecordId=1;
    static int slotNameRecordId=2;
    static int opt=1;
    static int slotNum=1;
    /**
     * Sound on is stored as 1 and off as 2; only this integer is written, after a leading true
     * flag, and every store exception is dropped silently.
     */
    static void saveSettings()
    {
        {
            if(soundOn)
                opt=1;
            else
                opt=2;
        try
        {
            recordStore=RecordStore.openRecordStore(recordStoreName,true);
            ByteArrayOutputStream bo=new ByteArrayOutputStream();
            DataOutputStream bw=new DataOutputStream(bo);
            try
            {
                bw.writeBoolean(true);
                bw.writeInt(opt);
                gameData=bo.toByteArray();
                // Saving wipes the store and re-adds the record instead of calling setRecord, so
                // the store holds exactly one record and its id restarts from a fresh store.
                if(recordStore.getNumRecords()==0)
                    settingsRecordId=recordStore.addRecord(gameData,0,gameData.length);
                else {
                    recordStore.closeRecordStore();
                    RecordStore.deleteRecordStore(recordStoreName);
                    recordStore=RecordStore.openRecordStore(recordStoreName,true);
                    settingsRecordId=recordStore.addRecord(gameData,0,gameData.length);
                }
                // read the stored setting back
                gameData=recordStore.getRecord(settingsRecordId);
                DataInputStream bin=new DataInputStream(new ByteArrayInputStream(gameData));
                bin.readBoolean();
                saveVersion=bin.readInt();
                recordStore.closeRecordStore();
            }
            catch(IOException io2)
            {

            }
        }
        catch(RecordStoreNotFoundException nf)
        {

        }
        catch(RecordStoreException e)
        {

        }
        }
    }
    /**
     * Fills highScores and highScoreNames for slots 0 to 2, so recordStoreNames, highScores and
     * highScoreNames all need at least three entries.
     */
    public void loadSlotInfo()
    {
        try
        {
         for(int i=0;i<3;i++)
         {
            // Reset per slot so an empty store shows a score of 0 and the name "***" rather than
            // the previous slot's values.
            loadedScore=0;
            currentName="***";
            recordStore=RecordStore.openRecordStore(recordStoreNames[i],true);
            if(recordStore.getNumRecords()>0)
            {
                // Records hold a boolean flag then the value; the flag is read only to skip it, so
                // the write order in saveSlot must match.
                gData=recordStore.getRecord(slotScoreRecordId);
                DataInputStream rs2=new DataInputStream(new ByteArrayInputStream(gData));
                rs2.readBoolean();
                loadedScore=rs2.readInt();
                magicData=recordStore.getRecord(slotNameRecordId);
                DataInputStream rs3=new DataInputStream(new ByteArrayInputStream(magicData));
                rs3.readBoolean();
                currentName=rs3.readUTF();
                recordStore.closeRecordStore();
            }
            else
            {
                currentName="***";
                loadedScore=0;
                recordStore.closeRecordStore();
            }
            // An exception part way through leaves the remaining slots holding their earlier
            // values, since the loop stops at the first failure.
            highScores[i]=loadedScore;
            highScoreNames[i]=currentName;
         }

        }
        catch(RecordStoreException e)
        {

        }
        catch(IOException io3)
        {

        }
    }
    /**
     * Always stores emptyName as the slot's name, overwriting currentName, so the name shown later
     * by loadSlotInfo is "***".
     */
    static void saveSlot(int score)
    {
        currentName=emptyName;
        try
        {
        	// slotNum picks the store name; with three stores it must lie in 0 to 2.
        	recordStore=RecordStore.openRecordStore(recordStoreNames[slotNum],true);
        	ByteArrayOutputStream bo1=new ByteArrayOutputStream();
        	DataOutputStream bw1=new DataOutputStream(bo1);
        	ByteArrayOutputStream bo2=new ByteArrayOutputStream();
        	DataOutputStream bw2=new DataOutputStream(bo2);
        	try
        	{
        		bw1.writeBoolean(true);
        		bw1.writeInt(score);
        		gData=bo1.toByteArray();
        		bw2.writeBoolean(true);
        		bw2.writeUTF(currentName);
        		magicData=bo2.toByteArray();
        		// Score is added before name, so in a fresh store they receive ids 1 and 2,
        		// matching slotScoreRecordId and slotNameRecordId.
        		if(recordStore.getNumRecords()==0)
        		{
        			slotScoreRecordId=recordStore.addRecord(gData,0,gData.length);
           			slotNameRecordId=recordStore.addRecord(magicData,0,magicData.length);
                }
        		else
        		{
        			recordStore.closeRecordStore();
        			RecordStore.deleteRecordStore(recordStoreNames[slotNum]);
        			recordStore=RecordStore.openRecordStore(recordStoreNames[slotNum],true);
        			slotScoreRecordId=recordStore.addRecord(gData,0,gData.length);
        			slotNameRecordId=recordStore.addRecord(magicData,0,magicData.length);
        		}
    				recordStore.closeRecordStore();
             }
             catch(IOException e2)
             {}
       }
       catch(RecordStoreNotFoundException nf)
       {}
       catch(RecordStoreException e)
       {}
   }

    /**
     * Reads three int records and copies them into currentScore, currentLives and currentLevel; an
     * empty store yields 0 for all three.
     */
    public void loadProgress()
    {
   	try
   	{
   	 	bestTime=0;
				comboCount=0;
   			lastScore=0;
   			recordStore=RecordStore.openRecordStore(levelScoreKey,true);
   			if(recordStore.getNumRecords()>0)
   			{
   				levelData=recordStore.getRecord(scoreRecordId);
   				DataInputStream gs1=new DataInputStream(new ByteArrayInputStream(levelData));
   				gs1.readBoolean();
   				bestTime=gs1.readInt();
   				lifeData=recordStore.getRecord(livesRecordId);
   				DataInputStream gs2=new DataInputStream(new ByteArrayInputStream(lifeData));
   				gs2.readBoolean();
   				comboCount=gs2.readInt();
   				levelBytes=recordStore.getRecord(levelRecordId);
   				DataInputStream gs3=new DataInputStream(new ByteArrayInputStream(levelBytes));
   				gs3.readBoolean();
   				lastScore=gs3.readInt();
   				recordStore.closeRecordStore();
   			}
   			else
   			{
   				comboCount=0;
   				bestTime=0;
   				lastScore=0;
   				recordStore.closeRecordStore();
   			}
		    	// Reached only when no exception occurred; on failure the current values keep
		    	// whatever they held before.
		    	currentScore=bestTime;
		    	currentLives=comboCount;
		    	currentLevel=lastScore;
   	 }
     catch(RecordStoreException e)
     {
   	     
     }
     catch(IOException io6)
     {
   	     
     }
	}
     /**
      * Writes ss, t and levelOb as three records in that order; loadProgress reads record ids 1, 2
      * and 3 in the same order.
      */
     static void saveProgress(int ss,int t,int levelOb)
     {
  	try
    {
   		recordStore=RecordStore.openRecordStore(levelScoreKey,true);
   		ByteArrayOutputStream bo1=new ByteArrayOutputStream();
   		DataOutputStream bw1=new DataOutputStream(bo1);
   		ByteArrayOutputStream bo2=new ByteArrayOutputStream();
   		DataOutputStream bw2=new DataOutputStream(bo2);
   		ByteArrayOutputStream bo3=new ByteArrayOutputStream();
   		DataOutputStream bw3=new DataOutputStream(bo3);
   	try
   	{
   		bw1.writeBoolean(true);
   		bw1.writeInt(ss);
   		levelData=bo1.toByteArray();
   		bw2.writeBoolean(true);
   		bw2.writeInt(t);
   		lifeData=bo2.toByteArray();
   		bw3.writeBoolean(true);
   		bw3.writeInt(levelOb);
   		levelBytes=bo3.toByteArray();
   		// Deleting and recreating the store resets ids so the three adds again get 1, 2 and 3.
   		if(recordStore.getNumRecords()==0)
   		{
   			scoreRecordId=recordStore.addRecord(levelData,0,levelData.length);
   			livesRecordId=recordStore.addRecord(lifeData,0,lifeData.length);
   			levelRecordId=recordStore.addRecord(levelBytes,0,levelBytes.length);
   		}
   		else
   		{
   			recordStore.closeRecordStore();
   			RecordStore.deleteRecordStore(levelScoreKey);
   			recordStore=RecordStore.openRecordStore(levelScoreKey,true);
   			scoreRecordId=recordStore.addRecord(levelData,0,levelData.length);
   			livesRecordId=recordStore.addRecord(lifeData,0,lifeData.length);
   			levelRecordId=recordStore.addRecord(levelBytes,0,levelBytes.length);
   		}
   		recordStore.closeRecordStore();
    }
    catch(IOException e1)
    {

    }
    }
    catch(RecordStoreNotFoundException nf1)
    {
    }
    catch(RecordStoreException io7)
    {
    }
}
 class SplashScreen implements Runnable
   {
	   Thread t;
    GameCanvas m;
    public SplashScreen(GameCanvas m)
    {
    	this.m=m;
     	// The thread starts before the images below are loaded, so run may repaint while they are
     	// still null.
     	t=new Thread(this);
     	t.start();
     	try
     	{
      	marvelImage=Image.createImage("/Marvel4.png");
      	activisionImage=Image.createImage("/Activision5.png");
      	logoImage=Image.createImage("/logo.png");

     // Loaded only once; a later splash keeps the existing rail image.
     if(railImage==null)
     	railImage=Image.createImage("/level2/rail_0.png");
      	}
      	catch(Exception e)
      	{

      	}
   }
    // shows the splash screens in turn, then starts the game thread
    public void run()
    {
     try
     {
      	// nextState -2, -1 and 0 pick the splash shown by the paint code; serviceRepaints blocks
      	// until it is drawn before the sleep starts.
      	nextState=-2;
       	m.repaint();
        m.serviceRepaints();
        Thread.sleep(3000);
        // Each splash image is dropped after its screen is shown so the memory can be reclaimed
        // before the next one loads.
        marvelImage=null;
        System.gc();
		Runtime.getRuntime().gc();
       nextState=-1;
       m.repaint();
       m.serviceRepaints();
       Thread.sleep(2000);
       activisionImage=null;
       System.gc();
       Runtime.getRuntime().gc();
       nextState=0;
       m.repaint();
       m.serviceRepaints();
       logoImage=null;
       Runtime.getRuntime().gc();
       System.gc();

       Thread.sleep(1500);
       menuBackground=Image.createImage("/marvel_Spider.png");
       if(loader!=null)
       {
          loader=null;
       }
       System.gc();
        Runtime.getRuntime().gc();
        }
   catch(Exception e)
   {

   }
     // Runs even if the splash sequence threw, so the game thread always starts.
     nextState=1;
      loadImages();
       System.gc();
       Runtime.getRuntime().gc();
       m.gt=new Thread(m);
       m.gt.start();
  }
  }
}
