/*
 * Holds a queue of pending moves and passes them to registered listeners; each dispatch removes
 * one move from the front per listener.
 */
package ch.torberia.skipbo.model;

import ch.torberia.skipbo.BundleSupport;

import java.util.ArrayList;

public class MoveSupport {

	private MessageSupport mMessageSupport;
	private ArrayList<MoveListener> mListeners;
	ArrayList<Move> mMoves;
	
	public MoveSupport() {
		mListeners = new ArrayList<MoveListener>(); 
		mMoves = new ArrayList<Move>();
	}
	
	public void setMessageSupport(MessageSupport messageSupport) {
		mMessageSupport = messageSupport;
	}

	/**
	 * The given list becomes the queue itself, not a copy; when it is empty, the "your turn"
	 * message is sent once per listener, so setMessageSupport must have been called first.
	 */
	public void doMoves(ArrayList<Move> moves) {
		mMoves = moves;
		for (MoveListener listener : mListeners) {
			if (mMoves.isEmpty()) {
				mMessageSupport.messageSimple(BundleSupport.getString("skipbo_votre_tour")); 
			} else {
				listener.doMove(mMoves.remove(0)); 
			}
		}
	}
	
	/**
	 * Replaces the whole queue with this single move and dispatches it at once.
	 */
	public void doMoves(Move move) {
		mMoves.clear();
		mMoves.add(move);
		doNextMove();
	}
	
	/**
	 * With two listeners, two moves leave the queue, one each; when the queue is empty, listeners
	 * get allMovesDone instead.
	 */
	public void doNextMove() {
		for (MoveListener listener : mListeners) {
			if (mMoves.isEmpty()) {
				listener.allMovesDone(); 
			} else {
				listener.doMove(mMoves.remove(0)); 
			}
		}
	}
	
	public boolean hasEmptyStack() {
		return mMoves.isEmpty();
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
