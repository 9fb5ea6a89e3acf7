/*
 * Shows a bottom sheet listing coupon batches with the promotion's description. When the list is
 * not empty, the first batch alone decides whether a link arrow appears and where a tap on the
 * header row navigates through the router. With more than two batches the sheet is capped at half
 * the screen height; otherwise it wraps its content.
 */
package cart.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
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
import com.quarinex.freshlegend.velvoro.ui.objbean.CouponBean;
import com.quarinex.freshlegend.util.ScreenUtils2;
import com.quarinex.router.Router;

import java.util.List;

import velvoro.adapter.CouponAdapter;

public class CouponDialog extends Dialog {
    private ImageView closeButton, rightImage;
    private Context context;
    private TextView descText;
    private RecyclerView recyclerView;
    CartDialogBean dialogBean;
    List<CouponBean.DataBean.CouponBatchInfoBean> coupons;
    private LinearLayout rightClickLayout;

    /**
     * coupons must not be null, as onCreate reads its size unconditionally.
     */
    public CouponDialog(Context context, CartDialogBean dialogBean, List<CouponBean.DataBean.CouponBatchInfoBean> coupons) {
        super(context, R.style.MyDialog);
        this.context = context;
        this.dialogBean = dialogBean;
        this.coupons = coupons;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_coupon);
        setCancelable(true);
        setCanceledOnTouchOutside(true);
        Window window = this.getWindow();
        window.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams lp = window.getAttributes();

        lp.width = WindowManager.LayoutParams.MATCH_PARENT;

        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(lp);
        descText = findViewById(R.id.dialog_coupon_desc);
        rightClickLayout = findViewById(R.id.lin_right_click);
        closeButton = findViewById(R.id.dialog_coupon_close);
        rightImage = findViewById(R.id.img_right);
        recyclerView = findViewById(R.id.dialog_recycler);

        // An empty list sets no layout manager or adapter and leaves the arrow and the header row
        // as the layout defines them.
        if (coupons.size() > 0) {
            recyclerView.setLayoutManager(new LinearLayoutManager(context));
            CouponAdapter couponAdapter = new CouponAdapter(context, R.layout.dialog_item_coupon, coupons);
            recyclerView.setAdapter(couponAdapter);
            // Only the first batch's a_url is checked; with it empty the arrow is hidden and the
            // header row gets no click listener.
            if (TextUtils.isEmpty(coupons.get(0).getA_url())) {
                rightImage.setVisibility(View.GONE);
            } else {
                rightImage.setVisibility(View.VISIBLE);
                rightClickLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Router.getInstance().build(coupons.get(0).getA_url()).navigate(context);
                    }
                });
            }
        }

        descText.setText(dialogBean.getDesc());

        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CouponDialog.this.dismiss();
            }
        });
        // Half the screen height rounded up, e.g. 1921 becomes 960.5 and then 961.
        int ceil = (int) Math.ceil(ScreenUtils2.getScreenHeight() * 0.5);
        // Three or more batches keep the window at that half height; one or two keep the
        // WRAP_CONTENT height set above.
        if (coupons.size() > 2) {
            getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, ceil);
        }

    }
}
