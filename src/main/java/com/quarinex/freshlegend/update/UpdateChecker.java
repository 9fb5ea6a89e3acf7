/*
 * Decides whether to offer an update from version JSON cached in shared preferences under
 * "key_version_info", fetching and caching it first when no cache exists or a refresh is
 * requested. The parsed `UpdateInfo` is compared with the local version code, and if it is newer a
 * non-cancelable `DialogForUpdate` is shown. The dialog's buttons send either START or
 * NOTIFICATION intents to `DownloadService`. Showing the dialog and acting on its buttons both
 * require the context to be a `BaseActivity` that is not finishing.
 */
package com.quarinex.freshlegend.update;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import com.alibaba.fastjson.JSON;
import com.quarinex.component.function.net.KidException;
import com.quarinex.component.function.net.RequestCallback;
import com.quarinex.freshlegend.ui.base.BaseActivity;
import com.quarinex.freshlegend.ui.base.LoadingView;
import com.quarinex.freshlegend.update.dialog.DialogForUpdate;
import com.quarinex.freshlegend.update.model.UpdateInfo;
import com.quarinex.freshlegend.update.model.UpdateModel;
import com.quarinex.freshlegend.util.SpUtil;
import com.quarinex.freshlegend.util.StoreUtils;
import com.quarinex.freshlegend.util.ToastUtils;

public class UpdateChecker {

    /**
     * Works only from the cached JSON; an unparseable cache is removed so the next check fetches
     * again.
     */
    private static void showUpdateDialog(final Context context, final boolean toastOnUpToDate) {

        UpdateModel updateModel = null;
        try {
            updateModel =
                    JSON.parseObject(SpUtil.getString("key_version_info"), UpdateModel.class);
        } catch (Exception e) {
            updateModel = null;
            SpUtil.remove("key_version_info");
        }

        if (updateModel == null || updateModel.getData() == null) {
            return;
        }

        final UpdateInfo info = updateModel.getData().getAndroidupdateinfo();
        if (info == null) {
            return;
        }

        int localVersion = StoreUtils.getVersionCode(context);

        // Example: local 12 and remote 13 lead on to the dialog, while local 13 returns, showing a
        // toast only when the caller asked for one.
        if (localVersion >= info.getVersioncode()) {
            if (toastOnUpToDate) {
                ToastUtils.showToast("当前已是最新版本");
            }
            return;
        }

        // Forced when the server flag is 1 or the local code is below `vcforce`; for example local
        // 12 with `vcforce` 13 is forced even if the flag is 0.
        final boolean isForce =
                info.getForceupdate() == 1 || localVersion < info.getVcforce();

        final DialogForUpdate dialog = DialogForUpdate.newInstance(
                info.getDesc(),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        if (context != null && context instanceof BaseActivity) {
                            if (!((BaseActivity) context).isFinishing()) {
                                // The first listener starts the download in `DownloadService`.
                                startDownload(context, info, isForce);
                            }
                        }
                    }
                },
                isForce,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (context != null && context instanceof BaseActivity) {
                            if (!((BaseActivity) context).isFinishing()) {
                                // The second listener only asks the service to re-register its
                                // notifier, which has effect only while a download runs.
                                sendDownloadNotification(context, info);
                            }
                        }
                    }
                });

        // Not cancelable, so back presses and outside taches cannot dismiss it without a button.
        dialog.setCancelable(false);
        if (context != null && context instanceof BaseActivity) {
            if (!((BaseActivity) context).isFinishing()) {
                // This tag is the one `findUpdateDialog` looks up.
                dialog.show(((BaseActivity) context).getSupportFragmentManager(),
                        "UpdateDialogFragment");
            }
        }
    }

    /**
     * Returns null when the activity is null, not a `BaseActivity`, finishing, or has no
     * `DialogForUpdate` under the dialog tag.
     */
    public static DialogFragment findUpdateDialog(Activity activity) {
        if (activity != null && activity instanceof BaseActivity) {
            if (!activity.isFinishing()) {
                Fragment fragment = ((BaseActivity) activity).getSupportFragmentManager().findFragmentByTag("UpdateDialogFragment");
                if (fragment instanceof DialogForUpdate) {
                    return (DialogForUpdate) fragment;
                }
            }
        }
        return null;
    }

    /**
     * The service ignores this intent while a download is already running.
     */
    private static void startDownload(Context context, UpdateInfo info, boolean force) {
        Intent intent = new Intent(context, DownloadService.class);
        intent.putExtra(DownloadService.EXTRA_DOWNLOAD_INFO, info);
        intent.setAction(DownloadService.ACTION_START);
        context.startService(intent);
    }

    private static void sendDownloadNotification(Context context, UpdateInfo info) {
        Intent intent = new Intent(context, DownloadService.class);
        intent.putExtra(DownloadService.EXTRA_DOWNLOAD_INFO, info);
        intent.setAction(DownloadService.ACTION_NOTIFICATION);
        context.startService(intent);
    }

    /**
     * Defaults to no toast and no cache refresh.
     */
    public static void checkUpdate(final LoadingView loadingView) {
        checkUpdate(loadingView, false);
    }

    public static void checkUpdate(final LoadingView loadingView, final boolean toast) {
        checkUpdate(loadingView, false, toast);
    }

    /**
     * A null `loadingView` makes the whole check a no-op.
     */
    public static void checkUpdate(final LoadingView loadingView, boolean clearCahche, final boolean toast) {
        if (loadingView == null) {
            return;
        }

        // A cached response skips the network entirely; passing true forces a fresh request.
        String cache = clearCahche ? null : SpUtil.getString("key_version_info");
        if (!TextUtils.isEmpty(cache)) {
            showUpdateDialog(loadingView.provideContext(), toast);
        } else {
            requestVersionInfo(loadingView, new RequestCallback<String>() {
                @Override
                public void onStart() {
                    super.onStart();
                    // The loading indicator is shown only when the caller wants feedback, matching
                    // the up-to-date toast.
                    if (toast) {
                        if(loadingView.provideContext() != null){
                            if(loadingView.provideContext() instanceof BaseActivity){
                                if(!((BaseActivity)loadingView.provideContext()).isFinishing()) {
                                    loadingView.showLoadingProgress();
                                }
                            }
                        }
                    }
                }

                @Override
                public void onSuccess(String response) {

                    if (toast) {
                        if(loadingView.provideContext() != null){
                            if(loadingView.provideContext() instanceof BaseActivity){
                                if(!((BaseActivity)loadingView.provideContext()).isFinishing()) {
                                    loadingView.hideLoadingProgress();
                                }
                            }
                        }
                    }

                    // The response is stored before `showUpdateDialog` runs because that method
                    // reads it back from preferences; an empty response or a finishing activity
                    // leaves the cache untouched.
                    if (!TextUtils.isEmpty(response)) {
                        if(loadingView.provideContext() != null){
                            if(loadingView.provideContext() instanceof BaseActivity){
                                if(!((BaseActivity)loadingView.provideContext()).isFinishing()) {
                                    SpUtil.putString("key_version_info", response);
                                    showUpdateDialog(loadingView.provideContext(), toast);
                                }
                            }
                        }
                    }
                }

                @Override
                public void onFail(KidException e) {
                    super.onFail(e);
                    if (toast) {
                        if(loadingView.provideContext() != null){
                            if(loadingView.provideContext() instanceof BaseActivity){
                                if(!((BaseActivity)loadingView.provideContext()).isFinishing()) {
                                    loadingView.hideLoadingProgress();
                                }
                            }
                        }
                    }
                }
            });
        }
    }

    /**
     * Each call builds a new `UpdateRequest`, and the response reaches the callback as a string.
     */
    public static void requestVersionInfo(LoadingView loadingView, RequestCallback<String> callback){
        UpdateRequest request = new UpdateRequest();
        request.requestUpdateInfo(callback);
    }
}
