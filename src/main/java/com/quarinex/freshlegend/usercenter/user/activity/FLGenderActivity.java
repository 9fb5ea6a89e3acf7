/*
 * Screen for picking a gender. It shows a check mark for the gender passed in the launch extras. A
 * tap on either row updates the marks, posts a GenderChangeEvent on the default EventBus carrying
 * provideId() and the chosen code, then closes the screen. View fields are filled by the binding
 * made in initView and released in onDestroy.
 */
package com.quarinex.freshlegend.usercenter.user.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.quarinex.freshlegend.ui.base.BaseActivity;
import com.quarinex.freshlegend.usercenter.R;
import com.quarinex.freshlegend.usercenter.user.event.GenderChangeEvent;
import com.quarinex.freshlegend.util.FreshLegendUtils;
import com.quarinex.freshlegend.view.title.TitleBarLayout;

import de.greenrobot.event.EventBus;

public class FLGenderActivity extends BaseActivity {

    /**
     * These codes are used both in the incoming extra and in the posted event: male is "2" and
     * female is "1".
     */
    public static final String GENDER_MALE = "2";
    public static final String GENDER_FEMALE = "1";
    public static final String EXTRA_GENDER = "gender";

    private Unbinder unbinder;
    @BindView(R.id.iv_male)
    ImageView ivMale;
    @BindView(R.id.iv_female)
    ImageView ivFemale;
    @BindView(R.id.title_bar)
    TitleBarLayout titleBar;

    @Override
    public int getLayoutId() {
        return R.layout.fl_activity_gender;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        unbinder = ButterKnife.bind(this);
        FreshLegendUtils.setupTitleBar(this, titleBar, "\u6027\u522b");
    }

    @Override
    public void initData() {
        // Relies on ivMale and ivFemale, which are non-null only after the ButterKnife.bind call
        // in initView has run. A missing, empty or unknown gender leaves both marks as the layout
        // defines them.
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            String gender = extras.getString(EXTRA_GENDER);
            if (!TextUtils.isEmpty(gender)) {
                if (gender.equals(GENDER_MALE)) {
                    ivMale.setVisibility(View.VISIBLE);
                } else if (gender.equals(GENDER_FEMALE)) {
                    ivFemale.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (unbinder != null) {
            unbinder.unbind();
        }
    }

    @OnClick({R.id.rl_male, R.id.rl_female})
    public void onViewClicked(View view) {
        int id = view.getId();
        if (id == R.id.rl_male) {
            ivMale.setVisibility(View.VISIBLE);
            ivFemale.setVisibility(View.INVISIBLE);
            EventBus.getDefault().post(new GenderChangeEvent(provideId(), GENDER_MALE));
        } else if (id == R.id.rl_female) {
            ivFemale.setVisibility(View.VISIBLE);
            ivMale.setVisibility(View.INVISIBLE);
            EventBus.getDefault().post(new GenderChangeEvent(provideId(), GENDER_FEMALE));
        }
        // Closes the screen right after the click is handled, so one tap both reports the choice
        // and returns.
        finish();
    }
}
