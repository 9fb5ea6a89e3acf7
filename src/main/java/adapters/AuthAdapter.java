/*
 * Shows the real-name form as OrderedModel items whose order doubles as view type: type 2 gets an
 * InfoHolder with two text fields, every other type an ImagesHolder with the two ID card pictures.
 * Text edits are written back trimmed to the bound model and passed to the Listener; picture taps
 * first ask the Listener to hide the keyboard, then report which side was tapped. Upload state per
 * side comes from the AuthImages item and appears as a status line under each picture.
 */
package adapters;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.quarinex.freshlegend.R;
import com.quarinex.freshlegend.usercenter.user.model.AuthModel;
import com.quarinex.freshlegend.usercenter.user.model.OrderedModel;
import com.quarinex.freshlegend.util.ImageLoaderUtils;

import adapter.LoadingView;

/**
 * Rows of the real-name screen by getOrder(): 2 = name and ID number fields, 3 = the two ID card photos
 * with their upload state. Edits and photo taps go to the Listener.
 */
public class AuthAdapter extends LoadingView<OrderedModel> {

    private static final int TYPE_INFO = 2;
    private static final int TYPE_IMAGES = 3;

    private final Context context;
    private final Listener listener;

    public AuthAdapter(Context context, Listener listener) {
        this.context = context;
        this.listener = listener;
    }

    @Override
    protected int getItemType(int position) {
        // The order value is used directly as view type, so it must match TYPE_INFO or TYPE_IMAGES
        // and never equal the loading row's reserved type.
        return getItem(position).getOrder();
    }

    @Override
    protected RecyclerView.ViewHolder onCreateItemHolder(ViewGroup parent, int itemType) {
        if (itemType == TYPE_INFO) {
            return new InfoHolder(inflate(parent, R.layout.user_item_auth_info));
        }
        // Any type other than 2 lands here, not only 3.
        return new ImagesHolder(inflate(parent, R.layout.user_item_auth_idcard));
    }

    @Override
    protected void onBindItem(RecyclerView.ViewHolder holder, int position) {
        OrderedModel item = getItem(position);
        // A holder is bound only when the item has the matching model class; on a mismatch the row
        // keeps whatever it showed before.
        if (holder instanceof InfoHolder && item instanceof AuthModel.RealNameAuth) {
            ((InfoHolder) holder).bind((AuthModel.RealNameAuth) item);
        } else if (holder instanceof ImagesHolder && item instanceof AuthModel.AuthImages) {
            ((ImagesHolder) holder).bind((AuthModel.AuthImages) item);
        }
    }

    /** Closes the soft keyboard opened by one of the fields. */
    public void hideKeyboard(RecyclerView recyclerView) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        // The keyboard is closed through the focused view's window token; with nothing focused
        // inside the list the call does nothing.
        View focus = recyclerView.findFocus();
        if (imm != null && focus != null) {
            imm.hideSoftInputFromWindow(focus.getWindowToken(), 0);
            focus.clearFocus();
        }
    }

    private class InfoHolder extends RecyclerView.ViewHolder {
        final EditText name, idCard;
        AuthModel.RealNameAuth model;

        InfoHolder(View view) {
            super(view);
            name = view.findViewById(R.id.et_auth_name);
            idCard = view.findViewById(R.id.et_auth_idcard);
            name.addTextChangedListener(new Watcher() {
                @Override
                public void afterTextChanged(Editable s) {
                    // Text is trimmed before it is stored, so a name typed as " A " is kept as
                    // "A".
                    String text = s.toString().trim();
                    // The model is null while bind fills the fields, so the setText calls there do
                    // not write into the previously bound item.
                    if (model != null) {
                        model.setName(text);
                    }
                    // The listener is still told during bind, once per field, with the bound
                    // values.
                    listener.onNameChanged(text);
                }
            });
            idCard.addTextChangedListener(new Watcher() {
                @Override
                public void afterTextChanged(Editable s) {
                    String text = s.toString().trim();
                    if (model != null) {
                        model.setIdcard(text);
                    }
                    listener.onIdCardChanged(text);
                }
            });
        }

        void bind(AuthModel.RealNameAuth auth) {
            // Clearing the model first matters because setText fires the watchers at once;
            // otherwise a recycled holder would copy the new item's text into the item it showed
            // before.
            model = null;
            name.setText(auth.getName());
            idCard.setText(auth.getIdcard());
            model = auth;
        }
    }

    private class ImagesHolder extends RecyclerView.ViewHolder {
        final ImageView front, back;
        final TextView frontStatus, backStatus;

        ImagesHolder(View view) {
            super(view);
            front = view.findViewById(R.id.iv_auth_front);
            back = view.findViewById(R.id.iv_auth_back);
            frontStatus = view.findViewById(R.id.tv_auth_front_status);
            backStatus = view.findViewById(R.id.tv_auth_back_status);
            front.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.hideKeyboard();
                    listener.onFrontPicClick();
                }
            });
            back.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.hideKeyboard();
                    listener.onBackPicClick();
                }
            });
        }

        void bind(AuthModel.AuthImages images) {
            show(front, images.getFront());
            show(back, images.getBack());
            frontStatus.setText(statusText(images.isFrontInUpload(), images.isFrontUploadFail(), images.isFrontUploadSuccess()));
            backStatus.setText(statusText(images.isBackInUpload(), images.isBackUploadFail(), images.isBackUploadSuccess()));
        }

        private void show(ImageView view, String url) {
            // Without a URL the add-picture placeholder shows; a set URL is loaded at original
            // size.
            if (TextUtils.isEmpty(url)) {
                view.setImageResource(R.mipmap.user_icon_idcard_add);
            } else {
                ImageLoaderUtils.displayOriginal(view, url);
            }
        }

        private String statusText(boolean uploading, boolean failed, boolean done) {
            // Uploading wins over failed and failed over done, so uploading and failed both true
            // shows the in-progress text; with none set the status is empty.
            return uploading ? "上传中…" : failed ? "上传失败，点击重新上传" : done ? "上传成功" : "";
        }
    }

    /**
     * Supplies empty before and during callbacks so each field only overrides afterTextChanged.
     */
    private abstract static class Watcher implements TextWatcher {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }
    }

    public interface Listener {
        void onNameChanged(String s);

        void onIdCardChanged(String s);

        void onFrontPicClick();

        void onBackPicClick();

        void hideKeyboard();
    }
}
