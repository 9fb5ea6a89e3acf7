/*
 * Shows a floating preview with share and feedback actions over an activity after a screenshot is
 * detected. The activity callbacks drive it: onCreate finds the content root and inflates the
 * preview, and onResume and onPause start and stop the screenshot detector. onDestroy drops the
 * references. A detected screenshot is posted to the main thread, where showFeedback adds the
 * preview, loads the image, starts a five-second auto-dismiss timer and binds the click actions.
 * Every path checks the nulled fields, so calls arriving after onDestroy do nothing.
 */
package app.screenshot;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.quarinex.component.R;
import com.quarinex.component.base.KidBaseActivity;
import com.trello.rxlifecycle2.android.ActivityEvent;

import app.core.Internal;

import app.util.ScreenshotDetector;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.concurrent.TimeUnit;

public class ScreenshotPresenter implements ActivityStateListener, ScreenshotDetector.OnScreenshotListener {

    private ViewGroup contentView;
    private LinearLayout feedbackView;
    private KidBaseActivity activity;
    private Disposable dismissTimer;

    public ScreenshotPresenter(KidBaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (activity != null) {
            contentView = (ViewGroup) activity.findViewById(android.R.id.content);
            LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // Inflated with no parent, so the preview stays detached until showFeedback adds it to
            // the content root.
            feedbackView = (LinearLayout) inflater.inflate(R.layout.share_feedback_layout, null);
        }
    }

    @Override
    public void onStart() {

    }

    @Override
    public void onResume() {
        if (activity != null) {
            // Listening runs only between resume and pause, so only the resumed activity reacts to
            // screenshots.
            ScreenshotDetector.with(activity).startListening(this);
        }
    }

    @Override
    public void onPause() {
        if (activity != null) {
            ScreenshotDetector.with(activity).stopListening();
        }
    }

    @Override
    public void onStop() {

    }

    @Override
    public void onSaveInstanceState(Bundle outState) {

    }

    @Override
    public void onDestroy() {
        // Nulling these turns every later callback, click and timer tick into a no-op through
        // their null checks.
        activity = null;
        feedbackView = null;
        contentView = null;
    }

    @Override
    public void onScreenshotTaken(final String path) {
        String splashActivityName = null;
        // If looking up the splash name throws, the name stays null; equals(null) is false, so the
        // preview is still shown.
        try {
            splashActivityName = Internal.getInstance().getAppProxy().getSplashActivityName();
        } catch (Exception e) {
            e.printStackTrace();
        }
        final String finalSplashActivityName = splashActivityName;
        if (activity != null && !activity.getClass().getName().equals(finalSplashActivityName)) {
            // Posting to the main looper keeps showFeedback, which touches views, on the main
            // thread whatever thread calls onScreenshotTaken.
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    ScreenshotPresenter.this.showFeedback(path);
                }
            });
        }
    }

    @Override
    public void onScreenshotSaved(String path) {

    }

    private void showFeedback(String path) {
        if (activity != null && contentView != null && feedbackView != null) {
            Observable.just(contentView)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<ViewGroup>() {
                        @Override
                        public void accept(ViewGroup viewGroup) throws Exception {
                            // Adding a view that already has a parent throws, so a second
                            // screenshot while the preview is showing reuses the attached view.
                            if (feedbackView.getParent() == null) {
                                viewGroup.addView(feedbackView);
                            }
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) throws Exception {

                        }
                    });

            // Dismiss the preview automatically after five seconds
            if (dismissTimer != null) {
                // Cancelling the old timer restarts the countdown: screenshots at 0s and 3s
                // dismiss the preview at 8s, not 5s.
                dismissTimer.dispose();
            }
            // interval with take(1) emits once, five seconds after subscribing, and bindUntilEvent
            // ends the stream when the activity is destroyed.
            dismissTimer = Observable.interval(5, TimeUnit.SECONDS)
                    .take(1)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .compose(activity.bindUntilEvent(ActivityEvent.DESTROY))
                    .subscribe(new Consumer<Long>() {
                        @Override
                        public void accept(Long aLong) throws Exception {
                            // The timer is disposed on activity DESTROY, or when a later
                            // screenshot starts a new one.
                            if (feedbackView != null && feedbackView.getParent() == contentView) {
                                contentView.removeView(feedbackView);
                            }
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) throws Exception {

                        }
                    });

            ImageView imgView = (ImageView) feedbackView.findViewById(R.id.iv_cut_screen_icon);
            // The preview image is loaded straight from the screenshot file's path.
            imgView.setImageURI(Uri.fromFile(new File(path)));

            // Tapping this view dismisses the preview; the parent check avoids removing a preview
            // that is already gone.
            feedbackView.findViewById(R.id.out_of_view).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (feedbackView != null && feedbackView.getVisibility() == View.VISIBLE) {
                        if (feedbackView.getParent() == contentView) {
                            contentView.removeView(feedbackView);
                        }
                    }
                }
            });

            // Click listeners are rebound on each screenshot so that the actions use the newest
            // path.
            bindActions(path);
        }
    }

    private void bindActions(final String path) {
        if (feedbackView == null) {
            return;
        }
        // Share closes the preview, then reads the whole file into memory and hands the bytes to
        // the share dialog; if reading fails, the bytes passed are null.
        feedbackView.findViewById(R.id.tv_share).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (feedbackView != null && feedbackView.getParent() == contentView) {
                    contentView.removeView(feedbackView);
                }
                if (activity != null) {
                    Internal.getInstance().getShare().setImageBytes(readFileBytes(path)).useDefaultChannels().useDefaultTitle().show(activity.getSupportFragmentManager());
                }
            }
        });

        // Feedback closes the preview and opens a route with the screenshot path and a page
        // address in a Bundle; routing errors are printed, not thrown.
        feedbackView.findViewById(R.id.tv_feedback).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (feedbackView != null && feedbackView.getParent() == contentView) {
                    contentView.removeView(feedbackView);
                }
                if (activity != null) {
                    Bundle bundle = new Bundle();
                    bundle.putString("photo_path_url", path);
                    bundle.putString("key_web_url", "https://w.mall.example/feedback/feed-back.html?cmd=share&sharetype=0");
                    try {
                        Internal.getInstance().getRouter().openRoute(activity.getApplicationContext(), "kwcutscreen", bundle);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * Returns the whole file as bytes, or null if it cannot be opened or read; the input stream is
     * closed in finally either way.
     */
    private byte[] readFileBytes(String filePath) {
        File file = new File(filePath);
        byte[] fileBytes = null;
        FileInputStream fis = null;
        try {
            fis = new FileInputStream(file);
            ByteArrayOutputStream bos = new ByteArrayOutputStream();

            // Copies in chunks of up to 1024 bytes: a 2500-byte file is read as 1024, 1024 and
            // 452, and then read returns -1.
            byte[] buffer = new byte[1024];
            int bytesRead;
            while ((bytesRead = fis.read(buffer)) != -1) {
                bos.write(buffer, 0, bytesRead);
            }
            fileBytes = bos.toByteArray();

            bos.close();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (fis != null) {
                try {
                    fis.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return fileBytes;
    }
}
