/*
 * Draws a card game on a SurfaceView and turns touches into game actions. A Painter thread,
 * started in surfaceCreated and joined in surfaceDestroyed, sleeps until a draw state is
 * requested. It then redraws the dirty area, or drains the queue of AnimeItems that animateMove,
 * animateTo and animateCallback append, moving cards frame by frame. Touches arrive on the UI
 * thread through onTouchEvent, handleTouch and the GestureDetector callbacks, which find cards
 * through the game and hand taps, drags, drops and long presses to the OnUIEventListener. Both
 * threads lock the game object around dirtyRect and card changes, and animeItems around the queue;
 * drawState and running are static and shared by every instance.
 */
package jp.co.ixvomex.solitaire.cardgame;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import java.util.ArrayList;

import jp.co.ixvomex.solitaire.common.AppBean;
import jp.co.ixvomex.solitaire.common.Constant;
import jp.co.ixvomex.solitaire.common.GameOptions;
import jp.co.ixvomex.solitaire.games.CardGame;
import jp.co.ixvomex.solitaire.util.MyHelpers;
import jp.co.ixvomex.solitaire.util.MyNotificationCenter;

public abstract class UIBaseView extends SurfaceView implements GestureDetector.OnDoubleTapListener, GestureDetector.OnGestureListener, SurfaceHolder.Callback {
  /**
   * One queued animation. The single kind moves objects toward target; the multi and delayed kinds
   * move each object toward the PointF at the same index in targets. duration is in seconds.
   * startActions and endActions run on the painter thread before and after the frames, and kind
   * picks the routine in Painter.run.
   */
  public static class AnimeItem {
    final UIBaseView view;
    public ArrayList<UIObject> objects;
    public PointF target;
    public ArrayList<PointF> targets;
    public float duration;
    public CallbackAnimeIF callback;
    ArrayList<Runnable> startActions;
    ArrayList<Runnable> endActions;
    /**
     * One of the ANIME_KIND values; Painter.run sends DELAYED to animateMulti and MULTI to
     * animateTogether.
     */
    int kind;
    float delay;
    /**
     * When set, the first object's distance to its target, as a share of the shorter view side,
     * scales down the frame count and, except with keepSpeed, the time.
     */
    boolean scaleByDistance;
    /**
     * Read only by animateTogether: the full duration is kept and the frame floor becomes twice
     * adjustAnimeFrame.
     */
    boolean keepSpeed;

    /**
     * target starts at (0,0) and targets stays null; each animate method fills the one its kind
     * reads and replaces both action lists with the view's pending ones.
     */
    protected AnimeItem(UIBaseView view) {
      super();
      this.view = view;
      objects = new ArrayList<UIObject>();
      target = new PointF();
      startActions = new ArrayList<Runnable>();
      endActions = new ArrayList<Runnable>();
    }
  }
  /**
   * onStep receives n from 0 to maxN. onInterrupted runs only when drawing stops before the last
   * step, and onFinish runs after it either way.
   */
  public static interface CallbackAnimeIF {
    void onInterrupted();
    void onStep(float n, float maxN);
    void onFinish();
  }
  /**
   * カードを含むUIイベントからの制御コールバック
   */
  public static interface OnUIEventListener {
    public boolean onTapPrepare();
    /**
     * In auto-move mode onSingleTapNoWait is asked first on release; a true result marks the tap
     * handled, so the delayed single-tap path skips it.
     */
    public boolean onSingleTap(TCard card);
    public boolean onSingleTapNoWait(TCard cardTap);
    public void onTapFinish();
    /**
     * Returning false lets the view post a singleTapBack notification instead.
     */
    public boolean onSingleTapBack();
    public void onDoubleTap(TCard card);
    public void onDoubleTapFinish();
    public void onLongPress(TCard cardTap);
    /**
     * Decides whether the cards found under a press may be picked up; it gates both dragging and
     * long presses.
     */
    public boolean onDragStart(TCard card);
    public void onDropFinished();
    public void onMultiTouch(TCard card);
    /**
     * true counts as a successful drop and is followed by onDropFinished; false sends dragged
     * cards back to where the drag started.
     */
    public boolean onDrop(ArrayList<TCard> draggedCards, TCard target);
    public void onDragCancel(TCard tCard);
  }
  /**
   * The drawing thread. Its loop reads the static drawState: draw requests repaint once, animation
   * states drain animeItems, and the idle state replays a saved touch release or waits on this
   * object until requestState wakes it.
   */
  public static class Painter extends Thread {
    final UIBaseView view;
    /**
     * Created on the first frame and reused for every later one.
     */
    Paint paint;

    public Painter(UIBaseView view) {
      super();
      this.view = view;
    }
    @Override
    public void finalize() throws Throwable {
      super.finalize();
    }
    /**
     * Called from the UI thread; notifyAll wakes waitForWork, so a request made while the painter
     * waits is seen at once. surfaceDestroyed also uses it to wake the thread after clearing
     * running.
     */
    private synchronized void requestState(int state) {
      drawState = state;
      notifyAll();
    }
    /**
     * Waits only when idle and running. Items queued while idle switch the state to animation
     * instead, so queued work does not wait for a further request.
     */
    private synchronized void waitForWork() {
      if (drawState == 0 && running) {
        if (view.animeItems.size() > 0) {
          drawState = DRAW_STATE_ANIME;
        } else {
          try {
            wait();
          } catch (InterruptedException e) {
            e.printStackTrace();
          }
        }
      }
    }
    /**
     * Tunes the shared frame counts from how long the last complete animation took. duration is in
     * seconds, time and sleepTime in milliseconds, and the tolerance is durationTime / 5 in
     * integer arithmetic. For 0.2 s, durationTime is 200 and the tolerance 40: finishing in 180 ms
     * after some sleep raises the counts, taking 250 ms lowers them, so a device that cannot keep
     * pace draws fewer frames next time.
     */
    private static void adjustAnimeFrames(float duration, long time, long sleepTime) {
      float long_thresh = 0.07f;
      long warn_level = 5;
      long durationTime = (long) (duration * 1000.0f);
      // Under 0.07 s only a large overrun, above one and a half times the duration, lowers the
      // counts; for 0.05 s that means more than 75 ms. basicAnimeFrame is left alone here.
      if (duration < long_thresh) {
        /*
         * 短いアニメーション。
         */
        if (durationTime * 1.5f < time) {
          /* 時間を大幅に超過。数字を減らす。*/
          UIBaseView.adjustAnimeFrame = Math.max(UIBaseView.adjustAnimeFrame - 1, 4);
          UIBaseView.shortAnimeFrame = Math.max(UIBaseView.shortAnimeFrame - 1, 8);
        } else if (sleepTime > 0 && durationTime > time && Math.abs(durationTime - time) < durationTime / warn_level) {
          /* 差が20%未満なら数字をあげる。*/
          UIBaseView.adjustAnimeFrame = Math.min(UIBaseView.adjustAnimeFrame + 1, 7);
          UIBaseView.shortAnimeFrame = Math.min(UIBaseView.shortAnimeFrame + 1, 12);
        }
      } else {
        // sleepTime > 0 requires that at least one frame waited, so a run that only kept up
        // without ever sleeping does not raise the counts.
        if (sleepTime > 0 && durationTime > time && Math.abs(durationTime - time) < durationTime / warn_level) {
          /* 差が20%未満なら数字をあげる。*/
          UIBaseView.basicAnimeFrame = Math.min(UIBaseView.basicAnimeFrame + 2, 22);
          UIBaseView.adjustAnimeFrame = Math.min(UIBaseView.adjustAnimeFrame + 1, 7);
          UIBaseView.shortAnimeFrame = Math.min(UIBaseView.shortAnimeFrame + 1, 12);
        } else if (durationTime < time && time - durationTime > durationTime / warn_level) {
          /* 20% 超過していれば数字を下げる */
          UIBaseView.basicAnimeFrame = Math.max(UIBaseView.basicAnimeFrame - 2, 11);
          UIBaseView.adjustAnimeFrame = Math.max(UIBaseView.adjustAnimeFrame - 1, 4);
          UIBaseView.shortAnimeFrame = Math.max(UIBaseView.shortAnimeFrame - 1, 8);
        }
      }
    }
    /*
     * 全カードを同じ目的地へ同じ量だけ移動させる
     */
    private void animateSingle(AnimeItem item) {
      // Start actions run even when there is nothing to move; an empty item then only redraws and
      // runs its end actions.
      runStartActions(item);
      if (item.objects.size() <= 0) {
        redrawAndIdle();
        view.runEndActions(item);
        return;
      }
      // Both flags stay set until runEndActions, so onTouchEvent ignores touches for the whole
      // animation.
      view.animating = true;
      view.animatingCards = true;
      // Only the first object's distance to target sets the step; every other object keeps its
      // offset from it. Objects must be TCards for this cast.
      TCard card = (TCard) item.objects.get(0);
      float dx = item.target.x - card.left;
      float dy = item.target.y - card.top;
      if (item.scaleByDistance) {
        /*
         * 距離による調整
         */
        float length = Math.min((float) Math.sqrt(dx * dx + dy * dy) / Math.min(view.getWidth(), view.getHeight()), 1.0f);
        view.animFrames *= length;
        // Very short animations may drop to 2 frames, longer ones keep at least adjustAnimeFrame
        // frames, so a zero distance does not leave zero frames to divide by.
        if (view.animTime <= 0.05f) {
          if (view.animFrames <= 1) {
            view.animFrames = 2;
          }
        } else if (view.animFrames < UIBaseView.adjustAnimeFrame) {
          view.animFrames = UIBaseView.adjustAnimeFrame;
        }
        view.animTime *= length;
      }
      float stepX = dx / view.animFrames;
      float stepY = dy / view.animFrames;
      float dt = view.animTime / view.animFrames;
      // Frame deadlines are measured from startTime, so delays do not add up across frames.
      long startTime = System.currentTimeMillis();
      // The starting bounds go in first so the first frame clears the cards' old place.
      view.unionDirtyRect(unionObjectBounds(item.objects));
      long sleepTime = 0;
      int frame = 0;
      int remainFrames;
      while (true) {
        if (frame >= view.animFrames) {
          remainFrames = 0;
          break;
        }
        // remainFrames counts steps not yet applied; at this point the current frame's step has
        // not been applied.
        if (!running) {
          remainFrames = view.animFrames - frame;
          break;
        }
        if (frame > 0) {
          // remain is how far this frame's deadline lies ahead of the clock: with 25 ms frames,
          // frame 3 is due at 75 ms, so at 40 ms elapsed the thread sleeps 35 ms. A late frame is
          // drawn at once; no frame is dropped.
          long remain = (long) (frame * dt * 1000.0f - (System.currentTimeMillis() - startTime));
          if (remain > 20 /* 20ミリ秒以下は待たない */) {
            try {
              Thread.sleep(remain);
              sleepTime += remain;
            } catch (InterruptedException e) {
              e.printStackTrace();
            }
          }
        }
        for (UIObject object : item.objects) {
          object.offsetBy(stepX, stepY);
        }
        // The new bounds are merged with the previous frame's area still in dirtyRect, so the
        // redraw covers both the old and the new place.
        Rect rect = unionObjectBounds(item.objects);
        view.unionDirtyRect(rect);
        if (!running || view.game == null) {
          // This frame's step is already applied, hence the extra minus one.
          remainFrames = view.animFrames - frame - 1;
          break;
        }
        redrawAndIdle();
        if (!running || view.game == null) {
          remainFrames = view.animFrames - frame - 1;
          break;
        }
        // After drawing, the dirty area is reset to just the current bounds, which the next frame
        // merges with its new ones.
        synchronized (view.game) {
          view.dirtyRect = rect;
          ++frame;
        }
      }
      // game is read once so the null check and the lock use the same object.
      CardGame game = view.game;
      if (game != null) {
        synchronized (game) {
          view.dirtyRect = null;
        }
      }
      /* 中断時は残りの移動量をまとめて反映する */
      if (remainFrames > 0) {
        for (UIObject object : item.objects) {
          object.offsetBy(remainFrames * stepX, remainFrames * stepY);
        }
      }
      long endTime = System.currentTimeMillis();
      // Only a run that drew every frame feeds its timing back into the shared counts.
      if (frame >= view.animFrames) {
        adjustAnimeFrames(view.animTime, endTime - startTime, sleepTime);
      }
      // End actions run after the objects have their final offset, interrupted or not.
      view.runEndActions(item);
    }
    /*
     * 各カードをそれぞれの目的地へ同時に移動させる
     */
    private void animateTogether(AnimeItem item) {
      runStartActions(item);
      if (item.objects.size() <= 0) {
        redrawAndIdle();
        view.runEndActions(item);
        return;
      }
      view.animating = true;
      view.animatingCards = true;
      /*
       * 各カードの移動量計算
       */
      PointF[] velocities = new PointF[item.targets.size()];
      for (int i = 0; i < velocities.length; ++i) {
        TCard card = (TCard) item.objects.get(i);
        PointF target = item.targets.get(i);
        velocities[i] = new PointF();
        float dx = target.x - card.left;
        float dy = target.y - card.top;
        if (i == 0 && item.scaleByDistance) {
          /*
           * 距離による調整
           */
          float length = Math.min((float) Math.sqrt(dx * dx + dy * dy) / Math.min(view.getWidth(), view.getHeight()), 1.0f);
          view.animFrames *= length;
          // With keepSpeed the time is not scaled, so a short move keeps the full duration and at
          // least twice adjustAnimeFrame frames.
          if (item.keepSpeed) {
            if (view.animFrames < UIBaseView.adjustAnimeFrame * 2) {
              view.animFrames = UIBaseView.adjustAnimeFrame * 2;
            }
          } else {
            if (view.animTime <= 0.05f) {
              if (view.animFrames <= 1) {
                view.animFrames = 2;
              }
            } else if (view.animFrames < UIBaseView.adjustAnimeFrame) {
              view.animFrames = UIBaseView.adjustAnimeFrame;
            }
            view.animTime *= length;
          }
        }
        velocities[i].x = dx / view.animFrames;
        velocities[i].y = dy / view.animFrames;
      }
      float dt = view.animTime / view.animFrames;
      long startTime = System.currentTimeMillis();
      view.unionDirtyRect(unionObjectBounds(item.objects));
      long sleepTime = 0;
      int frame = 0;
      boolean interrupted;
      while (true) {
        if (frame >= view.animFrames) {
          interrupted = false;
          break;
        }
        if (!running) {
          interrupted = true;
          break;
        }
        if (frame > 0) {
          long remain = (long) (frame * dt * 1000.0f - (System.currentTimeMillis() - startTime));
          if (remain > 20 /* 20ミリ秒以下は待たない */) {
            try {
              Thread.sleep(remain);
              sleepTime += remain;
            } catch (InterruptedException e) {
              e.printStackTrace();
            }
          }
        }
        // index pairs each object with its own step.
        int index = -1;
        for (UIObject object : item.objects) {
          ++index;
          object.offsetBy(velocities[index].x, velocities[index].y);
        }
        Rect rect = unionObjectBounds(item.objects);
        view.unionDirtyRect(rect);
        if (!running || view.game == null) {
          interrupted = true;
          break;
        }
        redrawAndIdle();
        if (!running || view.game == null) {
          interrupted = true;
          break;
        }
        synchronized (view.game) {
          view.dirtyRect = rect;
          ++frame;
        }
      }
      synchronized (view.game) {
        view.dirtyRect = null;
      }
      /* 中断時は目的地へ置く */
      // Finished or interrupted, the cards are placed on their targets, which also makes the
      // targets their resting place (lastX, lastY) for a cancelled drag or a spread.
      for (int i = 0; i < velocities.length; ++i) {
        item.objects.get(i).setPosition(item.targets.get(i));
      }
      long endTime = System.currentTimeMillis();
      if (!interrupted) {
        adjustAnimeFrames(view.animTime, endTime - startTime, sleepTime);
      }
      view.runEndActions(item);
    }
    /**
     * Moves each object to its own target in animFrames steps, but starts each next object one
     * frame after the previous one, so the cards leave in sequence.
     */
    private void animateMulti(AnimeItem item) {
      runStartActions(item);
      if (item.objects.size() <= 0) {
        redrawAndIdle();
        view.runEndActions(item);
        return;
      }
      if (view.game == null) {
        return;
      }
      view.animating = true;
      view.animatingCards = true;
      /*
       * 各カードの移動量計算
       */
      PointF[] velocities = new PointF[item.targets.size()];
      // Steps taken so far by each object, up to animFrames.
      int[] isMoved = new int[item.targets.size()];
      for (int i = 0; i < velocities.length; ++i) {
        TCard card = (TCard) item.objects.get(i);
        PointF target = item.targets.get(i);
        float dx = target.x - card.left;
        float dy = target.y - card.top;
        if (i == 0 && item.scaleByDistance) {
          /*
           * 距離による調整
           */
          float maxLength = (float) Math.sqrt(dx * dx + dy * dy);
          float maxDim = Math.min(view.getWidth(), view.getHeight());
          float length = Math.min(maxLength / maxDim, 1.0f);
          view.animFrames *= length;
          if (view.animTime <= 0.05f) {
            if (view.animFrames <= 1) {
              view.animFrames = 2;
            }
          } else {
            if (view.animFrames < UIBaseView.adjustAnimeFrame) {
              view.animFrames = UIBaseView.adjustAnimeFrame;
            }
          }
          view.animTime *= length;
        }
        velocities[i] = new PointF();
        velocities[i].x = dx / view.animFrames;
        velocities[i].y = dy / view.animFrames;
      }
      float dt = view.animTime / view.animFrames;
      long startTime = System.currentTimeMillis();
      /*
       * フレームごとに移動するカードを増やす
       */
      int maxCards = item.objects.size();
      int totalFrames = view.animFrames + maxCards - 1;
      int startIndex = 0;
      int hurryCount = view.animFrames;
      view.unionDirtyRect(unionObjectBounds(item.objects));
      int frame = 0;
      int frameInc = 1;
      int changeCount = 1;
      boolean interrupted;
      while (true) {
        // A frame in which no card moved also ends the loop; changeCount starts at 1 so the first
        // frame runs.
        if (frame >= totalFrames || changeCount <= 0) {
          interrupted = false;
          break;
        }
        if (!running) {
          interrupted = true;
          break;
        }
        if (frame > 0) {
          // No sleep time is summed here; this routine does not call adjustAnimeFrames.
          long remain = (long) (frame * dt * 1000.0f - (System.currentTimeMillis() - startTime));
          if (remain > 20 /* 20ミリ秒以下は待たない */) {
            try {
              Thread.sleep(remain);
            } catch (InterruptedException e) {
              e.printStackTrace();
            }
          }
        }
        /*
         * カードの位置を移動させる
         */
        changeCount = 0;
        for (int i = 0; i < frameInc; ++i) {
          int cardIndex = startIndex + i;
          if (cardIndex >= maxCards) {
            break;
          }
          if (isMoved[cardIndex] < view.animFrames) {
            item.objects.get(cardIndex).offsetBy(velocities[cardIndex].x, velocities[cardIndex].y);
            ++isMoved[cardIndex];
            ++changeCount;
          }
        }
        Rect rect = unionObjectBounds(item.objects);
        view.unionDirtyRect(rect);
        if (!running || view.game == null) {
          interrupted = true;
          break;
        }
        redrawAndIdle();
        if (!running || view.game == null) {
          interrupted = true;
          break;
        }
        // The window grows and slides only after a frame has been drawn, under the same lock as
        // the dirty area.
        synchronized (view.game) {
          view.dirtyRect = rect;
          ++frameInc;
          if (frameInc > maxCards) {
            frameInc = maxCards;
          }
          if (hurryCount > 0) {
            --hurryCount;
          } else {
            ++startIndex;
          }
          ++frame;
        }
      }
      if (view.game == null) {
        return;
      }
      synchronized (view.game) {
        view.dirtyRect = null;
      }
      /*
       * 中断時は目的地へ置く
       */
      for (int i = 0; i < velocities.length; ++i) {
        // On a complete run this also removes any drift from summing float steps.
        item.objects.get(i).setPosition(item.targets.get(i));
      }

      /* カード移動は終了 */
      view.runEndActions(item);
    }
    /**
     * Runs a timed callback at 50 frames per second instead of moving objects itself; the objects
     * only supply the area to redraw each frame.
     */
    private void animateWithCallback(AnimeItem item) {
      runStartActions(item);
      if (view.game == null) {
        return;
      }
      view.animating = true;
      view.animatingCards = true;
      int framePerSec = 50;
      // For 0.3 s this gives 15 frames of 20 ms, and onStep sees n from 0 to 14. Under 0.02 s
      // there are no frames: onStep never runs and onFinish follows at once.
      int totalFrames = (int) (framePerSec * view.animTime);
      float dt = view.animTime / totalFrames;
      long startTime = System.currentTimeMillis();
      view.unionDirtyRect(unionObjectBounds(item.objects));
      int frame = 0;
      boolean interrupted;
      while (true) {
        if (frame >= totalFrames) {
          interrupted = false;
          break;
        }
        if (!running) {
          interrupted = true;
          break;
        }
        if (frame > 0) {
          long remain = (long) (frame * dt * 1000.0f - (System.currentTimeMillis() - startTime));
          if (remain > 20 /* 20ミリ秒以下は待たない */) {
            try {
              Thread.sleep(remain);
            } catch (InterruptedException e) {
              e.printStackTrace();
            }
          } else if (remain < 0 && frame < totalFrames - 1) {
            /* 遅れている場合は1フレーム飛ばす */
            ++frame;
          }
        }
        // A late frame advances frame by one extra, but never onto the last step, so a completed
        // run still delivers onStep(maxN, maxN).
        item.callback.onStep(frame, totalFrames - 1);
        // Bounds come from each object's getBounds rather than from position and size.
        Rect rect = unionRectBounds(item.objects);
        view.unionDirtyRect(rect);
        redrawAndIdle();
        if (view.game == null) {
          return;
        }
        synchronized (view.game) {
          view.dirtyRect = rect;
          ++frame;
        }
      }
      synchronized (view.game) {
        view.dirtyRect = null;
      }
      if (interrupted) {
        item.callback.onInterrupted();
      }
      item.callback.onFinish();

      /* カード移動は終了 */
      view.runEndActions(item);
    }
    /**
     * Same as redrawAndIdle; drawSurface chooses a full or partial redraw from fullRedraw and
     * dirtyRect.
     */
    private void drawAndIdle() {
      drawSurface();
      drawState = DRAW_STATE_IDLE;
    }
    void redrawAndIdle() {
      drawSurface();
      drawState = DRAW_STATE_IDLE;
    }
    /**
     * Draws one frame on the calling thread while holding the game lock, so code that also locks
     * the game does not change cards mid-frame. A null or forced dirty area locks the whole canvas
     * and consumes fullRedraw; otherwise only dirtyRect is locked and the draw hooks repaint
     * within it. dirtyRect itself is kept, so callers clear or replace it.
     */
    protected final void drawSurface() {
      if (view.game != null) {
        synchronized (view.game) {
          if (view.holder != null) {
            // UIObject.view is a static reference, pointed at this view before its objects are
            // drawn.
            if (UIObject.view != view) {
              UIObject.view = view;
            }
            Canvas canvas;
            if (view.dirtyRect == null || view.fullRedraw) {
              view.dirtyRect = null;
              view.fullRedraw = false;
              canvas = view.holder.lockCanvas();
            } else {
              canvas = view.holder.lockCanvas(view.dirtyRect);
            }
            // lockCanvas returns null when the surface is not ready; the frame is then skipped.
            if (canvas != null) {
              if (paint == null) {
                paint = new Paint();
              }
              view.drawBackground(canvas, paint);
              view.drawMain(canvas, paint);
              view.drawOverlay(canvas, paint);
              view.holder.unlockCanvasAndPost(canvas);
            }
          }
        }
      }
    }
    /**
     * DRAW_STATE_ANIME equals ANIME_KIND_SINGLE, and animateTo and animateCallback request their
     * kind value as the state, so states 4 to 8 all start draining the queue.
     */
    @Override
    public void run() {
      while (running) {
        switch (drawState) {
        case DRAW_STATE_DRAW:
          drawAndIdle();
          break;
        case DRAW_STATE_REDRAW:
          redrawAndIdle();
          break;
        case DRAW_STATE_CLICK:
          drawAndIdle();
          break;
        case DRAW_STATE_ANIME:
        case ANIME_KIND_DELAYED:
        case ANIME_KIND_MULTI:
        case ANIME_KIND_SUBVIEW_CALLBACK:
        case ANIME_KIND_CALLBACK:
          while (view.animeItems.size() > 0) {
            AnimeItem item;
            // Items are taken one at a time under the queue lock, so animateCallback can still put
            // an item at the front while this loop runs.
            synchronized (view.animeItems) {
              item = view.animeItems.remove(0);
            }
            // Per-item working values: a duration under 0.25 s starts from shortAnimeFrame, a
            // longer one from basicAnimeFrame, before any distance scaling.
            view.animTime = item.duration;
            view.animFrames = UIBaseView.basicAnimeFrame;
            if (view.animTime < 0.25f) {
              view.animFrames = UIBaseView.shortAnimeFrame;
            }
            switch (item.kind) {
            case UIBaseView.ANIME_KIND_SINGLE:
              animateSingle(item);
              break;
            case UIBaseView.ANIME_KIND_DELAYED:
              animateMulti(item);
              break;
            case UIBaseView.ANIME_KIND_MULTI:
              animateTogether(item);
              break;
            case UIBaseView.ANIME_KIND_SUBVIEW_CALLBACK:
              // Subclasses animate this kind themselves in onAnimeItem, on the painter thread.
              view.onAnimeItem(item);
              break;
            case UIBaseView.ANIME_KIND_CALLBACK:
              animateWithCallback(item);
              break;
            }
          }
          // The animation routines leave the state idle after drawing; this final redraw runs only
          // if a request arrived afterwards or the last item drew nothing, as with an empty
          // onAnimeItem.
          if (drawState != DRAW_STATE_IDLE) {
            redrawAndIdle();
          }
          break;
        default:
          // Reached when idle. A release saved by onTouchEvent during an animation is replayed
          // here on the painter thread, so a drop made while cards were moving still resolves.
          if (view.pendingEvent != null) {
            MotionEvent event = view.pendingEvent;
            view.pendingEvent = null;
            view.handleTouch(event);
            view.flushDirtyRect();
          } else {
            waitForWork();
          }
          break;
        }
      }
    }
  }
  /**
   * Animation kinds; they double as draw states passed to setDrawState, and SINGLE shares the
   * value 4 with DRAW_STATE_ANIME.
   */
  protected static final int ANIME_KIND_SINGLE = 4;
  protected static final int ANIME_KIND_DELAYED = 5;
  protected static final int ANIME_KIND_MULTI = 6;
  protected static final int ANIME_KIND_CALLBACK = 8;
  protected static final int ANIME_KIND_SUBVIEW_CALLBACK = 7;

  protected final static int DRAW_STATE_IDLE = 0;
  protected final static int DRAW_STATE_DRAW = 1;
  protected final static int DRAW_STATE_REDRAW = 2;
  protected static final int DRAW_STATE_CLICK = 3;
  protected final static int DRAW_STATE_ANIME = 4;
  /**
   * Static, so every view and painter share one state; any value other than idle keeps
   * onTouchEvent from handling touches.
   */
  protected static int drawState = DRAW_STATE_IDLE;
  /**
   * Cleared in surfaceDestroyed; every animation loop checks it between frames to stop early, and
   * the painter loop exits on it.
   */
  protected static boolean running;

  /**
   * Set by the painter when an item with objects starts and cleared by runEndActions; either flag
   * makes the view ignore touches.
   */
  protected boolean animating;
  protected boolean animatingCards;
  public boolean enabled;
  public CardGame game;
  /**
   * Area to repaint on the next partial draw, read and written under the game lock; null lets the
   * next draw lock the whole canvas.
   */
  protected Rect dirtyRect;
  protected boolean fullRedraw;
  public float surfaceWidth;
  public float surfaceHeight;
  /**
   * Set when a long press picked up cards, so the following release does not tap the background.
   */
  boolean longPressed;
  /**
   * True once cards follow the finger: after the move threshold is passed, or at once on a press
   * when the game reports moveMade.
   */
  protected boolean dragging;
  /**
   * Touch position at the last handled press or move, truncated to whole pixels; moves are
   * measured from it.
   */
  float dragStartX;
  float dragStartY;
  /**
   * 操作を無効化するフラグ
   */
  public boolean locked;
  /**
   * Cards the listener let the last press pick up; while it holds any, onTouchEvent keeps a
   * drag-ending release that arrives during a busy period.
   */
  ArrayList<TCard> draggedCards = new ArrayList<TCard>();
  protected Painter painter;
  /**
   * Set by beginAnimation; handleSingleTap clears it before calling the listener to learn whether
   * the tap started an animation.
   */
  boolean animStarted;
  /**
   * Working duration in seconds and frame count of the item the painter is running, set per item
   * in Painter.run and scaled by distance.
   */
  float animTime;
  int animFrames;
  /**
   * Makes the next long press do nothing; cleared on each press and by that long press.
   */
  public boolean suppressTap;
  /**
   * Pending animations, guarded by the list's own monitor; the UI thread adds and the painter
   * removes from the front.
   */
  ArrayList<AnimeItem> animeItems = new ArrayList<AnimeItem>();
  /**
   * Actions gathered for the next animation request; each animate method hands them to its item
   * and starts fresh lists.
   */
  ArrayList<Runnable> startActions = new ArrayList<Runnable>();
  ArrayList<Runnable> endActions = new ArrayList<Runnable>();
  SurfaceHolder holder;
  /**
   * Frame counts shared by all views, tuned at run time by adjustAnimeFrames and kept across runs
   * by loadAnimeFrames and saveAnimeFrames, whose defaults match these values. Raises stop at 22,
   * 12 and 7 and lowerings at 11, 8 and 4.
   */
  static int basicAnimeFrame = 11;
  static int shortAnimeFrame = 8;
  static int adjustAnimeFrame = 4;
  /**
   * Drop target currently highlighted during a drag; null when none.
   */
  TCard hoverCard;
  /**
   * Cards selected by a tap in selection mode, outlined until cleared; the next tap on empty space
   * or on another card drops them there.
   */
  ArrayList<TCard> selectedCards;
  /**
   * True only around the game.findCards calls made for tap selection, not for the lookup on press.
   */
  public boolean findingCards;
  OnUIEventListener listener;
  /**
   * Copy of a drag-ending release saved while busy; the painter replays and clears it.
   */
  MotionEvent pendingEvent;
  /**
   * Set by onDoubleTap and onSingleTapConfirmed; handleTouch stops when the detector set it during
   * its own call.
   */
  private boolean gestureCatched;
  private GestureDetector gestureDetector;
  /**
   * Set when a release already acted on the tap, so onSingleTapConfirmed skips it; reset on each
   * press.
   */
  private boolean tapHandled;

  /**
   * The view registers for surface callbacks here; the painter does not start until
   * surfaceCreated. GestureDetector also takes this view as its double-tap listener, since it
   * implements OnDoubleTapListener.
   */
  public UIBaseView(Context context, AttributeSet attrs) {
    super(context, attrs);
    drawState = DRAW_STATE_IDLE;
    holder = getHolder();
    holder.addCallback(this);
    holder.setFixedSize(getWidth(), getHeight());
    gestureDetector = new GestureDetector(context, this);
  }
  public final void setUIEventListener(OnUIEventListener listener) {
    this.listener = listener;
  }
  @Override
  public void surfaceCreated(SurfaceHolder holder) {
    // running must be true before the painter starts, or its loop would exit at once. painter
    // stays set until surfaceDestroyed, so one thread runs per view.
    if (UIObject.view != this) {
      UIObject.view = this;
    }
    running = true;
    if (painter == null) {
      painter = new Painter(this);
      painter.start();
    }
  }
  @Override
  public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    // Layout is recomputed under the game lock so the painter cannot draw half-updated positions,
    // then a full redraw is requested.
    surfaceWidth = (float) width;
    surfaceHeight = (float) height;
    if (game != null) {
      synchronized (game) {
        updateLayout();
      }
    }
    invalidateAll();
  }
  public void updateLayout() {
    // Points the score at this view and passes the surface size, truncated to int, to the game.
    if (game == null) {
      return;
    }
    java.lang.System.gc();
    game.score.setView(this);
    game.onSizeChanged((int) surfaceWidth, (int) surfaceHeight);
  }
  @Override
  public void surfaceDestroyed(SurfaceHolder holder) {
    // Shutdown order matters: clearing running makes every loop exit, requestState wakes a waiting
    // painter, and join waits for the frame in progress before game resources are released under
    // the lock. painter is cleared so the next surfaceCreated starts a new thread.
    running = false;
    painter.requestState(UIBaseView.DRAW_STATE_IDLE);
    try {
      painter.join();
    } catch (InterruptedException e) {
      e.printStackTrace();
    }
    painter = null;
    if (game != null) {
      synchronized (game) {
        TCard.clearCache();
        onReleaseGame();
      }
    }
    resetHover();
    dirtyRect = null;
    MyNotificationCenter.getInstance().removeReceiver(this);
  }
  /**
   * Hook for subclasses, called under the game lock when the surface goes away.
   */
  protected void onReleaseGame() {
  }
  /**
   * Without a painter the request is dropped and drawState keeps its value.
   */
  protected final void setDrawState(int newState) {
    if (painter != null) {
      painter.requestState(newState);
    }
  }
  @Override
  public void finalize() throws Throwable {
    super.finalize();
  }
  /**
   * 保持しているオブジェクトを解放する。
   */
  public void detach() {
    // UIObject.view is cleared only while it still points to this view, so another view's
    // reference stays.
    if (holder != null) {
      holder.removeCallback(this);
      holder = null;
    }
    if (gestureDetector != null) {
      gestureDetector = null;
    }
    if (painter != null) {
      painter = null;
    }
    if (UIObject.view == this) {
      UIObject.view = null;
    }
  }

  /**
   * Draw hooks, called on the painter thread under the game lock in the order background, main,
   * overlay, all onto one canvas that may be clipped to dirtyRect.
   */
  protected void drawBackground(Canvas canvas, Paint paint) {

  }
  protected abstract void drawMain(Canvas canvas, Paint paint);
  protected void drawOverlay(Canvas canvas, Paint paint) {

  }
  /**
   * Tells the game an animation is coming and marks animStarted for handleSingleTap; it runs on
   * the caller's thread when the item is queued, before any frame is drawn.
   */
  private void beginAnimation() {
    animStarted = true;
    if (game != null) {
      game.onStartAnime();
    }
  }
  @Override
  public boolean onTouchEvent(MotionEvent event) {
    // Runs on the UI thread. Every path ends in flushDirtyRect, so highlight or drag changes made
    // while handling are drawn even on an early return.
    try {
      if (game == null) {
        return true;
      }
      // On a timed game that has not ended, each touch calls onStartAnime before anything else.
      if (game != null && !game.gameEnded && game.hasTimer()) {
        game.onStartAnime();
      }
      if (!UIBaseView.running) {
        return false;
      }
      // When the game's timer is not running the touch becomes a background tap and false is
      // returned; for a press, Android then sends the rest of that gesture elsewhere.
      if (!game.isTimerRunning()) {
        handleBackTap();
        return false;
      }
      synchronized (game) {
        game.onNotifyTouch();
        // In auto-move mode every release counts as a background tap and nothing else is handled.
        if (game.autoMoveEnabled && event.getAction() == MotionEvent.ACTION_UP) {
          /* タップしたことにする */
          handleBackTap();
          return true;
        }
        /* 操作無視チェック */
        if (drawState != DRAW_STATE_IDLE || this.animating || this.animatingCards || locked || game.autoMoveEnabled) {
          // While busy, only a release ending a drag is kept, and the painter replays it once
          // idle. Any other event is dropped, and only the latest saved release remains. A copy is
          // kept, because the event is recycled once dispatching returns.
          if (draggedCards.size() > 0 && (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL || event.getAction() == MotionEvent.ACTION_OUTSIDE)) {
            pendingEvent = MotionEvent.obtain(event);
            String.format("save touch %d,%d", drawState, event.getAction());
          } else {
            String.format("ignore touch %d,%d", drawState, event.getAction());
          }
        } else if (event.getPointerCount() > 1) {
          // Touches with more than one finger go to onMultiTouch as a whole, with no card.
          listener.onMultiTouch(null);
        } else {
          handleTouch(event);
        }
        return true;
      }
    } finally {
      flushDirtyRect();
    }
  }
  /**
   * Runs on the UI thread, or on the painter thread when a saved release is replayed. The gesture
   * detector sees each event first; then presses pick up cards, moves drag them past a threshold,
   * and releases resolve as a tap, a selection drop, a drag drop or a cancel.
   */
  private void handleTouch(MotionEvent event) {
    boolean selectionDone = false;
    gestureCatched = false;
    if (gestureDetector == null || game == null) {
      return;
    }
    synchronized (game) {
      gestureDetector.onTouchEvent(event);
      if (gestureCatched) {
        String.format("mGestureCatched");
        return;
      }
      switch (event.getAction() & MotionEvent.ACTION_MASK) {
      case MotionEvent.ACTION_DOWN:
        Activity activity = MyHelpers.currentActivity;
        suppressTap = false;
        // A press while already dragging is ignored.
        if (dragging) {
          return;
        }
        longPressed = false;
        tapHandled = false;
        ArrayList<TCard> cards = game.findCards(event.getX(), event.getY());
        if (cards == null || cards.size() <= 0) {
          break;
        }
        // Cards are picked up only when the listener accepts the top card found; otherwise the
        // press can still become a tap or long press.
        if (listener.onDragStart(cards.get(0))) {
          draggedCards.clear();
          draggedCards.addAll(cards);
          /* ドラッグするカードを描画順の最後に移す */
          synchronized (game) {
            for (TCard card : draggedCards) {
              game.cards.remove(card);
              game.cards.add(card);
            }
          }
          String.format("drag start %f %f", cards.get(0).left, cards.get(0).top);
          dragStartX = (int) event.getX();
          dragStartY = (int) event.getY();
          dragging = false;
          // moveMade starts the drag at once: the cards jump by whole pixels so the first card's
          // position lands on the touch point, and the flag is consumed.
          if (game.moveMade) {
            /* カードをタッチ位置に合わせる */
            game.moveMade = false;
            TCard firstCard = cards.get(0);
            int adjustX = (int) (dragStartX - firstCard.getX());
            int adjustY = (int) (dragStartY - firstCard.getY());
            for (TCard card : this.draggedCards) {
              card.offsetBy(adjustX, adjustY);
            }
            dragging = true;
          }
        }
        break;
      case MotionEvent.ACTION_MOVE:{
        if (draggedCards.size() == 0) {
          break;
        }
        // dx and dy are measured from the last handled position, not from the press.
        int dx = (int) (event.getX() - dragStartX);
        int dy = (int) (event.getY() - dragStartY);
        {
          if (Constant.defaultMode <= 0) {
            int[] size = MyHelpers.getScreenSize();
            Constant.defaultMode = Math.min(size[0], size[1]) / Constant.defaultSpeed;
          }
        }
        if (Constant.defaultMode <= 0) {
          int[] size = MyHelpers.getScreenSize();
          Constant.defaultMode = Math.min(size[0], size[1]) / Constant.defaultSpeed;
        }
        // A drag needs more than the larger of a fifth of the card width and defaultMode in either
        // direction: with a 100 px card and a smaller defaultMode, a 21 px move starts it. Once
        // dragging, every move is applied.
        int touch_thresh = Math.max(TCard.getBaseWidth() / 5, Constant.defaultMode);
        if (dragging || Math.abs(dx) > touch_thresh || Math.abs(dy) > touch_thresh) {
          String.format("move %b %d %d", dragging, dx, dy);
          // Starting or continuing a drag clears any tap selection.
          setSelected(false, true);
          // Resetting the start point makes later dx and dy per-move deltas.
          dragStartX = (int) event.getX();
          dragStartY = (int) event.getY();
          String.format("move xy=%f,%f", dragStartX, dragStartY);
          Rect r = null;
          int startIndex = -1;
          for (int i = 0; i < draggedCards.size(); ++i) {
            TCard card = draggedCards.get(i);
            ++startIndex;
            if (startIndex == 0) {
              Rect rect = card.getBounds();
              card.setFanned(true);
              card.unionBounds(rect);
              r = card.getBounds();
              card.unionBounds(r);
            }
            // Bounds are merged before and after each move, so the dirty area covers the old and
            // new place. The first card is fanned before its bounds are taken. offsetBy keeps
            // lastX and lastY at the resting place, where cancelDrag returns the cards.
            card.unionBounds(r);
            card.offsetBy(dx, dy);
            card.unionBounds(r);
          }
          dragging = true;
          // With dragHighlight on, the drop target under the first card's center is highlighted;
          // switching targets unhighlights the old one first, and the affected bounds are merged
          // into r.
          if (GameOptions.getInstance().dragHighlight) {
            if (hoverCard != null) {
              hoverCard.unionBounds(r);
            }
            /* 移動先表示 */
            TCard card = draggedCards.get(0);
            PointF center = card.getCenter();
            TCard hover = game.findDropTarget(card, center.x, center.y);
            if (hover != null) {
              if (hover != hoverCard) {
                setHoverCards(false, true, r);
                hoverCard = hover;
                setHoverCards(true, true, r);
              }
            } else {
              setHoverCards(false, true, r);
            }
          }
          // The merged area is queued and the painter asked for a partial redraw.
          unionDirtyRect(r);
          setDrawState(DRAW_STATE_REDRAW);
        } else {
          String.format("ignore move %d %d", dx, dy);
        }
        break;}
      // Any action not matched above also ends here.
      case MotionEvent.ACTION_UP:
      case MotionEvent.ACTION_CANCEL:
      case MotionEvent.ACTION_OUTSIDE:
      default:
        // Not dragging, so this release is a tap. In auto-move mode an active card goes to
        // onSingleTapNoWait first; a handled tap is marked so the detector's later single-tap
        // callback skips it.
        if (!dragging) {
          TCard cardTap = game.findCard(event.getX(), event.getY());
          if (cardTap != null && cardTap.active && canAutoMove()) {
            boolean handled = listener.onSingleTapNoWait(cardTap);
            if (handled) {
              listener.onTapFinish();
            }
            if (handled) {
              tapHandled = true;
              draggedCards.clear();
              break;
            }
          }
          // An inactive card is handled as a single tap right away.
          if (cardTap != null && !cardTap.active) {
            draggedCards.clear();
            handleSingleTap(cardTap, event);
            break;
          }
          // An inactive card has already broken out above, so this branch runs only when no card
          // is under the finger; an active card not handled above is left to onSingleTapConfirmed.
          if (cardTap == null || !cardTap.active) {
            if (canSelectCards()) {
              // A standing selection is dropped where the finger lifts if the game finds a drop
              // target there, and is cleared either way.
              if (selectedCards != null) {
                ArrayList<TCard> cards2 = selectedCards;
                setSelected(false, true);
                TCard drop_target = game.findDropTarget(cards2.get(0), event.getX(), event.getY());
                if (drop_target != null) {
                  dropCards(cards2, drop_target);
                }
                tapHandled = true;
                draggedCards.clear();
                selectionDone = true;
              } else {
                // With no selection, the cards under the finger become the new selection.
                findingCards = true;
                ArrayList<TCard> tapped = game.findCards(event.getX(), event.getY());
                findingCards = false;
                if (tapped != null && tapped.size() > 0) {
                  selectCards(tapped);
                  selectionDone = true;
                }
              }
            }
            if (selectionDone) {
              break;
            }
          }
          /*
           * 何も操作してないなら、背後を見る
           */
          if (!longPressed && (cardTap == null || !cardTap.active)) {
            // Skipped after a long press, which already used this gesture.
            handleBackTap();
          }
        } else {
          // Release after a drag: the hover highlight goes, the first card is unfanned with its
          // old and new bounds marked dirty, and the drop target is looked up at its center.
          dragging = false;
          /*
           * ホバー構造解除
           */
          if (hoverCard != null) {
            clearHoverHighlight(true);
            hoverCard = null;
          }
          if (draggedCards.size() > 0) {
            String.format("dropp check");
            TCard srcCard = draggedCards.get(0);
            unionDirtyRect(srcCard.getBounds());
            srcCard.setFanned(false);
            unionDirtyRect(srcCard.getBounds());
            PointF center = srcCard.getCenter();
            TCard target = game.findDropTarget(draggedCards.get(0), center.x, center.y);
            // A missing target or a refused drop plays the cancel sound and animates the cards
            // back to where the drag started.
            if (target != null && dropCards(draggedCards, target)) {
              String.format("dropped");
            } else {
              AppBean.playEffect("se_cancel");
              String.format("cancel drag");
              cancelDrag();
            }
            draggedCards.clear();
            dragging = false;
          }
        }
        break;
      }
    }
  }
  private void clearHoverHighlight(boolean withBounds) {
    // The hover card's bounds are read before setHoverCards clears hoverCard, so the area it used
    // is still marked dirty.
    Rect r = null;
    if (hoverCard != null) {
      r = hoverCard.getBounds();
    }
    setHoverCards(false, withBounds, r);
    if (r != null) {
      unionDirtyRect(r);
    }
  }
  private void setSelected(boolean selected, boolean required) {
    // selected=true outlines the current selection and keeps it; false removes the outlines and
    // drops the list. Only with required are the cards' bounds collected into the dirty area.
    if (selectedCards != null) {
      Rect r = null;
      for (TCard card : selectedCards) {
        if (required) {
          r = MyHelpers.unionRect(r, card.getBounds());
        }
        card.setOutlined(selected);
      }
      if (!selected) {
        selectedCards = null;
      }
      if (r != null) {
        unionDirtyRect(r);
      }
    }
  }
  final public void clearSelection() {
    // Unlike setSelected, nothing is added to the dirty area, so the change shows at the next
    // redraw.
    if (selectedCards != null) {
      for (TCard card : selectedCards) {
        card.setOutlined(false);
      }
      selectedCards = null;
    }
  }
  @Override
  public boolean isSelected() {
    return selectedCards != null && selectedCards.size() > 0;
  }
  public final void clearSelectionAndRefresh() {
    setSelected(false, true);
    flushDirtyRect();
  }
  private void setHoverCards(boolean hover, boolean required, Rect r) {
    // game.selectCards sets or clears the target's highlight and returns a list of cards, whose
    // bounds are merged into r through unionBounds when r is given.
    if (hoverCard != null) {
      ArrayList<TCard> cards = game.selectCards(hoverCard, hover, required);
      if (r != null) {
        for (TCard card : cards) {
          card.unionBounds(r);
        }
      }
      if (!hover) {
        hoverCard = null;
      }
    }
  }
  private boolean dropCards(ArrayList<TCard> cards, TCard target) {
    // The listener gets its own copy, since draggedCards is cleared right after the drop.
    // onDropFinished runs only after a successful drop.
    ArrayList<TCard> dropped = new ArrayList<TCard>(cards);
    boolean dropped_result = listener.onDrop(dropped, target);
    if (dropped_result) {
      listener.onDropFinished();
    }
    return dropped_result;
  }
  private void handleSingleTap(TCard cardTap, MotionEvent event) {
    // The selection is captured before setSelected clears it. In selection mode, a tap on a card
    // other than the first selected one drops the selection there; tapping that same card only
    // deselects. Otherwise the tap goes to the listener, and cards under the finger are selected
    // only if the listener started no animation, as animStarted reports.
    ArrayList<TCard> cards2 = selectedCards;
    clearHoverHighlight(false);
    setSelected(false, true);
    tapHandled = true;
    if (canSelectCards() && cards2 != null) {
      if (cards2.get(0) != cardTap) {
        dropCards(cards2, cardTap);
      }
      draggedCards.clear();
    } else {
      animStarted = false;

      /* タップでシングルの場合 */
      listener.onTapPrepare();
      listener.onSingleTap(cardTap);
      listener.onTapFinish();
      /* アニメーションが開始された場合は選択しない */
      if (!animStarted && canSelectCards()) {
        findingCards = true;
        ArrayList<TCard> tapped = game.findCards(event.getX(), event.getY());
        findingCards = false;
        if (tapped != null && tapped.size() > 0) {
          selectCards(tapped);
        }
      }
    }
  }
  private static boolean canSelectCards() {
    // touchMode above 0 turns on tap selection, and 2 also turns on auto-move, so mode 2 passes
    // both checks.
    if (GameOptions.getInstance().touchMode > 0) {
      CardGame.canReset();
      return true;
    }
    return false;
  }
  private static boolean canAutoMove() {
    if (GameOptions.getInstance().touchMode == 2) {
      CardGame.isHintEnabled();
      return true;
    }
    return false;
  }
  private void selectCards(ArrayList<TCard> tapped) {
    // A first card with a negative kind cannot be selected. The game may act on the tap itself
    // through onSingleTapInCard; otherwise, outside auto-move mode, the cards become the outlined
    // selection.
    if (!canSelectCards()) {
      return;
    }
    if (tapped.size() > 0 && tapped.get(0).kind < 0) {
      /* フォーカス選択できない */
      return;
    }
    if ((tapped.size() > 1 || tapped.size() == 1) && game.onSingleTapInCard(tapped)) {
      listener.onTapFinish();
      tapHandled = true;
      selectedCards = null;
      draggedCards.clear();
    } else {
      if (canAutoMove()) {
        return;
      }
      /* カード選択モード */
      selectedCards = tapped;
      setSelected(true, true);
    }
  }
  public final void handleBackTap() {
    // The listener gets the first say; when it returns false, a singleTapBack notification goes to
    // other receivers.
    if (!listener.onSingleTapBack()) {
      MyNotificationCenter.getInstance().postNotification("singleTapBack", null);
    }
  }
  public final void cancelDrag() {
    // Requires a game. The cards animate back so the first card reaches its lastX and lastY, the
    // rest shifted by the same amount. The recheck end action is added before animateMove so it
    // joins this animation's item; drag state is cleared at once, while the cards are still
    // moving.
    synchronized (game) {
      if (draggedCards.size() == 0) {
        return;
      }
      clearHoverHighlight(true);
      TCard firstCard = draggedCards.get(0);
      unionDirtyRect(firstCard.getBounds());
      firstCard.setFanned(false);
      unionDirtyRect(firstCard.getBounds());
      addEndAction(new Runnable() {
        @Override
        public void run() {
          synchronized (game) {
            game.recheck();
          }
        }});
      animateMove(draggedCards, draggedCards.get(0).lastX, draggedCards.get(0).lastY, 0.2f);
      draggedCards.clear();
      dragging = false;
    }
  }
  public final void animateMove(ArrayList<TCard> cards, float x, float y, float duration) {
    // Queues a move of all cards by the offset that brings the first card to (x, y), with distance
    // scaling; pending start and end actions go with it. The painter runs it after items already
    // queued.
    beginAnimation();
    AnimeItem item = new AnimeItem(this);
    item.objects.addAll(cards);
    item.duration = duration;
    item.target.x = x;
    item.target.y = y;
    item.startActions = startActions;
    startActions = new ArrayList<Runnable>();
    item.endActions = endActions;
    endActions = new ArrayList<Runnable>();
    item.kind = ANIME_KIND_SINGLE;
    item.scaleByDistance = true;
    synchronized (animeItems) {
      animeItems.add(item);
    }
    setDrawState(DRAW_STATE_ANIME);
  }
  public final void animateToPoints(ArrayList<TCard> cards, ArrayList<PointF> points, float duration) {
    animateTo(cards, points, duration, 0, false);
  }
  public final void animateTo(ArrayList<TCard> cards, ArrayList<PointF> points, float duration, float delay, boolean adjustSpeed) {
    // A zero delay queues the together kind, where all cards move at once; any other delay queues
    // the staggered kind, where each further card starts one frame later. adjustSpeed turns on
    // distance scaling based on the first card.
    beginAnimation();
    AnimeItem item = new AnimeItem(this);
    item.objects.addAll(cards);
    item.targets = new ArrayList<PointF>();
    item.targets.addAll(points);
    item.duration = duration;
    item.startActions = startActions;
    startActions = new ArrayList<Runnable>();
    item.endActions = endActions;
    endActions = new ArrayList<Runnable>();
    item.kind = delay == 0 ? ANIME_KIND_MULTI : ANIME_KIND_DELAYED;
    item.delay = delay;
    item.scaleByDistance = adjustSpeed;
    item.keepSpeed = false;
    synchronized (animeItems) {
      animeItems.add(item);
    }
    setDrawState(item.kind);
  }
  public final void animateCallback(ArrayList<UIObject> objects, CallbackAnimeIF callback, float duration) {
    // Goes to the head of the queue, so it runs before waiting items, though not before the one in
    // progress. callback must be set, since the painter calls it every frame.
    beginAnimation();
    AnimeItem item = new AnimeItem(this);
    item.objects.addAll(objects);
    item.callback = callback;
    item.duration = duration;
    item.startActions = startActions;
    startActions = new ArrayList<Runnable>();
    item.endActions = endActions;
    endActions = new ArrayList<Runnable>();
    item.kind = ANIME_KIND_CALLBACK;
    synchronized (animeItems) {
      animeItems.add(0, item);
    }
    setDrawState(item.kind);
  }
  @Override
  public boolean onDown(MotionEvent event) {
    return true;
  }
  @Override
  public boolean onDoubleTap(MotionEvent event) {
    // Requires a game, as it locks on it. Marks the gesture caught so handleTouch stops, snaps any
    // drag back, clears the selection, and passes an active card to the listener.
    if (drawState != DRAW_STATE_IDLE || this.animating || this.animatingCards || locked) {
      return true;
    }
    synchronized (game) {
      gestureCatched = true;
      flushDragCards();
      clearSelectionAndRefresh();
      TCard cardTap = game.findCard(event.getX(), event.getY());
      if (cardTap != null && cardTap.active) {
        listener.onDoubleTap(cardTap);
        listener.onDoubleTapFinish();
      }
    }
    return false;
  }
  private void flushDragCards() {
    /* ドラッグ中の操作をキャンセル */
    if (draggedCards.size() > 0) {
      for (TCard card : draggedCards) {
        card.setPosition(card.lastX, card.lastY);
      }
      draggedCards.clear();
      dragging = false;
    }
  }
  @Override
  public boolean onDoubleTapEvent(MotionEvent event) {
    return false;
  }
  @Override
  public boolean onSingleTapConfirmed(MotionEvent event) {
    // The detector calls this after the double-tap timeout; a tap already acted on at release is
    // skipped through tapHandled. It runs outside onTouchEvent, so it flushes the dirty area
    // itself.
    if (drawState != DRAW_STATE_IDLE || this.animating || this.animatingCards || locked) {
      return true;
    }
    if (tapHandled) {
      return true;
    }
    synchronized (game) {
      gestureCatched = true;
      flushDragCards();
      TCard cardTap = game.findCard(event.getX(), event.getY());
      if (cardTap != null && cardTap.active) {
        try {
          handleSingleTap(cardTap, event);
        } finally {
          flushDirtyRect();
        }
      }
    }
    return true;
  }
  @Override
  public void onLongPress(MotionEvent event) {
    // No long press while dragging or when suppressTap is set. The lookup uses findCardsAt, and
    // onDragStart must accept the top card before onLongPress is called; longPressed then keeps
    // the release from tapping the background.
    if (suppressTap || dragging) {
      suppressTap = false;
      return;
    }
    if (gestureCatched || game == null) {
      return;
    }
    /* ドラッグ開始と同じ判定を行う */
    ArrayList<TCard> cards = game.findCardsAt(event.getX(), event.getY());
    if (cards == null || cards.size() <= 0) {
      return;
    }
    if (listener.onDragStart(cards.get(0))) {
      longPressed = true;
      listener.onLongPress(cards.get(0));
    }
  }
  @Override
  public boolean onFling(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
    return false;
  }
  @Override
  public void onShowPress(MotionEvent event) {
  }
  @Override
  public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
    return false;
  }
  @Override
  public boolean onSingleTapUp(MotionEvent arg0) {
    return false;
  }
  public final void invalidateAll() {
    // Forces the next draw to repaint the whole surface; the game lock is taken only when a game
    // exists, as the painter reads these fields under it.
    if (game == null) {
      fullRedraw = true;
      dirtyRect = null;
    } else {
      synchronized (game) {
        fullRedraw = true;
        dirtyRect = null;
      }
    }
    setDrawState(DRAW_STATE_REDRAW);
  }
  public final void clearDirtyRect() {
    // Requires a game, as it locks on it.
    synchronized (game) {
      dirtyRect = null;
    }
  }
  public final void invalidateRect(Rect r) {
    unionDirtyRect(r);
    setDrawState(DRAW_STATE_REDRAW);
  }
  private void unionDirtyRect(Rect r) {
    // Without a game the area is dropped.
    if (game != null) {
      synchronized (game) {
        dirtyRect = MyHelpers.unionRect(dirtyRect, r);
      }
    }
  }
  public final void addDirtyRect(Rect r) {
    unionDirtyRect(r);
  }
  public final void flushDirtyRect() {
    // Requests a redraw only when something is dirty.
    if (game != null) {
      synchronized (game) {
        if (dirtyRect != null) {
          setDrawState(DRAW_STATE_REDRAW);
        }
      }
    }
  }
  public final void addStartAction(Runnable event) {
    startActions.add(event);
  }
  public final void addEndAction(Runnable event) {
    endActions.add(event);
  }
  protected static void runStartActions(AnimeItem item) {
    // Runs on the painter thread before the first frame.
    if (item.startActions != null && item.startActions.size() > 0) {
      for (Runnable event : item.startActions) {
        event.run();
      }
    }
  }
  protected final void runEndActions(AnimeItem item) {
    // animating is cleared before the end actions run, and animatingCards only if none of them set
    // animating again.
    animating = false;
    if (item.endActions.size() > 0) {
      for (Runnable event : item.endActions) {
        event.run();
      }
    }
    if (!animating) {
      animatingCards = false;
    }
  }
  protected void onAnimeItem(AnimeItem item) {
  }

  public final boolean isAnimating() {
    // Same busy test that makes onTouchEvent ignore touches.
    return this.drawState != DRAW_STATE_IDLE || this.animating || this.animatingCards || locked;
  }
  /**
   * Ends a pending selection or spread, so the game's piles and the screen agree before saving.
   */
  public final void flushGame() {
    if (game != null) {
      synchronized (game) {
        game.cancelSelection();
        resetHover();
      }
    }
  }
  protected static Rect unionObjectBounds(ArrayList<UIObject> objects) {
    // Bounding box of the objects' positions and sizes, with left and top truncated and right and
    // bottom rounded: objects at (10.4, 20) and (30.6, 15.2), 50 wide and 70 high, give left 10,
    // top 15, right 81 from 80.6, and bottom 90. An empty list gives an empty rectangle at the
    // origin.
    float left = 0.0f;
    float top = 0.0f;
    float right = 0.0f;
    float bottom = 0.0f;
    int index = -1;
    for (UIObject object : objects) {
      ++index;
      PointF position = object.getPosition();
      if (index == 0) {
        left = position.x;
        top = position.y;
        right = Math.max(left, position.x + object.width);
        bottom = Math.max(top, position.y + object.height);
      } else {
        right = Math.max(right, position.x);
        bottom = Math.max(bottom, position.y);
        right = Math.max(right, position.x + object.width);
        bottom = Math.max(bottom, position.y + object.height);
        left = Math.min(left, position.x);
        top = Math.min(top, position.y);
      }
    }
    return new Rect((int) left, (int) top, (int) (right + 0.5), (int) (bottom + 0.5));
  }
  protected static Rect unionRectBounds(ArrayList<UIObject> objects) {
    // Same box built from each object's getBounds; the callback animation uses it.
    float left = 0.0f;
    float top = 0.0f;
    float right = 0.0f;
    float bottom = 0.0f;
    int index = -1;
    for (UIObject object : objects) {
      ++index;
      Rect position = object.getBounds();
      if (index == 0) {
        left = position.left;
        top = position.top;
        right = Math.max(left, position.right);
        bottom = Math.max(top, position.bottom);
      } else {
        right = Math.max(right, position.left);
        bottom = Math.max(bottom, position.top);
        right = Math.max(right, position.right);
        bottom = Math.max(bottom, position.bottom);
        left = Math.min(left, position.left);
        top = Math.min(top, position.top);
      }
    }
    return new Rect((int) left, (int) top, (int) (right + 0.5), (int) (bottom + 0.5));
  }
  public final void resetHover() {
    // Clears highlight and selection; the hover card's area is marked dirty but the selection's is
    // not.
    clearHoverHighlight(false);
    setSelected(false, false);
  }
  public static void loadAnimeFrames(SharedPreferences localSettings) {
    // Reads the tuned frame counts, falling back to the fields' own defaults; saveAnimeFrames
    // writes the same keys.
    basicAnimeFrame = localSettings.getInt("BaseView.BASIC_ANIME_FRAME", 11);
    adjustAnimeFrame = localSettings.getInt("BaseView.ADJUST_ANIME_FRAME", 4);
    shortAnimeFrame = localSettings.getInt("BaseView.SHORT_ANIME_FRAME", 8);
  }
  public static void saveAnimeFrames(SharedPreferences.Editor editor) {
    editor.putInt("BaseView.BASIC_ANIME_FRAME", basicAnimeFrame);
    editor.putInt("BaseView.ADJUST_ANIME_FRAME", adjustAnimeFrame);
    editor.putInt("BaseView.SHORT_ANIME_FRAME", shortAnimeFrame);
  }
  public static boolean isNotRunning() {
    // True before any surface is created and after surfaceDestroyed.
    return !running;
  }
}
