/*
 * Collects the content of one share and the channels to offer, then shows a share sheet as a
 * dialog fragment and returns a PublishSubject that the sheet reports results into. Builder holds
 * app-wide settings that stay on the instance, while the ShareModule setters fill a lazily created
 * ShareEntity and per-share fields. share and shareWithLifecycle pick the channel list: one
 * channel from a code, the full list when a self fragment is set, or a default list when none were
 * added. They then drop unavailable channels, swap the QR channel for a poster variant, add
 * tracking parameters to the link and hand a clone of the entity plus the rest in a ShareConfig to
 * the chosen fragment. Dismissing that fragment resets the per-share state so the same instance
 * can share again, and shareWithLifecycle also shortens the link before showing the sheet.
 */
package com.quarinex.kwmoduleshare;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import app.core.Internal;
import app.share.api.ShortLinkApi;
import app.renvorio.UrlConverter;

import com.quarinex.component.dialog.LoadingDialogSmall;
import com.quarinex.component.function.net.NetClient;
import com.quarinex.kwmoduleshare.fragment.KwCzjShareQrcodeFragment;
import com.quarinex.kwmoduleshare.fragment.KwRkShareFragment;
import com.quarinex.kwmoduleshare.fragment.KwShareEmptyFragment;
import com.quarinex.kwmoduleshare.fragment.KwShareFragment;
import com.quarinex.kwmoduleshare.fragment.KwShareOpenFragment;
import com.quarinex.kwmoduleshare.fragment.KwShareStubFragment;
import com.quarinex.kwmoduleshare.model.ApiResult;
import com.quarinex.kwmoduleshare.model.ShareConfig;
import com.quarinex.kwmoduleshare.model.ShareEntity;
import com.trello.rxlifecycle2.LifecycleProvider;
import com.trello.rxlifecycle2.android.ActivityEvent;

import app.social.ShareModule;
import util.ToastUtil;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.subjects.PublishSubject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import share.CopyUrlShareChannel;
import share.DownloadShareChannel;
import share.ImShareChannel;
import share.InvitationShareChannel;
import share.LongImageShareChannel;
import share.MaterialShareChannel;
import sharechannel.MiniProgramShareChannel;
import share.PosterDirectShareChannel;
import share.PosterOptionShareChannel;
import share.PosterShareChannel;
import share.PosterShareChannel2;
import share.QqShareChannel;
import share.QrCodeShareChannel;
import sharechannel.SaveLocalShareChannel;
import share.SphBitmapShareChannel;
import share.TopicLinkShareChannel;
import share.WeChatMomentsShareChannel;
import share.WeChatShareChannel;

public class ShareBuilder implements ShareModule {

    /**
     * Fragment tag for the sheet; createShareFragment shows nothing while a fragment with this tag
     * is already attached, so only one sheet exists at a time.
     */
    private static final String TAG_FRAGMENT_SHARE = "tag_fragment_share";
    /**
     * When the builder's app code equals this value, resolveChannels turns every available QR
     * channel into a PosterDirectShareChannel ahead of all other QR rules.
     */
    private static final String HZWS_APP_CODE = "hzwsjds";
    private Context context;
    /**
     * 应用申请的appcode
     */
    private String appCode;
    /**
     * 默认分享标题
     */
    private String defaultTitle;
    /**
     * 默认分享内容
     */
    private String defaultContent;
    /**
     * 应用申请的小程序原始id类型
     */
    private int miniType;
    /**
     * 应用申请的小程序原始id
     */
    private String appId;
    /**
     * 默认分享名字
     */
    private String linkName;
    /**
     * 默认分享图标
     */
    private String defaultIconUrl;
    /**
     * 微信小程序用户名
     */
    private String userName;
    /**
     * 微信小程序参数
     */
    private String path;
    /**
     * 微信小程序直接跳转路径
     */
    private String page;
    /**
     * 自定义面板fragment
     */
    private Fragment selfFragment;
    /**
     * 默认监听
     */
    private ShareChannelConfig defaultListener;
    /**
     * 分享面板监听
     */
    private ShareChannelConfig shareListener;
    /**
     * 海报Fragment
     */
    private Fragment posterFragment;
    /**
     * 应用自定义的渠道codeKEY
     */
    private KeyProvider keyProvider;
    /**
     * 外部参数
     */
    private Map<String, String> externalParams;
    /**
     * 点击回调
     */
    private ClickListener clickListener;
    /**
     * Null until the first setter that goes through ensureShareEntity; share and
     * shareWithLifecycle return early while it is null, and cleanParams sets it back to null after
     * each sheet.
     */
    private ShareEntity shareEntity;
    /**
     * Matched against the string cases in channelForCode; a match makes the sheet offer that
     * single channel.
     */
    private String channelCode;
    /**
     * Filled by the add methods and rebuilt by share; resolveChannels replaces it with a filtered
     * list, and cleanParams clears it.
     */
    private List<ShareChannel> channels;
    private Fragment headerFragment;
    private Fragment footerFragment;
    private Fragment extraFragment;
    /**
     * The value "czj" makes resolveChannels use the option poster channel with a
     * KwCzjShareQrcodeFragment for the QR entry.
     */
    private String sourceType;//标识来源
    /**
     * The builder's listener becomes defaultListener, which a per-share listener overrides in
     * currentListener. An empty icon URL falls back to the fixed default, and the app code is
     * pushed into the ShareManager singleton, which resolveChannels and createShareFragment read
     * for app-specific choices.
     */
    private ShareBuilder(Builder builder) {
        context = builder.context;
        this.appCode = builder.appCode;
        this.defaultTitle = builder.defaultTitle;
        this.defaultContent = builder.defaultContent;
        this.miniType = builder.miniType;
        this.appId = builder.appId;
        this.linkName = builder.linkName;
        this.defaultIconUrl = builder.defaultIconUrl;
        this.defaultIconUrl = TextUtils.isEmpty(defaultIconUrl) ? "https://img.example/share_default_icon_size_96x96" : defaultIconUrl;
        this.userName = builder.userName;
        this.path = builder.path;
        this.page = builder.page;
        this.selfFragment = builder.selfFragment;
        this.defaultListener = builder.shareListener;
        this.posterFragment = builder.posterFragment;
        this.channels = new ArrayList<>();
        this.keyProvider = builder.keyProvider;
        this.externalParams = builder.externalParams;
        ShareManager.getInstance().setAppCode(appCode);
    }

    @Override
    public ShareModule setTitle(String title) {
        ensureShareEntity().setTitle(title);
        return this;
    }

    @Override
    public ShareModule setContent(String content) {
        ensureShareEntity().setContent(content);
        return this;
    }

    @Override
    public ShareModule setLink(String link) {
        ensureShareEntity().setLink(link);
        return this;
    }

    @Override
    public ShareModule setIcon(String icon) {
        ensureShareEntity().setIcon(icon);
        return this;
    }

    @Override
    public ShareModule setBigIcon(String bigIcon) {
        ensureShareEntity().setBigIcon(bigIcon);
        return this;
    }

    @Override
    public ShareModule setImageBytes(byte[] imageBytes) {
        ensureShareEntity().setImageBytes(imageBytes);
        return this;
    }

    @Override
    public ShareModule setPromotion(String promotion) {
        ensureShareEntity().setPromotion(promotion);
        return this;
    }

    @Override
    public ShareModule setSubText(String subText) {
        ensureShareEntity().setSubText(subText);
        return this;
    }

    @Override
    public ShareModule setLabel(String label) {
        ensureShareEntity().setLabel(label);
        return this;
    }

    @Override
    public ShareModule setUserName(String userName) {
        ensureShareEntity().setUserName(userName);
        return this;
    }

    @Override
    public ShareModule setPath(String path) {
        ensureShareEntity().setPath(path);
        return this;
    }

    @Override
    public ShareModule setMiniType(int miniType) {
        ensureShareEntity().setMiniType(miniType);
        return this;
    }

    @Override
    public ShareModule setPage(String page) {
        ensureShareEntity().setPage(page);
        return this;
    }

    @Override
    public ShareModule setScene(String scene) {
        ensureShareEntity().setScene(scene);
        return this;
    }

    @Override
    public ShareModule setLinkType(String linkType) {
        ensureShareEntity().setLinkType(linkType);
        return this;
    }

    @Override
    public ShareModule setLinkId(String linkId) {
        ensureShareEntity().setLinkId(linkId);
        return this;
    }

    @Override
    public ShareModule setToken(String token) {
        ensureShareEntity().setToken(token);
        return this;
    }

    @Override
    public ShareModule setObjectId(String objectId) {
        ensureShareEntity().setObjectId(objectId);
        return this;
    }

    @Override
    public ShareModule setObjectType(int objectType) {
        ensureShareEntity().setObjectType(objectType);
        return this;
    }

    @Override
    public ShareModule setSecondType(String secondType) {
        ensureShareEntity().setSecondType(secondType);
        return this;
    }

    /**
     * Takes effect when share runs, so it can be set in any order relative to the add methods; a
     * matched code discards the channels added so far.
     */
    @Override
    public ShareModule setChannelCode(String channelCode) {
        this.channelCode = channelCode;
        return this;
    }

    @Override
    public ShareModule setSourceType(String sourceType) {
        this.sourceType = sourceType;
        return this;
    }

    @Override
    public ShareModule setHeaderFragment(Fragment fragment) {
        this.headerFragment = fragment;
        return this;
    }

    @Override
    public ShareModule setFooterFragment(Fragment fragment) {
        this.footerFragment = fragment;
        return this;
    }

    @Override
    public ShareModule setExtraFragment(Fragment fragment) {
        this.extraFragment = fragment;
        return this;
    }

    @Override
    public ShareModule setExtras(Bundle bundle) {
        ensureShareEntity().setExtras(bundle);
        return this;
    }

    /**
     * Channels read the listener when they are constructed, so this must be called before any add
     * or enable method that should use it; channels added earlier keep the listener that was
     * current then.
     */
    @Override
    public ShareModule setShareListener(ShareChannelConfig listener) {
        this.shareListener = listener;
        return this;
    }

    @Override
    public ShareModule addQrCodeChannel() {
        // The poster fragment and listener are bound now; resolveChannels may later replace this
        // channel with a poster variant built with the listener current at that time.
        channels.add(new QrCodeShareChannel(appId, miniType, currentListener(), posterFragment));
        return this;
    }

    @Override
    public ShareModule addWeChatChannel() {
        channels.add(new WeChatShareChannel(appId, miniType, currentListener()));
        return this;
    }

    @Override
    public ShareModule addWeChatMomentsChannel() {
        channels.add(new WeChatMomentsShareChannel(appId, miniType, currentListener()));
        return this;
    }

    @Override
    public ShareModule addMiniProgramChannel() {
        channels.add(new MiniProgramShareChannel(userName, path, page, miniType, currentListener()));
        return this;
    }

    @Override
    public ShareModule addQqChannel() {
        channels.add(new QqShareChannel(linkName, defaultIconUrl, currentListener()));
        return this;
    }

    @Override
    public ShareModule addImChannel() {
        channels.add(new ImShareChannel(currentListener()));
        return this;
    }

    @Override
    public ShareModule addTopicLinkChannel() {
        channels.add(new TopicLinkShareChannel(currentListener()));
        return this;
    }

    @Override
    public ShareModule addCopyUrlChannel() {
        channels.add(new CopyUrlShareChannel(currentListener()));
        return this;
    }

    @Override
    public ShareModule addLongImageChannel() {
        // extraFragment is read at this call, so setExtraFragment or setFragment must come first
        // for the long image to carry the page.
        channels.add(new LongImageShareChannel(appId, miniType, extraFragment, currentListener()));
        return this;
    }

    @Override
    public ShareModule addInvitationChannel() {
        channels.add(new InvitationShareChannel(appId, miniType, currentListener()));
        return this;
    }

    @Override
    public ShareModule addSaveLocalChannel() {
        channels.add(new SaveLocalShareChannel(currentListener()));
        return this;
    }

    @Override
    public ShareModule addMaterialChannel() {
        channels.add(new MaterialShareChannel(currentListener()));
        return this;
    }

    @Override
    public ShareModule setClickListener(ClickListener listener) {
        this.clickListener = listener;
        return this;
    }

    @Override
    public ShareModule setBusinessType(String businessType) {
        ensureShareEntity().setBusinessType(businessType);
        return this;
    }

    @Override
    public ShareModule setBusinessId(String businessId) {
        ensureShareEntity().setBusinessId(businessId);
        return this;
    }

    @Override
    public ShareModule setReportType(String reportType) {
        ensureShareEntity().setReportType(reportType);
        return this;
    }

    @Override
    public ShareModule setReportId(String reportId) {
        ensureShareEntity().setReportId(reportId);
        return this;
    }

    /**
     * The int form is turned into its decimal string, for example 2 becomes "2", and stored
     * through the String overload.
     */
    @Override
    public ShareModule setShareType(int shareType) {
        return setShareType(String.valueOf(shareType));
    }

    @Override
    public ShareModule setShareType(String shareType) {
        ensureShareEntity().setShareType(shareType);
        return this;
    }

    /**
     * The mini program fields are the entity's userName (original id), path and miniType; the
     * mini code is drawn for page + scene.
     */
    @Override
    public ShareModule setMiniProgramId(String miniProgramId) {
        return setUserName(miniProgramId);
    }

    @Override
    public ShareModule setMiniProgramPath(String miniProgramPath) {
        return setPath(miniProgramPath);
    }

    @Override
    public ShareModule setMiniProgramType(int miniProgramType) {
        return setMiniType(miniProgramType);
    }

    @Override
    public ShareModule setMiniCodePath(String miniCodePath) {
        return setPage(miniCodePath);
    }

    @Override
    public ShareModule setMiniCodeQuery(String miniCodeQuery) {
        return setScene(miniCodeQuery);
    }

    /**
     * Same as setShareListener: a per-share listener that cleanParams clears after the sheet
     * closes.
     */
    @Override
    public ShareModule setChannelConfig(ShareChannelConfig channelConfig) {
        return setShareListener(channelConfig);
    }

    /**
     * Stores the extra fragment that addLongImageChannel and enableQrCode read at call time.
     */
    @Override
    public ShareModule setFragment(Fragment fragment) {
        return setExtraFragment(fragment);
    }

    @Override
    public ShareModule setDefaultChannels() {
        // With no channel added, share() offers the default list.
        channels.clear();
        return this;
    }

    @Override
    public ShareModule useDefaultChannels() {
        return setDefaultChannels();
    }

    /**
     * Fills only what is still empty, so a title or content set earlier wins; the entity is
     * created here if needed, which also lets share proceed.
     */
    @Override
    public ShareModule useDefaultTitle() {
        if (TextUtils.isEmpty(ensureShareEntity().getTitle())) {
            shareEntity.setTitle(defaultTitle);
        }
        if (TextUtils.isEmpty(shareEntity.getContent())) {
            shareEntity.setContent(defaultContent);
        }
        return this;
    }

    /**
     * enableSession and enableFriends both append a WeChat channel, and nothing removes
     * duplicates, so calling both lists WeChat twice.
     */
    @Override
    public ShareModule enableSession() {
        return addWeChatChannel();
    }

    @Override
    public ShareModule enableFriends() {
        return addWeChatChannel();
    }

    @Override
    public ShareModule enableTimeline() {
        return addWeChatMomentsChannel();
    }

    @Override
    public ShareModule enableCopyLink() {
        return addCopyUrlChannel();
    }

    @Override
    public ShareModule enableQrCode() {
        // A page fragment set with setFragment is the QR card itself, shown as a long image.
        return extraFragment != null ? addLongImageChannel() : addQrCodeChannel();
    }

    /**
     * Runs share and drops the returned observable, so results can only be observed through
     * listeners.
     */
    @Override
    public void show(FragmentManager fragmentManager) {
        share(fragmentManager);
    }

    /**
     * Channel choice goes in three steps: a matched code wins, a self fragment replaces the list
     * with ten channels, and an empty list gets the eight default channels. The list is then
     * filtered, the link prepared and the sheet shown at once.
     */
    @Override
    public Observable<Integer> share(FragmentManager fragmentManager) {
        // Without any entity data nothing is shown, and the caller receives the single value 3
        // right away.
        if (shareEntity == null) {
            return Observable.just(3);
        }
        ShareChannel channel = channelForCode(channelCode);
        if (channel != null) {
            // A matched code replaces everything added through the add methods, and
            // createShareFragment then picks the empty-panel fragment because channel is non-null.
            channels.clear();
            channels.add(channel);
        }
        // With a self fragment and no code, the full list replaces any channels already added.
        if (selfFragment != null && channel == null) {
            channels.clear();
            addQrCodeChannel().addWeChatChannel().addWeChatMomentsChannel().addMiniProgramChannel().addQqChannel().addImChannel().addTopicLinkChannel().addInvitationChannel().addLongImageChannel().addCopyUrlChannel();
        }
        if (channels.isEmpty()) {
            addQrCodeChannel().addWeChatChannel().addWeChatMomentsChannel().addMiniProgramChannel().addQqChannel().addImChannel().addTopicLinkChannel().addCopyUrlChannel();
        }
        // Filtering runs before the link is rewritten; resolveChannels reads image bytes and mini
        // program fields from the entity, which prepareLink leaves untouched.
        resolveChannels();
        prepareLink();
        // PublishSubject does not replay, so a caller sees only values emitted after it subscribes
        // to the returned subject.
        PublishSubject<Integer> subject = PublishSubject.create();
        createShareFragment(fragmentManager, channel, subject);
        return subject;
    }

    /**
     * Same channel selection and link preparation as share, but the sheet only appears after a
     * short-link request finishes or fails, behind a loading dialog. The request is bound to the
     * activity lifecycle through the given provider.
     */
    @Override
    public Observable<Integer> shareWithLifecycle(FragmentManager fragmentManager, final LifecycleProvider<ActivityEvent> lifecycleProvider) {
        if (shareEntity == null) {
            return Observable.just(3);
        }
        // The loading dialog is shown first; its dismissal is what ends the pending request and,
        // if no sheet was made, resets the state.
        LoadingDialogSmall dialogSmall = new LoadingDialogSmall();
        dialogSmall.show(fragmentManager, null);
        // One-element array so the anonymous callbacks can record the created fragment for the
        // dismiss listener to read.
        final KwShareFragment[] result = new KwShareFragment[1];
        ShareChannel channel = channelForCode(channelCode);
        if (channel != null) {
            channels.clear();
            channels.add(channel);
        }
        if (selfFragment != null && channel == null) {
            channels.clear();
            addQrCodeChannel().addWeChatChannel().addWeChatMomentsChannel().addMiniProgramChannel().addQqChannel().addImChannel().addTopicLinkChannel().addInvitationChannel().addLongImageChannel().addCopyUrlChannel();
        }
        if (channels.isEmpty()) {
            addQrCodeChannel().addWeChatChannel().addWeChatMomentsChannel().addMiniProgramChannel().addQqChannel().addImChannel().addTopicLinkChannel().addCopyUrlChannel();
        }
        resolveChannels();
        prepareLink();
        final PublishSubject<Integer> subject = PublishSubject.create();
        // This is the link after prepareLink, so the URL sent for shortening already carries the
        // appcode and chansource parameters.
        String url = shareEntity.getLink();
        // Map with initial capacity 16 holding the single "url" entry sent to the short-link
        // service.
        Map<String, String> param = new HashMap<>(16);
        param.put("url", url);
        //请求短链，失败时使用原链接
        final Disposable subscribe = NetClient.create(ShortLinkApi.class)
                .convertShortLink(param)
                .compose(lifecycleProvider.bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<ApiResult>() {
                    @Override
                    public void accept(ApiResult result) throws Exception {
                        // An empty data field keeps the prepared long link; otherwise the short
                        // link replaces it before the entity is cloned into the config.
                        if (!TextUtils.isEmpty(result.getData())) {
                            shareEntity.setLink(result.getData());
                        }
                        handleResult();
                    }

                    private void handleResult() {
                        // Runs on the main thread via observeOn. Dismissing the loading dialog
                        // right after fires its listener below, which finds result[0] set unless a
                        // sheet was already attached.
                        result[0] = createShareFragment(fragmentManager, channel, subject);
                        dialogSmall.dismissAllowingStateLoss();
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        handleError();
                    }

                    private void handleError() {
                        // A failed request shows the sheet with the prepared long link unchanged.
                        result[0] = createShareFragment(fragmentManager, channel, subject);
                        dialogSmall.dismissAllowingStateLoss();
                    }

                });
        // Also fires when the user closes the loading dialog before the response arrives;
        // disposing the request then means no sheet is shown at all.
        dialogSmall.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (!subscribe.isDisposed()) {
                    subscribe.dispose();
                }
                // A sheet that was created resets the state in its own dismiss listener, so
                // cleanup here is only needed when none was made.
                if (result[0] == null) {
                    cleanParams();
                }
            }
        });
        return subject;
    }

    /**
     * Packs the builder state into a ShareConfig and shows one of five fragment types. The order
     * of checks sets priority: a single-channel code, then a self fragment, then a header or
     * footer, then the RKHY app code, then the default sheet. It returns null and shows nothing
     * when a fragment with the share tag is already present.
     */
    private KwShareFragment createShareFragment(FragmentManager fragmentManager, ShareChannel channel, PublishSubject<Integer> subject) {
        ShareConfig config = new ShareConfig();
        config.setAppCode(appCode);
        config.setChannels(channels);
        config.setClickListener(clickListener);
        try {
            // The fragment gets a clone, so cleanParams setting shareEntity to null on dismiss
            // does not take the entity away from the sheet.
            config.setShareEntity(shareEntity.clone());
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }
        config.setKeyProvider(keyProvider);
        config.setFragmentPoster(posterFragment);
        config.setFragmentSelf(selfFragment);
        config.setFragmentHeader(headerFragment);
        config.setFragmentFooter(footerFragment);
        config.setExternalParams(externalParams);
        config.setResultSubject(subject);
        KwShareFragment fragment;
        // Guards against stacking a second sheet, for example after a double tap; the subject
        // passed in is then not handed to any fragment.
        if (fragmentManager.findFragmentByTag(TAG_FRAGMENT_SHARE) == null) {
            if (channel != null) {
                fragment = KwShareEmptyFragment.newInstance(config);
            } else if (selfFragment != null) {
                fragment = KwShareStubFragment.Companion.newInstance(config);
            } else if (null != headerFragment || null != footerFragment) {
                fragment = KwShareOpenFragment.newInstance(config);
            } else {
                // The app code comes from the ShareManager singleton, which each ShareBuilder
                // constructor sets.
                if (TextUtils.equals(ShareManager.getInstance().getAppCode(), "RKHY")) {
                    fragment = KwRkShareFragment.newInstance(config);
                } else {
                    fragment = KwShareFragment.newInstance(config);
                }
            }
            // Every dismissal of the sheet resets the per-share state, so values set for one share
            // do not leak into the next.
            fragment.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    cleanParams();
                }
            });
            fragment.show(fragmentManager, TAG_FRAGMENT_SHARE);
            return fragment;
        }
        return null;
    }

    /**
     * Clears only per-share values. Builder-level settings such as appCode, selfFragment,
     * posterFragment, defaultListener, keyProvider and externalParams survive, so the instance can
     * be reused with fresh setters.
     */
    private void cleanParams() {
        headerFragment = null;
        footerFragment = null;
        extraFragment = null;
        shareEntity = null;
        channelCode = null;
        shareListener = null;
        sourceType = null;
        channels.clear();
        clickListener = null;
    }

    /**
     * Keeps only channels whose isAvailable returns true for the stored context, in their original
     * order. Each available QR channel is swapped by the first matching rule, for example app code
     * "appthb" in ShareManager with image bytes set gives SphBitmapShareChannel. The entity must
     * be non-null here, which share guarantees before calling.
     */
    private void resolveChannels() {
        if (channels.isEmpty()) {
            return;
        }
        List<ShareChannel> temp = new ArrayList<>();
        // The new list is built separately and swapped in after the loop, so the list being read
        // is never changed while iterating.
        for (int i = 0, size = channels.size(); i < size; i++) {
            ShareChannel channel = channels.get(i);
            if (channel.isAvailable(context)) {
                if (channel instanceof QrCodeShareChannel) {
                    if (HZWS_APP_CODE.equals(appCode)) {
                        channel = new PosterDirectShareChannel(appId, miniType, currentListener(), posterFragment);
                    } else if (TextUtils.equals(sourceType, "czj")) {
                        channel = new PosterOptionShareChannel(appId, miniType, currentListener(), new KwCzjShareQrcodeFragment());
                    } else if (TextUtils.equals(ShareManager.getInstance().getAppCode(), "RKHY") && (shareEntity.getImageBytes() != null)) {
                        channel = new PosterShareChannel2(appId, miniType, currentListener(), posterFragment);
                    } else if (TextUtils.equals(ShareManager.getInstance().getAppCode(), "appthb") && (shareEntity.getImageBytes() != null)) {
                        channel = new SphBitmapShareChannel(appId, miniType, currentListener());
                    } else if (shareEntity.getImageBytes() != null) {
                        channel = new PosterShareChannel(appId, miniType, currentListener());
                    } else if (!TextUtils.isEmpty(shareEntity.getPage()) && !TextUtils.isEmpty(shareEntity.getScene()) && !TextUtils.isEmpty(shareEntity.getUserName()) && !TextUtils.isEmpty(shareEntity.getPath())) {
                        channel = new PosterShareChannel2(appId, miniType, currentListener(), posterFragment);
                    }
                }
                // Channels other than QR pass through unchanged; unavailable channels of any kind
                // never reach this line and are dropped.
                temp.add(channel);
            }
        }
        channels = temp;
    }

    /**
     * Copies the default title and content into the entity and keeps the untouched link as the
     * original link. It then appends appcode and chansource parameters, runs the link through the
     * converter if one exists, and removes the "nopv" parameter. An empty or null link skips all
     * of this and is written back as it was.
     */
    private void prepareLink() {
        shareEntity.setDefaultTitle(defaultTitle);
        shareEntity.setDefaultContent(defaultContent);
        String link = shareEntity.getLink();
        shareEntity.setOriginalLink(link);
        if (!TextUtils.isEmpty(link)) {
            if (!TextUtils.isEmpty(appCode)) {
                link = ToastUtil.appendParam(link, "appcode", appCode);
            }
            if (Internal.getInstance() != null) {
                if (Internal.getInstance().getAuthAccount() != null && !TextUtils.isEmpty(Internal.getInstance().getAuthAccount().getUid())) {
                    // A signed-in account with a uid tags the link with that uid, for example uid
                    // 42 gives chansource fx_uid_42; otherwise the device id of the app proxy is
                    // used with the fx_guid_ prefix.
                    link = ToastUtil.appendParam(link, "chansource", String.format("fx_uid_%s", Internal.getInstance().getAuthAccount().getUid()));
                } else if (Internal.getInstance().getAppProxy() != null) {
                    link = ToastUtil.appendParam(link, "chansource", String.format("fx_guid_%s", Internal.getInstance().getAppProxy().getDeviceId()));
                }
                UrlConverter converter = Internal.getInstance().getConverter();
                if (converter != null) {
                    // The domain is converted first and its result passed to the scheme
                    // conversion, so the scheme step sees the converted domain.
                    link = converter.convertScheme(converter.convertDomain(link));
                }
            }
            // Runs even when Internal has no instance, and after conversion, so the final link
            // never keeps that parameter.
            link = ToastUtil.removeParam(link, "nopv");
        }
        shareEntity.setLink(link);
    }

    /**
     * Maps a numeric string code to a freshly built channel using the listener current at this
     * call. An empty code, or any code without a case such as "4", returns null, and share then
     * behaves as if no code was set.
     */
    private ShareChannel channelForCode(String channelCode) {
        if (TextUtils.isEmpty(channelCode)) {
            return null;
        }
        ShareChannel channel = null;
        switch (channelCode) {
            case "2":
                channel = new QrCodeShareChannel(appId, miniType, currentListener(), posterFragment);
                break;
            case "5":
                channel = new WeChatShareChannel(appId, miniType, currentListener());
                break;
            case "6":
                channel = new WeChatMomentsShareChannel(appId, miniType, currentListener());
                break;
            case "7":
                channel = new MiniProgramShareChannel(userName, path, page, miniType, currentListener());
                break;
            case "8":
                channel = new CopyUrlShareChannel(currentListener());
                break;
            case "11":
                channel = new InvitationShareChannel(appId, miniType, currentListener());
                break;
            case "3":
                channel = new QqShareChannel(linkName, defaultIconUrl, currentListener());
                break;
            case "1":
                channel = new TopicLinkShareChannel(currentListener());
                break;
            case "12":
                channel = new ImShareChannel(currentListener());
                break;
            case "13":
                channel = new SaveLocalShareChannel(currentListener());
                break;
            case "10":
                channel = new LongImageShareChannel(appId, miniType, extraFragment, currentListener());
                break;
            case "9":
                // Code "9" is the only route in this class to the download channel; no add method
                // creates it.
                channel = new DownloadShareChannel(currentListener());
                break;
            case "14":
                channel = new MaterialShareChannel(currentListener());
                break;
        }
        return channel;
    }

    /**
     * Lazily creates the entity so every content setter works on the same object; after
     * cleanParams the next setter starts a new one.
     */
    private ShareEntity ensureShareEntity() {
        if (shareEntity == null) {
            shareEntity = new ShareEntity();
        }
        return shareEntity;
    }

    /**
     * A per-share listener set through setShareListener or setChannelConfig takes precedence over
     * the builder's listener; null when neither exists.
     */
    private ShareChannelConfig currentListener() {
        if (shareListener != null) {
            return shareListener;
        } else if (defaultListener != null) {
            return defaultListener;
        }
        return null;
    }

    /**
     * App-wide settings that each build copies into a new ShareBuilder; each build also overwrites
     * the app code held by ShareManager.
     */
    public static class Builder {

        /**
         * 应用上下文
         */
        private Context context;
        /**
         * 应用申请的appcode
         */
        private String appCode;
        /**
         * 默认分享标题
         */
        private String defaultTitle;
        /**
         * 默认分享内容
         */
        private String defaultContent;
        /**
         * 应用申请的小程序原始id类型
         */
        private int miniType;
        /**
         * 应用申请的小程序原始id
         */
        private String appId;
        /**
         * 默认分享名字
         */
        private String linkName;
        /**
         * 默认分享图标
         */
        private String defaultIconUrl;
        /**
         * 微信小程序用户名
         */
        private String userName;
        /**
         * 微信小程序参数
         */
        private String path;
        /**
         * 微信小程序直接跳转路径
         */
        private String page;
        /**
         * 自定义Fragment
         */
        private Fragment selfFragment;
        /**
         * 海报Fragment
         */
        private Fragment posterFragment;
        /**
         * 应用自定义的渠道code KEY
         */
        private KeyProvider keyProvider;
        /**
         * 自定义channel的分享监听
         */
        private ShareChannelConfig shareListener;
        /**
         * 外部参数
         */
        private Map<String, String> externalParams;

        public Builder setContext(Context context) {
            this.context = context;
            return this;
        }

        public Builder setAppCode(String appCode) {
            this.appCode = appCode;
            return this;
        }

        public Builder setDefaultTitle(String defaultTitle) {
            this.defaultTitle = defaultTitle;
            return this;
        }

        public Builder setDefaultContent(String defaultContent) {
            this.defaultContent = defaultContent;
            return this;
        }

        public Builder setMiniType(int miniType) {
            this.miniType = miniType;
            return this;
        }

        public Builder setAppId(String appId) {
            this.appId = appId;
            return this;
        }

        public Builder setLinkName(String linkName) {
            this.linkName = linkName;
            return this;
        }

        public Builder setDefaultIconUrl(String defaultIconUrl) {
            this.defaultIconUrl = defaultIconUrl;
            return this;
        }

        public Builder setUserName(String userName) {
            this.userName = userName;
            return this;
        }

        public Builder setPath(String path) {
            this.path = path;
            return this;
        }

        public Builder setPage(String page) {
            this.page = page;
            return this;
        }

        /**
         * Both self-fragment setters write the same field; they differ only in the interface the
         * fragment must implement, and the later call wins.
         */
        @Deprecated
        public <T extends Fragment & LegacySelfFragment> Builder setSelfFragment(T selfFragment) {
            this.selfFragment = selfFragment;
            return this;
        }

        public <T extends Fragment & SelfFragment> Builder setSelfFragment2(T selfFragment) {
            this.selfFragment = selfFragment;
            return this;
        }

        /**
         * Like the self-fragment pair, both poster setters write one field and differ only in the
         * required interfaces.
         */
        @Deprecated
        public <T extends Fragment & ShareDataHandler & PosterCallback> Builder setPosterFragment(T posterFragment) {
            this.posterFragment = posterFragment;
            return this;
        }

        public <T extends Fragment & PosterFragment & PosterCallback> Builder setPosterFragment2(T posterFragment) {
            this.posterFragment = posterFragment;
            return this;
        }

        public Builder setKeyProvider(KeyProvider keyProvider) {
            this.keyProvider = keyProvider;
            return this;
        }

        /**
         * Becomes the default listener for every channel, used whenever no per-share listener is
         * set.
         */
        public Builder setShareListener(ShareChannelConfig shareListener) {
            this.shareListener = shareListener;
            return this;
        }

        /**
         * 外部参数
         */
        public Builder setExternalParams(Map<String, String> externalParams) {
            this.externalParams = externalParams;
            return this;
        }


        public ShareModule build() {
            return new ShareBuilder(this);
        }
    }

}
