/*
 * Works on the sound code directly from the main menu of a fresh phone: the two on/off settings in
 * the settings store, the MIDlet's switch between playing, paused and stopped, and a
 * SoundPlayerScene's samples and music.
 */
package app.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/** The rules under the sound: the settings store, the on/off switch, the samples. */
public class SoundRulesTest {

  private GameMIDlet midlet;

  @Before
  public void menuOfAFreshPhone() throws Exception {
    Phone.wipeStores();
    Phone.toMenu();
    midlet = Phone.midlet;
  }

  @After
  public void end() throws Exception {
    Phone.end();
  }

  @Test
  public void bothSettingsStartOnAreKeptApartAndABadIdIsRefused() throws Exception {
    assertTrue(SettingsStore.isFirstSettingOn());
    assertTrue(SettingsStore.isSecondSettingOn());
    SettingsStore.setSecondSettingOn(false);
    assertTrue(SettingsStore.isFirstSettingOn());
    assertFalse(SettingsStore.isSecondSettingOn());
    SettingsStore.setFirstSettingOn(false);
    assertFalse(SettingsStore.isFirstSettingOn());

    // loadSetting is private, so it is reached by reflection; its IllegalArgumentException arrives
    // wrapped in InvocationTargetException, and the stored second setting is left as it was.
    Method load = SettingsStore.class.getDeclaredMethod("loadSetting", int.class);
    load.setAccessible(true);
    try {
      load.invoke(null, 3);
      fail("setting 3 was read");
    } catch (InvocationTargetException refused) {
      assertTrue(refused.getCause() instanceof IllegalArgumentException);
    }
    assertFalse(SettingsStore.isSecondSettingOn());
  }

  @Test
  public void turningTheSoundOffStopsAPlayingTuneAndOnResumesAPausedOne() {
    // the intro has played since the title
    assertEquals(midlet.statePlaying, midlet.soundState);
    // Sound is the second setting: switching it off writes false there.
    midlet.setSoundOn(false);
    assertFalse(SettingsStore.isSecondSettingOn());
    // the speaker tells that it stopped: the tune counts as stopped, not paused
    assertEquals(midlet.stateStopped, midlet.soundState);

    // A tune marked paused plays again when sound comes back on.
    midlet.soundState = midlet.statePaused;
    midlet.setSoundOn(true);
    assertEquals(midlet.statePlaying, midlet.soundState);

    // After stopMusic, switching off leaves the state stopped and the tune still loaded.
    midlet.stopMusic();
    midlet.setSoundOn(false);
    assertEquals(midlet.stateStopped, midlet.soundState);
    assertTrue(midlet.isSoundLoaded());
  }

  @Test
  public void everySampleFromOneToTheLastPlaysAndTheIntroOnlyOnce() {
    SoundPlayerScene speaker = new SoundPlayerScene(midlet, 5);
    // Levels 0 and 6 lie outside 1 to 5 and load nothing; each of 1 to 5 loads once the one before
    // is unloaded.
    for (int level = 0; level <= 6; level++) {
      GameMIDlet.pendingSoundLevel = (byte) level;
      speaker.unloadMusic();
      speaker.playSample();
      assertEquals("sample " + level, level >= 1 && level <= 5, speaker.isSoundLoaded());
    }
    // With sound off no sample loads.
    midlet.soundOn = false;
    speaker.unloadMusic();
    speaker.playSample();
    assertFalse(speaker.isSoundLoaded());

    speaker.loadMusic("intro");
    assertTrue(speaker.isSoundLoaded());
    // Asking for the intro a second time leaves nothing loaded, while another tune still loads.
    speaker.loadMusic("intro");
    assertFalse(speaker.isSoundLoaded());
    speaker.loadMusic("gameplay");
    assertTrue(speaker.isSoundLoaded());

    // the last sample can be cleared too, and none is left once all are dropped
    speaker.releaseSample(5);
    assertFalse(speaker.hasSample(5));
    speaker.releaseSample(0);
    speaker.releaseSample(1);
    assertFalse(speaker.hasSample(1));
  }
}
