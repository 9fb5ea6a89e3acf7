/*
 * Robolectric tests for the remaining account and address flows. They cover password login that
 * demands a picture code after UserApi.CAPTCHA_AFTER_FAILURES wrong passwords, WeChat sign-in
 * through a WeChat package installed in the shadow package manager, closing login, pay password,
 * gender, address labels, baby profile, default address, cache clearing, real-name authentication,
 * and the city, map and search pickers. Rotation is mimicked by recreating activities. The helpers
 * open and next wait for a routed or a click-started screen, and fragment, withId and row find
 * fragments, views by id and list rows in the view tree. Each test starts from a reset backend and
 * a logged-out user; accounts and addresses come from UserJobsTest.login and
 * UserJobsTest.addAddress.
 */
package com.quarinex.freshlegend.usercenter;

import android.Manifest;
import android.app.Activity;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.Robolectric;
import com.quarinex.freshlegend.ui.address.fragment.FLAddressListFragment;
import com.quarinex.freshlegend.ui.address.fragment.FLNearAddressListFragment;
import com.quarinex.freshlegend.ui.address.activity.FLMapSelectActivity;
import com.quarinex.freshlegend.ui.address.activity.FLAddressSearchActivity;
import com.quarinex.freshlegend.ui.store.activity.FLStoreSelectCityActivity;
import com.quarinex.freshlegend.ui.address.model.FLReceiveAddressModel;
import android.net.Uri;
import java.io.File;
import java.io.FileOutputStream;
import com.quarinex.album.AlbumGalleryActivity;
import com.quarinex.freshlegend.usercenter.user.activity.FLRealNameAuthActivity;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.os.Bundle;
import android.view.View;
import android.graphics.Bitmap;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.quarinex.applogin.activity.BabyGuideActivity;
import com.quarinex.applogin.activity.BabyWriteActivity;
import com.quarinex.component.eventbus.CancelLoginEvent;
import com.quarinex.component.function.net.NetClient;
import com.quarinex.freshlegend.R;
import com.quarinex.freshlegend.ui.address.activity.FLAddLabelActivity;
import com.quarinex.freshlegend.ui.address.activity.FLAddRecAddrActivity;
import com.quarinex.freshlegend.ui.address.activity.FLMyReceiveAddressActivity;
import com.quarinex.freshlegend.ui.h5.FLH5Activity;
import com.quarinex.freshlegend.ui.setting.FLSettingActivity;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.quarinex.freshlegend.usercenter.login.activity.FLBindPhoneActivity;
import com.quarinex.freshlegend.usercenter.login.activity.FLLoginActivity;
import com.quarinex.freshlegend.usercenter.login.activity.FLResetPasswordActivity;
import com.quarinex.freshlegend.usercenter.login.activity.FLVerifyPhoneActivity;
import com.quarinex.freshlegend.usercenter.login.dialog.GraphicDialog;
import com.quarinex.freshlegend.usercenter.login.fragment.FLPasswordLoginFragment;
import com.quarinex.freshlegend.usercenter.login.fragment.FLPhoneNumberLoginFragment;
import com.quarinex.freshlegend.usercenter.login.fragment.FLResetPwdFragment;
import com.quarinex.freshlegend.usercenter.user.activity.FLGenderActivity;
import com.quarinex.freshlegend.usercenter.user.activity.FLUserInfoActivity;
import com.quarinex.freshlegend.wxapi.WXEntryActivity;
import com.quarinex.router.Router;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import backend.AddressApi;
import backend.BackendServer;
import backend.UserApi;
import harness.AppDriver;
import usermanager.UserManager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Captcha retry, WeChat sign-in, closing login, pay password, gender, address label and baby profile. */
@RunWith(RobolectricTestRunner.class)
public class UserMoreJobsTest {
    /**
     * Eleven digits starting with 1; the format tests below use a ten-digit number and one
     * starting with 2 to be refused where this one passes.
     */
    private static final String PHONE = "13800138000";
    private AppDriver driver;

    /** Collects the events a screen posts on the app's bus. */
    public static class Events {
        /**
         * Events in the order they arrived; the close-login test expects exactly one.
         */
        public final List<Object> seen = new ArrayList<>();

        /**
         * greenrobot EventBus finds this handler by the method name onEvent and the parameter
         * type, so renaming it stops delivery.
         */
        public void onEvent(CancelLoginEvent e) {
            seen.add(e);
        }
    }

    @Before
    public void setUp() {
        BackendServer.get().reset();
        UserApi.reset();
        AddressApi.reset();
        UserManager.getInstance().logout();
        // Built after the backend reset and logout, so the driver starts with no session and no
        // stored users.
        driver = new AppDriver();
    }

    private Activity open(String key, Class<? extends Activity> screen) {
        // Opens the screen by route key; the assertion fails the test if the current activity
        // never becomes an instance of screen.
        Router.getInstance().openRoute(driver.app, key);
        assertTrue(driver.until(() -> screen.isInstance(driver.current)));
        return driver.current;
    }

    private Activity next(Class<? extends Activity> screen) {
        // Like open, but for a screen the test has already started by a click, so it only waits.
        assertTrue(driver.until(() -> screen.isInstance(driver.current)));
        return driver.current;
    }

    private static Fragment fragment(FragmentActivity activity, Class<?> type) {
        // Returns the first attached fragment of the type, or throws AssertionError naming the
        // missing type.
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return f;
            }
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    private static void type(View root, int id, String text) {
        ((EditText) root.findViewById(id)).setText(text);
    }

    private static String shown(Activity a) {
        // Joins every text shown under the decor view into one string, so checks can test it with
        // contains.
        return AppDriver.texts(a.getWindow().getDecorView()).toString();
    }

    @Test
    public void passwordLoginAsksForThePictureCodeAfterWrongPasswords() {
        UserApi.addUser(PHONE, "abc12345");
        FLLoginActivity login = (FLLoginActivity) open("login", FLLoginActivity.class);
        login.findViewById(R.id.tv_password_login).performClick();
        driver.run(300);
        Fragment tab = fragment(login, FLPasswordLoginFragment.class);
        View page = tab.getView();
        type(page, R.id.et_phone, PHONE);
        // One wrong password per turn up to the threshold, each different, e.g. "wrong123" then
        // "wrong223".
        for (int i = 1; i <= UserApi.CAPTCHA_AFTER_FAILURES; i++) {
            type(page, R.id.et_password, "wrong" + i + "23");
            driver.run(200);
            page.findViewById(R.id.tv_login).performClick();
            // Copies i into an effectively final local so the lambda below can use it.
            int toasts = i;
            // Waits until this attempt's toast has appeared before the next try, so each wrong
            // password is answered on its own.
            assertTrue(driver.until(() -> ShadowToast.shownToastCount() >= toasts));
            assertEquals("账号或密码错误", ShadowToast.getTextOfLatestToast());
        }
        // With the threshold reached, even the right password is answered with the picture-code
        // dialog rather than a login.
        type(page, R.id.et_password, "abc12345");
        driver.run(200);
        page.findViewById(R.id.tv_login).performClick();

        // The dialog sits in the password tab's child fragment manager under the tag
        // "FRAGMENT_TAG", not in the activity's.
        assertTrue(driver.until(() -> tab.getChildFragmentManager().findFragmentByTag("FRAGMENT_TAG") != null));
        GraphicDialog dialog = (GraphicDialog) tab.getChildFragmentManager().findFragmentByTag("FRAGMENT_TAG");
        // The "key_pvid" argument names the picture-code challenge, and UserApi keeps that
        // challenge's answer under this id.
        String pvid = dialog.getArguments().getString("key_pvid");
        // An answer under this id means the dialog has fetched its picture; until then there is
        // nothing correct to type.
        assertTrue(driver.until(() -> UserApi.captchaAnswer(pvid) != null));
        // The right password alone has not logged the user in.
        assertFalse(UserManager.getInstance().isLogin());
        type(dialog.getView(), R.id.et_login_graphic, UserApi.captchaAnswer(pvid));
        dialog.getView().findViewById(R.id.tv_login_confirm).performClick();

        // The latest toast is the failure message, so a refused picture code shows why.
        assertTrue(ShadowToast.getTextOfLatestToast(), driver.until(login::isFinishing));
        assertEquals(UserApi.findUser(PHONE).uid, UserManager.getInstance().getUid());
    }

    /** The phone turns while the picture code is asked for: the code typed in the restored dialog still logs in. */
    @Test
    public void pictureCodeTypedAfterTheLoginScreenTurnedLogsIn() {
        UserApi.addUser(PHONE, "abc12345");
        // Sets the user's private failure count straight to the threshold through reflection, so
        // the very next password login already asks for the picture code.
        ReflectionHelpers.setField(UserApi.findUser(PHONE), "failures", UserApi.CAPTCHA_AFTER_FAILURES); // wrong passwords typed before
        // Built with Robolectric instead of the router, so this test holds the ActivityController
        // that can recreate the screen later.
        org.robolectric.android.controller.ActivityController<FLLoginActivity> login = Robolectric.buildActivity(FLLoginActivity.class).setup();
        login.get().findViewById(R.id.tv_password_login).performClick();
        driver.run(300);
        View page = fragment(login.get(), FLPasswordLoginFragment.class).getView();
        type(page, R.id.et_phone, PHONE);
        type(page, R.id.et_password, "abc12345");
        driver.run(200);
        page.findViewById(R.id.tv_login).performClick();
        // The dialog is looked up through the fragment found each time, since the screen state is
        // read again on every poll.
        assertTrue(driver.until(() -> fragment(login.get(), FLPasswordLoginFragment.class).getChildFragmentManager().findFragmentByTag("FRAGMENT_TAG") != null));
        String pvid = fragment(login.get(), FLPasswordLoginFragment.class).getChildFragmentManager().findFragmentByTag("FRAGMENT_TAG").getArguments().getString("key_pvid");
        assertTrue(driver.until(() -> UserApi.captchaAnswer(pvid) != null));

        // recreate tears the activity down and builds a new one; the fragment manager restores the
        // tab and its dialog, which are looked up again on the next line.
        login.recreate();
        GraphicDialog dialog = (GraphicDialog) fragment(login.get(), FLPasswordLoginFragment.class).getChildFragmentManager().findFragmentByTag("FRAGMENT_TAG");
        // Waits until the restored dialog shows a picture again before the answer is typed.
        assertTrue(driver.until(() -> ((android.widget.ImageView) dialog.getView().findViewById(R.id.iv_login_graphic)).getDrawable() != null));
        type(dialog.getView(), R.id.et_login_graphic, UserApi.captchaAnswer(pvid));
        dialog.getView().findViewById(R.id.tv_login_confirm).performClick();

        // Success is judged by the session, not by the screen finishing, since the recreated
        // screen is what is still open.
        assertTrue(ShadowToast.getTextOfLatestToast(), driver.until(() -> UserManager.getInstance().isLogin()));
    }

    @Test
    public void closingTheLoginScreenPostsCancelLoginWithItsIds() {
        Events events = new Events();
        // Registered on the app's default bus so the close event posted by the screen reaches
        // Events.
        de.greenrobot.event.EventBus.getDefault().register(events);
        // The extras "eventid" 7 and "code" 3 are expected back unchanged in the CancelLoginEvent.
        Intent intent = new Intent(driver.app, FLLoginActivity.class).putExtra("eventid", 7).putExtra("code", 3);
        FLLoginActivity login = (FLLoginActivity) driver.start(intent);
        login.findViewById(R.id.rl_close).performClick();
        // The close tap has 300 ms to finish the screen and post the event before the checks.
        driver.run(300);

        assertTrue(login.isFinishing());
        // Exactly one event: closing must not post CancelLoginEvent twice.
        assertEquals(1, events.seen.size());
        CancelLoginEvent cancel = (CancelLoginEvent) events.seen.get(0);
        assertEquals(7, cancel.getEventid());
        assertEquals(3, cancel.getCode());
        assertFalse(UserManager.getInstance().isLogin());
    }

    /** The WeChat app's certificate, as the OpenSDK checks it (read from the SDK's own class). */
    private static String wechatCertificate() throws Exception {
        // Reads the raw class file of the OpenSDK class from the classpath the app runs on.
        try (InputStream in = WXEntryActivity.class.getClassLoader()
                .getResourceAsStream("com/tencent/mm/opensdk/openapi/WXApiImplComm.class")) {
            // ISO_8859_1 maps each byte to one char, so the bytes can be searched as text; the
            // match is the first run starting "308202" followed by at least 200 more lowercase hex
            // digits.
            Matcher m = Pattern.compile("308202[0-9a-f]{200,}").matcher(new String(readAll(in), StandardCharsets.ISO_8859_1));
            // Fails the test if the class file holds no such run, instead of building a package
            // with an empty signature.
            assertTrue(m.find());
            return m.group();
        }
    }

    private static byte[] readAll(InputStream in) throws Exception {
        java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        // Reads in 8 KB chunks until read returns -1 at end of stream; all chunks are joined in
        // order.
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    /** Taps the WeChat button with a WeChat app installed; WeChat answers WXEntryActivity with the sign-in code. */
    private FLLoginActivity signInWithWeChat(String code) throws Exception {
        // Builds a package for com.tencent.mm signed with the hex string read above and carrying
        // the OPEN_SDK_VERSION meta-data, then installs it in the shadow package manager so the
        // SDK finds WeChat installed.
        PackageInfo wx = new PackageInfo();
        wx.packageName = "com.tencent.mm";
        wx.signatures = new Signature[]{new Signature(wechatCertificate())};
        wx.applicationInfo = new ApplicationInfo();
        wx.applicationInfo.packageName = "com.tencent.mm";
        wx.applicationInfo.metaData = new Bundle();
        wx.applicationInfo.metaData.putInt("com.tencent.mm.BuildInfo.OPEN_SDK_VERSION", 0x28000000);
        shadowOf(driver.app.getPackageManager()).installPackage(wx);

        FLLoginActivity login = (FLLoginActivity) open("login", FLLoginActivity.class);
        // The WeChat button sits on the SMS page, not on the activity itself.
        fragment(login, FLPhoneNumberLoginFragment.class).getView().findViewById(R.id.iv_wx_login).performClick();
        // Takes the next started activity from the shadow queue; it must target the WeChat package
        // rather than an app screen.
        Intent toWeChat = shadowOf(driver.app).getNextStartedActivity();
        assertNotNull(toWeChat);
        assertEquals("com.tencent.mm", toWeChat.getComponent().getPackageName());
        // Rebuilds the auth request from the intent extras; the app must ask for the
        // "snsapi_userinfo" scope.
        SendAuth.Req req = new SendAuth.Req(toWeChat.getExtras());
        assertEquals("snsapi_userinfo", req.scope);

        SendAuth.Resp resp = new SendAuth.Resp();
        resp.code = code;
        // The answer carries the request's state unchanged, so a check of state against the
        // request finds them equal.
        resp.state = req.state;
        Bundle answer = new Bundle();
        resp.toBundle(answer);
        // Same value as the OPEN_SDK_VERSION meta-data installed above.
        int sdk = 0x28000000;
        // Starts WXEntryActivity with the response bundle plus the message extras WeChat's answer
        // carries; the checksum extra is computed from the same content string, version and
        // package given in the other extras.
        driver.start(new Intent(driver.app, WXEntryActivity.class).putExtras(answer)
                .putExtra("wx_token_key", "com.tencent.mm.openapi.token")
                .putExtra("_wxapi_command_type", 1)
                .putExtra("_mmessage_content", "weixin://sendresp")
                .putExtra("_mmessage_sdkVersion", sdk)
                .putExtra("_mmessage_appPackage", "com.tencent.mm")
                .putExtra("_mmessage_checksum", com.tencent.mm.opensdk.channel.a.a.a("weixin://sendresp", sdk, "com.tencent.mm")));
        // The login screen is returned still open; callers wait for it to finish.
        return login;
    }

    @Test
    public void weChatSignInOfABoundWeChatUserLogsIn() throws Exception {
        String uid = UserApi.addUser(PHONE, "abc12345");
        // The test backend pairs a sign-in code with openid "openid_" plus the code, as the next
        // test shows for "wx01", so code "wx02" finds this bound user.
        UserApi.findUser(PHONE).openid = "openid_wx02";
        FLLoginActivity login = signInWithWeChat("wx02");

        assertTrue(ShadowToast.getTextOfLatestToast(), driver.until(login::isFinishing));
        assertEquals(uid, UserManager.getInstance().getUid());
        // A bound user goes straight in; the bind-phone screen must never have been shown.
        assertFalse(driver.shown.stream().anyMatch(a -> a instanceof FLBindPhoneActivity));
    }

    @Test
    public void weChatSignInOfANewWeChatUserBindsAPhone() throws Exception {
        FLLoginActivity login = signInWithWeChat("wx01");

        // An unknown openid sends the user to the bind-phone screen.
        Activity bind = next(FLBindPhoneActivity.class);
        type(bind.getWindow().getDecorView(), R.id.et_phone, PHONE);
        driver.run(300);
        bind.findViewById(R.id.get_code).performClick();
        assertTrue(driver.until(() -> UserApi.lastCode(PHONE) != null));
        type(bind.getWindow().getDecorView(), R.id.et_verify_code, UserApi.lastCode(PHONE));
        driver.run(300);
        bind.findViewById(R.id.tv_login).performClick();

        assertTrue(ShadowToast.getTextOfLatestToast(), driver.until(bind::isFinishing));
        // After binding, the phone's record carries the openid made from code "wx01".
        assertEquals("openid_wx01", UserApi.findUser(PHONE).openid);
        assertEquals(UserApi.findUser(PHONE).uid, UserManager.getInstance().getUid());
        // Binding finishes both the bind screen and the login screen behind it.
        assertTrue(driver.until(login::isFinishing));
    }

    /** A turned phone recreates the login and reset-password screens: each keeps one form per page. */
    @Test
    public void loginAndResetPasswordKeepOneFormWhenRecreated() {
        // Setup and then recreate; counting afterwards catches a screen that adds a new fragment
        // on top of the one the fragment manager restored.
        FragmentActivity login = Robolectric.buildActivity(FLLoginActivity.class).setup().recreate().get();
        FragmentActivity reset = Robolectric.buildActivity(FLResetPasswordActivity.class).setup().recreate().get();
        driver.run(300);

        // Exactly one fragment per page on each screen after the rebuild.
        assertEquals(1, count(login, FLPhoneNumberLoginFragment.class));
        assertEquals(1, count(login, FLPasswordLoginFragment.class));
        assertEquals(1, count(reset, FLResetPwdFragment.class));
    }

    @Test
    public void setPayPasswordBySmsCodeStoresIt() {
        UserJobsTest.login(driver, PHONE);
        FLVerifyPhoneActivity verify = (FLVerifyPhoneActivity) open("sxsetpaycode", FLVerifyPhoneActivity.class);
        // The form is the fragment tagged "verifyfragment" on the verify screen.
        View page = verify.getSupportFragmentManager().findFragmentByTag("verifyfragment").getView();
        // The phone is shown from the logged-in account, not typed by the user.
        assertEquals(PHONE, ((TextView) page.findViewById(R.id.tv_phone)).getText().toString());
        page.findViewById(R.id.get_code).performClick();
        assertTrue(driver.until(() -> UserApi.lastCode(PHONE) != null));
        type(page, R.id.et_verify_code, UserApi.lastCode(PHONE));
        type(page, R.id.et_password, "135790");
        driver.run(300);
        page.findViewById(R.id.tv_next).performClick();

        // Polls the backend record for the six-digit pay password; the screen closes only after it
        // is stored.
        assertTrue(ShadowToast.getTextOfLatestToast(), driver.until(() -> "135790".equals(UserApi.findUser(PHONE).payPassword)));
        assertTrue(driver.until(verify::isFinishing));
    }

    @Test
    public void genderChosenInItsScreenIsSavedWithTheUserInfo() {
        UserJobsTest.login(driver, PHONE);
        Activity info = open("kwusercenter", FLUserInfoActivity.class);
        // Waits for the loaded user info before leaving for the gender screen.
        assertTrue(driver.until(() -> ((TextView) info.findViewById(R.id.et_nickname)).getText().length() > 0));
        info.findViewById(R.id.rl_gender).performClick();
        Activity gender = next(FLGenderActivity.class);
        // Tapping a row both picks the gender and closes the gender screen; no separate confirm is
        // needed.
        gender.findViewById(R.id.rl_female).performClick();
        driver.run(300);

        assertTrue(gender.isFinishing());
        assertEquals("女", ((TextView) info.findViewById(R.id.tv_gender)).getText().toString());
        info.findViewById(R.id.tv_save).performClick();
        // Picking the female row ends up as sex "1" on the backend, and only after tv_save is
        // tapped.
        assertTrue(ShadowToast.getTextOfLatestToast(), driver.until(() -> "1".equals(UserApi.findUser(PHONE).sex)));
    }

    @Test
    public void customLabelTypedInTheLabelScreenIsCheckedOnTheAddressForm() {
        UserJobsTest.login(driver, PHONE);
        Activity form = open("sxaddressedit", FLAddRecAddrActivity.class);
        RecyclerView tags = form.findViewById(R.id.rv_tags);
        // Waits until the tag list has bound all five children; the fifth (index 4) opens the
        // custom label screen.
        assertTrue(driver.until(() -> tags.getChildCount() == 5));
        tags.getChildAt(4).performClick();
        Activity label = next(FLAddLabelActivity.class);
        type(label.getWindow().getDecorView(), R.id.edt_label, "奶奶家");
        label.findViewById(R.id.tv_sure).performClick();
        driver.run(300);

        assertTrue(label.isFinishing());
        // The custom label shows up on the address form after the label screen closes.
        assertTrue(driver.until(() -> shown(form).contains("奶奶家")));
    }

    @Test
    public void babyProfileAddsABaby() {
        UserJobsTest.login(driver, PHONE);
        Activity guide = open("kwbabyhome", BabyGuideActivity.class);
        guide.findViewById(com.quarinex.applogin.R.id.havaBabyLL).performClick();
        Activity write = next(BabyWriteActivity.class);
        View root = write.getWindow().getDecorView();
        type(root, com.quarinex.applogin.R.id.baby_nick_edt, "豆豆");
        // The birthday is typed as "2023-05-01" and stored as "20230501", without the dashes.
        type(root, com.quarinex.applogin.R.id.baby_btrthday_edt, "2023-05-01");
        // Picking girl ends up as sex "1", the same value the gender screen stores for female.
        write.findViewById(com.quarinex.applogin.R.id.girlTv).performClick();
        write.findViewById(com.quarinex.applogin.R.id.baby_info_summit).performClick();

        assertTrue(ShadowToast.getTextOfLatestToast(), driver.until(() -> !UserApi.findUser(PHONE).babies.isEmpty()));
        // Takes the first value of the user's babies map; setUp cleared UserApi, so this is the
        // baby just added.
        com.alibaba.fastjson.JSONObject baby = UserApi.findUser(PHONE).babies.values().iterator().next();
        assertEquals("豆豆", baby.getString("nickname"));
        assertEquals("1", baby.getString("sex"));
        assertEquals("20230501", baby.getString("birthday"));
        // Both the write screen and the guide screen close after a successful submit.
        assertTrue(driver.until(() -> write.isFinishing() && guide.isFinishing()));
    }

    private static List<View> withId(View root, int id, List<View> out) {
        // Walks the tree depth first, the root before its children and the children in index
        // order, and appends every view with the id to out, so list position follows view order.
        if (root.getId() == id) {
            out.add(root);
        }
        if (root instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) root).getChildCount(); i++) {
                withId(((android.view.ViewGroup) root).getChildAt(i), id, out);
            }
        }
        return out;
    }

    @Test
    public void addressListSetsAnotherAddressAsDefault() {
        String uid = UserJobsTest.login(driver, PHONE);
        // Waits after each add, so the second address is sent only after the first is stored.
        UserJobsTest.addAddress(uid, "张三");
        assertTrue(driver.until(() -> AddressApi.addresses(uid).size() == 1));
        UserJobsTest.addAddress(uid, "李四");
        assertTrue(driver.until(() -> AddressApi.addresses(uid).size() == 2));
        Activity list = open("sxmineaddress", FLMyReceiveAddressActivity.class);
        View root = list.getWindow().getDecorView();
        assertTrue(driver.until(() -> shown(list).contains("李四  " + PHONE)));
        // The second default checkbox in view order; its label "设为默认" marks a row that is not the
        // default.
        CheckBox second = (CheckBox) withId(root, R.id.cb_default_address, new ArrayList<>()).get(1);
        assertEquals("设为默认", second.getText().toString());
        second.performClick();

        // property 1 marks the default address; the chosen one gets 1 and the other drops to 0.
        assertTrue(ShadowToast.getTextOfLatestToast(), driver.until(() -> AddressApi.addresses(uid).get(1).property == 1));
        assertEquals(0, AddressApi.addresses(uid).get(0).property);
        // The first row's checkbox goes back to offering "设为默认" once the list shows the change.
        assertTrue(driver.until(() -> "设为默认".contentEquals(((CheckBox) withId(root, R.id.cb_default_address, new ArrayList<>()).get(0)).getText())));
    }

    @Test
    public void settingsClearsTheImageCaches() {
        ImageLoader loader = ImageLoader.getInstance();
        String uri = "https://img.shop.example/upload/a.jpg";
        Bitmap picture = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888);
        // The memory cache key is the URI plus the size suffix "_4x4"; the disk copy is stored
        // under the bare URI.
        loader.getMemoryCache().put(uri + "_4x4", picture);
        try {
            loader.getDiskCache().save(uri, picture);
        } catch (java.io.IOException e) {
            throw new AssertionError(e);
        }
        assertTrue(loader.getDiskCache().get(uri).exists());
        Activity setting = open("setting", FLSettingActivity.class);
        // The toast and both cache checks follow the tap with no driver.run, so the clearing must
        // be done by the time the click returns.
        setting.findViewById(R.id.tv_clean_cache).performClick();

        assertEquals("已经成功清理缓存", ShadowToast.getTextOfLatestToast());
        assertTrue(loader.getMemoryCache().keys().isEmpty());
        java.io.File cached = loader.getDiskCache().get(uri);
        // The disk cache may answer null or a file that no longer exists; either counts as
        // cleared.
        assertTrue(cached == null || !cached.exists());
    }

    @Test
    public void settingsAboutOpensTheAboutPage() {
        Activity setting = open("setting", FLSettingActivity.class);
        setting.findViewById(R.id.ll_about).performClick();
        Activity page = next(FLH5Activity.class);
        // String.valueOf turns a null URL into "null" instead of throwing, so the poll keeps going
        // until a URL is loaded.
        assertTrue(driver.until(() -> String.valueOf(shadowOf(((FLH5Activity) page).getWebview()).getLastLoadedUrl()).contains("aboutus.html")));
    }

    @Test
    public void passwordLoginChecksPhoneAndPasswordFormatBeforeAsking() {
        UserApi.addUser(PHONE, "abc12345");
        FLLoginActivity login = (FLLoginActivity) open("login", FLLoginActivity.class);
        login.findViewById(R.id.tv_password_login).performClick();
        driver.run(300);
        View page = fragment(login, FLPasswordLoginFragment.class).getView();
        // A ten-digit phone is refused with the format toast, checked right after the tap with no
        // wait, so the check runs before any request.
        type(page, R.id.et_phone, "1380013800");
        type(page, R.id.et_password, "abc12345");
        driver.run(200);
        page.findViewById(R.id.tv_login).performClick();
        assertEquals("手机号格式不正确", ShadowToast.getTextOfLatestToast());
        type(page, R.id.et_phone, PHONE);
        // A five-character password is below the 6 to 14 character range and is refused the same
        // way.
        type(page, R.id.et_password, "abc12");
        driver.run(200);
        page.findViewById(R.id.tv_login).performClick();
        assertEquals("密码为6-14位", ShadowToast.getTextOfLatestToast());
        // Leaves a second for any request that may have started, then confirms the screen stayed
        // open and nobody logged in.
        driver.run(1000);

        assertFalse(login.isFinishing());
        assertFalse(UserManager.getInstance().isLogin());
    }

    @Test
    public void smsLoginRefusesAMalformedPhoneWithoutSendingACode() {
        FLLoginActivity login = (FLLoginActivity) open("login", FLLoginActivity.class);
        View page = fragment(login, FLPhoneNumberLoginFragment.class).getView();
        // Eleven digits but starting with 2: refused on the phone, and UserApi holds no code for
        // that number.
        type(page, R.id.et_phone, "23800138000");
        page.findViewById(R.id.get_code).performClick();
        driver.run(1000);

        assertEquals("手机号格式不正确", ShadowToast.getTextOfLatestToast());
        assertEquals(null, UserApi.lastCode("23800138000"));
    }

    @Test
    public void realNameAuthUploadsBothIdPhotosAndSubmits() throws Exception {
        UserJobsTest.login(driver, PHONE);
        // Camera and storage permissions are granted up front, so the photo pick is not stopped by
        // a permission prompt.
        shadowOf(driver.app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Activity auth = open("sxauthenticate", FLRealNameAuthActivity.class);
        View root = auth.getWindow().getDecorView();
        assertTrue(driver.until(() -> root.findViewById(R.id.iv_auth_front) != null && root.findViewById(R.id.et_auth_name) != null));
        // Writes a 40x30 JPEG into the app's cache dir to serve as the picked photo for both
        // sides.
        File photo = new File(driver.app.getCacheDir(), "idcard.jpg");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // Front side first, then back; each pass expects exactly one new upload.
        for (int side : new int[]{R.id.iv_auth_front, R.id.iv_auth_back}) {
            int before = UserApi.uploads().size();
            root.findViewById(side).performClick();
            // the album answers the pick with the chosen picture
            assertTrue(driver.until(() -> driver.current instanceof AlbumGalleryActivity));
            // Keeps the album's start intent, closes the album, and feeds that intent with
            // RESULT_OK and the photo as EXTRA_STREAM back to the auth screen, as the album itself
            // would.
            Intent pick = driver.current.getIntent();
            driver.current.finish();
            shadowOf(auth).receiveResult(pick, Activity.RESULT_OK, new Intent().putExtra(Intent.EXTRA_STREAM, Uri.fromFile(photo)));
            assertTrue(driver.until(() -> UserApi.uploads().size() == before + 1));
        }
        type(root, R.id.et_auth_name, "张三");
        type(root, R.id.et_auth_idcard, "11010519491231002X");
        driver.run(300);
        auth.findViewById(R.id.tv_save).performClick();

        // The ID number on the backend record marks the submit; the back photo field must name one
        // of the recorded uploads.
        assertTrue(ShadowToast.getTextOfLatestToast(), driver.until(() -> "11010519491231002X".equals(UserApi.findUser(PHONE).identitycard)));
        assertEquals("张三", UserApi.findUser(PHONE).realname);
        assertTrue(UserApi.uploads().containsKey(UserApi.findUser(PHONE).identityreversepic));
    }

    @Test
    public void realNameAuthRefreshTappedWhileLoadingShowsTheRowsOnce() {
        UserJobsTest.login(driver, PHONE);
        // Reads the private route map of BackendServer through reflection and keeps the original
        // handler for this path.
        Map<String, BackendServer.Handler> routes = ReflectionHelpers.getField(BackendServer.get(), "routes");
        String path = "/user/user/GetRealNameInfo";
        BackendServer.Handler info = routes.get(path);
        CountDownLatch tapped = new CountDownLatch(1);
        AtomicInteger asked = new AtomicInteger();
        // Wraps the handler: it counts each request and holds it until the refresh tap (at most 5
        // seconds) before answering as the original would.
        BackendServer.get().route(path, r -> {
            asked.incrementAndGet();
            tapped.await(5, TimeUnit.SECONDS); // the first answer comes after the tap
            return info.handle(r);
        });
        // The finally block puts the original handler back even when an assertion fails, so later
        // tests see the normal route.
        try {
            Activity auth = open("sxauthenticate", FLRealNameAuthActivity.class);
            TextView refresh = auth.findViewById(R.id.tv_refresh);
            // The first request is in flight and still held when refresh is visible; the tap then
            // starts a second load while the first is unanswered.
            assertTrue(driver.until(() -> asked.get() == 1 && refresh.isShown()));
            refresh.performClick();
            tapped.countDown();
            RecyclerView list = auth.findViewById(R.id.recycler_view);
            // Waits for the second request, some rows, and no OkHttp calls still running, so both
            // answers have arrived before counting.
            assertTrue(driver.until(() -> asked.get() == 2 && list.getAdapter().getItemCount() > 0
                    && NetClient.getOkHttpClient().dispatcher().runningCallsCount() == 0));
            driver.run(300);
            // Each answer gives two rows; if the late first answer's rows were kept next to the
            // second's, the count would be 4.
            assertEquals(2, list.getAdapter().getItemCount()); // the name row and the pictures row
        } finally {
            BackendServer.get().route(path, info);
        }
    }

    /** The list row (a RecyclerView child) that shows a text starting with prefix, or null. */
    private static View row(View root, String prefix) {
        // On a TextView whose text starts with prefix, climbs to the ancestor whose parent is a
        // RecyclerView and returns it, or null if no RecyclerView is above.
        if (root instanceof TextView && ((TextView) root).getText().toString().startsWith(prefix)) {
            View v = root;
            while (v.getParent() instanceof View && !(v.getParent() instanceof RecyclerView)) {
                v = (View) v.getParent();
            }
            return v.getParent() instanceof RecyclerView ? v : null;
        }
        // Otherwise searches the children in order and returns the first row found, so the topmost
        // matching row wins.
        if (root instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) root).getChildCount(); i++) {
                View found = row(((android.view.ViewGroup) root).getChildAt(i), prefix);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void newAddressPickedFromTheCityAndMapPickersIsSaved() {
        String uid = UserJobsTest.login(driver, PHONE);
        Activity form = open("sxaddressedit", FLAddRecAddrActivity.class);
        TextView city = form.findViewById(R.id.tv_city), community = form.findViewById(R.id.tv_xiaoqu);
        // The form starts with the not-yet-served city label before a city is picked.
        assertTrue(driver.until(() -> city.getText().toString().contains("尚未开通服务")));
        city.performClick();
        Activity cities = next(FLStoreSelectCityActivity.class);
        // Waits for the city list to bind the "上海市" row before tapping it.
        assertTrue(driver.until(() -> row(cities.getWindow().getDecorView(), "上海市") != null));
        row(cities.getWindow().getDecorView(), "上海市").performClick();
        // the city is geocoded (AMap) and its service checked before the pickers open
        assertTrue(driver.until(() -> community.isEnabled() && "上海市".contentEquals(city.getText())
                && ReflectionHelpers.<FLReceiveAddressModel>getField(form, "receiveAddress").getPointx() != null));
        community.performClick();
        Activity map = next(FLMapSelectActivity.class);
        // Waits for the full row text with the store note, then taps by the bare name, since row()
        // matches by prefix and finds the same row.
        assertTrue(driver.until(() -> row(map.getWindow().getDecorView(), "南京东路公寓(鲜生活·人民广场店可送货)") != null));
        row(map.getWindow().getDecorView(), "南京东路公寓").performClick();
        driver.run(300);

        assertTrue(map.isFinishing());
        assertEquals("南京东路公寓", community.getText().toString());
        type(form.getWindow().getDecorView(), R.id.edt_receiver, "张三");
        type(form.getWindow().getDecorView(), R.id.edt_phone, PHONE);
        type(form.getWindow().getDecorView(), R.id.edt_doornum, "5号楼302");
        ((RecyclerView) form.findViewById(R.id.rv_tags)).getChildAt(0).performClick();
        driver.run(300);
        form.findViewById(R.id.tv_save).performClick();

        assertTrue(ShadowToast.getTextOfLatestToast(), driver.until(() -> AddressApi.addresses(uid).size() == 1));
        AddressApi.Address saved = AddressApi.addresses(uid).get(0);
        assertEquals("南京东路公寓", saved.address);
        // The region string the backend stored for the Shanghai pick, in the same three-part form
        // as the other regions.
        assertEquals("310000_310100_310101", saved.region);
        assertEquals("家", saved.label);
        assertEquals("5号楼302", saved.additionaddress);
        assertTrue(driver.until(form::isFinishing));
    }

    @Test
    public void keywordSearchMovesTheMapToTheChosenPlace() {
        UserJobsTest.login(driver, PHONE);
        Activity map = mapPicker();
        // The nearby list has loaded the starting place before the search is opened.
        assertTrue(driver.until(() -> row(map.getWindow().getDecorView(), "南京东路公寓(") != null));
        map.findViewById(R.id.rl_search).performClick();
        Activity search = next(FLAddressSearchActivity.class);
        type(search.getWindow().getDecorView(), R.id.et_search, "徐家汇");
        assertTrue(driver.until(() -> row(search.getWindow().getDecorView(), "徐家汇花园") != null));
        row(search.getWindow().getDecorView(), "徐家汇花园").performClick();
        driver.run(300);

        assertTrue(search.isFinishing());
        // After the pick, the nearby list shows the chosen place and drops the earlier row.
        assertTrue(driver.until(() -> row(map.getWindow().getDecorView(), "徐家汇花园(鲜生活·徐家汇店可送货)") != null));
        assertEquals(null, row(map.getWindow().getDecorView(), "南京东路公寓("));
    }

    /** The map picker, opened by its route in central Shanghai. */
    private Activity mapPicker() {
        // Coordinates and city code are passed as strings; map_type 1 and show_go_store false are
        // passed as given.
        Bundle at = new Bundle();
        at.putString("lat", "31.2304");
        at.putString("lng", "121.4737");
        at.putString("cityCode", "310100");
        at.putString("city", "上海市");
        at.putInt("map_type", 1);
        at.putBoolean("show_go_store", false);
        Router.getInstance().openRoute(driver.app, "sxmapsiteselect", at);
        return next(FLMapSelectActivity.class);
    }

    private static long count(FragmentActivity activity, Class<?> type) {
        // Counts attached fragments of the type, for the one-fragment checks on recreated screens.
        return activity.getSupportFragmentManager().getFragments().stream().filter(type::isInstance).count();
    }

    /** A turned phone recreates the screen: the restored list stays the only one, and the map's list is the one it feeds. */
    @Test
    public void addressScreensKeepOneListWhenRecreated() {
        String uid = UserJobsTest.login(driver, PHONE);
        UserJobsTest.addAddress(uid, "张三");
        assertTrue(driver.until(() -> AddressApi.addresses(uid).size() == 1));
        Activity list = open("sxmineaddress", FLMyReceiveAddressActivity.class);
        // A second list screen is built from the same intent and recreated; the router-opened one
        // stays as it was.
        FragmentActivity turned = Robolectric.buildActivity(FLMyReceiveAddressActivity.class, list.getIntent()).setup().recreate().get();
        assertTrue(driver.until(() -> shown(turned).contains("张三  " + PHONE)));
        assertEquals(1, count(turned, FLAddressListFragment.class));

        Activity map = mapPicker();
        FragmentActivity turnedMap = Robolectric.buildActivity(FLMapSelectActivity.class, map.getIntent()).setup().recreate().get();
        assertTrue(driver.until(() -> row(turnedMap.getWindow().getDecorView(), "南京东路公寓(") != null));
        assertEquals(1, count(turnedMap, FLNearAddressListFragment.class));
        // The search is opened from the router-opened map screen, not the recreated copy.
        map.findViewById(R.id.rl_search).performClick();
        Activity search = next(FLAddressSearchActivity.class);
        FragmentActivity turnedSearch = Robolectric.buildActivity(FLAddressSearchActivity.class, search.getIntent()).setup().recreate().get();
        driver.run(300);
        assertEquals(1, count(turnedSearch, FLNearAddressListFragment.class));
    }

    /** A search still on its way when the box is cleared shows nothing under the empty box. */
    @Test
    public void clearingTheAddressSearchDropsTheSearchOnItsWay() throws Exception {
        UserJobsTest.login(driver, PHONE);
        Activity map = mapPicker();
        map.findViewById(R.id.rl_search).performClick();
        Activity search = next(FLAddressSearchActivity.class);
        type(search.getWindow().getDecorView(), R.id.et_search, "徐家汇");
        // the keyword has passed the typing pause and its answer waits for the main thread
        Thread.sleep(1000);
        type(search.getWindow().getDecorView(), R.id.et_search, "");
        // Runs the main thread after clearing, so the queued answer arrives under the empty box.
        driver.run(1000);

        // No result row may be drawn for the dropped keyword.
        assertEquals(null, row(search.getWindow().getDecorView(), "徐家汇花园"));
    }
}
