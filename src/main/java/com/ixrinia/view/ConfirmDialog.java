/*
 * Mini-player dialog for the track that a MusicService is on. Each onStart inflates the layout
 * again and fetches the current track's details through NetClient, then fills in the title,
 * author, duration, cover and HTML text. While the service plays, the cover spins and a Handler
 * polls progress every 200 ms. The buttons pause or resume, skip tracks (which fetches details
 * again), close, or stop, and each change is passed to the PriorityListener so the host can
 * refresh or hide its own views.
 */
package com.ixrinia.view;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.Xml;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.LinearInterpolator;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.ixrinia.R;
import com.ixrinia.model.ResourceInformationResponse;
import com.ixrinia.model.ResourcesListResponse;
import com.ixrinia.network.NetClient;
import com.ixrinia.service.MusicService;
import com.ixrinia.view.listener.ResponseListener;

public class ConfirmDialog extends Dialog implements View.OnClickListener {
    ImageView btnLeft;
    ImageView btnRight;
    TextView titleTxt;
    ProgressBar timelineBar;
    TextView nicknameTxt;
    TextView timeTxt;
    ImageView picImg;
    ImageView preImg;
    ImageView playImg;
    ImageView nextImg;
    WebView webView;

    private ObjectAnimator animator;
    // 圆盘现在旋转过的角度
    private float currentValue = 0;
    /**
     * Set by the play button. While it is true, the handler neither updates the bar nor
     * reschedules itself, so polling stops.
     */
    private boolean isPause = false;
    private Context context;
    private MusicService musicService;
    private PriorityListener listener;
    /**
     * Track length in seconds, shown as min:sec; it stays zero until details arrive, and the
     * progress handler skips the bar while it is zero.
     */
    private int timeTotle = 0;
    /**
     * Reset to zero in init, so the first details load after the dialog opens does not notify the
     * listener; later loads after pre or next do.
     */
    private int updateCount = 0;

    public ConfirmDialog(Context context, MusicService musicService, PriorityListener listener, int theme) {
        super(context, theme);
        this.context = context;
        this.listener = listener;
        this.musicService = musicService;
    }

    @Override
    protected void onStart() {
        // init runs on every onStart, so the views are rebuilt and the details fetched again each
        // time the dialog is shown.
        init();
        super.onStart();

    }

    @Override
    protected void onStop() {
        // Progress polling ends with the dialog; onStart starts it again while a track plays.
        myHandler.removeMessages(0);
        super.onStop();
    }

    public void init() {
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_mini_player, null);
        setContentView(view);
        btnLeft = (ImageView) view.findViewById(R.id.btnleft);
        btnRight = (ImageView) view.findViewById(R.id.btnRight);
        titleTxt = (TextView) view.findViewById(R.id.title);
        timelineBar = (ProgressBar) view.findViewById(R.id.timeline);
        nicknameTxt = (TextView) view.findViewById(R.id.nickname);
        timeTxt = (TextView) view.findViewById(R.id.time);
        picImg = (ImageView) view.findViewById(R.id.pic);
        preImg = (ImageView) view.findViewById(R.id.pre);
        playImg = (ImageView) view.findViewById(R.id.play);
        nextImg = (ImageView) view.findViewById(R.id.next);
        webView = (WebView) view.findViewById(R.id.web);
        updateCount = 0;
        // The request is asynchronous; update fills the views found above when the response
        // arrives.
        getMusicInfo();

        preImg.setOnClickListener(this);
        playImg.setOnClickListener(this);
        nextImg.setOnClickListener(this);
        btnLeft.setOnClickListener(this);
        btnRight.setOnClickListener(this);

        // Stretches the dialog window to the full screen width.
        Window dialogWindow = this.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        DisplayMetrics d = context.getResources().getDisplayMetrics();
        lp.width = d.widthPixels; // 宽度
        dialogWindow.setAttributes(lp);
    }

    /**
     * 启动动画，由于要无限旋转，所以设置旋转次数为ValueAnimator.INFINITE（-1）
     */
    private void startAnimation() {
        // Cancels the previous animator so that two animators never drive the rotation at once.
        if (animator != null) {
            animator.cancel();
            picImg.clearAnimation();
        }
        // Runs from currentValue-360 to currentValue so the disc resumes at the angle it stopped
        // at: stopped at 90, the next run goes from -270 to 90.
        animator = ObjectAnimator.ofFloat(picImg, "rotation", currentValue - 360, currentValue).setDuration(16000);
        animator.setInterpolator(new LinearInterpolator());
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // Records the angle on every frame so that a later cancel keeps it for the next
                // start.
                currentValue = (float) animation.getAnimatedValue();
            }
        });
        animator.start();
    }

    private void getMusicInfo() {
        // With an empty track list no request is made and the views keep their layout defaults.
        if (musicService.getmList().size() != 0) {
            // Requests details by the uuid of the entry at the service's current index.
            NetClient.getInstance().getMusicInformation(((ResourcesListResponse.DataBean) musicService.getmList().get(musicService.getMusicIndex())).getUuid(), "", new ResponseListener() {
                @Override
                public void onSuccess(Object response) {
                    ResourceInformationResponse response1 = (ResourceInformationResponse) response;
                    // The failure and re-login callbacks do nothing, so on those paths the views
                    // are left as they were.
                    update(response1.getData());
                }

                @Override
                public void onFaile(String failType) {

                }

                @Override
                public void onReLogin() {

                }
            });
        }
    }

    private void update(ResourceInformationResponse.DataBean bean) {
        timeTotle = Integer.valueOf(bean.getContent().getTimelong());
        titleTxt.setText(bean.getTitle());
        nicknameTxt.setText(bean.getNickname());
        // Shown as minutes:seconds with no zero padding: 125 gives "2:5".
        timeTxt.setText(Integer.valueOf(bean.getContent().getTimelong()) / 60 + ":" + Integer.valueOf(bean.getContent().getTimelong()) % 60);
        Glide.with(context).load(bean.getHead_img()).centerCrop().transform(new GlideCircleTransform(context)).into(picImg);
        // The HTML text is loaded with no base URL.
        webView.loadDataWithBaseURL(null, bean.getContent().getWord(), "text/html", Xml.Encoding.UTF_8.name(), null);
        // Rotation and progress polling start only if the service is playing; a paused track shows
        // a still cover.
        if (musicService.isPlaying()) {
            startAnimation();
            updateProgress();
        }
        if (musicService.isPlaying()) {
            playImg.setImageResource(R.drawable.img_pause);
        } else {
            playImg.setImageResource(R.drawable.img_play);
        }
        // Skips the refresh notice on the first load after init.
        if (updateCount > 0)
            listener.refreshPriorityUI(PriorityListener.OPERATION_REFRESH_MUSIC_FRAGMENT);
        updateCount++;
    }

    /**
     * Callback for the host; the operation code says whether to hide the host's mini-player or
     * refresh its music list view.
     */
    public interface PriorityListener {
        int OPERATION_HIDE_MINIPLAYER = 0;
        int OPERATION_REFRESH_MUSIC_FRAGMENT = 1;

        void refreshPriorityUI(int operation);
    }

    /**
     * The no-argument Handler binds to the Looper of the thread that builds the dialog. Message 0
     * reschedules itself through updateProgress, so it loops until isPause is true or onStop
     * removes the message.
     */
    private Handler myHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    if (!isPause) {
                        int time = musicService.getProgress();
                        // 时长未加载时跳过进度更新
                        if (timeTotle > 0) {
                            // With a 200-second track and a progress value of 50000, the bar gets
                            // 50000 / 2000 = 25.
                            timelineBar.setProgress((time / (timeTotle * 10)));
                        }
                        updateProgress();
                    }
                    break;
            }
            super.handleMessage(msg);
        }
    };

    private void updateProgress() {
        // Each call queues one more message 0 after 200 ms without checking whether one is already
        // pending, so each call starts its own polling chain.
        myHandler.sendEmptyMessageDelayed(0, 200);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // Closes the dialog and asks the host to refresh, leaving playback as it is.
            case R.id.btnleft:
                listener.refreshPriorityUI(PriorityListener.OPERATION_REFRESH_MUSIC_FRAGMENT);
                dismiss();
                break;
            // Stops playback and the spinning cover, then asks the host to hide its mini-player.
            case R.id.btnRight:
                musicService.pause();
                playImg.setImageResource(R.drawable.img_play);
                if (animator != null) {
                    animator.cancel();
                    picImg.clearAnimation();
                }
                listener.refreshPriorityUI(PriorityListener.OPERATION_HIDE_MINIPLAYER);
                dismiss();
                break;
            case R.id.play:
                // Toggles playback; with an empty list, taps are ignored.
                if (musicService.getmList().size() != 0) {
                    if (musicService.isPlaying()) {
                        musicService.pause();
                        playImg.setImageResource(R.drawable.img_play);
                        isPause = true;
                        if (animator != null) {
                            animator.cancel();
                            picImg.clearAnimation();
                        }
                    } else {
                        startAnimation();
                        playImg.setImageResource(R.drawable.img_pause);
                        isPause = false;
                        // Polling restarts before the service is told to start.
                        updateProgress();
                        musicService.start();
                    }
                    listener.refreshPriorityUI(PriorityListener.OPERATION_REFRESH_MUSIC_FRAGMENT);
                }
                break;
            case R.id.pre:
                // The service moves to the track, isPause is cleared, and the details are fetched
                // again; update then starts rotation and polling if the service is playing.
                musicService.preMusic();
                isPause = false;
                getMusicInfo();
                break;
            case R.id.next:
                musicService.nextMusic();
                isPause = false;
                getMusicInfo();
                break;
        }
    }
}
