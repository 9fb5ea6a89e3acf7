package config;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.webkit.WebView;

/**
 * The cashier module's configuration, set by the host with Internal.setCashierConfig and read
 * with Internal.getCashierConfig(): the cashier endpoints, the look of the screen, the CMB values
 * and the optional hooks. The cashier screen closes at once without it.
 */
public interface CashierConfig extends CmsConfig {

    String getQueryUrl();

    String getPayUrl();

    String getPaySuccessNoticeUrl();

    String getRedPacketInfoUrl();

    String getShareBtnAfterPayUrl();

    String getQueryOrderDetailsUrl();

    String getBxhGetVerificationCodeUrl();

    /** @return true when the url was taken over by the Alipay SDK and must not be loaded */
    boolean kwInterruptUrlWithAlipay(Activity activity, WebView webView, String url);

    boolean isShowTimeCount();

    /** null keeps the layout's back icon. */
    Drawable getBackDrawable();

    /** 0 keeps the layout's colour. */
    int getTitleColor();

    /** null keeps the layout's title bar background. */
    Drawable getThemeDrawable();

    int getSumTextColor();

    /** A drawable resource id; 0 keeps the layout's. */
    int getConfirmBgDrawable();

    /** A drawable resource id; 0 keeps the adapter's. */
    int getSelectIconDrawable();

    /** May be null. */
    CashierAuthAccount getCashierAuthAccount();

    String getCmbAppId();

    String getCmbJumpUrl();

    String getCmbH5Url();

    /** May be null. */
    KwExtraCashierPayType getKwExtraCashierPayType();
}
