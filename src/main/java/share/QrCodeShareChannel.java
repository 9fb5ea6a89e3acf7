/*
 * Reuses the whole poster pipeline of PosterShareChannel2, including its title, icon and channel
 * id, and only swaps the fallback content fragment for a QR code fragment.
 */
package share;

import androidx.fragment.app.Fragment;

import com.quarinex.kwmoduleshare.fragment.KwShareQrCodeFragment;
import com.quarinex.kwmoduleshare.model.ShareEntity;

import app.social.ShareModule.ShareChannelConfig;

public class QrCodeShareChannel extends PosterShareChannel2 {

    public QrCodeShareChannel(String appId, int shareType, ShareChannelConfig config, Fragment fragment) {
        super(appId, shareType, config, fragment);
    }

    @Override
    protected Fragment createFragment(ShareEntity shareEntity) {
        return KwShareQrCodeFragment.newInstance(shareEntity);
    }
}
