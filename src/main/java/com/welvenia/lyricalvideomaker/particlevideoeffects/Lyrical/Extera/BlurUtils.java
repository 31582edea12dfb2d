/*
 * Blurs a bitmap by averaging each channel over a square window. blur reads the pixels into an
 * array and runs blurPass along the rows into a temporary array. A second pass runs along the
 * columns back into the first array, and the result is written to the output bitmap.
 */
package com.welvenia.lyricalvideomaker.particlevideoeffects.Lyrical.Extera;

import android.app.Activity;
import android.graphics.Bitmap;

/**
 * Box blur computed in Java over the pixel array, one horizontal and one vertical pass. Edge
 * pixels are repeated outside the bitmap.
 */
public class BlurUtils {

    /**
     * Returns a mutable bitmap of the same size. With keepOriginal, or when the given bitmap is
     * immutable, the blur goes into a copy; otherwise the given bitmap is blurred in place.
     */
    public static Bitmap blur(Bitmap bitmap, int radius, boolean keepOriginal, Activity activity) {
        Bitmap out = keepOriginal || !bitmap.isMutable() ? bitmap.copy(Bitmap.Config.ARGB_8888, true) : bitmap;
        int width = out.getWidth();
        int height = out.getHeight();
        int[] pixels = new int[width * height];
        out.getPixels(pixels, 0, width, 0, 0, width, height);
        int[] temp = new int[pixels.length];
        // Rows: each line is width long, neighbours are 1 apart and lines start width apart.
        blurPass(pixels, temp, width, height, radius, 1, width);
        // Columns: the same pass with the strides swapped, reading the row result.
        blurPass(temp, pixels, height, width, radius, width, 1);
        out.setPixels(pixels, 0, width, 0, 0, width, height);
        return out;
    }

    /**
     * Averages each pixel with radius neighbours on both sides along lines of length pixels.
     * step moves along a line, lineStep to the next line.
     */
    private static void blurPass(int[] in, int[] out, int length, int lines, int radius, int step, int lineStep) {
        // Window size, e.g. radius 2 averages 5 pixels.
        int size = 2 * radius + 1;
        for (int line = 0; line < lines; line++) {
            int start = line * lineStep;
            int a = 0, r = 0, g = 0, b = 0;
            // Fills the first window; indices below 0 clamp to 0, so for radius 2 pixel 0 is
            // counted three times.
            for (int i = -radius; i <= radius; i++) {
                int c = in[start + Math.min(Math.max(i, 0), length - 1) * step];
                // The unsigned shift keeps alpha in 0..255 for colours whose top bit is set.
                a += c >>> 24;
                r += (c >> 16) & 0xff;
                g += (c >> 8) & 0xff;
                b += c & 0xff;
            }
            for (int i = 0; i < length; i++) {
                // Integer division rounds each channel's average down.
                out[start + i * step] = (a / size) << 24 | (r / size) << 16 | (g / size) << 8 | (b / size);
                // Slides the window one step: the pixel at i + radius + 1 enters (clamped to the
                // last) and the one at i - radius leaves (clamped to the first).
                int add = in[start + Math.min(i + radius + 1, length - 1) * step];
                int remove = in[start + Math.max(i - radius, 0) * step];
                a += (add >>> 24) - (remove >>> 24);
                r += ((add >> 16) & 0xff) - ((remove >> 16) & 0xff);
                g += ((add >> 8) & 0xff) - ((remove >> 8) & 0xff);
                b += (add & 0xff) - (remove & 0xff);
            }
        }
    }
}
