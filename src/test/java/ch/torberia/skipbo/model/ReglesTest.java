/*
 * Checks the model rules directly, with no screen: which moves Croupier.canPlay allows, how a
 * joker stacks on a centre pile, how genBackMoves unwinds the undo history and how the level
 * limits it, and which discard and first move Stratege picks for the computer. Croupier keeps the
 * turn and the history in static state, so preparer resets both and creates empty piles before
 * each test. Building a Prefs sets the level that the undo limits read.
 */
package ch.torberia.skipbo.model;

import ch.torberia.skipbo.Exceptions.UndoMoveException;

import org.junit.Before;
import org.junit.Test;

import java.util.ArrayList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

/**
 * Les règles sur lesquelles reposent les coups, les annulations et le jeu de l'ordinateur.
 */
public class ReglesTest {

    private Jeu mJeu;

    @Before
    public void preparer() {
        new Prefs("fr", 8, Prefs.NIVEAU_MOYEN);
        Croupier.setMonTour(true);
        Croupier.resetBackMoves();
        mJeu = new Jeu();
        mJeu.creerPiles();
    }

    @Test
    public void canPlaySuiteJokerEtTour() {
        // The last two arguments are the moved card and the destination's top. On a centre pile, a
        // card one above the top fits, and so does a 13 (7 takes 8 or 13 but not 9). After a 12
        // only a 1 fits, and a 0 never moves. Any hand card may go on a reserve, but one reserve
        // may not feed another. A pile may only be moved by its owner, named by its prefix, when
        // it is that player's turn.
        assertTrue(Croupier.canPlay(mJeu, "mamain0", "centre0", 13, 7));
        assertTrue(Croupier.canPlay(mJeu, "monsab0", "centre0", 8, 7));
        assertTrue(Croupier.canPlay(mJeu, "marese0", "centre0", 1, 12));
        assertFalse(Croupier.canPlay(mJeu, "mamain0", "centre0", 2, 12));
        assertFalse(Croupier.canPlay(mJeu, "mamain0", "centre0", 9, 7));
        assertFalse(Croupier.canPlay(mJeu, "mamain0", "centre0", 0, 0));
        assertTrue(Croupier.canPlay(mJeu, "mamain0", "marese3", 9, 2));
        assertFalse(Croupier.canPlay(mJeu, "marese0", "marese1", 3, 0));
        assertFalse(Croupier.canPlay(mJeu, "samain0", "centre0", 1, 0));
        Croupier.setMonTour(false);
        assertFalse(Croupier.canPlay(mJeu, "mamain0", "centre0", 1, 0));
        assertTrue(Croupier.canPlay(mJeu, "samain0", "centre0", 1, 0));
    }

    @Test
    public void jokerPoseAuCentrePrendLaValeurSuivante() {
        // A joker reads as the next value on a centre pile: 1 when empty, 6 on a 5, 1 on a 12. On
        // a reserve it stays 13.
        mJeu.empiler("centre0", 13);
        assertEquals(1, mJeu.getVal("centre0"));
        mJeu.empiler("centre1", 5);
        mJeu.empiler("centre1", 13);
        assertEquals(6, mJeu.getVal("centre1"));
        mJeu.empiler("centre2", 12);
        mJeu.empiler("centre2", 13);
        assertEquals(1, mJeu.getVal("centre2"));
        mJeu.empiler("marese0", 13);
        assertEquals(13, mJeu.getVal("marese0"));
    }

    private static BackMove coup(String src, String dst) {
        BackMove backMove = new BackMove(src, dst);
        Croupier.addBackMove(backMove);
        return backMove;
    }

    /**
     * Returns the refusal type that genBackMoves throws. fail() turns a successful call into a
     * test failure, so the -1 is never reached.
     */
    private static int typeDeRefus() {
        try {
            Croupier.genBackMoves();
            fail();
        } catch (UndoMoveException e) {
            return e.getExceptionType();
        }
        return -1;
    }

    @Test
    public void genBackMovesReprendJusquaMonDernierCoup() throws UndoMoveException {
        // A history that was never filled answers UNDO_NOTHING.
        assertEquals(UndoMoveException.UNDO_NOTHING, typeDeRefus());
        coup("mamain0", "centre0");
        BackMove maDefausse = coup("mamain1", "marese0");
        BackMove sonCoup = coup("samain0", "centre0");
        BackMove distribution = coup("distri0", "mamain1");
        // Undo takes moves from the newest back to my last move, in that order: the deal into my
        // hand, the computer's move, then my discard. My earlier move to centre0 stays.
        ArrayList<BackMove> annules = Croupier.genBackMoves();
        assertEquals(3, annules.size());
        assertEquals(distribution, annules.get(0));
        assertEquals(sonCoup, annules.get(1));
        assertEquals(maDefausse, annules.get(2));
        assertEquals(1, Croupier.getBackMoves().size());
        // A second undo takes the remaining move.
        Croupier.genBackMoves();
        // Après des annulations, un historique vide répond "plus aucun coup".
        assertEquals(UndoMoveException.UNDO_NO_MORE, typeDeRefus());
        // Il ne reste que des coups de l'ordinateur: ils sont oubliés.
        coup("samain0", "sarese0");
        assertEquals(UndoMoveException.UNDO_NO_MORE, typeDeRefus());
        assertTrue(Croupier.getBackMoves().isEmpty());
    }

    @Test
    public void leNiveauLimiteLesAnnulationsConsecutives() throws UndoMoveException {
        // Each row pairs a level with its limit on undos in a row: 10, 5 and 1. One move more than
        // the limit is recorded, so the limit's undos succeed and the next is refused with
        // UNDO_MAX_DONE, which also empties the history. For example, at medium, 6 moves allow 5
        // undos and the sixth is refused.
        int[][] limites = {{Prefs.NIVEAU_FACILE, 10}, {Prefs.NIVEAU_MOYEN, 5}, {Prefs.NIVEAU_DIFFICILE, 1}};
        for (int[] limite : limites) {
            new Prefs("fr", 8, limite[0]);
            Croupier.resetBackMoves();
            // Each recorded move is a move of mine, so each undo takes exactly one of them.
            for (int i = 0; i <= limite[1]; i++) coup("mamain0", "centre0");
            for (int i = 0; i < limite[1]; i++) Croupier.genBackMoves();
            assertEquals(UndoMoveException.UNDO_MAX_DONE, typeDeRefus());
            assertTrue(Croupier.getBackMoves().isEmpty());
        }
        // Un nouveau coup remet le compte à zéro.
        coup("mamain0", "centre0");
        Croupier.genBackMoves();
        coup("mamain0", "centre0");
        coup("mamain0", "centre0");
        Croupier.genBackMoves();
    }

    @Test
    public void getDiscardOrdiChoisitLaReserveSelonLaCarte() {
        // The hand holds a 6 in samain1 and a 4 in samain3. The discard picks the 6 and sends it
        // to sarese2.
        mJeu.empiler("samain1", 6);
        mJeu.empiler("samain3", 4);
        ArrayList<Move> defausse = Stratege.getDiscardOrdi(mJeu);
        assertEquals(1, defausse.size());
        assertEquals("samain1", defausse.get(0).getSrcPile());
        assertEquals("sarese2", defausse.get(0).getDstPile());
        // La réserve de la carte est occupée: la dernière réserve vide la reçoit.
        mJeu.empiler("sarese2", 9);
        mJeu.empiler("sarese3", 9);
        assertEquals("sarese1", Stratege.getDiscardOrdi(mJeu).get(0).getDstPile());
        // Sans réserve vide, la carte va sur sa réserve.
        mJeu.empiler("sarese0", 9);
        mJeu.empiler("sarese1", 9);
        assertEquals("sarese2", Stratege.getDiscardOrdi(mJeu).get(0).getDstPile());
        mJeu.depiler("samain1");
        mJeu.depiler("samain3");
        // With an empty hand there is nothing to discard, so the list is empty.
        assertTrue(Stratege.getDiscardOrdi(mJeu).isEmpty());
    }

    @Test
    public void genMovesOrdiJoueSonSabot() {
        // centre1 holds 2, and the computer's stock top is 3. My stock top is 10, and its hand of
        // 9s cannot play, so its stock card is the only play on the centre.
        mJeu.empiler("centre1", 2);
        mJeu.empiler("monsab0", 11);
        mJeu.empiler("monsab0", 10);
        for (String main : new String[]{"samain0", "samain1", "samain2", "samain3", "samain4"}) {
            mJeu.empiler(main, 9);
        }
        mJeu.empiler("sonsab0", 7);
        mJeu.empiler("sonsab0", 3);
        ArrayList<Move> coups = Stratege.genMovesOrdi(mJeu, false);
        assertEquals("sonsab0", coups.get(0).getSrcPile());
        assertEquals("centre1", coups.get(0).getDstPile());
        // Mon sabot de trois cartes peut suivre avec son 4: ce n'est pas ma dernière carte, il joue.
        mJeu.empiler("monsab0", 4);
        assertEquals("sonsab0", Stratege.genMovesOrdi(mJeu, false).get(0).getSrcPile());
        // Sa dernière carte: il la joue et gagne.
        mJeu.depiler("sonsab0");
        mJeu.depiler("sonsab0");
        mJeu.empiler("sonsab0", 3);
        coups = Stratege.genMovesOrdi(mJeu, true);
        assertEquals(1, coups.size());
        assertEquals("sonsab0", coups.get(0).getSrcPile());
    }
}
