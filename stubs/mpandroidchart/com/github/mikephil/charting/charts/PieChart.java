// Stand-in for MPAndroidChart 3.0.x (com.github.PhilJay:MPAndroidChart), which Maven Central does not
// serve. Written from the analytics code that calls it.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.view.animation.AnimationUtils;

import com.github.mikephil.charting.components.LegendEntry;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.utils.Utils;

import java.util.ArrayList;
import java.util.List;

/**
 * Draws each entry as a slice sized by its share of the total, starting at the rotation angle and
 * going clockwise, with an optional hole holding the centre text, and the entry labels and
 * formatted values on the slices. A highlighted slice moves out by the data set's selection
 * shift. Dragging turns the chart; a flung chart slows down by the friction coefficient.
 */
public class PieChart extends Chart<PieData> {

    private boolean drawHole = true;
    private int holeColor = Color.WHITE;
    private float holeRadius = 50f;
    private float transparentCircleRadius = 55f;
    private int transparentCircleColor = Color.WHITE;
    private int transparentCircleAlpha = 100;
    private boolean rotationEnabled = true;
    private float rotationAngle = 270f;
    private boolean usePercentValues = false;
    private boolean drawCenterText = true;
    private CharSequence centerText = "";
    private boolean drawEntryLabels = true;
    private final TextPaint centerTextPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
    private final Paint holePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF circleBox = new RectF();
    private float radius;

    private boolean rotating;
    private float touchStartAngle;
    private float touchStartX;
    private float touchStartY;
    private float rotationAtTouchStart;
    private float lastAngle;
    private long lastTime;
    private float angularVelocity;
    private final Runnable decelerate = new Runnable() {
        @Override
        public void run() {
            long now = AnimationUtils.currentAnimationTimeMillis();
            float seconds = (now - lastTime) / 1000f;
            lastTime = now;
            angularVelocity *= getDragDecelerationFrictionCoef();
            setRotationAngle(rotationAngle + angularVelocity * seconds);
            invalidate();
            if (Math.abs(angularVelocity) >= 1f) postOnAnimation(this);
        }
    };

    public PieChart(Context context) {
        super(context);
        init();
    }

    public PieChart(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public PieChart(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        centerTextPaint.setTextSize(dp(12f));
        centerTextPaint.setColor(Color.BLACK);
    }

    public boolean isDrawHoleEnabled() {
        return drawHole;
    }

    public void setDrawHoleEnabled(boolean enabled) {
        drawHole = enabled;
    }

    /** The hole's colour; a see-through colour lets the background show through the hole. */
    public void setHoleColor(int color) {
        holeColor = color;
    }

    /** The hole radius in percent of the pie radius. */
    public float getHoleRadius() {
        return holeRadius;
    }

    public void setHoleRadius(float percent) {
        holeRadius = percent;
    }

    /** The radius, in percent of the pie radius, of the light ring drawn around the hole. */
    public float getTransparentCircleRadius() {
        return transparentCircleRadius;
    }

    public void setTransparentCircleRadius(float percent) {
        transparentCircleRadius = percent;
    }

    public void setTransparentCircleColor(int color) {
        transparentCircleColor = color;
    }

    /** The ring's alpha, 0 to 255. */
    public void setTransparentCircleAlpha(int alpha) {
        transparentCircleAlpha = alpha;
    }

    public boolean isRotationEnabled() {
        return rotationEnabled;
    }

    public void setRotationEnabled(boolean enabled) {
        rotationEnabled = enabled;
    }

    /** Where the first slice starts, in degrees clockwise from three o'clock. */
    public float getRotationAngle() {
        return rotationAngle;
    }

    public void setRotationAngle(float angle) {
        rotationAngle = (angle % 360f + 360f) % 360f;
    }

    /** Whether the values drawn are percentages of the total instead of the entry values. */
    public void setUsePercentValues(boolean enabled) {
        usePercentValues = enabled;
    }

    public void setDrawCenterText(boolean enabled) {
        drawCenterText = enabled;
    }

    public void setCenterText(CharSequence text) {
        centerText = text == null ? "" : text;
    }

    public void setCenterTextTypeface(Typeface typeface) {
        centerTextPaint.setTypeface(typeface);
    }

    public void setDrawEntryLabels(boolean enabled) {
        drawEntryLabels = enabled;
    }

    /** One entry per slice, then one with the data set's own label. */
    @Override
    protected List<LegendEntry> computeLegendEntries() {
        List<LegendEntry> entries = new ArrayList<>();
        if (data == null) return entries;
        PieDataSet set = data.getDataSet();
        for (int i = 0; i < set.getEntryCount(); i++) {
            entries.add(new LegendEntry(set.getEntryForIndex(i).getLabel(), getLegend().getForm(), set.getColor(i)));
        }
        entries.add(new LegendEntry(set.getLabel(), com.github.mikephil.charting.components.Legend.LegendForm.NONE, 0));
        return entries;
    }

    private void computeCircle() {
        float pad = dp(5f);
        viewPortHandler.setContentRect(pad, pad + getExtraTopOffset(), getWidth() - pad,
                getHeight() - pad - getLegendHeight());
        RectF c = viewPortHandler.getContentRect();
        radius = Math.max(0f, Math.min(c.width(), c.height()) / 2f - data.getDataSet().getSelectionShift());
        circleBox.set(c.centerX() - radius, c.centerY() - radius, c.centerX() + radius, c.centerY() + radius);
    }

    private float sliceAngle(PieEntry e, float total) {
        return total == 0f ? 0f : Math.max(0f, e.getY()) / total * 360f * phaseY;
    }

    private boolean isHighlighted(int index) {
        if (highlighted == null) return false;
        for (Highlight h : highlighted) if ((int) h.getX() == index) return true;
        return false;
    }

    private float labelRadius() {
        return drawHole ? (radius + radius * holeRadius / 100f) / 2f : radius * 0.7f;
    }

    /** The point at the middle of a slice, moved out with the slice when it is highlighted. */
    private float[] slicePoint(int index, float midAngle, float distance) {
        double rad = Math.toRadians(midAngle);
        float shift = isHighlighted(index) ? data.getDataSet().getSelectionShift() : 0f;
        return new float[]{circleBox.centerX() + (float) ((distance + shift) * Math.cos(rad)),
                circleBox.centerY() + (float) ((distance + shift) * Math.sin(rad))};
    }

    @Override
    protected void drawChart(Canvas canvas) {
        computeCircle();
        if (radius <= 0f) return;
        PieDataSet set = data.getDataSet();
        float total = data.getYValueSum();
        float cx = circleBox.centerX();
        float cy = circleBox.centerY();

        int layer = canvas.saveLayer(0, 0, getWidth(), getHeight(), null, Canvas.ALL_SAVE_FLAG);
        renderPaint.setStyle(Paint.Style.FILL);
        float space = set.getEntryCount() > 1 ? (float) Math.toDegrees(set.getSliceSpace() / radius) : 0f;
        float angle = rotationAngle;
        for (int i = 0; i < set.getEntryCount(); i++) {
            float sweep = sliceAngle(set.getEntryForIndex(i), total);
            if (sweep > 0f) {
                float[] shift = slicePoint(i, angle + sweep / 2f, 0f);
                RectF box = new RectF(circleBox);
                box.offset(shift[0] - cx, shift[1] - cy);
                renderPaint.setColor(set.getColor(i));
                canvas.drawArc(box, angle + space / 2f, Math.max(0f, sweep - space), true, renderPaint);
            }
            angle += sweep;
        }
        if (drawHole) {
            float hole = radius * holeRadius / 100f;
            float ring = radius * transparentCircleRadius / 100f;
            if (ring > hole && transparentCircleAlpha > 0) {
                holePaint.setColor(transparentCircleColor);
                holePaint.setAlpha(transparentCircleAlpha);
                canvas.drawCircle(cx, cy, ring, holePaint);
            }
            holePaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
            canvas.drawCircle(cx, cy, hole, holePaint);
            holePaint.setXfermode(null);
            if (Color.alpha(holeColor) > 0) {
                holePaint.setColor(holeColor);
                canvas.drawCircle(cx, cy, hole, holePaint);
            }
        }
        canvas.restoreToCount(layer);

        drawSliceTexts(canvas, set, total);
        drawCenterText(canvas, cx, cy);
    }

    private void drawSliceTexts(Canvas canvas, PieDataSet set, float total) {
        textPaint.setTextAlign(Paint.Align.CENTER);
        float angle = rotationAngle;
        for (int i = 0; i < set.getEntryCount(); i++) {
            PieEntry e = set.getEntryForIndex(i);
            float sweep = sliceAngle(e, total);
            float[] p = slicePoint(i, angle + sweep / 2f, labelRadius());
            angle += sweep;
            if (sweep <= 0f) continue;
            boolean drawLabel = drawEntryLabels && e.getLabel() != null && !e.getLabel().isEmpty();
            boolean drawValue = set.isDrawValuesEnabled();
            float y = p[1];
            if (drawLabel) {
                // Dark text on light slices, white on dark ones.
                int color = set.getColor(i);
                float light = 0.299f * Color.red(color) + 0.587f * Color.green(color) + 0.114f * Color.blue(color);
                // Choosing the label colour by slice brightness belongs to this stub only. The
                // library draws entry labels in a single entry-label colour, which is white unless
                // it is set.
                textPaint.setColor(light > 160f ? Color.DKGRAY : Color.WHITE);
                textPaint.setTextSize(dp(13f));
                textPaint.setTypeface(null);
                float height = Utils.calcTextHeight(textPaint);
                canvas.drawText(e.getLabel(), p[0], drawValue ? y - height * 0.2f : y + height / 3f, textPaint);
                y += height;
            }
            if (drawValue) {
                float value = usePercentValues ? (total == 0f ? 0f : e.getY() / total * 100f) : e.getY();
                textPaint.setColor(set.getValueTextColor());
                textPaint.setTextSize(set.getValueTextSize());
                textPaint.setTypeface(set.getValueTypeface());
                String text = set.getValueFormatter().getFormattedValue(value, e, 0, viewPortHandler);
                canvas.drawText(text, p[0], drawLabel ? y - Utils.calcTextHeight(textPaint) * 0.2f
                        : y + Utils.calcTextHeight(textPaint) / 3f, textPaint);
            }
        }
    }

    private void drawCenterText(Canvas canvas, float cx, float cy) {
        if (!drawCenterText || centerText.length() == 0) return;
        float inner = drawHole ? radius * holeRadius / 100f : radius;
        int width = (int) Math.max(1f, inner * 1.6f);
        StaticLayout layout = new StaticLayout(centerText, centerTextPaint, width,
                Layout.Alignment.ALIGN_CENTER, 1f, 0f, false);
        canvas.save();
        canvas.translate(cx - width / 2f, cy - layout.getHeight() / 2f);
        layout.draw(canvas);
        canvas.restore();
    }

    private float angleOf(float x, float y) {
        return (float) Math.toDegrees(Math.atan2(y - circleBox.centerY(), x - circleBox.centerX()));
    }

    private static float wrap(float degrees) {
        return ((degrees + 540f) % 360f + 360f) % 360f - 180f;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean handled = super.onTouchEvent(event);
        if (!rotationEnabled || data == null) return handled;
        float angle = angleOf(event.getX(), event.getY());
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                removeCallbacks(decelerate);
                rotating = false;
                touchStartX = event.getX();
                touchStartY = event.getY();
                touchStartAngle = angle;
                rotationAtTouchStart = rotationAngle;
                lastAngle = angle;
                lastTime = event.getEventTime();
                angularVelocity = 0f;
                return true;
            case MotionEvent.ACTION_MOVE:
                if (!rotating && Math.hypot(event.getX() - touchStartX, event.getY() - touchStartY)
                        > ViewConfiguration.get(getContext()).getScaledTouchSlop()) {
                    rotating = true;
                    if (getParent() != null) getParent().requestDisallowInterceptTouchEvent(true);
                }
                if (rotating) {
                    setRotationAngle(rotationAtTouchStart + wrap(angle - touchStartAngle));
                    long elapsed = event.getEventTime() - lastTime;
                    if (elapsed > 0) angularVelocity = wrap(angle - lastAngle) / elapsed * 1000f;
                    lastAngle = angle;
                    lastTime = event.getEventTime();
                    invalidate();
                }
                return true;
            case MotionEvent.ACTION_UP:
                if (rotating && getDragDecelerationFrictionCoef() > 0f) {
                    lastTime = AnimationUtils.currentAnimationTimeMillis();
                    postOnAnimation(decelerate);
                }
                rotating = false;
                return true;
            default:
                return handled;
        }
    }

    @Override
    protected Highlight getHighlightByTouchPoint(float x, float y) {
        float distance = (float) Math.hypot(x - circleBox.centerX(), y - circleBox.centerY());
        if (distance > radius || (drawHole && distance < radius * holeRadius / 100f)) return null;
        PieDataSet set = data.getDataSet();
        float total = data.getYValueSum();
        float target = ((angleOf(x, y) - rotationAngle) % 360f + 360f) % 360f;
        float start = 0f;
        for (int i = 0; i < set.getEntryCount(); i++) {
            start += sliceAngle(set.getEntryForIndex(i), total);
            if (target < start) return new Highlight(i, set.getEntryForIndex(i).getY(), 0);
        }
        return null;
    }

    @Override
    protected Entry getEntryForHighlight(Highlight h) {
        int index = (int) h.getX();
        PieDataSet set = data.getDataSet();
        return index >= 0 && index < set.getEntryCount() ? set.getEntryForIndex(index) : null;
    }

    @Override
    protected float[] getMarkerPosition(Highlight h, Entry e) {
        PieDataSet set = data.getDataSet();
        float total = data.getYValueSum();
        float angle = rotationAngle;
        int index = (int) h.getX();
        for (int i = 0; i < index; i++) angle += sliceAngle(set.getEntryForIndex(i), total);
        return slicePoint(index, angle + sliceAngle((PieEntry) e, total) / 2f, labelRadius());
    }
}
