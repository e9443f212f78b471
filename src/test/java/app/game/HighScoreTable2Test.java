/*
 * Checks the high score table on a record store wiped before each test: which scores qualify,
 * where ties go, that a new table reads back what an earlier one saved, and that a reset store
 * reads from its start.
 */
package app.game;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/** The high score table's rules, on the phone's record store. */
public class HighScoreTable2Test {

  @Before
  public void freshPhone() throws Exception {
    Phone.wipeStores();
    Phone.start();
  }

  @After
  public void end() throws Exception {
    Phone.end();
  }

  /**
   * Enters a score as a finished round does: points counted from zero, and a name inserted only
   * when isQualifying accepts the score.
   */
  private static void enter(HighScoreTable2 table, String name, int points) {
    table.resetPoints();
    table.addPoints(points);
    if (table.isQualifying()) {
      table.insert(name);
    }
  }

  @Test
  public void aScoreQualifiesAboveTheLowerEntriesAndTiesDoNotDisplace() {
    HighScoreTable2 table = new HighScoreTable2(5);
    assertFalse(table.isQualifying());
    // Points never go below zero: taking 5 from an empty score leaves 0.
    table.addPoints(-5);
    assertEquals(0, table.getScore());

    enter(table, "A", 50);
    enter(table, "B", 30);
    // A tie goes below the entries already holding that score, so C lands after B.
    enter(table, "C", 30);
    enter(table, "D", 40);
    enter(table, "E", 10);
    assertArrayEquals(new int[] {50, 40, 30, 30, 10}, table.scores);
    assertArrayEquals(new String[] {"A", "D", "B", "C", "E"}, table.names);

    table.resetPoints();
    table.addPoints(10);
    assertFalse(table.isQualifying());
    // 10 + 25 makes 35, which beats the two 30s but not 40, so isQualifying leaves the cursor at
    // slot 2; the insert shifts the rest down and E's 10 falls off the end.
    table.addPoints(25);
    assertTrue(table.isQualifying());
    assertEquals(2, table.cursor);
    table.insert("F");
    assertArrayEquals(new int[] {50, 40, 35, 30, 30}, table.scores);
    assertArrayEquals(new String[] {"A", "D", "F", "B", "C"}, table.names);
  }

  @Test
  public void theTableIsReadBackFromTheRecordStore() {
    HighScoreTable2 table = new HighScoreTable2(5);
    enter(table, "ANN", 70);
    enter(table, "BOB", 90);

    HighScoreTable2 again = new HighScoreTable2(5);
    assertArrayEquals(new String[] {"BOB", "ANN", "------", "------", "------"}, again.names);
    assertArrayEquals(new int[] {90, 70, 0, 0, 0}, again.scores);
  }

  @Test
  public void aResetStoreIsReadFromItsFirstRecordAgain() throws Exception {
    RecordStorage store = new RecordStorage();
    store.openStore("reset");
    store.writeInt(1);
    store.commitNewRecord();
    store.nextRecord();
    // After resetStore the record read next is the one written after the reset, 2, not the 1
    // written before it.
    store.resetStore();
    store.writeInt(2);
    store.commitNewRecord();
    store.nextRecord();
    assertEquals(2, store.readInt());
    store.closeStore();
  }
}
