/*
 * Shows one product review. setData fills in the avatar, a masked nickname, the star rating, the
 * date, the text, up to three thumbnails with a total count, and the first merchant reply. The
 * image list is kept in imageUrls, so tapping one of the three thumbnails opens
 * AnimationImageActivity at that index with the whole list. The constructor calls initView, which
 * inflates the layout into this view and caches its children before setData can run. setData can
 * be called again, and each call sets the visibility of the picture row and the reply line.
 */
package com.quarinex.freshlegend.product.ui.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quarinex.component.view.font.TypeFaceTextView;
import com.quarinex.freshlegend.product.R;
import com.quarinex.freshlegend.product.ui.model.ProductCommentInfo;
import com.quarinex.freshlegend.ui.preview.AnimationImageActivity;
import com.quarinex.freshlegend.util.DateUtils;
import com.quarinex.freshlegend.util.ImageLoaderUtils;
import com.quarinex.freshlegend.view.CustomRatingbar;

import java.util.ArrayList;

public class ProductCommentView extends RelativeLayout implements View.OnClickListener {

    private ImageView headPic;
    private TextView nameView;
    private CustomRatingbar ratingBar;
    private TextView dateView;
    private TextView commentView;
    private LinearLayout picLayout;
    private ImageView pic1View;
    private ImageView pic2View;
    private ImageView pic3View;
    private TextView countView;
    private TypeFaceTextView replyView;

    /**
     * setData replaces this with the comment's own list when the comment has images. onClick reads
     * entries 0 to 2 from it.
     */
    private ArrayList<String> imageUrls = new ArrayList<>();

    /**
     * Kept for onClick, which casts it to Activity to open the preview.
     */
    private Context context;

    public ProductCommentView(Context context) {
        this(context,null);
    }

    public ProductCommentView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ProductCommentView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    protected void initView(Context context) {
        // Because this view is passed as the root, the layout's views become children of this
        // RelativeLayout, and rootView is this view itself.
        View rootView = LayoutInflater.from(context).inflate(R.layout.product_comment_item, this);
        headPic = (ImageView) rootView.findViewById(R.id.head_pic);
        nameView = (TextView) rootView.findViewById(R.id.name);
        ratingBar = (CustomRatingbar) rootView.findViewById(R.id.rating_bar);
        dateView = (TextView) rootView.findViewById(R.id.date);
        commentView = (TextView) rootView.findViewById(R.id.comment);
        picLayout = (LinearLayout) rootView.findViewById(R.id.pic_layout);
        pic1View = (ImageView) rootView.findViewById(R.id.pic1);
        // All three thumbnails share this view's onClick, which tells them apart by id.
        pic1View.setOnClickListener(this);
        pic2View = (ImageView) rootView.findViewById(R.id.pic2);
        pic2View.setOnClickListener(this);
        pic3View = (ImageView) rootView.findViewById(R.id.pic3);
        pic3View.setOnClickListener(this);
        countView = (TextView) rootView.findViewById(R.id.number);
        replyView = (TypeFaceTextView) rootView.findViewById(R.id.tv_repeat);
        this.context = context;
    }

    public void setData(ProductCommentInfo commentInfo) {

        // A null comment leaves the view showing what it showed before.
        if (commentInfo == null) {
            return;
        }

        if (commentInfo.getUser() != null) {
            ImageLoaderUtils.displayMedium(headPic, commentInfo.getUser().getPhoto());
            // Names of two or more characters keep only their first and last character around four
            // asterisks, so "abcdef" becomes "a****f". Empty or one-character names are shown as
            // they are.
            if (!TextUtils.isEmpty(commentInfo.getUser().getNickname()) && commentInfo.getUser().getNickname().length() > 1) {
                String hidePhone = commentInfo.getUser().getNickname().substring(0, 1) +
                        "****" + commentInfo.getUser().getNickname().substring(commentInfo.getUser().getNickname().length() - 1,
                        commentInfo.getUser().getNickname().length());
                nameView.setText(hidePhone);
            } else {
                nameView.setText(commentInfo.getUser().getNickname());
            }

        }

        // The score is halved, rounding up, to get the star count. For an integer score of 7,
        // (7+1)/2 gives 4; a score of 8 gives 9/2, also 4.
        ratingBar.setCount((commentInfo.getScore()+1)/2);
        // created_at is treated as seconds and multiplied by 1000 to get milliseconds. The cast to
        // long happens first, so the multiplication is done in long arithmetic.
        dateView.setText(DateUtils.formatDateOnly((long) commentInfo.getCreated_at() * 1000));
        commentView.setText(commentInfo.getContent());
        if (commentInfo.getImage_urls() != null && !commentInfo.getImage_urls().isEmpty()) {

            imageUrls = commentInfo.getImage_urls();

            picLayout.setVisibility(View.VISIBLE);
            // Unused slots are INVISIBLE rather than GONE, so they still take up their space in
            // the row.
            if (commentInfo.getImage_urls().size() == 1) {
                pic1View.setVisibility(View.VISIBLE);
                pic2View.setVisibility(View.INVISIBLE);
                pic3View.setVisibility(View.INVISIBLE);
                ImageLoaderUtils.displayMedium(pic1View, commentInfo.getImage_urls().get(0));
            } else if (commentInfo.getImage_urls().size() == 2) {
                pic1View.setVisibility(View.VISIBLE);
                pic2View.setVisibility(View.VISIBLE);
                pic3View.setVisibility(View.INVISIBLE);
                ImageLoaderUtils.displayMedium(pic1View, commentInfo.getImage_urls().get(0));
                ImageLoaderUtils.displayMedium(pic2View, commentInfo.getImage_urls().get(1));
            } else {
                pic1View.setVisibility(View.VISIBLE);
                pic2View.setVisibility(View.VISIBLE);
                pic3View.setVisibility(View.VISIBLE);
                ImageLoaderUtils.displayMedium(pic1View, commentInfo.getImage_urls().get(0));
                ImageLoaderUtils.displayMedium(pic2View, commentInfo.getImage_urls().get(1));
                ImageLoaderUtils.displayMedium(pic3View, commentInfo.getImage_urls().get(2));
            }

            // The total is shown only when there are more images than slots: five images show 共5张.
            if (commentInfo.getImage_urls().size() > 3) {
                countView.setVisibility(View.VISIBLE);
                countView.setText("共" + commentInfo.getImage_urls().size() + "张");
            } else {
                countView.setVisibility(View.GONE);
            }
        } else {
            picLayout.setVisibility(View.GONE);
        }

        //是否有商家回复 只显示第一条
        if (commentInfo.getReplies() != null && commentInfo.getReplies().size() > 0) {
            replyView.setVisibility(View.VISIBLE);
            replyView.setText("商家回复："+commentInfo.getReplies().get(0).getContent());
        } else {
            replyView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        // Each thumbnail passes its own index, the full list and an 800×800 adapted URL of the
        // tapped image to AnimationImageActivity.launch. This requires context to be an Activity.
        int id = v.getId();
        if (id == R.id.pic1) {
            Intent intent = new Intent(context, AnimationImageActivity.class);
            intent.putExtra("index", 0);
            intent.putExtra("image",imageUrls);
            intent.putExtra("cache_image",ImageLoaderUtils.getAdaptiveUrl(imageUrls.get(0),800,800));
            // Requests the original-size image into a detached ImageView just before the preview
            // is launched.
            ImageLoaderUtils.displayOriginal(new ImageView(context), imageUrls.get(0));
            AnimationImageActivity.launch((Activity)context,0,imageUrls,ImageLoaderUtils.getAdaptiveUrl(imageUrls.get(0),800,800));
        } else if (id == R.id.pic2) {
            Intent intent = new Intent(context, AnimationImageActivity.class);
            intent.putExtra("index", 1);
            intent.putExtra("image",imageUrls);
            intent.putExtra("cache_image",ImageLoaderUtils.getAdaptiveUrl(imageUrls.get(1),800,800));
            ImageLoaderUtils.displayOriginal(new ImageView(context), imageUrls.get(1));
            AnimationImageActivity.launch((Activity)context,1,imageUrls,ImageLoaderUtils.getAdaptiveUrl(imageUrls.get(1),800,800));
        } else if (id == R.id.pic3) {
            Intent intent = new Intent(context, AnimationImageActivity.class);
            intent.putExtra("index", 2);
            intent.putExtra("image",imageUrls);
            intent.putExtra("cache_image",ImageLoaderUtils.getAdaptiveUrl(imageUrls.get(2),800,800));
            ImageLoaderUtils.displayOriginal(new ImageView(context), imageUrls.get(2));
            AnimationImageActivity.launch((Activity)context,2,imageUrls,ImageLoaderUtils.getAdaptiveUrl(imageUrls.get(2),800,800));
        }
    }
}
