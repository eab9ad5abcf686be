// Small replacement for plainpie's PieViewForJuzz, written from the app's callers, because the
// library is not served by any registry: the PieView pie with its percentage written in the middle.
package az.plainpie;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;

public class PieViewForJuzz extends PieView {

    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public PieViewForJuzz(Context context) {
        super(context);
        init();
    }

    public PieViewForJuzz(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        textPaint.setColor(Color.BLACK);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 14,
                getResources().getDisplayMetrics()));
    }

    /** Size of the percentage text in pixels; 0 hides it. */
    public void setPercentageTextSize(float size) {
        textPaint.setTextSize(size);
        invalidate();
    }

    public void setTextColor(int color) {
        textPaint.setColor(color);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (textPaint.getTextSize() > 0) {
            float centerX = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight()) / 2f;
            float centerY = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
            float baseline = centerY - (textPaint.ascent() + textPaint.descent()) / 2f;
            canvas.drawText(Math.round(getmPercentage()) + "%", centerX, baseline, textPaint);
        }
    }
}
