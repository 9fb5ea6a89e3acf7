/*
 * Static helpers shared by the plugin's screens, many of them thin aliases that forward to one
 * implementation each. Saved state lives in one private preferences file holding the holder's
 * identity, the seed list as Gson json and a default card json. saveUserInfo and saveSeedItems
 * write that file, and getDefaultCard, loadCardList and checkLogin read it back; saveDefaultCard
 * needs the seeds to be saved already. The running launch's account sits in AccountInfo's static
 * fields, set through setCardInfo, while the launch settings sit in this class's public static
 * fields. Seed choice runs through pick, and every dialog method here funnels into dialog or
 * createDialog, which hand button presses to DialogCallback.onConfirm.
 */
package com.chinaums.pppay.util;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.nfc.NfcAdapter;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Base64;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.chinaums.pppay.BaseCouponActivity;
import com.chinaums.pppay.EnvConfig;
import com.chinaums.pppay.IdentityVerifyActivity;
import com.chinaums.pppay.PayLoadingActivity;
import com.chinaums.pppay.R;
import com.chinaums.pppay.model.AccountInfo;
import com.chinaums.pppay.model.BankCardInfo;
import com.chinaums.pppay.model.BankCardInfo2;
import com.chinaums.pppay.model.CardInfo;
import com.chinaums.pppay.model.LoginConfig;
import com.chinaums.pppay.model.PayTokenInfo;
import com.chinaums.pppay.model.SavedAccount;
import com.chinaums.pppay.model.SeedItemInfo;
import com.chinaums.pppay.net.action.BindCardRequestAction;
import com.chinaums.pppay.net.action.GetStrCodeAndTokenAction;
import com.chinaums.pppay.net.action.IdentityVerifyAction;
import com.chinaums.pppay.net.action.RegisterVerifyTokenAction;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.common.BitMatrix;
import com.quarinex.appcashier.data.CacheUtils;
import com.quarinex.appcashier.data.CashierPreferences;
import com.quarinex.appcashier.data.PosInfoProvider;
import com.quarinex.appcashier.device.DeviceInfo;
import com.quarinex.appcashier.net.CardStorage;

import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.EnumMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Helpers of the card-payment plugin: the account and cards it keeps on this device (one
 * preferences file, cards as json), how amounts, numbers and names are shown, checks of the
 * input, the device and the network, payment codes as images and the plugin's dialogs.
 * Amounts come from the server in fen.
 */
public class PayUtils {

    // ---- settings of the current launch ----

    /** The server environment (EnvConfig.EnvUrls). */
    public static String currentEnv = EnvConfig.EnvUrls.PROD;
    /**
     * Like currentEnv, these are static, so a setting lasts for the whole process until something
     * reassigns it; the values here are only the starting defaults.
     */
    public static String envUrl = EnvConfig.EnvUrls.PROD;
    public static boolean useCompactLayout = false;
    public static boolean showWelcome = false;
    /**
     * LocationChecker.start sets this to true before it looks at permissions, whatever the
     * outcome.
     */
    public static boolean locationChecked = false;
    public static String channelCode = "android";
    public static String channelId = "android";
    public static String clientVersion = "1.0.0";
    public static String sdkVersion = "1.0.0";
    /**
     * These start empty, and nothing in this class fills them.
     */
    public static String clientInfo = "";
    public static String orderInfo = "";
    public static String partnerIsvId = "";

    /**
     * This is the name of the one private preferences file that prefs opens; clearCache wipes all
     * of it, including the trust device and quick pay flags.
     */
    private static final String PREFS = "ppplugin_user";
    /**
     * This is the paymentMedium value of the account-balance seed: getBalance looks for it and
     * hasBoundCard skips it.
     */
    private static final String MEDIUM_BALANCE = "9";
    /**
     * One shared Gson instance does every json read and write here, including the seed-to-card
     * copies.
     */
    private static final Gson GSON = new Gson();

    // ---- text checks ----

    public static boolean isEmpty(String s) {
        return s == null || s.length() == 0;
    }

    public static boolean isBlank(String s) {
        // Whitespace-only text counts as blank, so "  " is blank here but not empty for isEmpty.
        return s == null || s.trim().length() == 0;
    }

    public static boolean isBlankValue(String s) {
        // Also treats the literal text "null", in any case and with spaces around it such as "
        // NULL ", as blank.
        return isBlank(s) || "null".equalsIgnoreCase(s.trim());
    }

    public static boolean isNullOrEmpty(String s) {
        return isBlankValue(s);
    }

    public static boolean isZeroAmount(String amount) {
        try {
            // BigDecimal parsing makes "0", "0.00" and "-0" all count as zero. Text that is not a
            // number gives false instead of throwing, and blank input is false here; isZeroOrEmpty
            // covers blank input.
            return !isBlank(amount) && new BigDecimal(amount.trim()).signum() == 0;
        } catch (NumberFormatException e) {
            return false;
        }
    }

    public static boolean isZeroOrEmpty(String amount) {
        return isBlank(amount) || isZeroAmount(amount);
    }

    public static boolean isEmptyAmount(String amount) {
        return isZeroOrEmpty(amount);
    }

    public static boolean isValidMobile(String mobile) {
        // The whole string must be a 1 followed by ten digits: "13800000000" passes, while a
        // leading space or a 12-digit value fails, and null is false.
        return mobile != null && mobile.matches("1\\d{10}");
    }

    /** "" for a valid id card number (15 digits, or 17 digits and a digit or X), else why not. */
    public static String validateIdCard(String certNo) {
        if (isBlank(certNo)) {
            return "身份证号码不能为空";
        }
        // The number is trimmed before matching, so surrounding spaces are accepted, and a
        // lower-case x passes as well as X.
        return certNo.trim().matches("\\d{15}|\\d{17}[0-9Xx]") ? "" : "身份证号码格式不正确";
    }

    /** The code has exactly length digits; otherwise the user is told. */
    public static boolean checkVerifyCode(Context context, String code, int length) {
        // length is spliced into the pattern, so 6 builds \d{6}; the code is trimmed, so
        // surrounding spaces still pass.
        if (code != null && code.trim().matches("\\d{" + length + "}")) {
            return true;
        }
        ToastUtils.show(context, context.getString(R.string.ppplugin_verifycode_error_prompt));
        return false;
    }

    // ---- amounts ----

    /**
     * Fen as yuan: mode 1 with two decimals ("1250" gives "12.50"), any other mode without
     * trailing zeros ("1250" gives "12.5", "1000" gives "10").
     */
    public static String formatAmount(String fen, int mode) {
        // Blank input gives "0" with no decimals, even in mode 1.
        if (isBlank(fen)) {
            return "0";
        }
        try {
            // movePointLeft(2) divides by 100 exactly: "1250" becomes 12.50 and "5" becomes 0.05.
            BigDecimal yuan = new BigDecimal(fen.trim()).movePointLeft(2);
            if (mode == 1) {
                // HALF_UP only matters for input that already had decimals: "12.345" fen gives
                // 0.12345, which rounds to "0.12".
                return yuan.setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString();
            }
            // toPlainString prints "1000" as "10" instead of the "1E+1" that toString would give
            // after stripTrailingZeros.
            return yuan.stripTrailingZeros().toPlainString();
        } catch (NumberFormatException e) {
            // Text that is not a number comes back unchanged.
            return fen;
        }
    }

    public static String formatBalance(String fen, int mode) {
        return formatAmount(fen, mode);
    }

    public static String formatDigits(String fen, int mode) {
        return formatAmount(fen, mode);
    }

    /** Mode 0: yuan to fen ("50" gives "5000"); any other mode: fen to yuan as formatAmount. */
    public static String convertAmount(String amount, int mode) {
        // Every nonzero mode, including 1 and 2, goes the fen-to-yuan way.
        if (mode != 0) {
            return formatAmount(amount, mode);
        }
        try {
            // Converts yuan to whole fen, rounded half up: "12.345" gives 1234.5 and then "1235".
            // Null or non-numeric input lands in the catch and gives "0".
            return new BigDecimal(amount.trim()).movePointRight(2).setScale(0, BigDecimal.ROUND_HALF_UP).toPlainString();
        } catch (Exception e) {
            return "0";
        }
    }

    // ---- numbers and names shown ----

    /** The last four characters. */
    public static String cardSuffix(String cardNum) {
        if (isBlank(cardNum)) {
            return "";
        }
        // Spaces are removed first, so "6222 0000 1234" becomes "622200001234" and yields "1234".
        // Four or fewer characters come back whole.
        String plain = cardNum.replace(" ", "");
        return plain.length() <= 4 ? plain : plain.substring(plain.length() - 4);
    }

    public static String cardTail(String cardNum) {
        return cardSuffix(cardNum);
    }

    public static String getCardTail(String cardNum) {
        return cardSuffix(cardNum);
    }

    public static String getCardNoSuffix(String cardNum) {
        return cardSuffix(cardNum);
    }

    public static String maskCardNo(String cardNum) {
        return cardSuffix(cardNum);
    }

    public static String formatCardNum(String cardNum) {
        return cardSuffix(cardNum);
    }

    /** The card number with all but the last four digits hidden: "**** **** **** 1234". */
    public static String maskCardNum(String cardNum) {
        // The result always shows four groups whatever the card length, and the tail comes from
        // cardSuffix, so a three-digit number gives "**** **** **** 123".
        return isBlank(cardNum) ? "" : "**** **** **** " + cardSuffix(cardNum);
    }

    /** The first max characters of a name. */
    public static String truncate(String name, int max) {
        if (name == null) {
            return "";
        }
        // max counts chars, so truncate("ABCDEF", 4) gives "ABCD"; a negative max reaches
        // substring(0, max), which throws.
        return name.length() <= max ? name : name.substring(0, max);
    }

    public static String maskCardNo(String name, int max) {
        return truncate(name, max);
    }

    public static String cutString(String name, int max) {
        return truncate(name, max);
    }

    public static String shortenName(String name, int max) {
        return truncate(name, max);
    }

    public static String formatName(String name, int max) {
        return truncate(name, max);
    }

    public static String formatBankName(String name, int max) {
        return truncate(name, max);
    }

    /** A mobile number with the middle four digits hidden: "138****0000". */
    public static String maskMobile(String mobile) {
        // Anything shorter than 11 characters comes back untouched, so partial numbers are never
        // masked, and null gives "".
        if (mobile == null || mobile.length() < 11) {
            return mobile == null ? "" : mobile;
        }
        // Keeps the first three and last four characters, so longer input loses more than four in
        // the middle: "13800001234" gives "138****1234".
        return mobile.substring(0, 3) + "****" + mobile.substring(mobile.length() - 4);
    }

    public static String maskPhone(String mobile) {
        return maskMobile(mobile);
    }

    public static String maskPhoneNumber(String mobile) {
        return maskMobile(mobile);
    }

    public static String formatMobile(String mobile) {
        return maskMobile(mobile);
    }

    public static String formatPhone(String mobile) {
        return maskMobile(mobile);
    }

    public static String formatTel(String mobile) {
        return maskMobile(mobile);
    }

    public static String bundleToString(Bundle bundle) {
        if (bundle == null) {
            return "";
        }
        StringBuilder out = new StringBuilder();
        for (String key : bundle.keySet()) {
            // Entries are joined as key=value with commas, for example "mode=1,amount=100", in the
            // bundle's own key order. A null value is appended as the text "null".
            out.append(out.length() == 0 ? "" : ",").append(key).append('=').append(bundle.get(key));
        }
        return out.toString();
    }

    public static String describeBundle(Bundle bundle) {
        // Wraps the same text in brackets, so a null bundle gives "[]".
        return "[" + bundleToString(bundle) + "]";
    }

    /** The required merchant fields a launch lacks, comma separated ("" when complete). */
    public static String getMissingParams(Bundle bundle) {
        StringBuilder missing = new StringBuilder();
        // The seven keys are checked in this fixed order, so a launch missing mobile and sign
        // always reads "mobile,sign".
        for (String key : new String[]{"merchantId", "merchantUserId", "mobile", "merOrderId", "amount", "mode", "sign"}) {
            // getString yields null for a key holding a non-String value, so an amount put as an
            // int counts as missing. A null bundle lists all seven keys.
            if (bundle == null || isBlank(bundle.getString(key))) {
                missing.append(missing.length() == 0 ? "" : ",").append(key);
            }
        }
        return missing.toString();
    }

    /** The bank's logo; the plugin shows one logo for every bank. */
    public static int getBankLogoRes(String bankName) {
        return R.drawable.ppplugin_bank_logo;
    }

    // ---- seeds and cards ----

    /** A seed's value as stored (Base64). */
    public static String encryptSeed(String seed) {
        // NO_WRAP keeps the result on one line with no trailing newline; empty or null input gives
        // "".
        return isEmpty(seed) ? "" : Base64.encodeToString(seed.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
    }

    /** A stored seed value back in clear; a value that is not Base64 is taken as it is. */
    public static String getSeed(String stored) {
        if (isEmpty(stored)) {
            return "";
        }
        try {
            // Any text that happens to be valid Base64 is decoded, even if encryptSeed never
            // produced it.
            return new String(Base64.decode(stored, Base64.NO_WRAP), StandardCharsets.UTF_8);
        } catch (IllegalArgumentException e) {
            return stored;
        }
    }

    public static String decrypt(String stored) {
        return getSeed(stored);
    }

    public static String buildSeedString(ArrayList<SeedItemInfo> seeds) {
        // Serialises the whole list, null entries included. A null list is stored as "[]", so
        // savedSeeds reads it back as an empty list.
        return seeds == null ? "[]" : GSON.toJson(seeds);
    }

    public static String packSeedItems(ArrayList<SeedItemInfo> seeds) {
        return buildSeedString(seeds);
    }

    public static String toSeedInfo(ArrayList<SeedItemInfo> seeds) {
        return buildSeedString(seeds);
    }

    public static String getCardListInfo(ArrayList<SeedItemInfo> seeds) {
        return buildSeedString(seeds);
    }

    /** The account balance seed's amount (paymentMedium 9), or "" without one. */
    public static String getBalance(ArrayList<SeedItemInfo> seeds) {
        if (seeds != null) {
            for (SeedItemInfo seed : seeds) {
                // The first balance seed wins, and its display text is returned as it is, without
                // going through formatAmount.
                if (MEDIUM_BALANCE.equals(seed.paymentMedium)) {
                    return seed.display == null ? "" : seed.display;
                }
            }
        }
        return "";
    }

    public static String getBalanceText(ArrayList<SeedItemInfo> seeds) {
        return getBalance(seeds);
    }

    public static String encodeSeedItems(ArrayList<SeedItemInfo> seeds) {
        return getBalance(seeds);
    }

    public static boolean isSeedListValid(ArrayList<SeedItemInfo> seeds) {
        // An empty list is invalid, and so is any null entry or any seed without a card number.
        if (seeds == null || seeds.isEmpty()) {
            return false;
        }
        for (SeedItemInfo seed : seeds) {
            if (seed == null || isBlank(seed.cardNum)) {
                return false;
            }
        }
        return true;
    }

    /** A seed the server marks unusable (status "0"). */
    public static boolean containsInvalidSeed(ArrayList<SeedItemInfo> seeds) {
        if (seeds != null) {
            for (SeedItemInfo seed : seeds) {
                // Null entries are skipped instead of being counted as invalid.
                if (seed != null && "0".equals(seed.status)) {
                    return true;
                }
            }
        }
        return false;
    }

    public static boolean hasInvalidSeed(ArrayList<SeedItemInfo> seeds) {
        return containsInvalidSeed(seeds);
    }

    /** A card seed (not the balance account) is bound. */
    public static boolean hasBoundCard(ArrayList<SeedItemInfo> seeds) {
        if (seeds != null) {
            for (SeedItemInfo seed : seeds) {
                // This needs a non-null seed that is not the balance medium and has a card number.
                // A list holding only the balance seed gives false, so needsBindCard is true for
                // it.
                if (seed != null && !MEDIUM_BALANCE.equals(seed.paymentMedium) && !isBlank(seed.cardNum)) {
                    return true;
                }
            }
        }
        return false;
    }

    public static boolean needsBindCard(ArrayList<SeedItemInfo> seeds) {
        return !hasBoundCard(seeds);
    }

    /** The card number of the first usable card seed. */
    public static String selectDefaultCard(ArrayList<SeedItemInfo> seeds) {
        // No index is passed, so pick falls straight to its first-usable rule.
        SeedItemInfo seed = pick(seeds, null);
        return seed == null ? "" : seed.cardNum;
    }

    /** The seed at index (a number); any other index picks the first usable seed. */
    private static SeedItemInfo pick(List<SeedItemInfo> seeds, String index) {
        if (seeds == null || seeds.isEmpty()) {
            return null;
        }
        try {
            // A null index becomes "", which fails to parse and drops to the scan below. So does "
            // x ", and so does any out-of-range number such as "5" for a three-seed list. " 1 " is
            // trimmed and picks the second seed.
            int i = Integer.parseInt(index == null ? "" : index.trim());
            if (i >= 0 && i < seeds.size()) {
                return seeds.get(i);
            }
        } catch (NumberFormatException ignored) {
        }
        for (SeedItemInfo seed : seeds) {
            // Takes the first non-null seed not marked "0": for statuses "0" and "1" the second
            // seed is chosen.
            if (seed != null && !"0".equals(seed.status)) {
                return seed;
            }
        }
        // When every seed is null or marked "0", the first entry is returned anyway, and it may be
        // null.
        return seeds.get(0);
    }

    /** The card to pay with: the picked seed with the holder's account. */
    private static BankCardInfo toCard(CardInfo holder, SeedItemInfo seed) {
        // A null seed still yields a card, filled only from the holder.
        BankCardInfo card = seed != null ? copy(seed, BankCardInfo.class) : new BankCardInfo();
        if (holder != null) {
            card.accountNo = holder.accountNo;
            card.mobile = holder.mobile;
            // The id is written under all three spellings, so readers using any one of them see
            // the same value.
            card.usrsysId = usrsysId(holder);
            card.usrsysid = card.usrsysId;
            card.usrSysId = card.usrsysId;
        }
        // savedTime is the current epoch time in milliseconds, kept as a string.
        card.savedTime = String.valueOf(System.currentTimeMillis());
        return card;
    }

    /** A card of the given class with the seed's fields of the same names (bank, card number, seed...). */
    private static <T> T copy(SeedItemInfo seed, Class<T> type) {
        // Round-trips through a Gson json tree, so only fields whose json names match in both
        // classes carry over; the others are not set by the copy.
        return GSON.fromJson(GSON.toJsonTree(seed), type);
    }

    /** The holder's usrsysid, under whichever spelling the server gave it. */
    private static String usrsysId(CardInfo i) {
        // The first non-null spelling wins, in the order usrsysId, usrsysid, usrSysId, and an
        // empty string counts as present.
        return i.usrsysId != null ? i.usrsysId : i.usrsysid != null ? i.usrsysid : i.usrSysId;
    }

    public static BankCardInfo buildSelectedCard(Context context, CardInfo holder, ArrayList<SeedItemInfo> seeds, String index) {
        // The seed comes from pick(seeds, index) and the holder overlay from toCard. Each overload
        // below returns this same card.
        return toCard(holder, pick(seeds, index));
    }

    public static BankCardInfo buildSelectedInfo(Context context, CardInfo holder, ArrayList<SeedItemInfo> seeds, String index) {
        return buildSelectedCard(context, holder, seeds, index);
    }

    public static BankCardInfo buildCardInfo(Context context, CardInfo holder, ArrayList<SeedItemInfo> seeds, String index) {
        return buildSelectedCard(context, holder, seeds, index);
    }

    public static BankCardInfo buildQuickPayCard(Context context, CardInfo holder, ArrayList<SeedItemInfo> seeds, String index) {
        return buildSelectedCard(context, holder, seeds, index);
    }

    public static BankCardInfo getPayCard(Context context, CardInfo holder, ArrayList<SeedItemInfo> seeds, String index) {
        return buildSelectedCard(context, holder, seeds, index);
    }

    public static BankCardInfo getQuickPayCard(Context context, CardInfo holder, ArrayList<SeedItemInfo> seeds, String index) {
        return buildSelectedCard(context, holder, seeds, index);
    }

    public static BankCardInfo selectCardInfo(Context context, CardInfo holder, ArrayList<SeedItemInfo> seeds, String index) {
        return buildSelectedCard(context, holder, seeds, index);
    }

    public static BankCardInfo selectDefaultCard(Context context, CardInfo holder, ArrayList<SeedItemInfo> seeds, String index) {
        return buildSelectedCard(context, holder, seeds, index);
    }

    /** The picked card as json (what the quick pay screen binds with). */
    public static String getCardBindInfo(Context context, CardInfo holder, ArrayList<SeedItemInfo> seeds, String index) {
        // Each call stamps a fresh savedTime into the json.
        return GSON.toJson(buildSelectedCard(context, holder, seeds, index));
    }

    public static String getCardNum(Context context, CardInfo holder, ArrayList<SeedItemInfo> seeds, String index) {
        // Uses the same pick rules but returns only the seed's number, without the holder overlay;
        // with no usable list it gives "".
        SeedItemInfo seed = pick(seeds, index);
        return seed == null ? "" : seed.cardNum;
    }

    /** The cards to choose from, only those of the given pay medium when one is named. */
    public static ArrayList<BankCardInfo2> buildCardList(Context context, ArrayList<SeedItemInfo> seeds, String paymentMedium) {
        ArrayList<BankCardInfo2> cards = new ArrayList<>();
        if (seeds != null) {
            for (SeedItemInfo seed : seeds) {
                // A blank medium keeps every non-null seed. Otherwise the match is exact string
                // equality, so " 9" does not match "9".
                if (seed != null && (isBlank(paymentMedium) || paymentMedium.equals(seed.paymentMedium))) {
                    cards.add(copy(seed, BankCardInfo2.class));
                }
            }
        }
        return cards;
    }

    public static ArrayList<BankCardInfo2> filterCards(Context context, ArrayList<SeedItemInfo> seeds, String paymentMedium) {
        return buildCardList(context, seeds, paymentMedium);
    }

    /** The cards saved on this device. */
    public static ArrayList<BankCardInfo2> loadCardList(Context context) {
        // Reads the seedItems json that saveSeedItems wrote; when nothing is saved it gives an
        // empty list.
        return buildCardList(context, savedSeeds(context), null);
    }

    public static ArrayList<BankCardInfo2> loadAllCards(Context context) {
        return loadCardList(context);
    }

    public static ArrayList<BankCardInfo2> getSavedCards(Context context) {
        return loadCardList(context);
    }

    /** The saved card with this (park card) number, or null. */
    public static BankCardInfo2 getParkCard(Context context, String cardNum) {
        for (BankCardInfo2 card : loadCardList(context)) {
            // Spaces are ignored on both sides, so "6222 1234" finds a saved "62221234". The first
            // match wins, and a null number matches nothing.
            if (card.cardNum != null && cardNum != null && card.cardNum.replace(" ", "").equals(cardNum.replace(" ", ""))) {
                return card;
            }
        }
        return null;
    }

    /** The card saved as default, or null. */
    public static BankCardInfo getDefaultCard(Context context) {
        // The defaultCard json is written by saveSeedItems and saveDefaultCard and removed only by
        // clearCache.
        String json = prefs(context).getString("defaultCard", "");
        return isBlank(json) ? null : GSON.fromJson(json, BankCardInfo.class);
    }

    public static BankCardInfo getDefaultCardInfo(Context context) {
        return getDefaultCard(context);
    }

    public static BankCardInfo getSwitchedCard(Context context) {
        return getDefaultCard(context);
    }

    // ---- what is saved on this device ----

    public static String getPrefString(Context context, String key) {
        // A missing key reads as "", never null.
        return prefs(context).getString(key, "");
    }

    public static String getPreference(Context context, String key) {
        return getPrefString(context, key);
    }

    public static String getSavedString(Context context, String key) {
        return getPrefString(context, key);
    }

    public static String getSavedValue(Context context, String key) {
        return getPrefString(context, key);
    }

    public static String getSharedValue(Context context, String key) {
        return getPrefString(context, key);
    }

    public static String getStoredString(Context context, String key) {
        return getPrefString(context, key);
    }

    public static String getStringPref(Context context, String key) {
        return getPrefString(context, key);
    }

    /** The signed-in account: the shared AccountInfo, cleared by an empty CardInfo. */
    public static void setCardInfo(CardInfo info) {
        // A null info becomes a fresh CardInfo, so every AccountInfo field is overwritten either
        // way.
        CardInfo i = info == null ? new CardInfo() : info;
        AccountInfo.accountNo = i.accountNo;
        AccountInfo.userId = i.userId;
        AccountInfo.userName = i.userName;
        AccountInfo.realName = i.realName;
        AccountInfo.mobile = i.mobile;
        AccountInfo.certNo = i.certNo;
        // All four spellings in AccountInfo get the same id, chosen by the usrsysId helper's
        // first-non-null rule.
        AccountInfo.usrsysId = usrsysId(i);
        AccountInfo.usrsysid = AccountInfo.usrsysId;
        AccountInfo.usrSysId = AccountInfo.usrsysId;
        AccountInfo.userSysId = AccountInfo.usrsysId;
    }

    public static void saveCardInfo(CardInfo info) {
        setCardInfo(info);
    }

    /** The holder's identity kept for the next launch (realName, mobile, accountNo, usrsysid). */
    public static void saveUserInfo(CardInfo info) {
        if (info == null) {
            return;
        }
        // prefs(null) falls back to CashierManager's context. Null fields are stored as "", and
        // apply writes to disk in the background.
        prefs(null).edit()
                .putString("realName", nonNull(info.realName))
                .putString("mobile", nonNull(info.mobile))
                .putString("accountNo", nonNull(info.accountNo))
                .putString("usrsysid", nonNull(usrsysId(info)))
                .apply();
    }

    /** The holder, its seeds and the card picked, kept for the next launch. */
    public static void saveUserInfo(Context context, CardInfo info, ArrayList<SeedItemInfo> seeds, String index) {
        saveUserInfo(info);
        // The identity is saved first, then the seeds and the default card, each through its own
        // apply.
        saveSeedItems(context, info, seeds, index);
    }

    public static void saveCardInfo(Context context, CardInfo info, ArrayList<SeedItemInfo> seeds, String index) {
        saveUserInfo(context, info, seeds, index);
    }

    public static void saveCardList(Context context, CardInfo info, ArrayList<SeedItemInfo> seeds, String index) {
        saveUserInfo(context, info, seeds, index);
    }

    public static void saveSeedInfo(Context context, CardInfo info, ArrayList<SeedItemInfo> seeds, String index) {
        saveUserInfo(context, info, seeds, index);
    }

    public static void updateCardInfo(Context context, CardInfo info, ArrayList<SeedItemInfo> seeds, String index) {
        saveUserInfo(context, info, seeds, index);
    }

    public static void saveSeedItems(Context context, CardInfo info, ArrayList<SeedItemInfo> seeds, String index) {
        // seedItems is replaced every time, with "[]" for a null list. defaultCard is rewritten
        // only when pick finds a seed, so an empty list leaves the previous default in place. One
        // apply commits both keys together.
        SharedPreferences.Editor editor = prefs(context).edit().putString("seedItems", buildSeedString(seeds));
        SeedItemInfo seed = pick(seeds, index);
        if (seed != null) {
            editor.putString("defaultCard", GSON.toJson(toCard(info, seed)));
        }
        editor.apply();
    }

    public static void saveSeedItems(Context context, ArrayList<SeedItemInfo> seeds, String version) {
        // Stores the list with its version and leaves defaultCard untouched.
        prefs(context).edit().putString("seedItems", buildSeedString(seeds)).putString("seedVersion", nonNull(version)).apply();
    }

    /** The holder's default card, from its own defaultCard number. */
    public static void saveDefaultCard(CardInfo info) {
        if (info == null) {
            return;
        }
        // Reads the seeds through prefs(null). apply updates the in-memory preferences at once, so
        // seeds saved just before this call are already visible.
        ArrayList<SeedItemInfo> seeds = savedSeeds(null);
        for (int i = 0; i < seeds.size(); i++) {
            // The match against info.defaultCard is exact, spaces included. With no match nothing
            // is written and the old default stays.
            if (seeds.get(i).cardNum != null && seeds.get(i).cardNum.equals(info.defaultCard)) {
                prefs(null).edit().putString("defaultCard", GSON.toJson(toCard(info, seeds.get(i)))).apply();
                return;
            }
        }
    }

    public static ArrayList<SavedAccount> getSavedAccounts(Context context) {
        // At most one account comes back, built from the accountNo and mobile that saveUserInfo
        // kept; with none saved the list is empty.
        ArrayList<SavedAccount> accounts = new ArrayList<>();
        String accountNo = getPrefString(context, "accountNo");
        if (!isBlank(accountNo)) {
            SavedAccount account = new SavedAccount();
            account.accountNo = accountNo;
            account.mobile = getPrefString(context, "mobile");
            accounts.add(account);
        }
        return accounts;
    }

    public static boolean isFirstVisit(Context context) {
        // This stays true until saveUserInfo stores a non-blank accountNo, and becomes true again
        // after clearCache.
        return isBlank(getPrefString(context, "accountNo"));
    }

    public static void saveConfig(Context context, LoginConfig config) {
        if (config != null) {
            // A null config is ignored, so whatever CacheUtils already holds stays.
            CacheUtils.save(config, LoginConfig.class);
        }
    }

    /** The user may have the plugin remember them (the server's saveInfoFlag, allowed unless "0"). */
    public static boolean isSaveInfoEnabled(Context context) {
        LoginConfig config = CacheUtils.load(LoginConfig.class);
        // No cached config counts as allowed; only the exact text "0" refuses.
        return config == null || !"0".equals(config.saveInfoFlag);
    }

    public static void savePayInfo(Context context, String payInfo) {
        PosInfoProvider.savePayInfo(context, payInfo);
    }

    public static void saveCardToken(Context context, String token) {
        PosInfoProvider.storeCardToken(context, token);
    }

    public static void storeLoginKey(Context context, String key) {
        CashierPreferences.saveLoginKey(context, key);
    }

    public static void saveTrustDevice(Context context, String trustDeviceInfo) {
        // null is stored as "", which hasTrustDevice reads as no trust device.
        prefs(context).edit().putString("trustDevice", nonNull(trustDeviceInfo)).apply();
    }

    public static boolean hasTrustDevice(Context context) {
        return !isBlank(getPrefString(context, "trustDevice"));
    }

    /** Quick pay (pay without opening the plugin's card list) was allowed on this device. */
    public static boolean isQuickPayEnabled(Context context) {
        // Only the exact value "1" turns it on; an unset key reads "" and counts as off.
        return "1".equals(getPrefString(context, "quickPay"));
    }

    /** The user turned off keeping POS (park card) data on this device. */
    public static boolean isPosInfoDisabled(Context context) {
        // Only an explicit "0" disables it; an unset key means the data is kept.
        return "0".equals(getPrefString(context, "posInfo"));
    }

    /** Forgets the saved account and cards. */
    public static void clearCache(Context context) {
        // Clears the whole preferences file: identity, seeds, default card, trust device and the
        // flags above.
        prefs(context).edit().clear().apply();
        CardStorage.clear();
    }

    public static void clearLocalCache(Context context) {
        clearCache(context);
    }

    // ---- the account of this launch ----

    public static boolean checkLogin(Context context, boolean showToast) {
        // The in-memory account of this launch is checked first, then the usrsysid that
        // saveUserInfo kept. A remembered user therefore counts as signed in before setCardInfo
        // runs.
        boolean signedIn = !isBlank(AccountInfo.usrsysId) || !isBlank(getPrefString(context, "usrsysid"));
        if (!signedIn && showToast) {
            ToastUtils.show(context, context.getString(R.string.ppplugin_session_timeout_prompt));
        }
        return signedIn;
    }

    public static boolean needsLogin(Context context) {
        return !checkLogin(context, false);
    }

    public static boolean isAccountBound() {
        return !isBlank(AccountInfo.accountNo);
    }

    public static boolean isRealNameVerified() {
        // Both a real name and a certificate number must be set in AccountInfo.
        return !isBlank(AccountInfo.realName) && !isBlank(AccountInfo.certNo);
    }

    public static boolean isIdentityVerified() {
        return isRealNameVerified();
    }

    public static void startRealNameVerify(Activity activity) {
        Intent intent = new Intent(activity, IdentityVerifyActivity.class);
        // pageFrom carries the simple class name of the screen that asked for verification.
        intent.putExtra("pageFrom", activity.getClass().getSimpleName());
        activity.startActivity(intent);
    }

    public static void verifyRealName(Activity activity) {
        startRealNameVerify(activity);
    }

    public static boolean hasPayToken(RegisterVerifyTokenAction.Response response) {
        // Both a pay token and a pay serial must be non-blank; the three overloads below apply the
        // same test to their own response types.
        return response != null && !isBlank(response.payToken) && !isBlank(response.paySn);
    }

    public static boolean hasPayToken(IdentityVerifyAction.Response response) {
        return response != null && !isBlank(response.payToken) && !isBlank(response.paySn);
    }

    public static boolean canUseParamCode(BindCardRequestAction.Response response) {
        return response != null && !isBlank(response.payToken) && !isBlank(response.paySn);
    }

    public static boolean isResponseComplete(GetStrCodeAndTokenAction.Response response) {
        return response != null && !isBlank(response.payToken) && !isBlank(response.paySn);
    }

    /** A pay token not yet expired (payTokenInvalidTime yyyyMMddHHmmss in the future, or none). */
    public static boolean isPayTokenValid(PayTokenInfo info) {
        // A missing info or a blank token is never valid, while a blank expiry means the token
        // does not expire.
        if (info == null || isBlank(info.payToken)) {
            return false;
        }
        if (isBlank(info.payTokenInvalidTime)) {
            return true;
        }
        try {
            // The 14 digits are parsed in the device's default time zone. A value that does not
            // parse, or a time not after now, makes the token invalid.
            Date until = new SimpleDateFormat("yyyyMMddHHmmss", Locale.US).parse(info.payTokenInvalidTime);
            return until != null && until.after(new Date());
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * The plugin ends, given up: the merchant hears "1000" and the plugin's screens close.
     */
    public static void finishPayFlow(Activity activity, String from) {
        // The code "1000" goes out through PayLoadingActivity's result broadcast, with its message
        // taken from resources, before the given activity finishes.
        PayLoadingActivity.sendResultBroadcast("1000", activity.getString(R.string.pos_pay_status_1000));
        activity.finish();
    }

    public static void finishToPage(Activity activity, String from) {
        finishPayFlow(activity, from);
    }

    // ---- device and network ----

    public static boolean isNetworkAvailable(Context context, boolean showToast) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing connectivity service is treated as no network.
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        boolean available = info != null && info.isConnected();
        if (!available && showToast) {
            ToastUtils.show(context, context.getString(R.string.ppplugin_no_network_prompt));
        }
        return available;
    }

    public static boolean checkNetwork(Context context, boolean showToast) {
        return isNetworkAvailable(context, showToast);
    }

    public static boolean ensureNetwork(Context context, boolean showToast) {
        return isNetworkAvailable(context, showToast);
    }

    /** Online payment codes need the network. */
    public static boolean isOnlineEnabled(Context context, boolean showToast) {
        return isNetworkAvailable(context, showToast);
    }

    public static boolean isNfcSupported(Context context) {
        // Only checks that an NFC adapter exists, not that NFC is switched on.
        return NfcAdapter.getDefaultAdapter(context) != null;
    }

    public static boolean isAppInstalled(Context context, String packageName) {
        try {
            // Flags 0 asks for no extra package details; only NameNotFoundException means the
            // package is absent.
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /** The wallet app the account pays through is installed. */
    public static boolean isWalletAppValid(Context context) {
        // Tests one fixed package name, so a wallet installed under any other package counts as
        // absent.
        return isAppInstalled(context, "com.paic.zhifu.wallet.activity");
    }

    public static boolean isPurseSupported(Context context) {
        return isWalletAppValid(context);
    }

    /** The plugin screen with this class name is the one in front. */
    public static boolean isTopActivity(Context context, String className) {
        List<Activity> stack = BaseCouponActivity.activityStack;
        // Compares the full class name of the last activity in BaseCouponActivity.activityStack,
        // so callers must pass getName(), not getSimpleName(). An empty stack gives false.
        return !stack.isEmpty() && stack.get(stack.size() - 1).getClass().getName().equals(className);
    }

    public static String getDeviceId(Context context) {
        // Each id helper below returns this same DeviceInfo terminal id.
        return DeviceInfo.getInstance().getTerminalId();
    }

    public static String deviceId(Context context) {
        return getDeviceId(context);
    }

    public static String deviceModel(Context context) {
        return Build.MODEL;
    }

    public static String getTerminalId(Context context) {
        return getDeviceId(context);
    }

    /** The terminal's serial as the server knows it: model and id. */
    public static String getTerminalSerialNo(Context context) {
        // The two parts are joined with a hyphen: model "X1" and id "T01" give "X1-T01".
        return Build.MODEL + "-" + getDeviceId(context);
    }

    public static String getAppVersion(Context context) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            // A missing versionName becomes "".
            return info.versionName == null ? "" : info.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    /** {"model", "os", "terminalId"} of this device as json. */
    public static String getDeviceInfo(Context context) {
        // A LinkedHashMap keeps the keys in insertion order in the json.
        Map<String, String> info = new java.util.LinkedHashMap<>();
        info.put("model", Build.MODEL);
        info.put("os", "Android " + Build.VERSION.RELEASE);
        info.put("terminalId", getDeviceId(context));
        return GSON.toJson(info);
    }

    /** {"package", "version"} of the app the plugin runs in, as json. */
    public static String getAppInfo(Context context) {
        Map<String, String> info = new java.util.LinkedHashMap<>();
        info.put("package", context.getPackageName());
        info.put("version", getAppVersion(context));
        return GSON.toJson(info);
    }

    public static String getClientInfo(Context context) {
        return getAppInfo(context);
    }

    public static void hideSoftInput(Activity activity) {
        View focus = activity.getCurrentFocus();
        // When no view has focus there is no window token to hide the keyboard from, so nothing
        // happens.
        if (focus != null) {
            ((InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(focus.getWindowToken(), 0);
        }
    }

    public static void hideKeyboard(Activity activity) {
        hideSoftInput(activity);
    }

    public static int dip2px(Context context, int dp) {
        // Adding 0.5 rounds to the nearest pixel. At density 1.5, 3dp gives 4.5 + 0.5 = 5, and
        // 10dp gives 15.5, which the cast cuts to 15.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int dipToPx(Context context, int dp) {
        return dip2px(context, dp);
    }

    public static int dpToPx(Context context, int dp) {
        return dip2px(context, dp);
    }

    // ---- location ----

    /**
     * True when the app may read the location; otherwise asks for it and explains, and the
     * explanation's button calls onCancel.
     */
    public static boolean checkLocationPermission(Activity activity, View.OnClickListener onCancel) {
        // Either fine or coarse location counts as granted.
        if (ContextCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
                || ContextCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            return true;
        }
        // Only fine location is requested, with request code 9010. The answer arrives later in the
        // activity's onRequestPermissionsResult, and the explanation is raised right after the
        // request, before that answer comes.
        ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, 9010);
        ToastUtils.showAlertDialog(activity, activity.getString(R.string.location_get_fail_title),
                activity.getString(R.string.location_get_fail_prompt), android.view.Gravity.CENTER,
                null, activity.getString(R.string.confirm), null, onCancel);
        // false tells the caller to wait for the permission answer instead of reading a location
        // now.
        return false;
    }

    /** Answers 9010 to the handler when a position is known, else 9011. */
    public static void requestLocation(Activity activity, Handler handler) {
        Location best = null;
        LocationManager manager = (LocationManager) activity.getSystemService(Context.LOCATION_SERVICE);
        // Without permission, getLastKnownLocation throws SecurityException; best then stays null
        // and the handler gets 9011.
        try {
            if (manager != null) {
                // The last fix of each enabled provider is compared and the newest by timestamp is
                // kept; no fresh fix is requested.
                for (String provider : manager.getProviders(true)) {
                    Location location = manager.getLastKnownLocation(provider);
                    if (location != null && (best == null || location.getTime() > best.getTime())) {
                        best = location;
                    }
                }
            }
        } catch (SecurityException ignored) {
        }
        if (best != null) {
            // The value is stored longitude first: 120.5 and 30.25 give "120.5,30.25".
            PayLoadingActivity.coordinate = best.getLongitude() + "," + best.getLatitude();
        }
        // The handler receives exactly one empty message on every call.
        handler.sendEmptyMessage(best != null ? 9010 : 9011);
    }

    public static void openLocationSettings(Activity activity) {
        try {
            // Any failure to open the screen, such as no activity handling the intent, is printed
            // and swallowed.
            activity.startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // ---- payment code images ----

    public static Bitmap createQrCode(String content, int size) {
        // Produces a square image of size by size pixels.
        return encode(content, BarcodeFormat.QR_CODE, size, size);
    }

    public static Bitmap createBarcode(String content, int width, int height) {
        return encode(content, BarcodeFormat.CODE_128, width, height);
    }

    private static Bitmap encode(String content, BarcodeFormat format, int width, int height) {
        // Blank content or a non-positive size gives null instead of an exception.
        if (isBlank(content) || width <= 0 || height <= 0) {
            return null;
        }
        try {
            Map<EncodeHintType, Object> hints = new EnumMap<>(EncodeHintType.class);
            // Margin 0 drops the quiet zone around the code, so the symbol fills the image.
            hints.put(EncodeHintType.MARGIN, 0);
            BitMatrix matrix = new MultiFormatWriter().encode(content, format, width, height, hints);
            // The size comes from the matrix, which ZXing may make larger than the size asked for.
            int[] pixels = new int[matrix.getWidth() * matrix.getHeight()];
            for (int y = 0; y < matrix.getHeight(); y++) {
                for (int x = 0; x < matrix.getWidth(); x++) {
                    // Pixels are stored row by row, so pixel (x, y) sits at y * width + x; in a
                    // 3-wide matrix, (1, 2) is index 7.
                    pixels[y * matrix.getWidth() + x] = matrix.get(x, y) ? Color.BLACK : Color.WHITE;
                }
            }
            return Bitmap.createBitmap(pixels, matrix.getWidth(), matrix.getHeight(), Bitmap.Config.ARGB_8888);
        } catch (Exception e) {
            // Any encoding failure, such as content too long for the format, gives null.
            return null;
        }
    }

    // ---- messages and dialogs ----

    public static void showMessage(Context context, String message) {
        ToastUtils.show(context, message);
    }

    public static void showError(Context context, String message) {
        // A blank message falls back to the server_exception text.
        ToastUtils.show(context, isBlank(message) ? context.getString(R.string.server_exception) : message);
    }

    /**
     * The plugin's dialog: an optional title, the message (at gravity), one or two buttons in
     * the given colours (0 keeps the default). The first callback answers the first button, the
     * second the other; either closes the dialog first.
     */
    private static Dialog dialog(Context context, String title, String message, String firstText, String secondText,
                                 int firstColor, int secondColor, int gravity, boolean cancelable,
                                 final DialogCallback... callbacks) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context).setMessage(message).setCancelable(cancelable);
        // A null title leaves the dialog untitled, and a null button text leaves that button out.
        if (title != null) {
            builder.setTitle(title);
        }
        if (firstText != null) {
            builder.setPositiveButton(firstText, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // Fewer callbacks than buttons is allowed: a button without a callback just
                    // closes the dialog.
                    if (callbacks.length > 0 && callbacks[0] != null) {
                        // onConfirm runs down DialogCallback's default chain to whichever method
                        // the implementation overrides.
                        callbacks[0].onConfirm();
                    }
                }
            });
        }
        if (secondText != null) {
            builder.setNegativeButton(secondText, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    if (callbacks.length > 1 && callbacks[1] != null) {
                        callbacks[1].onConfirm();
                    }
                }
            });
        }
        AlertDialog dialog = builder.create();
        // A finishing activity gets the dialog built but never shown, so no window is added to a
        // closing screen; any other context always shows it.
        if (!(context instanceof Activity) || !((Activity) context).isFinishing()) {
            dialog.show();
            // The message view and buttons exist only after show(), so gravity and colours are
            // applied here, and only when the dialog was shown.
            TextView messageView = dialog.findViewById(android.R.id.message);
            if (messageView != null && gravity != 0) {
                messageView.setGravity(gravity);
            }
            color(dialog.getButton(DialogInterface.BUTTON_POSITIVE), firstColor);
            color(dialog.getButton(DialogInterface.BUTTON_NEGATIVE), secondColor);
        }
        return dialog;
    }

    private static void color(Button button, int color) {
        // A colour of 0 keeps the theme's text colour.
        if (button != null && color != 0) {
            button.setTextColor(color);
        }
    }

    public static Dialog showAlertDialog(Context context, String message, String button, int gravity, float size,
                                         boolean cancelable, DialogCallback callback) {
        // Shows one button, no title and the default colours.
        return dialog(context, null, message, button, null, 0, 0, gravity, cancelable, callback);
    }

    public static Dialog showMessageDialog(Context context, String message, String button, int gravity, float size,
                                           boolean cancelable, DialogCallback callback) {
        return showAlertDialog(context, message, button, gravity, size, cancelable, callback);
    }

    public static Dialog showHintDialog(Context context, String message, String button, int gravity, float size,
                                        boolean cancelable, DialogCallback callback) {
        return showAlertDialog(context, message, button, gravity, size, cancelable, callback);
    }

    public static Dialog showOneButtonDialog(Context context, String message, String button, int gravity, float size,
                                             boolean cancelable, DialogCallback callback) {
        return showAlertDialog(context, message, button, gravity, size, cancelable, callback);
    }

    public static Dialog showTitledDialog(Context context, String title, String message, String button, int gravity,
                                          float size, boolean cancelable, DialogCallback callback) {
        return dialog(context, title, message, button, null, 0, 0, gravity, cancelable, callback);
    }

    public static Dialog showDialog(Context context, String message, String firstText, String secondText, int gravity,
                                    float size, boolean cancelable, DialogCallback... callbacks) {
        return dialog(context, null, message, firstText, secondText, 0, 0, gravity, cancelable, callbacks);
    }

    /** A message with an "OK" button (empty button texts take the defaults). */
    public static Dialog showDialog(Context context, String message, String firstText, String secondText) {
        // A blank first text becomes the confirm string, and a blank second text removes that
        // button. With no callbacks both buttons only close the dialog, and the dialog is not
        // cancelable.
        return showDialog(context, message, isBlank(firstText) ? context.getString(R.string.confirm) : firstText,
                isBlank(secondText) ? null : secondText, 0, 0, false);
    }

    public static Dialog showPromptDialog(Context context, String message, String firstText, String secondText, int gravity,
                                          float size, boolean cancelable, DialogCallback... callbacks) {
        return showDialog(context, message, firstText, secondText, gravity, size, cancelable, callbacks);
    }

    /** Built but not shown: the caller shows it. */
    public static Dialog createDialog(Context context, String message, String firstText, String secondText, final int gravity,
                                      float size, boolean cancelable, final DialogCallback... callbacks) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context).setMessage(message).setCancelable(cancelable);
        DialogInterface.OnClickListener click = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface d, int which) {
                // The shared listener sends the positive button to the first callback and any
                // other button to the second.
                int i = which == DialogInterface.BUTTON_POSITIVE ? 0 : 1;
                if (callbacks.length > i && callbacks[i] != null) {
                    callbacks[i].onConfirm();
                }
            }
        };
        if (firstText != null) {
            builder.setPositiveButton(firstText, click);
        }
        if (secondText != null) {
            builder.setNegativeButton(secondText, click);
        }
        final AlertDialog dialog = builder.create();
        // The gravity is set in onShow because the message view does not exist before the dialog
        // is shown; a gravity of 0 skips the listener.
        if (gravity != 0) {
            dialog.setOnShowListener(new DialogInterface.OnShowListener() {
                @Override
                public void onShow(DialogInterface d) {
                    TextView messageView = dialog.findViewById(android.R.id.message);
                    if (messageView != null) {
                        messageView.setGravity(gravity);
                    }
                }
            });
        }
        // Unlike dialog, this makes no finishing check, so the caller decides whether show is safe
        // to call.
        return dialog;
    }

    public static Dialog showConfirmDialog(Context context, String message, String firstText, String secondText,
                                           int firstColor, int secondColor, int gravity, float size, boolean cancelable,
                                           DialogCallback... callbacks) {
        return dialog(context, null, message, firstText, secondText, firstColor, secondColor, gravity, cancelable, callbacks);
    }

    public static Dialog showConfirmDialog(Context context, String message, String firstText, String secondText,
                                           int gravity, float size, boolean cancelable, DialogCallback... callbacks) {
        return dialog(context, null, message, firstText, secondText, 0, 0, gravity, cancelable, callbacks);
    }

    public static Dialog showConfirmDialog(Context context, String message, String button, int gravity, float size,
                                           boolean cancelable, DialogCallback... callbacks) {
        return dialog(context, null, message, button, null, 0, 0, gravity, cancelable, callbacks);
    }

    /** A titled dialog whose buttons answer view click listeners (the first button the first). */
    public static Dialog showConfirmDialog(Context context, String title, String message, String firstText, String secondText,
                                           int firstColor, int secondColor, int gravity, float size, boolean cancelable,
                                           final View.OnClickListener... listeners) {
        // Each view listener is wrapped as a DialogCallback in the same position, so the first
        // listener answers the first button.
        DialogCallback[] callbacks = new DialogCallback[listeners.length];
        for (int i = 0; i < listeners.length; i++) {
            final View.OnClickListener listener = listeners[i];
            callbacks[i] = new DialogCallback() {
                @Override
                public void onConfirm() {
                    if (listener != null) {
                        // The listener receives a null view, so it must not use its argument.
                        listener.onClick(null);
                    }
                }
            };
        }
        // Goes through dialog like the other overloads, so the title, the colours and the
        // finishing check all apply.
        return dialog(context, title, message, firstText, secondText, firstColor, secondColor, gravity, cancelable, callbacks);
    }

    public static Dialog showDialog(Context context, String message, String firstText, String secondText,
                                    int firstColor, int secondColor, int gravity, float size, boolean cancelable,
                                    DialogCallback... callbacks) {
        return dialog(context, null, message, firstText, secondText, firstColor, secondColor, gravity, cancelable, callbacks);
    }

    public static Dialog showColorConfirmDialog(Context context, String message, String firstText, String secondText,
                                                int firstColor, int secondColor, int gravity, float size, boolean cancelable,
                                                DialogCallback... callbacks) {
        // Forwards to the showConfirmDialog overload with two colour ints before gravity, as the
        // two siblings below do.
        return showConfirmDialog(context, message, firstText, secondText, firstColor, secondColor, gravity, size, cancelable, callbacks);
    }

    public static Dialog showColorPromptDialog(Context context, String message, String firstText, String secondText,
                                               int firstColor, int secondColor, int gravity, float size, boolean cancelable,
                                               DialogCallback... callbacks) {
        return showConfirmDialog(context, message, firstText, secondText, firstColor, secondColor, gravity, size, cancelable, callbacks);
    }

    public static Dialog showTwoButtonDialog(Context context, String message, String firstText, String secondText,
                                             int firstColor, int secondColor, int gravity, float size, boolean cancelable,
                                             DialogCallback... callbacks) {
        return showConfirmDialog(context, message, firstText, secondText, firstColor, secondColor, gravity, size, cancelable, callbacks);
    }

    // ---- plumbing ----

    private static ArrayList<SeedItemInfo> savedSeeds(Context context) {
        // Nothing saved gives a new empty list, so callers can loop without a null check.
        String json = prefs(context).getString("seedItems", "");
        if (isBlank(json)) {
            return new ArrayList<>();
        }
        // The TypeToken keeps the element type, so entries come back as SeedItemInfo; malformed
        // json makes Gson throw here.
        ArrayList<SeedItemInfo> seeds = GSON.fromJson(json, new TypeToken<ArrayList<SeedItemInfo>>() {
        }.getType());
        // Gson returns null for the stored text "null", and that case becomes an empty list too.
        return seeds == null ? new ArrayList<SeedItemInfo>() : seeds;
    }

    private static SharedPreferences prefs(Context context) {
        // A null context falls back to CashierManager's context, which saveUserInfo and
        // saveDefaultCard rely on.
        Context c = context != null ? context : com.quarinex.appcashier.net.CashierManager.getContext();
        return c.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    private static String nonNull(String s) {
        // Keeps null out of the preferences, so reads return "" instead.
        return s == null ? "" : s;
    }
}
