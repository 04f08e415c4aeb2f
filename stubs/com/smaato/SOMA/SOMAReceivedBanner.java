// Stand-in for the SOMA ad SDK's SOMAReceivedBanner: a loaded banner; with no network it is the
// plain placeholder that SOMABanner draws.
package com.smaato.SOMA;

public class SOMAReceivedBanner {
    SOMAReceivedBanner() {
    }
}
