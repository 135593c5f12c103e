// Replacement of android-upload-service 2.x: one upload on a worker thread through OkHttp, with
// retries, reporting to the registered receivers on the main thread.
package net.gotev.uploadservice;

import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okio.Buffer;
import okio.BufferedSink;
import okio.ForwardingSink;
import okio.Okio;

/**
 * Events reach each receiver in UploadService.sReceivers at the moment the posted runnable runs,
 * as plain method calls on the main looper. The library sends broadcast intents instead.
 */
class UploadTask implements Runnable {

    private static final long RETRY_WAIT_MS = 1000;

    final String uploadId;
    final String serverUrl;
    final List<File> files = new ArrayList<File>();
    final List<String> fileParams = new ArrayList<String>();
    final List<String[]> params = new ArrayList<String[]>();
    boolean autoDeleteFiles;
    int maxRetries;
    volatile boolean shouldContinue = true;

    private volatile Call call;
    private int lastPercent;
    private int responseCode;
    private byte[] responseBody;

    UploadTask(String uploadId, String serverUrl) {
        this.uploadId = uploadId;
        this.serverUrl = serverUrl;
    }

    void cancel() {
        shouldContinue = false;
        Call current = call;
        if (current != null) {
            current.cancel();
        }
    }

    @Override
    public void run() {
        Exception error = null;
        for (int attempt = 0; attempt <= maxRetries && shouldContinue; attempt++) {
            if (attempt > 0) {
                try {
                    Thread.sleep(RETRY_WAIT_MS);
                } catch (InterruptedException e) {
                    break;
                }
            }
            try {
                upload();
                error = null;
                break;
            } catch (Exception e) {
                error = e;
            }
        }
        if (!UploadService.finish(this)) {
            post(new Runnable() {
                public void run() {
                    for (UploadServiceBroadcastReceiver receiver : UploadService.sReceivers) {
                        receiver.onCancelled(uploadId);
                    }
                }
            });
        } else if (error != null) {
            final Exception exception = error;
            post(new Runnable() {
                public void run() {
                    for (UploadServiceBroadcastReceiver receiver : UploadService.sReceivers) {
                        receiver.onError(uploadId, exception);
                    }
                }
            });
        } else {
            if (autoDeleteFiles && responseCode / 100 == 2) {
                for (File file : files) {
                    file.delete();
                }
            }
            final int code = responseCode;
            final byte[] body = responseBody;
            post(new Runnable() {
                public void run() {
                    for (UploadServiceBroadcastReceiver receiver : UploadService.sReceivers) {
                        receiver.onCompleted(uploadId, code, body);
                    }
                }
            });
        }
    }

    private void upload() throws IOException {
        MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM);
        for (String[] param : params) {
            builder.addFormDataPart(param[0], param[1]);
        }
        for (int i = 0; i < files.size(); i++) {
            File file = files.get(i);
            builder.addFormDataPart(fileParams.get(i), file.getName(),
                    RequestBody.create(MediaType.parse("application/octet-stream"), file));
        }
        final MultipartBody body = builder.build();
        RequestBody countingBody = new RequestBody() {
            @Override
            public MediaType contentType() {
                return body.contentType();
            }

            @Override
            public long contentLength() throws IOException {
                return body.contentLength();
            }

            @Override
            public void writeTo(BufferedSink sink) throws IOException {
                final long total = contentLength();
                BufferedSink counting = Okio.buffer(new ForwardingSink(sink) {
                    long uploaded;

                    @Override
                    public void write(Buffer source, long byteCount) throws IOException {
                        super.write(source, byteCount);
                        uploaded += byteCount;
                        progress(uploaded, total);
                    }
                });
                body.writeTo(counting);
                counting.flush();
            }
        };
        lastPercent = -1;
        call = UploadService.sClient.newCall(new Request.Builder().url(serverUrl).post(countingBody).build());
        if (!shouldContinue) {
            throw new IOException("Canceled");
        }
        Response response = call.execute();
        try {
            responseCode = response.code();
            responseBody = response.body() != null ? response.body().bytes() : new byte[0];
        } finally {
            response.close();
        }
    }

    private void progress(final long uploaded, final long total) {
        final int percent = total > 0 ? (int) (uploaded * 100 / total) : 0;
        if (percent == lastPercent) {
            return;
        }
        lastPercent = percent;
        post(new Runnable() {
            public void run() {
                for (UploadServiceBroadcastReceiver receiver : UploadService.sReceivers) {
                    receiver.onProgress(uploadId, uploaded, total);
                    receiver.onProgress(uploadId, percent);
                }
            }
        });
    }

    private static void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }
}
