/*
 * Collects an after-sales refund request for a set of order items and submits it. Intent extras
 * supply the order code, the items and the store details. loadApplyInfo fetches the refund amount
 * and the list of reasons, picking a reason in the dialog enables the submit button, and
 * submitApply posts the request. Photos picked from the gallery after a permission check are
 * uploaded one at a time, and upload progress reaches the grid through a Handler. The submitting
 * flag links the two flows: while it is set, each finished upload checks the picture states again
 * and then submits, stops, or asks whether to submit without the failed pictures.
 */
package com.quarinex.freshlegend.order.refund.actiivty;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.alibaba.fastjson.JSON;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.quarinex.album.AlbumGalleryActivity;
import com.quarinex.component.dialog.ConfirmDialog;
import com.quarinex.component.eventbus.CancelLoginEvent;
import com.quarinex.component.eventbus.EventBus;
import com.quarinex.component.eventbus.LoginEvent;
import com.quarinex.component.function.net.KidException;
import com.quarinex.component.function.net.NetCallbacks;
import com.quarinex.component.view.font.TypeFaceTextView;
import com.quarinex.freshlegend.model.upload.UploadPictureModel;
import com.quarinex.freshlegend.order.R;
import com.quarinex.freshlegend.order.order.ui.dialog.AftersalesReasonDialog;
import com.quarinex.freshlegend.order.refund.GoodsListView;
import com.quarinex.freshlegend.order.refund.model.ASApplyInfoModel;
import com.quarinex.freshlegend.order.refund.model.ASApplyInfoResponse;
import com.quarinex.freshlegend.order.refund.model.ASCreateResponse;
import com.quarinex.freshlegend.order.refund.model.AftersalesReasonListBean;
import com.quarinex.freshlegend.order.refund.model.ItemListBean;
import com.quarinex.freshlegend.order.refund.model.request.ASApplyRequest;
import com.quarinex.freshlegend.order.refund.model.request.ASCreateRequest;
import com.quarinex.freshlegend.permission.PermissionActivity;
import com.quarinex.freshlegend.permission.PermissionResultEvent;
import com.quarinex.freshlegend.ui.base.BaseActivity;
import com.quarinex.freshlegend.ui.evlaute.model.SharePicEntry;
import com.quarinex.freshlegend.util.FreshLegendUtils;
import com.quarinex.freshlegend.util.ImageUploader;
import com.quarinex.freshlegend.util.ToastUtils;
import com.quarinex.freshlegend.view.gridview.NoScrollGridView;
import com.quarinex.freshlegend.view.title.TitleBarLayout;
import com.quarinex.router.Router;

import app.aftersales.net.AfterSalesApi;
import app.event.EventItem;
import evaluate.EvaluatePicAdapter;
import upload.UploadClient;
import usermanager.UserManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class AfterSalesApplyActivity extends BaseActivity {

    @BindView(R.id.et_remark)
    EditText etRemark;
    @BindView(R.id.title_bar)
    TitleBarLayout titleBar;
    @BindView(R.id.iv_store_logo)
    ImageView ivStoreLogo;
    @BindView(R.id.tv_name)
    TypeFaceTextView tvName;
    @BindView(R.id.tv_refund_money)
    TypeFaceTextView tvRefundMoney;
    @BindView(R.id.tv_reason)
    TypeFaceTextView tvReason;
    @BindView(R.id.tv_submit)
    TextView tvSubmit;
    @BindView(R.id.gv)
    GoodsListView gv;
    @BindView(R.id.gv_img)
    NoScrollGridView gvImg;

    /**
     * Order code from the intent; initData closes the screen when it is empty.
     */
    private String dealCode;
    /**
     * Sent as the after-sales type; it comes from the "astype" extra, which defaults to 1.
     */
    private int aftersalesType = 1;
    /**
     * Items chosen for the refund; both requests copy each item's refund count, type and trade id
     * from this list.
     */
    private List<ItemListBean> goods = new ArrayList<>();
    private String storeLogo;
    private String storeName;
    private AfterSalesApi presenter;

    private List<AftersalesReasonListBean> reasons = new ArrayList<>();
    private AftersalesReasonListBean selectedReason;
    /**
     * Set by showApplyInfo and sent back unchanged with the create request; it stays 0 until that
     * load succeeds.
     */
    private long refundAmount;
    private EvaluatePicAdapter picAdapter;
    /**
     * Every picked picture, in the order it was picked; the adapter shows this list, and all the
     * upload checks walk it.
     */
    private ArrayList<SharePicEntry> picList = new ArrayList<>();
    /**
     * Set through showLoadingProgress when a submission starts, and cleared on failure, on
     * re-login or when the user cancels. submit ignores taps while it is set, and onUploadFinished
     * acts only while it is set.
     */
    private boolean submitting = false;
    /**
     * The no-argument Handler binds to the looper of the thread that builds the activity, the main
     * thread, so upload progress is applied there.
     */
    private Handler handler = new ProgressHandler();
    private Unbinder unbinder;

    @Override
    public int getLayoutId() {
        return R.layout.activity_as_apply;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // Views must be bound before any of them is used below; the unbinder is released in
        // onDestroy.
        unbinder = ButterKnife.bind(this);
        // Registers for the permission, login and cancel-login events handled by the
        // onEventMainThread methods; onDestroy unregisters.
        EventBus.register(this);
        dealCode = getIntent().getStringExtra("dealCode");
        goods = (List<ItemListBean>) getIntent().getSerializableExtra("goods");
        aftersalesType = getIntent().getIntExtra("astype", 1);
        storeLogo = getIntent().getStringExtra("storeLogo");
        storeName = getIntent().getStringExtra("storeName");
        FreshLegendUtils.setupTitleBar(this, titleBar, "退款申请");
        // Without an order code or at least one item there is nothing to refund, so the screen
        // closes before the API or any view is set up.
        if (TextUtils.isEmpty(dealCode) || goods == null || goods.size() == 0) {
            ToastUtils.showToast("参数错误");
            finish();
            return;
        }
        presenter = new AfterSalesApi();
        tvName.setText(storeName);
        gv.setEditable(true);
        gv.setDataList((ArrayList<ItemListBean>) goods);
        // Submit stays disabled until a reason is chosen in the reason dialog, which is what makes
        // selectedReason non-null in submitApply.
        tvSubmit.setEnabled(false);
        tvSubmit.setBackground(ContextCompat.getDrawable(context, R.drawable.bg_as_button_disable));
        Glide.with(context).load(storeLogo).placeholder(R.mipmap.fl_icon_order_store).error(R.mipmap.fl_icon_order_store)
                .diskCacheStrategy(DiskCacheStrategy.ALL).into(ivStoreLogo);
        picAdapter = new EvaluatePicAdapter(context);
        gvImg.setAdapter(picAdapter);
        gvImg.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Add cell: when the adapter reports more cells than it holds pictures, the last
                // position starts the picker. For example, two pictures in three cells make
                // position 2 the add cell.
                if (position == picAdapter.getCount() - 1 && picAdapter.getDatas().size() < picAdapter.getCount()) {
                    requestCameraPermission();
                } else {
                    // Tapping a picture whose upload failed retries it; taps on other pictures do
                    // nothing.
                    SharePicEntry picEntry = picAdapter.getEntry(position);
                    if (picEntry.isUploadFailedLocally()) {
                        // The reset must come first because uploadPicture skips entries that
                        // already have an upload status.
                        picEntry.resetUploadStatus();
                        uploadPicture(picEntry);
                    }
                }
            }
        });
    }

    @Override
    public void reloadData() {
        // Also reached from the LoginEvent handler, so the apply info is fetched again after a
        // login.
        loadApplyInfo();
    }

    /**
     * 获取售后信息
     */
    private void loadApplyInfo() {
        // The request body is the JSON of ASApplyRequest under the "params" key, sent alongside
        // the user's uid and skey.
        Map<String, String> params = new HashMap<>();
        ASApplyRequest request = new ASApplyRequest();
        request.setDealCode(dealCode);
        List<ASApplyRequest.ItemBean> items = new ArrayList<>();
        for (ItemListBean item : goods) {
            ASApplyRequest.ItemBean itemBean = new ASApplyRequest.ItemBean();
            itemBean.setItemRefundNum(item.getItemRefundNum());
            itemBean.setItemType(item.getItemType());
            itemBean.setTradeId(item.getTradeId());
            items.add(itemBean);
        }
        request.setItemList(items);
        params.put("params", JSON.toJSONString(request));
        params.put("uid", UserManager.getInstance().getUid());
        params.put("skey", UserManager.getInstance().getSkey());
        presenter.confirmAfterSales(params, new NetCallbacks.RequestCallback<ASApplyInfoResponse>() {
            @Override
            public void onStart() {
                // setLoading(false) shows the progress indicator without changing the submitting
                // flag.
                setLoading(false);
            }

            @Override
            public void onSuccess(ASApplyInfoResponse response) {
                hideLoadingProgress();
                // A null response, a failed one and a missing data block all end in onFail's
                // toast; only a re-login answer opens the login screen instead.
                if (response == null) {
                    onFail(new KidException("获取退货单失败"));
                    return;
                }
                if (response.success() && response.getData() != null) {
                    showApplyInfo(response.getData());
                } else if (response.reLogin()) {
                    Router.getInstance().build("login").navigate(AfterSalesApplyActivity.this.context);
                } else {
                    onFail(new KidException(response.getMessage()));
                }
            }

            @Override
            public void onFail(KidException ex) {
                hideLoadingProgress();
                ToastUtils.showToast(ex.getMessage());
            }
        });
    }

    private void showApplyInfo(ASApplyInfoModel data) {
        // Builds the label as the yuan sign followed by the amount converted from fen, then sizes
        // the sign at 12 and the digits at 15; the true flag makes both sizes density-independent
        // pixels.
        String refundFee = "￥" + FreshLegendUtils.formatFenToYuan(data.getAftersalesAmount());
        SpannableString refundFeeSpan = new SpannableString(refundFee);
        refundFeeSpan.setSpan(new AbsoluteSizeSpan(12, true),
                0, 1, SpannableString.SPAN_EXCLUSIVE_INCLUSIVE);
        refundFeeSpan.setSpan(new AbsoluteSizeSpan(15, true),
                1, refundFee.length(), SpannableString.SPAN_EXCLUSIVE_INCLUSIVE);
        tvRefundMoney.setText(refundFeeSpan);
        // Stores the unformatted value the label was built from, because the create request sends
        // that raw amount.
        refundAmount = data.getAftersalesAmount();
        // An empty or missing reason list keeps the reasons loaded earlier, and while none are
        // loaded a tap on the reason view does nothing.
        if (data.getAftersalesReasonList() != null && data.getAftersalesReasonList().size() > 0) {
            // Reasons replace the existing list.
            reasons.clear();
            reasons.addAll(data.getAftersalesReasonList());
        }
    }

    /**
     * Reason taps are ignored until reasons have loaded; submit taps go to submit, which blocks a
     * double submission.
     */
    @OnClick({R.id.tv_reason, R.id.tv_submit})
    public void onViewClicked(View view) {
        int id = view.getId();
        if (id == R.id.tv_reason) {
            if (reasons == null || reasons.size() == 0) {
                return;
            }
            showReasonDialog();
        } else if (id == R.id.tv_submit) {
            if (reasons == null) {
                return;
            }
            submit();
        }
    }

    /**
     * 提交售后信息
     */
    private void submitApply() {
        Map<String, String> params = new HashMap<>();
        ASCreateRequest request = new ASCreateRequest();
        request.setDealCode(dealCode);
        // Sends the amount fetched by loadApplyInfo, the type from the intent and a fixed source
        // of "1".
        request.setAftersalesAmount(refundAmount);
        request.setAftersalesType(aftersalesType);
        request.setAftersalesSource("1");
        // selectedReason can only be set here because the submit button is enabled by the reason
        // dialog.
        request.setRefundReason(selectedReason.getValue());
        // An empty remark is sent as an empty string.
        request.setRemarks(TextUtils.isEmpty(etRemark.getText().toString()) ? "" : etRemark.getText().toString());
        // The create request reuses ASApplyRequest.ItemBean, built exactly as in loadApplyInfo.
        List<ASApplyRequest.ItemBean> items = new ArrayList<>();
        for (ItemListBean item : goods) {
            ASApplyRequest.ItemBean itemBean = new ASApplyRequest.ItemBean();
            itemBean.setItemRefundNum(item.getItemRefundNum());
            itemBean.setItemType(item.getItemType());
            itemBean.setTradeId(item.getTradeId());
            items.add(itemBean);
        }
        request.setItemList(items);
        // Only entries marked uploaded contribute their remote URL, so failed pictures are left
        // out, which is what the partial-upload confirmation accepts. With no pictures the picture
        // list is not set at all.
        if (picList.size() > 0) {
            List<String> urls = new ArrayList<>();
            for (SharePicEntry entry : picList) {
                if (entry.isUploaded()) {
                    urls.add(entry.remoteUrl);
                }
            }
            request.setPictureList(urls);
        }
        params.put("params", JSON.toJSONString(request));
        params.put("uid", UserManager.getInstance().getUid());
        params.put("skey", UserManager.getInstance().getSkey());
        presenter.createAfterSales(params, new NetCallbacks.RequestCallback<ASCreateResponse>() {
            @Override
            public void onStart() {
                setLoading(false);
            }

            @Override
            public void onSuccess(ASCreateResponse response) {
                hideLoadingProgress();
                if (response == null) {
                    onFail(new KidException("创建退货单失败"));
                    return;
                }
                if (response.success() && response.getData() != null) {
                    // On success the confirmation screen gets the creation time, type, refund id
                    // and state. An EventItem carrying this activity's hash code is then posted,
                    // and this screen closes.
                    Router.getInstance().build("assuccess").putExtra("time", response.getData().getCreateTime())
                            .putExtra("type", response.getData().getAftersalesType())
                            .putExtra("orderId", response.getData().getBrefundId())
                            .putExtra("state", response.getData().getAftersalesState())
                            .navigate(AfterSalesApplyActivity.this.context);
                    EventBus.post(new EventItem(hashCode()));
                    finish();
                } else if (response.reLogin()) {
                    // Clearing the flag lets the user submit again after logging in.
                    submitting = false;
                    Router.getInstance().build("login").navigate(AfterSalesApplyActivity.this.context);
                } else {
                    onFail(new KidException(response.getMessage()));
                }
            }

            @Override
            public void onFail(KidException ex) {
                // Every failure re-enables submission, including a null or unsuccessful response
                // routed here from onSuccess.
                submitting = false;
                hideLoadingProgress();
                ToastUtils.showToast(ex.getMessage());
            }
        });
    }

    /**
     * 显示退货原因弹窗
     */
    private void showReasonDialog() {
        // Selecting a reason stores it, shows its text and enables the submit button with the
        // enabled background.
        AftersalesReasonDialog reasonDialog = new AftersalesReasonDialog(context, reasons, "退款原因", new AftersalesReasonDialog.AftersalesReasonSelectListener() {
            @Override
            public void onReasonSelected(AftersalesReasonListBean reason) {
                selectedReason = reason;
                tvReason.setText(selectedReason.getText());
                tvSubmit.setBackground(ContextCompat.getDrawable(context, R.drawable.bg_as_button_enable));
                tvSubmit.setEnabled(true);
            }
        });
        reasonDialog.show();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the event registration and view binding done in initData.
        EventBus.unregister(this);
        if (unbinder != null) {
            unbinder.unbind();
        }
    }

    /**
     * 展示 Loading
     */
    @Override
    public void showLoadingProgress() {
        // Overridden so that every call through here also marks a submission as in progress.
        setLoading(true);
    }

    /**
     * 设置 loading，submitting 标志位
     */
    public void setLoading(boolean submitting) {
        // The indicator is always shown; only a true argument sets the flag, and nothing here
        // clears it.
        super.showLoadingProgress();
        if (submitting) {
            this.submitting = true;
        }
    }

    /**
     * 申请拍照权限
     */
    private void requestCameraPermission() {
        List<Object> sources = new ArrayList<>();
        for (SharePicEntry entry : picList) {
            sources.add(entry.sourceUri);
        }
        // The result comes back as a PermissionResultEvent tagged with provideId(), which
        // onEventMainThread checks before it opens the gallery.
        PermissionActivity.start(this, provideId(), Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /**
     * 上传图片
     */
    private void uploadPicture(final SharePicEntry picEntry) {
        // Entries that already have an upload status are skipped, so uploadPendingPics can walk
        // the whole list without restarting uploads.
        if (picEntry.hasUploadStatus()) {
            return;
        }
        // Status 1 with progress 0 marks the entry before any bytes are sent.
        updatePicEntry(picEntry, 0, 1);
        ImageUploader.uploadFile(picEntry.currentUri, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                // An upload counts as successful only if the response parses to a non-empty
                // download URL; remoteUrl decides the final state below.
                if (response != null && !"".equals(response.toString())) {
                    UploadPictureModel uploadPictureModel = JSON.parseObject(response.toString(), UploadPictureModel.class);
                    if (uploadPictureModel != null && uploadPictureModel.getContent() != null
                            && !TextUtils.isEmpty(uploadPictureModel.getContent().getDownloadUrl())) {
                        picEntry.remoteUrl = uploadPictureModel.getContent().getDownloadUrl();
                    }
                }
                // An empty remoteUrl gives status 4 with progress -100; otherwise the entry gets
                // status 3 with progress 100.
                int status = TextUtils.isEmpty(picEntry.remoteUrl) ? 4 : 3;
                int progress = TextUtils.isEmpty(picEntry.remoteUrl) ? -100 : 100;
                updatePicEntry(picEntry, progress, status);
                // Each finished upload, whether it succeeded or failed, checks whether a waiting
                // submission can go ahead.
                onUploadFinished();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                updatePicEntry(picEntry, -100, 4);
                onUploadFinished();
            }
        }, new UploadClient.ProgressListener() {
            @Override
            public void onProgress(String id, long complete, long total) {
                // Progress goes to the handler as message 1000, with the percentage in arg1 and
                // status 2 in arg2. For example, 512 of 2048 bytes gives 25; multiplying before
                // dividing keeps the whole percentage in long arithmetic.
                handler.sendMessage(handler.obtainMessage(1000, (int) (complete * 100 / total), 2, picEntry));
            }
        }, this, false);
    }

    private void updatePicEntry(SharePicEntry picEntry, int progress, int status) {
        picEntry.progress = progress;
        picEntry.uploadStatus = status;
        // Refreshing the adapter redraws the grid with the new progress and status.
        picAdapter.notifyDataSetChanged();
    }

    private void onUploadFinished() {
        // Uploads that finish while no submission is pending only update the grid.
        if (!submitting) {
            return;
        }
        // The checks run in this order. If all pictures are uploaded the request is submitted at
        // once; if all failed the process stops with a toast; if some uploaded and some failed
        // with none left running, the user is asked. Otherwise nothing happens, and the next
        // finished upload checks again.
        if (isAllUploaded()) {
            submitApply();
        } else if (allUploadFailed()) {
            submitting = false;
            hideLoadingProgress();
            ToastUtils.showToast("图片上传失败，请重试");
        } else if (hasPartiallyUploaded()) {
            // The loading view is hidden while the dialog waits. Confirming shows it again and
            // submits; cancelling clears submitting so the user can submit again.
            hideLoadingProgress();
            ConfirmDialog.newInstance("部分图片未成功上传，是否确认提交?", "确定", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    showLoadingProgress();
                    submitApply();
                }
            }, "取消", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    submitting = false;
                }
            }).show(getSupportFragmentManager(), null);
        }
    }

    private boolean hasUploading() {
        for (SharePicEntry entry : picList) {
            // A pending entry makes submit start the uploads and wait rather than submit at once.
            if (entry.isPendingState()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Returns true for an empty list; it is only reached after at least one picture has been
     * added.
     */
    private boolean isAllUploaded() {
        boolean allUploaded = true;
        for (SharePicEntry entry : picList) {
            if (!entry.isUploaded()) {
                allUploaded = false;
            }
        }
        return allUploaded;
    }

    /**
     * True only when every picture has finished and at least one failed. For example, three
     * pictures with two uploaded and one failed give fin 3 and failed 1, which is true; with one
     * still running fin is 2, so the result is false.
     */
    private boolean hasPartiallyUploaded() {
        int fin = 0;
        int failed = 0;
        for (SharePicEntry entry : picList) {
            if (entry.isUploadFailedLocally() || entry.isUploaded()) {
                fin++;
            }
            if (entry.isUploadFailedLocally()) {
                failed++;
            }
        }
        return fin == picList.size() && failed > 0;
    }

    private boolean allUploadFailed() {
        // Also true for an empty list, which is why submit checks for no pictures before calling
        // this.
        boolean allFail = true;
        for (SharePicEntry entry : picList) {
            if (!entry.isUploadFailedLocally()) {
                allFail = false;
                break;
            }
        }
        return allFail;
    }

    /**
     * 提交售后申请
     */
    private void submit() {
        // A tap during a submission is ignored. The other branches run in order, so the no-picture
        // and all-failed cases are settled before pending or partial uploads are considered.
        if (this.submitting) {
            return;
        } else if (picList.size() == 0) {
            // showLoadingProgress also sets submitting, which blocks further taps until the
            // request fails or the screen closes.
            showLoadingProgress();
            submitApply();
        } else if (allUploadFailed()) {
            submitting = false;
            ToastUtils.showToast("图片上传失败，请重试");
            return;
        } else if (hasUploading()) {
            ToastUtils.showToast("图片上传中，请稍等");
            // Setting submitting before the pending uploads start means onUploadFinished submits
            // once they settle.
            showLoadingProgress();
            uploadPendingPics();
        } else if (hasPartiallyUploaded()) {
            // Here submitting stays unset until the user confirms, so cancelling or tapping submit
            // again simply shows the dialog again.
            ConfirmDialog.newInstance("部分图片未成功上传，是否确认提交?", "确定", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    showLoadingProgress();
                    submitApply();
                }
            }, "取消", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    submitting = false;
                }
            }).show(getSupportFragmentManager(), null);
        } else {
            // Every picture has uploaded, so the request goes out straight away.
            showLoadingProgress();
            submitApply();
        }

    }

    public void onEventMainThread(PermissionResultEvent event) {
        // Ignores permission results that carry a different id.
        if (event.getEventid() != provideId()) {
            return;
        }
        if (event.isGranted()) {
            // Request code 8 is matched in onActivityResult, and the limit 3 - picList.size() caps
            // the total at three pictures. For example, one picture already picked allows two
            // more.
            AlbumGalleryActivity.startForResult(this, 8, 3 - picList.size(), new String[0]);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled picks and empty results leave the picture list unchanged.
        if (resultCode != RESULT_OK || data == null) {
            return;
        }
        switch (requestCode) {
            case 8:
                if (data == null) {
                    return;
                }
                // Picked images arrive as a Uri list under EXTRA_STREAM, and each one becomes a
                // new entry appended after the existing ones.
                ArrayList<Uri> uris = data.getParcelableArrayListExtra(Intent.EXTRA_STREAM);
                if (uris != null && !uris.isEmpty()) {
                    for (int i = 0; i < uris.size(); i++) {
                        Uri uri = uris.get(i);
                        SharePicEntry entry = new SharePicEntry(uri);
                        picList.add(entry);
                    }
                    onPicsAdded();
                }
                break;
        }
    }

    private void onPicsAdded() {
        // Gives the adapter the list and starts the uploads; entries that already have a status
        // are skipped by uploadPicture.
        picAdapter.setData(picList);
        picAdapter.notifyDataSetChanged();
        uploadPendingPics();
    }

    private void addPic(SharePicEntry picEntry) {
        picList.add(picEntry);
        picAdapter.notifyDataSetChanged();
    }

    private void uploadPendingPics() {
        // Entries with an upload status are skipped, so only newly added or reset pictures start
        // uploading.
        for (SharePicEntry entry : picList) {
            uploadPicture(entry);
        }
    }

    public void onEventMainThread(CancelLoginEvent event) {
        // A CancelLoginEvent closes this screen.
        finish();
    }

    public void onEventMainThread(LoginEvent event) {
        // A login event that arrives before the root view exists is ignored; otherwise the apply
        // info is fetched again.
        if (event == null || this.rootView == null) {
            return;
        }
        reloadData();
    }

    /**
     * Applies upload progress on the handler's thread, so the adapter is only updated there.
     */
    private class ProgressHandler extends Handler {

        @Override
        public void handleMessage(Message msg) {
            // Handles only message 1000 carrying an entry; arg1 becomes its progress and arg2 its
            // status.
            if (msg.what == 1000 && msg.obj instanceof SharePicEntry) {
                updatePicEntry((SharePicEntry) msg.obj, msg.arg1, msg.arg2);
            }
        }
    }
}
