/*
 * Renders after-sale type choices as rows in a BaseLinearAdapter layout, each with a title,
 * subtitle, type image and selected look, and reports taps back by position. getItemView wraps the
 * supplied row view in a new ASTypeViewHolder, binds the model at that position, and returns the
 * same view. The adapter never changes selection itself: OnTypeSelectListener receives the index,
 * and the owner of the list picks the selected model and refreshes.
 */
package order.refund.ui;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.core.content.ContextCompat;

import com.quarinex.component.view.font.TypeFaceTextView;
import com.quarinex.component.view.xlinearlayout.BaseLinearAdapter;
import com.quarinex.freshlegend.order.R;
import com.quarinex.freshlegend.order.refund.model.ASTypeModel;

import java.util.ArrayList;

public class ASTypeAdapter extends BaseLinearAdapter<ASTypeModel> {

    /**
     * Optional; when null, taps on a row do nothing.
     */
    private OnTypeSelectListener listener;

    public ASTypeAdapter(Context context, int resId, ArrayList<ASTypeModel> list, OnTypeSelectListener listener) {
        super(context, resId, list);
        this.listener=listener;
    }

    @Override
    protected View getItemView(int position, View convertView, ViewGroup parent, boolean recycled) {
        // A new holder is built on every call, so the view lookups run on each bind; convertView
        // is used as the row and must be non-null.
        ASTypeViewHolder holder = new ASTypeViewHolder(convertView);
        holder.bind(getItem(position), context, listener,position);
        return convertView;
    }

    private static class ASTypeViewHolder {

        private RelativeLayout rowLayout;
        private TypeFaceTextView titleView;
        private TypeFaceTextView subtitleView;
        private ImageView selectIcon;
        private ImageView typeIcon;

        public ASTypeViewHolder(View view) {
            rowLayout = (RelativeLayout) view.findViewById(R.id.ll_item);
            titleView = (TypeFaceTextView) view.findViewById(R.id.tv_title);
            subtitleView = (TypeFaceTextView) view.findViewById(R.id.tv_subtitle);
            selectIcon = (ImageView) view.findViewById(R.id.iv_select);
            typeIcon = (ImageView) view.findViewById(R.id.iv_type);
        }

        public void bind(final ASTypeModel model, final Context context, final OnTypeSelectListener listener, final int position) {
            // Background and check icon both follow isSelected and are set on every bind, so a
            // reused row never keeps the previous model's look.
            rowLayout.setBackground(model.isSelected() ?
                    ContextCompat.getDrawable(context, R.drawable.bg_as_selected) :
                    ContextCompat.getDrawable(context, R.drawable.bg_as_unselected));
            selectIcon.setVisibility(model.isSelected() ? View.VISIBLE : View.INVISIBLE);
            titleView.setText(model.getTitle());
            subtitleView.setText(model.getSubTitle());
            // Only type 1 picks the money image; every other value, including 0, picks the goods
            // image.
            typeIcon.setImageResource(model.getType() == 1 ?
                    R.mipmap.ic_type_refund_money : R.mipmap.ic_type_refund_goods);

            rowLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener!=null){
                        // Passes the index captured at bind time, which is the same position
                        // getItem used for this row.
                        listener.onSelect(position);
                    }
                }
            });
        }
    }

    public interface OnTypeSelectListener{
        void onSelect(int position);
    }
}
