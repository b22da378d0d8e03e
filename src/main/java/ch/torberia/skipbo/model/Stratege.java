/*
 * Chooses the computer's moves by looking one reply ahead. It optionally deals first, lists
 * hypothetical move sequences through Hypo, and scores each as its own value minus the best
 * opponent reply found by Repo, keeping the highest. Optimiseur stores keys of positions already
 * scored and is reset at the start of each search. A second method picks one discard when nothing
 * else can be played.
 */
package ch.torberia.skipbo.model;

import ch.torberia.skipbo.Exceptions.LastStockPileCardException;
import ch.torberia.skipbo.view.PilesFactory;

import java.util.ArrayList;

public class Stratege {

    public static ArrayList<Move> genMovesOrdi(Jeu jeu, boolean distribuer) {
        Optimiseur.resetCollection();

        ArrayList<Move> moves;
        if (distribuer) {
            moves = Croupier.distribuer(false, jeu);
        }
        else moves = new ArrayList<>();

        Hypo hypo = new Hypo(0, jeu);
        hypo.setNbCartesSonsab(jeu.getNbCartesMonSabot());
        hypo.setNbCartesSonsab(jeu.getNbCartesSonSabot());

        ArrayList<Hypo> listeHypos = new ArrayList<>();
        try {
            listeHypos = hypo.analyseCoupsPossibles(listeHypos);
        } catch (LastStockPileCardException e) {
            Out.msg("==============================> l'ordi peut gagner, il ne cherche pas d'autres coups possibles et t'as perdu !");
            // A sequence that plays the last stock card wins outright, so its moves are returned
            // alone, without any dealing moves.
            return e.getMoves();
        }
        // Index 0 is the unchanged game, so doing nothing is scored like any other hypothesis.
        listeHypos.add(0, new Hypo(0, jeu));

        // Starting this low lets the first scored hypothesis become the best.
        int meilleureValHypo = -32767;
        ArrayList<Move> newMoves = new ArrayList<>();

        int cpt = 0;
        for (Hypo uneHypo : listeHypos) {
            Jeu unJeu = uneHypo.getJeu(); String cle = Optimiseur.getCle(unJeu);
            if (!Optimiseur.containsKey(cle)) {
                cpt++; Out.msg("====> hypo " + cpt); for (Move move : uneHypo.getMoves()) Out.msg(move.toString());
                ArrayList<Repo> listeRepos = new ArrayList<>();
                Repo repo = new Repo(0, unJeu);
                // The copy keeps only my top stock card, so the count comes from the real game.
                repo.setNbCartesMonsab(jeu.getNbCartesMonSabot());
                int meilleureValRepo = -32767; int valRepo;
                try {
                    listeRepos = repo.analyseReponsesPossibles(listeRepos);
                    for (Repo uneRepo : listeRepos) {
                        valRepo = uneRepo.getVal();
                        if (valRepo > meilleureValRepo) {
                            Out.msg("Meilleure repo trouv\u00e9e, valeur " + valRepo + " :"); uneRepo.showMvts();
                            meilleureValRepo = valRepo;
                        }
                    }
                } catch(LastStockPileCardException e) {
                    // An opponent reply that can win is scored 500, which pushes this hypothesis
                    // far down.
                    meilleureValRepo = 500; Out.msg("LastStockPileCardException - l'ordi doit se m\u00e9fier de moi");
                }
                // Clamping stops a weak reply from raising the score. A hypothesis worth 30
                // against a best reply of -10 scores 30, and against a best reply of 45 it scores
                // -15.
                if (meilleureValRepo < 0) meilleureValRepo = 0;

                // Pour chaque hypo (y c. celle de départ), la meilleure réponse est
                // à soustraire à sa valeur.
                int valHypo = uneHypo.getVal() - meilleureValRepo;
                Out.msg("===========> hypo " + cpt + " : valeur " + uneHypo.getVal() + " - " + meilleureValRepo + " = " + valHypo);
                if (valHypo > meilleureValHypo) {
                    meilleureValHypo = valHypo;
                    newMoves = uneHypo.getMoves();
                    Out.msg("===========> ===========> meilleure hypo trouv\u00e9e :"); for (Move move : newMoves) Out.msg(move.toString());
                }
                // Records the key with the running best value, so a later hypothesis reaching the
                // same position is skipped.
                Optimiseur.addCle(cle, meilleureValHypo);
            }
        }
        // Any dealing moves come before the chosen sequence.
        moves.addAll(newMoves); return moves;
    }

    // On suppose que l'ordi n'a rien pu faire d'autre, et on optimise
    // tout simplement les ramassages.
    public static ArrayList<Move> getDiscardOrdi(Jeu jeu) {
        ArrayList<Move> discards = new ArrayList<>();
        String[] main = PilesFactory.PILES_SA_MAIN;
        String[] rese = PilesFactory.PILES_SA_RESERVE;
        int indiceReserve;
        int indiceMain; int indiceReseVide = -1; int valeurMain;

        // Keeps the last empty reserve index, or -1 if no reserve is empty.
        for (int i = 0; i < rese.length; i++)
            if (jeu.getVal(rese[i]) == Croupier.VALEUR_CARTE_VIDE) indiceReseVide = i;

        boolean trouve = false;
        // Only the first hand card with a positive value is discarded, because the loop stops once
        // one is found. If no hand card is positive, the list comes back empty.
        for (indiceMain = 0; indiceMain < main.length && !trouve; indiceMain++) {
            valeurMain = jeu.getVal(main[indiceMain]);
            if (valeurMain > 0) {
                trouve = true;
                // Réserve choisie selon la valeur de la carte, ou une réserve vide si celle-ci est occupée.
                for (indiceReserve = valeurMain; indiceReserve > rese.length - 1; indiceReserve -= rese.length);
                if (jeu.getVal(rese[indiceReserve]) > 0 && indiceReseVide >= 0) indiceReserve = indiceReseVide;
                discards.add(new Move(main[indiceMain], rese[indiceReserve]));
            }
        }
        return discards;
    }
}
