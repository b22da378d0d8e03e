/*
 * Although set through a constructor, every setting is stored in a static field, so building a new
 * Prefs overwrites the values that all callers read through the static getters.
 */
package ch.torberia.skipbo.model;

public class Prefs {

	/**
	 * Repo compares the level against these constants to choose how many moves deep it searches.
	 */
	public static final int NIVEAU_FACILE = 1; 
	public static final int NIVEAU_MOYEN = 2; 
	public static final int NIVEAU_DIFFICILE = 3; 
	
	private static String mLangue;
	private static int mNbCartesSabot;
	private static int mNiveauDeJeu;
	
	public Prefs(String langue, int nbCartesSabot, int niveauDeJeu) {
		setLangue(langue);
		setNbCartesSabot(nbCartesSabot);
		setNiveauDeJeu(niveauDeJeu);
	}
	
	public static String getLangue() {
		return mLangue;
	}
	
	public void setLangue(String langue) {
		mLangue = langue;
	}

	public static int getNbCartesSabot() {
		return mNbCartesSabot;
	}

	public void setNbCartesSabot(int nbCartesSabot) {
		mNbCartesSabot = nbCartesSabot;
	}
	
	public static int getNiveauDeJeu() {
		return mNiveauDeJeu;
	}

	public void setNiveauDeJeu(int niveauDeJeu) {
		mNiveauDeJeu = niveauDeJeu;
	}
}
