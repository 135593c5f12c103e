// Replacement of TwinklingRefreshLayout (1.0.x API): the pull-down header, a wave drawn with a
// Bezier curve over the uncovered height, with a progress circle.
package com.lcodecore.tkrefreshlayout.header.bezierlayout;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

public class BezierLayout extends FrameLayout {

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path mPath = new Path();

    public BezierLayout(Context context) {
        super(context);
        setWillNotDraw(false);
        mPaint.setColor(0xFF0288D1);
        ProgressBar progressBar = new ProgressBar(context);
        int size = (int) (32 * getResources().getDisplayMetrics().density);
        addView(progressBar, new LayoutParams(size, size, Gravity.CENTER));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int w = getWidth();
        int h = getHeight();
        mPath.reset();
        mPath.lineTo(0, h * 0.7f);
        mPath.quadTo(w / 2f, h * 1.3f, w, h * 0.7f);
        mPath.lineTo(w, 0);
        mPath.close();
        canvas.drawPath(mPath, mPaint);
    }
}
