/*
 * Downloads an image, decodes it, and blurs it with two box passes, first along each row and then
 * along each column. Together the passes average a square of side 2*radius+1 around each pixel.
 * blur owns the download and both pixel buffers, boxPass handles one direction with a running sum,
 * and clamp repeats edge pixels.
 */
package com.ixrinia.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

/**
 * Downloads an image and blurs it. Blocks, so it runs on a worker thread.
 */
public class BlurBitmap {

    /**
     * Returns the image at imageUrl blurred with a box of the given radius (px), or null when it
     * cannot be loaded.
     */
    public static Bitmap blur(Context context, String imageUrl, int radius) {
        Bitmap source;
        try {
            InputStream in = new URL(imageUrl).openConnection().getInputStream();
            try {
                source = BitmapFactory.decodeStream(in);
            } finally {
                in.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
        if (source == null) {
            return null;
        }
        int width = source.getWidth();
        int height = source.getHeight();
        // Two full-size buffers: the row pass writes temp and the column pass writes back into
        // pixels, so neither pass overwrites the input it is reading.
        int[] pixels = new int[width * height];
        int[] temp = new int[width * height];
        source.getPixels(pixels, 0, width, 0, 0, width, height);
        // Row pass: height lines of width pixels, neighbours one apart, each line starting width
        // further on.
        boxPass(pixels, temp, height, width, width, 1, radius);
        // Column pass: width lines of height pixels, neighbours width apart, each line starting
        // one further on.
        boxPass(temp, pixels, width, height, 1, width, radius);
        return Bitmap.createBitmap(pixels, width, height, Bitmap.Config.ARGB_8888);
    }

    /**
     * Averages each pixel with its radius neighbours along one direction, edges clamped.
     */
    private static void boxPass(int[] in, int[] out, int lines, int length, int lineStep, int step, int radius) {
        // With radius 2, div is 5, so each output channel is the floor of a five-sample sum
        // divided by 5.
        int div = 2 * radius + 1;
        for (int line = 0; line < lines; line++) {
            int base = line * lineStep;
            int a = 0, r = 0, g = 0, b = 0;
            // Fills the window for position 0; clamping makes pixel 0 count radius+1 times at the
            // left edge.
            for (int i = -radius; i <= radius; i++) {
                int p = in[base + clamp(i, length) * step];
                // The unsigned shift keeps alpha in 0..255 even when the top bit is set.
                a += p >>> 24;
                r += (p >> 16) & 0xff;
                g += (p >> 8) & 0xff;
                b += p & 0xff;
            }
            for (int i = 0; i < length; i++) {
                // Written before the window slides, so the output at i uses the window centred on
                // i.
                out[base + i * step] = ((a / div) << 24) | ((r / div) << 16) | ((g / div) << 8) | (b / div);
                // Slides the window right: adds the pixel entering at i+radius+1 and drops the one
                // leaving at i-radius, both clamped to the line.
                int add = in[base + clamp(i + radius + 1, length) * step];
                int sub = in[base + clamp(i - radius, length) * step];
                a += (add >>> 24) - (sub >>> 24);
                r += ((add >> 16) & 0xff) - ((sub >> 16) & 0xff);
                g += ((add >> 8) & 0xff) - ((sub >> 8) & 0xff);
                b += (add & 0xff) - (sub & 0xff);
            }
        }
    }

    private static int clamp(int i, int length) {
        // Maps indexes below 0 to 0 and indexes at or past the end to length-1.
        return i < 0 ? 0 : (i >= length ? length - 1 : i);
    }
}
