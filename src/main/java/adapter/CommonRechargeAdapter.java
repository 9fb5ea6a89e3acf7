/*
 * Drives a list of recharge choices in which each model's type string picks one of two row kinds:
 * a fixed-amount text row or a free-input amount row. getView inflates or reuses a row, binds the
 * model's title, and wires touch and click callbacks that report the row position to the
 * registered OnItemClickListener. For the input row, a TextWatcher converts each edit to fen and
 * writes it into that row's model. The chosen row index is stored by setSelectPostion, and
 * getSelectMoney reads the money held on that model. The holders' setSelected methods write the
 * select flag into the model and restyle the row, or move focus and the soft keyboard.
 */
package adapter;

import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.quarinex.component.view.font.TypeFaceEditText;
import com.quarinex.component.view.font.TypeFaceTextView;
import com.quarinex.freshlegend.util.DecimalInputFilter;
import com.quarinex.freshlegend.util.FreshLegendUtils;
import com.quarinex.freshlegend.util.ToastUtils;
import com.quarinex.freshlegend.wallet.R;
import com.quarinex.freshlegend.wallet.wallet.model.FLCommonRechargeCmsModel;

import base.BaseListAdapter;

import java.util.List;

public class CommonRechargeAdapter extends BaseListAdapter<FLCommonRechargeCmsModel.DataBean.ListBean> {

    public CommonRechargeAdapter(Context context) {
        super();
        this.context = context;
    }
    public CommonRechargeAdapter(Context context, List<FLCommonRechargeCmsModel.DataBean.ListBean> datas) {
        super();
        this.context = context;
        this.mDataList = datas;
    }

    private Context context;
    private int selectedPosition = -1;
    private OnItemClickListener listener;

    @Override
    public int getItemViewType(int position) {
        // The model's type string is parsed as an int, so "0" maps to TextHolder.TEXT_TYPE and "1"
        // to EditTextHolder.INPUT_TYPE. A non-numeric type throws NumberFormatException.
        return Integer.parseInt(mDataList.get(position).getType());
    }

    /**
     * This is an inner, non-static class, so subclasses can reach the adapter's context. The
     * stored position is rewritten on every bind because a recycled row view keeps its holder
     * while showing different rows.
     */
    public abstract class ItemViewHolder {
        private int position;

        void setPosition(int position) {
            this.position = position;
        }

        public int getPosition() {
            return position;
        }

        /**
         * Implementations must both write the flag into listBean and update their own views, so
         * the model and the screen stay in step.
         */
        public abstract void setSelected(boolean selected, FLCommonRechargeCmsModel.DataBean.ListBean listBean);
    }

    public class TextHolder extends ItemViewHolder {
        public static final int TEXT_TYPE = 0;

        private TypeFaceTextView moneyText;

        private TypeFaceTextView giftText;

        private RelativeLayout root;

        private ImageView selectImage;

        @Override
        public void setSelected(boolean selected, FLCommonRechargeCmsModel.DataBean.ListBean listBean) {
            listBean.setSelect(selected);
            if (selected) {
                root.setBackground(context.getResources().getDrawable(R.drawable.fl_recharge_select));
                selectImage.setVisibility(View.VISIBLE);
            } else {
                selectImage.setVisibility(View.INVISIBLE);
                root.setBackground(context.getResources().getDrawable(R.drawable.fl_recharge_unselect));
            }
        }
    }

    public class EditTextHolder extends ItemViewHolder {
        public static final int INPUT_TYPE = 1;
        private TypeFaceEditText editText;
        private View view;
        @Override
        public void setSelected(boolean selected, FLCommonRechargeCmsModel.DataBean.ListBean listBean) {
            listBean.setSelect(selected);
            if (selected) {
                editText.setText("");
                editText.setFocusable(true);
                editText.setFocusableInTouchMode(true);
                editText.requestFocus();
                editText.findFocus();
                FreshLegendUtils.showSoftInput(editText);
            } else {
                // Focus is moved to the row's root view so the field loses focus before its text
                // is reset and the keyboard is hidden.
                view.setFocusable(true);
                view.setFocusableInTouchMode(true);
                view.requestFocus();
                view.findFocus();
                editText.setText(listBean.getTitle());
                FreshLegendUtils.hideSoftInput(editText);
            }
        }
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final FLCommonRechargeCmsModel.DataBean.ListBean listBean = mDataList.get(position);
        int type = getItemViewType(position);
        ItemViewHolder holder = null;

        if (type == TextHolder.TEXT_TYPE) {
            TextHolder textHolder = null;
            // A fresh view caches its holder in the tag. The cast in the else branch assumes a
            // recycled view came from a row of the same type.
            if (convertView == null) {
                textHolder = new TextHolder();
                convertView = LayoutInflater.from(context).inflate(
                        R.layout.fl_item_common_recharge, null, false);
                textHolder.giftText = (TypeFaceTextView) convertView.findViewById(R.id.tv_gift);
                textHolder.moneyText = (TypeFaceTextView) convertView.findViewById(R.id.tv_money);
                textHolder.root = (RelativeLayout) convertView.findViewById(R.id.root_view);
                textHolder.selectImage = (ImageView) convertView.findViewById(R.id.iv_select);
                convertView.setTag(textHolder);
            } else {
                textHolder = (TextHolder) convertView.getTag();
            }
            textHolder.moneyText.setText(listBean.getTitle());
            // Fixed-amount rows here never show the gift line, unlike the rows in RechargeAdapter.
            textHolder.giftText.setVisibility(View.GONE);
            holder = textHolder;
        } else if (getItemViewType(position) == EditTextHolder.INPUT_TYPE) {
            EditTextHolder editTextHolder = null;
            if (convertView == null) {
                editTextHolder = new EditTextHolder();
                convertView = LayoutInflater.from(context).inflate(R.layout.fl_item_common_recharge_editetext, null, false);
                editTextHolder.editText = (TypeFaceEditText) convertView.findViewById(R.id.et_inputmoney);
                editTextHolder.view = convertView;
                convertView.setTag(editTextHolder);
            } else {
                editTextHolder = (EditTextHolder) convertView.getTag();
            }
            // setFilters replaces any earlier filters, so reapplying them on each bind leaves
            // exactly these two: the decimal filter and a 15-character length cap.
            InputFilter[] filters = new InputFilter[2];
            filters[0] = new DecimalInputFilter();
            filters[1] = new InputFilter.LengthFilter(15);
            editTextHolder.editText.setFilters(filters);
            // The title goes in as a hint because the field's text holds what the user typed.
            editTextHolder.editText.setHint(listBean.getTitle());
            // Lifting a finger from the field reports a click for this row. Returning false lets the field
            // still take focus and show the cursor.
            editTextHolder.editText.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {

                    if (listener != null && event.getAction() == MotionEvent.ACTION_UP) {
                        listener.onItemClick(position);
                    }
                    return false;
                }
            });
            // Each bind adds a watcher that captures the current listBean, so edits are written
            // into the model that was bound when that watcher was added.
            editTextHolder.editText.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                    // Each change converts the whole field text from yuan to fen and stores it as
                    // the model's money, which getSelectMoney later returns for this row.
                    listBean.setMoney(FreshLegendUtils.yuanToFen(s.toString()));
                }

                @Override
                public void afterTextChanged(Editable s) {

                }
            });
            holder = editTextHolder;
        }

        if (holder != null) {
            holder.setPosition(position);
        }
        // The listener is replaced on each bind so a recycled view reports its current final
        // position, not the position of the row it showed earlier.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onItemClick(position);
                }
            }
        });


        return convertView;
    }


    /**
     * Returns -1 when no row has been chosen through setSelectPostion. Otherwise it returns the
     * chosen model's money. A NumberFormatException from that lookup shows a toast and also
     * returns -1, so callers should treat -1 as having no usable amount.
     */
    public long getSelectMoney() {
        if (selectedPosition == -1) {
            return -1;
        }
        try {
            FLCommonRechargeCmsModel.DataBean.ListBean bd = mDataList.get(selectedPosition);
            return bd.getMoney();
        } catch (NumberFormatException e) {
            ToastUtils.showToast("请选择正确的金额");
            return -1;
        }

    }

    /**
     * Only the index is stored. No holder's setSelected is called and no view is refreshed here,
     * and within this class only getSelectMoney reads the value.
     */
    public void setSelectPostion(int selectedPostion) {
        this.selectedPosition = selectedPostion;
    }

    /**
     * Passing null switches off the callbacks, since both the touch handler and the click handler
     * check for null first.
     */
    public void setOnGridViewItemClickListner(OnItemClickListener listener) {
        this.listener = listener;
    }

    public interface OnItemClickListener {
        void onItemClick(int position);
    }
}
