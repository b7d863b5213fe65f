/* Stand-in for the channel SDK's ExitNotifier (outside code, not in this project): result of Sdk.exit. */
package com.jiangshiuc.notifier;

public interface ExitNotifier {
    void onSuccess();

    void onFailed(String message, String trace);
}
