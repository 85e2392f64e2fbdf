// Part of the stand-in server (see Server.java): points, messages, coupons, collection, reviews.
package standin;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;

class UserCentre {
	/** Points that a day's sign-in gives. */
	static final int SIGN_POINTS = 5;

	static void register(Server s) {
		Store st = s.store;
		// Points: a user's "point" field; each day's sign-in is a row of "signs" and of "point_logs".
		s.add("Sign_cont", p -> {
			JSONObject u = st.find("users", "id", p.get("rID"));
			if (u == null) {
				return Server.err(201, "请先登录");
			}
			Calendar day = Calendar.getInstance();
			boolean signed = signed(st, u, day);
			if (!signed) {
				day.add(Calendar.DATE, -1);
			}
			int number = 0;
			while (signed(st, u, day)) {
				number++;
				day.add(Calendar.DATE, -1);
			}
			JSONObject d = new JSONObject();
			d.put("point", String.valueOf(u.getIntValue("point")));
			d.put("number", String.valueOf(number));
			d.put("is_sign", signed ? "1" : "0");
			d.put("sign", String.valueOf(SIGN_POINTS));
			return Server.ok("获取成功", d);
		});
		s.add("point_log_ckick", p -> {
			JSONObject u = st.find("users", "id", p.get("rID"));
			if (u == null) {
				return Server.err(201, "请先登录");
			}
			Calendar today = Calendar.getInstance();
			if (signed(st, u, today)) {
				return Server.err(202, "今日已签到");
			}
			JSONObject sign = new JSONObject();
			sign.put("user_id", u.getString("id"));
			sign.put("date", day(today));
			st.table("signs").add(sign);
			u.put("point", u.getIntValue("point") + SIGN_POINTS);
			JSONObject log = new JSONObject();
			log.put("Id", st.newId());
			log.put("user_id", u.getString("id"));
			log.put("typs", "1");
			log.put("value", String.valueOf(SIGN_POINTS));
			log.put("remark", "每日签到");
			log.put("add_time", Store.now());
			st.table("point_logs").add(log);
			return Server.ok("签到成功，获得" + SIGN_POINTS + "香币");
		});
		s.add("point_log_list", p -> Server.page(newestFirst(st.rows("point_logs", "user_id", p.get("uID"))), p, 201, "暂无记录"));
		s.add("change_good_list", p -> {
			List<JSONObject> goods = new ArrayList<>();
			for (Object o : st.table("change_goods")) {
				goods.add((JSONObject) o);
			}
			return Server.page(goods, p, 201, "暂无商品");
		});
		s.add("change_good_count", p -> {
			JSONObject g = st.find("change_goods", "id", p.get("goodid"));
			return g == null ? Server.err(201, "商品不存在") : Server.ok("获取成功", g);
		});
		s.add("change_point", p -> {
			JSONObject u = st.find("users", "id", p.get("uID"));
			if (u == null) {
				return Server.err(201, "请先登录");
			}
			JSONObject g = st.find("change_goods", "id", p.get("goo_id"));
			if (g == null) {
				return Server.err(202, "商品不存在");
			}
			JSONObject a = st.find("addresses", "Id", p.get("acceptid"));
			if (a == null || !u.getString("id").equals(a.getString("user_id"))) {
				return Server.err(203, "请选择收货地址");
			}
			int cost = g.getIntValue("integ");
			if (u.getIntValue("point") < cost) {
				return Server.err(204, "香币不足，无法兑换");
			}
			u.put("point", u.getIntValue("point") - cost);
			g.put("sellnum", String.valueOf(g.getIntValue("sellnum") + 1));
			JSONObject c = new JSONObject();
			String id = st.newId();
			c.put("id", id);
			c.put("user_id", u.getString("id"));
			c.put("goods_id", g.getString("id"));
			c.put("goods_name", g.getString("title"));
			c.put("integ", g.getString("integ"));
			c.put("order_no", "DH" + new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()) + id);
			c.put("add_time", Store.now());
			c.put("states", "1");
			c.put("accept_name", a.getString("name"));
			c.put("mobile", a.getString("modil"));
			c.put("address", a.getString("area") + a.getString("addres"));
			st.table("changes").add(c);
			return Server.ok("兑换成功");
		});
		s.add("change_point_list", p -> Server.page(newestFirst(st.rows("changes", "user_id", p.get("uID"))), p, 201, "暂无兑换记录"));
		// States: 1 not sent, 2 sent (its receipt can be confirmed), 3 done.
		s.add("change_updtsta", p -> {
			JSONObject c = st.find("changes", "id", p.get("chang_id"));
			if (c == null || !c.getString("user_id").equals(p.get("uID")) || !"2".equals(c.getString("states"))) {
				return Server.err(201, "该兑换无法确认收货");
			}
			c.put("states", "3");
			return Server.ok("确认收货成功");
		});
		// Messages: type 1 is a message to one user (redcon 0 until read), type 2 a notice to all.
		s.add("message_list", p -> {
			List<JSONObject> found = new ArrayList<>();
			for (Object o : st.table("messages")) {
				JSONObject m = (JSONObject) o;
				if ("2".equals(m.getString("type")) || m.getString("user_id").equals(p.get("uID"))) {
					found.add(m);
				}
			}
			return Server.page(newestFirst(found), p, 201, "暂无消息");
		});
		s.add("massage_cont", p -> {
			JSONObject m = st.find("messages", "id", p.get("mesid"));
			if (m == null || !("2".equals(m.getString("type")) || m.getString("user_id").equals(p.get("uID")))) {
				return Server.err(201, "消息不存在");
			}
			m.put("redcon", "1");
			return Server.ok("获取成功", m);
		});
		// Coupons to get ("coupons", by typss) and the user's own ("user_coupons", see Couponsto_list).
		s.add("Coup_list", p -> {
			JSONArray list = new JSONArray();
			for (Object o : st.table("coupons")) {
				JSONObject c = (JSONObject) o;
				if (c.getString("typss").equals(p.get("typss")) && c.getString("endtime").compareTo(Store.now()) >= 0) {
					list.add(c);
				}
			}
			return list.isEmpty() ? Server.err(201, "暂无优惠券") : Server.list("获取成功", list);
		});
		s.add("Coup_add", p -> {
			if (st.find("users", "id", p.get("uID")) == null) {
				return Server.err(201, "请先登录");
			}
			JSONObject c = st.find("coupons", "Id", p.get("Coupid"));
			if (c == null || c.getString("endtime").compareTo(Store.now()) < 0) {
				return Server.err(202, "优惠券不存在");
			}
			for (JSONObject mine : st.rows("user_coupons", "userid", p.get("uID"))) {
				if (c.getString("Id").equals(mine.getString("coupid"))) {
					return Server.err(203, "已领取过该优惠券");
				}
			}
			JSONObject mine = new JSONObject();
			mine.put("Id", Integer.parseInt(st.newId()));
			mine.put("couponname", c.getString("couponname"));
			mine.put("imgurl", c.getString("imgurl"));
			mine.put("state", "1");
			mine.put("mePrice", c.getString("mePrice"));
			mine.put("price", c.getString("price"));
			mine.put("num", "1");
			mine.put("coupid", c.getString("Id"));
			mine.put("userid", p.get("uID"));
			mine.put("addtime", Store.now());
			mine.put("endtime", c.getString("endtime"));
			mine.put("remark", "");
			st.table("user_coupons").add(mine);
			return Server.ok("领取成功");
		});
		// Collection: the rows that colle_add (Shop) writes.
		s.add("colle_list", p -> {
			JSONArray list = new JSONArray();
			list.addAll(st.rows("collections", "user_id", p.get("uID")));
			return list.isEmpty() ? Server.err(201, "暂无收藏") : Server.list("获取成功", list);
		});
		// colleid: one id or several joined by commas; all must be the user's.
		s.add("dele_colle", p -> {
			List<JSONObject> gone = new ArrayList<>();
			for (String id : p.get("colleid").split(",")) {
				JSONObject c = st.find("collections", "Id", id);
				if (c == null || !c.getString("user_id").equals(p.get("uID"))) {
					return Server.err(500, "收藏不存在");
				}
				gone.add(c);
			}
			st.table("collections").removeAll(gone);
			return Server.ok("删除成功");
		});
		// A review of goods of the user's received order (status 4, to review); once each of its
		// goods is reviewed, the order is done (status 7).
		s.add("comment_add", p -> {
			JSONObject u = st.find("users", "id", p.get("uID"));
			if (u == null) {
				return Server.err(201, "请先登录");
			}
			for (JSONObject o : st.rows("orders", "user_id", u.getString("id"))) {
				if (!"4".equals(o.getString("status"))) {
					continue;
				}
				for (Object og : o.getJSONArray("orders_goods")) {
					JSONObject g = (JSONObject) og;
					if (g.getString("goods_id").equals(p.get("goodid")) && review(st, o, g) == null) {
						JSONObject c = new JSONObject();
						c.put("Id", st.newId());
						c.put("goods_id", g.getString("goods_id"));
						c.put("user_id", u.getString("id"));
						c.put("order_id", o.getString("Id"));
						c.put("nick_name", u.getString("nick_name"));
						c.put("avatar", u.getString("avatar"));
						c.put("comment_time", Store.now());
						c.put("desc_score", p.get("desc_score"));
						c.put("contents", p.get("conte"));
						c.put("img_url", g.getString("img_url"));
						c.put("goods_title", g.getString("goods_title"));
						c.put("real_price", g.getString("real_price"));
						c.put("goods_price", g.getString("goods_price"));
						c.put("quantity", g.getString("quantity"));
						st.table("comments").add(c);
						boolean all = true;
						for (Object other : o.getJSONArray("orders_goods")) {
							all &= review(st, o, (JSONObject) other) != null;
						}
						if (all) {
							o.put("status", "7");
						}
						return Server.ok("评论成功");
					}
				}
			}
			return Server.err(202, "没有待评价的该商品");
		});
	}

	/** The review of an order's goods, or null. */
	private static JSONObject review(Store st, JSONObject order, JSONObject goods) {
		for (JSONObject c : st.rows("comments", "order_id", order.getString("Id"))) {
			if (c.getString("goods_id").equals(goods.getString("goods_id"))) {
				return c;
			}
		}
		return null;
	}

	private static boolean signed(Store st, JSONObject user, Calendar day) {
		for (JSONObject sign : st.rows("signs", "user_id", user.getString("id"))) {
			if (sign.getString("date").equals(day(day))) {
				return true;
			}
		}
		return false;
	}


	private static List<JSONObject> newestFirst(List<JSONObject> rows) {
		Collections.reverse(rows);
		return rows;
	}


	private static String day(Calendar c) {
		return new SimpleDateFormat("yyyy-MM-dd").format(c.getTime());
	}

}
