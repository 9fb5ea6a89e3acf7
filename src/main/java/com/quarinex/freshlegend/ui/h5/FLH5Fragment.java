/*
 * Web page fragment that tints its loading bar with the configured main colour, reloads when a
 * login event arrives, and pushes picked address data into the page through a JavaScript call.
 */
package com.quarinex.freshlegend.ui.h5;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ProgressBar;

import com.alibaba.fastjson.JSONObject;
import com.quarinex.component.eventbus.LoginEvent;
import com.quarinex.component.h5.KidH5Fragment;
import com.quarinex.freshlegend.R;
import com.quarinex.freshlegend.util.FreshLegendUtils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import event.AddressDetailEvent;

public class FLH5Fragment extends KidH5Fragment {

    public interface WebviewListener extends OnWebviewListener{

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }


    /**
     * The listener is set even when args is null, and args are attached only when present.
     */
    public static FLH5Fragment getInstance(Bundle args,OnWebviewListener webviewListener){
        FLH5Fragment fragment=new FLH5Fragment();
        if(args!=null){
            fragment.setArguments(args);
        }
        fragment.setOnWebviewListener(webviewListener);
       return fragment;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        SmartRefreshLayout refreshLayout=(SmartRefreshLayout)view.findViewById(R.id.refresh_layout);
        String color=FreshLegendUtils.getMainColor();
        ProgressBar progressBar=(ProgressBar)view.findViewById(R.id.pb_webProgress);
        // With no configured colour the bundled progress drawable is used; otherwise the parsed
        // colour fills the bar.
        if(TextUtils.isEmpty(color)){
            progressBar.setProgressDrawable(getResources().getDrawable(R.drawable.fl_web_progress_bg));
        }else{
            try {
                progressBar.setProgressDrawable(new ColorDrawable(Color.parseColor(color)));
            }catch (Exception e){

            }
        }
    }

    @Override
    public void onEventMainThread(LoginEvent event) {
        // Any login event refreshes the page, so content that depends on the signed-in user is
        // loaded again.
        onRefresh();
    }

    public void onEventMainThread(AddressDetailEvent event) {
        if(event!=null){
            // The address data is serialized to JSON and passed to the page function updateRecAddr
            // as an escaped JavaScript string literal.
            getWebview().loadUrl("javascript:updateRecAddr(" + JSONObject.toJSONString(JSONObject.toJSONString(event.getData())) + ")");
        }
    }
}
