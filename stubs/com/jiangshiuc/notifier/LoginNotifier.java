/* Stand-in for the channel SDK's LoginNotifier (outside code, not in this project): result of User.login. */
package com.jiangshiuc.notifier;

import com.jiangshiuc.entity.UserInfo;

public interface LoginNotifier {
    void onSuccess(UserInfo userInfo);

    void onCancel();

    void onFailed(String message, String trace);
}
