/*
 * Hosts a web page on top of KidH5Activity, restyling its title bar, sending the page's
 * file-chooser requests to the album gallery, and opening a card route when the device is shaken.
 * Two callback fields stand for the two chooser paths: uploadCallback for openFileChooser and the
 * permission path, which use request code 8, and filesCallback for onShowFileChooser, which uses
 * REQUEST_CHOOSE_FILES. onActivityResult picks the callback by request code, hands it the chosen
 * URI, and clears it. The shake detector is registered in onCreate and onRestart and unregistered
 * in onStop and onDestroy, so it listens only while the screen is visible.
 */
package com.quarinex.freshlegend.ui.h5;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.quarinex.album.AlbumGalleryActivity;
import com.quarinex.album.AlbumMediaOptions;
import com.quarinex.component.h5.KidH5Activity;
import com.quarinex.freshlegend.R;
import com.quarinex.freshlegend.permission.PermissionResultEvent;
import com.quarinex.freshlegend.util.DisplayUtils;
import com.quarinex.freshlegend.util.FreshLegendUtils;
import com.quarinex.freshlegend.util.ImageLoaderUtils;
import com.quarinex.freshlegend.util.ShakeDetector;
import com.quarinex.router.Router;

import qiu.niorgai.StatusBarCompat;

public class FLH5Activity extends KidH5Activity {
    private static final int REQUEST_CHOOSE_FILES = 2;
    ImageView cancelButton;
    private ValueCallback<Uri> uploadCallback;
    private ValueCallback<Uri[]> filesCallback;
    private ImageView shareButton;
    @Override
    protected Fragment createInnerFragment(Bundle bundle) {
        // The activity passes itself as the fragment's web view listener.
        return FLH5Fragment.getInstance(bundle, this);
    }

    private ShakeDetector shakeDetector;
    /**
     * On shake the detector vibrates first and then opens the "sxflmycard" route.
     */
    private ShakeDetector.OnShakeListener shakeListener = new ShakeDetector.OnShakeListener() {
        @Override
        public void onShake() {
            shakeDetector.vibrate();
            Router.getInstance().openRoute(mContext, "sxflmycard");
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View title=findViewById(R.id.title_view);
        TextView titleTv=(TextView)findViewById(R.id.tv_h5_title);
        ImageView backButton=(ImageView)findViewById(R.id.iv_h5_back);
        cancelButton=(ImageView)findViewById(R.id.iv_h5_cancel);
        shareButton=(ImageView)findViewById(R.id.iv_h5_share);
        View bottomLine = findViewById(R.id.title_bottom_line);
        title.setBackgroundResource(R.color.fl_color_ffffff);
        titleTv.setTextColor(getResources().getColor(R.color.fl_color_333333));
        String backArrow= FreshLegendUtils.getBackArrow();
        // An empty configured back arrow falls back to the built-in icon; otherwise the image is
        // loaded from that value into a 35dp square, centred vertically.
        if(TextUtils.isEmpty(backArrow)){
            backButton.setImageResource(R.mipmap.fl_icon_title_arrow);
        }else{
            FrameLayout.LayoutParams params=new FrameLayout.LayoutParams(DisplayUtils.dpToPx(35.0F), DisplayUtils.dpToPx(35.0F));
            params.gravity=Gravity.CENTER_VERTICAL;
            backButton.setScaleType(ImageView.ScaleType.FIT_XY);
            backButton.setLayoutParams(params);
            ImageLoaderUtils.displayOriginal(backButton,backArrow);
        }
        cancelButton.setColorFilter(getResources().getColor(R.color.fl_color_333333));
        cancelButton.setImageResource(R.mipmap.fl_icon_h5_close);
        shareButton.setImageResource(R.mipmap.fl_icon_share);
        if(bottomLine!=null){
            bottomLine.setVisibility(View.VISIBLE);
        }
        // The status bar colour is set only on API 23 and above.
        if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.M) {
            StatusBarCompat.setStatusBarColor(this, getResources().getColor(R.color.fl_color_000000));
        }
        shakeDetector = new ShakeDetector();
        //注册监听
        shakeDetector.setOnShakeListener(shakeListener);
        shakeDetector.register();
    }

    @Override
    public void onPageStarted(WebView view, String url) {
        super.onPageStarted(view, url);

    }

    @Override
    public void openFileChooser(ValueCallback<Uri> uploadMsgs, String acceptType, String capture) {
        this.uploadCallback = uploadMsgs;
        AlbumMediaOptions.Builder mediaOptionsBuilder = new AlbumMediaOptions.Builder();
        // Multi-select with up to 9 items is requested, but onActivityResult reads only the single
        // EXTRA_STREAM URI.
        mediaOptionsBuilder.setShowCamera(false).setCrop(false).multiSelect().setMaxCount(9);
        AlbumGalleryActivity.openAlbum(this, mediaOptionsBuilder.build(),8);
    }

    @Override
    public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, WebChromeClient.FileChooserParams fileChooserParams) {
        this.filesCallback = filePathCallback;
        AlbumMediaOptions.Builder mediaOptionsBuilder = new AlbumMediaOptions.Builder();
        mediaOptionsBuilder.setShowCamera(false).setCrop(false).multiSelect().setMaxCount(9);
        AlbumGalleryActivity.openAlbum(this, mediaOptionsBuilder.build(), REQUEST_CHOOSE_FILES);
        // Returning true tells WebView the chooser is handled here and that filesCallback will be
        // invoked later.
        return true;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // result is null when the picker was cancelled or returned no data.
        Uri result = resultCode == RESULT_OK && data != null ? (Uri) data.getParcelableExtra(Intent.EXTRA_STREAM) : null;
        if(requestCode==REQUEST_CHOOSE_FILES) {
            if(filesCallback==null) {
                return;
            }
            // A cancelled pick is answered with an empty array rather than left unanswered, so the
            // page's file request always ends.
            filesCallback.onReceiveValue(result==null?new Uri[0]:new Uri[]{result});
            // Cleared so that a later result cannot be delivered to a request that has already
            // been answered.
            filesCallback=null;
        }else if(requestCode==8){
            if(uploadCallback==null){
                return;
            }
            uploadCallback.onReceiveValue(result);
            uploadCallback=null;
        }
    }

    /**
     * Only events carrying this screen's provideId are handled; a granted permission opens the
     * album with request code 8, so the result goes to uploadCallback.
     */
    public void onEventMainThread(PermissionResultEvent event) {
        if (event.getEventid() != provideId()) {
            return;
        }
        if (event.isGranted()) {
            AlbumMediaOptions.Builder mediaOptionsBuilder = new AlbumMediaOptions.Builder();
            mediaOptionsBuilder.setShowCamera(false).setCrop(false).multiSelect().setMaxCount(9);
            AlbumGalleryActivity.openAlbum(this, mediaOptionsBuilder.build(),8);
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        if(shakeDetector!=null){
            shakeDetector.register();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        if(shakeDetector!=null){
            shakeDetector.unregister();
        }
    }

    @Override
    public void onBackPressed() {
        // Steps back through the page history first and closes the activity only when there is no
        // earlier page or no web view.
        if(getWebview()==null||!getWebview().canGoBack()) {
            finish();
        }else{
            getWebview().goBack();
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistered here as well, so a detector that is still registered when the activity is
        // destroyed does not outlive it.
        if(shakeDetector!=null){
            shakeDetector.unregister();
        }
    }
}
