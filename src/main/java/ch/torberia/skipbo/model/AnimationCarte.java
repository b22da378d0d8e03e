/*
 * Builds the slide animation for a card moving between two piles. The public constructor looks up
 * the coordinates of the source, the destination and the "animation" entry through PilesFactory
 * and turns them into translation offsets for the moving view. Callers store the pile values from
 * before and after the move, start the slide with animer, and later read the source, destination,
 * undo flag and values back through the getters.
 */
package ch.torberia.skipbo.model;

import android.view.View;
import android.view.animation.TranslateAnimation;

import ch.torberia.skipbo.view.PilesFactory;

public class AnimationCarte extends TranslateAnimation {
    private boolean mIsUndoMove;
    private int mSrcOldValue, mSrcNewValue, mDstOldValue, mDstNewValue;
    private int[] mAnimCoords;
    private View mCarteAnim;
    private String mSrc, mDst;

    private AnimationCarte(int[] fromCoords, int[] toCoords, int[] animCoords, boolean isUndoMove) {

        // Offsets are taken relative to the animation view: with source x 100, destination x 400
        // and animation x 40, the view slides from 60 to 360.
        super(fromCoords[0] - animCoords[0], toCoords[0] - animCoords[0],
                fromCoords[1] - animCoords[1], toCoords[1] - animCoords[1]);

        mIsUndoMove = isUndoMove;
        mAnimCoords = animCoords;
    }

    public AnimationCarte(String src, String dst, View carteAnim, boolean isUndoMove) {
        this(PilesFactory.getCoords(src), PilesFactory.getCoords(dst), PilesFactory.getCoords("animation"), isUndoMove);

        mSrc = src;
        mDst = dst;
        mCarteAnim = carteAnim;
        setDuration(700L);
    }

    public void setValuesBefore(int srcOldValue, int dstOldValue) {
        mSrcOldValue = srcOldValue;
        mDstOldValue = dstOldValue;
    }

    public void setValuesAfter(int srcNewValue, int dstNewValue) {
        mSrcNewValue = srcNewValue;
        mDstNewValue = dstNewValue;
    }

    public void animer() {
        // Effectuer l'animation de déplacement de la carte
        mCarteAnim.startAnimation(this);
    }

    public int[] getAnimCoords() {
        return mAnimCoords;
    }

    public String getSrc() {
        return mSrc;
    }

    public String getDst() {
        return mDst;
    }

    public boolean isUndoMove() {
        return mIsUndoMove;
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
