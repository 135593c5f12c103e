/*
 * Shows a COS detail page in a WebView and connects that page to native features. onCreate reads
 * the user id, resource id and page address from the launching intent, and init loads the page
 * with the auth sign appended and intercepts every link. A link whose decoded address contains
 * "app/" carries a JSON command after it, which picks a favorite, praise, comment praise, share,
 * download, comment list or idol action. Any other link opens in WebActivity. Request results
 * appear as toasts and are pushed back into the page through functions on window.jsMethod, and an
 * invalid login posts a LoginInvalidEvent.
 */
package com.ixrinia.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.umeng.analytics.MobclickAgent;
import com.ixrinia.R;
import com.ixrinia.base.BaseActivity;
import com.ixrinia.model.HtmlResponse;
import com.ixrinia.model.SetFavoriteResponse;
import com.ixrinia.model.SetPraiseResponse;
import com.ixrinia.model.event.LoginInvalidEvent;
import com.ixrinia.network.NetClient;
import com.ixrinia.share.ContentShareModule;
import com.ixrinia.util.ToastUtil;
import com.ixrinia.util.UserUtils;
import com.ixrinia.view.DownLoadImageService;
import com.ixrinia.view.listener.ResponseListener;

import java.io.File;
import java.net.URLDecoder;

import org.greenrobot.eventbus.EventBus;

public class CosInformationActivity extends BaseActivity {
    /**
     * The page sends these strings as the JSON "method" value; matching uses equals, so it is
     * exact and case-sensitive, and any other value is ignored.
     */
    final static String COLLECT="collect";
    final static String UNCOLLECT="uncollect";
    final static String PRAISE="praise";
    final static String UNPRAISE="unpraise";
    final static String SHARE="share";
    final static String MORE_COMMENTS="comment";
    final static String DOWNLOAD="download";//下载
    final static String IDOL="idol";
    @BindView(R.id.web)   WebView webView;
    @BindView(R.id.title)
    TextView titleTxt;
    private String uuid;//用户ID
    /**
     * Identifies the shown content for favorite, praise, share and comment list requests.
     */
    private String resources_id;
    private String info_url;
    private ContentShareModule mShareModule;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_html_information);
        ButterKnife.bind(this);
        titleTxt.setText("COS详情");
        uuid=getIntent().getStringExtra("uuid");
        resources_id=getIntent().getStringExtra("resources_id");
        info_url=getIntent().getStringExtra("info_url");
        init();
        // The share module is created after init starts loading the page, but link callbacks run
        // on the main thread only after onCreate returns, so it is set by the time a share command
        // arrives.
        mShareModule = new ContentShareModule(this);
    }
    private void init(){
        // The auth sign is joined with "&", so info_url is expected to carry a query string
        // already; a null info_url becomes the text "null".
        webView.loadUrl(info_url+"&authsign="+UserUtils.getAuthsign());
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient(){
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Decoding percent escapes makes the JSON after "app/" readable, for example %7B
                // becomes {.
                String  URL =URLDecoder.decode(url);
                // indexOf matches the first "app/" anywhere in the address, not only at the start
                // of the path.
                if (URL.indexOf("app/")==-1){
                    Intent intent =new Intent(CosInformationActivity.this, WebActivity.class);
                    intent.putExtra("url",URL);
                    startActivity(intent);
                }else{
                    // 页面通过 "app/" 后的 JSON 调用本地功能
                    URL=URL.substring(URL.indexOf("app/")+4);
                    // Everything after that first "app/" is parsed as JSON, so a link ending in
                    // app/{"method":"share"} yields the method "share".
                    Gson gson=new Gson();
                    HtmlResponse htmlResponse = null;
                    try {
                        htmlResponse = gson.fromJson(URL, HtmlResponse.class);
                    } catch (JsonSyntaxException e) {
                        // not a command: the link does nothing
                    }
                    // A parse failure, a null result or a missing method all become "", which
                    // matches no branch, so the link does nothing.
                    String method = htmlResponse == null || htmlResponse.getMethod() == null ? "" : htmlResponse.getMethod();
                    if(method.equals(MORE_COMMENTS)){//评论列表
                        setComment(htmlResponse.getTitle());
                    }else if(method.equals(UNCOLLECT)){//取消收藏
                        setCollect("cancel");
                    }else if(method.equals(UNPRAISE)){//取消点赞
                        // A non-empty mid means the praise targets a comment and goes to
                        // commentPraise with getPraise_total; otherwise it targets the resource
                        // and uses getPraise_totle.
                        if (!TextUtils.isEmpty(htmlResponse.getMid())){
                            commentPraise("cancel",htmlResponse.getMid(), htmlResponse.getPraise_total());
                        }else{
                            praise("cancel",htmlResponse.getPraise_totle());//取消点赞
                        }
                    }else if(method.equals(COLLECT)){//收藏
                        setCollect("");
                    }else if(method.equals(PRAISE)){//点赞
                        if (!TextUtils.isEmpty(htmlResponse.getMid())){
                            commentPraise("",htmlResponse.getMid(),htmlResponse.getPraise_total());
                        }else{
                            praise("",htmlResponse.getPraise_totle());
                        }
                    }else if(method.equals(SHARE)){//分享
                        mShareModule.requestContentShare(resources_id,1);
                    }else if(method.equals(DOWNLOAD)){//下载图片
                        DownLoad(htmlResponse.getHref());
                    }else if (method.equals(IDOL)){//查看老师
                        Intent intent=new Intent(CosInformationActivity.this,IdolInformationActivity.class);
                        // The idol id is passed under the key "idolID".
                        intent.putExtra("idolID",htmlResponse.getIdol_id());//获取老师ID
                        startActivity(intent);
                    }
                }
                // Returning true stops the WebView from loading any clicked link itself, so every
                // navigation goes through the branches above.
                return true;
            }
        });
    }
    /**
     * 收藏操作
     * @param type
     */
    private void setCollect(final String type) {
        // An empty type adds the favorite and "cancel" removes it; on success the page switches
        // its star icon through setStared or setStar.
        NetClient.getInstance().setFavorite(resources_id, type, new ResponseListener() {
            @Override
            public void onFaile(String message) {
                ToastUtil.showToast(message);
            }

            @Override
            public void onSuccess(Object object) {
                SetFavoriteResponse response=(SetFavoriteResponse)object;
                ToastUtil.showToast(response.getMsg());
                // Any type other than "" is handled as a cancel.
                if (type.equals("")){
                    webView.loadUrl("javascript: window.jsMethod.setStared()");//收藏
                }else{
                    webView.loadUrl("javascript: window.jsMethod.setStar()");//取消收藏
                }
            }

            @Override
            public void onReLogin() {
                // Other subscribers learn of the invalid login before the user is asked to log in.
                EventBus.getDefault().post(new LoginInvalidEvent());
                ToastUtil.showToast("未登录账号，请登录");
            }
        });
    }
    /**
     * 查看评论
     * @param title
     */
    private void setComment(String title){
        Intent intent = new Intent(this, CommentsActivity.class);
        intent.putExtra("resources_id",resources_id);
        intent.putExtra("title",title);
        startActivity(intent);
    }
    /**
     * 点赞 或取消点赞
     * @param  type
     */
    private void praise(final String type, final int praise_totle) {
        // The new count is worked out locally from the page's current total, not taken from the
        // response: with praise_totle 5, adding calls setPraised(6) and cancelling calls
        // setPraise(4).
        NetClient.getInstance().setPraise(resources_id,type, new ResponseListener() {
            @Override
            public void onFaile(String message) {
                ToastUtil.showToast(message);
            }

            @Override
            public void onSuccess(Object object) {
                SetPraiseResponse setPraiseResponse=(SetPraiseResponse)object;
                ToastUtil.showToast(setPraiseResponse.getMsg());
                if (type.equals("")){
                    webView.loadUrl("javascript: window.jsMethod.setPraised("+(praise_totle+1)+")");
                }else{
                    webView.loadUrl("javascript: window.jsMethod.setPraise("+(praise_totle-1)+")");
                }
            }

            @Override
            public void onReLogin() {
                EventBus.getDefault().post(new LoginInvalidEvent());
                ToastUtil.showToast("未登录账号，请登录");
            }
        });
    }

    /**
     * 评论点赞 或取消点赞
     * @param type
     * @param mid
     * @param praise_total
     */
    private void commentPraise(final String type, final String mid, final int praise_total) {
        // Works like praise but is keyed by the comment's mid, and it shows no toast on success.
        NetClient.getInstance().setCommentPraise(mid, type, new ResponseListener() {
            @Override
            public void onFaile(String message) {
                ToastUtil.showToast(message);
            }

            @Override
            public void onSuccess(Object object) {
                if (type.equals("")){
                    // mid is placed in the script without quotes, so it reaches the page as a
                    // JavaScript expression: mid "12" with a total of 3 calls
                    // setCommentPraised(12,4).
                    webView.loadUrl("javascript: window.jsMethod.setCommentPraised("+mid+","+(praise_total+1)+")");
                }else{
                    webView.loadUrl("javascript: window.jsMethod.setCommentPraise("+mid+","+(praise_total-1)+")");
                }
            }

            @Override
            public void onReLogin() {
                EventBus.getDefault().post(new LoginInvalidEvent());
                ToastUtil.showToast("未登录账号，请登录");
            }
        });
    }

    /**
     * 下载图片
     * @param path
     */
    private void DownLoad(String path) {
        // The service runs on a new thread, and its callbacks post 0 on a bitmap success or 1 on
        // failure to handler, so the toasts appear on the main thread; the File success variant
        // does nothing.
        DownLoadImageService service = new DownLoadImageService(getApplicationContext(),
                path,
                new DownLoadImageService.ImageDownLoadCallBack() {
                    @Override
                    public void onDownLoadSuccess(File file) {

                    }

                    @Override
                    public void onDownLoadSuccess(Bitmap bitmap) {
                        handler.sendEmptyMessage(0);
                    }

                    @Override
                    public void onDownLoadFailed() {
                        handler.sendEmptyMessage(1);
                    }
                });
        new Thread(service).start();
    }


    /**
     * With no looper given, the handler binds to the thread that builds the activity, which is the
     * main thread; any what value other than 0 or 1 shows nothing.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    ToastUtil.showToast("图片下载成功");
                    break;
                case 1:
                    ToastUtil.showToast("图片下载失败");
                    break;
            }
            super.handleMessage(msg);
        }
    };

    @OnClick(R.id.btnleft)
    void OnViewClick(){
        // The back button closes the detail page.
        finish();
    }

    @Override
    protected void onRestart() {
        // On returning to the activity, the page is loaded again with the auth sign read at that
        // moment, and a new WebViewClient replaces the old one.
        init();
        super.onRestart();
    }
    @Override
    public void onResume() {
        // onPageStart here and onPageEnd in onPause must use the same page name so the analytics
        // can pair them into a page visit.
        MobclickAgent.onPageStart("COS详情页");
        super.onResume();
    }
    @Override
    public void onPause() {
        MobclickAgent.onPageEnd("COS详情页");
        super.onPause();
    }
}
