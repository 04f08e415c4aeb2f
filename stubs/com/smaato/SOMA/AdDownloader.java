// Stand-in for the SOMA ad SDK's AdDownloader: what loads ads and reports them to an AdListener.
package com.smaato.SOMA;

public interface AdDownloader {
}
