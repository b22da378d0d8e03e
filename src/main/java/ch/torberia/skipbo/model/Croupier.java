package ch.torberia.skipbo.model;

import ch.torberia.skipbo.BundleSupport;
import ch.torberia.skipbo.Exceptions.InvalidMoveException;
import ch.torberia.skipbo.Exceptions.UndoMoveException;
import ch.torberia.skipbo.view.PilesFactory;

import java.util.ArrayList;

/**
 * Le croupier est responsable de la distribution des cartes et garantit la validité des coups effectués.
 */
public class Croupier {

    /**
     * Card values: 13 is the joker, 0 marks an empty slot and 14 a face-down card.
     */
    public final static int VALEUR_JOKER = 13;
    public final static int VALEUR_CARTE_VIDE = 0;
    public final static int VALEUR_CARTE_DOS = 14;

    /**
     * Game state is static and shared by all callers. setMessageSupport must run before any move
     * can end the game.
     */
    private static MessageSupport mMessageSupport;
    public static boolean monTour = true;
    public static boolean fini = false;

    private static ArrayList<BackMove> mBackMoves = new ArrayList<>();
    private static int consecutiveBackMovesCount = 0;

    /**
     * Génère aléatoirement la valeur d'une carte, entre 1 et la valeur du joker.
     */
    public static int genValCarte() {
        // The result lies in [0.5, 13.5). It is clamped to [1, 13] and then rounded, so each value
        // gets a band of width 1: 1 comes from [0.5, 1.5) and 13 from [12.5, 13.5), making all
        // values equally likely.
        double val = (Math.random() * VALEUR_JOKER) + 0.5;
        if (val < 1) val = 1;
        else if (val > VALEUR_JOKER) val = VALEUR_JOKER;

        return (int) Math.round(val);
    }

    public static boolean isFini() {
        return fini;
    }

    public static void setFini(boolean isFini) {
        fini = isFini;
    }

    public static boolean isMonTour() {
        return monTour;
    }

    public static void setMonTour(boolean monTour) {
        Croupier.monTour = monTour;
    }

    /**
     * Tentative de déplacement  d'une carte d'une pile source vers une pile d'arrivée.
     *
     * @param jeu          le jeu dans lequel on veut changer la valeur des piles
     * @param pileSrc      pile source
     * @param pileDst      pile d'arrivée
     * @param hasToCheck   si true, met à jour le tour de jeu et vérifie si la partie est finie
     * @return true si le coup peut s'effectuer, avec une valeur de carte non nulle et que la pile d'arrivée peut 'recevoir' la carte.
     * @throws InvalidMoveException
     */
    public static boolean jouer(Jeu jeu, String pileSrc, String pileDst, boolean hasToCheck) throws InvalidMoveException {
        // Values are read before depiler so the card moved is the one canPlay checked. An illegal
        // move throws instead of returning false, so the result is always true.
        int valDepart = jeu.getVal(pileSrc);
        int valArrivee = jeu.getVal(pileDst);
        if (!(canPlay(jeu, pileSrc, pileDst, valDepart, valArrivee)))
            throw new InvalidMoveException("Move interdit");
        jeu.depiler(pileSrc);
        jeu.empiler(pileDst, valDepart);

        if (hasToCheck) setGameStatus(pileDst, jeu);
        return true;
    }

    /**
     * Produces one move from distri0 for each empty hand slot of the chosen player, and a full
     * hand gives an empty list. No card value is chosen here.
     */
    public static ArrayList<Move> distribuer(boolean monTour, Jeu jeu) {
        ArrayList<Move> moves = new ArrayList<>();

        String piles[];
        if (monTour) {
            piles = PilesFactory.PILES_MA_MAIN;
        } else {
            piles = PilesFactory.PILES_SA_MAIN;
        }

        for (String pile : piles) {
            if (jeu.getVal(pile) == Croupier.VALEUR_CARTE_VIDE) {
                moves.add(new Move("distri0", pile));
            }
        }

        return moves;
    }

    public static void setBackMoves(ArrayList<BackMove> backMoves) {
        mBackMoves = backMoves;
    }

    public static ArrayList<BackMove> getBackMoves() {
        return mBackMoves;
    }

    public static void resetBackMoves() {
        mBackMoves.clear();
        consecutiveBackMovesCount = 0;
    }

    /**
     * Any new move ends a run of undos. History is capped at 40 moves, and the oldest is dropped
     * when the 41st arrives.
     */
    public static void addBackMove(BackMove backMove) {
        mBackMoves.add(backMove);
        consecutiveBackMovesCount = 0;
        if (mBackMoves.size() > 40) {
            // Il faut supprimer le premier coup, pour répondre à la limite du nombre maximal de retours en arrière
            mBackMoves.remove(0);
        }
    }

    /**
     * Pops moves from the end of the history until one whose source is one of my piles, returning
     * them newest first. An undo therefore also reverses the computer moves played after that
     * move.
     */
    public static ArrayList<BackMove> genBackMoves() throws UndoMoveException {
        ArrayList<BackMove> backMoves = new ArrayList<>();
        if (!mBackMoves.isEmpty()) {
            boolean bFound = false;
            BackMove backMove;
            for (int k = mBackMoves.size(); k > 0; k--) {
                // Je sors toujours le dernier, vu que ce sont ces coups que je dois refaire
                backMove = mBackMoves.remove(k - 1);
                backMoves.add(backMove);
                if (PilesFactory.isMaPile(backMove.getSrcPile())) {
                    bFound = true;
                    consecutiveBackMovesCount += 1;
                    break;
                }
            }
            // If no move of mine is left, the remaining computer moves are discarded and UNDO_NO_MORE
            // is raised.
            if (!bFound) {
                backMoves.clear();
                mBackMoves.clear();
                consecutiveBackMovesCount = 0;
                throw new UndoMoveException(UndoMoveException.UNDO_NO_MORE);
            }

            // Nombre maximal d'annulations consécutives selon le niveau de jeu
            int maxUndoCount;
            switch (Prefs.getNiveauDeJeu()) {
                case Prefs.NIVEAU_MOYEN:
                    maxUndoCount = 5;
                    break;
                case Prefs.NIVEAU_DIFFICILE:
                    maxUndoCount = 1;
                    break;
                default:
                    maxUndoCount = 10;
            }

            // The check is strict: at level 3 one undo succeeds and a second in a row fails.
            // Exceeding the limit discards the whole history, including the batch just popped.
            if (consecutiveBackMovesCount > maxUndoCount) {
                backMoves.clear();
                mBackMoves.clear();
                consecutiveBackMovesCount = 0;
                throw new UndoMoveException(UndoMoveException.UNDO_MAX_DONE);
            }
        } else {
            // With an empty history, UNDO_NO_MORE is raised if undos have been done since the last
            // move, otherwise UNDO_NOTHING.
            if (consecutiveBackMovesCount > 0) {
                throw new UndoMoveException(UndoMoveException.UNDO_NO_MORE);
            } else {
                throw new UndoMoveException(UndoMoveException.UNDO_NOTHING);
            }
        }

        return backMoves;
    }

    /**
     * Only a move onto a reserve pile ends a turn. The two stock piles are checked separately, so
     * if both read 0 the game is flagged finished and both messages are shown.
     */
    private static void setGameStatus(String dst, Jeu jeu) {
        if (PilesFactory.isMaReserve(dst)) {
            // Après un coup de ma main jusqu'à une pile de réserve, c'est le tour de l'ordi
            setMonTour(false);
        } else if (PilesFactory.isSaReserve(dst)) {
            // Après un coup de la main de l'ordi jusqu'à une pile de réserve, c'est à mon tour
            setMonTour(true);
        }

        if (jeu.getVal("monsab0") == VALEUR_CARTE_VIDE) {
            setFini(true);
            mMessageSupport.messageSimple(BundleSupport.getString("skipbo_gagne"));
        }
        if (jeu.getVal("sonsab0") == VALEUR_CARTE_VIDE) {
            setFini(true);
            mMessageSupport.messageSimple(BundleSupport.getString("skipbo_perdu"));
        }
    }

    /**
     * Détermine si une carte peut être déplacée d'une pile de départ vers une pile d'arrivée.
     * <p>
     * Cas du mouvement de :<br>
     * - 13 : toujours possible<br>
     * - [01-12] : si la valeur source = valarrivee + 1<br>
     * - 1 : si la valeur d'arrivee = 12
     *
     * @param jeu
     * @param pileDepart
     * @param pileArrivee
     * @return boolean
     */
    public static boolean canPlay(Jeu jeu, String pileDepart, String pileArrivee, int valDepart, int valArrivee) {
        boolean autorise = false;
        boolean checkValeurs;

        String nomPileDepart = Jeu.courtNomPile(pileDepart);
        String nomPileArrivee = Jeu.courtNomPile(pileArrivee);

        String quoi = nomPileDepart + nomPileArrivee;
        // Keys are the short source name followed by the short destination name, for example
        // mamain plus centre. Any unlisted pair is refused.
        switch (quoi) {
            case "monsabcentre":
            case "mamaincentre":
            case "maresecentre":
                if (!isMonTour()) return false;
                checkValeurs = true;
                break;
            case "sonsabcentre":
            case "samaincentre":
            case "saresecentre":
                if (isMonTour()) return false;
                checkValeurs = true;
                break;
            case "mamainmarese":
                if (!isMonTour()) return false;
                checkValeurs = false;
                break;
            case "samainsarese":
                if (isMonTour()) return false;
                checkValeurs = false;
                break;
            case "distrimamain":
            case "distrisamain":
                // Dealing is allowed before the value check, so it passes even when the source
                // value is 0.
                autorise = true;
                checkValeurs = false;
                break;
            default:
                return false; // mouvement interdit
        }

        // Worked rule: onto an empty centre (0) only 1 or 13 fits, and onto 12 a 1 also fits
        // through the last branch.
        if (valDepart == VALEUR_CARTE_VIDE) { // comme on ne peut bouger de carte dont la valeur est nulle, le déplacement ne peut se faire
        } else if (checkValeurs) {
            if (valDepart == VALEUR_JOKER) { // 13 se déplace toujours sur n'importe quelle carte
                autorise = true;
            } else if (valDepart == valArrivee + 1) { // le déplacement ne peut se faire que si la résultante est = valArrivee + 1
                autorise = true;
            } else if ((valArrivee == 12) && (valDepart == 1)) {
                autorise = true;
            }
        } else {
            autorise = true;
        }

        return autorise;
    }

    /**
     * Détermine si une carte peut être déplacée d'une pile de départ vers une pile d'arrivée.
     * La différence avec canPlay est que canAutoPlay ne vérifie pas l'appartenance à l'ordi ou à moi.
     * <p>
     * Cas du mouvement de :<br>
     * - 13 : toujours possible<br>
     * - [01-12] : si la valeur source = valarrivee + 1<br>
     * - 1 : si la valeur d'arrivee = 12
     *
     * @param jeu
     * @param pileDepart
     * @param pileArrivee
     * @return boolean
     */
    public static boolean canAutoPlay(Jeu jeu, String pileDepart, String pileArrivee, int valDepart, int valArrivee) {
        // Same rules as canPlay but without the turn check. Hypo uses it to test moves regardless
        // of whose turn it is.
        boolean autorise = false;
        boolean checkValeurs;

        String nomPileDepart = Jeu.courtNomPile(pileDepart);
        String nomPileArrivee = Jeu.courtNomPile(pileArrivee);

        String quoi = nomPileDepart + nomPileArrivee;
        switch (quoi) {
            case "monsabcentre":
            case "mamaincentre":
            case "maresecentre":
                checkValeurs = true;
                break;
            case "sonsabcentre":
            case "samaincentre":
            case "saresecentre":
                checkValeurs = true;
                break;
            case "mamainmarese":
                checkValeurs = false;
                break;
            case "samainsarese":
                checkValeurs = false;
                break;
            case "distrimamain":
            case "distrisamain":
                autorise = true;
                checkValeurs = false;
                break;
            default:
                return false;
        }

        if (valDepart == VALEUR_CARTE_VIDE) { // comme on ne peut bouger de carte dont la valeur est nulle, le déplacement ne peut se faire
        } else if (checkValeurs) {
            if (valDepart == VALEUR_JOKER) { // 13 se déplace toujours sur n'importe quelle carte
                autorise = true;
            } else if (valDepart == valArrivee + 1) { // le déplacement ne peut se faire que si la résultante est = valArrivee + 1
                autorise = true;
            } else if ((valArrivee == 12) && (valDepart == 1)) {
                autorise = true;
            }
        } else {
            autorise = true;
        }

        return autorise;
    }

    public static void setMessageSupport(MessageSupport ms) {
        mMessageSupport = ms;
    }
}
