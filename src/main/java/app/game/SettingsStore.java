package app.game;

import java.io.IOException;

import javax.microedition.rms.RecordStoreException;

/**
 * Handles storage for the user's global settings (prefs). The prefs store
 * has no records until they are created. This is a utility class of static
 * methods.
 */
class SettingsStore {
  /**
   * The handle is opened lazily and set back to null on close, so every load or store reopens the
   * store.
   */
  private static RecordStorage recordStore = null;

  private SettingsStore() {} // no instantiation

  private static final int FIRST_SETTING_ID = 1;
  private static final int SECOND_SETTING_ID = 2;

  private static void openStore() throws RecordStoreException, IOException {
    if (recordStore == null) {
      recordStore = new RecordStorage();
      recordStore.openStore(GameMIDlet.settingsStoreName);
    }
    // An empty store gets two records in order, expected to take ids 1 and 2 to match the setting
    // ids; both settings start on.
    if (recordStore.getRecordCount() == 0) {
      // add two new setting ids - true means on, false means off
      recordStore.writeBoolean(true);
      recordStore.commitNewRecord();
      recordStore.writeBoolean(true);
      recordStore.commitNewRecord();
    }
  }

  private static void closeStore() throws RecordStoreException {
    if (recordStore != null) {
      recordStore.closeStore();
      recordStore = null;
    }
  }

  /**
   * Any failure while reading reports the setting as off instead of throwing.
   */
  static boolean isFirstSettingOn() {
    // return true if first setting is on, false otherwise
    boolean answer = false;
    try {
      answer = loadSetting(FIRST_SETTING_ID);
    }
    catch (Exception ex) {}
    return answer;
  }

  static boolean isSecondSettingOn() {
    // return true if second setting is on, false otherwise
    boolean answer = false;
    try {
      answer = loadSetting(SECOND_SETTING_ID);
    }
    catch (Exception ex) {}
    return answer;
  }

  /**
   * Write failures are dropped, so the caller gets no sign the value was not saved.
   */
  static void setFirstSettingOn(boolean on) {
    // store the on/off setting for the first setting
    // on is true; off is false
    try {
      storeSetting(FIRST_SETTING_ID, on);
    }
    catch (Exception ex) {}
  }

  static void setSecondSettingOn(boolean on) {
    // store the on/off setting for the second setting
    // on is true; off is false
    try {
      storeSetting(SECOND_SETTING_ID, on);
    }
    catch (Exception ex) {}
  }

  /**
   * Opening first also creates the default records, so the record being overwritten already
   * exists.
   */
  private static void storeSetting(int id, boolean on)
      throws RecordStoreException, IOException {
    // opens record store
    openStore();
    // validate id so blind writes are never attempted
    if ( (id < FIRST_SETTING_ID) || (id > SECOND_SETTING_ID) ) {
      throw new IllegalArgumentException("jsSettings.set - invalid id: " + id);
    }
    // write setting to record store
    recordStore.writeBoolean(on);
    recordStore.commitRecord(id);
    // closes record store
    closeStore();
  }

  private static boolean loadSetting(int id) throws RecordStoreException, IOException {
    boolean answer; // flag to indicate if setting is on
    // opens record store
    openStore();
    // validate id so blind reads are never attempted
    if ( (id < FIRST_SETTING_ID) || (id > SECOND_SETTING_ID) ) {
      // Closed before throwing so the static handle is not left open.
      closeStore();
      throw new IllegalArgumentException("jsSettings.get - invalid id: " + id);
    }
    recordStore.selectRecord(id);
    answer = recordStore.readBoolean();
    // closes record store
    closeStore();
    return answer;
  }

}
