/*
 * Draws a pin-shaped bubble with centered text. The constructor measures its text argument to fix
 * the bubble size and builds the outline path once. onMeasure reports that fixed size, and onDraw
 * fills the path, then draws the text last passed to setProgress.
 */
package indicator;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.View;

import com.google.android.gms.internal.measurement.h6_2;

public class TextBubbleView extends View
{

    public String text;
    public Context context;
    public float textSize;
    public int textColor, fillColor;
    public Paint paint;
    public float bubbleWidth, bubbleHeight, textHeight;
    public Path arrowPath;

    public TextBubbleView(final Context context, final float textSize, final int textColor, final int fillColor, final String text)
    {
        super(context, null, 0);
        this.context = context;
        this.textSize = textSize;
        this.textColor = textColor;
        this.fillColor = fillColor;
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setStrokeWidth(1f);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(textSize);

        Rect bounds = new Rect();
        paint.getTextBounds(text, 0, text.length(), bounds);

        // Width is the text width plus h6_2.o(context, 4), raised to at least h6_2.o(context, 36).
        // Height is 1.2 times the width, so a width of 72 gives a height of 86.4.
        this.bubbleWidth = bounds.width() + h6_2.o(context, 4);
        int dp36 = h6_2.o(context, 36);
        if (this.bubbleWidth < dp36) this.bubbleWidth = dp36;

        this.textHeight = bounds.height();
        this.bubbleHeight = this.bubbleWidth * 1.2f;

        arrowPath = new Path();
        RectF bubble = new RectF(0, 0, bubbleWidth, bubbleWidth);
        // Starting at 135 degrees and sweeping 270 clockwise traces the circle over its top. The
        // line to (width/2, height) and the close form the bottom point.
        arrowPath.arcTo(bubble, 135, 270);
        arrowPath.lineTo(this.bubbleWidth / 2f, bubbleHeight);
        arrowPath.close();
    }

    @Override
    public void onDraw(Canvas canvas)
    {
        paint.setColor(fillColor);
        canvas.drawPath(arrowPath, paint);
        paint.setColor(textColor);
        canvas.drawText(text, bubbleWidth / 2f, bubbleHeight / 2f + textHeight / 4f, paint);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
    {
        setMeasuredDimension((int) bubbleWidth, (int) bubbleHeight);
    }

    public void setProgress(String progress) {
        // Only the text changes; the size measured in the constructor is kept.
        text = progress;
        invalidate();
    }

}
