package ch.torberia.skipbo.listenersSupport;

import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import ch.torberia.skipbo.model.Croupier;
import ch.torberia.skipbo.model.Selecteur;
import ch.torberia.skipbo.view.PilesFactory;

/**
 * OnTouchListener pour commencer le glisser d'une carte d'une de mes piles; le lâcher est traité
 * par DropSupport.
 */
public class TouchSupport implements View.OnTouchListener {

    private Selecteur mSelecteur;
    private float mDebutX, mDebutY;

    public TouchSupport(Selecteur selecteur) {
        mSelecteur = selecteur;
    }

    /**
     * Implémentation de l'onTouchListener. Un simple clic (sans déplacement) n'est pas consommé et
     * arrive donc à l'onClickListener de la carte.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Comme pour DropSupport, l'id de la vue est l'index de la pile dans TOUTES_PILES.
        String nomCarte = PilesFactory.TOUTES_PILES[v.getId()];
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mDebutX = event.getX();
                mDebutY = event.getY();
                return false;
            case MotionEvent.ACTION_MOVE:
                float seuil = ViewConfiguration.get(v.getContext()).getScaledTouchSlop();
                if (!PilesFactory.isMaPile(nomCarte) || Croupier.isFini() || !Croupier.isMonTour()
                        || Math.hypot(event.getX() - mDebutX, event.getY() - mDebutY) < seuil) {
                    return false;
                }
                // La carte glissée devient la carte choisie, comme par un clic; une carte déjà
                // choisie le reste.
                if (!nomCarte.equals(mSelecteur.getSelectedCarte())) {
                    mSelecteur.deselectionCarte();
                    mSelecteur.clicCarte(nomCarte);
                }
                v.startDragAndDrop(null, new View.DragShadowBuilder(v), null, 0);
                return true;
            default:
                return false;
        }
    }
}
