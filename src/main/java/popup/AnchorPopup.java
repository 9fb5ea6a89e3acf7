/*
 * Shows a confirm popup aligned to an anchor view: its right edge meets the anchor's right edge,
 * at the anchor's top and height. The content is measured once at construction to get the width
 * needed for that placement. show attaches the confirm click and then positions the window. A
 * confirm click dismisses the popup before calling the listener.
 */
package popup;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.PopupWindow;

import com.quarinex.freshlegend.velvoro.R;

import listener.OnPopClickListener;

public class AnchorPopup {

    private Context context;
    private PopupWindow popupWindow;
    private Button confirmButton;

    private int contentWidth;
    private OnPopClickListener listener;

    public AnchorPopup(Context context) {
        this.context = context;
        initPopupWindow();
    }

    private void initPopupWindow() {
        View view = LayoutInflater.from(context).inflate(R.layout.layout_pop, null);
        confirmButton = (Button) view.findViewById(R.id.bt_l);
        popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setAnimationStyle(R.style.MyPopAnimation);
        // 测量Popupwindow内容布局，Wrap content
        view.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        contentWidth = view.getMeasuredWidth();
    }

    public void show(View anchor) {
        bindConfirm(); // Popupwindow 加载点击事件
        popupWindow.setHeight(anchor.getHeight());
        // 获取anchor控件的左上角的坐标
        int[] location = new int[2];
        anchor.getLocationOnScreen(location);
        // x is the anchor's screen left plus its width minus contentWidth. For example, an anchor
        // at x 600 that is 120 wide, with content 200 wide, puts the popup at 520.
        popupWindow.showAtLocation(anchor, Gravity.NO_GRAVITY,
                location[0] + anchor.getWidth() - contentWidth,
                location[1]);
    }

    // 给popwindow设置点击事件
    public void setOnPopClickEvent(OnPopClickListener listener) {
        this.listener = listener;
    }

    private void bindConfirm() {
        // If no listener is set before show, no click handler is attached, so setOnPopClickEvent
        // must be called before show for confirm to work.
        if (listener != null) {
            confirmButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    popupWindow.dismiss();
                    listener.onConfirm();
                }
            });
        }
    }

}
