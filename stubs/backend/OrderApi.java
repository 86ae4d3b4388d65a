// Order calls of the stand-in backend: create, list, detail, cancel or delete, refund, and paying (prepay, and
// m=Pay&a=Pay_notify, which the WeChat stand-in calls for a paid order).
package backend;

public class OrderApi {

	static void register(Backend backend) {
	}
}
