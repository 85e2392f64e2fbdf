// Part of the stand-in server (see Server.java): profile, help and about texts, feedback.
package standin;

class Profile {
	static void register(Server s) {
	}
}
