package app.game;

import com.nokia.mid.ui.FullCanvas;

import javax.microedition.lcdui.Graphics;

public class GameCanvas extends FullCanvas {
  public GameMIDlet midlet;

  public GameCanvas(GameMIDlet midlet) {
    this.midlet = midlet;
    // Static flag, so other code can tell a canvas has been built.
    GameMIDlet.canvasCreated = true;
  }

  protected synchronized void keyPressed(int keyCode) {
    // Keys are ignored until a scene manager exists; soft keys go to midlet hooks, others to the
    // scene manager.
    if (midlet.sceneManager != null) {
      switch (keyCode) {
        case -6: // left soft key
          // we process this key ourself
          midlet.onLeftSoftKeyDown();
          break;
        case -7: // right soft key
          midlet.onRightSoftKeyDown();
          break;
        default: // pass along any other key
          midlet.sceneManager.keyPressed(keyCode);
          break;
      }
    }
  }

  protected synchronized void keyReleased(int keyCode) {
    // Release is routed like press, so each soft-key down reaches the matching up hook.
    if (midlet.sceneManager != null) {
      switch (keyCode) {
        case -6: // left soft key
          midlet.onLeftSoftKeyUp();
          break;
        case -7: // right soft key
          midlet.onRightSoftKeyUp();
          break;
        default: // pass along any other key
          midlet.sceneManager.keyReleased(keyCode);
          break;
      }
    }
  }

  protected void paint(Graphics g) {
    if (midlet.sceneManager != null) {
      midlet.sceneManager.paint(g);
    }
  }

  /**
   * The canvas hiding or showing drives onHide and onShow, which in ThreadedGame stop and restart
   * the loop thread.
   */
  protected void hideNotify() {
    midlet.onHide();
  }

  protected void showNotify() {
    midlet.onShow();
  }
}
