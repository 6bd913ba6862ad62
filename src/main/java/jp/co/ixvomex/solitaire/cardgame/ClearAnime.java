/*
 * Plays a randomly chosen card animation over a private copy of the given cards, then runs the
 * finish callback. start waits 500 ms on the shared handler and picks one of eleven sequences.
 * Each sequence is a chain: every step registers the next step with the view's addEndAction and
 * then calls animateTo. Destinations are computed inline or by layoutAlongPolygon from one of the
 * static vertex tables. Repeated moves are driven by RunnableRepeat, which counts ticks and then
 * hands control to its callback. Every sequence ends in onFinish, either registered as the last
 * end action or run by a RunnableRepeat.
 */
package jp.co.ixvomex.solitaire.cardgame;

import android.graphics.PointF;

import java.util.ArrayList;
import java.util.Random;

import jp.co.ixvomex.solitaire.util.MyHelpers;

public class ClearAnime
{
    UIBaseView view;
    /**
     * Snapshot of the caller's list taken in the constructor. The first card's width and height
     * size every layout, so the list must not be empty when start's runnable fires.
     */
    ArrayList<TCard> cards;
    /**
     * Registered as the final end action of whichever sequence start picks, or run directly by a
     * RunnableRepeat once its ticks are used up.
     */
    Runnable onFinish;
    private static int lastShape = -1;

    public ClearAnime(UIBaseView _view, ArrayList<TCard> _cards, Runnable finish)
    {
        view = _view;
        // The ArrayList copy constructor copies the list, so later additions or removals by the
        // caller do not change which cards take part; the card objects themselves are shared.
        cards = new ArrayList<TCard>(_cards);
        onFinish = finish;
    }

    /**
     * Schedules the animation 500 ms later on MyHelpers.handler and returns at once. All view
     * sizes and layouts are read inside the posted runnable, so they reflect the view at that
     * later moment.
     */
    public final void start()
    {
        MyHelpers.handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // nextInt(11) yields 0 to 10. Cases 0 to 9 are listed and only 10 falls to the
                // default branch, so each of the eleven branches is equally likely.
                int selectAnime = new Random(System.currentTimeMillis()).nextInt(11);

                switch (selectAnime)
                {
                    // Two steps: all cards gather on the spot that centres one card in the view,
                    // then they spread into a sweeping arc, after which onFinish runs.
                    case 0: {
                        int width = view.getWidth();
                        int height = view.getHeight();
                        TCard c1 = cards.get(0);

                        PointF c = new PointF(width / 2 - c1.width / 2, height / 2 - c1.height / 2);

                        ArrayList<PointF> destes = new ArrayList<PointF>();
                        for (TCard c2 : cards)
                            destes.add(c);

                        // Registered before the gathering animateTo below, this is the second
                        // step. It reads each card's current position, which at that point is the
                        // centre spot.
                        view.addEndAction(
                                new Runnable() {
                                    @Override
                                    public void run() {
                                        ArrayList<PointF> destes = new ArrayList<PointF>();
                                        // x offsets run from width/2 + card width down towards
                                        // -width/2 - card width in equal steps. With width 1000,
                                        // card width 100 and 52 cards, xnext is 1200 / 52 ≈ 23.1,
                                        // so the first card lands 600 right of centre and the last
                                        // about 577 left of it.
                                        float xpos = width / 2 + c1.width;
                                        float lastx = -width / 2 - (c1.width);
                                        float ny = height / 2;
                                        float xnext = (xpos - lastx) / cards.size();
                                        // ynext works out to height / size. The vertical offset
                                        // climbs by that much per card until it passes height/2,
                                        // is clamped just under height/2, then falls again, giving
                                        // a rise-then-fall arc; each y is also shifted up by the
                                        // card height.
                                        float ynext = ny / cards.size() * 2;
                                        float Ymax = ny;
                                        float ypos = 0f;

                                        for (TCard c2 : cards) {
                                            PointF d = c2.getPosition();
                                            d.x += xpos;
                                            d.y = ypos - c2.height + d.y;
                                            xpos -= xnext;
                                            ypos += ynext;
                                            if (ypos > Ymax) {
                                                ypos = Ymax - 1.f;
                                                ynext *= -1;
                                            }

                                            destes.add(d);
                                        }

                                        view.addEndAction(onFinish);
                                        view.animateTo(cards, destes, 0.5f, 0.1f, true);
                                    }
                                }
                        );
                        view.animateTo(cards, destes, 0.5f, 0.1f, true);
                        break;
                    }

                    // Gathers the cards at the centre spot, fans them out evenly on a circle, then
                    // rotates the ring by one slot fifteen times before onFinish.
                    case 1:
                    {
                        int width = view.getWidth();
                        int height = view.getHeight();
                        TCard c1 = cards.get(0);

                        PointF c=new PointF(width/2 - c1.width/2, height/2 - c1.height/2);

                        ArrayList<PointF> destes= new ArrayList<PointF>();
                        for (TCard c2 : cards)
                            destes.add(c);

                        view.addEndAction(
                                new Runnable() {
                                    @Override
                                    public void run() {

                                        ArrayList<PointF> destes= new ArrayList<PointF>();

                                        // The radius is half the shorter view side minus one card
                                        // width. With 52 cards the angle step is 360 / 52 ≈ 6.9
                                        // degrees, starting at 0 degrees, which is to the right of
                                        // the centre.
                                        float max = Math.min(width, height) / 2-(c1.width);
                                        float percent = 360f / (float) cards.size();
                                        float degree = 0;

                                        for (TCard c3 : cards)
                                        {
                                            PointF p0 = c3.getPosition();
                                            PointF p = pointOnCircle(c, max, degree);
                                            degree += percent;
                                            destes.add(p);
                                        }

                                        // With a total of 15 the tick runs fifteen times and the
                                        // sixteenth call of r runs onFinish. r is first called as
                                        // the end action of the circle animation below.
                                        ClearAnime.RunnableRepeat r = new ClearAnime.RunnableRepeat(15, onFinish);
                                        r.tick = new Runnable() {
                                            @Override
                                            public void run() {
                                                ArrayList<PointF> destes = new ArrayList<PointF>();
                                                // Each tick moves card i to card i + 1's current
                                                // spot and the last card to the first card's spot,
                                                // so the ring advances one slot. The tick
                                                // re-registers r so the next call follows this move.
                                                PointF top = cards.get(0).getPosition();
                                                int n = cards.size();
                                                for (int i = 1; i < n; ++i) {
                                                    destes.add(cards.get(i).getPosition());
                                                }
                                                destes.add(top);
                                                view.addEndAction(r);
                                                view.animateTo(cards, destes, 0.1f, 0, true);
                                            }
                                        };
                                        view.addEndAction(r);
                                        view.animateTo(cards, destes, 0.5f, 0.1f, true);
                                    }
                                }
                        );
                        view.animateTo(cards, destes, 0.5f, 0.1f, true);
                        break;
                    }

                    // Lays the cards along the diagonal from the top-left corner towards the
                    // bottom-right. It then relays them along the opposite diagonal from the
                    // bottom-left corner upward, then runs onFinish.
                    case 2: {
                        int width = view.getWidth();
                        int height = view.getHeight();
                        TCard c1 = cards.get(0);
                        // The free width and height are divided by the card count, so the last
                        // card sits one step short of the far corner. With width 1000, card width
                        // 100 and 52 cards, the last card starts 51 steps from the left, one step
                        // short of 900.
                        float xnext= (width - c1.width) / cards.size();
                        float ynext= (height - c1.height) / cards.size();

                        ArrayList<PointF> destes= new ArrayList<PointF>();
                        PointF d=new PointF(0,0);

                        for (TCard c : cards)
                        {
                            destes.add(new PointF(d.x,d.y));
                            d.x+=xnext;
                            d.y+=ynext;
                        }

                        view.addEndAction(
                                new Runnable()
                        {
                            ArrayList<PointF> destes2;
                            @Override
                            public void run() {
                                destes2= new ArrayList<PointF>();
                                // Starts at the bottom edge (height minus card height) and
                                // subtracts ynext per card, mirroring the first diagonal
                                // vertically while x advances the same way.
                                PointF d2=new PointF(0,height-c1.height);

                                for (TCard c2 : cards)
                                {
                                    destes2.add(new PointF(d2.x,d2.y));
                                    d2.x+=xnext;
                                    d2.y-=ynext;
                                }
                                view.addEndAction(onFinish);
                                view.animateTo(cards,destes2,0.5f, 0.1f,true);
                            }
                        }
                        );
                        view.animateTo(cards,destes,0.5f, 0.1f,true);
                        break;
                    }

                    // Same top-left-to-bottom-right diagonal as case 2, after which repeatThen
                    // spins the cards one full turn around the view centre before onFinish.
                    case 3: {
                        int width = view.getWidth();
                        int height = view.getHeight();
                        TCard c1 = cards.get(0);
                        float xnext= (width - c1.width) / cards.size();
                        float ynext= (height - c1.height) / cards.size();

                        ArrayList<PointF> destes= new ArrayList<PointF>();
                        PointF d=new PointF(0,0);

                        for (TCard c : cards)
                        {
                            destes.add(new PointF(d.x,d.y));
                            d.x+=xnext;
                            d.y+=ynext;
                        }

                        view.addEndAction(repeatThen(onFinish));
                        view.animateTo(cards, destes, 0.5f, 0.1f, true);
                        break;
                    }

                    case 4: {
                        int width = view.getWidth();
                        int height = view.getHeight();
                        TCard c1 = cards.get(0);

                        // The layout square is the smaller of the free width and free height, so
                        // the shape plus one card fits inside the view. The triangle points are
                        // then spun by repeatThen.
                        ArrayList<PointF> points = layoutAlongPolygon(Math.min(width - (int) c1.width, height - (int) c1.height), triangleVertices);
                        view.addEndAction(repeatThen(onFinish));
                        view.animateTo(cards, points, 0.5f, 0.1f, true);
                        break;
                    }

                    // Diamond outline followed by the same full-turn spin as case 4.
                    case 5: {
                        int width = view.getWidth();
                        int height = view.getHeight();
                        TCard c1 = cards.get(0);

                        ArrayList<PointF> points = layoutAlongPolygon(Math.min(width - (int) c1.width, height - (int) c1.height), diamondVertices);
                        view.addEndAction(repeatThen(onFinish));
                        view.animateTo(cards, points, 0.5f, 0.1f, true);
                        break;
                    }

                    // Cards spread straight onto a circle, flatten onto one horizontal line, then
                    // return to the circle before onFinish.
                    case 6: {

                        int width = view.getWidth();
                        int height = view.getHeight();
                        TCard c1 = cards.get(0);
                        PointF c = new PointF(width / 2-(c1.width/2), height / 2-(c1.height/2));

                        ArrayList<PointF> points = new ArrayList<PointF>();

                        float max = Math.min(width, height) / 2-(c1.width);
                        float percent = 360f / (float) cards.size();
                        float degree = 0;

                        for (TCard c2 : cards)
                        {
                            PointF p0 = c2.getPosition();
                            PointF p = pointOnCircle(c, max, degree);
                            degree += percent;
                            points.add(p);
                        }

                        view.addEndAction(
                                new Runnable() {
                                    @Override
                                    public void run() {
                                        ArrayList<PointF> destes = new ArrayList<PointF>();
                                        for (TCard c3 : cards) {
                                            PointF p = c3.getPosition();
                                            // Keeps each card's x but sets y to the vertical
                                            // centre for a card, flattening the circle into a
                                            // horizontal line.
                                            p.y = (height - c1.height) / 2;
                                            destes.add(p);
                                        }
                                        view.addEndAction(
                                                new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        ArrayList<PointF> destes = new ArrayList<PointF>();
                                                        // The circle is recomputed with the same radius,
                                                        // angle step and centre as before, so each card
                                                        // returns to the slot it held before flattening.
                                                        float max = Math.min(width, height) / 2 - (c1.width);
                                                        float percent = 360f / (float) cards.size();
                                                        float degree = 0;

                                                        for (TCard c2 : cards) {
                                                            PointF p0 = c2.getPosition();
                                                            PointF p = pointOnCircle(c, max, degree);
                                                            degree += percent;
                                                            destes.add(p);
                                                        }
                                                        view.addEndAction(onFinish);
                                                        view.animateTo(cards, destes, 0.3f, 0, true);
                                                    }
                                                }
                                        );
                                        view.animateTo(cards, destes, 0.3f, 0, true);
                                    }
                                }
                        );

                        view.animateTo(cards, points, 0.7f, 0.1f, true);
                        break;
                    }

                    // Five-pointed star outline followed by the full-turn spin.
                    case 7: {
                        int width = view.getWidth();
                        int height = view.getHeight();
                        TCard c1 = cards.get(0);

                        ArrayList<PointF> points = layoutAlongPolygon(Math.min(width - (int) c1.width, height - (int) c1.height), pentagonVertices);
                        view.addEndAction(repeatThen(onFinish));
                        view.animateTo(cards, points, 0.5f, 0.1f, true);
                        break;
                    }

                    // Cards form the heart outline, squeeze twice onto the vertical centre line
                    // returning to the outline each time, then onFinish runs.
                    case 8: {
                        int width = view.getWidth();
                        int height = view.getHeight();
                        TCard c1 = cards.get(0);

                        ArrayList<PointF> points = layoutAlongPolygon(Math.min(width - (int) c1.width, height - (int) c1.height), heartVertices);

                        // Chain after the first layout: squeeze to orig, back to points, squeeze
                        // to destes, back to points, then onFinish. Each squeeze keeps a card's y
                        // and sets x to the horizontal centre for a card.
                        view.addEndAction(
                                new Runnable() {
                                    @Override
                                    public void run() {
                                        ArrayList<PointF> orig = new ArrayList<PointF>();
                                        for (TCard c3 : cards) {
                                            PointF p = c3.getPosition();
                                            p.x = (width - c1.width) / 2;
                                            orig.add(p);
                                        }
                                        view.addEndAction(
                                                new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        view.addEndAction(
                                                                new Runnable() {
                                                                    @Override
                                                                    public void run() {
                                                                        ArrayList<PointF> destes = new ArrayList<PointF>();

                                                                        for (TCard c3 : cards) {
                                                                            PointF p = c3.getPosition();
                                                                            p.x = (width - c1.width) / 2;
                                                                            destes.add(p);
                                                                        }

                                                                        view.addEndAction(
                                                                                new Runnable() {
                                                                                    @Override
                                                                                    public void run() {
                                                                                        view.addEndAction(onFinish);
                                                                                        view.animateTo(cards, points, 0.2f, 0, false);
                                                                                    }
                                                                                });
                                                                        view.animateTo(cards, destes, 0.2f, 0, false);
                                                                    }
                                                                });
                                                        view.animateTo(cards, points, 0.2f, 0, false);
                                                    }
                                                });

                                        view.animateTo(cards, orig, 0.2f, 0, false);
                                    }
                                });

                        view.animateTo(cards, points, 0.5f, 0.1f, true);
                        break;
                    }

                    // Heart outline built up a few cards at a time, then onFinish.
                    case 9: {
                        int width = view.getWidth();
                        int height = view.getHeight();
                        TCard c1 = cards.get(0);

                        ArrayList<PointF> points = layoutAlongPolygon(Math.min(width - (int) c1.width, height - (int) c1.height), heartVertices);
                        animateInBatches(points);
                        break;
                    }

                    // Only value 10 reaches here: the star outline built up a few cards at a time.
                    default: {
                        int width = view.getWidth();
                        int height = view.getHeight();
                        TCard c1 = cards.get(0);

                        ArrayList<PointF> points = layoutAlongPolygon(Math.min(width - (int) c1.width, height - (int) c1.height), pentagonVertices);
                        animateInBatches(points);
                        break;
                    }
                }
            }
        }, 500);
    }

    /**
     * Moves cards to their matching points in small groups, one group per tick in list order, then
     * runs onFinish. points must have at least as many entries as cards.
     */
    private void animateInBatches(ArrayList<PointF> points) {
        // Uses groups of 4 when there are more than 53 cards, otherwise groups of 2.
        int batchSize = cards.size() > 13 * 4 + 1 ? 4 : 2;
        // The tick count is the card count divided by the group size, rounded up. For example, 52
        // cards give 26 ticks of 2, and 53 cards give 27 ticks with a single card in the last.
        int n = cards.size() / batchSize + (cards.size() % batchSize != 0 ? 1 : 0);
        ClearAnime.RunnableRepeat r = new ClearAnime.RunnableRepeat(n, onFinish);
        r.tick = new Runnable() {
            @Override
            public void run() {
                view.addEndAction(r);
                // count is already incremented when the tick runs, so tick k covers indices from
                // (k - 1) * batchSize. The i < size check trims the last group.
                int start = (r.count - 1) * batchSize;
                ArrayList<TCard> affectedCards = new ArrayList<TCard>();
                ArrayList<PointF> affectedPoints = new ArrayList<PointF>();
                for (int i = start; i < start + batchSize && i < cards.size(); ++i) {
                    TCard card = cards.get(i);
                    PointF point = points.get(i);
                    affectedCards.add(card);
                    affectedPoints.add(point);
                }
                view.animateTo(affectedCards, affectedPoints, 0.2f, 0.1f, true);
            }
        };
        // Calling r directly starts the first group at once. Later groups, and finally onFinish,
        // are reached through the end action each tick registers.
        r.run();
    }

    /**
     * Equilateral triangle of side 2, traced from its top corner and closed by repeating the first
     * vertex.
     */
    static final PointF[] triangleVertices = new PointF[]{
            new PointF(1.0f, 0f),
            new PointF(2.0f, 1.732f),
            new PointF(0f, 1.732f),
            new PointF(1.0f, 0f),
    };

    /**
     * Square turned on its corner, traced from its top corner and closed by repeating the first
     * vertex.
     */
    static final PointF[] diamondVertices = new PointF[]{
            new PointF(1f, 0),
            new PointF(2f, 1),
            new PointF(1f, 2f),
            new PointF(0f, 1f),
            new PointF(1f, 0f),
    };

    /**
     * These five points lie on a unit circle centred at (0, 1). Visiting every second one traces a
     * five-pointed star, closed by repeating the first vertex.
     */
    static final PointF[] pentagonVertices = new PointF[]{
            new PointF(0, 0),
            new PointF(0.588f, 1.809f),
            new PointF(-0.951f, 0.691f),
            new PointF(0.951f, 0.691f),
            new PointF(-0.588f, 1.809f),
            new PointF(0, 0),
    };

    /**
     * Outline mirrored about x = 0, with its top at y = 106 and lowest point at (0, 334). The last
     * vertex is not repeated, so the path does not close back to the first.
     */
    static final PointF[] heartVertices = new PointF[]{
            new  PointF( 0.000f , 153.000f),
            new  PointF( 12.000f , 134.000f),
            new  PointF( 27.000f , 118.000f),
            new  PointF( 50.000f , 107.000f),
            new  PointF( 76.000f , 106.000f),
            new  PointF( 102.000f , 114.000f),
            new  PointF( 126.000f , 139.000f),
            new  PointF( 134.000f , 170.000f),
            new  PointF( 124.000f , 210.000f),
            new  PointF( 106.000f , 204.000f),
            new  PointF( 0.000f , 334.000f),
            new  PointF( -106.000f , 204.000f),
            new  PointF( -124.000f , 210.000f),
            new  PointF( -134.000f , 170.000f),
            new  PointF( -126.000f , 139.000f),
            new  PointF( -102.000f , 114.000f),
            new  PointF( -76.000f , 106.000f),
            new  PointF( -50.000f , 107.000f),
            new  PointF( -27.000f , 118.000f),
            new  PointF( -12.000f , 134.000f),
    };


    /**
     * Scales the vertex path so its larger bounding-box side equals size, centres it in the view,
     * and spreads the cards along its segments in order. It returns exactly one point per card.
     * vertices needs at least two entries, and consecutive vertices form the segments.
     */
    final ArrayList<PointF> layoutAlongPolygon(float size, PointF[] vertices)
    {
        float left = vertices[0].x;
        float top = vertices[0].y;
        float right = vertices[0].x;
        float bottom = vertices[0].y;
        for (PointF p : vertices) {
            left = Math.min(left, p.x);
            right = Math.max(right, p.x);
            top = Math.min(top, p.y);
            bottom = Math.max(bottom, p.y);
        }

        // Using the larger box side keeps the proportions. For the triangle the box is 2 by 1.732,
        // so max is 2, and with size 660, percent is 330.
        float max = Math.max(bottom - top, right - left);
        float percent = size / max;
        float dx = -left;
        TCard c1 = cards.get(0);
        // mx and my centre a size-by-size square, widened by one card, in the view. With a 1000 by
        // 800 view, 100 by 140 cards and size 660, this gives mx 120 and my 0.
        float mx = (view.getWidth() - size - c1.width) / 2;
        float dy = -top;
        float my = (view.getHeight() - size - c1.height) / 2;

        PointF prev = null;
        ArrayList<PointF> destes = new ArrayList<PointF>();
        int cc = cards.size();
        // Cards are split evenly over the segments, and the remainder goes one each to the first
        // segments. For example, 52 cards on the triangle's three segments give 18, 17 and 17.
        int segmentCount = cc / (vertices.length - 1);
        int extra = cc % (vertices.length - 1);
        int index = 0;
        PointF w = null;
        int i = -1;
        for (PointF p : vertices) {
            ++i;
            if (prev == null) {
                // prev and w are the same moving point, so each segment steps from the current position
                w = new PointF(p.x, p.y);
                prev = w;
                continue;
            }
            int sc = segmentCount;
            // The last segment takes every card not yet placed, which keeps the output size equal
            // to the card count.
            if (i == vertices.length - 1)
                sc = cc - index;
            if (extra > 0) {
                ++sc;
                --extra;
            }
            // Points start at the segment's first vertex and step toward its end without reaching
            // it, because the end vertex starts the next segment.
            float xnext = (p.x - prev.x) / sc;
            float ynext = (p.y - prev.y) / sc;
            int e = index + sc;
            for (; index < e; ++index) {
                // Each point is shifted by the box's top-left corner, scaled, then offset. The
                // triangle's top vertex (1, 0) becomes (1 * 330 + 120, 0) = (450, 0) in the
                // example above.
                destes.add(new PointF((w.x + dx) * percent + mx, (w.y + dy) * percent + my));
                w.x += xnext;
                w.y += ynext;
            }
        }
        return destes;
    }

    /**
     * Builds, without starting it, a RunnableRepeat that rotates every card 22.5 degrees about the
     * centre spot per tick. After 16 ticks (one full turn) it calls r; callers register it as an
     * end action.
     */
    private Runnable repeatThen(final Runnable r) {
        int width = view.getWidth();
        int height = view.getHeight();
        TCard c = cards.get(0);
        final PointF o = new PointF(width / 2 - c.width / 2, height / 2 - c.height / 2);
        int times = 16;
        final ClearAnime.RunnableRepeat re = new ClearAnime.RunnableRepeat(times, r);
        re.tick = new Runnable() {
            @Override
            public void run() {
                ArrayList<PointF> destes = new ArrayList<PointF>();
                for (TCard c : cards) {
                    PointF p = c.getPosition();
                    // Angle and distance are read from each card's current position, so each tick
                    // turns the layout as it stands and every card keeps its distance from the
                    // centre.
                    double a = Math.atan2(p.y - o.y, p.x - o.x);
                    a = a * 180 / Math.PI;
                    float dx = o.x - p.x;
                    float dy = o.y - p.y;
                    float rr = (float) Math.sqrt(dx * dx + dy * dy);
                    destes.add(pointOnCircle(o, rr, (float) a + 22.5f));
                }
                // Re-registering re before the move makes the next tick, or r after the sixteenth,
                // follow this rotation.
                view.addEndAction(re);
                view.animateTo(cards, destes, 0.1f, 0, true);
            }
        };
        return re;
    }

    /**
     * Converts degrees to radians. 0 degrees lies to the right of center and, with y growing
     * downward on an Android view, 90 degrees lies below it.
     */
    static PointF pointOnCircle(PointF center, float radius, float degree) {
        double radians = degree * Math.PI / 180.0;
        float x = (float) (center.x + radius * Math.cos(radians));
        float y = (float) (center.y + radius * Math.sin(radians));
        return new PointF(x, y);
    }

    /**
     * Counter that calls tick until it has run total times, then runs onDone on the next call.
     * tick must be set before the first run. The ticks here keep the cycle going by re-registering
     * the repeater as an end action.
     */
    static class RunnableRepeat implements Runnable
    {
        /**
         * Incremented before each tick, so tick sees 1 through total; animateInBatches reads it to
         * pick its group.
         */
        public int count=0;
        int total;
        Runnable onDone;
        Runnable tick;

        public RunnableRepeat(int count, Runnable onFinish)
        {
            total=count;
            onDone=onFinish;
        }

        @Override
        public void run() {
            // With a total of 0 the first call goes straight to onDone. Any call after the limit
            // runs onDone again rather than tick.
            if( count >= total )
            {
                onDone.run();
            }
            else
            {
                count++;
                tick.run();
            }
        }
    }
}
