/*
 * Shows a share poster whose code image can be switched between a QR code and a mini-program code,
 * lets the user edit a promotion caption drawn over the poster, and renders the poster view to
 * image bytes for sharing. setShareEntity must run before the view is created, because it reads
 * the extras flags and pre-fills one of the two byte caches from the entity. onViewCreated then
 * picks layouts, loads the matching code and wires the clicks. Code switches come from the two
 * tabs or from MiniConfig events on the EventBus. Both paths go through loadMiniCodeImage or
 * loadQrCodeImage, which fetch missing bytes from ShareRepository, cache them and pass them to
 * displayImage. In the RK app a separate poster image and layout are used, a
 * KwRkShareLongBitmapFragment parent is told how to pad the poster, and getShareImage also reports
 * a recommendation.
 */
package com.quarinex.kwmoduleshare.fragment;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentManager;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.quarinex.component.base.KidBaseActivity;
import com.quarinex.component.base.KidBaseFragment;
import com.quarinex.component.eventbus.EventBus;
import com.quarinex.kwmoduleshare.R;
import com.quarinex.kwmoduleshare.ShareManager;
import com.quarinex.kwmoduleshare.ShareSceneUtils;
import com.quarinex.kwmoduleshare.model.ShareEntity;
import com.trello.rxlifecycle2.android.FragmentEvent;

import click.ViewClicks;

import app.social.ShareModule;

import util.AnalyticsUtil;
import util.DeviceUtils;
import util.ToastUtil;

import app.share.ShareRepository;

import mini.MiniConfig;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.subjects.PublishSubject;

import java.util.concurrent.TimeUnit;

public class KwSharePosterOptionFragment extends KidBaseFragment implements ShareModule.PosterCallback {

    private static final String EDIT_FRAGMENT_TAG = "tag_share_fragment_edit";
    /**
     * Code-type values passed to ShareRepository.createQrCode and stored in requestedType to tell
     * which load is the current one.
     */
    public static final String TYPE_QRCODE = "1";
    public static final String TYPE_MINI_CODE = "2";
    /**
     * Caption shown in the message bar. It starts as the entity's promotion and is replaced by
     * each value the edit dialog emits.
     */
    private String promotion;
    private ScrollView scrollView;
    private ImageView backImage;
    private ImageView rkPosterImage;
    /**
     * Root that receives the message bar as a child: rk_share_layout in the RK app, cl_pic
     * otherwise. It is also the capture root for RK in getShareImage.
     */
    private ConstraintLayout posterLayout;
    /**
     * Inflated once in onViewCreated and added to posterLayout on the first showMessage pass;
     * later calls reuse it.
     */
    private ConstraintLayout messageLayout;
    private TextView promotionView;
    private TextView qrCodeText;
    private TextView miniCodeText;
    private ShareEntity shareEntity;
    /**
     * Created in onViewCreated, so the load methods and the MiniConfig handler need the view to
     * exist before they fetch.
     */
    private ShareRepository imageGenerator;
    /**
     * True when ShareManager's app code equals "RKHY". It decides the layouts, the target image
     * view, the capture root and the recommendation report.
     */
    private boolean isRkApp;
    /**
     * Value of extra key_share_recommend_from_rk, empty when absent, passed on to
     * ShareSceneUtils.onRecommendShare.
     */
    private String recommendFromRk;
    /**
     * True only when extra key_share_h5_wipe_flag is "1"; it hides the edit entry and the
     * code-type switcher.
     */
    private boolean isH5Wipe;
    /**
     * 小程序码图byte数组
     */
    private byte[] miniCodeBytes = new byte[0];
    /**
     * 二维码byte数组
     */
    private byte[] qrCodeBytes = new byte[0];
    /**
     * RK 分享时加载到的海报图
     */
    private Drawable posterDrawable;
    /**
     * Code type most recently requested for display.
     */
    private String requestedType;

    /**
     * Sets the entity straight away so the flags and cached bytes are ready before onViewCreated
     * reads them.
     */
    public static KwSharePosterOptionFragment newInstance(ShareEntity shareEntity) {
        KwSharePosterOptionFragment fragment = new KwSharePosterOptionFragment();
        fragment.setShareEntity(shareEntity);
        return fragment;
    }

    public String getContent() {
        return promotion;
    }

    /**
     * Uses an empty Bundle when the entity has no extras, so the getString defaults apply. The
     * entity's image bytes fill the cache for the scene's own code type, miniCodeBytes for a
     * mini-program scene and qrCodeBytes otherwise. That type then shows without a fetch, while
     * the other type is generated on first request.
     */
    public void setShareEntity(ShareEntity shareEntity) {
        this.shareEntity = shareEntity;
        Bundle bundle = (null == shareEntity.getExtras()) ? new Bundle() : shareEntity.getExtras();
        isRkApp = TextUtils.equals(ShareManager.getInstance().getAppCode(), "RKHY");
        recommendFromRk = bundle.getString("key_share_recommend_from_rk", "");
        isH5Wipe = "1".equals(bundle.getString("key_share_h5_wipe_flag", ""));
        promotion = this.shareEntity.getPromotion();
        if (ShareSceneUtils.isMiniProgram(this.shareEntity)) {
            miniCodeBytes = this.shareEntity.getImageBytes();
        } else {
            qrCodeBytes = this.shareEntity.getImageBytes();
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registering here lets onEventMainThread receive MiniConfig events until onDestroy
        // unregisters.
        EventBus.register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.unregister(this);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.share_fragment_poster_option, null, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        imageGenerator = new ShareRepository(getContext());
        scrollView = view.findViewById(R.id.share_sv_layout);
        rkPosterImage = view.findViewById(R.id.share_rk_poster_iv);
        backImage = view.findViewById(R.id.iv_back);
        int layoutId = isRkApp ? R.id.rk_share_layout : R.id.cl_pic;
        posterLayout = view.findViewById(layoutId);
        View tvEdit = view.findViewById(R.id.share_tv_edit);
        miniCodeText = view.findViewById(R.id.share_tv_mini_code);
        qrCodeText = view.findViewById(R.id.share_tv_qrcode);
        TextView tvEditOnlyQr = view.findViewById(R.id.share_tv_edit_only_qr);
        // The tab matching the scene starts selected, so the click handlers ignore a tap on it.
        selectView(ShareSceneUtils.isMiniProgram(shareEntity) ? miniCodeText : qrCodeText);
        messageLayout = (ConstraintLayout) getLayoutInflater().inflate(isRkApp ? R.layout.share_rk_view_message : R.layout.share_view_message, null);
        // A mini-program scene shows the two-tab block cl_qr_and_mini with its edit entry.
        // Otherwise only the QR block is shown, and the switcher row and QR block are hidden when
        // isH5Wipe is set. The edit handler is bound to the edit view of whichever block is shown.
        if (ShareSceneUtils.isMiniProgram(shareEntity)) {
            view.findViewById(R.id.cl_only_qr).setVisibility(View.GONE);
            view.findViewById(R.id.cl_qr_and_mini).setVisibility(View.VISIBLE);
            view.findViewById(R.id.share_tv_edit).setVisibility(isH5Wipe ? View.GONE : View.VISIBLE);
            view.findViewById(R.id.share_view).setVisibility(isH5Wipe ? View.GONE : View.VISIBLE);
            bindEditClick(tvEdit);
            loadMiniCodeImage();
        } else {
            view.findViewById(R.id.cl_only_qr).setVisibility(View.VISIBLE);
            view.findViewById(R.id.cl_qr_and_mini_ll).setVisibility(isH5Wipe ? View.GONE : View.VISIBLE);
            view.findViewById(R.id.cl_only_qr).setVisibility(isH5Wipe ? View.GONE : View.VISIBLE);
            view.findViewById(R.id.cl_qr_and_mini).setVisibility(View.GONE);
            bindEditClick(tvEditOnlyQr);
            loadQrCodeImage();
        }
        // RK shows the poster in rkPosterImage instead of the scroll view and always hides the
        // switcher row, overriding the setting above.
        if (isRkApp) {
            view.findViewById(R.id.cl_qr_and_mini_ll).setVisibility(View.GONE);
            scrollView.setVisibility(View.GONE);
            rkPosterImage.setVisibility(View.VISIBLE);
        } else {
            scrollView.setVisibility(View.VISIBLE);
            rkPosterImage.setVisibility(View.GONE);
        }
        // With an empty caption no message bar is added until the edit dialog emits one.
        if (!TextUtils.isEmpty(promotion)) {
            showMessage(promotion);
        }
        bindMiniCodeClick();
        bindQrCodeClick();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            // The page view is tracked each time the fragment becomes visible to the user.
            AnalyticsUtil.trackPageView("280195", "001", "100142", null);
        }
    }

    private void selectView(View view) {
        if (view != null) {
            view.setSelected(true);
        }
    }

    /**
     * Defers the work to the next pre-draw pass so posterLayout and rkPosterImage are measured by
     * then. The listener removes itself first so it runs once per call. The bar is added only when
     * no child with id cl_message exists, so repeated edits reuse one view.
     */
    private void showMessage(String message) {
        posterLayout.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                posterLayout.getViewTreeObserver().removeOnPreDrawListener(this);
                if (null == posterLayout.getViewById(R.id.cl_message)) {
                    posterLayout.addView(messageLayout);
                    messageLayout.setId(R.id.cl_message);
                }
                ((ImageView) messageLayout.findViewById(R.id.share_iv_triangle)).setColorFilter(
                        getResources().getColor(R.color.share_FE86C5)
                );
                if (null == promotionView) {
                    promotionView = messageLayout.findViewById(R.id.share_tv_promotion);
                }
                promotionView.setText(null);
                promotionView.setText(message);
                // An empty message hides the bar instead of removing it, so a later non-empty edit
                // shows it again in place.
                messageLayout.setVisibility(TextUtils.isEmpty(message) ? View.GONE : View.VISIBLE);

                ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) messageLayout.getLayoutParams();
                // The bar is pinned to the bottom, left and right of the poster root. Width 0
                // outside RK lets those constraints size it, while RK copies the poster image's
                // measured width.
                layoutParams.bottomToBottom = isRkApp ? R.id.rk_share_layout : R.id.cl_pic;
                layoutParams.leftToLeft = isRkApp ? R.id.rk_share_layout : R.id.cl_pic;
                layoutParams.rightToRight = isRkApp ? R.id.rk_share_layout : R.id.cl_pic;
                layoutParams.width = isRkApp ? rkPosterImage.getMeasuredWidth() : 0;
                layoutParams.height = getResources().getDimensionPixelOffset(isRkApp ? R.dimen.share_rk_recommend : R.dimen.share_75dp);
                messageLayout.setLayoutParams(layoutParams);

                // Returning true lets the pending draw go ahead with the updated bar.
                return true;
            }
        });
    }

    private void bindMiniCodeClick() {
        if (null == miniCodeText) {
            return;
        }
        // throttleFirst drops repeat taps within 400 ms, and bindUntilEvent ends the stream at
        // DESTROY. The edit and QR bindings work the same way.
        ViewClicks.clicks(miniCodeText)
                .throttleFirst(400, TimeUnit.MILLISECONDS)
                .compose(this.<Object>bindUntilEvent(FragmentEvent.DESTROY))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) {
                        // Tapping the tab that is already selected does nothing, so the current
                        // image is not reloaded.
                        if (!miniCodeText.isSelected()) {
                            miniCodeText.setSelected(true);
                            qrCodeText.setSelected(false);
                            loadMiniCodeImage();
                            AnalyticsUtil.trackClick("280195", "001", "100142", null, "280169", null);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {

                    }
                });
    }

    private void bindQrCodeClick() {
        if (null == qrCodeText) {
            return;
        }
        ViewClicks.clicks(qrCodeText)
                .throttleFirst(400, TimeUnit.MILLISECONDS)
                .compose(this.<Object>bindUntilEvent(FragmentEvent.DESTROY))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) {
                        // Same guard as the mini tab: switches the selection to the QR tab, loads
                        // its image and tracks the click only on a real change.
                        if (!qrCodeText.isSelected()) {
                            qrCodeText.setSelected(true);
                            miniCodeText.setSelected(false);
                            loadQrCodeImage();
                            AnalyticsUtil.trackClick("280195", "001", "100142", null, "280168", null);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {

                    }
                });
    }

    /**
     * Marks the mini-program code as current first, so a QR result still in flight is cached but
     * not shown. An empty array means not loaded yet. A filled cache displays at once; otherwise
     * the code is generated on the io scheduler and cached whether or not it is still wanted.
     * Example: tap mini (fetch starts), then QR (requestedType becomes "1"); the late mini bytes
     * only fill miniCodeBytes, and the next mini tap shows them without fetching.
     */
    private void loadMiniCodeImage() {
        requestedType = TYPE_MINI_CODE;
        if (miniCodeBytes.length != 0) {
            displayImage(miniCodeBytes);
            return;
        }
        imageGenerator.createQrCode(TYPE_MINI_CODE, shareEntity)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(this.<byte[]>bindUntilEvent(FragmentEvent.DESTROY))
                .subscribe(new Consumer<byte[]>() {
                    @Override
                    public void accept(byte[] bytes) {
                        miniCodeBytes = bytes;
                        if (TYPE_MINI_CODE.equals(requestedType)) {
                            displayImage(bytes);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                    }
                });
    }

    /**
     * Same flow as loadMiniCodeImage for the QR code. A fetch here also shows the host activity's
     * loading progress when that activity is a KidBaseActivity.
     */
    private void loadQrCodeImage() {
        requestedType = TYPE_QRCODE;
        if (qrCodeBytes.length != 0) {
            displayImage(qrCodeBytes);
            return;
        }
        if (getActivity() instanceof KidBaseActivity) {
            ((KidBaseActivity) getActivity()).showLoadingProgress();
        }
        imageGenerator.createQrCode(TYPE_QRCODE, shareEntity)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnDispose(new Action() {
                    @Override
                    public void run() {
                        if (getActivity() instanceof KidBaseActivity) {
                            ((KidBaseActivity) getActivity()).hideLoadingProgress();
                        }
                    }
                })
                .compose(this.<byte[]>bindUntilEvent(FragmentEvent.DESTROY))
                .subscribe(new Consumer<byte[]>() {
                    @Override
                    public void accept(byte[] bytes) {
                        qrCodeBytes = bytes;
                        if (TYPE_QRCODE.equals(requestedType)) {
                            displayImage(bytes);
                        }
                        if (getActivity() instanceof KidBaseActivity) {
                            ((KidBaseActivity) getActivity()).hideLoadingProgress();
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        if (getActivity() instanceof KidBaseActivity) {
                            ((KidBaseActivity) getActivity()).hideLoadingProgress();
                        }
                    }
                });
    }

    /**
     * Loads the bytes with Glide into rkPosterImage for RK, or into backImage otherwise. The last
     * RK poster drawable serves as placeholder, so the old poster stays visible while a new one
     * decodes. Every listener branch returns false, so Glide still sets the image itself.
     */
    private void displayImage(byte[] bytes) {
        ImageView view = isRkApp ? rkPosterImage : backImage;
        Glide.with(getContext()).load(bytes)
                .placeholder(posterDrawable)
                .dontAnimate()
                .listener(new RequestListener<Drawable>() {

                    @Override
                    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Drawable drawable, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                        if (view == null) {
                            return false;
                        }
                        // The RK case splits the screen width minus the poster width over the
                        // parent fragment's sides, the first argument rounded up and the second
                        // down. Example: screen 1080 and poster 1001 give 39.5, so the padding is
                        // 40 and 39. The padding and the placeholder drawable are only set when
                        // the parent is a KwRkShareLongBitmapFragment.
                        if (isRkApp) {
                            if (getParentFragment() instanceof KwRkShareLongBitmapFragment) {
                                KwRkShareLongBitmapFragment fragment = (KwRkShareLongBitmapFragment) getParentFragment();
                                int keepWidth = drawable.getIntrinsicWidth();
                                int trimWidth = DeviceUtils.getScreenWidth();
                                double dividePage = ((double) trimWidth - (double) keepWidth) / 2d;
                                // 屏幕宽度与海报宽度之差平分到左右两侧
                                fragment.setHorizontalPadding((int) Math.ceil(dividePage), (int) Math.floor(dividePage));
                                posterDrawable = drawable;
                            }
                            return false;
                        }
                        // Outside RK the image is stretched with FIT_XY, and the view height is
                        // set so the drawable keeps its aspect ratio at the view's content width.
                        // Example: a view 1080 wide with no padding and a 540x960 drawable give
                        // scale 2.0 and height 1920.
                        if (view.getScaleType() != ImageView.ScaleType.FIT_XY) {
                            view.setScaleType(ImageView.ScaleType.FIT_XY);
                        }
                        ViewGroup.LayoutParams params = view.getLayoutParams();
                        int vw = view.getWidth() - view.getPaddingLeft() - view.getPaddingRight();
                        float scale = (float) vw / (float) drawable.getIntrinsicWidth();
                        int vh = Math.round(drawable.getIntrinsicHeight() * scale) + view.getPaddingTop() + view
                                .getPaddingBottom();
                        params.height = vh;
                        view.setLayoutParams(params);
                        return false;
                    }
                })
                .into(view);
    }

    private void bindEditClick(View editView) {
        if (null == editView) {
            return;
        }
        ViewClicks.clicks(editView)
                .throttleFirst(400, TimeUnit.MILLISECONDS)
                .compose(this.<Object>bindUntilEvent(FragmentEvent.DESTROY))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) {
                        openEditDialog();
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {

                    }
                });
    }

    /**
     * Returns when the fragment has no FragmentManager. The tag check stops a second dialog from
     * opening while one is shown. The dialog gets the current caption and a PublishSubject. Each
     * string it emits redraws the bar and becomes the promotion that getContent returns and the
     * next capture shows. The click is tracked even when no dialog opens.
     */
    private void openEditDialog() {
        FragmentManager manager = getFragmentManager();
        if (null == manager) {
            return;
        }
        if (null == manager.findFragmentByTag(EDIT_FRAGMENT_TAG)) {
            PublishSubject<String> editSubject = PublishSubject.create();
            KwShareEditFragment.newInstance(promotion, editSubject)
                    .show(getFragmentManager(), EDIT_FRAGMENT_TAG);
            editSubject.compose(this.<String>bindUntilEvent(FragmentEvent.DESTROY))
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<String>() {
                        @Override
                        public void accept(String promotion) {
                            showMessage(promotion);
                            KwSharePosterOptionFragment.this.promotion = promotion;
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) {
                        }
                    });
        }
        AnalyticsUtil.trackClick("280195", "001", "100142", null, "280164", null);
    }

    /**
     * Captures posterLayout for RK and the scroll view otherwise. For RK it first starts the
     * recommendation report. No scheduler is set on this chain, so the drawing runs on whichever
     * thread subscribes.
     */
    @Override
    public Observable<byte[]> getShareImage(String moduleCode) {
        if (isRkApp) {
            reportRecommend(this, moduleCode, recommendFromRk);
        }
        return Observable.just(isRkApp ? posterLayout : scrollView)
                .map(new Function<ViewGroup, byte[]>() {
                    @Override
                    public byte[] apply(ViewGroup view) {
                        // For RK with a caption and more than one child, the height is the first
                        // child's height plus 15dp. Otherwise it is the sum of child heights; for
                        // the ScrollView that is its content child, so the full scrolled content
                        // is captured rather than only the visible window.
                        int viewHeight = 0;
                        if (isRkApp && !TextUtils.isEmpty(promotion) && view.getChildCount() > 1) {
                            // RK 分享：取第一个子 View 的高度并加上 15dp 间距
                            viewHeight = view.getChildAt(0).getHeight() + getResources().getDimensionPixelSize(R.dimen.share_15dp);
                        } else {
                            // 其它情况取全部子 View 高度之和
                            for (int i = 0; i < view.getChildCount(); i++) {
                                viewHeight += view.getChildAt(i).getHeight();
                            }
                        }
                        // Bitmap.createBitmap throws when the width or height is 0, for example
                        // before layout. The white fill backs any areas the view leaves
                        // transparent.
                        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), viewHeight, Bitmap.Config.ARGB_8888);
                        Canvas canvas = new Canvas(bitmap);
                        canvas.drawColor(Color.WHITE);
                        view.draw(canvas);
                        return ToastUtil.bitmapToBytes(bitmap, true);
                    }
                });
    }

    /**
     * Only module codes "5", "6" and "9" call ShareSceneUtils.onRecommendShare with the RK source
     * value; any other code is ignored.
     */
    private void reportRecommend(KwSharePosterOptionFragment fragment, String moduleCode, String recommendFromRk) {
        Observable.just(moduleCode)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<String>() {
                    @Override
                    public void accept(String type) throws Exception {
                        switch (type) {
                            case "5":
                            case "6":
                            case "9":
                                ShareSceneUtils.onRecommendShare(getContext(), fragment, recommendFromRk, type);
                                break;
                            default:
                                break;
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                    }
                });
    }

    /**
     * 小程序码切换事件监听
     */
    public void onEventMainThread(MiniConfig miniConfig) {
        // Uses the same loaders as the tab clicks, so requestedType and the byte caches behave the
        // same way for events.
        if (null == miniConfig) {
            return;
        }
        try {
            if (miniConfig.isMini()) {
                loadMiniCodeImage();
            } else {
                loadQrCodeImage();
            }
        } catch (Exception e) {

        }
    }

    /**
     * True when the scene is not a mini-program one, the same condition that shows the QR-only
     * layout.
     */
    public boolean shouldShowPoster() {
        return !ShareSceneUtils.isMiniProgram(shareEntity);
    }
}
