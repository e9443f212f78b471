/*
 * Plays rounds on the real MIDlet from a wiped record store: moving and reeling the hook, a catch,
 * pause and the in-game menu, the end of a round with and without a qualifying score, and the high
 * score screen's reset. Edits to the scene's fields are made holding the scene's lock, so a loop
 * that takes the same lock sees them together.
 */
package app.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.SoftKey;
import javax.microedition.lcdui.TextField;

import midevio.FishingScene;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * Jobs 2 to 5: a round, pause and continue (and the menu's commands when the canvas hides behind
 * it), high score entry, the high score screen.
 */
public class RoundJobsTest {

  private GameMIDlet midlet;

  @Before
  public void freshPhone() throws Exception {
    Phone.wipeStores();
  }

  @After
  public void end() throws Exception {
    Phone.end();
  }

  /**
   * Opens a new game from the main menu and waits for the round's scene; midlet is set here for
   * the test's later checks.
   */
  private FishingScene newGame() throws Exception {
    Phone.choose(Phone.toMenu(), "New game");
    midlet = Phone.midlet;
    Phone.inState(GameStateManager.STATE_GAME);
    return (FishingScene) GameStateManager.currentScene;
  }

  @Test
  public void theFishermanMovesTheHookGoesDownAndACatchScoresAtTheSurface() throws Exception {
    FishingScene scene = newGame();
    int startX = scene.hookX;
    // Holding 4 moves the hook left; the key is released once a step is seen.
    Phone.press(Canvas.KEY_NUM4);
    Phone.waitUntil("a step left", () -> scene.hookX < startX);
    Phone.release(Canvas.KEY_NUM4);

    Phone.press(Canvas.KEY_NUM8);
    Phone.waitUntil("the hook going down", () -> scene.hookY > scene.surfaceY + scene.reelSpeed);
    // While 8 is held the hook goes down in state 1; release switches it to 2, reeling up until it
    // rests at the surface in state 0.
    assertEquals(1, scene.hookState);
    Phone.release(Canvas.KEY_NUM8);
    assertEquals(2, scene.hookState);
    Phone.waitUntil("the hook back up", () -> scene.hookState == 0 && scene.hookY == scene.surfaceY);

    synchronized (scene) {
      Phone.fishOnTheLine(scene);
    }
    // The fish set across the line is caught on the way up, scores, and leaves the hook at rest.
    Phone.waitUntil("the catch to score", () -> GameStateManager.highScores.getScore() > 0);
    assertEquals(0, scene.hookState);
  }

  @Test
  public void pauseFreezesTheRoundAndContinueReturnsToIt() throws Exception {
    FishingScene scene = newGame();
    long frozen;
    synchronized (scene) {
      // Key code -7 toggles pause, and the frame count is read under the same lock, so no frame
      // can slip in between.
      Phone.press(-7);
      frozen = scene.frameCount;
    }
    assertTrue(GameStateManager.paused);
    // 300 ms with no new frame shows the loop is frozen.
    Thread.sleep(300);
    assertEquals(frozen, scene.frameCount);
    Phone.press(-7);
    Phone.waitUntil("the round to go on", () -> scene.frameCount > frozen);

    // Key code -6 leaves the round for the main menu, where Continue is preselected and resumes
    // the same scene, while New game builds a new one.
    Phone.press(-6);
    MainMenu menu = (MainMenu) Phone.showing(MainMenu.class);
    assertEquals("Continue", menu.getString(menu.getSelectedIndex()));
    Phone.choose(menu, "Continue");
    Phone.inState(GameStateManager.STATE_GAME);
    assertSame(scene, GameStateManager.currentScene);

    Phone.press(-6);
    Phone.choose((MainMenu) Phone.showing(MainMenu.class), "New game");
    Phone.inState(GameStateManager.STATE_GAME);
    assertNotSame(scene, GameStateManager.currentScene);
  }

  @Test
  public void theCanvasHidingBehindTheMenuLeavesTheMenuItsCommands() throws Exception {
    FishingScene scene = newGame();
    Phone.press(-6);
    MainMenu menu = (MainMenu) Phone.showing(MainMenu.class);
    String commands = SoftKey.labels(menu);
    // the phone may hide the canvas before switchState has set the menu's state
    GameStateManager.currentState = GameStateManager.STATE_GAME;
    midlet.onHide();
    GameStateManager.currentState = GameStateManager.STATE_MENU_LIST;
    assertEquals(commands, SoftKey.labels(menu));
    Phone.choose(menu, "Continue");
    Phone.inState(GameStateManager.STATE_GAME);
    assertSame(scene, GameStateManager.currentScene);
  }

  @Test
  public void aScoreThatMakesTheTableIsSavedUnderTheNameGiven() throws Exception {
    FishingScene scene = newGame();
    synchronized (scene) {
      scene.addScore(120);
      // No lives and the gauge at 239 end the round; 120 on an empty table qualifies, so the name
      // form appears.
      scene.lives = 0;
      scene.gauge = 239;
    }
    Form form = (Form) Phone.showing(NameEntryScreen.class);
    ((TextField) form.get(0)).setString("ANN");
    SoftKey.press(form, "Save");

    Phone.inState(GameStateManager.STATE_HIGH_SCORES);
    assertTrue(GameStateManager.currentScene instanceof HighScoreScreen);
    assertEquals("ANN", GameStateManager.highScores.names[0]);
    assertEquals(120, GameStateManager.highScores.scores[0]);
    // Restarting reads the table back from the record store, so the name was saved.
    Phone.start();
    assertEquals("ANN", GameStateManager.highScores.names[0]);
  }

  @Test
  public void aScoreThatDoesNotMakeTheTableGoesBackToTheTitle() throws Exception {
    FishingScene scene = newGame();
    synchronized (scene) {
      // The round ends with no points, so it goes back to the title, state 2, without name entry.
      scene.lives = 0;
      scene.gauge = 239;
    }
    Phone.inState(2);
    assertFalse(midlet.currentScreen instanceof NameEntryScreen);
  }

  @Test
  public void theHighScoreScreenResetsTheTableAndGoesBackToTheMenu() throws Exception {
    Phone.start();
    GameStateManager.highScores.addPoints(500);
    // isQualifying runs before insert, as after a finished round, so the insert has its slot.
    GameStateManager.highScores.isQualifying();
    GameStateManager.highScores.insert("BOB");

    Phone.choose(Phone.toMenu(), "High scores");
    midlet = Phone.midlet;
    Phone.inState(GameStateManager.STATE_HIGH_SCORES);
    assertTrue(GameStateManager.currentScene instanceof HighScoreScreen);
    assertEquals("BOB", GameStateManager.highScores.names[0]);
    assertEquals(500, GameStateManager.highScores.scores[0]);

    // Reset clears the table, and the later restart shows the cleared table was saved; key 5
    // leaves for the main menu.
    SoftKey.press(midlet.canvas, "Reset");
    assertEquals(0, GameStateManager.highScores.scores[0]);
    Phone.tap(Canvas.KEY_NUM5);
    Phone.showing(MainMenu.class);

    Phone.start();
    assertEquals(0, GameStateManager.highScores.scores[0]);
    assertNotSame(midlet, Phone.midlet);
  }
}
