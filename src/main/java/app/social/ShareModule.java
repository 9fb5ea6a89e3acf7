package app.social;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.trello.rxlifecycle2.LifecycleProvider;
import com.trello.rxlifecycle2.android.ActivityEvent;

import org.json.JSONObject;

import java.util.Map;

import io.reactivex.Observable;
import io.reactivex.subjects.BehaviorSubject;
import io.reactivex.subjects.PublishSubject;

/**
 * The share panel the components reach through Internal.getShare(): each setter fills the share
 * and returns the panel, show/share open it. The app sets it with Internal.setShareModule.
 */
public interface ShareModule {

    ShareModule setTitle(String title);

    ShareModule setContent(String content);

    ShareModule setLink(String link);

    ShareModule setIcon(String icon);

    ShareModule setBigIcon(String bigIcon);

    ShareModule setImageBytes(byte[] imageBytes);

    ShareModule setExtras(Bundle extras);

    ShareModule setBusinessType(String businessType);

    ShareModule setBusinessId(String businessId);

    ShareModule setReportType(String reportType);

    ShareModule setReportId(String reportId);

    ShareModule setShareType(int shareType);

    ShareModule setShareType(String shareType);

    ShareModule setMiniProgramId(String miniProgramId);

    ShareModule setMiniProgramPath(String miniProgramPath);

    ShareModule setMiniProgramType(int miniProgramType);

    ShareModule setMiniCodePath(String miniCodePath);

    ShareModule setMiniCodeQuery(String miniCodeQuery);

    ShareModule setChannelConfig(ShareChannelConfig channelConfig);

    ShareModule setPromotion(String promotion);

    ShareModule setSubText(String subText);

    ShareModule setLabel(String label);

    ShareModule setUserName(String userName);

    ShareModule setPath(String path);

    ShareModule setMiniType(int miniType);

    ShareModule setPage(String page);

    ShareModule setScene(String scene);

    ShareModule setLinkType(String linkType);

    ShareModule setLinkId(String linkId);

    ShareModule setToken(String token);

    ShareModule setObjectId(String objectId);

    ShareModule setObjectType(int objectType);

    ShareModule setSecondType(String secondType);

    /**
     * Shares straight to the one channel of this code ("1" topic, "2" poster, "3" QQ, "5" WeChat,
     * "6" Moments, "7" mini program, "8" copy link, "9" download, "10" long image, "11"
     * invitation, "12" IM, "13" save local, "14" material), without the panel.
     */
    ShareModule setChannelCode(String channelCode);

    ShareModule setSourceType(String sourceType);

    ShareModule setHeaderFragment(Fragment fragment);

    ShareModule setFooterFragment(Fragment fragment);

    ShareModule setExtraFragment(Fragment fragment);

    ShareModule setShareListener(ShareChannelConfig listener);

    ShareModule setClickListener(ClickListener listener);

    ShareModule addQrCodeChannel();

    ShareModule addWeChatChannel();

    ShareModule addWeChatMomentsChannel();

    ShareModule addMiniProgramChannel();

    ShareModule addQqChannel();

    ShareModule addImChannel();

    ShareModule addTopicLinkChannel();

    ShareModule addCopyUrlChannel();

    ShareModule addLongImageChannel();

    ShareModule addInvitationChannel();

    ShareModule addSaveLocalChannel();

    ShareModule addMaterialChannel();

    /**
     * The fragment the panel belongs to.
     */
    ShareModule setFragment(Fragment fragment);

    /**
     * The app's default channels.
     */
    ShareModule setDefaultChannels();

    ShareModule useDefaultChannels();

    /**
     * The app's default title (and content) for a share that sets none, e.g. an image.
     */
    ShareModule useDefaultTitle();

    ShareModule enableSession();

    ShareModule enableFriends();

    ShareModule enableTimeline();

    ShareModule enableCopyLink();

    ShareModule enableQrCode();

    void show(FragmentManager fragmentManager);

    /**
     * Like show; emits the outcome of the channel chosen (RESULT_*).
     */
    Observable<Integer> share(FragmentManager fragmentManager);

    /**
     * Like share, after turning the link into a short link while a loading dialog shows.
     */
    Observable<Integer> shareWithLifecycle(FragmentManager fragmentManager, LifecycleProvider<ActivityEvent> lifecycleProvider);

    int RESULT_START = 0;
    int RESULT_SUCCESS = 1;
    int RESULT_FAILURE = 2;
    int RESULT_CANCEL = 3;

    /**
     * Replaces a channel's title or icon; 0 keeps the channel's own.
     */
    interface ShareChannelConfig {

        int getChannelTitleRes(String type);

        int getChannelIconRes(String type);
    }

    /**
     * The app's own key for a channel code, handed to the channel as its call token.
     */
    interface KeyProvider {
        String getKey(String channel);
    }

    /**
     * Told of each channel the user picks in a panel.
     */
    interface ClickListener {
        void onClick(String channel);
    }

    /**
     * An app panel (Builder.setSelfFragment): each click sends a channel code into the subject.
     */
    interface LegacySelfFragment {
        void setShareSubject(BehaviorSubject<String> shareSubject);

        Observable<String> getShareContent(Map<String, String> params);
    }

    interface SelfFragment extends LegacySelfFragment {
    }

    /**
     * Takes the share as JSON (the entity's exposed fields) plus its extras.
     */
    interface ShareDataHandler {
        void setShareData(JSONObject shareData, Bundle extras);
    }

    /**
     * A poster page: renders itself to image bytes for the channel of this code.
     */
    interface PosterCallback {
        Observable<byte[]> getShareImage(String channel);
    }

    interface PosterFragment extends ShareDataHandler {
    }

    interface PosterTemplate {
    }

    /**
     * A poster fragment of the app's own, used in place of the module's poster.
     */
    interface CustomShareFragment {
    }

    interface ShareDataFragment {
        void bindShareData(JSONObject shareData, Bundle extras);
    }

    interface ShareResultFragment {
        void bindShareDataWithResult(JSONObject shareData, Bundle extras, ClickListener clickListener, PublishSubject<Integer> resultSubject);
    }
}
