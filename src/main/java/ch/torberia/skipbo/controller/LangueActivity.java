/*
 * Screen that lets the user pick English or French: each button's click handler writes the chosen
 * code into the preferences held by Persistence, then returns RESULT_OK with a text extra and
 * closes. MainActivity starts it for result and, on RESULT_OK, refreshes its texts and moves on to
 * the level screen.
 */
package ch.torberia.skipbo.controller;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import ch.torberia.skipbo.BundleSupport;
import ch.torberia.skipbo.R;
import ch.torberia.skipbo.model.Persistence;
import ch.torberia.skipbo.model.Prefs;

public class LangueActivity extends AppCompatActivity {

    private TextView mTitre;
    private Button mLangueEn;
    private Button mLangueFr;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_langue);

        setTitle(BundleSupport.getString("app_name"));

        mTitre = findViewById(R.id.activity_langue_titre);
        // The prompt is fixed bilingual text rather than a bundle string, so it reads the same
        // whichever bundle is loaded.
        mTitre.setText("Svp. choisissez une langue - please select a language:");
        mLangueEn = findViewById(R.id.activity_main_langue_en);
        mLangueFr = findViewById(R.id.activity_main_langue_fr);

        setButtonListener(mLangueEn);
        setButtonListener(mLangueFr);
    }

    private void setButtonListener(Button button) {

        button.setOnClickListener(new View.OnClickListener() {
            // Each button gets its own listener, so this flag is per button; it stays false only
            // when the clicked view's id matches neither case, and then nothing is stored or
            // returned.
            boolean done = false;

            @Override
            public void onClick(View v) {

                switch (v.getId()) {
                    case R.id.activity_main_langue_en:
                        Persistence.getPrefs().setLangue("en");
                        done = true;
                        break;
                    case R.id.activity_main_langue_fr:
                        Persistence.getPrefs().setLangue("fr");
                        done = true;
                        break;
                }
                if (done) {

                    // Prepare data intent
                    Intent data = new Intent();
                    data.putExtra("result", "langue = "+ Prefs.getLangue());
                    // Activity finished ok, return the data
                    setResult(RESULT_OK, data);
                    finish();
                }

            }
        });
    }
}
