/*
 * Volley string request that is always a POST, sends the given map as form fields, and decodes the
 * reply body as text in the charset the response headers name, or UTF-8 when they name none.
 */
package cn.melvirio.xiangzhizun.http;

import com.android.volley.NetworkResponse;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.StringRequest;

import java.io.UnsupportedEncodingException;
import java.util.Map;

/**
 * POST表单参数，返回文本
 */
public class Request extends StringRequest {
	private Map<String, String> params;

	public Request(String url, Response.Listener<String> listener, Response.ErrorListener errorListener, Map<String, String> params) {
		// Method.POST resolves to Volley's Request.Method inherited through StringRequest, even
		// though this class is also named Request.
		super(Method.POST, url, listener, errorListener);
		this.params = params;
	}

	@Override
	protected Map<String, String> getParams() {
		return params;
	}

	@Override
	protected Response<String> parseNetworkResponse(NetworkResponse response) {
		try {
			// If the named charset is not supported, the catch decodes with the platform default
			// charset instead of failing the request.
			return Response.success(new String(response.data, HttpHeaderParser.parseCharset(response.headers, "UTF-8")),
					HttpHeaderParser.parseCacheHeaders(response));
		} catch (UnsupportedEncodingException e) {
			return Response.success(new String(response.data), HttpHeaderParser.parseCacheHeaders(response));
		}
	}
}
