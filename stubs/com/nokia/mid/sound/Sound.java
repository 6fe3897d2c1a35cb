package com.nokia.mid.sound;

/**
 * Stand-in for the phone's tone player, which is a device: it keeps the state that play and stop
 * set, and makes no sound.
 */
public class Sound {
    public static final int FORMAT_TONE = 1;
    public static final int SOUND_PLAYING = 0;
    public static final int SOUND_STOPPED = 1;

    private int state = SOUND_STOPPED;

    public Sound(byte[] data, int type) {
    }

    /**
     * This stays playing for good, unlike Nokia's player, which stops once its loops end.
     */
    public void play(int loops) {
        state = SOUND_PLAYING;
    }

    public void stop() {
        state = SOUND_STOPPED;
    }

    public int getState() {
        return state;
    }
}
