/*
 * Turns RDP pointer data into cursor bitmaps and passes them, with hotspots, to a CursorListener.
 * Data for a new pointer id is decoded once, and the bitmap and the pointer data (with pixels
 * dropped) are cached by id in two SparseArrays. A later setPointer with null data, or a redraw,
 * reuses the cache. currentPointer remembers the last id so redraw can repeat it. Any negative id
 * selects the crosshair bitmap.
 */
package at.co.sytatro.remoteclient.desktop;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.SparseArray;

import at.co.sytatro.protocols.rdp.RdpPointerData;

public class PointerCursorRenderer {

    private final SparseArray<RdpPointerData> pointerData;
    private final SparseArray<Bitmap> bitmapCache;
    private final Bitmap crosshairBitmap;
    private CursorListener listener;
    private int currentPointer;

    public PointerCursorRenderer(Context context) {

        pointerData = new SparseArray<RdpPointerData>();
        bitmapCache = new SparseArray<Bitmap>();
        crosshairBitmap = BitmapFactory.decodeResource(context.getResources(), DrawableIds.crosshair);

        // -1 makes redraw show the crosshair until a pointer is set.
        currentPointer = -1;
    }

    public void setPointer(int pointerId, RdpPointerData data) {

        currentPointer = pointerId;

        // Negative ids use the crosshair with its centre as the hotspot; for example, a 32×32
        // crosshair gets the hotspot (16,16).
        if (pointerId <= -1) {

            if (listener != null) {
                listener.onCursorChanged(crosshairBitmap,
                        crosshairBitmap.getWidth() / 2,
                        crosshairBitmap.getHeight() / 2);
            }
        } else {

            final Bitmap bmp;
            int x, y;

            if (data != null) {

                // If the pixel data is unusable, decodeBitmap returns the crosshair, which is then
                // cached under this id with the data's hotspot.
                bmp = decodeBitmap(data.getWidth(), data.getHeight(), data.getData());
                x = data.getX();
                y = data.getY();

                // drop the raw pixel data after decoding
                data.setData(null);
                bitmapCache.put(pointerId, bmp);
                pointerData.put(pointerId, data);

            } else {

                // Null data expects an earlier call with data for this id. For an unknown id,
                // pointerData.get returns null and getX throws.
                bmp = bitmapCache.get(pointerId);
                x = pointerData.get(pointerId).getX();
                y = pointerData.get(pointerId).getY();
            }

            if (listener != null) {
                listener.onCursorChanged(bmp, x, y);
            }
        }
    }

    private Bitmap decodeBitmap(int width, int height, byte[] bgra) {

        // Rejects any buffer shorter than width × height × 4 bytes. Long arithmetic keeps that
        // product from overflowing int; for example, 32×32 needs 4096 bytes.
        if (bgra == null || width <= 0 || height <= 0
                || (long) width * (long) height * 4L > bgra.length) {
            return crosshairBitmap;
        }

        int s;
        Bitmap bmp = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        for (int y = 0; y < height; y++) {
            // s is the byte offset of row y. Rows are packed with no padding at four bytes per
            // pixel.
            s = y * width * 4;
            for (int x = 0; x < width; x++) {

                int i = s + (x * 4);
                // Bytes arrive as B, G, R, A and are packed into an ARGB int. Bytes 0x10, 0x20,
                // 0x30, 0xFF become 0xFF302010. The alpha byte needs no mask because shifting by
                // 24 discards its sign-extension bits.
                bmp.setPixel(x, y, ((bgra[i + 2] & 0xff) << 16 | (bgra[i + 1] & 0xff) << 8 | (bgra[i + 0] & 0xff) | bgra[i + 3] << 24));
            }
        }
        return bmp;
    }

    public void setListener(CursorListener listener) {
        this.listener = listener;
    }


    public void redraw() {
        if (listener != null) {
            if (currentPointer <= -1) {
                listener.onCursorChanged(crosshairBitmap,
                        crosshairBitmap.getWidth() / 2, crosshairBitmap.getHeight() / 2);
            } else {
                // Nothing is sent if this id was never cached or no listener is set.
                final RdpPointerData data = pointerData.get(currentPointer);

                if (data != null) {

                    int x = data.getX();
                    int y = data.getY();

                    listener.onCursorChanged(bitmapCache.get(currentPointer), x, y);
                }
            }
        }
    }
}
