/*
 * Shows freight rules as RecyclerView rows. Each row has a description line and a grid of goods
 * images filled by a FareGoodsAdapter. The base adapter supplies the inflater, context and
 * dataList used here, and onBindItemViewHolder hands the rule at each position to its holder. Type
 * 1 rules get a description built from the sum of their goods prices; any other type shows the
 * text from getFDesc.
 */
package app.order.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.quarinex.component.view.font.TypeFaceTextView;
import com.quarinex.freshlegend.order.R;
import com.quarinex.freshlegend.order.order.ui.model.FreightDetailBean;
import com.quarinex.freshlegend.util.FreshLegendUtils;
import com.quarinex.freshlegend.view.gridview.NoScrollGridView;

import java.util.ArrayList;

import base.BaseRecyclerAdapter;

public class FreightTemplateAdapter extends BaseRecyclerAdapter<FreightDetailBean> {
    public FreightTemplateAdapter(Context context) {
        super(context);
    }
    @Override
    public RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        // Every row uses item_fare_template; viewType is not consulted.
        return new FreightViewHolder(inflater.inflate(R.layout.item_fare_template,parent,false));
    }

    @Override
    public void onBindItemViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((FreightViewHolder)holder).bind(dataList.get(position),context);
    }

    public class FreightViewHolder extends RecyclerView.ViewHolder {

        private TypeFaceTextView descView;
        private NoScrollGridView goodsGrid;
        /**
         * Replaced on each bind, so it always holds the goods of the rule bound most recently.
         */
        private FareGoodsAdapter goodsAdapter;

        public FreightViewHolder(View itemView) {
            super(itemView);
            descView = (TypeFaceTextView)itemView.findViewById(R.id.tv_desc);
            goodsGrid = (NoScrollGridView)itemView.findViewById(R.id.ns_gv);
        }

        public void bind(FreightDetailBean bean, Context context) {
            if (bean.getType() == 1) {
                // The sum is kept in a long. A null goods list leaves it at 0, so the single-item
                // label is still shown with a zero total.
                long totalFare = 0;
                if (bean.getGoodsInfo() != null) {
                    for (FreightDetailBean.GoodsInfoBean goodsInfoBean : bean.getGoodsInfo()) {
                        // For example, two goods priced 150 and 250 give a total of 400, which
                        // formatFenToYuan turns into the text between ¥ and 元.
                        totalFare += goodsInfoBean.getPrice();
                    }
                }
                descView.setText("单品运费"+"："+"¥"+ FreshLegendUtils.formatFenToYuan(totalFare) +"元" );
            } else{
                descView.setText(bean.getFDesc());
            }
            // Null and empty goods lists are treated alike. GONE removes the grid from the layout,
            // so the row shrinks to its description.
            if(bean.getGoodsInfo() == null || bean.getGoodsInfo().size() == 0) {
                goodsGrid.setVisibility(View.GONE);
            } else {
                goodsGrid.setVisibility(View.VISIBLE);
            }
            // A new grid adapter is made on every bind, so a recycled row never shows another
            // rule's goods. A null goods list is given as an empty one.
            goodsAdapter = new FareGoodsAdapter(context,bean.getGoodsInfo() != null ? bean.getGoodsInfo() : new ArrayList<FreightDetailBean.GoodsInfoBean>());
            goodsGrid.setAdapter(goodsAdapter);
            goodsAdapter.notifyDataSetChanged();

        }
    }
}
