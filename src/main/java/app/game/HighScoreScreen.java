/*
 * Draws a high-score list over a loaded background image or a plain colour fill, with the layout
 * worked out once in enter from the screen height, the four margins and the number of entries.
 * enter must run before paint, because paint reads the background and layout fields that enter
 * sets. paint draws a rank, name and score for each row, or a single centred score when the table
 * holds exactly one entry. Fire asks the manager to switch to the menu state.
 */
package app.game;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

public class HighScoreScreen extends Scene {
	private GameStateManager manager;
	private HighScoreTable background;
	private int lineHeight, count;
	public int textColor, backgroundColor, left, top, right, bottom;
	public boolean showHiscore = false;

	public HighScoreScreen(GameMIDlet game, GameStateManager manager,
			int textColor, int backgroundColor, int l, int t, int r, int b) {
		super(game);
		this.manager = manager;
		this.textColor = textColor;
		this.backgroundColor = backgroundColor;
		this.left = l;
		this.top = t;
		this.right = r;
		this.bottom = b;
	}

	public void enter() {
		count = manager.highScores.size;
		background = new HighScoreTable("bghiscore", false);
		// With no background image every margin is zeroed and the "Hiscore" title is turned on, so
		// the margin fallback below always applies in that case.
		if (background.image == null) {
			showHiscore = true;
			bottom = 0;
			right = 0;
			top = 0;
			left = 0;
		}
		// When all four margins are zero, top reserves room for the title: 23 pixels on screens
		// taller than 100, otherwise 12.
		if (GameMIDlet.screenHeight > 100) {
			if (left + top + right + bottom == 0)
				top = 23;
		} else {
			if (left + top + right + bottom == 0)
				top = 12;
		}
		// The height left after the margins and the text lines is split into count+1 equal gaps.
		// Example: height 160, top 23, bottom 0, font 14, count 5 gives (160-23-70)/6 = 11, so top
		// becomes 34 and rows fall at 34, 59, 84 and so on. With count 1 it gives (160-23-14)/2 =
		// 61, so top becomes 84, which centres the single line.
		lineHeight = (GameMIDlet.screenHeight - bottom - top - Font.getDefaultFont().getHeight()* count)
				/ (count + 1);
		top += lineHeight;
		lineHeight += Font.getDefaultFont().getHeight();
	}

	public void exit() {
	}

	public void update() {
	}

	public void paint(Graphics g) {
		if (background.image == null) {

			// Paint screen background
			g.setColor(backgroundColor);
			g.fillRect(0, 0, GameMIDlet.screenWidth, GameMIDlet.screenHeight);
		} else {
			background.draw(g, 0, 0);
		}
		if (showHiscore) {
			g.setColor(textColor);
			g.drawString("Hiscore", GameMIDlet.screenWidth / 2, 5,
					Graphics.HCENTER | Graphics.TOP);
		}
		if (count != 1) {

			// Display the scores
			for (int i = 0; i < count; i++) {

				// Draw the scores

				g.setColor(textColor);
				g.drawString(((i + 1) + "."), left + 10, top + i * lineHeight,
						Graphics.LEFT | Graphics.TOP);
				// An entry with a score of zero or less shows only its rank; the name and score
				// stay blank.
				if (manager.highScores.scores[i] > 0) {
					g.drawString(manager.highScores.names[i], left + 26, top + i
							* lineHeight, Graphics.LEFT | Graphics.TOP);
					// Scores are right-aligned 9 pixels inside the right margin, so columns of
					// different widths line up.
					g.drawString(manager.highScores.scores[i] + "", GameMIDlet.screenWidth - right
							- 9, top + i * lineHeight, Graphics.RIGHT
							| Graphics.TOP);
				}
			}
		} else {
			// enter has already moved top down to the centre of the space between the margins
			g.setColor(textColor);
			g.drawString(manager.highScores.scores[0] + "", left + (GameMIDlet.screenWidth - left-right) / 2,
					top, Graphics.HCENTER
							| Graphics.TOP);
		}
	}

	public void onKeyPressed(int keyCode) {
		// Fire returns to the menu.
		if (keyCode == Canvas.FIRE) {
			manager.requestState(GameStateManager.STATE_MENU);
		}

	}
}
