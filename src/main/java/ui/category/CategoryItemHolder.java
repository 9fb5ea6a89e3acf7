/*
 * Inflates the first-level category item layout without a parent and keeps references to its name,
 * spacer and category container views.
 */
package ui.category;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quarinex.freshlegend.module_category.R;

public class CategoryItemHolder {

    public View rootView;

    public TextView nameView;
    public View holderView;
    public LinearLayout categoryLayout;

    public CategoryItemHolder(Context context) {
        rootView = View.inflate(context, R.layout.fl_first_category_item, null);
        nameView = (TextView) rootView.findViewById(R.id.name);
        holderView = rootView.findViewById(R.id.v_holder);
        categoryLayout = (LinearLayout) rootView.findViewById(R.id.ll_category);
        // Storing the holder as the root's tag lets code holding only the view recover it through
        // getTag.
        rootView.setTag(this);
    }
}
