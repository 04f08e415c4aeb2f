// Stand-in for the SOMA ad SDK's ErrorCode: why a banner failed to load; the stand-in's banners
// always load, so it has no values.
package com.smaato.SOMA;

public enum ErrorCode {
}
