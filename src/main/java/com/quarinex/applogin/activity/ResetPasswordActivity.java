/*
 * Hosts ResetPasswordFragment with the launch extras and closes the reset flow through the event
 * bus. A BabyCompleteEvent, or an OK result carrying data, posts a CodeEvent tagged with
 * provideId() and finishes this screen. Registration happens in onCreate before the content is
 * set; unregistration happens in onDestroy.
 */
package com.quarinex.applogin.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.quarinex.applogin.R;
import com.quarinex.applogin.fragment.ResetPasswordFragment;
import com.quarinex.applogin.eventbus.CodeEvent;
import com.quarinex.applogin.model.ConsultantRespModel;
import com.quarinex.component.eventbus.BabyCompleteEvent;
import com.quarinex.component.eventbus.EventDispatcher;

public class ResetPasswordActivity extends BaseActivity implements View.OnClickListener {

    public static void start(Context context, Bundle bundle) {
        Intent intent = new Intent(context, ResetPasswordActivity.class);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventDispatcher.register(this);
        setContentView(R.layout.activity_reset_password);
        initFragment();
    }

    /**
     * The invite code comes from the event itself, since this screen stores none. The CodeEvent
     * and finish follow whether or not the success screen was shown.
     */
    public void onEventMainThread(BabyCompleteEvent event) {
        if (!event.isFirstLogin()) {
            LoginSuccessActivity.start(this, event.getInviteCode(), event.getLng(), event.getLat());
        }

        EventDispatcher.post(new CodeEvent(provideId()));
        finish();
    }

    private void initFragment() {
        // A recreated screen has its fragment back already.
        if (getSupportFragmentManager().findFragmentById(R.id.fl_container) == null) {
            getSupportFragmentManager().beginTransaction().add(R.id.fl_container, ResetPasswordFragment.newInstance(getIntent().getExtras())).commitAllowingStateLoss();
        }

        findViewById(R.id.iv_back).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.iv_back) {
            finish();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // An OK result finishes the screen even without data. With data, the success screen is
        // always shown, with no isFirstLogin check as on the login and register screens.
        if (requestCode == 200 && resultCode == Activity.RESULT_OK) {
            if(data != null) {
                ConsultantRespModel.ConsultantData.ConsultantInfo consultantInfo = (ConsultantRespModel.ConsultantData.ConsultantInfo) data.getSerializableExtra("pa_info");
                LoginSuccessActivity.startWithConsultant(this, consultantInfo);
                EventDispatcher.post(new CodeEvent(provideId()));
            }
            finish();
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventDispatcher.unregister(this);
    }
}
