/* Stand-in for the channel SDK's Payment (outside code, not in this project): no billing is available, so orders are answered unpaid unless a test marks the next one paid. */
package com.jiangshiuc;

import android.app.Activity;
import android.util.Log;

import com.jiangshiuc.entity.GameRoleInfo;
import com.jiangshiuc.entity.OrderInfo;
import com.jiangshiuc.notifier.PayNotifier;

public class Payment {
    private static final Payment INSTANCE = new Payment();

    private volatile boolean payNextOrder;
    private volatile OrderInfo lastOrder;

    private Payment() {
    }

    public static Payment getInstance() {
        return INSTANCE;
    }

    public void pay(Activity activity, OrderInfo order, GameRoleInfo role) {
        Log.i(Sdk.TAG, "pay");
        lastOrder = order;
        PayNotifier notifier = Platform.getInstance().getPayNotifier();
        if (notifier == null) {
            return;
        }
        if (payNextOrder) {
            payNextOrder = false;
            notifier.onSuccess("sdk" + System.currentTimeMillis(), order.getCpOrderID(), order.getExtrasParams());
        } else {
            notifier.onFailed(order.getCpOrderID(), "unpaid", "");
        }
    }

    public OrderInfo getLastOrder() {
        return lastOrder;
    }

    /** Test hook: the next pay call reports success instead of "unpaid". */
    public void setPayNextOrder(boolean payNextOrder) {
        this.payNextOrder = payNextOrder;
    }
}
