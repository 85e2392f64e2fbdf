// Part of the stand-in server (see Server.java): profile, help and about texts, feedback.
package standin;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.Base64;

class Profile {
	static void register(Server s) {
		Store st = s.store;
		s.add("GetUserInfo", p -> {
			JSONObject u = st.find("users", "id", p.get("uID"));
			return u == null ? Server.err(201, "用户不存在") : Server.ok("获取成功", Accounts.user(u));
		});
		s.add("EditUser", p -> {
			JSONObject u = st.find("users", "id", p.get("uID"));
			if (u == null) {
				return Server.err(201, "用户不存在");
			}
			u.put("nick_name", p.get("name"));
			u.put("sex", p.get("sex"));
			return Server.ok("修改成功");
		});
		// the Base64 image is kept in the server's images and served back at the avatar URL returned
		s.add("UPHeadPic", p -> {
			JSONObject u = st.find("users", "id", p.get("uID"));
			if (u == null) {
				return Server.err(201, "用户不存在");
			}
			byte[] img;
			try {
				img = Base64.getMimeDecoder().decode(p.getOrDefault("imgInfo", ""));
			} catch (IllegalArgumentException e) {
				img = new byte[0];
			}
			if (img.length == 0) {
				return Server.err(202, "图片格式不正确");
			}
			String path = "img/avatar/" + u.getString("id") + "-" + st.newId() + ".png";
			s.images.put("/" + path, img);
			u.put("avatar", s.base + path);
			JSONObject d = new JSONObject();
			d.put("imgInfo", s.base + path);
			return Server.ok("上传成功", d);
		});
		s.add("PwdChange", p -> {
			JSONObject u = st.find("users", "id", p.get("uID"));
			if (u == null) {
				return Server.err(201, "用户不存在");
			}
			if (!u.getString("password").equals(p.get("oldPwd"))) {
				return Server.err(202, "原密码错误");
			}
			u.put("password", p.get("newPwd"));
			return Server.ok("密码修改成功");
		});
		s.add("Editmobile", p -> {
			JSONObject u = st.find("users", "id", p.get("uID"));
			String mobile = p.get("mobile");
			if (u == null) {
				return Server.err(201, "用户不存在");
			}
			if (mobile == null || !mobile.matches("1\\d{10}")) {
				return Server.err(202, "手机号格式不正确");
			}
			JSONObject other = st.find("users", "mobile", mobile);
			if (other != null && other != u) {
				return Server.err(203, "该手机号已被绑定");
			}
			u.put("mobile", mobile);
			return Server.ok("绑定成功");
		});
		s.add("help_list", p -> {
			JSONArray list = new JSONArray();
			for (Object o : st.table("help")) {
				JSONObject h = (JSONObject) ((JSONObject) o).clone();
				h.remove("ConInfo");
				list.add(h);
			}
			return list.isEmpty() ? Server.err(201, "暂无帮助信息") : Server.list("获取成功", list);
		});
		s.add("help_cont", p -> {
			JSONObject h = st.find("help", "Id", p.get("id"));
			if (h == null) {
				return Server.err(201, "暂无数据");
			}
			JSONObject d = new JSONObject();
			d.put("ConInfo", h.getString("ConInfo"));
			return Server.ok("获取成功", d);
		});
		// typ: 2 about us / feature introduction, 3 coupon rules, 4 service phone
		s.add("about", p -> {
			JSONObject a = st.find("about", "typ", p.get("typ"));
			if (a == null) {
				return Server.err(201, "暂无数据");
			}
			JSONObject d = new JSONObject();
			d.put("about", a.getString("about"));
			return Server.ok("获取成功", d);
		});
		// the app sends its feedback here
		s.add("massage_list", p -> {
			String text = p.get("tcont");
			if (text == null || text.trim().isEmpty()) {
				return Server.err(201, "请输入您的反馈意见");
			}
			JSONObject f = new JSONObject();
			f.put("id", st.newId());
			f.put("user_id", p.get("uID"));
			f.put("tcont", text);
			st.table("feedback").add(f);
			return Server.ok("提交成功，感谢您的反馈");
		});
	}
}
