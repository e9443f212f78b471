/*
 * A Node that does nothing: its setup, cleanup and paint hooks are empty, and its update reports
 * true on every call without touching any state.
 */
package app.game;

import javax.microedition.lcdui.Graphics;

public class BlankScreen extends Node {

	public BlankScreen(int depth) {
		super(depth);
	}

	//------------------------------------------------------------
	// ctor / setup
	//------------------------------------------------------------

	public void onAdded(){
	}

	public void cleanup(){
	}

	//---------------------------------------------------------
	//	Logic
	//---------------------------------------------------------

	public boolean doUpdate(){
		// Nothing changes between frames, so this result is constant.
		return true;
	}

	//---------------------------------------------------------
	//	Graphics
	//---------------------------------------------------------

	public void paintSelf(Graphics g){
	}
}
