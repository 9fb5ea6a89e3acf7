/*
 * Data holder for the startup image response: a list of items, each with a start and end time, a
 * click URL and an image URL.
 */
package com.quarinex.freshlegend.main.ui.splash;

import com.quarinex.freshlegend.model.base.FLProguardBean;

import java.util.List;

public class StartupPicModel implements FLProguardBean {

	private List<StartupPicItem> shan_image;

	public List<StartupPicItem> getShan_image() {
		return shan_image;
	}

	public void setShan_image(List<StartupPicItem> shan_image) {
		this.shan_image = shan_image;
	}

	/**
	 * SplashActivity uses only the first item, loading its getShan_image value as the picture and
	 * its url as the click target. The time fields are not read there.
	 */
	public static class StartupPicItem {
		private String endTime;
		private String startTime;
		private String url;
		private String shanImage;

		public String getEndTime() {
			return endTime;
		}

		public void setEndTime(String endTime) {
			this.endTime = endTime;
		}

		public String getStartTime() {
			return startTime;
		}

		public void setStartTime(String startTime) {
			this.startTime = startTime;
		}

		public String getUrl() {
			return url;
		}

		public void setUrl(String url) {
			this.url = url;
		}

		public String getShan_image() {
			return shanImage;
		}

		public void setShan_image(String shan_image) {
			this.shanImage = shan_image;
		}
	}

}
