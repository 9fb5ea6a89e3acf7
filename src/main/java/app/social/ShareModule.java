package app.social;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import io.reactivex.Observable;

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
     * Like show; emits the code of the channel chosen.
     */
    Observable<Integer> share(FragmentManager fragmentManager);

    /**
     * Replaces a channel's title or icon; 0 keeps the channel's own.
     */
    interface ShareChannelConfig {

        int getChannelTitleRes(String type);

        int getChannelIconRes(String type);
    }
}
