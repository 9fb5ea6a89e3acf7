/*
 * Shows a frameless confirmation dialog with an optional title, a message, an OK button and an
 * optional cancel button. Each getInstance overload stores either literal strings or string
 * resource ids in the arguments Bundle and sets the two click listeners directly on the instance.
 * onCreate reads the strings back and falls back to the resource ids only when all four strings
 * are empty. onViewCreated binds the texts and hides the title, divider and cancel button when
 * their text is empty. A click calls the matching listener and then dismisses the dialog.
 */
package com.quarinex.kidsoder.ui.dialog;

import android.content.DialogInterface;
import android.os.Bundle;
import androidx.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.quarinex.freshlegend.ui.dialog.KidDialogFragment;
import com.quarinex.kidsoder.R;

/**
 * 确认对话框
 */
public class ConfirmDialog extends KidDialogFragment implements View.OnClickListener {

    /**
     * The message is shown in an EditText rather than a TextView.
     */
    private EditText mMessageTV;
    private TextView mTitleTV;
    private TextView mOKTV;
    private View mLine;
    private TextView mCancelTV;
    /**
     * The listeners live only in these fields and not in the arguments, so a fragment re-created
     * from saved state has null listeners, and its buttons just dismiss.
     */
    private DialogInterface.OnClickListener mPosListener;
    private DialogInterface.OnClickListener mNegListener;

    private String mTitle;
    private String mMsg;
    private String mPos;
    private String mNeg;

    /**
     * Resource ids from the int factories. A value of 0 means no text.
     */
    private int mTitleRes;
    private int mMsgRes;
    private int mPosRes;
    private int mNegRes;


    /**
     * A title of 0 means no title view and no divider line are shown.
     */
    public static ConfirmDialog getInstance(int msg,
                                            int posRes,
                                            DialogInterface.OnClickListener posListener,
                                            int negRes,
                                            DialogInterface.OnClickListener negListener) {
        return getInstance(0, msg, posRes, posListener, negRes, negListener);
    }

    public static ConfirmDialog getInstance(int title, int msg,
                                            int posRes,
                                            DialogInterface.OnClickListener posListener,
                                            int negRes,
                                            DialogInterface.OnClickListener negListener) {
        Bundle bundle = new Bundle();
        bundle.putInt("titleRes", title);
        bundle.putInt("messageRes", msg);
        bundle.putInt("posRes", posRes);
        bundle.putInt("negRes", negRes);

        ConfirmDialog dialog = new ConfirmDialog();
        dialog.setArguments(bundle);
        dialog.setPosListener(posListener);
        dialog.setNegListener(negListener);
        return dialog;
    }

    public static ConfirmDialog getInstance(int msg,
                                            int posRes,
                                            DialogInterface.OnClickListener posListener) {
        // This call resolves to the five-argument int overload with a cancel text of 0, so the
        // cancel button is hidden.
        return getInstance(msg, posRes, posListener, 0, null);
    }

    public static ConfirmDialog getInstance(int title, int msg,
                                            int posRes,
                                            DialogInterface.OnClickListener posListener) {
        return getInstance(title, msg, posRes, posListener, 0, null);
    }

    public static ConfirmDialog getInstance(int posRes,
                                            DialogInterface.OnClickListener posListener,
                                            int negRes,
                                            DialogInterface.OnClickListener negListener) {
        // The message of 0 leads to a title of 0 as well, so only the buttons carry text.
        return getInstance(0, posRes, posListener, negRes, negListener);
    }

    public static ConfirmDialog getInstance(int posRes,
                                            DialogInterface.OnClickListener posListener) {
        return getInstance(0, 0, posRes, posListener);
    }


    public static ConfirmDialog getInstance(String msg,
                                            String posRes,
                                            DialogInterface.OnClickListener posListener) {
        // Both null values select the five-argument String overload, which passes a null title on,
        // so only the message and OK text are set.
        return getInstance(msg, posRes, posListener, null, null);
    }

    public static ConfirmDialog getInstance(String posRes,
                                            DialogInterface.OnClickListener posListener) {
        return getInstance(null, null, posRes, posListener);
    }


    public static ConfirmDialog getInstance(String title,
                                            String msg,
                                            String posRes,
                                            DialogInterface.OnClickListener posListener) {
        return getInstance(title, msg, posRes, posListener, null, null);
    }

    /**
     * Every String factory ends here and writes only the string keys, never the int keys.
     */
    public static ConfirmDialog getInstance(String title,
                                            String msg,
                                            String posRes,
                                            DialogInterface.OnClickListener posListener,
                                            String negRes,
                                            DialogInterface.OnClickListener negListener) {
        Bundle bundle = new Bundle();
        bundle.putString("title", title);
        bundle.putString("message", msg);
        bundle.putString("pos", posRes);
        bundle.putString("neg", negRes);

        ConfirmDialog dialog = new ConfirmDialog();
        dialog.setArguments(bundle);
        dialog.setPosListener(posListener);
        dialog.setNegListener(negListener);
        return dialog;
    }


    public static ConfirmDialog getInstance(String msg,
                                            String posRes,
                                            DialogInterface.OnClickListener posListener,
                                            String negRes,
                                            DialogInterface.OnClickListener negListener) {
        return getInstance(null, msg, posRes, posListener, negRes, negListener);
    }


    /**
     * This hook runs last in onViewCreated, after all texts and visibilities are set, so a
     * subclass can restyle the views. The base version does nothing.
     */
    protected void onViewCreated(String neg, TextView ok, TextView title, TextView message, TextView cancel) {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // The style is set in onCreate so that it takes effect before the dialog window is built.
        setStyle(STYLE_NO_FRAME, R.style.DialogNoFrame);
        // The code expects arguments from a getInstance factory; a dialog built without them fails
        // on the next line.
        Bundle bundle = getArguments();
        mTitle = bundle.getString("title");
        mMsg = bundle.getString("message");
        mPos = bundle.getString("pos");
        mNeg = bundle.getString("neg");

        // An int factory writes no string keys, so all four strings read back as null and this
        // branch runs. For example, getInstance(R.string.x, listener) reaches here with titleRes
        // 0, messageRes 0 and posRes set. A String factory with all four values null also lands
        // here, but its int keys read as 0, so every text stays null.
        if (TextUtils.isEmpty(mTitle)
                && TextUtils.isEmpty(mMsg)
                && TextUtils.isEmpty(mPos)
                && TextUtils.isEmpty(mNeg)) {

            mTitleRes = bundle.getInt("titleRes");
            mMsgRes = bundle.getInt("messageRes");
            mPosRes = bundle.getInt("posRes");
            mNegRes = bundle.getInt("negRes");

            // The id 0 is mapped to null instead of being passed to getString, because 0 is not a
            // valid resource id.
            mTitle = mTitleRes == 0 ? null : getString(mTitleRes);
            mMsg = mMsgRes == 0 ? null : getString(mMsgRes);
            mPos = mPosRes == 0 ? null : getString(mPosRes);
            mNeg = mNegRes == 0 ? null : getString(mNegRes);

        }
    }

    public void setPosListener(DialogInterface.OnClickListener posListener) {
        this.mPosListener = posListener;
    }

    public void setNegListener(DialogInterface.OnClickListener negListener) {
        this.mNegListener = negListener;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.confirm_dialog, container, false);
        // The minimum width is 4/5 of the screen width. On a 1080-pixel-wide display that is 1080
        // * 4 / 5 = 864 px.
        view.setMinimumWidth(getActivity().getResources().getDisplayMetrics().widthPixels * 4 / 5);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The id cacel_btn must match the name used in the confirm_dialog layout.
        mCancelTV = (TextView) view.findViewById(R.id.cacel_btn);
        mOKTV = (TextView) view.findViewById(R.id.ok_btn);
        mTitleTV = (TextView) view.findViewById(R.id.title);
        mMessageTV = (EditText) view.findViewById(R.id.message);
        mLine = view.findViewById(R.id.line);

        mOKTV.setOnClickListener(this);
        mCancelTV.setOnClickListener(this);

        mTitleTV.setText(mTitle);
        mMessageTV.setText(mMsg);

        mOKTV.setText(mPos);
        mCancelTV.setText(mNeg);

        // The title and the divider line are shown or hidden together. The OK button is always
        // visible, even with empty text.
        mTitleTV.setVisibility(TextUtils.isEmpty(mTitle) ? View.GONE : View.VISIBLE);
        mLine.setVisibility(TextUtils.isEmpty(mTitle) ? View.GONE : View.VISIBLE);
        mCancelTV.setVisibility(TextUtils.isEmpty(mNeg) ? View.GONE : View.VISIBLE);
        onViewCreated(mNeg, mOKTV, mTitleTV, mMessageTV, mCancelTV);
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.ok_btn:

                if (mPosListener != null) {
                    // Both buttons pass 0 as the which argument, so callers tell them apart only
                    // by which listener was called.
                    mPosListener.onClick(getDialog(), 0);
                }

                // The listener runs before the dismiss. dismissAllowingStateLoss avoids the
                // IllegalStateException that a plain dismiss throws after the host's state has
                // been saved.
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
