// Replacement of the youth banner library (1.4.x API): a click on a banner image, counted from 1.
package com.youth.banner.listener;

public interface OnBannerClickListener {

    void OnBannerClick(int position);
}
