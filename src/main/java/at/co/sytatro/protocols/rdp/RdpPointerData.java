/*
 * Holds one pointer shape passed to pointerChanged. Size and hotspot are final, while the pixel
 * array can be swapped through setData.
 */
package at.co.sytatro.protocols.rdp;

/**
 * A pointer shape sent by the server: width x height pixels of 4 bytes each in B, G, R, A order,
 * with the hotspot at x, y.
 */
public class RdpPointerData {
    private final int width;
    private final int height;
    private final int x;
    private final int y;
    /**
     * Expected length is width*height*4, for example 4096 bytes for 32x32; the constructor does
     * not check it, and getData returns this array itself.
     */
    private byte[] data;

    public RdpPointerData(int width, int height, int x, int y, byte[] data) {
        this.width = width;
        this.height = height;
        this.x = x;
        this.y = y;
        this.data = data;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public int getX() {
        return x;
    }

    public int getY() {
        return y;
    }

    public byte[] getData() {
        return data;
    }

    public void setData(byte[] data) {
        this.data = data;
    }
}
