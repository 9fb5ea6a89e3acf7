/*
 * Shows one guide image with two tap areas that post PageInfo events on the EventBus. The top area
 * always posts PageInfo(4). The bottom area posts the index of the following page. The fragment
 * keeps no navigation state beyond its own index.
 */
package com.quarinex.freshlegend.main.ui.guide;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.quarinex.component.eventbus.EventBus;
import com.quarinex.freshlegend.main.R;
import com.quarinex.freshlegend.ui.base.BaseFragment;

import page.PageInfo;

public class HomeGuideFragment extends BaseFragment {

    private int pageIndex, imageRes;
    private ImageView imageView;
    private View topView;
    private View bottomView;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_guide;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        // The "index" and "res" keys must match the ones written in newInstance.
        pageIndex = getArguments().getInt("index");
        imageRes = getArguments().getInt("res");
    }

    public static HomeGuideFragment newInstance(int index, int resId) {
        Bundle bundle = new Bundle();
        bundle.putInt("index", index);
        bundle.putInt("res", resId);
        HomeGuideFragment fragment = new HomeGuideFragment();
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
        imageView.setImageResource(imageRes);

        topView = view.findViewById(R.id.top);
        topView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The top area posts the fixed value 4, whatever the current page is.
                EventBus.post(new PageInfo(4));
            }
        });


        bottomView = view.findViewById(R.id.bottom);
        bottomView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The bottom area posts the next index; for pageIndex 1 it posts PageInfo(2).
                EventBus.post(new PageInfo(pageIndex+1));
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clearing the child views and the image drawable on destroy drops this fragment's
        // references to the image.
        View view = getView();
        if (view instanceof ViewGroup) {
            ((ViewGroup) view).removeAllViews();
        }
        if (imageView != null) {
            imageView.setImageDrawable(null);
            imageView = null;
        }
    }
}
