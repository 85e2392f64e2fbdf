// Part of the stand-in server (see Server.java): streets and good life.
package standin;

class Streets {
	static void register(Server s) {
	}
}
