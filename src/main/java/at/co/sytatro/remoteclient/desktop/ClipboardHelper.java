/*
 * Wraps the text-only android.text.ClipboardManager so callers can set and read plain strings
 * without null handling. A missing service or a NullPointerException from the service is absorbed
 * rather than passed on.
 */
package at.co.sytatro.remoteclient.desktop;

import android.content.Context;
import android.text.ClipboardManager;

public class ClipboardHelper {

    private final android.text.ClipboardManager clipboard;

    public ClipboardHelper(Context context) {
        clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
    }

    public void setClipboardText(String text) {
        // Null or empty text is never written, so the clipboard keeps its previous content in
        // those cases.
        if (clipboard != null && text != null && !"".equals(text)){
            try {
                clipboard.setText(text);
            } catch (NullPointerException ex) {
                // ignore illegal states
            }
        }
    }

    public String getClipboardText() {

        String result = "";

        if (clipboard != null) {
            try {
                CharSequence clip = clipboard.getText();

                // The result is "" when the clipboard holds nothing, the service is absent, or
                // reading it throws NullPointerException.
                result = clip != null ? clip.toString() : "";
            } catch (NullPointerException ex) {
                // return empty string on failure
            }
        }

        return result;
    }
}
