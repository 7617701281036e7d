/*
 * Volley request that hands back the raw NetworkResponse (status, headers, body bytes) instead of
 * parsing the body. parseNetworkResponse wraps the response with cache metadata taken from its
 * headers, and deliverResponse forwards it to the optional listener. An optional params map
 * overrides Volley's default request body parameters.
 */
package com.pingan.gamecenter.network;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;

import java.util.Map;

public class GameRequest extends Request<NetworkResponse>{

	@Override
	protected void deliverResponse(NetworkResponse response) {
		notifyListener(response);
	}
	
	private Response.Listener<NetworkResponse> listener;
	
    /**
     * Without a params map, getParams falls back to the base class.
     */
    public GameRequest(int method, String url, Response.Listener<NetworkResponse> listener, Response.ErrorListener errorListener) {
        super(method, url, errorListener);
        this.listener = listener;
    }

    public GameRequest(int method, String url, Map<String, String> params, Response.Listener<NetworkResponse> listener, Response.ErrorListener errorListener) {
        super(method, url, errorListener);
        this.listener = listener;
        this.params = params;
    }

    @Override
    protected Response<NetworkResponse> parseNetworkResponse(NetworkResponse response) {
        // The response passes through unchanged; HttpHeaderParser derives the cache entry from
        // headers such as Cache-Control and Expires.
        return Response.success(response, HttpHeaderParser.parseCacheHeaders(response));
    }

    protected void notifyListener(NetworkResponse response) {
        // A null listener is allowed; the response is then dropped.
        if (listener != null) {
        	listener.onResponse(response);
        }
    }
    
    
    private Map<String, String> headers;

    @Override
    public Map<String, String> getHeaders() throws AuthFailureError {
        // Falls back to the base Request headers when no map is held.
        if(headers == null) {
            return super.getHeaders();
        }
        else {
            return headers;
        }
    }


    private Map<String, String> params;

    /**
     * Volley uses this to build the POST or PUT body; without a map the base method decides.
     */
    protected Map<String, String> getParams() throws AuthFailureError {
        if(params == null) {
            return super.getParams();
        }
        else {
            return params;
        }
    }
}
