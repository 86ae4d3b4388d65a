// Home and browsing calls of the stand-in backend: home (m=Index), work details (with a manicurist's free hours),
// categories, search, category and shop lists, manicurist pages, favourites (m=Collect), promotions, the update file.
package backend;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

public class HomeApi {

	static final int PAGE = 10;

	static void register(Backend backend) {
		backend.route("Index", HomeApi::index);
		backend.route("Details/Details_index", HomeApi::details);
		backend.route("Classification/Classification_index", req -> Backend.GSON.toJson(Map.of("object", Store.db.categories)));
		backend.route("Nail/Nail_Classify", req -> Backend.GSON.toJson(Map.of("object", Store.db.categories)));
		backend.route("Searchs/Searchs_index", HomeApi::search);
		backend.route("ClassificationGood", req -> Backend.GSON.toJson(page(works(req,
				w -> w.class_id.equals(req.param("class_id")) || top(w).equals(req.param("class_id"))), req, "images")));
		backend.route("Nail", req -> Backend.GSON.toJson(page(works(req, w -> top(w).equals("1")), req, "pro_images")));
		backend.route("Eyelash", req -> Backend.GSON.toJson(page(works(req, w -> top(w).equals(req.param("id"))), req, "pro_images")));
		backend.route("Technician", HomeApi::manicurists);
		backend.route("Single", HomeApi::single);
		backend.route("Collect/Collect_index", HomeApi::collect);
		backend.route("Activity/Activity_index", HomeApi::activity);
		backend.route("/app/v1/update.apk", req -> "not the app's package");
		backend.route("/app/v1/dingdangdou.apk", req -> "not the app's package"); // the settings' address
	}

	/** Banners, recommended works, the app's version (no update dialog when equal) and the title. */
	static String index(Backend.Req req) {
		JsonArray works = new JsonArray();
		for (Store.Work work : Store.db.works) {
			if ("1".equals(work.recommend)) {
				works.add(Backend.tree(work, "pro_images"));
			}
		}
		Map<String, Object> home = new LinkedHashMap<>();
		home.put("SlideShow", Store.db.banners);
		home.put("object", works);
		home.put("version", Store.db.version);
		home.put("homeTitle", Store.db.title);
		return Backend.GSON.toJson(home);
	}

	/** The work id with collection (user_id's favourite?); with teacher_id also her hours, last and compact as the app rewrites them. */
	static String details(Backend.Req req) {
		Store.Work work = Store.work(req.param("id"));
		if (work == null) {
			return "null";
		}
		JsonObject item = Backend.tree(work, "image");
		item.addProperty("collection", favourite(req.param("user_id"), "0", work.id) == null ? "0" : "1");
		Store.Manicurist manicurist = Store.manicurist(req.param("teacher_id"));
		if (manicurist != null) {
			item.add("time", hours(manicurist, work));
		}
		JsonArray object = new JsonArray();
		object.add(item);
		return Backend.GSON.toJson(Map.of("object", object));
	}

	/** Her hours 10..21 today and the next three days: 0 free for the whole work, 1 past or taken by an order. */
	static JsonObject hours(Store.Manicurist manicurist, Store.Work work) {
		JsonObject time = new JsonObject();
		Calendar at = Calendar.getInstance();
		at.set(Calendar.MINUTE, 0);
		at.set(Calendar.SECOND, 0);
		at.set(Calendar.MILLISECOND, 0);
		for (String day : new String[] { "jintian", "mingtian", "houtian", "dahoutian" }) {
			JsonObject hours = new JsonObject();
			for (int hour = 10; hour <= 21; hour++) {
				at.set(Calendar.HOUR_OF_DAY, hour);
				long start = at.getTimeInMillis() / 1000;
				boolean free = start > System.currentTimeMillis() / 1000
						&& BookingApi.free(manicurist.id, start, Long.parseLong(work.production_elapsed));
				hours.addProperty(String.valueOf(hour), free ? 0 : 1);
			}
			time.add(day, hours);
			at.add(Calendar.DAY_OF_MONTH, 1);
		}
		return time;
	}

	/** Works (action 0) or manicurists (1) whose name holds the word, PAGE on page p; {"code":"102"} when none, null past the last page. */
	static String search(Backend.Req req) {
		List<Object> found = new ArrayList<>();
		if (req.param("action").equals("1")) {
			Store.db.manicurists.stream().filter(m -> m.nickname.contains(req.param("name"))).forEach(found::add);
		} else {
			Store.db.works.stream().filter(w -> w.production_name.contains(req.param("name"))).forEach(found::add);
		}
		List<?> object = (List<?>) Backend.page(found, req.param("p"), PAGE).get("object");
		return found.isEmpty() ? "{\"code\":\"102\"}" : object.isEmpty() ? "null" : Backend.GSON.toJson(Map.of("object", object));
	}

	/** The top category of the work's category. */
	static String top(Store.Work work) {
		for (Store.Category category : Store.db.categories) {
			for (Store.Category son : category.son) {
				if (son.id.equals(work.class_id)) {
					return category.id;
				}
			}
		}
		return "";
	}

	/** The works that match, in the order action a asks (..._price_up/_drop, ..._moods_up/_drop, ..._volume_drop). */
	static List<Store.Work> works(Backend.Req req, Predicate<Store.Work> match) {
		List<Store.Work> works = new ArrayList<>(Store.db.works);
		works.removeIf(match.negate());
		String a = req.param("a");
		Comparator<Store.Work> order = null;
		if (a.contains("_price")) {
			order = Comparator.comparing(w -> new BigDecimal(w.production_price));
		} else if (a.contains("_moods") || a.contains("_volume")) {
			order = Comparator.comparing(w -> Integer.valueOf(w.volume));
		}
		if (order != null) {
			works.sort(a.endsWith("_drop") ? order.reversed() : order);
		}
		return works;
	}

	/** Page p of the list, each item's images under the key its answer needs. */
	static Map<String, Object> page(List<?> all, Backend.Req req, String imagesKey) {
		Map<String, Object> page = Backend.page(all, req.param("p"), PAGE);
		JsonArray object = new JsonArray();
		for (Object item : (List<?>) page.get("object")) {
			object.add(Backend.tree(item, imagesKey));
		}
		page.put("object", object);
		return page;
	}

	/** The manicurists, by number of orders for Technician_moods_drop, page p. */
	static String manicurists(Backend.Req req) {
		List<Store.Manicurist> all = new ArrayList<>(Store.db.manicurists);
		if (req.param("a").endsWith("_moods_drop")) {
			all.sort(Comparator.comparing((Store.Manicurist m) -> Integer.valueOf(m.makenumber)).reversed());
		}
		return Backend.GSON.toJson(page(all, req, "image"));
	}

	/** Her works (teacher_id), sorted as works() does, page p, and whether she is user_id's favourite; production null past the end. */
	static String single(Backend.Req req) {
		String collection = favourite(req.param("user_id"), "1", req.param("teacher_id")) == null ? "0" : "1";
		JsonArray production = (JsonArray) page(works(req, w -> w.teacher_id.equals(req.param("teacher_id"))), req, "pro_images").get("object");
		if (production.size() == 0) {
			return "{\"object\":{\"collection\":\"" + collection + "\",\"production\":null}}";
		}
		JsonObject object = new JsonObject();
		object.addProperty("collection", collection);
		object.add("production", production);
		return Backend.GSON.toJson(Map.of("object", object));
	}

	static Store.Favourite favourite(String userId, String action, String id) {
		for (Store.Favourite favourite : Store.db.favourites) {
			if (favourite.user_id.equals(userId) && favourite.action.equals(action) && favourite.collect_id.equals(id)) {
				return favourite;
			}
		}
		return null;
	}

	/** Adds (state 0: tyes/tno) or removes (state 1: syes/sno) the user's favourite work (action 0) or manicurist (1). */
	static String collect(Backend.Req req) {
		boolean add = req.param("state").equals("0");
		Store.User user = Store.user(req.param("user_id"), req.param("token"));
		String action = req.param("action");
		String id = req.param("collect_id");
		if (user == null || (action.equals("1") ? Store.manicurist(id) : action.equals("0") ? Store.work(id) : null) == null) {
			return add ? "tno" : "sno";
		}
		Store.Favourite had = favourite(user.id, action, id);
		if (add && had == null) {
			Store.Favourite favourite = new Store.Favourite();
			favourite.id = Store.newId();
			favourite.user_id = user.id;
			favourite.action = action;
			favourite.collect_id = id;
			favourite.collect_time = Store.now();
			Store.db.favourites.add(favourite);
		} else if (!add && had != null) {
			Store.db.favourites.remove(had);
		}
		return add ? "tyes" : "syes";
	}

	/** Promotion id's works, one per object with the promotion's name and price (heji), all on one page. */
	static String activity(Backend.Req req) {
		List<Map<String, Object>> rows = new ArrayList<>();
		for (Store.Work work : Store.db.works) {
			if ("1".equals(work.act) && work.act_id.equals(req.param("id"))) {
				JsonArray production = new JsonArray();
				production.add(Backend.tree(work, "pro_images"));
				Map<String, Object> row = new LinkedHashMap<>();
				row.put("activity_name", work.activity_name);
				row.put("heji", work.production_prices);
				row.put("production", production);
				rows.add(row);
			}
		}
		return rows.isEmpty() ? "null" : Backend.GSON.toJson(Backend.page(rows, "1", rows.size()));
	}
}
