/*
 * Represents a playing card or pile placeholder that loads, scales and draws its image through a
 * static bitmap cache keyed by path and shared by every card. loadImage picks the image path from
 * kind and rank, sizes the card from baseWidth, and fills the cache via loadBitmap and decodeFile;
 * draw then picks a bitmap and applies fanned, scaled or rotated transforms. State setters such as
 * turnFaceUp, setPosition and the placement and z-order setters push an undo record through
 * CardGame before changing fields. setBaseWidth must run before images load, since a zero width
 * makes decodeFile return nothing, and changing it drops the whole cache.
 */
package jp.co.ixvomex.solitaire.cardgame;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;

import jp.co.ixvomex.solitaire.activities.OptionsDesignActivity;
import jp.co.ixvomex.solitaire.common.Constant;
import jp.co.ixvomex.solitaire.common.GameOptions;
import jp.co.ixvomex.solitaire.games.CardGame;
import jp.co.ixvomex.solitaire.util.MyHelpers;

public class TCard extends UIObject implements Serializable, Cloneable
{
  public int rank;
  public int kind; /* index into suitChars, 4 is the joker */

  /**
   * status and stackIndex change only through the placement methods below, each of which records
   * undo first.
   */
  private int status;
  private int stackIndex;
  /**
   * Read by both getZOrder and getZLevel and written only through applyZOrder.
   */
  private int zOrder;
  public int depth;

  /**
   * scale and angle enlarge or rotate both the drawing and the redraw rect from getBounds;
   * wobbleCards animates angle in degrees and keeps it between 0 and 360.
   */
  public float scale = 1.0f;
  public float angle = 0.f;

  /**
   * Cache key of the face or placeholder image; being transient, a deserialized card needs
   * loadImage again before its face can draw.
   */
  transient String imagePath = "";
  protected boolean faceDown;
  protected boolean selected;

  public boolean fanned;
  public boolean locked2;
  protected boolean outlined;
  protected boolean marked;
  /**
   * Zero means no border; any other value is painted as a filled rect over the card in the plain
   * drawing path.
   */
  public int borderColor;

  /**
   * Changed only through setBaseWidth, which empties the cache because cached bitmaps are scaled
   * to the old width.
   */
  private static int baseWidth = 0; /* card width the images are scaled to */
  public static int cardSize; /* card width used when drawing fanned cards */
  public int backIndex;

  /**
   * Total horizontal hit slack in pixels for isInsideX, split between both sides by integer
   * division.
   */
  public static int hitMargin = 2;
  public static boolean selectable = true;
  /**
   * Set while a wobble runs so wobbleCards ignores new requests until onFinish or onInterrupted
   * clears it.
   */
  public static boolean animating;

  static final char[] suitChars = { 's', 'h', 'c', 'd' };

  /**
   * Each image is decoded once at the current card width and then reused by every card with the
   * same path; clearCache recycles and drops all entries.
   */
  private static transient HashMap<String, Bitmap> bitmapCache = new HashMap<String, Bitmap>();
  /**
   * Back image path resolved once by loadBack and reused until clearCache resets it.
   */
  static transient String backPath;

  @Override
  public Object clone()
  {
    return copy();
  }

  /**
   * Used only by applyFrame for a throwaway card that loads bitmaps at a chosen size.
   */
  private TCard()
  {
  }

  public TCard(int rank, int kind)
  {
    super();

    this.kind = kind;
    this.rank = rank;

    // Images load only when a view exists; otherwise loadImage must be called later with a
    // context.
    if (view != null)
      loadImage(view.getContext());

    return;
  }

  public final TCard copy()
  {
    TCard c = null;

    try {
      // Object.clone gives a shallow field copy, so the copy shares the same String references;
      // null is returned only if cloning throws.
      c = (TCard)super.clone();
    } catch (CloneNotSupportedException e) {
      e.printStackTrace();
    }

    return c;
  }

  public final void loadImage(Context ctx)
  {
    // Height is 1.5 times width, rounded: baseWidth 75 gives a 75 by 113 card.
    width = (int)(baseWidth + 0.5f);
    height = (int)(width * 1.5f + 0.5f);

    String imagePath = null;

    // Face images are named by design, suit letter and rank, so kind 1 with rank 12 gives
    // design/crd_h_12.png.
    if (kind == 4) { // Joker
      imagePath = GameOptions.getInstance().getCardName() + "/crd_joker.png";
    } else if (rank > 0) {
      String designName = GameOptions.getInstance().getCardName();
      // Kinds outside 0 to 3 with a positive rank fall back to the spade letter.
      if (kind >= 0 && kind < suitChars.length)
        imagePath = String.format("%s/crd_%c_%d.png", designName, suitChars[kind], Integer.valueOf(rank));
      else
        imagePath = String.format("%s/crd_%c_%d.png", designName, suitChars[0], Integer.valueOf(rank));
    } else {
      // Rank zero or below selects a placeholder image from the common folder; unlisted kinds get
      // no image but are still set face-down.
      String prefix = GameOptions.getInstance().getCommonCardName();

      switch (kind) {
      case -6:
        imagePath = prefix + "/" + GameOptions.getInstance().getCardImageName(-2);
        break;
      case -5:
        imagePath = prefix + "/" + GameOptions.getInstance().getCardImageName(-1);
        break;
      case -4:
        imagePath = prefix + "/crd_space_shuffle.png";
        break;
      case -3:
        imagePath = prefix + "/crd_space_2.png";
        break;
      case -2:
        imagePath = prefix + "/crd_space_1.png";
        break;
      default:
        break;
      }

      faceDown = true;
    }

    // saveName is true so the chosen path becomes imagePath, the key draw uses for the face.
    if (imagePath != null)
      loadBitmap(ctx, imagePath, true);

    // A positive backIndex then replaces imagePath with the design image chosen by setBackIndex.
    if (backIndex > 0)
      setBackIndex(backIndex);

    // preload the card back image
    getBackBitmap();
  }

  /**
   * The path is resolved only while backPath is unset, so later calls ignore their backIndex until
   * clearCache. Card-back ids that are not downloaded fall back to index 0 in the common folder;
   * downloaded ones use a bare file name that decodeFile finds in the app files directory.
   */
  private Bitmap loadBack(Context ctx, int backIndex)
  {
    if (backPath == null) {
      if (backIndex == 12)
        backPath = GameOptions.getInstance().cardBackImagePath;

      if (OptionsDesignActivity.isCardBackId(backIndex))
        if (OptionsDesignActivity.isCardBackDownloaded(backIndex))
          backPath = String.format("card_back_%d.png", Integer.valueOf(backIndex));
        else
          backIndex = 0;

      if (backPath == null)
        backPath = String.format("%s/card_back_%d.png", new Object[] { GameOptions.getInstance().getCommonCardName(), Integer.valueOf(backIndex) });
    }

    return loadBitmap(ctx, backPath, false);
  }

  private Bitmap getBackBitmap()
  {
    return (view == null)
        ? null : loadBack(view.getContext(), GameOptions.getInstance().cardBack);
  }

  /**
   * Returns the cached bitmap for path, decoding and caching it when absent or recycled; a failed
   * decode is not cached and is retried on the next call.
   */
  private Bitmap loadBitmap(Context ctx, String path, boolean saveName)
  {
    if (saveName)
      imagePath = path;

    Bitmap bmp = bitmapCache.get(path);

    if (bmp == null || bmp.isRecycled()) {
      bmp = decodeFile(ctx, path);
      if (bmp != null)
        bitmapCache.put(path, bmp);
    }

    return bmp;
  }

  public static void setBaseWidth(int width)
  {
    // Only a real change clears the cache, so repeated calls with the same width keep decoded
    // bitmaps.
    if (baseWidth != width) {
      baseWidth = width;
      clearCache();
    }
    return;
  }

  public static void clearCache()
  {
    // Each bitmap is recycled before being dropped, so any holder of a cached bitmap now has a
    // recycled one, which draw skips.
    for (Bitmap bmp : bitmapCache.values())
      bmp.recycle();

    bitmapCache.clear();
    // The next loadBack resolves the back path again, picking up a changed back option.
    backPath = null;

    System.gc();
    return;
  }

  public static int getBaseWidth()
  {
    return baseWidth;
  }

  public static int getCardHeight()
  {
    // Truncates where loadImage rounds: baseWidth 75 gives 112 here but a card height of 113.
    return (int)(baseWidth * 1.5f);
  }

  private Bitmap decodeFile(Context ctx, String path)
  {
    Bitmap bmp = null;

    // A zero width (baseWidth still 0) or a missing path returns null without opening anything.
    if (width != 0 && path != null && !path.equals("")) {
      InputStream is = null;
      BitmapFactory.Options opts = new BitmapFactory.Options();

      // RGB_565 uses half the memory of ARGB_8888 per pixel but has no alpha.
      opts.inPreferredConfig = Bitmap.Config.RGB_565;
      opts.inPurgeable = true;

      try {
        // assets first, then the downloaded files
        try {
          is = ctx.getResources().getAssets().open(path);
        } catch (FileNotFoundException e) {
          // Reached only when the asset is missing; the same relative path is read from the app
          // files directory.
          String absPath = MyHelpers.getContext().getFilesDir().getAbsolutePath();
          is = new BufferedInputStream(new FileInputStream(new File(absPath + "/" + path)));
        }
        bmp = BitmapFactory.decodeStream(is, null, opts);

        if (bmp != null && width != bmp.getWidth()) {
          // Uniform scale so the bitmap width matches the card: a 160 by 240 image for an 80 pixel
          // card gives 0.5 and an 80 by 120 result.
          float scale = width / bmp.getWidth();
          Matrix m = new Matrix();
          m.postScale(scale, scale);
          Bitmap newBMP = Bitmap.createBitmap(bmp, 0, 0, bmp.getWidth(), bmp.getHeight(), m, true);
          // createBitmap may return the source itself, so the original is recycled only when a new
          // bitmap was made.
          if (newBMP != bmp)
            bmp.recycle();

          bmp = newBMP;
        }
      } catch (IOException ex) {
        // Any I/O failure while opening or reading yields null, which loadBitmap does not cache.
        ex.printStackTrace();
        bmp = null;
      } finally {
        if (is != null) {
          try {
            is.close();
          } catch (IOException ex) {
            ex.printStackTrace();
          }
        }
      }
    }

    return bmp;
  }

  @Override
  public final void draw(Canvas canvas, Paint paint)
  {
    // Nothing draws while hidden or before a view is attached.
    if (hidden || view == null)
      return;

    Bitmap bitmap = null;

    if (isShowingFront()) {
      bitmap = getBackBitmap();
    } else {
      bitmap = loadBitmap(view.getContext(), imagePath, false);
    }

    if (bitmap == null || bitmap.isRecycled()) {
      // Without a usable bitmap only the translucent outline is drawn, if set, so a highlighted
      // slot still shows.
      if (outlined) {
        RectF rect = new RectF(left, top, left + width, top + height);
        int oldColor = paint.getColor();

        paint.setColor(0x779999ff);
        canvas.drawRect(rect, paint);
        paint.setColor(oldColor);
      }
      return;
    }

    if (fanned) {
      Matrix m = new Matrix();
      // Fanned cards draw at cardSize width, centered horizontally on the base rect and
      // bottom-aligned: cardSize 100 over an 80 by 120 card shifts left by 10 and up by 30.
      float scale = (float)cardSize / bitmap.getWidth();

      m.postScale(scale, scale);
      m.postTranslate(left - (cardSize - width)/2, top - (int)(cardSize * 1.5f - height));

      // Filtering is enabled only for the transformed draw and turned off again, since the paint
      // belongs to the caller.
      paint.setFilterBitmap(true);
      canvas.drawBitmap(bitmap, m, paint);
      paint.setFilterBitmap(false);
    } else if (scale != 1.0f || angle != 0) {
      Matrix m = new Matrix();
      m.postScale(scale, scale);
      // Shifting by half the growth keeps the scaled card centered on its unscaled rect.
      m.postTranslate(left - (width * scale - width)/2, top - (height * scale - height)/2);

      if (angle != 0) 
        m.postRotate(angle, left + width * scale/2, top + height * scale/2);

      paint.setFilterBitmap(true);
      canvas.drawBitmap(bitmap, m, paint);
      paint.setFilterBitmap(false);

      if (outlined) {
        RectF rect = new RectF(left, top, left + width, top + height);
        int oldColor = paint.getColor();

        // The outline tint depends on whether the chosen card back is one of Constant.singleValue.
        int color = 0x779999ff;
        for (int backType: Constant.singleValue) {
          if (backType == GameOptions.getInstance().cardBack) {
            color = 0x77bb9999;
            break;
          }
        }
        paint.setColor(color);

        // The outline gets the same rotation by replacing the canvas matrix, which is reset to
        // identity afterwards.
        if (angle != 0) {
          Matrix m2 = new Matrix ();
          m2.postRotate(angle, left + width * scale/2, top + height * scale/2);
          canvas.setMatrix (m2);
        }

        canvas.drawRect(rect, paint);

        if (angle != 0)
          canvas.setMatrix(null);

        paint.setColor(oldColor);
      }
    } else if (!bitmap.isRecycled()) {
      // The plain path draws only while UIBaseView.running is set.
      if (UIBaseView.running) {
        canvas.drawBitmap(bitmap, left, top, paint);

        if (outlined) {
          RectF rect = new RectF(left, top, left + width, top + height);
          int oldColor = paint.getColor();

          int color = 0x779999ff;
          for (int backType: Constant.singleValue) {
            if (backType == GameOptions.getInstance().cardBack) {
              color = 0x77bb9999;
              break;
            }
          }
          paint.setColor(color);
          canvas.drawRect(rect, paint);
          paint.setColor(oldColor);
        }

        if (borderColor != 0) {
          RectF rect = new RectF(left, top, left + width, top + height);
          int oldColor = paint.getColor();

          paint.setColor(borderColor);
          canvas.drawRect(rect, paint);
          paint.setColor(oldColor);
        }
      }
    }

    return;
  }

  public final boolean isShowingFront()
  {
    // Selection makes a face-down card count as showing its front.
    return selected || !faceDown;
  }

  public final void setSelected(boolean s)
  {
    selected = s;
    return;
  }

  public final void toggleFace()
  {
    // A face-down card only loses its selection, redrawn if it was selected; a face-up card
    // records undo, turns face-down and loses its outline before redrawing. Neither branch turns a
    // card face-up.
    if (faceDown) {
      if (selected) {
        selected = false;
        if (view != null)
          view.invalidateRect(getBounds());
      }
    } else {
      CardGame.pushUndo(this, 1);
      faceDown = true;
      setOutlined(false);
      if (view != null)
        view.invalidateRect(getBounds());
    }
    return;
  }

  public final void revealAndNotify()
  {
    // Goes through turnFaceUp so undo is recorded, then redraws even if the card was already
    // face-up.
    turnFaceUp();

    if (view != null)
      view.invalidateRect(getBounds());

    return;
  }

  public final void turnFaceUp()
  {
    // Undo is pushed only on a real change, so repeated calls add no entries.
    if (faceDown) {
      CardGame.pushUndo(this, 2);
      faceDown = false;
    }
    return;
  }

  public final void toggleFaceQuiet()
  {
    // Same state changes as toggleFace, but the outline is left alone and nothing is invalidated.
    if (faceDown) {
      if (selected)
        selected = false;
    } else {
      CardGame.pushUndo(this, 1);
      faceDown = true;
    }

    return;
  }

  public final boolean isFaceDown()
  {
    return faceDown;
  }

  public final boolean isFaceUp()
  {
    return !faceDown;
  }

  public final boolean isRed()
  {
    return (kind == 3 || kind == 1); /* diamond and hearts */
  }

  public final void setBackIndex(int backIndex)
  {
    // With a view, the named design image from the common folder becomes imagePath, replacing the
    // face image draw uses.
    this.backIndex = backIndex;
    if (view != null) {
      String path = String.format("%s/%s", new Object[] { GameOptions.getInstance().getCommonCardName(), GameOptions.getInstance().getCardImageName(this.backIndex) });
      loadBitmap(view.getContext(), path, true);
    }
  }

  @Override
  public final boolean isInsideX(float x)
  {
    // Integer division: hitMargin 2 or 3 gives 1 pixel on each side, hitMargin 1 gives none.
    int margin = (int)(hitMargin/2);

    return (left - margin) <= x && x <= (left + width + margin);
  }

  @Override
  public final void setPosition(float left, float top)
  {
    // Undo is recorded before moving; moveBy and offsetBy change the position without any undo
    // record.
    CardGame.pushUndo(this, 3);
    super.setPosition(left, top);
    return;
  }

  public final int getStackIndex()
  {
    return stackIndex;
  }

  public final int getStatus()
  {
    return status;
  }

  public final void setStackPlacement(int status, int stackIndex)
  {
    // Records undo before writing; moveToStack and clearPlacement use pushUndoMove instead of a
    // numbered record.
    CardGame.pushUndo(this, 4);
    this.status = status;
    this.stackIndex = stackIndex;
    return;
  }

  public final void moveToStack(int stackIndex)
  {
    CardGame.pushUndoMove(this); 

    this.status = 3;
    this.stackIndex = stackIndex;
    return;
  }

  public final void setIdle()
  {
    CardGame.pushUndo(this, 4);
    this.status = 2;
    return;
  }

  public final void clearPlacement()
  {
    CardGame.pushUndoMove(this);
    this.status = 2;
    return;
  }

  public final void setZOrder(int level)
  {
    // Identical to applyZOrder, including the undo record.
    applyZOrder(level);
    return;
  }

  public final int getZOrder()
  {
    return zOrder;
  }

  public final void applyZOrder(int z)
  {
    CardGame.pushUndo(this, 5);
    zOrder = z;
    return;
  }

  public final int getZLevel()
  {
    return zOrder;
  }

  public final void setAsPlaceholderA()
  {
    // Resetting imagePath and faceDown, then reloading, lets loadImage pick the path for the new
    // kind.
    this.kind = -6;
    this.imagePath = "";
    this.faceDown = true;
    if (view != null)
      loadImage(view.getContext());

    return;
  }

  public final void setAsPlaceholderB()
  {
    this.kind = -5;
    this.imagePath = "";
    this.faceDown = true;
    if (view != null)
      loadImage(view.getContext());

    return;
  }

  public final void setFanned(boolean fan)
  {
    // Fanning changes only while selectable is true.
    if (selectable == true && this.fanned != fan)
      this.fanned = fan;

    return;
  }

  public final void setOutlined(boolean out)
  {
    // Kind -1 never takes an outline.
    if (kind != -1)
      this.outlined = out;

    return;
  }

  public static void wobbleCards(ArrayList<TCard> cards)
  {
    // Only one wobble runs at a time: while animating is set, calls return at once.
    if (animating == true || view == null)
      return;

    animating = true;

    // The copy keeps the animated set fixed even if the caller's list changes afterwards.
    final ArrayList<TCard> marked = new ArrayList<TCard>(cards);

    Rect changed = null;

    for (TCard c : marked) {
      c.setOutlined(true);
      changed = MyHelpers.unionRect(changed, c.getBounds());
    }

    view.invalidateRect(changed);

    ArrayList<UIObject> list = new ArrayList<UIObject>();

    list.addAll(marked);

    view.animateCallback(list, new UIBaseView.CallbackAnimeIF() {
        @Override
        public final void onInterrupted()
        {
          // Angles snap back to 0 and outlines come off without an invalidation, so the next
          // redraw shows the cards upright.
          for (TCard c : marked) {
            c.angle = 0.f;
            c.setOutlined(false);
          }
          animating = false;
        }

        @Override
        public final void onFinish()
        {
          if (MyHelpers.currentActivity.isFinishing())
            return;

          Rect changed = null;

          for (TCard c : marked) {
            c.setOutlined(false);
            changed = MyHelpers.unionRect(changed, c.getBounds());
          }

          if (view != null)
            view.invalidateRect(changed);

          animating = false;
        }

        @Override
        public final void onStep(float step, float steps)
        {
          // s runs from 1/steps to 1: the first quarter tilts 0 to 15 degrees, the middle half
          // swings to -15 stored as 345, the last quarter returns to 0. With 20 steps, step 4
          // gives s 0.25 and angle 15, and step 9 gives s 0.5 and angle 0.
          float s = (step + 1)/steps;

          // The final step forces exactly 0 so the cards end upright.
          if (step == steps) {
            for (TCard c : marked)
              c.angle = 0.f;
          } else if (s < 0.25f) {
            float d = s/0.25f;
            for (TCard c : marked)
              c.angle = 15.f * d;
          } else if (s < 0.75f) {
            float d = 2.f * (s - 0.25f);
            for (TCard c : marked) {
              c.angle = 15.f - 30.f * d;
              // Negative angles wrap by adding 360 so angle stays between 0 and 360.
              if (c.angle < 0)
                c.angle += 360;
            }
          } else {
            float d = 4.f * (s - 0.75f);
            for (TCard c : marked) {
              c.angle = -15.f + 15.f * d;
              if (c.angle < 0)
                c.angle += 360;
              else if (c.angle > 360)
                c.angle -= 360;
            }
          }
        }
    }, 1.f);
  }

  @Override
  public final Rect getBounds()
  {
    Rect r = null;

    /* fanned, rotated and scaled cards are drawn larger than their base rect */
    if (fanned) {
      int l = (int)(left - (cardSize - width)/2);
      int t = (int)(top - (int)(cardSize * 1.5f - height));
      // The extra 2 and 3 pixels pad the fanned rect against rounding.
      r = new Rect(l, t, l + cardSize + 2, (int)(t + cardSize * 1.5f + 3));
    } else if (angle != 0) {
      // A rotated card gets a centered rect twice its size: an 80 by 120 card at 100,200 gives
      // 60,140 to 221,381.
      int l = (int)(left - (width * 2 - width)/2);
      int t = (int)(top - (height * 2 - height)/2);
      r = new Rect(l, t, (int)(l + width * 2 + 1), (int)(t + height * 2 + 1));
    } else if (scale != 1.0f) {
      int l = (int)(left - (width * scale - width)/2);
      int t = (int)(top - (height * scale - height)/2);
      r = new Rect(l, t, (int)(l + width * scale + 1), (int)(t + height * scale + 1));
    } else
      r = super.getBounds();

    return r;
  }

  @Override
  public final void unionBounds(Rect rect)
  {
    // Grows rect in place by getBounds, so fanned, rotated and scaled extents are included.
    Rect r = getBounds();

    rect.left = Math.min(rect.left, r.left);
    rect.top = Math.min(rect.top, r.top);
    rect.right = Math.max(rect.right, r.right);
    rect.bottom = Math.max(rect.bottom, r.bottom);
  }

  public static Bitmap applyFrame(Context ctx, Bitmap face)
  {
    // Builds a framed bitmap the size of face: a throwaway card sized to face loads the back and
    // frame through the cache, the back and face are combined, and the result and frame are drawn
    // onto a new ARGB_8888 bitmap. Returns null when combining fails.
    Bitmap frameBMP = null;
    TCard tmp;
    Bitmap bmps[] = new Bitmap[2];

    tmp = new TCard();
    tmp.width = face.getWidth();
    tmp.height = face.getHeight();

    bmps[0] = tmp.loadBack(ctx, 0);
    bmps[1] = face;

    Bitmap bmp = MyHelpers.combineBitmaps(bmps[1], bmps[0]);

    if (bmp != null) {
      bmps[0] = bmp;

      String path = String.format("%s/card_back_frame.png", new Object[] { GameOptions.getInstance().getCommonCardName() });
      bmps[1] = tmp.loadBitmap(ctx, path, false);

      frameBMP = Bitmap.createBitmap (face.getWidth(), face.getHeight(), Bitmap.Config.ARGB_8888);
      Canvas tmpCanvas = new Canvas(frameBMP);

      tmpCanvas.drawBitmap(bmps[0], 0, 0, null);
      tmpCanvas.drawBitmap(bmps[1], 0, 0, null);

      // The helper cached bitmaps at the face size under the shared paths, so the cache is
      // recycled to keep game cards from reusing them; this must follow the drawing, since the
      // frame bitmap is recycled with it.
      clearCache();
      bmps[0].recycle();
    }

    return frameBMP;
  }

  public final void reset()
  {
    locked2 = false;
    outlined = false;
    marked = false;
    borderColor = 0;
    zOrder = 0;

    if (kind == 4) {
      // A joker's rank is reset to -1.
      rank = -1;
    }

    return;
  }
}
