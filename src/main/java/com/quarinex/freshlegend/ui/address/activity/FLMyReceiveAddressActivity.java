/*
 * Shows the user's addresses by hosting FLAddressListFragment in fl_content, with a mode taken
 * from the intent extras. The mode is 2 when a storeCode is given, 1 otherwise, and 3, with the
 * title "选择地址", when source is "1". The add button opens the address edit route, and a non-null
 * AddressDetailEvent closes the screen.
 */
package com.quarinex.freshlegend.ui.address.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;

import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.quarinex.component.eventbus.EventBus;
import com.quarinex.component.view.font.TypeFaceTextView;
import com.quarinex.freshlegend.R;
import com.quarinex.freshlegend.R2;
import com.quarinex.freshlegend.ui.address.fragment.FLAddressListFragment;
import com.quarinex.freshlegend.ui.base.BaseActivity;
import com.quarinex.freshlegend.util.FreshLegendUtils;
import com.quarinex.freshlegend.view.title.TitleBarLayout;
import com.quarinex.router.Router;

import event.AddressDetailEvent;

public class FLMyReceiveAddressActivity extends BaseActivity {

    @BindView(R2.id.title_bar)
    TitleBarLayout titleBar;
    @BindView(R2.id.fl_content)
    FrameLayout flContent;
    @BindView(R2.id.tv_add_addr)
    TypeFaceTextView tvAddAddr;
    private Unbinder unbinder;

    /**
     * storeCode is passed to the fragment along with the mode. An empty value selects mode 1.
     */
    private String storeCode;
    private int mode;
    private String source;

    @Override
    public int getLayoutId() {
        return R.layout.fl_my_receive_address;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        unbinder = ButterKnife.bind(this);
        EventBus.register(this);
        titleBar.setDividerColor(ContextCompat.getColor(mContext, R.color.fl_color_dbdbdb));
        FreshLegendUtils.setupTitleBar(this, titleBar, "我的地址");
        storeCode = getIntent().getStringExtra("storeCode");
        source = getIntent().getStringExtra("source");

        // The source check runs last, so source "1" overrides mode 2 even when a storeCode is
        // present.
        if (!TextUtils.isEmpty(storeCode)) {
            mode = 2;
        } else {
            mode = 1;
        }

        if (TextUtils.equals("1", source)) {
            mode = 3;
            FreshLegendUtils.setupTitleBar(this, titleBar, "选择地址");
        }
        // The fragment is added only into an empty container, so after recreation the restored
        // fragment is kept instead of being duplicated.
        if (getSupportFragmentManager().findFragmentById(R.id.fl_content) == null) {
            getSupportFragmentManager().beginTransaction().add(R.id.fl_content, FLAddressListFragment.newInstance(mode, storeCode)).commit();
        }
    }

    @Override
    public void initData() {

    }

    @OnClick({R2.id.tv_add_addr})
    public void onViewClicked(View view) {
        int id = view.getId();
        if (id == R.id.tv_add_addr) {
            Router.getInstance().openRoute(mContext, "sxaddressedit");
        }
    }

    /**
     * Unbinds the views and unregisters from the bus, pairing the registration made in initView.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        unbinder.unbind();
        EventBus.unregister(this);
    }

    /**
     * A non-null AddressDetailEvent means the address flow is finished, so this screen closes.
     */
    public void onEventMainThread(AddressDetailEvent addressDetailEvent) {
        if (addressDetailEvent != null) {
            finish();
        }
    }
}
