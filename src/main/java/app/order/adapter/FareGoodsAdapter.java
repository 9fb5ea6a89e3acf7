/*
 * Shows one image per goods item of a freight detail in a list-style view. getView inflates
 * item_fare_goods only when no row is offered for reuse, keeps its ImageView in a GoodsImageHolder
 * stored as the view's tag, and loads the item's URL into it with Glide. getCount, getItem and
 * getGoods all read the list given to the constructor, so that list must not be null.
 */
package app.order.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.quarinex.freshlegend.order.R;
import com.quarinex.freshlegend.order.order.ui.model.FreightDetailBean;

import java.util.List;

public class FareGoodsAdapter extends BaseAdapter {
    private Context context;
    private List<FreightDetailBean.GoodsInfoBean> goodsList;

    @Override
    public Object getItem(int position) {
        return getGoods(position);
    }

    public FareGoodsAdapter(Context context, List<FreightDetailBean.GoodsInfoBean> list) {
        this.context = context;
        this.goodsList = list;

    }

    @Override
    public int getCount() {
        return goodsList.size();
    }

    public FreightDetailBean.GoodsInfoBean getGoods(int position) {
        return goodsList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position is used as the id, so an id names the same goods item only while the list
        // keeps its order.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        GoodsImageHolder holder = null;
        // A null convertView means no row is offered for reuse, so the layout is inflated and its
        // holder is attached as the tag. Otherwise the holder from that earlier inflation is read
        // back, and findViewById is not run again.
        if (convertView == null) {
            holder = new GoodsImageHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_fare_goods,parent,false);
            holder.image = convertView.findViewById(R.id.iv);
            convertView.setTag(holder);
        } else {
            holder = (GoodsImageHolder) convertView.getTag();
        }
        // With DiskCacheStrategy.NONE, Glide writes nothing to its disk cache for these images, so
        // every bind loads the picture again from its URL or from memory.
        Glide.with(context).load(getGoods(position).getUrl()).diskCacheStrategy(DiskCacheStrategy.NONE).into(holder.image);
        return convertView;
    }

    public class GoodsImageHolder {
        ImageView image;
    }
}
