/*
 * A WeChat share channel whose message is a mini program card. share() is inherited, and
 * createMessage builds the mini program object, taking its title, description and thumbnail from
 * the message the parent would have built. No app id is passed to the parent.
 */
package sharechannel;

import android.content.Context;
import android.text.TextUtils;

import com.quarinex.kwmoduleshare.R;
import com.quarinex.kwmoduleshare.model.ShareEntity;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXMiniProgramObject;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import app.social.ShareModule.ShareChannelConfig;
import share.WeChatShareChannel;

/**
 * Channel "7": a WeChat mini program card to a chat. The share's own mini program (userName =
 * original id, path, miniType) wins over the app's defaults given here; the link is the page
 * for WeChat versions without mini programs.
 */
public class MiniProgramShareChannel extends WeChatShareChannel {

    private final String userName;
    private final String path;
    private final String page;

    public MiniProgramShareChannel(String userName, String path, String page, int thumbRes, ShareChannelConfig config) {
        super(null, thumbRes, config);
        this.userName = userName;
        this.path = path;
        this.page = page;
    }

    @Override
    protected WXMediaMessage createMessage(Context context, ShareEntity entity) {
        WXMiniProgramObject mini = new WXMiniProgramObject();
        mini.webpageUrl = entity.getLink();
        // The entity's values win; an empty one falls back to the constructor's. For path the
        // order is the entity's path, then path, then page: with both paths empty and page
        // "pages/home", the card opens "pages/home".
        mini.userName = TextUtils.isEmpty(entity.getUserName()) ? userName : entity.getUserName();
        mini.path = TextUtils.isEmpty(entity.getPath()) ? (TextUtils.isEmpty(path) ? page : path) : entity.getPath();
        mini.miniprogramType = entity.getMiniType();
        WXMediaMessage message = new WXMediaMessage(mini);
        // Only the title, description and thumbnail of the parent's message are used; its image or
        // web page object is dropped.
        WXMediaMessage card = super.createMessage(context, entity);
        message.title = card.title;
        message.description = card.description;
        message.thumbData = card.thumbData;
        return message;
    }

    @Override
    public int getTitle() {
        int title = config != null ? config.getChannelTitleRes(getChannel()) : 0;
        return title > 0 ? title : R.string.share_share_mini;
    }

    @Override
    public int getIcon() {
        int icon = config != null ? config.getChannelIconRes(getChannel()) : 0;
        return icon > 0 ? icon : R.drawable.share_icon_wechat;
    }

    @Override
    public boolean isAvailable(Context context) {
        // Available only with a default userName and an installed WeChat, even if an entity would
        // bring its own userName.
        return !TextUtils.isEmpty(userName) && WXAPIFactory.createWXAPI(context, null, true).isWXAppInstalled();
    }

    @Override
    public String getChannel() {
        return "7";
    }
}
