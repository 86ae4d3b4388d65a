// Message wall calls of the stand-in backend: the list and posting (with photos).
package backend;

public class MessageApi {

	static void register(Backend backend) {
	}
}
