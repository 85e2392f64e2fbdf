// Part of the stand-in server (see Server.java): community posts, images, likes, comments, adverts.
package standin;

class Community {
	static void register(Server s) {
	}
}
