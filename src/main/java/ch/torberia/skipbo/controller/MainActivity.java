/*
 * Home screen that makes sure preferences exist, loads the string bundle for the stored language
 * and wires the new-game, resume and settings controls. On a first launch it creates default
 * preferences and opens the language screen; results then chain the language, level and card-count
 * screens through onActivityResult, and the settings icon starts the same chain. onResume enables
 * resume only when Persistence reports a stored game and reapplies the texts, so a language
 * changed in a sub-screen shows on return. New game clears the stored game before launching
 * SkipboActivity; resume launches it as is.
 */
package ch.torberia.skipbo.controller;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import ch.torberia.skipbo.BundleSupport;
import ch.torberia.skipbo.R;
import ch.torberia.skipbo.model.Out;
import ch.torberia.skipbo.model.Persistence;
import ch.torberia.skipbo.model.Prefs;

public class MainActivity extends AppCompatActivity {

    private Toolbar mToolbar;
    private TextView mGreetingText;
    private Button mNewGameButton;
    private Button mResumeGameButton;
    private ImageView mSettingsIcon;

    /**
     * Intent extra key under which startSkipBo passes whether the game is new.
     */
    public final static String SKIPBO_PARAM_NEW_GAME = "isNewGame";
    /**
     * Request codes matched in onActivityResult to tell which screen returned.
     */
    public final static int SKIPBO_PLAY = 42;
    public final static int SKIPBO_CHOIX_LANGUE = 43;
    public final static int SKIPBO_CHOIX_NB_CARTES = 44;
    public final static int SKIPBO_CHOIX_NIVEAU = 45;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        // Set only when no preferences existed, so the language chooser opens automatically just
        // on a first launch.
        boolean saisirOptions = false;

        Out.setDebug(false);

        if (!Persistence.isExistingPrefs()) {
            // première ouverture: enregistre les préférences avec valeurs par defaut
            Out.msg("!!!!!!! oncreate avec nouvelles préférences");
            // Defaults for a first launch, with French and the medium level; they have to be in
            // place before Prefs.getLangue is read for the bundle below.
            Persistence.setPrefs(new Prefs("fr", 8, Prefs.NIVEAU_MOYEN));
            saisirOptions = true;
        } else {
            Out.msg("!!!!!!! oncreate avec préférences existantes" +
                    ", langue " + Persistence.getPrefs().getLangue());
        }

        // BundleSupport.getString returns the key itself while no bundle is loaded, so the bundle
        // must be initialised before any text is fetched.
        BundleSupport.initBundle(Prefs.getLangue()); // ordinairement "fr" si nouvelle appli

        setTitle(BundleSupport.getString("app_name"));

        mToolbar = findViewById(R.id.activity_main_toolbar);

        mGreetingText = findViewById(R.id.activity_main_titre);
        mNewGameButton = findViewById(R.id.activity_main_new_game_btn);
        mResumeGameButton = findViewById(R.id.activity_main_resume_game_btn);
        mSettingsIcon = findViewById(R.id.activity_main_settings_icon);
        mSettingsIcon.setImageResource(R.drawable.ic_settings_black_18dp);

        setTexts();

        addListenerToSettingsIcon();
        addListenerToNewGameButton();
        addListenerToResumeButton();

        if (saisirOptions) {
            startChoixLangue();
            /*
            Par processus principal et automatique: uniquement quand
            l'appli est réinstallée (resp. veut la réinstaller);
            sinon, le sous-menu relatif au setting est accessible par icône.
            */
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (!Persistence.isExistingPrefs()) {
            System.out.println("!!!!!!! onResume avec nouvelles préférences");
        } else {
            System.out.println("!!!!!!! onResume avec préférences existantes" +
                    ", langue " + Persistence.getPrefs().getLangue());
        }

        // Resume is offered only when Persistence reports a stored game.
        if (Persistence.isExistingGame()) {
            mResumeGameButton.setEnabled(true);
        } else {
            mResumeGameButton.setEnabled(false);
        }

        setTexts(); // ne pas oublier en cas de changement de langue effectué en Settings
    }

    /**
     * Reloads the bundle from the current language before fetching strings, so calling it after
     * the language screen switches every label at once.
     */
    public void setTexts() {
        BundleSupport.initBundle(Prefs.getLangue());
        setTitle(BundleSupport.getString("app_name"));
        mGreetingText.setText(BundleSupport.getString("app_welcome"));
        mNewGameButton.setText(BundleSupport.getString("skipbo_commencer"));
        mResumeGameButton.setText(BundleSupport.getString("skipbo_reprendre"));
    }


    protected void addListenerToNewGameButton() {

        mNewGameButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                startSkipBo(true);
            }
        });
    }

    protected void addListenerToResumeButton() {

        mResumeGameButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                startSkipBo(false);
            }
        });
    }


    protected void addListenerToSettingsIcon() {

        mSettingsIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                startChoixLangue();
            }
        });
    }

    /**
     * Starts the game screen; isNewGame true discards any stored game first, false keeps it for
     * resuming.
     */
    protected void startSkipBo(boolean isNewGame) {

        if (isNewGame) {
            // remettre à zéro la réservation de la partie annulée et active si on veut une nouvelle
            Persistence.setJeu(null);
        }

        Intent gameActivityIntent = new Intent(this, SkipboActivity.class);
        // SINGLE_TOP reuses the game activity if it is already on top instead of stacking a second
        // copy.
        gameActivityIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        gameActivityIntent.putExtra(SKIPBO_PARAM_NEW_GAME, isNewGame);
        startActivity(gameActivityIntent);
    }

    protected void startChoixLangue() {
        Intent langueActivityIntent = new Intent(this, LangueActivity.class);
        langueActivityIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        // Started for result so onActivityResult can continue the settings sequence once a
        // language is chosen.
        startActivityForResult(langueActivityIntent, SKIPBO_CHOIX_LANGUE);
    }

    protected void startChoixNiveauDeJeu() {
        Intent niveauDeJeuIntent = new Intent(this, NiveauDeJeuActivity.class);
        niveauDeJeuIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivityForResult(niveauDeJeuIntent, SKIPBO_CHOIX_NIVEAU);
    }

    protected void startChoixNbCartesSabot() {
        Intent nbCartesIntent = new Intent(this, NbCartesActivity.class);
        nbCartesIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivityForResult(nbCartesIntent, SKIPBO_CHOIX_NB_CARTES);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Settings run as a chain: language OK refreshes texts then asks the level, level OK asks
        // the card count; a screen that returns without RESULT_OK stops the chain there.
        switch (requestCode) {
            case SKIPBO_PLAY:
                boolean enableResume = Persistence.isExistingGame();
                mResumeGameButton.setEnabled(enableResume);
                break;
            case SKIPBO_CHOIX_LANGUE:
                if (resultCode == RESULT_OK) {

                    setTexts();
                    startChoixNiveauDeJeu();
                }
                break;
            case SKIPBO_CHOIX_NIVEAU:
                if (resultCode == RESULT_OK) {
                    startChoixNbCartesSabot();
                }
                break;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        System.out.println("onpause");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        System.out.println("ondestroy");
    }
}
