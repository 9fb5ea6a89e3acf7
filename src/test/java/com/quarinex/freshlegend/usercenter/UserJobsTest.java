/*
 * Robolectric tests that drive the account screens the way a user would, by typing into EditTexts
 * and clicking views found by id. Each test then checks both the app's login state (UserManager,
 * the auth account from Internal, SpUtil) and the records the backend keeps in UserApi and
 * AddressApi. The static helpers login and addAddress skip the screens and go through the app's
 * LoginPresenter and AddressPresenter, and UserMoreJobsTest reuses them. addAddress reads the skey
 * of the current session, so it needs login to have run first. setUp resets every backend store
 * and logs out before each test, so codes, users and addresses seen in a test come only from that
 * test's own requests.
 */
package com.quarinex.freshlegend.usercenter;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.quarinex.component.function.net.KidException;
import com.quarinex.component.function.net.NetCallbacks;
import com.quarinex.freshlegend.R;
import com.quarinex.freshlegend.ui.address.activity.FLAddRecAddrActivity;
import com.quarinex.freshlegend.ui.address.activity.FLMyReceiveAddressActivity;
import com.quarinex.freshlegend.usercenter.login.activity.FLResetPasswordActivity;
import com.quarinex.freshlegend.usercenter.login.fragment.FLPasswordLoginFragment;
import com.quarinex.freshlegend.usercenter.login.fragment.FLResetPwdFragment;
import com.quarinex.freshlegend.usercenter.user.activity.FLUserInfoActivity;
import com.quarinex.freshlegend.ui.setting.FLSettingActivity;
import com.quarinex.freshlegend.usercenter.login.activity.FLLoginActivity;
import com.quarinex.freshlegend.usercenter.login.fragment.FLPhoneNumberLoginFragment;
import com.quarinex.freshlegend.util.SpUtil;
import com.quarinex.router.Router;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.core.Internal;
import app.login2.LoginManager;
import app.login2.LoginPresenter;
import service.AddressPresenter;
import backend.AddressApi;
import backend.BackendServer;
import backend.UserApi;
import harness.AppDriver;
import routing.ProviderRouter;
import usermanager.UserManager;
import usermodel.UserInfo;
import usermodel.UserProvider;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Login, settings logout and the address list. */
@RunWith(RobolectricTestRunner.class)
public class UserJobsTest {
    /**
     * Eleven digits starting with 1, as the app's phone check needs; every address this class adds
     * also carries this number as its mobile.
     */
    private static final String PHONE = "13800138000";
    private AppDriver driver;

    @Before
    public void setUp() {
        BackendServer.get().reset();
        UserApi.reset();
        AddressApi.reset();
        // Logging out before the driver is built keeps a session from the previous test from
        // leaking into this one.
        UserManager.getInstance().logout();
        driver = new AppDriver();
    }

    /** Logs PHONE in through the app's LoginPresenter (code sent, then code login); answers the uid. */
    public static String login(AppDriver driver, String phone) {
        // The presenter is built on driver.app, not on a screen, so this helper logs in without
        // any activity open.
        LoginPresenter presenter = new LoginPresenter(driver.app);
        presenter.sendVerifyCode("101", phone, null, null);
        // setUp cleared UserApi, so a non-null code here can only come from the send request just
        // made; the code is then read from UserApi instead of from any screen.
        assertTrue(driver.until(() -> UserApi.lastCode(phone) != null));
        presenter.loginWithCode(phone, UserApi.lastCode(phone));
        // The uid is read only after UserManager reports the login, so it belongs to the session
        // this helper just made.
        assertTrue(driver.until(() -> UserManager.getInstance().isLogin()));
        return UserManager.getInstance().getUid();
    }

    /** Logs phone in on the login screen's SMS page, as a user would (type, ask for the code, enter it). */
    public static void loginOnScreen(AppDriver driver, FLLoginActivity login, String phone) {
        // Keeps the view of the last FLPhoneNumberLoginFragment in the list; if none is attached,
        // page stays null and the next line throws NullPointerException.
        View page = null;
        for (Fragment f : login.getSupportFragmentManager().getFragments()) {
            page = f instanceof FLPhoneNumberLoginFragment ? f.getView() : page;
        }
        ((EditText) page.findViewById(R.id.et_phone)).setText(phone);
        // The code is requested only after the phone is typed, since the page reads the number
        // from et_phone when get_code is clicked.
        page.findViewById(R.id.get_code).performClick();
        assertTrue(driver.until(() -> UserApi.lastCode(phone) != null));
        ((EditText) page.findViewById(R.id.et_verify_code)).setText(UserApi.lastCode(phone));
        page.findViewById(R.id.tv_login).performClick();
    }

    private Activity open(String key, Class<? extends Activity> screen) {
        // Opens the screen by route key and waits until the current activity is an instance of
        // screen; if that never happens the assertion fails the test before anything is returned.
        Router.getInstance().openRoute(driver.app, key);
        assertTrue(driver.until(() -> screen.isInstance(driver.current)));
        return driver.current;
    }

    private View phonePage(FragmentActivity login) {
        // Returns the view of the first FLPhoneNumberLoginFragment found and throws AssertionError
        // when the login screen has none attached.
        for (Fragment f : login.getSupportFragmentManager().getFragments()) {
            if (f instanceof FLPhoneNumberLoginFragment) {
                return f.getView();
            }
        }
        throw new AssertionError("no phone login page");
    }

    /** Types the phone, asks for the code, and answers the page with the code the stand-in sent. */
    private View requestCode(FLLoginActivity login) {
        View page = phonePage(login);
        ((EditText) page.findViewById(R.id.et_phone)).setText(PHONE);
        page.findViewById(R.id.get_code).performClick();
        // The page is returned with PHONE already typed and a code recorded in UserApi, so callers
        // only have to enter the code and tap login.
        assertTrue(driver.until(() -> UserApi.lastCode(PHONE) != null));
        return page;
    }

    /** Adds an address for the logged-in user through the app's AddressPresenter. */
    static void addAddress(String uid, String name) {
        // Every address added by name gets the same region string and point pair; the region has
        // the three-part form "a_b_c" that the region picker test also checks.
        addAddress(uid, name, "320000_320100_320102", "118.7795", "32.0431");
    }

    static void addAddress(String uid, String name, String region, String pointx, String pointy) {
        Map<String, String> p = new HashMap<>();
        p.put("uid", uid);
        // Reads the skey of whoever is logged in at call time, so login(driver, ...) must have run
        // first.
        p.put("skey", UserManager.getInstance().getSkey());
        p.put("name", name);
        // The mobile is PHONE for every address, whatever uid is passed; this is why the address
        // lists are searched for the name, two spaces, then PHONE.
        p.put("mobile", PHONE);
        p.put("region", region);
        p.put("address", "中山路1号");
        p.put("additionaddress", "");
        p.put("pointx", pointx);
        p.put("pointy", pointy);
        // The callbacks do nothing, so callers learn the outcome by polling
        // AddressApi.addresses(uid) until the expected count shows up.
        new AddressPresenter().addAddress(p, new NetCallbacks.RequestCallback<String>() {
            public void onStart() {
            }

            public void onSuccess(String s) {
            }

            public void onFail(KidException e) {
            }
        });
    }

    @Test
    public void loginByPhoneAndSmsCodeStoresTheAccount() {
        FLLoginActivity login = (FLLoginActivity) open("login", FLLoginActivity.class);
        View page = requestCode(login);
        ((EditText) page.findViewById(R.id.et_verify_code)).setText(UserApi.lastCode(PHONE));
        page.findViewById(R.id.tv_login).performClick();

        // A finishing login screen is taken as the sign of success; the state checks that follow
        // then run on a completed login.
        assertTrue(driver.until(login::isFinishing));
        // No user was added to UserApi beforehand, so the record read here was made by this test's
        // code login.
        String uid = UserApi.findUser(PHONE).uid;
        assertTrue(UserManager.getInstance().isLogin());
        assertTrue(Internal.getInstance().getAuthAccount().isLoggedIn());
        assertEquals(uid, UserManager.getInstance().getUid());
        // The saved "current_account" value only has to contain the uid, not equal it.
        assertTrue(SpUtil.getString("current_account").contains(uid));
    }

    @Test
    public void wrongSmsCodeShowsTheServersMessageAndStaysLoggedOut() {
        FLLoginActivity login = (FLLoginActivity) open("login", FLLoginActivity.class);
        View page = requestCode(login);
        // Chooses a six-digit code that differs from the one sent: if the sent code is "000000" it
        // types "111111", otherwise "000000", so the wrong code can never match by chance.
        String wrong = "000000".equals(UserApi.lastCode(PHONE)) ? "111111" : "000000";
        ((EditText) page.findViewById(R.id.et_verify_code)).setText(wrong);
        page.findViewById(R.id.tv_login).performClick();

        // The toast must carry the server's message word for word; the screen must stay open and
        // both login flags must stay false.
        assertTrue(driver.until(() -> ShadowToast.showedToast("验证码错误")));
        assertFalse(login.isFinishing());
        assertFalse(UserManager.getInstance().isLogin());
        assertFalse(Internal.getInstance().getAuthAccount().isLoggedIn());
    }

    @Test
    public void settingsLogoutClearsTheLoginState() {
        login(driver, PHONE);
        // This is the same Router class as the import, written out in full; openUri is given a
        // plain route key here.
        com.quarinex.router.Router.getInstance().openUri(driver.app, "setting");
        assertTrue(driver.until(() -> driver.current instanceof FLSettingActivity));
        FLSettingActivity setting = (FLSettingActivity) driver.current;
        setting.findViewById(R.id.tv_quit).performClick();
        // Lets the confirm dialog be added before it is looked up by tag "logout"; if it were not
        // yet there, dialog would be null and the next line would throw.
        driver.run(300);
        Fragment dialog = setting.getSupportFragmentManager().findFragmentByTag("logout");
        dialog.getView().findViewById(R.id.ok_btn).performClick();

        // Only after the confirm button does the settings screen close and both login flags go
        // false.
        assertTrue(driver.until(setting::isFinishing));
        assertFalse(UserManager.getInstance().isLogin());
        assertFalse(Internal.getInstance().getAuthAccount().isLoggedIn());
    }

    @Test
    public void addressListShowsTheUsersAddresses() {
        String uid = login(driver, PHONE);
        // Both addresses are sent one after another without waiting; the single wait on a count of
        // 2 covers both requests.
        for (String name : new String[]{"张三", "李四"}) {
            addAddress(uid, name);
        }
        assertTrue(driver.until(() -> AddressApi.addresses(uid).size() == 2));

        com.quarinex.router.Router.getInstance().openUri(driver.app, "sxmineaddress");
        assertTrue(driver.until(() -> driver.current instanceof FLMyReceiveAddressActivity));
        Activity list = driver.current;
        // Waits for the second name to be drawn, then reads the texts once more and checks the
        // first name and the default marker in the same snapshot.
        assertTrue(driver.until(() -> AppDriver.texts(list.getWindow().getDecorView()).contains("李四  " + PHONE)));
        String shown = AppDriver.texts(list.getWindow().getDecorView()).toString();
        // The assertion message is the whole list of texts, so a failure shows what the screen
        // actually drew; "默认地址" may appear on any row.
        assertTrue(shown, shown.contains("张三  " + PHONE) && shown.contains("默认地址"));
    }

    private View page(FragmentActivity activity, Class<?> type) {
        // Same search as phonePage for any fragment type; the first match is returned and
        // AssertionError names the missing type.
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return f.getView();
            }
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    @Test
    public void loginByPhoneAndPasswordStoresTheAccount() {
        // The account is created up front with a known password; addUser returns its uid for the
        // checks below.
        String uid = UserApi.addUser(PHONE, "abc12345");
        FLLoginActivity login = (FLLoginActivity) open("login", FLLoginActivity.class);
        login.findViewById(R.id.tv_password_login).performClick();
        // Lets the password tab be attached before page() looks for its fragment.
        driver.run(300);
        View page = page(login, FLPasswordLoginFragment.class);
        ((EditText) page.findViewById(R.id.et_phone)).setText(PHONE);
        ((EditText) page.findViewById(R.id.et_password)).setText("abc12345");
        // Gives the form time to react to the typed text before login is tapped.
        driver.run(300);
        page.findViewById(R.id.tv_login).performClick();

        // The message is the latest toast, so a failed login reports what the app showed instead
        // of a bare false.
        assertTrue(ShadowToast.getTextOfLatestToast(), driver.until(login::isFinishing));
        assertEquals(uid, UserManager.getInstance().getUid());
        assertTrue(Internal.getInstance().getAuthAccount().isLoggedIn());
    }

    @Test
    public void resetPasswordBySmsCodeSetsItAndLogsIn() {
        // The user exists before the reset, so the checks below prove the same uid is logged in
        // with the new password rather than a new account being made.
        String uid = UserApi.addUser(PHONE, "abc12345");
        FLResetPasswordActivity reset = (FLResetPasswordActivity) open("resetpasswd", FLResetPasswordActivity.class);
        View page = page(reset, FLResetPwdFragment.class);
        ((EditText) page.findViewById(R.id.et_phone)).setText(PHONE);
        page.findViewById(R.id.get_code).performClick();
        assertTrue(driver.until(() -> UserApi.lastCode(PHONE) != null));
        ((EditText) page.findViewById(R.id.et_verify_code)).setText(UserApi.lastCode(PHONE));
        ((EditText) page.findViewById(R.id.et_password)).setText("new12345");
        page.findViewById(R.id.tv_login).performClick();

        assertTrue(driver.until(reset::isFinishing));
        // The new password is read straight from the backend record, not through a second login.
        assertEquals("new12345", UserApi.findUser(PHONE).password);
        assertEquals(uid, UserManager.getInstance().getUid());
    }

    @Test
    public void userInfoSavesTheEditedNickname() {
        login(driver, PHONE);
        Activity info = open("kwusercenter", FLUserInfoActivity.class);
        EditText nick = info.findViewById(R.id.et_nickname);
        // Waits for the loaded nickname before editing, so the typed value is not replaced by the
        // server's answer arriving later.
        assertTrue(driver.until(() -> nick.getText().length() > 0));
        info.findViewById(R.id.rl_nickname).performClick();
        nick.setText("小鲜");
        driver.run(300);
        info.findViewById(R.id.tv_save).performClick();
        // Polls the backend record, because saving goes over the network after the tap.
        assertTrue(ShadowToast.getTextOfLatestToast(), driver.until(() -> "小鲜".equals(UserApi.findUser(PHONE).nickname)));
    }

    @Test
    public void userInfoSavesThePickedRegionAndTheDetailedAddress() {
        login(driver, PHONE);
        FragmentActivity info = (FragmentActivity) open("kwusercenter", FLUserInfoActivity.class);
        EditText nick = info.findViewById(R.id.et_nickname);
        assertTrue(driver.until(() -> nick.getText().length() > 0));
        info.findViewById(R.id.rl_residence).performClick();
        // Waits until a WheelDialog is attached and its private dataReady field reads true through
        // ReflectionHelpers, so confirm is tapped only once the wheels have data.
        assertTrue(driver.until(() -> info.getSupportFragmentManager().getFragments().stream().anyMatch(f ->
                f instanceof com.quarinex.freshlegend.ui.dialog.WheelDialog && org.robolectric.util.ReflectionHelpers.<Boolean>getField(f, "dataReady"))));
        Fragment wheels = info.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof com.quarinex.freshlegend.ui.dialog.WheelDialog).findFirst().get();
        wheels.getView().findViewById(R.id.tv_confirm).performClick();
        // regionId is a private field of the screen; it must be three digit groups joined by
        // underscores, e.g. "320000_320100_320102" as used by addAddress.
        String regionId = org.robolectric.util.ReflectionHelpers.getField(info, "regionId");
        assertTrue(regionId, regionId != null && regionId.matches("\\d+_\\d+_\\d+"));
        ((EditText) info.findViewById(R.id.et_residence_detail)).setText("中山路1号");
        driver.run(300);
        info.findViewById(R.id.tv_save).performClick();
        assertTrue(ShadowToast.getTextOfLatestToast(), driver.until(() -> "中山路1号".equals(UserApi.findUser(PHONE).address)));
        // The region saved on the backend must be the one the picker set on the screen.
        assertEquals(regionId, UserApi.findUser(PHONE).regionid);
    }

    @Test
    public void editAddressFromTheListSavesItInTheStandIn() {
        String uid = login(driver, PHONE);
        addAddress(uid, "张三");
        // The address is added through the presenter, and the list is opened only after the
        // backend holds it.
        assertTrue(driver.until(() -> AddressApi.addresses(uid).size() == 1));
        Router.getInstance().openUri(driver.app, "sxmineaddress");
        assertTrue(driver.until(() -> driver.current instanceof FLMyReceiveAddressActivity
                && AppDriver.texts(driver.current.getWindow().getDecorView()).contains("张三  " + PHONE)));
        // findViewById returns the first iv_edit_address in the hierarchy, which with one address
        // is the row for 张三.
        driver.current.findViewById(R.id.iv_edit_address).performClick();
        assertTrue(driver.until(() -> driver.current instanceof FLAddRecAddrActivity));
        Activity edit = driver.current;
        EditText receiver = edit.findViewById(R.id.edt_receiver);
        // Waits until the edit form is prefilled with the stored receiver before overwriting it.
        assertTrue(driver.until(() -> "张三".contentEquals(receiver.getText())));
        receiver.setText("王五");
        ((EditText) edit.findViewById(R.id.edt_doornum)).setText("3栋201");
        driver.run(300);
        edit.findViewById(R.id.tv_save).performClick();

        // Index 0 is still the only address, so the edit changed it in place instead of adding a
        // second one.
        assertTrue(ShadowToast.getTextOfLatestToast(), driver.until(() -> "王五".equals(AddressApi.addresses(uid).get(0).name)));
        assertEquals("3栋201", AddressApi.addresses(uid).get(0).additionaddress);
        // The form closes only after the save has reached the backend.
        assertTrue(driver.until(edit::isFinishing));
    }

    /** The app's user provider asked for fresh user info after the server ended the session. */
    @Test
    public void userProviderReportsTheServersRefusalOfTheUserInfo() {
        String uid = login(driver, PHONE);
        // Ends the session on the server only; the app still holds its login, so the next
        // user-info request goes out with a session the server refuses.
        BackendServer.get().logout(uid);
        List<String> failures = new ArrayList<>();
        // Gets the provider registered under "IUserProvider" and asks it for user info; every
        // failure message is collected for the checks below.
        ProviderRouter.loadProvider("IUserProvider", new ProviderRouter.ProviderCallback<UserProvider>() {
            @Override
            public void onProvider(UserProvider provider) {
                provider.loadUserInfo(new NetCallbacks.RequestCallback<UserInfo>() {
                    public void onStart() {
                    }

                    public void onSuccess(UserInfo info) {
                    }

                    public void onFail(KidException e) {
                        failures.add(e.getMessage());
                    }
                }, true);
            }
        });

        // The first failure must carry the server's session-expired message unchanged.
        assertTrue(driver.until(() -> !failures.isEmpty()));
        assertEquals("登录已失效，请重新登录", failures.get(0));
    }

    /** A plain login listener on the login manager hears a wrong picture code as a failed request. */
    @Test
    public void loginManagerReportsAWrongPictureCodeToAPlainListener() {
        List<String> failures = new ArrayList<>();
        // Talks to LoginManager directly with a plain listener, with no screen in between.
        LoginManager manager = new LoginManager(driver.app);
        manager.setListener(new LoginManager.LoginListener() {
            public void onRequestStart() {
            }

            public void onRequestFail(int statusCode, String message) {
                failures.add(message);
            }

            public void onRequestFinish() {
            }

            public void onSuccess(int statusCode) {
            }
        });
        // The last two arguments are a picture-code id and an answer that the backend rejects.
        manager.requestVerifyCode(PHONE, "pv1", "0000");

        assertTrue(driver.until(() -> !failures.isEmpty()));
        assertEquals("图形验证码错误", failures.get(0));
        // No SMS code was recorded, so the rejected picture code stopped the request before any
        // code was sent.
        assertEquals(null, UserApi.lastCode(PHONE));
    }
}
