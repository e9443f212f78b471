package app.game;

/**
 * Base handler whose hooks all do nothing; subclasses override only the events they need.
 */
public class StateHandler {
	GameMIDlet parent;
	public StateHandler(GameMIDlet game){
		this.parent = game;
	}
	public byte getMinusOne(){return -1;}
	public byte getOne(){return 1;}
	public void onIndex(int index){ }
	public void onShow()			{ 				}
	public boolean isEnabled() 		{ return false;	}
	public void onText(String st) 	{ 				}
	public void onHide() 			{ 				}
	public void onResume() 			{ 				}
	public void onPause()			{ 				}
	public void onStart() 			{ 				}
	public void onStop() 			{ 				}
	public void onTick() 			{ 				}
	public void onDraw() 			{ 				}
	public void onReset()			{ 				}
	public boolean isHandled(int k) { return false;	}
	public void onKey(int k) 		{ 				}
	
	/**
	 * Hooks fire only when the matching setting on the midlet equals 1; the primary group runs
	 * tick, reset, hide, then key 0 in that order.
	 */
	public void update()			{
		if(parent.soundSupport==GameMIDlet.FEATURE_ON){
			onTick();
			onReset();
			onHide();
			onKey(0);
		}
		if(parent.vibrationSupport==GameMIDlet.FEATURE_ON){
			onShow();
		}
	}
}
