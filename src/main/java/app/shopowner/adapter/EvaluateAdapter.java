/*
 * Renders shop customer evaluations as list rows beneath any headers managed by the parent
 * adapter. The three constructors chain into the last, so omitted flags default to no replies and
 * a shown rating. Each bind passes the adapter-wide image, reply and rating flags into the view
 * holder. The holder fills or clears every widget on a recycled row and, when images are shown,
 * opens a full-screen image preview on tap.
 */
package app.shopowner.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.quarinex.component.view.font.TypeFaceTextView;
import com.quarinex.freshlegend.R;
import com.quarinex.freshlegend.ui.preview.AnimationImageActivity;
import com.quarinex.freshlegend.ui.shopowner.model.FLEvalutesModel;
import com.quarinex.freshlegend.util.FreshLegendUtils;
import com.quarinex.freshlegend.util.ImageLoaderUtils;
import com.quarinex.freshlegend.view.CustomRatingbar;
import com.quarinex.freshlegend.view.ImageDivideView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

public class EvaluateAdapter extends HeaderFooterAdapter<FLEvalutesModel.EvaluateItem> {

    /**
     * Row-level display switches fixed at construction and applied to every item on each bind.
     */
    private boolean showImages;
    private boolean showReplies;
    private boolean showRating;

    public EvaluateAdapter(Context context, boolean showImages) {
        this(context,showImages,false);
    }

    public EvaluateAdapter(Context context, boolean showImages, boolean showReplies) {
        this(context,showImages,showReplies,true);
    }

    public EvaluateAdapter(Context context, boolean showImages, boolean showReplies, boolean showRating) {
        super(context);
        this.showImages = showImages;
        this.showReplies = showReplies;
        this.showRating = showRating;
    }

    @Override
    public RecyclerView.ViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        // Rows are inflated without attaching to the parent, because RecyclerView attaches them
        // itself.
        View view = inflater.inflate(R.layout.fl_item_shopowner_evalutes, parent, false);
        return new EvaluateViewHolder(view, context);
    }

    /**
     * The position received here is already shifted past the header rows by the parent adapter, so
     * it indexes items directly.
     */
    @Override
    public void bindItemViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((EvaluateViewHolder)holder).bind(items.get(position),showImages,showReplies,showRating);
    }

    public static class EvaluateViewHolder extends RecyclerView.ViewHolder {

        private Context context;
        private DisplayImageOptions avatarOptions;
        private ImageView avatar;
        private TypeFaceTextView nameText;
        private CustomRatingbar ratingBar;
        private TypeFaceTextView ageText;
        private TypeFaceTextView timeText;
        private TypeFaceTextView contentText;
        private ImageDivideView imageDivide;
        private RelativeLayout rootView;
        private TypeFaceTextView emptyView;
        private TypeFaceTextView repeatText;


        /**
         * Creates circular avatar display options with the default avatar icon for each holder,
         * and looks up every child view once so that bind does no view searches.
         */
        public EvaluateViewHolder(View itemView, Context context) {
            super(itemView);
            this.context = context;
            avatarOptions = ImageLoaderUtils.createCachedCircleOptions(R.mipmap.fl_icon_avatar);
            avatar = (ImageView) itemView.findViewById(R.id.iv_member_header);
            nameText = (TypeFaceTextView) itemView.findViewById(R.id.tv_member_name);
            ratingBar = (CustomRatingbar) itemView.findViewById(R.id.comment_score);
            timeText = (TypeFaceTextView) itemView.findViewById(R.id.tv_evalute_time);
            ageText = (TypeFaceTextView) itemView.findViewById(R.id.tv_evalute_age);
            contentText = (TypeFaceTextView) itemView.findViewById(R.id.tv_evlautes_content);
            imageDivide = (ImageDivideView) itemView.findViewById(R.id.idv_image);
            rootView = (RelativeLayout) itemView.findViewById(R.id.rl_root_view);
            emptyView = (TypeFaceTextView) itemView.findViewById(R.id.tv_empty_view);
            repeatText = (TypeFaceTextView) itemView.findViewById(R.id.tv_repeat);

        }

        public void bind(final FLEvalutesModel.EvaluateItem item, boolean showImages, boolean showReplies, boolean showRating) {
            // An empty item shows only the placeholder and returns before any other widget is
            // touched, so the hidden row keeps whatever the previous bind left in it.
            if (item.isEmpty()){
                rootView.setVisibility(View.GONE);
                emptyView.setVisibility(View.VISIBLE);
                return;
            }else {
                rootView.setVisibility(View.VISIBLE);
                emptyView.setVisibility(View.GONE);
            }
            // Only the first reply is shown, after a fixed prefix label; a null or empty reply
            // list hides the text.
            if(showReplies && item.getReplies()!=null && item.getReplies().size()>0){
                repeatText.setVisibility(View.VISIBLE);
                repeatText.setText("店长回复："+ item.getReplies().get(0).getContent());
            }else{
                repeatText.setVisibility(View.GONE);
            }
            if(showRating){
                ratingBar.setVisibility(View.VISIBLE);
            }else{
                // INVISIBLE rather than GONE keeps the rating bar's space, so rows line up whether
                // or not ratings are shown.
                ratingBar.setVisibility(View.INVISIBLE);
            }

            // Avatar, name, rating, time and content are only set when the item has a user, and cleared otherwise.
            if(item.getUser() != null){
                ImageLoaderUtils.displayMedium(avatar,item.getUser().getPhoto(),avatarOptions);
                String nickname = item.getUser().getNickname();
                // keep only the first and last character of the nickname
                if(!item.getUser().getNickname().equals("") && nickname.length()>0){
                    // For example, Alice becomes A****e; a one-character nickname such as A yields
                    // A****A, since the same character is both first and last.
                    nickname = item.getUser().getNickname().substring(0,1) +"****"
                            +item.getUser().getNickname().substring(nickname.length()-1,nickname.length());
                }
                nameText.setText(nickname);
                // Integer division halves the score, so 9 gives a count of 4 and 10 gives 5.
                ratingBar.setCount(item.getScore()/2);
                // The creation timestamp is turned into a string before being formatted as a
                // year-month-day date.
                timeText.setText(FreshLegendUtils.formatTimestamp(item.getCreated_at()+"","yyyy-MM-dd"));
                // An empty content string is replaced with a fixed default label so the row is not
                // left blank.
                contentText.setText(item.getContent().equals("") ? "默认好评" : item.getContent());
            }else{
                // Cancelling the pending avatar load stops an earlier request on this recycled
                // view from replacing the default icon set next.
                ImageLoader.getInstance().cancelDisplayTask(avatar);
                avatar.setImageResource(R.mipmap.fl_icon_avatar);
                nameText.setText("");
                ratingBar.setCount(0);
                timeText.setText("");
                contentText.setText("");
            }

            // Images appear only when the list is non-null and non-empty and the adapter allows
            // images.
            if(item.getImage_urls()!=null && !item.getImage_urls().isEmpty() && showImages){
                imageDivide.setVisibility(View.VISIBLE);
                imageDivide.setData(item.getImage_urls(), new ImageDivideView.ImageBinder() {
                    @Override
                    public void bindImage(ImageView imageView, Object object) {
                        ImageLoaderUtils.displayOriginal(imageView,(String)object);
                    }
                });
                imageDivide.setOnImageClickListener(new ImageDivideView.OnImageClickListener() {
                    @Override
                    public void onImageClick(View v, int position) {
                        Intent intent = new Intent(context, AnimationImageActivity.class);
                        intent.putExtra("index", position);
                        intent.putExtra("image", item.getImage_urls());
                        intent.putExtra("cache_image", ImageLoaderUtils.getAdaptiveUrl(item.getImage_urls().get(position), 800, 800));
                        ImageView imageView = new ImageView(context);
                        ImageLoaderUtils.displayOriginal(imageView,item.getImage_urls().get(position));
                        // Opens the preview at the tapped position with the full URL list and an
                        // 800 by 800 adaptive URL of the tapped image; the cast requires the
                        // adapter's context to be an Activity.
                        AnimationImageActivity.start(((Activity)context),position,item.getImage_urls(),ImageLoaderUtils.getAdaptiveUrl(item.getImage_urls().get(position), 800, 800));
                    }
                });
            }else{
                imageDivide.setVisibility(View.GONE);
            }

        }
    }
}
