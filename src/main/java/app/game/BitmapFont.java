/*
 * Renders strings from one image sheet split into a columns by rows grid of equal cells. Each
 * character code from 33 to 255 owns one packed int holding its source x, y and width, and zero
 * means no glyph. The mapping methods fill that table. drawString measures the text when the
 * anchor needs it, then clips each glyph out of the sheet in turn.
 */
package app.game;

import javax.microedition.lcdui.Graphics;

/**
 * Draws text from a sheet cut into a cols by rws grid; characters 33 to 255 each map to a region of
 * the sheet.
 */
public class BitmapFont {

  private HighScoreTable sheet = null;

  // per character: x << 16 | y << 8 | width
  private int[] glyphs;
  /**
   * Cells are the sheet size divided by the grid, rounded down; a 128 by 60 sheet with 16 columns
   * and 6 rows gives 8 by 10 cells.
   */
  private int cellWidth;
  private int cellHeight;
  private int columns;
  private int rows;

  private int horizontalPadding;
  private int extraAdvance;

  public BitmapFont(String imageName, int cols, int rws) {
    initialize(imageName, true, cols, rws);
  }

  public BitmapFont(String imageName, boolean inRootDir, int cols, int rws) {
    initialize(imageName, inRootDir, cols, rws);
  }

  private void initialize(String imageName, boolean inRootDir, int cols, int rws) {
    sheet = new HighScoreTable(imageName, inRootDir);
    cellWidth = sheet.frameWidth / cols;
    cellHeight = sheet.frameHeight / rws;
    columns = cols;
    rows = rws;
    horizontalPadding = 0;
    extraAdvance = 0;
    glyphs = new int[256];
    for (int i = 0; i < 256; i++) {
      glyphs[i] = 0;
    }
  }

  public void setPadding(int hPadding, int extraSpacing) {
    horizontalPadding = hPadding;
    extraAdvance = extraSpacing;
  }

  private int glyphX(int index) {
    return ( (index < 33 || index > 0xff) ? 0 : ( (glyphs[index] >> 16) & 0xff));
  }

  private int glyphY(int index) {
    return ( (index < 33 || index > 0xff) ? 0 : ( (glyphs[index] >> 8) & 0xff));
  }

  private int glyphWidth(int index) {
    return ( (index < 33 || index > 0xff) ? 0 : (glyphs[index] & 0xff));
  }

  /**
   * The i-th character of mapping takes cell i in row-major order; with 16 columns and 8 by 10
   * cells, i = 17 lands at x 8, y 10.
   */
  public void mapCharacters(String mapping) {
    // set the starting position of all character glyphs
    for (int i = 0; i < mapping.length(); i++) {
      setGlyph(mapping.charAt(i),
               cellWidth * (i % columns), cellHeight * (i / columns), cellWidth);
    }
  }

  public void setGlyph(char theChar, int x, int y, int width) {
    if (theChar < 33 || theChar > 0xff) {
      return;
    }
    // Each field is masked back to 8 bits when read, so x, y and width are expected to be 0 to
    // 255.
    glyphs[theChar] = (x << 16) | (y << 8) | width;
  }

  public void setGlyphRange(char startChar, char endChar,
                            int[] xStart, int[] yStart, int[] widths) {
    // The three arrays are indexed from zero at startChar and need endChar - startChar + 1 entries
    // each.
    for (char i = startChar; i <= endChar; i++) {
      setGlyph(i, xStart[i - startChar], yStart[i - startChar],
               widths[i - startChar]);
    }
  }

  public void mapGlyphRange(char startChar, char endChar, int startIndex) {
    for (char i = startChar; i <= endChar; i++) {
      setGlyph(i, cellWidth * (startIndex % columns),
               cellHeight * (startIndex / columns), cellWidth);
      startIndex++;
    }
  }

  /**
   * Codes above 255 and codes with no glyph come back as '.'; space and every code below 33 can
   * never be given a glyph, so they do too.
   */
  private int safeChar(String text, int index) {
    char result = text.charAt(index);
    if (result > 0xff) {
      result = '.';
    }
    else {
      if (glyphs[result] == 0) {
        result = '.';
      }
    }

    return result;
  }

  public void drawString(Graphics g, int x, int y, String text, int anchor) {
    int scratchX = x;
    int scratchY = y;

    if (text == null) {
      return;
    }

    // Any anchor other than LEFT measures first: RIGHT ends the text at x and every other value
    // centres it. Widths 6 and 7 with padding 1 and extra 2 total 19, so RIGHT at x 100 starts at
    // 81 and centring starts at 91.
    if (anchor != Graphics.LEFT) {
      int width = 0;
      // calculate length of text string
      for (int i = 0; i < text.length(); i++) {
        width += glyphWidth(safeChar(text, i)) +
            horizontalPadding + extraAdvance;
      }

      // adjust the x position to compensate for anchor point
      scratchX = ( (anchor == Graphics.RIGHT) ? (x - width) : (x - width / 2));
    }

    scratchY = y;

    // draw characters one by one
    for (int i = 0; i < text.length(); i++) {
      int theChar = safeChar(text, i);
      int xPos = glyphX(theChar);
      int yPos = glyphY(theChar);
      int width = glyphWidth(theChar);

      // The source point moves back by the padding and the box grows by it, so the sheet from xPos
      // - padding to xPos + width appears at scratchX, and likewise down to cellHeight.
      sheet.drawClipped(g, scratchX, scratchY,
                        width + horizontalPadding, cellHeight + horizontalPadding,
                        xPos - horizontalPadding, yPos - horizontalPadding );
      scratchX = scratchX + width + horizontalPadding + extraAdvance;
    }
  }

}
