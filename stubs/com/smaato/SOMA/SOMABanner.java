// Stand-in for the SOMA ad SDK's SOMABanner: no network; a load posts to the main thread, where the
// banner takes a plain placeholder (a green box with the word "Ad") and reports it to its listeners.
package com.smaato.SOMA;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

public class SOMABanner extends View implements AdDownloader {
    private final List<AdListener> listeners = new ArrayList<AdListener>();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Paint label = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int height = (int) (50 * getResources().getDisplayMetrics().density);
    private SOMAReceivedBanner banner;

    private final Runnable load = new Runnable() {
        public void run() {
            banner = new SOMAReceivedBanner();
            invalidate();
            for (AdListener listener : new ArrayList<AdListener>(listeners)) {
                listener.onReceiveAd(SOMABanner.this, banner);
            }
        }
    };

    public SOMABanner(Context context) {
        super(context);
        label.setColor(Color.WHITE);
        label.setTextAlign(Paint.Align.CENTER);
        label.setTextSize(height * 0.4f);
    }

    /** The ids name an ad space on the ad server, which this stand-in does not reach. */
    public void setPublisherId(int publisherId) {
    }

    public void setAdSpaceId(int adSpaceId) {
    }

    public void addAdListener(AdListener listener) {
        listeners.add(listener);
    }

    /** Loads on the main thread's next turn (a paused Robolectric looper runs it when idled). */
    public void asyncLoadNewBanner() {
        handler.post(load);
    }

    /** With no ad server there is no newer banner to refresh to. */
    public void setAutoRefresh(boolean on) {
    }

    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthSpec),
                resolveSize(height, heightSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (banner == null) return;
        canvas.drawColor(0xFF2E7D32);
        canvas.drawText("Ad", getWidth() / 2f, (getHeight() - label.ascent() - label.descent()) / 2, label);
    }
}
