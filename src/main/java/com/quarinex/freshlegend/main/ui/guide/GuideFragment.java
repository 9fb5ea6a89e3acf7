/*
 * Shows one guide image per page and, on the last page only, a start button. Tapping it marks the
 * first run of this app version as done, routes to "kwhome" or "fl_store_list", and finishes the
 * host activity.
 */
package com.quarinex.freshlegend.main.ui.guide;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.quarinex.freshlegend.main.R;
import com.quarinex.freshlegend.ui.base.BaseFragment;
import com.quarinex.freshlegend.ui.store.model.FLStoreInfo;
import com.quarinex.freshlegend.util.SpUtil;
import com.quarinex.freshlegend.util.StoreUtils;
import com.quarinex.router.Router;

public class GuideFragment extends BaseFragment implements View.OnClickListener {

    private int pageIndex, resId, pageCount;
    private ImageView imageView;
    private TextView startButton;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_image;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        // These keys must match the ones written in newInstance.
        pageIndex = getArguments().getInt("index");
        resId = getArguments().getInt("resId");
        pageCount = getArguments().getInt("size");
    }

    public static GuideFragment newInstance(int index, int resId, int size) {
        Bundle bundle = new Bundle();
        bundle.putInt("index", index);
        bundle.putInt("resId", resId);
        bundle.putInt("size", size);
        GuideFragment fragment = new GuideFragment();
        fragment.setArguments(bundle);
        return fragment;
    }


    @Override
    public void initData() {

    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        imageView = (ImageView) view.findViewById(R.id.iv_image);
        imageView.setImageResource(resId);

        startButton = (TextView) view.findViewById(R.id.tv_start);
        // The start button is visible only on the last page; with 3 pages, only index 2 shows it.
        startButton.setVisibility(pageIndex + 1 == pageCount ? View.VISIBLE : View.GONE);
        startButton.setOnClickListener(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        View view = getView();
        // Detaching the child views and the image drawable on destroy drops this fragment's
        // references to the image.
        if (view instanceof ViewGroup) {
            ((ViewGroup) view).removeAllViews();
        }
        if (imageView != null) {
            imageView.setImageDrawable(null);
            imageView = null;
        }
    }

    @Override
    public void onClick(View v) {
        // The tap is ignored when there is no activity or it is already finishing, since the
        // navigation and finish below need it.
        if (getActivity() == null || getActivity().isFinishing()) {
            return;
        }

        // The flag key includes the version code; for version code 42 it writes "first_run_42" as
        // false.
        SpUtil.putBoolean("first_run_" + StoreUtils.getVersionCode(getActivity()), false);

        // When StoreUtils.isQzc() is true, routing goes straight to "kwhome" without looking at
        // the saved store.
        if(StoreUtils.isQzc()){
            Router.getInstance().navigate(context,"kwhome");
            getActivity().finish();
            return;
        }

        try {
            // A saved "fl_store_model" that parses to an FLStoreInfo also leads to "kwhome"; a
            // null result or any exception falls through to "fl_store_list".
            if(JSONObject.parseObject( SpUtil.getString("fl_store_model"),FLStoreInfo.class)!=null) {
                Router.getInstance().navigate(context,"kwhome");
                getActivity().finish();
                return;
            }
        } catch (Exception e) {
        }

        Router.getInstance().navigate(context,"fl_store_list");
        getActivity().finish();
    }
}
