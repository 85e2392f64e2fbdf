// Part of the stand-in server (see Server.java): streets and good life.
package standin;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;


class Streets {
	static void register(Server s) {
		Store st = s.store;
		s.add("Street_list", p -> {
			JSONArray list = new JSONArray();
			for (Object o : st.table("streets")) {
				list.add(view(st, (JSONObject) o));
			}
			return Server.page(list, p, 201, "暂无更多商品");
		});
		// Opening a street's detail records it in the user's history, the latest first.
		s.add("Street_lcont", p -> {
			JSONObject street = st.find("streets", "id", p.get("Streetid"));
			if (street == null) {
				return Server.err(201, "商品不存在");
			}
			if (st.find("users", "id", p.get("uID")) != null) {
				JSONArray history = st.table("street_history");
				history.removeIf(h -> ((JSONObject) h).getString("user_id").equals(p.get("uID"))
						&& ((JSONObject) h).getString("street_id").equals(street.getString("id")));
				JSONObject h = new JSONObject();
				h.put("user_id", p.get("uID"));
				h.put("street_id", street.getString("id"));
				history.add(0, h);
			}
			JSONObject d = view(st, street);
			JSONObject g = st.find("goods", "id", street.getString("proid"));
			d.put("proid", street.getString("proid"));
			d.put("score", g.getString("score"));
			int evals = 0;
			for (Object c : st.table("comments")) {
				evals += street.getString("proid").equals(((JSONObject) c).getString("goods_id")) ? 1 : 0;
			}
			d.put("evalnum", String.valueOf(evals));
			return Server.ok("获取成功", d);
		});
		s.add("Street_like_add", p -> {
			if (st.find("users", "id", p.get("uID")) == null) {
				return Server.err(201, "请先登录");
			}
			JSONObject street = st.find("streets", "id", p.get("Streetid"));
			if (street == null) {
				return Server.err(202, "商品不存在");
			}
			JSONArray likes = street.getJSONArray("likes");
			if (likes.contains(p.get("uID"))) {
				return Server.err(203, "您已经点过赞了");
			}
			likes.add(p.get("uID"));
			return Server.ok("点赞成功");
		});
		s.add("Street_histoy_list", p -> {
			JSONArray list = new JSONArray();
			for (Object o : st.table("street_history")) {
				JSONObject h = (JSONObject) o;
				if (h.getString("user_id").equals(p.get("uID"))) {
					list.add(view(st, st.find("streets", "id", h.getString("street_id"))));
				}
			}
			return Server.page(list, p, 201, "暂无浏览记录");
		});
		s.add("Street_histoy_delet", p -> {
			if (!st.table("street_history").removeIf(h -> ((JSONObject) h).getString("user_id").equals(p.get("uID")))) {
				return Server.err(201, "暂无浏览记录");
			}
			return Server.ok("删除成功");
		});
		s.add("life_list", p -> Server.page(st.table("lives"), p, 201, "暂无更多专题"));
		// A topic's reviews, the latest first.
		s.add("life_Eval_list", p -> {
			JSONArray list = new JSONArray();
			for (Object o : st.table("life_evals")) {
				JSONObject e = (JSONObject) o;
				if (e.getString("lifeid").equals(p.get("lifeid"))) {
					JSONObject user = st.find("users", "id", e.getString("user_id"));
					JSONObject v = new JSONObject();
					v.put("nick_name", user.getString("nick_name"));
					v.put("avatar", user.getString("avatar"));
					v.put("tcont", e.getString("tcont"));
					v.put("add_time", e.getString("add_time"));
					list.add(0, v);
				}
			}
			return Server.page(list, p, 201, "暂无评论");
		});
		s.add("life_Eval_add", p -> {
			if (st.find("users", "id", p.get("uID")) == null) {
				return Server.err(201, "请先登录");
			}
			if (st.find("lives", "id", p.get("lifeid")) == null) {
				return Server.err(202, "专题不存在");
			}
			String tcont = p.getOrDefault("tcont", "").trim();
			if (tcont.isEmpty()) {
				return Server.err(203, "请输入评论");
			}
			JSONObject e = new JSONObject();
			e.put("id", st.newId());
			e.put("lifeid", p.get("lifeid"));
			e.put("user_id", p.get("uID"));
			e.put("tcont", tcont);
			e.put("add_time", Store.now());
			st.table("life_evals").add(e);
			return Server.ok("评论成功");
		});
	}

	/** A street as its lists show it: its own title, picture and text, its goods' prices, its likes. */
	private static JSONObject view(Store st, JSONObject street) {
		JSONObject g = st.find("goods", "id", street.getString("proid"));
		JSONObject v = new JSONObject();
		v.put("id", street.getString("id"));
		v.put("title", street.getString("title"));
		v.put("img_src", street.getString("img_src"));
		v.put("tcont", street.getString("tcont"));
		v.put("price", g.getString("price"));
		v.put("old_price", g.getString("old_price"));
		v.put("likenum", String.valueOf(street.getJSONArray("likes").size()));
		return v;
	}

}
