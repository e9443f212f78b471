/*
 * Checks the rules under the start: resource paths for each layout, fixed-width text fields, and
 * the settings and history store names made from the descriptor's name.
 */
package app.game;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.InputStream;

import org.junit.After;
import org.junit.Test;

/** The rules under the start: resource paths, fixed-width data fields, store names. */
public class ResourceRulesTest {

  @After
  public void end() throws Exception {
    Phone.end();
  }

  @Test
  public void layoutOneReadsEveryFileFromTheScreenSizeFolder() throws Exception {
    GameMIDlet midlet = Phone.start();
    assertEquals("/res/_176208/bg.gif", GameMIDlet.getResourcePath("bg", true));
    assertEquals("/res/_176208/bg.gif", GameMIDlet.getResourcePath("bg", false));

    // With layout 0 the call with true looks in /res itself, while the call with false still uses
    // the screen-size folder.
    GameMIDlet.resourceLayout = 0;
    assertEquals("/res/bg.gif", GameMIDlet.getResourcePath("bg", true));
    assertEquals("/res/_176208/bg.gif", GameMIDlet.getResourcePath("bg", false));

    int[] layout = new int[2];
    // The fields of data.txt fill the two-element array with 48 and 2.
    assertTrue(midlet.loadResourceInts("data.txt", layout));
    assertArrayEquals(new int[] {48, 2}, layout);
  }

  @Test
  public void fieldsAreFixedWidthAndAShortReadGivesZero() throws Exception {
    InputStream in = stream("      48     -128005 5");
    // The second argument is the radix, and an int field is 8 characters, a short 4 and a byte 2:
    // "      48", "     -12", then "8005" in hex and " 5", after which nothing is left and the
    // read gives 0.
    assertEquals(48, StreamUtil.readInt(in, 10));
    assertEquals(-12, StreamUtil.readInt(in, 10));
    // the top bit of a 16-bit field is a sign over the other 15
    assertEquals(-5, StreamUtil.readShort(in, 16));
    assertEquals(5, StreamUtil.readByte(in, 10));
    assertEquals(0, StreamUtil.readInt(in, 10));

    // The two hex characters 0A give a length of 10, so only "hello worl" is read.
    assertEquals("hello worl", StreamUtil.readString(stream("0Ahello world")));
    // An empty stream and a missing resource both give null.
    assertNull(StreamUtil.readString(stream("")));
    assertNull(StreamUtil.readResource(getClass(), "/res/_176208/missing.txt"));
  }

  @Test
  public void storeNamesDropSpacesAndKeepEightLetters() throws Exception {
    Phone.start("src/test/resources/long-name.jad");
    // The descriptor's name loses its spaces and is cut to eight characters, then S marks the
    // settings store and H the history store.
    assertEquals("DeepSeaAS", GameMIDlet.settingsStoreName);
    assertEquals("DeepSeaAH", GameMIDlet.historyStoreName);
    assertEquals(2, Phone.midlet.getMajorVersion());

    Phone.start();
    assertEquals("AnglerS", GameMIDlet.settingsStoreName);
    assertEquals("AnglerH", GameMIDlet.historyStoreName);
  }

  private static InputStream stream(String text) {
    return new ByteArrayInputStream(text.getBytes());
  }
}
