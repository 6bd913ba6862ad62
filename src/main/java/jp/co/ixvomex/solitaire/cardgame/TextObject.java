/*
 * Draws one line of text at a fixed size and color, optionally on a filled or rounded background.
 * Width and height are measured once from the initial text, so setText changes what is drawn but
 * not the object's size or bounds.
 */
package jp.co.ixvomex.solitaire.cardgame;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;

public class TextObject extends UIObject
{
  private String text;
  int textColor;
  /**
   * Opaque white means no background is drawn.
   */
  int backgroundColor = 0xffffffff;
  int textSize;
  public boolean rounded;

  public TextObject(String text, final int textSize, final int textColor)
  {
    this.text = text;
    this.textSize = textSize;
    this.textColor = textColor;

    Paint p = new Paint();

    p.setTextSize(textSize);

    Rect r = new Rect();
    // Measures the glyph bounds at textSize, so text must be non-null when constructed.
    p.getTextBounds(this.text, 0, this.text.length(), r);

    width = r.width();
    height = r.height();

    return;
  }

  public final void setBackgroundColor(int c)
  {
    backgroundColor = c;
    return;
  }

  @Override
  public final void draw(Canvas canvas, Paint paint)
  {
    if (hidden || text == null) 
      return;

    int oldColor = paint.getColor();

    if (backgroundColor != 0xffffffff) {
      RectF rect = new RectF(left, top, left + width, top + height);

      paint.setColor(backgroundColor);
      if (rounded)
        canvas.drawRoundRect(rect, width/4, width/4, paint);
      else
        canvas.drawRect(rect, paint);
    }

    paint.setTextSize(textSize);
    paint.setColor(textColor);
    if (text != null && canvas != null && paint != null)
      canvas.drawText(text, left, top + textSize, paint);
    paint.setColor(oldColor);

    return;
  }

  public final void setText(String newText)
  {
    this.text = newText;
    return;
  }
}
