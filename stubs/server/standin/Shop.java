// Part of the stand-in server (see Server.java): goods detail, cart, collection, addresses, orders and payment.
package standin;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.SimpleDateFormat;
import java.util.Date;

class Shop {
	static void register(Server s) {
		Store st = s.store;
		s.add("good_cont", p -> {
			JSONObject g = st.find("goods", "id", p.get("goodid"));
			if (g == null) {
				return Server.err(201, "商品不存在");
			}
			JSONObject d = (JSONObject) g.clone();
			d.put("collnum", collection(st, p.get("uID"), g.getString("id")) == null ? "0" : "1");
			return Server.ok("获取成功", d);
		});
		s.add("comment_list", p -> {
			JSONArray found = new JSONArray();
			for (Object o : st.table("comments")) {
				JSONObject c = (JSONObject) o;
				if (matches(c, "goods_id", p.get("goodid")) && matches(c, "user_id", p.get("uID"))
						&& matches(c, "order_id", p.get("orerid"))) {
					found.add(c);
				}
			}
			int size = Integer.parseInt(p.get("pageSize"));
			int from = (Integer.parseInt(p.get("pageIndex")) - 1) * size;
			if (from >= found.size()) {
				return Server.err(201, "暂无评论");
			}
			return Server.list("获取成功", new JSONArray(found.subList(from, Math.min(from + size, found.size()))));
		});
		s.add("car_add", p -> {
			if (st.find("users", "id", p.get("rID")) == null) {
				return Server.err(201, "请先登录");
			}
			JSONObject g = st.find("goods", "id", p.get("goodid"));
			if (g == null) {
				return Server.err(202, "商品不存在");
			}
			int num = Integer.parseInt(p.get("num"));
			for (JSONObject c : st.rows("cart", "userid", p.get("rID"))) {
				if (c.getString("good_id").equals(g.getString("id"))) {
					c.put("num", String.valueOf(c.getIntValue("num") + num));
					return Server.ok("加入购物车成功");
				}
			}
			JSONObject c = new JSONObject();
			c.put("Id", st.newId());
			c.put("good_id", g.getString("id"));
			c.put("good_name", g.getString("title"));
			c.put("good_img", g.getString("img_src"));
			c.put("good_oldpric", g.getString("old_price"));
			c.put("good_pric", g.getString("price"));
			c.put("num", String.valueOf(num));
			c.put("userid", p.get("rID"));
			c.put("add_time", Store.now());
			st.table("cart").add(c);
			return Server.ok("加入购物车成功");
		});
		s.add("car_list", p -> {
			JSONArray cart = new JSONArray();
			cart.addAll(st.rows("cart", "userid", p.get("rID")));
			return cart.isEmpty() ? Server.err(201, "购物车暂无商品") : Server.list("获取成功", cart);
		});
		s.add("colle_add", p -> {
			if (st.find("users", "id", p.get("uID")) == null) {
				return Server.err(201, "请先登录");
			}
			JSONObject g = st.find("goods", "id", p.get("goodid"));
			if (g == null) {
				return Server.err(202, "商品不存在");
			}
			JSONObject c = collection(st, p.get("uID"), g.getString("id"));
			if (c != null) {
				st.table("collections").remove(c);
				return Server.ok("取消收藏成功");
			}
			c = new JSONObject();
			c.put("Id", st.newId());
			c.put("goods_id", g.getString("id"));
			c.put("user_id", p.get("uID"));
			c.put("add_time", Store.now());
			c.put("goods_img", g.getString("img_src"));
			c.put("goods_name", g.getString("title"));
			c.put("goods_oldprice", g.getString("old_price"));
			c.put("goods_price", g.getString("price"));
			st.table("collections").add(c);
			return Server.ok("收藏成功");
		});
		s.add("user_address_list", p -> {
			JSONArray list = new JSONArray();
			list.addAll(st.rows("addresses", "user_id", p.get("uID")));
			return list.isEmpty() ? Server.err(201, "暂无收货地址") : Server.list("获取成功", list);
		});
		s.add("user_address", p -> {
			String[] fields = { "user_name", "user_tel", "area", "address", "post_code" };
			for (String f : fields) {
				if (p.get(f) == null || p.get(f).trim().isEmpty()) {
					return Server.err(202, "信息选项不能为空");
				}
			}
			String infoid = p.get("infoid");
			JSONObject a;
			if (infoid == null || infoid.isEmpty() || infoid.equals("0")) {
				a = new JSONObject();
				a.put("Id", st.newId());
				a.put("user_id", p.get("uID"));
				a.put("defaul", "False");
				st.table("addresses").add(a);
			} else {
				a = address(st, p.get("uID"), infoid);
				if (a == null) {
					return Server.err(201, "地址不存在");
				}
			}
			a.put("name", p.get("user_name"));
			a.put("modil", p.get("user_tel"));
			a.put("area", p.get("area"));
			a.put("addres", p.get("address"));
			a.put("post_code", p.get("post_code"));
			if ("true".equalsIgnoreCase(p.get("is_default"))) {
				for (JSONObject other : st.rows("addresses", "user_id", p.get("uID"))) {
					other.put("defaul", other == a ? "True" : "False");
				}
			}
			return Server.ok("保存成功", a);
		});
		s.add("dele_user_address", p -> {
			JSONObject a = address(st, p.get("uID"), p.get("infoid"));
			if (a == null) {
				return Server.err(201, "地址不存在");
			}
			st.table("addresses").remove(a);
			return Server.ok("删除成功");
		});
		// State 1: usable (unused, not expired, and when a price is given, its threshold is met);
		// 2: used; other: expired.
		s.add("Couponsto_list", p -> {
			String state = p.get("State");
			BigDecimal price = new BigDecimal(p.get("price"));
			String now = Store.now();
			JSONArray list = new JSONArray();
			for (JSONObject c : st.rows("user_coupons", "userid", p.get("uID"))) {
				boolean unused = "1".equals(c.getString("state"));
				boolean expired = c.getString("endtime").compareTo(now) < 0;
				boolean keep;
				if ("1".equals(state)) {
					keep = unused && !expired && (price.signum() == 0 || new BigDecimal(c.getString("mePrice")).compareTo(price) <= 0);
				} else if ("2".equals(state)) {
					keep = "2".equals(c.getString("state"));
				} else {
					keep = unused && expired;
				}
				if (keep) {
					list.add(c);
				}
			}
			return list.isEmpty() ? Server.err(201, "暂无优惠券") : Server.list("获取成功", list);
		});
		// typ 2: one goods bought at once (carlistid is its id); typ 1: the cart rows named in
		// carlistid, which leave the cart. The amount is the server's: goods minus the coupon.
		s.add("order_add", p -> {
			String user = p.get("rID");
			JSONObject a = address(st, user, p.get("acceptid"));
			if (a == null) {
				return Server.err(201, "请选择收货地址");
			}
			JSONArray goods = new JSONArray();
			JSONArray cartRows = new JSONArray();
			BigDecimal total = BigDecimal.ZERO;
			for (String id : p.get("carlistid").split(",")) {
				String goodId = id;
				String num = p.get("num");
				if ("1".equals(p.get("typ"))) {
					JSONObject c = st.find("cart", "Id", id);
					if (c == null || !user.equals(c.getString("userid"))) {
						return Server.err(202, "购物车中没有该商品");
					}
					cartRows.add(c);
					goodId = c.getString("good_id");
					num = c.getString("num");
				}
				JSONObject g = st.find("goods", "id", goodId);
				if (g == null) {
					return Server.err(202, "商品不存在");
				}
				JSONObject og = new JSONObject();
				og.put("Id", st.newId());
				og.put("goods_id", goodId);
				og.put("goods_title", g.getString("title"));
				og.put("img_url", g.getString("img_src"));
				og.put("goods_price", g.getString("old_price"));
				og.put("real_price", g.getString("price"));
				og.put("quantity", num);
				goods.add(og);
				total = total.add(new BigDecimal(g.getString("price")).multiply(new BigDecimal(num)));
			}
			BigDecimal off = BigDecimal.ZERO;
			JSONObject coupon = null;
			if (!"0".equals(p.get("coupid"))) {
				coupon = st.find("user_coupons", "Id", p.get("coupid"));
				if (coupon == null || !user.equals(coupon.getString("userid")) || !"1".equals(coupon.getString("state"))
						|| coupon.getString("endtime").compareTo(Store.now()) < 0
						|| new BigDecimal(coupon.getString("mePrice")).compareTo(total) > 0) {
					return Server.err(203, "优惠券不可用");
				}
				off = new BigDecimal(coupon.getString("price"));
			}
			BigDecimal pay = total.subtract(off);
			if (pay.signum() <= 0) {
				return Server.err(204, "应付总额需大于0元");
			}
			if (coupon != null) {
				coupon.put("state", "2");
			}
			st.table("cart").removeAll(cartRows);
			JSONObject o = new JSONObject();
			String id = st.newId();
			o.put("Id", id);
			o.put("user_id", user);
			o.put("order_no", "XZ" + new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()) + id);
			o.put("order_amount", money(total));
			o.put("pay_coup", money(off));
			o.put("payable_amount", money(pay));
			o.put("real_amount", money(pay));
			o.put("status", "1");
			o.put("add_time", Store.now());
			o.put("accept_name", a.getString("name"));
			o.put("mobile", a.getString("modil"));
			o.put("area", a.getString("area"));
			o.put("address", a.getString("addres"));
			o.put("post_code", a.getString("post_code"));
			o.put("message", p.get("mark"));
			o.put("orders_goods", goods);
			st.table("orders").add(o);
			JSONObject d = new JSONObject();
			d.put("order_no", o.getString("order_no"));
			d.put("pay_amount", o.getString("real_amount"));
			return Server.ok("提交成功", d);
		});
		s.add("pay_order", p -> {
			JSONObject o = st.find("orders", "order_no", p.get("order_no"));
			if (o == null || !o.getString("user_id").equals(p.get("rID"))) {
				return Server.err(201, "订单不存在");
			}
			if (!"1".equals(o.getString("status"))) {
				return Server.err(202, "订单已支付");
			}
			o.put("payment", p.get("payment"));
			StringBuilder titles = new StringBuilder();
			for (Object g : o.getJSONArray("orders_goods")) {
				titles.append(titles.length() == 0 ? "" : ",").append(((JSONObject) g).getString("goods_title"));
			}
			JSONObject d = new JSONObject();
			d.put("title", "订单" + o.getString("order_no"));
			d.put("description", titles.toString());
			d.put("ordernumber", o.getString("order_no"));
			d.put("payPrict", o.getString("real_amount"));
			d.put("notify_url", s.base + "alipay_notify");
			return Server.ok("获取成功", d);
		});
		// Alipay's server calls this when a payment is made: the order of that number and amount is paid.
		s.add("alipay_notify", p -> {
			JSONObject o = st.find("orders", "order_no", p.get("out_trade_no"));
			if (o == null || !"TRADE_SUCCESS".equals(p.get("trade_status")) || !"1".equals(o.getString("status"))
					|| new BigDecimal(p.get("total_fee")).compareTo(new BigDecimal(o.getString("real_amount"))) != 0) {
				return Server.err(201, "fail");
			}
			o.put("status", "2");
			o.put("trade_no", p.get("trade_no"));
			o.put("payment_time", Store.now());
			return Server.ok("success");
		});
	}

	/** A filter on a field that "0" or nothing leaves open. */
	private static boolean matches(JSONObject row, String field, String value) {
		return value == null || value.isEmpty() || value.equals("0") || value.equals(row.getString(field));
	}


	private static JSONObject collection(Store st, String user, String goodId) {
		for (JSONObject c : st.rows("collections", "user_id", user)) {
			if (goodId.equals(c.getString("goods_id"))) {
				return c;
			}
		}
		return null;
	}

	private static JSONObject address(Store st, String user, String id) {
		for (JSONObject a : st.rows("addresses", "user_id", user)) {
			if (a.getString("Id").equals(id)) {
				return a;
			}
		}
		return null;
	}

	private static String money(BigDecimal v) {
		return v.setScale(2, RoundingMode.HALF_UP).toPlainString();
	}

}
