/*
 * Shows a logo with a progress bar for a fixed number of frames, then requests the state passed to
 * its constructor; enter sets up the logo and countdown, update advances the bar, and paint draws
 * both.
 */
package app.game;

import javax.microedition.lcdui.Graphics;

public class SplashScreen extends Scene {

	private int				progressPercent	= 0;
	private short			blinkTimer;
	private int				framesLeft;
	private int				totalFrames;
	private byte			nextState;
	private HighScoreTable	logo	= null;

	public SplashScreen(GameMIDlet parent,byte next) {
		super(parent);
		nextState = next;
	}

	public void enter(){
		logo = new HighScoreTable("jslogo",
				1,1,0,false);
		// The splash lasts four times the frame duration, counted down in update.
		totalFrames = GameStateManager.frameDuration * 4;
		framesLeft = totalFrames;
	}

	public void exit(){
		logo = null;
	}

	public void update(){
		// With a frameDuration of 50, totalFrames is 200 and after 100 updates the bar reads 50
		// percent; a total of 0 requests the next state on the first update, before any division.
		if (--framesLeft < 0){
			GameStateManager.requestState(nextState);

		}else{
			progressPercent = 100 * (totalFrames - framesLeft) / totalFrames;
		}
	}

	public void paint(Graphics g){
		// logo is nulled in exit, so paint must not run after exit without another enter.
		logo.draw(g,GameMIDlet.screenWidth/2,GameMIDlet.screenHeight/2,0);

		int width = GameMIDlet.screenWidth - 8;
		int off = 18;
		int height = 8;

		// A 65-pixel-high screen gets a thinner bar nearer the bottom.
		if (GameMIDlet.screenHeight == 65){
			off = 8;
			height = 4;
		}

		game.applyClip(g);

		g.setColor(0xffffff);
		// White border, grey track, then an orange fill whose width scales with progressPercent.
		g.fillRect((GameMIDlet.screenWidth - width) / 2,
				GameMIDlet.screenHeight - off,
				width,height);

		g.setColor(0xA0A0A0);
		g.fillRect((GameMIDlet.screenWidth - width) / 2 + 1,
				GameMIDlet.screenHeight - (off - 1),
				width - 2,height - 2);

		g.setColor(0xf17b18);
		g.fillRect((GameMIDlet.screenWidth - width) / 2 + 1,
				GameMIDlet.screenHeight - (off - 1),
				(width - 2) * progressPercent / 100,
				height - 2);
	}
}
