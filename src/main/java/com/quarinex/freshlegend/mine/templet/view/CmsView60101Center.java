/*
 * Renders a header card with the user's avatar, name and gender and level badges, above a
 * non-scrolling grid of entries, driven by a CmsModel60101 and the login state held by
 * UserManager. setData stores the model's user config in a field, fills the grid through a new
 * HeaderAdapter, then calls setUserInfo. setUserInfo reads that field to pick gender and level
 * images, then applies header styling from the model config: a remote background image for the
 * info block, the name text size and the root margins. Calling setUserInfo directly before any
 * setData leaves the user config null, so only the built-in gender icons and no level badge can
 * appear.
 */
package com.quarinex.freshlegend.mine.templet.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.request.target.CustomTarget;

import com.bumptech.glide.request.transition.Transition;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.quarinex.component.base.adapter.LoadingView;
import com.quarinex.freshlegend.app.ApiUrls;
import com.quarinex.freshlegend.mine.R;
import com.quarinex.freshlegend.mine.model.MineUserConfig;
import com.quarinex.freshlegend.mine.templet.model.CmsModel60101;
import com.quarinex.freshlegend.util.ImageLoaderUtils;
import com.quarinex.freshlegend.view.gridview.NoScrollGridView;
import com.quarinex.router.Router;
import com.quarinex.template.model.CmsModel;
import com.quarinex.template.view.CmsView;
import com.quarinex.template.view.CmsViewListener;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import com.quarinex.freshlegend.util.DensityUtil;
import usermanager.UserManager;

public class CmsView60101Center extends LinearLayout implements CmsView {

    private ImageView ivMineAvatar;
    private ImageView ivUserSex;
    private ImageView ivUserLevel;
    private TextView tvUserName;
    /**
     * Set from the model in setData and read only by setUserInfo, which uses it for the gender and
     * level image tables.
     */
    private MineUserConfig mineUserConfig;
    private NoScrollGridView gvContent;
    private LinearLayout llInfo;
    private LinearLayout llRoot;

    public CmsView60101Center(Context context) {
        this(context, null);
    }

    public CmsView60101Center(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CmsView60101Center(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        // Inflating with this view as root attaches the layout's views as children, so the
        // findViewById lookups below resolve inside it.
        LayoutInflater.from(getContext()).inflate(R.layout.fl_view_cms_60101_center, this);

        llRoot = findViewById(R.id.root_view);
        llInfo = findViewById(R.id.ll_info);
        ivMineAvatar = findViewById(R.id.iv_mine_avatar);
        ivUserLevel = findViewById(R.id.iv_user_level);
        tvUserName = findViewById(R.id.tv_user_name);

        ivUserSex = findViewById(R.id.iv_user_sex);

        gvContent = findViewById(R.id.gv_content);
    }

    @Override
    public void setCmsViewListener(CmsViewListener listener) {

    }

    @Override
    public void setData(CmsModel model, LoadingView itemAdapter) {
        if (model instanceof CmsModel60101) {
            CmsModel60101 model60101 = (CmsModel60101) model;
            this.mineUserConfig = model60101.getUserConfig();
            // A fresh adapter per call means the grid always reflects the latest model data. The
            // category font size is passed only when a config exists; otherwise the adapter keeps
            // whatever size it starts with.
            HeaderAdapter adapter = new HeaderAdapter(getContext());
            if (model60101.getConfig() != null) {
                adapter.setTextSize(model60101.getConfig().getCategoryFontSize());
            }
            adapter.setDataList(model60101.getData());
            gvContent.setAdapter(adapter);
            gvContent.setFocusable(false);
            setUserInfo(model60101);
        }
    }


    /**
     * Logged-in users get their name, avatar and badges, with links to the user center and the VIP
     * page. Guests get a sign-in prompt, and both the name and the avatar open the login route.
     * Header styling from the model config is applied in either case.
     */
    public void setUserInfo(CmsModel60101 cmsModel60101) {
        if (UserManager.getInstance().isLogin()) {// 已经登陆
            // Falls back to the phone number when the user name is empty, so a user without a name
            // still sees an identifier.
            tvUserName.setText(TextUtils.isEmpty(UserManager.getInstance().getUserName()) ? UserManager.getInstance().getPhone() : UserManager.getInstance().getUserName());
            // Clearing the listener drops the login link that an earlier guest render may have
            // attached to the name.
            tvUserName.setOnClickListener(null);

            // Circular, cached display options built around the default avatar resource.
            DisplayImageOptions option = ImageLoaderUtils.createCachedCircleOptions(R.mipmap.fl_icon_avatar);
            ImageLoaderUtils.displayOriginal(ivMineAvatar, UserManager.getInstance().getUserAvatar(), option);
            // -1 marks that no built-in icon applies. Sex "2" picks the boy icon and "1" the girl
            // icon; any other value leaves -1.
            int genderRes = -1;
            String genderUrl = null;
            if (!TextUtils.isEmpty(UserManager.getInstance().getUserSex())
                    && TextUtils.equals("2", UserManager.getInstance().getUserSex())) {
                genderRes = R.mipmap.fl_icon_gander_boy;
            } else if (!TextUtils.isEmpty(UserManager.getInstance().getUserSex())
                    && TextUtils.equals("1", UserManager.getInstance().getUserSex())) {
                genderRes = R.mipmap.fl_icon_gander_girl;
            }
            // The whole table is scanned, so when several entries match, the last one with a
            // non-empty image wins. Gender is turned into a string before comparing, e.g. gender 3
            // matches sex "3".
            if (this.mineUserConfig != null
                    && this.mineUserConfig.getUserSexConfig() != null
                    && this.mineUserConfig.getUserSexConfig().size() > 0) {
                for (MineUserConfig.UserSexConfig userSexConfig : this.mineUserConfig.getUserSexConfig()) {
                    if (!TextUtils.isEmpty(userSexConfig.getImage())
                            && TextUtils.equals(userSexConfig.getGender() + "", UserManager.getInstance().getUserSex())) {
                        genderUrl = userSexConfig.getImage();
                    }
                }
            }

            // A built-in icon takes precedence over a configured URL, so configured images only
            // show for sex values other than "1" and "2". With neither, the badge is hidden.
            if (genderRes != -1) {
                ivUserSex.setImageResource(genderRes);
                ivUserSex.setVisibility(VISIBLE);
            } else if (!TextUtils.isEmpty(genderUrl)) {
                ImageLoaderUtils.displayOriginal(ivUserSex, genderUrl);
                ivUserSex.setVisibility(VISIBLE);
            } else {
                ivUserSex.setVisibility(GONE);
            }

            // Any non-empty level table makes the badge visible. An entry equal to the user's
            // level then either loads its image or hides the badge when that image is empty, and a
            // later matching entry overrides an earlier one.
            if (mineUserConfig != null
                    && mineUserConfig.getUserLevelConfig() != null
                    && mineUserConfig.getUserLevelConfig().size() > 0) {
                ivUserLevel.setVisibility(VISIBLE);
                for (MineUserConfig.UserLevelConfig userLevelConfig : mineUserConfig.getUserLevelConfig()) {
                    if (TextUtils.equals(userLevelConfig.getLevel(), UserManager.getInstance().getUserLevel())) {
                        if (!TextUtils.isEmpty(userLevelConfig.getImage())) {
                            ivUserLevel.setVisibility(VISIBLE);
                            ImageLoaderUtils.displayOriginal(ivUserLevel, userLevelConfig.getImage());
                        } else {
                            ivUserLevel.setVisibility(GONE);
                        }
                    }
                }
            } else {
                ivUserLevel.setVisibility(GONE);
            }

            // Listeners are reattached on every logged-in render. The badge opens the VIP
            // privilege share URL, and the avatar opens the "kwusercenter" route.
            ivUserLevel.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    Router.getInstance().build(ApiUrls.ShareUrls.VIP_PRIVILEGE_SHARE_URL).navigate(getContext());
                }
            });

            ivMineAvatar.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    Router.getInstance().build("kwusercenter").navigate(getContext());
                }
            });

        } else {// 未登录
            // The guest state resets the avatar to the default resource and hides both badges, so
            // nothing from an earlier logged-in render remains visible.
            tvUserName.setText("登录/注册");
            ivMineAvatar.setImageResource(R.mipmap.fl_icon_avatar);
            ivUserSex.setVisibility(GONE);
            ivUserLevel.setVisibility(GONE);
            tvUserName.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    Router.getInstance().build("login").navigate(getContext());
                }
            });
            ivMineAvatar.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    Router.getInstance().build("login").navigate(getContext());
                }
            });
        }

        if (cmsModel60101 != null && cmsModel60101.getConfig() != null) {
            CmsModel60101.HeaderConfig headerConfig = cmsModel60101.getConfig();


            // Glide loads the image with DiskCacheStrategy.ALL, which caches both source and
            // transformed data, and the result becomes the info block's background once ready.
            // onLoadCleared does nothing, so the last drawable stays set.
            if (!TextUtils.isEmpty(headerConfig.getBgImage())) {
                ((RequestBuilder) Glide.with(getContext())
                        .load(cmsModel60101.getConfig().getBgImage())
                        .diskCacheStrategy(DiskCacheStrategy.ALL))
                        .into(new CustomTarget() {
                            @Override
                            public void onResourceReady(Object resource, Transition animation) {
                                applyBackground((Drawable) resource, animation);
                            }

                            @Override
                            public void onLoadCleared(Drawable placeholder) {

                            }

                            /**
                             * 定制Background
                             */
                            public void applyBackground(Drawable resource, Transition<? super Drawable> animation) {
                                llInfo.setBackground(resource);//背景
                            }
                        });

            }
            // Config sizes are halved into sp, e.g. a name font size of 28 gives 14 sp. Zero or
            // negative values keep the layout's own size.
            if (headerConfig.getNameFontSize() > 0) {
                tvUserName.setTextSize(TypedValue.COMPLEX_UNIT_SP, headerConfig.getNameFontSize() / 2);
            }


            // The cast requires the root's layout params to be margin params; anything else throws
            // ClassCastException.
            ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) llRoot.getLayoutParams();
            // Each margin is halved and then converted from dp to pixels, e.g. marginLeft 30
            // becomes dip2px of 15 dp. Only positive values override, so zero keeps the margin
            // from the layout.
            if (headerConfig.getMarginLeft() > 0) {
                layoutParams.leftMargin = DensityUtil.dip2px(getContext(), headerConfig.getMarginLeft() / 2);
            }
            if (headerConfig.getMarginBottom() > 0) {
                layoutParams.bottomMargin = DensityUtil.dip2px(getContext(), headerConfig.getMarginBottom() / 2);
            }
            if (headerConfig.getMarginTop() > 0) {
                layoutParams.topMargin = DensityUtil.dip2px(getContext(), headerConfig.getMarginTop() / 2);
            }
            if (headerConfig.getMarginRight() > 0) {
                layoutParams.rightMargin = DensityUtil.dip2px(getContext(), headerConfig.getMarginRight() / 2);
            }
            // Setting the params back requests a new layout, which is what makes the changed
            // margins take effect.
            llRoot.setLayoutParams(layoutParams);


        }
    }
}
