/*
 * Shares a poster through a long-bitmap dialog whose content fragment is prepared asynchronously.
 * The repository's echo code, and a QR image when one is needed, are written into the share
 * entity. The entity is then mapped to a content fragment much as in the direct poster channel. On
 * the main thread that fragment, the entity and a WeChat/Moments/download channel list go into the
 * share config, which is shown in either the RKHY or the standard long-bitmap dialog. Both success
 * and error hide the host's loading progress and report onCancel.
 */
package share;

import android.content.Context;
import android.text.TextUtils;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.quarinex.component.base.KidBaseActivity;
import com.quarinex.kwmoduleshare.R;
import com.quarinex.kwmoduleshare.ShareCallback;
import com.quarinex.kwmoduleshare.ShareChannel;
import com.quarinex.kwmoduleshare.ShareManager;
import com.quarinex.kwmoduleshare.ShareSceneUtils;
import com.quarinex.kwmoduleshare.fragment.KwRkShareLongBitmapFragment;
import com.quarinex.kwmoduleshare.fragment.KwShareLongBitmapFragment;
import com.quarinex.kwmoduleshare.fragment.KwSharePosterFragment;
import com.quarinex.kwmoduleshare.fragment.KwSharePosterOptionFragment;
import com.quarinex.kwmoduleshare.model.ShareConfig;
import com.quarinex.kwmoduleshare.model.ShareEntity;
import com.trello.rxlifecycle2.LifecycleProvider;
import com.trello.rxlifecycle2.android.FragmentEvent;

import app.core.Internal;
import app.share.ShareRepository;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.BiFunction;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

import app.social.ShareModule.CustomShareFragment;
import app.social.ShareModule.ShareChannelConfig;
import app.social.ShareModule.ShareDataFragment;
import app.social.ShareModule.ShareResultFragment;

public class PosterShareChannel2 implements ShareChannel {

    private String appId;
    private int shareType;
    private Fragment fragment;
    private ShareChannelConfig config;

    public PosterShareChannel2(String appId, int shareType, ShareChannelConfig config, Fragment fragment) {
        this.appId = appId;
        this.shareType = shareType;
        this.config = config;
        this.fragment = fragment;
    }

    @Override
    public void share(Fragment fragment, ShareConfig shareConfig, String channelControl, ShareCallback callback) {
        ShareEntity shareEntity = shareConfig.getShareEntity();
        // WeChat and Moments are offered only when the WeChat channel reports itself available for
        // this context; download is appended last in either case.
        final List<ShareChannel> channels = new ArrayList<>();
        if (new WeChatShareChannel(appId, shareType, config).isAvailable(fragment.getContext())) {
            channels.add(new WeChatShareChannel(appId, shareType, config));
            channels.add(new WeChatMomentsShareChannel(appId, shareType, config));
        }
        channels.add(new DownloadShareChannel(config));
        // This check runs after the list is built, so an unusable fragment returns silently
        // without any callback.
        if (!(fragment instanceof LifecycleProvider) || fragment.getActivity() == null) {
            return;
        }
        // Missing extras count as both flags being false.
        boolean isH5 = shareEntity.getExtras() != null && shareEntity.getExtras().getBoolean("h5open", false);
        boolean isShareH5 = shareEntity.getExtras() != null && shareEntity.getExtras().getBoolean("share_is_h5", false);
        // Stays false when Internal or its app proxy is absent.
        boolean isShareServerOpen = false;
        if (Internal.getInstance() != null && Internal.getInstance().getAppProxy() != null) {
            isShareServerOpen = Internal.getInstance().getAppProxy().isShareServerOpen();
        }
        boolean isAppCodeMatch = TextUtils.equals(ShareManager.getInstance().getAppCode(), "HZWMALL") || TextUtils.equals(ShareManager.getInstance().getAppCode(), "RKHY");
        // The special_share type both skips the QR fetch and, further down, forces the option
        // fragment for RKHY. For example, app code RKHY with the server open, share_is_h5 false
        // and no special type fetches a QR code; the same case with share_is_h5 true and h5open
        // false does not.
        boolean isSpecialShare = shareEntity.getExtras() != null && "special_share".equals(shareEntity.getExtras().getString("key_share_rkhy_type"));
        // only these apps, with the share server open, build the QR code image before showing the dialog
        boolean needQrCode = isAppCodeMatch && (!isShareH5 || isH5) && isShareServerOpen && !isSpecialShare;
        ShareRepository shareRepository = new ShareRepository(fragment.getContext());
        Observable<ShareEntity> shareEntityObservable;
        if (!needQrCode) {
            // Without a QR code only the echo code is fetched; a non-empty result replaces the
            // entity's scene, and an empty one leaves it unchanged.
            shareEntityObservable = shareRepository.fetchEchoCode(shareEntity).map(new Function<String, ShareEntity>() {
                @Override
                public ShareEntity apply(String s) throws Exception {
                    if (!TextUtils.isEmpty(s)) {
                        shareEntity.setScene(s);
                    }
                    return shareEntity;
                }
            });
        } else {
            // Loading progress is shown only on this path; both subscribe handlers hide it.
            if (fragment.getActivity() instanceof KidBaseActivity) {
                ((KidBaseActivity) fragment.getActivity()).showLoadingProgress();
            }
            // zip waits for both requests, and a failure in either goes to the error handler. The
            // QR type argument is "2" for a mini-program entity and "1" otherwise.
            shareEntityObservable = Observable.zip(shareRepository.createQrCode(ShareSceneUtils.isMiniProgram(shareEntity) ? "2" : "1", shareEntity), shareRepository.fetchEchoCode(shareEntity), new BiFunction<byte[], String, ShareEntity>() {
                @Override
                public ShareEntity apply(byte[] imageData, String fetchScene) throws Exception {
                    // A non-empty image is stored and isBackground is set, so the mapping below
                    // picks KwSharePosterOptionFragment unless an earlier branch returns first.
                    if (imageData != null && imageData.length > 0) {
                        shareEntity.setImageBytes(imageData);
                        shareEntity.getExtras().putBoolean("isBackground", true);
                    }
                    if (!TextUtils.isEmpty(fetchScene)) {
                        shareEntity.setScene(fetchScene);
                    }
                    return shareEntity;
                }
            });
        }
        // Captured for the subscriber to choose the dialog; it depends only on extras being
        // present and on the app code, not on the special_share type.
        final boolean isRkhy = shareEntity.getExtras() != null &&
                TextUtils.equals(ShareManager.getInstance().getAppCode(), "RKHY");
        shareEntityObservable.map(new Function<ShareEntity, Fragment>() {
            @Override
            public Fragment apply(ShareEntity shareEntity) throws Exception {
                boolean isRkhy = shareEntity.getExtras() != null &&
                        TextUtils.equals(ShareManager.getInstance().getAppCode(), "RKHY");
                // For RKHY, the special_share type takes precedence over every later branch and
                // returns the option fragment before any JSON binding.
                boolean isCommodityDetail = isRkhy && "special_share".equals(shareEntity.getExtras().getString("key_share_rkhy_type"));
                if (isCommodityDetail) {
                    return KwSharePosterOptionFragment.newInstance(shareEntity);
                }
                boolean isJsInterface = PosterShareChannel2.this.fragment instanceof ShareDataFragment ||
                        PosterShareChannel2.this.fragment instanceof ShareResultFragment;
                if (isJsInterface && PosterShareChannel2.this.fragment instanceof CustomShareFragment) {
                    // Same binding as the direct poster channel: only Expose-annotated fields go
                    // into the JSON, and the fragment from the constructor becomes the content.
                    Gson gson = new GsonBuilder().excludeFieldsWithoutExposeAnnotation().create();
                    String jsonString = gson.toJson(shareEntity);
                    if (PosterShareChannel2.this.fragment instanceof ShareResultFragment) {
                        ((ShareResultFragment) PosterShareChannel2.this.fragment).bindShareDataWithResult(new JSONObject(jsonString), shareEntity.getExtras(), shareConfig.getClickListener(), shareConfig.getResultSubject());
                    } else {
                        ((ShareDataFragment) PosterShareChannel2.this.fragment).bindShareData(new JSONObject(jsonString), shareEntity.getExtras());
                    }
                    return PosterShareChannel2.this.fragment;
                } else {
                    // isBackground may have been set by the QR step above or supplied by the
                    // caller.
                    if (shareEntity.getExtras() != null && shareEntity.getExtras().getBoolean("isBackground")) {
                        return KwSharePosterOptionFragment.newInstance(shareEntity);
                    }
                    return createFragment(shareEntity);
                }
            }
        }).compose(((LifecycleProvider<FragmentEvent>) fragment).bindUntilEvent(FragmentEvent.DESTROY))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Fragment>() {
                    @Override
                    public void accept(Fragment extraFragment) throws Exception {
                        FragmentManager fragmentManager = fragment.getFragmentManager();
                        // With no fragment manager nothing is shown, but progress is still hidden
                        // and onCancel still reported.
                        if (fragmentManager != null) {
                            // The config is filled only here, on the main thread, so the dialog
                            // receives the channels, the updated entity and the content fragment
                            // together.
                            shareConfig.setChannels(channels);
                            shareConfig.setShareEntity(shareEntity);
                            shareConfig.setFragmentExtra(extraFragment);
                            if (isRkhy) {
                                KwRkShareLongBitmapFragment.newInstance(shareConfig).show(fragmentManager, null);
                            } else {
                                KwShareLongBitmapFragment.newInstance(shareConfig).show(fragmentManager, null);
                            }
                        }
                        if (fragment.getActivity() instanceof KidBaseActivity) {
                            ((KidBaseActivity) fragment.getActivity()).hideLoadingProgress();
                        }
                        callback.onCancel();
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        if (fragment.getActivity() instanceof KidBaseActivity) {
                            ((KidBaseActivity) fragment.getActivity()).hideLoadingProgress();
                        }
                        callback.onCancel();
                    }
                });
    }

    /**
     * Fallback content hook, overridden by QrCodeShareChannel; it runs inside the map, off the
     * main thread.
     */
    protected Fragment createFragment(ShareEntity shareEntity){
        return KwSharePosterFragment.newInstance(shareEntity);
    }

    @Override
    public int getTitle() {
        // Same key as getChannel; a null config or a non-positive id falls back to bundled
        // resources.
        int title = config != null ? config.getChannelTitleRes("2") : 0;
        return title > 0 ? title : R.string.share_share_poster;
    }

    @Override
    public int getIcon() {
        int icon = config != null ? config.getChannelIconRes("2") : 0;
        return icon > 0 ? icon : R.drawable.share_icon_poster;
    }

    @Override
    public boolean isAvailable(Context context) {
        return true;
    }

    @Override
    public String getChannel() {
        return "2";
    }
}
