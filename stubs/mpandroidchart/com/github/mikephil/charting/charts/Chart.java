// Stand-in for MPAndroidChart 3.0.x (com.github.PhilJay:MPAndroidChart), which Maven Central does not
// serve. Written from the analytics code that calls it.
package com.github.mikephil.charting.charts;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.github.mikephil.charting.animation.Easing;
import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.IMarker;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.LegendEntry;
import com.github.mikephil.charting.data.ChartData;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.utils.Utils;
import com.github.mikephil.charting.utils.ViewPortHandler;

/**
 * A view that draws its data on a Canvas: the chart itself (drawn by the subclass), the marker at
 * the highlighted value, the legend row and the description. A tap highlights the value under it;
 * a second tap on the same value clears the highlight.
 */
public abstract class Chart<T extends ChartData<?>> extends View {

    protected T data;
    protected Highlight[] highlighted;
    /** How much of each value is drawn, 0 to 1, moved by animateY. */
    protected float phaseY = 1f;
    protected final ViewPortHandler viewPortHandler = new ViewPortHandler();
    protected final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    protected final Paint renderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Description description = new Description();
    private final Legend legend = new Legend();
    private IMarker marker;
    private float extraTopOffset = 0f;
    private float dragDecelerationFrictionCoef = 0.9f;
    private boolean highlightPerTapEnabled = true;
    private ValueAnimator animator;
    private final GestureDetector tapDetector;

    public Chart(Context context) {
        this(context, null);
    }

    public Chart(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public Chart(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        tapDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                if (!highlightPerTapEnabled || data == null) return false;
                Highlight h = getHighlightByTouchPoint(e.getX(), e.getY());
                Highlight current = highlighted == null ? null : highlighted[0];
                if (h == null || (current != null && current.getX() == h.getX()
                        && current.getDataSetIndex() == h.getDataSetIndex())) {
                    highlightValues(null);
                } else {
                    highlightValues(new Highlight[]{h});
                }
                return true;
            }
        });
    }

    public T getData() {
        return data;
    }

    /** Sets the data, clears the highlight and works out the legend entries for it. */
    public void setData(T data) {
        this.data = data;
        highlighted = null;
        legend.setEntries(computeLegendEntries());
        invalidate();
    }

    public Description getDescription() {
        return description;
    }

    public Legend getLegend() {
        return legend;
    }

    public IMarker getMarker() {
        return marker;
    }

    public void setMarker(IMarker marker) {
        this.marker = marker;
    }

    /** Highlights the given values; null or an empty array clears the highlight. */
    public void highlightValues(Highlight[] highs) {
        highlighted = highs == null || highs.length == 0 ? null : highs;
        invalidate();
    }

    public boolean isHighlightPerTapEnabled() {
        return highlightPerTapEnabled;
    }

    public void setHighlightPerTapEnabled(boolean enabled) {
        highlightPerTapEnabled = enabled;
    }

    /** The space above the chart, in pixels. */
    public float getExtraTopOffset() {
        return extraTopOffset;
    }

    /** The space above the chart, in dp. */
    public void setExtraTopOffset(float offset) {
        extraTopOffset = Utils.convertDpToPixel(offset);
    }

    /** How much of its speed a flung chart keeps from one frame to the next (0 stops at once). */
    public float getDragDecelerationFrictionCoef() {
        return dragDecelerationFrictionCoef;
    }

    public void setDragDecelerationFrictionCoef(float coef) {
        dragDecelerationFrictionCoef = Math.max(0f, Math.min(coef, 0.999f));
    }

    /** Grows the values from nothing to full size over the duration. */
    public void animateY(int durationMillis) {
        animateY(durationMillis, Easing.EasingOption.Linear);
    }

    public void animateY(int durationMillis, Easing.EasingOption easing) {
        if (animator != null) animator.cancel();
        animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(durationMillis);
        animator.setInterpolator(easing);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                phaseY = (Float) animation.getAnimatedValue();
                invalidate();
            }
        });
        phaseY = 0f;
        animator.start();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return tapDetector.onTouchEvent(event) || super.onTouchEvent(event);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // With no data this stub draws nothing. The library instead draws its no-data text in the
        // middle of the view.
        if (data == null) return;
        drawChart(canvas);
        if (marker != null && highlighted != null) {
            for (Highlight h : highlighted) {
                Entry e = getEntryForHighlight(h);
                if (e == null) continue;
                float[] pos = getMarkerPosition(h, e);
                marker.refreshContent(e, h);
                marker.draw(canvas, pos[0], pos[1]);
            }
        }
        drawLegend(canvas);
        drawDescription(canvas);
    }

    protected abstract java.util.List<LegendEntry> computeLegendEntries();

    protected abstract void drawChart(Canvas canvas);

    /** The value at a touch point, or null when there is none. */
    protected abstract Highlight getHighlightByTouchPoint(float x, float y);

    protected abstract Entry getEntryForHighlight(Highlight h);

    /** The point where the marker for the entry is drawn. */
    protected abstract float[] getMarkerPosition(Highlight h, Entry e);

    protected static float dp(float value) {
        return Utils.convertDpToPixel(value);
    }

    /** The height taken by the legend row at the bottom, 0 when it is not drawn. */
    protected float getLegendHeight() {
        if (!legend.isEnabled() || legend.getEntries().length == 0) return 0f;
        textPaint.setTextSize(legend.getTextSize());
        return Utils.calcTextHeight(textPaint) + dp(8f);
    }

    /**
     * The legend is always a single row at the bottom left here. The library places it by the
     * legend's alignment and orientation settings.
     */
    private void drawLegend(Canvas canvas) {
        if (getLegendHeight() == 0f) return;
        textPaint.setTextSize(legend.getTextSize());
        textPaint.setTypeface(legend.getTypeface());
        textPaint.setTextAlign(Paint.Align.LEFT);
        Paint.FontMetrics metrics = textPaint.getFontMetrics();
        float centerY = getHeight() - dp(4f) - Utils.calcTextHeight(textPaint) / 2f;
        float baseline = centerY - (metrics.ascent + metrics.descent) / 2f;
        float formSize = dp(8f);
        float x = dp(5f);
        for (LegendEntry entry : legend.getEntries()) {
            if (entry.form != null && entry.form != Legend.LegendForm.NONE) {
                renderPaint.setStyle(Paint.Style.FILL);
                renderPaint.setColor(entry.formColor);
                if (entry.form == Legend.LegendForm.CIRCLE) {
                    canvas.drawCircle(x + formSize / 2f, centerY, formSize / 2f, renderPaint);
                } else {
                    canvas.drawRect(x, centerY - formSize / 2f, x + formSize, centerY + formSize / 2f, renderPaint);
                }
                x += formSize + dp(3f);
            }
            if (entry.label != null && !entry.label.isEmpty()) {
                textPaint.setColor(legend.getTextColor());
                canvas.drawText(entry.label, x, baseline, textPaint);
                x += textPaint.measureText(entry.label);
            }
            x += dp(8f);
        }
    }

    private void drawDescription(Canvas canvas) {
        String text = description.getText();
        if (!description.isEnabled() || text == null || text.isEmpty()) return;
        textPaint.setTextSize(description.getTextSize());
        textPaint.setTypeface(description.getTypeface());
        textPaint.setColor(description.getTextColor());
        textPaint.setTextAlign(Paint.Align.RIGHT);
        canvas.drawText(text, getWidth() - dp(5f), getHeight() - dp(5f) - getLegendHeight(), textPaint);
    }
}
