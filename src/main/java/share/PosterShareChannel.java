/*
 * Share channel that shows the entity as a KwShareBitmapFragment inside KwShareLongBitmapFragment,
 * with both WeChat channels and download as follow-on channels. It calls callback.onCancel right
 * after showing it.
 */
package share;

import android.content.Context;

import androidx.fragment.app.Fragment;

import com.quarinex.kwmoduleshare.R;
import com.quarinex.kwmoduleshare.ShareCallback;
import com.quarinex.kwmoduleshare.ShareChannel;
import com.quarinex.kwmoduleshare.fragment.KwShareBitmapFragment;
import com.quarinex.kwmoduleshare.fragment.KwShareLongBitmapFragment;
import com.quarinex.kwmoduleshare.model.ShareConfig;

import java.util.ArrayList;
import java.util.List;

import app.social.ShareModule.ShareChannelConfig;

public class PosterShareChannel implements ShareChannel {

  private String appId;
  private int shareType;
  private ShareChannelConfig provider;

  public PosterShareChannel(String appId, int shareType, ShareChannelConfig provider) {
    this.appId = appId;
    this.shareType = shareType;
    this.provider = provider;
  }

  @Override
  public void share(Fragment host, ShareConfig config, String uuid, ShareCallback callback) {
    List<ShareChannel> channels = new ArrayList<>();
    // Unlike in PosterOptionShareChannel, the WeChat channels are added without checking
    // availability.
    channels.add(new WeChatShareChannel(appId, shareType, provider));
    channels.add(new WeChatMomentsShareChannel(appId, shareType, provider));
    channels.add(new DownloadShareChannel(provider));

    // The poster fragment and the channels are stored on config first, since config is what
    // KwShareLongBitmapFragment.newInstance receives.
    config.setFragmentExtra(KwShareBitmapFragment.newInstance(config.getShareEntity()));
    config.setChannels(channels);
    KwShareLongBitmapFragment.newInstance(config).show(host.getFragmentManager(), null);
    callback.onCancel();
  }

  @Override
  public int getTitle() {
    // A null provider or a non-positive override falls back to the default poster string; getIcon
    // does the same for the icon.
    int title = provider != null ? provider.getChannelTitleRes("2") : 0;
    return title <= 0 ? R.string.share_share_poster : title;
  }

  @Override
  public int getIcon() {
    int icon = provider != null ? provider.getChannelIconRes("2") : 0;
    return icon <= 0 ? R.drawable.share_icon_poster : icon;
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
