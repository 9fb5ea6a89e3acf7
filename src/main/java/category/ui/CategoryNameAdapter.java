/*
 * Binds category entries to rows that show a title, and highlights the row whose title matches a
 * remembered selected title. A tap pulls a navigation id out of the entry's link and reports it,
 * with the title, to the registered listener. It then stores that title as the selection and
 * redraws the list so the highlight moves. setMainTitle lets the owner preset the highlight. The
 * listener must be set before any tap, because the click handler calls it directly.
 */
package category.ui;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.quarinex.freshlegend.module_category.R;
import com.quarinex.freshlegend.util.FreshLegendUtils;

import category.model.PageResponse;

import adapters.BaseListAdapter;
import adapters.ViewHolder;

import java.util.List;

public class CategoryNameAdapter extends BaseListAdapter<PageResponse.PageData.PageEntry> {
    Context context;
    /**
     * Selection is tracked by title, not by position, so two entries with the same title both
     * highlight.
     */
    String mainTitle = "";


    OnCategoryClickListener listener;

    public CategoryNameAdapter(Context context, int layoutid, List<PageResponse.PageData.PageEntry> items) {
        super(context, layoutid, items);
        this.context = context;
    }

    @Override
    public void convert(ViewHolder holder, PageResponse.PageData.PageEntry item) {
        TextView categoryName = (TextView) holder.getView(R.id.category_name);
        categoryName.setText(item.getTitle());
        if (mainTitle.equals(item.getTitle())) {
            // When no theme colour string is available, a fixed resource colour is used instead.
            if(TextUtils.isEmpty(FreshLegendUtils.getMainColor())){
                categoryName.setTextColor(context.getResources().getColor(R.color.fl_color_44BF3B));
            }else {
                categoryName.setTextColor(Color.parseColor(FreshLegendUtils.getMainColor()));
            }
        } else {
            categoryName.setTextColor(context.getResources().getColor(R.color.baselib_tablayout_normal));
        }
        holder.getView(R.id.lin_category).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                String navid = "";
                if (item.getLink().contains("navid=")) {
                    // Example: the link "a?navid=12&sqtitle=Fruit" yields "12". When no "&sqtitle"
                    // follows "navid=", everything after "navid=" up to the end of the link is
                    // taken.
                    if (item.getLink().contains("&sqtitle") && item.getLink().indexOf("navid=") < item.getLink().indexOf("&sqtitle")) {
                        navid = item.getLink().substring(
                                item.getLink().indexOf("navid="), item.getLink().indexOf("&sqtitle"))
                                .replace("navid=", "");
                    } else {
                        navid = item.getLink()
                                .substring(item.getLink().indexOf("navid="), item
                                        .getLink().length())
                                .replace("navid=", "");
                    }
                } else if (item.getLink().contains("cmd=sxcategoryactivity")) {
                    // A link without navid but containing this command is passed on whole; any
                    // other link reports an empty id.
                    navid = item.getLink();
                }
                listener.onCategorySelected(v, navid, item.getTitle());

                // The selection is updated after the listener runs, and the redraw then repaints
                // every row against the new title.
                mainTitle = item.getTitle();
                notifyDataSetChanged();
            }
        });
    }

    public interface OnCategoryClickListener {
        void onCategorySelected(View view, String navid, String name);
    }

    public void setOnItemClickListener(OnCategoryClickListener listener) {
        this.listener = listener;
    }

    public void setMainTitle(String title) {
        mainTitle = title;

    }
}
