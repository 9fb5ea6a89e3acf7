/*
 * Shows a full-screen pop-up with an advertisement image taken from a MainPopScreenTask, supplied
 * either in the fragment arguments or through setTask. onCreate reads the task, and
 * showAdvertisement then either dismisses the dialog when there is none or hands its link to
 * Monitor through showPop. Once the view exists, onViewCreated sizes the image from the screen
 * width and calls loadImage. loadImage fetches the image with Glide and reveals the close button
 * on success, on failure, or after two seconds. Tapping the image runs clickAd, which notifies
 * MainActivity, routes to the task link and dismisses; tapping the close button only dismisses.
 */
package com.quarinex.freshlegend.main.ui.dialog;

import android.app.Dialog;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.bumptech.glide.request.target.DrawableImageViewTarget;

import com.bumptech.glide.request.transition.Transition;

import com.bumptech.glide.Glide;
import com.quarinex.component.dialog.KidDialogFragment;
import com.quarinex.freshlegend.main.R;
import com.quarinex.freshlegend.main.ui.MainActivity;
import com.quarinex.freshlegend.main.ui.model.MainPopScreenTask;
import com.quarinex.kidim.util.DisplayUtils;
import com.quarinex.kidim.util.ScreenUtils;
import com.quarinex.monitor.Monitor;
import com.quarinex.router.Router;
import com.trello.rxlifecycle2.android.FragmentEvent;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.TimeUnit;

public class MainPopScreenAdvertisementDialog extends KidDialogFragment {

    /**
     * Argument key under which newInstance stores the task and onCreate reads it back.
     */
    public static final String KEY_TASK = "key_task";

    /**
     * The task goes into the fragment arguments rather than only a field, so it comes back when
     * the fragment is recreated.
     */
    public static MainPopScreenAdvertisementDialog newInstance(MainPopScreenTask task) {
        MainPopScreenAdvertisementDialog dialog = new MainPopScreenAdvertisementDialog();
        Bundle bundle = new Bundle();
        bundle.putParcelable(KEY_TASK, task);
        dialog.setArguments(bundle);
        return dialog;
    }

    /**
     * The current advertisement, set in onCreate or setTask and read by loadImage and clickAd.
     */
    private MainPopScreenTask task;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setStyle must run here, before the dialog is built, for the frameless style and the
        // animation theme to apply.
        setStyle(STYLE_NO_FRAME, R.style.Theme_Dialog_Anim_Up_Down);
        task = getArguments().getParcelable(KEY_TASK);
        showAdvertisement();
    }

    private void showAdvertisement() {
        // With no task there is nothing to show, so the dialog closes; allowing state loss lets
        // this run from onCreate without an exception.
        if (task == null) {
            dismissAllowingStateLoss();
            return;
        }

        // A null or empty link is passed on as "".
        showPop(TextUtils.isEmpty(task.link) ? "" : task.link);

    }

    //记录弹屏点击量
    public void showPop(String link) {
        String[] values = {String.valueOf(link)};
        // Hands the link, wrapped in arrays, to Monitor together with fixed identifier strings
        // that are passed through unchanged.
        Monitor.onMonitorMethod(this, "com.quarinex.freshlegend.main.ui.dialog.MainPopScreenAdvertisementDialog",
                "com.quarinex.freshlegend.main.ui.dialog.MainPopScreenAdvertisementDialog", "showPop", false,
                new Object[]{link}, new Class[]{String.class}, void.class, 0, "150066", "150066", "001",
                new String[]{"param"}, values, new String[]{"$1"});
    }

    /**
     * Replaces the task on an existing dialog and reruns both steps; if the view has not been
     * created yet, loadImage finds no image view and dismisses the dialog.
     */
    public void setTask(MainPopScreenTask task) {
        this.task = task;
        showAdvertisement();
        loadImage();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.main_pop_sreen_dialog, container, false);
        return view;
    }

    private ImageView imageView;
    private View closeView;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        imageView = view.findViewById(R.id.image);
        closeView = view.findViewById(R.id.img_close);
        // On a 1080-pixel-wide screen the image is capped at 900 wide and 1080 high, and kept at
        // least 900 wide, so it spans five sixths of the width.
        int width = ScreenUtils.getScreenWidth(getContext());
        imageView.setMaxWidth((int) (5.0f * width / 6)); //此处设置当前固定宽度
        imageView.setMaxHeight(width);// 设置固定高度
        imageView.setMinimumWidth((int) (5.0f * width / 6)); //此处设置当前固定宽度
        // Both views are bound by now, so loadImage goes ahead instead of dismissing.
        loadImage();
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clickAd();
                // report the click when the view is tagged for monitoring
                try {
                    // The click reaches Monitor only when the tapped view's resource entry name is
                    // "showPop"; a lookup exception is caught and printed, and clickAd has already
                    // run by then.
                    if ("showPop".equals(v.getResources().getResourceEntryName(v.getId()))) {
                        String[] values = {String.valueOf(v)};
                        Monitor.onMonitorClick(this,
                                "com.quarinex.freshlegend.main.ui.dialog.MainPopScreenAdvertisementDialog$1",
                                "com.quarinex.freshlegend.main.ui.dialog.MainPopScreenAdvertisementDialog", "onClick",
                                false, new Object[]{v}, new Class[]{View.class}, void.class, 0, "150066", "150066",
                                "001", new String[]{"param"}, values, new String[]{"$1"});
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        closeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The same "showPop" reporting check as on the image follows, after the dialog is
                // dismissed.
                dismissAllowingStateLoss();
                // report the click when the view is tagged for monitoring
                try {
                    if ("showPop".equals(v.getResources().getResourceEntryName(v.getId()))) {
                        String[] values = {String.valueOf(v)};
                        Monitor.onMonitorClick(this,
                                "com.quarinex.freshlegend.main.ui.dialog.MainPopScreenAdvertisementDialog$2",
                                "com.quarinex.freshlegend.main.ui.dialog.MainPopScreenAdvertisementDialog", "onClick",
                                false, new Object[]{v}, new Class[]{View.class}, void.class, 0, "150066", "150066",
                                "001", new String[]{"param"}, values, new String[]{"$1"});
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    private void loadImage() {
        // Both views are assigned in onViewCreated, so a call before that point closes the dialog
        // rather than loading.
        if (task == null || imageView == null || closeView == null) {
            dismissAllowingStateLoss();
            return;
        }
        // The close button stays hidden until the image settles or the two-second timer below
        // fires.
        closeView.setVisibility(View.GONE);
        String url = task.image;
        // URLs that already carry a query string are left unchanged; otherwise resizing parameters
        // are appended, e.g. "a.png" on a 1080-pixel display becomes
        // "a.png?imageView2/2/w/1080/h/0/format/webp/q/60".
        if (!TextUtils.isEmpty(url) && !url.contains("?")) {
            int w = DisplayUtils.getDisplayWidth(getContext());
            url = url + "?imageView2/2/w/" + w + "/h/0/format/webp/q/60";
        }
        Glide.with(getContext()).load(url).placeholder(R.mipmap.fl_icon_defalute).error(R.mipmap.fl_icon_defalute).into(new DrawableImageViewTarget(imageView) {
            @Override
            public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
                super.onResourceReady(resource, transition);
                imageView.setImageDrawable(resource);
                // Revealing the close button once the image is ready lets the user leave.
                closeView.setVisibility(View.VISIBLE);
            }

            @Override
            public void onLoadFailed(@Nullable Drawable errorDrawable) {
                // On failure the placeholder image is shown and the close button is revealed as
                // well.
                imageView.setImageResource(R.mipmap.fl_icon_defalute);
                closeView.setVisibility(View.VISIBLE);
            }
        });

        // A single delayed value works as a timer: its completion action shows the close button
        // about two seconds later even if the image request has not finished; the stream is bound
        // to the fragment's DESTROY event.
        Observable.just(1)
                .delay(2, TimeUnit.SECONDS)
                .compose(this.<Integer>bindUntilEvent(FragmentEvent.DESTROY))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Integer>() {
                    @Override
                    public void accept(Integer integer) throws Exception {

                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {

                    }
                }, new Action() {
                    @Override
                    public void run() throws Exception {
                        // observeOn puts this on the main thread, where touching the view is
                        // allowed.
                        closeView.setVisibility(View.VISIBLE);
                    }
                });

    }

    @Override
    public void onStart() {
        super.onStart();
        // Window size is applied in onStart, when the dialog and its window exist.
        adjustWindow();
    }

    private void adjustWindow() {
        Dialog dialog = getDialog();
        Window window = dialog.getWindow();
        if (window != null) {
            WindowManager.LayoutParams params = window.getAttributes();
            // Both dimensions match the parent, giving a full-screen window, and touching outside
            // the content cancels the dialog.
            params.width = WindowManager.LayoutParams.MATCH_PARENT;
            params.height = WindowManager.LayoutParams.MATCH_PARENT;
            window.setAttributes(params);
            dialog.setCanceledOnTouchOutside(true);
        }
    }

    public void clickAd() {
        // Only a MainActivity host receives the task name through onCommand; routing to the task
        // link and dismissal happen in every case.
        if (getActivity() != null && getActivity() instanceof MainActivity) {
            ((MainActivity) getActivity()).onCommand(task.name);
        }
        Router.getInstance().build(task.link).navigation(getContext());
        dismissAllowingStateLoss();
    }
}
