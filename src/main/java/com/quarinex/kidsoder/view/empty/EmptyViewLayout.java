/*
 * Covers a content area with one of four looks: a loading spinner, an empty notice, an error
 * notice with a retry button, or nothing. initViews inflates the child views into this layout and
 * loads default texts and images. The setters only store values, which take effect at the next
 * setState call because each display method reads them then. A click on the button in the empty or
 * error look switches back to loading and asks the OnReloadListener to fetch again.
 */
package com.quarinex.kidsoder.view.empty;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quarinex.kidsoder.R;

public class EmptyViewLayout extends RelativeLayout implements View.OnClickListener {
	public static final int STATE_LOADING = 0x0001;
	public static final int STATE_EMPTY = 0x0002;
	public static final int STATE_ERROR = 0x0003;
	public static final int STATE_HIDE = 0x0004;
	
	private ProgressBar progressBar;
	private ImageView icon;
	private TextView content,button;
	
	private int emptyImageRes,errorImageRes;
	private String loadingText,errorText,emptyText,emptyButtonText,buttonText;
	/**
	 * Starts as loading, though only the icon, text and button are hidden at build time; the
	 * spinner keeps whatever visibility the inflated layout gives it.
	 */
	private int currentState=STATE_LOADING;
	
	private OnReloadListener onReloadListener;
	
	public interface OnReloadListener {
		void onReload(int currentState);
	}
	
	public EmptyViewLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initViews();
	}

	public EmptyViewLayout(Context context) {
		this(context, null);
	}
	
	public EmptyViewLayout(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}
	
	private void initViews() {
		LayoutInflater inflater = LayoutInflater.from(getContext());
		// The layout is attached to this view, so the returned view is this layout itself and the
		// lookups search its children.
		View emptyRootView = inflater.inflate(R.layout.order_view_empty_layout, this, true);
		progressBar = (ProgressBar) emptyRootView.findViewById(R.id.progress);
		icon = (ImageView) emptyRootView.findViewById(R.id.icon);
		icon.setVisibility(GONE);
		content = (TextView) emptyRootView.findViewById(R.id.content);
		content.setVisibility(GONE);
		button = (TextView) emptyRootView.findViewById(R.id.button);
		button.setVisibility(GONE);
		initDefaultData();
	}
	
	private void initDefaultData() {
		setEmptyText(getContext().getString(R.string.no_data_default));
		setErrorText(getContext().getString(R.string.error_network));
		setButtonText(getContext().getString(R.string.reload));
		setEmptyImageRes(R.drawable.order_icon_nodata_default);
		setErrorImageRes(R.drawable.order_icon_network_error);
	}

	public void setEmptyButtonText(String emptyButtonText) {
		this.emptyButtonText = emptyButtonText;
	}

	public void setLoadingText(String loadingText) {
		this.loadingText = loadingText;
	}
	
	public void setEmptyText(String emptyText) {
		this.emptyText = emptyText;
	}
	
	public void setErrorText(String errorText) {
		this.errorText = errorText;
	}
	
	public void setButtonText(String buttonText) {
		this.buttonText = buttonText;
	}
	
	public void setEmptyImageRes(int emptyImageRes) {
		this.emptyImageRes = emptyImageRes;
	}

	public void setErrorImageRes(int errorImageRes) {
		this.errorImageRes = errorImageRes;
	}
	
	/**
	 * loadingText has no default, so the loading look shows only the spinner until setLoadingText
	 * gives it text.
	 */
	private void displayLoading() {
		currentState = STATE_LOADING;
		progressBar.setVisibility(VISIBLE);
		icon.setVisibility(GONE);
		content.setVisibility(TextUtils.isEmpty(loadingText) ? GONE : VISIBLE);
		content.setText(loadingText);
		button.setVisibility(GONE);
	}
	
	/**
	 * The button shows only when emptyButtonText is set, and no default sets it; the error look
	 * below always shows the button, using buttonText.
	 */
	private void displayEmpty() {
		currentState = STATE_EMPTY;
		progressBar.setVisibility(GONE);
		button.setVisibility(TextUtils.isEmpty(emptyButtonText)?GONE:VISIBLE);
		button.setOnClickListener(this);
		button.setText(emptyButtonText);
		icon.setVisibility(VISIBLE);
		icon.setImageResource(emptyImageRes);
		content.setVisibility(VISIBLE);
		content.setText(emptyText);
	}
	
	private void displayError() {
		currentState = STATE_ERROR;
		progressBar.setVisibility(GONE);
		button.setText(buttonText);
		button.setOnClickListener(this);
		button.setVisibility(VISIBLE);
		icon.setImageResource(errorImageRes);
		icon.setVisibility(VISIBLE);
		content.setText(errorText);
		content.setVisibility(VISIBLE);
	}
	
	/**
	 * Stores the code even when no case matches it, and then no child or visibility changes.
	 * STATE_HIDE hides the whole layout but leaves the children as they were.
	 */
	public synchronized void setState(int state) {
		this.currentState = state;
		switch (state) {
		case STATE_LOADING:
			displayLoading();
			setVisibility(VISIBLE);
			break;
		case STATE_EMPTY:
			displayEmpty();
			setVisibility(VISIBLE);
		break;
		case STATE_ERROR:
			displayError();
			setVisibility(VISIBLE);
		break;
		case STATE_HIDE:
			setVisibility(GONE);
		break;
		}
	}
	
	/**
	 * buttonText is read only by the error look, so this overload changes the button label there.
	 */
	public synchronized void setState(int state,String buttonText) {
		this.buttonText = buttonText;
		setState(state);
	}

	public int getCurrentState() {
		return currentState;
	}

	/**
	 * setState runs before the callback, so onReload always receives STATE_LOADING; with no
	 * listener set, a click does nothing.
	 */
	@Override
	public void onClick(View v) {
		if(onReloadListener!=null) {
			setState(STATE_LOADING);
			onReloadListener.onReload(currentState);
		}
	}

	public OnReloadListener getOnReloadListener() {
		return onReloadListener;
	}

	public void setOnReloadListener(OnReloadListener onReloadListener) {
		this.onReloadListener = onReloadListener;
	}
}
