package app.game;

import java.io.File;
import java.util.concurrent.Callable;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.List;
import javax.microedition.lcdui.SoftKey;

import midevio.FishingScene;
import midevio.GameSprite;

import org.junit.Assert;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

/**
 * Test helper: starts the real MIDlet in MicroEmulator's headless mode, as the phone does, and
 * drives it through its own classes: the canvas's keys, the lists' and forms' commands.
 */
public final class Phone {

  /**
   * The manifest serves as the descriptor that the emulator reads.
   */
  static final String DESCRIPTOR = "src/main/resources/META-INF/MANIFEST.MF";

  public static GameMIDlet midlet;

  private Phone() {
  }

  /** Starts the MIDlet with the record stores that the last run left. */
  public static GameMIDlet start() throws Exception {
    return start(DESCRIPTOR);
  }

  public static GameMIDlet start(String descriptor) throws Exception {
    // Any running MIDlet is ended first, so only one runs at a time.
    end();
    // "--rms file" keeps the record stores on disk between starts, under the folder that
    // wipeStores deletes.
    Headless.main(new String[] {"--rms", "file", "--usesystemclassloader",
        "midevio.MIDletNokia60", "--propertiesjad", descriptor});
    // Read as soon as main returns, so instance must be set by then.
    midlet = GameMIDlet.instance;
    return midlet;
  }

  /** Ends the running MIDlet, as switching the phone off does, and its game loop with it. */
  public static void end() throws Exception {
    if (midlet == null) {
      return;
    }
    // After Exit the table is already null, so quitApp is not called twice.
    if (GameMIDlet.sceneManager.highScores != null) {
      GameMIDlet.sceneManager.quitApp();
    }
    // Clearing the task and the loop thread is what ends the game loop.
    midlet.currentTask = null;
    ((ThreadedGame) midlet).loopThread = null;
    // the phone goes back to its launcher, whose list must be up before the next start
    waitUntil("the launcher", () -> MIDletBridge.getCurrentMIDlet() != midlet
        && Display.getDisplay(MIDletBridge.getCurrentMIDlet()).getCurrent() != null);
    settle(Display.getDisplay(MIDletBridge.getCurrentMIDlet()));
    midlet = null;
  }

  /** Waits until the display has handled the screen changes asked of it so far. */
  private static void settle(Display display) throws InterruptedException {
    CountDownLatch done = new CountDownLatch(1);
    // callSerially runs after the display's pending work; if 5 s pass first, the helper goes on
    // without failing.
    display.callSerially(done::countDown);
    done.await(5, TimeUnit.SECONDS);
  }

  /** Removes the record stores, as on a phone where the game never ran. */
  public static void wipeStores() throws Exception {
    end();
    delete(new File(System.getProperty("user.home"), ".microemulator"));
  }

  private static void delete(File file) {
    File[] children = file.listFiles();
    // listFiles gives null for a file or a missing folder, which ends the recursion.
    for (int i = 0; children != null && i < children.length; i++) {
      delete(children[i]);
    }
    // Children go first, since File.delete fails on a folder that is not empty.
    file.delete();
  }

  /** Starts the MIDlet and goes on from the title with a key, to the main menu. */
  public static MainMenu toMenu() throws Exception {
    start();
    inState(2);
    tap(Canvas.KEY_NUM5);
    return (MainMenu) showing(MainMenu.class);
  }

  /**
   * Waits until the phone shows a screen of the given type and has told the screen before it
   * that it is hidden, as it does a moment later on its own thread.
   */
  public static Displayable showing(Class<?> type) throws Exception {
    waitUntil(type.getSimpleName(), () -> type.isInstance(midlet.display.getCurrent()));
    settle(midlet.display);
    return midlet.display.getCurrent();
  }

  /** Waits until the game has switched to the given state, its commands and music set. */
  public static void inState(int state) throws Exception {
    // ready must be true as well, since returnToPrevious clears it while screens swap.
    waitUntil("state " + state, () -> GameStateManager.currentState == state && midlet.ready);
  }

  /**
   * Selects the entry with the given label and activates it, as fire on the list does: through the
   * listener that the list has registered.
   */
  public static void choose(List list, String label) {
    for (int i = 0; i < list.size(); i++) {
      if (list.getString(i).equals(label)) {
        // Selecting alone sends no command; the fire delivers it to the list's listener.
        list.setSelectedIndex(i, true);
        SoftKey.fire(list);
        return;
      }
    }
    Assert.fail("no " + label + " in " + list.getTitle());
  }

  /** Stands a fish in the third lane across the hook's line, with the hook reeling in below it. */
  public static void fishOnTheLine(FishingScene scene) {
    GameSprite fish = scene.spawnObject(FishingScene.KIND_FISH);
    fish.sprite = scene.fishSprites[0];
    // Five pixels left of the hook, shifted by the sprite's anchor.
    fish.posX = scene.hookX - 5 + fish.sprite.anchorX;
    // The fish sits 3 reel steps below the surface and the hook 5, so the hook reels up through
    // it.
    fish.posY = scene.surfaceY + 3 * scene.reelSpeed;
    scene.hookY = scene.surfaceY + 5 * scene.reelSpeed;
    scene.hookState = 2;
  }

  public static void press(int keyCode) {
    ((GameCanvas) midlet.canvas).keyPressed(keyCode);
  }

  public static void release(int keyCode) {
    ((GameCanvas) midlet.canvas).keyReleased(keyCode);
  }

  public static void tap(int keyCode) {
    press(keyCode);
    release(keyCode);
  }

  public static void waitUntil(String what, Callable<Boolean> condition) throws Exception {
    // Polls every 20 ms for up to 20 s; Assert.fail throws, which ends the loop.
    long end = System.currentTimeMillis() + 20000;
    while (!condition.call().booleanValue()) {
      if (System.currentTimeMillis() > end) {
        Assert.fail("timed out waiting for " + what);
      }
      Thread.sleep(20);
    }
  }
}
