/*
 * Loads six tone-format sounds from resources into static fields at construction, and plays or
 * stops them on request. Every play method goes through playSound, which starts a sound only when
 * it is not already playing.
 */
import com.nokia.mid.sound.Sound;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;

import javax.microedition.midlet.MIDlet;

public class SoundManager {
  /**
   * Static, so all instances share the sounds loaded by the latest constructor.
   */
  static Sound backgroundMusic;
  static Sound winSound;
  static Sound loseSound;
  static Sound hitSound;
  static Sound hallSound;
  static Sound hurtSound;
	
  public SoundManager(MIDlet midlet) {
    try {
      // One 1000-byte scratch buffer is shared by all loads; a larger tone file is read through it
      // in pieces.
      byte[] temp=new byte[1000];
      // An exception from any load ends the try block, so the sounds after it keep their previous
      // value, which is null on first construction.
      backgroundMusic = loadSound(midlet, "/otts/"+"bg.ott",temp);
      winSound = loadSound(midlet, "/otts/"+"win.ott",temp);
      loseSound = loadSound(midlet, "/otts/"+"lose.ott",temp);
      hitSound = loadSound(midlet, "/otts/"+"hit.ott",temp);
      hallSound = loadSound(midlet, "/otts/"+"hall.ott",temp);
      hurtSound = loadSound(midlet, "/otts/"+"hurt.ott",temp);
    } catch (Exception ex) {
      ex.printStackTrace();
    }
  }
	
  public static Sound loadSound(MIDlet midlet, String filename, byte[] temp) throws Exception {
    DataInputStream dis = new DataInputStream(midlet.getClass().getResourceAsStream(filename));
    // A read call may return fewer bytes than the file holds, so reads go on until the end.
    ByteArrayOutputStream bytes = new ByteArrayOutputStream();
    int size;
    // read returns -1 at end of stream, which ends the loop; temp is overwritten on each pass, so
    // its contents mean nothing to the caller afterwards.
    while ((size = dis.read(temp)) > 0) {
      bytes.write(temp, 0, size);
    }
    Sound sound = new Sound(bytes.toByteArray(), Sound.FORMAT_TONE);
    dis.close();
    return sound;
  }
   
  public void stopAll() {
    backgroundMusic.stop();
    winSound.stop();
    loseSound.stop();
    hitSound.stop();
    hallSound.stop();
    hurtSound.stop();
  }

  public void playBackground() {
    playSound(backgroundMusic);
  }
  public void playWin() {
    playSound(winSound);
  }
  public void playHall() {
    playSound(hallSound);
  }
  public void playLose() {
    playSound(loseSound);
  }
	
  public void playHit() {
    playSound(hitSound);
  }
  public void playHitRepeat() {
    playSound(hitSound);
  }
  public void playHurt() {
    playSound(hurtSound);
  }
  public void playHurtRepeat() {
    playSound(hurtSound);
  }
 
  public void playSound(Sound sound) {
    // A call while the sound is still playing is ignored rather than restarting it; play(1) plays
    // it once.
    if (sound.getState() != Sound.SOUND_PLAYING) {
      sound.play(1);
    }
  }
}
