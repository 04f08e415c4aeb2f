// Stand-in for the SOMA ad SDK's AdListener: told when a banner has loaded or failed to.
package com.smaato.SOMA;

public interface AdListener {
    void onReceiveAd(AdDownloader sender, SOMAReceivedBanner newAd);

    void onFailedToReceiveAd(AdDownloader sender, ErrorCode errorCode);
}
