/*
 * Shows a product's detail page: a square image pager with a dot indicator and a parallax effect,
 * the name, promotion text, price and store, and up to two review previews. onViewCreated binds
 * the views and builds the review list adapter. The host then pushes data in through initDetails
 * and initComments. initComments needs the adapter from onViewCreated, while initDetails quietly
 * does nothing until the views are bound. Tapping the review area asks the host FLProductActivity
 * to open the full comments page, and onDestroyView releases the bindings, after which the view
 * fields are null.
 */
package com.quarinex.freshlegend.ui.product.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import androidx.viewpager.widget.ViewPager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.quarinex.component.view.font.TypeFaceTextView;
import com.quarinex.freshlegend.R;
import com.quarinex.freshlegend.ui.base.BaseFragment;
import com.quarinex.freshlegend.ui.comments.FLCommentsFragment;
import com.quarinex.freshlegend.ui.product.activity.AnimationImageActivity;
import com.quarinex.freshlegend.ui.product.activity.FLProductActivity;
import com.quarinex.freshlegend.ui.product.adapter.ProductPicAdapter;
import com.quarinex.freshlegend.ui.product.model.FLProductDetailsModel;
import com.quarinex.freshlegend.ui.product.view.ProductScrollView;
import com.quarinex.freshlegend.ui.shopowner.model.FLEvalutesModel;
import com.quarinex.freshlegend.util.FLUIUtils;
import com.quarinex.freshlegend.util.ImageLoaderUtils;
import com.quarinex.freshlegend.util.ScreenUtils;
import com.quarinex.freshlegend.view.ChildViewPager;
import com.quarinex.freshlegend.view.CustomRatingbar;
import com.quarinex.freshlegend.view.DotLinearLayout;
import com.quarinex.freshlegend.view.ImageDivideView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.util.ArrayList;
import java.util.List;

import net.idik.lib.slimadapter.SlimAdapter;
import net.idik.lib.slimadapter.SlimInjector;
import net.idik.lib.slimadapter.viewinjector.IViewInjector;

/**
 * setCount is the callback this class supplies for FLCommentsFragment.Comments.
 */
public class FLProductDetailFragment extends BaseFragment implements FLCommentsFragment.Comments{

    @BindView(R.id.cv_product_pics)
    ChildViewPager cvProductPics;
    @BindView(R.id.pro_dot_layout)
    DotLinearLayout proDotLayout;
    @BindView(R.id.fr_product_pic)
    FrameLayout frProductPic;
    @BindView(R.id.tv_name)
    TypeFaceTextView tvName;
    @BindView(R.id.tv_desc)
    TypeFaceTextView tvDesc;
    @BindView(R.id.tv_price)
    TypeFaceTextView tvPrice;
    @BindView(R.id.tv_store_name)
    TypeFaceTextView tvStoreName;
    @BindView(R.id.tv_comments)
    TypeFaceTextView tvComments;
    @BindView(R.id.tv_comments_more)
    TypeFaceTextView tvCommentsMore;
    @BindView(R.id.rl_comments)
    RelativeLayout rlComments;
    @BindView(R.id.nsrcv)
    RecyclerView nsrcv;
    @BindView(R.id.ll_content_view)
    LinearLayout llContentView;
    @BindView(R.id.scroll_view)
    ProductScrollView scrollView;
    /**
     * Kept so onDestroyView can release the ButterKnife bindings.
     */
    private Unbinder         unbinder;
    /**
     * Created in onViewCreated; initComments fills it only while it holds no items.
     */
    private SlimAdapter      slimAdapter;

    /**
     * Storing the bundle as arguments lets the fragment framework hand it back when it recreates
     * the fragment.
     */
    public static FLProductDetailFragment newInstance(Bundle bundle) {
        FLProductDetailFragment fragment = new FLProductDetailFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fl_fragment_product_details;
    }

    @Override
    public void onCreateView(Bundle savedInstanceState) {

    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        unbinder= ButterKnife.bind(this,view);
        // The height is set to the screen width, so the image pager gets a square slot.
        ViewGroup.LayoutParams lp = cvProductPics.getLayoutParams();
        lp.height = ScreenUtils.getScreenWidth();
        // Parallax: on each scroll change the image frame is scrolled by half the distance, e.g.
        // top 200 gives scrollTo(0, -100), so the pictures move at half the content's speed.
        scrollView.setTouchChange(new ProductScrollView.TouchListener() {
            @Override
            public void distanceChange(int top, int oldtop) {
                if (top!=oldtop){
                    int distan= top/2;
                    frProductPic.scrollTo(0,-distan);  //负数向下
                }
            }
        });

        nsrcv.setLayoutManager(new LinearLayoutManager(mContext));

        // The adapter has two row types: review beans, and a plain String used as the empty-list
        // placeholder. enableDiff makes updateData compare the old and new lists.
        slimAdapter = SlimAdapter.create().
                register(R.layout.fl_item_shopowner_evalutes, new SlimInjector<FLEvalutesModel.ListBean>() {
                    @Override
                    public void onInject(final FLEvalutesModel.ListBean listBean, IViewInjector iViewInjector) {
                        // Circular avatar options, with the default avatar shown while loading or
                        // on failure.
                        DisplayImageOptions options = ImageLoaderUtils.createCircleDisplayImageOptions(R.mipmap.fl_icon_avatar);
                        ImageView iv_member_header = (ImageView) iViewInjector.findViewById(R.id.iv_member_header);
                        TypeFaceTextView tv_member_name = (TypeFaceTextView) iViewInjector.findViewById(R.id.tv_member_name);
                        CustomRatingbar comment_score = (CustomRatingbar) iViewInjector.findViewById(R.id.comment_score);
                        TypeFaceTextView tv_evalute_time = (TypeFaceTextView) iViewInjector.findViewById(R.id.tv_evalute_time);
                        TypeFaceTextView tv_evalute_age = (TypeFaceTextView) iViewInjector.findViewById(R.id.tv_evalute_age);
                        TypeFaceTextView tv_evlautes_content = (TypeFaceTextView) iViewInjector.findViewById(R.id.tv_evlautes_content);
                        ImageDivideView image_urls = (ImageDivideView) iViewInjector.findViewById(R.id.idv_image);
                        // Avatar, name, score, time and content are all set only when the review
                        // has a user object.
                        if (listBean.getUser() != null) {
                            ImageLoaderUtils.displayImageForList(iv_member_header, listBean.getUser().getPhoto(), options);
                            String nickname = listBean.getUser().getNickname();
                            // Masks the nickname to its first char, "***" and its last char, e.g.
                            // "abcd" becomes "a***d"; a one-char name "a" becomes "a***a".
                            if (!(listBean.getUser().getNickname().equals("")) && nickname.length() > 0) {
                                nickname = listBean.getUser().getNickname().substring(0, 1) + "***" + listBean.getUser().getNickname().substring(nickname.length() - 1, nickname.length());
                            }
                            tv_member_name.setText(nickname);
                            comment_score.setCount(listBean.getScore());
                            // created_at is turned into a String by concatenation before being
                            // formatted as a date.
                            tv_evalute_time.setText(FLUIUtils.timeStamp2Date(listBean.getCreated_at()+"", ""));
                            // A review with empty content shows a fixed default text instead.
                            tv_evlautes_content.setText(listBean.getContent().equals("") ? "默认好评"
                                    : listBean.getContent());
                        }
                        // The image grid is shown only for a non-null, non-empty URL list;
                        // otherwise it is removed from layout with GONE.
                        if (listBean.getImage_urls() != null&&!listBean.getImage_urls().isEmpty()) {
                            image_urls.setVisibility(View.VISIBLE);
                            image_urls.setData(listBean.getImage_urls(), new ImageDivideView.OnImageDivideBindDataListener() {

                                @Override
                                public void onBindData(ImageView imageView, Object data) {
                                    String imageUrl = (String) data;
                                    ImageLoaderUtils.displayImage(imageView, imageUrl);
                                }
                            });

                            image_urls.setOnImageClickListener(new ImageDivideView.OnImageClickListener() {
                                @Override
                                public void onClick(View parent, int childIndex) {
                                    Intent intent  = new Intent(mContext, AnimationImageActivity.class);
                                    intent.putExtra("", childIndex);
                                    intent.putExtra("", listBean.getImage_urls());
                                    intent.putExtra("cache_image", ImageLoaderUtils.formatImage(listBean.getImage_urls().get(childIndex), 800, 800));
                                    ImageLoaderUtils.displayImage(new ImageView(mContext), listBean.getImage_urls().get(childIndex));
                                    // Opens the viewer at the tapped index with the whole list and
                                    // a resized copy of the tapped image. mContext must be an
                                    // Activity for this cast.
                                    AnimationImageActivity.getInstance((Activity) mContext, childIndex,
                                            listBean.getImage_urls(), ImageLoaderUtils.formatImage(listBean.getImage_urls().get(childIndex), 800, 800));
                                }
                            });
                        } else {
                            image_urls.setVisibility(View.GONE);
                        }
                    }
                }).register(R.layout.fl_item_no_comments, new SlimInjector<String>() {
                    @Override
                    public void onInject(String data, IViewInjector injector) {
                        // The placeholder row simply displays the String item itself.
                        injector.text(R.id.content, data);
                    }
                }).enableDiff().attachTo(nsrcv);

    }

    @Override
    public void initData() {

    }

    /**
     * Does nothing when the model is null or the views are not bound (tvName null), e.g. before
     * onViewCreated or after onDestroyView.
     */
    public void initDetails(FLProductDetailsModel model) {
        if (model!=null&&tvName!=null){
            tvName.setText(model.getSkutitle());
            tvDesc.setText(model.getPromotion_text());
            // The price is drawn as two colored segments: "¥" plus the yuan value, then "/" plus
            // the unit.
            FLUIUtils.initTextViewWithSpannableString(tvPrice,
                    new String[]{"¥"+FLUIUtils.getUnitYuan(model.getPrice()),"/"+model.getSkuunit()},
                    new int[]{getResources().getColor(R.color.fl_color_f66009),getResources().getColor(R.color.fl_color_999999)});
            tvStoreName.setText("服务门店："+model.getRel_store_name());
            ArrayList<String> pic_list = model.getPic_list();
            // With no picture list, a single empty URL is used, so the pager still has one page
            // and the dot layout shows a count of 1.
            if (pic_list==null){
                pic_list =new ArrayList<>();
                pic_list.add("");
            }
            cvProductPics.setAdapter(new ProductPicAdapter(mContext,pic_list,model.getSkuid()));
            // The listener moves the dots on page changes. The next two calls size the dots to the
            // picture count and mark page 0.
            cvProductPics.setOnPageChangeListener(new PagerScrollListener(proDotLayout));
            proDotLayout.setPageCount(pic_list.size());
            proDotLayout.setPageScroll(0);
        }
    }

    /**
     * Of the three callbacks, only onPageSelected does anything: it moves the highlighted dot to
     * the new page.
     */
    class PagerScrollListener implements ViewPager.OnPageChangeListener {

        DotLinearLayout dotView;

        public PagerScrollListener(DotLinearLayout v) {
            dotView = v;
        }

        @Override
        public void onPageScrollStateChanged(int state) {
        }

        @Override
        public void onPageScrolled(int position, float positionOffset,
                                   int positionOffsetPixels) {
        }

        @Override
        public void onPageSelected(int position) {
            dotView.setPageScroll(position);
        }

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // unbind nulls every bound view field, which is why initDetails and setCount check for
        // null views.
        if (unbinder!=null){
            unbinder.unbind();
        }
    }


    /**
     * The click is ignored unless the host activity is an FLProductActivity.
     */
    @OnClick(R.id.rl_comments)
    public void onViewClicked() {
        Activity activity = getActivity();
        if (activity instanceof FLProductActivity){
            ((FLProductActivity)activity).gotoCommentsPage();
        }
    }

    @Override
    public void setCount(int count) {
        // The guard skips the update when the views are not bound.
        if (tvComments!=null){
            tvComments.setText(getResources().getString(R.string.fl_text_comments,count));
        }
    }

    /**
     * Runs only while the adapter is empty, and the placeholder counts as an item, so only the
     * first call fills the list. No reviews gives the placeholder text; 5 reviews show only the
     * first two, taken as a subList view of beanList. totalCount is shown either way.
     */
    public void initComments(List<FLEvalutesModel.ListBean> beanList, int totalCount){
        if (slimAdapter.getItemCount()<=0){
            if (beanList==null||beanList.size()==0){
                List<Object> list =new ArrayList<>();
                list.add("暂无相关评论");
                slimAdapter.updateData(list);
            }else if (beanList!=null&&beanList.size()>2){
                List<FLEvalutesModel.ListBean> list = beanList.subList(0, 2);
                slimAdapter.updateData(list);
            }else{
                slimAdapter.updateData(beanList);
            }
            setCount(totalCount);
        }
    }
}
