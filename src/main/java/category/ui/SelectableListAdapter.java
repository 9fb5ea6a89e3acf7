/*
 * A plain list adapter that shows sub-category titles. It paints the selected row with the theme
 * colour and a white title background, and every other row in a neutral grey. The selection is an
 * index set through setItemSelColor; until one is set, the first row drawn marks index 0 as
 * selected. The theme colour is read once at construction, so a later theme change needs a new
 * adapter.
 */
package category.ui;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.quarinex.freshlegend.module_category.R;
import com.quarinex.freshlegend.util.FreshLegendUtils;

import category.model.SubCategoryResponse;

import ui.category.CategoryItemHolder;

import java.util.List;

public class SelectableListAdapter extends BaseAdapter {
    private Context context;
    private List<SubCategoryResponse.SubCategory> items;
    /**
     * -1 means nothing is selected yet; getView replaces it with 0 the first time it runs.
     */
    private int selectedPosition = -1;
    private String mainColor;

    public SelectableListAdapter(Context context) {
        this.context = context;
        mainColor= FreshLegendUtils.getMainColor();
    }

    public void setItems(List<SubCategoryResponse.SubCategory> items) {
        this.items = items;
        notifyDataSetChanged();
    }


    public void setItemSelColor(int position) {
        resetSelection();
        selectedPosition = position;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so nothing is drawn before setItems is called.
        return items == null ? 0 : items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0, so ids cannot tell rows apart.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View v;
        CategoryItemHolder holder;

        // A recycled row is expected to carry its holder as the view tag.
        if (convertView == null) {
            holder = new CategoryItemHolder(context);
            v = holder.rootView;
        } else {
            v = convertView;
            holder = (CategoryItemHolder) v.getTag();
        }
        SubCategoryResponse.SubCategory bean = items.get(position);
        holder.nameView.setText(bean.getTitle());
        if(selectedPosition==-1){
            selectedPosition=0;
        }
        if (selectedPosition == position) {
            if (TextUtils.isEmpty(mainColor)) {
                holder.holderView.setBackgroundColor(context.getResources().getColor(R.color.fl_color_00baf7));
            } else {
                // A theme colour that fails to parse falls back to the default selected colour
                // instead of throwing.
                try {
                    holder.holderView.setBackgroundColor(Color.parseColor(mainColor));
                }catch (Exception e){
                    holder.holderView.setBackgroundColor(context.getResources().getColor(R.color.fl_color_00baf7));

                }
            }
            holder.nameView.setBackgroundColor(context.getResources().getColor(R.color.fl_color_ffffff));
        }else {
            holder.nameView.setBackgroundColor(context.getResources().getColor(R.color.fl_color_F1F1ED));
            holder.holderView.setBackgroundColor(context.getResources().getColor(R.color.fl_color_F1F1ED));
        }
        return v;
    }

    private void resetSelection() {

    }
}
