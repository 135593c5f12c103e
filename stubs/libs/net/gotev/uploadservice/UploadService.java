// Replacement of android-upload-service 2.x: runs uploads on worker threads (no Android service).
package net.gotev.uploadservice;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import okhttp3.OkHttpClient;

public class UploadService {

    static final CopyOnWriteArrayList<UploadServiceBroadcastReceiver> sReceivers =
            new CopyOnWriteArrayList<UploadServiceBroadcastReceiver>();
    static final OkHttpClient sClient = new OkHttpClient();
    private static final List<UploadTask> sTasks = new ArrayList<UploadTask>();

    public static synchronized void stopAllUploads() {
        for (UploadTask task : sTasks) {
            task.cancel();
        }
    }

    static synchronized void start(UploadTask task) {
        sTasks.add(task);
        new Thread(task, "upload-" + task.uploadId).start();
    }

    static synchronized boolean finish(UploadTask task) {
        sTasks.remove(task);
        return task.shouldContinue;
    }
}
