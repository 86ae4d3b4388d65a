// Review calls of the stand-in backend: a manicurist's reviews, my reviews, writing one (with photos), the share
// counter and the shared page.
package backend;

public class ReviewApi {

	static void register(Backend backend) {
	}
}
