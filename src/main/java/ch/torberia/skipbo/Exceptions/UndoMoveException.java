/*
 * Checked exception holding an int type code set by the constructor; the three UNDO_ constants
 * give the defined codes, read back through getExceptionType.
 */
package ch.torberia.skipbo.Exceptions;

public class UndoMoveException extends Exception {

    public static final int UNDO_NOTHING = 0;
    public static final int UNDO_NO_MORE = 1;
    public static final int UNDO_MAX_DONE = 2;

    int mExceptionType;

    public UndoMoveException(int exceptionType) {
        mExceptionType = exceptionType;
    }

    public int getExceptionType() {
        return mExceptionType;
    }
}
