/*
 * Shows a shop owner's name, store address and avatar taken from the launching intent, and lets
 * the user type a consultation message and send it. initData reads the extras and then calls
 * updateViews. updateViews fills the header, copies the shop owner id into objectId, and keeps the
 * submit button disabled and grey until the text field has content. A click runs submitConsult,
 * which posts the message through the shared comment request. On a success reply it publishes a
 * locally built EvaluateItem on the EventBus and closes the screen. onDestroy unbinds the views
 * and cancels the request object.
 */
package com.quarinex.freshlegend.ui.shopowner;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.quarinex.component.eventbus.EventBus;
import com.quarinex.component.function.net.KidException;
import com.quarinex.component.view.font.TypeFaceEditText;
import com.quarinex.component.view.font.TypeFaceTextView;
import com.quarinex.freshlegend.R;
import com.quarinex.freshlegend.R2;
import com.quarinex.freshlegend.model.FLEvaluteObjectBaseBean;
import com.quarinex.freshlegend.model.callback.FLEvaluteCommonRespCallBack;
import com.quarinex.freshlegend.ui.base.BaseActivity;
import com.quarinex.freshlegend.ui.shopowner.model.FLEvalutesModel;
import com.quarinex.freshlegend.util.ToastUtils;
import com.quarinex.freshlegend.util.FreshLegendUtils;
import com.quarinex.freshlegend.util.ImageLoaderUtils;
import com.quarinex.freshlegend.view.title.TitleBarLayout;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import app.shopowner.event.EvaluateEvent;
import app.shopowner.request.ShopOwnerActionApi;
import usermanager.UserManager;

import java.util.HashMap;
import java.util.Map;

public class FLConsultApplyActivity extends BaseActivity {

    @BindView(R2.id.title_bar)
    TitleBarLayout titleBar;
    @BindView(R2.id.divider_view)
    View dividerView;
    @BindView(R2.id.iv_header_img)
    ImageView ivHeaderImg;
    @BindView(R2.id.tv_name)
    TypeFaceTextView tvName;
    @BindView(R2.id.tv_address)
    TypeFaceTextView tvAddress;
    @BindView(R2.id.et_content)
    TypeFaceEditText etContent;
    @BindView(R2.id.tv_consult_apply)
    TypeFaceTextView tvConsultApply;
    /**
     * Set by ButterKnife.bind in initData; onDestroy calls unbind on it without a null check, so
     * initData must have run before the activity is destroyed.
     */
    private Unbinder unbinder;

    private DisplayImageOptions avatarOptions;

    private String shopownerName = "";
    private String storeAddress = "";
    private String shopownerId = "";
    private String shopownerPhoto = "";
    private String objectId = "";//用于提交的id

    /**
     * Created in initData and used by submitConsult without a null check, so a click before
     * initData has run would fail; onDestroy cancels it and drops the reference.
     */
    private ShopOwnerActionApi evaluateRequest;

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unbinding nulls every bound view field and removes the button's click listener; a second
        // unbind on the same binding throws IllegalStateException.
        unbinder.unbind();
        if (evaluateRequest != null) {
            evaluateRequest.cancel();
            evaluateRequest = null;
        }
    }


    @Override
    public int getLayoutId() {
        return R.layout.fl_activity_consult_apply;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // Binding must come first: setupTitleBar and updateViews both use bound view fields, which
        // are null until this call.
        unbinder = ButterKnife.bind(this);
        FreshLegendUtils.setupTitleBar(this, titleBar, "咨询店长");
        evaluateRequest = new ShopOwnerActionApi();

        // getExtras is used without a null check, and each getString returns null for an absent
        // key; a null name would show as the text null before the suffix in updateViews.
        Bundle bundle = getIntent().getExtras();
        shopownerId = bundle.getString("key_shopowner_id");
        // The key is spelled key_shopwner_name and must match the sender;
        // FLShopownerConsultActivity puts the same spelling.
        shopownerName = bundle.getString("key_shopwner_name");
        storeAddress = bundle.getString("key_store_address");
        shopownerPhoto = bundle.getString("key_shopowner_photo");


        // Built before updateViews, which passes these options to displayOriginal with
        // fl_icon_avatar as the image resource.
        avatarOptions = ImageLoaderUtils.createUncachedOptions(R.mipmap.fl_icon_avatar, null);
        updateViews();
    }

    @Override
    public void onViewReady() {

    }

    @OnClick(R2.id.tv_consult_apply)
    public void onClick(View view) {
        // The annotation only routes tv_consult_apply here, so this check always holds for clicks
        // from the binding.
        if (view.getId() == R.id.tv_consult_apply) {
            submitConsult();
        }
    }

    private void updateViews() {
        tvName.setText(shopownerName + "店长");
        tvAddress.setText(storeAddress);

        ImageLoaderUtils.displayOriginal(this.ivHeaderImg, shopownerPhoto, avatarOptions);
        // submitConsult sends objectId rather than shopownerId, so this copy must happen before
        // any submit.
        objectId = shopownerId;

        // The button starts disabled because the watcher only reacts to later edits; without this
        // an untouched empty field would leave it clickable.
        tvConsultApply.setBackground(getResources().getDrawable(R.drawable.fl_btn_c6c6c6_solid));
        tvConsultApply.setEnabled(false);

        // the submit button is only enabled while there is some content
        etContent.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Example: typing one character gives length 1, so the button turns clickable with
                // the blue selector; deleting it gives length 0 and greys it again.
                // Whitespace-only text counts as content.
                if (s.length() != 0) {
                    tvConsultApply.setEnabled(true);
                    tvConsultApply.setBackground(getResources().getDrawable(R.drawable.fl_btn_00baf7_selector));
                } else {
                    tvConsultApply.setEnabled(false);
                    tvConsultApply.setBackground(getResources().getDrawable(R.drawable.fl_btn_c6c6c6_solid));
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    /**
     * A consultation goes through the same postMdzxComment call as an evaluation. The score is
     * fixed at "10", and the fields not used here are sent as empty strings.
     */
    private void submitConsult() {
        // Content is read from the text field when the request is built; uid and skey come from
        // the current UserManager session.
        Map<String, String> parmas = new HashMap<>();
        parmas.put("uid", UserManager.getInstance().getUid());
        parmas.put("skey", UserManager.getInstance().getSkey());
        parmas.put("object_id", objectId);
        parmas.put("source", "android");
        parmas.put("content", etContent.getText().toString());
        parmas.put("score", "10");
        parmas.put("image_urls", "");
        parmas.put("order_id", "");
        parmas.put("extend", "");
        parmas.put("merchant_id", "");
        parmas.put("refer_comment_id", "");
        parmas.put("tags", "");
        parmas.put("anonymous", "");
        parmas.put("scene_id", "");

        // The callback is tied to this activity; onStart shows the progress indicator before any
        // reply arrives.
        evaluateRequest.postMdzxComment(parmas, new FLEvaluteCommonRespCallBack<FLEvaluteObjectBaseBean<String>>(this) {
            @Override
            public void onStart() {
                super.onStart();
                showLoadingProgress();
            }

            @Override
            public void onSuccess(FLEvaluteObjectBaseBean<String> result, boolean showErrorMsg) {
                // The server can answer without a transport error yet still report failure; that
                // case is handed to onFail below so both paths hide progress and toast the
                // message.
                if (result.isSuccess()) {
                    hideLoadingProgress();
                    ToastUtils.showToast(result.getMessage());
                    FLEvalutesModel.EvaluateItem evaluateItem = new FLEvalutesModel.EvaluateItem();
                    evaluateItem.setContent(etContent.getText().toString());
                    // Stored in whole seconds: 1,700,000,000,123 ms becomes 1,700,000,000.
                    evaluateItem.setCreated_at(System.currentTimeMillis() / 1000);
                    FLEvalutesModel.EvaluateItem.EvaluateUser evaluateUser = new FLEvalutesModel.EvaluateItem.EvaluateUser();
                    try {
                        // An empty user name falls back to a fixed prefix plus the uid. If any
                        // call here throws, the exception is caught and the item is still posted,
                        // possibly without a user or score.
                        evaluateUser.setNickname(UserManager.getInstance().getUserName().equals("") ? "用户" + UserManager.getInstance().getUid() : UserManager.getInstance().getUserName());
                        evaluateUser.setPhoto(UserManager.getInstance().getUserAvatar());
                        evaluateItem.setUser(evaluateUser);
                        evaluateItem.setScore(10);
                    } catch (Exception e) {
                        new KidException(e);
                    }
                    // The event carries provideId() and the locally built item; finish follows, so
                    // the screen closes only on a success reply.
                    EvaluateEvent evaluateEvent = new EvaluateEvent(provideId());
                    evaluateEvent.setModle(evaluateItem);
                    EventBus.post(evaluateEvent);
                    finish();
                } else {
                    onFail(new KidException(result.getMessage()));
                }
            }

            @Override
            public void onFail(KidException e) {
                // Runs for both transport failures and the non-success branch above, so progress
                // is hidden in either case.
                super.onFail(e);
                hideLoadingProgress();
                ToastUtils.showToast(e.getMessage());
            }

        });

    }


}
