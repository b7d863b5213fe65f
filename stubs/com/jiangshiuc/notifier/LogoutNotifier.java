/* Stand-in for the channel SDK's LogoutNotifier (outside code, not in this project): result of User.logout. */
package com.jiangshiuc.notifier;

public interface LogoutNotifier {
    void onSuccess();

    void onFailed(String message, String trace);
}
