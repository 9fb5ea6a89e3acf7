/*
 * Shows and edits the logged-in user's profile. On creation it fetches the profile through
 * FLUserInfoService, fills the views and keeps the fetched entity for later comparison. Tapping
 * rows turns on editing, opens the region wheel, or routes to the gender, address and
 * authentication screens; their results come back through onWheelSelected and the EventBus
 * handlers. Picking an avatar goes through a permission request, the album (request 8) and a clip
 * screen (request 6), which yields mAvatarUri. Saving uploads that avatar first when one is set
 * and passes the returned URL to saveUserInfo, while back press compares the fields with the
 * fetched entity and asks before leaving.
 */
package com.quarinex.freshlegend.ui.user.activity;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.alibaba.fastjson.JSON;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.quarinex.album.AlbumGalleryActivity;
import com.quarinex.component.bitmap.ImageClipActivity;
import com.quarinex.component.dialog.ConfirmDialog;
import com.quarinex.component.eventbus.Events;
import com.quarinex.component.function.net.KidException;
import com.quarinex.component.view.font.TypeFaceEditText;
import com.quarinex.component.view.font.TypeFaceTextView;
import com.quarinex.freshlegend.R;
import com.quarinex.freshlegend.account.Account;
import com.quarinex.freshlegend.account.AccountManager;
import com.quarinex.freshlegend.model.base.FLCommonBaseBean;
import com.quarinex.freshlegend.model.callback.FLCommonRespCallBack;
import com.quarinex.freshlegend.permission.PermissionActivity;
import com.quarinex.freshlegend.permission.PermissionEvent;
import com.quarinex.freshlegend.ui.base.BaseActivity;
import com.quarinex.freshlegend.ui.dialog.WheelDialog;
import com.quarinex.freshlegend.ui.login.event.FLLoginCancelEvent;
import com.quarinex.freshlegend.ui.login.event.FLLoginSuccessEvent;
import com.quarinex.freshlegend.ui.login.model.UserRespModel;
import com.quarinex.freshlegend.ui.user.event.FLChangeUserInfoEvent;
import com.quarinex.freshlegend.ui.user.event.FLGenderEvent;
import com.quarinex.freshlegend.ui.user.model.UploadPictureModel;
import com.quarinex.freshlegend.ui.user.service.FLUserInfoService;
import com.quarinex.freshlegend.util.FLUIUtils;
import com.quarinex.freshlegend.util.FileUtils;
import com.quarinex.freshlegend.util.ImageLoaderUtils;
import com.quarinex.freshlegend.util.ToastUtils;
import com.quarinex.freshlegend.util.UploadPictureUtil;
import com.quarinex.freshlegend.view.title.TitleBarLayout;
import com.quarinex.router.Router;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class FLUserInfoActivity extends BaseActivity implements WheelDialog.OnWheelListener {

    /**
     * Names the temp file that receives the clip output, so each new clip overwrites the same
     * file.
     */
    private final String AVATAR_NAME = "avatar_temp";
    /**
     * Counted in getCharacterNum units, where each char above 127 counts twice, so 20 allows 20
     * ASCII characters or 10 Chinese ones.
     */
    private final int MAX_NAME_LENGTH = 20;
    @BindView(R.id.title_bar)
    TitleBarLayout titleBar;
    @BindView(R.id.et_nickname)
    TypeFaceEditText etNickname;
    @BindView(R.id.et_phone)
    TypeFaceEditText etPhone;
    @BindView(R.id.tv_save)
    TypeFaceTextView tvSave;
    @BindView(R.id.iv_avatar)
    ImageView ivAvatar;
    @BindView(R.id.rl_avatar)
    RelativeLayout rlAvatar;
    @BindView(R.id.iv_arrow)
    ImageView ivArrow;
    @BindView(R.id.iv_edit)
    ImageView ivEdit;
    @BindView(R.id.tv_residence)
    TypeFaceTextView tvResidence;
    @BindView(R.id.tv_residence_label)
    TypeFaceTextView tvResidenceLabel;
    @BindView(R.id.rl_residence)
    LinearLayout rlResidence;
    @BindView(R.id.rl_real_name)
    LinearLayout rlRealName;
    @BindView(R.id.rl_nickname)
    LinearLayout rlNickname;
    @BindView(R.id.tv_phone)
    TypeFaceTextView tvPhone;
    @BindView(R.id.rl_phone)
    LinearLayout rlPhone;
    @BindView(R.id.tv_gender)
    TypeFaceTextView tvGender;
    @BindView(R.id.tv_gender_label)
    TypeFaceTextView tvGenderLabel;
    @BindView(R.id.rl_gender)
    LinearLayout rlGender;
    @BindView(R.id.tv_auth)
    TypeFaceTextView tvAuth;
    @BindView(R.id.et_residence_detail)
    TypeFaceEditText etResidenceDetail;
    @BindView(R.id.rl_residence_detail)
    LinearLayout rlResidenceDetail;
    @BindView(R.id.tv_nickname)
    TypeFaceTextView tvNickname;
    private FLUserInfoService flUserInfoService;

    /**
     * Clipped avatar Uri, null until a clip returns. When it is set, saving goes through
     * saveAvatar and editCheck treats the avatar as changed.
     */
    private Uri mAvatarUri;
    private File mFileTemp;
    /**
     * Server sex code, "1" or "2" in the branches below. It is set from the fetched profile and
     * from FLGenderEvent, and is sent as "sex" on save.
     */
    private String gender;
    /**
     * Built with the default avatar icon and used both for the server photo and for the clipped
     * temp file, which keeps the same path across clips.
     */
    private DisplayImageOptions mNoCacheOptions;

    private Unbinder binder;

    @Override
    public int getLayoutId() {
        return R.layout.fl_activity_user_info;
    }

    @Override
    public void onCreateView(Bundle savedInstanceState) {
        // Views must be bound before the listeners below use them. Registering lets the
        // onEventMainThread handlers receive events until onDestroy unregisters.
        binder = ButterKnife.bind(this);
        EventBus.getDefault().register(this);
        flUserInfoService = new FLUserInfoService();
        FLUIUtils.setDefaultTitle(this, titleBar, "个人信息");
        // Resolved once and handed to the clip screen as its output target on each pick.
        mFileTemp = FileUtils.getAvatarFile(this, AVATAR_NAME);
        mNoCacheOptions = ImageLoaderUtils.createDisplayImageOptionsNoCahche(R.mipmap.fl_icon_avatar);
        // Focusing either editable field switches to edit mode, which enables the nickname field
        // and shows the save button.
        etNickname.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    changeEditState(true);
                }
            }
        });
        etResidenceDetail.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    changeEditState(true);
                }
            }
        });
        // Runs last, so the views, service and image options exist before the response fills them.
        getUserInfo();
    }

    @Override
    public void initData() {

    }

    @OnClick({R.id.rl_avatar, R.id.rl_nickname, R.id.rl_residence, R.id.rl_real_name, R.id.rl_gender,
            R.id.rl_address, R.id.rl_phone, R.id.rl_residence_detail, R.id.tv_save})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.rl_residence_detail:
                changeEditState(true);
                break;
            case R.id.rl_address:
                Router.getInstance().openRouter(mContext, "sxmyreceiveaddress");
                break;
            case R.id.rl_avatar:
                // Asks for camera and storage. The outcome returns as a PermissionEvent carrying
                // provideId(), which the handler below checks before opening the album.
                PermissionActivity.startActivity(this, provideId(), Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
                break;
            case R.id.rl_nickname:
                changeEditState(true);
                break;
            case R.id.rl_residence:
                // Preselects the last chosen province, city and area, all null before the first
                // choice. The pick comes back through onWheelSelected.
                WheelDialog.getInstance(mProvince, mCity, mArea, this).show(getSupportFragmentManager(), null);
                changeEditState(true);
                break;
            case R.id.rl_real_name:
                Router.getInstance().openRouter(mContext, "sxauthenticate");
                break;
            case R.id.rl_gender:
                changeEditState(true);
                // The current code goes to the gender screen, and the new choice returns as an
                // FLGenderEvent.
                Bundle bundle = new Bundle();
                bundle.putString("gender", gender);
                Router.getInstance().openRouter(mContext, "sxgender", bundle);
                break;
            case R.id.tv_save:
                // Without a new avatar the profile is saved directly; otherwise the upload runs
                // first and then saves with the photo URL.
                if (mAvatarUri == null) {
                    saveUserInfo();
                } else {
                    saveAvatar();
                }
        }
    }

    /**
     * In edit mode the edit icon clears the nickname and the save button shows. Otherwise the
     * field is disabled, the icon re-enters edit mode, and save is hidden with INVISIBLE, so it
     * keeps its layout space.
     */
    private void changeEditState(boolean isEdit) {
        if (isEdit) {//编辑状态
            etNickname.setEnabled(true);
            ivEdit.setImageResource(R.mipmap.fl_icon_nickname_clean);
            ivEdit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    etNickname.setText("");
                }
            });
            tvSave.setVisibility(View.VISIBLE);
        } else {
            etNickname.setEnabled(false);
            ivEdit.setImageResource(R.mipmap.fl_icon_edit);
            ivEdit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    changeEditState(true);
                }
            });
            tvSave.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Region chosen in the wheel. mRegionid is also seeded from the server profile and compared in
     * editCheck; only the id is sent on save.
     */
    private String mProvince;
    private String mCity;
    private String mArea;
    private String mRegionid;

    @Override
    public void onWheelSelected(String province, String city, String area,String regionid) {
        mProvince = province;
        mCity = city;
        mArea = area;
        mRegionid=regionid;
        tvResidence.setText(mProvince + " " + mCity + " " + mArea);
    }

    /**
     * 权限回调
     *
     * @param event
     */
    public void onEventMainThread(PermissionEvent event) {
        // Events from other screens' permission requests carry other ids and are ignored.
        if (event.getEventid() != provideId()) {
            return;
        }
        if (event.isGranted()) {
            // Request code 8 matches the case 8 branch in onActivityResult. A denial does nothing.
            AlbumGalleryActivity.openAlbumActivityForMultiPics(this, 8, 1);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled results or results without data leave the current avatar unchanged.
        if (resultCode != RESULT_OK) {
            return;
        }
        if (data == null) {
            return;
        }
        switch (requestCode) {
            case 6:
                // Only shows a preview and the save button. The upload waits until save is chosen.
                mAvatarUri = data.getParcelableExtra(Intent.EXTRA_STREAM);
                if (mAvatarUri != null) {
                    ImageLoaderUtils.displayImage(ivAvatar, mAvatarUri.toString(), mNoCacheOptions);
                    tvSave.setVisibility(View.VISIBLE);
                }
                break;
            case 8:
                ArrayList<Uri> uris = data.getParcelableArrayListExtra(Intent.EXTRA_STREAM);
                if (uris != null && !uris.isEmpty()) {
                    // The clip output always goes to the same temp file. mAvatarUri is set only
                    // in case 6, once clipping has finished.
                    ImageClipActivity.startActivity(this, uris.get(0), Uri.fromFile(mFileTemp), 6);
                }
                break;
            default:
                break;
        }
    }

    private void getUserInfo() {
        // When not logged in, the login screen opens. FLLoginSuccessEvent then runs this fetch
        // again and FLLoginCancelEvent closes the activity.
        if (!AccountManager.getInstance().isLogin()) {
            Router.getInstance().openRouter(mContext, "login");
        } else {

            final Account account = AccountManager.getInstance().getAccount();
            final String uid = account.getUid();
            final String skey = account.getSkey();

            Map<String, String> params = new HashMap<>();
            params.put("uid", uid);
            params.put("skey", skey);
            flUserInfoService.getUserInfo(params, new FLCommonRespCallBack<UserRespModel>(this) {


                @Override
                public void onStart() {
                    showLoadingProgress();
                }

                @Override
                public void onSuccess(UserRespModel responseModel, boolean isPretreatment) {
                    hideLoadingProgress();
                    // Only errno 0 with a non-null entity counts as success. Any other code fails
                    // with a generic message, which closes the screen.
                    int code = responseModel.getErrno();
                    switch (code) {
                        case 0:
                            UserRespModel.UserEntity userEntity = responseModel.getData();
                            if (userEntity != null) {
                                // The entity takes the skey used for this request before it is
                                // serialized and handed to onUserUpdate, so the stored JSON
                                // carries it.
                                userEntity.setSkey(skey);
                                String userAsJson = JSON.toJSONString(userEntity);
                                AccountManager accountManager = AccountManager.getInstance();
                                accountManager.onUserUpdate(account.getAccountType(), userAsJson);
                                initUserInfoFromNet(userEntity);
                            } else {
                                onFail(new KidException(responseModel.getErrmsg()));
                            }
                            break;

                        default:
                            onFail(new KidException(mContext.getString(R.string.login_user_info_fail)));
                            break;
                    }
                }

                @Override
                public void onFail(KidException e) {
                    hideLoadingProgress();
                    ToastUtils.showToast(e.getMessage());
                    // Every failure, including a missing entity, closes the activity after the
                    // toast.
                    finish();
                }
            });

        }
    }

    /**
     * Snapshot of the fetched profile. It stays null until a fetch succeeds, and while it is null
     * editCheck closes without asking.
     */
    private UserRespModel.UserEntity mUserEntity;

    private void initUserInfoFromNet(UserRespModel.UserEntity specUserAsJson) {
        mUserEntity = specUserAsJson;
        ImageLoaderUtils.displayImage(ivAvatar, specUserAsJson.getPhoto(), mNoCacheOptions);
        etNickname.setText(specUserAsJson.getNickname());
        etPhone.setText(specUserAsJson.getMobile());
        gender = specUserAsJson.getSex();
        // Code "1" shows female, "2" shows male, and anything else, null included, shows blank.
        if ("1".equals(gender)) {
            tvGender.setText("女");
        } else if ("2".equals(gender)) {
            tvGender.setText("男");
        } else {
            tvGender.setText("");
        }
        String wheelResidence = specUserAsJson.getProvince() + " " + specUserAsJson.getCity()
                + " " + specUserAsJson.getDistrict();
        // The label is set only when all three parts are non-empty. Province "A" with an empty
        // city leaves the label as it was.
        if (!TextUtils.isEmpty(specUserAsJson.getProvince()) && !TextUtils.isEmpty(specUserAsJson.getCity())
                && !TextUtils.isEmpty(specUserAsJson.getDistrict())) {
            tvResidence.setText(wheelResidence);
        }
        etResidenceDetail.setText(specUserAsJson.getAddress());
        // Seeded so that an unchanged region compares equal in editCheck and is sent again on
        // save.
        mRegionid=specUserAsJson.getRegionid();
        // 真实姓名
        if (TextUtils.isEmpty(specUserAsJson.getRealname())) {
            tvAuth.setText("未认证");
        } else {
            tvAuth.setText("已认证");
        }
    }

    private void saveUserInfo() {
        // A null pic leaves out the photo parameter.
        saveUserInfo(null);
    }

    private void saveUserInfo(final String pic) {
        String nickname = etNickname.getText().toString().trim();
        // "新鲜ab" has length 4 plus 2 non-ASCII chars, so it counts 6. Going over 20 stops the save
        // before any request.
        if(getCharacterNum(nickname) > MAX_NAME_LENGTH) {
            ToastUtils.showToast("最多填写10个字哦");
            return;
        }

        showLoadingProgress();
        // Editing turns off while the request runs, and onFail turns it back on so the user can
        // retry.
        changeEditState(false);
        Account account = AccountManager.getInstance().getAccount();
        final String uid = account.getUid();
        final String skey = account.getSkey();
        // Nickname, sex and the detailed address are always sent, the region id once there is one.
        // photo is sent only when an upload returned a URL.
        final HashMap<String, String> params = new HashMap<>();
        params.put("uid", uid);
        params.put("skey", skey);
        params.put("nick", etNickname.getText().toString().trim());
        params.put("sex", gender);
        if (!TextUtils.isEmpty(mRegionid)) {
            params.put("regionid", mRegionid);
        }
        params.put("address", etResidenceDetail.getText().toString().trim());
        if (!TextUtils.isEmpty(pic)) {
            params.put("photo", pic);
        }
        flUserInfoService.saveUserInfo(params, new FLCommonRespCallBack<FLCommonBaseBean>(this) {

            @Override
            public void onSuccess(FLCommonBaseBean responseModel, boolean isPretreatmentError) {
                hideLoadingProgress();
                ToastUtils.showToast(responseModel.getErrmsg());
                // Announces the change with this screen's id, then closes the activity.
                Events.post(new FLChangeUserInfoEvent(provideId(), true));
                finish();
            }

            @Override
            public void onFail(KidException e) {
                hideLoadingProgress();
                ToastUtils.showToast(e.getMessage());
                changeEditState(true);
            }
        });
    }

    private void saveAvatar() {
        // The response text is parsed as UploadPictureModel. Only a successful upload leads to
        // saveUserInfo with its download URL; a null response or a failed upload shows the failure
        // toast.
        Response.Listener<Object> okListener = new Response.Listener<Object>() {
            @Override
            public void onResponse(Object response) {
                if (response != null) {
                    UploadPictureModel uploadPictureModel = JSON.parseObject(response.toString(), UploadPictureModel.class);
                    if (uploadPictureModel.isSuccess()) {
                        saveUserInfo(uploadPictureModel.getContent().getDownloadUrl());
                        return;
                    }
                }

                ToastUtils.showToast("保存失败");
            }
        };

        Response.ErrorListener errorListener = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Shows the cause's text when the error has one, otherwise the generic failure
                // message.
                ToastUtils.showToast(error.getCause() != null ? error.getCause().toString() : "保存失败");
            }
        };

        // saveUserInfo runs only from the success listener above, after the upload responds.
        UploadPictureUtil.uploadPic(mAvatarUri, okListener, errorListener, mContext);
    }

    public void onEventMainThread(FLGenderEvent event) {
        gender = event.getGender();
        // Any code other than "2" shows female.
        tvGender.setText(gender.equals("2") ? "男" : "女");
    }

    public void onEventMainThread(FLLoginSuccessEvent event) {
        // Login finished after the redirect in getUserInfo, so the profile is fetched again.
        getUserInfo();
    }

    public void onEventMainThread(FLLoginCancelEvent event) {
        finish();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (binder != null) {
            binder.unbind();
        }

        if (flUserInfoService != null) {
            // Runs after the views are unbound and cancels the service's requests.
            flUserInfoService.cancel();
        }

        EventBus.getDefault().unregister(this);

    }

    // 获取中英文总字符数
    private static int getCharacterNum(final String content) {
        // Null or empty input counts 0. Otherwise each non-ASCII char adds one to the length.
        return TextUtils.isEmpty(content) ? 0 : content.length() + getChineseNum(content);
    }

    //获取中文字符数
    private static int getChineseNum(String s) {
        int num = 0;
        char[] myChar = s.toCharArray();
        for (int i = 0; i < myChar.length; i++) {
            // Casting to byte keeps the low 8 bits with sign, so only chars 0 to 127 survive the
            // round trip. For example, 'a' stays equal, while 'é' (233) becomes 0xFFE9 and counts,
            // as does any Chinese char.
            if ((char) (byte) myChar[i] != myChar[i]) {
                num++;
            }
        }
        return num;
    }

    @Override
    public void onBackPressed() {
        // Back goes through the change check instead of closing at once.
        editCheck();
    }

    private void editCheck() {

        if (mUserEntity == null) {
            finish();
            return;
        }

        String nickOnleave = etNickname.getText().toString().trim();

        // The nickname is trimmed before comparing, but the detail address is compared as typed.
        // Region is compared by id and gender by its shown label.
        Boolean changeNick = !TextUtils.equals(nickOnleave, mUserEntity.getNickname());
        Boolean changLive = !TextUtils.equals(mRegionid, mUserEntity.getRegionid());
        Boolean changDetail = !TextUtils.equals(etResidenceDetail.getText().toString(), mUserEntity.getAddress());
        Boolean changAvatar = mAvatarUri != null;
        // Rebuilds the label that initUserInfoFromNet would show for the fetched code. For
        // example, sex "2" gives male, which matches unless FLGenderEvent changed it.
        Boolean changeGander = !TextUtils.equals(tvGender.getText(), "1".equals(mUserEntity.getSex()) ? "女" : "2".equals(mUserEntity.getSex()) ? "男" : "");


        // Any change opens a non-cancelable dialog, so the user must choose between saving (upload
        // first when an avatar is set) and leaving without saving.
        if (changeNick || changLive || changAvatar || changeGander || changDetail) {
            ConfirmDialog dialog = ConfirmDialog.getInstance(getApplicationContext().getString(R.string.mine_info_save_tip),
                    "保存",
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            //保存按钮
                            if (mAvatarUri == null) {
                                saveUserInfo();
                            } else {
                                saveAvatar();
                            }
                        }
                    }, getApplicationContext().getString(R.string.cancel), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            //取消按钮
                           finish();
                        }
                    });
            dialog.setCancelable(false);
            dialog.show(getSupportFragmentManager(), null);

        }else {
            finish();
        }


    }
}
