/* Stand-in for the channel SDK's Platform (outside code, not in this project): holds the SDK settings and the registered notifiers. */
package com.jiangshiuc;

import com.jiangshiuc.notifier.ExitNotifier;
import com.jiangshiuc.notifier.InitNotifier;
import com.jiangshiuc.notifier.LoginNotifier;
import com.jiangshiuc.notifier.LogoutNotifier;
import com.jiangshiuc.notifier.PayNotifier;
import com.jiangshiuc.notifier.SwitchAccountNotifier;

public class Platform {
    private static final Platform INSTANCE = new Platform();

    private volatile boolean landScape;
    private volatile boolean showExitDialog;
    private volatile InitNotifier initNotifier;
    private volatile LoginNotifier loginNotifier;
    private volatile LogoutNotifier logoutNotifier;
    private volatile SwitchAccountNotifier switchAccountNotifier;
    private volatile PayNotifier payNotifier;
    private volatile ExitNotifier exitNotifier;

    private Platform() {
    }

    public static Platform getInstance() {
        return INSTANCE;
    }

    public void setIsLandScape(boolean landScape) {
        this.landScape = landScape;
    }

    public boolean isShowExitDialog() {
        return showExitDialog;
    }

    public void setShowExitDialog(boolean showExitDialog) {
        this.showExitDialog = showExitDialog;
    }

    public InitNotifier getInitNotifier() {
        return initNotifier;
    }

    public void setInitNotifier(InitNotifier initNotifier) {
        this.initNotifier = initNotifier;
    }

    public LoginNotifier getLoginNotifier() {
        return loginNotifier;
    }

    public void setLoginNotifier(LoginNotifier loginNotifier) {
        this.loginNotifier = loginNotifier;
    }

    public LogoutNotifier getLogoutNotifier() {
        return logoutNotifier;
    }

    public void setLogoutNotifier(LogoutNotifier logoutNotifier) {
        this.logoutNotifier = logoutNotifier;
    }

    public SwitchAccountNotifier getSwitchAccountNotifier() {
        return switchAccountNotifier;
    }

    public void setSwitchAccountNotifier(SwitchAccountNotifier switchAccountNotifier) {
        this.switchAccountNotifier = switchAccountNotifier;
    }

    public PayNotifier getPayNotifier() {
        return payNotifier;
    }

    public void setPayNotifier(PayNotifier payNotifier) {
        this.payNotifier = payNotifier;
    }

    public ExitNotifier getExitNotifier() {
        return exitNotifier;
    }

    public void setExitNotifier(ExitNotifier exitNotifier) {
        this.exitNotifier = exitNotifier;
    }
}
