/*
 * Records one move for undoing: the piles come from Move, and the four integers hold the source
 * and destination values from before and after the move, set in pairs and read back one by one.
 */
package ch.torberia.skipbo.model;

public class BackMove extends Move {
    private int mSrcOldValue, mSrcNewValue, mDstOldValue, mDstNewValue;

    public BackMove(String srcPile, String dstPile) {
        super(srcPile, dstPile);
    }

    public void setValuesBefore(int srcOldValue, int dstOldValue) {
        mSrcOldValue = srcOldValue;
        mDstOldValue = dstOldValue;
    }

    public void setValuesAfter(int srcNewValue, int dstNewValue) {
        mSrcNewValue = srcNewValue;
        mDstNewValue = dstNewValue;
    }

    public int getSrcOldValue() {
        return mSrcOldValue;
    }

    public int getSrcNewValue() {
        return mSrcNewValue;
    }

    public int getDstOldValue() {
        return mDstOldValue;
    }

    public int getDstNewValue() {
        return mDstNewValue;
    }
}
