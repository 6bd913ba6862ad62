/*
 * Supplies the position, size, hit testing and bounds that every drawable object on the game view
 * shares. Position and size are transient floats, so they are lost on serialization and must be
 * set again. The static view is shared by all objects and stays null until one is attached.
 * Subclasses implement draw and may override isInsideX, setPosition, getBounds and unionBounds.
 */
package jp.co.ixvomex.solitaire.cardgame;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.Rect;

import java.io.Serializable;

public abstract class UIObject implements Serializable
{
  protected transient float left;
  protected transient float top;

  /**
   * Last position set by setPosition or moveBy; offsetBy leaves it unchanged.
   */
  public transient float lastX;
  public transient float lastY;

  public transient float width;
  public transient float height;
  /**
   * Computed from the first object isNear checks, then used for every object: a first width of 80
   * gives 20, and any width under 16 gives 4.
   */
  static float hitSlop = 0;

  public static transient UIBaseView view;
  public boolean active;
  public boolean hidden;
  public boolean locked;

  public UIObject()
  {
    return;
  }

  public abstract void draw(Canvas canvas, Paint paint);

  public final boolean isNear(float x, float y)
  {
    if (hitSlop == 0)
      hitSlop = Math.max(width/4, 4);

    return (left - hitSlop) <= x && x <= left + width + hitSlop &&
      (top - hitSlop) <= y && y <= top + height + hitSlop;
  }

  public boolean isInsideX(float x)
  {
    return left <= x && x <= (left + width); 
  }

  public final void moveBy(float dx, float dy)
  {
    left += dx;
    top += dy;
    saveLastPosition();
    return;
  }

  public final void offsetBy(float dx, float dy)
  {
    left += dx;
    top += dy;
    return;
  }

  private void saveLastPosition()
  {
    lastX = left;
    lastY = top;
  }

  public final void setPosition(PointF point)
  {
    setPosition(point.x, point.y);
    return;
  }

  public void setPosition(float left, float top)
  {
    this.left = left;
    this.top = top;
    saveLastPosition();
    return;
  }

  public final PointF getPosition()
  {
    return new PointF(left, top);
  }

  public final PointF getCenter()
  {
    return new PointF(left + width/2, top + height/2);
  }

  public final float getX()
  {
    return left;
  }

  public final float getY()
  {
    return top;
  }

  public Rect getBounds()
  {
    // Right and bottom are one past the float edge: width 80 at left 10 gives 10 to 91.
    Rect rect = new Rect((int)left, (int)top,
        (int)(left + width + 1), (int)(top + height + 1));
    return rect;
  }

  public final boolean intersects(Rect rect)
  {
    // Uses the base rect even where getBounds is overridden, so scaled, rotated or fanned extents
    // are not tested.
    Rect r = new Rect((int)left, (int)top,
        (int)(left + width + 1), (int)(top + height + 1));

    return rect.intersects(r.left, r.top, r.right, r.bottom);
  }

  public void unionBounds(Rect rect)
  {
    // Grows rect in place to include the base rect, with the same one-pixel padding as getBounds.
    rect.left = (int)Math.min(rect.left, left);
    rect.top = (int)Math.min(rect.top, top);
    rect.right = (int)Math.max(rect.right, left + width + 1);
    rect.bottom = (int)Math.max(rect.bottom, top + height + 1);
  }

  public void release()
  {
    // Does nothing here; a subclass may override it to free resources.
    return;
  }
}
