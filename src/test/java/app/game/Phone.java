package app.game;

import java.io.File;
import java.util.concurrent.Callable;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.List;

import org.junit.Assert;
import org.microemu.app.Headless;

/**
 * Test helper: starts the real MIDlet in MicroEmulator's headless mode, as the phone does, and
 * drives it through its own classes: the canvas's keys, the lists' and forms' commands.
 */
public final class Phone {

  static final String DESCRIPTOR = "src/main/resources/META-INF/MANIFEST.MF";

  static GameMIDlet midlet;

  private Phone() {
  }

  /** Starts the MIDlet with the record stores that the last run left. */
  static GameMIDlet start() throws Exception {
    return start(DESCRIPTOR);
  }

  static GameMIDlet start(String descriptor) throws Exception {
    end();
    Headless.main(new String[] {"--rms", "file", "--usesystemclassloader",
        "midevio.MIDletNokia60", "--propertiesjad", descriptor});
    midlet = GameMIDlet.instance;
    return midlet;
  }

  /** Ends the running MIDlet, as switching the phone off does, and its game loop with it. */
  static void end() {
    if (midlet != null && GameMIDlet.sceneManager.highScores != null) {
      GameMIDlet.sceneManager.quitApp();
    }
    if (midlet != null) {
      ((ThreadedGame) midlet).loopThread = null;
    }
    midlet = null;
  }

  /** Removes the record stores, as on a phone where the game never ran. */
  static void wipeStores() {
    end();
    delete(new File(System.getProperty("user.home"), ".microemulator"));
  }

  private static void delete(File file) {
    File[] children = file.listFiles();
    for (int i = 0; children != null && i < children.length; i++) {
      delete(children[i]);
    }
    file.delete();
  }

  /** Starts the MIDlet and goes on from the title with a key, to the main menu. */
  static MainMenu toMenu() throws Exception {
    start();
    waitUntil("the title", () -> GameStateManager.currentState == 2);
    tap(Canvas.KEY_NUM5);
    waitUntil("the main menu", () -> midlet.currentScreen instanceof MainMenu);
    return (MainMenu) midlet.currentScreen;
  }

  /** Selects the entry with the given label and activates it, as fire on the list does. */
  static void choose(List list, String label) {
    for (int i = 0; i < list.size(); i++) {
      if (list.getString(i).equals(label)) {
        list.setSelectedIndex(i, true);
        ((CommandListener) list).commandAction(List.SELECT_COMMAND, list);
        return;
      }
    }
    Assert.fail("no " + label + " in " + list.getTitle());
  }

  static void press(int keyCode) {
    ((GameCanvas) midlet.canvas).keyPressed(keyCode);
  }

  static void release(int keyCode) {
    ((GameCanvas) midlet.canvas).keyReleased(keyCode);
  }

  static void tap(int keyCode) {
    press(keyCode);
    release(keyCode);
  }

  static void waitUntil(String what, Callable<Boolean> condition) throws Exception {
    long end = System.currentTimeMillis() + 20000;
    while (!condition.call().booleanValue()) {
      if (System.currentTimeMillis() > end) {
        Assert.fail("timed out waiting for " + what);
      }
      Thread.sleep(20);
    }
  }
}
