/*
 * Converts byte counts to megabyte and kilobyte figures, and takes a thumbnail frame from a video
 * file.
 */
package com.ixrinia.util.forapp;

import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;

public class AppUtils {

    public static int trasByteToM(long size) {
        // Integer division drops the remainder and then one is added, so 0 bytes gives 1 and
        // exactly 1048576 bytes gives 2.
        return (int) (size / (1024 * 1024)) + 1;
    }

    public static double trasByteToKb(long size) {
        // The division is on doubles, so the fraction is kept: 1536 bytes gives 1.5.
        return size / 1024.0;
    }


    /**
     * Returns null if the path cannot be opened or no frame is read; the retriever is released in
     * finally on every path.
     */
    public static Bitmap getVideoThumbnail(String filePath) {
        Bitmap bitmap = null;
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(filePath);
            // With no time argument the retriever returns a frame of its own choosing.
            bitmap = retriever.getFrameAtTime();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (RuntimeException e) {
            e.printStackTrace();
        } finally {
            try {
                retriever.release();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return bitmap;
    }

}
