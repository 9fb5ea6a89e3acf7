/*
 * Lets the user pick a gender. The current code arrives as an intent extra and marks the matching
 * row. Tapping a row marks it, posts an FLGenderEvent on the default EventBus carrying this
 * screen's id and the chosen code, then closes the screen.
 */
package com.quarinex.freshlegend.ui.user.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.quarinex.freshlegend.R;
import com.quarinex.freshlegend.ui.base.BaseActivity;
import com.quarinex.freshlegend.ui.user.event.FLGenderEvent;
import com.quarinex.freshlegend.util.FLUIUtils;
import com.quarinex.freshlegend.view.title.TitleBarLayout;

import de.greenrobot.event.EventBus;

public class FLGenderActivity extends BaseActivity {

    /**
     * Intent extra key under which the caller passes the current gender code, either FEMALE or
     * MALE.
     */
    public static final String GENDER = "gender";
    public static final String FEMALE = "1"; // 女性
    public static final String MALE = "2"; // 男性


    @BindView(R.id.title_bar)
    TitleBarLayout titleBar;
    @BindView(R.id.iv_female)
    ImageView ivFemale;
    @BindView(R.id.iv_male)
    ImageView ivMale;
    private Unbinder binder;

    @Override
    public int getLayoutId() {
        return R.layout.fl_activity_gender;
    }

    @Override
    public void onCreateView(Bundle savedInstanceState) {

        binder = ButterKnife.bind(this);
        FLUIUtils.setDefaultTitle(this, titleBar, "性别");

    }

    @Override
    public void initData() {

        // With no extras, an empty value or a code other than MALE or FEMALE, neither check mark's
        // visibility is changed here.
        Bundle bundle = this.getIntent().getExtras();
        if (bundle != null) {
            String currentGender = bundle.getString(GENDER);
            if (!TextUtils.isEmpty(currentGender)) {
                if (currentGender.equals(MALE)) {
                    ivMale.setVisibility(View.VISIBLE);
                } else if (currentGender.equals(FEMALE)){
                    ivFemale.setVisibility(View.VISIBLE);
                }
            }
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // The null check covers a destroy that happens before onCreateView has bound the views.
        if (binder != null) {
            binder.unbind();
        }
    }

    /**
     * Both rows share one handler. The other row's mark is set INVISIBLE rather than GONE, so it
     * keeps its space in the layout.
     */
    @OnClick({R.id.rl_female, R.id.rl_male})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.rl_female:
                ivFemale.setVisibility(View.VISIBLE);
                ivMale.setVisibility(View.INVISIBLE);
                EventBus.getDefault().post(new FLGenderEvent(provideId(), FEMALE));
                break;
            case R.id.rl_male:

                ivMale.setVisibility(View.VISIBLE);
                ivFemale.setVisibility(View.INVISIBLE);
                EventBus.getDefault().post(new FLGenderEvent(provideId(), MALE));
                break;
        }
        // finish runs after either branch, so the choice leaves this screen only through the event
        // posted just before.
        finish();
    }
}
