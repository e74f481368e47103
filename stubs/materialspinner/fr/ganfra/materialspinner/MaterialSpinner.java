// Stand-in for MaterialSpinner (fr.ganfra:material-spinner), which Maven Central does not serve:
// a spinner with a small hint line above it and an error line below it. The items and their
// positions are the adapter's own.
package fr.ganfra.materialspinner;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v7.widget.AppCompatSpinner;
import android.util.AttributeSet;
import android.util.TypedValue;

import com.kizitonwose.urlmanager.R;

public class MaterialSpinner extends AppCompatSpinner {

    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float lineHeight;
    private CharSequence hint;
    private CharSequence error;

    public MaterialSpinner(Context context) {
        super(context);
        init(null);
    }

    public MaterialSpinner(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }

    public MaterialSpinner(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(attrs);
    }

    private void init(AttributeSet attrs) {
        // Only ms_hint is read; the library's other ms_ attributes, such as ms_baseColor and
        // ms_errorColor, change nothing here.
        TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.MaterialSpinner);
        hint = a.getText(R.styleable.MaterialSpinner_ms_hint);
        a.recycle();
        textPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12, getResources().getDisplayMetrics()));
        Paint.FontMetrics metrics = textPaint.getFontMetrics();
        lineHeight = metrics.descent - metrics.ascent;
        setPadding(getPaddingLeft(), getPaddingTop() + (int) lineHeight, getPaddingRight(),
                getPaddingBottom() + (int) lineHeight);
    }

    public CharSequence getHint() {
        return hint;
    }

    public void setHint(CharSequence hint) {
        this.hint = hint;
        invalidate();
    }

    public CharSequence getError() {
        return error;
    }

    /** Shows the error below the spinner; null removes it. */
    public void setError(CharSequence error) {
        this.error = error;
        invalidate();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        float descent = textPaint.getFontMetrics().descent;
        if (hint != null) {
            textPaint.setColor(Color.GRAY);
            canvas.drawText(hint.toString(), getPaddingLeft(), lineHeight - descent, textPaint);
        }
        if (error != null) {
            textPaint.setColor(Color.rgb(211, 47, 47));
            canvas.drawText(error.toString(), getPaddingLeft(), getHeight() - descent, textPaint);
        }
    }
}
