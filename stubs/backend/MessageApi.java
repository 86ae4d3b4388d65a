// Message wall calls of the stand-in backend: the list and posting (with photos).
package backend;

import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class MessageApi {

	static void register(Backend backend) {
		Store.db.messages = new CopyOnWriteArrayList<>(Store.db.messages);

		// newest first, 10 a page; image and user_image are always arrays, time unix seconds
		backend.route("MessageWall/MessageWall_index", req -> {
			if (Store.db.messages.isEmpty()) {
				return "null";
			}
			Map<String, Object> page = Backend.page(Store.db.messages, req.param("p"), 10);
			page.put("apiname", "MessageWall_index");
			return Backend.GSON.toJson(page);
		});

		// who_id, content, files img[0..8]; no token is sent, an unknown poster gets 1001
		backend.route("MessageWall/MessageWall_addHondel", req -> {
			for (Store.User user : Store.db.users) {
				if (user.id.equals(req.param("who_id"))) {
					Store.Message message = new Store.Message();
					message.id = Store.newId();
					message.who_id = user.id;
					message.nickname = user.nickname;
					message.user_image = user.images;
					message.content = req.param("content");
					message.time = Store.now();
					for (int i = 0; i < 9; i++) {
						Backend.Upload img = req.file("img[" + i + "]");
						if (img != null) {
							message.image.add(new Store.Img(Backend.saveUpload(img.data, img.name)));
						}
					}
					Store.db.messages.add(0, message);
					return "{\"code\":\"1000\"}";
				}
			}
			return Backend.BAD_TOKEN;
		});
	}
}
