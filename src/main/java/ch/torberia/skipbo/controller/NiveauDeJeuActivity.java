/*
 * Screen for choosing the game level among easy, medium and hard radio buttons. It labels them
 * from the bundle, checks the button matching the stored level, and each button's click handler
 * stores its level, returns RESULT_OK with the level as an int extra and closes. MainActivity
 * reacts to that result by opening the card-count screen.
 */
package ch.torberia.skipbo.controller;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import ch.torberia.skipbo.BundleSupport;
import ch.torberia.skipbo.R;
import ch.torberia.skipbo.model.Persistence;
import ch.torberia.skipbo.model.Prefs;

public class NiveauDeJeuActivity extends AppCompatActivity {

    private TextView mTitre;
    private RadioButton mNiveauFacile;
    private RadioButton mNiveauMoyen;
    private RadioButton mNiveauDifficile;
    private RadioGroup mRadioGroup;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_niveau_de_jeu);

        mTitre = findViewById(R.id.activity_niveau_titre);
        // Overwritten by setTexts just below with the string for the language loaded in
        // BundleSupport.
        mTitre.setText(R.string.niveau_choisir);
        mNiveauFacile = findViewById(R.id.activity_niveau_facile);
        mNiveauMoyen = findViewById(R.id.activity_niveau_moyen);
        mNiveauDifficile = findViewById(R.id.activity_niveau_difficile);

        mRadioGroup = findViewById(R.id.activity_niveau_de_jeu);

        setTexts();

        // Click listeners, not check-change listeners, are used, so the setChecked calls below
        // pre-select the current level without firing a handler and closing the screen.
        setButtonListener(mNiveauFacile);
        setButtonListener(mNiveauMoyen);
        setButtonListener(mNiveauDifficile);

        // 1 = facile, 2 = moyen, 3 = difficile
        switch (Prefs.getNiveauDeJeu()) {
            // A stored level matching none of the three constants leaves all buttons unchecked.
            case Prefs.NIVEAU_FACILE:
                mNiveauFacile.setChecked(true);
                break;
            case Prefs.NIVEAU_MOYEN:
                mNiveauMoyen.setChecked(true);
                break;
            case Prefs.NIVEAU_DIFFICILE:
                mNiveauDifficile.setChecked(true);
                break;
        }
    }

    public void setTexts() {
        setTitle(BundleSupport.getString("app_name"));
        ((TextView) findViewById(R.id.activity_niveau_titre)).
                setText(BundleSupport.getString("niveau_choisir"));
        ((TextView) findViewById(R.id.activity_niveau_facile)).
                setText(BundleSupport.getString("niveau_facile"));
        ((TextView) findViewById(R.id.activity_niveau_moyen)).
                setText(BundleSupport.getString("niveau_moyen"));
        ((TextView) findViewById(R.id.activity_niveau_difficile)).
                setText(BundleSupport.getString("niveau_difficile"));
    }

    private void setButtonListener(RadioButton button) {

        button.setOnClickListener(new View.OnClickListener() {
            // Per-button flag; it turns true only when the clicked id matches one of the three
            // levels, and then stays true for that listener.
            boolean done = false;

            @Override
            public void onClick(View v) {

                switch (v.getId()) {
                    case R.id.activity_niveau_facile:
                        // Storing the level before building the intent lets the extra below read
                        // it back through Prefs.getNiveauDeJeu.
                        Persistence.getPrefs().setNiveauDeJeu(Prefs.NIVEAU_FACILE);
                        done = true;
                        break;
                    case R.id.activity_niveau_moyen:
                        Persistence.getPrefs().setNiveauDeJeu(Prefs.NIVEAU_MOYEN);
                        done = true;
                        break;
                    case R.id.activity_niveau_difficile:
                        Persistence.getPrefs().setNiveauDeJeu(Prefs.NIVEAU_DIFFICILE);
                        done = true;
                        break;
                }
                if (done) {
                    // Prepare data intent
                    Intent data = new Intent();
                    // Unlike the other settings screens, the extra carries the level as an int
                    // under key niveau rather than a text under result.
                    data.putExtra("niveau", Prefs.getNiveauDeJeu());
                    // Activity finished ok, return the data
                    setResult(RESULT_OK, data);
                    finish();
                }
            }
        });
    }
}
