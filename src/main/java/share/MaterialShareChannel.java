/*
 * Declares a material share entry that supplies only a title, an icon and a channel id; choosing
 * it does no sharing and just reports onCancel. Title and icon come from the optional config under
 * the same key as getChannel, with bundled defaults when the config is absent or returns a
 * non-positive id.
 */
package share;

import android.content.Context;

import androidx.fragment.app.Fragment;

import com.quarinex.kwmoduleshare.R;
import com.quarinex.kwmoduleshare.ShareCallback;
import com.quarinex.kwmoduleshare.ShareChannel;
import com.quarinex.kwmoduleshare.model.ShareConfig;
import app.social.ShareModule.ShareChannelConfig;

public class MaterialShareChannel implements ShareChannel {

    private ShareChannelConfig config;

    public MaterialShareChannel(ShareChannelConfig config) {
        this.config = config;
    }

    @Override
    public void share(Fragment fragment, ShareConfig shareConfig, String channelControl, ShareCallback callback) {
        callback.onCancel();
    }

    @Override
    public int getTitle() {
        int title = config != null ? config.getChannelTitleRes("14") : 0;
        return title > 0 ? title : R.string.share_share_material;
    }

    @Override
    public int getIcon() {
        int icon = config != null ? config.getChannelIconRes("14") : 0;
        return icon > 0 ? icon : R.drawable.share_icon_material;
    }

    @Override
    public boolean isAvailable(Context context) {
        return true;
    }

    @Override
    public String getChannel() {
        return "14";
    }
}
