/*
 * Collects a single date through a date picker and saves it as baby information, either creating a
 * new record or updating the one passed in as JSON under "baby_info". onCreate reads the "fromrmd"
 * flag, which adds analytics reports and a confirm dialog before success handling. submitBaby
 * sends the date with hyphens removed through BabyInfoPresenter, and its callback branches on
 * errno. On success onSaveSuccess builds a BabyCompleteEvent carrying the saved info and location
 * extras, sends it on EventBus and as a local broadcast, then finishes.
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

import util.ToastUtil;
import util.AnalyticsUtil;

public class GravityWriteActivity extends BaseActivity implements TextWatcher, View.OnClickListener, LoadCallback {
    private TypeFaceEditText etBirthday;
    private TextView tvSubmit;
    private String lng;
    private String lat;

    /**
     * Created in initViews with this activity as its LoadCallback, so onLoadStart, onLoadFinish
     * and showError drive the progress view and error toasts.
     */
    BabyInfoPresenter presenter;

    BabyInfo babyInfo;//小孩的信息，修改时，传递进来
    /**
     * True when the activity was launched with "fromrmd" set; it adds page and click reports and
     * shows a confirm dialog before the save is handled.
     */
    private boolean fromRmd;

    public static void launch(Context ctx, boolean rmdFlag) {
        Intent intent = new Intent(ctx, GravityWriteActivity.class);
        intent.putExtra("fromrmd", rmdFlag);
        ctx.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gravidity_write);

        Bundle theBundle = getIntent().getExtras();
        if(theBundle != null) {
            fromRmd = theBundle.getBoolean("fromrmd");
        }
        if (fromRmd) {
            AnalyticsUtil.reportPage("280203", "001", "100150", "");
        }
        // initViews must run before readIntent, which writes into the date field;
        // updateSubmitButton then styles the button even when no date was passed in.
        initViews();
        readIntent();
        updateSubmitButton();
    }
    /**
     * 描述：初始化View
     */
    private void initViews() {
        presenter = new BabyInfoPresenter(this);
        presenter.setListener(this);
        etBirthday = findViewById(R.id.yuchan_edt);
        RelativeLayout rlBack = findViewById(R.id.leftRL);
        tvSubmit = findViewById(R.id.prengnant_info_summit);

        etBirthday.addTextChangedListener(this);

        rlBack.setOnClickListener(this);

        etBirthday.setOnClickListener(this);
        tvSubmit.setOnClickListener(this);

    }

    private void readIntent() {
        Intent intent = getIntent();
        if(intent == null) return;
        // Optional location extras, copied unchanged into the completion event.
        lng = intent.getStringExtra("lng");
        lat = intent.getStringExtra("lat");
        Bundle bundle = intent.getExtras();
        if (bundle == null)
            return;
        String babyInfoStr = bundle.getString("baby_info");

        if (babyInfoStr != null) {
            babyInfo = JSON.parseObject(babyInfoStr, BabyInfo.class);
            // setText here fires onTextChanged, so the submit button's style already follows the
            // prefilled date.
            etBirthday.setText(babyInfo.getBirthday());
        }


    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.leftRL) {
            finish();
        } else if (view.getId() == R.id.prengnant_info_summit) {
            // The submit button only changes style and stays clickable, so this check is what
            // actually rejects an empty date.
            if( TextUtils.isEmpty(etBirthday.getText().toString())) {
                ToastUtil.show(this, getString(R.string.login_baby_no_date));
                return;
            }
            submitBaby();
            if (fromRmd) {
                AnalyticsUtil.reportClick("280203", "001", "100150", "", "280191", "大数据推荐");
            }
            Internal.getInstance().getTrackClient()
                    .track("20086", "");

        } else if (view.getId() == R.id.yuchan_edt) {
            DatePickerFragment df = new DatePickerFragment();
            // The picker receives the date field itself and writes the chosen date into it, which
            // triggers the button update through the text watcher.
            df.setmStatus("1");
            df.setmYuChanDate(etBirthday);
            df.show(getFragmentManager(), "datePicker");
            Internal.getInstance().getTrackClient()
                    .track("20083", "");
        }
    }

    private void submitBaby() {
        RequestCallback callback = new RequestCallback<BabyRespModel>() {
            @Override
            public void onSuccess(final BabyRespModel response) {
                // errno 0 is success, 1024 leads to reLogin, and any other value shows the
                // server's message without closing the screen.
                int errno = response.getErrno();
                switch (errno) {
                    case 0:
                        if(fromRmd){
                            // With fromRmd set, the save is only handled once the dialog's
                            // positive button is tapped.
                            ConfirmDialog.newInstance(R.string.complete_success_tip, R.string.login_alert_pos, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int i) {
                                    onSaveSuccess(response);
                                }
                            }).show(getSupportFragmentManager(), null);
                        }else {
                            onSaveSuccess(response);
                        }
                        break;
                    case 1024:
                        reLogin(provideId(), 93);
                        break;
                    default:
                        ToastUtils.showToast(
                                getApplicationContext(),
                                response.getErrmsg());
                        break;
                }
            }
        };

        // No babyInfo means a new record is created; otherwise the existing bid is sent so that
        // record is updated.
        if (babyInfo == null) {
            presenter.saveBabyInfo(Internal.getInstance().getAuthAccount().getUid(),
                    Internal.getInstance().getAuthAccount().getSkey(),
                    "",
                    "",
                    "",
                    etBirthday.getEditableText().toString().replaceAll("-",""),
                    callback);
        } else {
            presenter.saveBabyInfoWithId(Internal.getInstance().getAuthAccount().getUid(),
                    Internal.getInstance().getAuthAccount().getSkey(),
                    "",
                    "",
                    "",
                    etBirthday.getEditableText().toString().replaceAll("-",""),
                    babyInfo.getBid(),
                    callback);
        }
    }

    private void onSaveSuccess(BabyRespModel response) {
        if (babyInfo == null) {
            // For a new record an empty BabyInfo is built here, so babyInfo is non-null from this
            // point on.
            babyInfo = new BabyInfo();
        }
        babyInfo.setNickname("");
        babyInfo.setTruename("");
        babyInfo.setSex("");
        // replace removes every literal '-' as well, so the stored birthday matches the value sent
        // to the server.
        babyInfo.setBirthday(etBirthday.getEditableText().toString().replace("-",""));

        // A non-empty bid from the response overrides the one passed in; otherwise the existing
        // bid is kept.
        if (response.getData() != null && !TextUtils.isEmpty(response.getData().getBid())) {
            babyInfo.setBid(response.getData().getBid());
        }

        BabyCompleteEvent theEvent = new BabyCompleteEvent(JSON.toJSONString(babyInfo));
        theEvent.setLng(lng);
        theEvent.setLat(lat);
        if (babyInfo == null) {
            theEvent.setBid(response.getData().getBid());
        } else {
            theEvent.setBid(babyInfo.getBid());
        }
        // The event goes out both on EventBus and as a local broadcast with the
        // "com.quarinex.ss.action.baby_switch" action, so receivers of either path get the same
        // data.
        theEvent.setCanFinish(true);
        theEvent.setState(3);
        theEvent.setOperation(1);
        EventBus.post(theEvent);
        Intent intent = new Intent("com.quarinex.ss.action.baby_switch");
        intent.putExtra("baby_complete_event", theEvent);
        LocalBroadcastManager.getInstance(GravityWriteActivity.this).sendBroadcast(intent);
        ToastUtils.showToast(
                getApplicationContext(),
                response.getErrmsg());
        // The server's message is shown even on success, then the screen closes.
        finish();
    }

    public void onLoadStart() {
        showLoadingProgress();
    }

    public void onLoadFinish() {
        hideLoadingProgress();
    }

    @Override
    public void showError(String msg) {
        // Empty messages are dropped, so callers can pass an empty or null message without an
        // empty toast appearing.
        if (!TextUtils.isEmpty(msg)) {
            ToastUtils.showToast(this, msg);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Hides the soft keyboard after the default back handling.
        ItemAdapter.hideSoftInput(this.getApplicationContext(), null);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        updateSubmitButton();
    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    private void updateSubmitButton() {
        // An empty date gives the disabled background and grey text, and any text gives the
        // enabled style; only appearance changes here.
        if (TextUtils.isEmpty(etBirthday.getEditableText().toString())) {
            tvSubmit.setBackgroundResource(R.drawable.gravity_baby_confirm_selector_disable);
            tvSubmit.setTextColor(getResources().getColor(R.color._aaaaaa));
        } else {
            tvSubmit.setBackgroundResource(R.drawable.gravity_baby_confirm_selector_enable);
            tvSubmit.setTextColor(getResources().getColor(android.R.color.white));
        }
    }
}
