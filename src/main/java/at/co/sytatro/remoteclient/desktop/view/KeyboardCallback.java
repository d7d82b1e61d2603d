package at.co.sytatro.remoteclient.desktop.view;

/**
 * The session side of the keyboard: keys, chars and scan codes with their key action, and the
 * utility bar's commands.
 */
public interface KeyboardCallback {
    /** A Windows virtual key code with KeyEvent.ACTION_DOWN, ACTION_UP or ACTION_MULTIPLE. */
    void sendVirtualKey(int virtualKey, int action);

    /** A unicode char with its key action. */
    void sendSmartKey(int unicodeChar, int action);

    /** A keyboard scan code (0xFF00 marks the extended ones) with its key action. */
    void sendScanCodeKey(int scanCode, int action);

    /** Shows the popup of the RemoteApp windows. */
    void showRailWindows();

    /** Shows the popup of the RemoteApp programs that can be started. */
    void showRailPrograms();

    /** The pan lock of the utility bar. */
    void setScrollLocked(boolean locked);

    /** The mouse mode of the utility bar: 0, 1 or 2. */
    void setInputMode(int mode);

    /** The soft keyboard was shown. */
    void showPanel();

    /** The soft keyboard was hidden. */
    void hidePanel();

    /** Back was pressed with nothing left to close. */
    void onBackKey();

    /** The back key of a mouse went down (true) or up. */
    void sendMouseAction(boolean down);

    /** The help key of the utility bar. */
    void showHelp();
}
