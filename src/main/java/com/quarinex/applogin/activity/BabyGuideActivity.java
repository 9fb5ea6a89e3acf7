/*
 * Lets the user pick one of four stages (already has a baby, pregnant, trying to conceive, no
 * plan), matching the analytics labels below, and routes each choice. The first two open
 * BabyWriteActivity or GravityWriteActivity; the last two submit a plan code through
 * BabyInfoPresenter, whose onValueSelected callback publishes a BabyCompleteEvent. The activity is
 * registered on EventBus from onCreate to onDestroy, and a BabyCompleteEvent delivered to
 * onEventMainThread finishes it, including one posted from BabyWriteActivity or by
 * sendCompleteEvent here. When fromReminder is set, clicks are tracked and the completion waits
 * for a confirm dialog.
 */
package com.quarinex.applogin.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.quarinex.applogin.R;
import com.quarinex.applogin.widget.CompleteInfoHelper;
import com.quarinex.component.dialog.ConfirmDialog;
import com.quarinex.component.eventbus.BabyCompleteEvent;
import com.quarinex.component.eventbus.EventBus;

import app.login.BabyInfoPresenter;
import app.login.PregnancyPlanListener;

import app.common.util.ToastUtils;

import app.core.Internal;

import util.AnalyticsUtil;

/**
 * 孕妈或者宝妈的信息完善首页
 * */
public class BabyGuideActivity extends BaseActivity implements View.OnClickListener, PregnancyPlanListener {

    /**
     * Read from the "is_register" extra, default false. When true, back shows
     * CompleteInfoHelper.showCompleteInfoDialog instead of leaving the screen.
     */
    private Boolean isRegister;//是否从注册步骤进入
    /**
     * Created in initViews with this activity as its listener, so plan submissions report back
     * through onValueSelected and the loading hooks below.
     */
    private BabyInfoPresenter presenter;

    /**
     * Plan codes passed as the third argument of submitPregnancyPlan: "1" for willGravityLL, "2"
     * for noPlanLL.
     */
    private String willGravityCode = "1";
    private String noPlanCode = "2";
    private boolean isGravidity;//为 true 时点击“已怀孕”只弹出提示
    /**
     * Set only from the "fromrmd" extra; when true every option click is tracked and
     * onValueSelected asks for confirmation before publishing.
     */
    private boolean fromReminder;//是否从大数据推荐进入

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Paired with the unregister in onDestroy; while registered, a BabyCompleteEvent reaching
        // onEventMainThread closes this screen.
        EventBus.register(this);
        setContentView(R.layout.activity_baby_info_guide);

        // getExtras is null when the intent has no extras, and fromReminder then keeps its false
        // default.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            fromReminder = bundle.getBoolean("fromrmd", false);
        }
        if (fromReminder) {
            AnalyticsUtil.trackPageView("280201", "001", "100148", "");
        }
        initViews();

    }

    private void initViews() {
        // Both flags default to false when the launching intent omits them.
        isRegister = getIntent().getBooleanExtra("is_register", false);
        isGravidity = getIntent().getBooleanExtra("isGravidityState", false);
        presenter = new BabyInfoPresenter(this);
        presenter.setListener(this);
        ImageView backiv = (ImageView) findViewById(R.id.title_left_action);
        backiv.setOnClickListener(this);

        TextView title = (TextView) findViewById(R.id.title);
        title.setText(getApplicationContext().getString(R.string.complete_mine_info));

        findViewById(R.id.havaBabyLL).setOnClickListener(this);
        findViewById(R.id.havaGravityLL).setOnClickListener(this);
        findViewById(R.id.willGravityLL).setOnClickListener(this);
        findViewById(R.id.noPlanLL).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.title_left_action) {
            onBackPressed();

        } else if (id == R.id.havaBabyLL) {
            if (fromReminder) {
                AnalyticsUtil.trackClick("280201", "001", "100148", "", "280189", "已有宝宝_大数据推荐");
            }

            BabyWriteActivity.start(this, fromReminder);

        } else if (id == R.id.havaGravityLL) {
            if (fromReminder) {
                AnalyticsUtil.trackClick("280201", "001", "100148", "", "280189", "已怀孕_大数据推荐");
            }

            // With isGravidity true the pregnancy form is not opened; the dialog's listener
            // arguments are null, so closing it does nothing else.
            if (isGravidity) {//孕期信息过多时点击弹出提示
                ConfirmDialog.newInstanceWithNegative(R.string.login_gravidity_toomuch_tip, R.string.login_i_know, null, 0, null)
                        .show(getSupportFragmentManager(), null);
            } else {
                GravityWriteActivity.launch(this, fromReminder);
            }

        } else if (id == R.id.willGravityLL) {
            if (fromReminder) {
                AnalyticsUtil.trackClick("280201", "001", "100148", "", "280189", "备孕中_大数据推荐");
            }
            // uid and skey are read from the current auth account at click time; the trailing 2
            // here and 1 for noPlanLL are passed through unchanged.
            presenter.submitPregnancyPlan(Internal.getInstance().getAuthAccount().getUid(), Internal.getInstance().getAuthAccount().getSkey(), willGravityCode, 2);

        } else if (id == R.id.noPlanLL) {
            if (fromReminder) {
                AnalyticsUtil.trackClick("280201", "001", "100148", "", "280189", "暂无计划_大数据推荐");
            }
            presenter.submitPregnancyPlan(Internal.getInstance().getAuthAccount().getUid(), Internal.getInstance().getAuthAccount().getSkey(), noPlanCode, 1);

        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.unregister(this);
    }

    public void onEventMainThread(BabyCompleteEvent event) {
        finish();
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

    /**
     * The same event goes out twice: posted on EventBus and sent as a local broadcast under the
     * "baby_complete_event" extra. Because this activity is registered, the post also reaches
     * onEventMainThread and finishes it.
     */
    private void sendCompleteEvent(final int state) {
        BabyCompleteEvent event = new BabyCompleteEvent();
        event.setState(state);
        EventBus.post(event);

        Intent it = new Intent("com.quarinex.ss.action.baby_switch");
        it.putExtra("baby_complete_event", event);
        LocalBroadcastManager.getInstance(this).sendBroadcast(it);
    }

    @Override
    public void onBackPressed() {
        // Both the system back key and the title back icon land here; from the registration flow
        // the helper's dialog is shown and the screen stays open.
        if (isRegister) {
            CompleteInfoHelper.showCompleteInfoDialog(this);
        } else {
            super.onBackPressed();
        }

    }

    @Override
    public void onValueSelected(int state) {
        // The dialog's listener captures state; nothing is published until its positive button is
        // tapped.
        if (fromReminder) {
            ConfirmDialog.newInstance(R.string.complete_success_tip, R.string.login_alert_pos, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    sendCompleteEvent(state);
                }
            }).show(getSupportFragmentManager(), null);
        } else {
            sendCompleteEvent(state);
        }
    }
}
