/*
 * Declares an empty public class with no fields or methods.
 */
package jp.co.ixvomex.solitaire.manager;

public class SendGame {
}
