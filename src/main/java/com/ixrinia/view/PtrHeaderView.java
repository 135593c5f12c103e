/*
 * Shows a pull-to-refresh header whose one image tracks how far the list is pulled and, after a
 * refresh completes, flickers between two frames for about two seconds. The pull library drives
 * the PtrUIHandler callbacks, but only onUIPositionChange and onUIRefreshComplete act.
 * onUIRefreshComplete and the Handler share the time field: the callback resets it and posts the
 * first message, and each handled message advances it and posts the next.
 */
package com.ixrinia.view;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.ixrinia.R;

import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrUIHandler;
import in.srain.cube.views.ptr.indicator.PtrIndicator;

public class PtrHeaderView extends FrameLayout implements PtrUIHandler {

    ImageView rotateView;
    /**
     * Elapsed animation time in milliseconds; onUIRefreshComplete replaces the initial 200 with
     * 100 before any message is handled.
     */
    private int time = 200;

    public PtrHeaderView(Context context) {
        super(context);
        init(context);
    }

    public PtrHeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public PtrHeaderView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {
        LayoutInflater.from(context).inflate(R.layout.ptr_header, this);
        rotateView = (ImageView) findViewById(R.id.rotate);
    }

    @Override
    public void onUIReset(PtrFrameLayout frame) {

    }

    @Override
    public void onUIRefreshPrepare(PtrFrameLayout frame) {

    }

    @Override
    public void onUIRefreshBegin(PtrFrameLayout frame) {

    }

    @Override
    public void onUIRefreshComplete(PtrFrameLayout frame) {
        //刷新完成后交替显示两帧图片
        rotateView.setImageResource(R.drawable.refresh_07);
        time = 100;
        Message message = new Message();
        message.what = 0;
        message.arg1 = time;
        // Starts the chain: the first message carries arg1 100, so refresh_08 appears 100 ms after
        // refresh_07 was set.
        handler.sendMessageDelayed(message,100);
    }

    /**
     * Built with the view, so its messages run on the looper of the thread that constructed the
     * view.
     */
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what){
                case 0:
                    // Frames run for time 100 through 2000, 20 frames 100 ms apart; the one at
                    // 2000 sets 2100 and posts once more, and that message ends the chain.
                    if(time <= 2000){
                        // Odd hundreds show refresh_08 and even hundreds show refresh_07: 100
                        // gives 08, 200 gives 07, 300 gives 08.
                        if(msg.arg1 % 200 == 100){
                            rotateView.setImageResource(R.drawable.refresh_08);
                        }else{
                            rotateView.setImageResource(R.drawable.refresh_07);
                        }
                        time = time + 100;
                        Message message = new Message();
                        message.what = 0;
                        message.arg1 = time;
                        handler.sendMessageDelayed(message,100);
                    }
                    break;
            }
            super.handleMessage(msg);
        }
    };


    @Override
    public void onUIPositionChange(PtrFrameLayout frame, boolean isUnderTouch, byte status, PtrIndicator ptrIndicator) {
        if (isUnderTouch){  //是否在触摸状态
            final int mOffsetToRefresh = frame.getOffsetToRefresh();        //获得触发刷新所需的偏移量
            final int currentPos = ptrIndicator.getCurrentPosY();         //获得离开始下拉时产生的偏移量

            // Example: an offset to refresh of 200 and a position of 170 give 0.85, which picks
            // refresh_03. Above 1.2 no branch matches and the last image stays; an offset of 0
            // yields Infinity or NaN, which also matches none.
            final float scale = currentPos * 1.0f / mOffsetToRefresh;      //获得当前偏移量占刷新偏移量的比例

            /*
            * 此处通过上述计算出的比例，去判断现在在什么状态，进行相应的框架图片替换
            */
            if(scale < 0.7){
                rotateView.setImageResource(R.drawable.refresh_01);
            }else if(scale >= 0.7 && scale < 0.8){
                rotateView.setImageResource(R.drawable.refresh_02);
            }else if(scale >= 0.8 && scale < 0.9){
                rotateView.setImageResource(R.drawable.refresh_03);
            }else if(scale >= 0.9 && scale < 1){
                rotateView.setImageResource(R.drawable.refresh_04);
            }else if(scale >= 1 && scale <= 1.1){
                // Exactly 1.1 lands here because this branch is tested before the next one.
                rotateView.setImageResource(R.drawable.refresh_05);
            }else if(scale >= 1.1 && scale <= 1.2){
                rotateView.setImageResource(R.drawable.refresh_06);
            }

        }
    }
}
