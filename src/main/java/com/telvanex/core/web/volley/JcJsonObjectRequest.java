/*
 * Builds a Volley request whose body is a form-encoded parameter map and whose reply is handed
 * back as a raw JSONObject. Each constructor appends the shared static HttpUtil.jsessionid to the
 * URL when it is set, and getHeaders sends the same id as cookies, so requests of this kind ride
 * one server session. parseNetworkResponse runs before deliverResponse: a session timeout, an
 * unauthorized reply, a body with an "exception" key or unparseable JSON becomes a ParseError for
 * the error listener, and only a clean object reaches mListener.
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
import static com.telvanex.core.util.http.HttpUtil.getRealString;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class JcJsonObjectRequest extends Request<JSONObject> {

    private static final String PROTOCOL_CHARSET = "utf-8";

    private final Response.Listener<JSONObject> mListener;
    private Map<String, String> mMap;

    /**
     * Defaults to POST and flattens the list through HttpUtil.paramListToMap. The session id is
     * read once here, so a later change to HttpUtil.jsessionid does not alter this request's URL;
     * with id ABC, a url of /query becomes /query;jsessionid=ABC.
     */
    public JcJsonObjectRequest(String url, List<NameValuePair> paramList, Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        super(Method.POST, HttpUtil.jsessionid != null ? url+";jsessionid="+HttpUtil.jsessionid : url, errorListener);
        mListener = listener;
        mMap = HttpUtil.paramListToMap(paramList);
    }

    /**
     * Keeps the caller's map by reference, so changes the caller makes to it afterwards show up in
     * getParams.
     */
    public JcJsonObjectRequest(String url, Map<String,String> paramsMap, Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        super(Method.POST, HttpUtil.jsessionid != null ? url+";jsessionid="+HttpUtil.jsessionid : url, errorListener);
        mListener = listener;
        mMap = paramsMap;
    }

    /**
     * Takes the HTTP verb as one of Volley's Request.Method constants instead of forcing POST.
     */
    public JcJsonObjectRequest(String url, int method, List<NameValuePair> paramList, Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        super(method, HttpUtil.jsessionid != null ? url+";jsessionid="+HttpUtil.jsessionid : url, errorListener);
        mListener = listener;
        mMap = HttpUtil.paramListToMap(paramList);
    }

    public JcJsonObjectRequest(String url, int method, Map<String,String> paramsMap, Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        super(method, HttpUtil.jsessionid != null ? url+";jsessionid="+HttpUtil.jsessionid : url, errorListener);
        mListener = listener;
        mMap = paramsMap;
    }

    @Override
    protected Response<JSONObject> parseNetworkResponse(NetworkResponse response) {
        Response result;
        try {
            String jsonString = getRealString(response.data);
            // Checked before parsing; clearing the shared id makes requests built afterwards go
            // out without the jsessionid suffix, and the SessionTimeOutException inside the
            // ParseError lets the error listener tell this case apart.
            if(RequestHelper.isSessionTimeout(response,jsonString)){
                HttpUtil.jsessionid = null;
                result = Response.error(new ParseError(new SessionTimeOutException()));
            }else if(RequestHelper.isUnauthorized(response)){
                result = Response.error(new ParseError(new UnauthorizedException()));
            }else{
                JSONObject jsonObj = new JSONObject(jsonString);

                // A well-formed reply can still be a failure: the server reports it under an
                // "exception" key, whose text becomes the ServerErrorException message.
                if(jsonObj.has("exception")){
                    result = Response.error(new ParseError(new ServerErrorException(jsonObj.getString("exception"))));
                }else{
                    result = Response.success(jsonObj, HttpHeaderParser.parseCacheHeaders(response));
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
    protected void deliverResponse(JSONObject response) {
        mListener.onResponse(response);
    }

    @Override
    public Map<String, String> getHeaders() throws AuthFailureError {
        Map<String, String> headers = new HashMap<String, String>();
        headers.put("Charset", "utf-8");
        headers.put("accept-encoding","gzip");
        // Sends the shared id under two cookie names, read when Volley asks for headers rather
        // than at construction.
        headers.put("Cookie", "JSESSIONID="+HttpUtil.jsessionid+"; sid="+HttpUtil.jsessionid);
        return headers;
    }

    @Override
    protected Map<String, String> getParams()
            throws AuthFailureError {
        return mMap;
    }
}
