// Part of the stand-in server (see Server.java): goods lists, categories, areas, time-limited rounds, coupons to get.
package standin;

class Catalogue {
	static void register(Server s) {
	}
}
