/*
 * Callbacks through which MoveSupport hands out queued moves and reports an empty queue.
 */
package ch.torberia.skipbo.model;

public interface MoveListener {

	public void nothingToUndo();
	
	public void allBackMovesDone();
	
	public void allMovesDone();
	
	public void doMove(Move move);

	public void doBackMove(BackMove backMove);
}
