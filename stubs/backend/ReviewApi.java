// Review calls of the stand-in backend: a manicurist's reviews, my reviews, writing one (with photos), the share
// counter and the shared page. review: >0 good (好评), 0 centre (中评), <0 bad (差评); newest first.
package backend;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

public class ReviewApi {

	static void register(Backend backend) {
		backend.route("CommentsInterface/CommentsInterface_index_all", req -> manicurist(req, 1, 0, -1));
		backend.route("CommentsInterface/CommentsInterface_index_good", req -> manicurist(req, 1));
		backend.route("CommentsInterface/CommentsInterface_index_centre", req -> manicurist(req, 0));
		backend.route("CommentsInterface/CommentsInterface_index_bad", req -> manicurist(req, -1));
		backend.route("CommentsInterface/MyCommon", ReviewApi::mine);
		backend.route("NewCommentsInterface/CommentsInterface_add", ReviewApi::add);
		backend.route("Share/share", ReviewApi::share);
		backend.route("Share/shareIndex", ReviewApi::shared);
	}

	/** The manicurist mjs_id's reviews whose sign of review is one of signs. */
	static String manicurist(Backend.Req req, Integer... signs) {
		return list(req, r -> r.mjs_id.equals(req.param("mjs_id"))
				&& List.of(signs).contains(Integer.signum(Integer.parseInt(r.review))));
	}

	/** The user's own reviews; a bad token gets null (the app reads any other answer as a list). */
	static String mine(Backend.Req req) {
		Store.User user = Store.user(req.param("user_id"), req.param("token"));
		return user == null ? "null" : list(req, r -> r.user_id.equals(user.id));
	}

	/** Page p of the reviews that pass, newest first: null when there is none. */
	static String list(Backend.Req req, Predicate<Store.Review> which) {
		List<JsonObject> list = new ArrayList<>();
		for (Store.Review r : Store.db.reviews) {
			if (which.test(r)) {
				list.add(0, json(r));
			}
		}
		return list.isEmpty() ? "null" : Backend.GSON.toJson(Backend.page(list, req.param("p"), 10));
	}

	/** A review as the lists read it: with its author (nickname, avatar) and the reviewed work's pictures. */
	static JsonObject json(Store.Review r) {
		JsonObject o = Backend.GSON.toJsonTree(r).getAsJsonObject();
		Store.User u = null;
		for (Store.User user : Store.db.users) {
			if (user.id.equals(r.user_id)) {
				u = user;
			}
		}
		JsonObject user = new JsonObject();
		user.addProperty("nickname", u == null ? r.nickname : u.nickname);
		user.add("images", images(u == null ? null : u.images));
		JsonArray users = new JsonArray();
		users.add(user);
		o.add("user", users);
		o.add("images", images(r.images));
		Store.Work work = Store.work(r.production_id);
		o.add("workimage", work == null ? new JsonPrimitive("null") : Backend.GSON.toJsonTree(work.images));
		return o;
	}

	/** Pictures as the backend gives them: the list, or the text 没有上传图片 when there is none. */
	static JsonElement images(List<Store.Img> images) {
		return images == null || images.isEmpty() ? new JsonPrimitive("没有上传图片") : Backend.GSON.toJsonTree(images);
	}

	/**
	 * Reviews the user's order goods_id, which must wait for its review (state 2; then 3, reviewed), with the ratings,
	 * comments and the photos comments_images[0..]: code 1000 and commID; 1001 for a bad token; 1002 for any other order.
	 */
	static String add(Backend.Req req) {
		Store.User user = Store.user(req.param("user_id"), req.param("token"));
		if (user == null) {
			return Backend.BAD_TOKEN;
		}
		Store.Order order = OrderApi.order(user, req.param("goods_id"));
		if (order == null || !"2".equals(order.pay_state)) {
			return "{\"code\":\"1002\"}";
		}
		Store.Review r = new Store.Review();
		r.id = Store.newId();
		r.user_id = user.id;
		r.goods_id = order.id;
		r.production_id = order.production_id;
		r.mjs_id = order.mjs_id;
		r.major = req.param("major");
		r.punctuality = req.param("punctuality");
		r.review = req.param("review").matches("-?\\d+") ? req.param("review") : "0";
		r.comments = req.param("comments");
		r.time = Store.now();
		for (int i = 0; req.file("comments_images[" + i + "]") != null; i++) {
			Backend.Upload photo = req.file("comments_images[" + i + "]");
			r.images.add(new Store.Img(Backend.saveUpload(photo.data, photo.name)));
		}
		Store.db.reviews.add(r);
		order.pay_state = "3";
		return "{\"code\":\"1000\",\"commID\":\"" + r.id + "\"}";
	}

	/** Counts a share of the review commid (the app ignores the answer). */
	static String share(Backend.Req req) {
		Store.Review r = review(req.param("commid"));
		if (r != null) {
			r.shares++;
		}
		return "{\"code\":\"1000\"}";
	}

	/** The page that a share posts to WeChat Moments: the work, the review and its photos. */
	static String shared(Backend.Req req) {
		Store.Review r = review(req.param("commid"));
		if (r == null) {
			return "<html><body>评价不存在</body></html>";
		}
		Store.Work work = Store.work(r.production_id);
		StringBuilder html = new StringBuilder("<html><head><meta charset=\"utf-8\"><title>叮当兜</title></head><body><h3>")
				.append(work == null ? "" : work.production_name).append("</h3><p>")
				.append(r.comments.replace("&", "&amp;").replace("<", "&lt;")).append("</p>");
		for (Store.Img img : r.images) {
			html.append("<img src=\"/").append(img.url).append(img.images_name).append("\">");
		}
		return html.append("</body></html>").toString();
	}

	static Store.Review review(String id) {
		for (Store.Review r : Store.db.reviews) {
			if (r.id.equals(id)) {
				return r;
			}
		}
		return null;
	}
}
