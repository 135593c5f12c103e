/*
 * Shares a server-provided webpage link for a resource to WeChat chat, WeChat Timeline or Weibo.
 * requestContentShare fetches the share URL, stores it and the resource id in App, and opens a
 * dialog of targets. Each click in that dialog starts a ContentShareThread. The thread builds a
 * message with the link, title, description and a thumbnail downloaded from the head image URL,
 * then sends it through the SDK API held by App and records a scene code in App. Weibo results
 * come back through handleShareResponse, which routes them to onResponse for a toast.
 */
package com.ixrinia.share;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;
import android.widget.Toast;

import com.sina.weibo.sdk.api.WebpageObject;
import com.sina.weibo.sdk.api.WeiboMultiMessage;
import com.sina.weibo.sdk.api.share.BaseResponse;
import com.sina.weibo.sdk.api.share.IWeiboHandler;
import com.sina.weibo.sdk.api.share.SendMultiMessageToWeiboRequest;
import com.sina.weibo.sdk.utils.Utility;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.ixrinia.R;
import com.ixrinia.base.App;
import com.ixrinia.model.GetShareUrlResponse;
import com.ixrinia.network.NetClient;
import com.ixrinia.util.ToastUtil;
import com.ixrinia.view.ContentShareDialog;
import com.ixrinia.view.listener.ResponseListener;
import com.ixrinia.wbapi.SinaEntryActivity;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;

public class ContentShareModule implements IWeiboHandler.Response {
    private ContentShareDialog mShareDialog;
    private Activity mContext;

    public ContentShareModule(Activity mContext) {
        this.mContext = mContext;
    }

    /**
     * The hosting Activity passes in the intent it receives; the Weibo SDK parses it and calls
     * onResponse on this object.
     */
    public void handleShareResponse(Intent intent) {
        App.getWeiboShareAPI().handleWeiboResponse(intent, this);
    }

    public void requestContentShare(String resourcesId, int scene) {
        //图文分享
        App.setResources_id(resourcesId);
        // On failure the server message is toasted. On success the URL is stored and the dialog
        // opened. onReLogin does nothing.
        NetClient.getInstance().getShareUrl(resourcesId, scene, new ResponseListener() {
            @Override
            public void onFaile(String msg) {
                ToastUtil.showToast(msg);
            }

            @Override
            public void onSuccess(Object obj) {
                GetShareUrlResponse response = (GetShareUrlResponse) obj;
                App.setUrl(response.getData().getUrl());
                showShareDialog(response);
            }

            @Override
            public void onReLogin() {

            }
        });
    }

    private void dismissDialog() {
        if (mShareDialog != null)
            mShareDialog.dismiss();
    }

    private void showShareDialog(final GetShareUrlResponse response) {
        // Each call replaces mShareDialog, so dismissDialog closes only the most recent dialog;
        // the response is captured final for the click handler.
        mShareDialog = new ContentShareDialog(mContext, new ContentShareDialog.OnShareListener() {
            @Override
            public void onClick(View v) {
                // Runs on a new thread per click because getBitmap does network I/O, which Android
                // forbids on the main thread.
                new ContentShareThread(v.getId(), response).start();
            }
        });
        mShareDialog.show();
    }

    private String buildTransaction(final String type) {
        // Example: type "webpage" at millis 123 gives "webpage123"; a null type gives just "123".
        return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
    }

    @Override
    public void onResponse(BaseResponse baseResponse) {
        if (baseResponse != null) {
            // Weibo error codes: 0 ok, 1 canceled, 2 failed
            switch (baseResponse.errCode) {
                case 0:
                    Toast.makeText(mContext, R.string.weibosdk_toast_share_success, Toast.LENGTH_LONG).show();
                    break;
                case 1:
                    Toast.makeText(mContext, R.string.weibosdk_toast_share_canceled, Toast.LENGTH_LONG).show();
                    break;
                case 2:
                    Toast.makeText(mContext,
                            mContext.getString(R.string.weibosdk_toast_share_failed) + "Error Message: " + baseResponse.errMsg,
                            Toast.LENGTH_LONG).show();
                    break;
            }
        }
    }

    /**
     * Holds the clicked view's id and the server response; run picks the action from the id.
     */
    class ContentShareThread extends Thread {
        int viewId;
        GetShareUrlResponse response;

        public ContentShareThread(int viewId, GetShareUrlResponse response) {
            this.viewId = viewId;
            this.response = response;
        }

        @Override
        public void run() {
            switch (viewId) {
                // The main id only closes the dialog; ids not listed here do nothing.
                case R.id.main:
                    dismissDialog();
                    break;
                case R.id.weixin:
                    shareToWX();
                    break;
                case R.id.pengyouquan:
                    shareToPYQ();
                    break;
                case R.id.weibo:
                    shareToWB();
                    break;
            }
        }

        /**
         * Same as shareToWX except that the request targets the Timeline scene and App records
         * scene 4.
         */
        public void shareToPYQ() {
            GetShareUrlResponse.DataBean data = response.getData();
            WXWebpageObject webpage = new WXWebpageObject();
            webpage.webpageUrl = data.getUrl();
            WXMediaMessage msg = new WXMediaMessage(webpage);
            msg.title = data.getTitle();
            msg.description = data.getDescribe();
            // The thumbnail is downloaded synchronously on this thread; if that fails, getBitmap
            // returns null and the null is passed on.
            Bitmap thumb = getBitmap(data.getHead_img());
            msg.setThumbImage(thumb);
            SendMessageToWX.Req req = new SendMessageToWX.Req();
            req.transaction = buildTransaction("webpage");
            req.message = msg;
            req.scene = SendMessageToWX.Req.WXSceneTimeline;
            App.getApi().sendReq(req);
            App.setScene(4);
            dismissDialog();
        }

        public void shareToWX() {
            GetShareUrlResponse.DataBean data = response.getData();
            WXWebpageObject webpage = new WXWebpageObject();
            webpage.webpageUrl = data.getUrl();
            WXMediaMessage msg = new WXMediaMessage(webpage);
            msg.title = data.getTitle();
            msg.description = data.getDescribe();
            Bitmap thumb = getBitmap(data.getHead_img());
            msg.setThumbImage(thumb);
            SendMessageToWX.Req req = new SendMessageToWX.Req();
            req.transaction = buildTransaction("webpage");
            req.message = msg;
            // WXSceneSession sends to a chat; App then records scene 1.
            req.scene = SendMessageToWX.Req.WXSceneSession;
            App.getApi().sendReq(req);
            App.setScene(1);
            dismissDialog();
        }

        public void shareToWB() {
            GetShareUrlResponse.DataBean data = response.getData();
            WeiboMultiMessage weiboMessage = new WeiboMultiMessage();
            weiboMessage.mediaObject = getWBWebpageObj(data.getUrl(), data.getTitle(), data.getDescribe(), data.getHead_img());
            SendMultiMessageToWeiboRequest request = new SendMultiMessageToWeiboRequest();
            // Unlike the WeChat requests, the transaction is the bare millisecond count with no
            // type prefix.
            request.transaction = String.valueOf(System.currentTimeMillis());
            request.multiMessage = weiboMessage;
            App.getWeiboShareAPI().sendRequest(mContext, request);
            App.setScene(3);
            dismissDialog();
            // After sending, records scene 3, closes the dialog and opens SinaEntryActivity.
            Intent intent = new Intent(mContext, SinaEntryActivity.class);
            mContext.startActivity(intent);
        }

        public WebpageObject getWBWebpageObj(String mSharedUrl, String title, String description, String imgUrl) {
            WebpageObject mediaObject = new WebpageObject();
            // A fresh GUID gives each media object its own identifier.
            mediaObject.identify = Utility.generateGUID();
            mediaObject.title = title;
            mediaObject.description = description;
            mediaObject.actionUrl = mSharedUrl;
            mediaObject.defaultText = "Webpage 默认文案";
            Bitmap bitmap = getBitmap(imgUrl);
            mediaObject.setThumbImage(bitmap);
            return mediaObject;
        }

        /**
         * Opens a connection to the URL and decodes the stream. A malformed URL or an I/O failure
         * is an IOException and yields null; a stream BitmapFactory can't decode also yields null.
         */
        public Bitmap getBitmap(String picturePath) {
            Bitmap theBitmap = null;
            try {
                URL mURL = new URL(picturePath);
                URLConnection mURLCon = mURL.openConnection();
                mURLCon.connect();

                InputStream is = mURLCon.getInputStream();
                theBitmap = BitmapFactory.decodeStream(is);
                is.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            return theBitmap;
        }
    }
}
