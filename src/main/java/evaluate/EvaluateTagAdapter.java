/*
 * Supplies a flow layout with one text view per evaluation tag model, showing the model's name.
 */
package evaluate;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.quarinex.component.view.font.TypeFaceTextView;
import com.quarinex.freshlegend.R;
import com.quarinex.freshlegend.ui.evlaute.model.FLEvaluteTagsModel;
import com.quarinex.freshlegend.view.flowlayout.FlowLayout;
import com.quarinex.freshlegend.view.flowlayout.TagAdapter;

import java.util.List;

public class EvaluateTagAdapter extends TagAdapter<FLEvaluteTagsModel> {

    /**
     * Kept only so getView can obtain a LayoutInflater.
     */
    private Context context;

    public EvaluateTagAdapter(List<FLEvaluteTagsModel> datas, Context context) {
        super(datas);
        this.context = context;
    }

    @Override
    public View getView(FlowLayout parent, int position, FLEvaluteTagsModel flEvaluteTagsModel) {
        // Inflating with the parent and attachToRoot false gives the view layout parameters for
        // the flow layout without attaching it here.
        TypeFaceTextView tv = (TypeFaceTextView) LayoutInflater.from(context).inflate(R.layout.common_order_tag_tv,
                parent, false);
        tv.setText(flEvaluteTagsModel.getName());
        return tv;
    }

}
