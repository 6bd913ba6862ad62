/*
 * Maps string game ids to Klondike instances and type-name keys, and answers membership questions
 * about ids. createGame tests the id against fixed literals, builds a Klondike from the view and
 * id, and returns it. It hands the matching type key back through element 0 of the caller's array.
 * isBonusGame scans bonusGameIds, and isSolvableOnly answers false for every id. The class is
 * abstract and has only static members, so callers use it without an instance.
 */
package jp.co.ixvomex.solitaire.games;

import jp.co.ixvomex.solitaire.cardgame.CardGameView;

// static factory for the Klondike-family of games
public abstract class Games
{
    /**
     * Id groups are plain string literals, and one id may sit in several groups. For example, "2"
     * is in standardGameIds and trigonGameIds, and "9" and "89" are in the bonus, solitaire and
     * tripeaks groups.
     */
    private final static String[] standardGameIds =
    {
            "2", "113", "3", "121", "122",
            "87", "91",
            "28", "29",
            "33", "34",
            "64",
            "31",
            "38",
            "50",
            "35",
            "51", "63",
            "52",
            "54", "55",
            "43", "44",
            "41",
            "62",
            "36", "66", "47",
            "74", "86", "75", "79", "80",
            "96", "98",
            "102",
            "107",
    };
    /**
     * This is the only group read in this class, by isBonusGame, so adding an id here makes
     * isBonusGame return true for it.
     */
    private final static String[] bonusGameIds =
    {
            "9", "89",
    };
    private final static String[] redealGameIds =
    {
            "117", "118",
    };
    private final static String[] solitaireGameIds =
    {
            "5", "6", "7", "8", "116",
            "10", "11", "12", "13", "18",
            "27",
            "61",
            "63",
            "9", "89",
            "16",
            "68", "69", "92", "97", "114",
    };
    private final static String[] trigonGameIds =
    {
            "0", "112", "1", "119",
            "120",
            "2", "113", "3",
            "117", "118",
            "30", "31",
            "49", "50", "55",
            "74", "75", "81",
            "47", "65", "53",
            "96", "98", "94", "93",
            "100", "101",
            "108",
    };
    private final static String[] pyramidGameIds =
    {
            "4", "17",
            "87", "90", "91",
            "95", "59", "83", "77", "78",
    };
    private final static String[] spiderGameIds =
    {
            "26",
            "32",
            "33",
            "34",
            "64",
            "42",
            "67",
            "106",
    };
    private final static String[] freeCellGameIds =
    {
            "21",
            "22",
            "28", "29",
            "58",
            "62",
            "81",
    };
    private final static String[] golfGameIds =
    {
            "37",
            "38",
            "43", "44",
            "41",
            "56", "57",
            "40", "48",
    };
    private final static String[] jokerGameIds =
    {
            "66",
            "52",
            "54",
            "68", "69",
            "35", "36",
            "51", "63",
            "86",
            "73",
            "79", "80", "102", "107",
            "108",
    };
    private final static String[] tripeaksGameIds =
    {
            "5", "6", "7", "8", "116",
            "10", "11",
            "9", "89",
            "16",
            "97",
            "109", "114",
    };

    /**
     * Create the game requested and return it. If the gameId is in our list, then it
     * will be associated with the specified game type, otherwise null is returned.
     *
     * @param view The CardGame game view
     * @param gameId The gameId for the game to be created
     * @param myGameTypeName set to my identifier of game type
     * @return the created CardGame instance, or null if we don't know this gameId
     */
    public static CardGame createGame( final CardGameView view, final String gameId, final String[] myGameTypeName )
    {
        // Both stay null unless an id matches, so an unlisted id such as "5" returns null and also
        // writes null into myGameTypeName[0].
        CardGame result = null;

        String gameTypeName = null;

        if ( "0".equals( gameId ) )
        {
            result = new Klondike( view, gameId );
            gameTypeName = "GAME_TYPE_KLONDIKE1";
        }
        else if ( "112".equals( gameId ) )
        {
            result = new Klondike( view, gameId );
            gameTypeName = "GAME_TYPE_KLONDIKE1_2REDEAL";
        }
        else if ( "1".equals( gameId ) )
        {
            result = new Klondike( view, gameId );
            gameTypeName = "GAME_TYPE_KLONDIKE3";
        }

        // This chain starts a new if rather than continuing the first one. None of its ids equals
        // "0", "112" or "1", so a match above is never overwritten; the two chains must keep
        // disjoint ids for that to hold.
        if ( "119".equals( gameId ) )
        {
            result = new Klondike( view, gameId );
            gameTypeName = "GAME_TYPE_KLONDIKE1_CASINO";
        }
        else if ( "120".equals( gameId ) )
        {
            result = new Klondike( view, gameId );
            gameTypeName = "GAME_TYPE_KLONDIKE3_CASINO";
        }
        else if ( "2".equals( gameId ) )
        {
            result = new Klondike( view, gameId );
            gameTypeName = "GAME_TYPE_DOUBLE_KLONDIKE1";
        }
        else if ( "113".equals( gameId ) )
        {
            result = new Klondike( view, gameId );
            gameTypeName = "GAME_TYPE_DOUBLE_KLONDIKE1_1REDEAL";
        }
        else if ( "3".equals( gameId ) )
        {
            result = new Klondike( view, gameId );
            gameTypeName = "GAME_TYPE_DOUBLE_KLONDIKE3";
        }
        else if ( "121".equals( gameId ) )
        {
            result = new Klondike( view, gameId );
            gameTypeName = "GAME_TYPE_DOUBLE_KLONDIKE1_CASINO";
        }
        else if ( "122".equals( gameId ) )
        {
            result = new Klondike( view, gameId );
            gameTypeName = "GAME_TYPE_DOUBLE_KLONDIKE3_CASINO";
        }
        else if ( "49".equals( gameId ) )
        {
            result = new Klondike( view, gameId );
            gameTypeName = "GAME_TYPE_JOKER_KLONDIKE";
        }
        else if ( "50".equals( gameId ) )
        {
            result = new Klondike( view, gameId );
            gameTypeName = "GAME_TYPE_JOKER_DOUBLE_KLONDIKE";
        }
        else if ( "30".equals( gameId ) )
        {
            result = new Klondike( view, gameId );
            gameTypeName = "GAME_TYPE_TRIGON";

        }
        else if ( "31".equals( gameId ) )
        {
            result = new Klondike( view, gameId );
            gameTypeName = "GAME_TYPE_DOUBLE_TRIGON";
        }

        // This element is written on every call, so the caller must pass an array of at least one
        // element. For example, id "50" leaves "GAME_TYPE_JOKER_DOUBLE_KLONDIKE" there and returns
        // a Klondike.
        myGameTypeName[0] = gameTypeName;

        return result;
    }

    /**
     * @param gameId The gameId
     * @return true, if the game always deals from the winning-deals table; no Klondike id does
     */
    public static boolean isSolvableOnly( final String gameId )
    {
        // The argument is ignored, so every id, including null, gives false.
        return false;
    }

    /**
     * @param gameId The gameId
     * @return true, if the gameId is a bonus game
     */
    public static boolean isBonusGame( final String gameId )
    {
        boolean result = false;

        // The scan stops at the first match, so "89" matches on the second element and returns
        // true. A null or unlisted id checks both elements and returns false, since
        // String.equals(null) is false.
        for ( String s : bonusGameIds )
        {
            if ( s.equals( gameId ) )
            {
                result = true;
                break;
            }
        }

        return result;
    }
}
