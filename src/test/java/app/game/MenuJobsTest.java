/*
 * Drives the real MIDlet through its menus: the start from splash and title to the main menu, the
 * Instructions and About forms and their Back command, and Exit, which ends the MIDlet and hands
 * the phone back to its launcher.
 */
package app.game;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.SoftKey;
import javax.microedition.lcdui.StringItem;

import org.junit.After;
import org.junit.Test;
import org.microemu.MIDletBridge;

/** Jobs 1, 8 and 9: the start to the main menu, Instructions and About, Exit. */
public class MenuJobsTest {

  @After
  public void end() throws Exception {
    Phone.end();
  }

  @Test
  public void startGoesFromSplashAndTitleToTheMainMenu() throws Exception {
    GameMIDlet midlet = Phone.start();
    assertTrue(GameStateManager.currentScene instanceof SplashScreen);
    Phone.inState(2);
    // 53 is the code of the 5 key, Canvas.KEY_NUM5; pressed on the title, which is state 2, it
    // moves on to the main menu.
    Phone.tap(53);
    MainMenu menu = (MainMenu) Phone.showing(MainMenu.class);
    assertEquals("Angler", menu.getTitle());
    String[] items = new String[menu.size()];
    for (int i = 0; i < items.length; i++) {
      items[i] = menu.getString(i);
    }
    assertArrayEquals(new String[] {"New game", "High scores", "Settings", "Instructions", "About"},
        items);
    assertEquals("Exit", midlet.exitCommand.getLabel());
    assertEquals("Select", midlet.selectCommand.getLabel());
  }

  @Test
  public void instructionsAndAboutShowTheirTextAndBackReturns() throws Exception {
    MainMenu menu = Phone.toMenu();
    GameMIDlet midlet = Phone.midlet;

    Phone.choose(menu, "Instructions");
    Form instructions = (Form) Phone.showing(FormScreen.class);
    // The Instructions form shows the screen-size folder's instructions.txt unchanged, as its
    // first item.
    String text = new String(StreamUtil.readResource(getClass(), "/res/_176208/instructions.txt"));
    assertEquals(text, ((StringItem) instructions.get(0)).getText());
    SoftKey.press(instructions, "Back");
    // Back returns to the same menu instance, not a new one.
    assertEquals(menu, midlet.currentScreen);

    Phone.choose(menu, "About");
    Form about = (Form) Phone.showing(FormScreen.class);
    assertEquals("Angler\n1.0.0\nmidevio", ((StringItem) about.get(0)).getText());
    SoftKey.press(about, "Back");
    assertEquals(menu, midlet.currentScreen);
  }

  @Test
  public void exitEndsTheMidletAndReleasesTheSounds() throws Exception {
    MainMenu menu = Phone.toMenu();
    assertTrue(Phone.midlet.isSoundLoaded());

    // Exit goes through the menu's own command listener; afterwards the high score table is
    // dropped, no sound is loaded and the current MIDlet is no longer this one.
    SoftKey.press(menu, "Exit");

    assertNull(GameMIDlet.sceneManager.highScores);
    assertFalse(Phone.midlet.isSoundLoaded());
    assertNotSame(Phone.midlet, MIDletBridge.getCurrentMIDlet());
  }
}
