// Part of the stand-in server (see Server.java): the home page, cart changes and orders.
package standin;

class Home {
	static void register(Server s) {
	}
}
