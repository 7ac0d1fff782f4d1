// Stand-in for the account UI SDK (not served): only the members this app calls.
package com.alibaba.sdk.android.openaccount.callback;

/**
 * Passed through to profile updates; the app gives no implementation that is called.
 */
public interface LoginCallback {
}
