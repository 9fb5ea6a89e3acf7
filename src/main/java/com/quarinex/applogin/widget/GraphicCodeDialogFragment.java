/*
 * Shows a captcha image in a frameless, non-cancelable dialog and returns the text the user types
 * to a GraphicCodeListener. onCreate resolves the listener, and readArguments creates the
 * GraphicCodeService, registers this fragment as the service's listener and reads busId and pvId.
 * After the views are bound, onActivityCreated asks the service for the image and onImageLoaded
 * displays it. Tapping the image loads a new one. Confirm passes pvId and the trimmed code to the
 * listener, cancel reports that the dialog was cancelled, and both then dismiss. onDestroy clears
 * the service's listener.
 */
package com.quarinex.applogin.widget;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.quarinex.applogin.R;
import com.quarinex.component.dialog.KidDialogFragment;
import com.quarinex.component.riskcontrol.EventType;

import app.login.AvatarListener;
import captcha.GraphicCodeService;

import app.core.Internal;

import util.ToastUtil;

import track.PageRoute;
import track.TrackEvent;

@PageRoute(name = "kwregister")
public class GraphicCodeDialogFragment extends KidDialogFragment implements View.OnClickListener, AvatarListener {

    /**
     * Created in readArguments with the hosting activity; loadGraphicCode does nothing while it is
     * still null.
     */
    private GraphicCodeService presenter;

    @TrackEvent(viewId = 30003, type = EventType.CLICK)
    private ImageView codeImage;
    private EditText codeEdit;

    @TrackEvent(viewId = 30004, type = EventType.CLICK)
    private TextView confirmView;

    /**
     * Read from the arguments and passed to every captcha load; pvId is also returned together
     * with the confirmed code.
     */
    private String busId;
    private String pvId;

    /**
     * Only busId and pvId go into the arguments. The listener is held in a field; after recreation
     * onCreate takes the parent fragment that showed the dialog.
     */
    public static GraphicCodeDialogFragment newInstance(String busId, String pvId, GraphicCodeListener listener) {
        GraphicCodeDialogFragment fragment = new GraphicCodeDialogFragment();
        fragment.setOnGraphicListener(listener);
        Bundle bundle = new Bundle();
        bundle.putString(PVID_KEY, pvId);
        bundle.putString(BUSID_KEY, busId);
        fragment.setArguments(bundle);
        return fragment;
    }

    public void setOnGraphicListener(GraphicCodeListener listener) {
        this.listener = listener;
    }

    private static final String PVID_KEY = "key_pvid";
    private static final String BUSID_KEY = "key_busid";
    private GraphicCodeListener listener;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_FRAME, R.style.DialogNoFrame);
        // Not cancelable, so back or a tap outside does not close it; only the confirm and cancel
        // paths dismiss it.
        setCancelable(false);
        if (listener == null && getParentFragment() instanceof GraphicCodeListener) {
            listener = (GraphicCodeListener) getParentFragment();
        }
        // The presenter is created even when there are no arguments, so image loads still run,
        // with null ids.
        readArguments();

    }

    private void readArguments() {
        presenter = new GraphicCodeService(getActivity());
        presenter.setListener(this);
        Bundle params = getArguments();
        if (params == null) {
            return;
        }
        busId = params.getString(BUSID_KEY);
        pvId = params.getString(PVID_KEY);

    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.dialog_graphic_code, container, false);
        DisplayMetrics dm = getActivity().getResources().getDisplayMetrics();
        // Sets a minimum width of four fifths of the screen, so a screen 1080 pixels wide gives
        // 864.
        v.setMinimumWidth(dm.widthPixels * 4 / 5);
        return v;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        codeEdit = view.findViewById(R.id.et_login_graphic);
        codeImage = view.findViewById(R.id.iv_login_graphic);
        confirmView = view.findViewById(R.id.tv_login_confirm);
        confirmView.setOnClickListener(this);
        view.findViewById(R.id.tv_login_cancel).setOnClickListener(this);
        codeImage.setOnClickListener(this);

        // Registers this fragment with the risk-control component after the TrackEvent-annotated
        // views have been assigned.
        Internal.getInstance().getRiskControl().register(this);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The first image is loaded here, after onViewCreated has bound codeImage for
        // onImageLoaded to use.
        loadGraphicCode();
    }

    private void loadGraphicCode() {
        if (presenter != null) {
            presenter.loadCaptchaImage(busId, pvId);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_login_confirm) {
            onConfirm();
        } else if (id == R.id.tv_login_cancel) {
            onCancel();
        } else if (id == R.id.iv_login_graphic) {
            loadGraphicCode();
        }
    }

    private void onConfirm() {
        // Whitespace around the code is trimmed; an empty result shows a hint and leaves the
        // dialog open.
        String code = codeEdit.getText().toString().trim();
        if (TextUtils.isEmpty(code)) {
            ToastUtil.showToast(getActivity(), R.string.login_graphic_input);
            return;
        }
        if (listener != null) {
            listener.onGraphicCodeConfirmed(pvId, code);
        }
        // Dismissing while allowing state loss avoids an exception when this runs after the host
        // has saved its state.
        dismissAllowingStateLoss();
    }

    private void onCancel() {
        if (listener != null) {
            listener.onGraphicCodeCancelled();
        }
        dismissAllowingStateLoss();
    }

    /**
     * The service's start, error and finish callbacks are left empty; only onImageLoaded changes
     * the view.
     */
    @Override
    public void onLoadStart() {
    }


    private void hideKeyboard() {
        Activity activity = getActivity();
        if (activity == null) {
            return;
        }
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(codeEdit.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
    }

    @Override
    public void showError(String msg) {

    }

    @Override
    public void onFinish() {

    }

    @Override
    public void onImageLoaded(Bitmap bitmap) {
        // A result that arrives after the fragment is detached, or a null bitmap, leaves the
        // current image unchanged.
        if (!isAdded()) {
            return;
        }
        if (bitmap == null) {
            return;
        }
        codeImage.setImageBitmap(bitmap);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (presenter != null) {
            presenter.clearListener();
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // Hides the soft keyboard using codeEdit's window token on every dismissal, including
        // confirm and cancel.
        hideKeyboard();
    }

    public interface GraphicCodeListener {
        void onGraphicCodeConfirmed(String pvid, String code);

        void onGraphicCodeCancelled();
    }
}
