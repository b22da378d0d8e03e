/*
 * Loads the fifteen card images, indexed by card value 0 to 14, and caches them both at full size
 * and at a scaled size. It also builds ImageViews for them and places them in a ConstraintLayout.
 * initImagesCartes must run before initResizedCartes, which fills the scaled cache read by
 * getAllCardViews, the first addImage and getDrawableCarte. getDrawableCarte rebuilds that cache
 * whenever the PilesFactory card size has changed.
 */
package ch.torberia.skipbo.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.support.constraint.ConstraintLayout;
import android.support.constraint.ConstraintSet;
import android.widget.ImageView;

import ch.torberia.skipbo.R;

/*****************************************************************************
 * Cette classe contient :                                                   *
 * - les drawables correspondant aux cartes                                  *
 * - les drawables redimensionnés                                            *
 * - des méthodes pour créer les images des cartes                           *
 *****************************************************************************/
public class CardsFactory {

    /**
     * Resource ids are ordered so that each index equals the card value.
     */
    static Integer[] mImages = {
            R.drawable.carte00,
            R.drawable.carte01,
            R.drawable.carte02,
            R.drawable.carte03,
            R.drawable.carte04,
            R.drawable.carte05,
            R.drawable.carte06,
            R.drawable.carte07,
            R.drawable.carte08,
            R.drawable.carte09,
            R.drawable.carte10,
            R.drawable.carte11,
            R.drawable.carte12,
            R.drawable.carte13,
            R.drawable.carte14,
    };

    static Drawable[] mToutesCartesSansResize;
    /**
     * Size of the cached scaled images; both are 0 until initResizedCartes runs.
     */
    static int mLargeurResizedCartes, mHauteurResizedCartes; // Les images sont resizées ou non en fonction de ça.
    static Drawable[] mToutesResizedCartes;

    public static ImageView[] getAllCardViews(Context context) {
        int valeurCarte;
        // Fixed at 15, one view per card value, matching the length of mImages.
        ImageView[] cardViews = new ImageView[15];
        for (valeurCarte = 0; valeurCarte < 15; valeurCarte++) {
            cardViews[valeurCarte] = new ImageView(context);
            cardViews[valeurCarte].setImageDrawable(mToutesResizedCartes[valeurCarte]);
        }
        return cardViews;
    }

    public static Drawable getDrawable(int valeurCarte, Context context) {
        // Values outside 0 to 14 fail at once with AssertionError.
        if (valeurCarte < 0 || valeurCarte >= mImages.length) throw new AssertionError();
        else
            return context.getResources().getDrawable(mImages[valeurCarte]);
    }

    public static void initImagesCartes(Context context) {
        int i; int nbCartes = mImages.length;
        mToutesCartesSansResize = new Drawable[nbCartes];
        for (i = 0; i < nbCartes; i++)
            mToutesCartesSansResize[i] = context.getResources().getDrawable(mImages[i]);
    }

    public static void initResizedCartes(Context context, int larg, int haut) {
        mLargeurResizedCartes = larg; mHauteurResizedCartes = haut; int i;
        int nbCartes = mImages.length;
        mToutesResizedCartes = new Drawable[nbCartes];
        for (i = 0; i < nbCartes; i++) {
            // Scales from the full-size cache, so initImagesCartes must have run first or this
            // reads a null array.
            mToutesResizedCartes[i] = resize(mToutesCartesSansResize[i], context, larg, haut);
        }
    }

    public static void addImage(boolean test, ConstraintLayout layout, int imageId, String pile, int valeurCarte, Context c) {
        ImageView view = new ImageView(c); Drawable carte = mToutesResizedCartes[valeurCarte];
        view.setId(imageId);
        view.setImageDrawable(carte);
        // Android treats the second argument as a child index, so imageId must not exceed the
        // layout's current child count.
        layout.addView(view, imageId);
    }

    // On place l'image représentant valeurCarte sur la pile
    public static void addImage(ConstraintLayout layout, int imageId, String pile, int valeurCarte, Context c) {
        // Loads and scales a fresh drawable on each call instead of reading the cache.
        ImageView view = new ImageView(c); Drawable drawable = getDrawable(valeurCarte, c);
        if (drawable != null) {
            drawable = resize(drawable, c, PilesFactory.LARGEUR_CARTE, PilesFactory.HAUTEUR_CARTE);
            view.setImageDrawable(drawable);
            view.setId(imageId);
            layout.addView(view, imageId);
            ConstraintSet set = new ConstraintSet();
            // Cloning copies the constraints already on the layout, so applyTo keeps them while
            // adding the new view's offsets from the layout's left and top edges.
            set.clone(layout);
            set.connect(view.getId(), ConstraintSet.LEFT, layout.getId(), ConstraintSet.LEFT, PilesFactory.getX(pile));
            set.connect(view.getId(), ConstraintSet.TOP, layout.getId(), ConstraintSet.TOP, PilesFactory.getY(pile));
            set.applyTo(layout);
        }
    }

    public static Drawable getDrawableCarte(int valeurCarte, Context context) {
        // If the PilesFactory card size differs from the cached size, the cache is rebuilt before
        // the lookup.
        if (PilesFactory.LARGEUR_CARTE != mLargeurResizedCartes || PilesFactory.HAUTEUR_CARTE != mHauteurResizedCartes) {
            initResizedCartes(context, PilesFactory.LARGEUR_CARTE, PilesFactory.HAUTEUR_CARTE);
        }
        return mToutesResizedCartes[valeurCarte];
    }

    public static Drawable resize(Drawable image, Context c, int width, int height) {
        // Works only on BitmapDrawable inputs, since the cast throws for other drawable kinds. The
        // false flag scales without bilinear filtering.
        Bitmap bitmapResized = Bitmap.createScaledBitmap(((BitmapDrawable) image).getBitmap(), width, height, false);
        return new BitmapDrawable(c.getResources(), bitmapResized);
    }

}
