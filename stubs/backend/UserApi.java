// Account calls of the stand-in backend: log in, register, SMS codes, passwords, nickname, avatar, addresses,
// favourites, coupons, feedback, version check and the static pages (/job/index.html, ...).
package backend;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

public class UserApi {

	/** The last SMS code sent to each phone (the stand-in's SMS: also printed). */
	public static final Map<String, String> sms = new ConcurrentHashMap<>();

	/** Feedback received (BugAdd): tel, title, content. */
	public static final List<String[]> feedback = new CopyOnWriteArrayList<>();

	static void register(Backend backend) {
		backend.route("Address/Address_index", UserApi::addresses);
		backend.route("Address/Address_add", UserApi::addAddress);
		backend.route("Address/Address_del", UserApi::deleteAddress);
		backend.route("Discount/Discount_unuse", UserApi::coupons);
		backend.route("Register/Register_logIn", UserApi::logIn);
		backend.route("Register/Validation_tel", UserApi::sendCode);
		backend.route("Register/Register_add", req -> setPassword(req, false));
		backend.route("Register/Register_Reset", req -> setPassword(req, true));
		backend.route("Register/Register_image", UserApi::avatar);
		backend.route("UserCollect/UserCollect_UserName", UserApi::nickname);
		backend.route("UserCollect/UserCollect_index", UserApi::favourites);
		backend.route("BUG/BugAdd", UserApi::feedback);
		backend.route("/api_v1.php/Index/Versions/Versions",
				req -> Backend.GSON.toJson(Map.of("code", "1000", "Versions", Store.db.version)));
		String[][] pages = { { "/job/index.html", "招聘手艺人", "叮当兜招聘上门美甲师、美睫师，欢迎有经验的手艺人加入。" },
				{ "/service.html", "服务范围", "叮当兜提供上门美甲、美睫、手足护理服务。" },
				{ "/item.html", "免责条款", "用户使用叮当兜服务即表示同意本条款。" },
				{ "/about.html", "关于我们", "叮当兜：手机预约，美甲师上门服务。" } };
		for (String[] page : pages) {
			backend.route(page[0], req -> "<html><head><meta charset=\"utf-8\"><title>" + page[1] + "</title></head><body><h1>"
					+ page[1] + "</h1><p>" + page[2] + "</p></body></html>");
		}
	}

	/** The user with this phone, or null. */
	public static Store.User find(String tel) {
		for (Store.User user : Store.db.users) {
			if (user.tel.equals(tel)) {
				return user;
			}
		}
		return null;
	}

	/** 101 bad phone, 103 no such user, 104 no password hash, 102 wrong password; else the user (no code key). */
	static String logIn(Backend.Req req) {
		Store.User user = find(req.param("tel"));
		String code = !req.param("tel").matches("\\d{11}") ? "101" : user == null ? "103"
				: req.param("password").length() != 32 ? "104" : !req.param("password").equals(user.password) ? "102" : null;
		if (code != null) {
			return "{\"code\":\"" + code + "\"}";
		}
		user.channel_id = req.param("channel_id");
		user.channel_type = req.param("channel_type");
		return Backend.GSON.toJson(Map.of("object", List.of(user)));
	}

	/** Sends a 4-digit code to any 11-digit phone (registering or resetting alike): 1000. */
	static String sendCode(Backend.Req req) {
		String tel = req.param("tel");
		if (!tel.matches("\\d{11}")) {
			return "{\"code\":\"100001\"}";
		}
		String code = String.format("%04d", new Random().nextInt(10000));
		sms.put(tel, code);
		System.out.println("SMS to " + tel + ": 叮当兜验证码 " + code);
		return "{\"code\":\"1000\"}";
	}

	/** Registers a new phone or resets a registered one's password: 10000, or the code of the fault. */
	static String setPassword(Backend.Req req, boolean reset) {
		String tel = req.param("tel"), password = req.param("password");
		Store.User user = find(tel);
		String code = tel.isEmpty() ? "10001" : (user == null) == reset ? "10002"
				: !password.equals(req.param("password1")) ? "10004" : password.length() != 32 ? "10005"
				: !req.param("code").equals(sms.get(tel)) ? "10007" : "10000";
		if (code.equals("10000")) {
			sms.remove(tel);
			if (user == null) {
				Store.newUser(tel, password, "叮当" + tel.substring(7));
			} else {
				user.password = password;
			}
		}
		return "{\"code\":\"" + code + "\"}";
	}

	/** The avatar upload (multipart field image): 1000 with its url and images_name. */
	static String avatar(Backend.Req req) {
		Store.User user = Store.user(req.param("user_id"), req.param("token"));
		Backend.Upload image = req.file("image");
		if (user == null || image == null) {
			return user == null ? Backend.BAD_TOKEN : "{\"code\":\"100\"}";
		}
		Store.Img img = new Store.Img(Backend.saveUpload(image.data, image.name));
		user.images = new ArrayList<>(List.of(img));
		JsonObject answer = Backend.GSON.toJsonTree(img).getAsJsonObject();
		answer.addProperty("code", "1000");
		return answer.toString();
	}

	static String nickname(Backend.Req req) {
		Store.User user = Store.user(req.param("user_id"), req.param("token"));
		if (user == null || req.param("nickname").trim().isEmpty()) {
			return user == null ? Backend.BAD_TOKEN : "{\"code\":\"101\"}";
		}
		user.nickname = req.param("nickname").trim();
		return "yes";
	}

	/** The user's favourites, newest first, paged: action 0 works (each with pro:[work]), 1 manicurists (user:[her]). */
	static String favourites(Backend.Req req) {
		Store.User user = Store.user(req.param("user_id"), req.param("token"));
		if (user == null) {
			return Backend.BAD_TOKEN;
		}
		boolean works = !req.param("action").equals("1");
		List<JsonObject> rows = new ArrayList<>();
		for (Store.Favourite favourite : Store.db.favourites) {
			Object item = works ? Store.work(favourite.collect_id) : Store.manicurist(favourite.collect_id);
			if (favourite.user_id.equals(user.id) && favourite.action.equals(works ? "0" : "1") && item != null) {
				JsonObject row = Backend.GSON.toJsonTree(favourite).getAsJsonObject();
				JsonArray one = new JsonArray();
				one.add(Backend.GSON.toJsonTree(item));
				row.add(works ? "pro" : "user", one);
				rows.add(0, row);
			}
		}
		return rows.isEmpty() ? "null" : Backend.GSON.toJson(Backend.page(rows, req.param("p"), 10));
	}

	/** 1000 when kept; 100012 no phone, 100010 no title, 100011 no content. */
	static String feedback(Backend.Req req) {
		String code = req.param("tel").isEmpty() ? "100012" : req.param("title").isEmpty() ? "100010"
				: req.param("content").isEmpty() ? "100011" : "1000";
		if (code.equals("1000")) {
			feedback.add(new String[] { req.param("tel"), req.param("title"), req.param("content") });
		}
		return "{\"code\":\"" + code + "\"}";
	}

	static String addresses(Backend.Req req) {
		Store.User user = Store.user(req.param("user_id"), req.param("token"));
		if (user == null) {
			return Backend.BAD_TOKEN;
		}
		List<Store.Address> mine = new ArrayList<>();
		for (Store.Address address : Store.db.addresses) {
			if (address.user_id.equals(user.id)) {
				mine.add(address);
			}
		}
		return mine.isEmpty() ? "null" : Backend.GSON.toJson(Map.of("object", mine));
	}

	/** yes, or full when the user has 5 addresses already. */
	static String addAddress(Backend.Req req) {
		Store.User user = Store.user(req.param("user_id"), req.param("token"));
		if (user == null) {
			return Backend.BAD_TOKEN;
		}
		if (Store.db.addresses.stream().filter(a -> a.user_id.equals(user.id)).count() >= 5) {
			return "full";
		}
		Store.Address address = new Store.Address();
		address.id = Store.newId();
		address.user_id = user.id;
		address.address_info = req.param("address_info");
		address.add_time = Store.now();
		address.use = "0";
		Store.db.addresses.add(address);
		return "yes";
	}

	static String deleteAddress(Backend.Req req) {
		Store.User user = Store.user(req.param("user_id"), req.param("token"));
		return user != null && Store.db.addresses.removeIf(a -> a.user_id.equals(user.id) && a.id.equals(req.param("address_id")))
				? "yes" : "no";
	}

	/** action 0: the coupons the user may still use; 1: those used in one of the user's orders, or expired. */
	static String coupons(Backend.Req req) {
		Store.User user = Store.user(req.param("user_id"), req.param("token"));
		if (user == null) {
			return Backend.BAD_TOKEN;
		}
		String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
		List<Store.Coupon> list = new ArrayList<>();
		for (Store.Coupon coupon : Store.db.coupons) {
			boolean out = coupon.packet_end_time.compareTo(today) < 0
					|| Store.db.orders.stream().anyMatch(o -> user.id.equals(o.user_id) && coupon.id.equals(o.packet_id));
			if (out == req.param("action").equals("1")) {
				list.add(coupon);
			}
		}
		return list.isEmpty() ? "null" : Backend.GSON.toJson(Map.of("object", list));
	}
}
