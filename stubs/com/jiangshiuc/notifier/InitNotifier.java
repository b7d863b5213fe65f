/* Stand-in for the channel SDK's InitNotifier (outside code, not in this project): result of Sdk.init. */
package com.jiangshiuc.notifier;

public interface InitNotifier {
    void onSuccess();

    void onFailed(String message, String trace);
}
