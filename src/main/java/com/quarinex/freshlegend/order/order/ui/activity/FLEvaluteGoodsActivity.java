/*
 * Rating screen for one product in an order, built on the shared evaluation activity.
 * getContentView inflates the product header. initView reads the order and product details from
 * the intent, closes with an error toast when a required value is missing, and fills the header.
 * doSubmit packs the rating, text, pictures and tags into a one-item JSON list and posts it. On
 * success it posts a TypedEvent; on failure it clears the uploading flag so the user can retry.
 * onResume and onPause report entry and exit to Monitor.
 */
package com.quarinex.freshlegend.order.order.ui.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.alibaba.fastjson.JSON;
import com.quarinex.component.eventbus.EventBus;
import com.quarinex.component.function.net.KidException;
import com.quarinex.component.view.font.TypeFaceTextView;
import com.quarinex.freshlegend.model.FLOrderObjectBaseBean;
import com.quarinex.freshlegend.model.callback.FLOrderCommonRespCallBack;
import com.quarinex.freshlegend.order.R;
import com.quarinex.freshlegend.ui.evlaute.FLBaseEvaluteActivity;
import com.quarinex.freshlegend.ui.evlaute.model.FLEvaluteOrderRequestModel;
import com.quarinex.freshlegend.util.ImageLoaderUtils;
import com.quarinex.freshlegend.util.FreshLegendUtils;
import com.quarinex.freshlegend.util.ToastUtils;
import com.quarinex.monitor.Monitor;

import event.TypedEvent;
import usermanager.UserManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FLEvaluteGoodsActivity extends FLBaseEvaluteActivity {

    private TypeFaceTextView nameText;
    private ImageView goodsImage;
    private TypeFaceTextView weightText;
    private TypeFaceTextView priceText;
    private TypeFaceTextView goodsNumText;

    /**
     * 单次传入子订单交易号
     */
    private long tradeId;

    private String productId;
    private String productImageUrl;
    private String productName;
    private String productPrice;
    private String productAmount;
    private String dealCode;

    @Override
    public View getContentView() {
        // Inflated without a parent; the header views are cached in fields, because initView fills
        // them after the intent is read.
        View view = LayoutInflater.from(mContext).inflate(R.layout.fl_evalute_top_type, null, false);
        goodsNumText = (TypeFaceTextView) view.findViewById(R.id.tv_goodsnum);
        priceText = (TypeFaceTextView) view.findViewById(R.id.tv_price);
        weightText = (TypeFaceTextView) view.findViewById(R.id.tv_weight);
        nameText = (TypeFaceTextView) view.findViewById(R.id.tv_name);
        goodsImage = (ImageView) view.findViewById(R.id.iv_goods_img);
        return view;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        FreshLegendUtils.setupTitleBar(this, titleBar, "订单评价");
        // Product images load with uncached options and the default icon as placeholder.
        imageOptions = ImageLoaderUtils.createUncachedOptions(R.mipmap.fl_icon_defalute, null);
        Bundle bundle = getIntent().getExtras();
        if (null != bundle) {
            dealCode = bundle.getString("dealcode");
            // An absent key reads as 0, and only a negative tradeId is rejected below.
            tradeId = bundle.getLong("key_tradeid");
            productId = bundle.getString("key_product_id");
            productImageUrl = bundle.getString("key_product_img_url");
            productName = bundle.getString("key_product_name");
            productPrice = bundle.getString("key_format_product_price");
            productAmount = bundle.getString("key_product_amount");
        }
        // productId must be present because doSubmit parses it as a long; the name, image, price
        // and amount are optional.
        if (tradeId < 0 || TextUtils.isEmpty(productId) || TextUtils.isEmpty(dealCode)) {
            ToastUtils.showToast("参数错误");
            finish();
            // Returns so the header is not filled for a screen that is already finishing.
            return;
        }

        ImageLoaderUtils.displayOriginal(goodsImage, productImageUrl, imageOptions);
        nameText.setText(productName);
        priceText.setText("¥" + productPrice);
        goodsNumText.setText("件数：" + productAmount);
    }

    @Override
    public String getTagId() {
        return productId;
    }

    @Override
    public void doSubmit() {
        Map<String, String> params = new HashMap<>();
        params.put("uid", UserManager.getInstance().getUid());
        params.put("skey", UserManager.getInstance().getSkey());
        // The same deal code is sent under both dealcode and bdealcode.
        params.put("dealcode", dealCode);
        params.put("bdealcode", dealCode);
        params.put("from", "3");
        params.put("source", "4");
        FLEvaluteOrderRequestModel request = new FLEvaluteOrderRequestModel();
        List<FLEvaluteOrderRequestModel.OrderItem> items = new ArrayList<>();
        FLEvaluteOrderRequestModel.OrderItem item = new FLEvaluteOrderRequestModel.OrderItem();
        if (null != etContent)
            item.setContent(etContent.getText().toString().trim());
        if (null != ratingbarIndicator) {
            // Level is twice the star count, for example 4 stars give level 8.
            item.setLevel(ratingbarIndicator.getCount() * 2);
        }
        // Long.valueOf throws NumberFormatException if productId is non-empty but not numeric.
        item.setSkuid(Long.valueOf(productId));
        item.setPic_lists(getPicUrls());
        item.setTags(tagIds.toString());
        item.setTradeid(tradeId);
        items.add(item);
        request.setData(items);
        // The whole one-item request is serialized to a JSON string and sent as the tradeidlist
        // parameter.
        params.put("tradeidlist", JSON.toJSONString(request));
        evaluteApi.evaluateOrder(params, new FLOrderCommonRespCallBack<FLOrderObjectBaseBean<String>>(this) {
            @Override
            public void onStart() {
                super.onStart();
                showLoading(false);
            }

            @Override
            public void onSuccess(FLOrderObjectBaseBean<String> objectFLOrderObjectBaseBean, boolean empty) {
                // On success, the loader is hidden and a TypedEvent carrying provideId() and 1 is
                // posted; this screen itself stays open.
                if (objectFLOrderObjectBaseBean.isSuccess()) {
                    hideLoadingProgress();
                    ToastUtils.showToast("评论成功");
                    EventBus.post(new TypedEvent<>(provideId(), 1));
                } else {
                    // A reply that is not successful is routed through onFail with the server's
                    // errmsg, so it gets the same toast and reset.
                    onFail(new KidException(objectFLOrderObjectBaseBean.getErrmsg()));
                }
            }

            @Override
            public void onFail(KidException e) {
                super.onFail(e);
                hideLoadingProgress();
                // Clearing uploading allows the user to submit again after an error.
                uploading = false;
                ToastUtils.showToast(e.getMessage());
            }
        });
    }

    @Override
    public boolean isPicSelectEnabled() {
        return true;
    }

    @Override
    public int getTagType() {
        return 1;
    }

    @Override
    public void onPause() {
        super.onPause();
        String[] values = {""};
        // Reports exit on pause, matching the enter report in onResume, with this class name and
        // fixed codes.
        Monitor.onMonitorExit(this, "com.quarinex.freshlegend.order.order.ui.activity.FLEvaluteGoodsActivity",
                "com.quarinex.freshlegend.order.order.ui.activity.FLEvaluteGoodsActivity", "onPause", false,
                new Object[0], null, void.class, 0, "12200", "10001", "001", new String[]{"param"}, values,
                new String[]{""});
    }

    @Override
    public void onResume() {
        super.onResume();
        String[] values = {""};
        Monitor.onMonitorEnter(this, "com.quarinex.freshlegend.order.order.ui.activity.FLEvaluteGoodsActivity",
                "com.quarinex.freshlegend.order.order.ui.activity.FLEvaluteGoodsActivity", "onResume", false,
                new Object[0], null, void.class, 0, "12200", "10001", "001", new String[]{"param"}, values,
                new String[]{""});
    }

}
