/*
 * Builds the form fields for a new order from a WX_Pay_OraderInfo, a WXTokenInfo, a channel string
 * and the device ID, then posts them to the server's createorder path and passes the raw reply to
 * a WXInfoListener. CreateOrader assembles the fields as anonymous NameValuePair objects and hands
 * the list to doRequest. Each field's getValue reads its source when it is called rather than
 * copying it, so a value is whatever the source holds when the pair is logged or sent. The
 * sdkHttpTask field is shared between doRequest and its callbacks: a new request cancels the one
 * still held there, and either callback clears it.
 */
package com.wx.appserver;

import android.app.Activity;
import android.text.TextUtils;

import com.wx.platform.common.WXConfig;
import com.wx.platform.common.WXSdkHttpListener;
import com.wx.platform.common.WXSdkHttpTask;
import com.wx.platform.model.WXUser;
import com.wx.platform.utils.WXHelper;

import java.util.ArrayList;

import org.apache.http.NameValuePair;

public class WX_Create_Order
{
	private static final String TAG = "WX_Create_Order";
	
	private Activity activity;
	
	/**
	 * Request started by doRequest that has not yet answered or been cancelled, or null when there
	 * is none.
	 */
	private WXSdkHttpTask sdkHttpTask;
	
	public WX_Create_Order(Activity activity)
	{
		this.activity = activity;
	}
	
	/**
	 * Adds seventeen fields in a fixed order; the first thirteen come from info and tokeninfo, and
	 * the rest from WXUser globals, the channel argument and the device.
	 */
	public void CreateOrader(final WX_Pay_OraderInfo info , 
	                                  final WXTokenInfo tokeninfo,
			                          final WXInfoListener listener,
			                          final String channel)
	{
		ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new NameValuePair() {
			@Override
			public String getName() {
				return "orderId";
			}
			@Override
			public String getValue() {
					// TextUtils.isEmpty is true for both null and "", so a missing order id is
					// sent as a single space, never as an empty value; the next eleven info fields
					// follow the same rule.
					if(TextUtils.isEmpty(info.getOrderId())) {
						return " ";
					}
					return info.getOrderId();
				}
			
        // Gives name=value, which is the form the parameter log below prints for each field.
        @Override
			public String toString() {
				return getName()+"="+getValue();
			};
			         }
		);
		
		params.add(new NameValuePair() {
			@Override
			public String getName() {
				return "serverId";
			}
			@Override
			public String getValue() {
					if(TextUtils.isEmpty(info.getServerId())) {
						return " ";
					}
					return info.getServerId();
				}
			
        @Override
			public String toString() {
				return getName()+"="+getValue();
			};
			         }
		);
		
		params.add(new NameValuePair() {
			@Override
			public String getName() {
				return "extraInfo";
			}
			@Override
			public String getValue() {
					if(TextUtils.isEmpty(info.getExtraInfo())) {
						return " ";
					}
					return info.getExtraInfo();
				}
			
        @Override
			public String toString() {
				return getName()+"="+getValue();
			};
			         }
		);
		
		params.add(new NameValuePair() {
			@Override
			public String getName() {
				return "roleId";
			}
			@Override
			public String getValue() {
					if(TextUtils.isEmpty(info.getRoleId())) {
						return " ";
					}
					return info.getRoleId();
				}
			
        @Override
			public String toString() {
				return getName()+"="+getValue();
			};
			         }
		);
		
		params.add(new NameValuePair() {
			@Override
			public String getName() {
				return "roleName";
			}
			@Override
			public String getValue() {
					if(TextUtils.isEmpty(info.getRoleName())) {
						return " ";
					}
					return info.getRoleName();
				}
			
        @Override
			public String toString() {
				return getName()+"="+getValue();
			};
			         }
		);
		
		params.add(new NameValuePair() {
			@Override
			public String getName() {
				return "grade";
			}
			@Override
			public String getValue() {
					if(TextUtils.isEmpty(info.getGrade())) {
						return " ";
					}
					return info.getGrade();
				}
			
        @Override
			public String toString() {
				return getName()+"="+getValue();
			};
			         }
		);
		
		// The amount is passed on as the string info holds, with no parsing or formatting; an
		// empty amount becomes " " like the fields above.
		params.add(new NameValuePair() {
			@Override
			public String getName() {
				return "amount";
			}
			@Override
			public String getValue() {
					if(TextUtils.isEmpty(info.getAmount())) {
						return " ";
					}
					return info.getAmount();
				}
			
        @Override
			public String toString() {
				return getName()+"="+getValue();
			};
			         }
		);
		
		params.add(new NameValuePair() {
			@Override
			public String getName() {
				return "username";
			}
			@Override
			public String getValue() {
					if(TextUtils.isEmpty(info.getUsername())) {
						return " ";
					}
					return info.getUsername();
				}
			
        @Override
			public String toString() {
				return getName()+"="+getValue();
			};
			         }
		);
		
		params.add(new NameValuePair() {
			@Override
			public String getName() {
				return "subject";
			}
			@Override
			public String getValue() {
					if(TextUtils.isEmpty(info.getSubject())) {
						return " ";
					}
					return info.getSubject();
				}
			
        @Override
			public String toString() {
				return getName()+"="+getValue();
			};
			         }
		);
		
		params.add(new NameValuePair() {
			@Override
			public String getName() {
				return "desc";
			}
			@Override
			public String getValue() {
					if(TextUtils.isEmpty(info.getDesc())) {
						return " ";
					}
					
					return info.getDesc();
				}
			
        @Override
			public String toString() {
				return getName()+"="+getValue();
			};
			         }
		);
		
		params.add(new NameValuePair() {
			@Override
			public String getName() {
				return "productDesc";
			}
			@Override
			public String getValue() {
					if(TextUtils.isEmpty(info.getProductDesc())) {
						return " ";
					}
					
					return info.getProductDesc();
				}
			
        @Override
			public String toString() {
				return getName()+"="+getValue();
			};
			         }
		);
		
		params.add(new NameValuePair() {
			@Override
			public String getName() {
				return "productName";
			}
			@Override
			public String getValue() {
					if(TextUtils.isEmpty(info.getProductName())) {
						return " ";
					}
					
					return info.getProductName();
				}
			
        @Override
			public String toString() {
				return getName()+"="+getValue();
			};
			         }
		);
		
		params.add(new NameValuePair() {
			@Override
			public String getName() {
				return "uid";
			}
			@Override
			public String getValue() {
					// The check looks at info's uid, but when it is set the value sent is
					// tokeninfo's id; with no uid, "Tmpuser" is sent and tokeninfo is not read.
					if(TextUtils.isEmpty(info.getUid())) {
						return "Tmpuser";
					}
					return tokeninfo.getId();
				}
			
        @Override
			public String toString() {
				return getName()+"="+getValue();
			};
			         }
		);
		
		params.add(new NameValuePair() {
			@Override
			public String getName() {
				return "aid";
			}
			@Override
			public String getValue() {
				// Every "A" is removed from the stored aid, so "A1024" becomes "1024"; a null or
				// empty aid is sent as an empty string rather than a space.
				String aidString = WXUser.play800_aid;
				if(TextUtils.isEmpty(aidString)) {
					aidString = "";
				}else {
					aidString = aidString.replace("A", "");
				}
					return aidString;
				}
			
       @Override
			public String toString() {
				return getName()+"="+getValue();
			}
		});
		 
		 params.add(new NameValuePair() {
				@Override
				public String getName() {
					return "android_site";
				}
				@Override
				public String getValue() {
					String android_site = "";
					    // Filled from WXUser.WX_GameName only when the platform id equals "p8";
					    // for any other or null platform id the field stays empty.
					    if("p8".equals(WXUser.gPlatformId)) {
					    	android_site = WXUser.WX_GameName;
					    	if(TextUtils.isEmpty(android_site)) {
					    		android_site = "";
					    	}
					    }
						return android_site;
					}
				
				@Override
				public String toString() {
					return getName()+"="+getValue();
				}
			});
		
		 
		 params.add(new NameValuePair() {
				@Override
				public String getName() {
					return "channel";
				}
				@Override
				public String getValue() {
						// Sent exactly as passed in, with no empty check.
						return channel;
					}
				
				@Override
				public String toString() {
					return getName()+"="+getValue();
				}
			});
		 
		 params.add(new NameValuePair() {
				@Override
				public String getName() {
					return "device";
				}
				@Override
				public String getValue() {
					// Read from WXConfig each time the value is requested, using the activity
					// given to the constructor.
					return WXConfig.getDeviceID(activity);
					}
				
				@Override
				public String toString() {
					return getName()+"="+getValue();
				}
			});
		 
		 
		 // ArrayList.toString joins each pair's toString, so the log shows a list such as
		 // [orderId=..., serverId=..., ...]; building it calls every getValue once before the
		 // request.
		 WXHelper.getInstance(activity).e(TAG, "Order Parame :" + params.toString());
		doRequest(listener, params);
	}
	
	public void doRequest(final WXInfoListener listener, final ArrayList<NameValuePair> params){
		
		// The query string comes from WXConfig.getParameter, while the order fields travel
		// separately as the POST body.
		String url= WXConfig.HOST+"/sdk/createorder?"+WXConfig.getParameter(activity);
		
		// cancel(true) is asked of the earlier task still held by this instance before a new task
		// replaces it in the field.
		if(null != sdkHttpTask){
			sdkHttpTask.cancel(true);
		}
		sdkHttpTask = new WXSdkHttpTask(activity);
		sdkHttpTask.doPost(new WXSdkHttpListener() {
			
			@Override
			public void onResponse(String str) {
				// The reply text goes to the listener unparsed; clearing the field keeps the next
				// call from cancelling a task that has already answered.
				listener.onGotOraderInfo(str);
				sdkHttpTask = null;
			}
			
			@Override
			public void onCancelled() {
				// A cancelled request is reported as a null reply, so listeners must handle null.
				listener.onGotOraderInfo(null);
				sdkHttpTask = null;
				
			}
		}, params, url);
	}
}
