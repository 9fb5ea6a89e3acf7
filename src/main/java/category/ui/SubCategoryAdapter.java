/*
 * Binds sub-categories to rows and keeps a single selection through each item's check flag. A
 * checked row shows the indicator, a white background and a bold title in the theme colour. Other
 * rows get a light grey background and normal grey text. Tapping a title clears the flag on every
 * item, sets it on the tapped one, reports the row position to the listener and redraws the whole
 * list.
 */
package category.ui;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.quarinex.freshlegend.module_category.R;
import com.quarinex.freshlegend.util.FreshLegendUtils;

import category.model.SubCategoryResponse;

import adapters.BaseListAdapter;
import adapters.ViewHolder;

import java.util.List;

public class SubCategoryAdapter extends BaseListAdapter<SubCategoryResponse.SubCategory> {

    public SubCategoryAdapter(Context context, int layoutId, List<SubCategoryResponse.SubCategory> items, OnSubCategorySelectedListener listener) {
        super(context, layoutId, items);
        this.listener = listener;
    }

    @Override
    public void convert(final ViewHolder holder, final SubCategoryResponse.SubCategory subCategory) {
        final TextView textView = holder.getTextView(R.id.tv_subcate);

        // When a theme colour exists and the drawable loads, the gradient drawable is tinted with
        // that colour.
        GradientDrawable myGrad = (GradientDrawable) ContextCompat.getDrawable(mContext, R.drawable.tv_back_category_green);
        String mThemeMainColor = FreshLegendUtils.getMainColor();
        if (!TextUtils.isEmpty(mThemeMainColor) && myGrad != null) {
            myGrad.setColor(Color.parseColor(mThemeMainColor));
        }

        SpannableString mSpannableString = new SpannableString(subCategory.getTitle());
        // Styling comes from the item's own flag, so a recycled row always reflects the data and
        // not its previous item.
        if (subCategory.isCheck()) {

            holder.getView(R.id.view_indicator).setVisibility(View.VISIBLE);
            holder.getConvertView().setBackgroundColor(ContextCompat.getColor(mContext, R.color.fl_color_ffffff));
            // Both spans cover the whole title, from index 0 to its length.
            mSpannableString.setSpan(new StyleSpan(Typeface.BOLD), 0, subCategory.getTitle().length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            // Checked rows take the theme colour; without one (no launch config cached) the
            // unchecked grey.
            mSpannableString.setSpan(new ForegroundColorSpan(TextUtils.isEmpty(mThemeMainColor) ? ContextCompat.getColor(mContext, R.color.fl_color_666666) : Color.parseColor(mThemeMainColor)), 0, subCategory.getTitle().length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        } else {
            holder.getView(R.id.view_indicator).setVisibility(View.INVISIBLE);
            holder.getConvertView().setBackgroundColor(ContextCompat.getColor(mContext, R.color.fl_color_f7f7f7));
            mSpannableString.setSpan(new StyleSpan(Typeface.NORMAL), 0, subCategory.getTitle().length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            mSpannableString.setSpan(new ForegroundColorSpan(ContextCompat.getColor(mContext, R.color.fl_color_666666)), 0, subCategory.getTitle().length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        }
        textView.setText(mSpannableString);
        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Clearing every flag first leaves exactly one checked item: the tapped one.
                for (SubCategoryResponse.SubCategory subCategory : mItems) {
                    subCategory.setCheck(false);

                }
                subCategory.setCheck(true);
                // The listener runs before the redraw, so it sees the new flags while the rows
                // still show the old styles.
                listener.onItemSelected(holder.getConvertView(), holder.getLayoutPosition());
                notifyDataSetChanged();
            }
        });
    }

    /**
     * Set in the constructor. It must be non-null before any tap, because onClick calls it
     * directly.
     */
    OnSubCategorySelectedListener listener;

    public interface OnSubCategorySelectedListener {
        void onItemSelected(View view, int position);
    }


}
