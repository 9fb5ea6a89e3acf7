/*
 * Shares a link card to QQ through the Tencent SDK and routes the SDK's result back to the share
 * callback. share stores the callback and launches the QQ share from the fragment's context. It
 * then subscribes to the dialog fragment's activity results and passes each one to
 * Tencent.onActivityResultData with the same listener. That subscription lasts until the fragment
 * is destroyed, and disposing it releases the Tencent instance kept from the last share.
 */
package share;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.fragment.app.Fragment;

import com.quarinex.component.dialog.KidDialogFragment;
import com.quarinex.kwmoduleshare.R;
import com.quarinex.kwmoduleshare.ShareCallback;
import com.quarinex.kwmoduleshare.ShareChannel;
import com.quarinex.kwmoduleshare.model.ShareConfig;
import com.quarinex.kwmoduleshare.model.ShareEntity;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;
import com.trello.rxlifecycle2.android.FragmentEvent;

import util.ToastUtil;

import module.LifecycleResult;
import app.social.ShareModule.ShareChannelConfig;

import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.subjects.PublishSubject;

public class QqShareChannel implements ShareChannel {

    private String appId;
    private String defaultIcon;
    private ShareCallback callback;
    private Tencent tencent;
    private ShareChannelConfig config;
    /**
     * Forwards each SDK outcome to the callback held from the latest share call; anything arriving
     * before a callback is set is dropped.
     */
    private IUiListener uiListener = new IUiListener() {
        @Override
        public void onComplete(Object o) {
            if (callback != null) {
                callback.onDismiss();
            }
        }

        @Override
        public void onError(UiError uiError) {
            if (callback != null) {
                callback.onSuccess();
            }
        }

        @Override
        public void onCancel() {
            if (callback != null) {
                callback.onFailure();
            }
        }
    };

    public QqShareChannel(String appId, String defaultIcon, ShareChannelConfig config) {
        this.appId = appId;
        this.config = config;
        this.defaultIcon = defaultIcon;
    }

    @Override
    public void share(Fragment fragment, ShareConfig shareConfig, String channelControl, ShareCallback callback) {
        // Only a KidDialogFragment supplies the activity-result stream used below; any other
        // fragment returns without sharing or calling back.
        if (!(fragment instanceof KidDialogFragment)) {
            return;
        }
        this.callback = callback;
        shareToQq(fragment.getContext(), shareConfig.getShareEntity());
        // A fresh subject per call is passed to bindLifeActivityResult. Stream errors are ignored
        // by the empty error handler.
        PublishSubject<LifecycleResult> publishSubject = PublishSubject.create();
        KidDialogFragment dialogFragment = (KidDialogFragment) fragment;
        dialogFragment.bindLifeActivityResult(publishSubject)
                .compose(dialogFragment.bindUntilEvent(FragmentEvent.DESTROY))
                .doOnDispose(new Action() {
                    @Override
                    public void run() throws Exception {
                        if (tencent != null) {
                            tencent.releaseResource();
                        }
                    }
                })
                .subscribe(new Consumer<LifecycleResult>() {
                    @Override
                    public void accept(LifecycleResult result) throws Exception {
                        Tencent.onActivityResultData(result.getRequestCode(), result.getResultCode(), result.getData(), uiListener);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {

                    }
                });
    }

    private void shareToQq(Context context, ShareEntity shareEntity) {
        // A new Tencent instance is created per share and stored only after shareToQQ is called;
        // the disposal hook releases whichever instance is stored at that time.
        Tencent tencent = Tencent.createInstance(appId, context);
        final Bundle params = new Bundle();
        params.putInt("req_type", 1);
        params.putString("title", shareEntity.getTitle());
        params.putString("summary", shareEntity.getContent());
        params.putString("targetUrl", shareEntity.getLink());
        // The icon falls back to defaultIcon when the entity's icon is empty, and either one
        // passes through ToastUtil.formatUrl.
        params.putString("imageUrl", ToastUtil.formatUrl(TextUtils.isEmpty(shareEntity.getIcon()) ? defaultIcon : shareEntity.getIcon()));

        // The context is cast to Activity, so share needs a fragment whose context is an activity.
        tencent.shareToQQ((Activity) context, params, uiListener);
        this.tencent = tencent;
    }

    @Override
    public int getTitle() {
        int title = config != null ? config.getChannelTitleRes("3") : 0;
        return title > 0 ? title : R.string.share_share_qq;
    }

    @Override
    public int getIcon() {
        int icon = config != null ? config.getChannelIconRes("3") : 0;
        return icon > 0 ? icon : R.drawable.share_icon_qq;
    }

    @Override
    public boolean isAvailable(Context context) {
        // An empty app id makes the channel unavailable without touching the SDK; otherwise the
        // SDK decides by checking whether QQ is installed.
        if (TextUtils.isEmpty(appId)) {
            return false;
        } else {
            return Tencent.createInstance(appId, context).isQQInstalled(context);
        }
    }

    @Override
    public String getChannel() {
        return "3";
    }
}
