/*
 * Lists consultations for one shop owner and offers a button to start a new one. initData reads
 * the shop owner details from the intent and adds an FLConsultsFragment into fl_content_consult,
 * configured with the object id, type 1, a page size of 10 and pictures hidden. A button click
 * passes the same details, under the keys FLConsultApplyActivity reads, to the
 * "sxshopmanagerconsult" route.
 */
package com.quarinex.freshlegend.ui.shopowner;

import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.quarinex.component.view.font.TypeFaceTextView;
import com.quarinex.freshlegend.R;
import com.quarinex.freshlegend.R2;
import com.quarinex.freshlegend.ui.base.BaseActivity;
import com.quarinex.freshlegend.ui.shopowner.fragment.FLConsultsFragment;
import com.quarinex.freshlegend.util.FreshLegendUtils;
import com.quarinex.freshlegend.view.title.TitleBarLayout;
import com.quarinex.router.Router;

public class FLShopownerConsultActivity extends BaseActivity {
    /**
     * Arrives under key_object_id but is forwarded under key_shopowner_id when the button is
     * clicked.
     */
    private String objectId = "";
    private String shopownerName = "";
    private String shopownerPhoto = "";
    private String storeAddress = "";
    @BindView(R2.id.title_bar)
    TitleBarLayout titleBar;
    @BindView(R2.id.fl_content_consult)
    FrameLayout flContentConsult;
    @BindView(R2.id.tv_consult)
    TypeFaceTextView tvConsult;
    private Unbinder unbinder;


    @Override
    public int getLayoutId() {
        return R.layout.fl_activity_shopowner_consult;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        unbinder = ButterKnife.bind(this);
        FreshLegendUtils.setupTitleBar(this, titleBar, "会员咨询");
        // getExtras is used without a null check; absent keys leave the fields null, and those
        // nulls are forwarded in onViewClicked.
        Bundle bundle = getIntent().getExtras();
        objectId = bundle.getString("key_object_id");
        shopownerName = bundle.getString("key_shopwner_name");
        shopownerPhoto = bundle.getString("key_shopowner_photo");
        storeAddress = bundle.getString("key_store_address");

        Bundle argument = new Bundle();
        argument.putString("key_object_id", objectId);
        argument.putInt("type", 1);
        FLConsultsFragment fragment = FLConsultsFragment.newInstance(argument);
        // Page size and picture setting are applied after newInstance but before the transaction,
        // so they are set before the fragment is attached.
        fragment.setPageSize(10);
        fragment.setShowPic(false);
        // commit only schedules the transaction; the fragment attaches after initData returns.
        getSupportFragmentManager().beginTransaction().add(R.id.fl_content_consult, fragment).commit();
    }

    @Override
    public void onViewReady() {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A second unbind on the same binding throws IllegalStateException.
        unbinder.unbind();
    }

    @OnClick(R2.id.tv_consult)
    public void onViewClicked(View view) {
        if (view.getId() == R.id.tv_consult) {
            Bundle bundle = new Bundle();
            // The value 2 is passed under key_evalute_type together with the shop owner details.
            bundle.putInt("key_evalute_type", 2);
            bundle.putString("key_shopowner_id", objectId);
            bundle.putString("key_shopwner_name", shopownerName);
            bundle.putString("key_shopowner_photo", shopownerPhoto);
            bundle.putString("key_store_address", storeAddress);

            Router.getInstance().navigate(context, "sxshopmanagerconsult", bundle);
        }
    }
}
