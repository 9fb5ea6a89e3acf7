/*
 * Shows a captcha dialog that cannot be cancelled by back press or outside taps. It reads busId
 * and pvid from its arguments, loads the captcha image through its own LoginPresenter once the
 * activity exists, and reloads it when the image is tapped. Typed text goes to a GraphicListener
 * through onConfirm, which leaves the dialog open. Inside the dialog, only the cancel button
 * dismisses it. The listener comes from newInstance or, if none was set, from the parent fragment,
 * so that fallback only works when the dialog is shown through a child fragment manager.
 */
package com.quarinex.freshlegend.usercenter.login.dialog;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.quarinex.freshlegend.ui.dialog.KidDialogFragment;
import com.quarinex.freshlegend.usercenter.R;

import app.login2.LoginPresenter;

public class GraphicDialog extends KidDialogFragment implements View.OnClickListener, LoginPresenter.CaptchaView {

    /**
     * Bundle keys: newInstance stores pvid and busId under them, and loadArguments reads them
     * back.
     */
    private static final String keyPvid = "key_pvid";
    private static final String keyBusid = "key_busid";

    /**
     * Captcha id from the arguments. It is passed to every loadCaptcha call and handed back as-is
     * in onConfirm.
     */
    private String pvid;
    private String busId;
    /**
     * Created in onCreate with this dialog as its CaptchaView, and detached in onDestroy.
     */
    private LoginPresenter graphicPresenter;
    /**
     * When null, confirm and cancel still run their own steps, but no one is told.
     */
    private GraphicListener graphicListener;

    private EditText etGraphicCode;
    private ImageView ivGraphicCode;

    /**
     * pvid and busId travel in the arguments Bundle, so they survive re-creation. The listener is
     * only a field; after re-creation onCreate takes the parent fragment that showed the dialog.
     */
    public static GraphicDialog newInstance(String busId, String pvid, GraphicListener listener) {
        GraphicDialog dialog = new GraphicDialog();
        dialog.setOnGraphicListener(listener);

        Bundle bundle = new Bundle();
        bundle.putString(keyPvid, pvid);
        bundle.putString(keyBusid, busId);
        dialog.setArguments(bundle);

        return dialog;
    }

    public void setOnGraphicListener(GraphicListener listener) {
        graphicListener = listener;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setStyle(STYLE_NO_FRAME, R.style.DialogNoFrame);
        // Back press and outside taps no longer close the dialog, so the cancel button is the path
        // that reports onCancel.
        setCancelable(false);
        // After re-creation this field is empty. The fragment that showed the dialog is used
        // instead when it implements GraphicListener.
        if (graphicListener == null && getParentFragment() instanceof GraphicListener) {
            graphicListener = (GraphicListener) getParentFragment();
        }

        // Runs in onCreate so the presenter and both ids exist before onActivityCreated asks for
        // the first captcha.
        loadArguments();
    }

    private void loadArguments() {
        graphicPresenter = new LoginPresenter(getActivity());
        graphicPresenter.setView(this);

        Bundle bundle = getArguments();
        if (bundle != null) {
            busId = bundle.getString(keyBusid);
            pvid = bundle.getString(keyPvid);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_graphic_code, container, false);
        // Integer math sets the minimum width to four fifths of the screen width in pixels: 1080
        // px gives 864 and 720 px gives 576.
        view.setMinimumWidth(getActivity().getResources().getDisplayMetrics().widthPixels * 4 / 5);
        return view;
    }

    @Override
    public void onViewCreated(View root, Bundle savedInstanceState) {
        super.onViewCreated(root, savedInstanceState);
        etGraphicCode = (EditText) root.findViewById(R.id.et_login_graphic);
        ivGraphicCode = (ImageView) root.findViewById(R.id.iv_login_graphic);

        root.findViewById(R.id.tv_login_confirm).setOnClickListener(this);
        root.findViewById(R.id.tv_login_cancel).setOnClickListener(this);
        ivGraphicCode.setOnClickListener(this);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The first captcha request comes after the view exists, so showCaptcha has an ImageView
        // to draw into.
        loadGraphicCode();
    }

    private void loadGraphicCode() {
        if (graphicPresenter != null) {
            graphicPresenter.loadCaptcha(busId, pvid);
        }
    }

    @Override
    public void onClick(View v) {
        int vid = v.getId();
        if (vid == R.id.tv_login_confirm) {
            submit();

        } else if (vid == R.id.tv_login_cancel) {
            cancel();

        } else if (vid == R.id.iv_login_graphic) {
            loadGraphicCode();
        }
    }

    private void submit() {
        String graphic = etGraphicCode.getText().toString().trim();
        // Input is trimmed first, so text made only of spaces counts as empty and shows the prompt
        // toast.
        if (TextUtils.isEmpty(graphic)) {
            Toast.makeText(getActivity(), R.string.login_graphic_input, Toast.LENGTH_LONG).show();

        } else {
            if (graphicListener != null) {
                // The dialog stays open here; CodeFragment dismisses it from onCodeSent or
                // onCodeFailed once the request has an outcome.
                graphicListener.onConfirm(pvid, graphic);
            }
            hideKeyboard();
        }
    }

    private void cancel() {
        if (graphicListener != null) {
            graphicListener.onCancel();
        }
        hideKeyboard();
        // dismissAllowingStateLoss lets cancel close the dialog even after the host has saved its
        // state.
        dismissAllowingStateLoss();
    }

    private void hideKeyboard() {
        Activity activity = getActivity();
        if (activity != null && isAdded()) {
            // peekDecorView gives null when the window has no decor view yet, and then there is no
            // window token to hide the keyboard from.
            View decorView = activity.getWindow().peekDecorView();
            if (decorView != null) {
                InputMethodManager inputmanger = (InputMethodManager) activity
                        .getSystemService(Context.INPUT_METHOD_SERVICE);
                inputmanger.hideSoftInputFromWindow(decorView.getWindowToken(),
                        0);
            }
        }
    }

    @Override
    public void showCaptcha(Bitmap captcha) {
        // Presenter callbacks can arrive after the dialog is detached. A null bitmap keeps the
        // image already shown.
        if (!isAdded()) {
            return;
        }

        if (captcha == null) {
            return;
        }
        ivGraphicCode.setImageBitmap(captcha);
    }

    @Override
    public void showLoading() {

    }

    @Override
    public void hideLoading() {

    }

    @Override
    public void showError(String msg) {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (graphicPresenter != null) {
            graphicPresenter.detachView();
        }
    }

    /**
     * CodeFragment implements this: onConfirm stores pvid and the typed text and resends, and
     * onCancel re-enables its code view.
     */
    public interface GraphicListener {

        /**
         * 图形验证码 完成输入
         */
        void onConfirm(String pvid, String graphic);

        /**
         * 图形验证码 取消输入
         */
        void onCancel();
    }
}
