/* Stand-in for the channel SDK's SwitchAccountNotifier (outside code, not in this project): account switches made in the SDK. */
package com.jiangshiuc.notifier;

import com.jiangshiuc.entity.UserInfo;

public interface SwitchAccountNotifier {
    void onSuccess(UserInfo userInfo);

    void onCancel();

    void onFailed(String message, String trace);
}
