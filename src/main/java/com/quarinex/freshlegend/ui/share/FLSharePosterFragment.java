/*
 * Builds a share poster screen from a ShareEntity and turns it into image bytes for sharing. The
 * entity must arrive through setShareEntity or setShareData before onViewCreated, which reads it
 * to fill the title, promotion, price, product image and code image. Two code sources share one
 * ImageView: loadQrBitmap draws a QR bitmap from the entity link, and loadPosterBytes posts page
 * and scene and shows the returned image; each result is cached in a field and reused on later
 * calls. An edit dialog can replace the promotion text, and getShareImage draws the whole scroll
 * content into bytes.
 */
package com.quarinex.freshlegend.ui.share;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;

import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.quarinex.component.base.KidBaseFragment;
import com.quarinex.component.function.net.NetClient;
import com.quarinex.freshlegend.R;
import com.quarinex.kwmoduleshare.TagSpan;
import com.quarinex.kwmoduleshare.fragment.KwShareEditFragment;
import com.quarinex.kwmoduleshare.ShareSceneUtils;
import com.quarinex.kwmoduleshare.model.ShareEntity;
import com.trello.rxlifecycle2.android.FragmentEvent;

import binding.ViewClicks;

import app.config.ConfigManager;

import app.social.ShareModule.PosterCallback;
import app.social.ShareModule.ShareDataHandler;

import utils.ToastUtil;
import utils.AnalyticsUtil;

import app.share.api.UrlPostApi;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.subjects.PublishSubject;

import java.util.concurrent.TimeUnit;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

/**
 * Fragment that fills the poster from its entity, loads the code image, and supplies the share
 * image to the share flow through the PosterCallback and ShareDataHandler interfaces.
 */
public class FLSharePosterFragment extends KidBaseFragment implements PosterCallback, ShareDataHandler {

    /**
     * Tag under which the edit dialog is added, so showEditDialog can tell whether one is already
     * showing.
     */
    private static final String TAG_EDIT = "tag_share_fragment_edit";
    /**
     * Used only as a prefix test on the sub text, to decide whether its first character gets the
     * smaller size.
     */
    private static final String CURRENCY_SYMBOL = "￥";

    public static FLSharePosterFragment getInstance() {
        return new FLSharePosterFragment();
    }

    /**
     * Must be non-null before onViewCreated runs, since the view setup reads it without a null
     * check.
     */
    private ShareEntity shareEntity;
    /**
     * Current promotion text; it starts from the entity and is then replaced by each value saved
     * in the edit dialog, and the next dialog opens with it.
     */
    private String promotion;
    private ScrollView scrollView;
    private TextView promotionView;
    private ImageView qrCodeImage;
    private ImageView triangleView;

    private TextView miniCodeView;
    private TextView qrCodeView;

    private View editView;
    /**
     * Cached QR bitmap; loadQrBitmap reuses it unless it has been recycled.
     */
    private Bitmap qrBitmap;
    /**
     * Cached server image bytes; null or an empty array counts as not loaded, so a new request is
     * made.
     */
    private byte[] posterBytes;

    public void setShareEntity(ShareEntity shareEntity) {
        this.shareEntity = shareEntity;
        // Throws if the argument is null, because the promotion is read straight from it.
        this.promotion = this.shareEntity.getPromotion();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.share_fragment_poster, null, false);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            // Fires on every switch to visible, for example each time a pager brings this page
            // back, not just once.
            AnalyticsUtil.track("280195", "001", "100142", null);
        }
    }

    private TextView titleView;
    private TextView logoNameView;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        scrollView = view.findViewById(com.quarinex.kwmoduleshare.R.id.share_sv_layout);
        // The shared layout's avatar and sub title are hidden, and this screen's own title and
        // logo name are shown in their place.
        view.findViewById(com.quarinex.kwmoduleshare.R.id.share_iv_avatar).setVisibility(View.GONE);
        view.findViewById(com.quarinex.kwmoduleshare.R.id.share_tv_sub_title).setVisibility(View.GONE);
        titleView = view.findViewById(R.id.tv_share_title);
        logoNameView = view.findViewById(R.id.tv_logo_name);
        titleView.setText("小区门口的菜市场，注册会员，专享八大服务。");
        logoNameView.setText(ConfigManager.getInstance().getAppName());
        TextView titleText = view.findViewById(com.quarinex.kwmoduleshare.R.id.share_tv_title);
        // When the entity has a label, it is put in front of the title and a TagSpan covers just
        // the label's characters, so a label of length 2 gets a span over 0 to 2 and the title
        // text follows unstyled.
        String label = shareEntity.getLabel();
        if (TextUtils.isEmpty(label)) {
            titleText.setText(shareEntity.getTitle());
        } else {

            TagSpan flagSpan = new TagSpan(getActivity());
            SpannableStringBuilder ss = new SpannableStringBuilder(label + shareEntity.getTitle());
            ss.setSpan(flagSpan, 0, label.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            titleText.setText(ss);
        }

        promotionView = view.findViewById(com.quarinex.kwmoduleshare.R.id.share_tv_promotion);
        promotionView.setText(promotion);
        // An empty promotion hides the view rather than leaving a blank line in the poster.
        promotionView.setVisibility(TextUtils.isEmpty(promotion) ? View.GONE : View.VISIBLE);
        bindPrice(view.findViewById(R.id.share_tv_ext),
                view.findViewById(R.id.share_tv_ext_1)
        );
        loadIcon(view.findViewById(R.id.share_iv_image));
        qrCodeImage = view.findViewById(R.id.share_iv_qr_code);
        loadQrCode();
        triangleView = view.findViewById(R.id.share_iv_triangle);
        triangleView.setColorFilter(getResources().getColor(R.color.share_FE86C5));
        triangleView.setVisibility(View.GONE);
        editView = view.findViewById(R.id.share_tv_edit);
        miniCodeView = view.findViewById(R.id.share_tv_mini_code);
        qrCodeView = view.findViewById(R.id.share_tv_qrcode);
        // Mini code starts out selected, so a first tap on it does nothing, while a tap on the QR
        // option switches to it; both options are hidden here all the same.
        setSelectedView(miniCodeView);
        miniCodeView.setVisibility(View.GONE);
        qrCodeView.setVisibility(View.GONE);
        view.findViewById(R.id.share_view).setVisibility(View.GONE);
        bindMiniCodeClick();
        bindQrCodeClick();
        bindEditClick();
    }

    /**
     * Sub text wins over the extras: when it is non-empty, the price and oprice extras are not
     * read at all.
     */
    private void bindPrice(TextView trPriceSink, TextView trPrice) {
        String subText = shareEntity.getSubText();
        if (!TextUtils.isEmpty(subText)) {
            // For a sub text such as "￥9.90", the span covers index 0 to 1, so only the currency
            // sign is drawn at 12dp and the number keeps the view's own size.
            if (subText.startsWith(CURRENCY_SYMBOL)) {
                SpannableStringBuilder sb = new SpannableStringBuilder(subText);
                AbsoluteSizeSpan sizeSpan = new AbsoluteSizeSpan(getResources().getDimensionPixelSize(R.dimen.share_12dp));
                sb.setSpan(sizeSpan, 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                trPriceSink.setText(sb);
            } else {
                trPriceSink.setText(subText);
            }
        } else if (shareEntity.getExtras() != null) {
            Bundle extras = shareEntity.getExtras();
            String price = extras.getString("price");
            String oprice = extras.getString("oprice");
            // Each extra is set only when non-empty, so a missing price or oprice leaves whatever
            // text the layout already holds.
            if (!TextUtils.isEmpty(price)) {
                trPriceSink.setText(price);
            }
            if (!TextUtils.isEmpty(oprice)) {
                trPrice.setText(oprice);
                // The strike-through marks the original price.
                trPrice.getPaint().setFlags(trPrice.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            }
        }
    }

    /**
     * bigIcon is preferred, else icon. An entity with neither gets the default image.
     */
    private void loadIcon(ImageView imageView) {
        // The default image is used only when both URLs are empty; a single non-empty one is
        // enough to start a Glide load.
        if (TextUtils.isEmpty(shareEntity.getIcon()) && TextUtils.isEmpty(shareEntity.getBigIcon())) {
            imageView.setImageResource(R.drawable.share_icon_image_default);
        } else {
            String url = TextUtils.isEmpty(shareEntity.getBigIcon()) ? shareEntity.getIcon() : shareEntity.getBigIcon();
            // With no activity, or one that is finishing, nothing is loaded and the view keeps its
            // current image.
            if (getActivity() != null && !getActivity().isFinishing()) {
                // The URL goes through formatImageUrl first, and the image is decoded at 310dp
                // square with center crop, all disk cache modes on.
                Glide.with(getActivity()).load(ShareSceneUtils.formatImageUrl(url)).diskCacheStrategy(DiskCacheStrategy.ALL)
                        .placeholder(R.drawable.share_icon_image_default).centerCrop()
                        .override(getResources().getDimensionPixelOffset(R.dimen.share_310dp),
                                getResources().getDimensionPixelOffset(R.dimen.share_310dp))
                        .into(imageView);
            }
        }
    }


    private void loadQrCode() {
        // Checks the activity before starting the QR load, so a finishing host does not start work
        // whose result can't be shown.
        if (getActivity() != null && !getActivity().isFinishing()) {
            loadQrBitmap();
        }
    }

    private void loadQrBitmap() {
        // Returns early when the view hasn't been set up yet, because the result has nowhere to
        // go.
        if (qrCodeImage == null) {
            return;
        }
        (qrBitmap != null && !qrBitmap.isRecycled() ? Observable.just(qrBitmap) : Observable.just(shareEntity.getLink())
                .map(new Function<String, Bitmap>() {

                    @Override
                    public Bitmap apply(String public_data) throws Exception {
                        return createQrBitmap(public_data);
                    }

                    private Bitmap createQrBitmap(String link) throws Exception {
                        return ShareSceneUtils.createQrBitmap(link,
                                getResources().getDimensionPixelOffset(R.dimen.share_80dp), getResources().getDimensionPixelOffset(R.dimen.share_80dp));
                    }
                })).compose(bindToLifecycle()).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Bitmap>() {

                    @Override
                    public void accept(Bitmap bitmap) throws Exception {
                        qrBitmap = bitmap;
                        qrCodeImage.setImageBitmap(bitmap);
                    }
                }, new Consumer<Throwable>() {

                    @Override
                    public void accept(Throwable throwable) throws Exception {

                    }
                });
    }

    private void loadPosterBytes() {
        if (qrCodeImage == null) {
            return;
        }
        Observable<byte[]> observable;
        // Reuses the bytes of an earlier success; a failed request caches nothing, so the next
        // switch tries again.
        if (posterBytes != null && posterBytes.length > 0) {
            observable = Observable.just(posterBytes);
        } else {
            JSONObject jsonObject = new JSONObject();
            // The request body is a JSON object with the entity's page and scene, for example
            // {"page":"p","scene":"s"}.
            jsonObject.put("page", shareEntity.getPage());
            jsonObject.put("scene", shareEntity.getScene());
            RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonObject.toString());
            observable = NetClient.create(UrlPostApi.class).postToUrl("", requestBody)
                    .map(new Function<ResponseBody, byte[]>() {

                        @Override
                        public byte[] apply(ResponseBody response) throws Exception {
                            return response.bytes();
                        }
                    });
        }
        observable.compose(bindToLifecycle())
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<byte[]>() {

                    @Override
                    public void accept(byte[] bytes) throws Exception {
                        // The bytes are stored before the activity check, so the cache is filled
                        // even when the image can't be shown right now.
                        posterBytes = bytes;
                        if (getActivity() == null) {
                            return;
                        }
                        // Glide decodes the bytes into the same view that shows the QR bitmap, so
                        // whichever load finishes last decides what is on screen.
                        Glide.with(getActivity()).load(posterBytes).into(qrCodeImage);
                    }
                }, new Consumer<Throwable>() {

                    @Override
                    public void accept(Throwable throwable) throws Exception {

                    }
                });
    }

    private void setSelectedView(View view) {
        if (view != null) {
            view.setSelected(true);
        }
    }

    private void bindMiniCodeClick() {
        if (miniCodeView == null) {
            return;
        }
        // Debounce passes a tap only after 400 ms with no further taps, and it emits off the main
        // thread, hence the observeOn before views are touched.
        ViewClicks.clicks(miniCodeView).debounce(400L, TimeUnit.MILLISECONDS).compose(bindUntilEvent(FragmentEvent.DESTROY))
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<Object>() {

            @Override
            public void accept(Object o) {
                // Acts only when switching modes, so repeated taps on the selected option neither
                // log nor reload.
                if (!miniCodeView.isSelected()) {
                    miniCodeView.setSelected(true);
                    qrCodeView.setSelected(false);
                    AnalyticsUtil.trackClick("280195", "001", "100142", null, "280169", null);
                    loadPosterBytes();
                }

            }
        }, new Consumer<Throwable>() {

            @Override
            public void accept(Throwable public_data) throws Exception {

            }
        });
    }

    private void bindQrCodeClick() {
        if (qrCodeView == null) {
            return;
        }
        ViewClicks.clicks(qrCodeView).debounce(400L, TimeUnit.MILLISECONDS).compose(bindUntilEvent(FragmentEvent.DESTROY))
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<Object>() {

            @Override
            public void accept(Object o) {
                // Mirror of the mini code handler: it selects this option, clears the other and
                // brings back the QR bitmap, from cache when it is still valid.
                if (!qrCodeView.isSelected()) {
                    qrCodeView.setSelected(true);
                    miniCodeView.setSelected(false);
                    AnalyticsUtil.trackClick("280195", "001", "100142", null, "280168", null);
                    loadQrBitmap();
                }
            }
        }, new Consumer<Throwable>() {

            @Override
            public void accept(Throwable public_data) throws Exception {

            }
        });
    }

    private void bindEditClick() {
        if (editView == null) {
            return;
        }
        // Same 400 ms debounce and destroy binding as the mode toggles, so quick double taps open
        // at most one dialog through this path.
        ViewClicks.clicks(this.editView).debounce(400L, TimeUnit.MILLISECONDS).compose(bindUntilEvent(FragmentEvent.DESTROY))
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<Object>() {

            @Override
            public void accept(Object o) {
                showEditDialog();
            }
        }, new Consumer<Throwable>() {

            @Override
            public void accept(Throwable public_data) throws Exception {

            }
        });
    }

    private void showEditDialog() {
        FragmentManager fm = getFragmentManager();
        if (fm == null) {
            return;
        }
        // The tag lookup keeps a second dialog from opening over one already shown, but the click
        // is logged either way.
        if (fm.findFragmentByTag(TAG_EDIT) == null) {
            PublishSubject<String> promotionSubject = PublishSubject.create();
            // The dialog gets the current promotion and a subject on which it sends back the
            // edited text.
            KwShareEditFragment.newInstance(promotion, promotionSubject).show(getFragmentManager(), TAG_EDIT);
            promotionSubject.compose(bindUntilEvent(FragmentEvent.DESTROY))
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<String>() {
                        @Override
                        public void accept(String promotion) throws Exception {
                            // A saved empty text hides the promotion view, in the same way as at
                            // setup.
                            promotionView.setVisibility(TextUtils.isEmpty(promotion) ? View.GONE : View.VISIBLE);
                            promotionView.setText(promotion);
                            triangleView.setVisibility(View.GONE);
                            // Only this field is updated, so the next dialog opens with the edited
                            // text; the entity keeps its own promotion value.
                            FLSharePosterFragment.this.promotion = promotion;
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) throws Exception {

                        }
                    });
        }
        AnalyticsUtil.trackClick("280195", "001", "100142", null, "280164", null);
    }


    @Override
    public void setShareData(org.json.JSONObject shareData, Bundle bundle) {
        // Only fields marked with the Expose annotation are read from the JSON.
        Gson gson = new GsonBuilder().excludeFieldsWithoutExposeAnnotation().create();
        shareEntity = gson.fromJson(shareData.toString(), ShareEntity.class);
        // If parsing yields null, the entity and promotion are left unset, and the view setup
        // can't run on them.
        if (shareEntity != null) {
            shareEntity.setExtras(bundle);
            // Fills an empty promotion with the fixed default text and an empty title with the app
            // name, so the poster always has both lines.
            if (TextUtils.isEmpty(shareEntity.getPromotion())) {
                shareEntity.setPromotion("小区门口的菜市场，注册会员，专享八大服务。");
            }
            if (TextUtils.isEmpty(shareEntity.getTitle())) {
                shareEntity.setTitle(ConfigManager.getInstance().getAppName());
            }
            promotion = shareEntity.getPromotion();
        }
    }

    @Override
    public Observable<byte[]> getShareImage(String type) {
        // No scheduler is set, so the capture runs on whichever thread subscribes; drawing views
        // needs the main thread.
        return Observable.just(scrollView).map(new Function<ScrollView, byte[]>() {

            @Override
            public byte[] apply(ScrollView scrollView) throws Exception {
                return captureScroll(scrollView);
            }

            // Draws the full scroll content (not only the visible part) on a white background
            private byte[] captureScroll(ScrollView scrollView2) {
                int contentHeight = 0;
                // Adds up the children's heights to size the bitmap to the full content, not the
                // visible window; a child 2400 px tall in a 1080 px wide view gives a 1080 by 2400
                // ARGB_8888 bitmap of about 10.4 MB.
                for (int i = 0; i < scrollView.getChildCount(); i++) {
                    contentHeight += scrollView.getChildAt(i).getHeight();
                }
                // A width or summed height of zero, as before layout, makes createBitmap throw and
                // the error reaches the subscriber.
                Bitmap bitmap = Bitmap.createBitmap(scrollView.getWidth(), contentHeight, Bitmap.Config.ARGB_8888);
                Canvas canvas = new Canvas(bitmap);
                // The white fill goes first so that areas the views leave transparent come out
                // white in the shared image.
                canvas.drawColor(Color.WHITE);
                scrollView.draw(canvas);
                return ToastUtil.bitmapToBytes(bitmap, true);
            }
        });
    }
}
