/*
 * Shows a game's detail page in a WebView and acts on the page's links. A link whose decoded URL
 * lacks "app/" opens in WebActivity, while a link containing it carries a JSON command after that
 * marker. The command's method picks an action: open comments, collect or praise the game or a
 * comment through NetClient, share, download an image, or open an idol's page. After each network
 * success the activity calls back into the page through javascript: URLs on window.jsMethod so the
 * page can redraw its state.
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

public class GameInformationActivity extends BaseActivity {

    @BindView(R.id.web)
    WebView webView;
    @BindView(R.id.title)
    TextView titleTxt;

    /**
     * Values of the method field in a command link; shouldOverrideUrlLoading compares them exactly
     * and case-sensitively.
     */
    static final String MORE_COMMENTS = "comment";
    static final String DOWNLOAD = "download";
    static final String COLLECT = "collect";
    static final String UNCOLLECT = "uncollect";
    static final String PRAISE = "praise";
    static final String UNPRAISE = "unpraise";
    static final String SHARE = "share";
    static final String IDOL = "idol";

    /**
     * All three come from the launching intent; resources_id identifies the game in every collect,
     * praise, share and comment request.
     */
    private String uuid;
    private String resources_id;
    private String info_url;

    private ContentShareModule mShareModule;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_html_information);
        ButterKnife.bind(this);
        titleTxt.setText("游戏详情");
        uuid = getIntent().getStringExtra("uuid");
        resources_id = getIntent().getStringExtra("resources_id");
        info_url = getIntent().getStringExtra("info_url");
        init();
        mShareModule = new ContentShareModule(this);
    }

    private void init() {
        // The auth sign is appended with an ampersand, so info_url must already carry a query
        // string.
        webView.loadUrl(info_url + "&authsign=" + UserUtils.getAuthsign());
        webView.getSettings().setJavaScriptEnabled(true);
        //触发网页的点击事件
        webView.setWebViewClient(new WebViewClient() {
            // Always returns true, so the WebView never navigates on its own; each link is either
            // handed to another activity or treated as a command.
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                String URL = URLDecoder.decode(url);
                if(URL.indexOf("app/")==-1){
                    Intent intent = new Intent(GameInformationActivity.this, WebActivity.class);
                    intent.putExtra("url",URL);
                    startActivity(intent);
                }else {
                    // Skips past the first "app/" and its four characters, so a decoded URL ending
                    // in app/{"method":"share"} leaves {"method":"share"} for Gson.
                    URL = URL.substring(URL.indexOf("app/")+4);
                    Gson gson = new Gson();
                    HtmlResponse response = null;
                    try {
                        response = gson.fromJson(URL, HtmlResponse.class);
                    } catch (JsonSyntaxException e) {
                        // not a command: the link does nothing
                    }
                    // Text that is not valid JSON, or JSON without a method, becomes an empty
                    // method that matches no branch, so the link is ignored.
                    String method = response == null || response.getMethod() == null ? "" : response.getMethod();
                    if(method.equals(MORE_COMMENTS)){
                        setComment(response.getTitle());
                    }else if(method.equals(UNCOLLECT)){
                        setCollect("cancel");
                    }else if(method.equals(UNPRAISE)){
                        // A non-empty mid means the praise targets a comment, identified by that
                        // id; otherwise the whole game is praised using the total the page sent.
                        if(!TextUtils.isEmpty(response.getMid()))
                            commentPraise("cancel",response.getMid(),response.getPraise_total());
                        else
                            praise("cancel",response.getPraise_totle());
                    }else if(method.equals(COLLECT)){
                        setCollect("");
                    }else if(method.equals(PRAISE)){
                        if(!TextUtils.isEmpty(response.getMid()))
                            commentPraise("",response.getMid(),response.getPraise_total());
                        else
                            praise("",response.getPraise_totle());
                    }else if(method.equals(SHARE)){
                        mShareModule.requestContentShare(resources_id,1);
                    }else if(method.equals(DOWNLOAD)){
                        DownLoad(response.getHref());
                    }else if(method.equals(IDOL)){
                        Intent intent = new Intent(GameInformationActivity.this, IdolInformationActivity.class);
                        intent.putExtra("idolID", response.getIdol_id());
                        startActivity(intent);
                    }
                }
                return true;
            }
        });
    }

    /**
     * An empty type collects and "cancel" uncollects. On success the page is told which star state
     * to draw, and an expired session posts LoginInvalidEvent on the default EventBus.
     */
    private void setCollect(final String type){
        NetClient.getInstance().setFavorite(resources_id, type, new ResponseListener() {
            @Override
            public void onSuccess(Object json) {
                SetFavoriteResponse response = (SetFavoriteResponse) json;
                ToastUtil.showToast(response.getMsg());
                if(type.equals(""))
                    webView.loadUrl("javascript: window.jsMethod.setStared()");
                else
                    webView.loadUrl("javascript: window.jsMethod.setStar()");

            }

            @Override
            public void onFaile(String msg) {
                ToastUtil.showToast(msg);
            }

            @Override
            public void onReLogin() {
                EventBus.getDefault().post(new LoginInvalidEvent());
                ToastUtil.showToast("未登录账号，请登录");
            }
        });
    }

    private void setComment(String title){
        Intent intent = new Intent(this, CommentsActivity.class);
        intent.putExtra("resources_id", resources_id);
        intent.putExtra("title", title);
        startActivity(intent);
    }

    /**
     * The new count is worked out locally from the total the page sent, not from the response:
     * with praise_totle 5, a praise calls setPraised(6) and a cancel calls setPraise(4).
     */
    private void praise(final String type, final int praise_totle){
        NetClient.getInstance().setPraise(resources_id, type, new ResponseListener() {
            @Override
            public void onSuccess(Object json) {
                SetPraiseResponse response = (SetPraiseResponse) json;
                ToastUtil.showToast(response.getMsg());
                if(type.equals(""))
                    webView.loadUrl("javascript: window.jsMethod.setPraised("+(praise_totle+1)+")");
                else
                    webView.loadUrl("javascript: window.jsMethod.setPraise("+(praise_totle-1)+")");
            }

            @Override
            public void onFaile(String msg) {
                ToastUtil.showToast(msg);
            }

            @Override
            public void onReLogin() {
                EventBus.getDefault().post(new LoginInvalidEvent());
                ToastUtil.showToast("未登录账号，请登录");
            }
        });
    }

    /**
     * mid is inserted into the script as written, so mid 12 with total 3 gives
     * setCommentPraised(12,4) on praise and setCommentPraise(12,2) on cancel. Unlike the other
     * actions, success shows no toast.
     */
    private void commentPraise(final String type, final String mid, final int praise_total){
        NetClient.getInstance().setCommentPraise(mid, type, new ResponseListener() {
            @Override
            public void onSuccess(Object json) {
                if(type.equals(""))
                    webView.loadUrl("javascript: window.jsMethod.setCommentPraised("+mid+","+(praise_total+1)+")");
                else
                    webView.loadUrl("javascript: window.jsMethod.setCommentPraise("+mid+","+(praise_total-1)+")");
            }

            @Override
            public void onFaile(String msg) {
                ToastUtil.showToast(msg);
            }

            @Override
            public void onReLogin() {
                EventBus.getDefault().post(new LoginInvalidEvent());
                ToastUtil.showToast("未登录账号，请登录");
            }
        });
    }

    /**
     * The download runs on its own thread, so its callbacks do not touch the UI; instead they post
     * message 0 or 1 to handler, which shows the toast on the main thread. The File success
     * callback reports nothing.
     */
    private void DownLoad(String url){
        final DownLoadImageService service = new DownLoadImageService(getApplicationContext(),
                url, new DownLoadImageService.ImageDownLoadCallBack() {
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
        //启动图片下载的线程
        new Thread(service).start();
    }

    /**
     * Built with the no-argument constructor during field initialisation, so it uses the looper of
     * the main thread that creates the activity.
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

                default:
                    break;
            }
            super.handleMessage(msg);
        }
    };

    @OnClick(R.id.btnleft)
    void OnViewClick(){
        finish();
    }

    @Override
    protected void onRestart() {
        // Reloads the page and reinstalls the link handler whenever the activity returns from the
        // stopped state, such as after an activity it started is closed.
        init();
        super.onRestart();
    }

    @Override
    public void onResume() {
        // Paired with onPageEnd in onPause, so the analytics page time covers only the span in
        // which the screen is in the foreground.
        MobclickAgent.onPageStart("游戏详情页");
        super.onResume();
    }

    @Override
    public void onPause() {
        MobclickAgent.onPageEnd("游戏详情页");
        super.onPause();
    }

}
