/*
 * Draws grid dividers and outer margins for a RecyclerView using a GridLayoutManager or
 * StaggeredGridLayoutManager. A Builder collects colors, sizes, margins and an orientation flag,
 * and build() hands it to the decoration. The decoration turns the colors into three fill Paints
 * once, but keeps reading sizes, margins and orientation from that same Builder. getItemOffsets
 * reserves the gaps around each item, splitting column gaps and side margins evenly across the
 * spans, and onDraw fills those gaps in four passes. Both sides decide row and column edges from
 * position, span count and the adapter item total through the same four position tests.
 */
package app.base.widget.recycler.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import androidx.annotation.ColorInt;
import androidx.annotation.ColorRes;
import androidx.annotation.Px;
import androidx.core.content.ContextCompat;

// 网格分隔线 (divider)
public class GridDividerDecoration extends RecyclerView.ItemDecoration {
	/**
	 * rightPaint fills the gap right of an item, bottomPaint the gap below it, and dividerPaint
	 * the outer margin strips.
	 */
	private Paint rightPaint, bottomPaint, dividerPaint;

	/**
	 * Kept by reference: sizes, margins and orientation are read from it on every layout and draw
	 * pass, so changing the Builder after build() changes those, while colors already copied into
	 * the Paints stay.
	 */
	private Builder builder;

	/**
	 * Only reachable through Builder.build().
	 */
	private GridDividerDecoration(Builder builder) {
		init(builder);
	}

	/**
	 * Values for the orientation flag; with the default HORIZONTAL, each run of spanCount
	 * consecutive positions is treated as one row.
	 */
	public static final int VERTICAL = 0;
	public static final int HORIZONTAL = 1;

	/**
	 * Source-only marker for ints meant to hold VERTICAL or HORIZONTAL; nothing checks it at run
	 * time.
	 */
	@Retention(RetentionPolicy.SOURCE)
	public @interface DividerMarker {}

	/**
	 * Defaults: all three colors black, both divider sizes 2 px, every margin 0 and HORIZONTAL
	 * orientation.
	 */
	public static class Builder {
		private int rightColor = Color.parseColor("#000000");
		private int bottomColor = Color.parseColor("#000000");
		private int dividerColor = Color.parseColor("#000000");

		/**
		 * As used below, dividerWidth is the thickness of the gap between rows and dividerHeight
		 * the width of the gap between columns.
		 */
		private int dividerWidth = 2;
		private int dividerHeight = 2;

		private int startMargin = 0;
		private int endMargin = 0;

		private int topMargin = 0;
		private int bottomMargin = 0;
		private int extraFlag = 0;

		private @DividerMarker int orientation = HORIZONTAL;

		/**
		 * Used only to resolve color resources in the setters that take a resource id.
		 */
		private Context context;

		public Builder(Context context) {
			this.context = context;
		}

		public Builder setOrientation(@DividerMarker int orientation) {
			this.orientation = orientation;
			return this;
		}

		public Builder setDividerSize(@Px int size) {
			this.dividerWidth = size;
			this.dividerHeight = size;
			return this;
		}

		public Builder setDividerWidth(@Px int width) {
			this.dividerWidth = width;
			return this;
		}

		public Builder setDividerHeight(@Px int height) {
			this.dividerHeight = height;
			return this;
		}

		public Builder setRightColor(@ColorInt int color) {
			this.rightColor = color;
			return this;
		}

		/**
		 * The resource is resolved right away, so the stored int is a color, not the id.
		 */
		public Builder setRightColorRes(@ColorRes int color) {
			this.rightColor = ContextCompat.getColor(this.context, color);
			return this;
		}

		public Builder setBottomColor(@ColorInt int color) {
			this.bottomColor = color;
			return this;
		}

		public Builder setBottomColorRes(@ColorRes int color) {
			this.bottomColor = ContextCompat.getColor(this.context, color);
			return this;
		}

		public Builder setDividerColor(@ColorInt int color) {
			this.dividerColor = color;
			return this;
		}

		public Builder setDividerColorRes(@ColorRes int color) {
			this.dividerColor = ContextCompat.getColor(this.context, color);
			return this;
		}

		/**
		 * Sets only the right and bottom colors; the margin color from setDividerColor is left
		 * unchanged.
		 */
		public Builder setColor(@ColorInt int color) {
			this.rightColor = color;
			this.bottomColor = color;
			return this;
		}

		public Builder setRightAndBottomColorRes(@ColorRes int color) {
			this.rightColor = ContextCompat.getColor(this.context, color);
			this.bottomColor = ContextCompat.getColor(this.context, color);
			return this;
		}

		public Builder setStartMargin(@Px int startMargin) {
			this.startMargin = startMargin;
			return this;
		}

		public Builder setEndMargin(@Px int endMargin) {
			this.endMargin = endMargin;
			return this;
		}

		public Builder setTopMargin(@Px int topMargin) {
			this.topMargin = topMargin;
			return this;
		}

		public Builder setBottomMargin(@Px int bottomMargin) {
			this.bottomMargin = bottomMargin;
			return this;
		}

		public Builder setVerticalMargin(@Px int margin) {
			this.topMargin = margin;
			this.bottomMargin = margin;
			return this;
		}

		public Builder setHorizontalMargin(@Px int margin) {
			this.startMargin = margin;
			this.endMargin = margin;
			return this;
		}

		/**
		 * Start and end values feed adjustSpanOffsets; top and bottom values feed
		 * adjustEdgeOffsets and the margin draw passes.
		 */
		public Builder setMargin(@Px int margin) {
			this.startMargin = margin;
			this.endMargin = margin;
			this.topMargin = margin;
			this.bottomMargin = margin;
			return this;
		}

		public GridDividerDecoration build() {
			return new GridDividerDecoration(this);
		}

		/**
		 * Static accessors taking the Builder explicitly; the decoration calls them on every pass
		 * instead of caching values.
		 */
		public static int getDividerWidth(Builder builder) {
			return builder.dividerWidth;
		}

		public static int getStartMargin(Builder builder) {
			return builder.startMargin;
		}

		public static int getEndMargin(Builder builder) {
			return builder.endMargin;
		}

		public static int getOrientation(Builder builder) {
			return builder.orientation;
		}

		public static int getDividerHeight(Builder builder) {
			return builder.dividerHeight;
		}

		public static int getBottomMargin(Builder builder) {
			return builder.bottomMargin;
		}

		public static int getTopMargin(Builder builder) {
			return builder.topMargin;
		}

		public static int getRightColor(Builder builder) {
			return builder.rightColor;
		}

		public static int getBottomColor(Builder builder) {
			return builder.bottomColor;
		}

		public static int getDividerColor(Builder builder) {
			return builder.dividerColor;
		}
	}

	/**
	 * The only place colors are read from the Builder: one anti-aliased fill Paint per color.
	 */
	private void init(Builder builder) {
		this.builder = builder;
		rightPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		rightPaint.setStyle(Paint.Style.FILL);
		rightPaint.setColor(Builder.getRightColor(builder));

		bottomPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		bottomPaint.setStyle(Paint.Style.FILL);
		bottomPaint.setColor(Builder.getBottomColor(builder));

		dividerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		dividerPaint.setStyle(Paint.Style.FILL);
		dividerPaint.setColor(Builder.getDividerColor(builder));
	}


	@Override
	public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
		super.getItemOffsets(outRect, view, parent, state);

		int spanCount = getSpanCount(parent);
		// Adapter total, not attached children, so last-row tests hold for items off screen.
		int childCount = parent.getAdapter().getItemCount();
		// Column index is itemPosition % spanCount. The outRect.set below splits dividerHeight so
		// every item gives up the same width: with 3 spans and 6 px, columns 0, 1, 2 get
		// left/right of 0/4, 2/2 and 4/0, so each item loses 4 px and each neighbouring right+left
		// pair sums to 6. Bottom gets dividerWidth except on the last row.
		int itemPosition = parent.getChildLayoutPosition(view);


		// 设置宽, 高偏移量
		outRect.set(
				itemPosition % spanCount * Builder.getDividerHeight(this.builder) / spanCount,
				0,
				Builder.getDividerHeight(builder) - (itemPosition % spanCount + 1) * Builder.getDividerHeight(builder) / spanCount,
				isLastRow(itemPosition, spanCount, childCount) ? 0 : Builder.getDividerWidth(builder)
		);

		// Must run after the base split because it shifts the left and right values already set;
		// edge offsets then add top and bottom margins on top.
		adjustSpanOffsets(outRect, spanCount, itemPosition);

		adjustEdgeOffsets(outRect, spanCount, itemPosition, childCount);
	}


	@Override
	public void onDraw(Canvas canvas, RecyclerView parent, RecyclerView.State state) {
		super.onDraw(canvas, parent, state);


		// Only attached children are drawn, but row and column tests use the adapter total. onDraw
		// paints beneath the items, and the margin passes run last so their strips cover any
		// overlap with divider strips.
		int childCount = parent.getChildCount();
		int dataChildCount = parent.getAdapter().getItemCount();
		int spanCount = getSpanCount(parent);

		drawBottomDividers(canvas, parent, childCount, dataChildCount, spanCount);

		drawVerticalDividers(canvas, parent, childCount, dataChildCount, spanCount);

		drawSideMargins(canvas, parent, childCount, dataChildCount, spanCount);


		drawTopAndBottomMargins(canvas, parent, childCount, dataChildCount, spanCount);
	}



	/**
	 * Strip dividerWidth tall below each item not in the last row; outside the last column it
	 * extends right by dividerHeight to fill the crossing with the column gap, keeping horizontal
	 * lines unbroken.
	 */
	private void drawBottomDividers(Canvas canvas, RecyclerView parent, int childCount, int dataChildCount, int spanCount) {
		for (int i = 0; i < childCount; i++) {
			View child = parent.getChildAt(i);
			int childPosition = parent.getChildAdapterPosition(child);

			// 横线（底线）
			// 最后一行不画
			if (!isLastRow(childPosition, spanCount, dataChildCount)) {
				canvas.drawRect(child.getLeft(),
						child.getBottom(),
						isLastColumn(childPosition, spanCount, dataChildCount) ? child.getRight() : child.getRight() + Builder.getDividerHeight(builder),
						child.getBottom() + Builder.getDividerWidth(builder),
						bottomPaint);
			}
		}
	}


	/**
	 * Strip dividerHeight wide right of each item not in the last column, exactly as tall as the
	 * item; crossings below are filled by drawBottomDividers.
	 */
	private void drawVerticalDividers(Canvas canvas, RecyclerView parent, int childCount, int dataChildCount, int spanCount) {
		for (int i = 0; i < childCount; i++) {
			View child = parent.getChildAt(i);
			int childPosition = parent.getChildAdapterPosition(child);

			// 竖线  (最后一列不画)
			if (!isLastColumn(childPosition, spanCount, dataChildCount)) {
				canvas.drawRect(child.getRight(),
						child.getTop(),
						child.getRight() + Builder.getDividerHeight(builder),
						child.getBottom(),
						rightPaint);
			}
		}
	}

	// 左右边距区域（首列左侧、末列右侧）
	private void drawSideMargins(Canvas canvas, RecyclerView parent, int childCount, int dataChildCount, int spanCount) {

		// Skipped when both side margins are zero. First-column items get a startMargin strip on
		// the left, last-column items an endMargin strip on the right; each starts topMargin above
		// the item and ends bottomMargin below it on the last row, or dividerWidth below elsewhere
		// so the row gap is covered too.
		if (Builder.getStartMargin(builder) > 0 || Builder.getEndMargin(builder) > 0) {
			for (int i = 0; i < childCount; i++) {
				View child = parent.getChildAt(i);
				int childPosition = parent.getChildAdapterPosition(child);


				if (isFirstColumn(childPosition, spanCount)) {
					canvas.drawRect(child.getLeft() - Builder.getStartMargin(builder),
							child.getTop() - Builder.getTopMargin(builder),
							child.getLeft(),
							isLastRow(childPosition, spanCount, dataChildCount) ? child.getBottom() + Builder.getBottomMargin(builder) : child.getBottom() + Builder.getDividerWidth(builder),
							dividerPaint);
				}

				if (isLastColumn(childPosition, spanCount, dataChildCount)) {
					canvas.drawRect(child.getRight(),
							child.getTop() - Builder.getTopMargin(builder),
							child.getRight() + Builder.getEndMargin(builder),
							isLastRow(childPosition, spanCount, dataChildCount) ? child.getBottom() + Builder.getBottomMargin(builder) : child.getBottom() + Builder.getDividerWidth(builder),
							dividerPaint);
				}
			}
		}
	}


	// 上下边距区域（首行上方、末行下方）
	private void drawTopAndBottomMargins(Canvas canvas, RecyclerView parent, int childCount, int dataChildCount, int spanCount) {
		// Skipped when both top and bottom margins are zero. Strips go above first-row items and
		// below last-row items, extending right by dividerHeight except in the last column to
		// bridge the column gap.
		if (Builder.getTopMargin(builder) > 0 || Builder.getBottomMargin(builder) > 0) {
			for (int i = 0; i < childCount; i++) {
				View child = parent.getChildAt(i);
				int childPosition = parent.getChildAdapterPosition(child);

				if (isFirstRow(childPosition, spanCount)) {
					canvas.drawRect(child.getLeft(),
							child.getTop() - Builder.getTopMargin(builder),
							isLastColumn(childPosition, spanCount, dataChildCount) ? child.getRight() : child.getRight() + Builder.getDividerHeight(builder),
							child.getTop(),
							dividerPaint);
				}

				if (isLastRow(childPosition, spanCount, dataChildCount)) {
					canvas.drawRect(child.getLeft(),
							child.getBottom(),
							isLastColumn(childPosition, spanCount, dataChildCount) ? child.getRight() : child.getRight() + Builder.getDividerHeight(builder),
							child.getBottom() + Builder.getBottomMargin(builder),
							dividerPaint);
				}
			}
		}
	}


	/**
	 * The last-row bottom was set to 0 in getItemOffsets, so it ends up exactly bottomMargin.
	 */
	private void adjustEdgeOffsets(Rect outRect, int spanCount, int itemPosition, int childCount) {

		if (Builder.getTopMargin(builder) > 0 || Builder.getBottomMargin(builder) > 0) {
			if (isFirstRow(itemPosition, spanCount)) {
				outRect.top += Builder.getTopMargin(builder);
			}
			if (isLastRow(itemPosition, spanCount, childCount)) {
				outRect.bottom += Builder.getBottomMargin(builder);
			}
		}
	}


	/**
	 * Spreads startMargin+endMargin evenly: adjust = (start+end)/spanCount. With 3 spans and 12/12
	 * px, adjust is 8 and columns 0, 1, 2 add 12/-4, 4/4 and -4/12 to left/right, so each item
	 * loses 8 px, outer columns sit 12 px from the edges and neighbouring pairs cancel, leaving
	 * column gaps unchanged. Integer division drops any remainder.
	 */
	private void adjustSpanOffsets(Rect outRect, int spanCount, int itemPosition) {
		// 间距调整！
		if (Builder.getEndMargin(builder) > 0 || Builder.getStartMargin(builder) > 0) {
			int adjust = (Builder.getStartMargin(builder) + Builder.getEndMargin(builder)) / spanCount;
			outRect.left = outRect.left + Builder.getStartMargin(builder) - (itemPosition % spanCount * adjust);
			outRect.right = outRect.right + (((itemPosition % spanCount) + 1) * adjust) - Builder.getStartMargin(builder);
		}

	}

	/**
	 * Returns -1 when the layout manager is neither grid type.
	 */
	private int getSpanCount(RecyclerView parent) {
		int spanCount = -1;
		RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();
		if (layoutManager instanceof GridLayoutManager) {
			spanCount = ((GridLayoutManager) layoutManager).getSpanCount();
		} else if (layoutManager instanceof StaggeredGridLayoutManager) {
			spanCount = ((StaggeredGridLayoutManager) layoutManager).getSpanCount();
		}
		return spanCount;
	}



	/**
	 * HORIZONTAL: the last row is the final partial run, or the final full run when items fill the
	 * grid exactly; 10 items in 3 spans leave leftover 1, so only position 9 qualifies, while 9
	 * items give positions 6 to 8. VERTICAL: rows and columns swap, so the last position of each
	 * run counts.
	 */
	private boolean isLastRow(int itemPosition, int spanCount, int childCount) {
		if (Builder.getOrientation(builder) == HORIZONTAL) {
			int leftover = childCount % spanCount;
			return itemPosition >= childCount - (leftover != 0 ? leftover : spanCount);
		} else {
			return (itemPosition + 1) % spanCount == 0;
		}
	}

	/**
	 * HORIZONTAL: the first run; VERTICAL: the first position of each run.
	 */
	private boolean isFirstRow(int itemPosition, int spanCount) {
		if (Builder.getOrientation(builder) == HORIZONTAL) {
			return itemPosition < spanCount;
		} else {
			return itemPosition % spanCount == 0;
		}
	}

	/**
	 * Same tests as isFirstRow with the orientations swapped.
	 */
	private boolean isFirstColumn(int itemPosition, int spanCount) {
		if (Builder.getOrientation(builder) == HORIZONTAL) {
			return itemPosition % spanCount == 0;
		} else {
			return itemPosition < spanCount;
		}
	}

	/**
	 * Same tests as isLastRow with the orientations swapped; with 7 items in 3 spans, VERTICAL
	 * mode puts position 6 alone in the last column.
	 */
	private boolean isLastColumn(int itemPosition, int spanCount, int childCount) {
		if (Builder.getOrientation(builder) == HORIZONTAL) {
			return (itemPosition + 1) % spanCount == 0;
		} else {
			int leftover = childCount % spanCount;
			return itemPosition >= childCount - (leftover != 0 ? leftover : spanCount);
		}
	}
}
