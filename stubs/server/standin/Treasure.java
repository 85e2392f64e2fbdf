// Part of the stand-in server (see Server.java): treasure draws.
package standin;

class Treasure {
	static void register(Server s) {
	}
}
