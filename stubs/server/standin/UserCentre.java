// Part of the stand-in server (see Server.java): points, messages, coupons, collection, reviews.
package standin;

class UserCentre {
	static void register(Server s) {
	}
}
