/*
 * Shows the post-login success screen by hosting LoginSuccessFragment with the launch extras.
 * These hold either an invite code with optional coordinates or a consultant record, depending on
 * which launcher was used. The back icon and system back both call the app proxy's handleBack
 * before closing.
 */
package com.quarinex.applogin.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.quarinex.applogin.R;
import com.quarinex.applogin.fragment.LoginSuccessFragment;
import com.quarinex.applogin.model.ConsultantRespModel;

import app.core.Internal;

public class LoginSuccessActivity extends BaseActivity implements View.OnClickListener{
    /**
     * The invite code is stored under "staffid", not "invite". lng and lat may be null, as
     * LoginActivity passes them.
     */
    public static void start(Context context, String inviteCode,String lng,String lat){
        Intent intent = new Intent(context, LoginSuccessActivity.class);
        intent.putExtra("staffid", inviteCode);
        intent.putExtra("lng", lng);
        intent.putExtra("lat", lat);
        context.startActivity(intent);
    }

    public static void startWithConsultant(Context context, ConsultantRespModel.ConsultantData.ConsultantInfo consultantInfo){
        Intent intent = new Intent(context, LoginSuccessActivity.class);
        intent.putExtra("pa_info", consultantInfo);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register_success);
        // Adding the fragment only on first creation prevents a duplicate after recreation, when
        // the fragment manager restores the existing one.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().add(R.id.fl_container, LoginSuccessFragment.newInstance(getIntent().getExtras()), "FRAGMENT_TAG").commit();
        }
        findViewById(R.id.iv_back).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.iv_back) {
            Internal.getInstance().getAppProxy().handleBack(this);
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        Internal.getInstance().getAppProxy().handleBack(this);
        super.onBackPressed();
    }
}
