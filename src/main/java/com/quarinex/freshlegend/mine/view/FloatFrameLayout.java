/*
 * Inflates a title bar and fills its icon row from at most four MineTitleInfo entries. When the
 * list is null or empty, it falls back to built-in setting and message entries, and each entry
 * opens its link through Router when clicked. The constructor calls setTitleInfo with nulls, so
 * the bar has entries and a background before any data arrives, and each later call rebuilds the
 * row. DragFrameLayout feeds offsets into applyScroll, which moves the bar and fades its
 * background.
 */
package com.quarinex.freshlegend.mine.view;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.quarinex.freshlegend.app.ApiUrls;
import com.quarinex.freshlegend.mine.R;
import com.quarinex.freshlegend.mine.model.MineTitleInfo;
import com.quarinex.freshlegend.util.AddressUtils;
import com.quarinex.freshlegend.util.DisplayUtils;
import com.quarinex.freshlegend.util.ImageLoaderUtils;
import com.quarinex.freshlegend.util.SpUtil;
import com.quarinex.router.Router;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Floating title bar of the mine page with up to four icon entries. Its
 * translation and background alpha follow the scroll offset.
 */
public class FloatFrameLayout extends FrameLayout {
    
    /**
     * Row that receives one inflated item view per title entry.
     */
    private LinearLayout iconContainer;

    private int maxItems = 4;
    private List<MineTitleInfo> titleInfos;

    public FloatFrameLayout(@NonNull Context context) {
        super(context);
        initView(context);
    }

    public FloatFrameLayout(@NonNull Context context,  @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public FloatFrameLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
    }

    private void initView(Context context) {
        inflate(context, R.layout.fragment_mine_float, this);

        iconContainer = (LinearLayout) findViewById(R.id.ll_iconview);

        setTitleInfo(null, null);
    }

    public void applyScroll(int offset) {
        // translation
        int translationOffset = -offset;
        // A positive offset (list dragged down) moves the bar up by that amount. A zero or
        // negative offset leaves it in place.
        setTranslationY(Math.min(translationOffset, 0));
        if (offset < 0) {
            // alpha
            int maxAlphaScroll = getResources().getDimensionPixelOffset(R.dimen.mine_user_space)
                        - getHeight();
            // Alpha grows with the scrolled distance over the space left after the bar's own
            // height, capped at 255. With a span of 300, an offset of -150 gives 127 and an offset
            // of -600 gives 510, which is capped to 255.
            int alpha = (int) ((float) translationOffset / maxAlphaScroll * 255.0f);
            getBackground().setAlpha(alpha > 0xff ? 0xff : alpha);
        } else {
            // At rest or while dragging, the background is fully transparent.
            getBackground().setAlpha(0);
        }
    }
    
    public void setTitleInfo(List<MineTitleInfo> titleInfos, String rootBackground) {
        iconContainer.removeAllViews();
        if (titleInfos == null || titleInfos.isEmpty()) {
            loadDefaultTitles();
        } else {
            // subList keeps a view backed by the caller's list rather than a copy.
            if (titleInfos.size() > maxItems) {
                this.titleInfos = titleInfos.subList(0, maxItems);
            } else {
                this.titleInfos = titleInfos;
            }
        }
        
        // Items are added last to first, so the container receives the final entry first; for the
        // defaults, the message item goes in before the setting item.
        int i = this.titleInfos.size() -1;
        while(i >= 0) {
            addTitleItem(this.titleInfos.get(i));
            i -- ;
        }

        setRootViewBackground(rootBackground);
    }

    private void setRootViewBackground(String backgroundColor) {
        // An empty or unparsable color falls back to the fl_color_00baf7 resource.
        if (TextUtils.isEmpty(backgroundColor)) {
            setBackgroundColor(getResources().getColor(R.color.fl_color_00baf7));
        } else {
            try {
                setBackgroundColor(Color.parseColor(backgroundColor));
            } catch (Exception e) {
                setBackgroundColor(getResources().getColor(R.color.fl_color_00baf7));
            }
        }
    }
    
    private void addTitleItem(final MineTitleInfo info) {
        View titleItem = inflate(getContext(), R.layout.item_mine_float, null);
        TextView tvTitle = (TextView) titleItem.findViewById(R.id.tv_icon);
        ImageView ivIcon = (ImageView) titleItem.findViewById(R.id.iv_icon);
        TextView tvUnread = titleItem.findViewById(R.id.tv_unred_num);
        // The keywords "setting" and "msg" select bundled images. Any other value is passed to
        // ImageLoaderUtils as an image address.
        if (TextUtils.equals("setting", info.getIcon())) {
            ivIcon.setImageResource(R.mipmap.fl_icon_mine_setting);
        } else if (TextUtils.equals("msg", info.getIcon())) {
            ivIcon.setImageResource(R.mipmap.fl_icon_mine_message);
        } else {
            ImageLoaderUtils.displayOriginal(ivIcon, info.getIcon());
        }
        // The badge appears only for links containing "immsgbox" when a stored unread value
        // exists. The value "-1" shows the badge with no number.
        if (info.getLink().contains("immsgbox") && !TextUtils.isEmpty(SpUtil.getString("extra_im_unread_num"))) {
            tvUnread.setVisibility(View.VISIBLE);
            if (TextUtils.equals("-1",SpUtil.getString("extra_im_unread_num"))) {
                tvUnread.setText("");
            } else {
                tvUnread.setText(SpUtil.getString("extra_im_unread_num"));
            }
        } else {
            tvUnread.setVisibility(View.GONE);
        }
        // A bad color or font stops the remaining styling here, but the item is still added.
        try {
            tvTitle.setText(!TextUtils.isEmpty(info.getTitle()) ? info.getTitle() : "");
            tvTitle.setTextColor(Color.parseColor(info.getColor()));
            tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, info.getFont());
        } catch (Exception e) {
            
        }
        LinearLayout.LayoutParams titleItemLp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // Each item gets a 30dp left margin, including the first.
        titleItemLp.setMargins(DisplayUtils.dpToPx(30.0F), 0, 0, 0);
        titleItem.setLayoutParams(titleItemLp);
        titleItem.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                Router.getInstance()
                        .build(info.getLink())
                        .navigation(getContext());
            }
        });
        iconContainer.addView(titleItem);
    }
    
    private void loadDefaultTitles() {
        // Both defaults use white 11sp text. The setting link is BASIC_HOST with a cmd=setting
        // query appended, and the message link is the message-box URL.
        titleInfos = new ArrayList<>(2);
        
        MineTitleInfo settingItem = new MineTitleInfo();
        settingItem.setColor("#ffffff");
        settingItem.setFont(11);
        settingItem.setIcon("setting");
        Map<String, String> paras = new HashMap<>();
        paras.put("cmd", "setting");
        settingItem.setLink(AddressUtils.appendQueryParams(ApiUrls.HostConfig.BASIC_HOST, paras));
        settingItem.setTitle("设置");
        titleInfos.add(settingItem);
        
        MineTitleInfo msgItem = new MineTitleInfo();
        msgItem.setColor("#ffffff");
        msgItem.setFont(11);
        msgItem.setIcon("msg");
        msgItem.setLink(ApiUrls.ShareUrls.MESSAGE_BOX_SHARE_URL);
        msgItem.setTitle("消息");
        titleInfos.add(msgItem);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }
}
