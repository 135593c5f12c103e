// Replacement of android-upload-service 2.x: a multipart/form-data POST of files and parameters.
package net.gotev.uploadservice;

import android.content.Context;

import java.io.File;
import java.io.FileNotFoundException;
import java.net.MalformedURLException;
import java.net.URL;

public class MultipartUploadRequest {

    private final UploadTask task;

    /**
     * The context goes unused here. The library needs it to start its Android service, while here
     * the task runs on a plain thread through UploadService.
     */
    public MultipartUploadRequest(Context context, String uploadId, String serverUrl) {
        task = new UploadTask(uploadId, serverUrl);
    }

    public MultipartUploadRequest addFileToUpload(String path, String parameterName) throws FileNotFoundException {
        File file = new File(path);
        if (!file.exists()) {
            throw new FileNotFoundException("Could not find file at path: " + path);
        }
        task.files.add(file);
        task.fileParams.add(parameterName);
        return this;
    }

    public MultipartUploadRequest addParameter(String paramName, String paramValue) {
        task.params.add(new String[]{paramName, String.valueOf(paramValue)});
        return this;
    }

    public MultipartUploadRequest setAutoDeleteFilesAfterSuccessfulUpload(boolean autoDeleteFiles) {
        task.autoDeleteFiles = autoDeleteFiles;
        return this;
    }

    public MultipartUploadRequest setMaxRetries(int maxRetries) {
        task.maxRetries = maxRetries;
        return this;
    }

    public String startUpload() throws MalformedURLException {
        new URL(task.serverUrl);
        UploadService.start(task);
        return task.uploadId;
    }
}
