/*
 * Stand-in for the support library's Palette (palette-v7), which no registry reachable here
 * serves. Only what the app calls: from(Bitmap), generate(listener), getVibrantSwatch() and
 * Swatch.getBodyTextColor(). Written for this app; it picks the most common saturated,
 * mid-bright colour of the image as the vibrant swatch.
 */
package android.support.v7.graphics;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.AsyncTask;

import java.util.HashMap;
import java.util.Map;

public final class Palette {

    public interface PaletteAsyncListener {
        void onGenerated(Palette palette);
    }

    public static final class Swatch {
        private final int rgb;

        Swatch(int rgb) {
            this.rgb = rgb;
        }

        /** White or black, whichever stands out more against the swatch. */
        public int getBodyTextColor() {
            // This stub gives opaque black or white by luminance, unlike the support library,
            // which gives white or black with the least alpha that meets a contrast ratio.
            double luminance = (0.299 * Color.red(rgb) + 0.587 * Color.green(rgb) + 0.114 * Color.blue(rgb)) / 255;
            return luminance > 0.5 ? Color.BLACK : Color.WHITE;
        }
    }

    public static final class Builder {
        private final Bitmap bitmap;

        Builder(Bitmap bitmap) {
            this.bitmap = bitmap;
        }

        /** Builds the palette off the main thread and hands it to the listener on it. */
        public AsyncTask<Bitmap, Void, Palette> generate(final PaletteAsyncListener listener) {
            return new AsyncTask<Bitmap, Void, Palette>() {
                @Override
                protected Palette doInBackground(Bitmap... params) {
                    return new Palette(vibrant(params[0]));
                }

                @Override
                protected void onPostExecute(Palette palette) {
                    listener.onGenerated(palette);
                }
            }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, bitmap);
        }
    }

    private final Swatch vibrant;

    private Palette(Swatch vibrant) {
        this.vibrant = vibrant;
    }

    public static Builder from(Bitmap bitmap) {
        return new Builder(bitmap);
    }

    public Swatch getVibrantSwatch() {
        return vibrant;
    }

    /** Counts the image's colours in 4-bit-per-channel buckets; the fullest vibrant bucket wins. */
    static Swatch vibrant(Bitmap bitmap) {
        int step = Math.max(1, Math.max(bitmap.getWidth(), bitmap.getHeight()) / 100);
        Map<Integer, Integer> counts = new HashMap<Integer, Integer>();
        float[] hsv = new float[3];
        for (int y = 0; y < bitmap.getHeight(); y += step) {
            for (int x = 0; x < bitmap.getWidth(); x += step) {
                int pixel = bitmap.getPixel(x, y);
                Color.colorToHSV(pixel, hsv);
                if (Color.alpha(pixel) < 128 || hsv[1] < 0.35f || hsv[2] < 0.3f) {
                    continue;
                }
                int bucket = pixel & 0xf0f0f0;
                Integer count = counts.get(bucket);
                counts.put(bucket, count == null ? 1 : count + 1);
            }
        }
        Integer best = null;
        for (Map.Entry<Integer, Integer> entry : counts.entrySet()) {
            if (best == null || entry.getValue() > counts.get(best)) {
                best = entry.getKey();
            }
        }
        return best == null ? null : new Swatch(0xff000000 | best | 0x080808);
    }
}
