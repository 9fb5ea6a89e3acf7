/*
 * Offers a long-image share entry. When it is chosen, it hands the share config to a long-bitmap
 * dialog whose own channels are WeChat, WeChat Moments and download, and shows that dialog on the
 * caller's fragment manager.
 */
package share;

import android.content.Context;

import androidx.fragment.app.Fragment;

import com.quarinex.kwmoduleshare.R;
import com.quarinex.kwmoduleshare.ShareCallback;
import com.quarinex.kwmoduleshare.ShareChannel;
import com.quarinex.kwmoduleshare.fragment.KwShareLongBitmapFragment;
import com.quarinex.kwmoduleshare.model.ShareConfig;
import app.social.ShareModule.ShareChannelConfig;

import java.util.ArrayList;
import java.util.List;

public class LongImageShareChannel implements ShareChannel {

    private String appId;
    private int shareType;
    private Fragment fragment;
    private ShareChannelConfig config;

    public LongImageShareChannel(String appId, int shareType, Fragment fragment, ShareChannelConfig config) {
        this.appId = appId;
        this.shareType = shareType;
        this.fragment = fragment;
        this.config = config;
    }

    @Override
    public void share(Fragment fragment, ShareConfig shareConfig, String channelControl, ShareCallback callback) {
        // The nested list is rebuilt on every call and replaces whatever shareConfig held, so the
        // dialog sees these three in this order; their availability is not checked here.
        List<ShareChannel> channels = new ArrayList<>();
        channels.add(new WeChatShareChannel(appId, shareType, config));
        channels.add(new WeChatMomentsShareChannel(appId, shareType, config));
        channels.add(new DownloadShareChannel(config));
        shareConfig.setChannels(channels);
        KwShareLongBitmapFragment sharePosterFragment = KwShareLongBitmapFragment.newInstance(shareConfig);
        sharePosterFragment.show(fragment.getFragmentManager(), null);
        // onCancel is reported right after show, not when the dialog closes.
        callback.onCancel();
    }

    @Override
    public int getTitle() {
        // The key matches getChannel. A null config or a non-positive id gives the bundled
        // default, so a lookup returning 0 yields share_share_longimage.
        int title = config != null ? config.getChannelTitleRes("10") : 0;
        return title > 0 ?  title : R.string.share_share_longimage;
    }

    @Override
    public int getIcon() {
        int icon = config != null ? config.getChannelIconRes("10") : 0;
        return icon > 0 ?  icon : R.drawable.share_icon_longimage;
    }

    @Override
    public boolean isAvailable(Context context) {
        return true;
    }

    @Override
    public String getChannel() {
        return "10";
    }
}
