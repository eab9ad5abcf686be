// Small replacement for plainpie's PieView, written from the app's callers, because the library
// is not served by any registry: a circle with a pie slice of mPercentage (0 to 100) of it.
package az.plainpie;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

public class PieView extends View {

    private float mPercentage;
    private int percentageBackgroundColor = Color.GREEN;
    private int mainBackgroundColor = Color.LTGRAY;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();

    public PieView(Context context) {
        super(context);
    }

    public PieView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setmPercentage(float percentage) {
        mPercentage = percentage;
        invalidate();
    }

    public float getmPercentage() {
        return mPercentage;
    }

    public void setPercentageBackgroundColor(int color) {
        percentageBackgroundColor = color;
        invalidate();
    }

    public void setMainBackgroundColor(int color) {
        mainBackgroundColor = color;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float width = getWidth() - getPaddingLeft() - getPaddingRight();
        float height = getHeight() - getPaddingTop() - getPaddingBottom();
        float radius = Math.min(width, height) / 2f;
        float centerX = getPaddingLeft() + width / 2f;
        float centerY = getPaddingTop() + height / 2f;
        oval.set(centerX - radius, centerY - radius, centerX + radius, centerY + radius);

        paint.setColor(mainBackgroundColor);
        canvas.drawOval(oval, paint);
        paint.setColor(percentageBackgroundColor);
        canvas.drawArc(oval, -90f, mPercentage * 3.6f, true, paint);
    }
}
