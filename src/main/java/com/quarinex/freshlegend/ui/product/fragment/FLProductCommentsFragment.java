/*
 * Hosts a FLCommentsFragment for the product's comments and shows a row of filter tags above it.
 * onViewCreated binds the views and puts the child fragment in fr_content, using this fragment's
 * arguments without showCount. setTags, the FLCommentsFragment.Tags callback, builds the tag list
 * once. The list starts with an all tag and a with-image tag, and at most six tags show until the
 * expand row is toggled. Tapping a tag passes its id to the child's searchWithTag and marks only
 * that tag as selected.
 */
package com.quarinex.freshlegend.ui.product.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.quarinex.freshlegend.R;
import com.quarinex.freshlegend.ui.base.BaseFragment;
import com.quarinex.freshlegend.ui.comments.FLCommentsFragment;
import com.quarinex.freshlegend.ui.shopowner.model.FLEvalutesModel;
import com.quarinex.freshlegend.view.flowlayout.FlowLayout;
import com.quarinex.freshlegend.view.flowlayout.TagAdapter;
import com.quarinex.freshlegend.view.flowlayout.TagFlowLayout;

import java.util.ArrayList;
import java.util.List;

public class FLProductCommentsFragment extends BaseFragment implements FLCommentsFragment.Tags {

    /**
     * Set in onViewCreated and released in onDestroyView.
     */
    private Unbinder unbinder;
    @BindView(R.id.tfl_tag)
    TagFlowLayout tflTag;
    @BindView(R.id.fr_content)
    FrameLayout frContent;
    private FLCommentsFragment flCommentsFragment;

    public static FLProductCommentsFragment newInstance(Bundle bundle) {
        FLProductCommentsFragment fragment = new FLProductCommentsFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fl_fragment_product_comments;
    }

    @Override
    public void onCreateView(Bundle savedInstanceState) {

    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        unbinder = ButterKnife.bind(this, view);
        Bundle bundle = getArguments();
        // showCount is removed before the bundle is handed on, so the child never receives it.
        bundle.remove("showCount");
        flCommentsFragment = FLCommentsFragment.newInstance(bundle);
        // commitAllowingStateLoss lets the replace go through even after state has been saved, but
        // such a transaction can be lost on restore.
        getChildFragmentManager().beginTransaction().replace(R.id.fr_content, flCommentsFragment).commitAllowingStateLoss();
    }

    @Override
    public void initData() {
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Null if onViewCreated never ran.
        if (unbinder != null) {
            unbinder.unbind();
        }
    }


    /**
     * vals holds every tag and valsT the ones the adapter shows. Because tagLists is non-empty
     * after the first build, it marks setTags as done.
     */
    private List<FLEvalutesModel.AggsBean.TagsBean> vals = new ArrayList<>();
    private List<FLEvalutesModel.AggsBean.TagsBean> valsT = new ArrayList<>();
    private List<FLEvalutesModel.AggsBean.TagsBean> tagLists = new ArrayList<>();
    private TagAdapter<FLEvalutesModel.AggsBean.TagsBean> tagAdapter;

    @Override
    public void setTags(List<FLEvalutesModel.AggsBean.TagsBean> tags, int countTotal, int countImgTotal) {
        // Only the first call builds tags; later calls, even with new counts, are ignored.
        if (tagLists.size() > 0) {
            return;
        }
        final FLEvalutesModel.AggsBean.TagsBean tagsBean = new FLEvalutesModel.AggsBean.TagsBean();
        // "全部" (all) starts selected; "有图" (with images) carries id 1, so tapping it sends "1".
        tagsBean.setName("全部");
        tagsBean.setSelected(true);
        tagsBean.setCount(countTotal);
        final FLEvalutesModel.AggsBean.TagsBean tagsBean2 = new FLEvalutesModel.AggsBean.TagsBean();
        tagsBean2.setName("有图");
        tagsBean2.setCount(countImgTotal);
        tagsBean2.setId(1);
        tagLists.add(0, tagsBean);
        tagLists.add(1, tagsBean2);
        if (tags != null) {
            tagLists.addAll(tags);
        }

        vals.clear();
        valsT.clear();
        vals.addAll(tagLists);
        valsT.addAll(tagLists);

        // With nine tags, the first six are copied into a new valsT list and the expand row is
        // shown; with five, all of them show and the row is hidden.
        if (vals.size() > 0) {
            tflTag.setVisibility(View.VISIBLE);
            if (vals.size() > 6) {
                expand.setVisibility(View.VISIBLE);
                valsT = new ArrayList<>(vals.subList(0, 6));
            } else {
                expand.setVisibility(View.GONE);
            }
        } else {
            tflTag.setVisibility(View.GONE);
            expand.setVisibility(View.GONE);
        }

        tagAdapter = new TagAdapter<FLEvalutesModel.AggsBean.TagsBean>(valsT) {
            @Override
            public View getView(FlowLayout parent, final int position, final FLEvalutesModel.AggsBean.TagsBean s) {
                TextView tv = (TextView) LayoutInflater.from(mContext).inflate(R.layout.fl_tag_tv, tflTag, false);
                tv.setText(s.getName() + "(" + s.getCount() + ")");
                tv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (flCommentsFragment != null) {
                            // An id of 0 is sent as an empty search term; any other id is sent as
                            // its decimal text.
                            flCommentsFragment.searchWithTag(s.getId() == 0 ? "" : String.valueOf(s.getId()));
                            check(position);
                        }
                    }
                });
                if (s.isSelected()) {
                    tv.setBackground(getResources().getDrawable(R.drawable.fl_shape_rectangle5));
                    tv.setTextColor(getResources().getColor(R.color.fl_color_00baf7));
                } else {
                    tv.setBackground(getResources().getDrawable(R.drawable.fl_shape_rectangle6));
                    tv.setTextColor(getResources().getColor(R.color.fl_color_333333));
                }
                return tv;
            }

            private void check(int position) {
                // The tap is matched by object identity against the full list, so selection stays
                // correct in both the six-tag and the expanded view.
                FLEvalutesModel.AggsBean.TagsBean picked = valsT.get(position);
                for (int i = 0; i < vals.size(); i++) {
                    FLEvalutesModel.AggsBean.TagsBean bean = vals.get(i);
                    if (bean == picked) {
                        bean.setSelected(true);
                    } else {
                        bean.setSelected(false);
                    }
                }
                notifyDataChanged();
            }
        };
        tflTag.setAdapter(tagAdapter);

        // Each toggle refills the valsT object that was handed to the adapter, with all tags or
        // the first six. The row is visible only when there are more than six tags, so subList(0,
        // 6) has enough elements.
        expand.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isExpand = !isExpand;
                valsT.clear();
                if (isExpand) {
                    valsT.addAll(vals);
                } else {
                    valsT.addAll(vals.subList(0, 6));
                }
                ivExpand.setImageResource(isExpand ? R.mipmap.fl_icon_arrow_up_balck : R.mipmap.fl_icon_arrow_down_black);
                tagAdapter.notifyDataChanged();
            }
        });
    }

    @BindView(R.id.rl_expand)
    RelativeLayout expand;
    @BindView(R.id.iv_expand)
    ImageView ivExpand;
    /**
     * False means the short view of six tags; flipped on each tap of the expand row.
     */
    private boolean isExpand;
}
