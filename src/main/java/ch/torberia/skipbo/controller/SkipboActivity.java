/*
 * Runs one card game on an Android screen: it builds an image view for every pile, plus a floating
 * card, a message area and icons, then turns taps into moves for the game model held in mJeu. A
 * tap goes to Selecteur, which hands moves to MoveSupport; that calls back doMove, which checks
 * the move with Croupier, applies it, records a BackMove for undo and animates the floating card.
 * When the animation ends, EventSupport gets the source and destination piles, and its listener
 * moveFini picks the next step: computer moves from Stratege, dealing from Croupier, or a win or
 * loss. The flag mEnableTouchEvents blocks input while a selection, animation or undo is in
 * progress. The game is saved through Persistence in onPause.
 */
package ch.torberia.skipbo.controller;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.constraint.ConstraintLayout;
import android.support.constraint.ConstraintSet;
import android.support.v7.app.AppCompatActivity;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import ch.torberia.skipbo.BundleSupport;
import ch.torberia.skipbo.Exceptions.InvalidMoveException;
import ch.torberia.skipbo.R;
import ch.torberia.skipbo.listenersSupport.DropSupport;
import ch.torberia.skipbo.listenersSupport.TouchSupport;
import ch.torberia.skipbo.model.AnimationCarte;
import ch.torberia.skipbo.model.BackMove;
import ch.torberia.skipbo.model.BackMoveSupport;
import ch.torberia.skipbo.model.Croupier;
import ch.torberia.skipbo.model.EventEnum;
import ch.torberia.skipbo.model.EventListener;
import ch.torberia.skipbo.model.EventSupport;
import ch.torberia.skipbo.model.Jeu;
import ch.torberia.skipbo.model.MessageListener;
import ch.torberia.skipbo.model.MessageSupport;
import ch.torberia.skipbo.model.Move;
import ch.torberia.skipbo.model.MoveListener;
import ch.torberia.skipbo.model.MoveSupport;
import ch.torberia.skipbo.model.Out;
import ch.torberia.skipbo.model.Persistence;
import ch.torberia.skipbo.model.Prefs;
import ch.torberia.skipbo.model.Selecteur;
import ch.torberia.skipbo.model.Stratege;
import ch.torberia.skipbo.view.CardsFactory;
import ch.torberia.skipbo.view.PilesFactory;

import java.util.ArrayList;

public class SkipboActivity extends AppCompatActivity implements View.OnClickListener, MessageListener, MoveListener, EventListener, Animation.AnimationListener {
	/**
	 * Counter for ids of the views created here; after addAllPiles it equals the pile count, so
	 * the floating card, message field and icons take the ids that follow the piles.
	 */
	private int nextWidgetId;
	ConstraintLayout mLayout;
	TextView zoneMessages;

	private Jeu mJeu;
	private MessageSupport mMessageSupport;
	private MoveSupport mMoveSupport;
	private BackMoveSupport mBackMoveSupport;
	private Selecteur mSelecteur;
	private Prefs mPrefs;
	private EventSupport mEventSupport;

	/**
	 * Input gate for pile taps and icons; cleared while a selection is handled, a move animates or
	 * an undo runs, and set again when an animation ends, undo finishes or finds nothing, the hand
	 * is dealt full, or a new game starts.
	 */
	private boolean mEnableTouchEvents;
	private int mIdZoneMessages;
	private int mIdNewIcon;
	private int mIdUndoIcon;
	private int mIdRotationIcon;
	private int mAnimationId;
	/**
	 * Short side used for the last redraw, so the layout listener redraws card images only when
	 * that size changes.
	 */
	private int mLastPetitCote;

	/**
	 * The single floating card view moved by every AnimationCarte; it stays invisible between
	 * animations, so only one card can be in flight at a time.
	 */
	View mCarteAnim;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitle(BundleSupport.getString("app_name"));
        // Croupier keeps static turn and end-of-game flags, which are reset here before a saved or
        // new game is shown.
        Croupier.setFini(false);
        Croupier.setMonTour(true);
		setContentView(R.layout.activity_skipbo);
		nextWidgetId = 0;
		mLastPetitCote = 0;

        // A game saved by onPause is resumed; otherwise a fresh deal starts with an empty undo
        // history, so no undo can reach into an earlier game.
        if (!Persistence.isExistingGame()) {
			mJeu = new Jeu();
			mJeu.nouveauJeu();
			Persistence.setJeu(mJeu);
            Croupier.resetBackMoves();
		} else {
			mJeu = Persistence.getJeu();
		}

		mLayout = findViewById(R.id.skipboview);


		// listener de modification de layout, pour obtenir la taille finale.
		mLayout.addOnLayoutChangeListener((v, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom) -> {
			// Takes the shorter of the final layout width and height, e.g. right-left 1080 and
			// bottom-top 1920 gives 1080.
			int petitCote;
			int haut = bottom - top;
			int larg = right - left;
			if (haut > larg) {
				petitCote = larg;
			} else {
				petitCote = haut;
			}

			// Card dimensions are recomputed on every layout pass, but images are reloaded only
			// when the short side changes; piles are always repositioned afterwards.
			setGameOrientation(petitCote);
			if (petitCote != mLastPetitCote) {
				redrawCartes();
				mLastPetitCote = petitCote;
			}
			reorgTapis();
		});


		// Card images are loaded before setGameOrientation resizes them to the card size it
		// computes.
		CardsFactory.initImagesCartes(this);

		// Zero makes setGameOrientation measure the screen itself, since the layout listener has
		// not yet reported a size.
		setGameOrientation(0);

		mMoveSupport = new MoveSupport();
		mMoveSupport.addListener(this);

		// Selecteur turns taps into moves given to MoveSupport, whose listener doMove carries them
		// out.
		mSelecteur = new Selecteur(mMoveSupport);

        mBackMoveSupport = new BackMoveSupport();
        mBackMoveSupport.addListener(this);

        mMessageSupport = new MessageSupport();
		mMessageSupport.addListener(this);

		// All four helpers share one MessageSupport whose listener is this activity, so their
		// messages end up in zoneMessages.
		Croupier.setMessageSupport(mMessageSupport);
		mSelecteur.setMessageSupport(mMessageSupport);
		mMoveSupport.setMessageSupport(mMessageSupport);
		mBackMoveSupport.setMessageSupport(mMessageSupport);

		mEventSupport = new EventSupport();
		mEventSupport.addListener(this);

        // Piles are added first so they take ids 0 to n-1 and nextWidgetId reaches n; redrawCartes
        // and the listener setup below look up those pile views.
        addAllPiles();

        addMessageField();

        redrawCartes();

		// on ajoute les icones
		addNewIcon();
		addUndoIcon();

		addTouchListeners();
		addDragListeners();

		mEnableTouchEvents = true;

		mMessageSupport.messageSimple(BundleSupport.getString("skipbo_votre_tour"));
	}

	/**
	 * Stores card and pile dimensions in PilesFactory for the current orientation, anything other
	 * than landscape counting as vertical, then rescales the card drawables to LARGEUR_CARTE by
	 * HAUTEUR_CARTE.
	 */
	public void setGameOrientation(int petitCote) {
		if (petitCote == 0) {
			petitCote = getPetitCote();
		}
		boolean isVertical = getResources().getConfiguration().orientation != Configuration.ORIENTATION_LANDSCAPE;
		PilesFactory.memoriserDimensions(isVertical, petitCote, getActionBarSize());
		CardsFactory.initResizedCartes(this, PilesFactory.LARGEUR_CARTE, PilesFactory.HAUTEUR_CARTE);
	}

	/**
	 * Reads actionBarSize from the theme in pixels, falling back to 0 when the attribute is
	 * absent.
	 */
	public int getActionBarSize() {
		TypedArray arr = getBaseContext().getTheme().obtainStyledAttributes(new int[]{android.R.attr.actionBarSize});
		int value = (int) arr.getDimension(0, 0);
		arr.recycle();
		return value;
	}

	/**
	 * Scales the shorter screen side in pixels by densityDpi divided by the width in dp, and shows
	 * the metrics in a toast. Example: 1080x1920 px at density 3 gives densityDpi 480 and dpWidth
	 * 360, so the proportion is 1.333 and the result is round(1080 × 1.333) = 1440.
	 */
	public int getPetitCote() {
		DisplayMetrics metrics = getBaseContext().getResources().getDisplayMetrics();

		int hauteur = metrics.heightPixels;
		int largeur = metrics.widthPixels;
		int petitCote = hauteur;

		if (hauteur > largeur) {
			petitCote = largeur;
		}

		int densityDPI = (int) (metrics.density * 160f);
		float dpHeight = metrics.heightPixels / metrics.density;
		float dpWidth = metrics.widthPixels / metrics.density;
		String msg = "dpHeight = " + dpHeight + ", dpWidth = " + dpWidth + ", density = " + metrics.density + ", densityDpi = " + densityDPI;
		Out.msg(msg);
		Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();

		float proportion = densityDPI / dpWidth;

		return Math.round(petitCote * proportion);
	}

    @Override
	protected void onPause() {
		super.onPause();
		if (Croupier.isFini()) {
			Persistence.setJeu(null);
            Croupier.resetBackMoves();
		} else {
			Persistence.setJeu(mJeu);
		}

		Intent intent = new Intent();
		intent.putExtra("persistence", Persistence.isExistingGame());
		setResult(RESULT_OK, intent);
	}

    @Override
	protected void onStart() {
		super.onStart();
	}

    @Override
	protected void onResume() {
		super.onResume();
		setTitle(BundleSupport.getString("app_name"));
        // A finished game is no longer saved, but the board keeps showing it.
        if (Persistence.isExistingGame()) mJeu = Persistence.getJeu();
	}

    @Override
	protected void onStop() {
		super.onStop();
		mMessageSupport.removeListeners();
		findViewById(mIdNewIcon).setOnClickListener(null);

		Intent intent = new Intent();
		intent.putExtra("persistence", Persistence.isExistingGame());
		setResult(RESULT_OK, intent);
		finish();
	}

    @Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onClick(View v) {
		String lastSelectedCarte = mSelecteur.getSelectedCarte();
		boolean isMonTour = Croupier.isMonTour();
		int carteId = v.getId();
		String nomCarte = PilesFactory.TOUTES_PILES[carteId];

		if (PilesFactory.isSonSabot(nomCarte) || PilesFactory.isMonSabot(nomCarte)) {
			mSelecteur.clicCarte(nomCarte);
			if (PilesFactory.isMonSabot(nomCarte)) {
				applySelectChange(lastSelectedCarte, nomCarte);
			}
			return;
		}

		if (Croupier.isFini()) {
			mMessageSupport.messageSimple(BundleSupport.getString("skipbo_partie_finie"));
			applySelectChange(lastSelectedCarte, "");
			return;
		}

		if (!Croupier.isMonTour()) {
			mMessageSupport.messageSimple(BundleSupport.getString("skipbo_attendez"));
			applySelectChange(lastSelectedCarte, "");
			return;
		}


		// Input is switched off while the selection is processed so a second tap cannot slip in
		// between; a move it starts keeps input off until its animation ends.
		if (mEnableTouchEvents) {
			mEnableTouchEvents = false;
			mLayout.getViewById(carteId).setSelected(true);
			mSelecteur.clicCarte(nomCarte);
			applySelectChange(lastSelectedCarte, mSelecteur.getSelectedCarte());
			if (mCarteAnim.getAnimation() == null) mEnableTouchEvents = true;
		}

		// isMonTour was taken at entry, so a turn change caused by this tap is announced once.
		if (isMonTour != Croupier.isMonTour()) {
			if (Croupier.isMonTour()) {
				mMessageSupport.messageSimple(BundleSupport.getString("skipbo_votre_tour"));
			} else {
				mMessageSupport.messageSimple(BundleSupport.getString("skipbo_patientez"));
			}
		}

	}

	/**
	 * An empty name means no card. The old selection goes back to full opacity with no color
	 * filter, and the new one is shown at half opacity.
	 */
	public void applySelectChange(String lastSelectedCarte, String newSelectedCarte) {
		if (!lastSelectedCarte.isEmpty()) {
			ImageView carte = findViewById(PilesFactory.getId(lastSelectedCarte));
			carte.setColorFilter(null);
			carte.setAlpha(1f);
			carte.animate();
		}
		if (!newSelectedCarte.isEmpty()) {
			ImageView carte = findViewById(PilesFactory.getId(newSelectedCarte));
			carte.setAlpha(0.5f);
			carte.animate();
		}
	}

	@Override
	public void messageSimple(String message) {
		zoneMessages.setText(message);
	}

	@Override
	public void messageImportant(String message) {
		messageSimple(message);
		// Important messages also appear as a toast, so they stay visible even if the text area is
		// later overwritten.
		Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
	}

	@Override
	public void afficherNombreDeCartes(String nomCarte) {
		switch (nomCarte) {
			case "monsab0":
				mMessageSupport.messageSimple(BundleSupport.getString("nombre_cartes_monsabot_montrer") + " " + mJeu.getNbCartesMonSabot());
				break;
			case "sonsab0":
				mMessageSupport.messageSimple(BundleSupport.getString("nombre_cartes_sonsabot_montrer") + " " + mJeu.getNbCartesSonSabot());
				break;
			default:
				break;
		}
	}

	@Override
	public void doMove(Move move) {
		// A null move only restores input, and only on the player's turn.
		if (move == null) {
			if (Croupier.isMonTour()) {
				mEnableTouchEvents = true;
			}
		} else {
			String src = move.getSrcPile();
			String dst = move.getDstPile();
			// Values are read before the move: the model values are used for the rule check and
			// the undo record, and the source's displayed value gives the image of the card that
			// will fly.
			int oldSrcVal = mJeu.getVal(src);
			int oldDstVal = mJeu.getDisplayVal(dst);
			int oldSrcDisplayVal = mJeu.getDisplayVal(src);

			if (!Croupier.canPlay(mJeu, src, dst, oldSrcVal, oldDstVal)) {

				// A refused move changes nothing and names both piles with their values; onClick
				// then turns input back on, since no animation started.
				mMessageSupport.messageSimple(BundleSupport.getString("skipbo_mvt_interdit_depuis") + " " + PilesFactory.libPile(src, oldSrcVal) + " " + BundleSupport.getString("skipbo_mvt_interdit_vers") + " " + PilesFactory.libPile(dst, oldDstVal));

			} else {
				try {
					// After jouer updates the model, the new values are read so the BackMove can
					// restore both piles; it goes onto Croupier's undo history before the
					// animation starts.
					Croupier.jouer(mJeu, src, dst, true);

                    int newSrcVal = mJeu.getVal(src);
					int newDstVal = mJeu.getVal(dst);
                    BackMove backMove = new BackMove(src, dst);
					backMove.setValuesBefore(oldSrcVal, oldDstVal);
					backMove.setValuesAfter(newSrcVal, newDstVal);
					Croupier.addBackMove(backMove);

					changeCarteAnim(oldSrcDisplayVal);
					AnimationCarte animationCarte = new AnimationCarte(src, dst, mCarteAnim, false);
					animationCarte.setValuesBefore(oldSrcVal, oldDstVal);
					animationCarte.setValuesAfter(newSrcVal, newDstVal);
					animationCarte.setAnimationListener(this);
					// Input stays off until onAnimationEnd; if jouer throws, no undo entry or
					// animation is created.
					mEnableTouchEvents = false;
					animationCarte.animer();

                } catch (InvalidMoveException e) {
					e.printStackTrace();
				}
			}
		}

	}

	@Override
	public void allMovesDone() {
	}

    @Override
    public void doBackMove(BackMove backMove) {
        mJeu.depiler(backMove.getDstPile());
		mJeu.empiler(backMove.getSrcPile(), backMove.getSrcOldValue());

		changeCarteAnim(backMove.getSrcOldValue());
		AnimationCarte animationCarte = new AnimationCarte(backMove.getDstPile(), backMove.getSrcPile(), mCarteAnim, true);
		animationCarte.setValuesBefore(backMove.getDstNewValue(), backMove.getDstOldValue());
		animationCarte.setValuesAfter(backMove.getSrcNewValue(), backMove.getSrcOldValue());
		animationCarte.setAnimationListener(this);
		animationCarte.animer();

    }

	@Override
	public void allBackMovesDone() {
		// Once the whole undo chain has played, the player has the turn and input again.
		Croupier.setMonTour(true);
		mEnableTouchEvents = true;
		mMessageSupport.messageSimple(BundleSupport.getString("skipbo_votre_tour"));
	}

    @Override
    public void nothingToUndo() {
		// Turns input back on after the undo icon switched it off and there was nothing to undo.
		mEnableTouchEvents = true;
    }

	/**
	 * Per-axis offset from src to dst, e.g. (10,20) to (40,5) gives (30,-15).
	 */
	public int[] getDelta(int[] src, int[] dst) {
		return new int[]{(dst[0] - src[0]), (dst[1] - src[1])};
	}

	/**
	 * onClick and the touch and drag setup treat each pile view's id as its index in TOUTES_PILES.
	 * The floating card takes the first free id after the piles and starts hidden with the joker
	 * image.
	 */
	private void addAllPiles() {
		for (int i = 0; i < PilesFactory.TOUTES_PILES.length; i++) {
			String nomCarte = PilesFactory.TOUTES_PILES[i];
			int id = PilesFactory.getId(nomCarte);
			nextWidgetId++;
			CardsFactory.addImage(true, mLayout, id, nomCarte, mJeu.getDisplayVal(nomCarte), this);
			mLayout.getViewById(id).setOnClickListener(this);
		}
		mAnimationId = nextWidgetId;
		nextWidgetId++;
		CardsFactory.addImage(mLayout, mAnimationId, "animation", Croupier.VALEUR_JOKER, this);
		mCarteAnim = mLayout.getViewById(mAnimationId);
		mCarteAnim.setVisibility(View.INVISIBLE);
	}

	/**
	 * Piles go to the positions PilesFactory computed; icons and the message area sit on a grid in
	 * card-plus-margin units. The new-game icon is at column 0 row 2, the undo icon at column 2
	 * row 2 and the messages at column 7 row 1. With a card width of 100 and a margin of 10, the
	 * undo icon lands at x=220.
	 */
	private void reorgTapis() {
		for (int i = 0; i < PilesFactory.TOUTES_PILES.length; i++) {
			String nomCarte = PilesFactory.TOUTES_PILES[i];
			ImageView carteView = findViewById(PilesFactory.getId(nomCarte));
			carteView.setX(PilesFactory.getX(nomCarte));
			carteView.setY(PilesFactory.getY(nomCarte));
		}

		repositionnerView(mIdNewIcon, (PilesFactory.LARGEUR_CARTE + PilesFactory.MARGE_HORIZ) * 0, (PilesFactory.HAUTEUR_CARTE + PilesFactory.MARGE_VERTIC) * 2);
		repositionnerView(mIdUndoIcon, (PilesFactory.LARGEUR_CARTE + PilesFactory.MARGE_HORIZ) * 2, (PilesFactory.HAUTEUR_CARTE + PilesFactory.MARGE_VERTIC) * 2);
		repositionnerZoneMessages((PilesFactory.LARGEUR_CARTE + PilesFactory.MARGE_HORIZ) * 7, (PilesFactory.HAUTEUR_CARTE + PilesFactory.MARGE_VERTIC) * 1);

	}

	private void repositionnerView(int viewId, int x, int y) {
		ImageView view = findViewById(viewId);
		view.setX(x);
		view.setY(y);
	}

	private void repositionnerZoneMessages(int x, int y) {
		zoneMessages.setX(x);
		zoneMessages.setY(y);
		// The message area's height spans from the top of "centre0" to the top of "marese0", and
		// its width from "mamain0" to "mamain4".
		zoneMessages.setHeight(PilesFactory.getY("marese0") - PilesFactory.getY("centre0"));
		zoneMessages.setWidth(PilesFactory.getX("mamain4") - PilesFactory.getX("mamain0"));
	}

	/**
	 * changeImage updates a pile view; changeCarteAnim below does the same for the floating card.
	 */
	private void changeImage(int carteId, int valeurCarte) {
		Drawable drawable = CardsFactory.getDrawableCarte(valeurCarte, this);
		ImageView imageView = findViewById(carteId);
		imageView.setImageDrawable(drawable);
	}

	private void changeCarteAnim(int valeurCarte) {
		Drawable drawable = CardsFactory.getDrawableCarte(valeurCarte, this);
		ImageView imageView = findViewById(mAnimationId);
		imageView.setImageDrawable(drawable);
	}

	/**
	 * Initial placement through constraints and a height of three cards; reorgTapis later
	 * overrides the position and size directly on each layout pass.
	 */
	private void addMessageField() {
		zoneMessages = new TextView(this);
		mIdZoneMessages = nextWidgetId;
		nextWidgetId++;
		zoneMessages.setId(mIdZoneMessages);
		mLayout.addView(zoneMessages, mIdZoneMessages);

		ConstraintSet constraintSet = new ConstraintSet();
		constraintSet.clone(mLayout);
		zoneMessages.setHeight(PilesFactory.HAUTEUR_CARTE * 3);
		zoneMessages.setGravity(Gravity.CENTER_VERTICAL);
		zoneMessages.setPadding(10, 10, 10, 10);

		constraintSet.connect(mIdZoneMessages, ConstraintSet.LEFT, mLayout.getId(), ConstraintSet.LEFT, (PilesFactory.LARGEUR_CARTE + PilesFactory.MARGE_HORIZ) * 7);
		constraintSet.connect(mIdZoneMessages, ConstraintSet.TOP, mLayout.getId(), ConstraintSet.TOP, PilesFactory.HAUTEUR_CARTE + PilesFactory.MARGE_VERTIC * 2);
		constraintSet.applyTo(mLayout);

		zoneMessages.setTextSize(16);
	}

	private void addNewIcon() {
		ImageView newIcon = new ImageView(getBaseContext());
		newIcon.setImageResource(R.drawable.ic_autorenew_black_18dp);
		mIdNewIcon = nextWidgetId;
		nextWidgetId++;
		newIcon.setId(mIdNewIcon);
		mLayout.addView(newIcon, mIdNewIcon);
		ConstraintSet constraintSet = new ConstraintSet();
		constraintSet.clone(mLayout);
		constraintSet.connect(newIcon.getId(), ConstraintSet.LEFT, mLayout.getId(), ConstraintSet.LEFT, (PilesFactory.LARGEUR_CARTE + PilesFactory.MARGE_HORIZ) * 0);
		constraintSet.connect(newIcon.getId(), ConstraintSet.TOP, mLayout.getId(), ConstraintSet.TOP, (PilesFactory.HAUTEUR_CARTE + PilesFactory.MARGE_VERTIC) * 2);
		constraintSet.applyTo(mLayout);

		newIcon.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// A new game can start only while no selection, animation or undo is running.
				if (mEnableTouchEvents) {
                    startSkipBo();
				} else {
					mMessageSupport.messageImportant(BundleSupport.getString("skipbo_patientez"));
				}
			}
		});

	}

    public void startSkipBo() {
        // Discards the saved game, clears the flags and undo history, deals and saves a new game,
        // then redraws every pile and gives the player the turn.
        Persistence.setJeu(null);
        Croupier.setFini(false);
        Croupier.setMonTour(true);
        Croupier.setBackMoves(new ArrayList<>());
        Croupier.resetBackMoves();
        mJeu = new Jeu();
        mJeu.nouveauJeu();
        Persistence.setJeu(mJeu);
        redrawCartes();
        mEnableTouchEvents = true;
        mMessageSupport.messageSimple(BundleSupport.getString("skipbo_votre_tour"));
    }

    public void redrawCartes() {
        // Each pile view shows its pile's displayed value from the model.
        for (String pile : PilesFactory.TOUTES_PILES) {
            changeImage(PilesFactory.getId(pile), mJeu.getDisplayVal(pile));
        }
    }

	private void addUndoIcon() {
		ImageView undoIcon = new ImageView(getBaseContext());
		undoIcon.setImageResource(R.drawable.ic_undo_black_18dp);
		mIdUndoIcon = nextWidgetId;
		nextWidgetId++;
		undoIcon.setId(mIdUndoIcon);
		mLayout.addView(undoIcon, mIdUndoIcon);
		ConstraintSet constraintSet = new ConstraintSet();
		constraintSet.clone(mLayout);
		constraintSet.connect(undoIcon.getId(), ConstraintSet.LEFT, mLayout.getId(), ConstraintSet.LEFT, (PilesFactory.LARGEUR_CARTE + PilesFactory.MARGE_HORIZ) * 2);
		constraintSet.connect(undoIcon.getId(), ConstraintSet.TOP, mLayout.getId(), ConstraintSet.TOP, (PilesFactory.HAUTEUR_CARTE + PilesFactory.MARGE_VERTIC) * 2);
		constraintSet.applyTo(mLayout);

		undoIcon.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Input is switched off before the undo chain starts; allBackMovesDone or
				// nothingToUndo turns it back on. A finished game cannot be undone.
				if (mEnableTouchEvents) {
					if (Croupier.isFini()) {
						mMessageSupport.messageSimple(BundleSupport.getString("skipbo_partie_finie"));
					} else {
						mEnableTouchEvents = false;
						mMessageSupport.messageSimple(BundleSupport.getString("skipbo_undo_move"));
						mBackMoveSupport.doBackMoves();
					}

				} else {
					mMessageSupport.messageImportant(BundleSupport.getString("skipbo_attendre_animation"));
				}

			}
		});

	}


	private void addRotationIcon() {
		ImageView rotationIcon = new ImageView(getBaseContext());
		rotationIcon.setImageResource(R.drawable.ic_screen_rotation_black_18dp);
		mIdRotationIcon = nextWidgetId;
		nextWidgetId++;
		rotationIcon.setId(mIdRotationIcon);
		mLayout.addView(rotationIcon, mIdRotationIcon);
		ConstraintSet constraintSet = new ConstraintSet();
		constraintSet.clone(mLayout);
		constraintSet.connect(mIdRotationIcon, ConstraintSet.LEFT, mLayout.getId(), ConstraintSet.LEFT, (PilesFactory.LARGEUR_CARTE + PilesFactory.MARGE_HORIZ) * 0);
		constraintSet.connect(mIdRotationIcon, ConstraintSet.LEFT, mLayout.getId(), ConstraintSet.LEFT, (PilesFactory.LARGEUR_CARTE + PilesFactory.MARGE_HORIZ) * 0);
		constraintSet.connect(mIdRotationIcon, ConstraintSet.TOP, mLayout.getId(), ConstraintSet.TOP, (PilesFactory.HAUTEUR_CARTE + PilesFactory.MARGE_VERTIC) * 2);
		constraintSet.applyTo(mLayout);

		// Toggles the requested orientation between landscape and portrait, then recomputes
		// dimensions, repositions and redraws the piles and reruns onResume.
		rotationIcon.setOnClickListener(v -> {
			if (mEnableTouchEvents) {
				Out.msg("je sais pas encore le faire!");
				if (getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
					setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
				} else {
					setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
				}

				setGameOrientation(0);
				reorgTapis();
				redrawCartes();
				onResume();

			} else {
				mMessageSupport.messageImportant(BundleSupport.getString("skipbo_attendre_animation"));
			}

		});

	}

	@Override
	public void moveFini(EventEnum typeEvent) {
		switch (typeEvent) {
			case MONSABOT_CENTRE:
				// The player's stock pile is empty, which is a win and ends the game.
				if (mJeu.getVal("monsab0") == Croupier.VALEUR_CARTE_VIDE) {
					mMessageSupport.messageImportant(BundleSupport.getString("skipbo_gagne"));
					Croupier.setFini(true);
				}
				break;
			case SONSABOT_CENTRE:
				if (mJeu.getVal("sonsab0") == Croupier.VALEUR_CARTE_VIDE) {
					mMessageSupport.messageImportant(BundleSupport.getString("skipbo_perdu"));
					Croupier.setFini(true);
				} else {
					// The computer keeps playing from Stratege's plan, or discards when no move is
					// found; the new list goes to MoveSupport.
					ArrayList<Move> moves = Stratege.genMovesOrdi(mJeu, false);
					if (moves.isEmpty()) {
						moves = Stratege.getDiscardOrdi(mJeu);
					}
					mMoveSupport.doMoves(moves);
				}
				break;
			case MAMAIN_CENTRE:
				// Once every pile in PILES_MA_MAIN is empty, Croupier deals a fresh set to them.
				if (areEmpty(PilesFactory.PILES_MA_MAIN, mJeu)) {
					ArrayList<Move> moves = Croupier.distribuer(true, mJeu);
					mMoveSupport.doMoves(moves);
				}
				break;
			case SAMAIN_CENTRE:
				if (areEmpty(PilesFactory.PILES_SA_MAIN, mJeu)) {
					ArrayList<Move> moves = Stratege.genMovesOrdi(mJeu, true);
					mMoveSupport.doMoves(moves);
				} else {
					// If MoveSupport's queue is empty the computer discards; otherwise the next
					// queued move runs.
					if (mMoveSupport.hasEmptyStack()) {
						ArrayList<Move> moves = Stratege.getDiscardOrdi(mJeu);
						mMoveSupport.doMoves(moves);
					} else {
						mMoveSupport.doNextMove();
					}
				}
				break;
			case SARESE_CENTRE:
				if (mMoveSupport.hasEmptyStack()) {
					ArrayList<Move> moves = Stratege.getDiscardOrdi(mJeu);
					mMoveSupport.doMoves(moves);
				} else {
					mMoveSupport.doNextMove();
				}
				break;
			case MAMAIN_MARESE:
				// The player has discarded, so the turn passes to the computer, which plays or
				// discards. The moves variable declared here is in scope for the later cases,
				// which reuse it.
				Croupier.setMonTour(false);
				ArrayList<Move> moves = Stratege.genMovesOrdi(mJeu, true);
				if (moves.isEmpty()) {
					moves = Stratege.getDiscardOrdi(mJeu);
				}
				mMoveSupport.doMoves(moves);
				break;
			case SAMAIN_SARESE:
				// The computer has discarded, so the player gets the turn and cards are dealt to
				// the player's piles.
				Croupier.setMonTour(true);
				moves = Croupier.distribuer(true, mJeu);
				mMoveSupport.doMoves(moves);
				mMessageSupport.messageSimple(BundleSupport.getString("skipbo_votre_tour"));
				break;
			case DISTRI_MAMAIN:
				// Dealing goes on one move at a time until no pile in PILES_MA_MAIN is empty; only
				// then is input turned back on.
				if (areFull(PilesFactory.PILES_MA_MAIN, mJeu)) {
					Croupier.setMonTour(true);
					mEnableTouchEvents = true;
				} else {
					mMoveSupport.doNextMove();
				}
				break;
			case DISTRI_SAMAIN:
				// Once the computer's piles are full, the turn passes to the computer, which plays
				// or discards.
				if (areFull(PilesFactory.PILES_SA_MAIN, mJeu)) {
					Croupier.setMonTour(false);
					moves = Stratege.genMovesOrdi(mJeu, false);
					if (moves.isEmpty()) {
						moves = Stratege.getDiscardOrdi(mJeu);
					}
					mMoveSupport.doMoves(moves);
				} else {
					mMoveSupport.doNextMove();
				}
				break;
			default:
				break;
		}
	}

	/**
	 * A pile counts as empty unless its value is above zero; an empty array gives true.
	 */
	public boolean areEmpty(String[] piles, Jeu jeu) {
		boolean empty = true;
		for (String pile : piles) {
			if (jeu.getVal(pile) > 0) {
				empty = false;
				break;
			}
		}
		return empty;
	}

	/**
	 * False as soon as any pile holds VALEUR_CARTE_VIDE; an empty array gives true.
	 */
	public boolean areFull(String[] piles, Jeu jeu) {
		boolean full = true;
		for (String pile : piles) {
			if (jeu.getVal(pile) == Croupier.VALEUR_CARTE_VIDE) {
				full = false;
				break;
			}
		}
		return full;
	}

	@Override
	public void onAnimationStart(Animation animation) {
		AnimationCarte animationCarte = (AnimationCarte) animation;
		String src = animationCarte.getSrc();
		changeImage(PilesFactory.getId(src), mJeu.getDisplayVal(src));
		mCarteAnim.setVisibility(View.VISIBLE);
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		AnimationCarte animationCarte = (AnimationCarte) animation;
		String dst = animationCarte.getDst();
		String src = animationCarte.getSrc();

		// The destination pile shows its new card only when the floating card arrives; the
		// floating card is then hidden and parked at the coordinates the animation reports.
		changeImage(PilesFactory.getId(dst), mJeu.getDisplayVal(dst));
		mCarteAnim.setVisibility(View.INVISIBLE);
		int[] animCoords = animationCarte.getAnimCoords();
		mCarteAnim.setX(animCoords[0]);
		mCarteAnim.setY(animCoords[1]);

        if (animationCarte.isUndoMove()) {
            mBackMoveSupport.doNextBackMove();
        } else {
            // A move that follows switches input off again in doMove.
            mEnableTouchEvents = true;
            // The pile pair goes to EventSupport, whose listener is this activity's moveFini.
            mEventSupport.moveFini(src, dst);
        }
	}

	@Override
	public void onAnimationRepeat(Animation animation) {

	}

	public void addTouchListeners() {
		TouchSupport touchSupport = new TouchSupport(mSelecteur);
		// One shared TouchSupport is attached to every pile view, addressed by ids 0 to n-1.
		for (int id = 0; id < PilesFactory.TOUTES_PILES.length; id++) mLayout.getViewById(id).setOnTouchListener(touchSupport);
	}

	public void addDragListeners() {
		DropSupport dropSupport = new DropSupport(mSelecteur);
		// One shared DropSupport is attached to every pile view, using the same id range as the
		// touch listeners.
		for (int id = 0; id < PilesFactory.TOUTES_PILES.length; id++) mLayout.getViewById(id).setOnDragListener(dropSupport);
	}

}
