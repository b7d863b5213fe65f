/*
 * Adapts the shared WXControlBase interface to a third-party channel SDK reached through its Sdk,
 * User, Payment and Platform singletons. Lifecycle methods forward straight to Sdk, while login,
 * logout, exit and payment only start the SDK's flow and return. Their outcomes arrive later
 * through the notifiers that initStart registers, which translate SDK events into numeric codes on
 * the game's WXCallBackListener, mostly posted to the UI thread. A successful channel login is
 * first exchanged for a backend uid through WXRequest.onUserRequest before the game hears of it.
 * payStart stores the current WXPayInfo in a field that the pay notifiers read when a result comes
 * back.
 */
package com.wx.platform.control;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import com.jiangshiuc.Payment;
import com.jiangshiuc.Platform;
import com.jiangshiuc.Sdk;
import com.jiangshiuc.User;
import com.jiangshiuc.entity.GameRoleInfo;
import com.jiangshiuc.entity.OrderInfo;
import com.jiangshiuc.entity.UserInfo;
import com.jiangshiuc.notifier.ExitNotifier;
import com.jiangshiuc.notifier.InitNotifier;
import com.jiangshiuc.notifier.LoginNotifier;
import com.jiangshiuc.notifier.LogoutNotifier;
import com.jiangshiuc.notifier.PayNotifier;
import com.jiangshiuc.notifier.SwitchAccountNotifier;
import com.wx.appserver.WXTokenInfo;
import com.wx.platform.WXCallBackListener;
import com.wx.platform.WXUserCallBackListener;
import com.wx.platform.common.WXRequest;
import com.wx.platform.model.SubmitData;
import com.wx.platform.model.WXPayInfo;
import com.wx.platform.model.WXSetting;
import com.wx.platform.model.WXUser;
import com.wx.platform.utils.WXChannelLoginAuthentication;
import com.wx.platform.utils.WXGetUserInfoJsonUtils;

public class QuickControlCenter extends WXControlBase {

	/**
	 * Lazily created singleton; the second null check inside the lock stops two threads that both
	 * saw null from each creating an instance.
	 */
	private static QuickControlCenter controlCenter = null;
	/**
	 * Last order passed to payStart; the pay notifiers read it when a result arrives, so payStart
	 * must run before any pay callback.
	 */
	private WXPayInfo payInfo;

	private QuickControlCenter() {
	}

	public static QuickControlCenter getInstance() {
		if (controlCenter == null) {
			synchronized (QuickControlCenter.class) {
				if (controlCenter == null)
					controlCenter = new QuickControlCenter();
			}

		}
		return controlCenter;
	}

	@Override
	public void onLogout(Activity ctx) {
		Log.e("play800", "调用注销接口");
		// The logout outcome comes back through the LogoutNotifier set in initStart, as code 10 or
		// 11.
		User.getInstance().logout(ctx);
	}

	@Override
	public void onSubmitUserInfo(Activity ctx, SubmitData subData) {
		GameRoleInfo gameRoleInfo = new GameRoleInfo();
		gameRoleInfo.setServerID(subData.getZoneId());
		gameRoleInfo.setServerName(subData.getZoneName());
		gameRoleInfo.setGameRoleName(subData.getRoleName());
		gameRoleInfo.setGameRoleID(subData.getRoleId());
		gameRoleInfo.setGameBalance(subData.getBalance());
		gameRoleInfo.setVipLevel(subData.getVip());
		gameRoleInfo.setGameUserLevel(subData.getRoleLevel());
		gameRoleInfo.setPartyName(subData.getPartyName());
		gameRoleInfo.setRoleCreateTime(subData.getCreateRoleTime());
		gameRoleInfo.setPartyId("0");
		gameRoleInfo.setGameRoleGender("");
		gameRoleInfo.setGameRolePower("");
		gameRoleInfo.setPartyRoleId("");
		gameRoleInfo.setPartyRoleName("");
		gameRoleInfo.setProfessionId("");
		gameRoleInfo.setProfession("");
		gameRoleInfo.setFriendlist("");
		// Type ids 0 and 2 pass false and 1 passes true as the SDK's third argument; any other
		// type skips the SDK call, yet code 21 is still reported below.
		if (subData.getTypeId() == 0 || 2 == subData.getTypeId()) {
			User.getInstance().setGameRoleInfo(ctx, gameRoleInfo, false);
		} else if (1 == subData.getTypeId()) {
			User.getInstance().setGameRoleInfo(ctx, gameRoleInfo, true);
		}

		// listener here is the base-class field, not the parameter that initStart's notifiers
		// capture.
		listener.OnSubmitUserInfoListener(21, "提交用户信息成功");
	}

	@Override
	public void onExit(Activity ctx) {
		// When the SDK shows its own exit dialog, the result returns through the ExitNotifier as
		// 25 or 26; otherwise the game is told on the UI thread to show its own.
		if (Platform.getInstance().isShowExitDialog()) {
			Sdk.getInstance().exit(ctx);
		}else{		
			ctx.runOnUiThread(new Runnable() {
				
				public void run() {
					listener.OnNoExitViewListener();
				}
			});
			
		}
		
	}

	@Override
	public void onCreate(Activity ctx) {
		Sdk.getInstance().onCreate(ctx);
	}

	@Override
	public void onStart(Activity ctx) {
		Sdk.getInstance().onStart(ctx);
	}

	@Override
	public void onRestart(Activity ctx) {
		Sdk.getInstance().onRestart(ctx);
	}

	@Override
	public void onPause(Activity ctx) {
		Sdk.getInstance().onPause(ctx);
	}

	@Override
	public void onResume(Activity ctx) {
		Sdk.getInstance().onResume(ctx);
	}

	@Override
	public void onStop(Activity ctx) {
		Sdk.getInstance().onStop(ctx);
	}

	@Override
	public void onDestroy(Activity ctx) {
		Sdk.getInstance().onDestroy(ctx);
	}

	@Override
	public void onNewIntent(Activity ctx, Intent intent) {
		// Only the intent is forwarded; ctx is not passed.
		Sdk.getInstance().onNewIntent(intent);
	}

	@Override
	public void onActivityResult(Activity ctx, int requestCode,
			int resultCode, Intent data) {
		Sdk.getInstance().onActivityResult(ctx, requestCode, resultCode, data);
	}
	
	@Override
	public void initStart(final Activity activity, WXSetting appInfo, final WXCallBackListener listener) {
		
		// Orientation 0 marks the game as landscape; any other value sets landscape to false.
		Platform.getInstance().setIsLandScape(
				appInfo.getScreenOrientation() == 0);
		Platform.getInstance().setInitNotifier(new InitNotifier() {

			public void onSuccess() {
				Log.e("play800", "初始化成功");
				// Init codes are 1 for success and 2 for failure, reported on whichever thread the
				// SDK calls back on.
				listener.OnInitializeListener(1, "初始化成功");
			}

			public void onFailed(String message, String trace) {
				Log.e("play800", "初始化失败");
				listener.OnInitializeListener(2, "初始化失败");
			}
		});

		Platform.getInstance().setLoginNotifier(new LoginNotifier() {

			public void onSuccess(final UserInfo userInfo) {
				
				// The channel uid and name are exchanged for backend ids, and the game receives
				// code 7 only after that exchange succeeds.
				WXRequest.onUserRequest(activity,userInfo.getUID(), userInfo.getUserName(),
						new WXUserCallBackListener() {
					
					public void loginSuccess(String p8uid, String p8userName) {
						
						// mTokenInfo holds the backend uid and name, not the channel ones.
						mTokenInfo = new WXTokenInfo();
						mTokenInfo.setId(p8uid);
						mTokenInfo.setName(p8userName);
						
						// Channel-side login data is built from the SDK's uid and token.
						String channelData = WXChannelLoginAuthentication.getInstance().getRAW_Quick(userInfo.getUID(),
										userInfo.getToken(), "2.3.6");
						

						String raw = WXGetUserInfoJsonUtils.getInstance()
								.Play800_UserInfo_ThirdParty_Processor(p8uid,
										p8userName);
						
						// The backend user record and the channel data are passed together to
						// Mosaic_return, whose result is the user JSON sent with code 7.
						String userInfoJson = WXGetUserInfoJsonUtils.getInstance()
								.Mosaic_return(raw, channelData);

						listener.OnLoginListener(7, "登录成功", userInfoJson,
								"",WXUser.gPlatformId,wxInfo.getServerId());
						
					}
					
					
					// A failed backend mapping reaches the game as code 8 with the same text as a
					// cancel; the backend's msg is not passed on.
					public void loginFailure(String msg) {
						listener.OnLoginListener(8, "登录取消", "",
								"",WXUser.gPlatformId,wxInfo.getServerId());
					}
				});
			}

			public void onCancel() {
				activity.runOnUiThread(new Runnable() {
					
					public void run() {
						listener.OnLoginListener(8, "登录取消", "",
								"",WXUser.gPlatformId,wxInfo.getServerId());
					}
				});
				
			}

			public void onFailed(final String message, final String trace) {	
				activity.runOnUiThread(new Runnable() {
				
					public void run() {
						// Unlike cancel, an SDK login failure passes the SDK's own message with
						// code 8.
						listener.OnLoginListener(8, message, "",
								"",WXUser.gPlatformId,wxInfo.getServerId());
					}
				});
			}
		});

		Platform.getInstance().setLogoutNotifier(new LogoutNotifier() {

			public void onSuccess() {
				Log.e("play800", "注销成功");
				activity.runOnUiThread(new Runnable() {
					
					public void run() {
						listener.OnLogoutListener(10, "注销成功");
					}
				});
				
			}

			public void onFailed(String message, String trace) {
				Log.e("play800", "注销失败");		
				activity.runOnUiThread(new Runnable() {
					
					public void run() {
						listener.OnLogoutListener(11, "注销失败");
					}
				});
			}
		});

		Platform.getInstance().setSwitchAccountNotifier(
				new SwitchAccountNotifier() {

					// The new account's userInfo is not forwarded; the game receives only code 18.
					public void onSuccess(UserInfo userInfo) {
						
						activity.runOnUiThread(new Runnable() {
							
							public void run() {
								listener.OnSwitchingaccountListener(18, "切花帐号成功");
							}
						});
						
						Log.e("play800", "切花帐号成功");
					}

					public void onCancel() {
						
						activity.runOnUiThread(new Runnable() {
							
							public void run() {
								listener.OnSwitchingaccountListener(20, "切花帐号败");
							}
						});
						
						Log.e("play800", "切花帐号失败");
					}

					public void onFailed(String message, String trace) {
						
						activity.runOnUiThread(new Runnable() {
							
							public void run() {
								// Cancel and failure both send code 20; only the message text
								// differs.
								listener.OnSwitchingaccountListener(20, "切花帐号失败");
							}
						});
						
						Log.e("play800", "切花帐号失败");
					}
				});

		Platform.getInstance().setPayNotifier(new PayNotifier() {

			public void onSuccess(final String sdkOrderID, final String cpOrderID,
					final String extrasParams) {
				
				activity.runOnUiThread(new Runnable() {
					
					public void run() {
						Log.e("play800", "支付成功");
						// Order and server ids come from the payInfo stored by payStart, not from
						// the cpOrderID the SDK returns.
						listener.OnPayProcessListener(PAY_SUCCESS, "支付成功",payInfo.getOrderId(),payInfo.getServerId(),"","");
						// Runs after the game has been told about PAY_SUCCESS.
						PayHandler(activity,payInfo);
					}
				});
			}

			public void onFailed(String cpOrderID, final String message, String trace) {
				activity.runOnUiThread(new Runnable() {
					
					public void run() {
						Log.e("play800", "支付失败");
						listener.OnPayProcessListener(PAY_FAILED, "支付失败",payInfo.getOrderId(),payInfo.getServerId(),"","");
					}
				});
			}

			public void onCancel(String cpOrderID) {
				activity.runOnUiThread(new Runnable() {
					public void run() {
						Log.e("play800", "支付失败");
						// Cancel shares PAY_FAILED with failure; only the message tells them apart.
						listener.OnPayProcessListener(PAY_FAILED, "支付取消",payInfo.getOrderId(),payInfo.getServerId(),"","");
					}
				});
			}
		});

		Platform.getInstance().setExitNotifier(new ExitNotifier() {

			public void onSuccess() {
				activity.runOnUiThread(new Runnable() {			
					public void run() {
						Log.e("play800", "支付失败");
						// Exit results are 25 for success and 26 for failure.
						listener.OnExitListener(25, "退出成功");
					}
				});
				
			}

			public void onFailed(String message, String trace) {
				activity.runOnUiThread(new Runnable() {			
					public void run() {
						Log.e("play800", "支付失败");
						listener.OnExitListener(26, "退出失败");
					}
				});
			}
		});

		// init is called last, after every notifier is set, so its result goes through the
		// InitNotifier registered above.
		Sdk.getInstance().init(activity,appInfo.getAppId(), appInfo.getAppKey());
	}

	@Override
	public void loginStart(Activity ctx,
			String extraParam) {
		// extraParam is not used; the result comes back through the LoginNotifier.
		User.getInstance().login(ctx);
	}
	

	
	@Override
	public void payStart(Activity context, WXPayInfo paymentInfo,final int gold) {
		// Stored before pay is called so the notifiers can read it when the result arrives.
		payInfo = paymentInfo;
		
		GameRoleInfo gameRoleInfo = new GameRoleInfo();
		gameRoleInfo.setServerID(paymentInfo.getServerId());
		gameRoleInfo.setServerName(paymentInfo.getServerName());
		gameRoleInfo.setGameRoleName(paymentInfo.getRoleName());
		gameRoleInfo.setGameRoleID(paymentInfo.getRoleId());
		// Level, VIP, balance and party name are sent blank because only server and role fields
		// are taken from WXPayInfo here.
		gameRoleInfo.setGameUserLevel("");
		gameRoleInfo.setVipLevel("");
		gameRoleInfo.setGameBalance("");
		gameRoleInfo.setPartyName("");
		
		// 订单信息
		OrderInfo orderInfo = new OrderInfo();
		orderInfo.setCpOrderID(paymentInfo.getOrderId());
		orderInfo.setGoodsName(paymentInfo.getProductName());
		// Count is fixed at 1 and the whole price goes in amount: gold is divided by 100.00, so
		// 1999 becomes 19.99.
		orderInfo.setCount(1);
		orderInfo.setAmount(gold / 100.00);
		orderInfo.setGoodsID(paymentInfo.getProductId());
		orderInfo.setExtrasParams(paymentInfo.getExtraInfo());


		Payment.getInstance().pay(context, orderInfo, gameRoleInfo);
	}
}
