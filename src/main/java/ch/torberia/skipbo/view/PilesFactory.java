package ch.torberia.skipbo.view;

import ch.torberia.skipbo.BundleSupport;
import ch.torberia.skipbo.model.Croupier;

/**
 * Un centralisateur des fonctions qui ont rapport avec l'affichage et la relation avec les cartes, les piles de
 * cartes ainsi que les positions de celles-ci à l'écran.
 */

public class PilesFactory {
    // ---------------------------------------------------------------------------------------------------------
    // -                                             ATTRIBUTS                                                 -
    // ---------------------------------------------------------------------------------------------------------

    // Les piles de cartes
    public static final String[] PILES_DISTRIBUTEUR = {"distri0"};
    public static final String[] PILES_DU_CENTRE = {"centre0","centre1","centre2","centre3"};
    public static final String[] PILES_MON_SABOT = {"monsab0"};
    public static final String[] PILES_SON_SABOT = {"sonsab0"};
    public static final String[] PILES_MA_MAIN = {"mamain0","mamain1","mamain2","mamain3","mamain4"};
    public static final String[] PILES_SA_MAIN = {"samain0","samain1","samain2","samain3","samain4"};
    public static final String[] PILES_MA_RESERVE = {"marese0","marese1","marese2","marese3"};
    public static final String[] PILES_SA_RESERVE = {"sarese0","sarese1","sarese2","sarese3"};
    /**
     * These lists repeat the per-kind arrays above, so they must be kept in sync by hand when a
     * pile is added or renamed.
     */
    public static final String[] PILES_ORDI = {"sonsab0","samain0","samain1","samain2","samain3","samain4",
            "sarese0","sarese1","sarese2","sarese3"};
    public static final String[] PILES_JOUEUR = {"monsab0","mamain0","mamain1","mamain2","mamain3","mamain4",
            "marese0","marese1","marese2","marese3"};
    public static final String[] PILES_VISIBLES_ORDI = {"sonsab0","sarese0","sarese1","sarese2","sarese3"};
    public static final String[] PILES_VISIBLES_JOUEUR = {"monsab0","marese0","marese1","marese2","marese3"};
    /**
     * There are 25 names, giving ids 0 to 24 in getId.
     */
    public static final String[] TOUTES_PILES = {"distri0","centre0","centre1","centre2","centre3","monsab0","sonsab0","mamain0",
            "mamain1","mamain2","mamain3","mamain4","samain0","samain1","samain2","samain3","samain4","marese0",
            "marese1","marese2","marese3","sarese0","sarese1","sarese2","sarese3"};

    // Constantes pour dessiner les cartes
    public static final int HAUTEUR_CARTE_PX = 85;
    /**
     * Together with HAUTEUR_CARTE_PX, this fixes the aspect ratio used to scale cards in
     * memoriserDimensions.
     */
    public static final int LARGEUR_CARTE_PX = 55;

    // Ces constantes seront initialisées en fonction de la taille de l'écran
    public static int HAUTEUR_CARTE = 85;
    /**
     * The sizes are overwritten by memoriserDimensions, and getX and getY read them at call time.
     * Positions computed before that call use these defaults.
     */
    public static int LARGEUR_CARTE = 55;
    public static int DEMI_HAUTEUR_CARTE = 42;
    public static int DEMI_LARGEUR_CARTE = 27;
    public static int MARGE_HORIZ = 4;
    public static int MARGE_VERTIC = 4;

    public static int ACTIONBAR_SIZE = 0;


    // ---------------------------------------------------------------------------------------------------------
    // -                                         METHODES                                                      -
    // ---------------------------------------------------------------------------------------------------------

    /**
     * Donne un ID associé au nom de la carte de 0 à 24 (-1 si le nom est inconnu)
     * @param nomCarte Le nom de la carte
     * @return l'id associé au nom de la carte
     */
    public static int getId(String nomCarte) {
        // The index in TOUTES_PILES is the id, so reordering that array changes every id. Names
        // are unique, so the loop finds at most one match. A null name gives -1.
        int carteId = -1;
        for ( int i = 0; i < TOUTES_PILES.length; i++) {
            if(TOUTES_PILES[i].equals(nomCarte))
                carteId = i;
        }
        return carteId;
    }


    /**
     * Permet de mémoriser la dimension de la carte en fonction de la dimension de l'écran, la barre d'action et la
     * rotation.
     * @param isVertical Si l'écran est vertical(true) ou non
     * @param petitCote La taille du petit côté de l'écran
     * @param tailleBarreActions La taille de la barre d'action
     */
    public static void memoriserDimensions(boolean isVertical, int petitCote, int tailleBarreActions) {
        // This is stored as it is for other classes. It plays no part in the card sizes computed
        // below.
        ACTIONBAR_SIZE = tailleBarreActions;
        float tailleCase;
        if(isVertical) {
            // Portrait: the short side is the width, split into 11 columns with a margin at each
            // edge. For example, 720 px gives (720 - 8) / 11 ≈ 64.7 per column, so the half-width
            // is round(30.4) = 30 and the width is 60.
            tailleCase = (petitCote - (MARGE_HORIZ * 2)) / 11f;
            DEMI_LARGEUR_CARTE = Math.round((tailleCase - MARGE_HORIZ) / 2f);
            // The width is rebuilt from the rounded half so it is always even, and getX can add
            // DEMI_LARGEUR_CARTE without any loss.
            LARGEUR_CARTE = (DEMI_LARGEUR_CARTE * 2);
            // The height keeps the 85:55 ratio. With width 60, the height is 92.7, the half-height
            // is 46, and the height is 92.
            double hauteurCarte = LARGEUR_CARTE * ((double) HAUTEUR_CARTE_PX / LARGEUR_CARTE_PX);
            DEMI_HAUTEUR_CARTE = (int) Math.round(hauteurCarte / 2);
            HAUTEUR_CARTE = (DEMI_HAUTEUR_CARTE * 2);
        } else {
            // Landscape: the short side is the height, split into the 5 rows used by getY. Here
            // tailleCase holds one row slot. For example, 480 px gives 94.4, so the half-height
            // is 45 and the height is 90.
            tailleCase = (petitCote - (MARGE_VERTIC * 2)) / 5f;
            DEMI_HAUTEUR_CARTE = Math.round((tailleCase - MARGE_VERTIC) / 2f);
            HAUTEUR_CARTE = (DEMI_HAUTEUR_CARTE * 2);
            // With height 90, the ratio gives a width of 58.2, so the half-width is 29 and the
            // width is 58.
            double largeurCarte = HAUTEUR_CARTE * ((double) LARGEUR_CARTE_PX / HAUTEUR_CARTE_PX);
            DEMI_LARGEUR_CARTE = (int) Math.round(largeurCarte / 2);
            LARGEUR_CARTE = (DEMI_LARGEUR_CARTE * 2);
        }
    }


    /**
     * renvoie un tableau contenant les coordonnée du coin haute-gauche de la pile
     * @param pile la pile dont on veut les coordonnées
     * @return un tableau {x, y}
     */
    public static int[] getCoords(String pile) {
        return new int[]{getX(pile), getY(pile)};
    }


    /**
     * renvoie la coordonnée de l'axe des y de la pile
     * 5 lignes de 0 à 4 sur l'écran
     * @param pile la pile dont il faut calculer la coordonnée
     * @return la coordonnée y associé à la pile
     */
    public static int getY(String pile) {
        // calcul des coordonnée y en fonction de la carte
        switch (pile) {
            case "sonsab0":
                // Both of the computer's pile kinds share row 0 and the player's share row 4. Rows
                // 1 to 3 hold the centre.
                return 0 * (MARGE_VERTIC + HAUTEUR_CARTE) + MARGE_VERTIC;
            case "samain0":
            case "samain1":
            case "samain2":
            case "samain3":
            case "samain4":
                return 0 * (MARGE_VERTIC + HAUTEUR_CARTE) + MARGE_VERTIC;
            case "sarese0":
            case "sarese1":
            case "sarese2":
            case "sarese3":
                return 0 * (MARGE_VERTIC + HAUTEUR_CARTE) + MARGE_VERTIC;
            case "centre0":
            // "animation" is not in TOUTES_PILES but still gets a position, in row 1.
            case "animation":
                return 1 * (MARGE_VERTIC + HAUTEUR_CARTE) + MARGE_VERTIC;
            case "centre1":
            case "centre2":
            case "distri0":
                return 2 * (MARGE_VERTIC + HAUTEUR_CARTE) + MARGE_VERTIC;
            case "centre3":
                return 3 * (MARGE_VERTIC + HAUTEUR_CARTE) + MARGE_VERTIC;
            case "monsab0":
            case "mamain0":
            case "mamain1":
            case "mamain2":
            case "mamain3":
            case "mamain4":
                return 4 * (MARGE_VERTIC + HAUTEUR_CARTE) + MARGE_VERTIC;
            case "marese0":
            case "marese1":
            case "marese2":
            case "marese3":
                return 4 * (MARGE_VERTIC + HAUTEUR_CARTE) + MARGE_VERTIC;
            // An unknown name falls back to 0 rather than failing. A null name throws
            // NullPointerException from the string switch.
            default:
                return 0;
        }
    }


    /**
     * renvoie la coordonnée de l'axe des x de la pile
     * 11 colonnes de 0 à 10 sur l'écran
     * @param pile la pile dont il faut calculer la coordonnée
     * @return la coordonnée x associé à la pile
     */
    public static int getX(String pile) {
        // calcul des coordonnée x en fonction de la carte
        switch (pile) {
            case "sonsab0":
            case "monsab0":
            case "animation":
                return MARGE_HORIZ;
            case "samain0":
            case "mamain0":
                // Hand piles are shifted right by half a card, so they sit between the grid
                // columns 1 to 6. With width 60 and margin 4, mamain0 is at x = 4 + 64 + 30 = 98.
                return MARGE_HORIZ + ((MARGE_HORIZ + LARGEUR_CARTE) * 1) + DEMI_LARGEUR_CARTE;
            case "samain1":
            case "mamain1":
                return MARGE_HORIZ + ((MARGE_HORIZ + LARGEUR_CARTE) * 2) + DEMI_LARGEUR_CARTE;
            case "samain2":
            case "mamain2":
                return MARGE_HORIZ + ((MARGE_HORIZ + LARGEUR_CARTE) * 3) + DEMI_LARGEUR_CARTE;
            case "samain3":
            case "mamain3":
                return MARGE_HORIZ + ((MARGE_HORIZ + LARGEUR_CARTE) * 4) + DEMI_LARGEUR_CARTE;
            case "samain4":
            case "mamain4":
                return MARGE_HORIZ + ((MARGE_HORIZ + LARGEUR_CARTE) * 5) + DEMI_LARGEUR_CARTE;
            case "sarese0":
            case "marese0":
                return MARGE_HORIZ + ((MARGE_HORIZ + LARGEUR_CARTE) * 7);
            case "sarese1":
            case "marese1":
                return MARGE_HORIZ + ((MARGE_HORIZ + LARGEUR_CARTE) * 8);
            case "sarese2":
            case "marese2":
                return MARGE_HORIZ + ((MARGE_HORIZ + LARGEUR_CARTE) * 9);
            case "sarese3":
            case "marese3":
                return MARGE_HORIZ + ((MARGE_HORIZ + LARGEUR_CARTE) * 10);
            case "centre1":
                // The centre piles form a cross around distri0 at column 5, row 2: centre0 above,
                // centre3 below, centre1 to the left and centre2 to the right.
                return MARGE_HORIZ + ((MARGE_HORIZ + LARGEUR_CARTE) * 4);
            case "centre2":
                return MARGE_HORIZ + ((MARGE_HORIZ + LARGEUR_CARTE) * 6);
            case "centre0":
            case "centre3":
            case "distri0":
                return MARGE_HORIZ + ((MARGE_HORIZ + LARGEUR_CARTE) * 5);
            default:
                return 0;
        }
    }


    /**
     * permet de créer une chaine de caractère lisible pour l'utilisateur qui décrit la pile et sa
     * valeur de la carte du dessus si elle a été retournée
     *
     * @param nomPile le nom de la pile concernée
     * @param valeur la valeur de chiffre de la carte si elle a été retournée
     * @return Une chaine de caractères lisible pour l'utilisateur
     */
    public static String libPile(String nomPile, int valeur) {
        // récupère le nom lisible de la pile
        String nom = BundleSupport.getString("pile_"+ courtNomPile(nomPile));
        String strVal;
        // construction de la valeur de la carte sous une forme lisible
        switch (valeur) {
            // The values 0, 13 and 14 have their own labels. Any other value is shown as a number
            // after the "valeur_autre" label.
            case Croupier.VALEUR_CARTE_VIDE:
                strVal = entreParentheses(BundleSupport.getString("valeur_nulle"));
                break;
            case Croupier.VALEUR_JOKER:
                strVal = entreParentheses(BundleSupport.getString("valeur_joker"));
                break;
            case Croupier.VALEUR_CARTE_DOS:
                strVal = entreParentheses(BundleSupport.getString("valeur_cachee"));
                break;
            default:
                strVal = entreParentheses(BundleSupport.getString("valeur_autre") + " " + valeur);
        }
        return nom + " " + strVal;
    }


    /**
     * permet de mettre une chaine de caractère entre parenthèses
     * @param str la chaine à mettre entre parenthèse
     * @return la chaine de caractère entre parethèses
     */
    private static String entreParentheses(String str) {
        return "(" + str + ")";
    }


    /**
     * permet de tester si la pile est de la réserve du joueur
     * @param nom le nom de la pile
     * @return true si la pile est une réserve du joueur
     */
    public static boolean isMaReserve(String nom) {
        return courtNomPile(nom).equals("marese");
    }


    /**
     * permet de tester si la pile est de la réserve de l'ordinateur
     * @param nom le nom de la pile
     * @return true si la pile est une réserve de l'ordinateur
     */
    public static boolean isSaReserve(String nom) {
        // This is a prefix test like courtNomPile, so it matches any index of the computer's
        // reserves.
        return nom.substring(0, 6).equals("sarese");
    }


    /**
     * permet de tester si la pile est du sabot du joueur
     * @param nom le nom de la pile
     * @return true si la pile est le sabot du joueur
     */
    public static boolean isMonSabot(String nom) {
        return nom.substring(0, 6).equals("monsab");
    }


    /**
     * permet de tester si la pile est du sabot l'ordinateur
     * @param nom le nom de la pile
     * @return true si la pile est le sabot de l'ordinateur
     */
    public static boolean isSonSabot(String nom) {
        return nom.substring(0, 6).equals("sonsab");
    }


    /**
     * Permet de tester si la pile appartient au joueur
     * @param nom le nom de la pile
     * @return true si la pile appartient au joueur
     */
    public static boolean isMaPile(String nom) {
        // This covers the player's shoe, hand and reserves, but not the centre or distri0. A null
        // name gives false.
        for (String pile : PilesFactory.PILES_JOUEUR) {
            if(pile.equals(nom))
                return true;
        }
        return false;
    }


    /**
     * Renvoie la desciption courte de la pile
     * @param nomPile la pile dont on veut avoir la description courte
     * @return La description courte de la pile
     */
    public static String courtNomPile(String nomPile) {
        // Every pile name is a six-letter kind followed by a one-digit index. A name shorter than
        // 6 characters throws StringIndexOutOfBoundsException.
        return nomPile.substring(0, 6);
    }
}
