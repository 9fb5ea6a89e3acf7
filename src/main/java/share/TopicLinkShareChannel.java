/*
 * Share channel that opens the "sqtopiclinkshare" route through the app router with the entity's
 * icon, title, link, object id and object type, then calls callback.onCancel.
 */
package share;

import android.content.Context;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.quarinex.kwmoduleshare.R;
import com.quarinex.kwmoduleshare.ShareCallback;
import com.quarinex.kwmoduleshare.ShareChannel;
import com.quarinex.kwmoduleshare.model.ShareConfig;
import com.quarinex.kwmoduleshare.model.ShareEntity;

import app.core.Internal;

import app.social.ShareModule.ShareChannelConfig;

public class TopicLinkShareChannel implements ShareChannel {

  private ShareChannelConfig provider;

  public TopicLinkShareChannel(ShareChannelConfig provider) {
    this.provider = provider;
  }

  @Override
  public void share(Fragment host, ShareConfig config, String uuid, ShareCallback callback) {
    ShareEntity entity = config.getShareEntity();

    // All five values go in as strings under these keys; objectType is converted with
    // String.valueOf before it is stored.
    Bundle bundle = new Bundle();
    bundle.putString("icon", entity.getIcon());
    bundle.putString("title", entity.getTitle());
    bundle.putString("link", entity.getLink());
    bundle.putString("objectId", entity.getObjectId());
    bundle.putString("objectType",
        String.valueOf(entity.getObjectType()));
    Internal.getInstance().getRouter().navigate(host.getContext(), "sqtopiclinkshare", bundle);
    // The callback runs right after navigation is requested, not when the target page finishes.
    callback.onCancel();
  }

  @Override
  public int getTitle() {
    // Uses the provider's override for channel "1" when it is positive, otherwise the default;
    // getIcon works the same way.
    int title = provider != null ? provider.getChannelTitleRes("1") : 0;
    return title <= 0 ? R.string.share_share_bbs : title;
  }

  @Override
  public int getIcon() {
    int icon = provider != null ? provider.getChannelIconRes("1") : 0;
    return icon <= 0 ? R.drawable.share_icon_bbs : icon;
  }

  @Override
  public boolean isAvailable(Context context) {
    return true;
  }

  @Override
  public String getChannel() {
    return "1";
  }
}
