/*
 * Cuts a file into chunk files, or reuses chunk files already made for its name, and sends them
 * one at a time as UploadService multipart requests. Each request deletes its chunk file once that
 * chunk has uploaded. Callers set a listener, register the receiver with startListen, then call
 * start; chunking and the first send run as background tasks. After that, each completion
 * broadcast handled by UploadingReceiver sends the next chunk and decides on success, retry or
 * failure. The background tasks and the receiver share uploadNum, chunkFilesTotal,
 * mNeedUploadChunksNum and curUploadStatus, and progress comes from the controler's count of
 * chunks not yet uploaded.
 */
package com.ixrinia.fileuploader;

import android.content.Context;
import android.os.Handler;
import android.util.Log;

import bolts.Continuation;
import bolts.ExtExecutors;
import bolts.Task;

import com.google.gson.Gson;
import com.ixrinia.base.App;
import com.ixrinia.model.UploadVideoResponse;
import com.ixrinia.util.FileUtils;
import com.ixrinia.util.NetUtils;
import com.ixrinia.util.UserUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.net.MalformedURLException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import net.gotev.uploadservice.MultipartUploadRequest;
import net.gotev.uploadservice.UploadService;
import net.gotev.uploadservice.UploadServiceBroadcastReceiver;

import org.json.JSONException;
import org.json.JSONObject;

public class FileUploaderManager {

    public static final String SEPARATOR = "#";
    /**
     * The upload endpoint can be replaced by setting the ixrinia.upload.url system property;
     * without it the default URL is used.
     */
    public static final String API_UPLOAD_FILE = System.getProperty("ixrinia.upload.url",
            "https://api.uploads.example/acresources/partupdateattachment");
    private static final String TAG = FileUploaderManager.class.getSimpleName();
    public static final String FILE_CHUNK_ROOT = "chunks";
    /**
     * Error types passed to UploadListener.onFaile. ERROR_UPLOAD_CHUNK covers a failed chunk,
     * used-up retry rounds and a final reply without data; ERROR_SESSION_INVALID covers a session
     * rejected by the server.
     */
    public static final int ERROR_UPLOAD_CHUNK = 0x0;
    public static final int ERROR_SESSION_INVALID = 0x1;

    /**
     * These values are stored in curUploadStatus. Only START (checked in onCancelled) and PAUSE
     * (checked before sending the next chunk) are read; the other states are only recorded.
     */
    private static final int STATUS_IDLE = 0x000;
    private static final int STATUS_START = 0x001;
    private static final int STATUS_PAUSE = 0x002;
    private static final int STATUS_STOP = 0x003;
    private static final int STATUS_FAILE = 0x004;
    private static final int STATUS_SUCCESS = 0x005;

    FileChunkControler controler;
    public String mRootDir;
    private File mUploadFile;
    private UploadListener mUploadListener;
    private UploadingReceiver mInternalUploadListener;
    /**
     * Total chunk count, taken from the controler in start(). It is the denominator of
     * getCurUploadPercent and divides a chunk's own progress into its share in onProgress.
     */
    private int mfileChunksNum;
    /**
     * Number of chunks still awaited in the current round. It drops on every chunk completion or
     * error, and reaching zero in onCompleted triggers the success, retry or failure decision.
     */
    private int mNeedUploadChunksNum;
    private int type;
    private Context mCtx;
    private MultipartUploadRequest request;
    Handler delayHandler = new Handler();
    private int curUploadStatus;
    /**
     * Number of whole-file retry rounds left; uploadChunks also passes it to each request as its
     * retry limit, so later rounds give their requests fewer retries.
     */
    private int tryCount = 3;
    private List<File> chunkFilesTotal = new ArrayList<>();// 存储所有的文件
    private int uploadNum = 0;// 需要上传的
    /**
     * isCheckedSession becomes true once a chunk reply parses as JSON, so only replies up to that
     * point are checked for an invalid session. isSessionInvalid makes sure that failure is
     * reported only once.
     */
    boolean isCheckedSession;
    boolean isSessionInvalid;
    private String burstname;

    /**
     * burstname is sent as the uploadId form field of every chunk, while the service-level upload
     * id is the file's name. Chunk files live in the "chunks" directory under the app's external
     * files dir.
     */
    public FileUploaderManager(File file, int type,String burstname) {
        mUploadFile = file;
        this.type = type;
        this.burstname=burstname;
        mCtx = App.getAppContext();
        mRootDir = mCtx
                .getExternalFilesDir(FILE_CHUNK_ROOT)
                .getAbsolutePath();
        controler = new FileChunkControler(mRootDir);
        curUploadStatus = STATUS_IDLE;// 初始化状态为空闲
    }

    /**
     * Must be called before startListen, because startListen registers the receiver created here.
     */
    public void setUploadListener(UploadListener listener) {
        mUploadListener = listener;
        mInternalUploadListener = new UploadingReceiver();
    }

    /**
     * The chunk count is read before any chunks are made or listed. Status becomes START as soon
     * as the background work is queued, not when the first chunk is sent.
     */
    public void start() {
        mfileChunksNum = controler.getFileMakeChunkNum(mUploadFile);// 获取现在要上传的切片文件的个数
        startUploadFile();
        curUploadStatus = STATUS_START;// 设置当前状态为开始上传
    }

    private void startUploadFile() {
        // If chunk files for this file name already exist they are reused; otherwise the controler
        // cuts new ones first.
        if (controler.isChunkFilesExist(mUploadFile.getName())) {// 如果备份的切片都存在，就开始上传
            Task.call(new Callable<List<File>>() {

                @Override
                public List<File> call() {
                    File[] chunkFiles = controler.getChunkFileDir(mUploadFile.getName()).listFiles();
                    List<File> mChunkFiles = new ArrayList<File>();
                    Collections.addAll(mChunkFiles, chunkFiles);
                    // listFiles has no set order; the chunk names sort in upload order.
                    Collections.sort(mChunkFiles);
                    mNeedUploadChunksNum = mChunkFiles.size();
                    if (chunkFiles.length == 0) {
                        cleanTempData();
                    }
                    chunkFilesTotal.clear();// 上传文件的集合先清空，然后把最新的文件集合再添加进去
                    chunkFilesTotal.addAll(mChunkFiles);
                    // On a new manager uploadNum is 0, so the first file goes out as chunk 0 of
                    // the list's size; onCompleted sends every later chunk.
                    uploadChunks(mChunkFiles.get(0), uploadNum, mChunkFiles.size());
                    return null;
                }
            }, ExtExecutors.BACKGROUND_THREAD);
        } else {
            Task.call(new Callable<List<File>>() {

                @Override
                public List<File> call() throws Exception {
                    // makeChunks runs off the main thread; the continuation below runs only if it
                    // returns without an exception.
                    return controler.makeChunks(mUploadFile);// 返回所有的切片文件
                }

            }, ExtExecutors.BACKGROUND_THREAD).onSuccess(
                    new Continuation<List<File>, Object>() {

                        @Override
                        public Object then(Task<List<File>> task) {
                            List<File> mChunkFiles = task.getResult();
                            mNeedUploadChunksNum = mChunkFiles.size();// 记录切片文件的个数
                            chunkFilesTotal.clear();
                            chunkFilesTotal.addAll(mChunkFiles);
                            uploadChunks(mChunkFiles.get(0), uploadNum, mChunkFiles.size());// 上传切片到服务器
                            return null;
                        }
                    }
            );
        }
    }

    /**
     * Builds one multipart request per chunk, with the form fields uploadId, authsign, chunk index
     * and total chunk count. Because the file is deleted once its upload succeeds, later exists()
     * checks can tell which chunks are done.
     */
    private void uploadChunks(File file, int chunkIndex, int chunks) {
        System.gc();
        Log.e("上传一次了", file.getPath());
        // getUploadId returns its first argument, so every chunk request uses the file's name as
        // its id, which is the key UploadingReceiver filters on.
        request = new MultipartUploadRequest(mCtx, getUploadId(mUploadFile.getName(), file.getName()),
                API_UPLOAD_FILE);
        try {
            request.addFileToUpload(file.getAbsolutePath(), "file");
        } catch (FileNotFoundException e1) {
            Log.i("异常", "FileNotFoundException");
            e1.printStackTrace();
        }
        request.addParameter("uploadId",burstname);
        request.addParameter("authsign", UserUtils.getAuthsign());
        request.addParameter("chunk", String.valueOf(chunkIndex));
        request.addParameter("chunks", String.valueOf(chunks));
        request.setAutoDeleteFilesAfterSuccessfulUpload(true);
        request.setMaxRetries(tryCount);
        try {
            request.startUpload();
            Log.i(TAG, "uploadfilename="+mUploadFile.getName());
        } catch (MalformedURLException e) {
            e.printStackTrace();
        }
        Log.i(TAG, "uploadfilename="+mUploadFile.getName());
    }

    private String getUploadId(String sessionId, String chunkName) {
        return sessionId;
    }

    /**
     * stopAllUploads halts every upload in the service, not only this file's. Since the status
     * becomes STOP, onCancelled does not resume.
     */
    public void stop() {
        UploadService.stopAllUploads();
        curUploadStatus = STATUS_STOP;
    }

    /**
     * Returns true when the controler reports no unuploaded chunks, and also when mfileChunksNum
     * is 0.
     */
    public boolean isFileUploadSucess(String uploadFileName) {
        return getCurUploadPercent(uploadFileName) == 0;
    }

    /*
        所有文件的切片中未上传的个数占总切片个数的百分比
     */
    public int getCurUploadPercent(String uploadFileName) {
        int all = mfileChunksNum;
        int unUpload = controler.getUnUploadChunkFileCount(uploadFileName);
        // Example: with 10 chunks and 3 left this gives 30. Integer division rounds down, so 1 of
        // 3 gives 33.
        return all == 0 ? 0 : unUpload * 100 / all;// 未上传切片数占总切片数的百分比
    }

    public void cleanTempData() {
        File dir = controler.getChunkFileDir(mUploadFile.getName());
        FileUtils.deleteDir(dir);
    }

    /**
     * Clears what-0 messages on delayHandler and cancels all uploads. The PAUSE status then stops
     * both onCompleted and onCancelled from sending more chunks.
     */
    public void pause() {
        delayHandler.removeMessages(0);
        UploadService.stopAllUploads();
        curUploadStatus = STATUS_PAUSE;

    }

    /**
     * Sends the chunk at uploadNum from chunkFilesTotal on a background thread after one second,
     * so chunkFilesTotal must already have been filled by startUploadFile. The status becomes
     * START at once, before that delayed send.
     */
    public void resume() {// 继续恢复上传

        delayHandler.postDelayed(new Runnable() {
            public void run() {
                Task.call(new Callable<List<File>>() {

                    @Override
                    public List<File> call() {
                        File[] chunkFiles = controler.getChunkFileDir(mUploadFile.getName()).listFiles();
                        List<File> mChunkFiles = new ArrayList<File>();
                        Collections.addAll(mChunkFiles, chunkFiles);
                        if (chunkFiles.length == 0) {
                            cleanTempData();
                        }
                        uploadChunks(chunkFilesTotal.get(uploadNum), uploadNum, chunkFilesTotal.size());
                        Log.e("重试上传", "-------------------------");
                        return null;
                    }
                }, ExtExecutors.BACKGROUND_THREAD);
            }
        }, 1000);

        curUploadStatus = STATUS_START;

    }

    public void startListen(Context ctx) {
        mInternalUploadListener.register(ctx);
    }

    /**
     * Any exception thrown by unregister is ignored.
     */
    public void stopListen(Context ctx) {
        try {
            mInternalUploadListener.unregister(ctx);
        } catch (Exception exception) {

        }
    }

    /**
     * Receives UploadService broadcasts for every upload and acts only on those whose id equals
     * this file's name. The fields hold the last overall progress and its time, used to compute
     * the upload rate.
     */
    private class UploadingReceiver extends
            UploadServiceBroadcastReceiver {
        double progressBefore = 0.0;
        long timeBefore = 0;
        double progressNow, rate;
        long timeNow;

        @Override
        public void onProgress(String uploadId, int progress) {

            if (mUploadFile.getName().equals(uploadId)) {
                // 在这里把之前已经完成的分片进度重新加上, 然后在计算还需要上传的分片的中的进度就OK
                progressNow = (100 - getCurUploadPercent(uploadId)) + (((double) progress) / mfileChunksNum);
                timeNow = System.currentTimeMillis();
                if (timeBefore != 0) {
                    Log.e("现在的时间", timeNow + "");
                    Log.e("上次的时间", timeBefore + "");
                    Log.e("现在的进度", progressNow + "");
                    Log.e("上次的进度", progressBefore + "");
                    // The rate is the share of the whole file sent per second: going from 70 to 75
                    // in 2000 ms gives 0.05 / 2 = 0.025. On the first callback timeBefore is 0, so
                    // rate keeps its earlier value, 0.0 at first.
                    rate = ((progressNow - progressBefore) / 100) / ((timeNow - timeBefore) / 1000.0);
                }
                progressBefore = progressNow;
                timeBefore = timeNow;
                Log.e("上传总进度", progress + "");
                Log.e("上传总速率", rate + "");
                mUploadListener.onProgress(type, mUploadFile.getPath(), (int) progressNow, rate);
            }
        }

        @Override
        public void onProgress(String uploadId, long uploadedBytes,
                               long totalBytes) {

        }

        @Override
        public void onError(String uploadId, Exception exception) {
            if (mUploadFile.getName().equals(uploadId)) {
                exception.printStackTrace();
                Log.i(TAG, "onError uploadId=" + uploadId + ",e=" + exception);
                // A failed chunk also counts down. It failed after the library's retries, so no
                // next chunk is sent and the upload reports its failure.
                mNeedUploadChunksNum--;
                curUploadStatus = STATUS_FAILE;
                if (mUploadListener != null) {
                    mUploadListener.onFaile(type, uploadId, ERROR_UPLOAD_CHUNK);
                }
            }
        }

        @Override
        public void onCompleted(String uploadId, int serverResponseCode,
                                byte[] serverResponseBody) {
            Log.i("分片上传完成", "onCompleted uploadId=" + uploadId
                    + ",serverResponseCode=" + serverResponseCode
                    + ",serverResponseBody="
                    + new String(serverResponseBody));
            if (mUploadFile.getName().equals(uploadId)) {// 如果完成的是当前上传的文件
                // uploadNum moves forward even when this reply then turns out to show an invalid
                // session.
                uploadNum++;// 分片上传完成一次,上传次数就加一
                request = null;
                Log.i("分片上传完成", "onCompleted uploadId=" + uploadId
                        + ",serverResponseCode=" + serverResponseCode
                        + ",serverResponseBody="
                        + new String(serverResponseBody));
                // A reply whose "result" is "-1001" marks the session invalid; the code then stops
                // all uploads and calls onFaile once with ERROR_SESSION_INVALID.
                if (!isCheckedSession && !checkIsSessionValid(new String(serverResponseBody))) {
                    if (!isSessionInvalid) {
                        isSessionInvalid = true;
                        stop();// 停止上传
                        if (mUploadListener != null) {// 会话失效，通知界面有错误
                            mUploadListener.onFaile(type, uploadId, ERROR_SESSION_INVALID);
                        }
                    }
                } else {
                    Log.i("分片上传完成", "onCompleted uploadId=" + uploadId
                            + ",serverResponseCode=" + serverResponseCode
                            + ",serverResponseBody="
                            + new String(serverResponseBody));
                    mNeedUploadChunksNum--;
                    // Sends the next chunk while any remain in the list, unless paused (resume()
                    // sends it then). A retry skips the chunks already uploaded (their files are deleted).
                    while (uploadNum < chunkFilesTotal.size() && !chunkFilesTotal.get(uploadNum).exists()) {
                        uploadNum++;
                    }
                    if (uploadNum < chunkFilesTotal.size() && curUploadStatus != STATUS_PAUSE) {
                        Log.e("uploadNum", uploadNum + "/////" + chunkFilesTotal.size());
                        uploadChunks(chunkFilesTotal.get(uploadNum), uploadNum, chunkFilesTotal.size());// 上传下一个切片文件
                    }
                    // Progress is reported from the controler's count of unuploaded chunks, and
                    // the file counts as done only when that count is zero.
                    if (mNeedUploadChunksNum == 0) {
                        // 切片全部上传完成，通知界面进度是100
                        mUploadListener.onProgress(type, mUploadFile.getPath(), 100 - getCurUploadPercent(uploadId), 0.0);

                        if (isFileUploadSucess(uploadId)) {
                            String descFileName = getDescFileName(new String(serverResponseBody));
                            if (descFileName == null) {// the last reply refused the chunk (no data): the upload failed
                                curUploadStatus = STATUS_FAILE;
                                if (mUploadListener != null) {
                                    mUploadListener.onFaile(type, uploadId, ERROR_UPLOAD_CHUNK);
                                }
                            } else {
                                curUploadStatus = STATUS_SUCCESS;// 设置成功状态
                                if (mUploadListener != null) {
                                    mUploadListener.onSuccess(type, uploadId, descFileName);
                                }
                            }
                        } else {// 上传服务器的切片文件个数小于总切片个数就失败
                            // Each retry uses up one unit of tryCount and resends, through resume(),
                            // the chunks still on disk from the first of them, counted afresh.
                            if (isNeedTryUploadFailChunks()) {// 重试次数为零，就不重试
                                uploadNum = 0;
                                while (!chunkFilesTotal.get(uploadNum).exists()) {
                                    uploadNum++;
                                }
                                mNeedUploadChunksNum = controler.getUnUploadChunkFileCount(uploadId);
                                resume();
                                // tryCount drops right after resume() schedules its delayed send,
                                // so that send already uses the lower retry limit; starting from
                                // 3, the first retry round's requests get 2 retries.
                                tryCount--;
                            } else {
                                curUploadStatus = STATUS_FAILE;
                                if (mUploadListener != null) {
                                    mUploadListener.onFaile(type, uploadId,
                                            ERROR_UPLOAD_CHUNK);
                                }
                            }
                        }
                    }
                }
            }
        }

        @Override
        public void onCancelled(String uploadId) {
            // A cancel from pause() or stop() holds; only one that came while uploading resumes.
            if (curUploadStatus == STATUS_START) {
                resume();
            }
        }
    }

    /**
     * Returns true while retry rounds remain; at 0, the next incomplete round is reported as a
     * failure.
     */
    private boolean isNeedTryUploadFailChunks() {
        return (tryCount > 0);
    }

    /**
     * When the network check passes, the upload resumes after one second; otherwise it pauses.
     */
    public void dealNetChange() {
        if (NetUtils.isNetValidForApp()) {// 如果网络畅通，继续上传
            Log.e("DEALNETCHANGE", "======================");
            resume();
        } else {
            pause();
        }
    }

    /**
     * 判断会话是否无效
     *
     * @param result
     * @return true 会话有效 false 会话失效
     */
    private boolean checkIsSessionValid(String result) {
        // The method returns false only when a parsed "result" equals "-1001". optString gives ""
        // for a missing field, and text that fails to parse leaves the result true without setting
        // isCheckedSession.
        boolean res = true;
        JSONObject o;
        try {
            o = new JSONObject(result);
            String code = o.optString("result");
            isCheckedSession = true;
            res = !(code != null && code.equals("-1001"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return res;
    }

    private String getDescFileName(String jsonStr) {
        Gson gson = new Gson();
        UploadVideoResponse json = gson.fromJson(jsonStr, UploadVideoResponse.class);
        // The final chunk's response carries data.attachmentsrc, which is passed to onSuccess; a
        // reply that refused the chunk has no data and gives null.
        return json.getData() == null ? null : json.getData().getAttachmentsrc();
    }

    /**
     * The rate in onProgress is a share of the file per second. The second argument of onFaile and
     * onSuccess is the upload id, which is the file's name, not its path.
     */
    public interface UploadListener {
        void onProgress(int type, String filePath, int pecentOfAll, double rate);

        void onFaile(int type, String filePath, int errorType);

        void onSuccess(int type, String filePath, String descFileName);
    }

    public File getUploadFile() {
        return mUploadFile;
    }
}
