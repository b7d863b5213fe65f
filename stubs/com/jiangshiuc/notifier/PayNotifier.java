/* Stand-in for the channel SDK's PayNotifier (outside code, not in this project): result of Payment.pay. */
package com.jiangshiuc.notifier;

public interface PayNotifier {
    void onSuccess(String sdkOrderID, String cpOrderID, String extrasParams);

    void onFailed(String cpOrderID, String message, String trace);

    void onCancel(String cpOrderID);
}
