// Account calls of the stand-in backend: log in, register, SMS codes, passwords, nickname, avatar, addresses,
// favourites, coupons, feedback, version check and the static pages (/job/index.html, ...).
package backend;

public class UserApi {

	static void register(Backend backend) {
	}
}
