/*
 * Process-wide holder of one Volley RequestQueue and an ImageLoader backed by the BitmapLruCache
 * singleton. postRequest builds form POSTs with optional headers and parameters, and loadImage
 * fetches bitmaps through the shared memory cache.
 */
package com.pingan.gamecenter.network;

import android.content.Context;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

import java.util.Map;

public class RequestManager2 {
	private RequestQueue queue;
	private ImageLoader imageLoader;
	private static RequestManager2 instance;
	private RequestManager2(Context context) {
		 queue = Volley.newRequestQueue(context);
		 imageLoader = new ImageLoader(queue, BitmapLruCache.getInstance());
	}
	
	/**
	 * The context given on the first call creates the queue; contexts passed on later calls are
	 * ignored.
	 */
	public static RequestManager2 getInstance(Context context){
		if(instance == null){
			instance = new RequestManager2(context);
		}
		return instance;
	}
	
	public void addToRequestQueue(Request request){
		queue.add(request);
	}
	
	public void postRequest(String url,final Map<String,String> headers,final Map<String,String> params, Response.Listener<String> listener, Response.ErrorListener errorListener){
		// Null listeners are replaced with no-op ones, so callers may omit either callback.
		if(listener == null){
			listener = new Response.Listener<String>() {

				@Override
				public void onResponse(String response) {
					
				}
			};
		}
		if(errorListener == null){
			errorListener = new Response.ErrorListener() {
				
				@Override
				public void onErrorResponse(VolleyError error) {
					
				}
			};
		}
		
		// Retry policy: 9000 ms first timeout, one retry and backoff multiplier 1, so the retry
		// waits up to 9000 + 9000 * 1 = 18000 ms.
		addToRequestQueue(new StringRequest(Request.Method.POST, url ,listener,errorListener ){
			
			@Override
			public Map<String, String> getHeaders() throws AuthFailureError {
				// A null headers map falls back to StringRequest's defaults; params below follow
				// the same rule.
				if(headers == null){
					return super.getHeaders();
				}
				return headers;
			}
			
			@Override
			protected Map<String, String> getParams() throws AuthFailureError {
				if(params == null){
					return super.getParams();
				}else{
				return params;
				}
			}
		}.setRetryPolicy(new DefaultRetryPolicy(9000, 1, 1)));
	}
	
	/**
	 * Bitmaps already in BitmapLruCache are served from memory; others are fetched through the
	 * shared queue.
	 */
	public void loadImage(String url,ImageLoader.ImageListener listener){
		imageLoader.get(url, listener);
	}
	

	
	
	
}
