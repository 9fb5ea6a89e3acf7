/*
 * Shows a bottom sheet describing one cart promotion: its type label, description, the goods
 * taking part and, for some types, a discount amount. The label and price depend on the bean's
 * type code. For the full-return type with a coupon batch and a nonzero count a detail link
 * appears; tapping it opens a CouponDialog listing that batch and closes this one. As in
 * CouponDialog, the height is capped at half the screen when there are more than two rows.
 */
package cart.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.quarinex.freshlegend.velvoro.R;
import com.quarinex.freshlegend.velvoro.ui.objbean.CartDialogBean;
import com.quarinex.freshlegend.velvoro.ui.objbean.CartDialogItemBean;
import com.quarinex.freshlegend.velvoro.ui.objbean.CouponBean;
import com.quarinex.freshlegend.util.NumberUtils;
import com.quarinex.freshlegend.util.ScreenUtils2;

import java.util.ArrayList;
import java.util.List;

import velvoro.adapter.CartDialogItemAdapter;

public class PromotionDialog extends Dialog {

    private Context context;
    private TextView nameText;
    private TextView typeText;
    private TextView typeNameText;// 参与促销的商品
    private TextView priceText;//金额
    private TextView descText;
    private LinearLayout contentLayout;
    private TextView detailText;
    private ImageView closeButton;
    private RecyclerView recyclerView;
    CartDialogBean dialogBean;
    CouponBean.DataBean.CouponBatchInfoBean couponBatch;
    /**
     * Type codes compared with dialogBean.getType(); any other value, e.g. 3, matches no case and
     * leaves the type label, the goods heading and the price as the layout defines them.
     */
    final int TYPE_FULL_RETURN = 1;
    final int TYPE_POINTS = 2;
    final int TYPE_DISCOUNT = 4;
    /**
     * Stays 0 with the three-argument constructor, which also leaves couponBatch null, so the
     * detail link stays hidden for that construction.
     */
    int couponCount = 0;

    List<CartDialogItemBean> items;

    public PromotionDialog(Context context, CartDialogBean dialogBean, List<CartDialogItemBean> items) {
        super(context, R.style.MyDialog);
        this.context = context;
        this.items = items;
        this.dialogBean = dialogBean;
    }

    public PromotionDialog(Context context, CartDialogBean dialogBean, List<CartDialogItemBean> items, CouponBean.DataBean.CouponBatchInfoBean couponBatch, int couponCount) {
        super(context, R.style.MyDialog);
        this.context = context;
        this.items = items;
        this.dialogBean = dialogBean;
        this.couponBatch = couponBatch;
        this.couponCount = couponCount;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_full_back);
        setCancelable(true);
        setCanceledOnTouchOutside(true);
        Window window = this.getWindow();
        window.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(lp);
        nameText = findViewById(R.id.dialog_full_back_name);
        typeText = findViewById(R.id.dialog_full_back_type);
        descText = findViewById(R.id.dialog_full_back_desc);
        contentLayout = findViewById(R.id.lin_parent);
        detailText = findViewById(R.id.dialog_full_back_detail);
        closeButton = findViewById(R.id.dialog_full_back_close);
        typeNameText = findViewById(R.id.dialog_full_back_type_name);
        priceText = findViewById(R.id.dialog_full_back_price);
        recyclerView = findViewById(R.id.dialog_recycler);
        // With no items the list is hidden instead of being given an empty adapter.
        if (items.size() > 0) {
            recyclerView.setLayoutManager(new LinearLayoutManager(context));
            CartDialogItemAdapter cartDialogItemAdapter = new CartDialogItemAdapter(context, R.layout.dialog_item_goods, items);
            recyclerView.setAdapter(cartDialogItemAdapter);
        } else {
            recyclerView.setVisibility(View.GONE);
        }
        // The listener is set for every type, but detailText is only made visible in the
        // full-return case with a batch and a nonzero count.
        detailText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                List<CouponBean.DataBean.CouponBatchInfoBean> couponBatchInfoBeans = new ArrayList<>();
                // CouponDialog takes a list, so the one batch is repeated couponCount times, e.g.
                // a count of 3 gives three entries of the same batch, and that count also decides
                // whether the coupon dialog caps its height.
                for (int i = 0; i < couponCount; i++) {
                    couponBatchInfoBeans.add(couponBatch);
                }
                new CouponDialog(context, dialogBean, couponBatchInfoBeans).show();
                // Dismissing after show hands the screen over to the coupon dialog; nothing here
                // reopens this dialog when that one closes.
                PromotionDialog.this.dismiss();
            }
        });
        int type = dialogBean.getType();
        switch (type) {
            case TYPE_FULL_RETURN://满返
                typeText.setText("满返");
                if (couponBatch != null && couponCount != 0) {
                    detailText.setVisibility(View.VISIBLE);
                } else {
                    detailText.setVisibility(View.GONE);
                }
                typeNameText.setText("参与促销的商品");
                // A positive discount, e.g. 12.5, is shown through
                // NumberUtils.formatWithTwoDecimals after a currency sign and a space; zero or a
                // negative value clears the price text.
                if (dialogBean.getDiscount() > 0) {
                    priceText.setText("¥ " + NumberUtils.formatWithTwoDecimals(dialogBean.getDiscount()));
                } else {
                    priceText.setText("");
                }

                break;
            // The points type sets no price, so priceText keeps whatever the layout gives it.
            case TYPE_POINTS:
                typeText.setText("赠积分");
                detailText.setVisibility(View.GONE);
                typeNameText.setText("参与促销的商品");
                break;
            case TYPE_DISCOUNT:
                // Here the label comes from the bean's typestr instead of a fixed string, and the
                // currency sign has no trailing space.
                typeText.setText(dialogBean.getTypestr());
                detailText.setVisibility(View.GONE);
                typeNameText.setText("参与促销的商品");
                if (dialogBean.getDiscount() > 0) {
                    priceText.setText("¥" + NumberUtils.formatWithTwoDecimals(dialogBean.getDiscount()));
                } else {
                    priceText.setText("");
                }
                break;
        }
        descText.setText(dialogBean.getDesc());
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PromotionDialog.this.dismiss();
            }
        });
        // Half the screen height rounded up, applied only when more than two item rows are shown;
        // two or fewer keep WRAP_CONTENT.
        int ceil = (int) Math.ceil(ScreenUtils2.getScreenHeight() * 0.5);
        if (items.size() > 2) {
            getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, ceil);
        }

    }

}
