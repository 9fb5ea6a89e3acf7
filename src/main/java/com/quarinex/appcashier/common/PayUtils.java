/*
 * Static helpers for the cashier screens, with no fields and no shared state. They format amounts
 * held in cents, hash and encrypt strings, and read the selected pay types out of
 * OrderResponse.OrderData, where ids 1000 and 10000 are handled apart from the other pay types.
 * They also reorder, group and reselect the adapter's item list, fill and route link templates,
 * and style views. groupExtraPayTypes appends a PayTypeGroupModel to the end of the list, which is
 * the only position where getLastGroup looks for it.
 */
package com.quarinex.appcashier.common;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.Base64;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.alibaba.fastjson.JSON;
import com.quarinex.appcashier.R;
import com.quarinex.appcashier.adapter.PayTypeAdapter;
import com.quarinex.appcashier.model.BlankModel;
import com.quarinex.appcashier.model.CashierConsultantInfoModelResp;
import com.quarinex.appcashier.model.CashierPaySuccessDianZongModel;
import com.quarinex.appcashier.model.CashierCodeModel;
import com.quarinex.appcashier.model.CashierSiteInfoModel;
import com.quarinex.appcashier.model.ConsultantModel;
import com.quarinex.appcashier.model.KeyModel;
import com.quarinex.appcashier.model.OrderResponse;
import com.quarinex.appcashier.model.PayMethodModel;
import com.quarinex.appcashier.model.PayTypeGroupModel;
import com.quarinex.component.base.KidBaseActivity;
import com.quarinex.component.base.ItemPlaceHolder;
import com.quarinex.component.glide.GlideLoader;
import com.quarinex.component.router.RouterUrlBuilder;

import app.core.Internal;

import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.PublicKey;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Pattern;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

public class PayUtils {

    /**
     * 格式化金额
     *
     * @param amount
     */
    public static String formatAmount(int amount) {
        // The amount is in cents and is divided by 100 as a double. Math.round gives the nearest
        // whole yuan, so a zero difference means the value is whole: 1200 gives 12.0, the
        // difference is 0 and the result is "12". For 1250 the difference is 13 - 12.5 = 0.5, so
        // the result keeps the decimal: "12.5".
        double price = amount;
        double result = Math.round(price / 100) - price / 100;
        // 如果是整数不保留小数点
        String money;
        if (result == 0) {
            money = String.valueOf((int) (price / 100));
        } else {
            money = String.valueOf(price / 100);
        }
        return money;
    }

    /**
     * Uses the same whole-or-decimal rule as formatAmount, then appends the string resource
     * R.string.yuan. For example, 300 gives "3" followed by that resource.
     */
    public static String formatAmountWithUnit(int amount, Context context) {
        double price = amount;
        double result = Math.round(price / 100) - price / 100;
        // 如果是整数不保留小数点
        String money;
        if (result == 0) {
            money = String.valueOf((int) (price / 100));
        } else {
            money = String.valueOf(price / 100);
        }
        return money + context.getResources().getString(R.string.yuan);
    }

    /**
     * Applies the same rule to a value already in yuan, with no division. 8.0 becomes "8" and 8.25
     * stays "8.25".
     */
    public static String formatDouble(double price) {
        double result = Math.round(price) - price;
        // 如果是整数不保留小数点
        String money;
        if (result == 0) {
            money = String.valueOf((int) (price));
        } else {
            money = String.valueOf(price);
        }
        return money;
    }

    /**
     * des加密
     *
     * @param src
     * @return
     */
    public static String encryptString(String src) {
        // The bytes come from the platform default charset. The DES result is Base64-encoded with
        // NO_WRAP, so the output has no line breaks.
        return Base64.encodeToString(desEncrypt(src.getBytes(), "YOUR_DES_KEY"), Base64.NO_WRAP);
    }

    /**
     * Any failure, such as a key that DESKeySpec rejects, is caught and printed, and the method
     * returns null. "DES" with no mode or padding uses the provider's default transformation.
     */
    private static byte[] desEncrypt(byte[] clearByte, String key) {
        byte[] cipherByte = null;
        try {
            SecureRandom sr = new SecureRandom();
            DESKeySpec dks = new DESKeySpec(key.getBytes());
            SecretKeyFactory keyFactory = SecretKeyFactory.getInstance("DES");
            SecretKey securekey = keyFactory.generateSecret(dks);
            Cipher cipher = Cipher.getInstance("DES");
            cipher.init(Cipher.ENCRYPT_MODE, securekey, sr);
            cipherByte = cipher.doFinal(clearByte);
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return cipherByte;
    }

    /**
     * md5加密
     *
     * @param pwd
     * @return
     */
    public static String md5(String pwd) {
        // If the MD5 algorithm is unavailable, the fallback is the decimal String.hashCode of the
        // input rather than a hex digest.
        String md5;
        try {
            //使用MD5算法得到MessageDigest对象
            MessageDigest md = MessageDigest.getInstance("MD5");
            //使用指定的字节得到数列进行更新
            md.update(pwd.getBytes());
            byte b[] = md.digest();
            // A 16-byte digest becomes 32 lowercase hex characters.
            md5 = toHex(b);
        } catch (NoSuchAlgorithmException e) {
            md5 = "" + pwd.hashCode();
        }
        return md5;
    }

    private static String toHex(byte[] bytes) {
        StringBuilder md5 = new StringBuilder();
        for (int i = 0; i < bytes.length; i++) {
            // Masking with 0xFF turns a negative byte such as -1 into 255, giving "ff". A
            // one-digit result such as "a" for 0x0A gets a leading zero, giving "0a", so every
            // byte is exactly two characters.
            String str = Integer.toHexString(0xFF & bytes[i]);
            if (1 == str.length()) {
                md5.append('0');
            }
            md5.append(str);
        }
        return String.valueOf(md5);
    }

    // sp转px
    public static int spToPx(Context context, float sp) {
        // Scales by the user's font scale and adds 0.5 before truncating, which rounds positive
        // values. For example, 14 sp at scale 2.0 gives 28.5, which truncates to 28.
        float fontScale = context.getResources().getDisplayMetrics().scaledDensity;
        return (int) (sp * fontScale + 0.5f);
    }

    public static String formatTime(long timeInMillis) {
        // A new formatter is made on each call, so no SimpleDateFormat instance is shared between
        // calls. The time is shown in the device's default time zone.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
        Date date = new Date(timeInMillis);

        return simpleDateFormat.format(date);
    }

    /**
     * 链接拼接
     *
     * @param url
     * @param keys
     * @param values
     * @return
     */
    public static String appendParam(String url, String keys, String values) {
        try {
            // The URL is parsed only to decide the separator: "?" when there is no query,
            // otherwise "&". Keys and values are appended without encoding. If the URL is
            // malformed, the exception is swallowed and the input comes back unchanged.
            URL parsedUrl = new URL(url);
            String query = parsedUrl.getQuery();
            if (TextUtils.isEmpty(query)) {
                url += "?";
            } else {
                url += "&";
            }
            url += (keys + "=" + values);
        } catch (MalformedURLException e) {
        }

        return url;
    }

    /**
     * rsa加密
     *
     * @param context
     * @param value
     * @return
     */
    public static String rsaEncrypt(Context context, String value) {
        // Null or empty input is returned as it is. Any failure while reading the asset or
        // encrypting is caught, and the method then returns null.
        if (TextUtils.isEmpty(value)) {
            return value;
        }

        String encryptedKey = null;

        try {
            // The public key is read from the bundled asset rsa_public_key.pem on every call and
            // handed to RsaUtils, which loads the key and encrypts the value's bytes.
            InputStream inputStream = context.getResources().getAssets().open("rsa_public_key.pem");
            PublicKey publicKey = RsaUtils.loadPublicKey(inputStream);
            byte[] encryptedData = RsaUtils.encrypt(value.getBytes(), publicKey);
            encryptedKey = Base64.encodeToString(encryptedData, Base64.NO_WRAP);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return encryptedKey;
    }

    public static SpannableStringBuilder highlightAmount(String content, Context context) {
        // A null context or empty content yields an empty builder rather than null, so callers can
        // pass the result straight to a TextView.
        if (context == null || TextUtils.isEmpty(content)) {
            return new SpannableStringBuilder("");
        }
        SpannableStringBuilder mSpannableStringBuilder = new SpannableStringBuilder(content);
        try {
            // Colors the text from index 4 up to the first occurrence of the cashier_bxh_left
            // string. If that marker is absent (indexOf gives -1) or starts before index 4,
            // setSpan throws. The catch then returns the text without color.
            mSpannableStringBuilder.setSpan(new ForegroundColorSpan(
                            ContextCompat.getColor(context, R.color._FF397E)), 4,
                    content.indexOf(context.getResources().getString(R.string.cashier_bxh_left)),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        } catch (Exception e) {
            e.printStackTrace();
        }

        return mSpannableStringBuilder;
    }

    public static SpannableStringBuilder highlightSuffix(String content, Context context) {
        if (context == null || TextUtils.isEmpty(content)) {
            return new SpannableStringBuilder("");
        }
        SpannableStringBuilder mSpannableStringBuilder = new SpannableStringBuilder(content);
        try {
            // Colors from index 3 to the end. Content shorter than 3 characters makes setSpan
            // throw, and the catch returns the text without color.
            mSpannableStringBuilder.setSpan(new ForegroundColorSpan(
                    ContextCompat.getColor(context, R.color._FF397E)), 3,
                    content.length(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        } catch (Exception e) {
            e.printStackTrace();
        }

        return mSpannableStringBuilder;
    }

    /**
     * 计算相差秒数
     *
     * @param endTime
     * @return
     */
    public static int secondsSince(long endTime) {
        // Gives the seconds from endTime to now, truncated toward zero. A time 90,500 ms in the
        // past gives 90, and a future time gives a negative value. intValue keeps only the low 32
        // bits of the long.
        int temp = 0;
        try {
            long startTime = System.currentTimeMillis();
            long seconds = (startTime - endTime) / 1000;
            temp = Long.valueOf(seconds).intValue();

        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return temp;
    }

    public static int getPayIcon(int payType, String channelCode) {
        // Any pay type not listed below keeps this loading placeholder. Several ids share one
        // icon, for example 1, 30, 44 and 63.
        int resId = R.drawable.goods_image_loading;

        switch (payType) {
            case 1:
                resId = R.drawable.icon_cashier_wechat;
                break;
            case 2:
                resId = R.drawable.icon_cashier_alipay;
                break;
            case 3:
                resId = R.drawable.icon_cashier_union;
                break;
            case 9:
                resId = R.drawable.icon_cashier_alipay;
                break;
            case 15:
                // Type 15 is resolved further by channelCode. Only "02", "04" and "25" have their
                // own icons; an empty or other code falls back to the placeholder.
                if (TextUtils.isEmpty(channelCode)) {
                    resId = R.drawable.goods_image_loading;
                } else if (TextUtils.equals(channelCode, "02")) {
                    resId = R.drawable.icon_cashier_samsung;
                } else if (TextUtils.equals(channelCode, "04")) {
                    resId = R.drawable.icon_cashier_huawei;
                } else if (TextUtils.equals(channelCode, "25")) {
                    resId = R.drawable.icon_cashier_xiaomi;
                } else {
                    resId = R.drawable.goods_image_loading;
                }
                break;
            case 16:
                resId = R.drawable.icon_cashier_alipay;
                break;
            case 30:
                resId = R.drawable.icon_cashier_wechat;
                break;
            case 31:
                resId = R.drawable.icon_cashier_pufa;
                break;
            case 32:
                resId = R.drawable.icon_cashier_pufa;
                break;
            case 33:
                resId = R.drawable.icon_cashier_cmb;
                break;
            case 34:
                resId = R.drawable.icon_cashier_eb;
                break;
            case 35:
                resId = R.drawable.icon_cashier_ccb;
                break;
            case 41:
                resId = R.drawable.icon_cashier_union;
                break;
            case 44:
                resId = R.drawable.icon_cashier_wechat;
                break;
            case 45:
                resId = R.drawable.icon_cashier_alipay;
                break;
            case 60:
                resId = R.drawable.icon_bxh_selector;
                break;
            case 63:
                resId = R.drawable.icon_cashier_wechat;
                break;
            case 66:
                resId = R.drawable.icon_xxr_selector;
                break;
            case 68:
                resId = R.drawable.icon_cashier_xing_bei;
                break;
            case 103:
                resId = R.drawable.icon_cashier_daifu;
                break;
            case 1000:
                resId = R.drawable.icon_cashier_wallet;
                break;
            case 10000:
                resId = R.drawable.icon_cashier_card;
                break;
            default:
                break;
        }
        return resId;
    }


    public static void setVisible(View view, boolean visible) {
        if (view == null) {
            return;
        }
        // Hiding uses GONE rather than INVISIBLE, so the view gives up its layout space. A null
        // view is ignored.
        view.setVisibility(visible ? View.VISIBLE : View.GONE);
    }


    public static void setPayItemStyle(Context context, boolean isSelected, boolean isEnable, ViewGroup changeView, TextView tvTitle, TextView tvDes) {
        // There are three states. Enabled and selected uses the accent color and the selected
        // background. Enabled and unselected uses dark and grey text. Disabled uses grey text at
        // 40% alpha with the disabled background.
        if (isEnable) {
            if (isSelected) {
                changeView.setBackgroundResource(R.drawable.bxh_detail_selected_selector);
                tvTitle.setTextColor(ContextCompat.getColor(context, R.color._FF397E));
                tvDes.setTextColor(ContextCompat.getColor(context, R.color._FF397E));
            } else {
                changeView.setBackgroundResource(R.drawable.bxh_detail_unselected_selector);
                tvTitle.setTextColor(ContextCompat.getColor(context, R.color._121212));
                tvDes.setTextColor(ContextCompat.getColor(context, R.color._999999));
            }
            // Alpha is set back to 1 here so that a view earlier styled as disabled does not stay
            // dimmed.
            tvTitle.setAlpha(1.0f);
            tvDes.setAlpha(1.0f);
        } else {
            changeView.setBackgroundResource(R.drawable.bxh_detail_disable_selector);
            tvTitle.setTextColor(ContextCompat.getColor(context, R.color._999999));
            tvDes.setTextColor(ContextCompat.getColor(context, R.color._999999));
            tvTitle.setAlpha(0.4f);
            tvDes.setAlpha(0.4f);
        }
    }

    public static String checkedPrefix(boolean check, String value) {
        if (check) {
            // Prefixes the value with a check mark and a space only when check is true.
            return "√ " + value;
        }
        return value;
    }


    public static List<OrderResponse.OrderData.PayType.PayDetail> getPayTypeDetail(OrderResponse.OrderData orderData, int payType) {
        if (orderData == null || orderData.getPayTypeList() == null) {
            return new ArrayList<>();
        }

        // Returns the first entry with the given id whose detail list is non-null. An entry with a
        // matching id but a null detail is skipped and the search goes on. When nothing matches,
        // the result is a new empty list, never null.
        for (OrderResponse.OrderData.PayType item : orderData.getPayTypeList()) {
            if (payType == item.getId()) {
                if (item.getDetail() != null) {
                    return item.getDetail();
                }
            }
        }
        return new ArrayList<>();
    }


    public static OrderResponse.OrderData.PayType findPayType(OrderResponse.OrderData orderData, int type) {
        if (orderData == null || orderData.getPayTypeList() == null) {
            // Returns a new, empty PayType instead of null when the order or list is missing or no
            // id matches. Callers can therefore read fields without a null check.
            return new OrderResponse.OrderData.PayType();
        }
        for (OrderResponse.OrderData.PayType item : orderData.getPayTypeList()) {
            if (type == item.getId()) {
                return item;
            }
        }
        return new OrderResponse.OrderData.PayType();
    }

    public static int getWalletAmount(OrderResponse.OrderData orderData) {
        if (orderData == null || orderData.getPayTypeList() == null) {
            // Returns -1 as the "not used" value when the order has no list or the pay type with
            // id 1000 is not selected. Otherwise it returns that pay type's amount.
            return -1;
        }
        OrderResponse.OrderData.PayType payType = findPayType(orderData, 1000);
        if (payType == null) {
            return -1;
        }
        if (!payType.isSelected()) {
            return -1;
        }
        return payType.getAmount();
    }


    public static int getCardAmount(OrderResponse.OrderData orderData) {
        // Same rule as getWalletAmount, but for pay type id 10000.
        if (orderData == null || orderData.getPayTypeList() == null) {
            return -1;
        }
        OrderResponse.OrderData.PayType payType = findPayType(orderData, 10000);
        if (payType == null) {
            return -1;
        }
        if (!payType.isSelected()) {
            return -1;
        }
        return payType.getAmount();
    }


    public static String getCardName(OrderResponse.OrderData orderData) {
        // Returns the name of pay type 10000 only when it is selected, otherwise "".
        if (orderData == null || orderData.getPayTypeList() == null) {
            return "";
        }
        OrderResponse.OrderData.PayType payType = findPayType(orderData, 10000);
        if (payType == null) {
            return "";
        }
        if (!payType.isSelected()) {
            return "";
        }
        return payType.getName();
    }


    public static String getWalletName(OrderResponse.OrderData orderData) {
        // Returns the name of pay type 1000 only when it is selected, otherwise "".
        if (orderData == null || orderData.getPayTypeList() == null) {
            return "";
        }
        OrderResponse.OrderData.PayType payType = findPayType(orderData, 1000);
        if (payType == null) {
            return "";
        }
        if (!payType.isSelected()) {
            return "";
        }
        return payType.getName();
    }

    /**
     * 获取使用的优惠券
     *
     * @return
     */
    public static Map<String, String> getDiscountMap(OrderResponse.OrderData orderData) {
        // Maps each selected pay type with a positive discount id from its id to that discount id,
        // both as strings. For example, selected type 60 with discount 7 gives {"60":"7"}. A later
        // entry with the same id overwrites an earlier one.
        Map<String, String> discountMap = new HashMap<>();
        if (orderData == null || orderData.getPayTypeList() == null) {
            return discountMap;
        }
        for (OrderResponse.OrderData.PayType payType : orderData.getPayTypeList()) {
            if (payType != null && payType.isSelected()
                    && payType.getDiscountId() > 0) {
                discountMap.put(String.valueOf(payType.getId()),
                        String.valueOf(payType.getDiscountId()));
            }
        }
        return discountMap;
    }


    public static int getFirstPayAmount(OrderResponse.OrderData orderData) {
        if (orderData == null || orderData.getPayTypeList() == null) {
            return 0;
        }
        // Takes the first selected pay type that is neither 1000 nor 10000 and has a positive
        // amount, in list order. The result is 0 if there is none.
        for (OrderResponse.OrderData.PayType payType : orderData.getPayTypeList()) {
            if (payType.getId() != 1000
                    && payType.getId() != 10000
                    && payType.getAmount() > 0
                    && payType.isSelected()) {
                return payType.getAmount();
            }
        }
        return 0;
    }

    public static String getFirstPayName(OrderResponse.OrderData orderData, String name) {
        if (orderData == null || orderData.getPayTypeList() == null) {
            return "";
        }
        for (OrderResponse.OrderData.PayType payType : orderData.getPayTypeList()) {
            if (payType.getId() != 1000
                    && payType.getId() != 10000
                    && payType.getAmount() > 0
                    && payType.isSelected()) {
                // Uses the same selection rule as getFirstPayAmount. For id 32 the caller's name
                // is kept in place of the pay type's own name.
                name = payType.getId() == 32 ? name : payType.getName();
                return name;
            }
        }
        return "";
    }

    public static int getFirstPayId(OrderResponse.OrderData orderData) {
        int id = 0;
        if (orderData == null || orderData.getPayTypeList() == null) {
            return id;
        }
        // Unlike getFirstPayAmount, this ignores the amount. A selected non-1000, non-10000 type
        // with amount 0 still counts. Null entries are skipped.
        for (OrderResponse.OrderData.PayType payType : orderData.getPayTypeList()) {
            if (payType != null
                    && payType.getId() != 1000
                    && payType.getId() != 10000
                    && payType.isSelected()) {
                return payType.getId();
            }
        }
        return id;
    }


    //选中的支付方式IDs求和
    public static int sumSelectedIds(OrderResponse.OrderData orderData) {
        // Adds up the ids of all selected pay types. For example, 1000, 10000 and 1 selected
        // together give 11001, which normalizeCode reduces to 1.
        int types = 0;
        if (orderData == null || orderData.getPayTypeList() == null) {
            return types;
        }
        for (OrderResponse.OrderData.PayType payType : orderData.getPayTypeList()) {
            if (payType.isSelected()) {
                types = types + payType.getId();
            }
        }
        return types;
    }

    public static boolean isNoneValue(String value) {
        // True only for the exact string "-1". Null and all other strings give false.
        if (value == null) {
            return false;
        }
        return "-1".equals(value);
    }

    /**
     * 相联绑定卡，选中的样式
     *
     * @param cardId
     * @param adapter
     */
    public static void selectCard(String cardId, PayTypeAdapter adapter) {
        if (TextUtils.isEmpty(cardId)) {
            return;
        }
        if (adapter == null) {
            return;
        }
        // For each item of pay type 32, the item is selected only when its card id equals cardId,
        // and the others are deselected. Items of other types keep their state.
        List<ItemPlaceHolder> list = new ArrayList<>();
        List<ItemPlaceHolder> data = adapter.getItems();
        for (ItemPlaceHolder item : data) {
            if (item == null) {
                continue;
            }
            if (!(item instanceof PayMethodModel)) {
                continue;
            }
            PayMethodModel model = (PayMethodModel) item;
            if (32 == model.getPayType()) {
                model.setSelected(TextUtils.equals(cardId, model.getCardId()));
            }
        }
        // The items go into a separate list before clear, so the reinserted items survive even if
        // getItems returns the adapter's own backing list.
        list.addAll(data);
        adapter.clear();
        adapter.addItems(list);
        adapter.notifyDataSetChanged();
    }

    public static int getPayAmount(OrderResponse.OrderData.PayType payTypeInfo) {
        if (payTypeInfo == null) {
            return 0;
        }
        // Negative amounts are clamped to 0, and a null pay type also gives 0.
        return payTypeInfo.getAmount() > 0 ? payTypeInfo.getAmount() : 0;
    }

    public static String getBalanceText(OrderResponse.OrderData.PayType payTypeInfo) {
        if (payTypeInfo == null) {
            return "0";
        }
        // Returns the balance as a string with negatives clamped to 0, and "0" for a null pay
        // type.
        int amount = (payTypeInfo.getBalance() > 0 ? payTypeInfo.getBalance() : 0);
        return String.valueOf(amount);
    }

    public static String formatAmountOrEmpty(int amount, Context context) {
        if (context == null) {
            return "";
        }
        // Only a positive amount is formatted with the unit. Zero, a negative amount or a null
        // context gives "".
        if (amount > 0) {
            return PayUtils.formatAmountWithUnit(amount, context);
        }
        return "";
    }


    public static boolean hasSelectedDetail(OrderResponse.OrderData.PayType payTypeInfo) {
        if (payTypeInfo == null) {
            return false;
        }
        // True when at least one detail entry is selected. A null or empty detail list gives
        // false.
        if (payTypeInfo.getDetail() == null || payTypeInfo.getDetail().size() < 1) {
            return false;
        }
        for (OrderResponse.OrderData.PayType.PayDetail item : payTypeInfo.getDetail()) {
            if (item.isSelected()) {
                return true;
            }
        }
        return false;
    }

    public static String buildAmountJson(int amount) {
        // A non-positive amount gives "". Otherwise fastjson writes a one-key object, so 500 gives
        // {"amount":500}.
        if (amount <= 0) {
            return "";
        }
        Map data = new HashMap();
        data.put("amount", amount);
        return JSON.toJSONString(data);
    }


    public static int parseIntSafe(String value) {
        // isDigitsOnly rejects signs, spaces and decimal points, so "-5" and "1.5" give 0. A digit
        // string beyond int range still reaches Integer.parseInt, which throws
        // NumberFormatException.
        if (TextUtils.isEmpty(value)) {
            return 0;
        }
        if (!TextUtils.isDigitsOnly(value)) {
            return 0;
        }
        return Integer.parseInt(value);
    }


    public static long parseLongSafe(String value) {
        // Same rule as parseIntSafe, but for long, so overflow starts past Long.MAX_VALUE.
        if (TextUtils.isEmpty(value)) {
            return 0;
        }
        if (!TextUtils.isDigitsOnly(value)) {
            return 0;
        }
        return Long.parseLong(value);
    }


    /**
     * 获取展示
     */
    public static String getPromotionTitle(Context context, OrderResponse.OrderData.PayType payTypeInfo) {
        // There are three outcomes. With no promotion or an empty enabled list, the result is the
        // "no enable" string. When enabled items exist but none is selected, it is the default
        // string. Otherwise it is the first selected item's title label.
        if (context == null) {
            return "";
        }

        String title = context.getString(R.string.cashier_bxh_promotion_type_default);
        String noEnableTitle = context.getString(R.string.cashier_bxh_promotion_type_no_enable);

        if (payTypeInfo == null || payTypeInfo.getPromotion() == null) {
            return noEnableTitle;
        }

        List<OrderResponse.OrderData.PayType.PromotionGroup.PromotionItem> enableList = payTypeInfo.getPromotion().getEnableList();
        if (enableList == null || enableList.size() < 1) {
            return noEnableTitle;
        }
        for (OrderResponse.OrderData.PayType.PromotionGroup.PromotionItem item : enableList) {
            if (item.isSelected()) {
                title = item.getTitleLabel();
                break;
            }
        }
        return title;
    }

    public static CashierCodeModel buildPromotionCode(OrderResponse.OrderData.PayType payTypeInfo) {
        // Fills code and type from the first selected enabled promotion and sets the flag to "".
        // When nothing qualifies, the fields of the new model stay unset.
        CashierCodeModel coupon = new CashierCodeModel();
        if (payTypeInfo == null || payTypeInfo.getPromotion() == null) {
            return coupon;
        }

        List<OrderResponse.OrderData.PayType.PromotionGroup.PromotionItem> enableList = payTypeInfo.getPromotion().getEnableList();
        if (enableList == null || enableList.size() < 1) {
            return coupon;
        }
        for (OrderResponse.OrderData.PayType.PromotionGroup.PromotionItem item : enableList) {
            if (item.isSelected()) {
                coupon.setCode(item.getPromotionCode());
                coupon.setType(item.getType());
                coupon.setFlag("");
                break;
            }
        }
        return coupon;
    }

    public static CashierCodeModel createCashierCode(String code, String type, String flag) {
        CashierCodeModel codeModel = new CashierCodeModel();
        // Builds a code model straight from the three given values.
        codeModel.setCode(code);
        codeModel.setType(type);
        codeModel.setFlag(flag);
        return codeModel;
    }

    public static boolean isBannerValid(CashierSiteInfoModel.BannerModel bannerModel) {
        // A banner counts as valid only when it is non-null and both its link and its picture are
        // non-empty.
        return bannerModel != null && !TextUtils.isEmpty(bannerModel.getLink()) && !TextUtils.isEmpty(bannerModel.getPic());
    }

    public static void openH5(Context context, String link) {
        // Opens the link through the app router's "kwh5" route. Routing exceptions are caught and
        // printed, not rethrown.
        RouterUrlBuilder urlBuilder = new RouterUrlBuilder();
        urlBuilder.setUrl(link);
        try {
            Internal.getInstance().getRouter().openRoute(context, "kwh5", urlBuilder.build());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    public static String replaceBdealcodeSafe(String link, String code) {

        // One trailing "/" is removed before "$bdealcode" is replaced. For example,
        // "a/$bdealcode/" with code X becomes "a/X". An empty link, or any exception during the
        // replacement, gives "".
        if (TextUtils.isEmpty(link)) {
            return "";
        }

        try {
            String result = link;
            if (TextUtils.equals("/", String.valueOf(link.charAt(link.length() - 1)))) {
                result = link.substring(0, link.length() - 1);
            }

            return replaceBdealcode(result, code);

        } catch (Exception e) {
            e.printStackTrace();
        }

        return "";
    }

    public static String replaceDealcodeUid(String value, String dealcode, String uid) {
        String result = value;
        // Replaces every "$dealcode" first and then every "$uid". The patterns escape "$" because
        // a bare "$" would be an end-of-input anchor in a regex.
        result = regexReplace("\\$dealcode", result, dealcode);
        result = regexReplace("\\$uid", result, uid);
        return result;
    }

    public static String replaceBdealcode(String value, String bdealcode) {
        // Replaces every literal "$bdealcode" in value with bdealcode.
        return regexReplace("\\$bdealcode", value, bdealcode);
    }


    public static String regexReplace(String model, String source, String target) {
        // The pattern is compiled on each call. The target is a replacement string, so "$" and "\"
        // in it are read as group references and escapes by Matcher.replaceAll instead of being
        // copied literally.
        return Pattern.compile(model).matcher(source).replaceAll(target);
    }

    /**
     * 对支付方式从新排序 sort
     */

    public static void sortPayTypes(OrderResponse.OrderData orderData) {
        // Returns early on a null order, a null list or an empty list.
        if (orderData == null) {
            return;
        }

        if (orderData.getPayTypeList() == null) {
            return;
        }

        if (orderData.getPayTypeList().isEmpty()) {
            return;
        }

        List<OrderResponse.OrderData.PayType> payTypesNew = new ArrayList<>();
        List<OrderResponse.OrderData.PayType> top = new ArrayList<>();
        List<OrderResponse.OrderData.PayType> other = new ArrayList<>();

        // This is a stable partition: top-level pay types come first, then the rest, and each
        // group keeps its original order. A new list replaces the old one instead of the old one
        // being changed in place.
        for (OrderResponse.OrderData.PayType payType : orderData.getPayTypeList()) {
            if (payType.isTopLevel()) {
                top.add(payType);
            } else {
                other.add(payType);
            }
        }


        payTypesNew.addAll(top);
        payTypesNew.addAll(other);

        orderData.setPayTypeList(payTypesNew);
    }

    /**
     * 折叠支付方式
     *
     * @param lists
     * @param isExpand
     */

    public static void groupExtraPayTypes(List<ItemPlaceHolder> lists, boolean isExpand) {

        // The first BlankModel marks where pay types begin. An index of 0 covers both "no
        // BlankModel" and "BlankModel at position 0", and both return without change.
        if (lists == null) {
            return;
        }
        List<ItemPlaceHolder> groupTargetList = new ArrayList<>();
        List<ItemPlaceHolder> betweenLists = new ArrayList<>();
        int index = 0;
        for (int i = 0; i < lists.size(); i++) {
            ItemPlaceHolder item = lists.get(i);
            if (item instanceof BlankModel) {
                index = i;
                break;
            }
        }

        if (index == 0) {
            return;
        }

        try {
            betweenLists.addAll(lists.subList(index + 1, lists.size()));
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Three items after the blank stay visible, and the rest go into the group. For example,
        // 10 items with the blank at 2 give 7 items after it; items 6 to 9 are grouped, and the
        // group index is 2+3+1 = 6. Grouped items stay in the list, and the group is appended at
        // the end.
        if (betweenLists.size() <= 3) {
            return;
        }
        try {

            groupTargetList.addAll(betweenLists.subList(3, betweenLists.size()));
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (groupTargetList.isEmpty()) {
            return;
        }
        PayTypeGroupModel groupModel = new PayTypeGroupModel();
        groupModel.setIndex(index + 3 + 1);
        groupModel.setPayTypes(groupTargetList);
        groupModel.setExpand(isExpand);
        lists.add(groupModel);
    }

    public static void loadImage(String url, ImageView imageView, int placeholder, int width, int height) {
        // A null view or context is ignored. The load goes through GlideLoader with the given size
        // and placeholder resource.
        if (imageView == null || imageView.getContext() == null) {
            return;
        }
        GlideLoader.instance.loadImage(imageView.getContext(), url, imageView, width, height, 0, placeholder);
    }

    public static PayTypeGroupModel getLastGroup(List<ItemPlaceHolder> payTypes) {
        // Returns the group only when it is the list's last element, which is where
        // groupExtraPayTypes appends it. Otherwise it returns null.
        if (payTypes == null || payTypes.isEmpty()) {
            return null;
        }
        ItemPlaceHolder item = payTypes.get(payTypes.size() - 1);
        if (item instanceof PayTypeGroupModel) {
            return (PayTypeGroupModel) item;
        }
        return null;
    }


    public static void setTextColorState(TextView textView, boolean isSelected, boolean isActive) {
        // An inactive view is always light grey whatever isSelected says. An active view uses the
        // accent color when selected and dark text otherwise.
        if (textView == null || textView.getContext() == null) {
            return;
        }
        Context context = textView.getContext();
        if (isActive) {
            if (isSelected) {
                textView.setTextColor(ContextCompat.getColor(context, R.color._FF397E));
            } else {
                textView.setTextColor(ContextCompat.getColor(context, R.color._222222));
            }
        } else {
            textView.setTextColor(ContextCompat.getColor(context, R.color._CCCCCC));
        }
    }

    public static KeyModel getKeyModel(OrderResponse.OrderData.PayType payType) {
        // Sets the key from the first selected detail entry as a string. With no detail or no
        // selection, the new KeyModel is returned with its key unset.
        KeyModel model = new KeyModel();
        if (payType == null) {
            return model;
        }
        if (payType.getDetail() == null) {
            return model;
        }

        List<OrderResponse.OrderData.PayType.PayDetail> detailList = payType.getDetail();
        if (detailList == null || detailList.isEmpty()) {
            return model;
        }
        for (OrderResponse.OrderData.PayType.PayDetail item : detailList) {
            if (item.isSelected()) {
                model.setKey(String.valueOf(item.getKey()));
                break;
            }
        }
        return model;
    }


    public static CashierPaySuccessDianZongModel buildConsultantModel(ConsultantModel model) {
        // Wraps only the first consultant entry. Null is returned when the model, its response or
        // its data list is missing or empty.
        if (model == null) {
            return null;
        }

        if (model.getCashierConsultantInfoModelResp() == null) {
            return null;
        }
        List<CashierConsultantInfoModelResp.CashierConsultantInfoModel> list = model.getCashierConsultantInfoModelResp().getData();
        if (list == null || list.isEmpty()) {
            return null;
        }
        CashierPaySuccessDianZongModel consultantModel = new CashierPaySuccessDianZongModel();
        consultantModel.setCashierConsultantInfoModel(list.get(0));
        return consultantModel;
    }

    /**
     * 格式化时间
     *
     * @param second
     * @return
     */
    public static String formatDuration(long second) {

        // Splits seconds into hours, minutes (held in d) and seconds, each zero-padded to at least
        // two digits. For example, 3725 gives "01:02:05". Hours are not capped, so 360000 gives
        // "100:00:00".
        long h = second / 3600;
        long d = second % 3600 / 60;
        long s = second % 60;

        return (h < 10 ? ("0" + h) : h) + ":" + (d < 10 ? ("0" + d) : d) + ":" + (s < 10 ? ("0" + s) : s);
    }

    public static void removeDialogFragments(FragmentManager fm) {
        if (fm == null) {
            return;
        }
        // Every DialogFragment the manager holds is removed in one transaction. With no fragments
        // the method returns before committing, so the transaction is dropped.
        FragmentTransaction transaction = fm.beginTransaction();
        List<Fragment> fragmentList = fm.getFragments();
        if (fragmentList == null || fragmentList.isEmpty()) {
            return;
        }
        for (Fragment fragment : fragmentList) {
            if (fragment instanceof DialogFragment) {
                transaction.remove(fragment);
            }
        }
        // commitAllowingStateLoss lets this run even after the host has saved its state, without
        // throwing. The removal may then be lost if that state is restored.
        transaction.commitAllowingStateLoss();
    }

    public static void openUrl(Context context, String linkUrl) {
        RouterUrlBuilder urlBuilder = new RouterUrlBuilder();
        urlBuilder.setUrl(linkUrl);
        try {
            // There are three paths. A context that is not a KidBaseActivity goes straight to the
            // "kwh5" route. Otherwise the interceptor gets the first chance and can consume the
            // link. Then the router tries to open the URL directly, and the "kwh5" route is the
            // fallback when it returns false.
            if (!(context instanceof KidBaseActivity)) {
                Internal.getInstance().getRouter().openRoute(context, "kwh5", urlBuilder.build());
                return;
            }
            boolean intercept = Internal.getInstance().getInterceptor().intercept((KidBaseActivity) context, linkUrl, null, null);
            if (intercept) {
                return;
            }
            boolean router = Internal.getInstance().getRouter().openUrl(context, linkUrl);
            if (!router) {
                Internal.getInstance().getRouter().openRoute(context, "kwh5", urlBuilder.build());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 判断支付宝是否已安装
     *
     * @param context
     * @return
     */
    public static boolean isAlipayInstalled(Context context) {
        // The package named in the literal is looked up. getPackageInfo throws
        // NameNotFoundException when it is absent, and the method then returns false.
        final PackageManager packageManager = context.getPackageManager();
        try {
            final PackageInfo info = packageManager.getPackageInfo("com.eg.android.AlipayGphone", 0);
            if (info != null) {
                return true;
            } else {
                return false;
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * 依次去掉 10000 与 1000 的偏移
     */

    public static int normalizeCode(int code) {
        // Subtracts 10000 first and then 1000, each at most once. For example, 11001 becomes 1001
        // and then 1, 1016 becomes 16, and 45 stays 45. Undoing the wallet and card ids this way
        // fits sums made by sumSelectedIds.
        int result = code;
        if (result >= 10000) {
            result -= 10000;
        }
        if (result >= 1000) {
            result -= 1000;
        }
        return result;
    }

    /**
     * Returns the same constant literal on every call without querying any network interface.
     */
    public static String getIp() {
        return "192.168.1.1";
    }
}
