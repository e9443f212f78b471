/*
 * Stand-in for the phone's sound listener, which MicroEmulator does not serve.
 */
package com.nokia.mid.sound;

public interface SoundListener {

  void soundStateChanged(Sound sound, int event);
}
