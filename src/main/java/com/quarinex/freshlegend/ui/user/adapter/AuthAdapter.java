/*
 * Builds the identity-verification list. Each item's order value picks a row type: 2 is the name
 * and ID number form, and 3 is the pair of ID card photo slots. Each holder copies its model into
 * its views when bound. The form row writes trimmed edits back into its AuthInfoModel and reports
 * them through OnAuthClickListener. The photo row reports taps on either card frame and shows
 * upload status for each side. Touch-downs on titles, stubs and example images report onPageClick.
 * The hosting screen can call onPageClick(RecyclerView) to rebind the form row while one of its
 * fields holds focus, and ItemAdapter supplies the list, footer and click plumbing.
 */
package com.quarinex.freshlegend.ui.user.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import androidx.recyclerview.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.quarinex.freshlegend.R;
import com.quarinex.freshlegend.ui.user.model.AuthModel;
import com.quarinex.freshlegend.ui.user.model.ItemPlaceHolder;
import com.quarinex.freshlegend.ui.user.model.RecycleItemPlaceHolder;
import com.quarinex.freshlegend.util.ImageLoaderUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.List;

/**
 * Rows are inflated with an inflater taken once from the constructor's context, and the listener
 * given here is handed to every row holder this adapter creates.
 */
public class AuthAdapter extends ItemAdapter<RecycleItemPlaceHolder> {

    private Context mContext;
    private LayoutInflater mInflater;
    private OnAuthClickListener mListener;

    public AuthAdapter(Context context, OnAuthClickListener listener) {
        mContext = context;
        mListener = listener;
        mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    protected int onGetItemViewType(int position) {
        // The model's order value is used directly as the view type, so it must never be 999,
        // which ItemAdapter reserves for the footer. The rows built here use 2 and 3.
        return getItem(position).getOrder();
    }

    @Override
    protected ItemAdapter.ViewHolder onCreateViewHolder(int itemType, ViewGroup parent) {
        ItemAdapter.ViewHolder holder = null;
        switch (itemType) {
            case 2:// info item
                // The same listener instance goes to each holder, so every row reports to one
                // handler.
                holder = new AuthInfoHolder(mInflater.inflate(R.layout.item_auth_info, parent, false), mListener);
                break;
            case 3:// idcard item
                holder = new AuthIdcardHolder(mInflater.inflate(R.layout.item_auth_idcard, parent, false), mListener);
                break;
        }

        return holder;
    }

    @Override
    protected void onBindViewHolder(int position, ItemAdapter.ViewHolder holder) {
        // The footer holder extends ItemAdapter.ViewHolder rather than this class's ViewHolder, so
        // it is skipped here. For example, with 2 items and the footer on, position 2 gets the
        // footer holder and getItem(2) is never called.
        if (holder instanceof ViewHolder) {
            ((ViewHolder) holder).bindView(getItem(position));
        }
    }

    /**
     * Finds the first AuthInfoModel in the list and asks the adapter to rebind its row, but only
     * if that row is laid out and either text field holds focus. An empty list, no form model, an
     * off-screen row or no focused field leaves it doing nothing. Example: with items [info,
     * idcard] and the name field focused, infoIndex is 0 and notifyItemChanged(0) runs.
     */
    public void onPageClick(RecyclerView recyclerView) {
        final List<RecycleItemPlaceHolder> source = getItems();
        if (source == null || source.isEmpty())
            return;

        // -1 marks that no form model has been found. Only the first match is used if several
        // exist.
        int infoIndex = -1;
        final int size = source.size();
        RecycleItemPlaceHolder holder;
        for (int i = 0; i < size; i++) {
            holder = source.get(i);
            if (holder instanceof AuthModel.AuthInfoModel) {
                infoIndex = i;
                break;
            }
        }

        if (infoIndex != -1) {
            // findViewHolderForAdapterPosition returns null when no laid-out holder sits at that
            // position, for example after the row scrolls away.
            RecyclerView.ViewHolder viewHolder = recyclerView.findViewHolderForAdapterPosition(infoIndex);
            if (viewHolder != null && viewHolder instanceof AuthInfoHolder) {// 当前页面是否能看到 info item
                if (((AuthInfoHolder) viewHolder).hasFocus()) {
                    notifyItemChanged(infoIndex);
                }
            }
        }
    }

    /**
     * Base for this adapter's rows. bindView does nothing here, and each subclass overrides it to
     * copy a matching model into its views.
     */
    public static class ViewHolder extends ItemAdapter.ViewHolder {

        public ViewHolder(View view) {
            super(view);
        }

        public void bindView(ItemPlaceHolder item) {

        }

    }

    /**
     * A row whose whole view reports a touch-down as a page click.
     */
    public static class AuthTipHolder extends ViewHolder {

        public AuthTipHolder(View view, OnAuthClickListener listener) {
            super(view);
            view.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    if (event.getAction() == MotionEvent.ACTION_DOWN) {
                        if (listener != null) {
                            listener.onPageClick();
                        }
                    }
                    // Returning false leaves the touch unconsumed, so the view's normal click and
                    // scroll handling still receives the gesture.
                    return false;
                }
            });
        }
    }

    /**
     * The form row has name and ID number fields. Each field has a clear icon that is visible only
     * while the field has focus and its trimmed text is non-empty.
     */
    public static class AuthInfoHolder extends ViewHolder {

        private EditText name, idcard;
        private ImageView nameClear, idcardClear;
        private TextWatcher nameTextWatcher, idcardTextWatcher;
        private OnAuthClickListener mListener;

        /**
         * This is the model bound most recently, and the text watchers write every edit into it.
         */
        private AuthModel.AuthInfoModel infoModel;

        /**
         * The focus listeners set these flags from the last focus change. The text watchers and
         * hasFocus read them.
         */
        private boolean mNameHasFocus;
        private boolean mIdcardHasFocus;

        public AuthInfoHolder(View view, OnAuthClickListener listener) {
            super(view);

            // The watchers must exist before the addTextChangedListener calls below, which are
            // given these fields.
            initTextWatcher();

            mListener = listener;
            name = (EditText) view.findViewById(R.id.et_name);
            idcard = (EditText) view.findViewById(R.id.et_idcard);
            nameClear = (ImageView) view.findViewById(R.id.iv_name_clear);
            idcardClear = (ImageView) view.findViewById(R.id.iv_idcard_clear);
            name.addTextChangedListener(nameTextWatcher);
            name.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    mNameHasFocus = hasFocus;
                    // The icon is also recomputed when focus changes, so leaving a field hides its
                    // icon even when the field holds text.
                    nameClear.setVisibility(hasFocus && !TextUtils.isEmpty(name.getText()) ? View.VISIBLE : View.GONE);
                }
            });
            idcard.addTextChangedListener(idcardTextWatcher);
            idcard.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    mIdcardHasFocus = hasFocus;
                    idcardClear.setVisibility(hasFocus && !TextUtils.isEmpty(idcard.getText()) ? View.VISIBLE : View.GONE);
                }
            });
            // A touch-down on the title counts as a page click, the same as in the other rows.
            view.findViewById(R.id.tv_info_title).setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    if (event.getAction() == MotionEvent.ACTION_DOWN) {
                        if (mListener != null) {
                            mListener.onPageClick();
                        }
                    }
                    return false;
                }
            });
            idcardClear.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Clearing the text fires the watcher, which stores an empty string in the
                    // model, reports it to the listener and hides the icon.
                    idcard.setText(null);
                }
            });
            nameClear.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    name.setText(null);
                }
            });
        }

        /**
         * Returns true when either field gained focus at its last focus change.
         * AuthAdapter.onPageClick reads it to decide whether to rebind.
         */
        public boolean hasFocus() {
            return mNameHasFocus || mIdcardHasFocus;
        }

        @Override
        public void bindView(ItemPlaceHolder item) {
            super.bindView(item);

            // Other item types are ignored, and the fields and infoModel keep what they had.
            if (item instanceof AuthModel.AuthInfoModel) {
                AuthModel.AuthInfoModel model = (AuthModel.AuthInfoModel) item;
                // infoModel is assigned before setText because setText fires the watchers. This
                // way they write into this model and not into the previously bound one.
                infoModel = model;

                // Because setText fires afterTextChanged, binding also reports the stored name and
                // number to the listener and writes them back trimmed. For example, a stored name
                // of " abc " becomes "abc".
                name.setText(model.getName());
                idcard.setText(model.getIdcard());
            }
        }

        private void initTextWatcher() {
            nameTextWatcher = new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    // Only leading and trailing whitespace is removed, so input of "  12 34 " is
                    // stored and reported as "12 34".
                    final String name = s.toString().trim();// 过滤空格
                    infoModel.setName(name);
                    if (mListener != null) {
                        mListener.onNameReceived(name);
                    }
                    // The trimmed text is tested here, so a field holding only spaces keeps its
                    // clear icon hidden.
                    nameClear.setVisibility(mNameHasFocus && !TextUtils.isEmpty(name) ? View.VISIBLE : View.GONE);
                }
            };
            idcardTextWatcher = new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    final String idcard = s.toString().trim();// 过滤空格
                    // This follows the same flow as the name watcher, writing to the ID number
                    // side of the model and reporting through onIdcardReceived.
                    infoModel.setIdcard(idcard);
                    if (mListener != null) {
                        mListener.onIdcardReceived(idcard);
                    }
                    idcardClear.setVisibility(mIdcardHasFocus && !TextUtils.isEmpty(idcard) ? View.VISIBLE : View.GONE);
                }
            };
        }
    }

    /**
     * A row with front and back ID card photo slots. Tapping a slot frame asks the listener for
     * that side. Touches on the stubs, the title and the example images count as page clicks.
     */
    public static class AuthIdcardHolder extends ViewHolder implements View.OnClickListener, View.OnTouchListener {

        private FrameLayout flFront, flBack;
        private ImageView ivFront, ivBack;
        private TextView tvStatusFront, tvStatusBack;
        private TextView tvAddFront, tvAddBack;
        private TextView tvUploadFront, tvUploadBack;

        private OnAuthClickListener mListener;

        private Context mContext;

        public AuthIdcardHolder(View view, OnAuthClickListener listener) {
            super(view);
            // The context is kept for the loading listener, which resolves colour resources with
            // it.
            mContext = view.getContext();

            // The options and listener are built once per holder and reused by every bind, so
            // rebinding creates no new objects for them.
            initImageOptions();

            mListener = listener;

            flFront = (FrameLayout) view.findViewById(R.id.fl_idcard_front);
            flBack = (FrameLayout) view.findViewById(R.id.fl_idcard_back);
            ivFront = (ImageView) view.findViewById(R.id.iv_idcard_front);
            ivBack = (ImageView) view.findViewById(R.id.iv_idcard_back);
            tvStatusFront = (TextView) view.findViewById(R.id.tv_status_front);
            tvStatusBack = (TextView) view.findViewById(R.id.tv_status_back);
            tvAddFront = (TextView) view.findViewById(R.id.tv_auth_add_front);
            tvAddBack = (TextView) view.findViewById(R.id.tv_auth_add_back);
            tvUploadFront = (TextView) view.findViewById(R.id.tv_re_upload_front);
            tvUploadBack = (TextView) view.findViewById(R.id.tv_re_upload_back);
            flFront.setOnClickListener(this);
            flBack.setOnClickListener(this);
            view.findViewById(R.id.tv_stub_front).setOnTouchListener(this);
            view.findViewById(R.id.tv_stub_back).setOnTouchListener(this);
            view.findViewById(R.id.tv_idcard_title).setOnTouchListener(this);
            view.findViewById(R.id.iv_idcard_example_front).setOnTouchListener(this);
            view.findViewById(R.id.iv_idcard_example_back).setOnTouchListener(this);
        }

        private DisplayImageOptions mImageOptions;
        private ImageLoadingListener mImageLoadingListener;

        private void initImageOptions() {
            // Loaded images are cached in memory and on disk and fade in over 400 ms.
            mImageOptions = new DisplayImageOptions.Builder()
                    .cacheInMemory(true)
                    .cacheOnDisk(true)
                    .displayer(new FadeInBitmapDisplayer(400))
                    .build();

            // One listener serves both image views. It tells them apart by comparing the
            // callback's view with ivFront and ivBack.
            mImageLoadingListener = new SimpleImageLoadingListener() {
                @Override
                public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                    super.onLoadingComplete(imageUri, view, loadedImage);
                    // A loaded image gets a white background and hides that side's add prompt.
                    view.setBackgroundColor(mContext.getResources().getColor(android.R.color.white));
                    if (view == ivFront) {
                        tvAddFront.setVisibility(View.GONE);
                    } else if (view == ivBack) {
                        tvAddBack.setVisibility(View.GONE);
                    }
                }

                @Override
                public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                    super.onLoadingFailed(imageUri, view, failReason);
                    // A failed load gets a transparent background. This path leaves the add
                    // prompt's visibility as it was.
                    view.setBackgroundColor(mContext.getResources().getColor(android.R.color.transparent));
                }
            };
        }

        @Override
        public void bindView(ItemPlaceHolder item) {
            super.bindView(item);

            if (item instanceof AuthModel.AuthIdcardModel) {
                AuthModel.AuthIdcardModel model = (AuthModel.AuthIdcardModel) item;

                String front, back;
                // An empty or null path is replaced by a fixed placeholder URI, so displayImage
                // always receives a non-empty URI for each side.
                if (TextUtils.isEmpty(model.getFront())) {
                    front = "file://error";
                } else {
                    front = model.getFront();
                }
                if (TextUtils.isEmpty(model.getBack())) {
                    back = "file://error";
                } else {
                    back = model.getBack();
                }

                // Both sides go through the same options and listener. The listener's view
                // argument decides which add prompt to hide.
                ImageLoaderUtils.displayImage(ivFront, front, mImageOptions, mImageLoadingListener);
                ImageLoaderUtils.displayImage(ivBack, back, mImageOptions, mImageLoadingListener);

                // Status is chosen in the order success, fail, uploading, then a fallback, and the
                // first flag that holds wins. Success shows an empty status view together with the
                // re-upload text. Fail and uploading show a message without the re-upload text.
                if (model.isFrontUploadSuccess()) {
                    tvStatusFront.setText(null);
                    tvStatusFront.setVisibility(View.VISIBLE);
                    tvUploadFront.setVisibility(View.VISIBLE);
                } else if (model.isFrontUploadFail()) {
                    tvStatusFront.setText(R.string.user_auth_upload_fail);
                    tvStatusFront.setVisibility(View.VISIBLE);
                    tvUploadFront.setVisibility(View.GONE);
                } else if (model.isFrontInUpload()) {
                    tvStatusFront.setText(R.string.user_auth_uploading);
                    tvStatusFront.setVisibility(View.VISIBLE);
                    tvUploadFront.setVisibility(View.GONE);
                } else {
                    // With no upload flag set, the status view and the re-upload text show only
                    // when both sides have a path. For example, a front path with an empty back
                    // path hides both views.
                    if (!TextUtils.isEmpty(model.getFront()) && !TextUtils.isEmpty(model.getBack())) {
                        tvStatusFront.setText(null);
                        tvStatusFront.setVisibility(View.VISIBLE);
                        tvUploadFront.setVisibility(View.VISIBLE);
                    } else {
                        tvStatusFront.setText(null);
                        tvStatusFront.setVisibility(View.GONE);
                        tvUploadFront.setVisibility(View.GONE);
                    }
                }

                if (model.isBackUploadSuccess()) {
                    tvStatusBack.setText(null);
                    tvStatusBack.setVisibility(View.VISIBLE);
                    tvUploadBack.setVisibility(View.VISIBLE);
                } else if (model.isBackUploadFail()) {
                    tvStatusBack.setText(R.string.user_auth_upload_fail);
                    tvStatusBack.setVisibility(View.VISIBLE);
                    tvUploadBack.setVisibility(View.GONE);
                } else if (model.isBackInUpload()) {
                    tvStatusBack.setText(R.string.user_auth_uploading);
                    tvStatusBack.setVisibility(View.VISIBLE);
                    tvUploadBack.setVisibility(View.GONE);
                } else {
                    // The back side uses the same two-path test as the front, so with no flags set
                    // both sides show or hide together.
                    if (!TextUtils.isEmpty(model.getFront()) && !TextUtils.isEmpty(model.getBack())) {
                        tvStatusBack.setText(null);
                        tvStatusBack.setVisibility(View.VISIBLE);
                        tvUploadBack.setVisibility(View.VISIBLE);
                    } else {
                        tvStatusBack.setText(null);
                        tvStatusBack.setVisibility(View.GONE);
                        tvUploadBack.setVisibility(View.GONE);
                    }
                }
            }
        }

        @Override
        public void onClick(View v) {
            if (mListener != null) {
                // Only the two frames register this click handler, so any other id falls through
                // and does nothing.
                switch (v.getId()) {
                    case R.id.fl_idcard_front:
                        mListener.onIdcardFrontClick();
                        break;
                    case R.id.fl_idcard_back:
                        mListener.onIdcardBackClick();
                        break;
                }
            }
        }

        /**
         * This handler is shared by the stubs, the title and the example images. It reacts to
         * ACTION_DOWN only and returns false so the touch continues to normal handling.
         */
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                if (mListener != null) {
                    mListener.onPageClick();
                }
            }
            return false;
        }
    }

    /**
     * These are callbacks from the rows to the hosting screen: onPageClick on touch-downs, the two
     * Received methods with the trimmed field text after each edit or bind, and one method per
     * card frame tap.
     */
    public interface OnAuthClickListener {
        void onPageClick();
        void onNameReceived(String name);
        void onIdcardReceived(String idcard);
        void onIdcardFrontClick();
        void onIdcardBackClick();
    }
}
