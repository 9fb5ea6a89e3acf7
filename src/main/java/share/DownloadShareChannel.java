/*
 * A share channel that writes the share's image bytes into the device's image collection through
 * MediaStore, shows a toast with the outcome and reports success or failure to the callback.
 * saveToAlbum is static, so it can be called without a channel. Title and icon come from the
 * config when it gives a positive resource id, else from the module's defaults.
 */
package share;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;

import androidx.fragment.app.Fragment;

import com.quarinex.kwmoduleshare.R;
import com.quarinex.kwmoduleshare.ShareCallback;
import com.quarinex.kwmoduleshare.ShareChannel;
import com.quarinex.kwmoduleshare.model.ShareConfig;

import java.io.OutputStream;

import app.social.ShareModule.ShareChannelConfig;
import util.ToastUtil;

/**
 * Channel "9": saves the share's picture (the rendered poster) into the phone's album.
 */
public class DownloadShareChannel implements ShareChannel {

    protected final ShareChannelConfig config;

    public DownloadShareChannel(ShareChannelConfig config) {
        this.config = config;
    }

    @Override
    public void share(Fragment fragment, ShareConfig shareConfig, String shareCallToken, ShareCallback callback) {
        Context context = fragment.getContext();
        // Without a context nothing is saved and the callback hears nothing.
        if (context == null) {
            return;
        }
        byte[] image = shareConfig.getShareEntity().getImageBytes();
        // Null or empty image bytes skip saving and count as a failure.
        Uri uri = image == null || image.length == 0 ? null : saveToAlbum(context, image);
        ToastUtil.show(context, uri != null ? R.string.share_save_success : R.string.share_save_failure);
        if (uri != null) {
            callback.onSuccess();
        } else {
            callback.onFailure();
        }
    }

    /**
     * Writes the PNG into MediaStore's images (Pictures/ on Android 10+); null when that fails.
     */
    public static Uri saveToAlbum(Context context, byte[] png) {
        ContentResolver resolver = context.getContentResolver();
        ContentValues values = new ContentValues();
        // The millisecond time makes each file name differ from earlier saves.
        values.put(MediaStore.Images.Media.DISPLAY_NAME, "share_" + System.currentTimeMillis() + ".png");
        values.put(MediaStore.Images.Media.MIME_TYPE, "image/png");
        // RELATIVE_PATH exists only from Android 10; on earlier versions the platform chooses the
        // folder.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            values.put(MediaStore.Images.Media.RELATIVE_PATH, Environment.DIRECTORY_PICTURES);
        }
        try {
            Uri uri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            // insert gives null when no row could be made, so nothing is written.
            if (uri == null) {
                return null;
            }
            try (OutputStream out = resolver.openOutputStream(uri)) {
                if (out == null) {
                    return null;
                }
                out.write(png);
            }
            return uri;
        } catch (Exception e) {
            return null;
        }
    }

    @Override
    public int getTitle() {
        // A resource id from the config wins only when positive; no config or 0 falls back to the
        // download string.
        int title = config != null ? config.getChannelTitleRes(getChannel()) : 0;
        return title > 0 ? title : R.string.share_share_download;
    }

    @Override
    public int getIcon() {
        int icon = config != null ? config.getChannelIconRes(getChannel()) : 0;
        return icon > 0 ? icon : R.drawable.share_icon_download;
    }

    @Override
    public boolean isAvailable(Context context) {
        return true;
    }

    @Override
    public String getChannel() {
        return "9";
    }
}
