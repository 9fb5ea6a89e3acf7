/*
 * Shows a bottom sheet of selectable gift SKUs in a horizontal list and tells a SelectListener how
 * it ended. A tap on the confirm area reports the promotion's subId, its type as text and the
 * chosen quantities keyed by serial id, then dismisses. Every dismissal, whatever its cause,
 * copies each item's select flag and quantity into its temp fields, then calls onCancel if confirm
 * was not tapped and onDismiss in every case. The items list handed in is passed to the adapter as
 * well, and its items get their temp fields set in place.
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
import com.quarinex.freshlegend.velvoro.ui.objbean.CartSkuItem;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import velvoro.adapter.GiftSelectAdapter;

public class ComplimentDialog extends Dialog {

    private Context context;
    private TextView typeText;
    private TextView descText;
    private ImageView closeButton;
    private LinearLayout sureLayout;
    private RecyclerView recyclerView;
    CartDialogBean dialogBean;
    List<CartSkuItem> items;
    private SelectListener listener;
    /**
     * Set by the confirm tap before dismiss runs, so that dismiss can tell a confirmation apart
     * from a close button, back press or outside touch.
     */
    private boolean selectionConfirmed;

    public interface SelectListener {
        void onConfirm(String subId, String modelType, Map<String, Double> items);

        void onCancel();

        void onDismiss();
    }

    public ComplimentDialog(Context context, CartDialogBean dialogBean, List<CartSkuItem> items, SelectListener listener) {
        super(context, R.style.MyDialog);
        this.context = context;
        this.items = items;
        this.dialogBean = dialogBean;
        this.listener = listener;
        this.selectionConfirmed = false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_compliment);
        setCancelable(true);
        setCanceledOnTouchOutside(true);
        Window window = this.getWindow();
        window.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;

        window.setAttributes(lp);
        closeButton = findViewById(R.id.dialog_compliment_close);
        descText = findViewById(R.id.dialog_compliment_desc);
        typeText = findViewById(R.id.dialog_compliment_type);
        sureLayout = findViewById(R.id.dialog_compliment_lin_sure);
        recyclerView = findViewById(R.id.dialog_recycler);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        // The adapter receives the same items list that dismiss and getIdList walk, plus the
        // bean's type, gLimit and pmTimes.
        GiftSelectAdapter cartDialogItemAdapter = new GiftSelectAdapter(context, R.layout.compliment_dialog_item_goods, items, dialogBean.getType(), dialogBean.getgLimit(), dialogBean.getPmTimes());
        recyclerView.setAdapter(cartDialogItemAdapter);
        typeText.setText(dialogBean.getTypestr());
        descText.setText(dialogBean.getDesc());

        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ComplimentDialog.this.dismiss();
            }
        });


        sureLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // getIdList runs before dismiss, so the map is built from the temp fields as they
                // stood before this tap, not from the snapshot this dismiss is about to write.
                listener.onConfirm(dialogBean.getSubId(), String.valueOf(dialogBean.getType()), getIdList());
                selectionConfirmed = true;
                ComplimentDialog.this.dismiss();
            }
        });
        // With pmTimes below 1, e.g. 0, the confirm area is hidden, so the only way out is
        // closing, which never sets selectionConfirmed.
        if (dialogBean.getPmTimes() >= 1) {
            sureLayout.setVisibility(View.VISIBLE);
        } else {
            sureLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // Snapshot of the current choice: an item with select 1 and num 2.0 ends with tempSelect 1
        // and tempNum 2.0, any other item with 0 and 0.0, and that is what the next getIdList will
        // see.
        for (CartSkuItem item : items) {
            if (item.getSelect() == 1) {//如果选中的话设置成一个临时状态，并记录临时的数量
                item.setTempSelect(1);
                item.setTempNum(item.getNum());
            } else {
                item.setTempSelect(0);//如果没选中设置成0。
                item.setTempNum(0.0);
            }

        }
        // Closed without the confirm button: the listener drops the unconfirmed choice.
        if (!selectionConfirmed) {
            listener.onCancel();
        }
        listener.onDismiss();
    }

    /**
     * Collects serial id to temp quantity for each item whose tempSelect is 1; the map is empty
     * when none is, and items sharing a serial id keep only the later one's quantity.
     */
    public Map<String, Double> getIdList() {
        Map<String, Double> list = new HashMap<>();
        for (CartSkuItem item : items) {
            if (item.getTempSelect() == 1) {
                list.put(item.getSerialId(), item.getTempNum());
            }
        }
        return list;

    }
}
