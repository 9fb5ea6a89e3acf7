/*
 * Poster page that fills its views from a ShareEntity and can draw itself into image bytes for
 * sharing. The entity comes from newInstance or, failing that, from the parent share panel's
 * config, and setShareEntity derives two flags from it each time. onViewCreated sets the texts,
 * loads the picture with Glide and builds the QR bitmap on the computation scheduler.
 * getShareImage later draws the laid-out root view onto a white bitmap, so it can only succeed
 * after layout.
 */
package com.quarinex.kwmoduleshare.fragment;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.quarinex.component.base.KidBaseFragment;
import com.quarinex.kwmoduleshare.R;
import com.quarinex.kwmoduleshare.ShareManager;
import com.quarinex.kwmoduleshare.ShareSceneUtils;
import com.quarinex.kwmoduleshare.model.ShareEntity;

import app.social.ShareModule;
import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;
import util.ToastUtil;

/**
 * The module's poster: picture, title, promotion, price and a QR code of the link drawn with
 * zxing. getShareImage renders the whole poster to PNG bytes (on the main thread).
 */
public class KwSharePosterFragment extends KidBaseFragment implements ShareModule.PosterCallback {

    /**
     * A null entity leaves every poster view at its layout default.
     */
    protected ShareEntity shareEntity;
    protected boolean isRkApp;
    protected boolean isH5Wipe;

    public static KwSharePosterFragment newInstance(ShareEntity shareEntity) {
        KwSharePosterFragment fragment = new KwSharePosterFragment();
        fragment.setShareEntity(shareEntity);
        return fragment;
    }

    public void setShareEntity(ShareEntity shareEntity) {
        this.shareEntity = shareEntity;
        // Compares ShareManager's app code with a fixed code; it is recomputed here, so it always
        // follows the latest entity.
        isRkApp = TextUtils.equals(ShareManager.getInstance().getAppCode(), "RKHY");
        Bundle extras = shareEntity == null ? null : shareEntity.getExtras();
        // True only when the extras hold this key with exactly "1"; missing extras or a missing
        // key give false.
        isH5Wipe = extras != null && "1".equals(extras.getString("key_share_h5_wipe_flag", ""));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.share_fragment_poster, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Made without an entity (e.g. as a panel's extra page): the hosting panel's share.
        if (shareEntity == null && getParentFragment() instanceof KwShareFragment
                && ((KwShareFragment) getParentFragment()).getConfig() != null) {
            setShareEntity(((KwShareFragment) getParentFragment()).getConfig().getShareEntity());
        }
        // Still null after the fallback (no entity was given and the parent is not a share panel
        // with a config), so nothing is filled in.
        if (shareEntity == null) {
            return;
        }
        setText(view, R.id.share_tv_title, shareEntity.getTitle());
        setText(view, R.id.share_tv_promotion, shareEntity.getPromotion());
        Bundle extras = shareEntity.getExtras();
        // subText wins when it has text; otherwise the "price" extra is shown, and with neither,
        // setText hides the view.
        setText(view, R.id.share_tv_ext, !TextUtils.isEmpty(shareEntity.getSubText()) ? shareEntity.getSubText()
                : extras == null ? null : extras.getString("price"));
        ImageView image = view.findViewById(R.id.share_iv_image);
        // Loads only when at least one URL is set; bigIcon is preferred over icon when both are
        // present.
        if (image != null && (!TextUtils.isEmpty(shareEntity.getIcon()) || !TextUtils.isEmpty(shareEntity.getBigIcon()))) {
            String url = TextUtils.isEmpty(shareEntity.getBigIcon()) ? shareEntity.getIcon() : shareEntity.getBigIcon();
            Glide.with(this).load(ShareSceneUtils.formatImageUrl(url)).placeholder(R.drawable.share_icon_image_default).into(image);
        }
        final ImageView qrCode = view.findViewById(R.id.share_iv_qr_code);
        if (qrCode != null) {
            // The QR bitmap is square, 80dp converted to pixels on each side.
            final int size = getResources().getDimensionPixelSize(R.dimen.share_80dp);
            // The link goes through ToastUtil.nullToEmpty before encoding; bindToLifecycle drops
            // the bitmap if the fragment's lifecycle ends first, and the bitmap is set on the main
            // thread.
            Observable.just(ToastUtil.nullToEmpty(shareEntity.getLink()))
                    .map(link -> ShareSceneUtils.createQrBitmap(link, size, size))
                    .compose(this.<Bitmap>bindToLifecycle())
                    .subscribeOn(Schedulers.computation())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<Bitmap>() {
                        @Override
                        public void accept(Bitmap bitmap) {
                            qrCode.setImageBitmap(bitmap);
                        }
                    }, new Consumer<Throwable>() {
                        // Encoding errors are ignored, leaving the QR view as the layout draws it.
                        @Override
                        public void accept(Throwable throwable) {
                        }
                    });
        }
    }

    /**
     * Null or empty text sets the view to GONE so it takes no space; an id missing from the layout
     * is ignored.
     */
    private static void setText(View root, int id, String text) {
        TextView view = root.findViewById(id);
        if (view != null) {
            view.setText(text);
            view.setVisibility(TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
        }
    }

    @Override
    public Observable<byte[]> getShareImage(String channel) {
        // fromCallable defers the drawing until subscription and turns the exception below into
        // onError, which the long-bitmap panel handles as a failure.
        return Observable.fromCallable(() -> {
            View view = getView();
            // A view that is missing or has zero width or height cannot be drawn into a bitmap, so
            // the observable errors instead.
            if (view == null || view.getWidth() == 0 || view.getHeight() == 0) {
                throw new IllegalStateException("poster not laid out");
            }
            Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            // The white fill comes first, so transparent parts of the layout come out white in the
            // image.
            canvas.drawColor(Color.WHITE);
            view.draw(canvas);
            return ToastUtil.bitmapToBytes(bitmap, true);
        });
    }
}
