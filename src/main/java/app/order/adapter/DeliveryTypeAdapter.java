/*
 * Renders each DeliveryTypeBean in a BaseLinearAdapter list as a label plus a radio-style check
 * icon. getView wraps the view it is handed in a fresh DeliveryTypeHolder, binds the bean at that
 * position with the stored context, and returns that same view.
 */
package app.order.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;

import com.quarinex.component.view.font.TypeFaceTextView;
import com.quarinex.component.view.xlinearlayout.BaseLinearAdapter;
import com.quarinex.freshlegend.order.R;
import com.quarinex.freshlegend.order.order.ui.model.DeliveryTypeBean;

import java.util.ArrayList;

public class DeliveryTypeAdapter extends BaseLinearAdapter<DeliveryTypeBean> {

    private Context context;

    public DeliveryTypeAdapter(Context context, int layoutResource, ArrayList<DeliveryTypeBean> data) {
        super(context, layoutResource, data);
        this.context = context;
    }

    @Override
    protected View getView(int position, View convertView, ViewGroup parent, boolean selected) {
        // A new holder is made on each call and is not stored on the view, so both findViewById
        // lookups run again on every bind.
        DeliveryTypeHolder holder = new DeliveryTypeHolder(convertView);
        holder.bind(getData().get(position), context);
        return convertView;
    }

    public static class DeliveryTypeHolder {
        private TypeFaceTextView label;
        private ImageView checkIcon;

        public DeliveryTypeHolder(View view) {
            label = view.findViewById(R.id.tv_delivery_label);
            checkIcon = view.findViewById(R.id.iv_delivery_check);
        }

        public void bind(DeliveryTypeBean deliveryTypeBean, Context context) {
            // Only a supported type (isSupport == 1) can show as checked, and only when isCd == 1.
            // Any other isSupport value gives grey text and an unchecked icon, whatever isCd
            // holds.
            if(deliveryTypeBean.getIsSupport() == 1){ //支持配送方式
                label.setTextColor(ContextCompat.getColor(context, R.color.fl_color_333333));
                if(deliveryTypeBean.getIsCd() == 1){
                    checkIcon.setImageResource(R.drawable.fl_icon_order_radio_checked);
                }else{
                    checkIcon.setImageResource(R.drawable.fl_icon_order_radio_unchecked);
                }
            }else{ //不支持配送方式
                checkIcon.setImageResource(R.drawable.fl_icon_order_radio_unchecked);
                label.setTextColor(ContextCompat.getColor(context, R.color.fl_color_999999));
            }
            label.setText(deliveryTypeBean.getLabel());
        }
    }
}
