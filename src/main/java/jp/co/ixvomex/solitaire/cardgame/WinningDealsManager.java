package jp.co.ixvomex.solitaire.cardgame;

/** Guards the winning-deals database: CardGame picks a deal while holding this class's lock. */
public class WinningDealsManager {
}
