/*
 * Turns on-screen extra keys, soft keyboard typing and hardware key events into key, scan code and
 * mouse calls on a KeyboardCallback host. keyboardView always holds the modifier row, and pageView
 * shows one of the extra-key pages; the position just past the last page stands for the system
 * soft keyboard typing into editText. Text changes in editText are diffed into backspaces and
 * characters, and hardware keys go through translateKey. Modifier latches and caps, num and scroll
 * lock flags are tracked so they can be released on the remote side. Key repeat runs on a Handler
 * bound to the constructing thread's looper.
 */
package at.co.sytatro.remoteclient.desktop.view;

import android.content.Context;
import android.content.res.Configuration;
import android.inputmethodservice.Keyboard;
import android.inputmethodservice.KeyboardView;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import at.co.sytatro.remoteclient.desktop.KeyboardLayoutIds;
import org.bravitra.android.commons.CompatUtils;

import java.util.ArrayList;
import java.util.List;

public class KeyboardController implements KeyboardView.OnKeyboardActionListener, TextWatcher, KeyEventHandler 
{
    private final Context context; 
    private final KeyboardView pageView;
    private final KeyboardView keyboardView;
    private final ForwardEditText editText;
    final KeyboardCallback host;
    /**
     * Chooses between the two modifier layouts in reloadKeyboards.
     */
    private final boolean railEnabled;
    private final InputMethodManager inputMethods;
    /**
     * Gets the first chance at Back key events in translateKey. The device-aware variant needs API
     * level 9 because it reads InputDevice sources.
     */
    private DefaultKeyHandler keyHandler;
    private InputMode inputMode;
    
    /**
     * Raw list of Keyboard pages, rebuilt by every reloadKeyboards. Landscape has two pages
     * (combined extra/numblock, then function keys); portrait has three (extra, numblock, function
     * keys).
     */
    private List keyboardPages;
    private Keyboard modifierKeyboard;
    /**
     * Looked up by primary code in modifierKeyboard after each reload. on is read as the latch
     * state, and pressed records that a down event was sent to the host. modeKey may be null.
     */
    private Keyboard.Key ctrlKey, altKey, metaKey, modeKey, switchKey, fnKey, layoutKey;
    /**
     * True after showPanel until hidePanel. It is tracked apart from pageView visibility, which
     * showPage changes while the panel stays open.
     */
    private boolean panelOpen;
    private boolean landscape;
    /**
     * Values 0 to size-1 select a page in pageView, and size means the soft keyboard position;
     * showPage wraps the value.
     */
    private int pageIndex;

    /**
     * Milliseconds between repeats after the first 600 ms; 0 turns repeat off. KeyRepeatTask reads
     * it on every run.
     */
    int repeatDelay;
    /**
     * The code currently repeating, or 0 for none. onRelease zeroes it, which stops KeyRepeatTask
     * on its next run.
     */
    int repeatKey;
    final Handler handler = new Handler();
    private final Runnable repeatRunnable = new KeyRepeatTask(this);
    /**
     * Lock states assumed on the remote side. Each flip is paired with a press and release of scan
     * code 58, 69 or 70 respectively.
     */
    private boolean capsLocked, numLocked, scrollLocked;

    /**
     * The start of the range about to be replaced, min(count, after) characters long;
     * onTextChanged compares against it.
     */
    private String previousText;
    /**
     * Indexed by hardware scan code. A non-zero entry is the scan code sent to the host; 0 means
     * fall back to the key code switch.
     */
    private int[] keyCodeMap;
    
    public KeyboardController(Context context, KeyboardView keyboardView, KeyboardView pageView, ForwardEditText editText, KeyboardCallback host, boolean railEnabled) 
    {
        this.context = context;
        this.keyboardView = keyboardView;
        this.pageView = pageView;
        this.editText = editText;
        this.host = host;
        this.railEnabled = railEnabled;
        this.inputMethods = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        // Registers for both hardware key input and text edits from editText, then focuses it.
        this.editText.setKeyInputListener(this);
        this.editText.addTextChangedListener(this);
        this.editText.requestFocus();
        this.editText.requestFocusFromTouch();
        
        if (CompatUtils.isApiLevelAtLeast(9))
            this.keyHandler = new DeviceKeyHandler(host);
        else
            this.keyHandler = new DefaultKeyHandler(host);
        this.inputMode = InputMode.Desktop;
        
        keyboardView.setOnKeyboardActionListener(this);
        keyboardView.setPreviewEnabled(false);
        
        pageView.setOnKeyboardActionListener(this);
        pageView.setPreviewEnabled(false);
        
        // pageIndex must be set before reloadKeyboards reads it, and keyCodeMap must exist before
        // translateKey runs.
        this.pageIndex = 0;
        reloadKeyboards();
        initKeyCodeMap();
    }
    
    private void reloadKeyboards() 
    {
        // landscape is still false on the first call, so starting in landscape counts as a
        // rotation; pageIndex 0 is left alone by the shift below.
        boolean oldLandscape = landscape;
        landscape = context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;

        this.keyboardPages = new ArrayList();
        // Landscape merges the extra and numblock keys into one page, so it has one page fewer
        // than portrait.
        if (landscape)
            keyboardPages.add(new Keyboard(context, KeyboardLayoutIds.extra_numblock_keys));
        else
        {
            keyboardPages.add(new Keyboard(context, KeyboardLayoutIds.extra_keys));
            keyboardPages.add(new Keyboard(context, KeyboardLayoutIds.numblock_keys));
        }
        keyboardPages.add(new Keyboard(context, KeyboardLayoutIds.function_keys));

        this.modifierKeyboard = new Keyboard(context, railEnabled ? KeyboardLayoutIds.modifier_keys : KeyboardLayoutIds.modifier_keys_no_rail);
        // Modifier keys are found by primary code: 160, 162 and 164 for ctrl, alt and meta, and
        // negative codes for modeKey, switchKey, fnKey and layoutKey.
        this.ctrlKey = findKey(modifierKeyboard, 160);
        this.altKey = findKey(modifierKeyboard, 162);
        this.metaKey = findKey(modifierKeyboard, 164);
        this.modeKey = findKey(modifierKeyboard, -1);
        this.switchKey = findKey(modifierKeyboard, -2);
        this.fnKey = findKey(modifierKeyboard, -4);
        this.layoutKey = findKey(modifierKeyboard, -5);
        
        keyboardView.setKeyboard(modifierKeyboard);

        // Keeps the same content across a rotation. Portrait indexes 1, 2 and 3 (numblock,
        // function, soft keyboard) become landscape 0, 1 and 2, and the reverse going back. Index
        // 0 never moves.
        if (oldLandscape != landscape)
        {
            if (landscape)
            {
                if (pageIndex > 0)
                    pageIndex--;
            }
            else
            {
                if (pageIndex > 0)
                    pageIndex++;
            }
        }
        
        // An index at or past the soft keyboard position is set to that position, and pageView
        // keeps its current keyboard.
        if (pageIndex < keyboardPages.size())
            pageView.setKeyboard((Keyboard) keyboardPages.get(pageIndex));
        else
            pageIndex = keyboardPages.size();
        
        updateIndicators();
    }
    
    /**
     * Linear scan by primary code; returns the first match, or null when the layout has no such
     * key.
     */
    private Keyboard.Key findKey(Keyboard keyboard, int code)
    {
        for (Keyboard.Key key : keyboard.getKeys())
            if (key.codes[0] == code)
                return key;
        
        return null;
    }

    public void onPress(int keyCode) 
    {
        // Navigation keys (negative codes) and the three modifiers do nothing on press. They act
        // in onRelease, so they never repeat and never send ACTION_MULTIPLE here.
        if ((modeKey != null && keyCode == modeKey.codes[0]) || keyCode == switchKey.codes[0] || keyCode == -3 || keyCode == -4 || keyCode == -5 || keyCode == -6 || keyCode == -7 || keyCode == -8)
            return;
        else if (keyCode == 160 || keyCode == 162 || keyCode == 164)
            return;

        // Ordinary keys are sent once, immediately on press.
        host.sendVirtualKey(keyCode, KeyEvent.ACTION_MULTIPLE);

        // With repeat on, latched modifiers stay down until onRelease, so the repeated key keeps
        // them. With repeat off they are released right after the single send.
        if (repeatDelay != 0)
        {
            repeatKey = keyCode;
            // The first repeat comes after a fixed 600 ms, then one every repeatDelay ms through
            // KeyRepeatTask.
            handler.postDelayed(repeatRunnable, 600);
        }
        else
            releaseModifiers(false);
    }
    
    public void onRelease(int keyCode) 
    {
        // Zeroed before any dispatch, so a pending KeyRepeatTask stops even for keys handled
        // below.
        repeatKey = 0;
        
        // Navigation and modifier codes are dispatched on release. modeKey and switchKey step the
        // page backward and forward, and -3 toggles the panel. -4 passes fnKey's on flag to
        // host.setScrollLocked, -5 cycles the layout level and -6 calls sendEscape. -7 and -8 call
        // the host's showRailWindows and showRailPrograms. Ctrl, alt and meta go through
        // toggleKey.
        if (modeKey != null && keyCode == modeKey.codes[0])
            previousPage();
        else if (keyCode == switchKey.codes[0])
            nextPage();
        else if (keyCode == -3)
            togglePanel();
        else if (keyCode == -4)
            host.setScrollLocked(fnKey.on);
        else if (keyCode == -5)
            cycleLevel();
        else if (keyCode == -6)
            sendEscape();
        else if (keyCode == -7)
            host.showRailWindows();
        else if (keyCode == -8)
            host.showRailPrograms();
        else if (keyCode == 160)
            toggleKey(keyCode, ctrlKey);
        else if (keyCode == 162)
            toggleKey(keyCode, altKey);
        else if (keyCode == 164)
            toggleKey(keyCode, metaKey);
        else if (repeatDelay != 0)
        {
            // Only ordinary keys with repeat on get here. Cancelling the pending repeat and then
            // releasing modifiers matches what onPress does at once when repeat is off.
            handler.removeCallbacks(repeatRunnable);
            releaseModifiers(false);
        }
    }
    
    /**
     * A key that is on but not yet pressed sends the modifier down, clears on and sets pressed. A
     * key that is pressed but no longer on sends it up. Other combinations change nothing. After a
     * down, on is false, so the next releaseModifiers(false) lifts the modifier: it is held for
     * one following key.
     */
    private void toggleKey(int keyCode, Keyboard.Key key)
    {
        final boolean on = key.on;
        final boolean pressed = key.pressed;
        
        if (on && !pressed)
        {
            key.pressed = true;
            key.on = false;
            host.sendVirtualKey(keyCode, KeyEvent.ACTION_DOWN);
        }
        else if (!on && pressed)
        {
            host.sendVirtualKey(keyCode, KeyEvent.ACTION_UP);
            key.pressed = false;
        }
    }
    
    private void cycleLevel()
    {
        // Steps the layout level through 0, 1, 2 and back to 0; for example, level 2 gives (2 + 1)
        // % 3 = 0.
        setKeyLevel((layoutKey.icon.getLevel() + 1) % 3);
    }
    
    /**
     * The same level drives the layout key icon and is passed to the host; invalidateAllKeys
     * redraws the icon.
     */
    public void setKeyLevel(int level)
    {
        layoutKey.icon.setLevel(level);
        keyboardView.invalidateAllKeys();
        host.setInputMode(level);
    }
    
    /**
     * Only changes which branch translateKey takes; nothing is sent or redrawn.
     */
    public void setInputMode(InputMode inputMode)
    {
        this.inputMode = inputMode;
    }
    
    public void togglePanel()
    {
        // A visible page view counts as open even when panelOpen is false, so in that case this
        // hides the page view rather than showing the panel.
        if (panelOpen || pageView.getVisibility() == View.VISIBLE)
            hidePanel();
        else
            showPanel();
    }
    
    private void sendEscape()
    {
        // Reached only from code -6 in onRelease.
        host.showHelp();
    }

    /**
     * Lifts ctrl, alt and meta on the host when they were sent down (pressed). Without force, a
     * key whose on flag is set stays down as a lock. Each lifted key is marked not pressed, so a
     * repeat call sends nothing. It is called after ordinary keys, text edits and hardware
     * key-ups, and with force when the modifier row is hidden.
     */
    public void releaseModifiers(boolean force)
    {
        if ((force || !ctrlKey.on) && ctrlKey.pressed)
        {
            host.sendVirtualKey(ctrlKey.codes[0], KeyEvent.ACTION_UP);
            ctrlKey.pressed = false;
        }
        
        if ((force || !altKey.on) && altKey.pressed)
        {
            host.sendVirtualKey(altKey.codes[0], KeyEvent.ACTION_UP);
            altKey.pressed = false;
        }
        
        if ((force || !metaKey.on) && metaKey.pressed)
        {
            host.sendVirtualKey(metaKey.codes[0], KeyEvent.ACTION_UP);
            metaKey.pressed = false;
        }
        
        keyboardView.invalidateAllKeys();
    }
    
    public void onKey(int primaryCode, int[] keyCodes) 
    {
    }

    public void onText(CharSequence text) 
    {
    }

    public void swipeRight() 
    {
        // A swipe right moves to the previous page and a swipe left to the next, the same as
        // modeKey and switchKey.
        previousPage();
    }

    private void nextPage() 
    {
        ++pageIndex;
        showPage();
    }
    
    public void swipeLeft() 
    {
        nextPage();
    }

    private void previousPage() 
    {
        --pageIndex;
        showPage();
    }
    
    /**
     * Applies pageIndex. At the soft keyboard position it shows the system soft input with
     * pageView gone and tells the host to show its panel. At a page position it shows that page
     * and hides the soft input and the host panel. The key icons are updated afterwards.
     */
    private void showPage() 
    {
        // Wraps over size + 1 positions and handles single steps only. In portrait (3 pages), next
        // from 3 gives 4, which wraps to 0; previous from 0 gives -1, which wraps to 3.
        if (pageIndex == -1)
            pageIndex = keyboardPages.size();
        else if (pageIndex == keyboardPages.size() + 1)
            pageIndex = 0;

        // editText gets focus first, so showSoftInput has a focused target.
        editText.requestFocus();
        if (pageIndex == keyboardPages.size())
        {
            inputMethods.showSoftInput(editText, 0);
            pageView.setVisibility(View.GONE);
            host.showPanel();
        }
        else 
        {
            pageView.setVisibility(View.VISIBLE);
            inputMethods.hideSoftInputFromWindow(editText.getWindowToken(), 0);
            pageView.setKeyboard((Keyboard) keyboardPages.get(pageIndex));
            host.hidePanel();
        }

        updateIndicators();
    }

    /**
     * Sets the icon level of modeKey and switchKey to pageIndex so their drawables can show the
     * current page, then redraws the modifier row.
     */
    private void updateIndicators()
    {
        if (modeKey != null)
            modeKey.icon.setLevel(pageIndex);

        switchKey.icon.setLevel(pageIndex);
        keyboardView.invalidateAllKeys();
    }

    public void swipeDown() 
    {
    }

    public void swipeUp() 
    {
    }

    public void showPanels()
    {
        showKeyboardView();
        showPanel();
    }
    
    public void hidePanels()
    {
        hideKeyboardView();
        hidePanel();
    }
    
    /**
     * Hides the page view and the soft input and clears panelOpen. Unlike showPage, it leaves
     * pageIndex unchanged.
     */
    public void hidePanel()
    {
        pageView.setVisibility(View.GONE);
        inputMethods.hideSoftInputFromWindow(editText.getWindowToken(), 0);
        panelOpen = false;
        host.hidePanel();
    }
    
    /**
     * Opening always starts at the soft keyboard position. panelOpen is set after showPage, and a
     * second call while open does nothing.
     */
    public void showPanel()
    {
        if (!panelOpen)
        {
            pageIndex = keyboardPages.size();
            showPage();
            panelOpen = true;
        }
    }
    
    /**
     * reloadKeyboards builds new Keyboard and Key objects, so the latch flags of ctrl, alt, meta
     * and fn and the layout icon level are copied across by hand. Any pending key repeat is
     * cancelled first.
     */
    public void reloadPreservingState()
    {
        handler.removeCallbacks(repeatRunnable);
        
        boolean ctrlState = ctrlKey.on;
        boolean altState = altKey.on;
        boolean metaState = metaKey.on;
        boolean fnState = fnKey.on;
        int levelState = layoutKey.icon.getLevel();
        
        reloadKeyboards();

        ctrlKey.on = ctrlState;
        altKey.on = altState;
        metaKey.on = metaState;
        fnKey.on = fnState;
        layoutKey.icon.setLevel(levelState);

        pageView.invalidateAllKeys();
    }

    public void toggleKeyboardView()
    {
        if (keyboardView.getVisibility() != View.VISIBLE)
            showKeyboardView();
        else
            hideKeyboardView();
    }
    
    public void hideKeyboardView()
    {
        // A forced release lifts every pressed modifier, locked or not, before the row disappears.
        releaseModifiers(true);
        keyboardView.setVisibility(View.GONE);
    }
    
    public void showKeyboardView()
    {
        keyboardView.setVisibility(View.VISIBLE);
    }
    
    public boolean isPanelOpen()
    {
        return panelOpen;
    }
    
    public boolean isKeyboardViewVisible()
    {
        return keyboardView.getVisibility() == View.VISIBLE;
    }

    /**
     * True when the panel is open at the soft keyboard position, where pageView is not visible.
     */
    public boolean isPanelFullyVisible()
    {
        return panelOpen && pageView.getVisibility() != View.VISIBLE;
    }

    public void togglePanels()
    {
        // Decides by panelOpen alone, unlike togglePanel, which also looks at pageView.
        if (panelOpen)
            hidePanels();
        else
            showPanels();
    }

    /**
     * After a layout change (rotation, soft input shown or hidden) the host computes the panel
     * space again for the new size, and the keys are redrawn.
     */
    public void refresh()
    {
        if (panelOpen)
            host.showPanel();
        else
            host.hidePanel();
        keyboardView.invalidateAllKeys();
        pageView.invalidateAllKeys();
    }

    /**
     * Key-up events release latched modifiers after translation, so a hardware key uses up one
     * modifier latch just like an on-screen key.
     */
    public boolean onKeyEvent(int keyCode, KeyEvent event, boolean down) 
    {
        boolean handled = translateKey(keyCode, event, down);
        
        if (!down)
            releaseModifiers(false);
        
        return handled;
    }

    public void beforeTextChanged(CharSequence s, int start, int count, int after) 
    {
        // Records the first min(count, after) characters of the range about to be replaced. For
        // example, replacing "ab" with "abc" at start 0 (count 2, after 3) records "ab".
        previousText = s.subSequence(start, start + (count < after ? count : after)).toString();
    }

    /**
     * Sends the edit to the host as keystrokes. If the shared prefix is unchanged, the edit is a
     * pure append or delete: the extra characters are sent, or one virtual key 8 (the code
     * translateKey sends for KEYCODE_DEL) per removed character. Otherwise every replaced
     * character is erased and the whole new text retyped. For example, "teh" corrected to "the"
     * (before 3, count 3) compares "teh" with "the", so 3 backspaces and then t, h, e are sent.
     */
    public void onTextChanged(CharSequence s, int start, int before, int count) 
    {
        String changedText = s.subSequence(start, start + (before < count ? before : count)).toString();

        if (previousText != null && previousText.equals(changedText))
        {
            // For example, "ab" to "abc" (before 2, count 3) sends only "c"; equal lengths with
            // the same text send nothing.
            if (before < count)
            {
                for (int i = before; i < count; i++)
                    host.sendSmartKey(s.charAt(start + i), KeyEvent.ACTION_MULTIPLE);
            }
            else
            {
                // For example, "abc" to "ab" (before 3, count 2) sends a single code 8.
                for (int i = 0; i < before - count; i++)
                    host.sendVirtualKey(8, KeyEvent.ACTION_MULTIPLE);
            }
        }
        else
        {
            for (int i = 0; i < before; i++)
                host.sendVirtualKey(8, KeyEvent.ACTION_MULTIPLE);

            for (int i = 0; i < count; i++)
                host.sendSmartKey(s.charAt(start + i), KeyEvent.ACTION_MULTIPLE);

        }

        // Typed text uses up latched modifiers like any other key.
        releaseModifiers(false);
    }

    public void afterTextChanged(Editable s) 
    {
    }
    
    /**
     * onRelease passes fnKey's on flag to host.setScrollLocked. Setting it here neither redraws
     * nor notifies the host.
     */
    public void setFnState(boolean value)
    {
        fnKey.on = value;
    }
    
    public boolean isFnState()
    {
        return fnKey.on;
    }
    
    public void setRepeatDelay(int repeatDelay)
    {
        // KeyRepeatTask reads the field on every run, so a repeat already running continues with
        // the new value.
        this.repeatDelay = repeatDelay;
    }

    /**
     * Undoes every lock believed on at the remote by sending one press and release of its scan
     * code, then clears the flag. Locks already off are left untouched.
     */
    public void releaseLockedModifiers()
    {
        if (capsLocked)
        {
            host.sendScanCodeKey(58, KeyEvent.ACTION_DOWN);
            host.sendScanCodeKey(58, KeyEvent.ACTION_UP);
    
            capsLocked = false;
        }
        
        if (numLocked)
        {
            host.sendScanCodeKey(69, KeyEvent.ACTION_DOWN);
            host.sendScanCodeKey(69, KeyEvent.ACTION_UP);
            
            numLocked = false;
        }
        
        if (scrollLocked)
        {
            host.sendScanCodeKey(70, KeyEvent.ACTION_DOWN);
            host.sendScanCodeKey(70, KeyEvent.ACTION_UP);
            
            scrollLocked = false;
        }
    }

    /**
     * Returns true when the event was consumed. Native mode maps only arrows, centre, Back, Enter,
     * Delete, Menu and Home. Desktop mode first syncs the lock keys, then prefers the scan code
     * table, then a key code switch, and finally sends the event's Unicode character.
     */
    public boolean translateKey(int keyCode, KeyEvent event, boolean down) 
    {
        boolean handled = true;
        int action = down ? KeyEvent.ACTION_DOWN : KeyEvent.ACTION_UP;
        // Toggles and UI actions fire only on key-up, so a held key acts once.
        final boolean toggle = !down;

        // Native mode reads event.getKeyCode() rather than the keyCode argument and sends virtual
        // key codes only.
        if (InputMode.Native == inputMode)
        {
            switch (event.getKeyCode())
            {
            case KeyEvent.KEYCODE_SOFT_LEFT:
            case KeyEvent.KEYCODE_DPAD_LEFT:
                host.sendVirtualKey(37, action);
                break;
    
            case KeyEvent.KEYCODE_SOFT_RIGHT:
            case KeyEvent.KEYCODE_DPAD_RIGHT:
                host.sendVirtualKey(39, action);
                break;
    
            // Home is consumed without sending anything.
            case KeyEvent.KEYCODE_HOME:
                break;
    
            // The key hook may consume Back as a mouse action. Otherwise, on key-up, Back first
            // closes a visible extra-key page, then the modifier row together with the panel, and
            // only when both are gone passes Back to the host.
            case KeyEvent.KEYCODE_BACK:
                if (!keyHandler.handleKeyEvent(event, down))
                {
                    if (isPanelOpen() && !isPanelFullyVisible())
                    {
                        if (toggle)
                            hidePanel();
                    }
                    else if (isKeyboardViewVisible())
                    {
                        if (toggle)
                            hidePanels();
                    }
                    else
                    {
                        if (toggle)
                            host.onBackKey();
                    }
                }
    
                break;
    
            case KeyEvent.KEYCODE_DPAD_UP:
                host.sendVirtualKey(38, action);
                break;
    
            case KeyEvent.KEYCODE_DPAD_DOWN:
                host.sendVirtualKey(40, action);
                break;
    
            case KeyEvent.KEYCODE_DPAD_CENTER:
                host.sendVirtualKey(13, action);
                break;
    
            // Enter also empties editText without triggering the text watcher, so the next edit
            // starts from an empty buffer.
            case KeyEvent.KEYCODE_ENTER:
                host.sendVirtualKey(13, action);
                clearEditText();
                break;
    
            case KeyEvent.KEYCODE_DEL:
                host.sendVirtualKey(8, action);
                break;
    
            // Menu shows or hides the modifier row on key-up.
            case KeyEvent.KEYCODE_MENU:
                if (toggle)
                    toggleKeyboardView();
                break;
    
            default:
                handled = false;
            }
        }
        else
        {
            // Any inputMode other than Native, including Desktop, takes this path.
            int scanCode = event.getScanCode();
            int metaState = event.getMetaState();
    
            // Keep the lock states in step with the device's meta state, unless the key itself is that lock key
            if (scanCode != 58 && keyCode != KeyEvent.KEYCODE_CAPS_LOCK)
            {
                // When the device reports caps lock differently from capsLocked, one press and
                // release of scan code 58 brings the remote into line.
                if (((metaState & KeyEvent.META_CAPS_LOCK_ON) != 0) != capsLocked)
                {
                    capsLocked = !capsLocked;
                    host.sendScanCodeKey(58, KeyEvent.ACTION_DOWN);
                    host.sendScanCodeKey(58, KeyEvent.ACTION_UP);
                }
            }
    
            if (scanCode != 69 && keyCode != KeyEvent.KEYCODE_NUM_LOCK)
            {
                if (((metaState & KeyEvent.META_NUM_LOCK_ON) != 0) != numLocked)
                {
                    numLocked = !numLocked;
                    host.sendScanCodeKey(69, KeyEvent.ACTION_DOWN);
                    host.sendScanCodeKey(69, KeyEvent.ACTION_UP);
                }
            }
    
            if (scanCode != 70 && keyCode != KeyEvent.KEYCODE_SCROLL_LOCK && ((metaState & KeyEvent.META_SCROLL_LOCK_ON) != 0) != scrollLocked)
            {
                scrollLocked = !scrollLocked;
                host.sendScanCodeKey(70, KeyEvent.ACTION_DOWN);
                host.sendScanCodeKey(70, KeyEvent.ACTION_UP);
            }
    
            // Scan codes inside the 128-entry table with a non-zero entry are sent as scan codes
            // and end translation here; all others fall through to the key code switch.
            if (scanCode < keyCodeMap.length)
            {
                int mappedCode = keyCodeMap[scanCode];
                if (mappedCode != 0)
                {
                    // A lock scan code flips its flag on key-up, in step with the toggle the host
                    // sees.
                    if (toggle)
                    {
                        switch (mappedCode)
                        {
                        case 58:
                            capsLocked = !capsLocked;
                            break;
    
                        case 69:
                            numLocked = !numLocked;
                            break;
    
                        case 70:
                            scrollLocked = !scrollLocked;
                            break;
                        }
                    }
    
                    host.sendScanCodeKey(mappedCode, action);
                    return handled;
                }
            }
    
            // Key code fallback: each case either sets a virtual key code for the shared send
            // below or returns after handling the key itself.
            int mappedCode;
            switch (keyCode)
            {
            case KeyEvent.KEYCODE_SOFT_LEFT:
            case KeyEvent.KEYCODE_DPAD_LEFT:
                mappedCode = 37;
              break;
    
            case KeyEvent.KEYCODE_SOFT_RIGHT:
            case KeyEvent.KEYCODE_DPAD_RIGHT:
                mappedCode = 39;
              break;
    
            // Home is consumed, and nothing is sent.
            case KeyEvent.KEYCODE_HOME:
                return handled;
    
            // Same Back handling as in Native mode, always reported as handled.
            case KeyEvent.KEYCODE_BACK:
                if (!keyHandler.handleKeyEvent(event, down))
                {
                    if (isPanelOpen() && !isPanelFullyVisible())
                    {
                        if (toggle)
                            hidePanel();
                    }
                    else if (isKeyboardViewVisible())
                    {
                        if (toggle)
                            hidePanels();
                    }
                    else
                    {
                        if (toggle)
                            host.onBackKey();
                    }
                }
    
                return handled;
    
            case KeyEvent.KEYCODE_DPAD_UP:
                mappedCode = 38;
              break;
    
            case KeyEvent.KEYCODE_DPAD_DOWN:
                mappedCode = 40;
              break;
    
            case KeyEvent.KEYCODE_DPAD_CENTER:
                mappedCode = 13;
              break;
    
            case KeyEvent.KEYCODE_ALT_LEFT:
                mappedCode = 164;
              break;
    
            case KeyEvent.KEYCODE_ALT_RIGHT:
                mappedCode = 165;
              break;
    
            case KeyEvent.KEYCODE_SHIFT_LEFT:
                mappedCode = 160;
              break;
    
            case KeyEvent.KEYCODE_SHIFT_RIGHT:
                mappedCode = 161;
              break;
    
            case KeyEvent.KEYCODE_TAB:
                mappedCode = 9;
              break;
    
            case KeyEvent.KEYCODE_SPACE:
                mappedCode = 32;
              break;
    
            // Enter is sent and the buffer emptied, as in Native mode.
            case KeyEvent.KEYCODE_ENTER:
                host.sendVirtualKey(13, action);
                clearEditText();
                return handled;
    
            case KeyEvent.KEYCODE_DEL:
                mappedCode = 8;
              break;
    
            case KeyEvent.KEYCODE_MENU:
                if (toggle)
                    toggleKeyboardView();
                return handled;
    
            case KeyEvent.KEYCODE_PAGE_UP:
                mappedCode = 33;
              break;
    
            case KeyEvent.KEYCODE_PAGE_DOWN:
                mappedCode = 34;
              break;
    
            case KeyEvent.KEYCODE_ESCAPE:
                mappedCode = 27;
              break;
    
            case KeyEvent.KEYCODE_CTRL_LEFT:
                mappedCode = 162;
              break;
    
            case KeyEvent.KEYCODE_CTRL_RIGHT:
                mappedCode = 163;
              break;
    
            // Lock keys flip their flag on key-up. The sync above skips the key being pressed, so
            // the flag is not flipped twice.
            case KeyEvent.KEYCODE_CAPS_LOCK:
                if (toggle)
                    capsLocked = !capsLocked;
    
                mappedCode = 20;
              break;
    
            case KeyEvent.KEYCODE_SCROLL_LOCK:
                if (toggle)
                    scrollLocked = !scrollLocked;
    
                mappedCode = 145;
              break;
    
            case KeyEvent.KEYCODE_META_LEFT:
                mappedCode = 164;
              break;
    
            case KeyEvent.KEYCODE_META_RIGHT:
                mappedCode = 165;
              break;
    
            case KeyEvent.KEYCODE_MOVE_HOME:
                mappedCode = 36;
              break;
    
            case KeyEvent.KEYCODE_MOVE_END:
                mappedCode = 35;
              break;
    
            case KeyEvent.KEYCODE_INSERT:
                mappedCode = 45;
              break;
    
            case KeyEvent.KEYCODE_F1:
                mappedCode = 112;
              break;
    
            case KeyEvent.KEYCODE_F2:
                mappedCode = 113;
              break;
    
            case KeyEvent.KEYCODE_F3:
                mappedCode = 114;
              break;
    
            case KeyEvent.KEYCODE_F4:
                mappedCode = 115;
              break;
    
            case KeyEvent.KEYCODE_F5:
                mappedCode = 116;
              break;
    
            case KeyEvent.KEYCODE_F6:
                mappedCode = 117;
              break;
    
            case KeyEvent.KEYCODE_F7:
                mappedCode = 118;
              break;
    
            case KeyEvent.KEYCODE_F8:
                mappedCode = 119;
              break;
    
            case KeyEvent.KEYCODE_F9:
                mappedCode = 120;
              break;
    
            case KeyEvent.KEYCODE_F10:
                mappedCode = 121;
              break;
    
            case KeyEvent.KEYCODE_F11:
                mappedCode = 122;
              break;
    
            case KeyEvent.KEYCODE_F12:
                mappedCode = 123;
              break;
    
            case KeyEvent.KEYCODE_NUM_LOCK:
                if (toggle)
                    numLocked = !numLocked;
    
                mappedCode = 144;
              break;
    
            case KeyEvent.KEYCODE_NUMPAD_1:
                mappedCode = 97;
              break;
    
            case KeyEvent.KEYCODE_NUMPAD_2:
                mappedCode = 98;
              break;
    
            case KeyEvent.KEYCODE_NUMPAD_3:
                mappedCode = 99;
              break;
    
            case KeyEvent.KEYCODE_NUMPAD_4:
                mappedCode = 100;
              break;
    
            case KeyEvent.KEYCODE_NUMPAD_5:
                mappedCode = 101;
              break;
    
            case KeyEvent.KEYCODE_NUMPAD_6:
                mappedCode = 102;
              break;
    
            case KeyEvent.KEYCODE_NUMPAD_7:
                mappedCode = 103;
              break;
    
            case KeyEvent.KEYCODE_NUMPAD_8:
                mappedCode = 104;
              break;
    
            case KeyEvent.KEYCODE_NUMPAD_9:
                mappedCode = 105;
              break;
    
            case KeyEvent.KEYCODE_NUMPAD_DIVIDE:
                mappedCode = 111;
              break;
    
            case KeyEvent.KEYCODE_NUMPAD_MULTIPLY:
                mappedCode = 106;
              break;
    
            case KeyEvent.KEYCODE_NUMPAD_SUBTRACT:
                mappedCode = 109;
              break;
    
            case KeyEvent.KEYCODE_NUMPAD_ADD:
                mappedCode = 107;
              break;
    
            case KeyEvent.KEYCODE_NUMPAD_DOT:
                mappedCode = 110;
              break;
    
            // Numpad comma is sent with the same code as numpad dot.
            case KeyEvent.KEYCODE_NUMPAD_COMMA:
                mappedCode = 110;
              break;
    
            case KeyEvent.KEYCODE_NUMPAD_ENTER:
                mappedCode = 13;
              break;
    
            // Keys without a mapping are sent as their Unicode character when they have one;
            // otherwise the event is reported as unhandled.
            default:
                if (event.getUnicodeChar() != 0)
                {
                    host.sendSmartKey(event.getUnicodeChar(), action);
                    return handled;
                }
    
                return false;
            }
    
            if (mappedCode != 0)
                host.sendVirtualKey(mappedCode, action);
            else
                handled = false;
        }

        return handled;
    }

    public void clearEditText()
    {
        // The watcher is detached while the text is cleared; otherwise onTextChanged would send
        // one backspace per removed character to the host.
        editText.removeTextChangedListener(this);
        editText.setText("");
        editText.addTextChangedListener(this);
    }

    private void initKeyCodeMap()
    {
        // 128 entries cover scan codes 0 to 127. Entries not set below stay 0 and fall back to the
        // key code switch, namely 0, 84, 85, 89 to 95, 101 and 112 to 124.
        keyCodeMap = new int[128];
        
        // Scan codes 1-83 and 86-88 are passed on unchanged
        for (int scanCode = 1; scanCode <= 83; scanCode++)
            keyCodeMap[scanCode] = scanCode;

        keyCodeMap[86] = 86;
        keyCodeMap[87] = 87;
        keyCodeMap[88] = 88;

        // Extended keys are passed on with the 0xFF00 prefix
        keyCodeMap[96] = 65308;
        keyCodeMap[97] = 65309;
        keyCodeMap[98] = 65333;
        keyCodeMap[99] = 65335;
        keyCodeMap[100] = 65336;
        keyCodeMap[102] = 65351;
        keyCodeMap[103] = 65352;
        keyCodeMap[104] = 65353;
        keyCodeMap[105] = 65355;
        keyCodeMap[106] = 65357;
        keyCodeMap[107] = 65359;
        keyCodeMap[108] = 65360;
        keyCodeMap[109] = 65361;
        keyCodeMap[110] = 65362;
        keyCodeMap[111] = 65363;
        keyCodeMap[125] = 65371;
        keyCodeMap[126] = 65372;
        keyCodeMap[127] = 65373;
    }
 }
