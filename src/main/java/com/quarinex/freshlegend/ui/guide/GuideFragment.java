package com.quarinex.freshlegend.ui.guide;

import android.os.Bundle;
import androidx.annotation.Nullable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.quarinex.freshlegend.R;
import com.quarinex.freshlegend.ui.base.BaseFragment;
import com.quarinex.freshlegend.ui.store.model.FLStoreInfo;
import com.quarinex.freshlegend.util.AppUtils;
import com.quarinex.freshlegend.util.PreferencesUtils;
import com.quarinex.router.Router;

/**
 * Displays one guide image, given by index, drawable id and page count in its arguments.
 * getInstance writes these arguments and onCreateView reads them. The page whose index is the last
 * one shows a start button. Clicking it clears the first-run flag for the current app version. It
 * then opens the main screen if a store was saved before, or the store list otherwise, and
 * finishes the guide.
 */
public class GuideFragment extends BaseFragment implements View.OnClickListener{

    private int mIndex;
    private int countPage;
    private int mResId;
    private ImageView mIvImage;
    private TextView entryView;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_image;
    }

    @Override
    public void onCreateView(Bundle savedInstanceState) {
        // These keys must match the ones written in getInstance; a fragment created without those
        // arguments would fail here.
        mIndex = getArguments().getInt("index");
        mResId = getArguments().getInt("resId");
        countPage = getArguments().getInt("size");
    }

    @Override
    public void initData() {

    }

    public static GuideFragment getInstance(int index, int resId, int size) {
        Bundle args = new Bundle();
        args.putInt("index", index);
        args.putInt("resId", resId);
        args.putInt("size", size);
        GuideFragment fragment = new GuideFragment();
        fragment.setArguments(args);
        return fragment;
    }
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mIvImage = (ImageView) view.findViewById(R.id.iv_image);// 指引页图片
        mIvImage.setImageResource(mResId);
        entryView = (TextView) view.findViewById(R.id.tv_start);
        // Only the final page shows the button: index + 1 equals the count, so with 3 pages only
        // index 2 is visible.
        entryView.setVisibility(mIndex + 1 == countPage ? View.VISIBLE : View.GONE);
        entryView.setOnClickListener(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Detaches child views and clears the image drawable so the large guide bitmap is not held
        // after the fragment is destroyed.
        View view = getView();
        if (view instanceof ViewGroup) {
            ((ViewGroup) view).removeAllViews();
        }
        if (mIvImage != null) {
            mIvImage.setImageDrawable(null);
            mIvImage = null;
        }
    }

    @Override
    public void onClick(View v) {
        // Skips navigation if the fragment is detached or its activity is already closing.
        if(getActivity() ==null || getActivity().isFinishing()){
            return;
        }
        // The flag key includes the version code, so first-run state is stored separately for each
        // app version.
        PreferencesUtils.putBoolean("first_run_" + AppUtils.getAppVersionCode(getActivity()), false);

        try {
            // A missing store entry or unparsable JSON leads to the store list: a null result
            // skips the branch, and a parse exception is caught and ignored.
            FLStoreInfo flStoreInfo = JSONObject.parseObject(PreferencesUtils.getString("fl_store_model"),FLStoreInfo.class);
            // 已选门店则直接进入首页
            if(flStoreInfo != null){
                Router.getInstance().openRouter(mContext, "main");
                getActivity().finish();
                return;
            }
        }catch (Exception e){

        }
        // Reached when no saved store is available, so the user is sent to choose one before
        // entering the main screen.
        Router.getInstance().openRouter(mContext, "fl_store_list");
        getActivity().finish();
    }
}
