/*
 * Sends a Volley POST request whose body comes from the parameter map and decodes the response
 * bytes to text. The text can pass through a ResultFilter, and whatever JSON array is left is
 * parsed into a list of T for the listener. Network errors go to onError, and a filter that
 * returns null leads to onFilterError with the unfiltered text.
 */
package an.melvirio.appoaframework.net;

import com.alibaba.fastjson.JSON;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;

import java.io.UnsupportedEncodingException;
import java.util.Map;

/**
 * POST请求：返回的文本先交给过滤器，过滤后的JSON数组解析成T的列表（没有结果监听者时只交给过滤器）
 */
public class NetRequest<T> extends Request<String> {
	private final Map<String, String> params;
	private final Class<T> clazz;
	private final ResultFilter filter;
	private final ResultListener<T> resultListener;

	public NetRequest(String url, Map<String, String> params, Class<T> clazz, ResultFilter filter, final ResultListener<T> resultListener) {
		// The error callback has to be handed to the super constructor before any field is set, so
		// it captures the constructor parameter and not the field; with a null listener, errors go
		// nowhere.
		super(Method.POST, url, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				if (resultListener != null) {
					resultListener.onError(error);
				}
			}
		});
		this.params = params;
		this.clazz = clazz;
		this.filter = filter;
		this.resultListener = resultListener;
	}

	@Override
	protected Map<String, String> getParams() {
		return params;
	}

	@Override
	protected Response<String> parseNetworkResponse(NetworkResponse response) {
		try {
			// The charset comes from the Content-Type header, with UTF-8 when none is named; if
			// the named charset is unsupported, the platform default decoding is used instead.
			return Response.success(new String(response.data, HttpHeaderParser.parseCharset(response.headers, "UTF-8")),
					HttpHeaderParser.parseCacheHeaders(response));
		} catch (UnsupportedEncodingException e) {
			return Response.success(new String(response.data), HttpHeaderParser.parseCacheHeaders(response));
		}
	}

	@Override
	protected void deliverResponse(String json) {
		// The raw filter's result is cast to String, so a filter must return the array text
		// itself.
		String result = filter == null ? json : (String) filter.handle(json);
		// The filter runs before this check, so it still sees and can act on the text when there
		// is no listener.
		if (resultListener == null) {
			return;
		}
		if (result == null) {
			resultListener.onFilterError(json);
		} else {
			// fastjson maps each array element to clazz; for example, an array of two objects
			// gives the listener a list of two T.
			resultListener.onSuccess(JSON.parseArray(result, clazz));
		}
	}
}
