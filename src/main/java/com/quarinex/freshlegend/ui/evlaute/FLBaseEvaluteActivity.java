/*
 * Base screen for writing a review: it loads selectable tags from the server, lets the user attach
 * pictures that start uploading as soon as they are picked, and hands the final request to a
 * subclass through doSubmit. Subclasses supply the extra content view, the tag type and id, and
 * whether the picture row is shown, and they read tagIds and getPicUrls when building the request.
 * Each picture entry in picList carries its own upload status and progress. Every finished upload
 * calls checkUploadDone, which only submits or prompts once the user has pressed submit, as
 * signalled by the uploading flag.
 */
package com.quarinex.freshlegend.ui.evlaute;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.alibaba.fastjson.JSON;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.quarinex.album.AlbumGalleryActivity;
import com.quarinex.component.dialog.ConfirmDialog;
import com.quarinex.component.eventbus.EventBusHelper;
import com.quarinex.component.function.net.KidException;
import com.quarinex.component.view.font.TypeFaceEditText;
import com.quarinex.component.view.font.TypeFaceTextView;
import com.quarinex.freshlegend.R;
import com.quarinex.freshlegend.model.FLEvaluteListBaseBean;
import com.quarinex.freshlegend.model.callback.FLEvaluteCommonRespCallBack;
import com.quarinex.freshlegend.model.upload.UploadPictureModel;
import com.quarinex.freshlegend.permission.PermissionActivity;
import com.quarinex.freshlegend.permission.PermissionResultEvent;
import com.quarinex.freshlegend.ui.base.BaseActivity;
import com.quarinex.freshlegend.ui.evlaute.model.FLEvaluteTagsModel;
import com.quarinex.freshlegend.ui.evlaute.model.SharePicEntry;
import com.quarinex.freshlegend.util.ImageUploader;
import com.quarinex.freshlegend.util.ToastUtils;
import com.quarinex.freshlegend.view.CustomRatingbar;
import com.quarinex.freshlegend.view.flowlayout.TagFlowLayout;
import com.quarinex.freshlegend.view.gridview.NoScrollGridView;
import com.quarinex.freshlegend.view.title.TitleBarLayout;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import api2.SearchApi;
import evaluate.EvaluatePicAdapter;
import evaluate.EvaluateTagAdapter;
import event.TypedEvent;
import upload.UploadRequest;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONObject;

/**
 * 评论的基础Activity
 *
 */

public abstract class FLBaseEvaluteActivity extends BaseActivity {

    @BindView(R.id.title_bar)
    protected TitleBarLayout titleBar;
    @BindView(R.id.ratingbar_Indicator)
    protected CustomRatingbar ratingbarIndicator;
    @BindView(R.id.id_taglayout)
    protected TagFlowLayout idTaglayout;
    @BindView(R.id.gv_img)
    protected NoScrollGridView gvImg;
    @BindView(R.id.tv_elavute)
    protected TypeFaceTextView tvElavute;
    @BindView(R.id.et_content)
    protected TypeFaceEditText etContent;
    @BindView(R.id.fl_content)
    protected FrameLayout flContent;
    @BindView(R.id.ll_pic_select)
    protected LinearLayout llPicSelect;
    /**
     * Created in initView and cancelled in onDestroy; protected so subclasses can send the final
     * request from doSubmit.
     */
    protected SearchApi evaluteApi;
    private Unbinder unbinder;
    private EvaluateTagAdapter tagAdapter;
    private List<FLEvaluteTagsModel> tagList = new ArrayList<>();
    private EvaluatePicAdapter picAdapter;
    /**
     * Pictures in the order they were picked; handed to the grid adapter in refreshPicGrid, and
     * scanned by every upload-state check below.
     */
    private ArrayList<SharePicEntry> picList = new ArrayList<>();
    private List<String> picUrlList = new ArrayList<>();
    /**
     * Comma-separated ids of the selected tags, rebuilt on every selection change; starts empty
     * when nothing is selected.
     */
    protected StringBuffer tagIds = new StringBuffer();
    private String cachedTagId = "";
    /**
     * Set by showLoading(true) when the user commits to submitting, and cleared on failure or
     * cancel; it blocks repeat submits and tells checkUploadDone to act.
     */
    protected boolean uploading = false;
    /**
     * Created on the thread that builds the activity, so progress messages posted from upload
     * callbacks are applied to entries and the grid on that thread.
     */
    private Handler uiHandler = new UiHandler();
    public DisplayImageOptions imageOptions;

    @Override
    public int getLayoutId() {
        return R.layout.fl_activity_evalute_goods;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        // Binding must run before any view field is touched; registering lets both
        // onEventMainThread methods receive events until onDestroy unregisters.
        unbinder = ButterKnife.bind(this);
        EventBusHelper.register(this);
        titleBar.setDividerColor(getResources().getColor(R.color.fl_color_dbdbdb));
        if(isPicSelectEnabled()){
            llPicSelect.setVisibility(View.VISIBLE);
        }else{
            llPicSelect.setVisibility(View.GONE);
        }

        // The subclass's own view is placed inside the shared frame below the tags.
        flContent.addView(getContentView());
        tagAdapter = new EvaluateTagAdapter(tagList, mContext);
        idTaglayout.setAdapter(tagAdapter);
        idTaglayout.setOnSelectListener(new TagFlowLayout.OnSelectListener() {

            @Override
            public void onSelected(Set<Integer> selectPosSet) {
                // Rebuilt from scratch each time, in the set's iteration order; e.g. positions 0
                // and 2 whose ids are 5 and 9 give "5,9", and an empty set leaves "".
                tagIds = new StringBuffer("");
                Iterator<Integer> it = selectPosSet.iterator();
                while (it.hasNext()) {
                    if (tagIds.toString().equals("")) {
                        tagIds.append(tagList.get(it.next()).getId());
                    } else {
                        tagIds.append("," + tagList.get(it.next()).getId());
                    }
                }

            }
        });

        tvElavute.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                submitEvaluate();
            }
        });

        evaluteApi = new SearchApi();

        picAdapter = new EvaluatePicAdapter(mContext);
        gvImg.setAdapter(picAdapter);
        gvImg.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                /** 点击最后一项且还可添加图片时选择图片，否则重新上传失败的图片 */
                if (position == picAdapter.getCount() - 1 && picAdapter.getDatas().size() < picAdapter.getCount()) {
                    requestPicPermission();
                } else {
                    SharePicEntry entry = picAdapter.getEntry(position);
                    // Only a locally failed entry is retried; resetting its status first is needed
                    // because uploadPic skips any entry that already has one.
                    if(entry.isUploadFailedLocally()){
                        entry.resetUploadStatus();
                        uploadPic(entry);
                    }
                }
            }
        });
        // Submit starts grey until the text watcher sees content.
        tvElavute.setBackground(getResources().getDrawable(R.drawable.fl_btn_c6c6c6_solid));
        etContent.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence content, int start, int before, int count) {
                // Submit is enabled and turned blue only while the text is non-empty; clearing the
                // text disables it again.
                if (content.length() != 0) {
                    tvElavute.setEnabled(true);
                    tvElavute.setBackground(getResources().getDrawable(R.drawable.fl_btn_00baf7_selector));
                } else {
                    tvElavute.setEnabled(false);
                    tvElavute.setBackground(getResources().getDrawable(R.drawable.fl_btn_c6c6c6_solid));
                }

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

    }

    @Override
    public void showLoadingProgress() {
        showLoading(true);
    }

    /**
     * Tag loading passes false so the spinner appears without setting uploading, which keeps
     * submit usable afterwards.
     */
    public void showLoading(boolean isUpload) {
        super.showLoadingProgress();
        if(isUpload){
            uploading = true;
        }
    }

    private void requestPicPermission() {
        onPrepareUpload();
        ArrayList<Uri> imgList = new ArrayList<Uri>();
        for (SharePicEntry entry : picList) {
            imgList.add(entry.sourceUri);
        }
        // The result comes back as a PermissionResultEvent carrying provideId(), which
        // onEventMainThread matches.
        PermissionActivity.start(this, provideId(), Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    public abstract View getContentView();

    @Override
    public void initData() {
        requestTags();
    }

    /**
     * object_id is sent only when the subclass returns a non-empty tag id; otherwise tags are
     * requested by type alone.
     */
    private void requestTags() {
        Map<String, String> params = new HashMap<String, String>();
        if (!TextUtils.isEmpty(getTagId())) {
            params.put("object_id", getTagId());
        }

        evaluteApi.getTagsByType(getTagType(), params, new FLEvaluteCommonRespCallBack<FLEvaluteListBaseBean<FLEvaluteTagsModel>>(this) {
            @Override
            public void onStart() {
                super.onStart();
                showLoading(false);
            }

            @Override
            public void onSuccess(FLEvaluteListBaseBean<FLEvaluteTagsModel> response, boolean isFromCache) {
                // The list is cleared before success is checked, and the adapter is refreshed only
                // when data arrives.
                tagList.clear();
                if (response.isSuccess()) {
                    hideLoadingProgress();
                    if (response.getData() != null) {
                        tagList.addAll(response.getData());
                        tagAdapter.notifyDataChanged();
                    }
                } else {
                    // A response that arrives but reports failure is routed through onFail so the
                    // spinner is hidden and its message toasted.
                    onFail(new KidException(response.getMessage()));
                }
            }

            @Override
            public void onFail(KidException e) {
                super.onFail(e);
                hideLoadingProgress();
                // Resetting the flag lets the user press submit again after an error.
                uploading = false;
                ToastUtils.showToast(e.getMessage());
            }
        });
    }

    public abstract int getTagType();
    public abstract String getTagId();

    /**
     * Subclasses override this to show the picture row; by default it is hidden.
     */
    public boolean isPicSelectEnabled(){
        return false;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unbinder.unbind();
        EventBusHelper.unregister(this);
        if(evaluteApi!=null){
            evaluteApi.cancel();
        }
    }

    public void onEventMainThread(PermissionResultEvent event) {
        // Ignores permission results meant for other screens.
        if (event.getEventid() != provideId()) {
            return;
        }
        if (event.isGranted()) {
            // Request code 8 is the one onActivityResult accepts; the count passed is 3 minus the
            // pictures already held, e.g. one picture gives 2.
            AlbumGalleryActivity.start(this, 8, 3 - picList.size(), new String[0]);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The picker returns its Uris under EXTRA_STREAM; each becomes a new entry without upload
        // status and is appended after the existing ones.
        if (resultCode == Activity.RESULT_OK && data != null && requestCode == 8 && data != null) {
            ArrayList<Uri> resultList = data.getParcelableArrayListExtra(Intent.EXTRA_STREAM);
            if (resultList != null && !resultList.isEmpty()) {
                for (int i = 0; i < resultList.size(); i++) {
                    SharePicEntry entry = new SharePicEntry(resultList.get(i));
                    picList.add(entry);
                }
                refreshPicGrid();
            }
        }
    }

    /**
     * After the grid is refreshed, uploads start for every new entry; entries that already have a
     * status are skipped by uploadPic.
     */
    private void refreshPicGrid() {
        picAdapter.setData(picList);
        picAdapter.notifyDataSetChanged();
        uploadAllPics();
    }

    /**
     * 增加item
     *
     * @param entry
     */
    private void addPic(SharePicEntry entry) {
        picList.add(entry);
        picAdapter.notifyDataSetChanged();
    }

    /**
     * Any TypedEvent posted on the bus closes this screen.
     */
    public void onEventMainThread(TypedEvent event) {
        finish();
    }

    /**
     * An entry that already has any status (pending, running, done or failed) is left alone, so
     * repeated calls to uploadAllPics never upload a picture twice.
     */
    private void uploadPic(final SharePicEntry picEntry) {
        if(picEntry.hasUploadStatus()){
            return;
        }
        updateEntry(picEntry, 0, SharePicEntry.UPLOAD_STATUS_PENDING);

        ImageUploader.uploadFile(picEntry.currentUri, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                // The JSON body is parsed into UploadPictureModel, and remoteUrl is set only when
                // it holds a non-empty download URL.
                if (response != null && !"".equals(response.toString())) {
                    UploadPictureModel upload = JSON.parseObject(response.toString(), UploadPictureModel.class);
                    if (upload != null && upload.getContent() != null && !TextUtils.isEmpty(upload.getContent().getDownloadUrl())) {
                        picEntry.remoteUrl = upload.getContent().getDownloadUrl();
                    }
                }
                // The outcome depends only on remoteUrl: empty gives FAILED with progress -100,
                // otherwise DONE with 100.
                int uploadStatus = TextUtils.isEmpty(picEntry.remoteUrl) ? SharePicEntry.UPLOAD_STATUS_FAILED : SharePicEntry.UPLOAD_STATUS_DONE;
                updateEntry(picEntry, TextUtils.isEmpty(picEntry.remoteUrl) ? -100 : 100, uploadStatus);
                checkUploadDone();
            }

        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                updateEntry(picEntry, -100, SharePicEntry.UPLOAD_STATUS_FAILED);
                checkUploadDone();
            }
        }, new UploadRequest.ProgressListener() {

            @Override
            public void onProgress(String requestKey, long complete, long total) {
                // Progress is scaled to a percentage and posted to the UI handler; e.g. 512 of
                // 1024 bytes gives 50 with status RUNNING.
                uiHandler.sendMessage(uiHandler.obtainMessage(1000, (int) (complete * 100 / total), SharePicEntry.UPLOAD_STATUS_RUNNING, picEntry));
            }
        }, this, false);
    }

    /**
     * 提交评价
     */
    private void submitEvaluate() {
        // While a submit is in progress, further taps are ignored.
        if (uploading) {
            return;
        }
        if ("".equals(etContent.getText().toString().trim())) {
            ToastUtils.showToast("评价内容不能为空");
            return;
        }
        //未选择图片则直接提交
        if (picList.size() == 0) {
            showLoadingProgress();
            doSubmit();
            return;
        }

        // This is true only when every picture failed locally, so one failed picture among
        // uploaded ones falls through to the partial check instead.
        if(hasUploadFailed()){
            uploading = false;
            ToastUtils.showToast("图片上传失败，请重试");
            return;
        }

        if(isUploading()){
            ToastUtils.showToast("图片上传中，请稍等");
            // Showing the spinner sets uploading, so checkUploadDone submits or prompts once the
            // remaining uploads finish; uploadAllPics only starts entries that have no status yet.
            showLoadingProgress();
            uploadAllPics();
            return;
        }

        // When every picture has finished but some failed, the user confirms before submitting
        // without them; cancelling clears uploading so submit can be pressed again.
        if(hasPartialUpload()){
            ConfirmDialog.newInstance("部分图片未成功上传，是否确认评论?", "确定", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    showLoadingProgress();
                    doSubmit();
                }
            }, "取消", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    uploading = false;
                }
            }).show(getSupportFragmentManager(), null);
            return;
        }

        // Reached when none of the checks above matched; the spinner is shown and uploading is set
        // before submitting.
        showLoadingProgress();
        doSubmit();
    }

    public abstract void doSubmit();

    private void uploadAllPics() {
        for (final SharePicEntry entry : picList) {
            uploadPic(entry);
        }
    }

    /**
     * Runs after each upload ends, and does nothing unless the user already pressed submit.
     */
    private void checkUploadDone() {
        if (!uploading) {
            return;
        }

        // 全部上传成功则提交
        if (isAllUploaded()) {
            // The spinner stays up here because it is already shown by submitEvaluate.
            doSubmit();
            return;
        }

        if (hasUploadFailed()) {
            uploading = false;
            hideLoadingProgress();
            ToastUtils.showToast("图片上传失败，请重试");
            return;
        }

        if (hasPartialUpload()) {
            hideLoadingProgress();
            ConfirmDialog.newInstance("部分图片未成功上传，是否确认评论?", "确定", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    showLoadingProgress();
                    doSubmit();
                }
            }, "取消", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    uploading = false;
                }
            }).show(getSupportFragmentManager(), null);
            return;
        }
    }

    /**
     * True when every entry reports uploaded, and also for an empty list.
     */
    private boolean isAllUploaded() {
        boolean all = true;
        for (SharePicEntry entry : picList) {
            if(!entry.isUploaded()){
                all = false;
            }
        }
        return all;
    }

    /**
     * Returns true only if every entry failed locally; any entry in another state makes it false,
     * and an empty list gives true.
     */
    private boolean hasUploadFailed() {
        for (SharePicEntry entry : picList) {
            if(!entry.isUploadFailedLocally()){
                return false;
            }
        }
        return true;
    }

    /**
     * True when every entry has finished (uploaded or failed) and at least one failed; e.g. three
     * pictures with two done and one failed give true.
     */
    private boolean hasPartialUpload() {
        int partialSuccess = 0;
        int fail = 0;
        for (SharePicEntry entry : picList) {
            if(entry.isUploadFailedLocally()||entry.isUploaded()){
                partialSuccess++;
            }
            if(entry.isUploadFailedLocally()){
                fail++;
            }
        }
        return partialSuccess==picList.size()&&fail>0;
    }

    /**
     * Any entry still in its pending state means uploads are incomplete.
     */
    private boolean isUploading() {
        for (SharePicEntry entry : picList) {
            if(entry.isPendingState()){
                return true;
            }
        }
        return false;
    }

    /**
     * Callers pass progress as a percentage or plus or minus 100 for finished uploads; the whole
     * grid is redrawn to show the change.
     */
    private void updateEntry(SharePicEntry entry, int progress, int uploadStatus) {
        entry.progress = progress;
        entry.uploadStatus = uploadStatus;
        picAdapter.notifyDataSetChanged();
    }

    /**
     * Only messages with code 1000 carrying a SharePicEntry are applied; arg1 is the percentage
     * and arg2 the status.
     */
    private class UiHandler extends Handler {

        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1000 && msg.obj instanceof SharePicEntry) {
                updateEntry((SharePicEntry) msg.obj, msg.arg1, msg.arg2);
            }
        }
    }

    private void onPrepareUpload() {

    }

    /**
     * 获取图片地址
     */
    protected String getPicUrls() {
        // Joins the remote URLs of uploaded pictures with commas, skipping entries without one;
        // e.g. two uploaded and one failed give "url1,url2".
        if (picList == null || picList.isEmpty()) {
            return "";
        }
        StringBuilder builder = new StringBuilder();
        for (SharePicEntry entry : picList) {
            if (TextUtils.isEmpty(entry.remoteUrl)) {
                continue;
            }
            if (!TextUtils.isEmpty(builder.toString())) {
                builder.append(",");
            }
            builder.append(entry.remoteUrl);
        }
        return builder.toString();
    }
}
