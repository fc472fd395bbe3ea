/*
 * Draws a dashed horizontal line across the middle of the view with text labels that follow items
 * of a RecyclerView as it scrolls horizontally. setPinnedDatas stores the labels and attaches one
 * scroll listener. On each scroll the listener sets every label's offsetX to its item view's left
 * edge plus linePaddingLeft, or to 0 when the item has no view, then requests a redraw. onDraw
 * paints labels with a positive offset at that offset. It treats the last label with a negative
 * offset as the pinned one, drawn again at pinnedOffsetX. Offsets change only on scroll events, so
 * labels stay at 0 and undrawn until the first scroll.
 */
package com.renrivo.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import app.util.Utils;
import com.renrivo.R;

public class PinedHorScrollTimeLineView extends View {

    // Color of bkg inside label
    public int backgroundColor;
    // Text size of label
    public int textSize;
    public int lineColor;
    // Offset between the left side of the container's view and
    // the text inside it
    public int linePaddingLeft;
    // true - bold, false - simple
    public boolean boldText;
    public int textColor;
    /**
     * Set during onDraw to the index of the last label whose offset is negative. It keeps its
     * value when no label is negative.
     */
    public int pinnedIndex;
    /**
     * Width of the label measured last in the onDraw loop. The pinned background rectangle reuses
     * this width.
     */
    public int labelWidth;
    /**
     * Captured once from the left edge of the item at adapter position 0 plus linePaddingLeft. A
     * value of 0 means it has not been captured yet.
     */
    public int pinnedOffsetX;

    public Paint backgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public TextPaint textPaint;
    public Paint linePaint;
    public Path linePath;

    public PinnedScrollListener scrollListener;
    public List<PinnedData> pinnedDatas;

    public PinedHorScrollTimeLineView(Context context) {
        this(context, null);
    }

    public PinedHorScrollTimeLineView(Context context, AttributeSet attrs) {
        super(context, attrs);
        backgroundPaint.setColor(Color.WHITE);
        textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        textPaint.bgColor = Color.WHITE;
        linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setStrokeCap(Paint.Cap.ROUND);
        linePaint.setStrokeWidth(Utils.dpToPx(getContext(), 3));
        // Dash intervals are in pixels: 20 drawn, then 20 skipped.
        linePaint.setPathEffect(new DashPathEffect(new float[]{20, 20}, 0));
        linePath = new Path();

        // attributes read
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.PinedHorScrollTimeLineView);
        if(typedArray != null) {
            // The fallback 12 is a raw pixel value, because getDimensionPixelSize returns defaults
            // unconverted.
            textSize = typedArray.getDimensionPixelSize(R.styleable.PinedHorScrollTimeLineView_timeLineTextSize, 12);
            linePaddingLeft = typedArray.getDimensionPixelSize(R.styleable.PinedHorScrollTimeLineView_timeLinePaddingLeft, 0);
            boldText = typedArray.getBoolean(R.styleable.PinedHorScrollTimeLineView_timeLineTextBold, false);
            textColor = typedArray.getColor(R.styleable.PinedHorScrollTimeLineView_timeLineTextColor, Color.GRAY);
            lineColor = typedArray.getColor(R.styleable.PinedHorScrollTimeLineView_timeLineColor, Color.BLUE);
            typedArray.recycle();
        }
    }

    public void setPinnedDatas(RecyclerView rv, List<PinnedData> pinnedDatas) {
        // Null or empty input is ignored, so the previous labels and listener stay in place.
        if(rv == null || pinnedDatas == null || pinnedDatas.isEmpty())
            return;
        this.pinnedDatas = pinnedDatas;
        pinnedIndex = 0;
        // The listener is attached only once, to the first RecyclerView passed. Later calls only
        // swap the list.
        if(scrollListener == null) {
            scrollListener = new PinnedScrollListener();
            rv.addOnScrollListener(scrollListener);
        }
    }

    public List<PinnedData> getPinnedDatas() {
        return pinnedDatas;
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        List<PinnedData> datas = pinnedDatas;
        linePaint.setColor(lineColor);
        // Integer division: a height of 31 puts the line at y = 15.
        int y = getHeight() / 2;
        linePath.reset();
        linePath.moveTo(0, y);
        linePath.lineTo(getWidth(), y);
        canvas.drawPath(linePath, linePaint);
        textPaint.setTextSize(textSize);
        textPaint.setColor(textColor);
        textPaint.setFakeBoldText(boldText);
        // use the custom background color only when one has been set
        if(backgroundColor != 0)
            backgroundPaint.setColor(backgroundColor);

        if(datas != null) {
            for(PinnedData data: datas) {
                // An offsetX of exactly 0, meaning no item view was found, matches neither branch,
                // so that label is not drawn.
                labelWidth = (int)textPaint.measureText(data.text);
                if(data.offsetX > 0) {
                    canvas.drawRect(data.offsetX, 0, data.offsetX + labelWidth, getHeight(), backgroundPaint);
                    // The baseline sits at two thirds of the height; for example, a 30 px tall
                    // view gives a baseline at y = 20.
                    canvas.drawText(data.text, data.offsetX, (float) (getHeight() / 1.5), textPaint);
                } else if(data.offsetX < 0) {
                    // A negative offset means the label's item has scrolled partly past the left
                    // edge. The label is clamped to x = 0 and remembered as the pinned one.
                    pinnedIndex = datas.indexOf(data);
                    canvas.drawRect(0, 0, labelWidth, getHeight(), backgroundPaint);
                    canvas.drawText(data.text, 0, (float) (getHeight() / 1.5), textPaint);
                }
            }

            // Draw the pinned label at the pinned offset; when the pinned label itself
            // is visible again, the previous label is pinned instead
            if(pinnedIndex < datas.size()) {
                int index;
                // Example: pinnedIndex 2 with label 2 back at offset 40 pins label 1 instead. At
                // index 0 the label itself stays pinned.
                if(datas.get(pinnedIndex).offsetX > 0 && pinnedIndex > 0) {
                    canvas.drawRect(0, 0, pinnedOffsetX + labelWidth, getHeight(), backgroundPaint);
                    index = pinnedIndex - 1;
                } else {
                    canvas.drawRect(0, 0, pinnedOffsetX + labelWidth, getHeight(), backgroundPaint);
                    index = pinnedIndex;
                }
                canvas.drawText(datas.get(index).text, pinnedOffsetX, (float) (getHeight() / 1.5), textPaint);
            }
        }
    }

    public class PinnedScrollListener extends RecyclerView.OnScrollListener {
        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            // If position 0's left edge plus padding adds up to 0, capture is retried on every
            // scroll.
            if(pinnedOffsetX == 0) {
                View v = recyclerView.getLayoutManager().findViewByPosition(0);
                if(v != null)
                    pinnedOffsetX = v.getLeft() + linePaddingLeft;
            }
            // pinnedDatas is non-null here, because the listener is attached only after a
            // non-empty list has been stored.
            for(PinnedData data: pinnedDatas) {
                View v = recyclerView.getLayoutManager().findViewByPosition(data.position);
                if(v != null) {
                    data.offsetX = v.getLeft() + linePaddingLeft;
                } else {
                    data.offsetX = 0;
                }
            }
            // postInvalidate schedules onDraw, which reads the offsets set above.
            postInvalidate();
        }
    }

    /**
     * Neither setter invalidates the view. The new color shows on the next draw.
     */
    public void setLineColor(int lineColor) {
        this.lineColor = lineColor;
    }

    public void setTextColor(int textColor) {
        this.textColor = textColor;
    }

    public static class PinnedData {
        public int offsetX;
        public String text;
        // position in RecyclerView list
        public int position;

        public PinnedData(int position, String text) {
            this.position = position;
            this.text = text;
        }
    }
}
