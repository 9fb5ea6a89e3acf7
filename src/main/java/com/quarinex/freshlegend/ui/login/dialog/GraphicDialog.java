/*
 * Shows a non-cancelable dialog with a graphic verification image and a text field. The busid and
 * pvid from the arguments are sent to UserPresenter to fetch the image, which comes back through
 * onGraphicReceived(Bitmap). Tapping the image fetches it again. Confirm passes pvid and the typed
 * text to OnGraphicListener, while cancel notifies the listener and dismisses. The presenter is
 * created in onCreate, first used in onActivityCreated and detached in onDestroy.
 */
package com.quarinex.freshlegend.ui.login.dialog;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import androidx.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.quarinex.freshlegend.R;
import com.quarinex.freshlegend.ui.dialog.KidDialogFragment;
import com.quarinex.freshlegend.ui.login.mvp.UserPresenter;

public class GraphicDialog extends KidDialogFragment implements View.OnClickListener,
        UserPresenter.IGraphicViews {
    private static final String KEY_PVID = "key_pvid";
    private static final String KEY_BUSID = "key_busid";

    private String mBusid;
    private String mPvid;

    private UserPresenter mUserPresenter;
    private EditText mEtGraphic;
    private OnGraphicListener mOnGraphicListener;
    private ImageView mIvGraphic;

    /**
     * busid and pvid go into the arguments; the listener is set on the instance itself, and after
     * re-creation onCreate takes the parent fragment that showed the dialog.
     */
    public static GraphicDialog getInstance(String busid, String pvid, OnGraphicListener
            listener) {
        GraphicDialog dialog = new GraphicDialog();
        dialog.setOnGraphicListener(listener);
        Bundle bundle = new Bundle();
        bundle.putString(KEY_PVID, pvid);
        bundle.putString(KEY_BUSID, busid);
        dialog.setArguments(bundle);
        return dialog;
    }

    public void setOnGraphicListener(OnGraphicListener listener) {
        this.mOnGraphicListener = listener;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_FRAME, R.style.DialogNoFrame);
        // Back and outside taps do not close the dialog, so it ends only through the cancel button
        // or the listener's own handling.
        setCancelable(false);
        // A listener passed through getInstance wins. Otherwise the parent fragment is used when
        // it implements OnGraphicListener.
        if (mOnGraphicListener == null && getParentFragment() instanceof OnGraphicListener) {
            mOnGraphicListener = (OnGraphicListener) getParentFragment();
        }
        init();
    }

    private void init() {
        mUserPresenter = new UserPresenter(getActivity());
        mUserPresenter.attach(this);

        Bundle bundle = getArguments();
        if (bundle != null) {
            mBusid = bundle.getString(KEY_BUSID);
            mPvid = bundle.getString(KEY_PVID);
        }
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_graphic_code, container, false);
        // The dialog is at least four fifths of the screen width: 1080 px gives 864 px.
        view.setMinimumWidth((getActivity().getResources().getDisplayMetrics().widthPixels * 4) / 5);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mEtGraphic = (EditText) view.findViewById(R.id.et_login_graphic);
        mIvGraphic = (ImageView) view.findViewById(R.id.iv_login_graphic);
        view.findViewById(R.id.tv_login_confirm).setOnClickListener(this);
        view.findViewById(R.id.tv_login_cancel).setOnClickListener(this);
        mIvGraphic.setOnClickListener(this);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The first fetch waits until the activity exists, and the presenter built in onCreate
        // holds that activity.
        getData();
    }

    private void getData() {
        // mUserPresenter is null only if init has not run.
        if (mUserPresenter != null) {
            mUserPresenter.getGraphicCode(mBusid, mPvid);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_login_confirm) {
            confirm();
        } else if (id == R.id.tv_login_cancel) {
            cancel();
        } else if (id == R.id.iv_login_graphic) {
            getData();
        }
    }

    private void confirm() {
        // Surrounding spaces are trimmed, so input of only spaces counts as empty and shows a
        // prompt instead of reaching the listener.
        String graphic = mEtGraphic.getText().toString().trim();
        if (TextUtils.isEmpty(graphic)) {
            Toast.makeText(getActivity(), R.string.login_graphic_input, Toast.LENGTH_LONG).show();
        } else {
            if (mOnGraphicListener != null) {
                mOnGraphicListener.onGraphicReceived(mPvid, graphic);
            }
            // Confirm leaves the dialog open; only cancel dismisses it here.
            hideKeyBoard();
        }
    }

    private void cancel() {
        if (mOnGraphicListener != null) {
            mOnGraphicListener.onCancelClick();
        }
        hideKeyBoard();
        // The state-loss variant still dismisses when the host has already saved its state.
        dismissAllowingStateLoss();
    }

    private void hideKeyBoard() {
        Activity activity = getActivity();
        // Returns early once the dialog is detached, since the window and system service come from
        // the activity.
        if (activity == null || !isAdded()) {
            return;
        }
        View view = activity.getWindow().peekDecorView();
        if (view != null) {
            InputMethodManager inputmanger = (InputMethodManager) activity.getSystemService(Context
                    .INPUT_METHOD_SERVICE);
            inputmanger.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    @Override
    public void showProgress() {

    }

    @Override
    public void hideProgress() {

    }

    @Override
    public void onFail(String message) {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mUserPresenter != null) {
            mUserPresenter.detach();
        }
    }

    @Override
    public void onGraphicReceived(Bitmap bitmap) {
        // A response arriving after the dialog was removed, or with no image, leaves the view as
        // it is.
        if (!isAdded() || bitmap == null) {
            return;
        }
        mIvGraphic.setImageBitmap(bitmap);
    }

    /**
     * Implemented by the caller or by the parent fragment. onGraphicReceived receives the pvid
     * together with the trimmed typed text.
     */
    public interface OnGraphicListener {
        void onGraphicReceived(String pvid, String graphic);

        void onCancelClick();
    }
}
