/*
 * Stateless static helpers: a phone input check, metre-to-label distance formatting, a WeChat
 * authorization request, and opening the agreement and privacy pages via the router. The last two
 * fetch their dependencies from the Internal singleton on each call.
 */
package app.common.util;

import android.content.Context;
import android.text.TextUtils;

import com.quarinex.applogin.R;
import com.quarinex.component.function.net.KidException;
import com.quarinex.component.router.RouterParams;
import com.quarinex.component.router.RouterUrlBuilder;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import app.core.Internal;
import util.ToastUtil;

import java.math.BigDecimal;
import java.text.NumberFormat;

public class AppUtils {

    /**
     * 是否是手机号
     */
    public static boolean isPhoneNumber(String phoneNumber){
        // The whole string must match, so only 11 digits starting with 1 pass; null or empty
        // returns false before the regex runs.
        return !TextUtils.isEmpty(phoneNumber) && phoneNumber.matches("^1[0-9]{10}");
    }

    public static String formatDistance(String distance) {
        if (TextUtils.isEmpty(distance)) {
            return null;
        }
        int temp = 0;
        try {
            // Non-integer text such as "1.5" yields null rather than a label.
            temp = Integer.parseInt(distance);
        } catch (Exception e) {
            return null;
        }
        // Values below 1000, negatives included, keep the caller's original text, so "850" becomes
        // "850m".
        if (temp < 1000) {
            return distance + "m";
        } else {
            BigDecimal m = new BigDecimal(distance);
            BigDecimal km = m.divide(new BigDecimal(1000));
            // Dividing by 1000 is exact, then the result is rounded half up to one decimal: "1250"
            // gives 1.25, then 1.3.
            double k = km.setScale(1, BigDecimal.ROUND_HALF_UP).doubleValue();
            // Default-locale formatting drops a trailing zero, so "1000" yields "1km".
            return NumberFormat.getInstance().format(k) + "km";
        }
    }

    public static void loginWithWeChat(Context context) {
        String wx_app_id ;
        try {
            // Any failure while resolving the app id, such as a missing proxy, is rethrown as
            // KidException.
            wx_app_id = Internal.getInstance().getAppProxy().getThirdAccount().getWxAppid();
        } catch (Exception e) {
            throw new KidException("wxappid == null");
        }
        IWXAPI api = WXAPIFactory.createWXAPI(context, wx_app_id, true);
        api.registerApp(wx_app_id);
        // If the client is not installed, a toast is shown and no request is sent.
        if (!api.isWXAppInstalled()) {
            ToastUtil.showToast(context, R.string.login_no_wx_app);
            return;
        }
        SendAuth.Req req = new SendAuth.Req();
        req.scope = "snsapi_userinfo";
        req.state = "com.example.shop";
        api.sendReq(req);
    }

    public static void openAgreement(Context context) {
        try {
            RouterParams args = new RouterUrlBuilder().setUrl("http://passport.babystore.example/agreement?cmd=share&sharetype=0");
            // Routing errors are printed and swallowed; the privacy page below works the same way.
            Internal.getInstance().getRouter().open(context, "kwh5", args.build());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void openPrivacyPolicy(Context context) {
        try {
            RouterParams args = new RouterUrlBuilder().setUrl("https://passport.babycare.example/privacyProtection?cmd=share&sharetype=0");
            Internal.getInstance().getRouter().open(context, "kwh5", args.build());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
