/*
 * Share channel listed under its own id "11", title and icon, which hands all sharing to a QR-code
 * channel.
 */
package share;

import android.content.Context;

import androidx.fragment.app.Fragment;

import com.quarinex.kwmoduleshare.R;
import com.quarinex.kwmoduleshare.ShareCallback;
import com.quarinex.kwmoduleshare.ShareChannel;
import com.quarinex.kwmoduleshare.model.ShareConfig;

import app.social.ShareModule.ShareChannelConfig;

public class InvitationShareChannel implements ShareChannel {

  private String appId;
  private int shareType;
  private ShareChannelConfig provider;

  public InvitationShareChannel(String appId, int shareType, ShareChannelConfig provider) {
    this.appId = appId;
    this.shareType = shareType;
    this.provider = provider;
  }

  @Override
  public void share(Fragment host, ShareConfig config, String uuid, ShareCallback callback) {
    // Builds a fresh QrCodeShareChannel on every call with this channel's appId, shareType and
    // provider, and null as its last argument. That channel alone decides when the callback runs.
    ShareChannel qrCodeShareChannel =
        new QrCodeShareChannel(appId, shareType, provider, null);
    qrCodeShareChannel.share(host, config, uuid, callback);
  }

  @Override
  public int getTitle() {
    // Falls back to the default title when there is no provider or it returns 0 or less.
    int title = provider != null ? provider.getChannelTitleRes("11") : 0;
    return title <= 0 ? R.string.share_share_invitation : title;
  }

  @Override
  public int getIcon() {
    int icon = provider != null ? provider.getChannelIconRes("11") : 0;
    return icon <= 0 ? R.drawable.share_icon_invitation : icon;
  }

  @Override
  public boolean isAvailable(Context context) {
    return true;
  }

  @Override
  public String getChannel() {
    return "11";
  }
}
