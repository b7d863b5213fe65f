/*
 * Posts a pay-order request to a server and turns its reply into a JSONObject. getDataFromServer
 * reads six string fields from _params and sends them, with clientId and PayFunc, as a UTF-8 form
 * POST to generateUrl. It then parses the response body as JSON. An encoding or send failure comes
 * back as a JSON object with isFail true and a reason, while a missing input key returns null.
 */
package com.velverel.plugin;

import com.velverel.plugin.helper.MoYuLog;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.client.ResponseHandler;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.BasicResponseHandler;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class PayUtil {
    
    /**
     * The request runs synchronously on the calling thread, so the call blocks until the server
     * answers or the request fails.
     */
    protected static JSONObject getDataFromServer(JSONObject _params, int curRequestCode, String generateUrl, String clientId,String PayFunc)
    {
        JSONObject retInfo = null;
        try {
            // getString throws JSONException when a key is absent, which jumps to the outer catch
            // while retInfo is still null, so the caller gets null rather than an isFail object.
            String product = _params.getString("product");
            String uid = _params.getString("uid");
            String sid = _params.getString("sid");
            String plat = _params.getString("plat");
            String ext = _params.getString("ext");
            String lan = _params.getString("lan");
            
            //新建一个post请求方式
            HttpPost post = new HttpPost(generateUrl);
            
            try{
                //添加参数
                List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
                params.add(new BasicNameValuePair("clientId", String.valueOf(clientId)));
                params.add(new BasicNameValuePair("func", PayFunc));
                params.add(new BasicNameValuePair("product", product));
                params.add(new BasicNameValuePair("uid", uid));
                params.add(new BasicNameValuePair("sid", sid));
                params.add(new BasicNameValuePair("plat", plat));
                params.add(new BasicNameValuePair("lan", lan));
                params.add(new BasicNameValuePair("ext", ext));
                
                //设置字符集
                UrlEncodedFormEntity entity = new UrlEncodedFormEntity(params, "UTF-8");
                MoYuLog.i("entity_" + entity.toString());
                
                //设置请求参数
                post.setEntity(entity);
            }catch (UnsupportedEncodingException e){
                retInfo = new JSONObject("{\"isFail\":true,\"reason\":\"Http Param error\"}");
                return retInfo;
            }
            
            //新建HttpClient
            DefaultHttpClient client = new DefaultHttpClient();
            
            // BasicResponseHandler returns the body as a string and throws for status codes of 300
            // and above. That, a network error, or a body that is not a JSON object all land in
            // the catch below as Http Request error.
            try{
                //设置回调监听
                ResponseHandler<String> handler = new BasicResponseHandler();
                //发送请求
                String response = client.execute(post, handler);
                retInfo = new JSONObject(response);
            }catch(Exception e){
                retInfo = new JSONObject("{\"isFail\":true,\"reason\":\"Http Request error\"}");
            }
        } catch (JSONException e) {
            return retInfo;
        }
        return retInfo;
    }
}
