// Replacement of android-upload-service 2.x: receives the upload events of every running upload
// on the main thread while registered.
package net.gotev.uploadservice;

import android.content.Context;

public class UploadServiceBroadcastReceiver {

    public void register(Context context) {
        UploadService.sReceivers.addIfAbsent(this);
    }

    public void unregister(Context context) {
        UploadService.sReceivers.remove(this);
    }

    public void onProgress(String uploadId, int progress) {
    }

    public void onProgress(String uploadId, long uploadedBytes, long totalBytes) {
    }

    public void onError(String uploadId, Exception exception) {
    }

    public void onCompleted(String uploadId, int serverResponseCode, byte[] serverResponseBody) {
    }

    public void onCancelled(String uploadId) {
    }
}
