/*
 * Shows one video item: a VideoView with its own controller bar above a WebView page of details.
 * When a link's decoded URL contains "app/", the rest of the URL is read as a JSON command that
 * triggers favorite, like, comment, share or idol actions through NetClient, and the results are
 * pushed back into the page's JavaScript. Playback state is kept in isPlaying, beforeIsPlaying,
 * playPosition and the NoTouchInTwoSecond counter, and the handler's three message codes share
 * this state to hide the controller and refresh progress. Every start of playback checks the
 * network first, and it pauses the bound MusicService if that is playing. onPause saves the
 * position and playing state, and onRestart resumes from them once the video is prepared and the
 * seek is done.
 */
package com.ixrinia.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.VideoView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.umeng.analytics.MobclickAgent;
import com.ixrinia.R;
import com.ixrinia.base.App;
import com.ixrinia.base.BaseActivity;
import com.ixrinia.model.HtmlResponse;
import com.ixrinia.model.SetFavoriteResponse;
import com.ixrinia.model.SetPraiseResponse;
import com.ixrinia.model.event.LoginInvalidEvent;
import com.ixrinia.network.LiveNetworkMonitor;
import com.ixrinia.network.NetClient;
import com.ixrinia.service.MusicService;
import com.ixrinia.share.ContentShareModule;
import com.ixrinia.util.ScreenUtils;
import com.ixrinia.util.ToastUtil;
import com.ixrinia.util.UserUtils;
import com.ixrinia.view.CircularRing;
import com.ixrinia.view.listener.ResponseListener;

import java.net.URLDecoder;
import java.util.Formatter;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;

@SuppressLint("HandlerLeak")
public class VideoInformationActivity extends BaseActivity {
    private String uuid;
    private String resources_id;
    private String info_url;
    private String src_url;
    private String head_img;
    /**
     * Method names the page sends inside its "app/" links. The WebViewClient compares the parsed
     * method against these constants.
     */
    static final String COLLECT="collect";
    static final String MORE_COMMENTS="comment";
    static final String UNCOLLECT="uncollect";
    static final String VIDEOPLAY="play";
    static final String UNPRAISE="unpraise";
    static final String PRAISE="praise";
    static final String SHARE="share";
    static final String IDOL="idol";
    @BindView(R.id.web)
    WebView webView;
    @BindView(R.id.titlebar)
    RelativeLayout titlebar;
    @BindView(R.id.title)
    TextView titleTxt;
    @BindView(R.id.video)
    VideoView video;
    @BindView(R.id.layout_video)
    RelativeLayout videoLayout;
    @BindView(R.id.thumbnail)
    ImageView thumbnail;
    @BindView(R.id.progress)
    SeekBar progressBar;
    @BindView(R.id.play)
    ImageView playImg;
    @BindView(R.id.controller) RelativeLayout controller;
    @BindView(R.id.timeAll) TextView timeAllTxt;
    @BindView(R.id.timeNow) TextView timeNowTxt;
    @BindView(R.id.loading_layout) RelativeLayout loadingLayout;
    @BindView(R.id.loading) CircularRing loading;
    LiveNetworkMonitor networkMonitor = new LiveNetworkMonitor(App.getAppContext());

    private MusicService musicService;
    private ContentShareModule mShareModule;
    /**
     * isPlaying records whether this activity has started the VideoView. beforeIsPlaying remembers
     * that state across a seek-bar drag or a pause, so playback can resume afterwards.
     */
    private boolean isPlaying=false;
    private boolean beforeIsPlaying=true;
    /**
     * Counts pending reasons to keep the controller shown. Each touch event and each playback
     * start adds one, and each handler message 0 takes one away. The controller hides only when a
     * message 0 finds the count at exactly 1. For example, a touch at 0 queues message 1 and
     * raises the count to 1. Message 1 queues a 0 two seconds later, which sees 1, hides the
     * controller and drops the count to 0.
     */
    private int NoTouchInTwoSecond=0;
    /**
     * Position in milliseconds used for seeking. It is written when a seek-bar drag ends and when
     * the activity pauses, and it is read back in onRestart.
     */
    private int playPosition=0;

    /**
     * One buffer and formatter pair shared by every stringForTime call. The buffer is emptied each
     * time, so the pair can be reused.
     */
    StringBuilder mFormatBuilder;
    Formatter mFormatter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_information);
        ButterKnife.bind(this);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
        uuid=getIntent().getStringExtra("uuid");
        resources_id=getIntent().getStringExtra("resources_id");
        info_url=getIntent().getStringExtra("info_url");
        src_url=getIntent().getStringExtra("src_url");
        head_img=getIntent().getStringExtra("head_img");
        Intent intent=new Intent(this,MusicService.class);
        // Binding is asynchronous, so musicService stays null until sc's onServiceConnected runs.
        // This is why closeMusic checks it for null.
        bindService(intent,sc,Context.BIND_AUTO_CREATE);
        init();
        mShareModule=new ContentShareModule(this);
        Glide.with(this)
                .load(head_img)
                .centerCrop()
                .into(thumbnail);
        ViewGroup.LayoutParams layoutParams=videoLayout.getLayoutParams();
        // Sizes the video area to a 16:9 box across the full screen width. For example, a 1080 px
        // wide screen gives 1080*9/16 = 607 px of height after integer division.
        layoutParams.height=ScreenUtils.getScreenWidth(this)*9/16;
        videoLayout.setLayoutParams(layoutParams);

        video.setVideoURI(Uri.parse(src_url));
        video.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                isPlaying=false;
                controller.setVisibility(View.VISIBLE);
                playImg.setImageResource(R.drawable.img_play);
                progressBar.setProgress(100);
                thumbnail.setVisibility(View.VISIBLE);
            }
        });
        video.setOnTouchListener(new View.OnTouchListener(){

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Returning true consumes the touch. Each event shows the controller through
                // message 1 and raises the counter, so a hide timer started earlier cannot hide
                // the controller while newer touches are still pending.
                handler.sendEmptyMessage(1);
                NoTouchInTwoSecond++;
                return true;
            }
        });
        video.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                ToastUtil.showToast("ERROR");
                isPlaying=false;
                video.pause();
                return true;
            }
        });


        mFormatBuilder =new StringBuilder();
        mFormatter =new Formatter(mFormatBuilder, Locale.getDefault());
        video.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                // The duration is known only after preparation, so the total-time label is filled
                // in here.
                timeAllTxt.setText(stringForTime(video.getDuration()));
            }
        });

        progressBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // The bar's progress is a percentage, so the shown time is progress × duration /
                // 100. For example, 25 on a 200000 ms video gives 50000 ms, which shows as
                // "00:50".
                timeNowTxt.setText(stringForTime(progressBar.getProgress()*video.getDuration()/100));
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                // Dragging pauses playback and records whether it was playing, so
                // onStopTrackingTouch knows whether to resume. The counter is set to 1000 so that
                // no queued message 0 can bring it down to 1 and hide the controller during the
                // drag.
                if (isPlaying){
                    isPlaying=false;video.pause();
                    beforeIsPlaying=true;
                } else {
                    beforeIsPlaying=false;
                }
                NoTouchInTwoSecond=1000;
                loadingLayout.setVisibility(View.VISIBLE);
                loading.startAnim();
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Turns the percentage back into milliseconds. For example, 40 on a 300000 ms
                // video seeks to 120000, and that value is also kept for onRestart.
                playPosition = progressBar.getProgress() * video.getDuration() / 100;
                video.seekTo(playPosition);
                // Resuming after a drag follows the same network rule as the play button. On Wi-Fi
                // it starts at once, on mobile data it asks first, and with no connection it only
                // shows a toast and playback stays stopped.
                if (beforeIsPlaying){
                    if (networkMonitor.isConnected()&&networkMonitor.isWiFiConnected()) {
                        playImg.setImageResource(R.drawable.img_pause);
                        isPlaying = true;
                        video.start();
                        updateProgress();
                        thumbnail.setVisibility(View.GONE);
                        NoTouchInTwoSecond++;
                        closeMusic();
                    } else if(networkMonitor.isConnected() && networkMonitor.isMobileConnected()){
                        new AlertDialog.Builder(VideoInformationActivity.this)
                                .setMessage("您当前的状态并非WLAN状态，继续播放将会消耗您的移动网络流量。")
                                .setPositiveButton("播放", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        playImg.setImageResource(R.drawable.img_pause);
                                        isPlaying = true;
                                        video.start();
                                        updateProgress();
                                        thumbnail.setVisibility(View.GONE);
                                        NoTouchInTwoSecond++;
                                        closeMusic();
                                    }
                                })
                                .setNegativeButton("停止", null).show();
                    } else
                        ToastUtil.showToast("Σ( ° △ °|||)︴网络好像不给力……先喝杯茶吧~\n");
                }
                loadingLayout.setVisibility(View.GONE);
                loading.stopAnim();
                // The counter is reset to 1 whatever branch ran above. The message 0 queued here
                // then hides the controller after one second, unless a touch raises the count
                // before then.
                NoTouchInTwoSecond=1;
                handler.sendEmptyMessageDelayed(0,1000);
            }
        });
    }

    /**
     * Formats milliseconds as mm:ss below one hour and as h:mm:ss from one hour up. For example,
     * 65000 gives "01:05". For 3725000, the 3725 seconds split into 1 hour, (3725/60)%60 = 2
     * minutes and 5 seconds, which gives "1:02:05".
     */
    private String stringForTime(int timeMs) {
        int totalSeconds = timeMs / 1000;

        int seconds = totalSeconds % 60;
        int minutes = (totalSeconds / 60) % 60;
        int hours = totalSeconds / 3600;

        // Formatter appends to the shared buffer, so the buffer must be emptied first or the old
        // text would stay in front.
        mFormatBuilder.setLength(0);
        return hours > 0 ? mFormatter.format("%d:%02d:%02d", hours, minutes, seconds).toString() : mFormatter.format("%02d:%02d", minutes, seconds).toString();
    }


    @SuppressLint("NewApi")
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // 重写onWindowFocusChanged函数的目的是使用setSystemUiVisibility方法将当前显示视图视为整个应用程序的界面。
        if (hasFocus && Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
        } else {
            // Without focus, or below KitKat, only the layout flags are kept. The system bars show
            // again, but content still lays out beneath them.
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);

        }
    }
    /**
     * Loads the detail page with the user's auth sign added as one more query parameter, so
     * info_url must already carry a query string. It also enables JavaScript and sends every link
     * click through shouldOverrideUrlLoading.
     */
    private void init(){
        webView.loadUrl(info_url+"&authsign="+UserUtils.getAuthsign());
        // JavaScript is needed both for the page itself and for the javascript: URLs loaded after
        // favorite and like requests succeed.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient(){
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Each link is URL-decoded first. A decoded URL without "app/" opens in
                // WebActivity. Otherwise, everything after the first "app/" (its 4 characters are
                // skipped) is parsed as an HtmlResponse. For example, ".../app/{"method":"share"}"
                // gives the method "share".
                String URL=URLDecoder.decode(url);
                if (URL.indexOf("app/")==-1){
                    Intent intent = new Intent(VideoInformationActivity.this,WebActivity.class);
                    intent.putExtra("url",URL);
                    startActivity(intent);
                }else {
                    URL = URL.substring(URL.indexOf("app/")+4);
                    Gson gson=new Gson();
                    HtmlResponse response = null;
                    try {
                        response = gson.fromJson(URL, HtmlResponse.class);
                    } catch (JsonSyntaxException e) {
                        // not a command: the link does nothing
                    }
                    // A JSON parse failure or a missing method becomes the empty string, which
                    // matches no constant, so such a link does nothing.
                    String method = response == null || response.getMethod() == null ? "" : response.getMethod();
                    if (method.equals(MORE_COMMENTS)) {
                        setComment(response.getTitle());
                    }else if (method.equals(UNCOLLECT)) {
                        setCollect("cancel");
                    }else if (method.equals(VIDEOPLAY)){
                        closeMusic();
                    }else if (method.equals(UNPRAISE)){
                        // A non-empty mid means the like is for one comment and not the video. A
                        // comment like reads getPraise_total, while a video like reads
                        // getPraise_totle.
                        if (!TextUtils.isEmpty(response.getMid())){
                            commentPraise("cancel",response.getMid(),response.getPraise_total());
                        }else
                            praise("cancel", response.getPraise_totle());
                    }else if (method.equals(COLLECT)){
                        setCollect("");
                    }else if (method.equals(PRAISE)){
                        if (!TextUtils.isEmpty(response.getMid())){
                            commentPraise("",response.getMid(),response.getPraise_total());
                        }else
                            praise("", response.getPraise_totle());
                    }else if (method.equals(SHARE)){
                        mShareModule.requestContentShare(resources_id, 1);
                    }else if (method.equals(IDOL)){
                        Intent intent = new Intent(VideoInformationActivity.this, IdolInformationActivity.class);
                        intent.putExtra("idolID", response.getIdol_id());
                        startActivity(intent);
                    }
                }
                // Returning true for every URL keeps the WebView on the current page. No link
                // navigates inside it, whatever branch ran.
                return true;
            }
        });
    }
    /**
     * Pauses MusicService playback if it is running. It is called on every video start and when
     * the page sends the play command.
     */
    private void closeMusic(){
        // the service may not be bound yet
        if (musicService != null && musicService.isPlaying()){
            musicService.pause();
        }
    }
    /**
     * A type of "" adds the favorite and "cancel" removes it, matching the COLLECT and UNCOLLECT
     * commands. On success, the page's star is switched through its jsMethod bridge. An expired
     * login posts a LoginInvalidEvent on the EventBus for whatever handles re-login.
     */
    private void setCollect(final String type){
        NetClient.getInstance().setFavorite(resources_id, type, new ResponseListener() {
            @Override
            public void onFaile(String message) {
                ToastUtil.showToast(message);
            }

            @Override
            public void onSuccess(Object object) {
                // The cast relies on NetClient passing a SetFavoriteResponse for this request, and
                // the server's message is shown as a toast.
                SetFavoriteResponse response= (SetFavoriteResponse) object;
                ToastUtil.showToast(response.getMsg());
                if (type.equals("")){
                    webView.loadUrl("javascript: window.jsMethod.setStared()");
                }else {
                    webView.loadUrl("javascript: window.jsMethod.setStar()");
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
     * Opens CommentsActivity for this resource, using the title the page sent with the command.
     */
    private void setComment(String title){
        Intent intent = new Intent(this,CommentsActivity.class);
        intent.putExtra("resources_id",resources_id);
        intent.putExtra("title",title);
        startActivity(intent);
    }
    /**
     * Works like setCollect, but for likes on the video. praise_totle is the count the page showed
     * before the change, so the page gets it plus one after a like and minus one after a cancel.
     * For example, 12 becomes 13 or 11.
     */
    private void praise(final String type, final int praise_totle){
        NetClient.getInstance().setPraise(resources_id, type, new ResponseListener() {
            @Override
            public void onFaile(String message) {
                ToastUtil.showToast(message);
            }

            @Override
            public void onSuccess(Object object) {
                SetPraiseResponse response= (SetPraiseResponse) object;
                ToastUtil.showToast(response.getMsg());
                if (type.equals("")) {
                    webView.loadUrl("javascript: window.jsMethod.setPraised("+(praise_totle+1) +")");
                }else {
                    webView.loadUrl("javascript: window.jsMethod.setPraise("+(praise_totle-1) +")");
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
     * Likes or unlikes one comment, identified by mid. Unlike praise, it shows no toast on
     * success. The page gets the mid and the adjusted count, so mid 57 at 3 likes calls
     * setCommentPraised(57,4).
     */
    private void commentPraise(final String type, final String mid, final int praise_total){
        NetClient.getInstance().setCommentPraise(mid, type, new ResponseListener() {
            @Override
            public void onFaile(String message) {
                ToastUtil.showToast(message);
            }

            @Override
            public void onSuccess(Object object) {
                if (type.equals("")) {
                    webView.loadUrl("javascript: window.jsMethod.setCommentPraised(" + mid+","+ (praise_total+1) +")");
                }else {
                    webView.loadUrl("javascript: window.jsMethod.setCommentPraise(" + mid+","+ (praise_total-1) +")");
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
     * One click handler for the back, play and full-screen views, connected by the ViewBinder.
     */
    @OnClick({R.id.btnleft,R.id.play,R.id.full_screen})
    void OnViewClick(View view){
        switch (view.getId()){
            case R.id.btnleft:
                finish();
                break;
            case R.id.play:
                // Starting playback checks the network. Wi-Fi plays at once, mobile data asks
                // through a dialog whose "停止" button only closes it, and no connection shows a
                // toast. Each start hides the thumbnail, begins the once-a-second refresh, raises
                // the counter and queues a hide check one second later.
                if (!isPlaying){
                    if (networkMonitor.isConnected()&&networkMonitor.isWiFiConnected()) {
                        playImg.setImageResource(R.drawable.img_pause);
                        isPlaying = true;
                        video.start();
                        updateProgress();
                        thumbnail.setVisibility(View.GONE);
                        NoTouchInTwoSecond++;
                        handler.sendEmptyMessageDelayed(0,1000);
                        closeMusic();
                    } else if(networkMonitor.isConnected() && networkMonitor.isMobileConnected()){
                        new AlertDialog.Builder(this)
                                .setMessage("您当前的状态并非WLAN状态，继续播放将会消耗您的移动网络流量。")
                                .setPositiveButton("播放", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        playImg.setImageResource(R.drawable.img_pause);
                                        isPlaying = true;
                                        video.start();
                                        updateProgress();
                                        thumbnail.setVisibility(View.GONE);
                                        NoTouchInTwoSecond++;
                                        handler.sendEmptyMessageDelayed(0,1000);
                                        closeMusic();
                                    }
                                })
                                .setNegativeButton("停止", null).show();
                    } else
                        ToastUtil.showToast("Σ( ° △ °|||)︴网络好像不给力……先喝杯茶吧~\n");
                }else {
                    // Pausing takes back the count that the start added. isPlaying set to false
                    // ends the progress refresh at its next tick.
                    playImg.setImageResource(R.drawable.img_play);
                    isPlaying=false;
                    NoTouchInTwoSecond--;
                    video.pause();
                }
                break;
            case R.id.full_screen:
                fullChangeScreen();
                break;
        }
    }
    /**
     * Switches between forced landscape without the title bar and forced portrait with it. It
     * checks the requested orientation, not the current one, so the first call from an unforced
     * state always goes to landscape.
     */
    private void fullChangeScreen(){
        if (getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
            this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            titlebar.setVisibility(View.VISIBLE);
        } else {
            this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            titlebar.setVisibility(View.GONE);
        }
    }
    /**
     * Resizes the video area when the configuration changes. Landscape makes it fill its parent,
     * and portrait restores the full-width 16:9 box set in onCreate.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            this.getWindow().getDecorView().invalidate();
            float height = ScreenUtils.getScreenHeight(this);
            float width = ScreenUtils.getScreenWidth(this);
            videoLayout.getLayoutParams().height = ViewGroup.LayoutParams.FILL_PARENT;
            videoLayout.getLayoutParams().width = ViewGroup.LayoutParams.FILL_PARENT;
        } else {
            this.getWindow().getDecorView().invalidate();
            float height = ScreenUtils.getScreenWidth(this) * 9 / 16;
            float width = ScreenUtils.getScreenWidth(this);
            videoLayout.getLayoutParams().height = (int) height;
            videoLayout.getLayoutParams().width = (int) width;
        }

        super.onConfigurationChanged(newConfig);
    }
    /**
     * Message 0 hides the controller only when the counter is exactly 1, and it always decrements
     * the counter. Message 1 shows the controller and queues a 0 two seconds later. Message 2
     * refreshes the bar and time while playing and requeues itself through updateProgress, so the
     * loop stops on the first tick after isPlaying turns false.
     */
    private Handler handler=new Handler(){
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what){
                case 0:
                    if (NoTouchInTwoSecond==1) controller.setVisibility(View.GONE);
                    NoTouchInTwoSecond--;
                    break;
                case 1:
                    controller.setVisibility(View.VISIBLE);
                    handler.sendEmptyMessageDelayed(0,2000);
                    break;
                case 2:
                    if(isPlaying){
                        // Progress as a truncated percentage. For example, 45000 ms into a 180000
                        // ms video gives 25.
                        int progress = video.getCurrentPosition()*100/video.getDuration();
                        Log.e("progress", progress+"       "+video.getCurrentPosition()+"        "+video.getDuration());
                        progressBar.setProgress(progress);
                        timeNowTxt.setText(stringForTime(video.getCurrentPosition()));
                        updateProgress();
                    }
                    break;
                default:
                    break;
            }
            super.handleMessage(msg);
        }
    };
    /**
     * Queues the next message 2 one second ahead, but only while playing. Both playback starts and
     * each message 2 call it.
     */
    private void updateProgress(){
        if (isPlaying){
            handler.sendEmptyMessageDelayed(2,1000);
        }
    }

    /**
     * Stores the MusicService instance once the binding connects and turns off its looping each
     * time. On disconnect, the instance goes back to null so that closeMusic skips it.
     */
    private ServiceConnection sc=new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            musicService=((MusicService.MyBinder)service).getService();
            musicService.setIsLoop(false);
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            musicService=null;
        }
    };
    /**
     * Destroys the WebView and releases the service binding made in onCreate, before the base
     * class finishes teardown.
     */
    @Override
    protected void onDestroy() {
        webView.destroy();
        unbindService(sc);
        super.onDestroy();
    }
    /**
     * When the activity returns from another one, it reloads the page and replaces the prepared
     * listener. Once the video is prepared again, it seeks to the playPosition saved in onPause.
     * After the seek completes, it resumes only if beforeIsPlaying is set, using the same network
     * rule as the play button.
     */
    @Override
    protected void onRestart() {
        init();
        video.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                mp.seekTo(playPosition);
                mp.setOnSeekCompleteListener(new MediaPlayer.OnSeekCompleteListener() {
                    @Override
                    public void onSeekComplete(MediaPlayer mp) {
                        if (beforeIsPlaying) {
                            if (networkMonitor.isConnected()&&networkMonitor.isWiFiConnected()) {
                                playImg.setImageResource(R.drawable.img_pause);
                                isPlaying = true;
                                video.start();
                                updateProgress();
                                thumbnail.setVisibility(View.GONE);
                                NoTouchInTwoSecond++;
                                handler.sendEmptyMessageDelayed(0,1000);
                                closeMusic();
                            } else if(networkMonitor.isConnected() && networkMonitor.isMobileConnected()){
                                new AlertDialog.Builder(VideoInformationActivity.this)
                                        .setMessage("您当前的状态并非WLAN状态，继续播放将会消耗您的移动网络流量。")
                                        .setPositiveButton("播放", new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                playImg.setImageResource(R.drawable.img_pause);
                                                isPlaying = true;
                                                video.start();
                                                updateProgress();
                                                thumbnail.setVisibility(View.GONE);
                                                NoTouchInTwoSecond++;
                                                handler.sendEmptyMessageDelayed(0,1000);
                                                closeMusic();
                                            }
                                        })
                                        .setNegativeButton("停止", null).show();
                            } else
                                ToastUtil.showToast("Σ( ° △ °|||)︴网络好像不给力……先喝杯茶吧~\n");
                        }
                    }
                });
            }
        });
        super.onRestart();
    }
    @Override
    protected void onPause() {
        playImg.setImageResource(R.drawable.img_play);
        // beforeIsPlaying must be copied before isPlaying is cleared, or onRestart would always
        // see a stopped video. The position is read after pausing so the seek in onRestart lands
        // where playback stopped. The MobclickAgent page timer for this page ends here and starts
        // again in onResume.
        beforeIsPlaying=isPlaying;
        isPlaying=false;
        video.pause();
        playPosition = video.getCurrentPosition();
        MobclickAgent.onPageEnd("视频详情页");
        super.onPause();
    }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // In forced landscape, Back leaves full screen instead of closing the activity. Returning
        // true consumes the key.
        if (keyCode == KeyEvent.KEYCODE_BACK && this.getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
            fullChangeScreen();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
    @Override
    public void onResume() {
        MobclickAgent.onPageStart("视频详情页");
        super.onResume();
    }
}
