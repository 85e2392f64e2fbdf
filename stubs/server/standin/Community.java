// Part of the stand-in server (see Server.java): community posts, images, likes, comments, adverts.
package standin;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.Base64;

class Community {
	static void register(Server s) {
		Store st = s.store;
		// one uploaded image; its id is the reply's message
		s.add("community_addprice", p -> {
			if (st.find("users", "id", p.get("rID")) == null) {
				return Server.err(201, "请先登录");
			}
			byte[] img;
			try {
				img = Base64.getMimeDecoder().decode(p.getOrDefault("bas64img", ""));
			} catch (IllegalArgumentException e) {
				img = new byte[0];
			}
			if (img.length == 0) {
				return Server.err(201, "图片格式不正确");
			}
			String id = st.newId();
			String path = "img/community/" + id + ".jpg";
			s.images.put("/" + path, img);
			JSONObject row = new JSONObject();
			row.put("id", id);
			row.put("user_id", p.get("rID"));
			row.put("original_path", s.base + path);
			st.table("community_images").add(row);
			JSONObject d = new JSONObject();
			d.put("id", id);
			d.put("url", row.get("original_path"));
			return Server.ok(id, d);
		});
		s.add("Addcommunity", p -> {
			String uid = p.get("rID");
			if (st.find("users", "id", uid) == null) {
				return Server.err(201, "请先登录");
			}
			String tcont = p.getOrDefault("tcont", "");
			String ids = p.getOrDefault("imageid", "");
			if (tcont.isEmpty() && ids.isEmpty()) {
				return Server.err(201, "请输入发布内容或添加图片");
			}
			JSONArray images = new JSONArray();
			for (String id : ids.split(",")) {
				if (id.isEmpty()) {
					continue;
				}
				JSONObject img = st.find("community_images", "id", id);
				if (img == null || !uid.equals(img.getString("user_id"))) {
					return Server.err(201, "图片不存在");
				}
				JSONObject i = new JSONObject();
				i.put("id", id);
				i.put("original_path", img.get("original_path"));
				images.add(i);
			}
			JSONObject post = new JSONObject();
			post.put("id", st.newId());
			post.put("user_id", uid);
			post.put("tcontent", tcont);
			post.put("add_time", Store.now());
			post.put("image_list", images);
			post.put("click_list", new JSONArray());
			post.put("evaluation_list", new JSONArray());
			st.table("community").add(post);
			return Server.ok("发布成功");
		});
		// all posts (user_id 0) or one user's, newest first, pageIndex from 1; an empty page is 201
		s.add("community_list", p -> {
			String uid = p.getOrDefault("user_id", "0");
			int index = Integer.parseInt(p.getOrDefault("pageIndex", "1"));
			int size = Integer.parseInt(p.getOrDefault("pageSize", "5"));
			JSONArray all = new JSONArray();
			JSONArray posts = st.table("community");
			for (int i = posts.size() - 1; i >= 0; i--) {
				JSONObject post = posts.getJSONObject(i);
				if ("0".equals(uid) || uid.equals(post.getString("user_id"))) {
					all.add(post);
				}
			}
			JSONArray page = new JSONArray();
			for (int i = (index - 1) * size; i < Math.min(all.size(), index * size); i++) {
				page.add(view(st, all.getJSONObject(i)));
			}
			return page.isEmpty() ? Server.err(201, "暂无数据") : Server.list("获取成功", page);
		});
		// a like, or taking it back: clic is the state before (0 not liked, 1 liked)
		s.add("community_clik", p -> {
			String uid = p.get("rID");
			if (st.find("users", "id", uid) == null) {
				return Server.err(201, "请先登录");
			}
			JSONObject post = st.find("community", "id", p.get("talkid"));
			if (post == null) {
				return Server.err(201, "该信息已删除");
			}
			JSONArray clicks = post.getJSONArray("click_list");
			boolean liked = clicks.remove(uid);
			if (!liked) {
				clicks.add(uid);
			}
			JSONObject d = new JSONObject();
			d.put("clic", liked ? "1" : "0");
			return Server.ok(liked ? "取消点赞" : "点赞成功", d);
		});
		// a comment (evalid 0), or a reply placed after the comment it answers
		s.add("Evaluation_community", p -> {
			String uid = p.get("rID");
			if (st.find("users", "id", uid) == null) {
				return Server.err(201, "请先登录");
			}
			JSONObject post = st.find("community", "id", p.get("talkid"));
			if (post == null) {
				return Server.err(201, "该信息已删除");
			}
			JSONArray evals = post.getJSONArray("evaluation_list");
			String evalid = p.getOrDefault("evalid", "0");
			JSONObject e = new JSONObject();
			e.put("id", st.newId());
			e.put("userid", uid);
			e.put("tcont", p.get("tcont"));
			e.put("original_userid", "");
			if ("0".equals(evalid)) {
				evals.add(e);
				return Server.ok("评论成功");
			}
			for (int i = 0; i < evals.size(); i++) {
				if (evalid.equals(evals.getJSONObject(i).getString("id"))) {
					e.put("original_userid", evals.getJSONObject(i).getString("userid"));
					evals.add(i + 1, e);
					return Server.ok("回复成功");
				}
			}
			return Server.err(201, "该评论已删除");
		});
		s.add("community_delet", p -> {
			JSONObject post = st.find("community", "id", p.get("communityid"));
			if (post == null) {
				return Server.err(201, "该信息已删除");
			}
			if (!post.getString("user_id").equals(p.get("rID"))) {
				return Server.err(202, "只能删除自己的帖子");
			}
			st.table("community").remove(post);
			return Server.ok("删除成功");
		});
		// the adverts of one page of the app, by typs
		s.add("Advert_list", p -> {
			JSONArray list = new JSONArray();
			for (Object o : st.table("adverts")) {
				if (((JSONObject) o).getString("typs").equals(p.get("typs"))) {
					list.add(o);
				}
			}
			return list.isEmpty() ? Server.err(201, "暂无广告") : Server.list("获取成功", list);
		});
	}

	/** A post as the app shows it: names and avatars of its author, likers and commenters. */
	private static JSONObject view(Store st, JSONObject post) {
		JSONObject v = new JSONObject();
		JSONObject author = st.find("users", "id", post.get("user_id"));
		v.put("id", post.get("id"));
		v.put("user_id", post.get("user_id"));
		v.put("user_name", author == null ? "" : author.get("nick_name"));
		v.put("user_img", author == null ? "" : author.get("avatar"));
		v.put("tcontent", post.get("tcontent"));
		v.put("add_time", post.get("add_time"));
		v.put("image_list", post.get("image_list"));
		JSONArray clicks = new JSONArray();
		for (Object uid : post.getJSONArray("click_list")) {
			JSONObject c = new JSONObject();
			c.put("userid", uid);
			c.put("user_name", name(st, uid));
			clicks.add(c);
		}
		v.put("click_list", clicks);
		JSONArray evals = new JSONArray();
		for (Object o : post.getJSONArray("evaluation_list")) {
			JSONObject e = (JSONObject) o;
			JSONObject c = new JSONObject();
			c.put("id", e.get("id"));
			c.put("userid", e.get("userid"));
			c.put("user_name", name(st, e.get("userid")));
			c.put("original_name", name(st, e.get("original_userid")));
			c.put("tcont", e.get("tcont"));
			evals.add(c);
		}
		v.put("evaluation_list", evals);
		return v;
	}

	private static String name(Store st, Object uid) {
		JSONObject u = st.find("users", "id", uid);
		return u == null ? "" : u.getString("nick_name");
	}
}
