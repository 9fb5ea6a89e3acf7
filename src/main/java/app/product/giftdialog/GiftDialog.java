/*
 * Bottom-anchored dialog that lists a promotion's gifts horizontally and shows the promotion's
 * type label and description. The constructor only stores the context, promotion and gift list.
 * All views are found and filled in onCreate, so the promotion must be non-null by the time the
 * dialog is shown. The promotion's type goes to GiftItemAdapter to choose how each gift row looks,
 * and it also decides whether the confirm area is visible.
 */
package app.product.giftdialog;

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

import app.product.gift.GiftItemAdapter;

import com.quarinex.freshlegend.product.R;
import com.quarinex.freshlegend.product.ui.model.ProductPminfo;
import com.quarinex.freshlegend.product.ui.model.ProductTypeDesc;

import java.util.List;

/**
 * @desc: 赠品弹窗
 */
public class GiftDialog extends Dialog {

    private TextView typeText;
    private TextView descText;
    private ImageView closeButton;
    private LinearLayout sureLayout;
    private RecyclerView recyclerView;
    private Context context;
    private ProductTypeDesc promotion;
    private List<ProductPminfo.Promotion.StageBean.Pm_GiftBean> gifts;

    public GiftDialog(Context context, ProductTypeDesc promotion, List<ProductPminfo.Promotion.StageBean.Pm_GiftBean> gifts) {
        super(context, R.style.MyDialog);
        this.context = context;
        this.gifts = gifts;
        this.promotion = promotion;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_gift);
        setCancelable(true);
        setCanceledOnTouchOutside(true);

        // Window attributes are set after setContentView so that the dialog spans the full screen
        // width at the bottom and is only as tall as its content.
        Window window = getWindow();
        window.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(lp);

        closeButton = (ImageView) findViewById(R.id.dialog_compliment_close);
        descText = (TextView) findViewById(R.id.dialog_compliment_desc);
        typeText = (TextView) findViewById(R.id.dialog_compliment_type);
        sureLayout = (LinearLayout) findViewById(R.id.dialog_compliment_lin_sure);
        recyclerView = (RecyclerView) findViewById(R.id.dialog_recycler);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        // The adapter receives the same type that is checked below, so rows and confirm area stay
        // consistent for one promotion.
        GiftItemAdapter adapter = new GiftItemAdapter(context, R.layout.gif_dialog_item_goods, gifts, promotion.getType());
        recyclerView.setAdapter(adapter);
        typeText.setText(promotion.getTypestr());
        descText.setText(promotion.getDesc());

        // The close button dismisses the dialog, and the cancelable flags set above also let back
        // presses and outside taps close it.
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        // Type 6 is the case where gift rows show quantities; for it the confirm area is hidden,
        // and for every other type it is shown.
        if (promotion.getType() == 6) {
            sureLayout.setVisibility(View.GONE);
        } else {
            sureLayout.setVisibility(View.VISIBLE);
        }
    }
}
