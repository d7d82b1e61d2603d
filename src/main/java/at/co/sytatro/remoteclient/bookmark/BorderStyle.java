/*
 * Lists the border choices a bookmark can use, each pairing a size with the string code stored
 * under advanced.ui.border, which Bookmark.getBorderStyle maps back to a value.
 */
package at.co.sytatro.remoteclient.bookmark;

public enum BorderStyle {
    NO(0, "1"),
    SMALL(25, "2"),
    LARGE(50, "3");

    private int size;
    private String code;

    BorderStyle(int size, String code) {
        this.size = size;
        this.code = code;
    }

    public int getSize() {
        return size;
    }

    public String getCode() {
        return code;
    }
}
