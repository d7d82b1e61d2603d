package at.co.sytatro.remoteclient.desktop;

/**
 * callback for changed screen state, eg. offset or zoom
 */
public interface ScreenStateListener {
	/**
	 * called when the screen state changes
	 * @param screenState the new screen state
	 */
	void onScreenStateChanged(ScreenState screenState);
}
