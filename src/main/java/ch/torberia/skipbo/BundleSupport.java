package ch.torberia.skipbo;

import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

/*
  programme de support pour localisations
  simple wrapper pour les resource bundles avec localisation
 */

public class BundleSupport {

    /**
     * Shared by all screens and replaced by each initBundle call; until the first call it is null,
     * and getString then returns the key itself.
     */
    private static ResourceBundle mBundle;

    public static void main(String arg[]){
        initBundle("en");
        System.out.println(getString("app_namedfsdf"));
    }

    public static void initBundle(String langue){

        mBundle = ResourceBundle.getBundle("ch/torberia/skipbo/res.strings", new Locale(langue));

    }

    /*
    Retourne la string associee a la cle, ou la cle elle-meme si introuvable
     */

    public static String getString(String cle) {
        try {
            return mBundle.getString(cle);
        } catch (MissingResourceException e) {
            return cle;
        } catch (Exception e) {
            return cle;
        }
    }
}
