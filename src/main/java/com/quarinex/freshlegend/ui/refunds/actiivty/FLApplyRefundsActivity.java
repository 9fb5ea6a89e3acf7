/*
 * Collects a refund request for one order. It reads the goods, store name, order time and order
 * number from the launching intent, shows the first item (expandable to all), caps the typed
 * amount at the summed payment price, and lets the user pick one of eight reasons, write a
 * description and attach up to three pictures. Pictures upload as soon as they are picked:
 * progress arrives through a Handler and completion through Volley listeners, and both update the
 * shared SharePicEntry list mPics and redraw PicAdapter. The isSharing flag ties the apply button
 * to upload completion, so handleUploadFinished decides after each finished upload whether to
 * submit, report failure or ask for confirmation. applyRefund converts the amount to cents, builds
 * the request model and sends it through FLRefundsService; on success it opens the result route
 * and closes the screen.
 */
package com.quarinex.freshlegend.ui.refunds.actiivty;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;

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
import com.quarinex.freshlegend.model.FLRefundsObjectBaseBean;
import com.quarinex.freshlegend.model.callback.FLRefundsRespCallBack;
import com.quarinex.freshlegend.permission.PermissionActivity;
import com.quarinex.freshlegend.permission.PermissionEvent;
import com.quarinex.freshlegend.ui.base.BaseActivity;
import com.quarinex.freshlegend.ui.evlaute.adapter.PicAdapter;
import com.quarinex.freshlegend.ui.evlaute.model.SharePicEntry;
import com.quarinex.freshlegend.ui.refunds.adapter.FLRefundInfoGoodsListAdapter;
import com.quarinex.freshlegend.ui.refunds.model.FLApplyRefundRequestModel;
import com.quarinex.freshlegend.ui.refunds.model.FLCreateRefundModel;
import com.quarinex.freshlegend.ui.refunds.service.FLRefundsService;
import com.quarinex.freshlegend.ui.user.model.UploadPictureModel;
import com.quarinex.freshlegend.ui.wallet.adapter.CashierInputFilter;
import com.quarinex.freshlegend.util.FLUIUtils;
import com.quarinex.freshlegend.util.ToastUtils;
import com.quarinex.freshlegend.util.UploadPictureUtil;
import com.quarinex.freshlegend.util.upload.MultiPartRequest;
import com.quarinex.kidsoder.ui.order.adapter.FLReasonSelectAdapter;
import com.quarinex.kidsoder.ui.order.model.FLResonModel;
import com.quarinex.kidsoder.ui.order.model.ProductListBean;
import com.quarinex.kidsoder.util.UIUtils;
import com.quarinex.kidsoder.view.NoScrollGridView;
import com.quarinex.kidsoder.view.title.TitleBarLayout;
import com.quarinex.router.Router;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * Screen built on BaseActivity; the layout comes from getLayoutId and all setup happens in
 * onCreateView, while initData is left empty.
 */
public class FLApplyRefundsActivity extends BaseActivity {

    @BindView(R.id.title_bar)
    TitleBarLayout titleBar;
    @BindView(R.id.recyclerview)
    RecyclerView recyclerview;
    @BindView(R.id.tv_store_name)
    TypeFaceTextView tvStoreName;
    @BindView(R.id.tv_time)
    TypeFaceTextView tvTime;
    @BindView(R.id.ll_show_more)
    LinearLayout llShowMore;
    @BindView(R.id.tv_more)
    TypeFaceTextView tvMore;
    @BindView(R.id.etRefundMoney)
    TypeFaceEditText etRefundMoney;
    @BindView(R.id.tv_desc_refundmoney)
    TypeFaceTextView tvDescRefundmoney;
    @BindView(R.id.tv_select_reason)
    TypeFaceTextView tvSelectReason;
    @BindView(R.id.refund_describe)
    TypeFaceEditText refundDescribe;
    @BindView(R.id.tv_word_count)
    TypeFaceTextView tvWordCount;
    @BindView(R.id.gv_img)
    NoScrollGridView gvImg;
    @BindView(R.id.ll_pic_select)
    LinearLayout llPicSelect;
    @BindView(R.id.tv_apply)
    TypeFaceTextView tvApply;

    /**
     * Order number from the "order_no" extra; it is sent as the deal code, and if it is missing
     * the screen closes during setup.
     */
    private String orderId;

    /**
     * Goods to refund, taken from the intent. Every entry is sent in tradeInfo, and the sum of
     * their payment prices is the refund cap.
     */
    private List<ProductListBean> goodsList = new ArrayList<>();
    private String storeName;
    private String orderTime;

    /**
     * The eight fixed reasons filled in onCreateView; each type string is parsed to an integer
     * when the request is built.
     */
    private List<FLResonModel> lists = new ArrayList<>();
    /**
     * Reason chosen in the popup. It stays null until a row is tapped or confirm is pressed, and
     * while it is null the apply button stays disabled.
     */
    private FLResonModel reasonModel;
    private FLRefundsService flRefundsService;

    /**
     * Set only after the extras pass validation, so it is still null if setup returned early;
     * onDestroy checks for this.
     */
    private Unbinder unbinder;


    @Override
    public int getLayoutId() {
        return R.layout.fl_activity_apply_refunds;
    }

    @Override
    public void initData() {

    }

    /**
     * Reads the extras, validates them, binds views and registers for events, then wires up the
     * picture grid, amount field, reason picker, description counter, goods list and apply button.
     */
    @Override
    public void onCreateView(Bundle savedInstanceState) {
        Bundle bundle = getIntent().getExtras();
        goodsList = (List<ProductListBean>) bundle.getSerializable("key_refund_goods_list");
        storeName = bundle.getString("key_store_name");
        orderTime = bundle.getString("key_order_time");
        orderId = bundle.getString("order_no");
        // An empty goods list or a missing order number shows a toast and finishes before
        // ButterKnife.bind and Events.register run.
        if (bundle == null || goodsList == null || goodsList.size() == 0||orderId==null) {
            ToastUtils.showToast("参数错误");
            finish();
            return;
        }
        unbinder = ButterKnife.bind(this);
        // Needed so that PermissionEvent reaches onEventMainThread; it is balanced by
        // Events.unregister in onDestroy.
        Events.register(this);

        flRefundsService = new FLRefundsService();
        UIUtils.setDefaultTitle(this, titleBar, "退款申请");
        titleBar.setDividerViewColor(getResources().getColor(R.color.fl_color_dbdbdb));
        // The upload callbacks also use this adapter, but they only run after pictures have been
        // added to it.
        mPicAdapter = new PicAdapter(mContext);
        gvImg.setAdapter(mPicAdapter);
        gvImg.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The last cell acts as the add button while the adapter reports more cells than
                // pictures. For example, with 2 pictures and a count of 3, tapping position 2
                // starts the permission flow; with 3 pictures and a count of 3, every tap goes to
                // the else branch.
                if (position == mPicAdapter.getCount() - 1 && mPicAdapter.getDatas().size() < mPicAdapter.getCount()) {
                    startAddPic();
                } else {
                    final SharePicEntry picEntry = mPicAdapter.getItem(position);
                    // Tapping a picture whose upload failed resets its status and uploads it
                    // again; taps on other pictures do nothing.
                    if (picEntry.uploadFail()) {
                        picEntry.resetUploadStatus();
                        uploadPic(picEntry);
                    }
                }
            }
        });
        // The cap is the sum of payment prices and is compared against the typed yuan times 100,
        // so it is in cents. For example, prices 1200 and 850 give 2050, which is shown in the
        // hint through FLUIUtils.getUnitYuan.
        int refundMoney = 0;
        for (int i = 0; i < goodsList.size(); i++) {
            refundMoney = refundMoney + goodsList.get(i).getProductPaymentPrice();
        }

        tvStoreName.setText(storeName);
        tvTime.setText(orderTime);
        tvDescRefundmoney.setText("请输入退款金额，最多退款¥" + FLUIUtils.getUnitYuan(refundMoney));

        // Copied into a final local because the anonymous watcher below needs an effectively final
        // value.
        final int finalRefundMoney = refundMoney;
        etRefundMoney.setFilters(new InputFilter[]{new CashierInputFilter()});
        etRefundMoney.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Empty or unparseable text counts as 0, which never exceeds the cap, so only the
                // button state is refreshed.
                Double aDouble = 0.0;
                try {
                    aDouble = Double.valueOf(s.toString().trim());
                } catch (Exception e) {
                    aDouble = 0.0;
                }
                // With a cap of 2050, typing 25 gives 2500 > 2050, so the text is replaced by the
                // cap and the cursor moves to the end; setText runs this watcher again on the new
                // text.
                if (aDouble * 100 > finalRefundMoney) {
                    etRefundMoney.setText("" + FLUIUtils.getUnitYuan(finalRefundMoney));
                    etRefundMoney.setSelection(etRefundMoney.getText().toString().length());
                }
                changeCommitState();
            }
        });
        // The ids "1" to "8" become the integer reason id in applyRefund. The list order is the
        // popup order, and the first entry is the default choice there.
        lists.add(new FLResonModel("1", "商品与实际不符"));
        lists.add(new FLResonModel("2", "收到商品破损"));
        lists.add(new FLResonModel("3", "商品漏发／错发"));
        lists.add(new FLResonModel("4", "超时未送达"));
        lists.add(new FLResonModel("5", "商品不新鲜"));
        lists.add(new FLResonModel("6", "配送员问题"));
        lists.add(new FLResonModel("7", "不想要了"));
        lists.add(new FLResonModel("8", "其他"));
        tvSelectReason.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showReasonList();
            }
        });
        // The counter only displays a length: it shows n/80, and lengths of 80 or more show as
        // 80/80.
        refundDescribe.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s.toString().length() < 80) {
                    tvWordCount.setText(s.toString().length() + "/80");
                } else {
                    tvWordCount.setText("80/80");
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
        // Only the first item is shown at first; the validation above guarantees at least one
        // entry, so subList(0, 1) is in range.
        recyclerview.setLayoutManager(new LinearLayoutManager(this));
        final FLRefundInfoGoodsListAdapter goodsListAdapter = new FLRefundInfoGoodsListAdapter(mContext, 4);
        goodsListAdapter.setDataList(goodsList.subList(0, 1));
        recyclerview.setAdapter(goodsListAdapter);
        goodsListAdapter.notifyDataSetChanged();
        // The expand row is shown only when there is more than one item to reveal.
        if (goodsList.size() > 1) {
            llShowMore.setVisibility(View.VISIBLE);
            Drawable drawable = mContext.getResources().getDrawable(R.drawable.fl_icon_arrow_down_gray);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            tvMore.setCompoundDrawables(null, null, drawable, null);
            tvMore.setText("展开");
        } else {
            llShowMore.setVisibility(View.GONE);
        }
        llShowMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Drawable drawable;
                // An adapter holding one item means the list is collapsed, so the tap expands it
                // to all goods with an up arrow; otherwise it collapses back to the first item
                // with a down arrow. Orders with one item hide this row, so the size check is
                // enough to tell the two states apart.
                if (goodsListAdapter.getDataList().size() == 1) {
                    goodsListAdapter.clear();
                    goodsListAdapter.addAll(goodsList);
                    drawable = mContext.getResources().getDrawable(R.drawable.fl_icon_arrow_up_gray);
                    tvMore.setText("收起");
                } else {
                    goodsListAdapter.clear();
                    goodsListAdapter.addItem(goodsList.get(0));

                    drawable = mContext.getResources().getDrawable(R.drawable.fl_icon_arrow_down_gray);
                    tvMore.setText("展开");
                }

                // setCompoundDrawables draws nothing unless the drawable's bounds are set first.
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                tvMore.setCompoundDrawables(null, null, drawable, null);
                goodsListAdapter.notifyDataSetChanged();
            }
        });
        // The amount starts empty and no reason is chosen, so the button starts disabled.
        changeCommitState();

        tvApply.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                readyCommit();

            }
        });
    }

    /**
     * Builds a new bottom popup on each call. Tapping a row only sets reasonModel; the confirm
     * button writes its text into tvSelectReason and rechecks the button. The cancel icon resets
     * the label from the current reasonModel, so a row tapped before cancelling still shows.
     */
    private void showReasonList() {
        final PopupWindow reasonList = new PopupWindow();
        reasonList.setOutsideTouchable(true);
        reasonList.setFocusable(true);
        View view = LayoutInflater.from(this).inflate(R.layout.order_popupwindow_reason_list, null);
        reasonList.setContentView(view);
        reasonList.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        reasonList.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // A background drawable is set so that setOutsideTouchable can dismiss the popup when the
        // user touches outside it.
        reasonList.setBackgroundDrawable(new BitmapDrawable());

        TypeFaceTextView tvTitle = (TypeFaceTextView) view.findViewById(R.id.tv_title);
        tvTitle.setText("退款原因");

        final ImageView ivCancel = (ImageView) view.findViewById(R.id.iv_cancel);
        ivCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (reasonModel == null) {
                    tvSelectReason.setText("请选择");
                } else {
                    tvSelectReason.setText(reasonModel.getText());
                }
                reasonList.dismiss();
            }

        });

        ListView listView = (ListView) view.findViewById(R.id.lv_reason);
        final FLReasonSelectAdapter reasonSelectAdapter = new FLReasonSelectAdapter(mContext);
        reasonSelectAdapter.setDataList(lists);
        listView.setAdapter(reasonSelectAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                reasonModel = lists.get(position);

            }
        });
        // Row 0 only looks checked; reasonModel stays null until a tap, so confirming without a
        // tap falls back to lists.get(0), which matches the checked row.
        listView.setItemChecked(0, true);
        TypeFaceTextView tvEnsure = (TypeFaceTextView) view.findViewById(R.id.tv_ensure);
        tvEnsure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (reasonModel == null) {
                    reasonModel = lists.get(0);
                }
                tvSelectReason.setText(reasonModel.getText());
                changeCommitState();
                reasonList.dismiss();
            }
        });
        // Dims the window to half opacity while the popup is open; the dismiss listener restores
        // full opacity however the popup is closed.
        backgroundAlpha(0.5f);
        reasonList.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                backgroundAlpha(1f);
            }
        });
        // Anchored to the bottom of the layout view with id main.
        reasonList.showAtLocation(findViewById(R.id.main), Gravity.BOTTOM, 0, 0);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (unbinder != null) {
            unbinder.unbind();
        }
        Events.unregister(this);
    }

    /**
     * This no-argument form sets isSharing, which marks a submit as in progress. The request's
     * onStart uses the false form instead, so it shows progress without setting the flag.
     */
    @Override
    public void showLoadingProgress() {
        showLoadingProgress(true);
    }

    public void showLoadingProgress(boolean flag) {
        super.showLoadingProgress();
        if (flag) {
            isSharing = true;
        }
    }

    /**
     * True from a submit until the request fails, all uploads fail, or the user cancels the
     * partial-upload dialog. While it is true, readyCommit ignores taps and each finished upload
     * triggers the checks in handleUploadFinished.
     */
    private boolean isSharing = false;

    /**
     * Picked pictures in order. The adapter, the upload callbacks and the submit checks all share
     * this list, and the album limit is 3 minus its size.
     */
    private ArrayList<SharePicEntry> mPics = new ArrayList<>();

    private PicAdapter mPicAdapter;


    /**
     * Created during activity construction on the main thread, so the upload listener's progress
     * messages are applied there.
     */
    private Handler mHandler = new BBSUploadHandler();

    /**
     * Asks PermissionActivity for camera and storage access under this screen's provideId; the
     * album opens only when onEventMainThread receives that id as granted.
     */
    private void startAddPic() {
        ArrayList<Uri> picUris = new ArrayList<>();
        for (SharePicEntry entry : mPics) {
            picUris.add(entry.rawUri);
        }
        PermissionActivity.startActivity(this, provideId(), Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /**
     * Returns at once when the entry reports startUploaded, which lets uploadPics be called again
     * without resending pictures that already started. Otherwise it marks the entry as progress 0,
     * status 1 and posts the file through UploadPictureUtil.
     */
    private void uploadPic(final SharePicEntry uploadingPicEntry) {
        if (uploadingPicEntry.startUploaded()) {
            return;
        }
        updateUploadStatus(uploadingPicEntry, 0, 1);
        UploadPictureUtil.uploadPic(uploadingPicEntry.uploadUri, new Response.Listener<JSONObject>() {

            @Override
            public void onResponse(JSONObject response) {
                // An upload counts as successful only when the response parses to a model with a
                // non-empty download URL; that URL is stored on the entry and later sent in
                // refundPics.
                if (response != null && !"".equals(response.toString())) {
                    UploadPictureModel picture = JSON.parseObject(response.toString(),
                            UploadPictureModel.class);
                    if (picture != null && picture.getContent() != null
                            && !TextUtils.isEmpty(picture.getContent().getDownloadUrl())) {
                        String picWebUrl = picture.getContent().getDownloadUrl();
                        uploadingPicEntry.picWebUrl = picWebUrl;
                    }
                }
                // A stored URL gives progress 100 and status 3; otherwise progress -100 and status
                // 4, the same values the error listener sets.
                updateUploadStatus(uploadingPicEntry,
                        TextUtils.isEmpty(uploadingPicEntry.picWebUrl) ? -100 : 100,
                        TextUtils.isEmpty(uploadingPicEntry.picWebUrl) ? 4 : 3);
                handleUploadFinished();
            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                updateUploadStatus(uploadingPicEntry, -100, 4);
                handleUploadFinished();
            }
        }, new MultiPartRequest.ProgressListener() {

            @Override
            public void transferred(String sourceFile, long num, long totalSize) {
                // Percent is num * 100 / totalSize computed in long before the int cast, so 512 of
                // 2048 bytes gives 25. It is sent with status 2 in arg2 and applied by
                // BBSUploadHandler.
                mHandler.sendMessage(mHandler.obtainMessage(BBSUploadHandler.UPDATE, (int) (num * 100 / totalSize),
                        2, uploadingPicEntry));
            }
        }, this, false);
    }

    /**
     * Writes both fields onto the shared entry and redraws the whole grid.
     */
    private void updateUploadStatus(SharePicEntry uploadingPicEntry, int progress, int uploadStatus) {
        uploadingPicEntry.progress = progress;
        uploadingPicEntry.uploadStatus = uploadStatus;
        mPicAdapter.notifyDataSetChanged();
    }

    /**
     * Runs after each upload finishes and acts only when a submit is pending. The checks run in
     * order: all succeeded submits; all failed clears the flag and shows a toast; all finished
     * with some failures asks for confirmation. If any picture is neither failed nor succeeded,
     * none of the checks holds, so the decision waits for a later upload.
     */
    private void handleUploadFinished() {
        if (isSharing) {
            if (allUploadSuccess()) {
                applyRefund();
            } else if (allUploadFail()) {
                isSharing = false;
                hideLoadingProgress();
                ToastUtils.showToast("图片上传失败，请重试");
            } else if (partUploadSuccess()) {
                hideLoadingProgress();
                ConfirmDialog.getInstance("部分图片未成功上传，是否确认评论?", "确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Confirming shows progress again, which sets isSharing, and submits with
                        // whichever URLs succeeded; cancelling only clears the flag.
                        showLoadingProgress();
                        applyRefund();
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
     * True when every entry reports success; an empty list also gives true.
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
     * successCount actually counts finished entries, whether failed or succeeded, so the result is
     * true only when all have finished and at least one failed. For example, 2 succeeded and 1
     * failed gives 3 == 3 and 1 > 0, which is true.
     */
    private boolean partUploadSuccess() {
        int successCount = 0;
        int failCount = 0;
        for (SharePicEntry picEntry : mPics) {
            if (picEntry.uploadFail() || picEntry.uploadSuccess()) {
                successCount++;
            }
            if (picEntry.uploadFail()) {
                failCount++;
            }
        }
        return successCount == mPics.size() && failCount > 0;
    }

    /**
     * Stops at the first entry that has not failed; an empty list gives true.
     */
    private boolean allUploadFail() {
        boolean fail = true;
        for (SharePicEntry picEntry : mPics) {
            if (!picEntry.uploadFail()) {
                fail = false;
                break;
            }
        }
        return fail;
    }


    /**
     * Handles the apply tap and ignores it while a submit is pending. The empty check must come
     * before allUploadFail, because an empty list would otherwise count as all failed.
     */
    private void readyCommit() {
        if (isSharing) {
            return;
        }
        if (mPics.size() == 0) {
            showLoadingProgress();
            applyRefund();
        } else if (allUploadFail()) {
            isSharing = false;
            ToastUtils.showToast("图片上传失败，请重试");
        } else if (uploading()) {
            ToastUtils.showToast("图片上传中，请稍等");
            showLoadingProgress();
            uploadPics();
        } else if (partUploadSuccess()) {
            ConfirmDialog.getInstance("部分图片未成功上传，是否确认评论?", "确定", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    showLoadingProgress();
                    applyRefund();
                }
            }, "取消", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    isSharing = false;
                }
            }).show(getSupportFragmentManager(), null);
        } else {
            // Remaining case, for example every picture succeeded. Progress is shown by the
            // request callback's onStart.
            applyRefund();
        }

    }

    //申请退款
    public void applyRefund() {
        // Requires reasonModel to be non-null and the amount to be parseable; changeCommitState
        // enforces this before the button can be tapped, and the upload paths only start from that
        // tap.
        FLApplyRefundRequestModel requstModel = new FLApplyRefundRequestModel();
        requstModel.setUid(Long.valueOf(AccountManager.getInstance().getUid()));
        requstModel.setSkey(AccountManager.getInstance().getSkey());
        requstModel.setDealCode(orderId);
        // The yuan input is converted to cents and rounded to the nearest cent, e.g. "20.5" becomes
        // 2050.
        requstModel.setApplyRefundAmount((int) Math.round(Double.valueOf(etRefundMoney.getText().toString().trim())*100));//申请退款金额。单位：分
        // The reason's type string becomes the integer id, for example "3" becomes 3.
        requstModel.setRefundReason(Integer.valueOf(reasonModel.getType()));//退款原因id
        requstModel.setRefundRoute(4);//	退款来源
        requstModel.setRefundReasonContent(refundDescribe.getText().toString() == null ? "" : refundDescribe.getText().toString());//	退款描述
        List<FLApplyRefundRequestModel.TradeInfoBean> listTradeInfo = new ArrayList<>();
        // Every goods entry is sent with its amount and its trade id as the product id, not only
        // the items currently shown.
        for (int i = 0; i < goodsList.size(); i++) {
            FLApplyRefundRequestModel.TradeInfoBean tradeInfoBean = new FLApplyRefundRequestModel.TradeInfoBean();
            tradeInfoBean.setProductAmount(Integer.valueOf(goodsList.get(i).getProductAmount()));
            tradeInfoBean.setProductId(goodsList.get(i).getTradeId());
            listTradeInfo.add(tradeInfoBean);
        }
        requstModel.setTradeInfo(listTradeInfo);

        List<String> picLists = new ArrayList<>();

        // Only pictures that have a download URL are included, so the partial-upload confirmation
        // submits without the failed ones.
        for (int i = 0; i < mPics.size(); i++) {
            if (!TextUtils.isEmpty(mPics.get(i).picWebUrl)) {
                picLists.add(mPics.get(i).picWebUrl);
            }
        }
        requstModel.setRefundPics(picLists);

        Map<String, String> params = new HashMap<>();
        // The whole model is serialized with fastjson into a single form field named params.
        params.put("params", JSON.toJSONString(requstModel));
        flRefundsService.createRefund(params, new FLRefundsRespCallBack<FLRefundsObjectBaseBean<FLCreateRefundModel>>(this) {
            @Override
            public void onStart() {
                super.onStart();
                // Passing false leaves isSharing as it is.
                showLoadingProgress(false);
            }

            @Override
            public void onSuccess(FLRefundsObjectBaseBean<FLCreateRefundModel> response, boolean isPretreatmentError) {
                // A response can reach onSuccess and still report failure; that case is routed to
                // onFail so the flag, progress and toast are handled in one place.
                if (response.isSuccess()) {
                    hideLoadingProgress();
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("key_create_refund", response.getData());
                    // Passes the created refund data to the "sxapplysuccess" route, then closes
                    // this screen.
                    Router.getInstance().openRouter(mContext, "sxapplysuccess", bundle);
                    finish();
                } else {
                    onFail(new KidException(response.getMsg()));
                }

            }

            @Override
            public void onFail(KidException ex) {
                super.onFail(ex);
                // Clearing the flag lets readyCommit accept another tap.
                isSharing = false;
                hideLoadingProgress();
                ToastUtils.showToast(ex.getMessage());

            }
        });
    }

    /**
     * Delivered through Events because of the registration in onCreateView. A matching, granted
     * event opens the album for up to 3 minus the current count, so one picture already picked
     * allows two more.
     */
    public void onEventMainThread(PermissionEvent event) {
        if (event.getEventid() == provideId() && event.isGranted()) {
            AlbumGalleryActivity.openAlbumActivityForMultiPics(this, REQUEST_CODE_PIC, 3 - mPics.size());
        }
    }

    /**
     * Request code that links the album result to onActivityResult.
     */
    private static final int REQUEST_CODE_PIC = 8;

    /**
     * Ignores cancelled or empty results. Otherwise it appends each Uri from EXTRA_STREAM as a new
     * entry and calls refreshPic, which starts uploading at once.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        if (data == null) {
            return;
        }

        ArrayList<Uri> imageUris;
        switch (requestCode) {
            case REQUEST_CODE_PIC:
                if (data != null) {
                    imageUris = data.getParcelableArrayListExtra(Intent.EXTRA_STREAM);
                    if (imageUris == null || imageUris.isEmpty()) {
                        return;
                    }
                    for (int i = 0; i < imageUris.size(); i++) {
                        SharePicEntry shareEntry = new SharePicEntry(imageUris.get(i));
                        mPics.add(shareEntry);
                    }
                    refreshPic();
                }

                break;
        }

    }

    /**
     * True as soon as one entry reports that it is uploading.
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
     * Hands the list to the adapter and uploads; uploadPic skips entries that have started, so
     * only new pictures are sent.
     */
    private void refreshPic() {
        mPicAdapter.setData(mPics);
        mPicAdapter.notifyDataSetChanged();
        uploadPics();
    }

    /**
     * Appends and redraws without starting an upload, unlike refreshPic.
     */
    private void addPic(SharePicEntry entry) {
        mPics.add(entry);
        mPicAdapter.notifyDataSetChanged();
    }

    private void uploadPics() {
        for (SharePicEntry picEntry : mPics) {
            uploadPic(picEntry);
        }
    }


    /**
     * 设置添加屏幕的背景透明度
     *
     * @param bgAlpha
     */
    public void backgroundAlpha(float bgAlpha) {
        // The alpha applies to the whole window: 0.5 while the reason popup is open and 1 after it
        // closes.
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = bgAlpha; // 0.0-1.0
        getWindow().setAttributes(lp);
    }

    /**
     * An empty amount is read as -1, so the button is enabled only for an amount above 0 together
     * with a chosen reason; "0" disables it, while "12.3" with a reason enables it. It runs from
     * the amount watcher, the reason confirm and the end of onCreateView.
     */
    public void changeCommitState() {
        double etRefundMoney1 = Double.valueOf(TextUtils.isEmpty(etRefundMoney.getText().toString().trim()) ? "-1" : etRefundMoney.getText().toString().trim());
        if (etRefundMoney1 <= 0.0
                || reasonModel == null
                ) {
            tvApply.setEnabled(false);
            tvApply.setBackground(getResources().getDrawable(R.drawable.fl_btn_c6c6c6_solid));
        } else {
            tvApply.setEnabled(true);
            tvApply.setBackground(getResources().getDrawable(R.drawable.fl_btn_00baf7_selector));
        }
    }

    /**
     * Applies progress messages on the main thread: arg1 is the progress, arg2 the status and obj
     * the entry; other message types and objects are ignored.
     */
    private class BBSUploadHandler extends Handler {
        private static final int UPDATE = 1000;

        @Override
        public void handleMessage(Message msg) {

            if (msg.what == UPDATE) {
                if (msg.obj instanceof SharePicEntry) {
                    updateUploadStatus((SharePicEntry) msg.obj, msg.arg1, msg.arg2);
                }
            }
        }
    }
}
