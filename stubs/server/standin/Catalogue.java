// Part of the stand-in server (see Server.java): goods lists, categories, areas, time-limited rounds.
package standin;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

class Catalogue {
	static void register(Server s) {
		Store st = s.store;
		// Filters that "0" or nothing leaves open: area, cateid (the category or one under it),
		// is_hot, is_tip, isbuy with begtime (goods of that time-limited round), key (in the title).
		// dec 1: most sold first; 2: cheapest first.
		s.add("good_list", p -> {
			List<JSONObject> found = new ArrayList<>();
			for (Object o : st.table("goods")) {
				JSONObject g = (JSONObject) o;
				if (open(p.get("area")) || p.get("area").equals(g.getString("area"))) {
					if ((open(p.get("cateid")) || inCategory(st, g.getString("cateid"), p.get("cateid")))
							&& flag(p, g, "is_hot") && flag(p, g, "is_tip")
							&& (!"1".equals(p.get("isbuy")) || p.get("begtime").equals(g.getString("round")))
							&& (p.get("key") == null || g.getString("title").contains(p.get("key")))) {
						found.add(g);
					}
				}
			}
			if ("1".equals(p.get("dec"))) {
				found.sort(Comparator.comparing((JSONObject g) -> g.getIntValue("sales_num")).reversed());
			} else if ("2".equals(p.get("dec"))) {
				found.sort(Comparator.comparing((JSONObject g) -> new BigDecimal(g.getString("price"))));
			}
			int size = Integer.parseInt(p.get("pageSize"));
			int from = (Integer.parseInt(p.get("pageIndex")) - 1) * size;
			if (from >= found.size()) {
				return Server.err(201, "暂无商品");
			}
			return Server.list("获取成功", new JSONArray(new ArrayList<Object>(found.subList(from, Math.min(from + size, found.size())))));
		});
		s.add("cater_list", p -> {
			JSONArray list = new JSONArray();
			for (Object o : st.table("categories")) {
				if (((JSONObject) o).getString("parent_id").equals(p.get("parent_id"))) {
					list.add(o);
				}
			}
			return list.isEmpty() ? Server.err(201, "暂无分类") : Server.list("获取成功", list);
		});
		s.add("area_list", p -> {
			JSONArray list = st.table("areas");
			return list.isEmpty() ? Server.err(201, "暂无产区") : Server.list("获取成功", list);
		});
		// Five rounds of two hours each from two hours before the current hour; so the first has
		// ended, the second is on and the others are still to come.
		s.add("pay_time", p -> {
			SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			Calendar c = Calendar.getInstance();
			JSONObject d = new JSONObject();
			d.put("sysmdatem", format.format(c.getTime()));
			c.set(Calendar.MINUTE, 0);
			c.set(Calendar.SECOND, 0);
			c.add(Calendar.HOUR_OF_DAY, -2);
			for (int i = 1; i <= 5; i++) {
				d.put("bentime" + i, format.format(c.getTime()));
				c.add(Calendar.HOUR_OF_DAY, 2);
				d.put("endtime" + i, format.format(c.getTime()));
			}
			return Server.ok("获取成功", d);
		});
		// Coup_list and Coup_add are UserCentre's.
	}

	private static boolean open(String filter) {
		return filter == null || filter.isEmpty() || filter.equals("0");
	}

	/** A type flag (is_hot, is_tip) that "1" asks for. */
	private static boolean flag(Map<String, String> p, JSONObject g, String name) {
		return !"1".equals(p.get(name)) || "1".equals(g.getString(name));
	}

	/** Whether the category is the wanted one or lies under it. */
	private static boolean inCategory(Store st, String cateid, String wanted) {
		while (cateid != null && !cateid.equals("0")) {
			if (cateid.equals(wanted)) {
				return true;
			}
			JSONObject c = st.find("categories", "id", cateid);
			cateid = c == null ? null : c.getString("parent_id");
		}
		return false;
	}
}
