/*
 * Describes one card transfer between two piles named like "samain3" or "centre1", with an integer
 * value that Repo sums to score a sequence of moves.
 */
package ch.torberia.skipbo.model;

public class Move {

		private String mSrcPile;
		private String mDstPile;
		private int mValeur;
		
	public Move(String srcPile, String destPile, int valeur) {
		mSrcPile = srcPile;
		mDstPile = destPile;
		mValeur = valeur;
	}
	
	/**
	 * The value defaults to 0, so such a move adds nothing when a sequence's values are summed.
	 */
	public Move(String srcPile, String destPile) {
		this(srcPile, destPile, 0);
	}
	
	public String getSrcPile() {
		return mSrcPile;
	}
	
	public void setSrcPile(String srcPile) {
		 mSrcPile = srcPile;
	}
	
	public String getDstPile() {
		return mDstPile;
	}
	
	public void setDstPile(String dstPile) {
		 mDstPile = dstPile;
	}
	
	public int getValeur() {
		return mValeur;
	}
	
	public void setValeur(int valeur) {
		 mValeur = valeur;
	}
	
	@Override
	public String toString() {
		return "Mouvement de " + getSrcPile() + " vers " + getDstPile();
	}
}
