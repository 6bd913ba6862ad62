/*
 * One undo step: an ordered, serializable list of operations.
 */
package jp.co.ixvomex.solitaire.cardgame;

import java.io.Serializable;
import java.util.ArrayList;

public class MyUndoManager$MyUndoUnit<ET> implements Serializable {
	public ArrayList<ET> operations = new ArrayList<ET>();

}
