/*
 * Holds two nested identity verification models, each extending OrderedModel with a fixed default
 * order. AuthImages keeps a front and back image string, each with its own int upload status
 * checked against UploadStatus. RealNameAuth keeps a name, ID card number, front and back
 * references and a separate auth flag.
 */
package com.quarinex.freshlegend.usercenter.user.model;

import com.quarinex.freshlegend.model.base.FLCommonBaseBean;

public class AuthModel extends FLCommonBaseBean {
	/**
	 * Each is-helper compares one side's status with a constant, so NONE, which is also the int
	 * default of 0, makes all six helpers false.
	 */
	public static class AuthImages extends OrderedModel {
		private int frontStatus;
		private int backStatus;
		private String frontImage;
		private String backImage;

		public int getFrontStatus() {
			return frontStatus;
		}

		public void setFrontStatus(int frontStatus) {
			this.frontStatus = frontStatus;
		}

		public int getBackStatus() {
			return backStatus;
		}

		public void setBackStatus(int backStatus) {
			this.backStatus = backStatus;
		}

		public String getFront() {
			return frontImage;
		}

		public void setFront(String front) {
			this.frontImage = front;
		}

		public String getBack() {
			return backImage;
		}

		public void setBack(String back) {
			this.backImage = back;
		}

		public boolean isFrontUploadSuccess() {
			return frontStatus == UploadStatus.SUCCESS;
		}

		public boolean isFrontUploadFail() {
			return frontStatus == UploadStatus.FAIL;
		}

		public boolean isFrontInUpload() {
			return this.frontStatus == UploadStatus.IN_UPLOAD;
		}

		public boolean isBackUploadSuccess() {
			return backStatus == UploadStatus.SUCCESS;
		}

		public boolean isBackUploadFail() {
			return backStatus == UploadStatus.FAIL;
		}

		public boolean isBackInUpload() {
			return this.backStatus == UploadStatus.IN_UPLOAD;
		}

		/**
		 * Plain int constants rather than an enum; a status outside 0 to 3 matches none of the
		 * helpers.
		 */
		public interface UploadStatus {
			int NONE = 0;
			int SUCCESS = 1;
			int FAIL = 2;
			int IN_UPLOAD = 3;
		}

		/**
		 * getOrder returns this value unless order is changed; it stays clear of the 999 and 1000
		 * that getOrder rejects.
		 */
		@Override
		protected int defaultOrder() {
			return 3;
		}
	}

	public static class RealNameAuth extends OrderedModel {
		/**
		 * Stored on its own; nothing here derives it from name or idcard.
		 */
		private boolean hasAuth;
		private String idcard;
		private String front;
		private String back;
		private String name;

		public boolean isHasAuth() {
			return hasAuth;
		}

		public void setHasAuth(boolean hasAuth) {
			this.hasAuth = hasAuth;
		}

		public String getName() {
			return name;
		}

		public void setName(String name) {
			this.name = name;
		}

		public String getIdcard() {
			return idcard;
		}

		public void setIdcard(String idcard) {
			this.idcard = idcard;
		}

		public String getFront() {
			return front;
		}

		public void setFront(String front) {
			this.front = front;
		}

		public String getBack() {
			return back;
		}

		public void setBack(String back) {
			this.back = back;
		}

		@Override
		protected int defaultOrder() {
			return 2;
		}
	}
}
