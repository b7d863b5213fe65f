/* Stand-in for the channel SDK's User (outside code, not in this project): login signs in a fixed local account; no channel server is contacted. */
package com.jiangshiuc;

import android.app.Activity;
import android.util.Log;

import com.jiangshiuc.entity.GameRoleInfo;
import com.jiangshiuc.entity.UserInfo;
import com.jiangshiuc.notifier.LoginNotifier;
import com.jiangshiuc.notifier.LogoutNotifier;

public class User {
    private static final User INSTANCE = new User();
    private static final String LOCAL_UID = "qk10001";
    private static final String LOCAL_USER_NAME = "player10001";

    private volatile boolean cancelNextLogin;
    private volatile GameRoleInfo lastRole;
    private volatile boolean lastCreateRole;

    private User() {
    }

    public static User getInstance() {
        return INSTANCE;
    }

    public void login(Activity activity) {
        Log.i(Sdk.TAG, "login");
        LoginNotifier notifier = Platform.getInstance().getLoginNotifier();
        if (notifier == null) {
            return;
        }
        if (cancelNextLogin) {
            cancelNextLogin = false;
            notifier.onCancel();
            return;
        }
        UserInfo userInfo = new UserInfo();
        userInfo.setUID(LOCAL_UID);
        userInfo.setUserName(LOCAL_USER_NAME);
        userInfo.setToken(LOCAL_UID + "-" + System.currentTimeMillis());
        notifier.onSuccess(userInfo);
    }

    public void logout(Activity activity) {
        Log.i(Sdk.TAG, "logout");
        LogoutNotifier notifier = Platform.getInstance().getLogoutNotifier();
        if (notifier != null) {
            notifier.onSuccess();
        }
    }

    public void setGameRoleInfo(Activity activity, GameRoleInfo role, boolean isCreateRole) {
        Log.i(Sdk.TAG, "setGameRoleInfo");
        lastRole = role;
        lastCreateRole = isCreateRole;
    }

    public GameRoleInfo getLastRole() {
        return lastRole;
    }

    public boolean isLastCreateRole() {
        return lastCreateRole;
    }

    /** Test hook: the next login reports onCancel instead of signing in. */
    public void setCancelNextLogin(boolean cancelNextLogin) {
        this.cancelNextLogin = cancelNextLogin;
    }
}
