/*
 * Renders a card game with a background image and a score overlay. updateLayout picks a
 * background, either a stored file or a bundled resource chosen by orientation and options, scales
 * it to the surface and then runs the base layout. Each frame draws the background, then the
 * game's placeholder cards, cards and UI objects, limited to the dirty rectangle when one is set,
 * and finally the score panel. showScore builds the score objects above the screen and queues an
 * animation item; onAnimeItem drops them into place with a bounce and then runs that item's end
 * actions. The game object serves as a lock shared by drawOverlay, detachCards and detach.
 */
package jp.co.ixvomex.solitaire.cardgame;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;

import jp.co.ixvomex.solitaire.R;
import jp.co.ixvomex.solitaire.activities.OptionsDesignActivity;
import jp.co.ixvomex.solitaire.common.Constant;
import jp.co.ixvomex.solitaire.common.GameOptions;
import jp.co.ixvomex.solitaire.util.MyHelpers;

public class CardGameView extends UIBaseView
{
	/**
	 * Owned by this view: recycled in onReleaseGame and whenever a scaled copy replaces it.
	 */
	Bitmap background;
	ArrayList<UIObject> scoreObjects;
	UIObject panel;
	public ImageObject backObject, backHighlight;
	/**
	 * Width used for the last score layout; drawOverlay lays the score out again when the view
	 * width differs, for example after rotation.
	 */
	int lastWidth;
	/**
	 * True when the resource background is listed in Constant.highlightIds; drawBackground then
	 * crops it to the canvas instead of using the dirty rectangle.
	 */
	boolean backgroundScaled;

	/**
	 * Set by showScore before the score objects are built; when false the panel is drawn at 40%
	 * alpha and the heading is ImageObject(0).
	 */
	protected boolean won;
	/** Set once the view is detached from its game and activity. */
	public boolean destroyed;
	
	public CardGameView(Context context, AttributeSet attrs)
	{
		super(context, attrs);

		// TCard.selectable is static, so this option applies to all cards, not only this view's.
		TCard.selectable = GameOptions.getInstance().unusedFlagB; 
	}
	@Override
	public final void updateLayout()
	{
		// Frees the previous background and card-back images before new ones are decoded.
		onReleaseGame();
		System.gc();
		BitmapFactory.Options options = new BitmapFactory.Options();
		// RGB_565 takes two bytes per pixel and has no alpha, which is enough for an opaque
		// background.
		options.inPreferredConfig = Bitmap.Config.RGB_565;
		options.inPurgeable = true;
		int[] back = Constant.cardBackIds;
		int id = GameOptions.getInstance().presetBackImage;
		String bgFileName = null;
		// When both back arrays have the same length, the array also follows orientation. A square
		// view takes cardBackIds with presetBackImageLandscape, because both tests are strict.
		if (Constant.cardBackIconIds.length == Constant.cardBackIds.length)
		{
			back = this.getWidth() > this.getHeight() ?
				Constant.cardBackIconIds : Constant.cardBackIds;
			id = this.getWidth() < this.getHeight() ?
				GameOptions.getInstance().presetBackImage :
				GameOptions.getInstance().presetBackImageLandscape;
		}
		else
		{
			id = this.getWidth() < this.getHeight() ?
				GameOptions.getInstance().presetBackImage :
				GameOptions.getInstance().presetBackImageLandscape;
		}
		// user's own background image
		if (id == 12)
		{
			if(getWidth()<getHeight()){
				bgFileName = "my_back_p";
			}else{
				bgFileName = "my_back_l";
			}
		}

		// Downloaded backgrounds use 1-based file names: id 3 in portrait reads pre_bg_4.jpg. An
		// id that is not yet downloaded falls back to preset 0.
		if (OptionsDesignActivity.isBackgroundId(id))
		{
			if (OptionsDesignActivity.isBackgroundDownloaded(id))
			{
				if(getWidth()<getHeight()){
					bgFileName = String.format("pre_bg_%d.jpg", id+1);
				}else{
					bgFileName = String.format("pre_bg_%d_l.jpg", id+1);
				}
			}
			else
			{
				id = 0;
			}
		}
		
		// background stored as a file
		if (bgFileName != null)
		{
			FileInputStream in = null;
			try
			{
				in = MyHelpers.getContext().openFileInput(bgFileName);
				// After onReleaseGame, background is null here, so a missing file or failed decode
				// leaves it null and the check below drops to preset 0.
				background = BitmapFactory.decodeStream(in, null, options);
			} catch (FileNotFoundException e)
			{
				e.printStackTrace();
			}
			finally
			{
				if(in!=null)
				{
					try {
						in.close();
					} catch (IOException e) {
					}
				}
			}
			
			if (background == null || background.getWidth() <= 0 || background.getHeight() <= 0)
			{
				if(background!=null && !background.isRecycled())
					background.recycle();
				background = null;
				id = 0;
			}
			else
			{
				// File backgrounds are stretched to the exact surface size, even if that changes
				// the aspect ratio. A 720x1280 image on a 1080x1920 surface gives sx = sy = 1.5.
				float sx = (float)surfaceWidth / (float)background.getWidth();
				float sy = (float)surfaceHeight / (float)background.getHeight();
				// stretch to the surface size
				Matrix matrix = new Matrix();
				matrix.postScale(sx, sy);
				Bitmap scaledBack = Bitmap.createBitmap(background, 0, 0,
					background.getWidth(), background.getHeight(),
					matrix, true);
				// createBitmap can return the source itself when no scaling is needed; recycling
				// it then would destroy the result.
				if (scaledBack != background)
				{
					background.recycle();
					background = scaledBack;
				}
			}
		}
		// Reached with no file, or after the file failed; the id is then mapped to an index into
		// the chosen back array.
		if (background == null)
		{
			int backResId = back[OptionsDesignActivity.indexOfCardSpot(id)];
			backgroundScaled = false;
			for (int i = 0; i < Constant.highlightIds.length; i ++)
			{
				if (Constant.highlightIds[i] == backResId)
				{
					backgroundScaled = true;
					break;
				}
			}
			background = BitmapFactory.decodeResource(getResources(),
				backResId, options);
			if (background == null || background.getWidth() <= 0 || background.getHeight() <= 0)
			{
				if(background!=null && !background.isRecycled())
					background.recycle();
				background = null;
			}
			else
			{
				// Resource backgrounds keep their aspect ratio; the larger factor covers the
				// surface and overflows the other axis. A 480x800 image on 1080x1920 gives sx 2.25
				// and sy 2.4, so scale is 2.4 and the result is 1152x1920.
				float sx = (float)surfaceWidth / (float)background.getWidth();
				float sy = (float)surfaceHeight / (float)background.getHeight();
				Matrix matrix = new Matrix();
				// scale uniformly so the surface is covered
				float scale = Math.max(sx, sy);
				matrix.postScale(scale, scale);
				Bitmap newBack = Bitmap.createBitmap(background, 0, 0,
					background.getWidth(), background.getHeight(),
					matrix, true);
				if (newBack != background)
				{
					background.recycle();
					background = newBack;
				}
			}
		}
		
		// onReleaseGame nulled these above, so while bigShowAnime is on they are created again on
		// every layout.
		if (backObject == null && GameOptions.getInstance().bigShowAnime)
		{
			backObject = new ImageObject(R.drawable.card_bigback);
			backHighlight = new ImageObject(R.drawable.card_bighighlight);
		}
		super.updateLayout();
	}
	@Override
	protected final void drawBackground(Canvas canvas, Paint paint)
	{
		if (background != null && !background.isRecycled())
		{
			if (backgroundScaled)
			{
				// Takes the bottom-left canvas-sized region: the source height equals the canvas
				// height and the source width works out to the canvas width. With a 1152x1920
				// bitmap on a 1080x1920 canvas, src is (0, 0, 1080, 1920).
				int diffY = background.getHeight() - canvas.getHeight();
				Rect src = new Rect(0, diffY,
						background.getWidth() - (background.getWidth() - canvas.getWidth()),
						background.getHeight());
				RectF dest = new RectF(0, 0, canvas.getWidth(), canvas.getHeight());
				canvas.drawBitmap(background, src, dest, paint);
			}
			else if (dirtyRect != null)
			{
				// like a subimage
				canvas.drawBitmap(background, dirtyRect, dirtyRect, paint);
			}
			else // fullRedraw
			{
				canvas.drawBitmap(background, 0, 0, paint);
			}
		}
		else
		{
			// With no usable bitmap, the whole canvas is cleared to black.
			canvas.drawColor(Color.BLACK);
		}
	}
	@Override
	protected final void drawMain(Canvas canvas, Paint paint)
	{
		if (game != null && canvas != null && paint != null)
		{
			// The dirty rect is taken and cleared, so the next frame redraws fully unless it is
			// set again. Drawing order is placeholderCards, cards, then uiObjects on top.
			Rect dirty = dirtyRect;
			dirtyRect = null;
			try
			{
				if (game.placeholderCards != null)
				{
					ArrayList<TCard> list = game.placeholderCards;
					for (int i = 0, count = list.size(); i < count; i ++)
					{
						TCard card = list.get(i);
						if (dirty == null || card.intersects(dirty))
						{
							card.draw(canvas, paint);
						}
					}
				}
				if (game.cards != null)
				{
					ArrayList<TCard> list = game.cards;
					for (int i = 0, count = list.size(); i < count; i ++)
					{
						TCard card = list.get(i);
						if (dirty == null || card.intersects(dirty))
						{
							card.draw(canvas, paint);
						}
					}
				}
				if (game.uiObjects != null)
				{
					ArrayList<UIObject> list = game.uiObjects;
					for (int i = 0, count = list.size(); i < count; i++)
					{
						UIObject item = list.get(i);
						if (dirty == null || item.intersects(dirty))
						{
							item.draw(canvas, paint);
						}
					}
				}
			}
			catch (IndexOutOfBoundsException e)
			{
				e.printStackTrace();
			}
		}
	}
	@Override
	protected final void drawOverlay(Canvas canvas, Paint paint)
	{
		if (panel != null && game != null)
		{
			synchronized (game)
			{
				// Checked again under the lock, because detachCards may have cleared panel between
				// the outer test and taking the lock.
				if (panel == null)
				{
					return;
				}
				// canAutoMove moves the score objects to fit the new width and stores it in
				// lastWidth.
				if (getWidth() != lastWidth)
				{
					canAutoMove();
				}
				int alpha = paint.getAlpha();
				// dim the panel when the game was not won
				if (!won)
				{
					// 255 * 0.4 gives alpha 102.
					paint.setAlpha((int)(255 * 0.4));
				}
				panel.draw(canvas, paint);
				// Alpha is restored so the score objects are drawn at the paint's original alpha.
				paint.setAlpha(alpha);
				if (scoreObjects != null)
				{
					for (UIObject obj : scoreObjects)
					{
						obj.draw(canvas, paint);
					}
				}
			}
		}
	}
	
	protected float canSelectCards()
	{
		// Returns the y of the score heading: a quarter of the height in landscape, a tenth in
		// portrait. getHeight()/2 is integer division, so a height of 1081 gives 540 * 0.5 = 270.
		return this.getWidth()>this.getHeight() ?  getHeight()/2*0.5f:getHeight()/2*0.2f;
	}
	
	/**
	 * Takes effect only while no panel exists; later calls are ignored until detachCards clears
	 * it.
	 */
	public final void showScore(boolean won, HashMap<String, String> scoreData)
	{
		if (panel == null)
		{
			this.won = won;
			panel = new ImageObject(R.drawable.scoreback);
			panel.width = getWidth();
			panel.height = getHeight() * 1.2f;
			scoreObjects = new ArrayList<UIObject>();
			lastWidth = getWidth();
			buildScoreObjects(scoreData);
			// start the score objects one screen height above their place
			for (UIObject obj : scoreObjects)
			{
				// Shifted up by one view height; the first downward pass of onAnimeItem moves them
				// back down by that same height.
				obj.setPosition(
					obj.getX(), obj.getY() - getHeight());
			}
			AnimeItem last = new AnimeItem(this);
			// The pending end actions move to this item and a fresh list takes their place, so
			// actions added later do not run when this animation ends.
			last.endActions = endActions;
			endActions = new ArrayList<>();
			last.kind = 7;
			animeItems.add(last);
			setDrawState(7);
		}
	}
	
	protected void buildScoreObjects(HashMap<String, String> scoreData)
	{
		// Either key may be absent; when both are missing only the heading is shown.
		String scoreTime = (String)scoreData.get("scoreTime");
		String hiscore = (String)scoreData.get("hiscore");
		UIObject item;
		if (won)
		{
			item = new ImageObject(R.drawable.word_excellent);
		}
		else
		{
			item = new ImageObject(0);
		}
		item.setPosition((getWidth() - item.width) / 2.f, canSelectCards());
		scoreObjects.add(item);
		if (scoreTime != null || hiscore != null)
		{
			int fontSize = (int)(item.height * 0.35f);
			if (hiscore != null)
			{
				// Items are added as icon-then-text pairs, so canAutoMove places them as rows at
				// indexes 1-2 and 3-4. Without hiscore, the timer pair takes indexes 1-2.
				item = new ImageObject(0);
				scoreObjects.add(item);
				item = new TextObject(hiscore, fontSize,
					getResources().getColor(R.color.gray_text));
				item.height *= 2.5f;
				item.width *= 1.1f;
				scoreObjects.add(item);
			}
			if (scoreTime != null)
			{
				item = new ImageObject(R.drawable.hint_timer);
				scoreObjects.add(item);
				item = new TextObject(scoreTime, fontSize,
					getResources().getColor(R.color.hint_time));
				item.height *= 2f;
				item.width *= 1.05f;
				scoreObjects.add(item);
			}
			canAutoMove();
		}
	}
	/**
	 * Centres the heading, then places up to two rows of two items each. The left item starts at
	 * the heading's left edge and the right item ends at its right edge. With width 1080 and a
	 * 600-wide heading, w1 = 240, and right items end at 840.
	 */
	protected void canAutoMove()
	{
		lastWidth = this.getWidth();
		final int height = this.getHeight();
		panel.width = lastWidth;
		panel.height = height;
		
		if (scoreObjects.size() > 0)
		{
			final float canSelectCards = canSelectCards();
			
			UIObject item;
			item = scoreObjects.get(0);
			item.setPosition((this.getWidth() - item.width) / 2.f, canSelectCards);
			float top = canSelectCards + item.height * 1.5f;
			float w = item.width;
			float w1 = (this.getWidth() - w) / 2.f;
			
			if (scoreObjects.size() > 2)
			{
				item = scoreObjects.get(1);
				item.setPosition(w1, top);
				item = scoreObjects.get(2);
				item.setPosition(this.getWidth() - w1 - item.width, top);
				// The second row starts below the first by the height of item 2.
				top = top + scoreObjects.get(2).height;
			}
			if (scoreObjects.size() > 4)
			{
				item = scoreObjects.get(3);
				item.setPosition(w1, top);
				item = scoreObjects.get(4);
				item.setPosition(this.getWidth() - w1 - item.width, top);
			}
		}
	}
	/**
	 * Blocks the calling thread with sleeps while it moves the score objects. Pass 0 moves them
	 * down by the full view height, in loop steps. Each odd pass moves up by last/6, halving each
	 * step, for about a third of the previous distance. The next even pass comes back down by
	 * exactly that distance, so the objects end where they started.
	 */
	@Override
	protected final void onAnimeItem(AnimeItem item)
	{
		if (running)
		{
			animating = true;
			try
			{
			fullRedraw = true;
			int loop = 11;
			float last = this.getHeight();
			dirtyRect = MyHelpers.unionRect(dirtyRect, unionObjectBounds(scoreObjects));
			// five passes: even passes move down, odd passes bounce back up with halving speed
			for (int i = 0; i < 5; i ++)
			{
				if (!running)
				{
					return;
				}
				float speed = last / loop;
				float speedRatio;
				if (i % 2 == 1)
				{
					speed = -(last / 6.f);
					speedRatio = 2;
				}
				else
				{
					speedRatio = 0;
				}
				long t = System.currentTimeMillis();
				// Each pass aims at 200 ms; a step sleeps only when it is more than 20 ms ahead of
				// schedule.
				float stepTime = .2f / loop;
				last = 0;
				for (int step = 0; step < loop; step ++)
				{
					if (!running)
					{
						return;
					}
					if (step > 0)
					{
						long wait = (long)(step * stepTime * 1000 - (System.currentTimeMillis() - t));
						if (wait > 20)
						{
							try
							{
								Thread.sleep(wait);
							} catch (InterruptedException e)
							{
								e.printStackTrace();
							}
						}
					}
					ArrayList<UIObject> objects = scoreObjects;
					if (objects == null || painter == null)
					{
						break;
					}
					for (UIObject x : objects)
					{
						if (!running)
							return;
						x.moveBy(0, speed);
					}
					// last keeps the distance covered in this pass, which sets the speed of the
					// next pass.
					last += Math.abs(speed);
					Rect newRect = unionObjectBounds(objects);
					// The union covers both the old and new positions, so the area the objects
					// left is repainted; newRect is kept for the next step's union.
					dirtyRect = MyHelpers.unionRect(dirtyRect, newRect);
					painter.redrawAndIdle();
					dirtyRect = newRect;
					if (speedRatio > 0)
					{
						speed /= speedRatio;
					}
				}
				// fewer steps when the device is slow
				if (System.currentTimeMillis() - t > 300)
				{
					// Passes slower than 300 ms cut the step count: 11, then 7, then 4, and never
					// below 4.
					loop = Math.max(4, loop - 4);
				}
			}
			dirtyRect = null;
			if (painter == null)
			{
				return;
			}
			runEndActions(item);
			} finally
			{
				animating = false;
				// Runs on every exit, including the early returns when running turns false.
				drawState = 0;
			}
		}
	}
	
	public final void detachCards()
	{
		if (game != null)
		{
			synchronized (game)
			{
				
				// Fields are cleared under the game lock before release, so drawOverlay, which
				// takes the same lock, sees null.
				if (panel != null)
				{
					UIObject x = panel;
					panel = null;
					x.release();
				}
				if (scoreObjects != null)
				{
					ArrayList<UIObject> list = scoreObjects;
					scoreObjects = null;
					for (UIObject x : list)
					{
						x.release();
					}
				}
			}
		}
	}

	/**
	 * With background null, drawBackground paints black until updateLayout loads a new one.
	 */
	@Override
	protected final void onReleaseGame()
	{
		if (background != null)
		{
			background.recycle();
			background = null;
		}
		if (backObject != null)
		{
			backObject.release();
			backObject = null;
		}
		if (backHighlight != null)
		{
			backHighlight.release();
			backHighlight = null;
		}
		super.onReleaseGame();
	}

	@Override
	public void finalize() throws Throwable
	{
		super.finalize();
	}

	@Override
	public final void detach() {
		// Set before the game is cleared. game is nulled while holding its lock, so a drawOverlay
		// or detachCards already inside that lock finishes first.
		destroyed = true;
		listener = null;
		if (game == null)
		{
			super.detach();
		}
		else
		{
			synchronized (game)
			{
				game = null;
				super.detach();
			}
		}
	}
}
