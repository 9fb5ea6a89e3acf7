/*
 * Binds category entries to tiles with a styled title and an icon, and on tap opens the entry's
 * link through the router. Before opening, the title is appended as an sqtitle parameter unless
 * one is already present. This changes the entry itself, so later taps reuse the extended link.
 * Each tap also reports a method-level tracking event. When the tapped view's resource entry name
 * matches a specific name, it also reports a click event. Exceptions from that click report are
 * caught and printed after navigation has already happened.
 */
package category.ui;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.quarinex.freshlegend.module_category.R;
import com.quarinex.freshlegend.util.ImageLoaderUtils;
import com.quarinex.monitor.Monitor;
import com.quarinex.router.Router;

import category.model.PageResponse;

import adapters.BaseListAdapter;
import adapters.ViewHolder;

import java.util.List;

public class GoodsCategoryAdapter extends BaseListAdapter<PageResponse.PageData.PageEntry> {
    Context context;

    public GoodsCategoryAdapter(Context context, int layoutid, List<PageResponse.PageData.PageEntry> items) {
        super(context, layoutid, items);
        this.context = context;
    }

    @Override
    public void convert(ViewHolder holder, PageResponse.PageData.PageEntry item) {
        TextView titletextView = (TextView) holder.getView(R.id.goods_category_titile);
        titletextView.setText(item.getTitle());

        // A non-empty colour string must be in a form Color.parseColor accepts, otherwise it
        // throws.
        if (!TextUtils.isEmpty(item.getTitleColor())) {
            titletextView.setTextColor(Color.parseColor(item.getTitleColor()));
        } else {
           titletextView.setTextColor(context.getResources().getColor(R.color.text_color_3));
        }
        // Zero means no size was given, so 14 is used; setTextSize with a single number is in sp
        // units.
        if (item.getTitleFont() != 0) {
            titletextView.setTextSize(item.getTitleFont());
        } else {
            titletextView.setTextSize(14);
        }

        ImageView imageView = (ImageView) holder.getView(R.id.goods_category_img);
        ImageLoaderUtils.displayOriginal(imageView, item.getIcon());
        holder.getView(R.id.goods_category).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {


                // Example: the link "x?navid=3" with title "Meat" becomes
                // "x?navid=3&sqtitle=Meat". A second tap finds "sqtitle=" and leaves the link
                // unchanged.
                if (!item.getLink().contains("sqtitle="))
                    item.setLink(item.getLink() + "&sqtitle=" + item.getTitle());


                Router.getInstance().openLink(context, item.getLink());
                trackClick();

                // 点击埋点上报
                try {
                    // getResourceEntryName throws for a view without a resource id, and the
                    // surrounding catch absorbs that.
                    if ("goodFirstGradeKisListener".equals(v.getResources().getResourceEntryName(v.getId()))) {
                        String[] values = {""};
                        Monitor.onMonitorClick(this,
                                "com.quarinex.freshlegend.category.adapter.FLCategoryGoodsAdapter$1",
                                "com.quarinex.freshlegend.category.adapter.FLCategoryGoodsAdapter", "onClick", false,
                                new Object[]{v}, new Class[]{View.class}, void.class, 0, "20000", "20007", "001",
                                new String[]{"param"}, values, new String[]{""});
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });


    }

    /**
     * Reports a method-level tracking event with fixed identifiers. It runs on every tap, after
     * the link is opened and before the conditional click event.
     */
    private void trackClick() {
        String[] values = {""};
        Monitor.onMonitorMethod(this, "com.quarinex.freshlegend.category.adapter.FLCategoryGoodsAdapter",
                "com.quarinex.freshlegend.category.adapter.FLCategoryGoodsAdapter", "goodFirstGradeKisListener", false,
                new Object[0], null, void.class, 0, "20000", "20007", "001", new String[]{"param"}, values,
                new String[]{""});
    }
}
