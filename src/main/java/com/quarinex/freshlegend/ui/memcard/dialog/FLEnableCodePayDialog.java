/*
 * A dialog fragment with an optional title, a message, an OK button and an optional cancel button,
 * built through getInstance overloads that take either strings or string resource ids. Every
 * overload ends in one of two full factories, which put the texts in the argument bundle and the
 * click listeners in fields. onCreate reads the string arguments and, only when all four are
 * empty, resolves the resource ids instead. onViewCreated then binds the texts and hides the parts
 * that have no text, and onStart sizes the window. Either button calls its listener, if one is
 * set, and then dismisses the dialog.
 */
package com.quarinex.freshlegend.ui.memcard.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import androidx.annotation.Nullable;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.quarinex.freshlegend.R;
import com.quarinex.freshlegend.ui.dialog.KidDialogFragment;

public class FLEnableCodePayDialog extends KidDialogFragment implements View.OnClickListener {
    /**
     * Keys for literal texts; the *_RES_KEY set below holds resource ids instead, where 0 means no
     * text.
     */
    private static final String TITLE_KEY = "title";
    private static final String MESSAGE_KEY = "message";
    private static final String POSITIVE_BTN_KEY = "pos";
    private static final String NEGATIVE_BTN_KEY = "neg";

    private static final String TITLE_RES_KEY = "titleRes";
    private static final String MESSAGE_RES_KEY = "messageRes";
    private static final String POSITIVE_BTN_RES_KEY = "posRes";
    private static final String NEGATIVE_BTN_RES_KEY = "negRes";

    /**
     * Held in fields rather than in the argument bundle; onClick skips a listener that is null.
     */
    private DialogInterface.OnClickListener mPosListener;
    private DialogInterface.OnClickListener mNegListener;

    private TextView mCancelTV;
    private TextView mOKTV;
    private TextView mTitleTV;
    private EditText mMessageTV;
    private View mLine;
    private View mBottomLine;

    private String mTitle;
    private String mMsg;
    private String mPos;
    private String mNeg;

    /**
     * Filled only on the resource-id path in onCreate.
     */
    private int mTitleRes;
    private int mMsgRes;
    private int mPosRes;
    private int mNegRes;

    public FLEnableCodePayDialog() {
    }

    /**
     * Message and OK text from resources, with no title or cancel button: forwards with neg 0 and
     * a null listener.
     */
    public static FLEnableCodePayDialog getInstance(int msgRes, int posRes,
                                                    DialogInterface.OnClickListener posListener) {
        return getInstance(msgRes, posRes, posListener, 0, null);
    }

    public static FLEnableCodePayDialog getInstance(int title, int msgRes, int posRes,
                                                    DialogInterface.OnClickListener posListener) {
        return getInstance(title, msgRes, posRes, posListener, 0, null);
    }

    public static FLEnableCodePayDialog getInstance(int msgRes, int posRes,
                                                    DialogInterface.OnClickListener dialogInterface, int negRes,
                                                    DialogInterface.OnClickListener negListener) {
        return getInstance(0, msgRes, posRes, dialogInterface, negRes, negListener);
    }

    /**
     * The first int becomes the OK text: it forwards through the five-argument overload with
     * message 0, so only the buttons get text.
     */
    public static FLEnableCodePayDialog getInstance(int posRes,
                                                    DialogInterface.OnClickListener dialogInterface, int negRes,
                                                    DialogInterface.OnClickListener negListener) {
        return getInstance(0, posRes, dialogInterface, negRes, negListener);
    }

    /**
     * OK button only: title and message are 0, and the four-int overload then adds neg 0 and a
     * null listener.
     */
    public static FLEnableCodePayDialog getInstance(int posRes,
                                                    DialogInterface.OnClickListener dialogInterface) {
        return getInstance(0, 0, posRes, dialogInterface);
    }

    public static FLEnableCodePayDialog getInstance(String msg, String pos,
                                                    DialogInterface.OnClickListener posListener) {
        return getInstance(msg, pos, posListener, null, null);
    }

    /**
     * OK text only; the null title and message leave those views empty, and the title is hidden.
     */
    public static FLEnableCodePayDialog getInstance(String pos,
                                                    DialogInterface.OnClickListener dialogInterface) {
        return getInstance(null, null, pos, dialogInterface);
    }

    public static FLEnableCodePayDialog getInstance(String title, String msg, String pos,
                                                    DialogInterface.OnClickListener posListener) {
        return getInstance(title, msg, pos, posListener, null, null);
    }

    /**
     * One of the two full factories. It writes only string keys, so the int keys read as 0 in
     * onCreate, and null strings count as empty there.
     */
    public static FLEnableCodePayDialog getInstance(String title, String msg, String pos,
                                                    DialogInterface.OnClickListener posListener, String neg,
                                                    DialogInterface.OnClickListener negListener) {
        Bundle bundle = new Bundle();
        bundle.putString(TITLE_KEY, title);
        bundle.putString(MESSAGE_KEY, msg);
        bundle.putString(POSITIVE_BTN_KEY, pos);
        bundle.putString(NEGATIVE_BTN_KEY, neg);
        FLEnableCodePayDialog dialog = new FLEnableCodePayDialog();
        dialog.setArguments(bundle);
        dialog.setPosListener(posListener);
        dialog.setNegListener(negListener);
        return dialog;
    }

    public static FLEnableCodePayDialog getInstance(String msg, String pos,
                                                    DialogInterface.OnClickListener posListener, String neg,
                                                    DialogInterface.OnClickListener negListener) {
        return getInstance(null, msg, pos, posListener, neg, negListener);
    }

    /**
     * The other full factory. It writes only int keys, so onCreate finds every string null and
     * resolves these ids, treating 0 as no text.
     */
    public static FLEnableCodePayDialog getInstance(int title, int msgRes, int posRes,
                                                    DialogInterface.OnClickListener posListener, int negRes,
                                                    DialogInterface.OnClickListener negListener) {
        Bundle bundle = new Bundle();
        bundle.putInt(TITLE_RES_KEY, title);
        bundle.putInt(MESSAGE_RES_KEY, msgRes);
        bundle.putInt(POSITIVE_BTN_RES_KEY, posRes);
        bundle.putInt(NEGATIVE_BTN_RES_KEY, negRes);
        FLEnableCodePayDialog dialog = new FLEnableCodePayDialog();
        dialog.setArguments(bundle);
        dialog.setPosListener(posListener);
        dialog.setNegListener(negListener);
        return dialog;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setStyle must run here, before the dialog is created, for the frameless style to apply.
        setStyle(STYLE_NO_FRAME, R.style.DialogNoFrame);
        Bundle bundle = getArguments();
        mTitle = bundle.getString(TITLE_KEY);
        mMsg = bundle.getString(MESSAGE_KEY);
        mPos = bundle.getString(POSITIVE_BTN_KEY);
        mNeg = bundle.getString(NEGATIVE_BTN_KEY);
        // Mixed input is not merged: a single non-empty string skips every resource id. For
        // example, a title "Pay" with the other strings null keeps a null message and null button
        // texts.
        if (TextUtils.isEmpty(mTitle) && TextUtils.isEmpty(mMsg) && TextUtils.isEmpty(mPos) && TextUtils.isEmpty(mNeg)) {
            mTitleRes = bundle.getInt(TITLE_RES_KEY);
            mMsgRes = bundle.getInt(MESSAGE_RES_KEY);
            mPosRes = bundle.getInt(POSITIVE_BTN_RES_KEY);
            mNegRes = bundle.getInt(NEGATIVE_BTN_RES_KEY);
            // A 0 id becomes null. That hides the title or cancel view in onViewCreated, while the
            // message and OK views just stay empty.
            mTitle = mTitleRes == 0 ? null : getString(mTitleRes);
            mMsg = mMsgRes == 0 ? null : getString(mMsgRes);
            mPos = mPosRes == 0 ? null : getString(mPosRes);
            mNeg = mNegRes == 0 ? null : getString(mNegRes);
        }
    }

    public void setPosListener(DialogInterface.OnClickListener listener) {
        this.mPosListener = listener;
    }

    public void setNegListener(DialogInterface.OnClickListener listener) {
        mNegListener = listener;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.scan_pay_dialog, container, false);
        // The minimum width is 3/5 of the screen width, so a 1080 px screen gives 648 px; onStart
        // then sets the window itself to 70%.
        view.setMinimumWidth(getActivity().getResources().getDisplayMetrics().widthPixels * 3 / 5);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mCancelTV = (TextView) view.findViewById(R.id.cacel_btn);
        mOKTV = (TextView) view.findViewById(R.id.ok_btn);
        mTitleTV = (TextView) view.findViewById(R.id.title);
        mMessageTV = (EditText) view.findViewById(R.id.message);
        mLine = view.findViewById(R.id.line);
        mBottomLine = view.findViewById(R.id.bottom_line);
        mOKTV.setOnClickListener(this);
        mCancelTV.setOnClickListener(this);
        // Texts may be null here; setText then shows empty text.
        mTitleTV.setText(mTitle);
        mMessageTV.setText(mMsg);
        mOKTV.setText(mPos);
        mCancelTV.setText(mNeg);
        // The title and its divider share the title test, and cancel and its bottom line share the
        // neg test; OK and the message always stay visible.
        mTitleTV.setVisibility(TextUtils.isEmpty(mTitle) ? View.GONE : View.VISIBLE);
        mLine.setVisibility(TextUtils.isEmpty(mTitle) ? View.GONE : View.VISIBLE);
        mCancelTV.setVisibility(TextUtils.isEmpty(mNeg) ? View.GONE : View.VISIBLE);
        mBottomLine.setVisibility(TextUtils.isEmpty(mNeg) ? View.GONE : View.VISIBLE);
        // Hook for subclasses, called after every view is found and filled; it receives the
        // resolved cancel text. The default does nothing.
        onViewCreated(mNeg, mOKTV, mTitleTV, mMessageTV, mCancelTV);
    }

    protected void onViewCreated(String neg, TextView ok, TextView title,
                                 TextView message, TextView cancel) {
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        // Skipped when there is no dialog or window to size.
        if (dialog != null && dialog.getWindow() != null) {
            DisplayMetrics dm = new DisplayMetrics();
            getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
            // The window width is 70% of the screen, so 1080 px gives 756 px; the height wraps the
            // content.
            dialog.getWindow().setLayout((int) (dm.widthPixels * 0.7), ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    @Override
    public void onClick(View v) {
        // Each button passes getDialog() and which 0 to its listener before dismissing. The
        // state-loss variant dismisses without throwing if the host has already saved its state.
        switch (v.getId()) {
            case R.id.ok_btn:
                if (mPosListener != null) {
                    mPosListener.onClick(getDialog(), 0);
                }
                dismissAllowingStateLoss();
                break;
            case R.id.cacel_btn:
                if (mNegListener != null) {
                    mNegListener.onClick(getDialog(), 0);
                }
                dismissAllowingStateLoss();
                break;
        }
    }


}
