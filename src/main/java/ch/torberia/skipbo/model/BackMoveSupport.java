/*
 * Runs an undo. doBackMoves gets the moves to reverse from Croupier.genBackMoves and hands them
 * out to the registered MoveListeners, and doNextBackMove continues that until the pending list is
 * empty, when listeners get allBackMovesDone. A failure raised by genBackMoves becomes a message
 * through mMessageSupport, and then every listener gets nothingToUndo.
 */
package ch.torberia.skipbo.model;

import ch.torberia.skipbo.BundleSupport;
import ch.torberia.skipbo.Exceptions.UndoMoveException;

import java.util.ArrayList;

public class BackMoveSupport {

    private ArrayList<MoveListener> mListeners = new ArrayList<>();
    private MessageSupport mMessageSupport;
    /**
     * Moves still to reverse, ordered from the last played to the earliest; each doBackMoves call
     * replaces the whole list.
     */
    ArrayList<BackMove> mBackMoves = new ArrayList<>();

    public void setMessageSupport(MessageSupport ms) {
        mMessageSupport = ms;
    }

    public void doBackMoves() {
        try {
            mBackMoves = Croupier.genBackMoves();
            // Each listener removes the front move, so two listeners would get different moves;
            // with one listener the first move goes out here and the rest go out through
            // doNextBackMove.
            for (MoveListener listener : mListeners) {
                if (mBackMoves.isEmpty()) {
                    listener.nothingToUndo();
                } else {
                    listener.doBackMove(mBackMoves.remove(0));
                }
            }

        } catch (UndoMoveException e) {
            // The UNDO_* types come from Croupier.genBackMoves, and any other type is treated as a
            // bug. mMessageSupport must be set before this path runs.
            switch (e.getExceptionType()) {
                case UndoMoveException.UNDO_NOTHING: // rien à annuler
                    mMessageSupport.messageSimple(BundleSupport.getString("skipbo_undo_nothing"));
                    break;
                case UndoMoveException.UNDO_NO_MORE: // plus aucun coup à annuler
                    mMessageSupport.messageImportant(BundleSupport.getString("skipbo_undo_no_more"));
                    break;
                case UndoMoveException.UNDO_MAX_DONE: // nombre maximal d'annulations atteint
                    mMessageSupport.messageImportant(BundleSupport.getString("skipbo_undo_max_reached"));
                    break;
                default:
                    throw new AssertionError("Problem while undoing your last move... sorry!");
            }
            for (MoveListener listener : mListeners) {
                listener.nothingToUndo();
            }
        }
    }

    /**
     * Meant to be called after a back move has finished, it passes on the next pending move, or
     * reports the end once the list is empty.
     */
    public void doNextBackMove() {
        for (MoveListener listener : mListeners) {
            if (mBackMoves.isEmpty()) {
                listener.allBackMovesDone();
            } else {
                listener.doBackMove(mBackMoves.remove(0));
            }
        }
    }

    public void addListener(MoveListener listener) {
        mListeners.add(listener);
    }

    public void removeListener(MoveListener listener) {
        mListeners.remove(listener);
    }

    public void removeListeners() {
        mListeners.clear();
    }
}
