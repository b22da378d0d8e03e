/*
 * Builds a tree of hypothetical computer moves, which is used to choose the computer's play. The
 * public constructor copies the game and hides cards the computer should not see: the stock cards
 * below the top, and at the two lower levels the reserve cards below the top.
 * analyseCoupsPossibles tries every computer pile against every centre pile and creates a child
 * Hypo for each legal move that is not a duplicate. Each child holds a copy of the game with that
 * move applied, plus the moves made so far. The search recurses to a depth set by the difficulty
 * level and collects new hypotheses in the caller's list. getVal scores a line of play as the sum
 * of its move values.
 */
package ch.torberia.skipbo.model;

import ch.torberia.skipbo.Exceptions.LastStockPileCardException;
import ch.torberia.skipbo.view.PilesFactory;

import java.util.ArrayList;

public class Hypo {
    public Jeu mJeu;
    public int mBestHypoVal = 0, mNbTours;
    private int mNbCartesSonsab;
    public ArrayList<Move> mBestHypo, mMoves;
    public ArrayList<String> mCtrlDoublons;
    public ArrayList<Hypo> mHypos;

    private Hypo(int nbTours) {
        mNbTours = nbTours;
        mHypos = new ArrayList<>();
        mBestHypo = new ArrayList<>();
        mMoves = new ArrayList<>();
        mCtrlDoublons = new ArrayList<>();
    }

    public Hypo(int nbTours, Jeu jeu) {
        this(nbTours);
        mJeu = jeu.dupliquer();

        // Remise à zéro des cartes des sabots sous la première carte
        int[][] monsab = mJeu.getMonsab();
        int[][] sonsab = mJeu.getSonsab();
        // Only index 0 of row 0 survives in each stock; both rows are cleared over the length of
        // monsab's row, so the two stocks are expected to match in size.
        for (int k = 1; k < monsab[0].length; k++) {
            monsab[0][k] = 0;
            sonsab[0][k] = 0;
        }
        mJeu.setMonsab(monsab);
        mJeu.setSonsab(sonsab);

        // Aux niveaux 1 et 2, seules les cartes du dessus des réserves sont conservées
        switch (Prefs.getNiveauDeJeu()) {
            case Prefs.NIVEAU_FACILE:
            case Prefs.NIVEAU_MOYEN:
                int[][] marese = mJeu.getMarese();
                int[][] sarese = mJeu.getSarese();
                // Index 0 of each reserve pile is kept and deeper cards are zeroed; at
                // NIVEAU_DIFFICILE no case matches, so the reserves stay fully visible.
                for (int i = 0; i < marese.length; i++) {
                    for (int j = 1; j < marese[i].length; j++) {
                        marese[i][j] = 0;
                        sarese[i][j] = 0;
                    }
                }
                mJeu.setMarese(marese);
                mJeu.setSarese(sarese);
                break;
        }
    }

    /**
     * Child constructor: it applies the move to a private copy of the parent's game and extends
     * the parent's move list.
     */
    private Hypo(int nbTours, Jeu jeu, ArrayList<Move> mvts, Move mvt) {
        this(nbTours);
        mJeu = jeu.dupliquer();

        int valCarte = mJeu.depiler(mvt.getSrcPile());
        mJeu.empiler(mvt.getDstPile(), valCarte);
        // The clone gives each child its own list, so appending never changes the parent's or a
        // sibling's moves.
        mMoves = (ArrayList<Move>) mvts.clone();
        mMoves.add(mvt);
    }

    public ArrayList<Move> getMoves() {
        return mMoves;
    }

    public ArrayList<Hypo> analyseCoupsPossibles(ArrayList<Hypo> listeHypos) throws LastStockPileCardException {
        ArrayList<Hypo> nouvellesHypos = new ArrayList<>();

        for (String pileDepart : PilesFactory.PILES_ORDI) {
            for (String pileArrivee : PilesFactory.PILES_DU_CENTRE) {
                if (Croupier.canAutoPlay(mJeu, pileDepart, pileArrivee, mJeu.getVal(pileDepart), mJeu.getVal(pileArrivee))) {
                    if (!isDoublon(pileDepart, pileArrivee)) {
                        Hypo nouvHypo = nouvelleHypo(pileDepart, pileArrivee);
                        nouvellesHypos.add(nouvHypo);
                    }
                }
            }
        }

        // Analyse de l'aire de recherche en profondeur suivant en fonction du niveau de difficulté
        int nbCoupsDavance;
        switch (Prefs.getNiveauDeJeu()) {
            case Prefs.NIVEAU_FACILE:
                nbCoupsDavance = 2;
                break;
            case Prefs.NIVEAU_MOYEN:
                nbCoupsDavance = 4;
                break;
            case Prefs.NIVEAU_DIFFICILE:
                nbCoupsDavance = 6;
                break;
            default:
                nbCoupsDavance = 2;
        }

        // On va calculer les hypothèses suivantes tant qu'on n'a pas atteint le nombre de coups d'avance
        if (mNbTours < nbCoupsDavance) {
            for (Hypo hypo : mHypos) {
                hypo.analyseCoupsPossibles(listeHypos);
            }
        }

        // Children's hypotheses are added first, so listeHypos holds deeper lines ahead of this
        // node's own moves.
        if (nouvellesHypos.size() > 0) listeHypos.addAll(nouvellesHypos);

        return listeHypos;
    }

    public int getVal() {
        int valHypo = 0;
        for (Move mvt : mMoves) {
            valHypo += mvt.getValeur();
        }
        return valHypo;
    }

    public Jeu getJeu() {
        return mJeu;
    }

    private Hypo nouvelleHypo(String pileDepart, String pileArrivee) throws LastStockPileCardException {
        Move mvt = new Move(pileDepart, pileArrivee, getValCoup(pileDepart));
        Hypo hypo = new Hypo(mNbTours + 1, mJeu, mMoves, mvt);
        // Playing from the stock lowers the child's stock count; reaching zero means the computer
        // would win, so the search stops and the exception carries that winning move list.
        if (pileDepart.startsWith("sonsab")) {
            Out.msg("l'ordi joue son sabot alors qu'il reste " + getNbCartesSonsab() + " cartes.");
            hypo.setNbCartesSonsab(getNbCartesSonsab() - 1);
            if (hypo.getNbCartesSonsab() == 0)
                throw new LastStockPileCardException(true, hypo.getMoves()); // lève une exception si l'ordi finit son sabot
        } else {
            hypo.setNbCartesSonsab(getNbCartesSonsab());
        }
        mHypos.add(hypo);
        return hypo;
    }

    public boolean isDoublon(String pileDepart, String pileArrivee) {
        // The key is made from the pile prefix and both values: two hand cards of 5 onto centre
        // piles showing 4 both give "samain_5_4", so only the first is explored. The check is per
        // node, and it records the key as a side effect.
        String valeurdecisive = getNomPile(pileDepart) + "_" + mJeu.getVal(pileDepart) + "_" + mJeu.getVal(pileArrivee);
        if (mCtrlDoublons.contains(valeurdecisive)) {
            return true;
        } else {
            mCtrlDoublons.add(valeurdecisive);
            return false;
        }
    }

    public int getBestHypoVal() {
        return mBestHypoVal;
    }

    /**
     * Stock plays score highest and lose value with depth: at mNbTours 1 with one move made so
     * far, a stock play is worth 194, a hand play 19, and any other play 2.
     */
    public int getValCoup(String pileDepart) {
        if (getNomPile(pileDepart).equals("sonsab"))
            return 200 - mNbTours * 5 - mMoves.size();
        else if (getNomPile(pileDepart).equals("samain"))
            return 20 - mNbTours;
        else return 2;
    }

    /**
     * Uses the first six characters as the pile type; a name shorter than six characters throws
     * StringIndexOutOfBoundsException.
     */
    public String getNomPile(String pileDepart) {
        return pileDepart.substring(0, 6);
    }

    public int getNbCartesSonsab() {
        return mNbCartesSonsab;
    }

    public void setNbCartesSonsab(int nbCartesSonsab) {
        mNbCartesSonsab = nbCartesSonsab;
    }
}
