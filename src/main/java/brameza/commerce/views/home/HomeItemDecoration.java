/*
 * Adds spacing above news rows in getItemOffsets and paints into that spacing in onDraw, so the
 * two methods must keep the same rules. The first news row gets a cardSpacing gap filled at full
 * width with the card colour. Later news rows get a lineSpacing gap filled from the left inset,
 * and the last row also gets a lineSpacing gap below it. Both methods return early unless the
 * adapter is a non-empty HomeAdapter, and banner and navigation rows get no offset.
 */
package brameza.commerce.views.home;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.annotation.ColorInt;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Draws a card divider above the first news item and line dividers between the following ones.
 */
final class HomeItemDecoration extends RecyclerView.ItemDecoration {
  private final int cardSpacing;
  private final int lineSpacing;
  private final int leftInset;
  private Paint cardPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
  private Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

  HomeItemDecoration(@ColorInt int cardColor, @ColorInt int lineColor, int cardSpacing,
      int lineSpacing, int leftInset) {
    this.cardSpacing = cardSpacing;
    this.lineSpacing = lineSpacing;
    this.leftInset = leftInset;
    cardPaint.setColor(cardColor);
    linePaint.setColor(lineColor);
  }

  @Override public void onDraw(Canvas canvas, RecyclerView parent, RecyclerView.State state) {
    RecyclerView.Adapter adapter = parent.getAdapter();
    if (adapter == null || adapter.getItemCount() < 1 || !(adapter instanceof HomeAdapter)) {
      return;
    }

    HomeAdapter homeAdapter = (HomeAdapter) adapter;
    Rect mBound;
    int left = parent.getPaddingLeft();
    int lineLeft = left + leftInset;
    int right = parent.getWidth() - parent.getPaddingRight();
    for (int i = 0; i < parent.getChildCount(); i++) {
      View child = parent.getChildAt(i);
      int position = parent.getChildAdapterPosition(child);

      // With no news the type is forced to 0, which matches no view type, so nothing is drawn.
      int type = homeAdapter.getNewsCount() > 0 ? homeAdapter.getItemViewType(position) : 0;
      if (type != HomeAdapter.TYPE_NEWS) {
        continue;
      }

      // The position equal to the header count is the first news row: a banner plus 3 apps gives a
      // header count of 4, so position 4 gets the card gap.
      if (position == homeAdapter.getHeaderCount()) {
        int bottom = child.getTop();
        // The rectangle fills exactly the gap getItemOffsets reserved above the child, ending at
        // the child's top edge.
        int top = bottom - cardSpacing;
        mBound = new Rect(left, top, right, bottom);
        canvas.drawRect(mBound, cardPaint);
      } else {
        int bottom = child.getTop();
        int top = bottom - lineSpacing;
        mBound = new Rect(lineLeft, top, right, bottom);
        canvas.drawRect(mBound, linePaint);

        // The last item also has a bottom offset, filled here below its bottom edge. A single news
        // item is both first and last but takes the card branch, so it gets no bottom line.
        if (position == homeAdapter.getItemCount() - 1) {
          top = child.getBottom();
          bottom = top + lineSpacing;
          mBound = new Rect(lineLeft, top, right, bottom);
          canvas.drawRect(mBound, linePaint);
        }
      }
    }
  }

  @Override public void getItemOffsets(Rect outRect, View view, RecyclerView parent,
      RecyclerView.State state) {
    RecyclerView.Adapter adapter = parent.getAdapter();
    if (adapter == null || adapter.getItemCount() < 1 || !(adapter instanceof HomeAdapter)) {
      return;
    }

    HomeAdapter homeAdapter = (HomeAdapter) adapter;
    int position = parent.getChildAdapterPosition(view);

    int type = homeAdapter.getNewsCount() > 0 ? homeAdapter.getItemViewType(position) : 0;
    if (type != HomeAdapter.TYPE_NEWS) return;

    // These branches must mirror the ones in onDraw, or painted bands would overlap items or leave
    // empty gaps.
    if (position == homeAdapter.getHeaderCount()) {
      outRect.set(0, cardSpacing, 0, 0);
    } else if (position == homeAdapter.getItemCount() - 1) {
      outRect.set(0, lineSpacing, 0, lineSpacing);
    } else {
      outRect.set(0, lineSpacing, 0, 0);
    }
  }
}
