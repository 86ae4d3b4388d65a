package com.pelvelix.bag.server.object.pingjia;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class InterfaceParam {

	private String content;
	private String start;
	private String end;
	private List<ObjectEntity> object;

	public String getContent() {
		return content;
	}

	public String getStart() {
		return start;
	}

	public String getEnd() {
		return end;
	}

	public List<ObjectEntity> getObject() {
		return object;
	}

	public static class ObjectEntity {
		private String id;
		private String time;
		private String review;
		private String major;
		private String punctuality;
		private String comments;
		private List<ImagesEntity> images;
		private List<UserEntity> user;
		private List<ImagesEntity> workimage;

		public String getId() {
			return id;
		}

		public String getTime() {
			try {
				return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(Long.valueOf(time) * 1000L));
			} catch (Exception e) {
				return time;
			}
		}

		public String getReview() {
			return review;
		}

		public String getMajor() {
			return major;
		}

		public String getPunctuality() {
			return punctuality;
		}

		public String getComments() {
			return comments;
		}

		public List<ImagesEntity> getImages() {
			return images;
		}

		public List<UserEntity> getUser() {
			return user;
		}

		public List<ImagesEntity> getWorkimage() {
			return workimage;
		}
	}

	public static class UserEntity {
		private String nickname;
		private List<ImagesEntity> images;

		public String getNickname() {
			return nickname;
		}

		public List<ImagesEntity> getImages() {
			return images;
		}
	}

	public static class ImagesEntity {
		private String url;
		private String images_name;

		public String getUrl() {
			return url;
		}

		public String getImages_name() {
			return images_name;
		}
	}
}
