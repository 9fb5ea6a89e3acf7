/*
 * Shows a frameless dialog with an optional title, an editable message field and an OK button,
 * plus a cancel button when negative text is given. The static factories store either strings or
 * string resource ids in the arguments bundle, and onCreate resolves them into the four text
 * fields. onViewCreated then binds those texts and hides the title, its divider line, the cancel
 * button and its line when their text is empty. Click listeners are kept in fields rather than in
 * the bundle, and each button calls its listener and then dismisses the dialog.
 */
package com.quarinex.kidsoder.ui.order.dialog;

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

import com.quarinex.component.dialog.KidDialogFragment;
import com.quarinex.kidsoder.R;

public class FLEnableCodePayDialog extends KidDialogFragment implements View.OnClickListener {
    private TextView mOKTV, mCancelTV;
    private EditText mMessageTV;
    private TextView mTitleTV;
    private String mTitle, mMsg, mPos, mNeg;
    private DialogInterface.OnClickListener mPosListener;
    private DialogInterface.OnClickListener mNegListener;

    private int mTitleRes;
    private int mMsgRes;
    private int mPosRes;
    private int mNegRes;
    private View mLine;
    private View mBottomLine;

    /**
     * All int overloads funnel into the six-argument int factory, where 0 means no text for that
     * slot.
     */
    public static FLEnableCodePayDialog getInstance(int message, int posRes, DialogInterface.OnClickListener posListener) {
        return getInstance(message, posRes, posListener, 0, null);
    }

    public static FLEnableCodePayDialog getInstance(int title, int message, int posRes, DialogInterface.OnClickListener posListener) {
        return getInstance(title, message, posRes, posListener, 0, null);
    }

    public static FLEnableCodePayDialog getInstance(int message, int posRes, DialogInterface.OnClickListener
            posListener, int negRes, DialogInterface.OnClickListener negListener) {
        return getInstance(0, message, posRes, posListener, negRes, negListener);
    }

    /**
     * Example: this form passes 0 as the message, which then becomes title 0 as well, giving a
     * dialog with only buttons.
     */
    public static FLEnableCodePayDialog getInstance(int posRes, DialogInterface.OnClickListener posListener,
                                                    int negRes, DialogInterface.OnClickListener negListener) {
        return getInstance(0, posRes, posListener, negRes, negListener);
    }

    public static FLEnableCodePayDialog getInstance(int posRes, DialogInterface.OnClickListener posListener) {
        return getInstance(0, 0, posRes, posListener);
    }

    /**
     * All String overloads end in the six-argument String factory; a null argument leaves that
     * text empty.
     */
    public static FLEnableCodePayDialog getInstance(String message, String posRes, DialogInterface.OnClickListener
            posListener) {
        return getInstance(message, posRes, posListener, null, null);
    }

    public static FLEnableCodePayDialog getInstance(String posRes, DialogInterface.OnClickListener
            posListener) {
        return getInstance(null, null, posRes, posListener);
    }

    public static FLEnableCodePayDialog getInstance(String title, String message, String posRes, DialogInterface
            .OnClickListener posListener) {
        return getInstance(title, message, posRes, posListener, null, null);
    }

    /**
     * If all four strings are null or empty, onCreate falls back to the resource keys; these are
     * absent here and read as 0, so every text ends up null.
     */
    public static FLEnableCodePayDialog getInstance(String title, String message, String posRes,
                                                    DialogInterface.OnClickListener posListener,
                                                    String negRes, DialogInterface.OnClickListener negListener) {
        Bundle bundle = new Bundle();
        bundle.putString("title", title);
        bundle.putString("message", message);
        bundle.putString("pos", posRes);
        bundle.putString("neg", negRes);

        FLEnableCodePayDialog fragment = new FLEnableCodePayDialog();
        fragment.setArguments(bundle);
        fragment.setPosListener(posListener);
        fragment.setNegListener(negListener);
        return fragment;
    }

    public static FLEnableCodePayDialog getInstance(String message, String posRes, DialogInterface.OnClickListener
            posListener,
                                                    String negRes, DialogInterface.OnClickListener negListener) {
        return getInstance(null, message, posRes, posListener, negRes, negListener);
    }

    /**
     * Writes only resource keys, so onCreate finds no string keys and resolves these ids instead.
     */
    public static FLEnableCodePayDialog getInstance(int title, int message, int posRes, DialogInterface.OnClickListener
            posListener,
                                                    int negRes, DialogInterface.OnClickListener negListener) {
        Bundle bundle = new Bundle();
        bundle.putInt("titleRes", title);
        bundle.putInt("messageRes", message);
        bundle.putInt("posRes", posRes);

        bundle.putInt("negRes", negRes);

        FLEnableCodePayDialog fragment = new FLEnableCodePayDialog();
        fragment.setArguments(bundle);
        fragment.setPosListener(posListener);
        fragment.setNegListener(negListener);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Calling setStyle in onCreate is early enough, since the style is applied when the dialog
        // is created after this.
        setStyle(STYLE_NO_FRAME, R.style.DialogNoFrame);
        Bundle bundle = getArguments();

        mTitle = bundle.getString("title");
        mMsg = bundle.getString("message");
        mPos = bundle.getString("pos");
        mNeg = bundle.getString("neg");
        // Strings win whenever any of the four is non-empty; resource ids are read only when all
        // four are empty. Example: getInstance(R.string.a, R.string.b, listener) has no string
        // keys, so titleRes is 0 and mTitle stays null, while the message and OK text come from
        // resources.
        if (TextUtils.isEmpty(mTitle) && TextUtils.isEmpty(mMsg) && TextUtils.isEmpty(mPos) && TextUtils.isEmpty
                (mNeg)) {
            mTitleRes = bundle.getInt("titleRes");
            mMsgRes = bundle.getInt("messageRes");
            mPosRes = bundle.getInt("posRes");

            mNegRes = bundle.getInt("negRes");
            mTitle = mTitleRes == 0 ? null : getString(mTitleRes);
            mMsg = mMsgRes == 0 ? null : getString(mMsgRes);
            mPos = mPosRes == 0 ? null : getString(mPosRes);
            mNeg = mNegRes == 0 ? null : getString(mNegRes);
        }

    }

    public void setPosListener(DialogInterface.OnClickListener posListener) {
        mPosListener = posListener;
    }

    public void setNegListener(DialogInterface.OnClickListener negListener) {
        mNegListener = negListener;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.order_scan_pay_dialog, container, false);
        // The minimum width is three fifths of the screen width, for example 648 on a 1080-pixel
        // screen; integer division truncates.
        view.setMinimumWidth((getActivity().getResources().getDisplayMetrics().widthPixels * 3) / 5);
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

        mTitleTV.setText(mTitle);
        mMessageTV.setText(mMsg);
        mOKTV.setText(mPos);
        mCancelTV.setText(mNeg);

        // The title and its line, and the cancel button and its line, are shown or hidden in pairs
        // depending on whether their text is empty; the OK button always stays visible.
        mTitleTV.setVisibility(TextUtils.isEmpty(mTitle) ? View.GONE : View.VISIBLE);
        mLine.setVisibility(TextUtils.isEmpty(mTitle) ? View.GONE : View.VISIBLE);
        mCancelTV.setVisibility(TextUtils.isEmpty(mNeg) ? View.GONE : View.VISIBLE);
        mBottomLine.setVisibility(TextUtils.isEmpty(mNeg) ? View.GONE : View.VISIBLE);

        // Hook called after all views are bound, so an override can restyle them using the
        // resolved texts.
        onViewCreated(mNeg, mOKTV, mTitleTV, mMessageTV, mCancelTV);
    }

    /**
     * Empty by default; the parameters shadow the fields of the same name.
     */
    protected void onViewCreated(String mNeg, TextView mOKTV, TextView mTitleTV, TextView mMessageTV, TextView
            mCancelTV) {
    }

    @Override
    public void onStart() {
        super.onStart();
        // safety check
        Dialog dialog = getDialog();
        // With no dialog or window there is nothing to size, for example when the fragment is not
        // shown as a dialog.
        if (dialog == null || dialog.getWindow() == null)
            return;
        DisplayMetrics dm = new DisplayMetrics();
        // 获取屏幕宽、高
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        // The window width is 70% of the screen width, truncated to an int, for example 756 on a
        // 1080-pixel screen; the height follows the content.
        dialog.getWindow().setLayout((int) (dm.widthPixels * 0.7), ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public void onClick(View v) {
        int i = v.getId();
        if (i == R.id.ok_btn) {
            if (mPosListener != null) {
                // The listener runs before dismissal, while getDialog still returns the dialog,
                // and the which argument is always 0.
                mPosListener.onClick(getDialog(), 0);
            }
            // dismissAllowingStateLoss avoids the exception that dismiss would throw if state has
            // already been saved.
            dismissAllowingStateLoss();

        } else if (i == R.id.cacel_btn) {
            if (mNegListener != null) {
                mNegListener.onClick(getDialog(), 0);
            }
            dismissAllowingStateLoss();

        }
    }
}
