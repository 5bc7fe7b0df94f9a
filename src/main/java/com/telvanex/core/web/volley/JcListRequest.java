/*
 * Fetches a page of records as a ListResult: the form-encoded parameters go out as the request
 * body, and each element of the reply's "resultList" array is converted into an instance of the
 * class given at construction. Session handling matches the other requests here: the static
 * HttpUtil.jsessionid is appended to the URL when present and sent as cookies, and a timeout
 * clears it. parseNetworkResponse maps timeouts, unauthorized replies, server "exception" entries
 * and JSON or I/O failures to a ParseError; only a built ListResult reaches mListener through
 * deliverResponse.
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
import com.telvanex.core.util.JsonUtil;
import com.telvanex.core.util.http.HttpUtil;
import static com.telvanex.core.util.http.HttpUtil.getRealString;
import com.telvanex.core.vo.ListResult;
import com.telvanex.core.vo.QueryCondition;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JcListRequest extends Request<ListResult> {

    private static final String PROTOCOL_CHARSET = "utf-8";

    private final Response.Listener<ListResult> mListener;
    private Map<String, String> mMap;

    /**
     * Target type for each list element, passed to JsonUtil.convertJsonToObject; being a raw
     * Class, nothing checks it against what the listener expects.
     */
    private Class mClass;

    /**
     * Copies the pairs into a fresh map through paramListToMap, so the request does not keep the
     * caller's list.
     */
    public JcListRequest(String url, List<NameValuePair> paramList, Class clazz,
                         Response.Listener<ListResult> listener, Response.ErrorListener errorListener) {
        super(Method.POST, HttpUtil.jsessionid != null ? url+";jsessionid="+HttpUtil.jsessionid : url, errorListener);
        mListener = listener;
        mClass = clazz;
        paramListToMap(paramList);
    }

    public JcListRequest(String url, Map<String,String> paramsMap, Class clazz,
                         Response.Listener<ListResult> listener, Response.ErrorListener errorListener) {
        super(Method.POST, HttpUtil.jsessionid != null ? url+";jsessionid="+HttpUtil.jsessionid : url, errorListener);
        mListener = listener;
        mMap = paramsMap;
        mClass = clazz;
    }

    @Override
    protected Response<ListResult> parseNetworkResponse(NetworkResponse response) {
        Response result;
        try {
            String jsonString = getRealString(response.data);
            // Same order as the single-object request: the timeout check comes first and nulls the
            // shared id, so requests built later drop the URL suffix.
            if(RequestHelper.isSessionTimeout(response,jsonString)){
                HttpUtil.jsessionid = null;
                result = Response.error(new ParseError(new SessionTimeOutException()));
            }else if(RequestHelper.isUnauthorized(response)){
                result = Response.error(new ParseError(new UnauthorizedException()));
            }else {
                JSONObject rootObj = new JSONObject(jsonString);
                if(rootObj.has("exception")){
                    result = Response.error(new ParseError(new ServerErrorException(rootObj.getString("exception"))));
                }else {

                    List boList;
                    QueryCondition qc;

                    // A missing or JSON-null resultList is treated as an empty page rather than an
                    // error, paired with a default QueryCondition.
                    if(!rootObj.has("resultList") || rootObj.isNull("resultList")){
                        boList = new ArrayList();
                        qc = new QueryCondition();
                    }else{
                        JSONArray resultList = rootObj.getJSONArray("resultList");
                        boList = new ArrayList();
                        int count = resultList.length();
                        // Elements are converted in array order, so a resultList of three objects
                        // yields a three-item list in the same order; a non-object element makes
                        // getJSONObject throw JSONException and fails the whole request.
                        for (int i = 0; i < count; i++ ){
                            JSONObject jsonObj = resultList.getJSONObject(i);

                            boList.add(JsonUtil.convertJsonToObject(jsonObj, mClass));
                        }
                        // The paging state is read only when a resultList is present; it is
                        // converted into a QueryCondition and returned alongside the items.
                        JSONObject queryCondtionJO = rootObj.getJSONObject("queryCondition");
                        qc = (QueryCondition) JsonUtil.convertJsonToObject(queryCondtionJO, QueryCondition.class);
                    }


                    ListResult listResult = new ListResult(boList, qc);

                    result = Response.success(listResult, HttpHeaderParser.parseCacheHeaders(response));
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
    protected void deliverResponse(ListResult response) {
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
     * Later pairs win on duplicate names: pairs (page,1) then (page,2) leave page=2 in the map.
     */
    private void paramListToMap(List<NameValuePair> paramList){
        mMap = new HashMap<>();
        for(NameValuePair nvp : paramList){
            mMap.put(nvp.getName(), nvp.getValue());
        }
    }
}
