/*
 * Supplies a FlowLayout with one text view per evaluation tag, each showing that
 * FLEvaluteTagsModel's name.
 */
package com.quarinex.kidsoder.ui.order.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.quarinex.component.view.font.TypeFaceTextView;
import com.quarinex.kidsoder.R;
import com.quarinex.freshlegend.ui.evlaute.model.FLEvaluteTagsModel;
import com.quarinex.freshlegend.view.flowlayout.FlowLayout;
import com.quarinex.freshlegend.view.flowlayout.TagAdapter;

import java.util.List;

public class MyTagAdatper extends TagAdapter<FLEvaluteTagsModel> {

    private Context context;

    public MyTagAdatper(List<FLEvaluteTagsModel> datas,Context context) {
        super(datas);
        this.context = context;
    }

    @Override
    public View getView(FlowLayout parent, int position, FLEvaluteTagsModel FLEvaluteTagsModel) {
        // A fresh view is inflated for every position with no reuse; passing parent with
        // attachToRoot false gives it the FlowLayout's layout params without adding it to the
        // parent.
        TypeFaceTextView tv = (TypeFaceTextView) LayoutInflater.from(context).inflate(R.layout.order_tag_tv,
                parent, false);
        tv.setText(FLEvaluteTagsModel.getName());
        return tv;
    }

}
