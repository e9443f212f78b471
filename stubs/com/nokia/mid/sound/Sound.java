/*
 * Stand-in for the phone's speaker, which MicroEmulator does not serve. It plays no audio:
 * it keeps the play state, tells its listener of each change and prints one line per play
 * and stop. Only the members that the game calls.
 */
package com.nokia.mid.sound;

public class Sound {

  public static final int SOUND_PLAYING = 0;
  public static final int SOUND_STOPPED = 1;

  private byte[] data;
  private int state = SOUND_STOPPED;
  private int gain;
  private SoundListener listener;

  public Sound(byte[] data, int type) {
    init(data, type);
  }

  /**
   * The type argument is ignored here, while the phone's Sound reads the data in that format.
   */
  public void init(byte[] data, int type) {
    this.data = data;
  }

  public int getState() {
    return state;
  }

  public void setGain(int gain) {
    this.gain = gain;
  }

  public void setSoundListener(SoundListener listener) {
    this.listener = listener;
  }

  public void play(int loop) {
    System.out.println("Sound: play " + data.length + " bytes, gain " + gain + ", loop " + loop);
    setState(SOUND_PLAYING);
  }

  public void resume() {
    System.out.println("Sound: resume " + data.length + " bytes");
    setState(SOUND_PLAYING);
  }

  public void stop() {
    System.out.println("Sound: stop " + data.length + " bytes");
    setState(SOUND_STOPPED);
  }

  private void setState(int newState) {
    state = newState;
    if (listener != null) {
      listener.soundStateChanged(this, newState);
    }
  }
}
