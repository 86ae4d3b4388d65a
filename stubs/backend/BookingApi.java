// Booking calls of the stand-in backend: the manicurists free for a work at a time (m=Screen), creating an order
// (m=GoodsOrder&a=GoodsOrder_add), WeChat pay's prepay (m=Pay&a=Pay_wx) and its payment notice (m=Pay&a=Pay_notify,
// which the WeChat stand-in calls for a paid order, as WeChat's server calls a merchant's).
package backend;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class BookingApi {

	private static final String REFUSED = "{\"code\":\"1002\"}";

	static void register(Backend backend) {
		backend.route("Screen/Screen_index", BookingApi::freeManicurists);
		backend.route("GoodsOrder/GoodsOrder_add", BookingApi::addOrder);
		backend.route("Pay/Pay_wx", BookingApi::prepay);
		backend.route("Pay/Pay_notify", BookingApi::paid);
	}

	/** Whether the manicurist has no unpaid or running order overlapping [time, time + minutes). */
	public static boolean free(String mjsId, long time, long minutes) {
		for (Store.Order order : Store.db.orders) {
			Store.Work work = Store.work(order.production_id);
			long start = Long.parseLong(order.make_time);
			if (order.mjs_id.equals(mjsId) && ("0".equals(order.pay_state) || "1".equals(order.pay_state))
					&& start < time + minutes * 60 && time < start + Long.parseLong(work.production_elapsed) * 60) {
				return false;
			}
		}
		return true;
	}

	/** production_id, time (unix s), elapsed (min): the manicurists free then, image flattened; null when none. */
	static String freeManicurists(Backend.Req req) {
		List<Map<String, String>> list = new ArrayList<>();
		if (Store.work(req.param("production_id")) == null) {
			return "null";
		}
		for (Store.Manicurist m : Store.db.manicurists) {
			if (free(m.id, Long.parseLong(req.param("time")), Long.parseLong(req.param("elapsed")))) {
				Map<String, String> row = new LinkedHashMap<>();
				row.put("id", m.id);
				row.put("nickname", m.nickname);
				row.put("makenumber", m.makenumber);
				row.put("user_major", m.user_major);
				row.put("user_punctuality", m.user_punctuality);
				row.put("url", m.images.get(0).url);
				row.put("images_name", m.images.get(0).images_name);
				list.add(row);
			}
		}
		return list.isEmpty() ? "null" : Backend.GSON.toJson(Map.of("object", list));
	}

	/** A new unpaid order; the price is the work's (its promotion price in a promotion) less the coupon, if still usable. */
	static String addOrder(Backend.Req req) {
		Store.User user = Store.user(req.param("user_id"), req.param("token"));
		if (user == null) {
			return Backend.BAD_TOKEN;
		}
		Store.Work work = Store.work(req.param("production_id"));
		String time = req.param("make_time");
		if (work == null || Store.manicurist(req.param("mjs_id")) == null || !time.matches("\\d+")
				|| req.param("server_address").isEmpty() || !free(req.param("mjs_id"), Long.parseLong(time), Long.parseLong(work.production_elapsed))) {
			return REFUSED;
		}
		BigDecimal price = new BigDecimal("1".equals(work.act) ? work.production_prices : work.production_price);
		String packet = req.param("packet_id");
		if (!packet.isEmpty() && !packet.equals("0")) {
			Store.Coupon coupon = usableCoupon(user, packet);
			if (coupon == null) {
				return REFUSED;
			}
			price = price.subtract(new BigDecimal(coupon.packet_nominal)).max(BigDecimal.ZERO);
		}
		Store.Order order = new Store.Order();
		order.id = Store.newId();
		order.goods_order = new SimpleDateFormat("yyyyMMdd").format(new Date()) + order.id;
		order.user_id = user.id;
		order.user_name = req.param("user_name");
		order.user_tel = req.param("user_tel");
		order.production_id = work.id;
		order.mjs_id = req.param("mjs_id");
		order.act = work.act;
		order.act_id = work.act_id;
		order.activity_name = "1".equals(work.act) ? work.activity_name : "";
		order.make_time = time;
		order.server_address = req.param("server_address");
		order.price = price.setScale(2).toPlainString();
		order.packet_id = packet.isEmpty() ? "0" : packet;
		order.pay_way = "1".equals(req.param("pay_way")) ? "1" : "0";
		order.pay_state = "0";
		order.communication = req.param("communication");
		order.goods_time = Store.now();
		Store.db.orders.add(order);
		Map<String, Object> created = new LinkedHashMap<>();
		created.put("id", order.id);
		created.put("goods_order", order.goods_order);
		created.put("production_id", order.production_id);
		created.put("price", order.price);
		created.put("goods_time", order.goods_time);
		created.put("production", List.of(Map.of("production_name", work.production_name, "production_intro", work.production_intro)));
		return Backend.GSON.toJson(Map.of("object", List.of(created)));
	}

	/** The coupon with this id, if not expired and in none of the user's orders (as Discount_unuse lists it). */
	private static Store.Coupon usableCoupon(Store.User user, String id) {
		String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
		for (Store.Coupon coupon : Store.db.coupons) {
			if (coupon.id.equals(id) && coupon.packet_end_time.compareTo(today) >= 0
					&& Store.db.orders.stream().noneMatch(o -> user.id.equals(o.user_id) && id.equals(o.packet_id))) {
				return coupon;
			}
		}
		return null;
	}

	/** order_id, user_id, token: WeChat's pay request for the user's unpaid online order (a new prepay id each time). */
	static String prepay(Backend.Req req) {
		Store.User user = Store.user(req.param("user_id"), req.param("token"));
		if (user == null) {
			return Backend.BAD_TOKEN;
		}
		for (Store.Order order : Store.db.orders) {
			if (order.id.equals(req.param("order_id")) && order.user_id.equals(user.id) && "0".equals(order.pay_way)
					&& "0".equals(order.pay_state)) {
				order.prepay_id = "wx" + UUID.randomUUID().toString().replace("-", "");
				Map<String, String> pay = new LinkedHashMap<>();
				pay.put("code", "1000");
				pay.put("appid", "YOUR_WX_APP_ID");
				pay.put("partnerid", "1900000109");
				pay.put("prepayid", order.prepay_id);
				pay.put("noncestr", UUID.randomUUID().toString().replace("-", ""));
				pay.put("timestamp", Store.now());
				pay.put("package", "Sign=WXPay");
				pay.put("sign", "stand-in");
				return Backend.GSON.toJson(pay);
			}
		}
		return REFUSED;
	}

	/** prepay_id: the order is paid (pay_state 1, in progress); the merchant's answer to WeChat. */
	static String paid(Backend.Req req) {
		for (Store.Order order : Store.db.orders) {
			if (req.param("prepay_id").equals(order.prepay_id) && "0".equals(order.pay_state)) {
				order.pay_state = "1";
				order.trade_no = "42000" + order.goods_order;
				order.channel = "wx";
				return "SUCCESS";
			}
		}
		return "FAIL";
	}
}
