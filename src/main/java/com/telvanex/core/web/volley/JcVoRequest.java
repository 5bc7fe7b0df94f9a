/*
 * Requests one record and delivers it as a BaseBO: parameters go out as a form-encoded body, and
 * the reply's "vo" object is converted into the class given at construction. The shared static
 * HttpUtil.jsessionid is appended to the URL when set and sent as cookies, and a timeout clears it
 * for later requests. Timeouts, unauthorized replies, an "exception" entry and JSON or I/O
 * failures become a ParseError for the error listener; only a converted record reaches mListener.
 */
package com.telvanex.core.web.volley;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.telvanex.core.app.RequestHelper;
import com.telvanex.core.bo.BaseBO;
import com.telvanex.core.exception.ServerErrorException;
import com.telvanex.core.exception.SessionTimeOutException;
import com.telvanex.core.exception.UnauthorizedException;
import com.telvanex.core.util.JsonUtil;
import com.telvanex.core.util.http.HttpUtil;
import static com.telvanex.core.util.http.HttpUtil.getRealString;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class JcVoRequest extends Request<BaseBO> {

    private static final String PROTOCOL_CHARSET = "utf-8";

    private final Response.Listener<BaseBO> mListener;
    private Map<String, String> mMap;

    /**
     * Must name a BaseBO subtype, since parseNetworkResponse casts the converted object to BaseBO.
     */
    private Class mClass;

    public JcVoRequest(String url, List<NameValuePair> paramList, Class clazz,
                       Response.Listener<BaseBO> listener, Response.ErrorListener errorListener) {
        super(Method.POST, HttpUtil.jsessionid != null ? url+";jsessionid="+HttpUtil.jsessionid : url, errorListener);
        mListener = listener;
        mClass = clazz;
        paramListToMap(paramList);
    }

    /**
     * Keeps the caller's map by reference rather than copying it, unlike the list constructor.
     */
    public JcVoRequest(String url, Map<String,String> paramsMap, Class clazz,
                       Response.Listener<BaseBO> listener, Response.ErrorListener errorListener) {
        super(Method.POST, HttpUtil.jsessionid != null ? url+";jsessionid="+HttpUtil.jsessionid : url, errorListener);
        mListener = listener;
        mMap = paramsMap;
        mClass = clazz;
    }

    @Override
    protected Response<BaseBO> parseNetworkResponse(NetworkResponse response) {
        Response result;
        try {
            String jsonString = getRealString(response.data);
            // Checked before the JSON parse, so a reply RequestHelper identifies as a timeout is
            // never parsed; clearing the id keeps requests built afterwards off the old session.
            if(RequestHelper.isSessionTimeout(response,jsonString)){
                HttpUtil.jsessionid = null;
                result = Response.error(new ParseError(new SessionTimeOutException()));
            }else if(RequestHelper.isUnauthorized(response)){
                result = Response.error(new ParseError(new UnauthorizedException()));
            }else {
                JSONObject jsonObj = new JSONObject(jsonString);

                if(jsonObj.has("exception")){
                    result = Response.error(new ParseError(new ServerErrorException(jsonObj.getString("exception"))));
                }else{
                    // The record sits under the "vo" key; if it is absent or not an object,
                    // getJSONObject throws JSONException and the catch below turns it into a
                    // ParseError.
                    BaseBO bo = (BaseBO)JsonUtil.convertJsonToObject(jsonObj.getJSONObject("vo"), mClass);
                    result = Response.success(bo, HttpHeaderParser.parseCacheHeaders(response));
                }
            }

        } catch (JSONException je) {
            result = Response.error(new ParseError(je));
        } catch (IOException e){
            result = Response.error(new ParseError(e));
        }
        return result;
    }

    @Override
    protected void deliverResponse(BaseBO response) {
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
    protected Map<String, String> getParams()
            throws AuthFailureError {
        return mMap;
    }

    /**
     * Builds a new map on each call; with duplicate names the last pair's value is kept.
     */
    private void paramListToMap(List<NameValuePair> paramList){
        mMap = new HashMap<>();
        for(NameValuePair nvp : paramList){
            mMap.put(nvp.getName(), nvp.getValue());
        }
    }
}
