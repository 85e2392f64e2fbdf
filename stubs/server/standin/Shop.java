// Part of the stand-in server (see Server.java): goods detail, cart, collection, addresses, orders and payment.
package standin;

class Shop {
	static void register(Server s) {
	}
}
