/*
 * Read-only view of the signed-in user: ids, session key, profile fields, location and status
 * flags, all as getters.
 */
package app.core;

/**
 * <p>Description: 登录后用户信息</p>
 */

public interface AuthAccount {

	public String getUid();

	public String getSkey();

	public String getLocation();

	public String getName();

	public String getAvatar();

	public boolean isPregnant();

	public boolean isLoggedIn();
	
	public String getProvince();
	
	public String getCity();

	public boolean isBlackGoldVip();

	public String getPhone();

	public String getEmpId();

}
