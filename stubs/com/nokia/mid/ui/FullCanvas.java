/*
 * Stand-in for the phone's full-screen canvas, which MicroEmulator does not serve.
 * Only what the game calls: the constructor, which makes the canvas full screen.
 */
package com.nokia.mid.ui;

import javax.microedition.lcdui.Canvas;

/**
 * Commands are allowed here, while Nokia's FullCanvas rejects addCommand.
 */
public abstract class FullCanvas extends Canvas {

  protected FullCanvas() {
    setFullScreenMode(true);
  }
}
