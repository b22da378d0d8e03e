package ch.torberia.skipbo.listenersSupport;

import android.view.DragEvent;
import android.view.View;

import ch.torberia.skipbo.model.Selecteur;
import ch.torberia.skipbo.view.PilesFactory;

/**
 * OnDragListener pour les actions de drop d'une carte dans une des piles.
 */
public class DropSupport implements View.OnDragListener {

    private Selecteur mSelecteur;

    public DropSupport(Selecteur selecteur) {
        mSelecteur = selecteur;
    }

    /**
     * Implémentation de l'onDragListener.
     */
    @Override
    public boolean onDrag(View v, DragEvent event) {
        if (event.getAction() == DragEvent.ACTION_DROP) {
            // The view id doubles as an index into TOUTES_PILES, so every drop target's id must
            // fall within that array's bounds.
            int carteId = v.getId();
            String nomCarte = PilesFactory.TOUTES_PILES[carteId];

            mSelecteur.clicCarte(nomCarte);
        }
        // Returning true for every action, including ACTION_DRAG_STARTED, keeps this view
        // receiving later drag events such as the drop.
        return true;
    }
}
