/*
 * Form for a baby's nickname, birthday and sex that either creates a record or edits one passed in
 * as JSON under "baby_info". onCreate builds the views, prefills from the intent, then styles the
 * submit button, and both text fields restyle it on every edit. Submit checks the three fields,
 * and submitBabyInfo calls saveBabyInfo when no babyInfo was loaded or saveBabyInfoWithId with its
 * bid otherwise. On errno 0 the saved values are published as a BabyCompleteEvent on EventBus and
 * as a local "baby_switch" broadcast, then the screen finishes; when opened from the reminder this
 * waits for a confirm dialog.
 */
package com.quarinex.applogin.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.alibaba.fastjson.JSON;
import com.quarinex.applogin.R;
import com.quarinex.applogin.widget.DatePickerFragment;
import com.quarinex.applogin.model.BabyRespModel;
import com.quarinex.applogin.model.BabyInfo;
import com.quarinex.component.dialog.ConfirmDialog;
import com.quarinex.component.eventbus.BabyCompleteEvent;
import com.quarinex.component.eventbus.EventBus;
import com.quarinex.component.function.net.RequestCallback;
import com.quarinex.component.view.font.TypeFaceEditText;

import app.login.BabyInfoPresenter;
import app.login.LoadCallback;

import util.ItemAdapter;
import app.common.util.ToastUtils;

import app.core.Internal;

import common.ToastUtil;
import util.AnalyticsUtil;

public class BabyWriteActivity extends BaseActivity implements TextWatcher, View.OnClickListener, LoadCallback {


    private TypeFaceEditText nickEdit;
    private TypeFaceEditText birthdayEdit;

    private TextView submitButton;
    private ImageView boyIcon;
    private ImageView girlIcon;
    /**
     * Sex code sent to the server: "2" for the boy icon, "1" for the girl icon; it starts at "2".
     */
    private String sex = "2";

    /**
     * Null means a new baby and selects the create call; when parsed from the intent it selects
     * the update call with its bid. It is created or filled in on a successful save.
     */
    BabyInfo babyInfo;
    /**
     * longitude and latitude come from the "lng"/"lat" extras, are only forwarded on the
     * completion event, and stay null when those extras are absent.
     */
    private String longitude;
    private String latitude;
    private boolean fromReminder;//是否从大数据推荐进入
    private BabyInfoPresenter presenter;

    /**
     * Puts only "fromrmd" on the intent, so a screen opened this way has no "baby_info" and always
     * creates a new baby.
     */
    public static void start(Context context, boolean fromReminder) {
        Intent it = new Intent(context, BabyWriteActivity.class);
        it.putExtra("fromrmd", fromReminder);
        context.startActivity(it);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_baby_write);

        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            // getBoolean without a default yields false when the key is missing.
            fromReminder = bundle.getBoolean("fromrmd");
        }
        if (fromReminder) {
            AnalyticsUtil.trackPageView("280202", "001", "100149", "");
        }

        // Views must exist before loadBabyInfo writes icons and text; updateSubmitState runs last
        // so the button is styled even when nothing was prefilled and no watcher fired.
        initViews();
        loadBabyInfo();
        updateSubmitState();
    }

    private void initViews() {

        presenter = new BabyInfoPresenter(this);
        presenter.setListener(this);

        nickEdit = (TypeFaceEditText) findViewById(R.id.baby_nick_edt);
        birthdayEdit = (TypeFaceEditText) findViewById(R.id.baby_btrthday_edt);
        submitButton = (TextView) findViewById(R.id.baby_info_summit);
        RelativeLayout leftRL = (RelativeLayout) findViewById(R.id.leftRL);
        boyIcon = (ImageView) findViewById(R.id.boyIv);
        girlIcon = (ImageView) findViewById(R.id.girlTv);

        nickEdit.addTextChangedListener(this);
        birthdayEdit.addTextChangedListener(this);
        submitButton.setOnClickListener(this);
        leftRL.setOnClickListener(this);
        boyIcon.setOnClickListener(this);
        girlIcon.setOnClickListener(this);
        birthdayEdit.setOnClickListener(this);
    }

    private void loadBabyInfo() {
        Intent it = this.getIntent();
        if (it == null) {
            return;
        }

        String lng;
        String lat;
        String value;
        String name = "";

        lng = it.getStringExtra("lng");
        lat = it.getStringExtra("lat");

        // Set before the extras check, so lng/lat are kept even when there is no "baby_info".
        longitude = lng;
        latitude = lat;

        Bundle bundle = it.getExtras();
        if (bundle == null) {
            return;
        }
        value = bundle.getString("baby_info");

        if (value != null) {

            babyInfo = JSON.parseObject(value, BabyInfo.class);
            // Only "1" counts as girl; any other value, including "0" or null, shows the boy icon.
            boolean isGirl = TextUtils.equals(babyInfo.getSex(), "1");
            if (isGirl) {
                girlIcon.setImageResource(R.drawable.girl_sel);
                boyIcon.setImageResource(R.drawable.boy_unsel);
            } else {
                girlIcon.setImageResource(R.drawable.girl_unsel);
                boyIcon.setImageResource(R.drawable.boy_sel);
            }

            birthdayEdit.setText(babyInfo.getBirthday());
            name = babyInfo.getNickname();
            nickEdit.setText(name);
            // A "0" keeps the current "2", which matches the boy icon shown; any other value is
            // copied, so a null sex leaves sex null and submit stops at the missing-sex toast
            // until an icon is tapped.
            sex = TextUtils.equals(babyInfo.getSex(), "0") ? sex : babyInfo.getSex();

        } else {
            sex = "2";
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.leftRL) {
            finish();

        } else if (id == R.id.baby_info_summit) {
            // Checks run in order name, birthday, sex, and the first empty one shows a toast and
            // stops. The name is trimmed here, so a whitespace-only name is rejected even though
            // updateSubmitState, which does not trim, shows the enabled style.
            if (TextUtils.isEmpty(nickEdit.getText().toString().trim())) {
                ToastUtil.showToast(getApplicationContext(), getString(R.string.login_baby_no_name));
                return;
            }
            if (TextUtils.isEmpty(birthdayEdit.getText().toString())) {
                ToastUtil.showToast(getApplicationContext(), getString(R.string.login_baby_no_birthday));
                return;
            }
            if (TextUtils.isEmpty(sex)) {
                ToastUtil.showToast(getApplicationContext(), getString(R.string.login_baby_no_sex));
                return;
            }

            // Only starts the request; the tracking calls below run right away, whatever the
            // result.
            submitBabyInfo();

            if (fromReminder) {
                AnalyticsUtil.trackClick("280202", "001", "100149", "", "280190", "大数据推荐");
            }

            Internal.getInstance().getTrackClient().track("20086", "");

        } else if (id == R.id.boyIv) {
            girlIcon.setImageResource(R.drawable.girl_unsel);
            boyIcon.setImageResource(R.drawable.boy_sel);
            // Both sex icons swap the two images, set sex and log the same track id "20084".
            sex = "2";
            Internal.getInstance().getTrackClient().track("20084", "");
        } else if (id == R.id.girlTv) {
            girlIcon.setImageResource(R.drawable.girl_sel);
            boyIcon.setImageResource(R.drawable.boy_unsel);
            sex = "1";

            Internal.getInstance().getTrackClient().track("20084", "");
        } else if (id == R.id.baby_btrthday_edt) {
            // The keyboard opened from the nickname field is hidden before the picker appears.
            ItemAdapter.hideSoftInput(getApplicationContext(), nickEdit);

            DatePickerFragment newFragment = new DatePickerFragment();
            // The fragment receives the birthday field itself, with status "2".
            newFragment.setmBabyBrithday(birthdayEdit);
            newFragment.setmStatus("2");
            newFragment.show(getFragmentManager(), "datePicker");

            Internal.getInstance().getTrackClient().track("20085", "");

        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Both fields share this watcher, so any change to either restyles the submit button.
        updateSubmitState();
    }

    @Override
    public void afterTextChanged(Editable s) {
    }

    /**
     * 提交宝宝信息
     */
    private void submitBabyInfo() {

        // The values are captured as finals so the callback stores exactly what was sent, even if
        // the form changes while the request runs. Every '-' is removed from the birthday, so
        // "12-34-56" is sent as "123456".
        final String nickname = nickEdit.getEditableText().toString();
        final String truename = "";
        final String sexValue = sex;
        final String birthday = birthdayEdit.getEditableText().toString().replaceAll("-", "");

        // Fixed at submit time: it picks the create or update call and later decides where the
        // event's bid comes from and whether operation is 1 or 3.
        final boolean isNew = (babyInfo == null);

        RequestCallback rc = new RequestCallback<BabyRespModel>() {
            @Override
            public void onSuccess(BabyRespModel model) {
                int code = model.getErrno();
                switch (code) {
                    case 0:
                        if (fromReminder) {
                            // On the reminder path every local update, the event and finish wait
                            // for the dialog's positive button, and the screen stays open until
                            // then.
                            ConfirmDialog.newInstance(R.string.complete_success_tip, R.string.login_alert_pos, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    if (babyInfo == null) {
                                        babyInfo = new BabyInfo();
                                    }
                                    babyInfo.setNickname(nickname);
                                    babyInfo.setTruename(truename);
                                    babyInfo.setSex(sexValue);
                                    babyInfo.setBirthday(birthday.replace("-", ""));
                                    // The response bid replaces the local one only when data is
                                    // present and its bid non-empty, so an update keeps its
                                    // existing bid when the response omits it.
                                    if (model.getData() != null && !TextUtils.isEmpty(model.getData().getBid())) {
                                        babyInfo.setBid(model.getData().getBid());
                                    }
                                    BabyCompleteEvent event = new BabyCompleteEvent(JSON.toJSONString(babyInfo));
                                    event.setLng(longitude);
                                    event.setLat(latitude);
                                    if (isNew) {
                                        // A new record takes its bid straight from the response
                                        // data; an existing one uses babyInfo's bid, which may
                                        // have just been refreshed above.
                                        event.setBid(model.getData().getBid());
                                    } else {
                                        event.setBid(babyInfo.getBid());
                                    }
                                    event.setCanFinish(true);
                                    // State is 4 in both branches; operation is 1 when isNew and 3
                                    // otherwise.
                                    event.setState(4);
                                    event.setOperation(isNew ? 1 : 3);
                                    EventBus.post(event);

                                    // Mirrors BabyGuideActivity.sendCompleteEvent: same action and
                                    // extra key, carrying the same event that was posted.
                                    Intent it = new Intent("com.quarinex.ss.action.baby_switch");
                                    it.putExtra("baby_complete_event", event);
                                    LocalBroadcastManager.getInstance(BabyWriteActivity.this).sendBroadcast(it);

                                    // The server's errmsg is shown on success too.
                                    ToastUtils.showToast(getApplicationContext(), model.getErrmsg());
                                    finish();
                                }
                            }).show(getSupportFragmentManager(), null);
                        } else {

                            // Without the reminder flag the same steps run at once, with no
                            // dialog.
                            if (babyInfo == null)
                                babyInfo = new BabyInfo();

                            babyInfo.setNickname(nickname);
                            babyInfo.setTruename(truename);
                            babyInfo.setSex(sexValue);
                            babyInfo.setBirthday(birthday.replace("-", ""));
                            if (model.getData() != null && !TextUtils.isEmpty(model.getData().getBid())) {
                                babyInfo.setBid(model.getData().getBid());
                            }
                            BabyCompleteEvent event = new BabyCompleteEvent(JSON.toJSONString(babyInfo));
                            event.setLng(longitude);
                            event.setLat(latitude);
                            if (isNew) {
                                event.setBid(model.getData().getBid());
                            } else {
                                event.setBid(babyInfo.getBid());
                            }
                            event.setCanFinish(true);
                            event.setState(4);
                            event.setOperation(isNew ? 1 : 3);
                            EventBus.post(event);

                            Intent it = new Intent("com.quarinex.ss.action.baby_switch");
                            it.putExtra("baby_complete_event", event);
                            LocalBroadcastManager.getInstance(BabyWriteActivity.this).sendBroadcast(it);

                            ToastUtils.showToast(getApplicationContext(), model.getErrmsg());
                            finish();
                        }

                        break;
                    case 1024:
                        // Errno 1024 hands off to reLogin with provideId() and 16, and the form
                        // stays open.
                        reLogin(provideId(), 16);
                        break;
                    default:
                        // Any other errno shows the server message and leaves the form open for
                        // another try.
                        ToastUtils.showToast(getApplicationContext(), model.getErrmsg());
                        break;
                }
            }
        };

        // uid and skey are read from the current auth account at submit time.
        if (isNew) {//创建宝宝
            presenter.saveBabyInfo(Internal.getInstance().getAuthAccount().getUid(), Internal.getInstance().getAuthAccount().getSkey(), nickname, truename, sexValue, birthday
                    , rc
            );
        } else {
            presenter.saveBabyInfoWithId(Internal.getInstance().getAuthAccount().getUid(), Internal.getInstance().getAuthAccount().getSkey(), nickname, truename, sexValue
                    , birthday, babyInfo.getBid(), rc);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    public void onRequestStart() {
        showLoadingProgress();

    }

    @Override
    public void onFinish() {
        hideLoadingProgress();
    }

    @Override
    public void showError(String msg) {

        if (!TextUtils.isEmpty(msg)) {
            ToastUtils.showToast(this, msg);
        }

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // The soft keyboard is hidden after the default back handling has run.
        ItemAdapter.hideSoftInput(getApplicationContext(), null);
    }

    private void updateSubmitState() {
        // This only changes the background and text colour; the button stays clickable and onClick
        // does the real checks. The name is not trimmed here.
        if (TextUtils.isEmpty(nickEdit.getEditableText().toString()) || TextUtils.isEmpty(birthdayEdit.getEditableText().toString())) {
            submitButton.setBackgroundResource(R.drawable.gravity_baby_confirm_selector_disable);
            submitButton.setTextColor(getResources().getColor(R.color._aaaaaa));
        } else {
            submitButton.setBackgroundResource(R.drawable.gravity_baby_confirm_selector_enable);
            submitButton.setTextColor(getResources().getColor(android.R.color.white));
        }
    }
}
