/*
 * The config passed to newInstance supplies the channels, the click listener, the key provider and
 * the result subject. onViewCreated turns each channel into a button; a click goes through
 * onChannelClick, which notifies the click listener, picks a token and calls the channel's share
 * with this dialog and the shared callback. The callback's outcomes pass through emit into the
 * result subject, and every outcome except start closes the panel. onDismiss then makes sure the
 * subject ends with a result: cancel is added if nothing final was reported, then the subject
 * completes. Subclasses change the layout, add views or call onChannelClick directly.
 */
package com.quarinex.kwmoduleshare.fragment;

import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quarinex.component.dialog.KidDialogFragment;
import com.quarinex.kwmoduleshare.R;
import com.quarinex.kwmoduleshare.ShareCallback;
import com.quarinex.kwmoduleshare.ShareChannel;
import com.quarinex.kwmoduleshare.model.ShareConfig;

import java.util.UUID;

import app.social.ShareModule;
import io.reactivex.subjects.PublishSubject;
import util.ToastUtil;

/**
 * The share panel: a bottom sheet with one button per channel of the config. A click hands the
 * share to that channel with this dialog as host; the channel's outcome goes to the config's
 * result subject (ShareModule.RESULT_*) and closes the panel.
 */
public class KwShareFragment extends KidDialogFragment {

    /**
     * The config is kept in a field, not in arguments, so it is null after the system recreates
     * the fragment; onCreate dismisses in that case.
     */
    protected ShareConfig config;
    private DialogInterface.OnDismissListener onDismissListener;
    /**
     * Becomes true once success, failure or cancel has been emitted; onDismiss reads it so that it
     * does not add a second, contradicting cancel.
     */
    private boolean reported;

    public static KwShareFragment newInstance(ShareConfig config) {
        KwShareFragment fragment = new KwShareFragment();
        fragment.config = config;
        return fragment;
    }

    public ShareConfig getConfig() {
        return config;
    }

    public void setOnDismissListener(DialogInterface.OnDismissListener onDismissListener) {
        this.onDismissListener = onDismissListener;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_TITLE, 0);
        // Recreated by the system without its config: nothing to share.
        if (config == null) {
            dismissAllowingStateLoss();
        }
    }

    /**
     * Subclasses may return their own layout; the channel row and the cancel button are both
     * looked up with null checks, so either may be left out.
     */
    protected int getLayoutId() {
        return R.layout.share_fragment_panel;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(getLayoutId(), container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        LinearLayout channelsLayout = view.findViewById(R.id.share_ll_channels);
        if (channelsLayout != null && config != null && config.getChannels() != null) {
            for (final ShareChannel channel : config.getChannels()) {
                // The inflater gets the row as parent so the item takes its layout params, but it
                // is not attached until addView below.
                TextView item = (TextView) getLayoutInflater().inflate(R.layout.share_item_channel, channelsLayout, false);
                item.setText(channel.getTitle());
                item.setCompoundDrawablesWithIntrinsicBounds(0, channel.getIcon(), 0, 0);
                item.setTag(channel.getChannel());
                item.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onChannelClick(channel);
                    }
                });
                channelsLayout.addView(item);
            }
        }
        View cancel = view.findViewById(R.id.share_tv_cancel);
        if (cancel != null) {
            cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismissAllowingStateLoss();
                }
            });
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        Window window = getDialog() == null ? null : getDialog().getWindow();
        if (window != null) {
            // The window exists only once the dialog has started; a transparent, full-width window
            // at the bottom makes the layout sit as a bottom sheet.
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            window.setGravity(Gravity.BOTTOM);
        }
    }

    /**
     * The channel of this code among the config's, or null (e.g. dropped as not installed).
     */
    protected ShareChannel findChannel(String code) {
        if (config != null && config.getChannels() != null) {
            for (ShareChannel channel : config.getChannels()) {
                // Matches on the channel code; if two channels share a code, the first in config
                // order wins.
                if (channel.getChannel().equals(code)) {
                    return channel;
                }
            }
        }
        return null;
    }

    protected void onChannelClick(ShareChannel channel) {
        // A null channel, such as one findChannel did not find, shows a toast and nothing is
        // shared.
        if (channel == null) {
            ToastUtil.show(getContext(), R.string.share_channel_unavailable);
            return;
        }
        // config is used without a null check; onCreate dismisses any panel created without one.
        if (config.getClickListener() != null) {
            config.getClickListener().onClick(channel.getChannel());
        }
        ShareModule.KeyProvider keyProvider = config.getKeyProvider();
        // Without a key provider each click gets a fresh random UUID, so two clicks on the same
        // channel carry different tokens.
        String token = keyProvider != null ? keyProvider.getKey(channel.getChannel()) : UUID.randomUUID().toString();
        channel.share(this, config, token, callback);
    }

    /**
     * Start is reported but keeps the panel open; success, failure and cancel are final and close
     * it. A channel's onDismiss closes without reporting, so the dismissal below adds the cancel.
     */
    protected final ShareCallback callback = new ShareCallback() {
        @Override
        public void onStart() {
            emit(ShareModule.RESULT_START, false);
        }

        @Override
        public void onSuccess() {
            emit(ShareModule.RESULT_SUCCESS, true);
        }

        @Override
        public void onFailure() {
            emit(ShareModule.RESULT_FAILURE, true);
        }

        @Override
        public void onCancel() {
            emit(ShareModule.RESULT_CANCEL, true);
        }

        @Override
        public void onDismiss() {
            close();
        }
    };

    /**
     * Trace: onStart emits RESULT_START and leaves reported false; a later onSuccess emits
     * RESULT_SUCCESS, sets reported and closes, and onDismiss then only completes the subject.
     */
    private void emit(int result, boolean end) {
        PublishSubject<Integer> subject = config == null ? null : config.getResultSubject();
        if (subject != null) {
            subject.onNext(result);
        }
        // The |= keeps reported true once set, so a later start cannot clear it.
        reported |= end;
        if (end) {
            close();
        }
    }

    private void close() {
        // Skipped once the fragment is detached, since a channel can still report after the panel
        // has gone.
        if (isAdded()) {
            dismissAllowingStateLoss();
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // Closed without a channel outcome counts as cancel; the subject ends with the panel.
        PublishSubject<Integer> subject = config == null ? null : config.getResultSubject();
        // The hasComplete check keeps a repeated dismissal from emitting into a subject that has
        // already finished.
        if (subject != null && !subject.hasComplete()) {
            if (!reported) {
                subject.onNext(ShareModule.RESULT_CANCEL);
            }
            subject.onComplete();
        }
        // The outside listener runs after the subject has completed, so the result stream is final
        // by then.
        if (onDismissListener != null) {
            onDismissListener.onDismiss(dialog);
        }
    }
}
