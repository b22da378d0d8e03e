/*
 * Memoises integer results per game position in one static map shared by all callers; getCle
 * builds the position key and resetCollection drops every entry.
 */
package ch.torberia.skipbo.model;

import java.util.Arrays;
import java.util.HashMap;

public class Optimiseur {

	static private HashMap<String, String> mMap = new HashMap<String, String>();

	public static void resetCollection() {
		mMap = new HashMap<String, String>();
	}
	
	/**
	 * The key holds the sorted tops of the four centre piles, the five samain columns and the four
	 * sarese piles, then the sonsab top, all joined by "-". Sorting makes positions that differ
	 * only in pile order share a key: centre tops 3,0,2,0 start the key with 0-0-2-3.
	 */
	public static String getCle(Jeu jeu) {
		int[] centre = new int[4];
		int[] samain = new int[5];
		int[] sarese = new int[4];
		int[][] sonsab	= jeu.getSonsab();
		int sabot = sonsab[0][0];
		
		for (int j = 0; j < centre.length; j++) {
			centre[j] = jeu.getCentre()[j][0];
			sarese[j] = jeu.getSarese()[j][0];
		}
		for (int i = 0; i < samain.length; i++) {
			samain[i] = jeu.getSamain()[i][0];
		}
		Arrays.sort(centre);
		Arrays.sort(samain);
		Arrays.sort(sarese);
		StringBuilder cle = new StringBuilder();
		final String separateur = "-";
		for (int i = 0; i < centre.length; i++) {
			if (i > 0) {
				cle.append(separateur);
			}
			cle.append(centre[i]);			
		}
		for (int i = 0; i < samain.length; i++) {
			cle.append(separateur);
			cle.append(samain[i]);			
		}
		for (int i = 0; i < sarese.length; i++) {
			cle.append(separateur);
			cle.append(sarese[i]);			
		}
		cle.append(separateur);
		cle.append(sabot);
		return cle.toString();
	}
	
	public static boolean containsKey(String key) {
		return mMap.containsKey(key);
	}

	/**
	 * Values are stored as strings and parsed back; check containsKey first, since a missing key
	 * leaves nothing to parse.
	 */
	public static int getValeur(String key) {
		return Integer.valueOf(mMap.get(key));
	}
	
	public static void addCle(String key, int valeur) {
		mMap.put(key, Integer.toString(valeur));		
	}
}
