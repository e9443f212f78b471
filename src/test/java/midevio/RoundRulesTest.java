/*
 * Checks the round rules of a FishingScene by calling its update and key handlers directly, frame
 * by frame, rather than through a game loop. Before each test, Phone.toMenu runs and a fresh scene
 * is built on the MIDlet's scene manager and entered. Phone.end runs after each test. Scores,
 * pendingReset and gameOver are static on GameStateManager, so tests read them there rather than
 * on the scene.
 */
package midevio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Canvas;

import app.game.FixedPoint;
import app.game.GameMIDlet;
import app.game.GameStateManager;
import app.game.Phone;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * The rules of a round, on a FishingScene of the running MIDlet stepped a frame at a time while
 * the MIDlet waits in its main menu, where no game loop runs.
 */
public class RoundRulesTest {

  private GameStateManager level;
  private FishingScene scene;

  @Before
  public void sceneBesideTheMenu() throws Exception {
    Phone.toMenu();
    level = GameMIDlet.sceneManager;
    scene = new FishingScene(GameMIDlet.instance, level);
    scene.enter();
  }

  @After
  public void end() throws Exception {
    Phone.end();
  }

  /**
   * Spawns a hook object and turns it into a caught fish of the given kind, with the first fish
   * sprite, so doUpdate can run on it.
   */
  private GameSprite onTheHook(int kind) {
    GameSprite caught = scene.spawnObject(FishingScene.KIND_HOOK);
    caught.kind = kind;
    caught.sprite = scene.fishSprites[0];
    return caught;
  }

  @Test
  public void theHookStepsALaneAFrameAndCatchesOnlyWhileReelingIn() {
    assertEquals(48, scene.surfaceY);
    assertEquals(10, scene.laneCount);
    assertEquals(16, scene.reelSpeed);

    scene.onKeyPressed(Canvas.DOWN);
    // Bounded at 100 frames so a hook that never reaches 208 fails the assertion instead of
    // hanging; a further update must leave it at 208.
    for (int i = 0; i < 100 && scene.hookY < 208; i++) {
      scene.update();
    }
    assertEquals(208, scene.hookY);
    scene.update();
    assertEquals(208, scene.hookY);
    // While DOWN is held the hook only sinks and catches nothing.
    assertFalse(scene.hitsHook(scene.hookX - 5, scene.hookY, 20));

    scene.onKeyReleased(Canvas.DOWN);
    assertEquals(2, scene.hookState);
    assertTrue(scene.hitsHook(scene.hookX - 5, scene.hookY, 20));
    // Moving the probe up one pixel misses.
    assertFalse(scene.hitsHook(scene.hookX - 5, scene.hookY - 1, 20));
    // the probes three pixels either side widen the hook
    assertTrue(scene.hitsHook(scene.hookX + 2, scene.hookY, 20));
    assertFalse(scene.hitsHook(scene.hookX + 3, scene.hookY, 20));

    for (int i = 0; i < 100 && scene.hookState != 0; i++) {
      scene.update();
    }
    assertEquals(scene.surfaceY, scene.hookY);
  }

  @Test
  public void aCatchScoresAtTheSurfaceAndMovesTheGauge() {
    GameSprite fish = onTheHook(0);
    scene.hookState = 2;
    scene.gauge = 100;
    // While the hook reels in (state 2) the fish stays alive and nothing scores.
    assertTrue(fish.doUpdate());
    assertEquals(0, GameStateManager.highScores.getScore());

    scene.hookState = 0;
    assertFalse(fish.doUpdate());
    assertEquals(20, GameStateManager.highScores.getScore());
    // Back at the surface, a kind 0 catch adds 20 points and drops the gauge by 10, from 100 to
    // 90.
    assertEquals(90, scene.gauge);

    scene.gauge = 5;
    onTheHook(0).doUpdate();
    // From 5, the drop of 10 stops at 0.
    assertEquals(0, scene.gauge);

    onTheHook(8).doUpdate();
    // Kind 8 raises the gauge instead, from 0 to 30.
    assertEquals(30, scene.gauge);
    assertEquals(40, GameStateManager.highScores.getScore());
  }

  @Test
  public void aFullGaugeOrTheBigFishCostsALifeAndWithNoneLeftTheRoundEnds() {
    scene.gauge = 240;
    scene.update();
    assertTrue(GameStateManager.pendingReset);
    // The reset lasts just over four frame durations; after it lives fall from 2 to 1 and the
    // gauge is cleared.
    for (int i = 0; i <= 4 * GameStateManager.frameDuration; i++) {
      scene.update();
    }
    assertEquals(1, scene.lives);
    assertEquals(0, scene.gauge);
    assertFalse(GameStateManager.pendingReset);

    // Kind 7 at the surface also starts a reset, and doUpdate still returns true.
    GameSprite bigFish = onTheHook(7);
    scene.hookState = 0;
    assertTrue(bigFish.doUpdate());
    assertTrue(GameStateManager.pendingReset);

    // Clears the flag so that, with no lives, a full gauge ends the game.
    GameStateManager.pendingReset = false;
    scene.lives = 0;
    scene.gauge = 240;
    scene.update();
    assertTrue(GameStateManager.gameOver);
  }

  @Test
  public void bonusLivesComeAt3000And7000UpToFour() {
    assertEquals(2, scene.lives);
    // 2990 plus 10 reaches 3000 exactly; 3990 plus 10 reaches 7000; the last 4000 adds no life
    // past four.
    scene.addScore(2990);
    assertEquals(2, scene.lives);
    scene.addScore(10);
    assertEquals(3, scene.lives);
    scene.addScore(3990);
    assertEquals(3, scene.lives);
    scene.addScore(10);
    assertEquals(4, scene.lives);
    scene.addScore(4000);
    assertEquals(4, scene.lives);
  }

  @Test
  public void theBoltStunsTheFishermanUnderIt() {
    // Puts the cloud over the middle of the screen with the bolt due, while LEFT is held.
    scene.cloudPos = FixedPoint.toPoints(GameMIDlet.screenWidth / 2);
    scene.boltTimer = 6;
    scene.leftHeld = true;
    for (int i = 0; i < 4; i++) {
      scene.update();
      assertTrue(scene.stunTimer > 0);
    }
    scene.leftHeld = false;
    // Waits, at most 100 frames, for hookX to leave 0 after the stun.
    for (int i = 0; i < 100 && scene.hookX == 0; i++) {
      scene.update();
    }
    // the fisherman did not move while stunned: the hook hangs 14 px left of the middle
    assertEquals(GameMIDlet.screenWidth / 2 - 14, scene.hookX);
  }
}
