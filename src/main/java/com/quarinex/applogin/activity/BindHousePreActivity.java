/*
 * Collects a newly registered user's display name, relation to the baby, family-planning state and
 * optional invite code, and sends them to the server. Radio-group listeners and text watchers set
 * flags and call refreshNextButton, which enables the next-step button only when the fields needed
 * for the chosen state are filled. Pressing that button checks the invite code and calls submit.
 * With the first-login flag, submit only handles the invite code and returns promoter info or
 * posts a BabyCompleteEvent. Otherwise it may add a baby record and always updates the user's
 * basic info, posting a BabyCompleteEvent with the stored location on success.
 */
package com.quarinex.applogin.activity;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.collection.ArrayMap;

import com.quarinex.applogin.R;
import com.quarinex.applogin.eventbus.CancelHouseEvent;
import com.quarinex.applogin.model.ConsultantRespModel;
import com.quarinex.applogin.view.FlowRadioGroup;
import com.quarinex.applogin.widget.DatePickerFragment;
import com.quarinex.component.base.RespModel;
import com.quarinex.component.dialog.ConfirmDialog;
import com.quarinex.component.eventbus.BabyCompleteEvent;
import com.quarinex.component.eventbus.EventBus;
import com.quarinex.component.function.net.KidException;
import com.quarinex.component.function.net.RequestCallback;

import app.login.api.LoginRequests;

import app.common.util.ToastUtils;

import app.core.Internal;

import util.ToastUtil;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Clicks on the back icon, next-step button and birthday field all come through onClick below.
 */
public class BindHousePreActivity extends BaseActivity implements View.OnClickListener {

    private ImageView backIv;
    private TextView stateInfoTv;
    private RadioButton babyRadio, pregnantRadio, prePregnantRadio, noPlanRadio;
    /**
     * Built in setupListeners and only read by the plan group's listener to recolour the checked
     * button white and the rest grey.
     */
    private RadioButton[] planButtons;
    private RadioButton[] sexButtons;
    /**
     * Filled at the end of initData, after setupListeners has run; this works because the identity
     * listener reads the array only when the user taps a button.
     */
    private int[] identityButtonIds;
    private RadioGroup planRadioGroup;
    /**
     * Read from the intent in initData and chooses which branch submit takes.
     */
    private boolean firstLogin;
    private FlowRadioGroup identityRadioGroup;

    private EditText inviteCodeEt;
    private TextView nextStepTv;

    private RadioButton boyRadio, girlRadio;
    private RadioGroup sexRadioGroup;
    private EditText nickNameEt;
    private TextView birthDayTv;
    private FrameLayout babySexContainer, nickNameContainer, birthPrepareContainer, nameContainer;
    private LinearLayout babyInfoTipLayout;
    private TextView identityTv;
    private EditText usernameEt;
    /**
     * The three selection flags are set to true by their radio listeners and are never reset to
     * false, so a choice counts once it has been made.
     */
    private boolean sexSelected;
    private boolean planSelected;
    private boolean identitySelected;
    private boolean isComplete;
    /**
     * Created on the first call to submit and reused by any later submits.
     */
    private LoginRequests registerApi;

    /**
     * Passes no first_login extra, so initData falls back to false and the full form is shown and
     * submitted through modifyBasicUserInfo.
     */
    public static void start(Context context, String no) {
        Intent intent = new Intent(context, BindHousePreActivity.class);
        intent.putExtra("invite_code", no);
        context.startActivity(intent);
    }

    /**
     * firstLogin switches submit to the invite-only flow; isComplete, together with firstLogin,
     * hides the profile fields and enables the button at once.
     */
    public static void startForResult(Activity context, String no, boolean firstLogin, boolean isComplete, int requestCode) {
        Intent intent = new Intent(context, BindHousePreActivity.class);
        intent.putExtra("first_login", firstLogin);
        intent.putExtra("isComplete", isComplete);
        intent.putExtra("invite_code", no);
        context.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register_one);
        // Views must be bound before initData, which reads and configures them.
        bindViews();
        initData();
    }

    private void bindViews() {
        backIv = (ImageView) findViewById(R.id.head_back_iv);
        babyRadio = (RadioButton) findViewById(R.id.baby_tv);
        pregnantRadio = (RadioButton) findViewById(R.id.prengnant_tv);
        prePregnantRadio = (RadioButton) findViewById(R.id.pre_prengnant_tv);
        noPlanRadio = (RadioButton) findViewById(R.id.no_plan_tv);
        planRadioGroup = (RadioGroup) findViewById(R.id.radio_gr);
        inviteCodeEt = (EditText) findViewById(R.id.no_tv);
        nextStepTv = (TextView) findViewById(R.id.next_step_tv);
        stateInfoTv = (TextView) findViewById(R.id.state_info);
        boyRadio = (RadioButton) findViewById(R.id.boy_tv);
        girlRadio = (RadioButton) findViewById(R.id.girl_tv);
        sexRadioGroup = (RadioGroup) findViewById(R.id.sex_radio_gr);
        nickNameEt = (EditText) findViewById(R.id.nick_name_tv);
        birthDayTv = (TextView) findViewById(R.id.birth_day_tv);
        babySexContainer = (FrameLayout) findViewById(R.id.baby_sex_fl);
        nickNameContainer = (FrameLayout) findViewById(R.id.nick_name_fl);
        birthPrepareContainer = (FrameLayout) findViewById(R.id.birth_prepare_fl);
        babyInfoTipLayout = (LinearLayout) findViewById(R.id.baby_info_tip_ll);
        identityRadioGroup = (FlowRadioGroup) findViewById(R.id.radio_identity);
        usernameEt = (EditText) findViewById(R.id.et_username);
        nameContainer = (FrameLayout) findViewById(R.id.name_container);
        identityTv = (TextView) findViewById(R.id.tv_identity);
    }

    private void initData() {
        Intent intent = getIntent();
        firstLogin = intent.getBooleanExtra("first_login", false);
        isComplete = intent.getBooleanExtra("isComplete", false);
        // The code passed by start or startForResult is shown pre-filled and may still be edited
        // before it is submitted.
        inviteCodeEt.setText(intent.getStringExtra("invite_code"));
        if (firstLogin) {
            inviteCodeEt.setHint("促活人编码");
            nextStepTv.setText("完成");
            // In this branch no radio listeners are installed and the button is enabled straight
            // away, so the user can finish with only an optional invite code.
            if (isComplete) {
                planRadioGroup.setVisibility(View.GONE);
                stateInfoTv.setVisibility(View.GONE);
                babyInfoTipLayout.setVisibility(View.GONE);
                nameContainer.setVisibility(View.GONE);
                identityRadioGroup.setVisibility(View.GONE);
                identityTv.setVisibility(View.GONE);
                nextStepTv.setEnabled(true);
            } else {
                planRadioGroup.setVisibility(View.VISIBLE);
                stateInfoTv.setVisibility(View.VISIBLE);
                babyInfoTipLayout.setVisibility(View.VISIBLE);
                nameContainer.setVisibility(View.VISIBLE);
                identityRadioGroup.setVisibility(View.VISIBLE);
                identityTv.setVisibility(View.VISIBLE);
                setupListeners();
            }
        } else {
            setupListeners();
        }
        backIv.setOnClickListener(this);
        nextStepTv.setOnClickListener(this);
        // The birthday watcher is attached only on a later line, so clearing the text here does
        // not call refreshNextButton.
        birthDayTv.setText(null);
        birthDayTv.setOnClickListener(this);
        birthDayTv.addTextChangedListener(birthWatcher);
        nickNameEt.addTextChangedListener(nickNameWatcher);
        // These watchers are attached in every mode, so edits to the birthday, nickname or
        // username always re-run refreshNextButton.
        usernameEt.addTextChangedListener(usernameWatcher);

        identityButtonIds = new int[]{R.id.radio_identity_mother, R.id.radio_identity_father, R.id.radio_identity_family,
                R.id.radio_identity_other, R.id.radio_identity_grandmother, R.id.radio_identity_grandfather};

    }

    /**
     * Only installs the plan and identity listeners. The sex listener is installed later, each
     * time the baby option is chosen.
     */
    void setupListeners() {
        planButtons = new RadioButton[]{babyRadio, pregnantRadio, prePregnantRadio, noPlanRadio};
        planRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Each listener below marks its choice as made, recolours the buttons and updates
                // the button state, either directly or through the birthday watcher.
                planSelected = true;
                for (RadioButton b : planButtons) {
                    if (b.getId() == checkedId) {
                        b.setTextColor(getResources().getColor(android.R.color.white));
                    } else {
                        b.setTextColor(getResources().getColor(R.color._999999));
                    }
                }
                // The checked option decides which extra fields appear. Baby shows sex, nickname
                // and date; pregnant shows only the date; the other two options hide all three.
                if (checkedId == R.id.baby_tv) {
                    babySexContainer.setVisibility(View.VISIBLE);
                    nickNameContainer.setVisibility(View.VISIBLE);
                    birthPrepareContainer.setVisibility(View.VISIBLE);
                    // Clearing the date fires the birthday watcher, so refreshNextButton runs
                    // before the explicit disable below.
                    birthDayTv.setText(null);
                    birthDayTv.setHint(R.string.login_birthday);

                    // Assigned on every switch to baby. setOnCheckedChangeListener replaces any
                    // earlier listener, so only one sex listener is active.
                    sexButtons = new RadioButton[]{boyRadio, girlRadio};
                    sexRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                        @Override
                        public void onCheckedChanged(RadioGroup group, int checkedId) {
                            sexSelected = true;
                            for (RadioButton b : sexButtons) {
                                if (b.getId() == checkedId) {
                                    b.setTextColor(getResources().getColor(android.R.color.white));
                                } else {
                                    b.setTextColor(getResources().getColor(R.color._999999));
                                }
                            }
                            refreshNextButton();
                        }
                    });
                    // Forced off because the date was just cleared, so the baby form can never be
                    // submitted with a date left over from the pregnant option.
                    nextStepTv.setEnabled(false);
                } else if (checkedId == R.id.prengnant_tv) {
                    babySexContainer.setVisibility(View.GONE);
                    nickNameContainer.setVisibility(View.GONE);
                    birthPrepareContainer.setVisibility(View.VISIBLE);
                    birthDayTv.setText(null);
                    birthDayTv.setHint(R.string.login_date_pregnant);
                    nextStepTv.setEnabled(false);
                } else {
                    babySexContainer.setVisibility(View.GONE);
                    nickNameContainer.setVisibility(View.GONE);
                    birthPrepareContainer.setVisibility(View.GONE);
                    refreshNextButton();
                }
            }
        });
        identityRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                identitySelected = true;
                // Looks each button up by id on every change, using the ids stored at the end of
                // initData.
                for (int id : identityButtonIds) {
                    RadioButton b = (RadioButton) findViewById(id);
                    if (checkedId == id) {
                        b.setTextColor(getResources().getColor(android.R.color.white));
                    } else {
                        b.setTextColor(getResources().getColor(R.color._999999));
                    }
                }
                refreshNextButton();
            }
        });
    }

    /**
     * Every change to the date text shown by the picker re-checks whether the form is complete.
     */
    private TextWatcher birthWatcher = new TextWatcher() {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            refreshNextButton();
        }
    };

    /**
     * Re-checks the form as the nickname is typed. The nickname only matters when the baby option
     * is checked.
     */
    private TextWatcher nickNameWatcher = new TextWatcher() {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            refreshNextButton();
        }
    };

    /**
     * Enables the next step only when every field required by the selected state is filled in.
     */
    public void refreshNextButton() {
        // The checks run from general to specific and return at the first miss. Username, identity
        // and plan apply to every state, and the date, sex and nickname checks apply only to the
        // plan that needs them.
        if (usernameEt.getText() == null || TextUtils.isEmpty(usernameEt.getText().toString().trim())) {
            nextStepTv.setEnabled(false);
            return;
        }
        if (!identitySelected) {
            nextStepTv.setEnabled(false);
            return;
        }
        if (!planSelected) {
            nextStepTv.setEnabled(false);
            return;
        }
        // For the pregnant option the form is incomplete while the due-date text is empty.
        if (planRadioGroup.getCheckedRadioButtonId() == R.id.prengnant_tv) {
            if (TextUtils.isEmpty(birthDayTv.getText()) && (birthDayTv.getText() == null || TextUtils.isEmpty(birthDayTv
                    .getText().toString().trim()))) {
                nextStepTv.setEnabled(false);
                return;
            }
        }
        // The baby option needs a birth date, a chosen sex and a non-blank nickname. Leading or
        // trailing spaces alone count as blank.
        if (planRadioGroup.getCheckedRadioButtonId() == R.id.baby_tv) {
            if (TextUtils.isEmpty(birthDayTv.getText())) {
                nextStepTv.setEnabled(false);
                return;
            }
            if (!sexSelected) {
                nextStepTv.setEnabled(false);
                return;
            }
            if (nickNameEt == null || TextUtils.isEmpty(nickNameEt.getText().toString().trim())) {
                nextStepTv.setEnabled(false);
                return;
            }
        }
        // Reached only when every check for the current plan state has passed.
        nextStepTv.setEnabled(true);
    }

    /**
     * Checks only the last character after trimming, so each keystroke is judged as it is typed.
     */
    private TextWatcher usernameWatcher = new TextWatcher() {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            Pattern pattern;
            Matcher matcher;
            // Because of the trim, a trailing space is never tested. For "ab " the last checked
            // character is 'b', so the text is accepted and the space is kept.
            String usernameStr = s.toString().trim();
            // Only Latin letters and Chinese characters are accepted; any other last character is removed
            if (!TextUtils.isEmpty(usernameStr)) {
                // The two patterns are tried in turn: a single Latin letter, then a single
                // character in the CJK range given.
                String lastStr = usernameStr.substring(usernameStr.length() - 1);
                pattern = Pattern.compile("[a-zA-Z]");
                matcher = pattern.matcher(lastStr);
                if (matcher.matches()) {
                    refreshNextButton();
                    return;
                } else {
                    pattern = Pattern.compile("[\u4e00-\u9fa5]");
                    matcher = pattern.matcher(lastStr);
                    if (matcher.matches()) {
                        refreshNextButton();
                        return;
                    } else {
                        ToastUtil.show(BindHousePreActivity.this, R.string.username_input_hint);
                        // Writing the text back re-enters this watcher. For "ab1" the text becomes
                        // "ab", the nested call sees 'b' and refreshes the button, and then this
                        // call continues.
                        usernameEt.setText(usernameStr.substring(0, usernameStr.length() - 1));
                        // Puts the cursor at the end again, since setText would otherwise move it.
                        usernameEt.setSelection(usernameEt.getText().length());
                    }
                }
            }
            // Also reached when the trimmed text is empty, so clearing the name disables the
            // button.
            refreshNextButton();
        }
    };

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.head_back_iv) {
            onBackPressed();
        } else if (id == R.id.next_step_tv) {
            // An empty code is allowed and is submitted as null.
            String code = inviteCodeEt.getText().toString().trim();
            if (TextUtils.isEmpty(code)) {
                submit(null);
            } else if (Pattern.matches("[0-9a-zA-Z]*", code)) {
                submit(code.toUpperCase());
            } else {
                ToastUtils.showToast(this, R.string.login_invali_code);
            }
        } else if (id == R.id.birth_day_tv) {
            // The picker writes the date into birthDayTv, which in turn fires the birthday
            // watcher. Baby uses the birthday setter with status "2"; any other state uses the
            // other setter with status "1".
            int selRadioId = planRadioGroup.getCheckedRadioButtonId();
            DatePickerFragment datePickerFragment = new DatePickerFragment();
            if (selRadioId == R.id.baby_tv) {
                datePickerFragment.setmBabyBrithday(birthDayTv);
                datePickerFragment.setmStatus("2");
            } else {
                datePickerFragment.setmYuChanDate(birthDayTv);
                datePickerFragment.setmStatus("1");
            }
            datePickerFragment.show(getFragmentManager(), "datePicker");
        }
    }

    private void submit(String inviteCode) {
        if (registerApi == null) {
            registerApi = new LoginRequests();
        }
        // The first-login flow ignores the plan, identity and name fields and deals only with the
        // invite code.
        if (firstLogin) {
            // With no code there is no request: a completion event flagged as first login is
            // posted, a success toast is shown and the screen closes.
            if (TextUtils.isEmpty(inviteCode)) {
                BabyCompleteEvent event = new BabyCompleteEvent(null);
                event.setFirstLogin(firstLogin);
                EventBus.post(event);
                ToastUtils.showToast(this, R.string.base_success_login);
                finish();
            } else {
                // Loading is shown in onStart and hidden in both onSuccess and onFail, so the
                // spinner is cleared whatever the outcome.
                registerApi.submitInviteInfoByPromoter(inviteCode, new RequestCallback<ConsultantRespModel>() {
                    @Override
                    public void onStart() {
                        showLoadingProgress();
                    }

                    @Override
                    public void onSuccess(ConsultantRespModel consultantRespModel) {
                        hideLoadingProgress();
                        if (consultantRespModel != null) {
                            if (consultantRespModel.getErrno() == 0) {
                                // When the response has promoter info, it goes back to the caller
                                // through setResult together with the first-login flag, and no
                                // event is posted. Otherwise the completion event carries the
                                // invite code.
                                if (consultantRespModel.getData() != null && consultantRespModel.getData()
                                        .getPainfo() != null) {
                                    Intent intent = new Intent();
                                    intent.putExtra("pa_info", consultantRespModel.getData().getPainfo());
                                    intent.putExtra("isFirstLogin", firstLogin);
                                    setResult(RESULT_OK, intent);
                                } else {
                                    BabyCompleteEvent event = new BabyCompleteEvent(null);
                                    event.setFirstLogin(true);
                                    event.setInviteCode(inviteCode);
                                    EventBus.post(event);
                                }
                                ToastUtils.showToast(BindHousePreActivity.this, R.string.base_success_login);
                                finish();
                            } else {
                                // A non-zero errno keeps the screen open and shows the server's
                                // message, so the user can correct the code.
                                ToastUtils.showToast(BindHousePreActivity.this, consultantRespModel.getErrmsg());
                            }
                        } else {
                            ToastUtils.showToast(BindHousePreActivity.this, getString(R.string.base_error_net));
                        }
                    }

                    @Override
                    public void onFail(KidException e) {
                        hideLoadingProgress();
                        ToastUtils.showToast(BindHousePreActivity.this, e.getMessage());
                    }
                });
            }
        } else {
            // A null location leaves both coordinates null, and the event then carries nulls.
            final String location = Internal.getInstance().getAppProxy().getLocation();
            String lat = null;
            String lng = null;
            // The location is pipe-separated; fields 3 and 4 hold longitude and latitude
            if (location != null) {
                String[] locationValue = location.split("\\|");
                lng = locationValue[3];
                lat = locationValue[4];
            }
            // The anonymous callback below can capture only effectively final locals, and lng and
            // lat are reassigned above, so final copies are made.
            final String finalLng = lng;
            final String finalLat = lat;
            ArrayMap<String, String> params = new ArrayMap<>();
            String uid = Internal.getInstance().getAuthAccount().getUid();
            String skey = Internal.getInstance().getAuthAccount().getSkey();
            // The checked plan decides between sending a planpregnant code and creating a baby
            // record.
            int selRadioId = planRadioGroup.getCheckedRadioButtonId();
            String planpregnant = null;
            // Pre-pregnant sends "1" and no-plan sends "2". Both skip the baby request.
            if (selRadioId == R.id.pre_prengnant_tv) {
                planpregnant = "1";
            } else if (selRadioId == R.id.no_plan_tv) {
                planpregnant = "2";
            } else {
                // Reached for baby and pregnant. Both send the date with its dashes removed, so
                // "2020-05-01" is sent as "20200501".
                ArrayMap<String, String> babyParam = new ArrayMap<>();
                babyParam.put("uid", uid);
                babyParam.put("skey", skey);
                babyParam.put("b_birth", birthDayTv.getText().toString().replaceAll("-", ""));
                if (selRadioId == R.id.baby_tv) {
                    // A checked boy button sends "2". Anything else, including girl, sends "1".
                    String sex = "2";
                    if (sexRadioGroup.getCheckedRadioButtonId() != R.id.boy_tv) {
                        sex = "1";
                    }
                    babyParam.put("b_nick", nickNameEt.getText().toString().trim());
                    babyParam.put("b_sex", sex);
                }
                // Sent with a null callback and not awaited. The basic-info request below goes out
                // right after it, whatever its result.
                registerApi.addBaby(babyParam, null);
            }

            params.put("uid", uid);
            params.put("skey", skey);
            // The name is added only when it is non-blank after trimming.
            if (!TextUtils.isEmpty(usernameEt.getText().toString().trim())) {
                params.put("name", usernameEt.getText().toString().trim());
            }
            if (planpregnant != null) {
                params.put("planpregnant", planpregnant);
            }
            // inviteCode is null when the field was empty, so the key is then left out.
            if (inviteCode != null) {
                params.put("invitecode", inviteCode);
            }
            // Always sent. It is 0 when no identity button is checked; see getBabyRelation.
            params.put("babyrelation", String.valueOf(getBabyRelation()));

            // Only a zero errno posts the completion event and closes the screen. A non-zero errno
            // shows the server message and stays open.
            registerApi.modifyBasicUserInfo(params, new RequestCallback<RespModel>() {
                @Override
                public void onStart() {
                    showLoadingProgress();
                }

                @Override
                public void onSuccess(RespModel respModel) {
                    try {
                        hideLoadingProgress();
                        if (respModel != null) {
                            if (respModel.getErrno() == 0) {
                                BabyCompleteEvent event = new BabyCompleteEvent(null);
                                event.setLng(finalLng);
                                event.setLat(finalLat);
                                event.setInviteCode(inviteCode);
                                EventBus.post(event);
                                finish();
                            } else {
                                ToastUtils.showToast(BindHousePreActivity.this, respModel.getErrmsg());
                            }
                        } else {
                            // A null response is sent through onFail, so it gets the same
                            // spinner-hide and toast handling as a network failure.
                            onFail(new KidException(getString(R.string.base_error_net)));
                        }
                    } catch (Exception e) {
                    }
                }

                @Override
                public void onFail(KidException e) {
                    try {
                        hideLoadingProgress();
                        ToastUtils.showToast(BindHousePreActivity.this, e.getMessage());
                    } catch (Exception ee) {
                    }
                }
            });
        }
    }

    /**
     * Maps the selected identity to the relation code sent to the server.
     */
    private int getBabyRelation() {
        // Each identity button maps to a fixed code: mother 2, father 1, family 9, other 8,
        // grandmother 4, grandfather 3.
        int selectRadioButtonId = identityRadioGroup.getCheckedRadioButtonId();
        if (selectRadioButtonId == R.id.radio_identity_mother) {
            return 2;
        } else if (selectRadioButtonId == R.id.radio_identity_father) {
            return 1;
        } else if (selectRadioButtonId == R.id.radio_identity_family) {
            return 9;
        } else if (selectRadioButtonId == R.id.radio_identity_other) {
            return 8;
        } else if (selectRadioButtonId == R.id.radio_identity_grandmother) {
            return 4;
        } else if (selectRadioButtonId == R.id.radio_identity_grandfather) {
            return 3;
        }
        // Returned when nothing is checked, for example when no identity has been picked yet.
        return 0;
    }

    @Override
    public void onBackPressed() {
        // Asks before leaving instead of closing at once. Only the listener given after the second
        // label does anything; the first label has no listener.
        ConfirmDialog.newInstance(R.string.login_leave_warn, R.string.login_go_on, null, R.string
                .login_go_away,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Leaving posts a cancel event and returns RESULT_OK with no data. The
                        // caller can tell this apart from the promoter result because that one
                        // carries the pa_info extra.
                        EventBus.post(new CancelHouseEvent());
                        setResult(RESULT_OK);
                        finish();
                    }
                }).show(getSupportFragmentManager(), null);
    }
}
