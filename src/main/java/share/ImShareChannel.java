/*
 * Share channel that sends the entity's link, title, content and icon through the IM client as one
 * message, together with the share uuid and any IM info from extras, then calls callback.onCancel.
 * Title and icon use the provider's overrides for channel "12", with module defaults.
 */
package share;

import android.content.Context;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.quarinex.component.function.kwim.ImClient;
import com.quarinex.component.function.kwim.ImShareMessage;
import com.quarinex.kwmoduleshare.R;
import com.quarinex.kwmoduleshare.ShareCallback;
import com.quarinex.kwmoduleshare.ShareChannel;
import com.quarinex.kwmoduleshare.model.ShareConfig;
import com.quarinex.kwmoduleshare.model.ShareEntity;

import app.core.Internal;

import app.social.ShareModule.ShareChannelConfig;

public class ImShareChannel implements ShareChannel {

  private ShareChannelConfig provider;

  public ImShareChannel(ShareChannelConfig provider) {
    this.provider = provider;
  }

  @Override
  public void share(Fragment host, ShareConfig config, String uuid, ShareCallback callback) {
    ShareEntity entity = config.getShareEntity();
    Bundle bundle = entity.getExtras();
    // Null when the entity has no extras bundle or the key is absent.
    String imInfo = bundle != null ? bundle.getString("share_key_im_info") : null;
    String url = entity.getLink();
    String title = entity.getTitle();
    String content = entity.getContent();
    String icon = entity.getIcon();
    ImClient imClient = Internal.getInstance().getImClient();
    // With no IM client nothing is sent, but the callback still runs.
    if (imClient != null) {
      ImShareMessage message =
          new ImShareMessage.Builder().setContent(content).setIcon(icon).setLink(url)
              .setImInfo(imInfo).setUuid(uuid).setTitle(title).build();
      imClient.sendShare(host.getContext(), message);
    }
    callback.onCancel();
  }

  @Override
  public int getTitle() {
    // A null provider or a non-positive id falls back to the default resource, as in getIcon.
    int title = provider != null ? provider.getChannelTitleRes("12") : 0;
    return title <= 0 ? R.string.share_send_by_im : title;
  }

  @Override
  public int getIcon() {
    int icon = provider != null ? provider.getChannelIconRes("12") : 0;
    return icon <= 0 ? R.drawable.share_icon_im : icon;
  }

  @Override
  public boolean isAvailable(Context context) {
    return true;
  }

  @Override
  public String getChannel() {
    return "12";
  }
}
