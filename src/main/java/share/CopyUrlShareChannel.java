/*
 * Share channel that copies the entity's link to the clipboard, shows a confirmation toast and
 * ends with callback.onCancel. Title and icon come from the provider's overrides for channel "8",
 * with the module's own resources as defaults.
 */
package share;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.text.TextUtils;

import androidx.fragment.app.Fragment;

import com.quarinex.kwmoduleshare.R;
import com.quarinex.kwmoduleshare.ShareCallback;
import com.quarinex.kwmoduleshare.ShareChannel;
import com.quarinex.kwmoduleshare.model.ShareConfig;
import com.quarinex.kwmoduleshare.model.ShareEntity;

import common.ToastUtil;

import app.social.ShareModule.ShareChannelConfig;

public class CopyUrlShareChannel implements ShareChannel {

  private ShareChannelConfig provider;

  public CopyUrlShareChannel(ShareChannelConfig provider) {
    this.provider = provider;
  }

  @Override
  public void share(Fragment host, ShareConfig config, String uuid, ShareCallback callback) {
    Context context = host.getContext();
    // Returns without a toast or a callback when the fragment is detached or has no context.
    if (!host.isAdded() || context == null) {
      return;
    }

    ShareEntity entity = config.getShareEntity();
    String copyText = entity.getLink();
    // An empty or null link also ends the call silently, without invoking the callback.
    if (TextUtils.isEmpty(copyText)) {
      return;
    }

    ClipboardManager clipboard =
        (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
    ClipData clip = ClipData.newPlainText(copyText, copyText);
    if (clipboard != null) {
      clipboard.setPrimaryClip(clip);
    }
    ToastUtil.show(context, R.string.share_copy_success);
    callback.onCancel();
  }

  @Override
  public int getTitle() {
    // A missing provider, or a result of 0 or below, falls back to the default string; getIcon
    // follows the same rule.
    int title = provider != null ? provider.getChannelTitleRes("8") : 0;
    return title <= 0 ? R.string.share_share_copy_url : title;
  }

  @Override
  public int getIcon() {
    int icon = provider != null ? provider.getChannelIconRes("8") : 0;
    return icon <= 0 ? R.drawable.share_icon_copyurl : icon;
  }

  @Override
  public boolean isAvailable(Context context) {
    return true;
  }

  @Override
  public String getChannel() {
    return "8";
  }
}
