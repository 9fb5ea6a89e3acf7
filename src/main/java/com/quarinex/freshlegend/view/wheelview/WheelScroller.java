package com.quarinex.freshlegend.view.wheelview;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.animation.Interpolator;
import android.widget.Scroller;

/**
 * 处理滚轮和滚轮动画
 */
public class WheelScroller {
	// 滚动
	public static final int CLICK_SCROLL_MESSAGE = 1;
	/**
	 * Milliseconds used when startScroll is given a time of 0.
	 */
	private static final int DEFAULT_DURATION = 400;

	private GestureDetector gestureDetector;
	private Scroller scroller;
	private int lastScrollY;
	private float lastTouchY;
	private boolean isScrolling;

	private ScrollingListener listener;

	private Context context;

	public interface ScrollingListener {
		/**
		 * 滑动开始
		 */
		void onStarted();

		/**
		 * 偏移量
		 * 
		 * @param distance
		 *            the scrolling distance
		 */
		void onScroll(int distance);

		/**
		 * 滑动类目到中心位置
		 */
		void onJustify();

		void onFinished();
	}

	/**
	 * 构造方法
	 * 
	 * @param context
	 *            the current context
	 * @param listener
	 *            the scrolling listener
	 */
	public WheelScroller(Context context, ScrollingListener listener) {
		gestureDetector = new GestureDetector(context, gestureListener);
		gestureDetector.setIsLongpressEnabled(false);
		scroller = new Scroller(context);
		this.listener = listener;
		this.context = context;
	}

	/**
	 * Set the the specified scrolling interpolator
	 * 
	 * @param interpolator
	 *            the interpolator
	 */
	public void setInterpolator(Interpolator interpolator) {
		// The old Scroller is discarded, so its animation is ended first. A scroll in progress
		// does not carry over to the new instance.
		scroller.forceFinished(true);
		scroller = new Scroller(context, interpolator);
	}

	/**
	 * Scroll the wheel
	 * 
	 * @param distance
	 *            the scrolling distance
	 * @param time
	 *            the scrolling duration
	 */
	public void startScroll(int distance, int time) {
		scroller.forceFinished(true);
		// The animation starts at y 0, and the handler measures each step against lastScrollY, so
		// both must start equal.
		lastScrollY = 0;
		scroller.startScroll(0, 0, 0, distance, time != 0 ? time
				: DEFAULT_DURATION);
		// Message 0 equals SCROLL_MESSAGE, so the handler calls finishScrolling when this
		// animation ends.
		sendMessage( 0 );
		notifyScrollingStarted();
	}

	/**
	 * 停止滑动
	 */
	public void stopScrolling() {
		scroller.forceFinished(true);
	}

	/**
	 * 手势
	 */
	private GestureDetector.SimpleOnGestureListener gestureListener = new GestureDetector.SimpleOnGestureListener() {
		// Consumed without effect. Drag distance is applied in onTouchEvent's ACTION_MOVE instead.
		public boolean onScroll(MotionEvent e1, MotionEvent e2,
				float distanceX, float distanceY) {
			return true;
		}

		public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
				float velocityY) {
			lastScrollY = 0;
			// Velocity is negated so the handler's delta (lastScrollY minus currY) has the same
			// sign as a finger move in ACTION_MOVE. The Y bounds are effectively unlimited.
			scroller.fling(0, lastScrollY, 0, (int) -velocityY, 0, 0,
					-Integer.MAX_VALUE, Integer.MAX_VALUE);
			sendMessage( 0 );
			return true;
		}
	};

	/**
	 * Set the wheel state to touch mode
	 * 
	 * @param event
	 *            the motion event
	 * @return
	 */
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			lastTouchY = event.getY();
			// A new touch halts any fling or justify pass, so the finger takes over from the
			// animation.
			scroller.forceFinished(true);
			clearMessages();
			break;

		case MotionEvent.ACTION_MOVE:
			// perform scrolling
			int distanceY = (int) (event.getY() - lastTouchY);
			// The cast drops sub-pixel moves. lastTouchY is updated only when a move is applied,
			// so small moves add up until they reach a whole pixel.
			if (distanceY != 0) {
				notifyScrollingStarted();
				listener.onScroll(distanceY);
				lastTouchY = event.getY();
			}
			break;
		}

		// UP ends scrolling here only if the detector did not consume it. A fling has already
		// started an animation that finishes through the handler.
		if (!gestureDetector.onTouchEvent(event) && event.getAction() == MotionEvent.ACTION_UP) {
			finishScrolling();
		}
		return true;
	}

	/**
	 * Seti the handler message
	 * 
	 * @param message
	 *            the message to set
	 */
	private void sendMessage(int message) {
		// stop scrolling
		clearMessages();
		// schedule new task
		handler.sendEmptyMessage( message);
	}

	/**
	 * Clears messages from message queue
	 */
	private void clearMessages() {
		handler.removeMessages( SCROLL_MESSAGE);
		handler.removeMessages(JUSTIFY_MESSAGE);
	}

	/**
	 * 滑动完成通知
	 */
	private void finishScrolling() {
		// The listener is told first. sendMessage then clears any pending step and schedules the
		// justify pass.
		listener.onFinished();
		sendMessage( JUSTIFY_MESSAGE);
	}

	/**
	 * 通知滑动开始
	 */
	private void notifyScrollingStarted() {
		// ACTION_MOVE calls this on every move; the flag keeps onStarted to once per scroll
		// session.
		if (!isScrolling) {
			isScrolling = true;
			listener.onStarted();
		}
	}

	/**
	 * Notify listener that wheel stopped scrolling
	 * 通知listener 滑动停止
	 */
	void notifyScrollingFinished() {
		// Ends only a session that was started. Resetting the flag lets the next move or
		// startScroll report onStarted again.
		if (isScrolling) {
			listener.onJustify();
			isScrolling = false;
		}
	}

	private final int SCROLL_MESSAGE = 0;
	private final int JUSTIFY_MESSAGE = 1;

	/**
	 * 处理滚动的消息
	 */
	private Handler handler = new Handler() {
		// Each message applies one animation step, then reposts with the same what until the
		// Scroller finishes.
		public void handleMessage(Message msg) {
			scroller.computeScrollOffset();
			int currY = scroller.getCurrY();
			// Example: lastScrollY 0 and currY -30 give a delta of 30.
			int delta = lastScrollY - currY;
			lastScrollY = currY;
			if (delta != 0) {
				listener.onScroll( delta);
			}

			// Within one pixel of the target the animation is forced to end, so the loop does not
			// keep running on sub-pixel remainders.
			if (Math.abs(currY - scroller.getFinalY()) < 1) {
				currY = scroller.getFinalY();
				scroller.forceFinished(true);
			}

			if (!scroller.isFinished()) {
				handler.sendEmptyMessage(msg.what);
			} else if (msg.what == SCROLL_MESSAGE) {
				finishScrolling();
			} else {
				notifyScrollingFinished();
			}
		}
	};

}
