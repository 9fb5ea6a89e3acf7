/*
 * Shows a list of cart SKUs as gift choices, keeping selection and per-item counts in each item's
 * tempSelect and tempNum fields rather than in the adapter. Row clicks toggle selection, and the
 * minus and plus icons change the count; each change calls notifyDataSetChanged so convert redraws
 * the rows. getGifNum sums the counts of selected items and is checked against maxGifNum on each
 * add, while the per-SKU limit caps the plus button. dialogType picks which count and price views
 * are visible.
 */
package velvoro.adapter;

import android.content.Context;
import android.view.View;

import com.quarinex.freshlegend.velvoro.R;
import com.quarinex.freshlegend.velvoro.ui.objbean.CartSkuItem;
import com.quarinex.freshlegend.util.NumberUtils;
import baseadapter.BaseListAdapter;
import baseadapter.ViewHolder;

import java.util.List;

public class GiftSelectAdapter extends BaseListAdapter<CartSkuItem> {
    private int selectMode; // 0：不可选、1：可选
    /**
     * Matched against 8, 21, 22, 29 and 30 in convert; any other value leaves the count and price
     * views as they are.
     */
    private int dialogType;
    /**
     * Upper bound for the summed tempNum of all selected items; zero or less turns off selection
     * and the count buttons.
     */
    private double maxGifNum;

    public GiftSelectAdapter(Context context, int layoutResId, List<CartSkuItem> data, int dialogType,double maxGifNum,int selectMode) {
        super(context, layoutResId, data);
        this.dialogType = dialogType;
        this.maxGifNum = maxGifNum;
        this.selectMode=selectMode;
    }

    @Override
    public void convert(ViewHolder holder, final CartSkuItem item) {
        // A zero count cannot stay selected, so a row decremented to zero loses its selection on
        // the next redraw.
        if (item.getTempNum() == 0) {
            item.setTempSelect(0);
        }
        //可选且已选中时显示选中图标
        if(selectMode>=1&&maxGifNum>0&& item.getTempSelect() == 1){
            holder.setImageResource(R.id.img_check, R.mipmap.xz_lv);
        }else{
            //不可选时隐藏选择图标
            if(selectMode<1){
                holder.getView(R.id.img_check).setVisibility(View.GONE);
            }
            holder.setImageResource(R.id.img_check, R.mipmap.xzk);
        }
        //可选时才响应点击选中
        if(selectMode>=1&&maxGifNum>0){
            holder.getView(R.id.item_select).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Deselecting also zeroes the count, so a later reselect starts again from
                    // one.
                    if (item.getTempSelect()==1) {
                        item.setTempSelect(0);
                        item.setTempNum(0.00);
                    }else{
                        // Unselected with no count: the item is selected with one unit only if the
                        // total of selected items plus one stays within maxGifNum, e.g. a total of
                        // 2 with a max of 3 succeeds, while a total of 3 does nothing.
                        if (item.getTempNum()==0.0) {
                            if((getGifNum()+1.00) <= maxGifNum){
                                item.setTempNum(1.00);
                                item.setTempSelect(1);
                            }
                        } else if ((getGifNum()+item.getTempNum()) <= maxGifNum){
                            item.setTempSelect(1);
                        }
                    }
                    notifyDataSetChanged();
                }
            });
        }
        //按弹窗类型控制数量和价格的显示
        switch (dialogType){
            //只显示数量，隐藏选择和加减控制
            case 8:
                holder.getView(R.id.img_check).setVisibility(View.GONE);
                holder.getView(R.id.item_dialog_lin_num).setVisibility(View.GONE);
                holder.getView(R.id.item_dialog_price).setVisibility(View.GONE);
                holder.getView(R.id.item_dialog_tv_amount).setVisibility(View.VISIBLE);
                holder.setText(R.id.item_dialog_tv_amount, "x" + NumberUtils.formatNumber(item.getNum()));
                break;
            case 21:
            case 29:
                if(selectMode>=1&&maxGifNum>0){
                    holder.getView(R.id.item_dialog_lin_num).setVisibility(View.VISIBLE);
                }else{
                    holder.getView(R.id.item_dialog_lin_num).setVisibility(View.INVISIBLE);
                }
                holder.getView(R.id.item_dialog_price).setVisibility(View.GONE);
                holder.getView(R.id.item_dialog_tv_amount).setVisibility(View.GONE);
                holder.setText(R.id.item_dialog_tv_num, NumberUtils.formatNumber(item.getTempNum()));
                break;
            case 30:
                if(selectMode>=1&&maxGifNum>0){
                    holder.getView(R.id.item_dialog_lin_num).setVisibility(View.VISIBLE);
                    holder.getView(R.id.item_dialog_price).setVisibility(View.VISIBLE);
                    // pmPrice is divided by 100 before formatting, so 1250 is shown from 12.5.
                    holder.setText(R.id.item_dialog_price, "￥" +NumberUtils.formatWithTwoDecimals(item.getPmPrice()/100.00));
                }else{
                    holder.getView(R.id.item_dialog_lin_num).setVisibility(View.INVISIBLE);
                    holder.getView(R.id.item_dialog_price).setVisibility(View.GONE);
                }
                holder.getView(R.id.item_dialog_tv_amount).setVisibility(View.GONE);
                holder.setText(R.id.item_dialog_tv_num, NumberUtils.formatNumber(item.getTempNum()));
                break;
            case 22:
                if(selectMode>=1&&maxGifNum>0){
                    holder.getView(R.id.item_dialog_lin_num).setVisibility(View.VISIBLE);
                    holder.getView(R.id.item_dialog_price).setVisibility(View.VISIBLE);
                    holder.setText(R.id.item_dialog_price, "￥" +NumberUtils.formatWithTwoDecimals(item.getPmPrice()/100.00));
                }else{
                    holder.getView(R.id.item_dialog_lin_num).setVisibility(View.INVISIBLE);
                    holder.getView(R.id.item_dialog_price).setVisibility(View.GONE);
                }
                holder.getView(R.id.item_dialog_tv_amount).setVisibility(View.GONE);
                holder.setText(R.id.item_dialog_tv_num, NumberUtils.formatNumber(item.getTempNum()));
                break;
        }

        //选中时加减按钮的显示
        if(selectMode>=1&&maxGifNum>0&& item.getTempSelect() == 1){
            if (item.getTempNum()>0) {
                holder.setImageResource(R.id.item_dialog_iv_jian, R.mipmap.jian_green);
            }else{
                holder.setImageResource(R.id.item_dialog_iv_jian, R.mipmap.jian_grey);
            }
            // Plus is green only while the overall total is below maxGifNum and this item is also
            // under its own limit, the same limits the plus click enforces.
            if (getGifNum()<maxGifNum&&item.getTempNum()<item.getSingleSkuLimt()) {
                holder.setImageResource(R.id.item_dialog_iv_jia, R.mipmap.jia_green);
            }else{
                holder.setImageResource(R.id.item_dialog_iv_jia, R.mipmap.jia_grey);
            }
        }else{
            holder.setImageResource(R.id.item_dialog_iv_jian, R.mipmap.jian_grey);
            holder.setImageResource(R.id.item_dialog_iv_jia, R.mipmap.jia_grey);
        }

        holder.setText(R.id.item_dialog_name, item.getName());
        holder.setImageUrl(R.id.item_dialog_image, item.getPic());

        //加减按钮修改选中商品的数量
        holder.getView(R.id.item_dialog_iv_jian).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Decrementing to zero leaves tempSelect at 1 until the redraw, where the zero
                // check at the top of convert clears it.
                if(item.getTempSelect() == 1&&item.getTempNum()>=1.0){
                    item.setTempNum(item.getTempNum()-1.00);
                    notifyDataSetChanged();
                }
            }
        });
        holder.getView(R.id.item_dialog_iv_jia).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // This item is already selected, so getGifNum includes its count; with a max of 3
                // and a total of 3 the add is refused, and it is also refused once tempNum plus
                // one exceeds getSingleSkuLimt.
                if(item.getTempSelect() == 1&&(getGifNum()+1.00) <= maxGifNum && (item.getTempNum()+1.0)<=item.getSingleSkuLimt()){
                    item.setTempNum(item.getTempNum()+1.00);
                    notifyDataSetChanged();
                }
            }
        });

    }
    /**
     * Sums tempNum over each item in the adapter's data whose tempSelect is 1; unselected items
     * add nothing even if they keep a nonzero tempNum.
     */
    public double getGifNum(){
        double gifNum=0.00;
        for(CartSkuItem item : data){
            if (item.getTempSelect()==1) {
                gifNum+=item.getTempNum();
            }
        }
        return gifNum;
    }
}
