/*
 * Opens the share sheet through the Internal singleton's share builder, setting title, text, link
 * and icon before showing it in the activity's fragment manager. The app card uses the remote
 * share config when it is present and built-in text otherwise. The group chat share also sets a
 * custom channel title, a fragment and four enabled channels.
 */
package app.helper;

import android.text.TextUtils;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import app.config3.AppConfigs;
import app.core.Internal;
import app.social.ShareModule;
import com.quarinex.kidim.R;
import com.quarinex.kidim.base.config.submodule.ShareConfig;

/**
 * 分享辅助类
 */
public class ShareHelper {

    /**
     * 分享APP二维码名片
     */
    public static void shareAppCard(AppCompatActivity activity) {
        // Without Internal or its share builder there is nothing to show, so the call returns
        // quietly.
        if (Internal.getInstance() == null) {
            return;
        }
        if (Internal.getInstance().getShare() == null) {
            return;
        }

        // 获取分享配置
        ShareConfig shareConfig = AppConfigs.getShareInfo();

        // Title and content start as null and are always set in one of the two branches below; the
        // default link and image only survive when the config or its content is missing.
        String title = null;
        String content = null;
        String viewUrl = "https://cms.shop.example/publish/998/activity/19767.html";
        String imgUrl = "https://img.shop.example/ef733130-a5ce-11e8-854b-3d5d0c864c33_size_180x180";

        // 如果配置存在，使用配置中的值，否则使用默认值
        if (shareConfig != null && shareConfig.content != null) {
            ShareConfig.ShareContent shareContent = shareConfig.content;
            title = shareContent.getTitle();
            content = shareContent.getSubtitle();
            viewUrl = shareContent.getLink();
            imgUrl = shareContent.getIcon();
        } else {
            // 默认配置
            title = "智能育儿小助手";
            content = "我是乐宝智能育儿小助手,快来体验吧!";
        }
        Internal.getInstance().getShare()
                .setTitle(title)
                .setContent(content)
                .setLink(viewUrl)
                .setIcon(imgUrl)
                .show(activity.getSupportFragmentManager());
    }

    /**
     * 分享群聊
     */
    public static void shareGroupChat(AppCompatActivity activity, Fragment fragment, String viewUrl, String title, String imgUrl) {
        if (Internal.getInstance() == null) {
            return;
        }
        if (Internal.getInstance().getShare() == null) {
            return;
        }
        // An empty or null image or title falls back to a fixed default; the link is used exactly
        // as given.
        String image = TextUtils.isEmpty(imgUrl) ? "https://img.shop.example/c74fb940-59ba-11e8-b847-cd29773eab5a_size_80x80" : imgUrl;
        String groupChatTitle = TextUtils.isEmpty(title) ? "乐宝群聊" : title;
        Internal.getInstance().getShare()
                .setChannelConfig(new ShareModule.ShareChannelConfig() {
                    @Override
                    public int getChannelTitleRes(String type) {
                        // Only channel type "10" gets a custom title resource; every other type,
                        // and every icon, gets 0.
                        if (TextUtils.equals(type, "10")) {
                            return R.string.im_share_qrcode;
                        }
                        return 0;
                    }

                    @Override
                    public int getChannelIconRes(String type) {
                        return 0;
                    }
                })
                .setTitle(groupChatTitle)
                .setContent("我加入了乐宝聊天群，快来加入本群，发现更多乐趣吧！")
                .setLink(viewUrl)
                .setIcon(image)
                .setFragment(fragment)
                .enableSession()
                .enableTimeline()
                .enableCopyLink()
                .enableQrCode()
                .show(activity.getSupportFragmentManager());
    }
}
