/*
 * Lets a user reset a password by phone number. OnGetCode requests a verification code for the
 * entered mobile, and on a SUCCESS status posts MSG_START_TIMER to the main-thread handler, which
 * blocks further requests and starts a one-second Timer. MyTask counts down on the timer's thread
 * and only signals the handler, which updates codeButton and finally allows requests again.
 * findPassword checks the three inputs and submits them to getPass, and onDestroy cancels any
 * running timer.
 */
package com.ixrinia.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ixrinia.R;
import com.ixrinia.base.BaseActivity;
import com.ixrinia.model.BaseReponse;
import com.ixrinia.model.RegistResponse;
import com.ixrinia.network.NetClient;
import com.ixrinia.util.ToastUtil;
import com.ixrinia.view.listener.ResponseListener;

import java.util.Timer;
import java.util.TimerTask;

public class FindPasswordActivity extends BaseActivity {

    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.mobile)
    EditText mobileEdt;
    @BindView(R.id.code)
    EditText codeEdt;
    @BindView(R.id.password)
    EditText passwordEdt;
    @BindView(R.id.sure)
    TextView sureBtn;
    @BindView(R.id.getCode)
    TextView codeButton;

    /**
     * Message codes for handler: start the countdown, show the remaining seconds, and restore the
     * code button.
     */
    private static final int MSG_START_TIMER = 0;
    private static final int MSG_UPDATE_TIME = 1;
    private static final int MSG_OBTAIN_CODE_AGAIN = 2;
    /**
     * False from the start of a countdown until MSG_OBTAIN_CODE_AGAIN; while it is false,
     * OnGetCode ignores taps.
     */
    private boolean canGetCode = true;
    private Timer timer;
    private MyTask timerTask;
    /**
     * Seconds left in the countdown, set to 120 on the main thread and decremented on the timer
     * thread.
     */
    private int time;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_find_password);
        ButterKnife.bind(this);
        init();
    }

    private void init() {
        title.setText("找回密码");
    }

    @OnClick(R.id.getCode)
    void OnGetCode() {
        // Taps during a countdown do nothing, and an empty mobile shows a toast without sending a
        // request.
        if (canGetCode) {
            final String mobile = mobileEdt.getText().toString();
            if (TextUtils.isEmpty(mobile))
                ToastUtil.showToast(getString(R.string.mobileIsEmpty));
            else {
                NetClient.getInstance().getCode(mobile, 2, new ResponseListener() {
                    @Override
                    public void onSuccess(Object json) {
                        RegistResponse response = (RegistResponse) json;
                        ToastUtil.showToast(response.getMsg());
                        // The server message is shown either way, but only a SUCCESS status starts
                        // the countdown, so a failed request leaves the button usable.
                        if (response.getStatus().equals("SUCCESS"))
                            handler.sendEmptyMessage(MSG_START_TIMER);
                    }

                    @Override
                    public void onFaile(String msg) {
                        ToastUtil.showToast(msg);
                    }

                    @Override
                    public void onReLogin() {
                    }
                });
            }
        }
    }

    @OnClick(R.id.btnleft)
    void OnBack() {
        finish();
    }

    @OnClick(R.id.sure)
    void findPassword() {
        String mobile = mobileEdt.getText().toString();
        String password = passwordEdt.getText().toString();
        String code = codeEdt.getText().toString();
        // Inputs are checked in the order mobile, password, code, so only the first missing one is
        // reported; the request goes out only when all three are non-empty.
        if (TextUtils.isEmpty(mobile))
            ToastUtil.showToast(getString(R.string.mobileIsEmpty));
        else if (TextUtils.isEmpty(password))
            ToastUtil.showToast(getString(R.string.passwordIsEmpty));
        else if (!TextUtils.isEmpty(code)) {
            NetClient.getInstance().getPass(mobile, code, password, new ResponseListener() {
                @Override
                public void onSuccess(Object json) {
                    BaseReponse response = (BaseReponse) json;
                    ToastUtil.showToast(response.getMsg());
                    // Any successful response shows its message and closes the screen, while a
                    // failure keeps the user on the form with the error toast.
                    finish();
                }

                @Override
                public void onFaile(String msg) {
                    ToastUtil.showToast(msg);
                }

                @Override
                public void onReLogin() {
                }
            });
        } else
            ToastUtil.showToast("验证码不能为空");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // timer exists only after a countdown has started; cancelling it stops MyTask from posting
        // to the handler after the activity is destroyed.
        if (timer != null)
            timer.cancel();
    }

    /**
     * Created on the main thread, so codeButton is only changed on the UI thread even though
     * MyTask runs on a timer thread.
     */
    private Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_START_TIMER:
                    canGetCode = false;
                    timerTask = new MyTask();
                    // A daemon Timer, so its thread does not keep the process alive. A new Timer
                    // and task are made for each countdown because a cancelled Timer cannot
                    // schedule again.
                    timer = new Timer(true);
                    time = 120;
                    // With zero delay and a 1000 ms period, the first run brings time to 119 at
                    // once. Later runs show 118 down to 0, and the run that reaches -1 ends the
                    // countdown about 120 seconds after it began.
                    timer.schedule(timerTask, 0, 1000);
                    break;
                case MSG_UPDATE_TIME:
                    codeButton.setText(time + "秒后重新获取");
                    codeButton.setTextColor(getResources().getColor(R.color.gray));
                    break;
                case MSG_OBTAIN_CODE_AGAIN:
                    codeButton.setText("获取验证码");
                    codeButton.setTextColor(getResources().getColor(R.color.black));
                    canGetCode = true;
                    break;
            }
            return true;
        }
    });

    class MyTask extends TimerTask {

        @Override
        public void run() {
            time--;
            // Once time drops below zero, the timer stops itself and the handler restores the
            // button; until then each tick only asks the handler to redraw the text.
            if(time < 0){
                timer.cancel();
                handler.sendEmptyMessage(MSG_OBTAIN_CODE_AGAIN);
            }else
                handler.sendEmptyMessage(MSG_UPDATE_TIME);
        }
    }
}
