/*
 * Bridges the game's plugin commands to the WX platform SDK for login, logout, payment, exit and
 * role reporting, and relays SDK callbacks back as plugin results or game events. sendCommand
 * records the pending request code for login or pay, and the SDK's listener callbacks later report
 * against that code and reset it to -1. Payment runs in three stages: getDataForServer posts the
 * order to generateUrl on a worker thread, pay opens the SDK charge page with the server's order,
 * and on SDK code 12 waitUntilSuccess polls a check URL until the server confirms or the retries
 * run out. Login, logout, charge and exit views are opened through runOnUiThread, while game
 * events are sent through Cocos2dxHelper.runOnGLThread.
 */
package com.velverel.plugin;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.velverel.lib.VelverelActivity;
import com.velverel.plugin.helper.MoYuLog;
import com.wx.platform.WXCallBackListener;
import com.wx.platform.WXCommPlatform;
import com.wx.platform.model.SubmitData;
import com.wx.platform.model.WXPayInfo;
import com.wx.platform.model.WXSetting;
import com.wx.platform.utils.WXHelper;
import com.zh.android.coz2.R;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.client.ResponseHandler;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.BasicResponseHandler;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.cocos2dx.lib.Cocos2dxHelper;
import org.json.JSONException;
import org.json.JSONObject;

public class PluginDmw extends WXCallBackListener implements InterfacePlugin {
    private static final String TAG_PLUGIN_DMW = "PluginDmw";

    private static final String func = "dmw";
    /**
     * Request code of the login awaiting an SDK result. The value -1 means none, and every login
     * callback resets it after reporting.
     */
    private int curRequestCodeLogin = -1;
    /**
     * Request code of the payment in progress. sendCommand refuses a new pay while this is 0 or
     * more, so every final pay outcome must set it back to -1.
     */
    private int curRequestCodePay = -1;
    /**
     * Order id taken from the server's order reply in pay. waitUntilSuccess sends it as the
     * invoice and clears it only after a confirmed payment.
     */
    private String cp_order_id;
    private Activity mContext;
    /**
     * Order endpoint set by changeConfigs. The check endpoint used by waitUntilSuccess is derived
     * from it by text replacement.
     */
    private String generateUrl;
    private int clientId;
    private WXCommPlatform wxCommPlatform;
    /**
     * Set only by OnInitializeListener. A login requested before a successful init is deferred
     * through unFinishedLogin.
     */
    private Boolean initSuccessFlag;
    private Boolean unFinishedLogin;
    /**
     * userName, grade and serverName are captured from the pay command in getDataForServer and
     * copied into the WXPayInfo that pay builds.
     */
    private String userName;
    private String grade;
    private String serverName;

    /**
     * Captures the main activity once, at construction. The SDK itself is initialized later, when
     * onLifeCycle receives Create.
     */
    public PluginDmw() {
        mContext = PluginUtils.getInstance().getMainActivity();
        wxCommPlatform = WXCommPlatform.getInstance();
        initSuccessFlag = false;
        unFinishedLogin = false;
    }

    @Override
    public void OnInitializeListener(int retCode, String desc) {
        // Code 1 is the only success. A login that sendCommand deferred because init had not yet
        // finished is started here.
        switch (retCode) {
            case 1 :
                initSuccessFlag = true;
                if (unFinishedLogin) {
                    login();
                }
                MoYuLog.i("init success");
                break;
            case 2 :
                initSuccessFlag = false;
                MoYuLog.i("init error");
                break;
            default :
                initSuccessFlag = false;
                MoYuLog.i("init error");
                break;
        }
    }

    @Override
    public void OnLoginListener(int retCode, String retDesc, String uin,
            String gameName, String packageName, String SDKVer) {
        // Every branch reports against curRequestCodeLogin and then resets it. Result 0 comes only
        // from code 7, result 2 only from code 5, and result 4 from all other codes.
        switch (retCode) {
            case 8 :
                PluginUtils.onPluginResultAsync(curRequestCodeLogin, 4, retDesc);
                curRequestCodeLogin = -1;
                MoYuLog.i("login failed:" + retDesc);
                break;
            case 5 :
                PluginUtils.onPluginResultAsync(curRequestCodeLogin, 2, retDesc);
                curRequestCodeLogin = -1;
                MoYuLog.i("login cancel:" + retDesc);
                break;
            case 7 :
            {
                try {
                    // uin carries a JSON object, and only its id is passed on, rebuilt as a
                    // one-field object: uin {"id":"42","x":1} yields {"id":"42"}. A missing key, a
                    // non-string id or an unparsable uin all fall to the catch, which reports 4
                    // with no message.
                    JSONObject temp = new JSONObject(uin);
                    String id = (String)temp.get("id");
                    String retInfo = "{\"id\":\"" + id + "\"}";
                    PluginUtils.onPluginResultAsync(curRequestCodeLogin, 0, retInfo);
                    curRequestCodeLogin = -1;
                    MoYuLog.i("login success");
                } catch (Exception e) {
                    PluginUtils.onPluginResultAsync(curRequestCodeLogin, 4, null);
                    curRequestCodeLogin = -1;
                    MoYuLog.i("login failed:login data error");
                }
            }
                break;
            case 9 :
                PluginUtils.onPluginResultAsync(curRequestCodeLogin, 4, retDesc);
                curRequestCodeLogin = -1;
                MoYuLog.i("login failed:" + retDesc);
                break;
            default :
                PluginUtils.onPluginResultAsync(curRequestCodeLogin, 4, retDesc);
                curRequestCodeLogin = -1;
                MoYuLog.i("login failed:" + retDesc);
                break;
        }
    }

    @Override
    public void OnLogoutListener(int retCode, String retDesc) {
        // Logout and account switching (OnSwitchingaccountListener below) raise the same
        // LogoutInSdk game event, posted to the GL thread.
        Cocos2dxHelper.runOnGLThread(new Runnable() {
            public void run() {
                VelverelActivity.sendEvent(5, 2, "LogoutInSdk");
            }
        });
    }

    /**
     * num counts the checks already retried. With no order id there is nothing to confirm, so the
     * pending pay is reported as usercancel at once.
     */
    public void waitUntilSuccess(int num) {
        if (cp_order_id == null) {
            PluginUtils.onPluginResultAsync(curRequestCodePay, 2, "usercancel");
            curRequestCodePay = -1;
            return;
        }
        final int retryCount = num;
        // Every occurrence of the substring generate in generateUrl becomes check, so the check
        // endpoint has to match the order URL apart from that word.
        final String checkUrl = generateUrl.replace("generate", "check");
        // The POST runs on a new thread because retries call this method from the main thread,
        // where Android does not allow network I/O.
        new Thread(new Runnable() {
            @Override
            public void run() {
                // 新建一个post请求方式
                HttpPost post = new HttpPost(checkUrl);

                try {
                    // 添加参数
                    List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
                    // The only form field is the invoice, which is the order id stored by pay.
                    params.add(new BasicNameValuePair("invoice", cp_order_id));

                    // 设置字符集
                    UrlEncodedFormEntity entity = new UrlEncodedFormEntity(
                            params, "UTF-8");
                    // 设置请求参数
                    post.setEntity(entity);
                } catch (UnsupportedEncodingException e) {
                    // onError reports 4 with this reason and frees the pay slot for the next
                    // request.
                    onError("{\"reason\":\"Http Param error\"}");
                    return;
                }

                // 新建HttpClient
                DefaultHttpClient client = new DefaultHttpClient();

                try {
                    // 设置回调监听
                    ResponseHandler<String> handler = new BasicResponseHandler();
                    // 发送请求
                    String response = client.execute(post, handler);
                    try {
                        JSONObject result = new JSONObject(response);
                        if (result.has("code")) {
                            int resultCode = result.optInt("code");
                            // Code 0 means the server confirmed the order: the id is cleared and
                            // the pay request resolves with 0 and usersuccess.
                            if (resultCode == 0) {
                                cp_order_id = null;
                                PluginUtils.onPluginResultAsync(curRequestCodePay, 0, "usersuccess");
                                curRequestCodePay = -1;
                                MoYuLog.i("pay success");
                            } else if (retryCount >= 6) {
                                PluginUtils.onPluginResultAsync(curRequestCodePay, 2, "usercancel");
                                curRequestCodePay = -1;
                            } else {
                                // this worker thread has no Looper, so retry via the main thread
                                Handler tmpHandler = new Handler(Looper.getMainLooper());
                                // The delay is 4 seconds. Each retry then starts a fresh
                                // worker thread from the main thread.
                                tmpHandler.postDelayed(new Runnable() {
                                             public void run() {
                                                 waitUntilSuccess(retryCount + 1);
                                             }
                                         },
                                             4000);
                            }
                        }
                    } catch (JSONException e) {
                        // A reply that is not a JSON object fails the pay request with code 4.
                        e.printStackTrace();
                        PluginUtils.onPluginResultAsync(curRequestCodePay, 4, "{\"reason\":\"JSON format error\"}");
                        curRequestCodePay = -1;
                    }
                } catch (Exception e) {
                    // Network errors, status codes of 300 and above from BasicResponseHandler, and
                    // any other exception also end the request as code 4, reusing the JSON format
                    // error reason.
                    e.printStackTrace();
                    PluginUtils.onPluginResultAsync(curRequestCodePay, 4, "{\"reason\":\"JSON format error\"}");
                    curRequestCodePay = -1;
                }

            }
        }).start();
    }

    /**
     * Code 12 starts server-side confirmation instead of relying on the SDK result. 15 leaves the
     * pay request pending, and 14 also opens the login view. Every other code fails the request,
     * passing cp_orderId as the message.
     */
    @Override
    public void OnPayProcessListener(int retCode, String retDesc, String productName,
            String sp_orderId, String total, String cp_orderId) {
        switch (retCode) {
            case 13 :
                PluginUtils.onPluginResultAsync(curRequestCodePay, 4, cp_orderId);
                curRequestCodePay = -1;
                MoYuLog.i("pay failed:" + cp_orderId);
                break;
            case 12 :
                waitUntilSuccess(0);
                break;
            case 15 :
                break;
            case 14 :
                PluginUtils.onPluginResultAsync(curRequestCodePay, 4, cp_orderId);
                curRequestCodePay = -1;
                login();
                break;
            default :
                PluginUtils.onPluginResultAsync(curRequestCodePay, 4, cp_orderId);
                curRequestCodePay = -1;
                MoYuLog.i("pay failed:" + cp_orderId);
                break;
        }
    }

    @Override public void OnShowDashboardListener(int retCode, String retDesc) {}

    @Override
    public void OnSwitchingaccountListener(int retCode, String retDesc) {
        Cocos2dxHelper.runOnGLThread(new Runnable() {
            public void run() {
                VelverelActivity.sendEvent(5, 2, "LogoutInSdk");
            }
        });
    }

    @Override public void OnSubmitUserInfoListener(int retCode, String retDesc) {}

    @Override public void OnOnKeyBackListener(int retCode, String retDesc) {}

    @Override
    public void OnExitListener(int retCode, String retDesc) {
        // Code 25 ends the game through the ExitGame event. Code 26 only logs, and any other code
        // is ignored.
        if (retCode == 25) {
            MoYuLog.i("exit onSDK success");
            Cocos2dxHelper.runOnGLThread(new Runnable() {
                public void run() {
                    VelverelActivity.sendEvent(5, 2, "ExitGame");
                }
            });
        } else if (retCode == 26) {
            MoYuLog.i("exit onSDK error:" + retDesc);
        }
    }

    @Override
    public void OnNoExitViewListener() {
        MoYuLog.i("OnNoExitViewListener");
        // The SDK supplies no exit view in this case, so the plugin shows its own confirmation
        // dialog.
        showCPExitView();
    }

    /**
     * Builds a two-button dialog on mContext. Confirming sends the same ExitGame event as a
     * successful SDK exit, while cancelling only logs and leaves the game running.
     */
    private void showCPExitView() {
        AlertDialog.Builder mdialog = new AlertDialog.Builder(mContext);
        mdialog.setTitle("系统提示");
        mdialog.setMessage("是否退出游戏？");
        mdialog.setPositiveButton(
            "确定",
            new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    MoYuLog.i("exit onNoExiterProvide success");

                    Cocos2dxHelper.runOnGLThread(new Runnable() {
                        public void run() {
                            VelverelActivity.sendEvent(5, 2, "ExitGame");
                        }
                    });
                }
            });

        mdialog.setNegativeButton(
            "取消",
            new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    MoYuLog.i("exit onNoExiterProvide cancel");
                }
            });
        mdialog.create().show();
    }

    @Override
    public int getPluginFunc() {
        return 57;
    }

    @Override
    public String getPluginInfo() {
        return func;
    }

    @Override
    public void changeConfigs(JSONObject params) {
        // Only keys present in params are overwritten, so a partial config keeps earlier values. A
        // clientId that is not a number is stored as 0 by optInt.
        if (params.has("generateUrl")) {
            generateUrl = params.optString("generateUrl");
        }
        if (params.has("clientId")) {
            clientId = params.optInt("clientId");
        }
    }

    @Override
    public void setDebugMode(boolean debug) {
    }

    @Override
    public void sendCommand(int requestCode, int func, JSONObject paramers) {
        // func selects the operation: 4 is login or logout, 0 is pay, 5 is exit and 3 is a game
        // event. Other values are ignored.
        if (func == 4) {
            // The login code is recorded before the logout check, so a logout command also
            // replaces any pending login code.
            curRequestCodeLogin = requestCode;
            if (paramers.has("logout")) {
                 logout();
             } else {
                if(initSuccessFlag) {
                    login();
                } else {
                    // login() clears this flag, and OnInitializeListener calls login() when init
                    // later succeeds.
                    unFinishedLogin = true;
                }
            }
        } else if (func == 0) {
            // If a pay is already in flight, the new request is rejected at once with code 2 and
            // no message, and the first one stays pending.
            if (curRequestCodePay >= 0) {
                PluginUtils.onPluginResultAsync(requestCode, 2, null);
            } else {
                curRequestCodePay = requestCode;
                getDataForServer(paramers);
            }
        } else if (func == 5) {
            exit();
        } else if (func == 3) {
            // eventParams must hold a JSON object encoded as a string. The three known event names
            // map to submit types 0, 1 and 2. Any other name is parsed but not submitted, and
            // parse errors are only printed.
            if(paramers.has("eventName")) {
                try {
                    String eventName = paramers.getString("eventName");
                    String strParams = paramers.getString("eventParams");//json形式的string
                    JSONObject dataParams = new JSONObject(strParams);
                    MoYuLog.i("gamestart:" + eventName);
                    if ("gamestart".equals(eventName)) {
                        submitUserInfo(dataParams, 0);
                    } else if ("createrole".equals(eventName)) {
                        submitUserInfo(dataParams, 1);
                    } else if ("levelup".equals(eventName)) {
                        submitUserInfo(dataParams, 2);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Clears the deferred-login flag before switching to the UI thread, where the SDK login view
     * is opened.
     */
    private void login() {
        unFinishedLogin = false;
        mContext.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                WXCommPlatform.getInstance().showLoginView(mContext, "");
                MoYuLog.i("onLogin");
            }
        });
    }

    private void logout() {
        mContext.runOnUiThread(new Runnable() {
            @Override public void run() {
                WXCommPlatform.getInstance().onLogout(mContext);
                MoYuLog.i("onLogout");
            }
        });
    }

    /**
     * Runs the order request off the calling thread. All nine keys must be present in _params,
     * including userName, Grade and ServerName for the charge page. Any missing key fails the pay
     * with JSON format error.
     */
    private void getDataForServer(final JSONObject _params) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    String product = _params.getString("product");
                    String uid = _params.getString("uid");
                    String sid = _params.getString("sid");
                    String plat = _params.getString("plat");
                    String ext = _params.getString("ext");
                    String lan = _params.getString("lan");
                    userName = _params.getString("userName");
                    grade = _params.getString("Grade");
                    serverName = _params.getString("ServerName");
                    
                    //新建一个post请求方式
                    HttpPost post = new HttpPost(generateUrl);
                    
                    try{
                        //添加参数
                        List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
                        params.add(new BasicNameValuePair("clientId", String.valueOf(clientId)));
                        params.add(new BasicNameValuePair("func", func));
                        params.add(new BasicNameValuePair("product", product));
                        params.add(new BasicNameValuePair("uid", uid));
                        params.add(new BasicNameValuePair("sid", sid));
                        params.add(new BasicNameValuePair("plat", plat));
                        params.add(new BasicNameValuePair("lan", lan));
                        params.add(new BasicNameValuePair("ext", ext));
                         
                        //设置字符集
                        UrlEncodedFormEntity entity = new UrlEncodedFormEntity(params, "UTF-8");
                        
                        //设置请求参数
                        post.setEntity(entity);
                    }catch (UnsupportedEncodingException e){
                        onError("{\"reason\":\"Http Param error\"}");
                        return;
                    }
                    
                    //新建HttpClient
                    DefaultHttpClient client = new DefaultHttpClient();
                    
                    try{
                        //设置回调监听
                        ResponseHandler<String> handler = new BasicResponseHandler();
                        //发送请求
                        String response = client.execute(post, handler);
                        // The server's reply must be a JSON object. A parse failure here lands in
                        // the catch below as Http Request error, not JSON format error.
                        pay(new JSONObject(response));
                    }catch(Exception e){
                        onError("{\"reason\":\"Http Request error\"}");
                    }
                } catch (JSONException e) {
                    onError("{\"reason\":\"JSON format error\"}");
                }
                
            }
        }).start();

    }

    /**
     * Called on the getDataForServer worker thread with the server's order. Every key read below
     * must be present, or the pay fails with Json error before the charge page opens.
     */
    private void pay(JSONObject orderInfo) {
        try {
            // The field is set before the other reads, so it can hold the new order id even when a
            // later key is missing and the pay fails.
            if(orderInfo.has("cp_order_id")) {
                cp_order_id = orderInfo.getString("cp_order_id");
            }

            WXPayInfo pInfo = new WXPayInfo();

            String name = orderInfo.getString("product_name");
            String ext = orderInfo.getString("ext");
            String cp_order_id = orderInfo.getString("cp_order_id");
            String roleid = orderInfo.getString("roleid");
            String serverid = orderInfo.getString("serverid");
            // The server's money is an integer multiplied by 100 before it reaches showChargePage,
            // so 6 becomes 600. A fractional value in the reply is first truncated by getInt.
            int money = orderInfo.getInt("money") * 100;
            String productid = orderInfo.getString("productid");
            String content = orderInfo.getString("content");
            String callback = orderInfo.getString("notifyUrl");
            pInfo.setDesc(name);
            pInfo.setExchangeRatio(0);
            pInfo.setExtraInfo(ext);
            pInfo.setOrderId(cp_order_id);
            pInfo.setRoleId(roleid);
            pInfo.setRoleName(userName);
            pInfo.setGrade(grade);
            // The subject is the app's own name resource, not a value from the server.
            pInfo.setSubject(mContext.getResources().getString(R.string.app_name));
            pInfo.setServerId(serverid);
            pInfo.setProductName(name);
            pInfo.setProductDesc(content);
            pInfo.setServerName(serverName);
            pInfo.setGoodsCount(1);
            pInfo.setProductId(productid);
            pInfo.setNotifyUrl(callback);

            // The charge page opens on the UI thread. The SDK's answer arrives later in
            // OnPayProcessListener, which decides whether waitUntilSuccess runs.
            mContext.runOnUiThread(new Runnable() {
                @Override public void run() {
                    WXCommPlatform.getInstance().showChargePage(mContext, pInfo, money);
                    MoYuLog.i("pay");
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
            PluginUtils.onPluginResultAsync(curRequestCodePay, 4, "Json error");
            curRequestCodePay = -1;
            MoYuLog.i("Json error");
        }
    }

    private void exit() {
        mContext.runOnUiThread(new Runnable() {
            @Override public void run() {
                wxCommPlatform.onExit(mContext);
            }
        });
    }

    /**
     * Shared failure path for the pay flow. It reports 4 against the current pay code and frees
     * the slot for a new pay.
     */
    private void onError(String reason) {
        PluginUtils.onPluginResultAsync(curRequestCodePay, 4, reason);
        curRequestCodePay = -1;
        MoYuLog.i("onError_" + reason);
    }

    /**
     * Registers this object as the SDK's callback listener, so OnInitializeListener and all later
     * SDK callbacks arrive here. It runs on each Create life-cycle event.
     */
    private void pluginDmwInit() {
        WXSetting info = WXHelper.getInstance(mContext).getInitParam();
        wxCommPlatform.initialize(mContext, info, this);
        wxCommPlatform.onCreate(mContext);
        MoYuLog.i("pluginDmwInit");
    }

    private void submitUserInfo(JSONObject dataParams, int type) {
        SubmitData data = new SubmitData();
        // User info is submitted only if all nine keys are present. Otherwise the error is printed
        // and nothing is sent.
        try {
            String roleId = dataParams.getString("roleId");
            String roleName = dataParams.getString("roleName");
            String roleLevel = dataParams.getString("roleLevel");
            String zoneId = dataParams.getString("zoneId");
            String zoneName = dataParams.getString("zoneName");
            String vip = dataParams.getString("vip");
            String partyName = dataParams.getString("partyName");
            String balance = dataParams.getString("balance");
            String createRoleTime = dataParams.getString("roleCTime");
            
            data.setTypeId(type);
            data.setRoleId(roleId);
            data.setRoleName(roleName);
            data.setRoleLevel(roleLevel);
            data.setZoneId(zoneId);
            data.setZoneName(zoneName);
            data.setVip(vip);
            data.setPartyName(partyName);
            data.setBalance(balance);
            data.setCreateRoleTime(createRoleTime);
            wxCommPlatform.onSubmitUserInfo(mContext, data);
            MoYuLog.i("submitUserInfo:" + type);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Passes every activity result to the SDK unchanged, with mContext as the activity.
        wxCommPlatform.onActivityResult(mContext, requestCode, resultCode, data);
    }

	@Override
	public void onLifeCycle(ActivityLifeCycle lifeCycle, Bundle otherParam) {
		// Each Android life-cycle event is passed to the matching SDK call, except Create, which
		// initializes the SDK instead. Other values are ignored.
		switch (lifeCycle) {
        case Create:
        	pluginDmwInit();
			break;
        case Start:
        	wxCommPlatform.onStart(mContext);
			MoYuLog.i("onStart");
            break;
        case Resume:
        	wxCommPlatform.onResume(mContext);
			MoYuLog.i("onResume");
            break;
        case Stop:
        	wxCommPlatform.onStop(mContext);
			MoYuLog.i("omStop");
            break;
        case Pause:
        	wxCommPlatform.onPause(mContext);
			MoYuLog.i("omPause");
            break;
        case Destroy:
        	wxCommPlatform.onDestroy(mContext);
			MoYuLog.i("omDestroy");
            break;
        default:
            break;
    }
	}
}
