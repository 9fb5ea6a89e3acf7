/*
 * Shows and edits the signed-in user's profile: avatar, nickname, phone, gender, birthday,
 * residence region, detailed address and real-name status. initData binds views and registers for
 * EventBus events. loadUserInfo then fetches the profile through AccountApi, and bindUserInfo
 * fills the views and builds the birthday picker. Taps, the wheel dialog, the gender event and the
 * album and crop results change shared fields (gender, birthday, regionId, avatarUri) and switch
 * the screen into edit mode. Saving either uploads the cropped avatar first and passes its
 * download URL to saveUserInfo, or calls saveUserInfo directly; pressing back compares the fields
 * with the loaded userEntity and offers to save.
 */
package com.quarinex.freshlegend.usercenter.user.activity;

import com.bigkoo.pickerview.builder.TimePickerBuilder;

import com.bigkoo.pickerview.listener.OnTimeSelectListener;

import com.bigkoo.pickerview.view.TimePickerView;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.alibaba.fastjson.JSON;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.quarinex.album.AlbumGalleryActivity;
import com.quarinex.component.bitmap.ImageClipActivity;
import com.quarinex.component.dialog.ConfirmDialog;
import com.quarinex.component.eventbus.CancelLoginEvent;
import com.quarinex.component.eventbus.EventBusHelper;
import com.quarinex.component.eventbus.LoginEvent;
import com.quarinex.component.function.net.KidException;
import com.quarinex.component.view.font.TypeFaceEditText;
import com.quarinex.component.view.font.TypeFaceTextView;
import com.quarinex.freshlegend.event.SuccessEvent;
import com.quarinex.freshlegend.model.base.FLCommonBaseBean;
import com.quarinex.freshlegend.model.callback.FLCommonRespCallBack;
import com.quarinex.freshlegend.model.upload.UploadPictureModel;
import com.quarinex.freshlegend.permission.PermissionActivity;
import com.quarinex.freshlegend.permission.PermissionResultEvent;
import com.quarinex.freshlegend.ui.base.BaseActivity;
import com.quarinex.freshlegend.ui.dialog.WheelDialog;
import com.quarinex.freshlegend.usercenter.R;
import com.quarinex.freshlegend.usercenter.R2;
import com.quarinex.freshlegend.usercenter.login.model.UserRespModel;
import com.quarinex.freshlegend.usercenter.user.event.AuthEvent;
import com.quarinex.freshlegend.usercenter.user.event.GenderChangeEvent;
import com.quarinex.freshlegend.util.FileUtils2;
import com.quarinex.freshlegend.util.FreshLegendUtils;
import com.quarinex.freshlegend.util.ImageLoaderUtils;
import com.quarinex.freshlegend.util.ImageUploader;
import com.quarinex.freshlegend.util.ToastUtils;
import com.quarinex.freshlegend.view.title.TitleBarLayout;
import com.quarinex.monitor.Monitor;
import com.quarinex.router.Router;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import account.Account;
import account.AccountManager;
import account.api.AccountApi;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/**
 * Implements the wheel dialog's listener so that region choices come back through
 * onAddressSelected.
 */
public class FLUserInfoActivity extends BaseActivity implements WheelDialog.OnAddressSelectedListener {
    @BindView(R2.id.rl_avatar)
    RelativeLayout rlAvatar;
    @BindView(R2.id.iv_avatar)
    ImageView ivAvatar;
    @BindView(R2.id.rl_nickname)
    LinearLayout rlNickname;
    @BindView(R2.id.et_nickname)
    TypeFaceEditText etNickname;
    @BindView(R2.id.rl_phone)
    LinearLayout rlPhone;
    @BindView(R2.id.et_phone)
    TypeFaceEditText etPhone;
    @BindView(R2.id.tv_phone)
    TypeFaceTextView tvPhone;
    @BindView(R2.id.rl_gender)
    LinearLayout rlGender;
    @BindView(R2.id.tv_gender_label)
    TypeFaceTextView tvGenderLabel;
    @BindView(R2.id.tv_gender)
    TypeFaceTextView tvGender;
    @BindView(R2.id.rl_birthday)
    LinearLayout rlBirthday;
    @BindView(R2.id.tv_birthday_label)
    TypeFaceTextView tvBirthdayLabel;
    @BindView(R2.id.tv_birthday)
    TypeFaceTextView tvBirthday;
    @BindView(R2.id.rl_residence)
    LinearLayout rlResidence;
    @BindView(R2.id.tv_residence_label)
    TypeFaceTextView tvResidenceLabel;
    @BindView(R2.id.tv_residence)
    TypeFaceTextView tvResidence;
    @BindView(R2.id.rl_residence_detail)
    LinearLayout rlResidenceDetail;
    @BindView(R2.id.et_residence_detail)
    TypeFaceEditText etResidenceDetail;
    @BindView(R2.id.titleBar)
    TitleBarLayout titleBar;
    @BindView(R2.id.tv_save)
    TypeFaceTextView tvSave;
    @BindView(R2.id.rl_real_name)
    LinearLayout rlRealName;
    @BindView(R2.id.tv_auth)
    TypeFaceTextView tvAuth;
    @BindView(R2.id.tv_nickname)
    TypeFaceTextView tvNickname;
    @BindView(R2.id.iv_edit)
    ImageView ivEdit;
    @BindView(R2.id.iv_arrow)
    ImageView ivArrow;

    /**
     * Runs both the profile fetch and the profile update; it is cancelled in onDestroy.
     */
    private AccountApi presenter;

    /**
     * Non-null only after a crop returns a picture. It decides whether saving uploads an avatar
     * first, and confirmExit counts it as an unsaved change.
     */
    private Uri avatarUri;

    private final String avatarTempName = "avatar_temp";

    private final int maxNicknameLength = 20;
    /**
     * File the crop screen writes into, created once in initData under avatarTempName and reused
     * for every avatar pick.
     */
    private File tempAvatarFile;
    private DisplayImageOptions avatarOptions;
    /**
     * Profile as last loaded; confirmExit compares the current field values against it to detect
     * edits.
     */
    private UserRespModel.UserEntity userEntity;
    /**
     * Server sex code: "1" is shown as 女 and "2" as 男. It is sent unchanged as "sex" on save.
     */
    private String gender;
    /**
     * Birthday as eight digits in yyyyMMdd form, e.g. 19900315; the label shows the same date as
     * 1990-03-15.
     */
    private String birthday;
    private TimePickerView birthdayPicker;
    private Unbinder unbinder;
    /**
     * Pending avatar upload, kept so that onDestroy can cancel it.
     */
    Request request;
    /**
     * province, city and district are set only by onAddressSelected and seed the wheel dialog.
     * regionId is also taken from the loaded profile, and it is the value save sends.
     */
    private String province;
    private String city;
    private String district;
    private String regionId;

    @Override
    public int getLayoutId() {
        return R.layout.fl_activity_user_info;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // Views must be bound before anything below touches them. The EventBus registration here
        // is paired with unregister in onDestroy.
        unbinder = ButterKnife.bind(this);
        EventBus.getDefault().register(this);
        presenter = new AccountApi();
        FreshLegendUtils.setupTitleBar(this, titleBar, "个人信息");
        tempAvatarFile = FileUtils2.createFile(this, avatarTempName);
        avatarOptions = ImageLoaderUtils.createUncachedCircleOptions(R.mipmap.fl_icon_avatar);
        // Focusing either editable text field switches the screen to edit mode, so the save button
        // appears.
        etNickname.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    setEditMode(true);
                }
            }
        });
        etResidenceDetail.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    setEditMode(true);
                }
            }
        });
        loadUserInfo();
    }

    /**
     * Builds the birthday picker without showing it, preset to the stored birthday. bindUserInfo
     * calls it, so the rl_birthday tap relies on a profile having loaded first.
     */
    private void showBirthdayPicker() {
        // 时间选择器
        Calendar startDate = Calendar.getInstance();
        startDate.set(1900, 1, 1);
        Calendar endDate = Calendar.getInstance();
        // The end of the range is today, so no future birthday can be picked.
        endDate.set(endDate.get(Calendar.YEAR), endDate.get(Calendar.MONTH), endDate.get(Calendar.DATE));
        Calendar selectedDate = Calendar.getInstance();
        // Only an eight-digit value is parsed. Otherwise, or if parsing fails, the picker opens at
        // the current date.
        if (!TextUtils.isEmpty(birthday) && birthday.length() == 8) {
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyyMMdd");
            try {
                selectedDate.setTime(simpleDateFormat.parse(birthday));
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        birthdayPicker = new TimePickerBuilder(this, new OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {
                // Keeps the two formats apart: birthday holds the yyyyMMdd value sent on save, and
                // the label shows yyyy-MM-dd.
                birthday = formatSaveDate(date);
                tvBirthday.setText(formatDisplayDate(date));
            }
        }).setDate(selectedDate)
                .setRangDate(startDate, endDate)
                .setLayoutRes(R.layout.pickerview_custom_lunar, new com.bigkoo.pickerview.listener.CustomListener() {

                    @Override
                    public void customLayout(View v) {
                        // The custom layout's finish button takes the confirm role. returnData
                        // passes the current wheel date to onTimeSelect, and then the picker
                        // closes.
                        TextView tvSubmit = (TextView) v.findViewById(R.id.tv_finish);
                        tvSubmit.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                birthdayPicker.returnData();
                                birthdayPicker.dismiss();
                            }
                        });
                    }
                })
                .setType(new boolean[]{true, true, true, false, false, false})
                .isCenterLabel(false)
                .setDividerColor(getResources().getColor(R.color.fl_color_dbdbdb))
                .build();
    }

    private String formatDisplayDate(Date date) {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
        return simpleDateFormat.format(date);
    }

    private String formatSaveDate(Date date) {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyyMMdd");
        return simpleDateFormat.format(date);
    }

    /**
     * Most rows switch to edit mode. The address and real-name rows only navigate, and the phone
     * row does nothing.
     */
    @OnClick({R2.id.rl_avatar, R2.id.rl_nickname, R2.id.rl_phone, R2.id.rl_gender, R2.id.rl_birthday, R2.id.rl_residence, R2.id.rl_residence_detail, R2.id.rl_real_name, R2.id.tv_save, R2.id.rl_address})
    public void onViewClicked(View view) {
        int id = view.getId();
        if (id == R.id.rl_avatar) {
            // The avatar flow starts with a permission request; the answer arrives as a
            // PermissionResultEvent tagged with provideId().
            PermissionActivity
                    .start(this, provideId(), Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        } else if (id == R.id.rl_nickname) {
            setEditMode(true);
        } else if (id == R.id.rl_phone) {
            // the phone number is not editable
        } else if (id == R.id.rl_gender) {
            setEditMode(true);
            Bundle bundle = new Bundle();
            // Passes the current code to the gender screen; the choice comes back as a
            // GenderChangeEvent.
            bundle.putString("gender", gender);
            Router.getInstance().navigate(mContext, "sxgender", bundle);
        } else if (id == R.id.rl_birthday) {
            setEditMode(true);
            birthdayPicker.show();
        } else if (id == R.id.rl_residence) {
            // Seeds the wheel with the last chosen region; the pick returns through
            // onAddressSelected.
            WheelDialog wheelDialog = WheelDialog.newInstance(province, city, district, this);
            wheelDialog.show(getSupportFragmentManager(),null);
            setEditMode(true);
        } else if (id == R.id.rl_residence_detail) {
            setEditMode(true);
        } else if (id == R.id.rl_address) {
            Router.getInstance().navigate(mContext, "sxmineaddress");
        } else if (id == R.id.rl_real_name) {
            Router.getInstance().navigate(mContext, "sxauthenticate");
        } else if (id == R.id.tv_save) {
            // A pending cropped avatar is uploaded first so that its URL can be saved along with
            // the other fields.
            if (avatarUri == null) {
                showLoadingProgress();
                saveWithoutAvatar();
            } else {
                showLoadingProgress();
                uploadAvatarAndSave();
            }
        }
    }

    /**
     * Edit mode enables the nickname field, turns the edit icon into a clear button and shows
     * save. Leaving it reverses all three, and the icon then re-enters edit mode. INVISIBLE keeps
     * the save button's space in the layout.
     */
    private void setEditMode(boolean isEditMode) {
        if (isEditMode) {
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
                    setEditMode(true);

                }
            });
            tvSave.setVisibility(View.INVISIBLE);

        }
    }

    /**
     * Stores all four values. Only regionId is sent on save; the names feed the label and the next
     * wheel dialog.
     */
    @Override
    public void onAddressSelected(String province, String city, String district, String regionId) {
        this.province = province;
        this.city = city;
        this.district = district;
        this.regionId = regionId;
        tvResidence.setText(province + " " + this.city + " " + this.district);
    }

    /**
     * EventBus delivers this on the main thread. Results tagged with another screen's id are
     * ignored, so only this screen's own request opens the album.
     */
    public void onEventMainThread(PermissionResultEvent event) {
        if (event.getEventid() == provideId()) {
            // 只处理发起方，这是发起方
        } else {
            // 只处理发起方的相同，这不是
            return;
        }
        if (event.isGranted()) {
            AlbumGalleryActivity.startForResult(this, 8, 1, new String[0]);
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or empty results are ignored and leave avatarUri as it was.
        if (resultCode != Activity.RESULT_OK || data == null) {
            return;
        }
        switch (requestCode) {
            // picture chosen from the album, crop it next
            case 8:
                ArrayList<Parcelable> extras = data.getParcelableArrayListExtra(Intent.EXTRA_STREAM);
                // Only the first chosen picture is cropped, and the crop is started with 6, the
                // value that case 6 below handles.
                if (extras != null && !extras.isEmpty()) {
                    // The crop writes into the temp file. avatarUri is set below, only from the
                    // URI a finished crop returns.
                    ImageClipActivity.startForResult(this, ((Uri) extras.get(0)), Uri.fromFile(tempAvatarFile), 6);
                }
                break;
            // cropped picture
            case 6:
                // A crop that returns no URI leaves avatarUri null, so a later save skips the
                // upload.
                avatarUri = data.getParcelableExtra(Intent.EXTRA_STREAM);
                if (avatarUri != null) {
                    ImageLoaderUtils.displayOriginal(ivAvatar, avatarUri.toString(), avatarOptions);
                    // The save button is shown even outside edit mode, since a new avatar on its
                    // own is an unsaved change.
                    tvSave.setVisibility(View.VISIBLE);
                }
                break;
        }
    }

    /**
     * Needs a logged-in account. Without one it opens login and returns; a later LoginEvent calls
     * it again, while a CancelLoginEvent closes the screen.
     */
    private void loadUserInfo() {
        // 获取用户信息
        if (!AccountManager.getInstance().isLogin()) {
            Router.getInstance().navigate(mContext, "login");
            return;
        }
        Account account = AccountManager.getInstance().getAccount();
        final String uid = account.getUid();
        final String skey = account.getSkey();
        Map<String, String> map = new HashMap<>();
        map.put("uid", uid);
        map.put("skey", skey);
        presenter.getUserInfo(map, new FLCommonRespCallBack<UserRespModel>(this) {
            @Override
            public void onStart() {
                showLoadingProgress();
            }

            @Override
            public void onSuccess(UserRespModel model, boolean cache) {
                hideLoadingProgress();
                // 判断是否有错误信息
                if (model.getErrno() != 0) {
                    // A non-zero errno is handled as a failure, which toasts the message and
                    // closes the screen.
                    onFail(new KidException(mContext.getString(R.string.login_user_info_fail)));
                    return;
                }
                UserRespModel.UserEntity info = model.getData();
                if (info != null) {
                    // The account's session key is copied onto the entity before it is serialized
                    // back into AccountManager, so the stored login carries it.
                    info.setSkey(skey);
                    final String userJson = JSON.toJSONString(info);
                    AccountManager.getInstance().loginFromJson(account.getAccountType(), userJson);
                    bindUserInfo(info);
                } else {
                    onFail(new KidException(model.getErrmsg()));
                }
            }

            @Override
            public void onFail(KidException e) {
                hideLoadingProgress();
                ToastUtils.showToast(e.getMessage());
                finish();
            }
        });
    }

    /**
     * Fills every view from the loaded profile and rebuilds the birthday picker so that it starts
     * at the loaded date.
     */
    private void bindUserInfo(UserRespModel.UserEntity model) {
        userEntity = model;
        ImageLoaderUtils.displayOriginal(ivAvatar, model.getPhoto(), avatarOptions);
        etNickname.setText(model.getNickname());
        etPhone.setText(model.getMobile());
        gender = model.getSex();
        birthday = model.getBirth();
        showBirthdayPicker();
        // 显示时将日期格式化
        if (!TextUtils.isEmpty(birthday) && birthday.length() == 8) {
            // Inserts at 4 and then at 7, because the first insert shifts the string: 19900315
            // becomes 1990-0315 and then 1990-03-15.
            StringBuilder sb = new StringBuilder(birthday);
            sb.insert(4, "-");
            sb.insert(7, "-");
            tvBirthday.setText(sb.toString());
        }
        // Codes other than "1" and "2" show an empty label.
        tvGender.setText(gender.equals("1") ? "女" : gender.equals("2") ? "男" : "");
        String residence = model.getProvince() + " " + model.getCity() + " " + model.getDistrict();
        if (!TextUtils.isEmpty(residence)) {
            tvResidence.setText(residence);
        }
        etResidenceDetail.setText(model.getAddress());
        // regionId comes from the profile but province, city and district do not, so the wheel
        // dialog opens without a preset until a region is picked.
        regionId = model.getRegionid();
        if (TextUtils.isEmpty(model.getRealname())) {
            tvAuth.setText("未认证");
        }else{
            tvAuth.setText("已认证");
        }
    }

    private void saveWithoutAvatar() {
        saveUserInfo(null);
    }

    /**
     * avatarKey is the uploaded avatar's download URL, or null to leave the photo out of the
     * request. Validation runs before any request, and each rejection hides the loading progress
     * the caller showed.
     */
    private void saveUserInfo(String avatarKey) {
        String name = etNickname.getText().toString().trim();

        // Wide characters count twice against 20. Ten Chinese characters weigh 20 and pass, eleven
        // weigh 22 and fail, and 20 ASCII characters pass; hence the toast's limit of 10.
        if (getNicknameLength(name) > maxNicknameLength) {
            hideLoadingProgress();
            ToastUtils.showToast("最多填写10个字哦");
            return;
        } else if (TextUtils.isEmpty(etNickname.getText().toString().trim())) {
            hideLoadingProgress();
            ToastUtils.showToast("昵称不能为空");
            return;
        }
        // Edit mode is left before the request and restored in onFail so the user can edit and
        // save again.
        setEditMode(false);
        Account account = AccountManager.getInstance().getAccount();
        String uid = account.getUid();
        String skey = account.getSkey();
        HashMap<String, String> map = new HashMap<>();
        map.put("uid", uid);
        map.put("skey", skey);
        map.put("nick", etNickname.getText().toString().trim());
        map.put("sex", gender);
        // The region id is sent once there is one; the detailed address always.
        if (!TextUtils.isEmpty(regionId)) {
            map.put("regionid", regionId);
        }
        map.put("address", etResidenceDetail.getText().toString().trim());
        // The birthday is sent only when both the stored value and its label are non-empty.
        if (!TextUtils.isEmpty(tvBirthday.getText().toString()) && !TextUtils.isEmpty(birthday)) {
            map.put("birth", birthday);
        }
        if (!TextUtils.isEmpty(avatarKey)) {
            map.put("photo", avatarKey);
        }
        presenter.modifyBasicUserInfo(map, new FLCommonRespCallBack<FLCommonBaseBean>(this) {

            @Override
            public void onSuccess(FLCommonBaseBean bean, boolean cache) {
                hideLoadingProgress();
                ToastUtils.showToast(bean.getErrmsg());
                // Broadcasts the success, tagged with this screen's id, before the screen closes.
                EventBusHelper.post(new SuccessEvent(provideId(), true));
                finish();
            }

            @Override
            public void onFail(KidException e) {
                hideLoadingProgress();
                ToastUtils.showToast(e.getMessage());
                setEditMode(true);
            }
        });
    }

    /**
     * Uploads the cropped avatar and, on a successful response, goes on into saveUserInfo with the
     * returned download URL. The loading progress stays up across both steps.
     */
    private void uploadAvatarAndSave() {
        Response.Listener<org.json.JSONObject> successListener =
                new Response.Listener<org.json.JSONObject>() {
                    @Override
                    public void onResponse(org.json.JSONObject o) {
                        if (o != null) {
                            UploadPictureModel uploadPictureModel =
                                    com.alibaba.fastjson.JSON.parseObject(o.toString(), UploadPictureModel.class);
                            // A null body or an unsuccessful result falls through to the generic
                            // 保存失败 (save failed) toast.
                            if (uploadPictureModel.isSuccess()) {
                                saveUserInfo(uploadPictureModel.getContent().getDownloadUrl());
                                return;
                            }
                        }
                        hideLoadingProgress();
                        ToastUtils.showToast("保存失败");
                    }
                };
        Response.ErrorListener errorListener =
                new Response.ErrorListener() {

                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        hideLoadingProgress();
                        // Shows the underlying cause when there is one, otherwise the generic
                        // message.
                        if (volleyError != null && volleyError.getCause() != null) {
                            ToastUtils.showToast(volleyError.getCause().toString());
                        } else {
                            ToastUtils.showToast("保存失败");
                        }
                    }
                };
        request = ImageUploader.uploadFile(avatarUri, successListener, errorListener, mContext);
    }

    /**
     * Any code other than "2" is shown as 女 here. bindUserInfo, by contrast, leaves unknown codes
     * blank.
     */
    public void onEventMainThread(GenderChangeEvent genderChangeEvent) {
        gender = genderChangeEvent.getGender();
        tvGender.setText(gender.equals("2") ? "男" : "女");
    }

    public void onEventMainThread(LoginEvent loginEvent) {
        loadUserInfo();
    }

    public void onEventMainThread(CancelLoginEvent cancelLoginEvent) {
        finish();
    }

    public void onEventMainThread(AuthEvent event) {
        if (event != null) {
            loadUserInfo();
        }
    }


    @Override
    public void onDestroy() {
        // Releases the view binding, cancels the upload request and the API calls, and unregisters
        // from EventBus so no event reaches the destroyed activity.
        super.onDestroy();
        if (null != unbinder) {
            unbinder.unbind();
        }
        if (null != request) {
            request.cancel();
        }

        if (presenter != null) {
            presenter.cancel();
        }
        EventBus.getDefault().unregister(this);

    }

    /**
     * Weighted length: each character counts one, and each wide character counts one more.
     * Example: "ab中" has length 3 and one wide character, which gives 4.
     */
    private static int getNicknameLength(String nickname) {
        int length;
        if (TextUtils.isEmpty(nickname)) {
            length = 0;
        } else {
            length = nickname.length();
            int chineseCount = countWideChars(nickname);
            length += chineseCount;
        }
        return length;
    }

    // counts characters that do not fit into a single byte
    private static int countWideChars(String s) {
        char[] chars = s.toCharArray();
        int count = 0;
        for (int i = 0; i < chars.length; i++) {
            // The cast to byte keeps the low 8 bits and sign-extends back to char, so only values
            // 0 to 127 round-trip. 'a' (97) is not counted, while '中' and also 'é' (233) are.
            if ((char) (byte) chars[i] != chars[i]) {
                count++;
            }
        }
        return count;
    }

    @Override
    public void onRetry() {

    }

    @Override
    public void onBackPressed() {
        // Back never closes the screen directly; confirmExit decides.
        confirmExit();
    }

    /**
     * Compares each editable value with userEntity. If any differs it asks whether to save: save
     * runs the same path as the save button, and cancel closes without saving.
     */
    private void confirmExit() {
        Boolean isEditNickName = !TextUtils.equals(etNickname.getText().toString().trim(), userEntity == null ? "" : userEntity.getNickname());
        // With no loaded profile, nickname, region and address are compared with empty strings,
        // while birthday and gender count as unchanged.
        Boolean isEditresidence = !TextUtils.equals(regionId, userEntity == null ? "" : userEntity.getRegionid());
        Boolean isEditAddress = !TextUtils.equals(etResidenceDetail.getText().toString(), userEntity == null ? "" : userEntity.getAddress());
        Boolean isEditBirthday = userEntity != null && !TextUtils.equals(birthday, userEntity.getBirth());
        Boolean isEditAvatar = avatarUri == null ? false : true;
        Boolean isEditGender = false;
        if (userEntity != null) {
            // Gender is compared through the displayed label, so two codes that map to the same
            // label count as unchanged.
            isEditGender = !TextUtils.equals(tvGender.getText(),
                    userEntity.getSex().equals("1") ? "女" : userEntity.getSex().equals("2") ? "男" : "");
        }
        if ((isEditNickName) || (isEditresidence) || (isEditAvatar) || (isEditGender)
                || (isEditAddress) || (isEditBirthday)) {
            ConfirmDialog dialog = ConfirmDialog.newInstance(getApplicationContext().getString(
                    R.string.mine_info_save_tip), "保存",
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog,
                                            int which) {
                            if (avatarUri == null) {
                                showLoadingProgress();
                                saveWithoutAvatar();
                            } else {
                                showLoadingProgress();
                                uploadAvatarAndSave();
                            }
                        }
                    }, getApplicationContext().getString(R.string.cancel),
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog,
                                            int which) {
                            finish();
                        }
                    }
            );
            // Not cancelable, so the dialog has to be answered with one of its two buttons.
            dialog.setCancelable(false);
            dialog.show(getSupportFragmentManager(), null);
        } else {
            finish();
        }
    }

    @Override
    public void onPause() {
        // Reports leaving the screen to Monitor with this class name and the method name.
        super.onPause();
        String[] paramValues = {""};
        Monitor.onMonitorExit(this, "com.quarinex.freshlegend.usercenter.user.activity.FLUserInfoActivity",
                "com.quarinex.freshlegend.usercenter.user.activity.FLUserInfoActivity", "onPause", false,
                new Object[0], null, void.class, 0, "52000", "10001", "001", new String[]{"param"},
                paramValues, new String[]{""});
    }

    @Override
    public void onResume() {
        // Reports entering the screen to Monitor with the same arguments onPause uses, apart from
        // the method name.
        super.onResume();
        String[] paramValues = {""};
        Monitor.onMonitorEnter(this, "com.quarinex.freshlegend.usercenter.user.activity.FLUserInfoActivity",
                "com.quarinex.freshlegend.usercenter.user.activity.FLUserInfoActivity", "onResume", false,
                new Object[0], null, void.class, 0, "52000", "10001", "001", new String[]{"param"},
                paramValues, new String[]{""});
    }
}
