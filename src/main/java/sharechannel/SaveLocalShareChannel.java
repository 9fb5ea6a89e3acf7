package sharechannel;

import android.content.Context;

import com.quarinex.kwmoduleshare.R;

import app.social.ShareModule.ShareChannelConfig;
import share.DownloadShareChannel;

/**
 * Channel "13": keeps the share's picture on the phone (into the album), offered in the panel.
 */
public class SaveLocalShareChannel extends DownloadShareChannel {

    public SaveLocalShareChannel(ShareChannelConfig config) {
        super(config);
    }

    @Override
    public int getTitle() {
        int title = config != null ? config.getChannelTitleRes(getChannel()) : 0;
        return title > 0 ? title : R.string.share_share_save_local;
    }

    @Override
    public boolean isAvailable(Context context) {
        return true;
    }

    @Override
    public String getChannel() {
        return "13";
    }
}
