/*
 * Subclasses supply enter, update, exit and paint; the key and show/hide hooks are optional and do
 * nothing by default.
 */
package app.game;

import javax.microedition.lcdui.Graphics;

public abstract class Scene
{
	protected GameMIDlet game;
	
	public Scene(GameMIDlet midlet)
	{
		this.game = midlet;
	}
	
	public void onKeyPressed(int keyCode){}
	public void onKeyReleased(int keyCode){}
	
	public abstract void enter();
	public abstract void update();
	
	public void onShow(){}
	public void onHide(){}
	
	public abstract void exit();
	public abstract void paint(Graphics g);
}
