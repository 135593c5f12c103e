/*
 * Lets a user sign in with a mobile number and password, or move on to registration or password
 * recovery. Clicks arrive through the view binder. A login click checks both inputs locally, then
 * sends them through NetClient; on success it stores the returned account details in UserUtils
 * before leaving. Whether leaving also opens HomeActivity depends on the session-expired extra,
 * which init reads once.
 */
package com.ixrinia.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.umeng.analytics.MobclickAgent;
import com.ixrinia.R;
import com.ixrinia.base.BaseActivity;
import com.ixrinia.model.LoginResponse;
import com.ixrinia.network.NetClient;
import com.ixrinia.util.ToastUtil;
import com.ixrinia.util.UserUtils;
import com.ixrinia.view.listener.ResponseListener;

/**
 * 要求输入手机号，密码
 */
public class LoginActivity extends BaseActivity{

    /**
     * Boolean intent extra; when true, a successful login only closes this screen instead of also
     * opening HomeActivity.
     */
    public static final String EXTRA_SESSION_EXPIRE = "session_expire";

    @BindView(R.id.mobile)
    EditText mobileEdt;

    @BindView(R.id.password)
    EditText passwordEdt;

    @BindView(R.id.title)
    TextView title;

    @BindView(R.id.eye)
    ImageView eyeImg;

    private boolean isSessionExpired = false;
    private int mInvisibleVariation;
    private int mVisibleVariation;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_login);
        ButterKnife.bind(this);
        init();
    }

    private void init() {
        // 获取通过外部intent传递过来的参数
        if (getIntent() != null && getIntent().hasExtra(EXTRA_SESSION_EXPIRE)) {
            this.isSessionExpired = getIntent().getBooleanExtra(EXTRA_SESSION_EXPIRE, false);

        }

        // The layout's own input type is read before any toggle, so the hidden state is exactly
        // what the layout declared. If that is text with the password variation, 0x81, OR-ing in
        // 0x90 gives 0x91: the 0x80 bit is already inside 0x90, so the result is the
        // visible-password variation.
        mInvisibleVariation = passwordEdt.getInputType();
        mVisibleVariation = mInvisibleVariation | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD;

        title.setText("登录");

    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    // 点击View
    @OnClick({R.id.login, R.id.register})
    public void OnClick(View view) {
        switch (view.getId()) {
            case R.id.login:
                String mobile = mobileEdt.getText().toString();
                String password = passwordEdt.getText().toString();
                // Checks run in order and stop at the first failure, so an empty password is only
                // reported once the number is valid.
                if (!isMobileNO(mobile)) {
                    ToastUtil.showToast("手机号有误");
                    return;
                }

                if(TextUtils.isEmpty(password)) {
                    ToastUtil.showToast("密码不能为空");
                    return;
                }

                NetClient.getInstance().login(mobile, password, new ResponseListener() {
                    @Override
                    public void onSuccess(Object object) {
                        LoginResponse response = (LoginResponse) object;
                        // Every saved value comes from the same response data. The avatar is
                        // stored only when non-empty, so a blank one leaves any earlier saved
                        // avatar in place.
                        UserUtils.saveUserId(response.getData().getAccount());
                        UserUtils.saveUserNmae(response.getData().getNickname());
                        UserUtils.saveFirstLoginTime(response.getData().getRegtime());
                        if(!response.getData().getAvatar().equals("")) {
                            UserUtils.saveAvatar(response.getData().getAvatar());
                        }
                        MobclickAgent.onProfileSignIn(UserUtils.getUserId());
                        UserUtils.saveGender(response.getData().getSex());
                        UserUtils.saveAuthsign(response.getData().getAuthsign());
                        jumpToMainActivity();
                    }

                    @Override
                    public void onFaile(String message) {
                        ToastUtil.showToast(message);
                    }

                    @Override
                    public void onReLogin() {

                    }


                });

                break;

            case R.id.register:
                Intent intent = new Intent(LoginActivity.this, RegistActivity.class);
                startActivity(intent);
                break;
        }
    }

    private void jumpToMainActivity() {
        // With an expired session no new screen is opened and this one only closes; otherwise
        // HomeActivity starts first. The isFinishing check avoids finishing twice.
        if (!isSessionExpired) {
            Intent okIntent = new Intent(this, HomeActivity.class);
            startActivity(okIntent);
        }
        if (!isFinishing()) {
            LoginActivity.this.finish();
        }
    }

    // 关闭登录界面
    @OnClick(R.id.btnleft)
    void OnClose() {
        finish();
    }

    @OnClick(R.id.eye)
    void onEyeClick() {
        // The eye image's selected state is the only record of whether the password is shown, so
        // each click flips it.
        setEyeOpen(!eyeImg.isSelected());
    }

    void setEyeOpen(boolean open) {
        eyeImg.setSelected(open);
        passwordEdt.setInputType(open ? mVisibleVariation : mInvisibleVariation);
    }

    // 忘记密码
    @OnClick(R.id.forget_password)
    void findPwd() {
        Intent intent = new Intent(this, FindPasswordActivity.class);
        startActivity(intent);
    }


    @Override
    protected void onDestroy() {

        super.onDestroy();
    }


    // 检查是否是手机号
    public static boolean isMobileNO(String mobiles) {
        String telRegex = "[1][345678]\\d{9}";
        return mobiles.matches(telRegex);
    }
    @Override
    public void onResume() {

        // Page start here and page end in onPause use the same name, so each visible period is
        // reported as a pair.
        MobclickAgent.onPageStart("登录页");

        super.onResume();

    }
    @Override
    public void onPause() {

        MobclickAgent.onPageEnd("登录页");
        super.onPause();

    }
}
