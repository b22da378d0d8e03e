/*
 * Checked exception that carries a won flag and a list of moves, both set by the constructor and
 * read back through the two getters.
 */
package ch.torberia.skipbo.Exceptions;

import ch.torberia.skipbo.model.Move;

import java.util.ArrayList;

public class LastStockPileCardException extends Exception {

    private boolean mIsWon;
    public ArrayList<Move> mMoves;

    public LastStockPileCardException(boolean isWon, ArrayList<Move> moves) {

        mIsWon = isWon;
        mMoves = moves;
    }

    public boolean isWon (){
        return mIsWon;
    }

    public ArrayList<Move> getMoves(){
        return mMoves;
    }
}
