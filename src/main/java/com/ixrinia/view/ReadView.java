package com.ixrinia.view;

import android.content.Context;
import android.text.Layout;
import android.text.StaticLayout;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.widget.TextView;

/**
 * Invisible page-sized TextView that measures how many characters of its text fill one page,
 * using its own paint, text size, line spacing, padding and size.
 */
public class ReadView extends TextView {

    private int charNum;

    public ReadView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Lays the text out at the page width and counts the characters of the lines that fit in the
     * page height (at least one character, at most the whole text).
     */
    public void resize() {
        CharSequence text = getText();
        DisplayMetrics dm = getResources().getDisplayMetrics();
        int width = getWidth() > 0 ? getWidth() : dm.widthPixels;
        int height = getHeight() > 0 ? getHeight() : dm.heightPixels;
        width = Math.max(1, width - getPaddingLeft() - getPaddingRight());
        height = height - getPaddingTop() - getPaddingBottom();
        StaticLayout layout = new StaticLayout(text, getPaint(), width, Layout.Alignment.ALIGN_NORMAL,
                getLineSpacingMultiplier(), getLineSpacingExtra(), getIncludeFontPadding());
        int line = 0;
        while (line + 1 < layout.getLineCount() && layout.getLineBottom(line + 1) <= height) {
            line++;
        }
        charNum = Math.min(text.length(), Math.max(1, layout.getLineEnd(line)));
    }

    public int getCharNum() {
        return charNum;
    }
}
