/*
 * Builds a WeChat message from a ShareEntity and hands it to the WeChat app through the OpenSDK.
 * share() reports onStart and registers the app id. It then wraps the message from createMessage
 * in a request with the scene from getScene, and reports success or failure by whether sendReq
 * took it. Subclasses change the target through getScene or the message through createMessage.
 * Title and icon fall back to defaults unless the config gives a positive resource id.
 */
package share;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;

import androidx.fragment.app.Fragment;

import com.quarinex.kwmoduleshare.R;
import com.quarinex.kwmoduleshare.ShareCallback;
import com.quarinex.kwmoduleshare.ShareChannel;
import com.quarinex.kwmoduleshare.model.ShareConfig;
import com.quarinex.kwmoduleshare.model.ShareEntity;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.io.ByteArrayOutputStream;

import app.social.ShareModule.ShareChannelConfig;
import util.ToastUtil;

/**
 * Channel "5": WeChat chat through the WeChat OpenSDK. The share's image bytes (a poster) go as
 * a picture, otherwise the link as a web page card. thumbRes is the app's default thumb picture.
 * WeChat answers the app's WXEntryActivity, so the channel reports success once WeChat took the
 * request.
 */
public class WeChatShareChannel implements ShareChannel {

    private static final int THUMB_SIZE = 120;
    protected final String appId;
    protected final int thumbRes;
    protected final ShareChannelConfig config;

    public WeChatShareChannel(String appId, int thumbRes, ShareChannelConfig config) {
        this.appId = appId;
        this.thumbRes = thumbRes;
        this.config = config;
    }

    protected int getScene() {
        return SendMessageToWX.Req.WXSceneSession;
    }

    @Override
    public void share(Fragment fragment, ShareConfig shareConfig, String shareCallToken, ShareCallback callback) {
        Context context = fragment.getContext();
        if (context == null) {
            // Without a context not even onStart is called.
            return;
        }
        callback.onStart();
        // true asks the SDK to check WeChat's signature; registerApp runs before sendReq so the
        // request goes out under this app id.
        IWXAPI api = WXAPIFactory.createWXAPI(context, appId, true);
        api.registerApp(appId);
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // The call token goes out as the transaction, which WeChat returns with its answer, so
        // that answer can be matched to this share.
        req.transaction = shareCallToken;
        req.message = createMessage(context, shareConfig.getShareEntity());
        req.scene = getScene();
        if (api.sendReq(req)) {
            callback.onSuccess();
        } else {
            callback.onFailure();
        }
    }

    protected WXMediaMessage createMessage(Context context, ShareEntity entity) {
        WXMediaMessage message;
        byte[] image = entity.getImageBytes();
        // A non-empty image wins over the link and is sent as a picture with a thumbnail made from
        // itself; bytes that don't decode give a null bitmap and so no thumbnail.
        if (image != null && image.length > 0) {
            message = new WXMediaMessage(new WXImageObject(image));
            message.thumbData = thumb(BitmapFactory.decodeByteArray(image, 0, image.length));
        } else {
            WXWebpageObject webpage = new WXWebpageObject();
            webpage.webpageUrl = entity.getLink();
            message = new WXMediaMessage(webpage);
            // The web page card uses the app's thumbRes picture as its thumbnail.
            message.thumbData = thumb(BitmapFactory.decodeResource(context.getResources(), thumbRes));
        }
        // An empty title or content falls back to the entity's defaults.
        message.title = TextUtils.isEmpty(entity.getTitle()) ? entity.getDefaultTitle() : entity.getTitle();
        message.description = TextUtils.isEmpty(entity.getContent()) ? entity.getDefaultContent() : entity.getContent();
        return message;
    }

    /**
     * A small JPEG of the picture (WeChat takes a thumb up to 32 KB), or null without one.
     */
    protected static byte[] thumb(Bitmap bitmap) {
        if (bitmap == null) {
            return null;
        }
        // The picture is forced to a square, so a 300x200 image becomes 120x120 and its
        // proportions are lost.
        Bitmap scaled = Bitmap.createScaledBitmap(bitmap, THUMB_SIZE, THUMB_SIZE, true);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        scaled.compress(Bitmap.CompressFormat.JPEG, 80, out);
        return out.toByteArray();
    }

    @Override
    public int getTitle() {
        int title = config != null ? config.getChannelTitleRes(getChannel()) : 0;
        return title > 0 ? title : R.string.share_share_wechat;
    }

    @Override
    public int getIcon() {
        int icon = config != null ? config.getChannelIconRes(getChannel()) : 0;
        return icon > 0 ? icon : R.drawable.share_icon_wechat;
    }

    @Override
    public boolean isAvailable(Context context) {
        // Needs an app id and an installed WeChat; an empty id hides the channel without asking
        // the SDK.
        return !TextUtils.isEmpty(appId) && WXAPIFactory.createWXAPI(context, appId, true).isWXAppInstalled();
    }

    @Override
    public String getChannel() {
        return "5";
    }
}
