// Stand-in for the AdMob SDK's AdView: no network; once an ad is asked for, it shows a plain
// placeholder, a blue box with the word "Ad".
package com.admob.android.ads;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

public class AdView extends View {
    private final Paint label = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float density = getResources().getDisplayMetrics().density;
    private boolean hasAd;

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
        label.setColor(Color.WHITE);
        label.setTextAlign(Paint.Align.CENTER);
        label.setTextSize(20 * density);
    }

    public void requestFreshAd() {
        hasAd = true;
        invalidate();
    }

    /** A banner's height of 48dp; the width the layout gives. */
    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthSpec),
                resolveSize((int) (48 * density), heightSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (!hasAd) return;
        canvas.drawColor(0xFF2F5DA8);
        canvas.drawText("Ad", getWidth() / 2f, (getHeight() - label.ascent() - label.descent()) / 2, label);
    }
}
