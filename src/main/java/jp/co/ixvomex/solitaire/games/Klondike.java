package jp.co.ixvomex.solitaire.games;

import android.graphics.PointF;

import java.util.ArrayList;

import jp.co.ixvomex.solitaire.cardgame.CardGameView;
import jp.co.ixvomex.solitaire.cardgame.PlayInformation;
import jp.co.ixvomex.solitaire.cardgame.Score;
import jp.co.ixvomex.solitaire.cardgame.TCard;
import jp.co.ixvomex.solitaire.common.GameOptions;
import jp.co.ixvomex.solitaire.util.MyHelpers;

/**
 * Klondike.
 */
class Klondike extends KlondikeBase
{
    /**
     * Opening score for bonus games: penaltyLow with one pack, penaltyHigh (twice as much) with
     * two or more packs.
     */
    private static int penaltyLow = -52;
    private static int penaltyHigh = -104;
    /**
     * Per-move award: recycleBonusCasino in currency mode 2, recycleBonusStandard in mode 1.
     * onMoveFromFoundation takes back the same amounts, so each award and its take-back must stay equal.
     */
    private static int recycleBonusCasino = 5;
    private static int scoreDefault = 0;
    private static int recycleBonusStandard = 10;
    private static int timeBonus = 5;
    private static int flipBonus = 5;
    private static boolean timeBonusEnabled = true;
    /**
     * Left at its default of 0, so Math.min keeps the recorded lowest score at or below 0.
     */
    private int lowestScore;
    private int bestScore;

    /**
     * Create a new CardGame instance.
     *
     * @param view an initialised CardGameView
     * @param theGameID The gameId of the game to play
     */
    public Klondike( final CardGameView view, final String theGameID )
    {
        super( view, theGameID );

        // Far below any reachable score, so the first Math.max in bonus mode takes the real score.
        bestScore = -99999;

        autoDrawEnabled = true;

        // drawThree follows the easyStockOpen option; getDrawCount and getCardPosition read it.
        drawThree = GameOptions.getInstance().easyStockOpen;

        if ( gameName.equals( "49" ) || gameName.equals( "50" ))
        {
            hasJoker = true;
        }

        // Bonus games lock the stock and allow extra draws; resetGame also switches them to
        // currency mode 2.
        if (GameOptions.isBonusGame(gameName))
        {
            stockLocked = true;
            canDrawMore = true;
        }

        // setup the variables used by the common KlondikeBase
        switch ( getDeckCount() )
        {
        case 1:
            columnCount = 7;
            foundationCount = 4;
            break;

        case 2:
            columnCount = 9;
            foundationCount = 8;
            break;

        // With three packs, layout types 2 and 3 become 0 and 1, so the stock-at-bottom portrait
        // layout in onLayoutSize never applies to them.
        case 3:
            columnCount = 13;
            foundationCount = 12;

            // overrides for 3 pile
            if ( 2 == layoutType )

            {
                layoutType = 0;
            }
            else if ( 3 == layoutType )
            {
                layoutType = 1;
            }

            break;
        }

        // These lists are filled from the counts set above; layout and dealCards index into them.
        for ( int i = 0; i < columnCount; i++ )
        {
            columns.add( new ArrayList<TCard>() );
        }

        for ( int i = 0; i < foundationCount; i++ )
        {
            foundations.add( new ArrayList<TCard>() );
        }
    }

    /**
     * Reset the game to the state immediatly succeeding the deal.
     */
    @Override
    protected final void resetGame()
    {
        // The per-game draw index overrides follow the base reset; ids not listed keep whatever it
        // leaves.
        super.resetGame();

        if ( gameName.equals( "100" ))
        {
            redealsLeft = 0;
        }
        else if ( gameName.equals( "112" ))
        {
            redealsLeft = 2;
        }
        else if ( gameName.equals( "113" ))
        {
            redealsLeft = 1;
        }
        else if ( gameName.equals( "119" ))
        {
            redealsLeft = 0;
        }
        else if ( gameName.equals( "120" ))
        {
            redealsLeft = 2;
        }

        // Bonus games score in currency mode 2 and open with a penalty: -52 for one pack, -104 for
        // two or three. Other games use mode 1 and add 0, which still records a score undo entry.
        if (GameOptions.isBonusGame(gameName))
        {
            score.currencyMode = 2;

            // starting penalty depends on the number of packs
            if ( getDeckCount() > 1 )
            {
                flipTopCardIfHidden( penaltyHigh );
            }
            else
            {
                flipTopCardIfHidden( penaltyLow );
            }
        }
        else
        {
            score.currencyMode = 1;
            flipTopCardIfHidden( scoreDefault );
        }
    }

    /**
     * Get the number of packs of cards being played with.
     *
     * @return The number of packs of cards being played with.
     */
    @Override
    public final int getDeckCount()
    {
        // 117 and 118 use three packs; 2, 113, 3, 50 and 31 use two; every other id uses one.
        return
                (gameName.equals( "117" ) ||
                 gameName.equals( "118" ))      ? 3 :
                (gameName.equals( "2"  ) ||
                 gameName.equals( "113" ) ||
                 gameName.equals( "3"  ) ||
                 gameName.equals( "50" ) ||
                 gameName.equals( "31" ))       ? 2 : 1;
    }

    /**
     * Ids that take the alternate-colour and joker rules in canStackWith, canMoveStack and the
     * subtype and index lookups; 30, 31 and 100 fall outside.
     */
    private boolean isKlondikeVariant()
    {
        return gameName.equals( "0"  ) ||
                gameName.equals( "112"  ) ||
                gameName.equals( "119"  ) ||
                gameName.equals( "1"  ) ||
                gameName.equals( "120"  ) ||
                gameName.equals( "49"  ) ||
                gameName.equals( "50" ) ||
                gameName.equals( "2" ) ||
                gameName.equals( "113" ) ||
                gameName.equals( "3" ) ||
                gameName.equals( "117" ) ||
                gameName.equals( "118" );
    }

    /**
     * Initialise the games canvas positions etc.
     *
     * @param w The new width of the view canvas
     * @param h The new height of the view canvas
     */
    @Override
    public synchronized final void onSizeChanged( final int w, final int h )
    {
        splitLayout = false;
        fanLayout = (!GameOptions.getInstance().landscapeClassicLayout)
                ? (w > h)
                : false;

        // setup the origin points and step sizes
        final int screenW = ( view.getWidth() - stepXSize - stepYSize );
        // The default slot width computed next is screenW / (columnCount + 1).
        final int screenH = ( view.getHeight() - stepX );

        // find the scale for the columns of cards
        int scale = screenW / ( columnCount + 1 );

        if ( w > h )
        {
            // adjust according to number of piles etc.
            int splitFactor = 0;

            switch ( getDeckCount() )
            {
            case 1:
                splitFactor = 3;
                break;
            case 2:
                splitFactor = 5;
                break;
            case 3:
                splitFactor = 8;
                fanLayout = false;
                break;
            }

            if ( getDeckCount() == 1 )
            {
                if ( GameOptions.getInstance().cardSize == 1 )
                {
                    splitFactor--;
                }
            }

            // The landscape divisor is 12 slots for one pack (11 with cardSize 1), 14 for two and
            // 17 for three; e.g. screenW 1200 with one pack gives scale 100.
            splitFactor += 9;
            scale = screenW / splitFactor;
        }
        else
        {
            // portrait view of 3 piles ?
            if ( getDeckCount() >= 3 )
            {
                if ( !MyHelpers.isTablet() )
                {
                    splitLayout = true;
                    // Phones in portrait with three packs split the 13 columns into two rows: 13 /
                    // 2 + 5 = 11 slots with a three-card deal, 10 otherwise.
                    final int splitFactor = columnCount / 2 + (( getDealCount() > 1 ) ? 5 : 4 );
                    scale = screenW / splitFactor;
                }
                // else leave scale alone
            }
        }

        scale = scaleLayout( scale, screenW, screenH, 1.0f );
        // Card size must be set before dealLayout, which positions the piles from it.
        setCardSize( scale );

        dealLayout( screenW, screenH );
    }

    /**
     * Lay out the piles for the given canvas size.
     *
     * @param w width of screen
     * @param h height of screen
     */
    @Override
    protected final void onLayoutSize( final int w, final int h )
    {
        final int extraX = ( getDeckCount() != 2 && !fanLayout ) ? 2 : 10;
        final int fanOffsetX = fanLayout ? 10
                : ((MyHelpers.getScreenInches() < 3.2f) ? 10 : (int)(13 * MyHelpers.getDensity()));
        // Foundations per row in the grid; getFoundationPosition uses the same 4 or 6, so the two
        // must change together.
        final int fanHeight = getDeckCount() >= 3 ? 6 : 4;

        limitY = getTopMargin( w, h );
        // Right-aligns a row of fanHeight foundation slots, each baseWidth + 3 wide.
        sideOffset = w - ( TCard.getBaseWidth() + 3 ) * fanHeight - extraX;
        cardOffsetX = (int)( TCard.getCardHeight() * 0.5 );

        layoutColumnSpacing( w );
        originY2 = (int)( limitY + TCard.getCardHeight() * 1.1 + score.height );

        if ( isVertical() )
        {
            sideOffset = extraX;
            originX = w - TCard.getBaseWidth() - fanOffsetX;
        }
        else
        {
            originX = fanOffsetX;
        }

        originY = (int)( getTopMargin( w, h ) + score.height );
        final int iGameType = getDeckCount();

        if ( iGameType >= 2 )
        {
            if ( w < h )
            {
                originY2 = (int)( TCard.getCardHeight() * 1.25 );

                if ( getDeckCount() == 3 )
                {
                    if ( isVertical() )
                    {
                        sideOffset = extraX;
                    }
                    else
                    {
                        sideOffset = w - ( TCard.getBaseWidth() + 3 ) * fanHeight - extraX;
                    }
                }
            }

            if ( w < h )
            {
                originY2 += TCard.getCardHeight() + 4;

                if ( Score.layoutMode == 1 )
                {
                    originY2 = (int)(originY2 + TCard.getCardHeight() * 0.3f );
                }
            }
            else
            {
                if ( Score.layoutMode == 0 )
                {
                    limitY = (int) ( limitY + score.height);
                }

                if ( isHorizontal() )
                {
                    // One row of all foundations with 2-pixel gaps, matching the non-fan branch of
                    // getFoundationPosition.
                    sideOffset = w - ( TCard.getBaseWidth() + 2 ) * foundationCount - extraX;
                }
            }

        	// place score according to current layout
        	if ( Score.layoutMode == 0 )
        	{
                if ( w < h )
                {
                    if ( isVertical() )
                    {
                        score.setPosition( w - score.width, 0 );
                    }
                    else
                    {
                        score.setPosition( 0, 0 );
                    }
                }
                else
                {
                    if ( isHorizontal() )
                    {
                        score.setPosition( w - score.width, 0 );
                    }
                    else
                    {
                        score.setPosition( 0, 0 );
                    }
                }
        	}
        }
        else
        {
            if ( Score.layoutMode == 0 )
            {
                score.setPosition( 0, 0 );
                limitY = (int)(limitY + score.height);
            }

            if ( getDrawCount() > 1 && w < h )
            {
                originY2 = (int)(originY2 + TCard.getCardHeight() * 0.4f);
            }
        }

        if ( fanLayout )
        {
            layoutTableau( w, h );
        }
        else
        {
            if ( w > h )
            {
                if ( iGameType == 3 && getDrawCount() > 1 )
                {
                    originY2 = (int)(originY2 + TCard.getCardHeight() * 0.45f);
                }
                else if ( getDrawCount() > 1 )
                {
                    originY2 = (int)(originY2 + TCard.getCardHeight() * 0.3f);
                }
            }
        }

        // Cleared on every layout and set again only for the portrait stock-at-bottom layouts,
        // types 2 and 3.
        raiseFan = false;

        // portrait layout with the stock placed at the bottom
        if ( w < h && ( 2 == layoutType || 3 == layoutType ))
        {
            // Type 3 places the stock right of the centre, type 2 left of it.
            raiseFan = true;

            originY = (int)(h - TCard.getCardHeight() - 18 * MyHelpers.getDensity() - 0 * MyHelpers.getDensity());

            if ( 3 == layoutType )
            {
                originX = w / 2 + TCard.getBaseWidth() / 2;
            }
            else if ( 2 == layoutType )
            {
                originX = (int)(w / 2 - TCard.getBaseWidth() * 1.5);
            }

            limitY = (int)(score.height + 2);
            originY2 = (int)(limitY + TCard.getCardHeight() * 1.1);

            // Centres a row of foundationCount cards with 2-pixel gaps and none after the last;
            // e.g. w 480, baseWidth 60 and four foundations give (480 - 246) / 2 = 117.
            sideOffset = ( w - ( ( TCard.getBaseWidth() + 2 ) * foundationCount - 2 ) ) / 2;

            if ( !GameOptions.getInstance().topToolbar && GameOptions.getInstance().miniToolbar )
            {
                originY = (int)( originY - TCard.getCardHeight() * 0.25f );
            }
            else if ( GameOptions.getInstance().topToolbar && GameOptions.getInstance().miniToolbar )
            {
                originY = (int)( originY - TCard.getCardHeight() * 0.1f );
            }

            // This check is separate from the one above, and the marginMode block adds to it: a
            // full top toolbar with marginMode set lifts the stock 0.6 + 1.0 card heights.
            if ( GameOptions.getInstance().topToolbar && !GameOptions.getInstance().miniToolbar )
            {
                originY = (int)( originY - TCard.getCardHeight() * 0.6f );
            }

            if ( GameOptions.getInstance().marginMode != 0 )
            {
                if ( !GameOptions.getInstance().topToolbar && !GameOptions.getInstance().miniToolbar )
                {
                    originY = (int)( originY - TCard.getCardHeight() * 0.5f );
                }
                else if ( !GameOptions.getInstance().topToolbar && GameOptions.getInstance().miniToolbar )
                {
                    originY = (int)( originY - TCard.getCardHeight() * 0.5f );
                }
                else if ( GameOptions.getInstance().topToolbar && !GameOptions.getInstance().miniToolbar )
                {
                    originY = (int)( originY - TCard.getCardHeight() * 1.0f );
                }
                else if ( GameOptions.getInstance().topToolbar && GameOptions.getInstance().miniToolbar )
                {
                    originY = (int)( originY - TCard.getCardHeight() * 0.5f );
                }
            }
        }
    }

    /**
     * Get the base positions for specified card.
     *
     * @param card the card
     * @param row the row
     * @param column the column
     * @return the position of the card
     */
    @Override
    protected final PointF getCardPosition( final TCard card, final int row, final int column )
    {
        final PointF result = super.getCardPosition( card, row, column );

        // Two-card draw without the fan lifts cards by 15% of a card height in landscape.
        if ( drawThree && !fanLayout )
        {
            if ( view.getWidth() > view.getHeight() )
            {
                result.y -= TCard.getCardHeight() * 0.15f;
            }
        }

        return result;
    }

    /**
     * Lay out initial dealt piles of cards in appropriate columns.
     */
    @Override
    protected final void dealCards()
    {
        int count;
        ArrayList <TCard> srcStack = updateCounter();

        // Column i gets i + 1 cards from the front of the stack: 28 cards for 7 columns, 45 for 9,
        // 91 for 13.
        count = 1;

        for ( int i = 0; i < columnCount; i++ )
        {
            for ( int j = 0; j < count; j++ )
            {
                placeCardInColumn( srcStack.remove( 0 ), i, j );
            }

            count++;
        }

        ////////// Turn up cards in all cascade piles

        for ( int i = 0; i < columnCount; i++ )
        {
            ArrayList<TCard> src = columns.get( i );
            final TCard card = src.get( src.size() - 1 ); // last
            // The top is turned up and locked: only locked cards can be picked up or tapped, as
            // every later column top is when it is exposed.
            card.toggleFace();
            card.locked = true;
        }

        ////////// Put remaining cards in talon

        refillStock( srcStack, false );

        for ( int col = 0; col < columns.size(); col++ )
        {
            animateColumn( col, false );
        }

        // mark saved cards
        dealtCards = copyCards( stockCards );
        // A snapshot of the waste and the columns as dealt, taken after the stock is dealt.
        savedColumns = copyLayout( columns );

        animateCollect();
    }

    /** 
     * Calculate the positions of each of the foundation piles. Different layouts
     * vary on the distances between the piles.
     * 
     * @param col The foundation pile number 
     * @return its natural position
     */
    @Override
    protected final PointF getFoundationPosition( final int col )
    {
        PointF result = new PointF();
        // Portrait grid of 4 foundations per row (6 with three packs); e.g. col 5 with four per
        // row sits in slot 1 of the second row.
        if ( view.getWidth() < view.getHeight() && !raiseFan )
        {
            final int fanHeight = getDeckCount() < 3 ? 4 : 6;
            result.x = sideOffset + ( TCard.getBaseWidth() + 3 ) * ( col % fanHeight );
            result.y = limitY + ( TCard.getCardHeight() + 1 ) * ( col / fanHeight );
        }
        else
        {
            if ( fanLayout )
            {
                // Fan layout puts getDeckCount() foundations in each row, so two packs give four
                // rows of two.
                final int fanOffset = getDeckCount();
                result.x = sideOffset + ( TCard.getBaseWidth() + 2 ) * ( col % fanOffset );
                result.y = limitY + ( TCard.getCardHeight() + 2 ) * ( col / fanOffset );
            }
            else
            {
                result.x = sideOffset + ( TCard.getBaseWidth() + 2 ) * col;
                result.y = limitY;
            }
        }

        return result;
    }

    /**
     * Check if it's OK to move a stack of cards from one pile.
     * 
     * @param srcStack The stack of cards proposed for removal from it's parent pile 
     * @param stackSrc The card the stack is checked against
     * @return true, if the stack is removable at this time
     */
    @Override
    protected final boolean canMoveStack( final ArrayList<TCard> srcStack, final TCard stackSrc )
    {
        boolean result = false;

        // srcStack must not be empty. Only jokers in Klondike variants can move as a stack here;
        // any other lead card gives false.
        final TCard src = srcStack.get( 0 );

        if ( src.kind == 4 && isKlondikeVariant() )
        {
            // A lone joker moves unless the target card has rank 1; a longer stack needs the joker
            // one rank below the target and the card under it matching the target's colour.
            result = srcStack.size() == 1 ? stackSrc.rank != 1 : ((src.rank + 1 == stackSrc.rank )
                    && srcStack.get( 1 ).isRed() == stackSrc.isRed());
        }

        return result;
    }

    /**
     * Check if it OK to stack one <code>TCard</code> on top of another.
     * 
     * @param card The card to be placed on the top of <code>stackSrc</code>.
     * @param stackSrc The card that <code>card</code> will eventually be stacked upon
     * @return true if it's OK to stack card onto stackSrc. 
     */
    @Override
    protected final boolean canStackWith( final TCard card, final TCard stackSrc )
    {
        boolean result = true;

        // With dealCountSetting 3 every placement is allowed.
        if ( dealCountSetting != 3 )
        {
            if ( stackSrc.kind < 0 ) // Unless it's an empty space, of course
            {
                // an empty pile only takes the rank set on the first column's base card, if any
                final int king = columns.get( 0 ).get( 0 ).backIndex;

                // Column 0 must hold at least one card or the lookup above throws; a backIndex of
                // 0 lets any rank fill an empty pile.
                if ( king != 0 )
                {
                    if ( card.rank != king )
                	{
                		result = false;
                	}
                }
            }
            else
            {
            	if ( isKlondikeVariant() )
                {
            		// Onto a joker, the card must be one rank lower and of the colour opposite the
            		// one its zOrder gives (1 or 3 means red); zOrder -1 accepts any colour.
            		if (stackSrc.kind == 4)
            		{
                        if ( card.rank + 1 == stackSrc.rank )
                        {
                            final int zOrder = stackSrc.getZOrder();
                            if (zOrder==-1) return result;

                            final boolean stackSrcIsRed = zOrder==1 || zOrder==3;

                            final boolean cardIsRed = card.isRed();

                            if ( cardIsRed != stackSrcIsRed )
                            {
                                return result;
                            }
                        }

                        result = false;
            		}
            		else
            		{
            		    // a joker can't be placed here
                        if ( card.kind == 4 )
                        {
                            result = false;
                        }
                        else
                        {
                            // One rank lower and the other colour.
                            if ( card.isRed() == stackSrc.isRed() ||
                                    card.rank + 1 != stackSrc.rank )
                            {
                                result = false;
                            }
                        }
            		}
                }
                else
                {
                    // 30 and 31 build down in suit, 100 builds down in a different suit, and any
                    // other non-variant id never accepts a card.
                    if ( gameName.equals( "30" ) || gameName.equals( "31" ))
                    {
                        // in sequence and same suit
                        if ( card.kind != stackSrc.kind ||
                                card.rank + 1 != stackSrc.rank )
                        {
                            result = false;
                        }
                    }
                    else if ( gameName.equals( "100" ) )
                    {
                        // in sequence and different suit
                        if ( card.kind == stackSrc.kind ||
                                card.rank + 1 != stackSrc.rank )
                        {
                            result = false;
                        }
                    }
                    else
                    {
                        result = false;
                    }
                }
            }
        }

        return result;
    }

    /**
     * Get the game's deal count.
     *
     * @return The game's deal count
     */
    @Override
    protected final int getDealCount()
    {
        // Three-card deal for 1, 120, 3 and 118; one card for every other id.
        return ( gameName.equals( "1" ) || gameName.equals( "120" ) || gameName.equals( "3" ) || gameName.equals( "118" ) ) ? 3 : 1;
    }

    /**
     * Check whether play has come to an end.
     * 
     * @return true when the automatic moves succeed and no stock or waste is left to play
     */
    @Override
    protected final boolean isGameOver()
    {
        boolean result = true;

        if ( tryAutoMoveAll() )
        {
            // More than one card left to play: stock plus waste when redealsLeft is non-zero,
            // otherwise waste alone.
            final boolean stockUsed = ( ( redealsLeft != 0 && stockCards.size() + wasteCards.size() > 1 ) || stockCards.size() > 1 );

            if ( stockUsed )
            {
                // The hint points at the top waste card, and only when no other hint is queued.
                if ( hintCards.size() == 0 )
                {
                    addHint( stockCards.get( stockCards.size() - 1 ), null );
                }

                result = false;
            }
        }
        else
        {
            result = false;
        }

        return result;
    }

    /**
     * Fails while stock or waste cards are in play or a column holds a card that
     * isn't face down above its base card (jokers aside); otherwise finishes,
     * asking first when face-down cards remain.
     * 
     * @return true if it finished
     */
    @Override
    protected final synchronized boolean checkState()
    {
        boolean result = false;

        // Never finishes with dealCountSetting 3.
        if ( dealCountSetting == 3 )
        {
            result = false;
        }
    	else if ( stockCards.size() > 1 )
        {
            checkGameOver();
        }
        else if ( wasteCards.size() != 0 && !(( gameName.equals( "49"  ) || gameName.equals( "50" ) ) && wasteCards.size() == 1 && wasteCards.get( 0 ).kind == 4 ))
        {
            // Reached while stock remains, except in 49 and 50 when the only stock card left is a
            // joker.
            checkGameOver();
        }
        else
        {
            int moveCount = 0;
            int jokerCount = 0;

            for ( int j = 0; j < columnCount; j++ )
            {
                int cardCount = columns.get( j ).size();
                if ( cardCount > 1 )
                {
                    for ( int k = 1; k < cardCount; k++ )
                    {
                        final TCard card = columns.get( j ).get( k );

                        if ( !card.isFaceDown() )
                        {
                            checkGameOver();
                            return false;
                        }
                    	
                        // A joker passes only at index 1, or at index 2 when index 1 is also a
                        // joker.
                        if ( card.kind == 4 )
                        {
                        	// jokers may only sit directly above the base card
                        	if ( k > 1 && (k != 2 || ( columns.get( j ).get( 1 ).kind != 4)) )
                        	{
                                checkGameOver();
                                return false;
                        	}
                        	
	                        ++jokerCount;
	                    }
                    }

                    // Counts the cards above each base card; e.g. a base with two face-down cards
                    // adds 2.
                    moveCount += cardCount - 1;
                }
            }

            // Asks before finishing only when some counted card is not a joker; otherwise it
            // clears at once.
            if ( moveCount > 0 && moveCount != jokerCount )
            {
                result = !confirmGiveUp();

                // The move count is updated only while the timer runs.
                if ( result && !timerStopped )
                {
                    updateMoveCount();
                }
            }
            else
            {
                startClear();
                result = true;
            }
        }

        return result;
    }

    @Override
    protected final boolean startTimer()
    {
        return true;
    }

    /**
     * Sets the back index of <code>card</code> to 13, except in game "100".
     * 
     * @param card the card
     */
    @Override
    protected final void canMoveToFoundation( final TCard card )
    {
        if ( !gameName.equals( "100" ))
        {
            card.setBackIndex( 13 );
        }
    }

    /**
     * Determine the card's subtype (mainly used for colour matching, ie whether opposite or same).
     *
     * @param card The card to be checked
     * @return subType The value returned (data value)
     */
    @Override
    protected final int getCardSubtype( final TCard card )
    {
        // -1 for an empty spot or a non-variant game, 0 for red, 1 for black.
        return isKlondikeVariant() ? ( card.kind < 0 ? -1 : ( card.isRed() ? 0 : 1 )) : -1;
    }

    /**
     * Get the sequence number for the card so that matching cards can be checked.
     *
     * @param card The <code>TCard</code> instance to be checked
     * @return value The value returned
     */
    @Override
    protected final int getSourceIndex( final TCard card )
    {
        // An empty spot maps to 13 and a card to rank - 1, so rank 1 gives 0 and rank 13 gives 12;
        // non-variant games get -1.
        return isKlondikeVariant() ? ( card.kind < 0 ? 13 : card.rank - 1 ) : -1;
    }

    /**
     * @return always true
     */
    @Override
    public final boolean isAutoHint()
    {
        return true;
    }

    // lowest y position a column may reach
    @Override
    protected final int getColumnLimitY( final int col )
    {
        int result = 0;

        if ( raiseFan )
        {
            // With the stock at the bottom, columns stop 10 pixels above it, and a further 35% of
            // a card height when several cards are drawn.
            final int fanZoom = (getDealCount() > 1 || GameOptions.getInstance().easyStockOpen) ? (int)(TCard.getCardHeight() * 0.35f) : 0;
            result = originY - 10 - fanZoom;
        }
        else
        {
            result = view.getHeight() - scoreOffset - stepX;
            if ( splitLayout && col < columnCount / 2 )
            {
                // Upper-row columns of a split layout get half the space below originY2; e.g.
                // result 1000 and originY2 200 give 600 - pileCount.
                result = ( result - originY2 ) / 2 - pileCount + originY2;
            }
        }

        return result;
    }

    // award points for a successful move of a card whose status isn't 1
    @Override
    protected final synchronized boolean pushUndo( final TCard card, final int dstColumnIndex, final boolean spentBonus )
    {
        // Status is read before the base call, which may change the card.
        final boolean cardUp = card.getStatus() == 1;
        final boolean result = super.pushUndo( card, dstColumnIndex, spentBonus );

        // A successful move awards 10 in mode 1 and 5 in mode 2; mode 0 awards nothing.
        if ( result && !cardUp )
        {
            switch ( score.currencyMode )
            {
                case 1:
                    flipTopCardIfHidden( recycleBonusStandard );
                    break;

                case 2:
                    flipTopCardIfHidden( recycleBonusCasino );
                    break;
            }
        }

        return result;
    }

    /**
     * Add an amount to the score, recording it for undo and tracking the best
     * and lowest scores in bonus mode.
     * 
     * @param scoreIncrement The amount to add
     */
    private void flipTopCardIfHidden( final int scoreIncrement )
    {
        // Mode 0 leaves both the score and the undo record untouched.
        if ( score.currencyMode != 0 )
        {
            // The undo entry is pushed before the score changes.
            pushScoreUndo( scoreIncrement );

            scoreValue += scoreIncrement;
            score.setScore( scoreValue );

            if ( score.currencyMode == 2 )
            {
                bestScore = Math.max( bestScore, scoreValue );
                lowestScore = Math.min( lowestScore, scoreValue );
            }
        }
    }

    /**
     * Pass the value on to the base class and add it to the score.
     *
     * @param newTouchCount the value
     */
    @Override
    public final void setTouchCount( final int newTouchCount )
    {
        super.setTouchCount( newTouchCount );

        // The new touch count is also added to the score.
        flipTopCardIfHidden( newTouchCount );
    }

    @Override
    public final int getScoreMode()
    {
        int mode = 0;

        // Saving happens here as a side effect; modes other than 2 always report 0.
        if ( score.currencyMode == 2 )
        {
            // store the best and lowest scores
            saveBestScore();

            mode = this.scoreValue;
        }

        return mode;
    }

    /**
     * Take back the score awarded for a move.
     */
    @Override
    protected final void onMoveFromFoundation()
    {
        // Mirrors the awards in pushUndo, so taking a move back leaves the score where it was
        // before that move.
        switch ( score.currencyMode )
        {
            case 1:
                flipTopCardIfHidden( -recycleBonusStandard );
                break;

            case 2:
                flipTopCardIfHidden( -recycleBonusCasino );
                break;
        }
    }

    /**
     * Add the time bonus in standard scoring.
     */
    @Override
    protected final void onMoveFromStock()
    {
        switch ( score.currencyMode )
        {
            case 1:
                flipTopCardIfHidden( timeBonus );
                break;
        }
    }

    @Override
    public final boolean isGameWon()
    {
        // True whenever bonus scoring is active, whatever the card state.
        return ( score.currencyMode == 2 );
    }

    @Override
    protected final void revealCard( final TCard card )
    {
        // Face state before the toggle; in mode 1 the flip bonus applies only if the card was face
        // up before and has status 0 after.
        final boolean underblank = card.isFaceUp();
        card.toggleFace();

        switch ( score.currencyMode )
        {
            case 1:
                if ( card.getStatus() == 0 && underblank )
                {
                    flipTopCardIfHidden( flipBonus );
                }
                break;
        }
    }
    
    @Override
    protected final void onGameEnd()
    {
        if ( score.currencyMode == 1 && timeBonusEnabled )
        {
            // bonuses for elapsed time and number of undos
            final int time = score.getElapsedSeconds();

            // The time bonus is 700000 / seconds, e.g. 350 s gives 2000; 0 seconds gives no bonus
            // instead of dividing by zero.
            flipTopCardIfHidden( time > 0 ? 700000 / time : 0 );

            // The + 1 keeps zero undos from dividing by zero: 0 undos give 3000, 2 give 1000.
            final int undoBonus = 3000 / ( undoCount + 1 );
            flipTopCardIfHidden( undoBonus );
        }
    }

    @Override
    protected final int mapLayoutType( final int drawCount )
    {
        int result = drawCount;

        return result;
    }
    
    @Override
    public final void pauseTimer()
    {
        super.pauseTimer();
        
        // Pausing records the best and lowest scores, in mode 2 only.
        saveBestScore();
    }

    private void saveBestScore()
    {
        if ( score.currencyMode == 2 )
        {
            PlayInformation.recordScores( gameName, bestScore, lowestScore );
        }
    }
    
    @Override
    protected final int getDrawCount()
    {
        // A three-card deal draws one card at a time unless drawThree is on; e.g. game 1 with
        // the option off draws 1.
        return ( drawThree || getDealCount() <= 1 ) ? super.getDrawCount() : 1;
    }
}
