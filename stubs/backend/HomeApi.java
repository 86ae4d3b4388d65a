// Home and browsing calls of the stand-in backend: home (m=Index); details, categories, search, shop lists,
// manicurist pages and promotions belong here too.
package backend;

import java.util.LinkedHashMap;
import java.util.Map;

import com.google.gson.JsonArray;

public class HomeApi {

	static void register(Backend backend) {
		backend.route("Index", HomeApi::index);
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
}
