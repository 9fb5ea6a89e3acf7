/*
 * Renders the left-aligned form of the header: avatar, user name with gender and level badges, and
 * a non-scrolling grid of entries filled from a CmsModel60101. setData keeps the model's user
 * config in a field, binds a fresh HeaderAdapter to the grid, then calls setUserInfo. setUserInfo
 * uses that field and UserManager's login state to choose between the logged-in block and a
 * separate login/register prompt. It then applies the name text size and root margins from the
 * model config; unlike the centered form, it loads no background image.
 */
package com.quarinex.freshlegend.mine.templet.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quarinex.component.base.adapter.LoadingView;
import com.quarinex.component.view.font.TypeFaceTextView;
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

public class CmsView60101Left extends LinearLayout implements CmsView {

    private ImageView ivMineAvatar;
    private ImageView ivUserSex;
    private ImageView ivUserLevel;
    private TextView tvUserName;
    private TextView tvLoginRegister;
    private LinearLayout llLogin;
    private LinearLayout llRoot;
    private NoScrollGridView gvContent;
    /**
     * Filled by setData and consulted by setUserInfo for gender and level image lookups. It stays
     * null until the first setData.
     */
    private MineUserConfig mineUserConfig;

    public CmsView60101Left(Context context) {
        this(context, null);
    }

    public CmsView60101Left(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CmsView60101Left(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        // Attaches the inflated layout as children of this view, so the lookups below find its
        // views.
        LayoutInflater.from(getContext()).inflate(R.layout.fl_view_cms_60101_left, this);

        llRoot = findViewById(R.id.root_view);
        ivMineAvatar = findViewById(R.id.iv_mine_header);
        llLogin = findViewById(R.id.ll_login);

        // The cast expects the inflated name view to be a TypeFaceTextView, though the field
        // itself is typed as a plain TextView.
        tvUserName = (TypeFaceTextView) findViewById(R.id.tv_user_name);

        ivUserSex = findViewById(R.id.iv_user_sex);
        ivUserLevel = findViewById(R.id.tv_level);

        tvLoginRegister = findViewById(R.id.tv_login_register);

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
            // Each call builds a new adapter, so the grid shows the current model's data. The
            // category font size applies only when the config is present.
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
     * Switches between the llLogin block for logged-in users and the tvLoginRegister prompt for
     * guests, then applies the header config. Each branch sets both visibilities explicitly, so
     * the view flips cleanly when the login state changes.
     */
    public void setUserInfo(CmsModel60101 cmsModel60101) {
        if (UserManager.getInstance().isLogin()) {// 已经登陆
            llLogin.setVisibility(VISIBLE);
            tvLoginRegister.setVisibility(GONE);
            // Shows the phone number when the user name is empty.
            tvUserName.setText(TextUtils.isEmpty(UserManager.getInstance().getUserName()) ? UserManager.getInstance().getPhone() : UserManager.getInstance().getUserName());
            // Removes any click listener set earlier, so the name no longer acts as a link.
            tvUserName.setOnClickListener(null);

            DisplayImageOptions option = ImageLoaderUtils.createCachedCircleOptions(R.mipmap.fl_icon_avatar);
            ImageLoaderUtils.displayOriginal(ivMineAvatar, UserManager.getInstance().getUserAvatar(), option);

            // -1 means no built-in icon. Sex "2" maps to the boy icon and "1" to the girl icon.
            int genderRes = -1;
            String genderUrl = null;
            if (!TextUtils.isEmpty(UserManager.getInstance().getUserSex())
                    && TextUtils.equals("2", UserManager.getInstance().getUserSex())) {
                genderRes = R.mipmap.fl_icon_gander_boy;
            } else if (!TextUtils.isEmpty(UserManager.getInstance().getUserSex())
                    && TextUtils.equals("1", UserManager.getInstance().getUserSex())) {
                genderRes = R.mipmap.fl_icon_gander_girl;
            }
            // Supplies the URL from the last config entry whose gender, as a string, equals the
            // user's sex and whose image is non-empty.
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

            // The built-in icon wins over a configured URL. With neither, the badge is hidden.
            if (genderRes != -1) {
                ivUserSex.setImageResource(genderRes);
                ivUserSex.setVisibility(VISIBLE);
            } else if (!TextUtils.isEmpty(genderUrl)) {
                ImageLoaderUtils.displayOriginal(ivUserSex, genderUrl);
                ivUserSex.setVisibility(VISIBLE);
            } else {
                ivUserSex.setVisibility(GONE);
            }

            // A non-empty level table shows the badge. An entry equal to the user's level then
            // sets its image, or hides the badge when that image is empty. With no table, the
            // badge is hidden.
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
            // The badge opens the VIP privilege share URL, and the avatar opens the "kwusercenter"
            // route.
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
            // Guests are sent to the "login" route from both the avatar and the login/register
            // prompt.
            ivMineAvatar.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    Router.getInstance().build("login").navigate(getContext());
                }
            });
            // Hiding llLogin and showing the prompt replaces the whole user block for guests.
            llLogin.setVisibility(GONE);
            tvLoginRegister.setVisibility(VISIBLE);
            tvLoginRegister.setOnClickListener(new OnClickListener() {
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

            // The font size is halved into sp, e.g. 32 gives 16 sp. Non-positive values keep the
            // layout's size.
            if (headerConfig.getNameFontSize() > 0) {
                tvUserName.setTextSize(TypedValue.COMPLEX_UNIT_SP, headerConfig.getNameFontSize() / 2);
            }


            // Requires margin-capable layout params on the root. Each positive config margin is
            // halved and converted from dp to px, e.g. marginTop 20 gives dip2px of 10 dp, while
            // zero leaves the existing margin.
            ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) llRoot.getLayoutParams();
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
            // Reassigning the params requests a new layout, so the margins take effect.
            llRoot.setLayoutParams(layoutParams);


        }
    }
}
