/*
 * Adapts the evaluation list to a recycler view, inflating one item layout per row and binding
 * each row through its view holder. A row shows the reviewer's avatar, a masked nickname, a score,
 * a formatted date and the text. It also shows an image strip when the entry has images and the
 * adapter was created with picture display on. Tapping an image opens AnimationImageActivity at
 * that position with the full image list.
 */
package com.quarinex.freshlegend.ui.comments.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.quarinex.component.view.font.TypeFaceTextView;
import com.quarinex.freshlegend.R;
import com.quarinex.freshlegend.ui.base.wrapper.adapter.RecyclerListAdapter;
import com.quarinex.freshlegend.ui.product.activity.AnimationImageActivity;
import com.quarinex.freshlegend.ui.shopowner.model.FLEvalutesModel;
import com.quarinex.freshlegend.util.FLUIUtils;
import com.quarinex.freshlegend.util.ImageLoaderUtils;
import com.quarinex.freshlegend.view.CustomRatingbar;
import com.quarinex.freshlegend.view.ImageDivideView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

public class FLCommentsAdapter extends RecyclerListAdapter<FLEvalutesModel.ListBean> {
    /**
     * Fixed at construction and passed to every bind; nothing here changes it later.
     */
    private boolean isShowPic;
    private Context context;
    public FLCommentsAdapter(Context mContext,boolean isShowPic) {
        super(mContext);
        this.context=mContext;
        this.isShowPic=isShowPic;
    }

    @Override
    public RecyclerView.ViewHolder onCreateRealViewHolder(ViewGroup parent, int viewType) {
        // The context handed to each holder is used to start the image viewer, so it must be an
        // Activity for image taps to work.
        return new CommentsViewHolder(mInflater.inflate(R.layout.fl_item_shopowner_evalutes, parent, false),context);
    }

    @Override
    public void onBindRealViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((CommentsViewHolder) holder).bindView(mItemList.get(position),isShowPic);
    }

    public static class CommentsViewHolder extends RecyclerView.ViewHolder {

        private ImageView ivMemeberHeader;//用户头像
        private TypeFaceTextView tvMemberName;//昵称
        private CustomRatingbar commentScore;//评分
        private TypeFaceTextView tvEvaluteTime;//评价时间
        private TypeFaceTextView tvEvaluteAge;//用户年龄
        private TypeFaceTextView tvEvalutesContent;//评价内容
        private ImageDivideView idvImage;//评价图片
        private DisplayImageOptions displayImageOptions;

        private Context viewhodercontext;
        public CommentsViewHolder(View itemView,Context context) {
            super(itemView);
            viewhodercontext=context;
            // Round avatar options with the default avatar resource as placeholder, built once per
            // holder.
            displayImageOptions=ImageLoaderUtils.createCircleDisplayImageOptions(R.mipmap.fl_icon_avatar);
            ivMemeberHeader = (ImageView) itemView.findViewById(R.id.iv_member_header);
            tvMemberName = (TypeFaceTextView) itemView.findViewById(R.id.tv_member_name);
            commentScore = (CustomRatingbar) itemView.findViewById(R.id.comment_score);
            tvEvaluteTime = (TypeFaceTextView) itemView.findViewById(R.id.tv_evalute_time);
            tvEvaluteAge = (TypeFaceTextView) itemView.findViewById(R.id.tv_evalute_age);
            tvEvalutesContent = (TypeFaceTextView) itemView.findViewById(R.id.tv_evlautes_content);
            idvImage = (ImageDivideView) itemView.findViewById(R.id.idv_image);
        }



        public void bindView(final FLEvalutesModel.ListBean listBean,boolean isShowPic) {
            // Rows are recycled, so the else branch clears every field that a previous entry may
            // have filled.
            if(listBean.getUser()!=null){
                ImageLoaderUtils.displayImageForList(ivMemeberHeader, listBean.getUser().getPhoto(),
                        displayImageOptions);
                String nickname=listBean.getUser().getNickname();
                // 昵称只显示首尾字符，中间用***代替
                if(!listBean.getUser().getNickname().equals("")&&nickname.length()>0) {
                    // For example "Alice" becomes "A***e"; a one-character name such as "X"
                    // becomes "X***X" because its first and last characters are the same.
                    nickname = listBean.getUser().getNickname().substring(0, 1) + "***" + listBean.getUser().getNickname().substring(nickname.length()-1, nickname.length());
                }
                tvMemberName.setText(nickname);//昵称
                // The score is halved with integer division, so 9 gives 4 and 10 gives 5.
                commentScore.setCount(listBean.getScore()/2);//评分
                // created_at is turned into text and formatted with the year.month.day pattern.
                tvEvaluteTime.setText(FLUIUtils.timeStamp2Date(listBean.getCreated_at()+"","yyyy.MM.dd"));//评价时间
                // An empty content string is replaced by a fixed placeholder text.
                tvEvalutesContent.setText(listBean.getContent().equals("")?"默认好评":listBean.getContent());//内容
            } else {
                ivMemeberHeader.setImageResource(R.mipmap.fl_icon_avatar);
                tvMemberName.setText("");
                commentScore.setCount(0);
                tvEvaluteTime.setText("");
                tvEvalutesContent.setText("");
            }
            // Pictures appear only when the entry has at least one URL and picture display is on;
            // otherwise the strip is hidden so a recycled row does not show old images.
            if (listBean.getImage_urls() != null && !listBean.getImage_urls().isEmpty()&&isShowPic) {
                idvImage.setVisibility(View.VISIBLE);
                // Each cell receives its URL as an Object and loads it through the image loader.
                idvImage.setData(listBean.getImage_urls(), new ImageDivideView.OnImageDivideBindDataListener() {

                    @Override
                    public void onBindData(ImageView imageView, Object data) {
                        String imageUrl = (String) data;
                        ImageLoaderUtils.displayImage(imageView, imageUrl);
                    }
                });
                idvImage.setOnImageClickListener(new ImageDivideView.OnImageClickListener() {
                    @Override
                    public void onClick(View view,int pos) {
                        Intent intent = new Intent(viewhodercontext, AnimationImageActivity.class);
                        intent.putExtra("", pos);
                        intent.putExtra("", listBean.getImage_urls());
                        intent.putExtra("cache_image",ImageLoaderUtils.formatImage(listBean.getImage_urls().get(pos),  800, 800));
                        ImageLoaderUtils.displayImage(new ImageView(viewhodercontext),listBean.getImage_urls().get(pos));
                        // Opens the viewer at the tapped position with the whole URL list and an
                        // 800 by 800 formatted URL of the tapped image; the cast requires the
                        // holder's context to be an Activity.
                        AnimationImageActivity.getInstance((Activity) viewhodercontext, pos, listBean.getImage_urls(),
                                ImageLoaderUtils.formatImage(listBean.getImage_urls().get(pos), 800, 800));
                    }
                });
            } else {
                idvImage.setVisibility(View.GONE);
            }
        }
    }
}
