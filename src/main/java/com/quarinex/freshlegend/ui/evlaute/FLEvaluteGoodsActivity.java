/*
 * Shows an evaluation screen in one of three modes chosen by an extra: goods from an order list
 * item, a shop owner, or goods from order details, each with its own header view. onCreateView
 * reads the extras, builds the header and wires up the tag layout, the submit button, the picture
 * grid and the text watcher, while initData loads the selectable tags. Picked pictures start
 * uploading as soon as they arrive, and each SharePicEntry tracks its own status, progress and
 * resulting URL. goToEvalutes and handleUploadFinished share the isSharing flag to decide when
 * evaluteGoods sends the request, and the success event it posts makes this screen finish.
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
import com.quarinex.kidsoder.ui.order.model.FLOrderDetailModel;
import com.quarinex.kidsoder.ui.order.model.FLOrderListMode;
import com.quarinex.kidsoder.view.flowlayout.TagFlowLayout;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONObject;

/*
* 评价具体实现页面,因接口有2个，所以兼容了
* 1.评论订单商品
* 2.评论店长
* */
public class FLEvaluteGoodsActivity extends BaseActivity {

    /**
     * Filled by ButterKnife.bind in onCreateView and released by unbinder.unbind in onDestroy, so
     * these views are usable only between those two calls.
     */
    @BindView(R.id.title_bar)
    TitleBarLayout titleBar;
    @BindView(R.id.fl_content)
    FrameLayout flContent;
    @BindView(R.id.ratingbar_Indicator)
    CustomRatingbar ratingbarIndicator;
    @BindView(R.id.id_taglayout)
    TagFlowLayout idTaglayout;
    @BindView(R.id.et_content)
    TypeFaceEditText etContent;
    @BindView(R.id.ll_pic_select)
    LinearLayout llPicSelect;
    @BindView(R.id.gv_img)
    NoScrollGridView gvImg;
    /**
     * Submit button; the text watcher in onCreateView enables it and swaps its background while
     * the content field has text, and its click runs goToEvalutes.
     */
    @BindView(R.id.tv_elavute)
    TypeFaceTextView tvElavute;

    //简单订单item
    private FLOrderListMode.BdeallistBean.DeallistBean.TradelistBean goodsmodel;
    //订单详情
    private FLOrderDetailModel.TradelistBean goodsDetailModel;
    /**
     * Chosen per mode in onCreateView, the default goods icon for types 1 and 3 and the avatar
     * icon for type 2, then used when loading the header image.
     */
    private DisplayImageOptions displayImageOptions;
    /**
     * Backs the tag flow layout through the adapter; initTag refills this same list instance and
     * the select listener indexes it by position, so its order must match what the layout shows.
     */
    private List<FLEvaluteTagsModel> tagLists = new ArrayList<>();
    private MyTagAdatper myTagAdatper;
    //主订单编号
    private String bdealcode = "";
    //订单编号
    private String dealcode = "";
    //商品skuid
    private int skuid = 0;
    //商品订单id
    private int tradeid = 0;
    //店长
    private String mShopownerName = "";
    private String mStoreAddress = "";
    private String mShopOwnerId = "";
    private String mShopOwnerPhoto = "";
    private PicAdapter mPicAdapter;
    /**
     * Pictures picked in the album, in pick order; each entry carries its own upload status,
     * progress and web URL, and the album is asked for at most 3 minus this size new pictures.
     */
    private ArrayList<SharePicEntry> mPics = new ArrayList<>();
    private List<String> imgList = new ArrayList<>();
    /**
     * Created together with the activity, so it handles messages on the looper of the thread that
     * built the activity; upload progress reaches the grid through it.
     */
    private Handler mHandler = new BBSUploadHandler();
    /**
     * Comma-joined ids of the selected tags, rebuilt on every selection change and sent as the
     * tags parameter of either request.
     */
    private StringBuffer mTags=new StringBuffer();//选择的标签
    private EvaluateService mFLOrderService;

    /**
     * Holds the skuid as text for types 1 and 3 and the shop owner id for type 2; only the type 2
     * request sends it, as object_id.
     */
    private String objectId="";//需要评论的对象id
    //店长头部
    private ImageView ivHeader;
    private TypeFaceTextView tvName;
    private TypeFaceTextView tvOwnerName;
    private TypeFaceTextView tvAddress;

    //订单头部
    private TypeFaceTextView tvGoodsnum;
    private TypeFaceTextView tvWeight;
    private TypeFaceTextView tvPrice;
    private ImageView ivGoodsImg;
    private Unbinder unbinder;
    /**
     * Mode read from the key_evalute_type extra: 1 rates goods from an order list item, 2 rates a
     * shop owner, 3 rates goods from order details; the header, the tag request and the evaluation
     * request all branch on it.
     */
    private int type=0;
    /**
     * Guards goToEvalutes against a second submit; only showLoadingProgress() without an argument
     * raises it, and request failures, the all-uploads-failed outcome and cancelling the
     * partial-upload dialog lower it.
     */
    private boolean isSharing=false;//是否处于正在分享

    @Override
    public int getLayoutId() {
        return R.layout.fl_activity_evalute_goods;
    }

    @Override
    public void onCreateView(Bundle savedInstanceState) {
        unbinder= ButterKnife.bind(this);
        Events.register(this);
        Bundle bundle = getIntent().getExtras();
        // getExtras() is used without a null check, so callers must always start this screen with
        // extras that hold key_evalute_type.
        type = bundle.getInt("key_evalute_type");
        View mHeadView = null;
        titleBar.setDividerViewColor(getResources().getColor(R.color.fl_color_dbdbdb));
        // Visible by default and hidden only in the shop owner case, so only the goods modes offer
        // picture selection.
        llPicSelect.setVisibility(View.VISIBLE);
        switch (type) {
            case 1:
                displayImageOptions = ImageLoaderUtils.createDisplayImageOptionsNoCahche(R.mipmap.fl_icon_defalute, null);
                // Inflated without a parent and attached to flContent after the switch, so each
                // case only picks the layout and looks up its own views.
                mHeadView = LayoutInflater.from(mContext).inflate(R.layout.fl_evalute_top_type, null,false);
                tvGoodsnum = (TypeFaceTextView) mHeadView.findViewById(R.id.tv_goodsnum);
                tvPrice = (TypeFaceTextView)mHeadView. findViewById(R.id.tv_price);
                tvWeight = (TypeFaceTextView) mHeadView.findViewById(R.id.tv_weight);
                tvName = (TypeFaceTextView) mHeadView.findViewById(R.id.tv_name);
                ivGoodsImg = (ImageView) mHeadView.findViewById(R.id.iv_goods_img);
                // Types 1 and 3 both read key_order_goods but cast it to different models, so the
                // caller must pass the list-item model for 1 and the detail model for 3.
                goodsmodel = (FLOrderListMode.BdeallistBean.DeallistBean.TradelistBean) bundle.getSerializable("key_order_goods");
                if (goodsmodel == null) {
                    ToastUtils.showToast("订单信息获取失败");
                    finish();
                }
                initOrderTop();
                FLUIUtils.setDefaultTitle(this, titleBar, "订单评价");
                break;
            case 2:
                llPicSelect.setVisibility(View.GONE);

                displayImageOptions = ImageLoaderUtils.createDisplayImageOptionsNoCahche(R.mipmap.fl_icon_avatar);
                mHeadView = LayoutInflater.from(mContext).inflate(R.layout.fl_evalute_top_shopowner, null,false);
                tvOwnerName = (TypeFaceTextView) mHeadView.findViewById(R.id.tv_name);
                tvAddress = (TypeFaceTextView) mHeadView.findViewById(R.id.tv_address);
                ivHeader = (ImageView) mHeadView.findViewById(R.id.iv_header_img);

                // Only the id gets a default; an empty id counts as missing and ends the screen
                // with a toast.
                mShopOwnerId = bundle.getString("key_shopowner_id", "");
                mShopownerName = bundle.getString("key_shopwner_name");
                mStoreAddress = bundle.getString("key_store_address");
                mShopOwnerPhoto = bundle.getString("key_shopowner_photo");
                if (mShopOwnerId.equals("")) {
                    ToastUtils.showToast("店长信息获取失败");
                    finish();
                }
                FLUIUtils.setDefaultTitle(this, titleBar, "店长评价");
                initShopOwnerTop();
                break;
            case 3:
                displayImageOptions = ImageLoaderUtils.createDisplayImageOptionsNoCahche(R.mipmap.fl_icon_defalute, null);
                mHeadView = LayoutInflater.from(mContext).inflate(R.layout.fl_evalute_top_type, null,false);
                tvGoodsnum = (TypeFaceTextView) mHeadView.findViewById(R.id.tv_goodsnum);
                tvPrice = (TypeFaceTextView)mHeadView. findViewById(R.id.tv_price);
                tvWeight = (TypeFaceTextView)mHeadView. findViewById(R.id.tv_weight);
                tvName = (TypeFaceTextView) mHeadView.findViewById(R.id.tv_name);
                ivGoodsImg = (ImageView) mHeadView.findViewById(R.id.iv_goods_img);
                goodsDetailModel = (FLOrderDetailModel.TradelistBean) bundle.getSerializable("key_order_goods");
                // In type 3 the main order code comes from the extras, whereas type 1 takes it
                // from the item's group code in initOrderTop.
                bdealcode = bundle.getString("bdealcode");
                if (goodsDetailModel == null && goodsmodel == null) {
                    ToastUtils.showToast("订单信息获取失败");
                    finish();
                }
                initOrderDetailTop();
                FLUIUtils.setDefaultTitle(this, titleBar, "订单评价");
                break;
        }
        flContent.addView(mHeadView);

        myTagAdatper=new MyTagAdatper(tagLists,mContext);
        idTaglayout.setAdapter(myTagAdatper);
        idTaglayout.setOnSelectListener(new TagFlowLayout.OnSelectListener() {
            @Override
            public void onSelected(Set<Integer> selectPosSet) {
                // Rebuilds the id string from scratch on each change: if the selected positions
                // hold tags with ids 5 and 9 the result is "5,9", in the set's iteration order,
                // and an empty selection leaves the buffer empty.
                mTags=new StringBuffer("");
                Iterator<Integer> i = selectPosSet.iterator();
                while(i.hasNext()){
                    // The first id is appended bare and every later one with a leading comma.
                    if(mTags.toString().equals("")){
                        mTags.append(tagLists.get(i.next()).getId());
                    }else{
                        mTags.append("," + tagLists.get(i.next()).getId());
                    }

                }

            }
        });

        tvElavute.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                goToEvalutes();
            }
        });

        // Used by initTag and by both evaluation requests, and cancelled in onDestroy.
        mFLOrderService = new EvaluateService();

        mPicAdapter = new PicAdapter(mContext);
        gvImg.setAdapter(mPicAdapter);
        gvImg.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The adapter can show one extra cell after the pictures; when its item count
                // exceeds the picture count, a tap on the last cell opens the picker, e.g. 2
                // pictures in 3 cells makes position 2 the add cell.
                if (position == mPicAdapter.getCount() - 1 && mPicAdapter.getDatas().size() < mPicAdapter.getCount()) {
                    startAddPic();
                } else {
                    SharePicEntry picEntry = mPicAdapter.getItem(position);
                    // Tapping a picture only acts when its upload failed: its status is reset and
                    // that single picture is uploaded again.
                    if (picEntry.uploadFail()) {
                        picEntry.resetUploadStatus();
                        uploadPic(picEntry);
                    }
                }
            }
        });

        // Starts with the grey background; the watcher below switches to the active drawable once
        // text is entered.
        tvElavute.setBackground(getResources().getDrawable(R.drawable.fl_btn_c6c6c6_solid));

        /*输入框有内容的时候，按钮可点击*/
        etContent.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Any non-empty text, even whitespace, enables the button; goToEvalutes trims and
                // rejects blank content separately.
                if (s.length() != 0) {
                    tvElavute.setEnabled(true);
                    tvElavute.setBackground(FLEvaluteGoodsActivity.this.getResources().getDrawable(R.drawable.fl_btn_00baf7_selector));
                } else {
                    tvElavute.setEnabled(false);
                    tvElavute.setBackground(FLEvaluteGoodsActivity.this.getResources().getDrawable(R.drawable.fl_btn_c6c6c6_solid));

                }

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

    }

    @Override
    public void showLoadingProgress() {
        showLoadingProgress(true);
    }


    /**
     * The flag is only raised here, never lowered; lowering is left to the failure paths and the
     * dialog's cancel button.
     */
    public void showLoadingProgress(boolean isSharing) {
        super.showLoadingProgress();
        if (isSharing) {
            this.isSharing = true;
        }
    }

    /**
     * Requests camera and storage permissions under this screen's provideId; the album opens only
     * when the matching PermissionEvent arrives granted.
     */
    private void startAddPic() {
        finishStepActivities();
        ArrayList<Uri> picUris = new ArrayList<>();
        for (SharePicEntry entry : mPics) {
            picUris.add(entry.rawUri);
        }
        PermissionActivity.startActivity(this,provideId(), Manifest.permission.CAMERA,Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    private void finishStepActivities() {
    }

    /**
     * Fills the shop owner header from the extras and makes the owner id the object of the
     * evaluation.
     */
    private void initShopOwnerTop() {
        tvOwnerName.setText(mShopownerName);
        tvAddress.setText(mStoreAddress);
        ImageLoaderUtils.displayImage(ivHeader, mShopOwnerPhoto, displayImageOptions);
        objectId=mShopOwnerId;
    }

    /**
     * Fills the goods header from the list item and copies the codes and ids the order request
     * needs; the price goes through FLUIUtils.getUnitYuan before the currency sign is put in
     * front.
     */
    private void initOrderTop() {
        ImageLoaderUtils.displayImage(ivGoodsImg, goodsmodel.getTrade().getLogo(), displayImageOptions);
        tvName.setText(goodsmodel.getTrade().getTitle());
        tvPrice.setText("¥" + FLUIUtils.getUnitYuan(goodsmodel.getTrade().getPrice()));
        tvGoodsnum.setText("件数：" + goodsmodel.getTrade().getNumber());
        /*设置需要评价的内容*/
        objectId=goodsmodel.getTrade().getSkuid()+"";
        if (objectId.equals("")){
            ToastUtils.showToast("订单信息获取失败");
            finish();
        }
        bdealcode = goodsmodel.getTrade().getGroupbdealcode();
        dealcode = goodsmodel.getTrade().getGroupdealcode();
        skuid = goodsmodel.getTrade().getSkuid();
        tradeid = goodsmodel.getTrade().getTradeid();
    }

    /**
     * Same as initOrderTop but for the detail model, except that bdealcode keeps the value read
     * from the extras.
     */
    private void initOrderDetailTop() {
        ImageLoaderUtils.displayImage(ivGoodsImg, goodsDetailModel.getTrade().getLogo(), displayImageOptions);
        tvName.setText(goodsDetailModel.getTrade().getTitle());
        tvPrice.setText("¥" + FLUIUtils.getUnitYuan(goodsDetailModel.getTrade().getPrice()));
        tvGoodsnum.setText("件数：" + goodsDetailModel.getTrade().getNumber());
        objectId=goodsDetailModel.getTrade().getSkuid()+"";
        dealcode = goodsDetailModel.getTrade().getGroupdealcode();
        skuid = goodsDetailModel.getTrade().getSkuid();
        tradeid = goodsDetailModel.getTrade().getTradeid();
    }

    /**
     * Sends the evaluation for the current type; both branches read the text, the star count and
     * the picture URLs at call time, so pictures still uploading or failed have no URL and are
     * left out.
     */
    private void evaluteGoods() {

        /*调用评价商品接口*/
        if (type==1||type==3) {
            Map<String, String> orderEvalutes = new HashMap<>();
            orderEvalutes.put("uid", AccountManager.getInstance().getAccount().getUid());
            orderEvalutes.put("skey", AccountManager.getInstance().getAccount().getSkey());
            orderEvalutes.put("dealcode", dealcode);
            orderEvalutes.put("bdealcode", bdealcode);
            orderEvalutes.put("from", "3");
            orderEvalutes.put("source", "4");

            // The order endpoint takes a list of per-trade entries; this screen always sends
            // exactly one entry for its single trade, serialized with fastjson into tradeidlist.
            FLEvaluteOrderRequestModel requestModel = new FLEvaluteOrderRequestModel();
            List<FLEvaluteOrderRequestModel.DataBean> list = new ArrayList<>();
            FLEvaluteOrderRequestModel.DataBean dataBean = new FLEvaluteOrderRequestModel.DataBean();
            dataBean.setContent(etContent.getText().toString().trim());
            dataBean.setLevel(ratingbarIndicator.getCount());
            dataBean.setSkuid(skuid);
            dataBean.setPic_lists(buildPicList());
            dataBean.setTags(mTags.toString());
            dataBean.setTradeid(tradeid);
            list.add(dataBean);
            requestModel.setData(list);
            orderEvalutes.put("tradeidlist", JSON.toJSONString(requestModel));

            mFLOrderService.evaluateOrder(orderEvalutes, new FLOrderCommonRespCallBack<FLOrderObjectBaseBean<String>>(this) {
                @Override
                public void onStart() {
                    super.onStart();
                    // Passes false so the loading overlay alone does not raise isSharing.
                    showLoadingProgress(false);
                }

                @Override
                public void onSuccess(FLOrderObjectBaseBean<String> response, boolean isPretreatmentError) {

                    if (response.isSuccess()) {
                        hideLoadingProgress();
                        ToastUtils.showToast("评论成功");

                        // Both event classes are posted with type 1; the first is the class this
                        // activity's onEventMainThread handler takes, and that handler finishes
                        // the screen.
                        Events.post(new FLEvaluteSucessEvent<>(provideId(), 1));//评论成功
                        Events.post(new com.quarinex.kidsoder.ui.order.event.FLEvaluteSucessEvent<>(provideId(), 1));//评论成功

                    } else {
                        // A failure reported by the server goes through onFail, so it gets the
                        // same cleanup and toast as a transport error.
                        onFail(new KidException(response.getErrmsg()));
                    }
                }

                @Override
                public void onFail(KidException ex) {
                    super.onFail(ex);
                    hideLoadingProgress();
                    isSharing=false;
                    ToastUtils.showToast(ex.getMessage());
                }
            });
        }
        if (type==2){
            Map<String, String> params = new HashMap<>();
            params.put("uid", AccountManager.getInstance().getAccount().getUid());
            params.put("skey", AccountManager.getInstance().getAccount().getSkey());
            params.put("object_id",objectId);
            params.put("source","android");
            params.put("content",etContent.getText().toString());
            params.put("score",ratingbarIndicator.getCount()+"");
            params.put("image_urls", buildPicList());
            // The remaining fields are sent as empty strings.
            params.put("order_id","");
            params.put("extend","");
            params.put("merchant_id","");
            params.put("refer_comment_id","");
            params.put("tags", mTags.toString());
            params.put("anonymous","");
            params.put("scene_id","");

            mFLOrderService.evaluteShopowener(params, new FLEvaluteCommonRespCallBack<FLEvaluteObjectBaseBean<String>>(this) {
                @Override
                public void onStart() {
                    super.onStart();
                    showLoadingProgress(false);
                }

                @Override
                public void onSuccess(FLEvaluteObjectBaseBean<String> response, boolean isPretreatmentError) {

                    if (response.isSuccess()) {
                        hideLoadingProgress();
                        ToastUtils.showToast(response.getMessage());
                        // Builds a local copy of the new evaluation so the success event can carry
                        // it; created_at is in seconds, e.g. 12345678 ms becomes 12345.
                        FLEvalutesModel.ListBean listBean=new FLEvalutesModel.ListBean();
                        listBean.setContent(etContent.getText().toString());
                        listBean.setCreated_at(System.currentTimeMillis()/1000);
                        listBean.setScore(ratingbarIndicator.getCount());
                        FLEvalutesModel.ListBean.UserBean userBean=new FLEvalutesModel.ListBean.UserBean();
                        try {
                            // An empty user name falls back to the fixed prefix followed by the
                            // uid, e.g. uid 42 gives that prefix plus 42. Any exception from these
                            // lookups is caught, which leaves the item without a user while the
                            // event is still posted.
                            userBean.setNickname(AccountManager.getInstance().getAccount().getUser().getName().equals("")?"用户"+AccountManager.getInstance().getAccount().getUid():AccountManager.getInstance().getAccount().getUser().getName());
                            userBean.setPhoto(AccountManager.getInstance().getAccount().getUser().getAvatar());
                            listBean.setUser(userBean);
                        }catch (Exception ex){
                            KidException kidException=new KidException(ex);
                        }

                        // Posted with type 2 and the new item attached; this activity's handler
                        // for the event finishes the screen.
                        FLEvaluteSucessEvent<FLEvalutesModel.ListBean> event = new FLEvaluteSucessEvent<>(provideId(),2);
                        event.setMode(listBean);
                        Events.post(event);//退出评论界面
                    } else {
                        onFail(new KidException(response.getMessage()));
                    }
                }

                @Override
                public void onFail(KidException ex) {
                    super.onFail(ex);
                    hideLoadingProgress();
                    isSharing=false;
                    ToastUtils.showToast(ex.getMessage());
                }
            });
        }
    }

    @Override
    public void initData() {
        initTag();
    }

    /**
     * Loads the selectable tags for the current type: the goods modes send the skuid as object_id,
     * while the shop owner mode sends no parameters.
     */
    private void initTag() {

        Map<String, String> params = new HashMap<>();
        if (type==1) {
            params.put("object_id", "" + goodsmodel.getTrade().getSkuid());
        }
        if (type==3){
            params.put("object_id", "" + goodsDetailModel.getTrade().getSkuid());
        }

        mFLOrderService.getTag(type,params, new FLEvaluteCommonRespCallBack<FLEvaluteListBaseBean<FLEvaluteTagsModel>>(this) {
            @Override
            public void onStart() {
                super.onStart();
                showLoadingProgress(false);
            }

            @Override
            public void onSuccess(FLEvaluteListBaseBean<FLEvaluteTagsModel> response, boolean isPretreatmentError) {
                // Cleared before the success check, so a failed response leaves no old tags in the
                // backing list.
                tagLists.clear();
                if (response.isSuccess()) {
                    hideLoadingProgress();
                    // A success with null data keeps the list empty and skips the adapter refresh.
                    if (response.getData()!=null) {
                        tagLists.addAll(response.getData());
                        myTagAdatper.notifyDataChanged();
                    }
                } else {
                        onFail(new KidException(response.getMessage()));
                }
            }

            @Override
            public void onFail(KidException ex) {
                super.onFail(ex);
                hideLoadingProgress();
                isSharing=false;
                ToastUtils.showToast(ex.getMessage());
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unbinds the views, drops the event subscription and cancels the requests the service
        // still holds.
        unbinder.unbind();
        Events.unregister(this);
        if (mFLOrderService != null) {
            mFLOrderService.cancel();
        }
    }


    public void onEventMainThread(PermissionEvent event) {
        if (event.getEventid() == provideId() && event.isGranted()) {
            // Request code 8 is the one onActivityResult handles, and the limit caps the total at
            // 3, e.g. with 1 picture already picked at most 2 more can be chosen.
            AlbumGalleryActivity.openAlbumActivityForMultiPics(this, 8, 3 - mPics.size());
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled picks and results without data are ignored before the request code is checked.
        if (resultCode != RESULT_OK || data == null) {
            return;
        }

        switch (requestCode) {
            case 8:
                if (data != null) {
                    // Picked images arrive as Uris under EXTRA_STREAM; each becomes a new entry
                    // appended after the existing ones.
                    ArrayList<Uri> imageUris = data.getParcelableArrayListExtra(Intent.EXTRA_STREAM);
                    if (imageUris != null && !imageUris.isEmpty()) {
                        for (int i = 0; i < imageUris.size(); i++) {
                            SharePicEntry shareEntry = new SharePicEntry(imageUris.get(i));
                            mPics.add(shareEntry);
                        }
                        refreshPic();
                    }
                }
                break;
        }
    }

    /**
     * Hands the list to the adapter and starts uploads right away, so pictures upload while the
     * user is still writing; uploadPic skips entries already started.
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
     * The handler checks neither the event's id nor its type; every delivery finishes the screen.
     */
    public void onEventMainThread(FLEvaluteSucessEvent event) {
        finish();
    }

    private void uploadPic(final SharePicEntry uploadingPicEntry) {
        // Entries whose startUploaded() already reports true are skipped; otherwise the entry is
        // marked with progress 0 and status 1 before the request, so the grid shows it at once.
        if (!uploadingPicEntry.startUploaded()) {
            updateUploadStatus(uploadingPicEntry, 0, 1);
            UploadPictureUtil.uploadPic(uploadingPicEntry.uploadUri, new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject response) {
                    // The download URL is stored only when the response parses into a model with a
                    // non-empty one; otherwise picWebUrl keeps its previous value.
                    if (response != null && !"".equals(response.toString())) {
                        UploadPictureModel picture = JSON.parseObject(response.toString(),
                                UploadPictureModel.class);
                        if (picture != null && picture.getContent() != null && !TextUtils
                                .isEmpty(picture.getContent().getDownloadUrl())) {
                            String picWebUrl = picture.getContent().getDownloadUrl();
                            uploadingPicEntry.picWebUrl = picWebUrl;
                        }
                    }

                    // The outcome is judged by picWebUrl alone: with a URL the entry gets progress
                    // 100 and status 3, without one progress -100 and status 4, the same values
                    // the error listener sets.
                    updateUploadStatus(uploadingPicEntry,
                            TextUtils.isEmpty(uploadingPicEntry.picWebUrl) ? -100 :
                                    100,
                            TextUtils.isEmpty(uploadingPicEntry.picWebUrl) ? 4 : 3);
                    // Each finished upload re-checks the whole batch; handleUploadFinished decides
                    // whether that submits.
                    handleUploadFinished();


                }
            }, new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            updateUploadStatus(uploadingPicEntry, -100,
                                    4);
                            handleUploadFinished();
                        }
                    }, new MultiPartRequest.ProgressListener() {
                        @Override
                        public void transferred(String filePath, long num, long totalSize) {
                            // Progress is sent as a message with arg1 the percent and arg2 status
                            // 2, e.g. 512 of 2048 bytes gives 25; the handler then applies it to
                            // the entry.
                            mHandler.sendMessage(mHandler.obtainMessage(1000, (int) (num * 100 / totalSize), 2, uploadingPicEntry));

                        }
                    }, this, false);
        }
    }

    /**
     * Applies messages with what 1000 that carry an entry to that entry, so progress updates reach
     * the adapter on the handler's looper.
     */
    private class BBSUploadHandler extends Handler {

        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1000 && msg.obj instanceof SharePicEntry) {
                updateUploadStatus((SharePicEntry) msg.obj, msg.arg1, msg.arg2);
            }
        }
    }

    /**
     * Chooses how to submit from the state of the picture uploads. The empty-list check must come
     * first, because allUploadFail reports true for an empty list.
     */
    private void goToEvalutes() {
        if (isSharing) {
            return;
        }

        final String tContent = etContent.getText().toString().trim();

        if ("".equals(tContent)) {
            ToastUtils.showToast("评价内容不能为空");
            return;
        }

        if (mPics.size() == 0) {// 若只是纯文字的话
            showLoadingProgress();
            evaluteGoods();

        }else if (allUploadFail()) {
            isSharing = false;
            ToastUtils.showToast("图片上传失败，请重试");
            return;
        } else if (uploading()) {
            ToastUtils.showToast("图片上传中，请稍等");
            showLoadingProgress();
            uploadPics();
            return;
        } else if (partUploadSuccess()) {

            ConfirmDialog.getInstance("部分图片未成功上传，是否确认评论?", "确定", new
                    DialogInterface.OnClickListener() {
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
            return;
        } else {
            showLoadingProgress();
            evaluteGoods();
        }


    }

    /**
     * Goes over every picture in the list; uploadPic itself skips the ones already started.
     */
    private void uploadPics() {
        for (SharePicEntry picEntry : mPics) {
            /*对所有图片进行上传*/
            uploadPic(picEntry);
        }
    }

    /**
     * Runs after each single upload finishes and acts only while a submission is pending. While
     * any picture is still uploading none of the three checks matches, so only the last completion
     * decides, e.g. with 3 pictures the first two completions do nothing.
     */
    private void handleUploadFinished() {
        if (isSharing) {
            if (allUploadSuccess()) {
                // Submits without hiding the loading view; the request callbacks hide it.
                evaluteGoods();
            } else if (allUploadFail()) {
                isSharing = false;
                hideLoadingProgress();
                ToastUtils.showToast("图片上传失败，请重试");
                return;
            } else if (partUploadSuccess()) {
                // Loading is hidden before asking; confirming shows it again and submits with only
                // the successful pictures.
                hideLoadingProgress();
                ConfirmDialog.getInstance("部分图片未成功上传，是否确认评论?", "确定", new
                        DialogInterface.OnClickListener() {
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
     * Checks every entry without stopping early, and returns true for an empty list.
     */
    private boolean allUploadSuccess() {
        boolean success = true;
        for (SharePicEntry picEntry : mPics) {
            if (!picEntry.uploadSuccess()) {
                success = false;
            }
        }
        return success;
    }

    /**
     * Stops at the first entry that did not fail; like allUploadSuccess it returns true for an
     * empty list.
     */
    private boolean allUploadFail() {
        boolean allFail = true;
        for (SharePicEntry picEntry : mPics) {
            if (!picEntry.uploadFail()) {
                allFail = false;
                break;
            }
        }
        return allFail;
    }

    /**
     * True only when every entry has finished and at least one failed, e.g. 2 succeeded and 1
     * failed gives true, 2 succeeded and 1 still uploading gives false, and 3 succeeded gives
     * false.
     */
    private boolean partUploadSuccess() {
        int failCount = 0;
        int uploadCount = 0;
        for (SharePicEntry picEntry : mPics) {
            if (picEntry.uploadFail() || picEntry.uploadSuccess()) {
                uploadCount++;
            }
            if (picEntry.uploadFail()) {
                failCount++;
            }
        }
        return uploadCount == mPics.size() && failCount > 0;
    }

    /**
     * True as soon as one entry reports uploading.
     */
    private boolean uploading() {
        boolean uploading = false;
        for (SharePicEntry picEntry : mPics) {
            if (picEntry.uploading()) {
                uploading = true;
                break;
            }
        }
        return uploading;
    }


    /**
     * Writes progress and status straight onto the shared entry and redraws the whole grid; the
     * upload callbacks and the progress handler both call it.
     */
    private void updateUploadStatus(SharePicEntry uploadingPicEntry, int progress, int
            uploadStatus) {
        uploadingPicEntry.progress = progress;
        uploadingPicEntry.uploadStatus = uploadStatus;
        mPicAdapter.notifyDataSetChanged();
    }

    /**
     * Joins picWebUrl of every uploaded entry with commas, e.g. two uploaded pictures give
     * "url1,url2"; entries without one are skipped, and no pictures give "".
     */
    private String buildPicList(){
        StringBuilder picList = new StringBuilder();
        String tpicList = "";
        if (mPics != null && !mPics.isEmpty()) {
            for (SharePicEntry entry : mPics) {
                if (TextUtils.isEmpty(entry.picWebUrl)) {
                    continue;
                }
                if (!TextUtils.isEmpty(picList.toString())) {
                    picList.append(",");
                }
                picList.append(entry.picWebUrl);
            }
            tpicList = picList.toString();
        }
        return tpicList;
    }
}
