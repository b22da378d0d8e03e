/*
 * Starts the app under Robolectric the way a launcher would, by turning the package's launch
 * intent into an activity class, then prints the visible views of that first screen and the screen
 * it goes on to start. Nothing is asserted: the output lists button labels, texts and named icons
 * in layout order.
 */
package ch.torberia.skipbo;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.robolectric.Shadows.shadowOf;

/**
 * Démarre l'application dans l'hôte Robolectric comme le lanceur le ferait, et affiche ce que
 * montre son premier écran (mvn -q test -Dtest=Demarrer).
 */
@RunWith(RobolectricTestRunner.class)
public class Demarrer {

    /**
     * Runs to the end only if the package has a launch intent and the first screen starts another
     * activity; otherwise one of the chained calls throws.
     */
    @Test
    public void demarrer() throws ClassNotFoundException {
        Context context = RuntimeEnvironment.getApplication();
        Intent lanceur = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        // The component holds only a class name, so the class is loaded by reflection and narrowed
        // to Activity for buildActivity.
        Class<? extends Activity> classe = Class.forName(lanceur.getComponent().getClassName()).asSubclass(Activity.class);
        // setup runs create, start and resume, so the printed views are those of a resumed screen.
        Activity ecran = Robolectric.buildActivity(classe, lanceur).setup().get();
        System.out.println("=== " + classe.getSimpleName());
        afficher(ecran.getWindow().getDecorView());
        System.out.println("=== ouvre ensuite " + shadowOf(ecran).getNextStartedActivity().getComponent().getShortClassName());
    }

    /**
     * Walks the tree depth first, and a hidden view stops the walk for its whole subtree. Button
     * is tested before TextView because a Button is also a TextView. A disabled button is marked
     * "(inactif)". An ImageView without an id is skipped because it has no resource entry name to
     * print.
     */
    private static void afficher(View vue) {
        if (!vue.isShown()) return;
        if (vue instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) vue).getChildCount(); i++) afficher(((ViewGroup) vue).getChildAt(i));
        } else if (vue instanceof Button) {
            System.out.println("[" + ((Button) vue).getText() + "]" + (vue.isEnabled() ? "" : " (inactif)"));
        } else if (vue instanceof TextView) {
            System.out.println(((TextView) vue).getText());
        } else if (vue instanceof ImageView && vue.getId() != View.NO_ID) {
            System.out.println("(ic\u00f4ne " + vue.getResources().getResourceEntryName(vue.getId()) + ")");
        }
    }
}
