/*
 * Fetches the image at url, decodes it, writes it as a JPEG file, registers that file with the
 * media scanner and reports through the callback. run does these steps in order on whatever thread
 * executes it. On success the callback gets two calls, the file first and then the bitmap. A
 * stream that does not decode, or any IOException, ends in a single onDownLoadFailed call. When
 * decoding fails, no file is written.
 */
package com.ixrinia.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaScannerConnection;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

/**
 * Downloads one image, saves it as a JPEG in the pictures folder and has the media scanner add
 * it to the gallery. The callback runs on the thread that runs this service.
 */
public class DownLoadImageService implements Runnable {

    private Context context;
    private String url;
    private ImageDownLoadCallBack callBack;

    public DownLoadImageService(Context context, String url, ImageDownLoadCallBack callBack) {
        this.context = context;
        this.url = url;
        this.callBack = callBack;
    }

    @Override
    public void run() {
        try {
            Bitmap bitmap;
            // The stream is closed in finally, so an exception thrown while decoding still
            // releases the connection.
            InputStream in = new URL(url).openConnection().getInputStream();
            try {
                bitmap = BitmapFactory.decodeStream(in);
            } finally {
                in.close();
            }
            // BitmapFactory returns null when the bytes are not a decodable image; that counts as
            // failure, and storage is never touched.
            if (bitmap == null) {
                callBack.onDownLoadFailed();
                return;
            }
            File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
            // Falls back to the app-specific pictures directory when the public one can neither be
            // found nor created, or is not writable.
            if (!(dir.isDirectory() || dir.mkdirs()) || !dir.canWrite()) {
                dir = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
            }
            // The name is IMG_ followed by the current epoch time in milliseconds.
            File file = new File(dir, "IMG_" + System.currentTimeMillis() + ".jpg");
            FileOutputStream out = new FileOutputStream(file);
            try {
                // 100 is the highest JPEG quality; the stream is closed even if compress throws.
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
            } finally {
                out.close();
            }
            // scanFile is asynchronous and its listener is null, so success is reported without
            // waiting for the scan to finish.
            MediaScannerConnection.scanFile(context, new String[]{file.getAbsolutePath()}, new String[]{"image/jpeg"}, null);
            callBack.onDownLoadSuccess(file);
            callBack.onDownLoadSuccess(bitmap);
        } catch (IOException e) {
            e.printStackTrace();
            callBack.onDownLoadFailed();
        }
    }

    public interface ImageDownLoadCallBack {
        void onDownLoadSuccess(File file);

        void onDownLoadSuccess(Bitmap bitmap);

        void onDownLoadFailed();
    }
}
