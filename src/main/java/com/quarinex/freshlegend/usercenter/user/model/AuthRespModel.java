/*
 * Wraps a response's auth data. getData never returns null, and AuthData.isComplete reports
 * whether both the real name and the ID card number are present.
 */
package com.quarinex.freshlegend.usercenter.user.model;

import android.text.TextUtils;

import com.quarinex.freshlegend.model.base.FLCommonBaseBean;

public class AuthRespModel extends FLCommonBaseBean {
	private AuthData data;

	/**
	 * When data is null a fresh empty AuthData is returned on each call, so changes made to it are
	 * not kept; use setData to store one.
	 */
	@Override
	public AuthData getData() {
		return data == null ? new AuthData() : data;
	}

	public void setData(AuthData data) {
		this.data = data;
	}

	public static class AuthData {
		private String identityCard;
		private String realName;
		private String identityFrontPic;
		private String identityReversePic;

		public String getIdentitycard() {
			return identityCard;
		}

		public void setIdentitycard(String identitycard) {
			this.identityCard = identitycard;
		}

		public String getRealname() {
			return realName;
		}

		public void setRealname(String realname) {
			this.realName = realname;
		}

		public String getIdentityfrontpic() {
			return identityFrontPic;
		}

		public void setIdentityfrontpic(String identityfrontpic) {
			this.identityFrontPic = identityfrontpic;
		}

		public String getIdentityreversepic() {
			return identityReversePic;
		}

		public void setIdentityreversepic(String identityreversepic) {
			this.identityReversePic = identityreversepic;
		}

		/**
		 * Only the name and ID card number are checked, so missing images still count as complete;
		 * TextUtils.isEmpty treats null and "" alike.
		 */
		public boolean isComplete() {
			return !TextUtils.isEmpty(realName)
					&& !TextUtils.isEmpty(identityCard);
		}
	}
}
