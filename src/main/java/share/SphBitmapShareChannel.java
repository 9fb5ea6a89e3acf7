/*
 * Shows a long-bitmap dialog that wraps a bitmap fragment built from the share entity, with
 * WeChat, WeChat Moments and download as the dialog's channels. Everything runs synchronously on
 * the calling thread, and onCancel is reported right after show, not when the dialog closes. It
 * uses the same channel id as the poster channels, so config entries keyed by that id apply to
 * both.
 */
package share;

import android.content.Context;

import androidx.fragment.app.Fragment;

import com.quarinex.kwmoduleshare.R;
import com.quarinex.kwmoduleshare.ShareCallback;
import com.quarinex.kwmoduleshare.ShareChannel;
import com.quarinex.kwmoduleshare.fragment.KwSPHShareLongBitmapFragment;
import com.quarinex.kwmoduleshare.fragment.KwShareBitmapFragment;
import com.quarinex.kwmoduleshare.model.ShareConfig;
import app.social.ShareModule.ShareChannelConfig;

import java.util.ArrayList;
import java.util.List;

public class SphBitmapShareChannel implements ShareChannel {

    private String appId;
    private int shareType;
    private ShareChannelConfig config;

    public SphBitmapShareChannel(String appId, int shareType, ShareChannelConfig config) {
        this.appId = appId;
        this.shareType = shareType;
        this.config = config;
    }

    @Override
    public void share(Fragment fragment, ShareConfig shareConfig, String channelControl, ShareCallback callback) {

        // The list is rebuilt on each call without checking availability. The bitmap fragment and
        // the channels are set on the config before the dialog is created from it.
        List<ShareChannel> channels = new ArrayList<>();
        channels.add(new WeChatShareChannel(appId, shareType, config));
        channels.add(new WeChatMomentsShareChannel(appId, shareType, config));
        channels.add(new DownloadShareChannel(config));
        KwShareBitmapFragment kwShareBitmapFragment = KwShareBitmapFragment.newInstance(shareConfig.getShareEntity());
        shareConfig.setFragmentExtra(kwShareBitmapFragment);
        shareConfig.setChannels(channels);
        KwSPHShareLongBitmapFragment sharePosterFragment = KwSPHShareLongBitmapFragment.newInstance(shareConfig);
        sharePosterFragment.show(fragment.getFragmentManager(), null);
        callback.onCancel();
    }

    @Override
    public int getTitle() {
        // A null config or a non-positive id yields the bundled poster resources.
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
