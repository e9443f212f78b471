/*
 * Checks the sound setting and which tunes play by reading what the Sound class prints: System.out
 * goes to a buffer during each test and is restored after, and played matches a print against the
 * byte size of a resource file.
 */
package app.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.List;
import javax.microedition.lcdui.SoftKey;

import midevio.FishingScene;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/** Jobs 6 and 7: the sound setting, and the tunes and effects that the Sound stand-in prints. */
public class SoundJobsTest {

  private final ByteArrayOutputStream printed = new ByteArrayOutputStream();
  private PrintStream console;

  @Before
  public void freshPhone() throws Exception {
    Phone.wipeStores();
    console = System.out;
    System.setOut(new PrintStream(printed, true));
  }

  @After
  public void end() throws Exception {
    Phone.end();
    System.setOut(console);
  }

  /** Whether the stand-in has printed a play of the named sound file since the last look. */
  private boolean played(String file) throws Exception {
    // The file is known only by its length, so the search is for "Sound: play" followed by that
    // size; the buffer is then emptied so each check sees only output since the one before.
    int size = StreamUtil.readResource(getClass(), "/res/" + file).length;
    boolean found = printed.toString().contains("Sound: play " + size + " bytes");
    printed.reset();
    return found;
  }

  @Test
  public void settingsFlipTheSoundAndTheChoiceIsKept() throws Exception {
    Phone.choose(Phone.toMenu(), "Settings");
    List settings = (List) Phone.showing(OptionsMenu.class);
    assertEquals(1, settings.size());
    assertEquals("Sound on", settings.getString(0));

    // Each Change flips the single entry's label and the MIDlet's soundOn; turning off prints a
    // stop, turning back on plays the intro again.
    SoftKey.press(settings, "Change");
    assertEquals("Sound off", settings.getString(0));
    assertFalse(Phone.midlet.soundOn);
    assertTrue(printed.toString().contains("Sound: stop"));
    SoftKey.press(settings, "Change");
    assertEquals("Sound on", settings.getString(0));
    assertTrue(played("intro.ott"));
    SoftKey.press(settings, "Change");
    SoftKey.press(settings, "Back");
    Phone.showing(MainMenu.class);

    // toMenu starts the MIDlet anew, so the setting left off here is read back from the store.
    Phone.choose(Phone.toMenu(), "Settings");
    assertEquals("Sound off", ((List) Phone.showing(OptionsMenu.class)).getString(0));

    SoftKey.press(Phone.midlet.currentScreen, "Back");
    Phone.choose((List) Phone.showing(MainMenu.class), "New game");
    Phone.inState(GameStateManager.STATE_GAME);
    // In a round the star key turns sound back on and the pound key turns vibration off.
    Phone.tap(Canvas.KEY_STAR);
    assertTrue(Phone.midlet.soundOn);
    Phone.tap(Canvas.KEY_POUND);
    assertFalse(Phone.midlet.vibrationOn);
  }

  @Test
  public void theIntroPlaysFromTheTitleTheGameplayTuneInARoundAndACatchHasItsEffect()
      throws Exception {
    Phone.start();
    Phone.inState(2);
    assertTrue(played("intro.ott"));

    Phone.tap(Canvas.KEY_NUM5);
    Phone.choose((List) Phone.showing(MainMenu.class), "New game");
    Phone.inState(GameStateManager.STATE_GAME);
    assertTrue(played("gameplay.ott"));

    FishingScene scene = (FishingScene) GameStateManager.currentScene;
    synchronized (scene) {
      Phone.fishOnTheLine(scene);
    }
    Phone.waitUntil("the catch to score", () -> GameStateManager.highScores.getScore() > 0);
    assertTrue(played("sound4.ott"));

    synchronized (scene) {
      // Clearing the points first keeps the ended round from qualifying, so it goes straight to
      // the title, where the music is stopped and unloaded.
      GameStateManager.highScores.resetPoints();
      scene.lives = 0;
      scene.gauge = 239;
    }
    Phone.inState(2);
    assertEquals(Phone.midlet.stateStopped, Phone.midlet.soundState);
    assertFalse(Phone.midlet.isSoundLoaded());
  }
}
