/*
 * Frameless dialog fragment that shows a title, a subtitle and tip text passed in through its
 * arguments: newInstance packs the three strings, onCreate reads them back and onViewCreated puts
 * them into the layout, where both the close icon and the confirm button just dismiss it.
 */
package com.quarinex.freshlegend.wallet.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.DialogFragment;

import com.quarinex.component.view.font.TypeFaceTextView;
import com.quarinex.freshlegend.wallet.R;

public class TipsDialog extends DialogFragment {

    private String title;
    private String subtitle;
    private String tips;

    public static TipsDialog newInstance(String title1, String subTile, String stips) {
        // Keeping the strings in the arguments bundle rather than in fields lets the framework
        // restore them when it re-creates the fragment.
        Bundle args = new Bundle();
        args.putString("title", title1);
        args.putString("subtitle", subTile);
        args.putString("tips", stips);
        TipsDialog dialogFragment = new TipsDialog();
        dialogFragment.setArguments(args);
        return dialogFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NO_FRAME, R.style.DialogNoFrame);
        // The keys must match those used in newInstance, and the fields are filled here before
        // onViewCreated reads them.
        Bundle bundle = getArguments();
        title = bundle.getString("title");
        subtitle = bundle.getString("subtitle");
        tips = bundle.getString("tips");

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The views that onViewCreated looks up by id must exist in this layout.
        return inflater.inflate(R.layout.dialog_walletcard_tips, container);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ((TypeFaceTextView) view.findViewById(R.id.tv_title)).setText(title);
        ((TypeFaceTextView) view.findViewById(R.id.tv_subtitle)).setText(subtitle);
        ((TypeFaceTextView) view.findViewById(R.id.tv_tips)).setText(tips);
        view.findViewById(R.id.iv_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        view.findViewById(R.id.tv_ensure).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The dialog exists by now, so a touch outside its frame closes it.
        getDialog().setCanceledOnTouchOutside(true);
    }
}
