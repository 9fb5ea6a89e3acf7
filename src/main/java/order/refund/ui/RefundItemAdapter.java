/*
 * Shows refundable items in a BaseLinearAdapter layout, each with an image, title, refund count,
 * plus and minus buttons and a selected look. Taps change the ItemListBean directly: plus and
 * minus step itemRefundNum within 1 to itemMaxRefundNum, and tapping the row flips selected. After
 * each change the adapter only calls OnItemChangeListener.onChanged and redraws nothing itself, so
 * the row shows the new count and state once the owner refreshes.
 */
package order.refund.ui;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.core.content.ContextCompat;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.quarinex.component.view.font.TypeFaceTextView;
import com.quarinex.component.view.xlinearlayout.BaseLinearAdapter;
import com.quarinex.freshlegend.order.R;
import com.quarinex.freshlegend.order.refund.model.ItemListBean;

public class RefundItemAdapter extends BaseLinearAdapter<ItemListBean> {

    /**
     * Optional; when null, changes are still made to the bean but nobody is told.
     */
    private OnItemChangeListener listener;

    public RefundItemAdapter(Context context, int resId, OnItemChangeListener listener) {
        super(context, resId);
        this.listener=listener;
    }

    @Override
    protected View getItemView(int position, View convertView, ViewGroup parent, boolean recycled) {
        // The holder is built anew on every call and its click handlers are attached again to
        // convertView.
        ItemViewHolder holder = new ItemViewHolder(convertView);
        holder.bind(getItem(position), context,listener);
        return convertView;
    }

    private static class ItemViewHolder {
        private RelativeLayout rowLayout;
        private ImageView goodsImage;
        private TypeFaceTextView nameView;
        private ImageView addButton;
        private ImageView minusButton;
        private TypeFaceTextView numView;
        private ImageView selectIcon;

        public ItemViewHolder(View view) {
            rowLayout = (RelativeLayout) view.findViewById(R.id.ll_item);
            goodsImage = (ImageView) view.findViewById(R.id.iv_goods);
            nameView = (TypeFaceTextView) view.findViewById(R.id.tv_name);
            addButton = (ImageView) view.findViewById(R.id.jia);
            minusButton = (ImageView) view.findViewById(R.id.jian);
            numView = (TypeFaceTextView) view.findViewById(R.id.tv_num);
            selectIcon = (ImageView) view.findViewById(R.id.iv_select);
        }

        public void bind(final ItemListBean item, Context context, final OnItemChangeListener listener) {
            nameView.setText(item.getItemTitle());
            Glide.with(context).load(item.getItemPicture())
                    .placeholder(R.mipmap.fl_icon_defalute).error(R.mipmap.fl_icon_defalute)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .into(goodsImage);
            // Appending an empty string turns the count into text; setText with a plain int would
            // be read as a resource id.
            numView.setText(item.getItemRefundNum() + "");
            rowLayout.setBackground(item.isSelected() ?
                    ContextCompat.getDrawable(context, R.drawable.bg_as_selected) :
                    ContextCompat.getDrawable(context, R.drawable.bg_as_unselected));
            selectIcon.setVisibility(item.isSelected() ? View.VISIBLE : View.INVISIBLE);
            // Plus turns grey only when the count equals the maximum, and minus only when it
            // equals 1. Example: max 3 and count 3 give a grey plus and a red minus; a count
            // outside 1 to max shows both red.
            addButton.setImageResource(item.getItemRefundNum() == item.getItemMaxRefundNum() ?
                    R.mipmap.as_jia_grey : R.mipmap.jia_red);
            minusButton.setImageResource(item.getItemRefundNum() == 1 ?
                    R.mipmap.as_jian_grey : R.mipmap.jian_red);
            addButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Uses >= so a count at or above the maximum is never raised. Example: max 2,
                    // count 2, the tap returns with no change and no callback.
                    if (item.getItemRefundNum() >= item.getItemMaxRefundNum()) {
                        return;
                    }
                    item.setItemRefundNum(item.getItemRefundNum() + 1);
                    if (listener!=null){
                        listener.onChanged();
                    }
                }
            });
            minusButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A count of 1 or less is left alone, so this button never takes the count
                    // below 1.
                    if (item.getItemRefundNum() <= 1) {
                        return;
                    }

                    item.setItemRefundNum(item.getItemRefundNum() - 1);
                    if (listener!=null){
                        listener.onChanged();
                    }
                }
            });
            rowLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Selection is kept apart from the count; unselecting keeps the chosen number.
                    item.setSelected(!item.isSelected());
                    if (listener!=null){
                        listener.onChanged();
                    }
                }
            });
        }
    }

    public interface OnItemChangeListener{
        void onChanged();
    }
}
