/*
 * Holds a message request or response: content, start, end and apiname strings plus a list of
 * ObjectEntity items, each with its own text, id, seconds timestamp, sender fields and two lists
 * of image entries. Every value is stored as a string exactly as set. The one conversion is
 * ObjectEntity.getTime, which formats the stored seconds on each call. The entity types are
 * non-static inner classes, so an ObjectEntity needs an enclosing MessageParam and each image
 * entry needs an enclosing ObjectEntity when built with new.
 */
package com.pelvelix.bag.server.object.message;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class MessageParam {

	private String content;
	private String start;
	private String end;
	private String apiname;
	/**
	 * The getter returns this field itself rather than a copy, so edits made through getObject
	 * change this instance and what toString prints.
	 */
	private List<ObjectEntity> object;

	public MessageParam(String content, String start, String end, String apiname, List<ObjectEntity> object) {
		super();
		this.content = content;
		this.start = start;
		this.end = end;
		this.apiname = apiname;
		this.object = object;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public void setStart(String start) {
		this.start = start;
	}

	public void setApiname(String apiname) {
		this.apiname = apiname;
	}
	public void setObject(List<ObjectEntity> object) {
		this.object = object;
	}

	public void setEnd(String end) {
		this.end = end;
	}

	public String getContent() {
		return content;
	}

	public String getStart() {
		return start;
	}

	public String getApiname() {
		return apiname;
	}

	public List<ObjectEntity> getObject() {
		return object;
	}

	public String getEnd() {
		return end;
	}

	@Override
	public String toString() {
		return "MessageParam{" +
				"content='" + content + '\'' +
				", start='" + start + '\'' +
				", end='" + end + '\'' +
				", apiname='" + apiname + '\'' +
				", object=" + object +
				'}';
	}

	/**
	 * As an inner class it must be built from an outer instance, as param.new ObjectEntity(...).
	 * Its own content field hides the outer one, so it reads none of MessageParam's fields.
	 */
	public class ObjectEntity {
		private String content;
		private String id;
		/**
		 * Unix time in whole seconds as a decimal string. toString prints this raw value, while
		 * getTime formats it.
		 */
		private String time;
		private String who_id;
		private String nickname;
		private List<ImageEntity> image;
		private List<User_imageEntity> user_image;

		public ObjectEntity(String content, String id, String time, String who_id, String nickname, List<ImageEntity> image,List<User_imageEntity> user_image) {
			super();
			this.content = content;
			this.id = id;
			this.time = time;
			this.who_id = who_id;
			this.nickname = nickname;
			this.image = image;
			this.user_image = user_image;
		}

		public void setContent(String content) {
			this.content = content;
		}

		public void setId(String id) {
			this.id = id;
		}

		public void setTime(String time) {
			this.time = time;
		}

		public void setWho_id(String who_id) {
			this.who_id = who_id;
		}

		public void setNickname(String nickname) {
			this.nickname = nickname;
		}

		public void setImage(List<ImageEntity> image) {
			this.image = image;
		}

		public void setUser_image(List<User_imageEntity> user_image) {
			this.user_image = user_image;
		}

		public String getContent() {
			return content;
		}

		public String getId() {
			return id;
		}

		/**
		 * Parses time as seconds and multiplies by 1000 to get the milliseconds Date expects. It
		 * then formats to minute precision in the default time zone. For example, "90" becomes
		 * 90000 ms and the leftover 30 seconds are dropped. A null or non-numeric time makes
		 * Long.valueOf throw NumberFormatException, which is not caught here.
		 */
		public String getTime() {
			// Because the formatter is built per call, no SimpleDateFormat instance is shared
			// between threads.
			SimpleDateFormat sdfTime = new SimpleDateFormat("yyyy-MM-dd HH:mm");
			return sdfTime.format(new Date(Long.valueOf(time) * 1000L));
		}

		public String getWho_id() {
			return who_id;
		}

		public String getNickname() {
			return nickname;
		}

		public List<ImageEntity> getImage() {
			return image;
		}

		public List<User_imageEntity> getUser_image() {
			return user_image;
		}

		@Override
		public String toString() {
			return "ObjectEntity{" +
					"content='" + content + '\'' +
					", id='" + id + '\'' +
					", time='" + time + '\'' +
					", who_id='" + who_id + '\'' +
					", nickname='" + nickname + '\'' +
					", image=" + image +
					", user_image=" + user_image +
					'}';
		}

		/**
		 * Constructing one requires an enclosing ObjectEntity. It keeps a name and url pair with
		 * no checks.
		 */
		public class ImageEntity {
			private String images_name;
			private String url;
			public ImageEntity(String images_name, String url) {
				super();
				this.images_name = images_name;
				this.url = url;
			}
			public void setImages_name(String images_name) {
				this.images_name = images_name;
			}
			public void setUrl(String url) {
				this.url = url;
			}
			public String getImages_name() {
				return images_name;
			}
			public String getUrl() {
				return url;
			}

			@Override
			public String toString() {
				return "ImageEntity{" +
						"images_name='" + images_name + '\'' +
						", url='" + url + '\'' +
						'}';
			}
		}

		/**
		 * Same fields and behaviour as ImageEntity, as a separate type for the user_image list.
		 */
		public class User_imageEntity {
			private String images_name;
			private String url;
			public User_imageEntity(String images_name, String url) {
				super();
				this.images_name = images_name;
				this.url = url;
			}
			public void setImages_name(String images_name) {
				this.images_name = images_name;
			}
			public void setUrl(String url) {
				this.url = url;
			}
			public String getImages_name() {
				return images_name;
			}
			public String getUrl() {
				return url;
			}

			@Override
			public String toString() {
				return "User_imageEntity{" +
						"images_name='" + images_name + '\'' +
						", url='" + url + '\'' +
						'}';
			}
		}

	}
}
