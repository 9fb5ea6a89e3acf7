/*
 * Product detail screen for one SKU in one shop, with three tabbed pages (product, details,
 * reviews) in a ViewPager set into the title bar. onCreateView requires the skuid and entityid
 * extras and closes the screen when either is missing. With both present it checks favourite
 * status, builds the tabs and requests product details. The response is pushed into the first two
 * page fragments and supplies the brand and category ids used by the customer-service link. The
 * presenter's callbacks swap the favourite button's icon and click listener, so the button both
 * reflects and toggles the current state. Public methods let other code jump to the reviews tab,
 * forward review data and add a share action.
 */
package com.quarinex.freshlegend.ui.product.activity;

import android.os.Bundle;
import com.google.android.material.tabs.TabLayout;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.quarinex.component.function.net.KidException;
import com.quarinex.component.router.EnterShareModel;
import com.quarinex.freshlegend.R;
import com.quarinex.freshlegend.app.FLServerUrl;
import com.quarinex.freshlegend.attention.AttentionPresenter;
import com.quarinex.freshlegend.model.callback.FLPRodRespCallBack;
import com.quarinex.freshlegend.ui.base.BaseActivity;
import com.quarinex.freshlegend.ui.product.adapter.FLProductDetailAdapter;
import com.quarinex.freshlegend.ui.product.fragment.FLProductCommentsFragment;
import com.quarinex.freshlegend.ui.product.fragment.FLProductDetailFragment;
import com.quarinex.freshlegend.ui.product.fragment.FLProductSpecificationFragment;
import com.quarinex.freshlegend.ui.product.model.FLProductDetailsModel;
import com.quarinex.freshlegend.ui.product.service.FLProdService;
import com.quarinex.freshlegend.ui.shopowner.model.FLEvalutesModel;
import com.quarinex.freshlegend.util.DisplayUtil;
import com.quarinex.freshlegend.util.FLUIUtils;
import com.quarinex.freshlegend.util.ToastUtils;
import com.quarinex.freshlegend.view.title.ImageAction;
import com.quarinex.freshlegend.view.title.TitleBarLayout;
import com.quarinex.router.Router;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 商品详情页面
 */
public class FLProductActivity extends BaseActivity implements AttentionPresenter.AttentionView {

    @BindView(R.id.title_bar)
    TitleBarLayout titleBar;

    @BindView(R.id.vp_product)
    ViewPager vpProduct;

    private TabLayout tabLayout;

    private FLProdService prodService;

    private List<Fragment> fragments;

    /**
     * Intent-extra keys that callers must fill, since onCreateView rejects the screen without
     * them.
     */
    public static final String SKUID = "skuid";
    public static final String ENTITYID = "entityid";

    private String skuid = "";
    private String entityid = "";
    private FLProductDetailsModel productModel;

    @BindView(R.id.rl_bottom)
    RelativeLayout rlBottom;

    @BindView(R.id.ll_collection)
    LinearLayout llCollection;

    private AttentionPresenter attentionPresenter;

    @BindView(R.id.tv_collection)
    TextView tvColletion;

    private Unbinder binder;

    /**
     * Names shared by the customer-service bundle keys and URL query parameters.
     */
    public final static String CATEGORYID = "categoryId";

    public final static String BRANDID = "brandId";

    /**
     * Empty until product details load, so the customer-service link carries empty values if
     * tapped earlier.
     */
    private String brandId = "";
    private String categoryId = "";

    /**
     * 取消收藏
     */
    private View.OnClickListener delAttentionListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Map<String, String> params = new HashMap<>();
            params.put("item", skuid);//商品id（这里传skuid)
            params.put("entity", entityid);//店铺id
            params.put("channel", "2");//类型 2：商品
            attentionPresenter.delAttention(params);
        }
    };

    /**
     * 加入收藏
     */
    private View.OnClickListener addAttentionListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Map<String, String> params = new HashMap<>();
            params.put("item", skuid);//商品id（这里传skuid)
            params.put("entity", entityid);//店铺id
            params.put("channel", "2");//类型 2：商品
            attentionPresenter.addAttention(params);
        }
    };


    @Override
    public int getLayoutId() {
        return R.layout.fl_activity_product;
    }

    @Override
    public void onCreateView(Bundle savedInstanceState) {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            skuid = bundle.getString(SKUID);
            entityid = bundle.getString(ENTITYID);
            // Validation runs before ButterKnife.bind, so an early finish leaves binder and
            // prodService null. onDestroy null-checks both for this reason.
            if (TextUtils.isEmpty(skuid) || TextUtils.isEmpty(entityid)) {
                ToastUtils.showToast("参数错误");
                finish();
                return;
            }
        } else {
            ToastUtils.showToast("参数错误");
            finish();
            return;
        }
        binder = ButterKnife.bind(this);
        prodService = new FLProdService();
        attentionPresenter = new AttentionPresenter(this);
        Map<String, String> params = new HashMap<>();
        params.put("item", skuid);//商品id（这里传skuid)
        params.put("entity", entityid);//店铺id
        params.put("channel", "2");//类型 2：商品
        // The answer arrives in isAttention, which sets the initial icon and listener. Until then
        // the favourite button has no listener set here.
        attentionPresenter.checkAttention(params);

        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        // Insets the tab strip by 30dp on each side so that it clears the title bar's left and
        // right actions.
        lp.setMargins(DisplayUtil.dip2px(mContext, 30.0f), 0, DisplayUtil.dip2px(mContext, 30.0f), 0);
        titleBar.setCenterView(R.layout.fl_tab_product, lp);

        tabLayout = (TabLayout) findViewById(R.id.tab_layout);
        tabLayout.setSelectedTabIndicatorColor(getResources().getColor(R.color.fl_color_44BF3B));
        tabLayout.setTabTextColors(getResources().getColor(R.color.fl_color_333333), getResources().getColor(R.color.fl_color_44BF3B));
        titleBar.setBackgroundColor(getResources().getColor(R.color.fl_color_ffffff));

        String backArrow = FLUIUtils.getBackArrow();
        if (TextUtils.isEmpty(backArrow)) {
            titleBar.setLeftImage(R.mipmap.fl_icon_title_arrow);
        } else {
            titleBar.setLeftImage(backArrow);
        }
        titleBar.setLeftOnClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        titleBar.setDividerViewColor(getResources().getColor(R.color.fl_color_dbdbdb));
        // The titles and fragments lists must stay in the same order, because tab i labels page i.
        FLProductDetailAdapter adapter = new FLProductDetailAdapter(getSupportFragmentManager(), getFragments(), getTitles());

        vpProduct.setAdapter(adapter);
        //把TabLayout和ViewPager关联起来
        tabLayout.setupWithViewPager(vpProduct);
        // With three pages, a limit of 3 keeps every page alive, so none is torn down when
        // switching tabs.
        vpProduct.setOffscreenPageLimit(3);
        getProdInfo();
    }

    private List<String> getTitles() {
        List<String> titles = new ArrayList<>();
        titles.add("商品");
        titles.add("详情");
        titles.add("评价");
        return titles;
    }

    public void gotoCommentsPage() {
        // Index 2 is the reviews page in both getTitles and getFragments.
        vpProduct.setCurrentItem(2);
    }

    /**
     * The product and reviews fragments share one bundle holding the skuid and showCount 2. The
     * specification fragment receives null. The casts in getProdInfo rely on the product fragment
     * being at index 0 and the specification fragment at index 1.
     */
    private List<Fragment> getFragments() {
        fragments = new ArrayList<>();
        Bundle bundle = new Bundle();
        bundle.putString("key_object_id", skuid);
        bundle.putInt("showCount", 2);
        // Kept in a field so that initComments can reach this fragment without looking it up.
        productDetailFragment = FLProductDetailFragment.newInstance(bundle);

        fragments.add(productDetailFragment);
        fragments.add(FLProductSpecificationFragment.newInstance(null));
        fragments.add(FLProductCommentsFragment.newInstance(bundle));
        return fragments;
    }

    @Override
    public void initData() {

    }

    private void getProdInfo() {
        Map<String, String> params = new HashMap<>();
        params.put("skuid", skuid);
        params.put("entityid", entityid);
        params.put("channelid", "2");
        // Channel "2" marks the request as a product, matching the favourite parameters. On
        // failure the screen closes, since the page cannot show without details.
        prodService.prodDetails(params, new FLPRodRespCallBack<FLProductDetailsModel>(this) {
            @Override
            public void onSuccess(FLProductDetailsModel response, boolean isPretreatmentError) {
                // A null response is stored but changes nothing else, leaving the brand and
                // category ids empty and the fragments uninitialised.
                productModel = response;
                if (productModel != null) {
                    brandId = productModel.getBrandid();
                    categoryId = productModel.getCategoryid();
                    ((FLProductDetailFragment) fragments.get(0)).initDetails(productModel);
                    ((FLProductSpecificationFragment) fragments.get(1)).initDetails(productModel);
                }
            }

            @Override
            public void onFail(KidException e) {
                ToastUtils.showToast(e.getMessage());
                finish();
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (binder != null) {
            binder.unbind();
        }
        if (prodService != null) {
            // Cancels outstanding requests, so the success callback does not touch fragments after
            // the activity is gone.
            prodService.cancel();
        }
    }

    @OnClick({R.id.tv_service})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_service://联系客服
                String url = "";

                Bundle bundle = new Bundle();
                bundle.putString(BRANDID, brandId);
                bundle.putString(CATEGORYID, categoryId);
                bundle.putString("shopId", entityid);
                bundle.putString("skuId", skuid);

                // Brand and category come from the loaded product, and shop and SKU from the
                // launch extras. Example: brandId "b1" and categoryId "c2" give
                // "...?brandId=b1&categoryId=c2&shopId=<entityid>&skuId=<skuid>".
                url = FLServerUrl.H5PAGE.PAGE_CUSTOMER_IM_PROD + "?brandId=" + brandId + "&categoryId=" + categoryId + "&shopId=" + entityid + "&skuId=" + skuid;
                Router.getInstance().openRouter(mContext, url);
                break;
            default:
                break;
        }
    }

    /**
     * Success shows the favourited icon and arms removal. Failure restores the add state so that
     * the user can retry. In both cases a toast shows e's message.
     */
    @Override
    public void onAddAttentionResult(boolean success, KidException e) {
        if (success) {//收藏成功
            tvColletion.setCompoundDrawablesWithIntrinsicBounds(0, R.mipmap.fl_icon_collected, 0, 0);
            llCollection.setOnClickListener(delAttentionListener);
        } else {
            tvColletion.setCompoundDrawablesWithIntrinsicBounds(0, R.mipmap.fl_icon_collect, 0, 0);
            llCollection.setOnClickListener(addAttentionListener);
        }
        ToastUtils.showToast(e.getMessage());

    }

    /**
     * Inverse of onAddAttentionResult: success returns to the add state, and failure keeps the
     * remove state.
     */
    @Override
    public void onDelAttentionResult(boolean success, KidException e) {
        if (!success) {
            tvColletion.setCompoundDrawablesWithIntrinsicBounds(0, R.mipmap.fl_icon_collected, 0, 0);
            llCollection.setOnClickListener(delAttentionListener);
        } else {
            tvColletion.setCompoundDrawablesWithIntrinsicBounds(0, R.mipmap.fl_icon_collect, 0, 0);
            llCollection.setOnClickListener(addAttentionListener);
        }
        ToastUtils.showToast(e.getMessage());
    }

    @Override
    public void isAttention(boolean yes, KidException e) {
        if (yes) {//true已经收藏了
            tvColletion.setCompoundDrawablesWithIntrinsicBounds(0, R.mipmap.fl_icon_collected, 0, 0);
            llCollection.setOnClickListener(delAttentionListener);
        } else {
            tvColletion.setCompoundDrawablesWithIntrinsicBounds(0, R.mipmap.fl_icon_collect, 0, 0);
            llCollection.setOnClickListener(addAttentionListener);
        }
        ToastUtils.showToast(e.getMessage());
    }

    @Override
    public void reLogin() {
        // Called when the presenter needs the user to sign in again. It routes to the "login"
        // page.
        Router.getInstance().openRouter(mContext, "login");
    }

    /**
     * Does nothing before product details arrive, because share() reads productModel without a
     * null check.
     */
    public void showShareIcon() {
        if (productModel != null && titleBar != null) {
            titleBar.addAction(new ImageAction(R.mipmap.fl_icon_share) {
                @Override
                public void performAction(View view) {
                    share();
                }
            });
        }
    }

    /**
     * Link type "2" with the skuid as link and object id, and object type 1. The first picture,
     * when present, becomes the share icon, and the bundle is handed to the "kwsharing" route.
     */
    private void share() {
        String linkType = "2";
        String linkId = skuid;
        EnterShareModel param = new EnterShareModel();
        param.setTitle(productModel.getSkutitle());
        param.setContent("");
        param.setLinkType(linkType);
        param.setLinkId(linkId);
        param.setObjectId(linkId);
        param.setObjectType(1);
        param.setShowQrcode(false);
        param.setPromotion(productModel.getPromotion_text());

        if (productModel.getPic_list() != null && productModel.getPic_list().size() > 0) {
            try {
                String mShareImgUrl = productModel.getPic_list().get(0);
                param.setIcon(mShareImgUrl);
            } catch (Exception e) {
            }

        }


        Router.getInstance().openRouter(mContext, "kwsharing", param.toBundle());
    }

    private FLProductDetailFragment productDetailFragment;

    /**
     * Forwards review data to the product page so that it can show a preview. The call is ignored
     * if getFragments has not yet created that fragment.
     */
    public void initComments(List<FLEvalutesModel.ListBean> list, int totalCount) {
        if (productDetailFragment != null) {
            productDetailFragment.initComments(list, totalCount);
        }
    }
}
