/*
 * Adds a Request built from a URL, parameters and listeners to one static Volley queue, created at
 * class load from MyUtils.getContext().
 */
package cn.melvirio.xiangzhizun.http;

import an.melvirio.appoaframework.utils.MyUtils;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.toolbox.Volley;

import java.util.Map;

public class MyHttpUtils {
	private static RequestQueue mRequestQueue=Volley.newRequestQueue(MyUtils.getContext());
	
	public static void request(String url,Map<String, String> params,Response.Listener<String> listener,Response.ErrorListener errorListener){
		mRequestQueue.add(new Request(url,listener,errorListener,params));
	}
}
