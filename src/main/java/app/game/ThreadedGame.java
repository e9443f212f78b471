/*
 * Runs the current task on its own thread, which for the game screen is this MIDlet's run loop. A
 * thread keeps looping only while it is the one stored in loopThread. Showing another screen or
 * hiding the app replaces or clears that field, and the old loop ends after its current pass.
 */
package app.game;

public abstract class ThreadedGame extends GameMIDlet {

  protected Thread loopThread = null; // main game loop

  public ThreadedGame(int width, int height, byte resLayout, String suffix) {
    super(width, height, resLayout, suffix);
  }

  public void showCurrentScreen() {
    super.showCurrentScreen();
    if (currentTask != null) {
      // Each call starts a fresh thread, and any earlier loop sees loopThread change and exits.
      loopThread = new Thread(currentTask);
      loopThread.start();
    }
    else {
      loopThread = null;
    }
  }

  public void run() {
    Thread thisThread = Thread.currentThread();
    try {
      while (thisThread == loopThread) {
        long startTime = System.currentTimeMillis();

        if (ready) {
          // run game logic
          sceneManager.update();

          // target canvas repaint method
          canvas.repaint(offsetX, offsetY, screenWidth, screenHeight);
          canvas.serviceRepaints();
        }

        // fixed framerate
        long delta = System.currentTimeMillis() - startTime;
        // With frameDelay 50 and a 20 ms pass, the thread waits 30 ms; wait releases this monitor
        // meanwhile.
        if (delta < frameDelay) {
          synchronized (this) {
            wait(frameDelay - delta);
          }
        }
        else { // lagging
          Thread.yield();
        }

        // Queued sounds and vibrations are applied once per pass even when ready is false.
        applyPendingSound();
        applyPendingVibration();

      }
    }
    catch (Exception ex) {
      ex.printStackTrace();
    }
  }

  public synchronized void onShow() {
    super.onShow();
    // resume the game loop thread
    if ( (currentTask != null) && (loopThread == null)) {
      loopThread = new Thread(currentTask);
      loopThread.start();
    }
  }

  public synchronized void onHide() {
    super.onHide();
    // stop the game loop thread
    loopThread = null;
  }

}
