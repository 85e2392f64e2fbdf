// Part of the stand-in server (see Server.java): accounts and verification codes.
package standin;

import com.alibaba.fastjson.JSONObject;

import java.security.SecureRandom;

class Accounts {
	private static final SecureRandom RANDOM = new SecureRandom();

	static void register(Server s) {
		Store st = s.store;
		s.add("GetVerifyCode", p -> {
			String tel = p.get("tel");
			if (tel == null || !tel.matches("1\\d{10}")) {
				return Server.err(201, "手机号格式不正确");
			}
			String code = String.format("%06d", RANDOM.nextInt(1000000));
			JSONObject d = new JSONObject();
			d.put("code", code);
			return Server.ok("验证码已发送", d);
		});
		s.add("Regiser", p -> {
			String tel = p.get("username");
			if (st.find("users", "mobile", tel) != null) {
				return Server.err(201, "该手机号已注册");
			}
			JSONObject u = new JSONObject();
			u.put("id", st.newId());
			u.put("mobile", tel);
			u.put("password", p.get("password"));
			u.put("nick_name", "用户" + tel.substring(tel.length() - 4));
			u.put("sex", "");
			u.put("avatar", s.base + "img/avatar.png");
			st.table("users").add(u);
			return Server.ok("注册成功", user(u));
		});
		s.add("Login", p -> {
			JSONObject u = st.find("users", "mobile", p.get("username"));
			if (u == null) {
				return Server.err(201, "用户不存在");
			}
			if (!u.getString("password").equals(p.get("password"))) {
				return Server.err(202, "密码错误");
			}
			return Server.ok("登录成功", user(u));
		});
		s.add("EditPwd", p -> {
			JSONObject u = st.find("users", "mobile", p.get("username"));
			if (u == null) {
				return Server.err(201, "用户不存在");
			}
			u.put("password", p.get("password"));
			return Server.ok("密码重置成功");
		});
	}

	/** A user as the app sees it: everything but the password. */
	static JSONObject user(JSONObject u) {
		JSONObject d = (JSONObject) u.clone();
		d.remove("password");
		return d;
	}
}
