/*
 * Shows a title bar and a comments list for one shop owner, taking the owner's id, name, photo and
 * store address from the launching intent. initView binds views, reads those extras, then adds a
 * FLCommentsFragment built from the id into the content frame. Tapping the evaluate button routes
 * to another screen, carrying the same four values. Visibility is reported to Monitor, entering on
 * resume and exiting on pause.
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
import com.quarinex.freshlegend.ui.base.BaseActivity;
import com.quarinex.freshlegend.ui.shopowner.fragment.FLCommentsFragment;
import com.quarinex.freshlegend.util.FreshLegendUtils;
import com.quarinex.freshlegend.view.title.TitleBarLayout;
import com.quarinex.monitor.Monitor;
import com.quarinex.router.Router;

/**
 * 店长口碑
 */
public class FLShopownerKouBeiActivity extends BaseActivity {

    /**
     * Returned by ButterKnife.bind in initView and used once in onDestroy to release the bound
     * views.
     */
    private Unbinder unbinder;
    /**
     * Empty defaults are replaced in initView; Bundle.getString returns null for a key that is
     * absent.
     */
    private String objectId = "";
    private String shopownerName = "";
    private String shopownerPhoto = "";
    private String storeAddress = "";

    @BindView(R.id.title_bar)
    TitleBarLayout titleBar;
    @BindView(R.id.fl_content)
    FrameLayout flContent;
    @BindView(R.id.tv_evalute)
    TypeFaceTextView tvEvalute;


    @Override
    public int getLayoutId() {
        return R.layout.fl_activity_shopowner_koubei;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        // Binding must come first, since titleBar and the tv_evalute click handler are only set up
        // by this call.
        unbinder=ButterKnife.bind(this);
        FreshLegendUtils.setupTitleBar(this,titleBar,"\u5e97\u957f\u53e3\u7891");

        // The key strings read here are passed on unchanged when routing onward, so sender, this
        // screen and the route's receiver must all use identical spellings.
        Bundle bundle=getIntent().getExtras();
        objectId=bundle.getString("key_object_id");
        shopownerName=bundle.getString("key_shopwner_name");
        shopownerPhoto=bundle.getString("key_shopowner_photo");
        storeAddress=bundle.getString("key_store_address");

        // Only the owner id goes to the fragment; name, photo and address are kept here for the
        // evaluate route.
        Bundle argument=new Bundle();
        argument.putString("key_object_id",objectId);
        argument.putInt("type",1);
        argument.putBoolean("key_show_headview",true);
        FLCommentsFragment flCommentsFragment=FLCommentsFragment.newInstance(argument);
        // Page size and picture display are set on the instance before it is added, so they are in
        // place when the fragment starts.
        flCommentsFragment.setPageSize(10);
        flCommentsFragment.setShowPic(false);
        // commit schedules the add; the fragment attaches asynchronously after initView returns.
        getSupportFragmentManager().beginTransaction().add(R.id.fl_content,flCommentsFragment).commit();
    }

    @Override
    public void initData() {}

    /**
     * Listener is attached by ButterKnife.bind, so it exists only after initView has run.
     */
    @OnClick({R.id.tv_evalute})
    public void onClick(View v){
        if(v.getId()==R.id.tv_evalute){
            // Passes the owner id under key_shopowner_id, a different key from the key_object_id
            // this screen itself reads.
            Router.getInstance().build("sxevaluteshopowner")
                    .withString("key_shopowner_id",objectId)
                    .withString("key_shopwner_name",shopownerName)
                    .withString("key_shopowner_photo",shopownerPhoto)
                    .withString("key_store_address",storeAddress)
                    .navigation(mContext);
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Called after super.onDestroy; the binding throws if unbound twice.
        unbinder.unbind();
    }

    @Override
    public void onPause() {
        super.onPause();
        // One empty value paired with the single "param" name; the same constants are used in
        // onResume so enter and exit records match.
        String[] values={""};
        Monitor.onMonitorExit(this,"com.quarinex.freshlegend.ui.shopowner.FLShopownerKouBeiActivity",
                "com.quarinex.freshlegend.ui.shopowner.FLShopownerKouBeiActivity","onPause",false,new Object[0],
                null,void.class,0,"12100","10001","001",new String[]{"param"},values,new String[]{""});
    }

    @Override
    public void onResume() {
        super.onResume();
        String[] values={""};
        // Mirrors onPause with onMonitorEnter and method name onResume, so each resume is paired
        // with the next pause.
        Monitor.onMonitorEnter(this,"com.quarinex.freshlegend.ui.shopowner.FLShopownerKouBeiActivity",
                "com.quarinex.freshlegend.ui.shopowner.FLShopownerKouBeiActivity","onResume",false,new Object[0],
                null,void.class,0,"12100","10001","001",new String[]{"param"},values,new String[]{""});
    }
}
