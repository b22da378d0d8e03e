/*
 * Drives the main screen's settings chain under Robolectric. On a first launch, main asks for the
 * language screen for a result, and each result handed back to main makes it ask for the next
 * screen: language, then level, then stock size. Tests check the texts in the chosen language, the
 * Prefs value each screen writes, and the lower bound on the stock size. Prefs and the game are
 * cleared before each test, so main always sees a first launch.
 */
package ch.torberia.skipbo.controller;

import android.app.Activity;
import android.content.Intent;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.SeekBar;
import android.widget.TextView;

import ch.torberia.skipbo.BundleSupport;
import ch.torberia.skipbo.R;
import ch.torberia.skipbo.model.Persistence;
import ch.torberia.skipbo.model.Prefs;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Le lancement et l'enchaînement des écrans de réglage: langue, niveau, puis taille du sabot.
 */
@RunWith(RobolectricTestRunner.class)
public class ReglagesTest {

    private ActivityController<MainActivity> mMain;

    @Before
    public void lancer() {
        Persistence.setPrefs(null);
        Persistence.setJeu(null);
        mMain = Robolectric.buildActivity(MainActivity.class).setup();
    }

    private String texte(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Ouvre l'écran que MainActivity vient de demander, et vérifie que c'est le bon. */
    private <T extends Activity> T ecranSuivant(Class<T> classe) {
        // Reads the intent main last started for a result and builds the screen from that same
        // intent. It fails if main asked for a different screen.
        ShadowActivity.IntentForResult demande = shadowOf(mMain.get()).getNextStartedActivityForResult();
        assertEquals(classe.getName(), demande.intent.getComponent().getClassName());
        return Robolectric.buildActivity(classe, demande.intent).setup().get();
    }

    /** Rend le résultat de l'écran fermé à MainActivity, comme au retour sur l'écran principal. */
    private void retour(Activity ecran) {
        // The screen must already have finished itself. Main then gets the result code and data
        // that the screen set, with an intent naming the screen's class as the request.
        assertTrue(ecran.isFinishing());
        ShadowActivity shadow = shadowOf(ecran);
        shadowOf(mMain.get()).receiveResult(new Intent(mMain.get(), ecran.getClass()), shadow.getResultCode(), shadow.getResultIntent());
    }

    @Test
    public void premierLancement() {
        // First-launch defaults are French, an 8-card stock and level 2. Resume stays disabled
        // because no game is stored.
        assertEquals("fr", Prefs.getLangue());
        assertEquals(8, Prefs.getNbCartesSabot());
        assertEquals(2, Prefs.getNiveauDeJeu());
        assertEquals("Bienvenue ! Commencez une nouvelle partie contre l'ordinateur ou reprenez la partie en cours.", texte(mMain.get(), R.id.activity_main_titre));
        assertEquals("Nouvelle partie", texte(mMain.get(), R.id.activity_main_new_game_btn));
        assertEquals("Reprendre la partie", texte(mMain.get(), R.id.activity_main_resume_game_btn));
        assertFalse(mMain.get().findViewById(R.id.activity_main_resume_game_btn).isEnabled());
        ecranSuivant(LangueActivity.class);
    }

    @Test
    public void choisirLaLangueChangeLesTextes() {
        LangueActivity langue = ecranSuivant(LangueActivity.class);
        langue.findViewById(R.id.activity_main_langue_en).performClick();
        // A language click sets the result and stores the language right away.
        assertEquals(Activity.RESULT_OK, shadowOf(langue).getResultCode());
        assertEquals("en", Prefs.getLangue());
        retour(langue);
        // After the result, main's texts and its title are shown in English.
        assertEquals("Welcome! Start a new game against the computer or resume the current one.", texte(mMain.get(), R.id.activity_main_titre));
        assertEquals("New game", texte(mMain.get(), R.id.activity_main_new_game_btn));
        assertEquals("Card game", mMain.get().getTitle().toString());
        ecranSuivant(NiveauDeJeuActivity.class);
    }

    @Test
    public void choisirLeNiveau() {
        // clic returns the screen so that clicking and handing back fit on one line.
        retour(clic(ecranSuivant(LangueActivity.class), R.id.activity_main_langue_fr));
        NiveauDeJeuActivity niveau = ecranSuivant(NiveauDeJeuActivity.class);
        RadioButton moyen = niveau.findViewById(R.id.activity_niveau_moyen);
        // Medium is checked at first, matching the default level 2. Hard stores 3.
        assertTrue(moyen.isChecked());
        assertEquals("Moyen", moyen.getText().toString());
        assertEquals("Choisissez le niveau de jeu :", texte(niveau, R.id.activity_niveau_titre));
        niveau.findViewById(R.id.activity_niveau_difficile).performClick();
        assertEquals(3, Prefs.getNiveauDeJeu());
        assertEquals(Activity.RESULT_OK, shadowOf(niveau).getResultCode());
        retour(niveau);
        ecranSuivant(NbCartesActivity.class);
    }

    @Test
    public void choisirLaTailleDuSabotZeroDevientUn() {
        retour(clic(ecranSuivant(LangueActivity.class), R.id.activity_main_langue_fr));
        retour(clic(ecranSuivant(NiveauDeJeuActivity.class), R.id.activity_niveau_facile));
        NbCartesActivity nbCartes = ecranSuivant(NbCartesActivity.class);
        SeekBar curseur = nbCartes.findViewById(R.id.activity_nb_cartes_seekbar);
        assertEquals(8, curseur.getProgress());
        assertEquals("8", texte(nbCartes, R.id.activity_nb_cartes_valeur));
        // Moving the slider stores the value at once and updates its label. 0 is stored and shown
        // as 1, so a stock never holds fewer than one card.
        curseur.setProgress(12);
        assertEquals(12, Prefs.getNbCartesSabot());
        assertEquals("12", texte(nbCartes, R.id.activity_nb_cartes_valeur));
        curseur.setProgress(0);
        assertEquals(1, Prefs.getNbCartesSabot());
        assertEquals("1", texte(nbCartes, R.id.activity_nb_cartes_valeur));
        ((Button) nbCartes.findViewById(R.id.activity_nb_cartes_btn)).performClick();
        // The button closes the last screen with RESULT_OK, so no further screen is read.
        assertEquals(Activity.RESULT_OK, shadowOf(nbCartes).getResultCode());
        assertTrue(nbCartes.isFinishing());
    }

    @Test
    public void iconeDesReglages() {
        // The first launch's language request is read first, so the next request read is the one
        // the icon makes.
        ecranSuivant(LangueActivity.class);
        mMain.get().findViewById(R.id.activity_main_settings_icon).performClick();
        retour(clic(ecranSuivant(LangueActivity.class), R.id.activity_main_langue_fr));
        retour(clic(ecranSuivant(NiveauDeJeuActivity.class), R.id.activity_niveau_moyen));
        ecranSuivant(NbCartesActivity.class);
    }

    @Test
    public void uneCleSansTexteSeMontreElleMeme() {
        // A key with no text comes back as the key itself, while a known key gives its English
        // text.
        BundleSupport.initBundle("en");
        assertEquals("cle_sans_texte", BundleSupport.getString("cle_sans_texte"));
        assertEquals("Your turn", BundleSupport.getString("skipbo_votre_tour"));
    }

    private Activity clic(Activity ecran, int id) {
        ecran.findViewById(id).performClick();
        return ecran;
    }
}
