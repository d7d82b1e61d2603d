/*
 * Holds one RemoteApp window as passed to railWindowUpdated, in final fields. toString gives the
 * title, so views that render items by toString show it, and a null title yields null.
 */
package at.co.sytatro.protocols.rdp;

import android.graphics.Bitmap;

/**
 * One RemoteApp window of the server: its id, its title and its icon (may be null).
 */
public class RailWindowInfo {
    private final int id;
    private final String title;
    private final Bitmap icon;

    public RailWindowInfo(int id, String title, Bitmap icon) {
        this.id = id;
        this.title = title;
        this.icon = icon;
    }

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public Bitmap getIcon() {
        return icon;
    }

    @Override
    public String toString() {
        return title;
    }
}
