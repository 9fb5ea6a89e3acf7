/*
 * Shows an order as a flat list of mixed rows: header rows with the deal code and state, product
 * rows with image, title, price and quantity, and divider rows. Each OrderItem reports its own row
 * type through getViewHolderType. onCreateViewHolder inflates the layout that matches that type,
 * and onBindViewHolder picks the bind method by holder class. Taps on a product card go to the
 * listener set with setOnClickOrderListItemListener.
 */
package adapter2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quarinex.component.base.ItemAdapter;
import com.quarinex.kidim.R;
import com.quarinex.kidim.bi.kfc.modle.OrderItem;

import app.helper.ImageHelper;

public class OrderListAdapter extends ItemAdapter<OrderItem> {

    /**
     * These are the values OrderItem.getViewHolderType must return; onCreateViewHolder only knows
     * these three.
     */
    public static final int TYPE_HEADER = 0X01;
    public static final int TYPE_PRODUCT = 0X02;
    public static final int TYPE_DIVIDER = 0X03;

    public interface OnOrderItemClickListener {
        void onOrderItemClick(OrderItem model);
    }

    private OnOrderItemClickListener orderItemListener;


    @Override
    protected ViewHolder onCreateViewHolder(int viewType, ViewGroup parent) {
        if (viewType == TYPE_HEADER) {
            return new OrderHeaderViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.kidim_item_order_header, parent, false));
        } else if (viewType == TYPE_PRODUCT) {
            return new OrderProductViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.kidim_item_order_product, parent, false));
        } else if (viewType == TYPE_DIVIDER) {
            return new OrderDividerViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.kidim_item_order_divider_line, parent, false));
        }
        // Any other type value reaches this line, and no holder is created.
        return null;
    }

    @Override
    protected void onBindViewHolder(int position, ViewHolder holder) {
        if (holder instanceof OrderDividerViewHolder) {
            ((OrderDividerViewHolder) holder).bind(getItem(position));
        } else if (holder instanceof OrderHeaderViewHolder) {
            ((OrderHeaderViewHolder) holder).bind(getItem(position));
        } else if (holder instanceof OrderProductViewHolder) {
            ((OrderProductViewHolder) holder).bind(getItem(position));
        }
    }

    @Override
    protected int onGetItemViewType(int position) {
        OrderItem item = getItem(position);
        // A null item falls back to the base adapter's type instead of being dereferenced.
        if (item == null) {
            return super.onGetItemViewType(position);
        }
        return item.getViewHolderType();
    }

    public OnOrderItemClickListener getOnClickOrderListItemListener() {
        return orderItemListener;
    }

    public void setOnClickOrderListItemListener(OnOrderItemClickListener orderItemListener) {
        this.orderItemListener = orderItemListener;
    }

    /**
     * 头部
     */
    class OrderHeaderViewHolder extends ViewHolder {

        private TextView statusView;
        private TextView titleView;

        public OrderHeaderViewHolder(View itemView) {
            super(itemView);
            statusView = itemView.findViewById(R.id.tv_item_order_status);
            titleView = itemView.findViewById(R.id.tv_item_order_title);
        }

        public void bind(OrderItem item) {
            if (item != null) {
                // The title is a fixed prefix followed by the deal code; a null item leaves the
                // previous text in place.
                titleView.setText("订单号：" + item.getDealcode());
                statusView.setText(item.getStateString());
            }
        }
    }

    /**
     * 分割线
     */
    class OrderDividerViewHolder extends ViewHolder {

        private RelativeLayout dividerView;

        public OrderDividerViewHolder(View itemView) {
            super(itemView);
            dividerView = itemView.findViewById(R.id.rl_item_order_line);
        }

        public void bind(OrderItem item) {
            // Visibility is set on both branches: a non-null item shows the line, and a null item
            // hides it with GONE so that it takes no space.
            if (item != null) {
                dividerView.setVisibility(View.VISIBLE);
            } else {
                dividerView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * 商品
     */
    class OrderProductViewHolder extends ViewHolder {
        private ImageView productImage;
        private TextView titleView;
        private TextView subInfoView;
        private RelativeLayout cardLayout;

        public OrderProductViewHolder(View itemView) {
            super(itemView);
            productImage = itemView.findViewById(R.id.iv_item_order_product_img);
            titleView = itemView.findViewById(R.id.tv_item_order_product_title);
            subInfoView = itemView.findViewById(R.id.tv_item_order_product_subinfo);
            cardLayout = itemView.findViewById(R.id.rl_item_product_card);
        }

        public void bind(OrderItem item) {
            if (item == null) {
                return;
            }

            ImageHelper.showImage(productImage, item.getLogo());
            titleView.setText(item.getTitle());
            // Price and quantity are formatted with %s, so price 12.5 and number 2 give "¥12.5 x
            // 2"; a null value prints as "null".
            subInfoView.setText(String.format("¥%s x %s", item.getPrice(), item.getNumber()));
            // The listener is re-created on each bind so it reports the item now in this row.
            // orderItemListener is read at tap time, and a null listener ignores the tap.
            cardLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (orderItemListener != null) {
                        orderItemListener.onOrderItemClick(item);
                    }
                }
            });
        }
    }
}
