/*
 * The WeChat chat channel sent to the Moments timeline instead: the message and share flow are
 * inherited, and only the scene, channel id, and default title and icon differ.
 */
package share;

import com.quarinex.kwmoduleshare.R;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;

import app.social.ShareModule.ShareChannelConfig;

/**
 * Channel "6": WeChat Moments, the same message as the chat channel.
 */
public class WeChatMomentsShareChannel extends WeChatShareChannel {

    public WeChatMomentsShareChannel(String appId, int thumbRes, ShareChannelConfig config) {
        super(appId, thumbRes, config);
    }

    /**
     * WeChatShareChannel.share puts this scene into the request, which sends it to Moments rather
     * than a chat.
     */
    @Override
    protected int getScene() {
        return SendMessageToWX.Req.WXSceneTimeline;
    }

    @Override
    public int getTitle() {
        int title = config != null ? config.getChannelTitleRes(getChannel()) : 0;
        return title > 0 ? title : R.string.share_share_moments;
    }

    @Override
    public int getIcon() {
        int icon = config != null ? config.getChannelIconRes(getChannel()) : 0;
        return icon > 0 ? icon : R.drawable.share_icon_moments;
    }

    @Override
    public String getChannel() {
        return "6";
    }
}
