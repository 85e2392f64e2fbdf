// Part of the stand-in server (see Server.java): treasure draws.
// A product (treasure_products) costs PersonalTimes draw slots a round; a slot costs 1, 10 or 100
// yuan by its Typ. A round (treasure_rounds) sells numbers 10000001... in order, one a slot; the
// user's numbers come with the paid notice of the order (treasure_joins). When the last slot is
// sold the round is drawn: a random number of the round wins, its holder gets a win record
// (treasure_wins) and the next round opens. The draw is announced (OpenTime) three minutes later.
// A win goes 1 (address wanted), 2 (waiting for dispatch), 3 (sent), 4 (received), 5 (shared).
package standin;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.math.BigDecimal;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

class Treasure {
	private static final SecureRandom RANDOM = new SecureRandom();
	private static final long ANNOUNCE_DELAY = 3 * 60 * 1000;

	static void register(Server s) {
		Store st = s.store;
		// seed rounds about to be announced carry "+seconds" from the server's start
		for (Object o : st.table("treasure_rounds")) {
			JSONObject r = (JSONObject) o;
			if (r.getString("OpenTime").startsWith("+")) {
				r.put("OpenTime", time(System.currentTimeMillis() + Long.parseLong(r.getString("OpenTime").substring(1)) * 1000));
			}
		}
		// the open round of each product of a price group (type 1, 2, 3)
		s.add("Product02ProductList", p -> {
			List<JSONObject> open = new ArrayList<>();
			for (Object o : st.table("treasure_rounds")) {
				JSONObject r = (JSONObject) o;
				if (remain(st, r) > 0 && product(st, r).getString("Typ").equals(p.get("type"))) {
					open.add(round(st, r));
				}
			}
			return Server.page(open, p, 404, "暂无数据");
		});
		// drawn rounds, the latest announcement first (those still counting down included)
		s.add("Index04NewOpenList", p -> {
			List<JSONObject> drawn = new ArrayList<>();
			for (Object o : st.table("treasure_rounds")) {
				JSONObject r = (JSONObject) o;
				if (!r.getString("WinNum").isEmpty()) {
					drawn.add(round(st, r));
				}
			}
			drawn.sort((a, b) -> b.getString("OpenTime").compareTo(a.getString("OpenTime")));
			return Server.page(drawn, p, 404, "暂无数据");
		});
		// a round; when it is drawn and a later round is open, that one follows
		s.add("Product03ProductInfo", p -> {
			JSONObject r = st.find("treasure_rounds", "Id", p.get("ProductPeriodId"));
			if (r == null) {
				return Server.err(404, "该期不存在");
			}
			JSONArray list = new JSONArray();
			list.add(detail(st, r));
			JSONObject current = current(st, r.getString("ProductId"));
			if (remain(st, r) == 0 && current != null) {
				list.add(detail(st, current));
			}
			return Server.list("获取成功", list);
		});
		// who joined a round, the latest first
		s.add("Product07JoinRecord", p -> {
			List<JSONObject> rows = new ArrayList<>();
			for (JSONObject j : joins(st, p.get("id"))) {
				JSONObject u = st.find("users", "id", j.getString("PersonalId"));
				JSONObject row = (JSONObject) j.clone();
				row.put("PersonalName", u.getString("nick_name"));
				row.put("PersonalImage", u.getString("avatar"));
				rows.add(0, row);
			}
			return Server.page(rows, p, 404, "暂无数据");
		});
		// the announced rounds of the product of a round (productId is a round's id)
		s.add("Product06EverOpenList", p -> {
			JSONObject given = st.find("treasure_rounds", "Id", p.get("productId"));
			List<JSONObject> rows = new ArrayList<>();
			for (Object o : st.table("treasure_rounds")) {
				JSONObject r = (JSONObject) o;
				if (given != null && r.getString("ProductId").equals(given.getString("ProductId")) && announced(r)) {
					rows.add(0, round(st, r));
				}
			}
			return Server.page(rows, p, 404, "暂无数据");
		});
		// the share orders of the product of a round (id is a round's id), the latest first
		s.add("Product05ShareOrderList", p -> {
			JSONObject given = st.find("treasure_rounds", "Id", p.get("id"));
			List<JSONObject> rows = new ArrayList<>();
			for (Object o : st.table("treasure_shares")) {
				JSONObject sh = (JSONObject) o;
				JSONObject r = st.find("treasure_rounds", "Id", sh.getString("ProductPeriodId"));
				if (given != null && r.getString("ProductId").equals(given.getString("ProductId"))) {
					rows.add(0, share(st, sh, r));
				}
			}
			return Server.page(rows, p, 404, "暂无数据");
		});
		s.add("Personal13ShareOrder", p -> {
			if (st.find("users", "id", p.get("uId")) == null) {
				return Server.err(201, "请先登录");
			}
			JSONObject sh = st.find("treasure_shares", "Id", p.get("shareOrderId"));
			if (sh == null) {
				return Server.err(202, "晒单不存在");
			}
			JSONArray praise = sh.getJSONArray("Praise");
			if (praise.remove(p.get("uId"))) {
				return Server.ok("取消点赞成功");
			}
			praise.add(p.get("uId"));
			return Server.ok("点赞成功");
		});
		// an order of num slots of a round; the numbers come with its paid notice
		s.add("Personal06AddOrder", p -> {
			if (st.find("users", "id", p.get("uId")) == null) {
				return Server.err(201, "请先登录");
			}
			JSONObject r = st.find("treasure_rounds", "Id", p.get("proid"));
			if (r == null) {
				return Server.err(404, "该期不存在");
			}
			int num = Integer.parseInt(p.get("num"));
			if (num < 1) {
				return Server.err(202, "请选择参与人次");
			}
			if (num > remain(st, r)) {
				return Server.err(501, "产品剩余人次不足");
			}
			JSONObject prod = product(st, r);
			String amount = new BigDecimal(price(prod)).multiply(new BigDecimal(num)).setScale(2).toPlainString();
			JSONObject o = new JSONObject();
			String id = st.newId();
			o.put("Id", id);
			o.put("ordernumber", "DB" + new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()) + id);
			o.put("PersonalId", p.get("uId"));
			o.put("ProductPeriodId", r.getString("Id"));
			o.put("num", num);
			o.put("amount", amount);
			o.put("status", "1");
			st.table("treasure_orders").add(o);
			JSONObject d = new JSONObject();
			d.put("title", prod.getString("Title"));
			d.put("description", "第" + r.getString("PeriodNum") + "期 " + num + "人次");
			d.put("ordernumber", o.getString("ordernumber"));
			d.put("payPrict", amount);
			d.put("price", amount);
			d.put("notify_url", s.base + "duobao_alipay_notify");
			return Server.ok("下单成功", d);
		});
		// Alipay's server calls this when a payment is made: the order's slots get their numbers
		s.add("duobao_alipay_notify", p -> {
			JSONObject o = st.find("treasure_orders", "ordernumber", p.get("out_trade_no"));
			if (o == null || !"TRADE_SUCCESS".equals(p.get("trade_status")) || !"1".equals(o.getString("status"))
					|| new BigDecimal(p.get("total_fee")).compareTo(new BigDecimal(o.getString("amount"))) != 0) {
				return Server.err(201, "fail");
			}
			JSONObject r = st.find("treasure_rounds", "Id", o.getString("ProductPeriodId"));
			int num = o.getIntValue("num");
			if (num > remain(st, r)) {
				return Server.err(501, "fail");
			}
			o.put("status", "2");
			o.put("trade_no", p.get("trade_no"));
			int sold = sold(st, r);
			StringBuilder nums = new StringBuilder();
			for (int i = 1; i <= num; i++) {
				nums.append(i == 1 ? "" : ",").append(10000000 + sold + i);
			}
			JSONObject j = new JSONObject();
			j.put("Id", st.newId());
			j.put("ProductPeriodId", r.getString("Id"));
			j.put("PersonalId", o.getString("PersonalId"));
			j.put("JoinTimes", String.valueOf(num));
			j.put("JoinNums", nums.toString());
			j.put("AddTime", time(System.currentTimeMillis()));
			st.table("treasure_joins").add(j);
			if (remain(st, r) == 0) {
				draw(st, r);
			}
			return Server.ok("success");
		});
		// a user's rounds: isOpen -1 all, 0 on sale, 1 sold out
		s.add("Personal07JoinRecord", p -> {
			String isOpen = p.get("isOpen");
			List<JSONObject> rows = new ArrayList<>();
			for (JSONObject row : userRounds(st, p.get("uId")).values()) {
				boolean soldOut = "0".equals(row.getString("RemainTimes"));
				if ("-1".equals(isOpen) || "1".equals(isOpen) == soldOut) {
					rows.add(0, row);
				}
			}
			return Server.page(rows, p, 404, "暂无数据");
		});
		// a user's numbers in a round
		s.add("Personal08JoinRecord", p -> {
			JSONObject row = userRounds(st, p.get("uId")).get(p.get("ProductPeriodId"));
			return row == null ? Server.err(404, "没有参与该期") : Server.ok("获取成功", row);
		});
		// a user's announced wins: isGet 0 not yet received (1-3), 1 received (4-5)
		s.add("Personal09WinRecord", p -> {
			List<JSONObject> rows = new ArrayList<>();
			for (JSONObject row : wins(st, p.get("uId"))) {
				if ("1".equals(p.get("isGet")) == (row.getIntValue("WinStatus") >= 4)) {
					rows.add(row);
				}
			}
			return Server.page(rows, p, 404, "暂无数据");
		});
		// a user's announced wins in one state; 4 takes the shared ones too
		s.add("Personal10WinStatus", p -> {
			int status = Integer.parseInt(p.get("winStatus"));
			List<JSONObject> rows = new ArrayList<>();
			for (JSONObject row : wins(st, p.get("uId"))) {
				int at = row.getIntValue("WinStatus");
				if (at == status || (status == 4 && at == 5)) {
					rows.add(row);
				}
			}
			return Server.page(rows, p, 404, "暂无数据");
		});
		// the prize is received
		s.add("Personal11WinStatus", p -> {
			JSONObject w = st.find("treasure_wins", "Id", p.get("WinRecordId"));
			if (w == null || !w.getString("PersonalId").equals(p.get("uId"))) {
				return Server.err(201, "中奖记录不存在");
			}
			if (!"3".equals(w.getString("WinStatus"))) {
				return Server.err(202, "奖品尚未发货");
			}
			w.put("WinStatus", "4");
			return Server.ok("确认收货成功");
		});
		// the receiving address and the parcel of a user's win in a round
		s.add("Personal12WinStatus", p -> {
			JSONObject w = win(st, p.get("uId"), p.get("ProductPeriodId"));
			if (w == null) {
				return Server.err(404, "中奖记录不存在");
			}
			return Server.ok("获取成功", w);
		});
		s.add("Personal08UpdateWinAddress", p -> {
			JSONObject w = win(st, p.get("uId"), p.get("productPeriodId"));
			if (w == null) {
				return Server.err(201, "中奖记录不存在");
			}
			if (!"1".equals(w.getString("WinStatus"))) {
				return Server.err(202, "已填写收货信息");
			}
			String[][] fields = { { "Name", "name" }, { "Phone", "phone" }, { "Area", "area" }, { "Address", "address" },
					{ "PostCode", "postCode" } };
			for (String[] f : fields) {
				if (p.get(f[1]) == null || p.get(f[1]).trim().isEmpty()) {
					return Server.err(203, "请完善收货信息");
				}
			}
			for (String[] f : fields) {
				w.put(f[0], p.get(f[1]));
			}
			w.put("WinStatus", "2");
			return Server.ok("提交成功");
		});
		// a share order of a received prize: title, text and images (base64, comma separated)
		s.add("Personal12ShareOrder", p -> {
			JSONObject w = win(st, p.get("uId"), p.get("winId"));
			if (w == null || !"4".equals(w.getString("WinStatus"))) {
				return Server.err(201, "收到奖品后才能晒单");
			}
			String title = p.getOrDefault("title", "").trim();
			String description = p.getOrDefault("description", "").trim();
			if (title.isEmpty() || description.isEmpty()) {
				return Server.err(202, "请输入晒单内容");
			}
			String id = st.newId();
			JSONArray images = new JSONArray();
			for (String b64 : p.getOrDefault("base64Strs", "").split(",")) {
				byte[] img;
				try {
					img = Base64.getMimeDecoder().decode(b64);
				} catch (IllegalArgumentException e) {
					img = new byte[0];
				}
				if (img.length == 0) {
					return Server.err(203, "图片格式不正确");
				}
				String path = "img/share/" + id + "_" + images.size() + ".jpg";
				s.images.put("/" + path, img);
				JSONObject i = new JSONObject();
				i.put("url", s.base + path);
				images.add(i);
			}
			JSONObject sh = new JSONObject();
			sh.put("Id", id);
			sh.put("ProductPeriodId", w.getString("ProductPeriodId"));
			sh.put("PersonalId", p.get("uId"));
			sh.put("Title", title);
			sh.put("Description", description);
			sh.put("Images", images);
			sh.put("AddTime", time(System.currentTimeMillis()));
			sh.put("Praise", new JSONArray());
			st.table("treasure_shares").add(sh);
			w.put("WinStatus", "5");
			return Server.ok("晒单成功");
		});
	}

	/** Draws a sold-out round and opens the product's next one. */
	private static void draw(Store st, JSONObject r) {
		List<String[]> numbers = new ArrayList<>();
		for (JSONObject j : joins(st, r.getString("Id"))) {
			for (String n : j.getString("JoinNums").split(",")) {
				numbers.add(new String[] { n, j.getString("PersonalId") });
			}
		}
		String[] win = numbers.get(RANDOM.nextInt(numbers.size()));
		long now = System.currentTimeMillis();
		r.put("WinNum", win[0]);
		r.put("WinPersonalId", win[1]);
		r.put("OpenTime", time(now + ANNOUNCE_DELAY));
		JSONObject w = new JSONObject();
		w.put("Id", st.newId());
		w.put("ProductPeriodId", r.getString("Id"));
		w.put("PersonalId", win[1]);
		w.put("WinStatus", "1");
		for (String f : new String[] { "Name", "Phone", "Area", "Address", "PostCode", "ExpressCompany", "ExpressNum" }) {
			w.put(f, "");
		}
		st.table("treasure_wins").add(w);
		JSONObject next = new JSONObject();
		next.put("Id", st.newId());
		next.put("ProductId", r.getString("ProductId"));
		next.put("PeriodNum", String.valueOf(r.getIntValue("PeriodNum") + 1));
		next.put("AddTime", time(now));
		next.put("WinNum", "");
		next.put("WinPersonalId", "");
		next.put("OpenTime", "");
		st.table("treasure_rounds").add(next);
	}

	private static JSONObject product(Store st, JSONObject round) {
		return st.find("treasure_products", "id", round.getString("ProductId"));
	}

	/** Yuan a slot: type 1, 2, 3 cost 1, 10, 100. */
	private static String price(JSONObject product) {
		return new String[] { "1", "10", "100" }[product.getIntValue("Typ") - 1];
	}

	private static List<JSONObject> joins(Store st, String roundId) {
		List<JSONObject> found = new ArrayList<>();
		for (Object o : st.table("treasure_joins")) {
			if (((JSONObject) o).getString("ProductPeriodId").equals(roundId)) {
				found.add((JSONObject) o);
			}
		}
		return found;
	}

	private static int sold(Store st, JSONObject round) {
		int sold = 0;
		for (JSONObject j : joins(st, round.getString("Id"))) {
			sold += j.getIntValue("JoinTimes");
		}
		return sold;
	}

	private static int remain(Store st, JSONObject round) {
		return product(st, round).getIntValue("PersonalTimes") - sold(st, round);
	}

	/** The product's round on sale, or null. */
	private static JSONObject current(Store st, String productId) {
		for (Object o : st.table("treasure_rounds")) {
			JSONObject r = (JSONObject) o;
			if (r.getString("ProductId").equals(productId) && r.getString("WinNum").isEmpty()) {
				return r;
			}
		}
		return null;
	}

	private static boolean announced(JSONObject round) {
		return !round.getString("WinNum").isEmpty() && round.getString("OpenTime").compareTo(time(System.currentTimeMillis())) <= 0;
	}

	/** A round as the app shows it: its product, progress, and the winner once drawn. */
	private static JSONObject round(Store st, JSONObject r) {
		JSONObject prod = product(st, r);
		JSONObject v = new JSONObject();
		v.put("Id", r.getString("Id"));
		v.put("ProductId", r.getString("ProductId"));
		v.put("PeriodNum", r.getString("PeriodNum"));
		v.put("RemainTimes", String.valueOf(remain(st, r)));
		v.put("PersonalTimes", prod.getString("PersonalTimes"));
		v.put("Title", prod.getString("Title"));
		v.put("ImageUrl", prod.getString("ImageUrl"));
		v.put("Typ", prod.getString("Typ"));
		v.put("CategoryId", prod.getString("CategoryId"));
		v.put("AddTime", r.getString("AddTime"));
		v.put("WinNum", r.getString("WinNum"));
		v.put("OpenTime", r.getString("OpenTime"));
		v.put("ServerTime", time(System.currentTimeMillis()));
		JSONObject winner = st.find("users", "id", r.getString("WinPersonalId"));
		int winnerTimes = 0;
		for (JSONObject j : joins(st, r.getString("Id"))) {
			if (j.getString("PersonalId").equals(r.getString("WinPersonalId"))) {
				winnerTimes += j.getIntValue("JoinTimes");
			}
		}
		v.put("PersonalId", r.getString("WinPersonalId"));
		v.put("PersonalName", winner == null ? "" : winner.getString("nick_name"));
		v.put("PersonalImage", winner == null ? "" : winner.getString("avatar"));
		v.put("AllJoinTimes", winner == null ? "" : String.valueOf(winnerTimes));
		return v;
	}

	private static JSONObject detail(Store st, JSONObject r) {
		JSONObject v = round(st, r);
		v.put("image_list", product(st, r).getJSONArray("image_list"));
		return v;
	}

	/** A user's rounds by round id, in the order joined: the round, with the user's joins summed. */
	private static Map<String, JSONObject> userRounds(Store st, String user) {
		Map<String, JSONObject> rows = new LinkedHashMap<>();
		for (Object o : st.table("treasure_joins")) {
			JSONObject j = (JSONObject) o;
			if (!j.getString("PersonalId").equals(user)) {
				continue;
			}
			JSONObject row = rows.get(j.getString("ProductPeriodId"));
			if (row == null) {
				JSONObject r = st.find("treasure_rounds", "Id", j.getString("ProductPeriodId"));
				row = round(st, r);
				row.put("ProductPeriodId", r.getString("Id"));
				row.put("JoinPersonalId", user);
				row.put("JoinTimes", "0");
				row.put("JoinNums", "");
				row.put("WinPersonalId", r.getString("WinPersonalId"));
				JSONObject w = win(st, user, r.getString("Id"));
				row.put("WinStatus", w == null ? "" : w.getString("WinStatus"));
				row.put("WinRecordId", w == null ? "" : w.getString("Id"));
			} else {
				rows.remove(j.getString("ProductPeriodId"));
			}
			row.put("JoinTimes", String.valueOf(row.getIntValue("JoinTimes") + j.getIntValue("JoinTimes")));
			row.put("JoinNums", row.getString("JoinNums").isEmpty() ? j.getString("JoinNums")
					: row.getString("JoinNums") + "," + j.getString("JoinNums"));
			row.put("AddTime", j.getString("AddTime"));
			rows.put(j.getString("ProductPeriodId"), row);
		}
		return rows;
	}

	private static JSONObject win(Store st, String user, String roundId) {
		for (Object o : st.table("treasure_wins")) {
			JSONObject w = (JSONObject) o;
			if (w.getString("PersonalId").equals(user) && w.getString("ProductPeriodId").equals(roundId)) {
				return w;
			}
		}
		return null;
	}

	/** A user's announced wins as rows of their rounds. */
	private static List<JSONObject> wins(Store st, String user) {
		List<JSONObject> rows = new ArrayList<>();
		Map<String, JSONObject> rounds = userRounds(st, user);
		for (Object o : st.table("treasure_wins")) {
			JSONObject w = (JSONObject) o;
			JSONObject r = st.find("treasure_rounds", "Id", w.getString("ProductPeriodId"));
			if (w.getString("PersonalId").equals(user) && announced(r)) {
				rows.add(rounds.get(r.getString("Id")));
			}
		}
		return rows;
	}

	private static JSONObject share(Store st, JSONObject sh, JSONObject r) {
		JSONObject u = st.find("users", "id", sh.getString("PersonalId"));
		StringBuilder images = new StringBuilder();
		for (Object i : sh.getJSONArray("Images")) {
			images.append(images.length() == 0 ? "" : ",").append(((JSONObject) i).getString("url"));
		}
		JSONObject v = new JSONObject();
		v.put("Id", sh.getString("Id"));
		v.put("PersonalNickName", u.getString("nick_name"));
		v.put("PersonalImage", u.getString("avatar"));
		v.put("Title", sh.getString("Title"));
		v.put("Description", sh.getString("Description"));
		v.put("Images", images.toString());
		v.put("AddTime", sh.getString("AddTime"));
		v.put("PraiseNum", String.valueOf(sh.getJSONArray("Praise").size()));
		v.put("ProductsTitle", product(st, r).getString("Title"));
		v.put("ProductPeriodNum", r.getString("PeriodNum"));
		return v;
	}


	private static String time(long millis) {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(millis));
	}
}
