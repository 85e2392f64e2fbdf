/*
 * Holds the server endpoint URLs and static builders for the parameter maps sent to them. Every
 * endpoint is URL plus a method name, and URL is IP plus a fixed service path, all fixed when the
 * class initialises. Many builders start from getUseridMap or getUseridMap2, which read the stored
 * user id through SpUtils and add it alongside its MD5 as token, then put request-specific values.
 * Others take the id as an argument, build the same keys inline, or send no token at all. Each
 * builder returns a fresh HashMap, with int arguments converted to decimal strings.
 */
package cn.melvirio.xiangzhizun.utils;

import an.melvirio.appoaframework.utils.MyUtils;

import java.util.HashMap;
import java.util.Map;

public class API {

	/**
	 * The base address can be overridden with the api.ip system property. It must end with a
	 * slash, because the service path is appended directly, giving for example host/ +
	 * Xzz_Server.asmx/ + Login.
	 */
	public static String IP = System.getProperty("api.ip", "http://203.0.113.10:8098/");

	/**
	 * Computed once during class initialisation from IP. Assigning IP later does not change URL or
	 * any endpoint below, because each string was already concatenated at that moment.
	 */
	public static String URL = IP + "Xzz_Server.asmx/";

	/**
	 * Each endpoint appends a service method name to URL, so Login_URL ends in
	 * Xzz_Server.asmx/Login.
	 */
	public static String Login_URL = URL + "Login";
	public static String GetUserInfo_URL = URL + "GetUserInfo";
	public static String UPHeadPic_URL = URL + "UPHeadPic";
	public static String EditUser_URL = URL + "EditUser";
	public static String GetVerifyCode_URL = URL + "GetVerifyCode";
	public static String Editmobile_URL = URL + "Editmobile";
	public static String PwdChange_URL = URL + "PwdChange";
	public static String EditPwd_URL = URL + "EditPwd";
	public static String Regiser_URL = URL + "Regiser";
	public static String massage_list_URL = URL + "massage_list";
	public static String community_list_URL = URL + "community_list";
	public static String community_addprice_URL = URL + "community_addprice";
	public static String Addcommunity_URL = URL + "Addcommunity";
	public static String community_clik_URL = URL + "community_clik";
	public static String community_delet_URL = URL + "community_delet";
	public static String Evaluation_community_URL = URL + "Evaluation_community";
	public static String point_log_list_URL = URL + "point_log_list";
	public static String pay_time_URL = URL + "pay_time";
	public static String index_cate_URL = URL + "index_cate";
	public static String good_list_URL = URL + "good_list";
	public static String good_cont_URL = URL + "good_cont";
	public static String message_list_URL = URL + "message_list";
	public static String massage_cont_URL = URL + "massage_cont";
	public static String area_list_URL = URL + "area_list";
	public static String cater_list_URL = URL + "cater_list";
	public static String point_log_ckick_URL = URL + "point_log_ckick";
	public static String Sign_cont_URL = URL + "Sign_cont";
	public static String change_good_list_URL = URL + "change_good_list";
	public static String change_good_count_URL = URL + "change_good_count";
	public static String change_point_URL = URL + "change_point";
	public static String change_updtsta_URL = URL + "change_updtsta";
	public static String change_point_list_URL = URL + "change_point_list";
	public static String car_add_URL = URL + "car_add";
	public static String car_delete_URL = URL + "car_delete";
	public static String car_upd_num_URL = URL + "car_upd_num";
	public static String car_list_URL = URL + "car_list";
	public static String Advert_list_URL = URL + "Advert_list";
	public static String Street_histoy_delet_URL = URL + "Street_histoy_delet";
	public static String Street_histoy_list_URL = URL + "Street_histoy_list";
	public static String Street_list_URL = URL + "Street_list";
	public static String Street_lcont_URL = URL + "Street_lcont";
	public static String Street_like_add_URL = URL + "Street_like_add";
	public static String life_list_URL = URL + "life_list";
	public static String life_Eval_list_URL = URL + "life_Eval_list";
	public static String life_Eval_add_URL = URL + "life_Eval_add";
	public static String Coup_add_URL = URL + "Coup_add";
	public static String user_address_list_URL = URL + "user_address_list";
	public static String user_address_URL = URL + "user_address";
	public static String dele_user_address_URL = URL + "dele_user_address";
	public static String orer_list_URL = URL + "orer_list";
	public static String about_URL = URL + "about";
	/**
	 * The field name is lowercase, but the appended method name begins with a capital C, so the
	 * request path ends in Couponsto_list.
	 */
	public static String couponsto_list_URL = URL + "Couponsto_list";
	public static String colle_list_URL = URL + "colle_list";
	public static String dele_colle_URL = URL + "dele_colle";
	public static String colle_add_URL = URL + "colle_add";
	public static String orer_count_URL = URL + "orer_count";
	public static String comment_add_URL = URL + "comment_add";
	public static String comment_list_URL = URL + "comment_list";
	public static String delete_order_URL = URL + "delete_order";
	public static String update_order_URL = URL + "update_order";
	public static String order_add_URL = URL + "order_add";
	public static String pay_order_URL = URL + "pay_order";
	public static String help_list_URL = URL + "help_list";
	public static String help_cont_URL = URL + "help_cont";

	/**
	 * The endpoints from here on are final, so unlike the static fields above they cannot be
	 * reassigned at runtime.
	 */
	public static final String Index04NewOpenList = URL + "Index04NewOpenList";

	public static final String Coup_list_URL = URL + "Coup_list";

	public static final String Product02ProductList_URL = URL + "Product02ProductList";

	public static final String Product03ProductInfo_URL = URL + "Product03ProductInfo";

	public static final String Product07JoinRecord_URL = URL + "Product07JoinRecord";

	public static final String Product05ShareOrderList_URL = URL + "Product05ShareOrderList";

	public static final String Product06EverOpenList_URL = URL + "Product06EverOpenList";

	public static final String Personal07JoinRecord_URL = URL + "Personal07JoinRecord";

	public static final String Personal08UpdateWinAddress_URL = URL + "Personal08UpdateWinAddress";

	public static final String Personal08JoinRecord_URL = URL + "Personal08JoinRecord";

	public static final String Personal10WinStatus_URL = URL + "Personal10WinStatus";

	public static final String Personal12WinStatus_URL = URL + "Personal12WinStatus";

	public static final String Personal11WinStatus_URL = URL + "Personal11WinStatus";

	public static final String Personal09WinRecord_URL = URL + "Personal09WinRecord";

	public static final String Personal12ShareOrder_URL = URL + "Personal12ShareOrder";

	public static final String Personal13ShareOrder_URL = URL + "Personal13ShareOrder";

	public static final String Personal06AddOrder_URL = URL + "Personal06AddOrder";

	/**
	 * Reads the value saved under userid through SpUtils, using the application context from
	 * MyUtils. It falls back to "0" when nothing is stored, and the result is cast to String.
	 */
	public static String getUserid() {
		return (String) SpUtils.getData(MyUtils.getContext(), "userid", "0");
	}

	/**
	 * Base authenticated map: token is the MD5 of the user id and uID is the id itself, each from
	 * a separate getUserid read. With nothing stored, both derive from "0".
	 */
	public static Map<String, String> getUseridMap() {
		Map<String, String> params = new HashMap<String, String>();
		params.put("token", MD5.GetMD5Code(getUserid()));
		params.put("uID", getUserid());
		return params;
	}

	/**
	 * Same as getUseridMap except the id goes under rID. The cart builders below use this form.
	 */
	public static Map<String, String> getUseridMap2() {
		Map<String, String> params = new HashMap<String, String>();
		params.put("token", MD5.GetMD5Code(getUserid()));
		params.put("rID", getUserid());
		return params;
	}

	/**
	 * Adds lowercase pageindex and pagesize to the uID map. For page 2 of size 20, the map gets
	 * "2" and "20" beside token and uID.
	 */
	public static Map<String, String> getPageindexList(int pageindex, int pagesize) {
		Map<String, String> params = getUseridMap();
		params.put("pageindex", pageindex + "");
		params.put("pagesize", pagesize + "");
		return params;
	}

	/**
	 * Identical to getPageindexList except the keys are camel-cased pageIndex and pageSize. The
	 * two variants are not interchangeable, because the key names differ.
	 */
	public static Map<String, String> getPageindexList2(int pageIndex, int pageSize) {
		Map<String, String> params = getUseridMap();
		params.put("pageIndex", pageIndex + "");
		params.put("pageSize", pageSize + "");
		return params;
	}

	/**
	 * The token is the MD5 of the phone number, not of the stored user id.
	 */
	public static Map<String, String> GetVerifyCode(String tel) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("token", MD5.GetMD5Code(tel));
		params.put("tel", tel);
		return params;
	}

	/**
	 * The token is hashed from the username, and the password is added exactly as passed in.
	 */
	public static Map<String, String> Login(String username, String password) {
		Map<String, String> map = new HashMap<String, String>();
		map.put("token", MD5.GetMD5Code(username));
		map.put("username", username);
		map.put("password", password);
		return map;
	}

	public static Map<String, String> UPHeadPic(String imgInfo) {
		Map<String, String> map = getUseridMap();
		map.put("imgInfo", imgInfo);
		return map;
	}

	public static Map<String, String> EditUser(String name, String sex) {
		Map<String, String> map = getUseridMap();
		map.put("name", name);
		map.put("sex", sex);
		return map;
	}

	public static Map<String, String> Editmobile(String mobile) {
		Map<String, String> map = getUseridMap();
		map.put("mobile", mobile);
		return map;
	}

	public static Map<String, String> PwdChange(String oldPwd, String newPwd) {
		Map<String, String> map = getUseridMap();
		map.put("oldPwd", oldPwd);
		map.put("newPwd", newPwd);
		return map;
	}

	public static Map<String, String> massage_list(String tcont) {
		Map<String, String> map = getUseridMap();
		map.put("tcont", tcont);
		return map;
	}

	/**
	 * The user id comes from the argument rather than from storage, and the token is hashed from
	 * that argument. The listing can therefore target an id other than the stored one.
	 */
	public static Map<String, String> community_list(String user_id, int pageIndex, int pageSize) {
		Map<String, String> map = new HashMap<String, String>();
		map.put("token", MD5.GetMD5Code(user_id));
		map.put("user_id", user_id);
		map.put("pageIndex", pageIndex + "");
		map.put("pageSize", pageSize + "");
		return map;

	}

	/**
	 * Builds the rID form inline, with the same keys getUseridMap2 produces, then adds the post
	 * text and image id.
	 */
	public static Map<String, String> Addcommunity(String tcont, String imageid) {
		Map<String, String> map = new HashMap<String, String>();
		map.put("token", MD5.GetMD5Code(API.getUserid()));
		map.put("rID", API.getUserid());
		map.put("tcont", tcont);
		map.put("imageid", imageid);
		return map;
	}

	public static Map<String, String> community_addprice(String bas64img) {
		Map<String, String> map = new HashMap<String, String>();
		map.put("token", MD5.GetMD5Code(API.getUserid()));
		map.put("rID", API.getUserid());
		map.put("bas64img", bas64img);
		return map;
	}

	public static Map<String, String> community_clik(String talkid) {
		Map<String, String> map = new HashMap<String, String>();
		map.put("token", MD5.GetMD5Code(API.getUserid()));
		map.put("rID", API.getUserid());
		map.put("talkid", talkid);
		return map;
	}

	/**
	 * Same inline token and rID pattern as Addcommunity, with the target identified by
	 * communityid.
	 */
	public static Map<String, String> community_delet(String communityid) {
		Map<String, String> map = new HashMap<String, String>();
		map.put("token", MD5.GetMD5Code(API.getUserid()));
		map.put("rID", API.getUserid());
		map.put("communityid", communityid);
		return map;
	}

	public static Map<String, String> Evaluation_community(String evalid, String talkid, String tcont) {
		Map<String, String> map = new HashMap<String, String>();
		map.put("token", MD5.GetMD5Code(API.getUserid()));
		map.put("rID", API.getUserid());
		map.put("evalid", evalid);
		map.put("talkid", talkid);
		map.put("tcont", tcont);
		return map;
	}

	/**
	 * Sends only the key typ with an empty value and no token.
	 */
	public static Map<String, String> getTypeMap() {
		Map<String, String> map = new HashMap<String, String>();
		map.put("typ", "");
		return map;
	}

	/**
	 * Sends no token or user id. Every argument is stored under its own name, the two ints become
	 * decimal strings, and null arguments remain null values, which HashMap accepts.
	 */
	public static Map<String, String> good_list(int pageIndex, int pageSize, String area, String cateid, String dec, String is_hot, String is_tip, String isbuy, String begtime, String endtime, String key) {
		Map<String, String> map = new HashMap<String, String>();
		map.put("pageIndex", pageIndex + "");
		map.put("pageSize", pageSize + "");
		map.put("area", area);
		map.put("cateid", cateid);
		map.put("dec", dec);
		map.put("is_hot", is_hot);
		map.put("is_tip", is_tip);
		map.put("isbuy", isbuy);
		map.put("begtime", begtime);
		map.put("endtime", endtime);
		map.put("key", key);
		return map;
	}

	/**
	 * As in community_list, the caller supplies uID and the token is hashed from it.
	 */
	public static Map<String, String> message_list(String uID, String type, int pageIndex, int pageSize) {
		Map<String, String> map = new HashMap<String, String>();
		map.put("token", MD5.GetMD5Code(uID));
		map.put("uID", uID);
		map.put("type", type);
		map.put("pageIndex", pageIndex + "");
		map.put("pageSize", pageSize + "");
		return map;
	}

	public static Map<String, String> massage_cont(String mesid) {
		Map<String, String> params = getUseridMap();
		params.put("mesid", mesid);
		return params;
	}

	/**
	 * Adds the goods id and the acceptid to the uID map.
	 */
	public static Map<String, String> change_point(String goo_id, String acceptid) {
		Map<String, String> params = getUseridMap();
		params.put("goo_id", goo_id);
		params.put("acceptid", acceptid);
		return params;
	}

	public static Map<String, String> change_updtsta(String chang_id) {
		Map<String, String> params = getUseridMap();
		params.put("chang_id", chang_id);
		return params;
	}

	public static Map<String, String> Coup_add(String Coupid) {
		Map<String, String> params = getUseridMap();
		params.put("Coupid", Coupid);
		return params;
	}

	public static Map<String, String> colle_add(String goodid) {
		Map<String, String> params = getUseridMap();
		params.put("goodid", goodid);
		return params;
	}

	public static Map<String, String> couponsto_list(String State, String price) {
		Map<String, String> params = getUseridMap();
		params.put("State", State);
		params.put("price", price);
		return params;
	}

	public static Map<String, String> Street_lcont(String Streetid) {
		Map<String, String> params = getUseridMap();
		params.put("Streetid", Streetid);
		return params;
	}

	/**
	 * Cart calls use getUseridMap2, so the id travels as rID. A num of 3 is sent as "3".
	 */
	public static Map<String, String> car_add(String goodid, int num) {
		Map<String, String> params = getUseridMap2();
		params.put("goodid", goodid);
		params.put("num", num + "");
		return params;
	}

	/**
	 * Identifies the cart entry by the key catrid, whereas car_delete uses carid.
	 */
	public static Map<String, String> car_upd_num(String catrid, int num) {
		Map<String, String> params = getUseridMap2();
		params.put("catrid", catrid);
		params.put("num", num + "");
		return params;
	}

	public static Map<String, String> car_delete(String carid) {
		Map<String, String> params = getUseridMap2();
		params.put("carid", carid);
		return params;
	}

	public static Map<String, String> good_cont(String goodid) {
		Map<String, String> params = getUseridMap();
		params.put("goodid", goodid);
		return params;
	}

	public static Map<String, String> cater_list(String parent_id) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("parent_id", parent_id);
		return params;
	}

	/**
	 * The token derives from typss itself, not from any user id.
	 */
	public static Map<String, String> Coup_list(String typss) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("token", MD5.GetMD5Code(typss));
		params.put("typss", typss);
		return params;
	}

	public static Map<String, String> Advert_list(String typs) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("typs", typs);
		return params;
	}

	/**
	 * Uses a fixed uID of "0" with its MD5 token and an orerid of "0" instead of the stored user.
	 * The result therefore does not depend on who is signed in; only goodid and paging vary.
	 */
	public static Map<String, String> comment_list_good(int pageIndex, int pageSize, String goodid) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("token", MD5.GetMD5Code("0"));
		params.put("uID", "0");
		params.put("pageSize", pageSize + "");
		params.put("pageIndex", pageIndex + "");
		params.put("goodid", goodid);
		params.put("orerid", "0");
		return params;
	}

	/**
	 * No token or user id is sent, only paging and lifeid.
	 */
	public static Map<String, String> life_Eval_list(int pageIndex, int pageSize, String lifeid) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("pageSize", pageSize + "");
		params.put("pageIndex", pageIndex + "");
		params.put("lifeid", lifeid);
		return params;
	}

	/**
	 * Unlike life_Eval_list, adding an evaluation carries the stored user's uID and token.
	 */
	public static Map<String, String> life_Eval_add(String lifeid, String tcont) {
		Map<String, String> params = getUseridMap();
		params.put("lifeid", lifeid);
		params.put("tcont", tcont);
		return params;
	}

}
