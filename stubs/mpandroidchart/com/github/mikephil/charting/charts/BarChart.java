// Stand-in for MPAndroidChart 3.0.x (com.github.PhilJay:MPAndroidChart), which Maven Central does not
// serve. Written from the analytics code that calls it.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;

import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.LegendEntry;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.utils.Utils;

import java.util.ArrayList;
import java.util.List;

/**
 * Draws one bar per entry, from 0 to its y value, between a left and a right value axis, with
 * grid lines, axis labels and (where the data set asks for them) the formatted values over the
 * bars. The bars fill the width; this chart does not zoom or scroll.
 */
public class BarChart extends Chart<BarData> {

    private final XAxis xAxis = new XAxis();
    private final YAxis axisLeft = new YAxis();
    private final YAxis axisRight = new YAxis();
    /**
     * The grid background is on by default here, while the library starts with it off.
     */
    private boolean drawGridBackground = true;

    public BarChart(Context context) {
        super(context);
    }

    public BarChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BarChart(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public XAxis getXAxis() {
        return xAxis;
    }

    public YAxis getAxisLeft() {
        return axisLeft;
    }

    public YAxis getAxisRight() {
        return axisRight;
    }

    /** This chart never zooms, so there is no pinch zoom to turn on or off. */
    public void setPinchZoom(boolean enabled) {
    }

    public void setDrawGridBackground(boolean enabled) {
        drawGridBackground = enabled;
    }

    /** One entry per bar colour, the last one carrying the data set's label. */
    @Override
    protected List<LegendEntry> computeLegendEntries() {
        List<LegendEntry> entries = new ArrayList<>();
        if (data == null) return entries;
        for (BarDataSet set : data.getDataSets()) {
            List<Integer> colors = set.getColors();
            int count = colors.size() > 1 ? Math.min(colors.size(), set.getEntryCount()) : 1;
            for (int i = 0; i < count; i++) {
                entries.add(new LegendEntry(i == count - 1 ? set.getLabel() : null, getLegend().getForm(), colors.get(i)));
            }
        }
        return entries;
    }

    private float xToPixel(float x) {
        RectF c = viewPortHandler.getContentRect();
        return c.left + (x - xAxis.getAxisMinimum()) / (xAxis.getAxisMaximum() - xAxis.getAxisMinimum()) * c.width();
    }

    private float yToPixel(float y, YAxis axis) {
        RectF c = viewPortHandler.getContentRect();
        return c.bottom - (y - axis.getAxisMinimum()) / (axis.getAxisMaximum() - axis.getAxisMinimum()) * c.height();
    }

    private RectF barRect(BarEntry e, float phase) {
        float half = data.getBarWidth() / 2f;
        float y = e.getY() * phase;
        return new RectF(xToPixel(e.getX() - half), yToPixel(Math.max(y, 0f), axisLeft),
                xToPixel(e.getX() + half), yToPixel(Math.min(y, 0f), axisLeft));
    }

    private boolean labelsOutside(YAxis axis) {
        return axis.isEnabled() && axis.isDrawLabelsEnabled()
                && axis.getLabelPosition() == YAxis.YAxisLabelPosition.OUTSIDE_CHART;
    }

    private void useAxisText(AxisBase axis) {
        textPaint.setTextSize(axis.getTextSize());
        textPaint.setTypeface(axis.getTypeface());
        textPaint.setColor(axis.getTextColor());
    }

    private float widestLabel(YAxis axis) {
        useAxisText(axis);
        float widest = 0f;
        for (float v : axis.entries) {
            widest = Math.max(widest, textPaint.measureText(axis.getValueFormatter().getFormattedValue(v, axis)));
        }
        return widest;
    }

    /** Sets the axis ranges from the data, then the content area inside the labels. */
    private void computeLayout() {
        boolean empty = data.getEntryCount() == 0;
        float half = data.getBarWidth() / 2f;
        xAxis.computeAxis(empty ? 0f : data.getXMin() - half, empty ? 1f : data.getXMax() + half);
        float yMin = empty ? 0f : Math.min(0f, data.getYMin());
        float yMax = empty ? 0f : Math.max(0f, data.getYMax());
        axisLeft.computeAxis(yMin, yMax);
        axisRight.computeAxis(yMin, yMax);

        float pad = dp(5f);
        float left = pad + (labelsOutside(axisLeft) ? widestLabel(axisLeft) + pad : 0f);
        float right = pad + (labelsOutside(axisRight) ? widestLabel(axisRight) + pad : 0f);
        useAxisText(axisLeft);
        float top = pad + getExtraTopOffset() + Utils.calcTextHeight(textPaint) / 2f;
        float bottom = pad + getLegendHeight();
        if (xAxis.isEnabled() && xAxis.isDrawLabelsEnabled()) {
            useAxisText(xAxis);
            float labelHeight = Utils.calcTextHeight(textPaint) + pad;
            if (xAxis.getPosition() == XAxis.XAxisPosition.BOTTOM) bottom += labelHeight;
            else top += labelHeight;
        }
        viewPortHandler.setContentRect(left, top, getWidth() - right, getHeight() - bottom);
    }

    @Override
    protected void drawChart(Canvas canvas) {
        computeLayout();
        RectF c = viewPortHandler.getContentRect();
        if (c.width() <= 0 || c.height() <= 0) return;
        renderPaint.setStyle(Paint.Style.FILL);
        if (drawGridBackground) {
            renderPaint.setColor(Color.argb(30, 128, 128, 128));
            canvas.drawRect(c, renderPaint);
        }
        drawGridLines(canvas, c);

        canvas.save();
        canvas.clipRect(c);
        for (BarDataSet set : data.getDataSets()) {
            for (int i = 0; i < set.getEntryCount(); i++) {
                renderPaint.setColor(set.getColor(i));
                canvas.drawRect(barRect(set.getEntryForIndex(i), phaseY), renderPaint);
            }
        }
        if (highlighted != null) {
            // The highlight is always this fixed translucent black here. The library takes the
            // colour and alpha from the data set's highlight settings.
            renderPaint.setColor(Color.argb(110, 0, 0, 0));
            for (Highlight h : highlighted) {
                BarEntry e = (BarEntry) getEntryForHighlight(h);
                if (e != null) canvas.drawRect(barRect(e, phaseY), renderPaint);
            }
        }
        canvas.restore();

        drawAxisLabels(canvas, c);
        drawValues(canvas);
    }

    private void drawGridLines(Canvas canvas, RectF c) {
        renderPaint.setStrokeWidth(dp(0.7f));
        for (YAxis axis : new YAxis[]{axisLeft, axisRight}) {
            if (!axis.isEnabled() || !axis.isDrawGridLinesEnabled()) continue;
            renderPaint.setColor(axis.getGridColor());
            for (float v : axis.entries) {
                float y = yToPixel(v, axis);
                canvas.drawLine(c.left, y, c.right, y, renderPaint);
            }
        }
        if (xAxis.isEnabled() && xAxis.isDrawGridLinesEnabled()) {
            renderPaint.setColor(xAxis.getGridColor());
            for (float v : xAxis.entries) {
                float x = xToPixel(v);
                canvas.drawLine(x, c.top, x, c.bottom, renderPaint);
            }
        }
        renderPaint.setColor(Color.GRAY);
        if (axisLeft.isEnabled()) canvas.drawLine(c.left, c.top, c.left, c.bottom, renderPaint);
        if (axisRight.isEnabled()) canvas.drawLine(c.right, c.top, c.right, c.bottom, renderPaint);
        if (xAxis.isEnabled()) {
            float y = xAxis.getPosition() == XAxis.XAxisPosition.BOTTOM ? c.bottom : c.top;
            canvas.drawLine(c.left, y, c.right, y, renderPaint);
        }
    }

    private void drawAxisLabels(Canvas canvas, RectF c) {
        float pad = dp(5f);
        for (YAxis axis : new YAxis[]{axisLeft, axisRight}) {
            if (!axis.isEnabled() || !axis.isDrawLabelsEnabled()) continue;
            useAxisText(axis);
            boolean outside = axis.getLabelPosition() == YAxis.YAxisLabelPosition.OUTSIDE_CHART;
            boolean left = axis == axisLeft;
            textPaint.setTextAlign(left == outside ? Paint.Align.RIGHT : Paint.Align.LEFT);
            float x = left ? (outside ? c.left - pad : c.left + pad) : (outside ? c.right + pad : c.right - pad);
            Paint.FontMetrics metrics = textPaint.getFontMetrics();
            for (float v : axis.entries) {
                float y = yToPixel(v, axis) - (metrics.ascent + metrics.descent) / 2f;
                canvas.drawText(axis.getValueFormatter().getFormattedValue(v, axis), x, y, textPaint);
            }
        }
        if (xAxis.isEnabled() && xAxis.isDrawLabelsEnabled()) {
            useAxisText(xAxis);
            textPaint.setTextAlign(Paint.Align.CENTER);
            Paint.FontMetrics metrics = textPaint.getFontMetrics();
            float y = xAxis.getPosition() == XAxis.XAxisPosition.BOTTOM
                    ? c.bottom + pad - metrics.ascent : c.top - pad - metrics.descent;
            for (float v : xAxis.entries) {
                canvas.drawText(xAxis.getValueFormatter().getFormattedValue(v, xAxis), xToPixel(v), y, textPaint);
            }
        }
    }

    private void drawValues(Canvas canvas) {
        textPaint.setTextAlign(Paint.Align.CENTER);
        for (int index = 0; index < data.getDataSets().size(); index++) {
            BarDataSet set = data.getDataSets().get(index);
            if (!set.isDrawValuesEnabled()) continue;
            textPaint.setTextSize(set.getValueTextSize());
            textPaint.setTypeface(set.getValueTypeface());
            textPaint.setColor(set.getValueTextColor());
            Paint.FontMetrics metrics = textPaint.getFontMetrics();
            for (int i = 0; i < set.getEntryCount(); i++) {
                BarEntry e = set.getEntryForIndex(i);
                RectF bar = barRect(e, phaseY);
                String text = set.getValueFormatter().getFormattedValue(e.getY(), e, index, viewPortHandler);
                float y = e.getY() >= 0 ? bar.top - dp(3f) - metrics.descent : bar.bottom + dp(3f) - metrics.ascent;
                canvas.drawText(text, bar.centerX(), y, textPaint);
            }
        }
    }

    @Override
    protected Highlight getHighlightByTouchPoint(float x, float y) {
        RectF c = viewPortHandler.getContentRect();
        if (!c.contains(x, y)) return null;
        for (int index = 0; index < data.getDataSets().size(); index++) {
            BarDataSet set = data.getDataSets().get(index);
            for (int i = 0; i < set.getEntryCount(); i++) {
                BarEntry e = set.getEntryForIndex(i);
                RectF bar = barRect(e, 1f);
                if (x >= bar.left && x <= bar.right) return new Highlight(e.getX(), e.getY(), index);
            }
        }
        return null;
    }

    @Override
    protected Entry getEntryForHighlight(Highlight h) {
        if (h.getDataSetIndex() >= data.getDataSets().size()) return null;
        return data.getDataSets().get(h.getDataSetIndex()).getEntryForXValue(h.getX());
    }

    @Override
    protected float[] getMarkerPosition(Highlight h, Entry e) {
        RectF bar = barRect((BarEntry) e, phaseY);
        return new float[]{bar.centerX(), bar.top};
    }
}
