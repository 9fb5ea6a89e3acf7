/*
 * Shows fixed recharge rules as rows that read "<condition>元" with a gift line
 * "赠<addition>元<activityType>". The row at selectedPosition is marked selected when it is bound.
 * On each bind the model's select flag is rewritten from that index and then drives the background
 * and the check image. getSelectMoney parses the chosen rule's condition string.
 */
package adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.quarinex.component.view.font.TypeFaceTextView;
import com.quarinex.freshlegend.wallet.R;
import com.quarinex.freshlegend.wallet.wallet.model.FLWalletRechargeModel;

import base.BaseListAdapter;

import java.math.BigDecimal;

public class RechargeAdapter extends BaseListAdapter<FLWalletRechargeModel.RuleDataBean> {

    private Context context;
    private int selectedPosition = -1;
    /**
     * The default is an empty string, so nothing is added after the gift text until
     * setActivityType is called.
     */
    private String activityType = "";

    public RechargeAdapter(Context context) {
        super();
        this.context = context;
    }

    public static class RechargeViewHolder {

        private TypeFaceTextView moneyText;

        private TypeFaceTextView giftText;

        private RelativeLayout root;

        private ImageView selectImage;

    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        RechargeViewHolder holder = null;
        if (convertView == null) {
            holder = new RechargeViewHolder();
            convertView = LayoutInflater.from(context).inflate(
                    R.layout.fl_item_common_recharge, null, false);
            holder.giftText = (TypeFaceTextView) convertView.findViewById(R.id.tv_gift);
            holder.moneyText = (TypeFaceTextView) convertView.findViewById(R.id.tv_money);
            holder.root = (RelativeLayout) convertView.findViewById(R.id.root_view);
            holder.selectImage = (ImageView) convertView.findViewById(R.id.iv_select);
            convertView.setTag(holder);
        } else {
            holder = (RechargeViewHolder) convertView.getTag();
        }
        // For example, condition "100", addition "20" and an empty activityType give "100元" and
        // "赠20元".
        holder.moneyText.setText(mDataList.get(position).getCondition() + "元");
        holder.giftText.setVisibility(View.VISIBLE);
        holder.giftText.setText("赠" + mDataList.get(position).getAddition() + "元" + activityType);
        // The flag is rewritten on every bind, so once the rows are bound only the row at
        // selectedPosition holds true. A change made through setSelectPostion shows only after
        // getView runs again.
        if (selectedPosition == position) {
            mDataList.get(position).setSelect(true);
        } else {
            mDataList.get(position).setSelect(false);
        }
        if (mDataList.get(position).isSelect()) {
            holder.root.setBackground(context.getResources().getDrawable(R.drawable.fl_recharge_select));
            holder.selectImage.setVisibility(View.VISIBLE);
        } else {
            holder.selectImage.setVisibility(View.INVISIBLE);
            holder.root.setBackground(context.getResources().getDrawable(R.drawable.fl_recharge_unselect));
        }
        return convertView;
    }


    /**
     * Returns -1 when nothing is selected. Otherwise the condition string is parsed with
     * BigDecimal, so "50.5" gives 50.5. A non-numeric condition throws NumberFormatException,
     * which is not caught here.
     */
    public double getSelectMoney() {
        if (selectedPosition == -1) {
            return -1;
        }
        BigDecimal bd = new BigDecimal(mDataList.get(selectedPosition).getCondition());
        return bd.doubleValue();

    }

    public void setSelectPostion(int selectedPostion) {
        this.selectedPosition = selectedPostion;
    }

    /**
     * The value is read only inside getView, so rows already on screen keep their old gift text
     * until they are bound again.
     */
    public void setActivityType(String type) {
        activityType = type;
    }
}
