package com.telvanex.core.web.volley;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.BasicNetwork;
import com.android.volley.toolbox.DiskBasedCache;
import com.android.volley.toolbox.HurlStack;

import java.io.File;

/**
 * The app's one Volley request queue, made on first use with the application context.
 */
public class JcVolley {

	private static JcVolley mInstance;
	private RequestQueue mRequestQueue;

	private JcVolley(Context context) {
		// Built on HurlStack directly: Volley.newRequestQueue also links the Apache HttpClient stack.
		File cacheDir = new File(context.getApplicationContext().getCacheDir(), "volley");
		mRequestQueue = new RequestQueue(new DiskBasedCache(cacheDir), new BasicNetwork(new HurlStack()));
		mRequestQueue.start();
	}

	public static synchronized JcVolley getInstance(Context context) {
		if (mInstance == null) {
			mInstance = new JcVolley(context);
		}
		return mInstance;
	}

	public <T> void addToRequestQueue(Request<T> request) {
		mRequestQueue.add(request);
	}

	/**
	 * Cancels every queued or running request carrying this tag (JcActivity uses itself as tag).
	 */
	public void cancelAll(Object tag) {
		mRequestQueue.cancelAll(tag);
	}
}
