/*
 * Hosts a web page under a title bar. onCreate wires the back, close and share buttons, then
 * either creates the page fragment from the intent extras or, after recreation, finds the restored
 * one and hands it this activity as its listener again. Page events come back through the
 * OnWebviewListener methods: titles go to the title view, a finished page shows or hides the close
 * button, and a page's trust shows or hides the share button. Back first walks the WebView history
 * and leaves the screen only when there is none.
 */
package com.quarinex.component.h5;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.quarinex.component.R;
import com.quarinex.component.base.KidBaseActivity;

import app.core.Internal;

/**
 * The H5 screen: a title bar (back, title, close, share) over the page fragment of
 * createInnerFragment, whose OnWebviewListener this activity is. Extras are the page's
 * (RouterUrlBuilder: key_web_url).
 */
public class KidH5Activity extends KidBaseActivity implements KidH5Fragment.OnWebviewListener, View.OnClickListener {

    protected Context mContext;
    private Fragment innerFragment;
    private TextView titleView;
    private ImageView cancelView;
    private ImageView shareView;

    public static void startActivity(Context context, Bundle bundle) {
        Intent intent = new Intent(context, KidH5Activity.class);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        // A context that is not an activity has no task to start into, so Android needs
        // FLAG_ACTIVITY_NEW_TASK to start the screen from it.
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        setContentView(R.layout.kid_h5_activity);
        titleView = findViewById(R.id.tv_h5_title);
        cancelView = findViewById(R.id.iv_h5_cancel);
        shareView = findViewById(R.id.iv_h5_share);
        findViewById(R.id.iv_h5_back).setOnClickListener(this);
        cancelView.setOnClickListener(this);
        shareView.setOnClickListener(this);
        innerFragment = getSupportFragmentManager().findFragmentById(R.id.h5_content);
        // The fragment manager restores a fragment after recreation but not its listener, which is
        // a plain field, so a restored KidH5Fragment is given this activity again in the else
        // branch.
        if (innerFragment == null) {
            innerFragment = createInnerFragment(getIntent().getExtras());
            getSupportFragmentManager().beginTransaction().replace(R.id.h5_content, innerFragment).commitNow();
        } else if (innerFragment instanceof KidH5Fragment) {
            ((KidH5Fragment) innerFragment).setOnWebviewListener(this);
        }
    }

    /**
     * The page fragment; subclasses give their own (it should call back this activity).
     */
    protected Fragment createInnerFragment(Bundle bundle) {
        return KidH5Fragment.newInstance(bundle, this);
    }

    public WebView getWebview() {
        // Null when the content is not a KidH5Fragment (a subclass's own fragment) or when its
        // WebView has been destroyed; the callers here then do nothing or fall back to the default
        // back behaviour.
        return innerFragment instanceof KidH5Fragment ? ((KidH5Fragment) innerFragment).getWebview() : null;
    }

    public String getCurrentUrl() {
        WebView webView = getWebview();
        return webView == null ? null : webView.getUrl();
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.iv_h5_back) {
            onBackPressed();
        } else if (id == R.id.iv_h5_cancel) {
            finish();
        } else if (id == R.id.iv_h5_share) {
            shareCurrentPage();
        }
    }

    private void shareCurrentPage() {
        WebView webView = getWebview();
        // Sharing needs the page, the Internal singleton and its share service; without any one of
        // them the tap is ignored.
        if (webView == null || Internal.getInstance() == null || Internal.getInstance().getShare() == null) {
            return;
        }
        Internal.getInstance().getShare().setTitle(webView.getTitle()).setLink(webView.getUrl())
                .useDefaultTitle().useDefaultChannels().show(getSupportFragmentManager());
    }

    @Override
    public void onBackPressed() {
        WebView webView = getWebview();
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onReceivedTitle(WebView webView, String title) {
        // A blank title, or one starting with "http" such as a bare URL, leaves the previous title
        // in place.
        if (titleView != null && !TextUtils.isEmpty(title) && !title.startsWith("http")) {
            titleView.setText(title);
        }
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        // The close button shows once there is a page to step back to.
        if (cancelView != null) {
            cancelView.setVisibility(view.canGoBack() ? View.VISIBLE : View.GONE);
        }
        // Passes the finished page's own title through the same filter, so the bar shows it even
        // when no separate title callback arrived.
        onReceivedTitle(view, view.getTitle());
    }

    /**
     * Trusted pages (see KidH5Fragment) can be shared from the title bar.
     */
    @Override
    public void enableShare(String url, boolean enable) {
        // Share shows only when the page is trusted and the url is not empty; if either fails, the
        // button is hidden.
        enableShare(enable && !TextUtils.isEmpty(url));
    }

    public void enableShare(boolean enable) {
        if (shareView != null) {
            shareView.setVisibility(enable ? View.VISIBLE : View.GONE);
        }
    }
}
