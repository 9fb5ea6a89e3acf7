/*
 * Shows a review screen with a star rating, text, selectable tags and optional photos, and submits
 * it for an order item (extra key_evalute_type 1 or 3) or for a shop owner (type 2). onCreateView
 * reads the intent extras, builds the matching header and wires the tag list, photo grid, text
 * field and submit button, and initData then loads the tags. Picked photos start uploading at
 * once, and each SharePicEntry keeps its own upload status. Tapping submit sets isSharing, and
 * each finished upload calls handleUploadFinished, which sends the review once every photo has
 * settled. A successful send posts FLEvaluteSucessEvent, which this activity also receives, and
 * that closes it.
 */
package com.quarinex.freshlegend.ui.evlaute;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.alibaba.fastjson.JSON;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.quarinex.album.AlbumGalleryActivity;
import com.quarinex.component.dialog.ConfirmDialog;
import com.quarinex.component.eventbus.Events;
import com.quarinex.component.function.net.KidException;
import com.quarinex.component.view.font.TypeFaceEditText;
import com.quarinex.component.view.font.TypeFaceTextView;
import com.quarinex.freshlegend.R;
import com.quarinex.freshlegend.account.AccountManager;
import com.quarinex.freshlegend.model.FLEvaluteListBaseBean;
import com.quarinex.freshlegend.model.FLEvaluteObjectBaseBean;
import com.quarinex.freshlegend.model.FLOrderObjectBaseBean;
import com.quarinex.freshlegend.model.callback.FLEvaluteCommonRespCallBack;
import com.quarinex.freshlegend.model.callback.FLOrderCommonRespCallBack;
import com.quarinex.freshlegend.permission.PermissionActivity;
import com.quarinex.freshlegend.permission.PermissionEvent;
import com.quarinex.freshlegend.ui.base.BaseActivity;
import com.quarinex.freshlegend.ui.evlaute.adapter.PicAdapter;
import com.quarinex.freshlegend.ui.evlaute.event.FLEvaluteSucessEvent;
import com.quarinex.freshlegend.ui.evlaute.model.FLEvaluteOrderRequestModel;
import com.quarinex.freshlegend.ui.evlaute.model.SharePicEntry;
import com.quarinex.freshlegend.ui.evlaute.service.EvaluateService;
import com.quarinex.freshlegend.ui.shopowner.model.FLEvalutesModel;
import com.quarinex.freshlegend.ui.user.model.UploadPictureModel;
import com.quarinex.freshlegend.util.FLUIUtils;
import com.quarinex.freshlegend.util.ImageLoaderUtils;
import com.quarinex.freshlegend.util.ToastUtils;
import com.quarinex.freshlegend.util.UploadPictureUtil;
import com.quarinex.freshlegend.util.upload.MultiPartRequest;
import com.quarinex.freshlegend.view.CustomRatingbar;
import com.quarinex.freshlegend.view.gridview.NoScrollGridView;
import com.quarinex.freshlegend.view.title.TitleBarLayout;
import com.quarinex.kidsoder.ui.order.adapter.MyTagAdatper;
import com.quarinex.kidsoder.ui.order.model.FLEvaluteTagsModel;
import com.quarinex.kidsoder.ui.order.model.ProductListBean;
import com.quarinex.kidsoder.view.flowlayout.TagFlowLayout;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONObject;

public class FLTwoEvaluteGoodsActivity extends BaseActivity {

    @BindView(R.id.gv_img)
    NoScrollGridView gvImg;
    @BindView(R.id.ll_pic_select)
    LinearLayout llPicSelect;

    @BindView(R.id.ratingbar_Indicator)
    CustomRatingbar ratingbarIndicator;
    @BindView(R.id.et_content)
    TypeFaceEditText etContent;
    @BindView(R.id.tv_elavute)
    TypeFaceTextView tvElavute;
    @BindView(R.id.fl_content)
    FrameLayout flContent;
    @BindView(R.id.title_bar)
    TitleBarLayout titleBar;

    @BindView(R.id.id_taglayout)
    TagFlowLayout idTaglayout;
    /**
     * Header views. Types 1 and 3 fill the goods fields and type 2 fills the owner fields, so the
     * other set stays null.
     */
    private TypeFaceTextView tvGoodsnum, tvPrice, tvWeight, tvName, tvOwnerName, tvAddress;
    private ImageView ivGoodsImg, ivHeader;

    /**
     * Backing list shared with myTagAdatper. initTag clears and refills it, and the selection
     * listener turns selected positions into ids through it.
     */
    private List<FLEvaluteTagsModel> tagLists = new ArrayList<>();

    private MyTagAdatper myTagAdatper;
    /**
     * Order code from the extras. evaluteGoods sends it as both dealcode and bdealcode for types 1
     * and 3.
     */
    private String dealcode = "";
    /**
     * Type 1 fills goodsmodel and type 3 fills goodsDetailModel, both from the same
     * key_order_goods extra.
     */
    private ProductListBean goodsmodel, goodsDetailModel;
    /**
     * Mode from key_evalute_type. It picks the header, the tag request and which request
     * evaluteGoods sends.
     */
    private int type;
    /**
     * The product id and trade id of the order item, copied into the single DataBean of the order
     * review request.
     */
    private int skuid = 0;
    private int tradeid = 0;
    private String mShopownerName = "";
    private String mStoreAddress = "";
    private String mShopOwnerId = "";
    private String mShopOwnerPhoto = "";
    /**
     * Every picked photo in pick order. The grid, the upload checks and buildPicList all read this
     * list, and entries are only ever appended.
     */
    private ArrayList<SharePicEntry> mPics = new ArrayList<>();
    private List<String> imgList = new ArrayList<>();
    private PicAdapter mPicAdapter;
    /**
     * Comma-separated ids of the selected tags, rebuilt on every selection change and sent as
     * tags. It stays empty if nothing is selected.
     */
    private StringBuffer mTags = new StringBuffer();
    private EvaluateService mFLOrderService;
    /**
     * Product id as text for order types, or the shop owner id for type 2. Only the type 2 request
     * sends it, as object_id.
     */
    private String objectId = "";


    private DisplayImageOptions displayImageOptions;
    /**
     * True once the user has asked to submit and the submission is still pending. It blocks repeat
     * taps in goToEvalutes and lets handleUploadFinished submit automatically. Failure callbacks
     * and the dialog's cancel button clear it.
     */
    private boolean isSharing = false;
    /**
     * Receives upload progress messages and applies them to the grid on the thread whose Looper
     * the handler was bound to when the activity was built.
     */
    private Handler mHandler = new BBSUploadHandler();
    private Unbinder unbinder;

    @Override
    public int getLayoutId() {
        return R.layout.fl_activity_evalute_goods;
    }

    @Override
    public void onCreateView(Bundle bundle) {
        unbinder = ButterKnife.bind(this);
        Events.register(this);
        // The intent must carry extras. key_evalute_type selects one of the three cases below.
        Bundle bundles = getIntent().getExtras();
        type = bundles.getInt("key_evalute_type");
        dealcode = bundles.getString("dealcode");

        titleBar.setDividerViewColor(getResources().getColor(R.color.fl_color_dbdbdb));
        View headerView = null;
        // The photo row is shown by default, and only the shop owner case hides it.
        llPicSelect.setVisibility(View.VISIBLE);
        switch (type) {
            case 1://订单
                displayImageOptions = ImageLoaderUtils.createDisplayImageOptionsNoCahche(R.mipmap.fl_icon_defalute, null);
                headerView = LayoutInflater.from(mContext).inflate(R.layout.fl_evalute_top_type, null, false);
                tvGoodsnum = (TypeFaceTextView) headerView.findViewById(R.id.tv_goodsnum);
                tvPrice = (TypeFaceTextView) headerView.findViewById(R.id.tv_price);
                tvWeight = (TypeFaceTextView) headerView.findViewById(R.id.tv_weight);
                tvName = (TypeFaceTextView) headerView.findViewById(R.id.tv_name);
                ivGoodsImg = (ImageView) headerView.findViewById(R.id.iv_goods_img);
                goodsmodel = (ProductListBean) bundles.getSerializable("key_order_goods");
                if (goodsmodel == null) {
                    ToastUtils.showToast("订单信息获取失败");
                    finish();
                }
                initOrderTop();
                FLUIUtils.setDefaultTitle(this, titleBar, "订单评价");
                break;
            case 2://评价店长
                llPicSelect.setVisibility(View.GONE);
                displayImageOptions = ImageLoaderUtils.createDisplayImageOptionsNoCahche(R.mipmap.fl_icon_avatar);
                headerView = LayoutInflater.from(mContext).inflate(R.layout.fl_evalute_top_shopowner, null, false);
                tvOwnerName = (TypeFaceTextView) headerView.findViewById(R.id.tv_name);
                tvAddress = (TypeFaceTextView) headerView.findViewById(R.id.tv_address);
                ivHeader = (ImageView) headerView.findViewById(R.id.iv_header_img);
                mShopOwnerId = bundles.getString("key_shopowner_id", "");
                mShopownerName = bundles.getString("key_shopwner_name");
                mStoreAddress = bundles.getString("key_store_address");
                mShopOwnerPhoto = bundles.getString("key_shopowner_photo");
                if (mShopOwnerId.equals("")) {
                    ToastUtils.showToast("店长信息获取失败");
                    finish();
                }
                FLUIUtils.setDefaultTitle(this, titleBar, "店长评价");
                initShopOwnerTop();
                break;
            case 3://订单详情
                displayImageOptions = ImageLoaderUtils.createDisplayImageOptionsNoCahche(R.mipmap.fl_icon_defalute, null);
                headerView = LayoutInflater.from(mContext).inflate(R.layout.fl_evalute_top_type, null, false);
                tvGoodsnum = (TypeFaceTextView) headerView.findViewById(R.id.tv_goodsnum);
                tvPrice = (TypeFaceTextView) headerView.findViewById(R.id.tv_price);
                tvWeight = (TypeFaceTextView) headerView.findViewById(R.id.tv_weight);
                tvName = (TypeFaceTextView) headerView.findViewById(R.id.tv_name);
                ivGoodsImg = (ImageView) headerView.findViewById(R.id.iv_goods_img);
                goodsDetailModel = (ProductListBean) bundles.getSerializable("key_order_goods");
                if (goodsDetailModel == null && goodsmodel == null) {
                    ToastUtils.showToast("订单信息获取失败");
                    finish();
                }
                initOrderDetailTop();
                FLUIUtils.setDefaultTitle(this, titleBar, "订单评价");
                break;
        }
        flContent.addView(headerView);
        myTagAdatper = new MyTagAdatper(tagLists, mContext);
        idTaglayout.setAdapter(myTagAdatper);
        // Rebuilds mTags from scratch on every change. For example, selected positions {0, 2}
        // whose tags have ids 5 and 9 give "5,9".
        idTaglayout.setOnSelectListener(new TagFlowLayout.OnSelectListener() {
            @Override
            public void onSelected(Set<Integer> selectPosSet) {
                mTags = new StringBuffer("");
                Iterator<Integer> iterator = selectPosSet.iterator();

                while (iterator.hasNext()) {
                    // Only the first id is appended without a leading comma.
                    if (mTags.toString().equals("")) {
                        mTags.append(tagLists.get(iterator.next()).getId());

                    } else {
                        mTags.append("," + tagLists.get(iterator.next()).getId());
                    }
                }
            }
        });
        // All submit taps go through goToEvalutes, which checks the content and the upload state
        // first.
        tvElavute.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                goToEvalutes();

            }
        });
        mFLOrderService = new EvaluateService();

        mPicAdapter = new PicAdapter(mContext);
        gvImg.setAdapter(mPicAdapter);
        gvImg.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // The last cell is the add button only while the adapter shows more cells than it
                // has photos. With 2 photos and a count of 3, position 2 opens the picker. When
                // the counts are equal, the last cell is an ordinary photo.
                if (position == (mPicAdapter.getCount() - 1)
                        && mPicAdapter.getDatas().size() < mPicAdapter.getCount()) {//点击最后一个+号
                    startAddPic();
                } else {//图片上传失败点击重新上传
                    SharePicEntry pic = mPicAdapter.getItem(position);
                    // Tapping a photo whose upload failed resets its status and retries it. Taps
                    // on other photos do nothing.
                    if (pic.uploadFail()) {
                        pic.resetUploadStatus();
                        uploadPic(pic);
                    }
                }
            }
        });

        // The button starts grey, and the watcher below switches its enabled state and colour as
        // the text goes empty or non-empty. Whitespace-only text still enables it, and
        // goToEvalutes rejects that after trimming.
        tvElavute.setBackground(getResources().getDrawable(R.drawable.fl_btn_c6c6c6_solid));
        etContent.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s.length() != 0) {
                    tvElavute.setEnabled(true);
                    tvElavute.setBackground(getResources().getDrawable(R.drawable.fl_btn_00baf7_selector));
                } else {
                    tvElavute.setEnabled(false);
                    tvElavute.setBackground(getResources().getDrawable(R.drawable.fl_btn_c6c6c6_solid));
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

    }

    /**
     * A plain call counts as starting a submission, so it sets isSharing. Network callbacks call
     * showLoadingProgress(false) so that loading tags or sending a request does not set the flag
     * by itself.
     */
    @Override
    public void showLoadingProgress() {
        showLoadingProgress(true);
    }

    /**
     * Passing false shows the spinner but leaves isSharing unchanged. This method never clears the
     * flag.
     */
    public void showLoadingProgress(boolean isSharing) {
        super.showLoadingProgress();
        if (isSharing) {
            this.isSharing = true;
        }
    }

    /**
     * Requests camera and storage permissions through PermissionActivity, tagged with provideId().
     * The answer comes back as a PermissionEvent, and onEventMainThread opens the album from
     * there.
     */
    private void startAddPic() {
        finishStepActivities();
        ArrayList<Uri> picUris = new ArrayList<>();
        for (SharePicEntry picEntry : mPics) {
            picUris.add(picEntry.rawUri);
        }
        PermissionActivity.startActivity(this, provideId(), Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);

    }

    private void finishStepActivities() {
    }

    private void initShopOwnerTop() {
        tvOwnerName.setText(mShopownerName);
        tvAddress.setText(mStoreAddress);
        ImageLoaderUtils.displayImage(ivHeader, mShopOwnerPhoto, displayImageOptions);
        // For the shop owner the reviewed object is the owner id, which the type 2 request sends
        // as object_id.
        objectId = mShopOwnerId;
    }

    private void initOrderTop() {
        ImageLoaderUtils.displayImage(ivGoodsImg, goodsmodel.getProductPicture(), displayImageOptions);
        tvName.setText(goodsmodel.getProductName());
        tvPrice.setText("¥" + goodsmodel.getFormatProductPrice());
        tvGoodsnum.setText("件数：" + goodsmodel.getProductAmount());
        // The product id becomes both the text objectId and, below, the numeric skuid used in the
        // order request.
        objectId = goodsmodel.getProductId() + "";
        if (objectId.equals("")) {
            ToastUtils.showToast("订单信息获取失败");
            finish();
        }
        skuid = Integer.valueOf(goodsmodel.getProductId());
        tradeid = goodsmodel.getTradeId();
    }

    /**
     * Same as initOrderTop but reads goodsDetailModel, the model filled for type 3.
     */
    private void initOrderDetailTop() {
        ImageLoaderUtils.displayImage(ivGoodsImg, goodsDetailModel.getProductPicture(), displayImageOptions);
        tvName.setText(goodsDetailModel.getProductName());
        tvPrice.setText("¥" + goodsDetailModel.getFormatProductPrice());
        tvGoodsnum.setText("件数：" + goodsDetailModel.getProductAmount());
        objectId = goodsDetailModel.getProductId() + "";
        skuid = Integer.valueOf(goodsDetailModel.getProductId());
        tradeid = goodsDetailModel.getTradeId();
    }

    /**
     * Sends the review in one of two request formats. Both double the star count, so 4 stars
     * become a level or score of 8. Both take the photo URLs from buildPicList and the tag ids
     * from mTags, and only photos that already have a URL are included.
     */
    private void evaluteGoods() {
        // Order reviews: account credentials and the deal code go in as form fields. The review
        // itself is a single DataBean, serialized as JSON into tradeidlist.
        if (type == 1 || type == 3) {
            Map<String, String> evalutes = new HashMap<>();
            evalutes.put("uid", AccountManager.getInstance().getAccount().getUid());
            evalutes.put("skey", AccountManager.getInstance().getAccount().getSkey());
            evalutes.put("dealcode", dealcode);
            evalutes.put("bdealcode", dealcode);
            evalutes.put("from", "3");
            evalutes.put("source", "4");
            FLEvaluteOrderRequestModel fLevaluteOrderRequestModel = new FLEvaluteOrderRequestModel();
            List<FLEvaluteOrderRequestModel.DataBean> dataBeans = new ArrayList<FLEvaluteOrderRequestModel.DataBean>();
            FLEvaluteOrderRequestModel.DataBean dataBean = new FLEvaluteOrderRequestModel.DataBean();
            dataBean.setContent(etContent.getText().toString().trim());
            dataBean.setLevel(ratingbarIndicator.getCount() * 2);
            dataBean.setSkuid(skuid);
            dataBean.setPic_lists(buildPicList());
            dataBean.setTags(mTags.toString());
            dataBean.setTradeid(tradeid);
            dataBeans.add(dataBean);
            fLevaluteOrderRequestModel.setData(dataBeans);
            evalutes.put("tradeidlist", JSON.toJSONString(fLevaluteOrderRequestModel));
            mFLOrderService.evaluateOrder(evalutes, new FLOrderCommonRespCallBack<FLOrderObjectBaseBean<String>>(this) {
                @Override
                public void onStart() {
                    super.onStart();
                    showLoadingProgress(false);
                }

                @Override
                public void onSuccess(FLOrderObjectBaseBean<String> response, boolean cache) {

                    // On success isSharing stays true, so no second submit can start. The first
                    // event is also received by this activity and finishes it, and the second
                    // event is the kidsoder class of the same name.
                    if (response.isSuccess()) {
                        hideLoadingProgress();
                        ToastUtils.showToast("评论成功");
                        Events.post(new FLEvaluteSucessEvent<>(provideId(), 1));
                        Events.post(new com.quarinex.kidsoder.ui.order.event.FLEvaluteSucessEvent<>(provideId(), 1));

                    } else {
                        // A response that reports failure is routed into onFail with the server's
                        // errmsg, so both failure paths reset the same state.
                        onFail(new KidException(response.getErrmsg()));
                    }
                }

                @Override
                public void onFail(KidException e) {
                    super.onFail(e);
                    hideLoadingProgress();
                    // Clearing the flag lets the user tap submit again after an error.
                    isSharing = false;
                    ToastUtils.showToast(e.getMessage());
                }
            });

        }
        // Shop owner reviews send flat form fields. Unlike the order request, the content is not
        // trimmed, and the optional fields go as empty strings.
        if (type == 2) {
            Map<String, String> params = new HashMap<>();
            params.put("uid", AccountManager.getInstance().getAccount().getUid());
            params.put("skey", AccountManager.getInstance().getAccount().getSkey());
            params.put("object_id", objectId);
            params.put("source", "android");
            params.put("content", etContent.getText().toString());
            params.put("score", ratingbarIndicator.getCount() * 2 + "");
            params.put("image_urls", buildPicList());
            params.put("order_id", "");
            params.put("extend", "");
            params.put("merchant_id", "");
            params.put("refer_comment_id", "");
            params.put("tags", mTags.toString());
            params.put("anonymous", "");
            params.put("scene_id", "");

            mFLOrderService.evaluteShopowener(params, new FLEvaluteCommonRespCallBack<FLEvaluteObjectBaseBean<String>>(this) {
                @Override
                public void onStart() {
                    super.onStart();
                    showLoadingProgress(false);
                }

                @Override
                public void onSuccess(FLEvaluteObjectBaseBean<String> response, boolean cache) {

                    if (response.isSuccess()) {
                        hideLoadingProgress();
                        ToastUtils.showToast(response.getMessage());
                        // Builds a local copy of the new review, with the creation time in
                        // seconds, so listeners of the type 2 event can show it without fetching
                        // it again.
                        FLEvalutesModel.ListBean listBean = new FLEvalutesModel.ListBean();
                        listBean.setContent(etContent.getText().toString());
                        listBean.setCreated_at(System.currentTimeMillis() / 1000);
                        listBean.setScore(ratingbarIndicator.getCount() * 2);
                        FLEvalutesModel.ListBean.UserBean userBean = new FLEvalutesModel.ListBean.UserBean();
                        try {
                            // If the user's name is empty, the nickname falls back to "用户"
                            // followed by the uid.
                            userBean.setNickname(AccountManager.getInstance().getAccount().getUser().getName().equals("") ? "用户" + AccountManager.getInstance().getAccount().getUid() : AccountManager.getInstance().getAccount().getUser().getName());
                            userBean.setPhoto(AccountManager.getInstance().getAccount().getUser().getAvatar());
                            listBean.setUser(userBean);
                        } catch (Exception e) {
                            // Any exception while reading the account only leaves the user unset
                            // on the bean, and the event below is still posted.
                            new KidException(e);
                        }
                        FLEvaluteSucessEvent<FLEvalutesModel.ListBean> event = new FLEvaluteSucessEvent<>(provideId(), 2);
                        event.setMode(listBean);
                        Events.post(event);

                    } else {
                        onFail(new KidException(response.getMessage()));
                    }
                }

                @Override
                public void onFail(KidException e) {
                    super.onFail(e);
                    hideLoadingProgress();
                    isSharing = false;
                    ToastUtils.showToast(e.getMessage());

                }
            });

        }

    }

    @Override
    public void initData() {
        initTag();
    }

    /**
     * Only the order types send an object_id, taken from the product id. Type 2 sends empty
     * params, and type is passed along so the service can choose the request.
     */
    private void initTag() {
        Map<String, String> params = new HashMap<>();
        if (type == 1) {
            params.put("object_id", "" + goodsmodel.getProductId());
        }
        if (type == 3) {
            params.put("object_id", "" + goodsDetailModel.getProductId());
        }

        mFLOrderService.getTag(type, params, new FLEvaluteCommonRespCallBack<FLEvaluteListBaseBean<FLEvaluteTagsModel>>(this) {
            @Override
            public void onStart() {
                super.onStart();
                showLoadingProgress(false);
            }

            @Override
            public void onSuccess(FLEvaluteListBaseBean<FLEvaluteTagsModel> response, boolean cache) {
                // The list is cleared before the success check, but the adapter is notified only
                // when new data arrives.
                tagLists.clear();
                if (response.isSuccess()) {
                    hideLoadingProgress();
                    if (response.getData() != null) {
                        tagLists.addAll(response.getData());
                        myTagAdatper.notifyDataChanged();
                    }
                } else {
                    onFail(new KidException(response.getMessage()));
                }
            }

            @Override
            public void onFail(KidException e) {
                super.onFail(e);
                hideLoadingProgress();
                isSharing = false;
                ToastUtils.showToast(e.getMessage());
            }
        });

    }


    /**
     * Unbinds views, stops receiving events and cancels the service's pending requests, so no
     * callback touches this screen after it is destroyed.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        unbinder.unbind();
        Events.unregister(this);
        if (mFLOrderService != null) {
            mFLOrderService.cancel();
        }
    }

    public void onEventMainThread(PermissionEvent event) {
        // Only events tagged with this screen's provideId() are handled, so permission results
        // meant for other screens are ignored.
        if (event.getEventid() == provideId()) {
            if (event.isGranted()) {
                // Request code 8 matches the case in onActivityResult. The last argument is 3
                // minus the photos already held, so with 1 photo it passes 2.
                AlbumGalleryActivity.openAlbumActivityForMultiPics(this, 8, 3 - mPics.size());
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A cancelled pick or missing data leaves the photo list unchanged.
        if (resultCode != RESULT_OK || data == null) {
            return;
        }
        switch (requestCode) {
            case 8:
                if (data != null) {
                    // The picked images come back under the standard EXTRA_STREAM key as a list of
                    // Uris.
                    ArrayList<Uri> imageUris = data.getParcelableArrayListExtra("android.intent.extra.STREAM");
                    if (imageUris != null && !imageUris.isEmpty()) {
                        for (int i = 0; i < imageUris.size(); i++) {
                            SharePicEntry shareEntry = new SharePicEntry(imageUris.get(i));
                            mPics.add(shareEntry);
                        }
                        // Called only if at least one image came back. New entries are appended
                        // after the existing ones before the grid is refreshed.
                        refreshPic();
                    }
                }
                break;
        }

    }

    /**
     * Refreshes the grid and then calls uploadPic for every entry. Entries that have already
     * started are skipped inside uploadPic, so only the new ones make a request.
     */
    private void refreshPic() {
        mPicAdapter.setData(mPics);
        mPicAdapter.notifyDataSetChanged();
        uploadPics();
    }

    private void addPic(SharePicEntry entry) {
        mPics.add(entry);
        mPicAdapter.notifyDataSetChanged();

    }

    /**
     * Any FLEvaluteSucessEvent of this class closes the screen, whatever id it carries. This is
     * how a successful submission ends the activity.
     */
    public void onEventMainThread(FLEvaluteSucessEvent event) {
        finish();

    }

    /**
     * Uploads one photo and records its state on the entry. Status 1 is set before the request,
     * progress messages carry 2, and the result is 3 with progress 100 or 4 with progress -100.
     * After either result, handleUploadFinished decides whether to submit.
     */
    private void uploadPic(final SharePicEntry uploadingPicEntry) {
        // If startUploaded() reports true, no new request is made. resetUploadStatus is what
        // allows a failed entry to pass this check again.
        if (uploadingPicEntry.startUploaded()) {//正在上传中，避免重复上传
            return;
        }
        updateUploadStatus(uploadingPicEntry, 0, 1);
        UploadPictureUtil.uploadPic(uploadingPicEntry.uploadUri, new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        // A response counts as success only if it parses to a non-empty download
                        // URL. A reply with no URL is marked failed just like a network error.
                        if (response != null && !"".equals(response.toString())) {
                            UploadPictureModel picture = JSON.parseObject(response.toString(), UploadPictureModel.class);
                            if (picture != null && picture.getContent() != null && !TextUtils.isEmpty(picture.getContent().getDownloadUrl())) {
                                String picWebUrl = picture.getContent().getDownloadUrl();
                                uploadingPicEntry.picWebUrl = picWebUrl;
                            }
                        }
                        int uploadStatus = TextUtils.isEmpty(uploadingPicEntry.picWebUrl) ? 4 : 3;
                        updateUploadStatus(uploadingPicEntry, TextUtils.isEmpty(uploadingPicEntry.picWebUrl) ? -100 : 100, uploadStatus);
                        handleUploadFinished();//检查是否所有图片上传完成

                    }
                }
                , new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        updateUploadStatus(uploadingPicEntry, -100, 4);
                        handleUploadFinished();//检查是否所有图片上传完成

                    }

                }
                , new MultiPartRequest.ProgressListener() {
                    @Override
                    public void transferred(String filePath, long num, long totalSize) {
                        // Converts bytes sent to a percentage, so 512 of 2048 gives 25. It is sent
                        // through mHandler so the adapter update runs on the handler's thread.
                        mHandler.sendMessage(mHandler.obtainMessage(1000, (int) (num * 100 / totalSize), 2, uploadingPicEntry));//更新图片上传状态及进度
                    }
                }, this, false);
    }

    private void goToEvalutes() {
        // isSharing is already true while a submission is pending, so repeat taps are dropped
        // here.
        if (isSharing)//防止重复点击
            return;
        String tContent = etContent.getText().toString().trim();
        if ("".equals(tContent)) {
            ToastUtils.showToast("评价内容不能为空");
        } else {
            // Without photos the text is submitted at once. This check must come before
            // allUploadFail, which also returns true for an empty list.
            if (mPics.size() == 0) {//没有图片仅提交文字
                showLoadingProgress();
                evaluteGoods();

            } else if (allUploadFail()) {//图片全部上传失败
                isSharing = false;
                ToastUtils.showToast("图片上传失败，请重试");
            } else if (uploading()) {//图片上传中
                ToastUtils.showToast("图片上传中，请稍等");
                showLoadingProgress();
                uploadPics();
            } else if (partUploadSuccess()) {//部分上传失败，用户可选择继续评价或者取消
                ConfirmDialog.getInstance("部分图片未成功上传，是否确认评论?", "确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        showLoadingProgress();
                        evaluteGoods();
                    }
                }, "取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        isSharing = false;
                    }
                }).show(getSupportFragmentManager(), null);
            } else {
                // Reached when every photo uploaded.
                showLoadingProgress();
                evaluteGoods();
            }
        }
    }

    /**
     * Calls uploadPic for each entry in order. Entries that have already started return at once
     * inside uploadPic.
     */
    private void uploadPics() {
        Iterator<SharePicEntry> iterator = mPics.iterator();
        while (iterator.hasNext()) {
            SharePicEntry entry = iterator.next();
            uploadPic(entry);
        }

    }

    /**
     * 检查所有图片是否都上传完成，如果完成，则提交评价
     */
    private void handleUploadFinished() {
        // Uploads that finish before the user taps submit only update the grid. While some photos
        // are still uploading, none of the branches match, and the next completion checks again.
        if (isSharing) {
            if (allUploadSuccess()) {//所有图片上传成功
                evaluteGoods();
            } else if (allUploadFail()) {//所有图片上传失败
                isSharing = false;
                hideLoadingProgress();
                ToastUtils.showToast("图片上传失败，请重试");
            } else if (partUploadSuccess()) {//部分上传成功
                // The spinner is hidden before the dialog so the user can answer it. Confirming
                // shows the spinner again and submits.
                hideLoadingProgress();
                ConfirmDialog.getInstance("部分图片未成功上传，是否确认评论?", "确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        showLoadingProgress();
                        evaluteGoods();
                    }
                }, "取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        isSharing = false;
                    }
                }).show(getSupportFragmentManager(), null);
            }
        }
    }

    /**
     * Returns true for an empty list. It checks every entry without stopping early.
     */
    private boolean allUploadSuccess() {
        boolean allSuccess = true;
        Iterator<SharePicEntry> iterator = mPics.iterator();
        while (iterator.hasNext()) {
            SharePicEntry entry = iterator.next();
            if (!entry.uploadSuccess()) {
                allSuccess = false;
            }
        }
        return allSuccess;
    }

    /**
     * Returns true for an empty list and stops at the first entry that has not failed.
     */
    private boolean allUploadFail() {
        boolean allFail = true;
        Iterator<SharePicEntry> iterator = mPics.iterator();
        while (iterator.hasNext()) {
            SharePicEntry entry = iterator.next();
            if (!entry.uploadFail()) {
                allFail = false;
                break;
            }
        }
        return allFail;
    }

    /**
     * True only when every photo has finished and at least one failed. For example, success, fail,
     * fail gives 3 finished and 2 failed, so the result is true. If any photo is still uploading,
     * the result is false.
     */
    private boolean partUploadSuccess() {
        int uloadedCount = 0;
        int failCount = 0;
        Iterator<SharePicEntry> iterator = mPics.iterator();
        while (iterator.hasNext()) {
            SharePicEntry entry = iterator.next();
            if (entry.uploadFail() || entry.uploadSuccess()) {
                uloadedCount++;
            }
            if (entry.uploadFail()) {
                failCount++;
            }
        }
        return uloadedCount == mPics.size() && failCount > 0;
    }

    /**
     * True as soon as any entry reports that it is uploading.
     */
    private boolean uploading() {
        boolean uploading = false;
        Iterator<SharePicEntry> iterator = mPics.iterator();
        while (iterator.hasNext()) {
            SharePicEntry entry = iterator.next();
            if (entry.uploading()) {
                uploading = true;
                break;
            }
        }
        return uploading;
    }

    /**
     * Changes the entry in place and redraws the whole grid. The adapter reads these same entries,
     * which makes the new state visible.
     */
    private void updateUploadStatus(SharePicEntry uploadingPicEntry, int progress, int uploadStatus) {
        uploadingPicEntry.progress = progress;
        uploadingPicEntry.uploadStatus = uploadStatus;
        mPicAdapter.notifyDataSetChanged();
    }

    /**
     * Handles only message code 1000. arg1 is the percentage and arg2 the status, and an obj that
     * is not a SharePicEntry is ignored.
     */
    private class BBSUploadHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1000) {
                if (msg.obj instanceof SharePicEntry) {
                    SharePicEntry uploadingPic = (SharePicEntry) msg.obj;
                    updateUploadStatus(uploadingPic, msg.arg1, msg.arg2);
                }
            }
        }
    }

    /**
     * One picWebUrl per uploaded picture in mPics order, joined by commas; pictures without one are
     * skipped, and with none the result is the empty string.
     */
    private String buildPicList() {
        String picList = "";
        if (mPics != null && !mPics.isEmpty()) {
            StringBuilder stringBuilder = new StringBuilder();
            Iterator<SharePicEntry> iterator = mPics.iterator();

            while (iterator.hasNext()) {
                SharePicEntry pic = iterator.next();
                if (TextUtils.isEmpty(pic.picWebUrl)) {
                    continue;
                }
                if (!TextUtils.isEmpty(stringBuilder.toString())) {
                    stringBuilder.append(",");
                }
                stringBuilder.append(pic.picWebUrl);
            }
            picList = stringBuilder.toString();
        }
        return picList;
    }
}
