/*
 * Checks for a newer app version and offers it in an update dialog. checkUpdate either reuses
 * version JSON cached in preferences under key_version_info or fetches it through FLUpdateService.
 * A fetched response is cached before showUpdateInfo runs. showUpdateInfo compares the installed
 * version code with the offered one, decides whether the update is forced and shows a
 * non-cancelable DialogForUpdate. The dialog's listeners start DownloadService either to download
 * or to post a notification. Dialogs and loading indicators are touched only when the context is a
 * BaseActivity that is not finishing.
 */
package com.quarinex.freshlegend.update;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.quarinex.component.function.net.KidException;
import com.quarinex.component.function.net.SimpleCallback;
import com.quarinex.freshlegend.ui.base.BaseActivity;
import com.quarinex.freshlegend.ui.base.IBaseView;
import com.quarinex.freshlegend.update.dialog.DialogForUpdate;
import com.quarinex.freshlegend.update.model.UpdateInfo;
import com.quarinex.freshlegend.update.model.UpdateModel;
import com.quarinex.freshlegend.util.AppUtils;
import com.quarinex.freshlegend.util.PreferencesUtils;
import com.quarinex.freshlegend.util.ToastUtils;

public class ApkUpdateManager {
    /**
     * Reads only the cached JSON, never the network. When the data or the Android update info is
     * absent, nothing is shown at all. isShowToast matters only in the already-up-to-date branch.
     */
    private static void showUpdateInfo(final Context mContext, final boolean isShowToast) {
        UpdateModel updateModel = null;
        try {
            // A parse failure removes the cached entry, so the next checkUpdate finds it empty and
            // requests a fresh copy instead of failing on the same text again.
            updateModel = JSON.parseObject(PreferencesUtils.getString("key_version_info"), UpdateModel.class);
        } catch (Exception e) {
            PreferencesUtils.remove("key_version_info");
        }
        if (updateModel != null && updateModel.getData() != null && updateModel.getData().getAndroidupdateinfo() != null) {
            final UpdateInfo versionInfo = updateModel.getData().getAndroidupdateinfo();
            int currentVersion = AppUtils.getAppVersionCode(mContext);
            // The comparison is strict, so an installed code equal to versioncode counts as up to
            // date.
            if (currentVersion < versionInfo.getVersioncode()) {
                boolean isForce = false;
                // The update is forced by the flag or by a minimum code. For example, with
                // installed 10, versioncode 12 and vcforce 11, 10 < 11 forces it even if
                // forceupdate is 0. With installed 11 it is optional unless forceupdate is 1.
                if (versionInfo.getForceupdate() == 1 || currentVersion < versionInfo.getVcforce()) {
                    isForce = true;
                }
                final boolean finalIsForce = isForce;
                DialogForUpdate dialogForUpdate = DialogForUpdate.getInstance(versionInfo.getDesc(),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                if (mContext != null && mContext instanceof BaseActivity
                                        && !((BaseActivity) mContext).isFinishing()) {
                                    startDownload(mContext, versionInfo, finalIsForce);
                                }
                                // A forced update leaves the dialog open after the tap. An
                                // optional one dismisses it.
                                if (!finalIsForce) {
                                    dialog.dismiss();
                                }
                            }
                        }, isForce, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                if (mContext != null && mContext instanceof BaseActivity
                                        && !((BaseActivity) mContext).isFinishing()) {
                                    enableNotify(mContext, versionInfo);
                                }
                            }
                        });
                // Back presses and outside touches cannot close the dialog, so it closes only
                // through its listeners.
                dialogForUpdate.setCancelable(false);
                // If the activity is gone, the dialog is built but never shown.
                if (mContext != null && mContext instanceof BaseActivity
                        && !((BaseActivity) mContext).isFinishing()) {
                    // This tag is the one getCurrentDialogFragment looks up.
                    dialogForUpdate.show(((BaseActivity) mContext).getSupportFragmentManager(),
                            "UpdateDialogFragment");
                }
            } else {
                if (isShowToast) {
                    ToastUtils.showToast("当前已是最新版本");
                }
            }
        }
    }

    /**
     * Returns the update dialog currently registered under the tag. It returns null when the
     * activity is null, is not a BaseActivity or is finishing, or when the tagged fragment is
     * missing or of another type.
     */
    public static DialogFragment getCurrentDialogFragment(Activity activity) {
        DialogFragment dialog = null;
        if (activity != null && activity instanceof BaseActivity
                && !activity.isFinishing()) {
            Fragment fragment = ((BaseActivity) activity).getSupportFragmentManager()
                    .findFragmentByTag("UpdateDialogFragment");
            if (fragment instanceof DialogForUpdate) {
                dialog = (DialogFragment) fragment;
            }
        }
        return dialog;
    }

    /**
     * 开始下载apk
     *
     * @param mContext
     */
    private static void startDownload(Context mContext, UpdateInfo updateInfo, boolean isForce) {
        Intent service = new Intent(mContext, DownloadService.class);
        service.putExtra(DownloadService.EXTRA_DOWNLOAD_INFO, updateInfo);
        service.setAction(DownloadService.ACTION_START);
        mContext.startService(service);
        // An optional update sends a second intent with ACTION_NOTIFICATION, so the service is
        // started twice in that case. A forced one sends only ACTION_START.
        if (!isForce) {
            enableNotify(mContext, updateInfo);
        }
    }

    /**
     * Sends the same update info to DownloadService with ACTION_NOTIFICATION instead of
     * ACTION_START.
     */
    private static void enableNotify(Context mContext, UpdateInfo updateInfo) {
        Intent service = new Intent(mContext, DownloadService.class);
        service.putExtra(DownloadService.EXTRA_DOWNLOAD_INFO, updateInfo);
        service.setAction(DownloadService.ACTION_NOTIFICATION);
        mContext.startService(service);
    }

    /**
     * Uses the cache when present, shows no loading indicator and shows no up-to-date toast.
     */
    public static void checkUpdate(final IBaseView baseView) {
        checkUpdate(baseView, false);
    }

    /**
     * isShowLoading also serves as the toast flag further down, so true shows the spinner and,
     * when no update exists, the up-to-date toast.
     */
    public static void checkUpdate(final IBaseView baseView, boolean isShowLoading) {
        checkUpdate(baseView, false, isShowLoading);
    }

    public static void checkUpdate(final IBaseView baseView, boolean isRequest,
                                   final boolean isShowLoading) {
        if (baseView != null) {
            String updateInfo = null;
            // isRequest true leaves updateInfo null, which forces a network fetch even when a
            // cached copy exists.
            if (!isRequest) {
                updateInfo = PreferencesUtils.getString("key_version_info");
            }
            if (!TextUtils.isEmpty(updateInfo)) {
                showUpdateInfo(baseView.provideContext(), isShowLoading);
            } else {
                // The callback captures isShowLoading and baseView and re-checks the activity at
                // each step, because the activity may finish while the request is in flight.
                getVersion(baseView, new SimpleCallback<String>() {
                    @Override
                    public void onStart() {
                        super.onStart();
                        if (isShowLoading && baseView.provideContext() != null
                                && baseView.provideContext() instanceof BaseActivity
                                && !((BaseActivity) baseView.provideContext()).isFinishing()) {
                            baseView.showLoadingProgress();
                        }
                    }

                    @Override
                    public void onSuccess(String s) {
                        if (isShowLoading && baseView.provideContext() != null
                                && baseView.provideContext() instanceof BaseActivity
                                && !((BaseActivity) baseView.provideContext()).isFinishing()) {
                            baseView.hideLoadingProgress();
                        }
                        // Only a non-empty response is cached and shown. A failed or empty result
                        // leaves any earlier cache untouched.
                        if (!TextUtils.isEmpty(s) && baseView.provideContext() != null
                                && baseView.provideContext() instanceof BaseActivity
                                && !((BaseActivity) baseView.provideContext()).isFinishing()) {
                            // The response must be stored first, because showUpdateInfo reads its
                            // input from preferences rather than from s.
                            PreferencesUtils.putString("key_version_info", s);
                            showUpdateInfo(baseView.provideContext(), isShowLoading);
                        }
                    }

                    @Override
                    public void onFail(KidException ex) {
                        super.onFail(ex);
                        // Hides the loading indicator that onStart showed, so a failed request
                        // does not leave it spinning.
                        if (isShowLoading && baseView.provideContext() != null
                                && baseView.provideContext() instanceof BaseActivity
                                && !((BaseActivity) baseView.provideContext()).isFinishing()) {
                            baseView.hideLoadingProgress();
                        }
                    }
                });
            }
        }
    }

    /**
     * baseView is not used here. A new FLUpdateService is created on each call.
     */
    public static void getVersion(IBaseView baseView, SimpleCallback<String> callback) {
        FLUpdateService updateService = new FLUpdateService();
        updateService.getVersionUpdate(callback);
    }
}
