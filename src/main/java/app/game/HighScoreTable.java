/*
 * Wraps one image, optionally cut into a grid of equal frames, with an anchor offset subtracted
 * when drawing. Images come from an existing Image or from a name resolved through GameMIDlet's
 * resource path rules. Every draw goes through drawClipped. drawClipped intersects the target
 * rectangle with GameMIDlet's shared clip, then draws the whole image shifted so the wanted source
 * area lands inside it.
 */
package app.game;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class HighScoreTable {

  // fields
  public Image image;
  /**
   * By default there is one frame covering the whole image.
   */
  public byte frameCount = 1;
  public short frameWidth = 0;
  public short frameHeight = 0;
  public byte framesPerRow = 1;
  public byte anchorX = 0;
  public byte anchorY = 0;

  // constructors
  public HighScoreTable() {
    image = null;
  }

  public HighScoreTable(int width, int height) {
    // create a blank image
    image = Image.createImage(width, height);
    frameWidth = (short) width;
    frameHeight = (short) height;
  }

  public HighScoreTable(Image image) {
    // copy the image
    this.image = Image.createImage(image);
    frameWidth = (short) image.getWidth();
    frameHeight = (short) image.getHeight();
  }

  public HighScoreTable(Image image, int horzCount, int vertCount, int imageCount) {
    // copy the image
    this.image = Image.createImage(image);
    frameWidth = (short) (image.getWidth() / horzCount);
    frameHeight = (short) (image.getHeight() / vertCount);

    framesPerRow = (byte) horzCount;
    frameCount = (byte) imageCount;
    // An imageCount of 0 means every cell of the grid, so 4 by 2 gives 8 frames.
    if (imageCount == 0) {
      frameCount = (byte) (horzCount * vertCount);
    }
    centerAnchor();
  }

  public HighScoreTable(String filename) {
    loadImage(filename, true);
  }

  public HighScoreTable(String filename, boolean localPath) {
    loadImage(filename, localPath);
  }

  public HighScoreTable(String filename, int horzCount, int vertCount, int imageCount) {
    loadFrames(filename, horzCount, vertCount, imageCount, true);
  }

  public HighScoreTable(String filename, int horzCount, int vertCount, int imageCount, boolean localPath) {
    loadFrames(filename, horzCount, vertCount, imageCount, localPath);

  }

  protected void loadFrames(String filename, int horzCount, int vertCount, int imageCount, boolean localPath) {

    loadImage(filename, localPath);

    if (image != null) {
      // Zero counts are treated as one so the divisions below cannot divide by zero.
      if (horzCount == 0) {
        horzCount = 1;
      }
      if (vertCount == 0) {
        vertCount = 1;
      }

      frameWidth = (short) (image.getWidth() / horzCount);
      frameHeight = (short) (image.getHeight() / vertCount);

      framesPerRow = (byte) horzCount;
      frameCount = (byte) imageCount;
      if (imageCount == 0) {
        frameCount = (byte) (horzCount * vertCount);
      }
      centerAnchor();
    }
  }

  protected void loadImage(String imageName, boolean isLocal) {
    // A failed load only prints a message; image keeps its earlier value, null for a new table,
    // and the frame fields are left as they were.
    try {
      System.gc();
      imageName = GameMIDlet.getResourcePath(imageName, isLocal);
      image = GameMIDlet.loadStaticImage(imageName);
      frameWidth = (short) image.getWidth();
      frameHeight = (short) image.getHeight();
      framesPerRow = 1;
      frameCount = 1;
    }
    catch (Exception ex) {
      System.out.println("JS Error: Load " + imageName);
    }
  }

  public Image getImage() {
    return image;
  }

  public Graphics getGraphics() {
    return image.getGraphics();
  }

  public void centerAnchor() {
    anchorX = (byte) (frameWidth / 2);
    anchorY = (byte) (frameHeight / 2);
  }

  public void alignTopLeft() {
    anchorX = 0;
    anchorY = 0;
  }

  public void alignTop() {
    anchorY = 0;
  }

  public void alignBottom() {
    anchorY = (byte) frameHeight;
  }

  public void alignLeft() {
    anchorX = 0;
  }

  public void alignRight() {
    anchorX = (byte) frameWidth;
  }

  public void draw(Graphics g, int x, int y) {
    // Draws the full image with its anchor point placed at x, y.
    drawClipped(g, x - anchorX, y - anchorY, image.getWidth(), image.getHeight(), 0, 0);
  }

  public void drawClipped(Graphics g, int x, int y, int width, int height, int xSrc, int ySrc) {
    // set clipping region
    int clipLeft = (x < GameMIDlet.clipX) ? GameMIDlet.clipX : x;
    int clipTop = (y < GameMIDlet.clipY) ? GameMIDlet.clipY : y;
    int clipW = width - clipLeft + x;
    int clipH = height - clipTop + y;
    if (clipTop + clipH > GameMIDlet.clipY + GameMIDlet.clipHeight) {
      clipH -= clipTop + clipH - (GameMIDlet.clipY + GameMIDlet.clipHeight);
    }
    if (clipLeft + clipW > GameMIDlet.clipX + GameMIDlet.clipWidth) {
      clipW -= clipLeft + clipW - (GameMIDlet.clipX + GameMIDlet.clipWidth);
    }
    g.setClip(clipLeft, clipTop, clipW, clipH);
    // The whole image is drawn offset by the source point, so only the clip-sized area at xSrc,
    // ySrc shows.
    g.drawImage(image, x - xSrc, y - ySrc, Graphics.LEFT | Graphics.TOP);
  }

  public void draw(Graphics g, int x, int y, int frame) {

    // Frames run row by row; frame 5 with 4 per row and 16 by 16 frames reads from 16, 16.
    drawClipped(g, x - anchorX, y - anchorY, frameWidth, frameHeight,
                (frame % framesPerRow) * frameWidth,
                (frame / framesPerRow) * frameHeight);
  }
}
