/*
 * Groups recorded operations into units on an undo stack and a redo stack, one unit per user
 * action. Callers push a unit to start an action and record operations into the newest unit. undo
 * pops the latest unit, skipping one empty trailing unit, and switches recording to a new redo
 * unit until endUndoRedo opens a fresh undo unit. Recording a new action into the undo stack
 * clears the redo stack. Both stacks go into a Bundle for saving and restoring.
 */
package jp.co.ixvomex.solitaire.cardgame;

import android.os.Bundle;

import java.util.ArrayList;

@SuppressWarnings("serial")
public class MyUndoManager<E> {
    private ArrayList<MyUndoManager$MyUndoUnit<E>> redoStack = new ArrayList<MyUndoManager$MyUndoUnit<E>>();
    private ArrayList<MyUndoManager$MyUndoUnit<E>> undoStack = new ArrayList<MyUndoManager$MyUndoUnit<E>>();
    private boolean undoJustRun;
    private boolean undoInProgress;

    public MyUndoManager() {
        super();
    }

    /**
     * Leaves one empty unit so that record has a unit to write into.
     */
    public final void clearHistory() {
        this.undoStack.clear();
        this.redoStack.clear();
        this.pushUnit();
    }

    /**
     * Does nothing while the top unit is still empty, so repeated calls without recording leave a
     * single empty unit.
     */
    public final void pushUnit() {
        int len = this.undoStack.size();
        if (len > 0 && this.undoStack.get(len - 1).operations.size() == 0) {
            return;
        }
        MyUndoManager$MyUndoUnit<E> newOne = new MyUndoManager$MyUndoUnit<E>();
        this.undoStack.add(newOne);
    }

    /**
     * Returns null only when the undo stack has no units. With one empty unit alone it returns
     * that empty unit, and the flags are set either way.
     */
    public final MyUndoManager$MyUndoUnit<E> undo() {
        ArrayList<MyUndoManager$MyUndoUnit<E>> stack = this.undoStack;
        MyUndoManager$MyUndoUnit<E> undoUnit = null;

        int len = stack.size();
        if (len <= 0) return undoUnit;
        undoUnit = stack.remove(len - 1);
        if (undoUnit == null) return undoUnit;
        // 末尾のユニットが空ならその前のユニットを取り出す
        if (undoUnit.operations.size() <= 0 && stack.size() > 0) {
            // For example, with [A(2 ops), empty] the empty unit is removed first, then index len
            // - 2, now the last index, yields A.
            undoUnit = stack.remove(len - 2);
        }
        this.undoInProgress = true;
        this.undoJustRun = true;

        // Redo gets a new unit only if its top unit is not already empty.
        len = this.redoStack.size();
        if (len > 0 && this.redoStack.get(len - 1).operations.size() == 0) {
            return undoUnit;
        }
        MyUndoManager$MyUndoUnit<E> newOne = new MyUndoManager$MyUndoUnit<E>();
        this.redoStack.add(newOne);

        return undoUnit;
    }

    public final void endUndoRedo() {
        this.undoInProgress = false;
        this.undoJustRun = false;
        this.pushUnit();
    }

    public final void saveState(Bundle outState) {
        outState.putSerializable("undo", this.undoStack);
        outState.putSerializable("redo", this.redoStack);
    }

    @SuppressWarnings("unchecked")
    public final void restoreState(Bundle savedInstanceState) {
        ArrayList<MyUndoManager$MyUndoUnit<E>> u;
        String key = "undo";
        // Without an "undo" entry the history is reset to one empty unit.
        u = (ArrayList<MyUndoManager$MyUndoUnit<E>>) savedInstanceState.getSerializable(key);
        if (u != null) {
            this.undoStack = u;
            this.redoStack = (ArrayList<MyUndoManager$MyUndoUnit<E>>) savedInstanceState.getSerializable("redo");
        } else {
            this.clearHistory();
        }
    }

    public final void record(E operation) {
        ArrayList<MyUndoManager$MyUndoUnit<E>> stack;
        if (this.undoInProgress) {
            stack = this.redoStack;
        } else {
            stack = this.undoStack;
        }
        // With no unit on the target stack the operation is dropped.
        if (stack.size() <= 0) return;

        // recordされる時スタックの中身が空でなければredoは不要と考える
        if (stack == this.undoStack && !undoJustRun && this.redoStack.size() > 0) {
            this.redoStack.clear();
        }
        stack.get(stack.size() - 1).operations.add(operation);
    }

    /**
     * Like record, but inserts at index 0 so the operation comes first in its unit.
     */
    public final void recordAtFront(E operation) {
        ArrayList<MyUndoManager$MyUndoUnit<E>> stack;
        if (this.undoInProgress) {
            stack = this.redoStack;
        } else {
            stack = this.undoStack;
        }
        if (stack.size() <= 0) return;

        // recordされる時スタックの中身が空でなければredoは不要と考える
        if (stack == this.undoStack && !undoJustRun && this.redoStack.size() > 0) {
            this.redoStack.clear();
        }
        stack.get(stack.size() - 1).operations.add(0, operation);
    }

    /**
     * Returns the live operation list of the newest undo unit, creating one if the stack is empty;
     * it ignores undoInProgress.
     */
    public final ArrayList<E> getCurrentUnitList() {
        if (this.undoStack.size() <= 0) {
            MyUndoManager$MyUndoUnit<E> newUnit;
            newUnit = new MyUndoManager$MyUndoUnit<E>();
            this.undoStack.add(newUnit);
        }
        return this.undoStack.get(this.undoStack.size() - 1).operations;
    }

}
