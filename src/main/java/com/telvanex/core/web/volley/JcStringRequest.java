/*
 * Sends form parameters by POST and hands the reply text to the listener, after screening out
 * failures that arrive as ordinary HTTP replies. The constructor appends the shared session id to
 * the URL, getHeaders sends the same id as cookies, and getParams supplies the form body. Volley
 * runs parseNetworkResponse on its worker thread and deliverResponse afterwards on the main
 * thread, so any error built in parseNetworkResponse goes to the error listener instead.
 */
package com.telvanex.core.web.volley;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.telvanex.core.app.RequestHelper;
import com.telvanex.core.exception.ServerErrorException;
import com.telvanex.core.exception.SessionTimeOutException;
import com.telvanex.core.exception.UnauthorizedException;
import com.telvanex.core.util.http.HttpUtil;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * Posts form parameters and delivers the reply text. Session timeout, unauthorized replies and a
 * top-level "exception" key of a JSON reply go to the error listener as ParseError, as in
 * JcJsonObjectRequest.
 */
public class JcStringRequest extends Request<String> {

    private final Response.Listener<String> mListener;
    private Map<String, String> mMap;

    public JcStringRequest(String url, Map<String,String> paramsMap, Response.Listener<String> listener, Response.ErrorListener errorListener) {
        // The session id is read once, when the request is built, so clearing or changing it later
        // does not alter this URL.
        super(Method.POST, HttpUtil.jsessionid != null ? url+";jsessionid="+HttpUtil.jsessionid : url, errorListener);
        mListener = listener;
        mMap = paramsMap;
    }

    @Override
    protected Response<String> parseNetworkResponse(NetworkResponse response) {
        Response<String> result;
        try {
            // An IOException from decoding the body ends in the outer catch and is reported as a
            // ParseError.
            String resultStr = HttpUtil.getRealString(response.data);
            if(RequestHelper.isSessionTimeout(response,resultStr)){
                // Clearing the shared id means requests built after this no longer append it to
                // their URL.
                HttpUtil.jsessionid = null;
                result = Response.error(new ParseError(new SessionTimeOutException()));
            }else if(RequestHelper.isUnauthorized(response)){
                result = Response.error(new ParseError(new UnauthorizedException()));
            }else{
                Object json = null;
                try {
                    // nextValue reads only the first JSON value: a reply such as {"exception":"x"}
                    // becomes a JSONObject, while plain text or an array fails the instanceof test
                    // below and is delivered unchanged.
                    json = new JSONTokener(resultStr).nextValue();
                } catch (JSONException e) {
                    // 非JSON的回复原样交付
                }
                if(json instanceof JSONObject && ((JSONObject) json).has("exception")){
                    // The value under "exception" becomes the message of the ServerErrorException.
                    result = Response.error(new ParseError(new ServerErrorException(((JSONObject) json).optString("exception"))));
                }else{
                    // Success delivers the raw text, not the parsed value, together with cache
                    // headers taken from the response.
                    result = Response.success(resultStr, HttpHeaderParser.parseCacheHeaders(response));
                }
            }
        } catch (IOException e){
            result = Response.error(new ParseError(e));
        }
        return result;
    }

    @Override
    protected void deliverResponse(String response) {
        mListener.onResponse(response);
    }

    @Override
    public Map<String, String> getHeaders() throws AuthFailureError {
        Map<String, String> headers = new HashMap<String, String>();
        headers.put("Charset", "utf-8");
        headers.put("accept-encoding","gzip");
        headers.put("Cookie", "JSESSIONID="+HttpUtil.jsessionid+"; sid="+HttpUtil.jsessionid);
        return headers;
    }

    @Override
    protected Map<String, String> getParams() throws AuthFailureError {
        return mMap;
    }
}
