package com.quarinex.freshlegend.account;

/**
 * 账户实体
 */

public class Account {
    /**
     * Only getUser re-creates this when null; every other accessor below calls it directly and
     * expects it to be non-null.
     */
    private User mUser;
    private int mAccountType;

    /**
     * Starts with an empty user so the delegating setters can be used at once, and with type
     * UNKNOWN until a login sets one.
     */
    public Account() {
        mUser = new User();
        mAccountType = Type.UNKNOWN;
    }


    /**
     * 获取账号类型
     *
     * @return 类型
     */
    public int getAccountType() {
        return mAccountType;
    }

    /**
     * 更新账户登陆类型
     *
     * @param accountType 账户类型
     */
    public void setAccountType(int accountType) {
        mAccountType = accountType;
    }

    /**
     * 获取用户数据实体
     *
     * @return 实体
     */
    public User getUser() {
        // Re-creates the user after setUser(null), so callers of this getter always get an object.
        if (mUser == null) {
            mUser = new User();
        }
        return mUser;
    }

    /**
     * 更新用户数据
     *
     * @param user 数据
     */
    public void setUser(User user) {
        // Keeps the given reference, so later setters on this account change that same User
        // object.
        mUser = user;
    }

    /**
     * 更新用户性别
     *
     * @param gender 男女的字符编码
     */
    public void setGender(String gender) {
        // Gender, like the other profile fields, is kept only in mUser; this class stores just the
        // user and the account type.
        mUser.setGender(gender);
    }

    /**
     * 获取性别的字符码
     *
     * @return 字符码
     */
    public String getGendar() {
        return mUser.getGender();
    }

    /**
     * 获取手机号码
     *
     * @return 手机号
     */
    public String getPhone() {
        return mUser.getPhone();
    }

    /**
     * 获取UID
     *
     * @return UID
     */
    public String getUid() {
        return mUser.getUid();
    }

    /**
     * 更新UID
     *
     * @param uid UID
     */
    public void setUid(String uid) {
        mUser.setUid(uid);
    }

    /**
     * 获取昵称
     *
     * @return 昵称
     */
    public String getName() {
        return mUser.getName();
    }

    /**
     * 更新用户昵称
     *
     * @param name 昵称
     */
    public void setName(String name) {
        mUser.setName(name);
    }

    /**
     * 获取skey
     *
     * @return skey
     */
    public String getSkey() {
        return mUser.getSkey();
    }

    /**
     * 更新skey
     *
     * @param skey skey
     */
    public void setSkey(String skey) {
        mUser.setSkey(skey);
    }

    /**
     * 跟新手机号码
     * @param phone 手机号
     */
    public void setPhone(String phone) {
        mUser.setPhone(phone);
    }

    /**
     * 获取用户头像
     * @return 头像
     */
    public String getAvatar() {
        return mUser.getAvatar();
    }

    /**
     * 更新用户头像
     * @param avatar 头像
     */
    public void setAvatar(String avatar) {
        mUser.setAvatar(avatar);
    }

    /**
     * 获取用户所在省份id
     * @return 省份id
     */
    public String getProvince() {
        return mUser.getProvince();
    }

    /**
     * 更新省份id
     * @param province 省份id
     */
    public void setProvince(String province) {
        mUser.setProvince(province);
    }

    /**
     * 获取城市id
     * @return 城市id
     */
    public String getCity() {
        return mUser.getCity();
    }

    /**
     * 更新城市id
     * @param city 城市id
     */
    public void setCity(String city) {
        mUser.setCity(city);
    }

    /**
     * 获取地区id
     * @return 地区id
     */
    public String getArea() {
        return mUser.getArea();
    }

    /**
     * 更新地区id
     * @param area 地区id
     */
    public void setArea(String area) {
        mUser.setArea(area);
    }

    /**
     * 获取区域id
     * @return 区域id
     */
    public String getRegionid() {
        return mUser.getRegionid();
    }

    /**
     * 更新区域id
     * @param regionid 区域id
     */
    public void setRegionid(String regionid) {
        mUser.setRegionid(regionid);
    }

    /**
     * 获取是否是忠诚用户
     * @return 0：不是 1：是
     */
    public String getIshonor() {
        // Kept as the strings "0" and "1", not as a boolean, as the server value is passed through
        // unchanged.
        return mUser.getIshonor();
    }

    /**
     * 更新是否是忠诚用户
     * @param ishonor 0：不是 1：是
     */
    public void setIshonor(String ishonor) {
        mUser.setIshonor(ishonor);
    }

    /**
     * 获取待支付订单数据
     * @return 待支付订单数据
     */
    public int getWaitpay() {
        return mUser.getWaitpay();
    }

    /**
     * 更新待支付订单数据
     * @param waitpay 待支付订单数据
     */
    public void setWaitpay(int waitpay) {
        mUser.setWaitpay(waitpay);
    }

    /**
     * 获取待收货订单数据
     * @return 待收货订单数据
     */
    public int getWaitget() {
        return mUser.getWaitget();
    }

    /**
     * 更新待收货订单数据
     * @param waitget 待收货订单数据
     */
    public void setWaitget(int waitget) {
        mUser.setWaitget(waitget);
    }

    /**
     * 获取待发货订单数据
     * @return 待发货订单数据
     */
    public int getWaitsend() {
        return mUser.getWaitsend();
    }

    /**
     * 更新待发货订单数据
     * @param waitsend 待发货订单数据
     */
    public void setWaitsend(int waitsend) {
        mUser.setWaitsend(waitsend);
    }

    /**
     * 获取待评价订单数据
     * @return 待评价订单数据
     */
    public int getWaitcomment() {
        return mUser.getWaitcomment();
    }

    /**
     * 更新待评价订单数据
     * @param waitcomment 待评价订单数据
     */
    public void setWaitcomment(int waitcomment) {
        mUser.setWaitcomment(waitcomment);
    }

    /**
     * 获取鲜会员卡号
     * @return 鲜会员卡号
     */
    public String getMembercard() {
        return mUser.getMembercard();
    }

    /**
     * 更新鲜会员卡号
     * @param membercard 鲜会员卡号
     */
    public void setMembercard(String membercard) {
        mUser.setMembercard(membercard);
    }

    /**
     * 获取bbs用户名
     * @return bbs用户名
     */
    public String getBbsName() {
        return mUser.getBbsName();
    }

    /**
     * 更新bbs用户名
     * @param bbsName bbs用户名
     */
    public void setBbsName(String bbsName) {
        mUser.setBbsName(bbsName);
    }

    /**
     * 获取会员级别
     * @return 级别
     */
    public String getCmemberlevel() {
        return mUser.getCmemberlevel();
    }

    /**
     * 更新会员级别
     * @param cmemberlevel 级别
     */
    public void setCmemberlevel(String cmemberlevel) {
        mUser.setCmemberlevel(cmemberlevel);
    }

    /**
     * 获取身份证ID
     * @return 身份证ID
     */
    public String getIdentitycard() {
        return mUser.getIdentitycard();
    }

    /**
     * 更新身份证id
     * @param identitycard 身份证id
     */
    public void setIdentitycard(String identitycard) {
        mUser.setIdentitycard(identitycard);
    }

    /**
     * 获取用户真实姓名
     * @return 姓名
     */
    public String getRealname() {
        return mUser.getRealname();
    }

    /**
     * 更新用户真实姓名
     * @param realname 姓名
     */
    public void setRealname(String realname) {
        mUser.setRealname(realname);
    }

    /**
     * 获取身份证正面照片
     * @return 照片id
     */
    public String getIdentityfrontpic() {
        return mUser.getIdentityfrontpic();
    }

    /**
     * 更新身份证正面照片
     * @param identityfrontpic 照片id
     */
    public void setIdentityfrontpic(String identityfrontpic) {
        mUser.setIdentityfrontpic(identityfrontpic);
    }

    /**
     * 获取身份证反面面照片
     * @return 照片id
     */
    public String getIdentityreversepic() {
        return mUser.getIdentityreversepic();
    }

    /**
     * 更新身份证反面照片
     * @param identityreversepic 照片id
     */
    public void setIdentityreversepic(String identityreversepic) {
        mUser.setIdentityreversepic(identityreversepic);
    }

    /**
     * 获取上级uid
     * @return 上级uid
     */
    public String getPauid() {
        return mUser.getPauid();
    }

    /**
     * 更新上级uid
     * @param pauid 上级uid
     */
    public void setPauid(String pauid) {
        mUser.setPauid(pauid);
    }

    /**
     * 获取上级头像
     * @return 头像
     */
    public String getPaphoto() {
        return mUser.getPaphoto();
    }

    /**
     * 更新上级头像
     * @param paphoto 头像
     */
    public void setPaphoto(String paphoto) {
        mUser.setPaphoto(paphoto);
    }

    /**
     * 获取上级门店id
     * @return 门店id
     */
    public String getPastoreid() {
        return mUser.getPastoreid();
    }

    /**
     * 更新上级门店id
     * @param pastoreid 门店id
     */
    public void setPastoreid(String pastoreid) {
        mUser.setPastoreid(pastoreid);
    }

    /**
     * 更新用户VIP等级
     * @param paidmemberlevel vip等级
     */
    public void setPaidmemberlevel(int paidmemberlevel) {
        mUser.setPaidmemberlevel(paidmemberlevel);
    }

    /**
     * 更新vip等级持续时间
     * @param paidmemberlevelexpired 持续时间
     */
    public void setPaidmemberlevelexpired(String paidmemberlevelexpired) {
        mUser.setPaidmemberlevelexpired(paidmemberlevelexpired);
    }

    /**
     * 更新用户激进型分享状态
     * @param sharegain 0: 普通
     *                  1: 激进
     */
    public void setSharegain(int sharegain) {
        // 0 is ordinary and 1 is aggressive sharing; AccountManager.updateShareEarn sets 1
        // locally.
        mUser.setSharegain(sharegain);
    }


    /**
     * 判断是否是激进型用户
     *
     * @return 是/否
     */
    public boolean hasAgressShare() {
        // Result comes from the sharegain value held by mUser.
        return mUser.hasAgressShare();
    }

    /**
     * 判断用户是否是VIP用户
     * @return 是/否
     */
    public boolean isVip() {
        // VIP tiers are read from mUser; no VIP state is kept in this class.
        return mUser.isVip();
    }

    /**
     * 是白银vip用户
     *
     * @return 是/否
     */
    public boolean isSilverVip() {
        return mUser.isSilverVip();
    }

    /**
     * 是否是黄金vip
     * @return 是/否
     */
    public boolean isGoldVip() {
        return mUser.isGoldVip();
    }

    /**
     * 是否是白金vip
     * @return 是/否
     */
    public boolean isPlatinumVip() {
        return mUser.isPlatinumVip();
    }

    /**
     * 是否是黑金vip
     * @return 是/否
     */
    public boolean isBlackGoldVip() {
        return mUser.isBlackGoldVip();
    }

    /**
     * 清除账户登陆信息
     */
    public void clear() {
        // Only uid and skey are wiped; name, phone, address, order counts and ID card data stay in
        // mUser. AccountManager treats an empty uid as logged out, so this is enough to log out.
        if (mUser != null) {
            mUser.setUid("");
            mUser.setSkey("");
        }
    }

    /**
     * 获取有乐多的等级
     * @return 有乐多级别
     */
    public String getUserlevelname() {
        return mUser.getUserlevelname();
    }

    /**
     * 更新有乐多等级信息
     * @param userlevelname 有乐多等级名称
     */
    public void setUserlevelname(String userlevelname) {
        mUser.setUserlevelname(userlevelname);
    }

    /**
     * 账户登陆类型
     * 1:QQ
     * 2:QZONE
     * 3:微信
     * 4:朋友圈
     * 5:微博
     * 6:一般
     * 7:动态密码
     */
    public interface Type {
        /**
         * Default set by the constructor; it is not one of the login methods listed above.
         */
        int UNKNOWN = 0;
        /**
         * setAccountType does not check its argument, so values outside this list are stored as
         * given.
         */
        int QQ = 1;
        int QZONE = 2;
        int WECHAT = 3;
        int WECHATLINE = 4;
        int SINA = 5;
        int NORMAL = 6;
        int DYNAMIC = 7;
    }
}
