/*
 * Shows the current store's manager as a home-page block. setData fetches the manager details for
 * StoreUtils.getEntityid() through ShopOwnerActionApi, keeps them in shopownerDetailModel and
 * loads the avatar, then applies container margins from a Cms4Model31040 style. The click
 * listeners set in init read shopownerDetailModel when tapped, so each does nothing until a
 * successful response has filled it. Tapping the block opens the shopkeeper detail route with the
 * store code. The chat icon opens a conversation route built from the manager uid, and the call
 * icon opens the dialer only inside the store's service hours.
 */
package com.quarinex.freshlegend.ui.home.view;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.quarinex.component.base.adapter.LoadingView;
import com.quarinex.component.function.net.KidException;
import com.quarinex.freshlegend.R;
import com.quarinex.freshlegend.app.ApiUrls;
import com.quarinex.freshlegend.model.FLShopownerObjectBaseBean;
import com.quarinex.freshlegend.model.callback.FLShopownerRespCallBack;
import com.quarinex.freshlegend.ui.home.model.Cms4Model31040;
import com.quarinex.freshlegend.ui.shopowner.model.FLShopownerDetailModel;
import com.quarinex.freshlegend.util.StoreUtils;
import com.quarinex.freshlegend.util.ToastUtils;
import com.quarinex.router.Router;
import com.quarinex.template.CmsUtil;
import com.quarinex.template.model.CmsModel;
import com.quarinex.template.view.CmsView;
import com.quarinex.template.view.CmsViewListener;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONObject;

import app.shopowner.request.ShopOwnerActionApi;

public class Cms4View31040 extends LinearLayout implements CmsView {

    /**
     * The model from the last setData call; the block click reports against it.
     */
    CmsModel cmsModel;
    private CmsViewListener cmsViewListener;
    private FLShopownerDetailModel shopownerDetailModel;
    /**
     * Route template for the chat icon; String.format fills %s with the manager uid.
     */
    private String imUrl = ApiUrls.HostConfig.BASIC_HOST + "?cmd=imconversation&userid=%s&scenetype=11";
    /**
     * Matches one or two digits, a colon, then one or two digits, so 8:5 and 08:05 both pass; only
     * the digit counts are checked, not the hour or minute ranges.
     */
    private Pattern pTime = Pattern.compile("^\\d{1,2}:\\d{1,2}$");
    /**
     * Entity id the current shopownerDetailModel was requested for; setData compares it to skip
     * repeated fetches.
     */
    private String cacheEntity;

    public Cms4View31040(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Set here so setData can read them back as MarginLayoutParams, which
        // LinearLayout.LayoutParams extends.
        setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        init();
    }
    public Cms4View31040(Context context) {
        this(context, null);
    }

    public Cms4View31040(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    @Override
    public void setCmsViewListener(CmsViewListener cmsViewListener) {
        this.cmsViewListener = cmsViewListener;
    }

    private void init() {
        LayoutInflater.from(getContext()).inflate(R.layout.cms_template_31040, this);

        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Needs both a loaded model and a non-empty store code; otherwise the tap is
                // ignored and nothing is reported.
                if (shopownerDetailModel != null) {
                    if(shopownerDetailModel.getStoreInfo()!=null&&!TextUtils.isEmpty(shopownerDetailModel.getStoreInfo().getStore_code())) {
                        String store_code=shopownerDetailModel.getStoreInfo().getStore_code();
                        Bundle bundle = new Bundle();
                        bundle.putString("storecode", store_code);
                        Router.getInstance().openRoute(getContext(),"sxshopkeeperdetail", bundle);
                        if (cmsViewListener != null && cmsModel != null) {
                            cmsViewListener.onCmsViewClickListener(cmsModel, "cmd =sxshopkeeperdetail", true);
                        }
                    }
                }
            }
        });

        ImageView avatar = (ImageView) findViewById(R.id.riv_avatar);
        if (shopownerDetailModel != null) {
            if(shopownerDetailModel.getDzInfo()!=null){
                ((RequestBuilder) ((RequestBuilder) Glide.with(getContext()).load(shopownerDetailModel.getDzInfo().getHeadPicUrl())
                        .placeholder(R.drawable.icon_store_manager_avatar)).diskCacheStrategy(DiskCacheStrategy.ALL))
                        .into(avatar);
            }
        }

        ImageView iv_chat = (ImageView) findViewById(R.id.iv_chat);
        iv_chat.setOnClickListener(new OnClickListener() {//店长
            @Override
            public void onClick(View v) {
                if (shopownerDetailModel != null) {
                    if(shopownerDetailModel.getDzInfo()!=null&&shopownerDetailModel.getDzInfo().getUid()!=null){
                        // The uid replaces %s in imUrl, so uid 123 gives userid=123 in the route.
                        String imRoute=String.format(imUrl,shopownerDetailModel.getDzInfo().getUid());
                        Router.getInstance().build(imRoute).navigate(getContext());
                    }
                }
            }
        });

        ImageView iv_call = (ImageView) findViewById(R.id.iv_call);
        iv_call.setOnClickListener(new OnClickListener() {//联系店长
            @Override
            public void onClick(View v) {
                if (shopownerDetailModel != null) {
                    if(shopownerDetailModel.getDzInfo()!=null&&shopownerDetailModel.getDzInfo().getPhone()!=null){
                        // Fallback window, used when the store has no info or its times are empty
                        // or badly formed.
                        String strServTime="08:00";
                        String strServEndTime="21:00";
                        FLShopownerDetailModel.StoreInfo storeInfo=shopownerDetailModel.getStoreInfo();
                        if(storeInfo!=null){
                            strServTime=shopownerDetailModel.getStoreInfo().getStart_time();
                            strServEndTime=shopownerDetailModel.getStoreInfo().getEnd_time();
                        }

                        // Each field falls back on its own: a start of "0800" fails pTime and
                        // becomes 08:00, while a valid end time is kept.
                        if(TextUtils.isEmpty(strServTime)||!isTimeFormatCorrect(strServTime)){
                            strServTime="08:00";
                        }
                        if(TextUtils.isEmpty(strServEndTime)||!isTimeFormatCorrect(strServEndTime)){
                            strServEndTime="21:00";
                        }

                        // Outside the window a toast is shown and the dialer is not opened.
                        if(!isInServTime(strServTime,strServEndTime)){
                            ToastUtils.showToast("请在服务时间内拨打！");
                            return;
                        }
                        // ACTION_DIAL only opens the dialer with the number filled in; the user
                        // still places the call.
                        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:"+shopownerDetailModel.getDzInfo().getPhone()));
                        getContext().startActivity(intent);
                    }
                }
            }
        });
    }

    @Override
    public void setData(CmsModel cmsModel, LoadingView loadingView) {
        this.cmsModel = cmsModel;

        // Skips the fetch when the same store's manager is already loaded; this return also skips
        // the margin code below, so the margins from the earlier call stay in place.
        if(TextUtils.equals(cacheEntity,StoreUtils.getEntityid())&&shopownerDetailModel!=null){
            return;
        }
        ShopOwnerActionApi api = new ShopOwnerActionApi();
        cacheEntity=StoreUtils.getEntityid();
        // Cleared before the request so clicks do nothing until the new response arrives, and so a
        // failed request leaves the model null and the next setData fetches again.
        shopownerDetailModel=null;
        Map<String, String> params = new HashMap<>();
        Map<String, String> map = new HashMap<>();
        // The request sends the entity id under store_code, serialised as JSON into the data
        // parameter.
        map.put("store_code", StoreUtils.getEntityid());
        JSONObject jsonObject = new JSONObject(map);
        params.put("data", jsonObject.toString());

        api.getStoreManager(params, new FLShopownerRespCallBack<FLShopownerObjectBaseBean<FLShopownerDetailModel>>
                (null) {
            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public void onSuccess(FLShopownerObjectBaseBean<FLShopownerDetailModel> data, boolean fromCache) {
                // Only a successful response with a body replaces the model; onFail leaves it
                // null.
                if(data.isSuccess()){
                    if(data.getDatabody()!=null){
                        shopownerDetailModel=data.getDatabody();
                        if(shopownerDetailModel.getDzInfo()!=null){
                            ImageView avatar = (ImageView) Cms4View31040.this.findViewById(R.id.riv_avatar);
                            ((RequestBuilder) ((RequestBuilder) Glide.with(Cms4View31040.this.getContext()).load(shopownerDetailModel.getDzInfo().getHeadPicUrl())
                                    .placeholder(R.drawable.icon_store_manager_avatar)).diskCacheStrategy(DiskCacheStrategy.ALL))
                                    .into(avatar);
                        }
                    }
                }
            }

            @Override
            public void onFail(KidException e) {
                super.onFail(e);

            }


        });

        // Margins come only from a Cms4Model31040; other models still start the fetch above but
        // keep the current layout params.
        if(!(cmsModel instanceof Cms4Model31040)){
            return;
        }
        Cms4Model31040 Cms4Model31040= (Cms4Model31040)cmsModel;
        Cms4Model31040.Style style= Cms4Model31040.getStyle();
        if(style!=null&&style.getContainer()!=null){
            Cms4Model31040.Style.Spacing spacingBean= style.getContainer();
            int marginTop=spacingBean.getMarginTop();
            int marginBottom=spacingBean.getMarginBottom();
            MarginLayoutParams marginLayoutParams = (MarginLayoutParams) getLayoutParams();
            if(marginLayoutParams==null){
                marginLayoutParams=new MarginLayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
            }
            // Style values go through CmsUtil.convertPx before being set; the left and right
            // margins are not touched.
            marginLayoutParams.bottomMargin = CmsUtil.convertPx(getContext(), marginBottom);
            marginLayoutParams.topMargin = CmsUtil.convertPx(getContext(), marginTop);
            setLayoutParams(marginLayoutParams);
        }
    }

    /**
     * Checks the shape only, through pTime, so isInServTime can still receive values such as
     * 99:99.
     */
    private boolean isTimeFormatCorrect(String strServTime) {
        Matcher mT = pTime.matcher(strServTime);
        return mT.matches();
    }

    /**
     * Compares the local wall clock against [start, end): start minute inclusive, end minute
     * exclusive. With 08:00–21:00, 07:59 is false, 08:00 true, 20:59 true and 21:00 false. A
     * window whose end is before its start runs past midnight.
     */
    private boolean isInServTime(String strStart, String strEnd) {

        // Reads the current moment in the device's default time zone on each call.
        Calendar mCalender = Calendar.getInstance();
        int iHour = mCalender.get(Calendar.HOUR_OF_DAY);
        int iMinute = mCalender.get(Calendar.MINUTE);

        int iServTimeH;
        int iServTimeM;
        int iServEndTimeH;
        int iServEndTimeM;

        try {
            String[] aServTime = strStart.split(":");
            iServTimeH = Integer.parseInt(aServTime[0]);
            iServTimeM = Integer.parseInt(aServTime[1]);

            String[] aServEndTime = strEnd.split(":");
            iServEndTimeH = Integer.parseInt(aServEndTime[0]);
            iServEndTimeM = Integer.parseInt(aServEndTime[1]);
        } catch (Exception e) {
            // unparsable times do not block the call
            return true;
        }

        // Hours that cross midnight: inside from the start until midnight and from midnight
        // until the end.
        if (iServTimeH * 60 + iServTimeM > iServEndTimeH * 60 + iServEndTimeM) {
            // With 22:00–06:00, 23:30 and 05:59 count as inside, while 06:00 and 21:59 do not.
            return iHour * 60 + iMinute >= iServTimeH * 60 + iServTimeM
                    || iHour * 60 + iMinute < iServEndTimeH * 60 + iServEndTimeM;
        }

        // Same-day window: the hour must lie between the start and end hours, and the boundary
        // hours then check minutes. With 08:30–21:15, 08:20 is false, 21:10 true and 21:15 false;
        // equal start and end such as 08:00–08:00 is never inside.
        if (iHour >= iServTimeH && iHour <= iServEndTimeH) {

            if (iHour == iServTimeH) {
                // Covers a start and end in the same hour: with 08:10–08:40, 08:40 is false
                // because the end minute is exclusive.
                if (iMinute >= iServTimeM && (iHour != iServEndTimeH || iMinute < iServEndTimeM)) {
                    return true;
                } else {
                    return false;
                }
            } else if (iHour == iServEndTimeH) {
                if (iMinute < iServEndTimeM) {
                    return true;
                } else {
                    return false;
                }
            } else {
                return true;
            }
        } else {
            return false;
        }
    }
}
