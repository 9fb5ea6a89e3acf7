/*
 * Shows one store manager's profile along with that manager's two newest consultations and two
 * newest evaluations. The screen also offers links to full lists, a way to write an evaluation or
 * consultation, and a dial action. reload, which pull-to-refresh also triggers, clears both item
 * lists and requests the manager detail. A successful detail response stores detailModel, fills
 * the header, and then uses the manager uid to request the evaluations and the consultations. Each
 * response is appended to its list and rendered into two fixed card slots. EventBus events put
 * newly submitted items at the front of those lists and re-render them, and onDestroy undoes the
 * registration, the view binding and the pending requests.
 */
package com.quarinex.freshlegend.ui.shopowner;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.alibaba.fastjson.JSONObject;
import com.quarinex.component.eventbus.EventBus;
import com.quarinex.component.function.net.KidException;
import com.quarinex.component.view.font.TypeFaceTextView;
import com.quarinex.freshlegend.R;
import com.quarinex.freshlegend.R2;
import com.quarinex.freshlegend.model.FLEvaluteObjectBaseBean;
import com.quarinex.freshlegend.model.FLShopownerObjectBaseBean;
import com.quarinex.freshlegend.model.callback.FLEvaluteCommonRespCallBack;
import com.quarinex.freshlegend.model.callback.FLShopownerRespCallBack;
import com.quarinex.freshlegend.ui.base.BaseActivity;
import com.quarinex.freshlegend.ui.shopowner.model.FLEvalutesModel;
import com.quarinex.freshlegend.ui.shopowner.model.FLShopownerDetailModel;
import com.quarinex.freshlegend.ui.store.model.FLStoreInfo;
import com.quarinex.freshlegend.util.FreshLegendUtils;
import com.quarinex.freshlegend.util.ImageLoaderUtils;
import com.quarinex.freshlegend.util.SpUtil;
import com.quarinex.freshlegend.util.ToastUtils;
import com.quarinex.freshlegend.util.ViewClickUtils;
import com.quarinex.freshlegend.view.CustomRatingbar;
import com.quarinex.freshlegend.view.refresh.RefreshLayout;
import com.quarinex.freshlegend.view.title.TitleBarLayout;
import com.quarinex.monitor.Monitor;
import com.quarinex.router.Router;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import app.shopowner.event.EvaluateEvent;
import app.shopowner.request.ShopOwnerActionApi;
import event.TypedEvent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Activity :店长详情
 */
public class FLShopownerDetailActivity extends BaseActivity {
    @BindView(R2.id.title_fl_shopowner)
    TitleBarLayout titleBar;
    @BindView(R2.id.swinpe_rl)
    RefreshLayout swinpeRl;
    @BindView(R2.id.scroll_view)
    ScrollView scrollView;
    @BindView(R2.id.iv_shopowner_header)
    ImageView ivShopownerHeader;
    @BindView(R2.id.tv_shopowner_name)
    TypeFaceTextView tvShopownerName;
    @BindView(R2.id.tv_shopowner_desc)
    TypeFaceTextView tvShopownerDesc;
    @BindView(R2.id.ratingbar)
    CustomRatingbar ratingbar;
    @BindView(R2.id.tv_store_address)
    TypeFaceTextView tvStoreAddress;
    @BindView(R2.id.ll_evalute_root_view)
    LinearLayout llEvaluteRootView;
    @BindView(R2.id.ll_evalute_name_one)
    LinearLayout llEvaluteNameOne;
    @BindView(R2.id.ll_evalute_name_two)
    LinearLayout llEvaluteNameTwo;
    @BindView(R2.id.tv_evalute_name_one)
    TypeFaceTextView tvEvaluteNameOne;
    @BindView(R2.id.tv_evalute_age_one)
    TypeFaceTextView tvEvaluteAgeOne;
    @BindView(R2.id.tv_evalute_name_two)
    TypeFaceTextView tvEvaluteNameTwo;
    @BindView(R2.id.tv_evalute_age_two)
    TypeFaceTextView tvEvaluteAgeTwo;
    @BindView(R2.id.tv_repeat_evalute_one)
    TypeFaceTextView tvRepeatEvaluteOne;
    @BindView(R2.id.evalute_score_one)
    CustomRatingbar evaluteScoreOne;
    @BindView(R2.id.tv_evalute_time_one)
    TypeFaceTextView tvEvaluteTimeOne;
    @BindView(R2.id.rl_evalute_root_one)
    RelativeLayout rlEvaluteRootOne;
    @BindView(R2.id.iv_evalute_header_one)
    ImageView ivEvaluteHeaderOne;
    @BindView(R2.id.tv_evlautes_content_one)
    TypeFaceTextView tvEvlautesContentOne;
    @BindView(R2.id.tv_repeat_evalute_two)
    TypeFaceTextView tvRepeatEvaluteTwo;
    @BindView(R2.id.evalute_score_two)
    CustomRatingbar evaluteScoreTwo;
    @BindView(R2.id.tv_evalute_time_two)
    TypeFaceTextView tvEvaluteTimeTwo;
    @BindView(R2.id.rl_evalute_root_two)
    RelativeLayout rlEvaluteRootTwo;
    @BindView(R2.id.iv_evalute_header_two)
    ImageView ivEvaluteHeaderTwo;
    @BindView(R2.id.tv_evlautes_content_two)
    TypeFaceTextView tvEvlautesContentTwo;
    @BindView(R2.id.tv_evalute_empty_view)
    TypeFaceTextView tvEvaluteEmptyView;
    @BindView(R2.id.tv_member_evalutes)
    TypeFaceTextView tvMemberEvalutes;
    @BindView(R2.id.tv_evalute)
    TypeFaceTextView tvEvalute;
    @BindView(R2.id.ll_consult_root_view)
    LinearLayout llConsultRootView;
    @BindView(R2.id.ll_consult_name_one)
    LinearLayout llConsultNameOne;
    @BindView(R2.id.tv_consult_name_one)
    TypeFaceTextView tvConsultNameOne;
    @BindView(R2.id.tv_consult_age_one)
    TypeFaceTextView tvConsultAgeOne;
    @BindView(R2.id.tv_repeat_consult_one)
    TypeFaceTextView tvRepeatConsultOne;
    @BindView(R2.id.consult_score_one)
    CustomRatingbar consultScoreOne;
    @BindView(R2.id.tv_consult_time_one)
    TypeFaceTextView tvConsultTimeOne;
    @BindView(R2.id.rl_consult_root_one)
    RelativeLayout rlConsultRootOne;
    @BindView(R2.id.iv_consult_header_one)
    ImageView ivConsultHeaderOne;
    @BindView(R2.id.tv_consult_content)
    TypeFaceTextView tvConsultContent;
    @BindView(R2.id.ll_consult_name_two)
    LinearLayout llConsultNameTwo;
    @BindView(R2.id.tv_consult_name_two)
    TypeFaceTextView tvConsultNameTwo;
    @BindView(R2.id.tv_consult_age_two)
    TypeFaceTextView tvConsultAgeTwo;
    @BindView(R2.id.tv_repeat_consult_two)
    TypeFaceTextView tvRepeatConsultTwo;
    @BindView(R2.id.consult_score_two)
    CustomRatingbar consultScoreTwo;
    @BindView(R2.id.tv_consult_time_two)
    TypeFaceTextView tvConsultTimeTwo;
    @BindView(R2.id.rl_consult_root_two)
    RelativeLayout rlConsultRootTwo;
    @BindView(R2.id.iv_consult_header_two)
    ImageView ivConsultHeaderTwo;
    @BindView(R2.id.tv_consult_content_two)
    TypeFaceTextView tvConsultContentTwo;
    @BindView(R2.id.tv_consult_empty_view)
    TypeFaceTextView tvConsultEmptyView;
    @BindView(R2.id.tv_member_consult)
    TypeFaceTextView tvMemberConsult;
    @BindView(R2.id.tv_consult)
    TypeFaceTextView tvConsult;
    @BindView(R2.id.tv_contact_shopowner)
    TypeFaceTextView tvContactShopowner;
    @BindView(R2.id.tv_call)
    TypeFaceTextView tvCall;
    /**
     * Store code taken from the launch extras; loadShopownerDetail sends it as the only field of
     * the detail request.
     */
    private String storeCode;
    private ShopOwnerActionApi shopownerPresenter;
    /**
     * The last successful detail response. It stays null until that request succeeds, and every
     * click handler checks it so that taps made earlier do nothing.
     */
    private FLShopownerDetailModel detailModel;
    /**
     * Uncached circular image options for the manager's header photo, built once in init. The item
     * avatars build cached options on each bind instead.
     */
    private DisplayImageOptions avatarOptions;
    private Unbinder unbinder;
    /**
     * Extra key that callers must fill with a non-empty store code; without it, init closes the
     * screen.
     */
    public static final String STORE_CODE_EXTRA = "storecode";
    /**
     * Value put under key_evalute_type when the consult screen is opened.
     */
    private static final int EVALUTE_TYPE_CONSULT = 2;
    private ShopOwnerActionApi evaluatePresenter;
    /**
     * Store code read from the cached store model. It is used only to check that a store is set
     * up; the request itself uses storeCode.
     */
    private String infoStoreCode;
    /**
     * Checked first when picking the number for the contact action, ahead of ownerPhone,
     * contactPhone and the manager's own phone.
     */
    private String customPhone = "";
    private String ownerPhone = "";
    /**
     * Contact phone from the cached store model, normalised to an empty string when the model has
     * none. It stays null only if parsing failed, and in that case init has already finished the
     * screen.
     */
    private String contactPhone;
    /**
     * Items fetched or pushed by events, newest first. They accumulate through addAll and add(0,
     * ...) until reload clears them, and only the first two are ever rendered.
     */
    private List<FLEvalutesModel.EvaluateItem> evaluteList = new ArrayList<>();
    private List<FLEvalutesModel.EvaluateItem> consultList = new ArrayList<>();

    @Override
    public int getLayoutId() {
        return R.layout.fl_activity_shopowner_detail;
    }

    /**
     * Validates the inputs, binds the views, creates the two presenters and wires the click and
     * refresh listeners. It does not fetch anything itself; fetching starts from reload.
     */
    @Override
    public void init(Bundle savedInstanceState) {
        Bundle bundle = getIntent().getExtras();
        // Registered before the validation below can finish the activity, which matches the
        // unconditional unregister in onDestroy.
        EventBus.register(this);
        // Any exception in this block, such as a missing or unparsable stored model, is swallowed.
        // The store fields then stay null, and the check below treats null as empty.
        try {
            FLStoreInfo infoModel = JSONObject.parseObject(SpUtil.getString("fl_store_model"), FLStoreInfo.class);
            infoStoreCode = infoModel.getStore_code() == null ? "" : infoModel.getStore_code();
            contactPhone = infoModel.getContact_phone_01() != null ? infoModel.getContact_phone_01() : "";
        } catch (Exception e) {

        }
        // Binding happens before the early return so that unbinder is never null when onDestroy
        // calls unbind.
        unbinder = ButterKnife.bind(this);
        // Both a cached store code and a non-empty storecode extra are required. If either is
        // missing, the screen shows a toast and finishes before the presenters exist, which is why
        // onDestroy null-checks them.
        if (bundle == null || TextUtils.isEmpty(infoStoreCode) || TextUtils.isEmpty(bundle.getString(STORE_CODE_EXTRA))) {
            ToastUtils.showToast("参数错误");
            finish();
            return;
        }
        // The check above guarantees the extra is non-empty here, so storeCode always takes the
        // extra's value.
        storeCode = TextUtils.isEmpty(bundle.getString(STORE_CODE_EXTRA)) ? infoStoreCode : bundle.getString(STORE_CODE_EXTRA);
        shopownerPresenter = new ShopOwnerActionApi();
        FreshLegendUtils.setupTitleBar(this, titleBar, "店长详情");
        avatarOptions = ImageLoaderUtils.createUncachedCircleOptions(R.mipmap.fl_icon_avatar);
        // Evaluations use their own presenter instance while detail and consultations share
        // shopownerPresenter. onDestroy cancels both.
        evaluatePresenter = new ShopOwnerActionApi();
        //查看更多评价
        ViewClickUtils.setThrottledClickListener(tvMemberEvalutes, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Nothing happens until a detail response has arrived with manager info, because
                // every value forwarded comes from detailModel.
                if (detailModel != null && detailModel.getDzInfo() != null) {
                    Bundle bundle = new Bundle();
                    bundle.putString("key_object_id", detailModel.getDzInfo().getUid());
                    bundle.putString("key_shopwner_name", detailModel.getDzInfo().getName());
                    bundle.putString("key_shopowner_photo", detailModel.getDzInfo().getHeadPicUrl());
                    bundle.putString("key_store_address", detailModel.getDzInfo().getStoreName());
                    // The list screens receive the manager uid under key_object_id. The write
                    // screens below use key_shopowner_id for the same value.
                    Router.getInstance().open(mContext, "sxshopkeepercommentlist", bundle);
                }
            }
        });
        //查看更多咨询
        ViewClickUtils.setThrottledClickListener(tvMemberConsult, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (detailModel != null && detailModel.getDzInfo() != null) {
                    Bundle bundle = new Bundle();
                    bundle.putString("key_object_id", detailModel.getDzInfo().getUid());
                    bundle.putString("key_shopwner_name", detailModel.getDzInfo().getName());
                    bundle.putString("key_shopowner_photo", detailModel.getDzInfo().getHeadPicUrl());
                    bundle.putString("key_store_address", detailModel.getDzInfo().getStoreName());
                    Router.getInstance().open(mContext, "sxshopkeeperconsultlist", bundle);
                }
            }
        });
        //评价店长
        ViewClickUtils.setThrottledClickListener(tvEvalute, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (detailModel != null && detailModel.getDzInfo() != null) {
                    // This route uses the builder form rather than open with a Bundle, but it
                    // passes the same four manager fields.
                    Router.getInstance().route("sxevaluteshopowner")
                            .withString("key_shopowner_id", detailModel.getDzInfo().getUid())
                            .withString("key_shopwner_name", detailModel.getDzInfo().getName())
                            .withString("key_shopowner_photo", detailModel.getDzInfo().getHeadPicUrl())
                            .withString("key_store_address", detailModel.getDzInfo().getStoreName())
                            .start(mContext);
                }
            }
        });
        //咨询
        ViewClickUtils.setThrottledClickListener(tvConsult, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (detailModel != null && detailModel.getDzInfo() != null) {
                    Bundle bundle = new Bundle();
                    // Passes the consult type constant along with the same manager fields, so the
                    // opened screen gets a type value as well as the manager data.
                    bundle.putInt("key_evalute_type", EVALUTE_TYPE_CONSULT);
                    bundle.putString("key_shopowner_id", detailModel.getDzInfo().getUid());
                    bundle.putString("key_shopwner_name", detailModel.getDzInfo().getName());
                    bundle.putString("key_shopowner_photo", detailModel.getDzInfo().getHeadPicUrl());
                    bundle.putString("key_store_address", detailModel.getDzInfo().getStoreName());
                    Router.getInstance().open(mContext, "sxshopmanagerconsult", bundle);
                }
            }
        });
        // The spinner starts off. It is switched off again in both the success and the failure
        // path of the detail request.
        swinpeRl.setRefreshing(false);
        swinpeRl.setOnRefreshListener(new RefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                reload();
            }
        });
    }

    @Override
    public void reload() {
        // Both lists must be cleared first because the load callbacks append with addAll. Without
        // the clear, a refresh would keep the old items in front, and the two card slots would go
        // on showing stale entries.
        evaluteList.clear();
        consultList.clear();
        loadShopownerDetail();
    }

    /**
     * 获取店长前两条咨询
     */
    private void loadConsults(String objectId) {
        // Requests page 1 with size 2, newest first, with user and reply data included, which is
        // just enough to fill the two consult cards.
        String page = "1";
        String size = "2";
        Map<String, String> param = new HashMap<>();
        param.put("object_id", objectId);
        param.put("show_user", "1");
        param.put("sort_time", "desc");
        param.put("page", page);
        param.put("size", size);
        param.put("show_reply", "1");
        shopownerPresenter.searchMdzxComments(param, new FLEvaluteCommonRespCallBack<FLEvaluteObjectBaseBean<FLEvalutesModel>>(this) {
            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public void onSuccess(FLEvaluteObjectBaseBean<FLEvalutesModel> result, boolean isCache) {
                //请求成功回调
                if (result.isSuccess()) {
                    // A missing data object or list is routed to onFail, so bindConsults is not
                    // called and the consult views keep whatever state they had.
                    if (result.getData() != null && result.getData().getList() != null) {
                        consultList.addAll(result.getData().getList());
                        bindConsults();
                    } else {
                        onFail(new KidException(result.getMessage()));
                    }
                } else {
                    onFail(new KidException(result.getMessage()));
                }
            }

            @Override
            public void onFail(KidException e) {
                super.onFail(e);
            }
        });
    }

    private void bindConsults() {
        // Picks one of three layouts by list size: 0 shows the empty text, 1 shows only the first
        // card, and 2 or more shows both cards. Any items beyond the second are ignored.
        if (consultList == null || consultList.size() == 0) {
            tvConsultEmptyView.setVisibility(View.VISIBLE);
            llConsultRootView.setVisibility(View.GONE);
        } else {
            if (consultList.size() == 1) {
                tvConsultEmptyView.setVisibility(View.GONE);
                llConsultRootView.setVisibility(View.VISIBLE);
                rlConsultRootOne.setVisibility(View.VISIBLE);
                rlConsultRootTwo.setVisibility(View.GONE);
                // With a single consultation both score bars are made INVISIBLE, so they keep
                // their space in the layout but show no stars.
                consultScoreOne.setVisibility(View.INVISIBLE);
                consultScoreTwo.setVisibility(View.INVISIBLE);
                FLEvalutesModel.EvaluateItem one = consultList.get(0);
                // Only the first reply is shown, prefixed with the manager-reply label. A missing
                // or empty reply list hides the reply line.
                if (one.getReplies() != null && one.getReplies().size() > 0) {
                    tvRepeatConsultOne.setVisibility(View.VISIBLE);
                    tvRepeatConsultOne.setText("店长回复：" + one.getReplies().get(0).getContent());
                } else {
                    tvRepeatConsultOne.setVisibility(View.GONE);
                }
                // Without user data, the avatar and name views are left untouched, so they keep
                // their layout defaults or values from an earlier bind.
                if (one.getUser() != null) {
                    ImageLoaderUtils.displayMedium(ivConsultHeaderOne, one.getUser().getPhoto(), ImageLoaderUtils.createCachedCircleOptions(R.mipmap.fl_icon_avatar));
                    String consultName = one.getUser().getNickname();
                    // The nickname is masked to its first and last characters around four
                    // asterisks. For example, "Lily" becomes "L****y".
                    if (!one.getUser().getNickname().equals("") && consultName.length() > 0) {
                        consultName = one.getUser().getNickname().substring(0, 1) + "****" + one.getUser().getNickname().substring(consultName.length() - 1, consultName.length());//昵称只保留首尾字符
                    }
                    tvConsultNameOne.setText(consultName);
                }
                // The stored score is halved to get the star count. For example, a score of 8
                // shows 4 stars.
                consultScoreOne.setCount(one.getScore() / 2);
                // created_at is turned into a string by concatenation and then formatted as a
                // yyyy-MM-dd date.
                tvConsultTimeOne.setText(FreshLegendUtils.formatTimestamp(one.getCreated_at() + "", "yyyy-MM-dd"));
                // An empty content string is shown as the default-praise text instead of leaving
                // the card blank.
                String oneConesult = (one.getContent().equals("") ? "默认好评" : one.getContent());
                tvConsultContent.setText(oneConesult);
            } else if (consultList.size() >= 2) {
                tvConsultEmptyView.setVisibility(View.GONE);
                llConsultRootView.setVisibility(View.VISIBLE);
                rlConsultRootOne.setVisibility(View.VISIBLE);
                rlConsultRootTwo.setVisibility(View.VISIBLE);
                FLEvalutesModel.EvaluateItem one = consultList.get(0);
                if (one.getReplies() != null && one.getReplies().size() > 0) {
                    tvRepeatConsultOne.setVisibility(View.VISIBLE);
                    tvRepeatConsultOne.setText("店长回复：" + one.getReplies().get(0).getContent());
                } else {
                    tvRepeatConsultOne.setVisibility(View.GONE);
                }
                if (one.getUser() != null) {
                    ImageLoaderUtils.displayMedium(ivConsultHeaderOne, one.getUser().getPhoto(), ImageLoaderUtils.createCachedCircleOptions(R.mipmap.fl_icon_avatar));
                    String consultName = one.getUser().getNickname();
                    if (!one.getUser().getNickname().equals("") && consultName.length() > 0) {
                        consultName = one.getUser().getNickname().substring(0, 1) + "****" + one.getUser().getNickname().substring(consultName.length() - 1, consultName.length());//昵称只保留首尾字符
                    }
                    tvConsultNameOne.setText(consultName);
                }
                consultScoreOne.setCount(one.getScore() / 2);
                tvConsultTimeOne.setText(FreshLegendUtils.formatTimestamp(one.getCreated_at() + "", "yyyy-MM-dd"));
                String oneConesult = (one.getContent().equals("") ? "默认好评" : one.getContent());
                tvConsultContent.setText(oneConesult);
                // The second item fills the card-two views with the same reply, mask, halved
                // score, date and default-text rules.
                FLEvalutesModel.EvaluateItem two = consultList.get(1);
                if (two.getReplies() != null && two.getReplies().size() > 0) {
                    tvRepeatConsultTwo.setVisibility(View.VISIBLE);
                    tvRepeatConsultTwo.setText("店长回复：" + two.getReplies().get(0).getContent());
                } else {
                    tvRepeatConsultTwo.setVisibility(View.GONE);
                }
                if (two.getUser() != null) {
                    ImageLoaderUtils.displayMedium(ivConsultHeaderTwo, two.getUser().getPhoto(), ImageLoaderUtils.createCachedCircleOptions(R.mipmap.fl_icon_avatar));
                    String consultName = two.getUser().getNickname();
                    if (!two.getUser().getNickname().equals("") && consultName.length() > 0) {
                        consultName = two.getUser().getNickname().substring(0, 1) + "****" + two.getUser().getNickname().substring(consultName.length() - 1, consultName.length());//昵称只保留首尾字符
                    }
                    tvConsultNameTwo.setText(consultName);
                }
                consultScoreTwo.setCount(two.getScore() / 2);
                tvConsultTimeTwo.setText(FreshLegendUtils.formatTimestamp(two.getCreated_at() + "", "yyyy-MM-dd"));
                String twoConesult = (two.getContent().equals("") ? "默认好评" : two.getContent());
                tvConsultContentTwo.setText(twoConesult);
            }
        }
    }

    /**
     * 获取店长前两条评价
     */
    private void loadEvalutes(String objectId) {
        // Asks for the first two evaluations, newest first. The deletion, rank and essence flags
        // are passed to the server as given.
        String page = "1";
        String size = "2";
        Map<String, String> param = new HashMap<>();
        param.put("object_id", objectId);
        param.put("has_deleted", "0");
        param.put("show_user", "1");
        param.put("sort_rank_off", "0");
        param.put("sort_time", "desc");
        param.put("sort_essence", "1");
        param.put("page", page);
        param.put("size", size);
        param.put("show_reply", "1");
        // The first argument to searchCommentsByType selects which kind of item is fetched. It is
        // passed through unchanged.
        evaluatePresenter.searchCommentsByType(1, param, new FLEvaluteCommonRespCallBack<FLEvaluteObjectBaseBean<FLEvalutesModel>>(this) {
            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public void onSuccess(FLEvaluteObjectBaseBean<FLEvalutesModel> result, boolean isCache) {
                //请求成功回调
                if (result.isSuccess()) {
                    // A missing data object counts as a failure. A missing list inside it counts
                    // as empty instead, so bindEvalutes shows the empty view. Consultations treat
                    // a missing list as a failure.
                    if (result.getData() == null) {
                        onFail(new KidException(result.getMessage()));
                    } else {
                        evaluteList.addAll(result.getData().getList() == null ? new ArrayList<FLEvalutesModel.EvaluateItem>() : result.getData().getList());
                        bindEvalutes();
                    }
                } else {
                    onFail(new KidException(result.getMessage()));
                }
            }

            @Override
            public void onFail(KidException e) {
                super.onFail(e);
            }
        });
    }

    private void bindEvalutes() {
        // Uses the same three-way layout as bindConsults, with one difference: the single-item
        // branch leaves the score bars' visibility as it is.
        if (evaluteList == null || evaluteList.size() == 0) {
            tvEvaluteEmptyView.setVisibility(View.VISIBLE);
            llEvaluteRootView.setVisibility(View.GONE);
        } else {
            if (evaluteList.size() == 1) {
                tvEvaluteEmptyView.setVisibility(View.GONE);
                llEvaluteRootView.setVisibility(View.VISIBLE);
                rlEvaluteRootOne.setVisibility(View.VISIBLE);
                rlEvaluteRootTwo.setVisibility(View.GONE);
                // The single card gets the reply line, masked nickname, halved score, formatted
                // date and default text, following the same rules as the consult cards.
                FLEvalutesModel.EvaluateItem one = evaluteList.get(0);
                if (one.getReplies() != null && one.getReplies().size() > 0) {
                    tvRepeatEvaluteOne.setVisibility(View.VISIBLE);
                    tvRepeatEvaluteOne.setText("店长回复：" + one.getReplies().get(0).getContent());
                } else {
                    tvRepeatEvaluteOne.setVisibility(View.GONE);
                }
                if (one.getUser() != null) {
                    ImageLoaderUtils.displayMedium(ivEvaluteHeaderOne, one.getUser().getPhoto(), ImageLoaderUtils.createCachedCircleOptions(R.mipmap.fl_icon_avatar));
                    String evaluteName = one.getUser().getNickname();
                    if (!one.getUser().getNickname().equals("") && evaluteName.length() > 0) {
                        evaluteName = one.getUser().getNickname().substring(0, 1) + "****" + one.getUser().getNickname().substring(evaluteName.length() - 1, evaluteName.length());//昵称只保留首尾字符
                    }
                    tvEvaluteNameOne.setText(evaluteName);
                }
                evaluteScoreOne.setCount(one.getScore() / 2);
                tvEvaluteTimeOne.setText(FreshLegendUtils.formatTimestamp(one.getCreated_at() + "", "yyyy-MM-dd"));
                String oneConesult = (one.getContent().equals("") ? "默认好评" : one.getContent());
                tvEvlautesContentOne.setText(oneConesult);
            } else if (evaluteList.size() >= 2) {
                tvEvaluteEmptyView.setVisibility(View.GONE);
                llEvaluteRootView.setVisibility(View.VISIBLE);
                rlEvaluteRootOne.setVisibility(View.VISIBLE);
                rlEvaluteRootTwo.setVisibility(View.VISIBLE);
                FLEvalutesModel.EvaluateItem one = evaluteList.get(0);
                if (one.getReplies() != null && one.getReplies().size() > 0) {
                    tvRepeatEvaluteOne.setVisibility(View.VISIBLE);
                    tvRepeatEvaluteOne.setText("店长回复：" + one.getReplies().get(0).getContent());
                } else {
                    tvRepeatEvaluteOne.setVisibility(View.GONE);
                }
                if (one.getUser() != null) {
                    ImageLoaderUtils.displayMedium(ivEvaluteHeaderOne, one.getUser().getPhoto(), ImageLoaderUtils.createCachedCircleOptions(R.mipmap.fl_icon_avatar));
                    String evaluteName = one.getUser().getNickname();
                    if (!one.getUser().getNickname().equals("") && evaluteName.length() > 0) {
                        evaluteName = one.getUser().getNickname().substring(0, 1) + "****" + one.getUser().getNickname().substring(evaluteName.length() - 1, evaluteName.length());//昵称只保留首尾字符
                    }
                    tvEvaluteNameOne.setText(evaluteName);
                }
                evaluteScoreOne.setCount(one.getScore() / 2);
                tvEvaluteTimeOne.setText(FreshLegendUtils.formatTimestamp(one.getCreated_at() + "", "yyyy-MM-dd"));
                String oneConesult = (one.getContent().equals("") ? "默认好评" : one.getContent());
                tvEvlautesContentOne.setText(oneConesult);
                // The second item fills the card-two evaluation views under the same rules as the
                // first.
                FLEvalutesModel.EvaluateItem two = evaluteList.get(1);
                if (two.getReplies() != null && two.getReplies().size() > 0) {
                    tvRepeatEvaluteTwo.setVisibility(View.VISIBLE);
                    tvRepeatEvaluteTwo.setText("店长回复：" + two.getReplies().get(0).getContent());
                } else {
                    tvRepeatEvaluteTwo.setVisibility(View.GONE);
                }
                if (two.getUser() != null) {
                    ImageLoaderUtils.displayMedium(ivEvaluteHeaderTwo, two.getUser().getPhoto(), ImageLoaderUtils.createCachedCircleOptions(R.mipmap.fl_icon_avatar));
                    String evaluteName = two.getUser().getNickname();
                    if (!two.getUser().getNickname().equals("") && evaluteName.length() > 0) {
                        evaluteName = two.getUser().getNickname().substring(0, 1) + "****" + two.getUser().getNickname().substring(evaluteName.length() - 1, evaluteName.length());//昵称只保留首尾字符
                    }
                    tvEvaluteNameTwo.setText(evaluteName);
                }
                evaluteScoreTwo.setCount(two.getScore() / 2);
                tvEvaluteTimeTwo.setText(FreshLegendUtils.formatTimestamp(two.getCreated_at() + "", "yyyy-MM-dd"));
                String twoConesult = (two.getContent().equals("") ? "默认好评" : two.getContent());
                tvEvlautesContentTwo.setText(twoConesult);
            }
        }
    }

    /**
     * Fetches the manager detail for storeCode. Success feeds bindShopowner, which in turn starts
     * the two item requests. Failure closes the screen.
     */
    private void loadShopownerDetail() {
        Map<String, String> param = new HashMap<>();
        Map<String, String> dataParam = new HashMap<>();
        dataParam.put("store_code", storeCode);
        // The request body is a single "data" parameter holding the JSON text of {"store_code":
        // storeCode}.
        org.json.JSONObject jsonObject = new org.json.JSONObject(dataParam);
        String jsonData = jsonObject.toString();
        param.put("data", jsonData);
        shopownerPresenter.getStoreManager(param, new FLShopownerRespCallBack<FLShopownerObjectBaseBean<FLShopownerDetailModel>>(this) {
            @Override
            public void onStart() {
                super.onStart();
                // The loading indicator is hidden either on success or in onFail. A successful
                // response without a databody still hides it but binds nothing.
                showLoadingProgress();
            }

            @Override
            public void onSuccess(FLShopownerObjectBaseBean<FLShopownerDetailModel> result, boolean isCache) {
                // The refresh spinner is stopped before the success check, so it also stops when
                // the flow continues into onFail.
                swinpeRl.setRefreshing(false);
                //请求成功回调
                if (result.isSuccess()) {
                    hideLoadingProgress();
                    if (result.getDatabody() != null) {
                        // Stored before binding so that the click handlers and the contact action
                        // can use the manager data right away.
                        detailModel = result.getDatabody();
                        bindShopowner(result.getDatabody());
                    }
                } else {
                    onFail(new KidException(result.getMsg()));
                }
            }

            // Any failure, including a non-success result passed here from onSuccess, clears both
            // progress indicators, shows the message and finishes the activity.
            @Override
            public void onFail(KidException e) {
                super.onFail(e);
                swinpeRl.setRefreshing(false);
                hideLoadingProgress();
                ToastUtils.showToast(e.getMessage());
                finish();
            }
        });
    }

    /**
     * Fills the header from the manager info. If the uid is present, it starts the evaluation and
     * consultation requests in parallel.
     */
    private void bindShopowner(FLShopownerDetailModel data) {
        if (data == null) return;
        if (data.getDzInfo() != null) {
            // The header rating bar is fixed at 5 stars and does not depend on the response.
            ratingbar.setCount(5);
            // A manager with no name is shown as just the manager suffix. A name like "Wang"
            // becomes "Wang" followed by that suffix.
            tvShopownerName.setText(String.format("%s店长", TextUtils.isEmpty(data.getDzInfo().getName()) ? "" : data.getDzInfo().getName()));
            tvShopownerDesc.setText(data.getDzInfo().getProfile());
            ImageLoaderUtils.displayOriginal(ivShopownerHeader, data.getDzInfo().getHeadPicUrl(), avatarOptions);
            tvStoreAddress.setText(data.getDzInfo().getStoreName());
            // A missing or empty uid stops here with a toast. Neither item request is sent, so
            // both item sections keep their layout state.
            if (data.getDzInfo().getUid() == null || data.getDzInfo().getUid().equals("")) {
                ToastUtils.showToast("店长uid为空");
                return;
            }
            // Both requests start together and have no ordering between them, because each one
            // renders into its own section.
            loadEvalutes(data.getDzInfo().getUid());
            loadConsults(data.getDzInfo().getUid());
        }
        data.getStoreInfo();
    }

    /**
     * Releases, in order, the view binding, the EventBus registration and any pending requests on
     * the two presenters.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        unbinder.unbind();
        EventBus.unregister(this);
        // The presenters are null when init finished the screen early, so each cancel needs its
        // own check.
        if (shopownerPresenter != null) {
            shopownerPresenter.cancel();
        }
        if (evaluatePresenter != null) {
            evaluatePresenter.cancel();
        }
    }

    /**
     * The annotation takes R2 ids, but the comparisons below use R.id values, which are the ids
     * the views actually carry at runtime.
     */
    @OnClick({R2.id.tv_call, R2.id.tv_contact_shopowner})
    public void onViewClicked(View view) {
        // The call button currently only shows a toast.
        if (view.getId() == R.id.tv_call) {
            ToastUtils.showToast("暂无h5");
        } else if (view.getId() == R.id.tv_contact_shopowner) {
            String phone;
            // The number is chosen by priority: customPhone, then ownerPhone, then the stored
            // contact phone, then the manager's phone from detailModel. The first non-empty one
            // wins.
            if (!customPhone.equals("")) {
                phone = customPhone;
            } else if (!ownerPhone.equals("")) {
                phone = ownerPhone;
            } else if (!contactPhone.equals("")) {
                phone = contactPhone;
            } else {
                // The manager's phone is used only once the detail has loaded. Otherwise a toast
                // says there is no contact method and nothing is dialled.
                if (detailModel != null && detailModel.getDzInfo() != null && !TextUtils.isEmpty(detailModel.getDzInfo().getPhone())) {
                    phone = detailModel.getDzInfo().getPhone();
                } else {
                    ToastUtils.showToast("暂无联系方式");
                    return;
                }
            }
            // ACTION_DIAL opens the dialer with the number filled in and leaves placing the call
            // to the user.
            Uri uri = Uri.parse("tel:" + phone);
            Intent intent = new Intent(Intent.ACTION_DIAL, uri);
            startActivity(intent);
        }
    }

    /**
     * Handles TypedEvent, and only events whose type is 2. An EvaluateItem payload is put at the
     * front of evaluteList, so it becomes the first card and the previous first item moves to the
     * second slot.
     */
    public void onEventMainThread(TypedEvent event) {
        if (event != null) {
            if (event.getType() == 2) {
                if (evaluteList == null) {
                    evaluteList = new ArrayList<>();
                }
                if (event.getMode() instanceof FLEvalutesModel.EvaluateItem) {
                    FLEvalutesModel.EvaluateItem item = (FLEvalutesModel.EvaluateItem) event.getMode();
                    evaluteList.add(0, item);
                }
                // The list is re-rendered even when the payload was not an EvaluateItem, which
                // just redraws the current items.
                bindEvalutes();
            }
        }
    }

    /**
     * Every EvaluateEvent puts its model at the front of consultList with no type check, then
     * redraws the consult cards.
     */
    public void onEventMainThread(EvaluateEvent event) {
        if (event != null) {
            if (consultList == null) {
                consultList = new ArrayList<>();
            }
            consultList.add(0, event.getModle());
            bindConsults();
        }
    }

    /**
     * Reports leaving this screen to Monitor, passing the class name, the method name and fixed
     * parameters.
     */
    @Override
    public void onPause() {
        super.onPause();
        String[] monitorInfo = {""};
        Monitor.onMonitorExit(this, "com.quarinex.freshlegend.ui.shopowner.FLShopownerDetailActivity", "com.quarinex.freshlegend.ui.shopowner.FLShopownerDetailActivity",
                "onPause", false, new Object[]{}, null, Void.TYPE, 0, "12000",
                "10001", "001", new String[]{"param"}, monitorInfo, new String[]{""});
    }

    /**
     * The entry counterpart of onPause, reported with the same fixed parameters each time the
     * screen resumes.
     */
    @Override
    public void onResume() {
        super.onResume();
        String[] monitorInfo = {""};
        Monitor.onMonitorEnter(this, "com.quarinex.freshlegend.ui.shopowner.FLShopownerDetailActivity", "com.quarinex.freshlegend.ui.shopowner.FLShopownerDetailActivity",
                "onResume", false, new Object[]{}, null, Void.TYPE, 0, "12000",
                "10001", "001", new String[]{"param"}, monitorInfo, new String[]{""});
    }
}
