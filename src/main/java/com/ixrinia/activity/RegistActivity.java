/*
 * Registration screen where the user enters a mobile number, password and verification code,
 * requests the code, then submits. OnGetCode sends the code request through NetClient; on a
 * SUCCESS status it posts a message to the handler, which starts a Timer. The Timer's MyTask ticks
 * once a second, counts time down and posts update or restore messages back, so the button only
 * changes inside the handler. canGetCode blocks new requests while the countdown runs. OnRegist
 * validates the inputs, calls NetClient.regist, and on success stores the returned authsign and
 * moves on to WriteInformationActivity.
 */
package com.ixrinia.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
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
import com.ixrinia.model.RegistResponse;
import com.ixrinia.network.NetClient;
import com.ixrinia.util.ToastUtil;
import com.ixrinia.util.UserUtils;
import com.ixrinia.view.listener.ResponseListener;

import java.util.Timer;
import java.util.TimerTask;

public class RegistActivity extends BaseActivity {
    @BindView(R.id.mobile)
    EditText mobileEt;
    @BindView(R.id.password)
    EditText passwordEt;
    @BindView(R.id.code)
    EditText codeEt;
    @BindView(R.id.getCode)
    TextView codeButton;
    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.regist)
    TextView registTxt;

    /**
     * Replaced on every MSG_START_TIMER, and cancelled either by MyTask when the count runs out or
     * in onDestroy.
     */
    private Timer timer;
    private MyTask timerTask;
    /**
     * Set false when the countdown starts and true again only on MSG_OBTAIN_CODE_AGAIN, so
     * OnGetCode ignores taps in between.
     */
    private boolean canGetCode = true;
    /**
     * Decremented by MyTask on the timer thread and read by the handler when it redraws the
     * button.
     */
    private int time;

    private static final int REQUEST_CODE_FIND_PASSWORD = 1002;

    private static final int MSG_START_TIMER = 0;
    private static final int MSG_UPDATE_TIME = 1;
    private static final int MSG_OBTAIN_CODE_AGAIN = 2;

    /**
     * Created while the activity is constructed on the main thread, so these cases run there;
     * MyTask only sends message codes, and every button change happens here.
     */
    private Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_START_TIMER:
                    canGetCode = false;
                    timerTask = new MyTask();
                    // A daemon timer; with a delay of 0 and a period of 1000 ms, the first tick
                    // runs at once.
                    timer = new Timer(true);
                    // Countdown length in seconds, set before the first tick; each tick of MyTask
                    // lowers it by one and redraws the button.
                    time = 120;
                    timer.schedule(timerTask, 0, 1000);
                    break;
                case MSG_OBTAIN_CODE_AGAIN:
                    codeButton.setText("获取验证码");
                    codeButton.setTextColor(getResources().getColor(R.color.black));
                    canGetCode = true;
                    break;
                case MSG_UPDATE_TIME:
                    codeButton.setText(time + "秒后重新获取");
                    codeButton.setTextColor(getResources().getColor(R.color.gray));
                    break;
                default:
                    break;
            }
            // Returning true marks every message as handled, including unknown codes.
            return true;
        }
    });

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_regist);
        ButterKnife.bind(this);
        init();
    }

    private void init() {
        title.setText("注册");
    }

    @OnClick(R.id.regist)
    void OnRegist() {
        // The checks run in order and the first failure shows its toast and stops. For example, a
        // filled mobile and the password "abc12" (5 characters) stop at the length check;
        // passwords of 6 to 20 characters pass.
        String mobile = mobileEt.getText().toString();
        String password = passwordEt.getText().toString();
        String code = codeEt.getText().toString();
        if (TextUtils.isEmpty(mobile)) {
            ToastUtil.showToast(getString(R.string.mobileIsEmpty));
        } else if (TextUtils.isEmpty(password)) {
            ToastUtil.showToast(getString(R.string.passwordIsEmpty));
        } else if (password.length() < 6) {
            ToastUtil.showToast("密码不能少于6位");
        } else if (password.length() > 20) {
            ToastUtil.showToast("密码不能大于20位");
        } else if (TextUtils.isEmpty(code)) {
            ToastUtil.showToast("验证码不能为空");
        } else {
            NetClient.getInstance().regist(mobile, password, code, "", "", new ResponseListener() {
                @Override
                public void onSuccess(Object object) {
                    RegistResponse response = (RegistResponse) object;
                    ToastUtil.showToast(response.getMsg());
                    // The authsign is stored before the next screen starts, and finish removes the
                    // registration screen from the back stack.
                    UserUtils.saveAuthsign(response.getData().getAuthsign());
                    startActivity(new Intent(RegistActivity.this, WriteInformationActivity.class));
                    finish();
                }

                @Override
                public void onFaile(String message) {
                    ToastUtil.showToast(message);
                }

                @Override
                public void onReLogin() {

                }
            });

        }
    }

    @OnClick(R.id.getCode)
    void OnGetCode() {
        // While a countdown is running, a tap is ignored without any toast.
        if (canGetCode) {
            String mobile = mobileEt.getText().toString();
            if (TextUtils.isEmpty(mobile)) {
                ToastUtil.showToast(getString(R.string.mobileIsEmpty));
            } else {
                NetClient.getInstance().getCode(mobile, 1, new ResponseListener() {
                    @Override
                    public void onSuccess(Object object) {
                        RegistResponse response = (RegistResponse) object;
                        String msg = response.getMsg();
                        // The positive button opens FindPasswordActivity and closes this screen;
                        // the negative button only dismisses the dialog.
                        if (msg.equals("手机号已经注册")) {
                            new AlertDialog.Builder(RegistActivity.this)
                                    .setMessage("手机号已经注册，是否找回密码")
                                    .setPositiveButton("找回密码", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            startActivity(new Intent(RegistActivity.this, FindPasswordActivity.class));
                                            finish();
                                        }
                                    })
                                    .setNegativeButton("取消", null)
                                    .show();
                        } else {
                            ToastUtil.showToast(msg);
                        }
                        // This is checked independently of the message, so the countdown starts
                        // whenever the status is SUCCESS, even when the dialog is shown.
                        if (response.getStatus().equals("SUCCESS")) {
                            handler.sendEmptyMessage(MSG_START_TIMER);
                        }
                    }

                    @Override
                    public void onFaile(String message) {
                        ToastUtil.showToast(message);
                    }

                    @Override
                    public void onReLogin() {

                    }
                });
            }

        }
    }

    @OnClick(R.id.btnleft)
    void OnClose() {
        finish();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // timer is still null if no code request ever succeeded.
        if (timer != null)
            timer.cancel();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    /**
     * 验证手机格式
     */
    public static boolean isMobileNO(String mobiles) {
        // matches needs the whole string to fit, so "13812345678" (11 digits) passes, while
        // "12812345678" fails on its second digit and a 12-digit string fails on length.
        String telRegex = "[1][345678]\\d{9}";//"[1]"代表第1位为数字1，"[345678]"代表第二位可以为3,4,5,6,7,8这六个数字中的一个，"\\d{9}"代表后面是可以是0～9的数字，有9位。
        return mobiles.matches(telRegex);
    }

    class MyTask extends TimerTask {

        @Override
        public void run() {
            // Runs on the Timer's own thread, not the main thread.
            time--;
            // Starting from 120, ticks show 119 down to 0, then the next tick takes time to -1,
            // stops the timer and restores the button.
            if (time < 0) {
                // Cancelling from inside the task prevents further ticks, and the restore message
                // re-enables code requests.
                timer.cancel();
                handler.sendEmptyMessage(MSG_OBTAIN_CODE_AGAIN);
            } else
                handler.sendEmptyMessage(MSG_UPDATE_TIME);
        }

    }
}
