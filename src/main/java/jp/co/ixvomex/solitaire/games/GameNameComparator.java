/*
 * Casts both arguments to MyListItem and orders them by comparing the values each returns for the
 * "game_name" key.
 */
package jp.co.ixvomex.solitaire.games;

import java.util.Comparator;

import jp.co.ixvomex.solitaire.util.MyListItem;

// for sorting items according to "game_name" field
final class GameNameComparator implements Comparator
{
    @Override
    public final int compare( Object o1, Object o2 )
    {
        MyListItem i1 = ( MyListItem ) o1;
        MyListItem i2 = ( MyListItem ) o2;

        return i1.getValue( "game_name" ).compareTo( i2.getValue( "game_name" ));
    }
}
