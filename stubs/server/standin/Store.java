// Part of the stand-in server (see Server.java): its in-memory state.
package standin;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

public class Store {
	/** The seed's tables, changed in place by the methods. */
	public final JSONObject data;
	private int nextId = 1000;

	Store(JSONObject seed, String base) {
		data = seed;
		// image fields in the seed are names under /img/ on this server
		fixImages(data, base);
	}

	private static void fixImages(Object o, String base) {
		if (o instanceof JSONObject) {
			JSONObject j = (JSONObject) o;
			for (Map.Entry<String, Object> e : j.entrySet()) {
				if (e.getValue() instanceof String && ((String) e.getValue()).startsWith("img/")) {
					e.setValue(base + e.getValue());
				} else {
					fixImages(e.getValue(), base);
				}
			}
		} else if (o instanceof JSONArray) {
			for (Object e : (JSONArray) o) {
				fixImages(e, base);
			}
		}
	}

	public JSONArray table(String name) {
		JSONArray t = data.getJSONArray(name);
		if (t == null) {
			t = new JSONArray();
			data.put(name, t);
		}
		return t;
	}

	/** The first row of a table whose field has the value, or null. */
	public JSONObject find(String table, String field, Object value) {
		for (Object o : table(table)) {
			JSONObject row = (JSONObject) o;
			if (value != null && value.toString().equals(row.getString(field))) {
				return row;
			}
		}
		return null;
	}

	/** The rows of a table whose field has the value. */
	public List<JSONObject> rows(String table, String field, String value) {
		List<JSONObject> found = new ArrayList<>();
		for (Object o : table(table)) {
			if (value != null && value.equals(((JSONObject) o).getString(field))) {
				found.add((JSONObject) o);
			}
		}
		return found;
	}

	/** The time now, as the app shows times. */
	public static String now() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
	}

	public String newId() {
		return String.valueOf(nextId++);
	}
}
