/*
 * Callbacks NetRequest uses for a parsed list, a network error, or a filter that returned null.
 */
package an.melvirio.appoaframework.net;

import com.android.volley.VolleyError;

import java.util.List;

public interface ResultListener<T> {
	void onSuccess(List<T> list);

	void onError(VolleyError error);

	void onFilterError(String result);
}
