/*
 * Keeps one game and one preferences object in static fields; the isExisting checks only report
 * whether each is non-null.
 */
package ch.torberia.skipbo.model;

public class Persistence {

	private static Jeu mJeu;
	private static Prefs mPrefs;
	
	public static void setPrefs(Prefs prefs) {
		mPrefs = prefs;
	}
	
	public static void setJeu(Jeu jeu) {
		mJeu = jeu;
	}
	
	public static Jeu getJeu() {
		return mJeu;
	}
	
	public static Prefs getPrefs() {
		return mPrefs;
	}
	
	public static boolean isExistingGame() {
		return (mJeu != null);
	}

	public static boolean isExistingPrefs() {
		return (mPrefs != null);
	}

}
