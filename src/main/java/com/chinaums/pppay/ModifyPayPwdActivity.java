/*
 * Changes the payment password. Three secure-keypad fields take the old, new and confirmation
 * passwords, and the confirm button is active only while all three are filled. On confirm, each
 * entry must be exactly six characters long; the page then asks the server for a random key and
 * keyboard version, encrypts the three fields with them, and sends the ciphertexts in a second
 * request. The second request is sent only from the first one's success callback, so encryption
 * always uses the key just received. A result code of "0000" closes the page, and any other
 * outcome shows a toast.
 */
package com.chinaums.pppay;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.chinaums.pppay.model.AccountInfo;
import com.chinaums.pppay.net.ActionCallback;
import com.chinaums.pppay.net.action.GetRandomKeyAction;
import com.chinaums.pppay.net.action.ModifyPayPwdAction;
import com.chinaums.pppay.net.base.BaseResponse;
import com.chinaums.pppay.util.ToastUtils;
import com.chinaums.securitykeypad.KeypadListener;
import com.chinaums.securitykeypad.SKEditText;
import com.chinaums.securitykeypad.SecureKeypad;
import com.quarinex.appcashier.net.NetManager;

/**
 * 修改支付密码Activity
 */
public class ModifyPayPwdActivity extends BaseCouponActivity implements View.OnClickListener {
    private TextView titleText;
    private ImageView returnIcon;
    private Button confirmButton;
    /**
     * These fields are registered with keypad in initActivity, and on confirm their contents are
     * turned into ciphertext by getCipherText with the server's key.
     */
    SKEditText oldPwdEdit;
    SKEditText newPwdEdit;
    SKEditText confirmPwdEdit;
    /**
     * 密码密文
     */
    String oldPwdCipher;
    /**
     * Ciphertexts from the latest successful key response. They are overwritten on each confirm
     * and are used only to fill the modify request.
     */
    String newPwdCipher;
    String confirmPwdCipher;

    /**
     * Created in initActivity and released in releaseKeypad; all three password fields are
     * attached to it.
     */
    private SecureKeypad keypad = null;

    @Override
    protected void initActivity(Bundle savedInstanceState) {
        super.initActivity(savedInstanceState);

        setContentView(R.layout.activity_modify_paypwd);

        // 初始化各控件
        titleText = (TextView) findViewById(R.id.uptl_title);
        titleText.setTextSize(16);
        titleText.getPaint().setFakeBoldText(true);// 加粗
        titleText.setText(R.string.ppplugin_modifypwd_prompt);

        returnIcon = (ImageView) findViewById(R.id.uptl_return);
        returnIcon.setVisibility(View.VISIBLE);
        oldPwdEdit = (SKEditText) findViewById(R.id.ppplugin_modifypwd_old_edit);
        newPwdEdit = (SKEditText) findViewById(R.id.ppplugin_modifypwd_new_edit);
        confirmPwdEdit = (SKEditText) findViewById(R.id.ppplugin_modifypwd_confirm_edit);
        confirmButton = (Button) findViewById(R.id.ppplugin_modifypwd_btn_confirm);

        returnIcon.setOnClickListener(this);
        confirmButton.setOnClickListener(this);
        // setOnClickListener makes a view clickable, so setClickable(false) has to come after it
        // for the button to start disabled; the TextWatcher enables it later.
        confirmButton.setClickable(false);
        confirmButton.setBackgroundResource(R.drawable.button_initail);

        keypad = new SecureKeypad();
        // Every keypad callback is empty, so show, input, hide and delete events have no effect on
        // this page; the button state comes from the TextWatcher instead.
        keypad.setKeypadListner(new KeypadListener() {

            @Override
            public void onShow() {
            }

            @Override
            public void onInput(int length) {
            }

            @Override
            public void onHide() {
            }

            @Override
            public void onDelete(int length) {
            }
        });

        keypad.addEditText(oldPwdEdit);
        keypad.addEditText(newPwdEdit);
        keypad.addEditText(confirmPwdEdit);
        keypad.bindActivity(this);
        // The button state is recomputed on edits to any of the three fields.
        oldPwdEdit.addTextChangedListener(textWatcher);
        newPwdEdit.addTextChangedListener(textWatcher);
        confirmPwdEdit.addTextChangedListener(textWatcher);
    }

    /**
     * Releases the keypad, which must already have been created by initActivity when this runs.
     */
    protected void releaseKeypad() {
        super.onDestroy();
        keypad.release();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.uptl_return:
            finish();
            break;
        case R.id.ppplugin_modifypwd_btn_confirm:
            // 先做合法性校验，再发请求到服务端获取公钥随机数
            String oldPwd = oldPwdEdit.getText().toString();
            String newPwd = newPwdEdit.getText().toString();
            String confirmPwd = confirmPwdEdit.getText().toString();
            String errorInfo;
            // Checks run in a fixed order and only the first failure is reported: old, then new,
            // then confirmation, each tested first for emptiness and then for a length other than
            // 6. For example, an empty old field together with a 3-character new field shows only
            // the old-empty message.
            if (TextUtils.isEmpty(oldPwd)) {
                errorInfo = getResources().getString(R.string.ppplugin_modifypwd_old_empty);
            } else if (oldPwd.length() != 6) {
                errorInfo = getResources().getString(R.string.ppplugin_modifypwd_old_inputwrong);
            } else if (TextUtils.isEmpty(newPwd)) {
                errorInfo = getResources().getString(R.string.ppplugin_modifypwd_new_empty);
            } else if (newPwd.length() != 6) {
                errorInfo = getResources().getString(R.string.ppplugin_modifypwd_new_inputwrong);
            } else if (TextUtils.isEmpty(confirmPwd)) {
                errorInfo = getResources().getString(R.string.ppplugin_modifypwd_confirm_empty);
            } else if (confirmPwd.length() != 6) {
                errorInfo = getResources().getString(R.string.ppplugin_modifypwd_confirm_inputwrong);
            } else {
                // 获取公钥随机数
                GetRandomKeyAction.RandomKeyRequest request = new GetRandomKeyAction.RandomKeyRequest();
                request.functionCode = "71000085"; // 软键盘获取公钥
                request.keyboardVersion = keypad.getVersion(); // 软件盘版本号
                // First request, at the SLOW timeout level. Its response carries the key and
                // keyboard version that every later step uses.
                NetManager.send(this, request, NetManager.TimeoutLevel.SLOW,
                        GetRandomKeyAction.Response.class, new ActionCallback() {

                            @Override
                            public void onTimeout(Context context) {
                                ToastUtils.show(context, context.getResources().getString(R.string.connect_timeout));
                            }

                            @Override
                            public void onSuccess(Context context, BaseResponse response) {
                                GetRandomKeyAction.Response resp = (GetRandomKeyAction.Response) response;
                                String versionNum = resp.keyboardVersion;
                                String randomKey = resp.randomKey;

                                // All three fields are encrypted with the key and version from
                                // this response. The version sent in the modify request is the
                                // server's, not the one read from keypad.
                                oldPwdCipher = oldPwdEdit.getCipherText(randomKey, versionNum);
                                newPwdCipher = newPwdEdit.getCipherText(randomKey, versionNum);
                                confirmPwdCipher = confirmPwdEdit.getCipherText(randomKey, versionNum);

                                ModifyPayPwdAction.ModifyPayPwdRequest modifyPwdReq = new ModifyPayPwdAction.ModifyPayPwdRequest();
                                modifyPwdReq.functionCode = "71000089";
                                modifyPwdReq.keyboardVersion = versionNum; // 软键盘版本号
                                // User and account ids are read from static fields of AccountInfo
                                // at this moment, so whatever values they hold then are sent.
                                modifyPwdReq.userId = AccountInfo.userId;
                                modifyPwdReq.accountId = AccountInfo.accountId;
                                modifyPwdReq.operationType = "101";
                                modifyPwdReq.oldPassword = oldPwdCipher;
                                modifyPwdReq.newPassword = newPwdCipher;
                                modifyPwdReq.confirmPassword = confirmPwdCipher;

                                // The modify request goes out only after the key has arrived, and
                                // it uses the longer VERY_SLOW timeout level.
                                NetManager.send(
                                        ModifyPayPwdActivity.this,
                                        modifyPwdReq,
                                        NetManager.TimeoutLevel.VERY_SLOW,
                                        ModifyPayPwdAction.Response.class,
                                        new ActionCallback() {

                                            @Override
                                            public void onTimeout(Context context) {
                                                ToastUtils.show(context, context.getResources().getString(R.string.connect_timeout));
                                            }

                                            @Override
                                            public void onSuccess(Context context,
                                                    BaseResponse response) {
                                                ModifyPayPwdAction.Response resp = (ModifyPayPwdAction.Response) response;
                                                // Only "0000" counts as success and closes the page.
                                                // Any other code keeps the page open and shows the
                                                // server's message.
                                                if (resp.resultCode.equals("0000")) {
                                                    ToastUtils.show(
                                                            context,
                                                            getResources()
                                                                    .getString(
                                                                            R.string.ppplugin_modifypaypwd_ok));
                                                    finish();
                                                } else {
                                                    ToastUtils.show(context, resp.resultMessage);
                                                }
                                            }

                                            @Override
                                            public void onError(Context context,
                                                    String errCode, String errorInfo,
                                                    BaseResponse response) {
                                                // An error from either request only shows its
                                                // message; nothing clears the fields, so the user
                                                // can press confirm again.
                                                ToastUtils.show(context, errorInfo);
                                            }
                                        });
                            }

                            @Override
                            public void onError(Context context, String errCode,
                                    String errorInfo, BaseResponse response) {
                                ToastUtils.show(context, errorInfo);
                            }
                        });
                // errorInfo is never assigned on this branch. Returning here skips the shared
                // toast below and keeps that call valid under Java's definite-assignment rule.
                return;
            }

            ToastUtils.show(this, errorInfo);
            break;
        default:
            break;
        }
    }

    /**
     * Shared by all three fields. After any edit it rechecks every field, so the button's
     * clickable state and background follow whether all trimmed fields are non-empty. A field
     * holding only spaces counts as empty here, while the length check on confirm uses the
     * untrimmed text.
     */
    TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void onTextChanged(CharSequence s, int start, int before,
                int count) {
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                int after) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            if (!TextUtils.isEmpty(oldPwdEdit.getText().toString().trim())
                    && !TextUtils.isEmpty(newPwdEdit.getText().toString()
                            .trim())
                    && !TextUtils.isEmpty(confirmPwdEdit.getText().toString()
                            .trim())) {
                confirmButton.setClickable(true);
                confirmButton
                        .setBackgroundResource(R.drawable.bg_shape_btn_rounded_rect_red_selector);
            } else {
                confirmButton.setClickable(false);
                confirmButton.setBackgroundResource(R.drawable.button_initail);
            }
        }
    };

}
