/*
 * Wraps a header view and a ListView in a vertical LinearLayout and turns a downward drag at the
 * top of the list into a pull-to-refresh gesture. onInterceptTouchEvent watches moves and takes
 * over the gesture once the list sits at its top and the finger moves down. From then on
 * onTouchEvent passes each move through handleMove and updatePullHeight, which resize the header
 * and step the state from normal to pulling to release-to-refresh. On release, the state decides
 * between starting the load and collapsing the header. setState applies each state's header look
 * and tells the listener; while loading, both touch handlers let events pass, so only a public
 * call such as expandList leaves that state.
 */
package com.norvarex.dingdatacontact.moments.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.RotateAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norvarex.dingdatacontact.R;
import app.main.core.research.util.ResearchUtils;

public class MyPullToRefreshListView extends LinearLayout {

	/**
	 * refreshState holds one of these values, and the listener receives it after each change.
	 */
	public static final int STATE_NORMAL = 0;
	public static final int STATE_PULLING = 1;
	public static final int STATE_RELEASE_TO_REFRESH = 2;
	public static final int STATE_LOADING = 3;

	/**
	 * Raw Y of the last ACTION_DOWN, recorded in onInterceptTouchEvent; handleMove measures every
	 * pull from it.
	 */
	private int touchDownY;
	private TextView tipText;
	private RotateAnimation rotateUpAnimation;
	private RotateAnimation rotateDownAnimation;
	private boolean isArrowUp;
	private ImageView arrowImage;
	private ProgressBar progressBar;
	private RelativeLayout refreshView;
	private ListView listView;

	/**
	 * This starts as 60 in dp, and init multiplies it by the screen density, so after that it is
	 * in pixels; at density 2 it becomes 120.
	 */
	private int triggerHeight = 60;
	private float lastTouchY;
	/**
	 * Holds the last value handed to setRefreshViewHeight: 45 after a reset, 100 while loading.
	 * updatePullHeight picks its branch from it.
	 */
	private int currentHeight = 45;
	private int baseHeightDp = 45;
	/**
	 * Half the last finger displacement, used as the start of the restore animation when a pull is
	 * released before the trigger.
	 */
	private int lastMoveOffset;
	private int refreshState;
	private Context context;
	private OnChangeStateListener stateListener;
	/**
	 * One-shot flag: a qualifying move sets it, and it is cleared as soon as the intercept returns
	 * true.
	 */
	private boolean pendingRefresh = false;

	public MyPullToRefreshListView(Context context) {
		super(context);
		init(context);
	}

	public MyPullToRefreshListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		return super.dispatchTouchEvent(ev);
	}

	public ListView getList() {
		return this.listView;
	}

	@Override
	public void onFinishInflate() {
		super.onFinishInflate();
		// The header and list are found by id among inflated children, so the layout must contain
		// these ids before any touch or state method runs, as they all use these fields.
		this.refreshView = findViewById(R.id.refresh_view);
		this.tipText = findViewById(R.id.pull_to_refresh_text);
		this.arrowImage = findViewById(R.id.pull_to_refresh_image);
		this.progressBar = findViewById(R.id.pull_to_refresh_progress);
		this.arrowImage.setImageResource(R.drawable.arrow_down);

		this.listView = findViewById(R.id.lv_weibo);
		this.listView.setSelected(false);
		this.listView.setFocusable(false);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// Read the old value before overwriting, so disY is the step between two consecutive
		// intercept calls.
		float previousY = lastTouchY;
		this.lastTouchY = ev.getY();
		// Loading leaves every event with the children, though lastTouchY above is still refreshed
		// so the next step is measured from a current point.
		if (this.refreshState == STATE_LOADING) {
			return false;
		}
		switch (ev.getAction()) {
		case MotionEvent.ACTION_CANCEL:
			System.out.println("onInterceptTouchEvent.ACTION_CANCEL");
			break;
		case MotionEvent.ACTION_DOWN:
			this.touchDownY = ((int) ev.getY());
			break;
		case MotionEvent.ACTION_MOVE:
			if ((listView.getFirstVisiblePosition() == 0)
					// 列表已滚动到顶部（无子条目或第一个子条目顶部为0），可下拉刷新
					&& ((listView.getChildCount() == 0)
							|| (listView.getChildAt(0).getTop() == 0))) {
				// 判断此时手势向下移动的距离是否大于5f
				float disY = lastTouchY - previousY;
				// Once a pull is under way, any move at the top keeps intercepting, even a small
				// or upward one.
				if ((disY > 5f) || (refreshState == STATE_PULLING || refreshState == STATE_RELEASE_TO_REFRESH)) {
					this.pendingRefresh = true;
				}
			}
			break;
		case MotionEvent.ACTION_UP:
			System.out.println("onInterceptTouchEvent.ACTION_CANCEL");
			break;
		}
		// The flag is cleared before returning true, so each qualifying move intercepts once, and
		// returning true hands the rest of the gesture to onTouchEvent.
		if (pendingRefresh) {
			pendingRefresh = !pendingRefresh;
			return true;
		}
		return false;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// While loading, a touch on the header leaves it as it is.
		if (this.refreshState == STATE_LOADING) {
			return false;
		}
		int action = event.getAction();
		switch (action) {
		default:
			break;
		// CANCEL has no body and falls into the UP handling, so a cancelled drag is finished like
		// a release.
		case MotionEvent.ACTION_CANCEL:

		case MotionEvent.ACTION_UP:
			System.out.println("onTouchEvent.ACTION_CANCEL--" + lastMoveOffset
					+ "--" + currentHeight);
			// 如果拉动高度大于触发高度，则加载数据
			if (refreshState == STATE_RELEASE_TO_REFRESH) {
				// 头部回弹动画
				TranslateAnimation reboundAnimation = new TranslateAnimation(
						0f,
						0f,
						currentHeight
								/ getContext().getResources()
										.getDisplayMetrics().density, 0f);
				reboundAnimation.setInterpolator(AnimationUtils
						.loadInterpolator(
								getContext(),
								android.R.anim.accelerate_interpolator));
				reboundAnimation.setDuration(300L);
				// The whole view starts currentHeight/density pixels lower and slides back to 0;
				// currentHeight 178 at density 2 starts it 89 pixels down.
				this.startAnimation(reboundAnimation);
				this.listView.setFocusable(false);
				this.listView.setSelected(false);
				// 停止旋转动画
				arrowImage.clearAnimation();
				// The header takes its loading height and shows the progress bar, and from here
				// the touch handlers ignore events until another state is set.
				startLoading();
			} else if (refreshState == STATE_PULLING) {
				// 恢复原始状态
				TranslateAnimation restoreAnimation = new TranslateAnimation(
						0f, 0f, lastMoveOffset, 0f);
				restoreAnimation.setDuration(200L);
				restoreAnimation
						.setInterpolator(AnimationUtils
								.loadInterpolator(
										this.getContext(),
										android.R.anim.accelerate_decelerate_interpolator));
				// The slide starts from the last half-displacement, and setState then collapses
				// the header to its 45dp base.
				this.startAnimation(restoreAnimation);
				setState(STATE_NORMAL);

			} else {
				// 未达到拉刷新状态
				setState(STATE_NORMAL);
			}
			return true;
		case MotionEvent.ACTION_MOVE:
			handleMove(event);
			return true;
		}
		return true;
	}

	public void setOnChangeStateListener(OnChangeStateListener listener) {
		this.stateListener = listener;
	}

	public void setRefreshViewHeight(int dpValue) {
		// A value of 1 collapses the header to its 45dp base and puts currentHeight back to its start.
		if (dpValue == 1) {
			this.currentHeight = baseHeightDp;
			LayoutParams refreshViewParams = new LinearLayout.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT,
					ResearchUtils.dpToPx(context, baseHeightDp));
			refreshView.setLayoutParams(refreshViewParams);
		} else {
			// Values other than 1 are added as pixels on top of the 45dp base: at density 2,
			// dpValue 30 gives 90 + 30 = 120 pixels, and currentHeight becomes 30.
			this.currentHeight = dpValue;
			LayoutParams refreshViewParams = new LinearLayout.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT,
					(int) (this.getContext().getResources().getDisplayMetrics().density
							* baseHeightDp + dpValue));
			refreshView.setLayoutParams(refreshViewParams);
		}
	}

	public void expandList() {
		// 开始滑动动画
		this.listView.setFocusable(true);
		this.listView.setSelected(true);
		// Setting the normal state here collapses the header, and the slide then moves the whole
		// view up from 80 pixels down over 600 ms.
		setState(STATE_NORMAL);
		TranslateAnimation slideAnimation = new TranslateAnimation(0f,
				0f, 80f, 1f);
		slideAnimation.setDuration(600L);
		slideAnimation.setInterpolator(AnimationUtils.loadInterpolator(
				this.getContext(),
				android.R.anim.accelerate_decelerate_interpolator));
		this.startAnimation(slideAnimation);
	}

	public void startLoading() {
		setState(STATE_LOADING);
	}

	private void updatePullHeight(int moveHeight) {
		// Upward or zero pulls leave the header unchanged.
		if (moveHeight <= 0)
			return;

		// At density 2 the trigger is 120 pixels and this quarter is 30.
		int quarterTriggerHeight = triggerHeight / 4;
		int targetHeight;
		
		// The branch is picked by currentHeight, the last height set here, not by this move.
		// It starts at 45, and setting the height to 1 puts it back there.
		if ((quarterTriggerHeight <= currentHeight)
				&& (currentHeight < triggerHeight)) {
			// With trigger 120 and currentHeight starting at 45, a move of 80 lands here and sets
			// currentHeight to 80. A move of 130 still lands here because 80 < 120, and it raises
			// currentHeight to 130.
			setRefreshViewHeight(moveHeight);
			if (refreshState == STATE_NORMAL) {
				tipText.setText(R.string.continuetorefresh);
				// The state is set directly rather than through setState, so the arrow does not
				// rotate on this first step, though the listener is still told.
				refreshState = STATE_PULLING;
				arrowImage.setVisibility(View.VISIBLE);
				progressBar.setVisibility(View.GONE);
				notifyStateChanged();
			} else if ((refreshState != STATE_PULLING)
					&& (refreshState != STATE_NORMAL)) {
				// A pull that shrinks back under the trigger from release-to-refresh returns to
				// pulling.
				setState(STATE_PULLING);
			}
		} else if (currentHeight > triggerHeight) {
			// 拉动高度大于某值时，不断调整移动高度
			if (moveHeight > triggerHeight) {
				// Beyond the trigger the extra pull is damped: moveHeight 150 gives 120 + 30 * 120
				// * 2.45 / 150 = 178.8, cut to 178.
				targetHeight = (int) (triggerHeight + (moveHeight - triggerHeight)
						* triggerHeight * 2.45F / moveHeight);
			} else {
				targetHeight = moveHeight;
			}
			setRefreshViewHeight(targetHeight);
			if (refreshState != STATE_RELEASE_TO_REFRESH) {
				setState(STATE_RELEASE_TO_REFRESH);
			}
		} else {
			// Reached when currentHeight is below a quarter of the trigger or exactly equal to it;
			// the header just follows the pull.
			setRefreshViewHeight(moveHeight);
		}
	}

	private void notifyStateChanged() {
		if (this.stateListener != null)
			stateListener.onStateChanged(this, refreshState);
	}

	private void rotateArrow(boolean upOrDown) {
		// isArrowUp starts false and is only ever assigned the value it already holds, so true
		// runs rotateDownAnimation and false runs rotateUpAnimation.
		if (isArrowUp != upOrDown) {
			arrowImage.setImageResource(R.drawable.arrow_down);
			arrowImage.clearAnimation();
			arrowImage.startAnimation(rotateDownAnimation);
		} else {
			isArrowUp = upOrDown;
			arrowImage.clearAnimation();
			arrowImage.startAnimation(rotateUpAnimation);
		}
	}

	private void handleMove(MotionEvent event) {
		int moveOffset;
		// Batched move events carry earlier positions, and each is fed in order, halved from
		// touchDownY, so the header moves half as far as the finger.
		int historySize = event.getHistorySize();
		if (historySize > 0) {
			for (int i = 0; i < historySize; i++) {
				moveOffset = (int) event.getHistoricalY(i);
				updatePullHeight((moveOffset - touchDownY) / 2);
				// Kept so the restore animation in onTouchEvent starts from the last pulled
				// offset.
				lastMoveOffset = (moveOffset - touchDownY) / 2;
			}
		} else {
			moveOffset = (int) event.getY();
			updatePullHeight((moveOffset - touchDownY) / 2);
			lastMoveOffset = (moveOffset - touchDownY) / 2;
		}
	}

	private void init(Context context) {
		this.refreshState = STATE_NORMAL;
		this.context = context;
		float density = context.getResources().getDisplayMetrics().density;
		// Runs from the constructors, before onFinishInflate, so triggerHeight is already in
		// pixels when the first move arrives.
		triggerHeight = (int) (triggerHeight * density);
		this.setVerticalFadingEdgeEnabled(false);
		this.setVerticalScrollBarEnabled(false);

		// Both arrow animations turn 180 degrees about the image centre and keep their end pose.
		rotateUpAnimation = new RotateAnimation(0.0F, -180.0F, Animation.RELATIVE_TO_SELF, 0.5F,
				Animation.RELATIVE_TO_SELF, 0.5F);
		rotateUpAnimation.setDuration(250L);
		rotateUpAnimation.setFillAfter(true);

		rotateDownAnimation = new RotateAnimation(-180.0F, 0.0F, Animation.RELATIVE_TO_SELF, 0.5F,
				Animation.RELATIVE_TO_SELF, 0.5F);
		rotateDownAnimation.setDuration(250L);
		rotateDownAnimation.setFillAfter(true);
	}

	private void setState(int stateValue) {
		switch (stateValue) {
		case STATE_NORMAL:
			setRefreshViewHeight(1);
			break;
		case STATE_PULLING:
			arrowImage.setVisibility(View.VISIBLE);
			progressBar.setVisibility(View.GONE);
			tipText.setText(context.getString(R.string.continuetorefresh));
			rotateArrow(true);
			break;
		case STATE_RELEASE_TO_REFRESH:
			arrowImage.setVisibility(View.VISIBLE);
			progressBar.setVisibility(View.GONE);
			tipText.setText(context.getString(R.string.starttorefresh));
			rotateArrow(false);
			break;
		case STATE_LOADING:
			arrowImage.setVisibility(View.GONE);
			progressBar.setVisibility(View.VISIBLE);
			tipText.setText(context.getString(R.string.refreshloading));
			setRefreshViewHeight(100);
			break;
		}
		// The state is stored after the switch, so inside it refreshState still holds the old
		// value; every call ends by notifying the listener.
		this.refreshState = stateValue;
		notifyStateChanged();
	}

	public void triggerRefresh() {
		setState(STATE_RELEASE_TO_REFRESH);
		// setState has just stored STATE_RELEASE_TO_REFRESH, so this branch always runs: it plays
		// the same rebound as a release and then starts loading without any touch.
		if (refreshState == STATE_RELEASE_TO_REFRESH) {
			// 头部回弹动画
			TranslateAnimation reboundAnimation = new TranslateAnimation(
					0f,
					0f,
					currentHeight
							/ getContext().getResources().getDisplayMetrics().density,
					0f);
			reboundAnimation.setInterpolator(AnimationUtils
					.loadInterpolator(getContext(),
							android.R.anim.accelerate_interpolator));
			reboundAnimation.setDuration(300L);
			startAnimation(reboundAnimation);
			this.listView.setFocusable(false);
			this.listView.setSelected(false);
			// 停止旋转动画
			arrowImage.clearAnimation();
			startLoading();
		}
	}

	/**
	 * Called after every setState, and when a drag first starts pulling, with the new state value.
	 */
	public interface OnChangeStateListener {
		void onStateChanged(MyPullToRefreshListView view, int state);
	}
}
