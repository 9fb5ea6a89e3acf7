/*
 * Supplies the rows of the first-level category list: setItems replaces the data, setItemSelColor
 * records which position is highlighted, and getView draws every row. The selected row gets a
 * white label and a marker in the theme main color, and all other rows get a grey fill. Both
 * setters call notifyDataSetChanged, so the list redraws with the new state.
 */
package com.quarinex.freshlegend.ui.category.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.quarinex.freshlegend.R;
import com.quarinex.freshlegend.ui.category.model.NavMainBean;
import com.quarinex.freshlegend.ui.category.view.CategoryHolder;
import com.quarinex.freshlegend.util.FLUIUtils;

import java.util.List;

public class FLCategoryNavAdapter extends BaseAdapter {

    private Context mContext;
    private List<NavMainBean.Category> categoryList;
    /**
     * Theme color string read once in the constructor; an empty value, or one that
     * Color.parseColor rejects, falls back to the fl_color_00baf7 resource.
     */
    private String mainColor="";
    /**
     * -1 means nothing has been chosen yet; getView replaces it with 0 on first draw, so the first
     * row is highlighted by default.
     */
    private  int selIndex=-1;

    public FLCategoryNavAdapter(Context context) {
        mContext = context;
        mainColor= FLUIUtils.getMainColor();
    }

    public  void setItems(List<NavMainBean.Category> categoryList){
        this.categoryList=categoryList;
        notifyDataSetChanged();
    }

    public void setItemSelColor(int position){
        selIndex=position;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return categoryList == null ? 0 : categoryList.size();
    }

    @Override
    public Object getItem(int position) {
        return categoryList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CategoryHolder categoryHolder;
        if (convertView == null) {
            categoryHolder = new CategoryHolder(mContext);
            convertView = categoryHolder.view;
        } else {
            // Reuse relies on the recycled view's tag holding its CategoryHolder.
            categoryHolder = (CategoryHolder) convertView.getTag();
        }
        NavMainBean.Category category = categoryList.get(position);
        //设置分类标题
        categoryHolder.mName.setText(category.getName());
        if(selIndex==-1){
           selIndex=0;
        }
        if(selIndex==position){
            //设置该分类选中标题颜色
            if(TextUtils.isEmpty(mainColor)){
                categoryHolder.vHolder.setBackgroundColor(mContext.getResources().getColor(R.color.fl_color_00baf7));
            }else {
                try {
                    categoryHolder.vHolder.setBackgroundColor(Color.parseColor(mainColor));
                }catch (Exception e){
                    categoryHolder.vHolder.setBackgroundColor(mContext.getResources().getColor(R.color.fl_color_00baf7));
                }
            }
            //设置分类选中背景
            categoryHolder.mName.setBackgroundColor(mContext.getResources().getColor(R.color.fl_color_ffffff));
        }else {
            // Unselected rows must reset both views, because a recycled row may still carry the
            // selected colors.
            categoryHolder.mName.setBackgroundColor(mContext.getResources().getColor(R.color.fl_color_F1F1ED));
            categoryHolder.vHolder.setBackgroundColor(mContext.getResources().getColor(R.color.fl_color_F1F1ED));
        }
        return convertView;
    }

}
