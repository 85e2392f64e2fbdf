// Part of the stand-in server (see Server.java): the home page, cart changes and orders.
package standin;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

class Home {
	static void register(Server s) {
		Store st = s.store;
		// The home page's category entries; typ tells where one leads (1 a goods category of that
		// id, 2 treasure, 3 areas, 4 points exchange, 5 all categories).
		s.add("index_cate", p -> {
			JSONArray list = st.table("home_cates");
			return list.isEmpty() ? Server.err(201, "暂无分类") : Server.list("获取成功", list);
		});
		s.add("car_upd_num", p -> {
			JSONObject c = cartRow(st, p.get("rID"), p.get("catrid"));
			if (c == null) {
				return Server.err(201, "购物车中没有该商品");
			}
			c.put("num", p.get("num"));
			return Server.ok("修改成功");
		});
		// carid: one cart row id or several joined by commas; all must be the user's.
		s.add("car_delete", p -> {
			List<JSONObject> gone = new ArrayList<>();
			for (String id : p.get("carid").split(",")) {
				JSONObject c = cartRow(st, p.get("rID"), id);
				if (c == null) {
					return Server.err(201, "购物车中没有该商品");
				}
				gone.add(c);
			}
			st.table("cart").removeAll(gone);
			return Server.ok("删除成功");
		});
		// The user's orders, newest first; status 0 is all, else that status (1 to pay, 2 to
		// send, 3 to receive, 4 to review). Deleted orders (6) come too: the app leaves them out.
		s.add("orer_list", p -> {
			String status = p.get("status");
			List<JSONObject> found = new ArrayList<>();
			for (JSONObject o : orders(st, p.get("uID"))) {
				if ("0".equals(status) || status.equals(o.getString("status"))) {
					found.add(o);
				}
			}
			Collections.reverse(found);
			int size = Integer.parseInt(p.get("pageSize"));
			int from = (Integer.parseInt(p.get("pageIndex")) - 1) * size;
			if (from >= found.size()) {
				return Server.err(404, "无数据");
			}
			return Server.list("获取成功", new JSONArray(new ArrayList<Object>(found.subList(from, Math.min(from + size, found.size())))));
		});
		// one order of the user, by its id
		s.add("orer_count", p -> {
			JSONObject o = st.find("orders", "Id", p.get("orderid"));
			if (o == null || !o.getString("user_id").equals(p.get("uID"))) {
				return Server.err(201, "订单不存在");
			}
			return Server.ok("获取成功", o);
		});
		// confirm receipt of a sent order (by its number): it is then to review
		s.add("update_order", p -> {
			JSONObject o = st.find("orders", "order_no", p.get("orderid"));
			if (o == null || !o.getString("user_id").equals(p.get("rID"))) {
				return Server.err(201, "订单不存在");
			}
			if (!"3".equals(o.getString("status"))) {
				return Server.err(202, "该订单不能确认收货");
			}
			o.put("status", "4");
			o.put("confirm_time", Store.now());
			return Server.ok("确认收货成功");
		});
		// an unpaid order (by its id) is cancelled by deleting it: status 6
		s.add("delete_order", p -> {
			JSONObject o = st.find("orders", "Id", p.get("orderid"));
			if (o == null || !o.getString("user_id").equals(p.get("rID"))) {
				return Server.err(201, "订单不存在");
			}
			if (!"1".equals(o.getString("status"))) {
				return Server.err(202, "该订单不能取消");
			}
			o.put("status", "6");
			return Server.ok("取消成功");
		});
	}

	private static JSONObject cartRow(Store st, String user, String id) {
		JSONObject c = st.find("cart", "Id", id);
		return c == null || !c.getString("userid").equals(user) ? null : c;
	}

	private static List<JSONObject> orders(Store st, String user) {
		List<JSONObject> found = new ArrayList<>();
		for (Object o : st.table("orders")) {
			if (((JSONObject) o).getString("user_id").equals(user)) {
				found.add((JSONObject) o);
			}
		}
		return found;
	}
}
