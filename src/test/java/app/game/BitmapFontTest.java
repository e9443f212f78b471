package app.game;

import static org.junit.Assert.assertEquals;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import org.junit.After;
import org.junit.Test;

/** The score's font: where its anchors put a string. */
public class BitmapFontTest {

  @After
  public void end() throws Exception {
    Phone.end();
  }

  /** The first and last column that the string covers on a black row. */
  private static String span(BitmapFont font, String text, int x, int anchor) {
    // Twelve rows are enough for the glyphs; only row 5 is sampled below, so a glyph counts only
    // where it covers that row.
    Image image = Image.createImage(GameMIDlet.screenWidth, 12);
    Graphics g = image.getGraphics();
    g.setColor(0);
    g.fillRect(0, 0, image.getWidth(), 12);
    font.drawString(g, x, 0, text, anchor);
    int[] row = new int[image.getWidth()];
    image.getRGB(row, 0, row.length, 0, 5, row.length, 1);
    int first = -1;
    int last = -1;
    for (int i = 0; i < row.length; i++) {
      // Alpha is masked off, so only a coloured pixel counts.
      if ((row[i] & 0xffffff) != 0) {
        last = i;
        first = first < 0 ? i : first;
      }
    }
    // Gives "-1..-1" when nothing was drawn.
    return first + ".." + last;
  }

  @Test
  public void leftStartsAtXRightEndsAtXAndOtherAnchorsCentre() throws Exception {
    Phone.start();
    // the score's digit table: '1' is 6 wide and '2' 12, 18 in all
    BitmapFont font = new BitmapFont("number", 10, 1);
    font.setGlyphRange('1', '2', new int[] {16, 22}, new int[] {0, 0}, new int[] {6, 12});

    // The string is 18 wide: LEFT at 10 covers 10..27, RIGHT at 100 ends one short of x at 99,
    // HCENTER at 50 starts 9 left of it at 41.
    assertEquals("10..27", span(font, "12", 10, Graphics.LEFT));
    assertEquals("82..99", span(font, "12", 100, Graphics.RIGHT));
    assertEquals("41..58", span(font, "12", 50, Graphics.HCENTER));
  }

  @Test
  public void charactersOutsideThirtyThreeTo255TakeNoGlyph() throws Exception {
    Phone.start();
    BitmapFont font = new BitmapFont("number", 10, 1);
    font.setGlyphRange('1', '2', new int[] {16, 22}, new int[] {0, 0}, new int[] {6, 12});
    // Both fall outside 33..255, one above and the tab below.
    font.mapCharacters("\u0100\t");

    // the tab has no glyph of its own and draws with no width
    assertEquals("10..27", span(font, "1\t2", 10, Graphics.LEFT));
  }
}
