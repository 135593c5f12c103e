/*
 * Share sheet dialog with three share targets and a background layout. It forwards every click
 * unchanged to the caller's OnShareListener, which tells them apart by view id. The views are
 * built once in onCreate, and the window is widened to the full screen width. The two-argument
 * constructor uses the Transparent style, while the other constructor takes any theme.
 */
package com.ixrinia.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.ixrinia.R;

public class ContentShareDialog extends Dialog implements View.OnClickListener {
    ImageView mPengYouQuanView;
    ImageView mWeiXinView;
    ImageView mWeiBoView;
    RelativeLayout mainLayout;
    private Context mContext;
    private OnShareListener mListener;

    public ContentShareDialog(Context context,OnShareListener listener) {
        super(context, R.style.Transparent);
        this.mContext = context;
        this.mListener = listener;
    }

    public ContentShareDialog(Context context, int theme, OnShareListener listener) {
        super(context, theme);
        this.mContext = context;
        this.mListener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Built in onCreate, which runs once per dialog instance, so the views persist across
        // repeated show calls.
        initView();
    }

    private void initView() {
        View view = LayoutInflater.from(mContext).inflate(R.layout.dialog_content_share, null);
        setContentView(view);
        mPengYouQuanView = (ImageView) view.findViewById(R.id.pengyouquan);
        mWeiXinView = (ImageView) view.findViewById(R.id.weixin);
        mWeiBoView = (ImageView) view.findViewById(R.id.weibo);
        mainLayout = (RelativeLayout) view.findViewById(R.id.main);
        mPengYouQuanView.setOnClickListener(this);
        mWeiXinView.setOnClickListener(this);
        mWeiBoView.setOnClickListener(this);
        // A tap on the background layout is forwarded too. The dialog never dismisses itself, so
        // the listener has to do that.
        mainLayout.setOnClickListener(this);

        // Makes the window as wide as the screen.
        Window dialogWindow = this.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        DisplayMetrics d = mContext.getResources().getDisplayMetrics();
        lp.width = d.widthPixels; // 宽度
        dialogWindow.setAttributes(lp);
    }

    @Override
    public void onClick(View view) {
        // The listener is called without a null check, so it has to be supplied for clicks to
        // work.
        mListener.onClick(view);
    }

    /**
     * 设置点击事件
     */
    public interface OnShareListener {
        void onClick(View view);
    }
}
