// Order calls of the stand-in backend: the lists (m=OrderList&a=OrderList_index), the detail (GoodsOrder_check), cancel or
// delete (OrderList_del) and the refund (g=Index&m=Application&a=Application_index). Orders come from BookingApi's
// GoodsOrder_add, or from add() in tests. pay_state: 0 unpaid/unconfirmed, 1 in progress, 2 to review, 3 reviewed,
// 4 cancelled, 5 deleted, 6 refunding, 7 refunded; pay_way 0 online, 1 offline.
package backend;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import com.google.gson.JsonObject;

public class OrderApi {

	static void register(Backend backend) {
		backend.route("OrderList/OrderList_index", OrderApi::list);
		backend.route("GoodsOrder/GoodsOrder_check", OrderApi::check);
		backend.route("OrderList/OrderList_del", OrderApi::del);
		backend.route("Application/Application_index", OrderApi::refund);
	}

	/** A new order of the user for work 1 with manicurist 1, its promotion and coupon 1, in this pay state. */
	public static Store.Order add(Store.User user, String payWay, String payState) {
		Store.Order o = new Store.Order();
		o.id = Store.newId();
		o.goods_order = "20150512" + o.id;
		o.user_id = user.id;
		o.user_name = user.nickname;
		o.user_tel = user.tel;
		o.production_id = "1";
		o.mjs_id = "1";
		o.act = "1";
		o.act_id = "1";
		o.activity_name = Store.work("1").activity_name;
		o.make_time = o.goods_time = Store.now();
		o.server_address = "南山区科技园1号";
		o.price = "58.00";
		o.packet_id = "1";
		o.pay_way = payWay;
		o.pay_state = payState;
		o.communication = "";
		Store.db.orders.add(o);
		return o;
	}

	/** Newest first; action 0 every order but the deleted ones, 1 in progress (state 1), 2 to review (state 2). */
	static String list(Backend.Req req) {
		Store.User user = Store.user(req.param("user_id"), req.param("token"));
		if (user == null) {
			return Backend.BAD_TOKEN;
		}
		String action = req.param("action");
		List<Map<String, Object>> rows = new ArrayList<>();
		for (Store.Order o : Store.db.orders) {
			if (o.user_id.equals(user.id) && !"5".equals(o.pay_state) && ("0".equals(action) || o.pay_state.equals(action))) {
				Store.Work work = Store.work(o.production_id);
				// no JSON null in a row (GSON leaves null fields out); the app reads "replacement":null as an empty replacement list
				Map<String, Object> row = new LinkedHashMap<>();
				row.put("order_id", o.id);
				row.put("goods_order", o.goods_order);
				row.put("make_time", o.make_time);
				row.put("server_address", o.server_address);
				row.put("heji", o.price);
				row.put("pay_state", o.pay_state);
				row.put("pay_way", o.pay_way);
				row.put("mjs", one(Store.manicurist(o.mjs_id)));
				row.put("production", one(work));
				row.put("images", work == null ? List.of() : work.images);
				row.put("replacement", o.replacement);
				rows.add(0, row);
			}
		}
		Map<String, Object> page = Backend.page(rows, req.param("p"), 10);
		return ((List<?>) page.get("object")).isEmpty() ? "null" : Backend.GSON.toJson(page);
	}

	/** The order as the detail screen reads it: every key it reads, "" when unset; production / mjs / yhq always lists. */
	static String check(Backend.Req req) {
		Store.User user = Store.user(req.param("user_id"), req.param("token"));
		if (user == null) {
			return Backend.BAD_TOKEN;
		}
		Store.Order o = order(user, req.param("goods_id"));
		if (o == null) {
			return "null";
		}
		JsonObject tree = Backend.GSON.toJsonTree(o).getAsJsonObject();
		for (String key : new String[] { "id", "user_name", "user_tel", "production_id", "mjs_id", "act", "make_time", "act_id",
				"server_address", "price", "goods_order", "goods_time", "packet_id", "pay_way", "pay_state", "communication",
				"user_id", "trade_no", "channel", "result_details", "batch_no", "replacement", "activity_name" }) {
			if (!tree.has(key)) {
				tree.addProperty(key, "");
			}
		}
		tree.add("production", Backend.GSON.toJsonTree(one(Store.work(o.production_id))));
		tree.add("mjs", Backend.GSON.toJsonTree(one(Store.manicurist(o.mjs_id))));
		Store.Coupon coupon = null;
		for (Store.Coupon c : Store.db.coupons) {
			if (c.id.equals(o.packet_id)) {
				coupon = c;
			}
		}
		tree.add("yhq", Backend.GSON.toJsonTree(one(coupon)));
		return Backend.GSON.toJson(Map.of("object", List.of(tree)));
	}

	/** Cancels (state 0) or deletes (3, 4) an order: it becomes state 5, in no list. Key good_id; answers yes or no. */
	static String del(Backend.Req req) {
		Store.User user = Store.user(req.param("user_id"), req.param("token"));
		Store.Order o = user == null ? null : order(user, req.param("good_id"));
		if (o == null || !List.of("0", "3", "4").contains(o.pay_state)) {
			return "no";
		}
		o.pay_state = "5";
		return "yes";
	}

	/** A paid online order in progress goes to refunding (6): code 10000; any other order 10001. */
	static String refund(Backend.Req req) {
		Store.User user = Store.user(req.param("user_id"), req.param("token"));
		if (user == null) {
			return Backend.BAD_TOKEN;
		}
		Store.Order o = order(user, req.param("goods_id"));
		if (o == null || !"0".equals(o.pay_way) || !"1".equals(o.pay_state)) {
			return "{\"code\":\"10001\"}";
		}
		o.pay_state = "6";
		return "{\"code\":\"10000\"}";
	}

	static Store.Order order(Store.User user, String id) {
		for (Store.Order o : Store.db.orders) {
			if (o.id.equals(id) && o.user_id.equals(user.id)) {
				return o;
			}
		}
		return null;
	}

	private static List<Object> one(Object o) {
		return o == null ? List.of() : List.of(o);
	}
}
