/*
 * Rating and review screen for a shop owner, built on FLBaseEvaluteActivity, which supplies the
 * title bar, text field, rating bar, tag ids, picture urls and request api used here.
 * getContentView inflates a header with name, address and avatar views; initData reads the shop
 * owner extras, closes the screen with a toast when no id was passed, and fills the header.
 * doSubmit posts the review through postDzComment. On a success reply it publishes a TypedEvent
 * carrying a locally built EvaluateItem.
 */
package com.quarinex.freshlegend.ui.shopowner;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.quarinex.component.eventbus.EventBus;
import com.quarinex.component.function.net.KidException;
import com.quarinex.component.view.font.TypeFaceTextView;
import com.quarinex.freshlegend.R;
import com.quarinex.freshlegend.model.FLEvaluteObjectBaseBean;
import com.quarinex.freshlegend.model.callback.FLEvaluteCommonRespCallBack;
import com.quarinex.freshlegend.ui.evlaute.FLBaseEvaluteActivity;
import com.quarinex.freshlegend.ui.shopowner.model.FLEvalutesModel;
import com.quarinex.freshlegend.util.ToastUtils;
import com.quarinex.freshlegend.util.FreshLegendUtils;
import com.quarinex.freshlegend.util.ImageLoaderUtils;

import event.TypedEvent;
import usermanager.UserManager;

import java.util.HashMap;
import java.util.Map;

public class FLEvaluteShopownerActivity extends FLBaseEvaluteActivity {

    private String shopownerName = "";
    private String storeAddress = "";
    private String shopownerId = "";
    private String shopownerPhoto = "";


    /**
     * Found in getContentView; initData writes to them, so getContentView must already have run.
     */
    private TypeFaceTextView tvName;
    private ImageView ivHeaderImg;
    private TypeFaceTextView tvAddress;


    @Override
    public View getContentView() {
        // No parent is given, so the returned view is unattached and whoever receives it must add
        // it.
        View view = LayoutInflater.from(context).inflate(R.layout.fl_evalute_top_shopowner, null, false);
        tvName = (TypeFaceTextView) view.findViewById(R.id.tv_name);
        tvAddress = (TypeFaceTextView) view.findViewById(R.id.tv_address);
        ivHeaderImg = (ImageView) view.findViewById(R.id.iv_header_img);
        return view;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);

        FreshLegendUtils.setupTitleBar(this, titleBar, "店长评价");

        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            // Only the id has a default of empty string; name, address and photo stay null when
            // absent. With this default, the check below catches both a missing bundle and a
            // missing key.
            shopownerId = bundle.getString("key_shopowner_id", "");
            shopownerName = bundle.getString("key_shopwner_name");
            storeAddress = bundle.getString("key_store_address");
            shopownerPhoto = bundle.getString("key_shopowner_photo");
        }

        // finish does not return from this method, so the header setup below still runs before the
        // screen closes.
        if (shopownerId.equals("")) {
            ToastUtils.showToast("店长信息获取失败");
            finish();
        }

        // Assigns the base class's imageOptions field with the circular avatar options and
        // fl_icon_avatar as the image resource.
        imageOptions = ImageLoaderUtils.createUncachedCircleOptions(R.mipmap.fl_icon_avatar);

        tvName.setText(shopownerName + "店长");
        tvAddress.setText(storeAddress);

        ImageLoaderUtils.displayOriginal(this.ivHeaderImg, shopownerPhoto, imageOptions);
    }


    @Override
    public String getTagId() {
        return "";
    }

    /**
     * The same value 2 is used as the event type in doSubmit.
     */
    @Override
    public int getTagType() {
        return 2;
    }

    @Override
    public void doSubmit() {
        Map parmas = new HashMap<>();
        parmas.put("uid", UserManager.getInstance().getUid());
        parmas.put("skey", UserManager.getInstance().getSkey());
        parmas.put("object_id", shopownerId);
        parmas.put("source", "android");
        parmas.put("content", etContent.getText().toString());
        // The score is twice the rating count: 4 gives "8", 5 gives "10".
        parmas.put("score", ratingbarIndicator.getCount() * 2 + "");
        // Picture urls and tag ids are the only fields here not fixed or empty in the consultation
        // request, alongside the computed score.
        parmas.put("image_urls", getPicUrls());
        parmas.put("order_id", "");
        parmas.put("extend", "");
        parmas.put("merchant_id", "");
        parmas.put("refer_comment_id", "");
        parmas.put("tags", tagIds.toString());
        parmas.put("anonymous", "");
        parmas.put("scene_id", "");


        evaluteApi.postDzComment(parmas, new FLEvaluteCommonRespCallBack<FLEvaluteObjectBaseBean<String>>(this) {
            @Override
            public void onStart() {
                super.onStart();
                showLoading(false);
            }

            @Override
            public void onSuccess(FLEvaluteObjectBaseBean<String> result, boolean showErrorMsg) {
                // On success this method toasts, builds the item and posts the event; it does not
                // close the screen here.
                if (result.isSuccess()) {
                    hideLoadingProgress();
                    ToastUtils.showToast(result.getMessage());
                    FLEvalutesModel.EvaluateItem evaluateItem = new FLEvalutesModel.EvaluateItem();
                    evaluateItem.setContent(etContent.getText().toString());
                    evaluateItem.setCreated_at(System.currentTimeMillis() / 1000);
                    evaluateItem.setScore(ratingbarIndicator.getCount() * 2);
                    FLEvalutesModel.EvaluateItem.EvaluateUser evaluateUser = new FLEvalutesModel.EvaluateItem.EvaluateUser();
                    try {
                        // An empty user name falls back to a fixed prefix plus the uid; an
                        // exception is caught and the event is still posted, possibly without a
                        // user.
                        evaluateUser.setNickname(UserManager.getInstance().getUserName().equals("") ? "用户" + UserManager.getInstance().getUid() : UserManager.getInstance().getUserName());
                        evaluateUser.setPhoto(UserManager.getInstance().getUserAvatar());
                        evaluateItem.setUser(evaluateUser);
                    } catch (Exception e) {
                        new KidException(e);
                    }
                    // Typed with provideId() and 2, matching getTagType.
                    TypedEvent<FLEvalutesModel.EvaluateItem> event = new TypedEvent<>(provideId(), 2);
                    event.setMode(evaluateItem);
                    EventBus.post(event);
                } else {
                    onFail(new KidException(result.getMessage()));
                }
            }

            @Override
            public void onFail(KidException e) {
                super.onFail(e);
                hideLoadingProgress();
                // Resets the base class's uploading flag on every failure path, including the
                // non-success branch above.
                uploading = false;
                ToastUtils.showToast(e.getMessage());
            }


        });

    }
}
