/*
 * Screen for choosing the number of cards with a seek bar. The bar starts at the stored value,
 * every change is written straight into the preferences and shown in the text view, and the OK
 * button only returns RESULT_OK with a text extra and closes, so the value is already stored even
 * if the user leaves another way.
 */
package ch.torberia.skipbo.controller;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.SeekBar;
import android.widget.TextView;

import ch.torberia.skipbo.BundleSupport;
import ch.torberia.skipbo.R;
import ch.torberia.skipbo.model.Persistence;
import ch.torberia.skipbo.model.Prefs;

public class NbCartesActivity extends AppCompatActivity {

    private TextView mNbCartesView;
    private SeekBar mNbCartesSeek;
    private int mNbCartesVal;
    private Button mOkButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_nb_cartes);

        mNbCartesView = findViewById(R.id.activity_nb_cartes_valeur);
        mNbCartesSeek = findViewById(R.id.activity_nb_cartes_seekbar);
        mOkButton = findViewById(R.id.activity_nb_cartes_btn);

        // Position and label are set before the listener is attached, so this initial value is not
        // written back.
        mNbCartesSeek.setProgress(Prefs.getNbCartesSabot());
        mNbCartesView.setText(String.valueOf(Prefs.getNbCartesSabot()));

        setTexts();

        mNbCartesSeek.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

                setNbCartesVal(seekBar.getProgress());
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });

        mOkButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Prepare data intent
                Intent data = new Intent();
                // The extra is built from the stored value, which the listener has already
                // updated.
                data.putExtra("result", "nbCartes = " + Prefs.getNbCartesSabot());
                // Activity finished ok, return the data
                setResult(RESULT_OK, data);
                finish();
            }
        });
    }

    public void setTexts() {
        setTitle(BundleSupport.getString("app_name"));
        ((TextView) findViewById(R.id.activity_nb_cartes_titre)).
                setText(BundleSupport.getString("nombre_cartes_choisir"));
    }

    public void setNbCartesVal(int valeur) {
        // Position 0 is stored and shown as 1 while the bar itself stays at 0; for example
        // dragging to 0 stores 1 and the label reads 1.
        if (valeur == 0) {
            valeur = 1; // jamais 0 cartes dans le sabot
        }
        Persistence.getPrefs().setNbCartesSabot(valeur);
        mNbCartesView.setText(String.valueOf(valeur));
    }
}
