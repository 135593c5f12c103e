// Replacement of the youth banner library (1.4.x API): an endless image carousel on the support
// ViewPager that advances every delay time, with an "n/N" indicator for style 2 (NUM_INDICATOR).
package com.youth.banner;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.youth.banner.listener.OnBannerClickListener;
import com.youth.banner.loader.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * Only style 2 draws an indicator here. The default style 1, which shows dots in the library, and
 * every other style get no indicator or title.
 */
public class Banner extends FrameLayout {

    private static final int NUM_INDICATOR = 2;

    private final ViewPager mViewPager;
    private final TextView mNumIndicator;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final List<ImageView> mViews = new ArrayList<ImageView>();
    private List<?> mImageUrls = new ArrayList<Object>();
    private ImageLoader mImageLoader;
    private OnBannerClickListener mListener;
    private int mDelayTime = 2000;
    private int mBannerStyle = 1;
    private int mCount;

    private final Runnable mTask = new Runnable() {
        @Override
        public void run() {
            if (mCount > 1) {
                int current = mViewPager.getCurrentItem();
                if (current > mCount || current == 0) {
                    current = current == 0 ? mCount : 1;
                    mViewPager.setCurrentItem(current, false);
                }
                mViewPager.setCurrentItem(current + 1);
                mHandler.postDelayed(this, mDelayTime);
            }
        }
    };

    public Banner(Context context) {
        this(context, null);
    }

    public Banner(Context context, AttributeSet attrs) {
        super(context, attrs);
        mViewPager = new ViewPager(context);
        addView(mViewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        int dp = (int) getResources().getDisplayMetrics().density;
        mNumIndicator = new TextView(context);
        mNumIndicator.setTextColor(Color.WHITE);
        mNumIndicator.setBackgroundColor(0x66000000);
        mNumIndicator.setPadding(8 * dp, 2 * dp, 8 * dp, 2 * dp);
        mNumIndicator.setVisibility(GONE);
        LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.BOTTOM | Gravity.RIGHT);
        lp.setMargins(0, 0, 10 * dp, 10 * dp);
        addView(mNumIndicator, lp);
        mViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                mNumIndicator.setText((toRealPosition(position) + 1) + "/" + mCount);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                int current = mViewPager.getCurrentItem();
                if (state == ViewPager.SCROLL_STATE_IDLE && mCount > 1) {
                    if (current == 0) {
                        mViewPager.setCurrentItem(mCount, false);
                    } else if (current == mCount + 1) {
                        mViewPager.setCurrentItem(1, false);
                    }
                }
            }
        });
    }

    public Banner setImages(List<?> imageUrls) {
        mImageUrls = imageUrls;
        return this;
    }

    public Banner setImageLoader(ImageLoader imageLoader) {
        mImageLoader = imageLoader;
        return this;
    }

    public Banner setDelayTime(int delayTime) {
        mDelayTime = delayTime;
        return this;
    }

    public Banner setBannerStyle(int bannerStyle) {
        mBannerStyle = bannerStyle;
        return this;
    }

    public Banner setOnBannerClickListener(OnBannerClickListener listener) {
        mListener = listener;
        return this;
    }

    public Banner start() {
        mHandler.removeCallbacks(mTask);
        mCount = mImageUrls.size();
        mViews.clear();
        for (int i = 0; i < mCount; i++) {
            mViews.add(createImageView(i));
        }
        if (mCount > 1) {
            mViews.add(0, createImageView(mCount - 1));
            mViews.add(createImageView(0));
        }
        mViewPager.setAdapter(new BannerPagerAdapter());
        mViewPager.setCurrentItem(mCount > 1 ? 1 : 0, false);
        mNumIndicator.setText("1/" + mCount);
        mNumIndicator.setVisibility(mBannerStyle == NUM_INDICATOR && mCount > 0 ? VISIBLE : GONE);
        if (mCount > 1) {
            mHandler.postDelayed(mTask, mDelayTime);
        }
        return this;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        int action = ev.getAction();
        if (action == MotionEvent.ACTION_DOWN) {
            mHandler.removeCallbacks(mTask);
        } else if ((action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) && mCount > 1) {
            mHandler.removeCallbacks(mTask);
            mHandler.postDelayed(mTask, mDelayTime);
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        mHandler.removeCallbacks(mTask);
        if (mCount > 1) {
            mHandler.postDelayed(mTask, mDelayTime);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        mHandler.removeCallbacks(mTask);
        super.onDetachedFromWindow();
    }

    private int toRealPosition(int position) {
        return mCount > 1 ? (position - 1 + mCount) % mCount : position;
    }

    private ImageView createImageView(final int index) {
        ImageView imageView = new ImageView(getContext());
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        imageView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.OnBannerClick(index + 1);
                }
            }
        });
        mImageLoader.displayImage(getContext(), mImageUrls.get(index), imageView);
        return imageView;
    }

    private class BannerPagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return mViews.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            View view = mViews.get(position);
            container.addView(view);
            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }
}
