/*
 * Plays the board screen end to end. Each test opens SkipboActivity from MainActivity's new game
 * or resume button, then acts through clicks, synthetic touches and drops on pile views. It checks
 * the shared model (Croupier's static turn, end and undo state, and the Jeu held by Persistence)
 * and the card images shown. Board animations keep the main looper busy, so tests step it one task
 * at a time until a condition holds, then until no card has flown for a while. Static state is
 * reset before each test so no test sees another's game or undo history.
 */
package ch.torberia.skipbo.controller;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.os.SystemClock;
import android.view.DragEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import ch.torberia.skipbo.R;
import ch.torberia.skipbo.model.Croupier;
import ch.torberia.skipbo.model.Jeu;
import ch.torberia.skipbo.model.Persistence;
import ch.torberia.skipbo.view.CardsFactory;
import ch.torberia.skipbo.view.PilesFactory;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.DragEventBuilder;

import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Le plateau ouvert depuis MainActivity, joué par les taps d'un joueur; le looper principal fait
 * tourner les animations comme sur un appareil.
 */
@RunWith(RobolectricTestRunner.class)
public class PlateauTest {

    /**
     * View ids on the board reached directly by these tests: the flying-card view, the message
     * zone and the two icons.
     */
    private static final int ID_CARTE_ANIMATION = 25, ID_ZONE_MESSAGES = 26, ID_NEW_ICON = 27, ID_UNDO_ICON = 28;
    /**
     * The message the board shows once it is my turn again.
     */
    private static final String VOTRE_TOUR = "\u00c0 vous de jouer";

    /**
     * mMain lives for the whole test. mPlateau and mJeu are set by ouvrir, so each test calls
     * ouvrir or reprendre before using them.
     */
    private ActivityController<MainActivity> mMain;
    private ActivityController<SkipboActivity> mPlateau;
    private Jeu mJeu;

    /**
     * Clears stored prefs, the stored game and the static undo history, then starts MainActivity.
     * With no prefs stored, main first asks for the language screen. That request is read here so
     * the next one read by ouvrir is the board's.
     */
    @Before
    public void lancer() {
        Persistence.setPrefs(null);
        Persistence.setJeu(null);
        Croupier.resetBackMoves();
        mMain = Robolectric.buildActivity(MainActivity.class).setup();
        // Le premier lancement ouvre l'écran des langues.
        shadowOf(mMain.get()).getNextStartedActivity();
    }

    /**
     * Clicks a main-screen button and reads the intent it started. The board is built from that
     * exact intent, so it gets the same extras.
     */
    private void ouvrir(int idBouton) {
        mMain.get().findViewById(idBouton).performClick();
        Intent intent = shadowOf(mMain.get()).getNextStartedActivity();
        assertEquals(SkipboActivity.class.getName(), intent.getComponent().getClassName());
        // Main is paused and stopped as it would be once covered by the board.
        mMain.pause().stop();
        mPlateau = Robolectric.buildActivity(SkipboActivity.class, intent).setup();
        // Read after the board is set up, because a new game is created while the board starts.
        mJeu = Persistence.getJeu();
    }

    /**
     * La partie de Jeu.nouveauJeuTest (centre1 à 2, sabots d'une carte: 7 pour moi, 9 pour
     * l'ordinateur), avec ma main 3, 13, 9, 10, 11.
     */
    private Jeu partieTest() {
        // nouveauJeuTest gives the fixed position described above. The hand is then replaced so
        // every card in it is known.
        Jeu jeu = new Jeu();
        jeu.nouveauJeuTest();
        jeu.setMamain(new int[][]{{3, 0}, {13, 0}, {9, 0}, {10, 0}, {11, 0}});
        return jeu;
    }

    /** Reprend la partie donnée, par le bouton de l'écran principal. */
    private void reprendre(Jeu jeu) {
        // The game is stored first. Main is then paused and resumed so its resume step runs again
        // with that game stored, before its resume button is clicked.
        Persistence.setJeu(jeu);
        mMain.pause().resume();
        ouvrir(R.id.activity_main_resume_game_btn);
    }

    /**
     * Reaching my turn is not enough. The turn message must also show, and every card flight must
     * end, before the next tap.
     */
    private void attendreMonTour() {
        attendre(() -> Croupier.isMonTour() && message().equals(VOTRE_TOUR));
        attendreFin();
    }

    /**
     * Starts a drag the way TouchSupport reads it. A down at (5,5) is followed by a move to
     * (60,80), which is hypot(55,75) ≈ 93 px away; TouchSupport only starts a drag once the
     * distance reaches the scaled touch slop. The drop then goes straight to the target view as a
     * bare ACTION_DROP event, with no clip data.
     */
    private void glisser(String depuis, String vers) {
        View carte = vue(PilesFactory.getId(depuis));
        long t = SystemClock.uptimeMillis();
        carte.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, 5, 0));
        carte.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 60, 80, 0));
        vue(PilesFactory.getId(vers)).dispatchDragEvent(DragEventBuilder.newBuilder().setAction(DragEvent.ACTION_DROP).build());
    }

    /**
     * Destroys the board and brings main back to the front, as when leaving the board.
     */
    private void quitter() {
        mPlateau.pause().stop().destroy();
        mMain.restart().start().resume();
    }

    /**
     * A tap on a source pile followed by a tap on a destination plays a move. A single tap on a
     * stock shows its card count.
     */
    private void taper(String... piles) {
        for (String pile : piles) vue(PilesFactory.getId(pile)).performClick();
    }

    private View vue(int id) {
        return mPlateau.get().findViewById(id);
    }

    private String message() {
        return ((TextView) vue(ID_ZONE_MESSAGES)).getText().toString();
    }

    /**
     * Le plateau redemande une mise en page à chaque trame, donc le looper n'est jamais au repos:
     * il avance tâche par tâche jusqu'à la condition.
     */
    private void attendre(BooleanSupplier condition) {
        // The loop is capped at 200000 tasks, so a condition that never comes true fails the
        // assert instead of hanging the test.
        for (int i = 0; i < 200000 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).runOneTask();
        }
        assertTrue(condition.getAsBoolean());
    }

    /**
     * Tous les mouvements et animations en cours sont finis: aucune carte ne vole pendant 200
     * tâches de suite (la suivante part à la fin de la précédente, une tâche plus tard).
     */
    private void attendreFin() {
        // The counter sits in a one-element array because the lambda can only capture effectively
        // final locals.
        int[] tachesSansAnimation = {0};
        attendre(() -> {
            boolean animation = vue(ID_CARTE_ANIMATION).getAnimation() != null;
            // Any task with an animation resets the count to zero, so the wait ends only after 201
            // checks in a row without one. A short gap between two flights is therefore not taken
            // as the end.
            tachesSansAnimation[0] = animation ? 0 : tachesSansAnimation[0] + 1;
            return tachesSansAnimation[0] > 200;
        });
    }

    /** L'image que montre une pile est celle de la valeur donnée (comparée en son centre). */
    private void assertImage(int valeur, String pile) {
        // Only the centre pixel of each bitmap is compared, so two images count as the same card
        // when their middles share a colour. An empty pile is expected to show the image for value
        // 0.
        assertEquals(pixel(CardsFactory.getDrawableCarte(valeur, mPlateau.get())), pixel(((ImageView) vue(PilesFactory.getId(pile))).getDrawable()));
    }

    private int pixel(Drawable d) {
        // Only works with a BitmapDrawable; any other drawable throws ClassCastException.
        Bitmap b = ((BitmapDrawable) d).getBitmap();
        return b.getPixel(b.getWidth() / 2, b.getHeight() / 2);
    }

    private void assertMainPleine() {
        // The pile name is the failure message, so a failed check names the empty slot.
        for (String pile : PilesFactory.PILES_MA_MAIN) assertTrue(pile, mJeu.getVal(pile) > 0);
    }

    @Test
    public void nouvellePartie() {
        // A new game deals 8 cards to each stock, the default stock size on a first launch.
        ouvrir(R.id.activity_main_new_game_btn);
        assertEquals(8, mJeu.getNbCartesMonSabot());
        assertEquals(8, mJeu.getNbCartesSonSabot());
        assertMainPleine();
        for (String pile : PilesFactory.PILES_SA_MAIN) assertTrue(mJeu.getVal(pile) > 0);
        for (String pile : PilesFactory.PILES_DU_CENTRE) assertImage(0, pile);
        assertImage(mJeu.getVal("mamain2"), "mamain2");
        assertImage(14, "samain2");
        assertEquals(VOTRE_TOUR, message());
    }

    @Test
    public void reprendrePartie() {
        ouvrir(R.id.activity_main_new_game_btn);
        Jeu jeu = mJeu;
        taper("mamain0", "marese0");
        attendreMonTour();
        quitter();
        assertTrue(mMain.get().findViewById(R.id.activity_main_resume_game_btn).isEnabled());
        ouvrir(R.id.activity_main_resume_game_btn);
        // Resuming reuses the very Jeu object that was left, not a copy.
        assertSame(jeu, mJeu);
        assertImage(jeu.getVal("marese0"), "marese0");
    }

    @Test
    public void jouerParTaps() {
        Jeu jeu = partieTest();
        // Only two cards are in the hand. Playing both empties it, which shows the refill at the
        // end of the test.
        jeu.setMamain(new int[][]{{3, 0}, {13, 0}, {0, 0}, {0, 0}, {0, 0}});
        reprendre(jeu);
        taper("mamain0", "centre0");
        // A 3 cannot go on an empty centre pile, so the move is refused with a message and both
        // piles keep their values.
        assertEquals("Mouvement interdit de votre main (valeur 3) vers la pile du centre (vide)", message());
        assertEquals(3, mJeu.getVal("mamain0"));
        assertEquals(0, mJeu.getVal("centre0"));
        taper("mamain0", "centre1");
        // Waits on the model value first, then for the flight to end before the image is checked.
        attendre(() -> mJeu.getVal("centre1") == 3);
        attendreFin();
        assertImage(3, "centre1");
        // The 13 is a joker. On the 3 it reads as 4, the same as empiler in the model test.
        taper("mamain1", "centre1");
        attendreFin();
        assertEquals(4, mJeu.getVal("centre1"));
        assertImage(4, "centre1");
        // Once the last hand card is played, the hand is full again and it is still my turn.
        assertMainPleine();
        assertImage(mJeu.getVal("mamain3"), "mamain3");
        assertTrue(Croupier.isMonTour());
    }

    @Test
    public void defausseEtTourDeLOrdinateur() {
        reprendre(partieTest());
        // Discarding the 11 to a reserve hands the turn over. The waiting message is set before
        // any looper task runs.
        taper("mamain4", "marese2");
        assertEquals("Patientez, l'ordinateur joue", message());
        attendreMonTour();
        assertEquals(11, mJeu.getVal("marese2"));
        assertImage(11, "marese2");
        // L'ordinateur monte la pile du 2 avec ses 3, 4 et 5, puis défausse: son 6 laisserait
        // jouer le 7 de mon sabot.
        assertEquals(5, mJeu.getVal("centre1"));
        assertImage(5, "centre1");
        // The undo history holds at least one move from the computer's hand to its reserve, which
        // is its discard.
        assertTrue(Croupier.getBackMoves().stream().anyMatch(b -> b.getSrcPile().startsWith("samain") && b.getDstPile().startsWith("sarese")));
        assertMainPleine();
    }

    @Test
    public void nombreDeCartesDesSabots() {
        ouvrir(R.id.activity_main_new_game_btn);
        // Tapping a stock pile shows its count instead of selecting a card.
        taper("monsab0");
        assertEquals("Cartes dans votre sabot : 8", message());
        taper("sonsab0");
        assertEquals("Cartes dans le sabot de l'ordinateur : 8", message());
    }

    @Test
    public void annulerLeDernierCoup() {
        reprendre(partieTest());
        // With an empty history, undo only reports that there is nothing to undo.
        vue(ID_UNDO_ICON).performClick();
        assertEquals("Rien \u00e0 annuler", message());
        taper("mamain0", "centre1");
        // La carte vole encore: rien n'est annulé.
        vue(ID_UNDO_ICON).performClick();
        assertEquals("Attendez la fin du mouvement", message());
        attendreFin();
        // The discard lets the computer play a whole turn before undo is tried.
        taper("mamain4", "marese2");
        attendreMonTour();
        vue(ID_UNDO_ICON).performClick();
        assertEquals("Annulation du dernier coup", message());
        attendreMonTour();
        // Ma défausse et tous les coups de l'ordinateur qui l'ont suivie sont repris; le 3 joué
        // avant reste au centre.
        assertEquals(11, mJeu.getVal("mamain4"));
        assertImage(11, "mamain4");
        assertEquals(0, mJeu.getVal("marese2"));
        assertEquals(0, mJeu.getVal("mamain0"));
        assertEquals(3, mJeu.getVal("centre1"));
        assertImage(3, "centre1");
        int[] saMain = {5, 10, 3, 6, 4};
        for (int i = 0; i < saMain.length; i++) assertEquals(saMain[i], mJeu.getVal("samain" + i));
        // One entry is left in the history: the 3 played to the centre before the discard.
        assertEquals(1, Croupier.getBackMoves().size());
    }

    @Test
    public void nouvellePartieDepuisLePlateau() {
        reprendre(partieTest());
        taper("mamain0", "centre1");
        Jeu ancien = mJeu;
        // Pendant le mouvement, l'icône ne relance pas la partie.
        vue(ID_NEW_ICON).performClick();
        assertSame(ancien, Persistence.getJeu());
        attendreFin();
        // Once nothing moves, the icon starts a fresh game at once: a new Jeu with an 8-card
        // stock, an empty centre, a full hand and an empty undo history.
        vue(ID_NEW_ICON).performClick();
        mJeu = Persistence.getJeu();
        assertNotSame(ancien, mJeu);
        assertEquals(8, mJeu.getNbCartesMonSabot());
        assertEquals(0, mJeu.getVal("centre1"));
        assertImage(0, "centre1");
        assertMainPleine();
        assertTrue(Croupier.getBackMoves().isEmpty());
        vue(ID_UNDO_ICON).performClick();
        assertEquals("Rien \u00e0 annuler", message());
    }

    @Test
    public void gagnerPuisPartieFinie() {
        Jeu jeu = partieTest();
        // My stock's single card becomes a 3, so playing it on the 2 in centre1 empties my stock
        // and wins.
        jeu.getMonsab()[0][0] = 3;
        reprendre(jeu);
        taper("monsab0", "centre1");
        attendre(Croupier::isFini);
        attendreFin();
        assertEquals("Bravo, vous avez gagn\u00e9 !", message());
        assertImage(3, "centre1");
        // After the end, a tap only shows the game-over message. A full tap pair moves nothing
        // either.
        taper("mamain1");
        assertEquals("La partie est finie", message());
        taper("mamain1", "centre1");
        assertEquals(3, mJeu.getVal("centre1"));
        // Après une pause, le plateau montre toujours la partie finie.
        mPlateau.pause().resume();
        taper("monsab0");
        assertEquals("Cartes dans votre sabot : 0", message());
        quitter();
        // A finished game cannot be resumed from the main screen.
        assertFalse(mMain.get().findViewById(R.id.activity_main_resume_game_btn).isEnabled());
    }

    @Test
    public void perdreQuandLOrdinateurVideSonSabot() {
        Jeu jeu = partieTest();
        // The computer's single stock card becomes a 3. Once my discard hands it the turn, it
        // plays that card on the 2 and empties its stock.
        jeu.getSonsab()[0][0] = 3;
        reprendre(jeu);
        taper("mamain4", "marese2");
        attendre(Croupier::isFini);
        attendreFin();
        assertEquals("Vous avez perdu !", message());
        assertEquals(0, mJeu.getVal("sonsab0"));
        assertImage(3, "centre1");
    }

    @Test
    public void glisserUneCarteSurUnePile() {
        reprendre(partieTest());
        // Dragging follows the same rules and gives the same messages as tapping.
        glisser("mamain0", "centre0");
        assertEquals("Mouvement interdit de votre main (valeur 3) vers la pile du centre (vide)", message());
        assertEquals(3, mJeu.getVal("mamain0"));
        assertEquals(0, mJeu.getVal("centre0"));
        glisser("mamain0", "centre1");
        attendreFin();
        assertEquals(3, mJeu.getVal("centre1"));
        assertImage(3, "centre1");
        // Once the card has left, the source hand slot shows the empty image.
        assertImage(0, "mamain0");
    }
}
