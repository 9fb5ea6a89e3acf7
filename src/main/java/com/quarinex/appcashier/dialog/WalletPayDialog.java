/*
 * Shows a bottom-anchored password dialog for wallet payment. The user types into one edit field,
 * and six text views each mirror one typed character. Whenever the text holds six or more
 * characters, the whole string goes to the MessageCallback. newInstance builds the dialog, stores
 * it in a static field and sets the amount and payment-name texts; onViewCreated then fills the
 * summary rows and hides any row whose text or name is empty. dismissDialog closes whichever
 * dialog the static field holds. onDismiss clears that field and, when the host activity is
 * PayActivity and finish is true, finishes that activity as well.
 */
package com.quarinex.appcashier.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.quarinex.appcashier.R;
import com.quarinex.appcashier.activity.PayActivity;
import com.quarinex.appcashier.view.MessageCallback;

/**
 * 钱包支付密码输入对话框
 */
public class WalletPayDialog extends DialogFragment implements TextWatcher, View.OnClickListener {

    /**
     * Receives the real keystrokes; its text is the only source the six digit boxes copy from in
     * afterTextChanged.
     */
    EditText pwdEdit;
    /**
     * Digit boxes 1 to 6 show the characters at index 0 to 5 of the entered text.
     */
    TextView pwdDigit1View;
    TextView pwdDigit2View;
    TextView pwdDigit3View;
    TextView pwdDigit4View;
    TextView pwdDigit5View;
    TextView pwdDigit6View;

    ImageView closeView;

    TextView titleView;
    TextView cardNameView;
    TextView walletNameView;
    TextView otherNameView;
    TextView yingfuView;
    TextView cardView;
    TextView walletView;
    TextView otherView;
    LinearLayout pwdLayout;

    /**
     * Setters store these texts before the view exists, and they are applied only in
     * onViewCreated, so changing them after the view is built does not update the screen.
     */
    String yingfuText;
    String cardPayText;
    String walletPayText;
    String otherPayText;
    String cardPayName;
    String walletPayName;
    String otherPayName;

    /**
     * Receives the full password; when null, the entered password goes nowhere.
     */
    MessageCallback walletPayListener;

    /**
     * Holds the dialog from the most recent newInstance call so that the static dismissDialog can
     * reach it; each newInstance call replaces the previous reference.
     */
    static WalletPayDialog instance;
    /**
     * When true, which is the default, dismissing the dialog also finishes the host activity if
     * that activity is PayActivity; set it to false to keep the page open.
     */
    boolean finish = true;

    public boolean isFinish() {
        return finish;
    }

    public void setFinish(boolean finish) {
        this.finish = finish;
    }

    /**
     * Creates a dialog, stores it as the static instance and copies all arguments into fields;
     * call it before showing, because the values are read in onViewCreated.
     */
    public static WalletPayDialog newInstance(MessageCallback walletPayListener, String yingfu,
                                              String cardPayText, String walletPayText, String otherPayText,
                                              String cardPayName, String walletPayName, String otherPayName) {
        instance = new WalletPayDialog();
        instance.setmWalletPayListener(walletPayListener);
        instance.setYingfu(yingfu);
        instance.setCardPay(cardPayText);
        instance.setWalletPay(walletPayText);
        instance.setOtherPay(otherPayText);
        instance.setCardPayName(cardPayName);
        instance.setWalletPayName(walletPayName);
        instance.setOtherPayName(otherPayName);
        return instance;
    }

    /**
     * Does nothing when no instance is stored; if dismiss throws, the error is printed and
     * swallowed, and the null assignment is skipped.
     */
    public static void dismissDialog() {
        try {
            if (instance != null) {
                instance.dismiss();
                instance = null;
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    public void setmWalletPayListener(MessageCallback walletPayListener) {
        this.walletPayListener = walletPayListener;
    }

    public void setYingfu(String yingfu) {
        this.yingfuText = yingfu;
    }

    public void setCardPay(String cardPayText) {
        this.cardPayText = cardPayText;
    }

    public void setWalletPay(String walletPayText) {
        this.walletPayText = walletPayText;
    }

    public void setOtherPay(String otherPayText) {
        this.otherPayText = otherPayText;
    }

    public void setCardPayName(String cardPayName) {
        this.cardPayName = cardPayName;
    }

    public void setWalletPayName(String walletPayName) {
        this.walletPayName = walletPayName;
    }

    public void setOtherPayName(String otherPayName) {
        this.otherPayName = otherPayName;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setStyle has to run before the dialog is created, so it is called here rather than in
        // onCreateDialog or onViewCreated.
        setStyle(DialogFragment.STYLE_NO_FRAME, R.style.Theme_Dialog_Bottom);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated with no parent, so the root's layout params are not applied; the width is
        // forced later through setMinimumWidth.
        return inflater.inflate(R.layout.dialog_wallet_pay, null, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Asks for the keyboard to appear when the window gets focus, so the user can type at
        // once; onClick also checks this mode before reopening the keyboard.
        getDialog().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);

        titleView = view.findViewById(R.id.title_tv);
        pwdEdit = view.findViewById(R.id.pwdEt);
        pwdDigit1View = view.findViewById(R.id.pwd1);
        pwdDigit2View = view.findViewById(R.id.pwd2);
        pwdDigit3View = view.findViewById(R.id.pwd3);
        pwdDigit4View = view.findViewById(R.id.pwd4);
        pwdDigit5View = view.findViewById(R.id.pwd5);
        pwdDigit6View = view.findViewById(R.id.pwd6);
        closeView = view.findViewById(R.id.closewalletpay);
        cardNameView = view.findViewById(R.id.cardNameTv);
        walletNameView = view.findViewById(R.id.walletNameTv);
        otherNameView = view.findViewById(R.id.otherNameTv);
        yingfuView = view.findViewById(R.id.yingfuTv);
        cardView = view.findViewById(R.id.cardTv);
        walletView = view.findViewById(R.id.walletTv);
        otherView = view.findViewById(R.id.otherTv);
        pwdLayout = view.findViewById(R.id.pwdLL);

        // The amount due is always shown; each of the three rows below appears only when both its
        // amount text and its name are non-empty.
        yingfuView.setText(yingfuText);
        if (!TextUtils.isEmpty(cardPayText) && !TextUtils.isEmpty(cardPayName)) {
            // The card and wallet names go through the cashier_common_pay format string, while the
            // other row below uses the raw name plus a colon.
            cardNameView.setText(getString(R.string.cashier_common_pay, cardPayName));
            cardNameView.setVisibility(View.VISIBLE);
            cardView.setText(cardPayText);
            cardView.setVisibility(View.VISIBLE);
        } else {
            cardView.setVisibility(View.GONE);
            cardNameView.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(walletPayText) && !TextUtils.isEmpty(walletPayName)) {
            walletNameView.setText(getString(R.string.cashier_common_pay, walletPayName));
            walletNameView.setVisibility(View.VISIBLE);
            walletView.setText(walletPayText);
            walletView.setVisibility(View.VISIBLE);
        } else {
            walletView.setVisibility(View.GONE);
            walletNameView.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(otherPayText) && !TextUtils.isEmpty(otherPayName)) {
            otherNameView.setText(otherPayName + ":");
            otherNameView.setVisibility(View.VISIBLE);
            otherView.setText(otherPayText);
            otherView.setVisibility(View.VISIBLE);
        } else {
            otherView.setVisibility(View.GONE);
            otherNameView.setVisibility(View.GONE);
        }

        titleView.setText(R.string.dialog_wallet_title);
        // The watcher is attached only after all digit views are found, because afterTextChanged
        // writes into them.
        pwdEdit.addTextChangedListener(this);
        pwdEdit.requestFocus();
        // Sets the minimum width to the full screen width, so the bottom dialog spans the display.
        view.setMinimumWidth(getActivity().getResources().getDisplayMetrics().widthPixels);

        closeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Goes through the static instance, which is this dialog unless a later
                // newInstance call has replaced it.
                dismissDialog();
            }
        });
        // Tapping any digit box reaches onClick, which refocuses pwdEdit and shows the keyboard
        // again.
        pwdDigit1View.setOnClickListener(this);
        pwdDigit2View.setOnClickListener(this);
        pwdDigit3View.setOnClickListener(this);
        pwdDigit3View.setOnClickListener(this);
        pwdDigit4View.setOnClickListener(this);
        pwdDigit5View.setOnClickListener(this);
        pwdDigit6View.setOnClickListener(this);
        pwdLayout.setLongClickable(false);
        pwdDigit1View.setLongClickable(false);
        pwdDigit2View.setLongClickable(false);
        pwdDigit3View.setLongClickable(false);
        pwdDigit4View.setLongClickable(false);
        pwdDigit5View.setLongClickable(false);
        pwdDigit6View.setLongClickable(false);
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
        // The bottom gravity takes effect only after onWindowAttributesChanged pushes the changed
        // params to the window.
        params.gravity = Gravity.BOTTOM;
        dialog.onWindowAttributesChanged(params);
        dialog.setCanceledOnTouchOutside(true);//点击空白处关闭dialog
        return dialog;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // All six boxes are cleared first and then filled from the start, so deleting a character
        // empties its box. For example, "123" fills boxes 1 to 3 and leaves 4 to 6 blank. Only the
        // first six characters are displayed.
        String pwd = s.toString();
        pwdDigit1View.setText("");
        pwdDigit2View.setText("");
        pwdDigit3View.setText("");
        pwdDigit4View.setText("");
        pwdDigit5View.setText("");
        pwdDigit6View.setText("");
        if (pwd.length() > 0) {
            pwdDigit1View.setText("" + pwd.charAt(0));
        }
        if (pwd.length() > 1) {
            pwdDigit2View.setText("" + pwd.charAt(1));
        }
        if (pwd.length() > 2) {
            pwdDigit3View.setText("" + pwd.charAt(2));
        }
        if (pwd.length() > 3) {
            pwdDigit4View.setText("" + pwd.charAt(3));
        }
        if (pwd.length() > 4) {
            pwdDigit5View.setText("" + pwd.charAt(4));
        }
        if (pwd.length() > 5) {
            pwdDigit6View.setText("" + pwd.charAt(5));

            // Runs on every text change while the length is six or more, passing the whole text,
            // so "123456" is sent once when the sixth digit is typed.
            if (walletPayListener != null) {
                walletPayListener.onWalletPasswordEntered(pwd);
            }
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.pwd1 || id == R.id.pwd2 || id == R.id.pwd3 || id == R.id.pwd4 || id == R.id.pwd5 || id == R.id.pwd6) {
            // onViewCreated set the mode to SOFT_INPUT_STATE_VISIBLE, so this branch normally
            // runs; focus is requested before showSoftInput because the input method shows the
            // keyboard for the focused view.
            int mode = getDialog().getWindow().getAttributes().softInputMode;
            if (mode != WindowManager.LayoutParams.SOFT_INPUT_STATE_UNSPECIFIED) {
                pwdEdit.requestFocus();
                InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.showSoftInput(pwdEdit, 0);
            }
        }
    }


    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // Clears the static field only if it still points to this dialog, so dismissing an older
        // dialog does not drop a newer one.
        if (instance == this) {
            instance = null;
        }
        // Compares the class name of the host activity's intent component; any failure on the way,
        // such as a missing activity or component, is swallowed so that the dismiss still
        // completes.
        try {
            // 由PayActivity弹出时，关闭对话框同时关闭该页面
            if (getActivity().getIntent().getComponent().getClassName().equals(PayActivity.class.getName()) && finish) {
                getActivity().finish();
            }
        } catch (Throwable e) {
        }
    }
}
