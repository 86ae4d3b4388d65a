// The stand-in backend's data, in memory: seeded at start from stubs/backend/data.json (title, version, categories,
// works, manicurists, banners, coupons), plus what the app changes while it runs (users, addresses, favourites,
// orders, reviews, messages). Field names are the JSON keys the app reads; all values are strings, as the app wants.
package backend;

import java.io.IOException;
import java.io.Reader;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

public class Store {

	public static class Img {
		public String url;
		public String images_name;

		/** From a relative path such as Uploads/3/a.jpg (url Uploads/3/, images_name a.jpg). */
		public Img(String path) {
			int slash = path.lastIndexOf('/') + 1;
			url = path.substring(0, slash);
			images_name = path.substring(slash);
		}
	}

	public static class Category {
		public String id, name, pid;
		public List<Category> son = new ArrayList<>();
	}

	/** A work (作品); act "1" = in the promotion act_id / activity_name at the price production_prices. */
	public static class Work {
		public String id, class_id, teacher_id, recommend, production_name, production_price, production_store,
				production_elapsed, production_hold, volume, production_intro, act, act_id, activity_name, production_prices,
				discount_price, activity_support;
		public List<Img> images;
	}

	public static class Manicurist {
		public String id, nickname, makenumber, user_major, user_punctuality;
		public List<Img> images;
	}

	/** type "1" = web page at address_url, "2" = the promotion works at address_url (relative to the API host). */
	public static class Banner {
		public String id, place, type, title_id, power, time, url, images_name, address_url;
	}

	public static class Coupon {
		public String id, title, packet_nominal, packet_start_time, packet_end_time, packet_issue_time, packet_grant, packet_sort;
	}

	public static class User {
		public String id, tel, nickname, token, vtime, states = "1", channel_id = "0", channel_type = "android";
		public transient String password;
		public List<Img> images = new ArrayList<>();
	}

	public static class Address {
		public String id, user_id, address_info, add_time, use;
	}

	/** action "0" = a work, "1" = a manicurist; collect_id = its id. */
	public static class Favourite {
		public String id, user_id, action, collect_id, collect_time;
	}

	public static class Order {
		public String id, goods_order, user_id, user_name, user_tel, production_id, mjs_id, act, act_id, activity_name, make_time,
				server_address, price, packet_id, pay_way, pay_state, communication, goods_time, prepay_id,
				trade_no, channel;
		public List<Replacement> replacement; // 补单 (added by the shop, never by the app)
	}

	public static class Replacement {
		public String replacement_order, replacement_price, explain;
	}

	public static class Review {
		public String id, user_id, goods_id, production_id, mjs_id, major, punctuality, review, comments, time;
		public int shares;
		public List<Img> images = new ArrayList<>();
		public String nickname; // a seeded review's author, who is no user here
	}

	/** A wall post; nickname and user_image are the poster's when posted. */
	public static class Message {
		public String id, who_id, content, time, nickname;
		public List<Img> image = new ArrayList<>(), user_image = new ArrayList<>();
	}

	public static Store db;

	private static final AtomicInteger ids = new AtomicInteger(1000);

	public String title, version;
	public List<Category> categories;
	public List<Work> works;
	public List<Manicurist> manicurists;
	public List<Banner> banners;
	public List<Coupon> coupons;

	public List<User> users = new CopyOnWriteArrayList<>();
	public List<Address> addresses = new CopyOnWriteArrayList<>();
	public List<Favourite> favourites = new CopyOnWriteArrayList<>();
	public List<Order> orders = new CopyOnWriteArrayList<>();
	public List<Review> reviews = new CopyOnWriteArrayList<>();
	public List<Message> messages = new CopyOnWriteArrayList<>();

	static void load() {
		try (Reader in = Files.newBufferedReader(Paths.get("stubs/backend/data.json"))) {
			db = Backend.GSON.fromJson(in, Store.class);
			db.reviews = new CopyOnWriteArrayList<>(db.reviews); // Gson made the seeded list an ArrayList
		} catch (IOException e) {
			throw new RuntimeException(e);
		}
	}

	/** A new id, above the seeded ones. */
	public static String newId() {
		return String.valueOf(ids.incrementAndGet());
	}

	/** Now, in unix seconds as the app reads times. */
	public static String now() {
		return String.valueOf(System.currentTimeMillis() / 1000);
	}

	/** Adds a user, logged in (with a token); password as the app sends it (hashed). */
	public static User newUser(String tel, String password, String nickname) {
		User user = new User();
		user.id = newId();
		user.tel = tel;
		user.password = password;
		user.nickname = nickname;
		user.token = UUID.randomUUID().toString().replace("-", "");
		user.vtime = String.valueOf(System.currentTimeMillis() / 1000 + 30 * 86400);
		db.users.add(user);
		return user;
	}

	/** The user with this id and token, or null (the app then gets {"code":"1001"}). */
	public static User user(String id, String token) {
		for (User user : db.users) {
			if (user.id.equals(id) && user.token.equals(token)) {
				return user;
			}
		}
		return null;
	}

	public static Work work(String id) {
		for (Work work : db.works) {
			if (work.id.equals(id)) {
				return work;
			}
		}
		return null;
	}

	public static Manicurist manicurist(String id) {
		for (Manicurist manicurist : db.manicurists) {
			if (manicurist.id.equals(id)) {
				return manicurist;
			}
		}
		return null;
	}
}
