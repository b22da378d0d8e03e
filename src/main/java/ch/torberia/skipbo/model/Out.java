/*
 * Writes debug lines to standard output only while setDebug(true) is in effect.
 */
package ch.torberia.skipbo.model;

public class Out {

	private static boolean mIsDebug = false;
	
	public static void setDebug(boolean isDebug) {
		mIsDebug = isDebug;
	}
	
	public static void msg(String message) {
		if (mIsDebug) {
			System.out.println(message);
		}
	}
	
}
