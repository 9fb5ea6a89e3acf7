/*
 * A frameless dialog fragment that shows one image with a close button, and opens a link through
 * the router when the image is tapped if a link is present. newInstance packs the two URLs into
 * the arguments bundle, and onCreate reads them back. onCreateView inflates the layout and
 * computes a target size from the screen size, then onViewCreated loads the image at that size and
 * wires the clicks. The fields are filled in that lifecycle order, so the size is set before the
 * image load reads it.
 */
package com.quarinex.freshlegend.ui.home.view;

import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.quarinex.freshlegend.R;
import com.quarinex.freshlegend.util.DensityUtil;
import com.quarinex.freshlegend.util.ScreenUtils2;
import com.quarinex.router.Router;

public class CmsView60010Dialog extends DialogFragment {


    private String imageUrl;
    private String linkUrl;

    /**
     * The URLs go into the arguments bundle rather than into fields so they survive the framework
     * recreating the fragment.
     */
    public static CmsView60010Dialog newInstance(String imgUrl,String linkUrl) {

        CmsView60010Dialog view60010Dialog = new CmsView60010Dialog();
        Bundle bundle = new Bundle();
        bundle.putString("image_url",imgUrl);
        bundle.putString("link_url",linkUrl);
        view60010Dialog.setArguments(bundle);
        return view60010Dialog;
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NO_FRAME, R.style.DialogNoFrame);
        Bundle bundle = getArguments();
        // getArguments is non-null here only when the fragment was built through newInstance.
        imageUrl = bundle.getString("image_url");
        linkUrl = bundle.getString("link_url");

    }

    private int dialogWidth;
    private int dialogHeight;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fl_view_cms_60010,container,false);
        // Example: on a 1080 px wide screen where 80dp comes to 240 px, the target width is 840
        // px; the height takes 133dp off the screen height the same way.
        dialogWidth = ScreenUtils2.getScreenWidth() -  DensityUtil.dpToPx(getContext(), 80.0F);
        dialogHeight = ScreenUtils2.getScreenHeight() - DensityUtil.dpToPx(getContext(), 133.0F);
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        view.findViewById(R.id.close_iv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        ImageView imageView = view.findViewById(R.id.image_iv);
        // override makes Glide decode to the computed bounds, and DiskCacheStrategy.ALL caches
        // both the source and the resized result.
        Glide.with(view.getContext()).load(imageUrl).diskCacheStrategy(DiskCacheStrategy.ALL).override(dialogWidth,dialogHeight).into(imageView);

        // With a null or empty link the image gets no click listener and tapping it does nothing.
        if(!TextUtils.isEmpty(linkUrl)){
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Router.getInstance().openUri(getContext(),linkUrl);
                }
            });
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        dialog.getWindow().getAttributes();
        return dialog;
    }
}
