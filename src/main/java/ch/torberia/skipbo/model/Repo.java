/*
 * Builds a tree of candidate move sequences from a reduced copy of a game. Each Repo owns a
 * trimmed Jeu, the moves that led to it and its child nodes. analyseReponsesPossibles tries each
 * player pile against each centre pile, makes a child for each legal, non-duplicate move, recurses
 * to a depth set by the level and gathers the new nodes in one shared list. A node's worth is the
 * sum of its move values.
 */
package ch.torberia.skipbo.model;

import ch.torberia.skipbo.Exceptions.LastStockPileCardException;
import ch.torberia.skipbo.view.PilesFactory;

import java.util.ArrayList;

public class Repo {

	public int mBestReponseVal;
	/**
	 * Cards left in the real monsab, tracked here because the trimmed Jeu keeps only its top card.
	 */
	private int mNbCartesMonsab;
	public int mNbToursReponse;
	public int mBestRepoVal = 0;
	public int mNbTours;
	public ArrayList<Repo> mRepos; 
	public ArrayList<Repo> mBestRepo;
	public ArrayList<Move> mMoves;
	public ArrayList<String> mCtrlDoublons;
	public Jeu mJeu;
	
	private Repo(int nbTours) {
		mNbTours = nbTours;
		mRepos = new ArrayList<Repo>(); // les réponses
		mBestRepo = new ArrayList<Repo>();
		mMoves = new ArrayList<Move>();
		mCtrlDoublons = new ArrayList<String>();
	}
	
	/**
	 * Trimming runs on the duplicate, so the caller's Jeu keeps its full piles; slot 0 is each
	 * pile's top because empiler pushes there.
	 */
	public Repo(int nbTours, Jeu jeu) {
		this(nbTours);
		mJeu = jeu.dupliquer();
		// Hors niveau difficile, la main du joueur est vidée pour l'analyse.
		if (Prefs.getNiveauDeJeu() != Prefs.NIVEAU_DIFFICILE) {
			mJeu.setMamain(new int[5][2]);
		}
		int[][] monsab 	= mJeu.getMonsab();
		int[][] sonsab	= mJeu.getSonsab();
		// Seule la carte au sommet des sabots est conservée pour l'analyse des coups
		for(int i = 1; i < monsab[0].length; i++){
			monsab[0][i] 	= 0;
			sonsab[0][i]	= 0;
		}
		mJeu.setMonsab(monsab);
		mJeu.setSonsab(sonsab);
		int[][] marese	= mJeu.getMarese();
		int[][] sarese	= mJeu.getSarese();
		int indiceDebut = 1;
		if (Prefs.getNiveauDeJeu() == Prefs.NIVEAU_DIFFICILE) {
			// Au niveau difficile, la carte sous le sommet des réserves est aussi conservée.
			indiceDebut = 2;
		}
		for (int i = 0; i < marese.length; i++) {
			for (int j = indiceDebut; j < marese[i].length; j++) {
				marese[i][j] = 0;
				sarese[i][j] = 0;
			}
		}
		mJeu.setMarese(marese);
		mJeu.setSarese(sarese);
	}
	
	/**
	 * The move is applied by pile name to the fresh copy, so a centre joker takes its next value;
	 * the parent's move list is cloned before this move is appended, so siblings do not share it.
	 */
	private Repo(int nbTours, Jeu jeu, ArrayList<Move>mvts, Move mvt) {
		this(nbTours, jeu);
		int valCarte = mJeu.depiler(mvt.getSrcPile());
		mJeu.empiler(mvt.getDstPile(), valCarte);
		mMoves = (ArrayList<Move>) mvts.clone();
		// Ajouter le nouveau coup à la liste conservée précédemment
		mMoves.add(mvt); 
	}
	
	// Contrôle
	public void showMvts(){
		for (Move mvt : mMoves){
			Out.msg("- de " + mvt.getSrcPile() + " (val "+mvt.getValeur()+") vers " + mvt.getDstPile());
		}
	}
	
	public void showMvts(ArrayList<Move>mvts){
		for (Move mvt : mvts){
			Out.msg("- de " + mvt.getSrcPile() + " (val "+mvt.getValeur()+") vers " + mvt.getDstPile());
		}
	}
	
	/**
	 * A node recurses into every child it has created while mNbTours is below the depth: on
	 * medium, a node at depth 3 still expands but one at 4 does not. Children add their new nodes
	 * to listeRepos before this node adds its own, so deeper nodes come first.
	 */
	public ArrayList<Repo> analyseReponsesPossibles(ArrayList<Repo> listeRepos) throws LastStockPileCardException {
		ArrayList<Repo> nouvellesRepos = new ArrayList<Repo>(); 
		for (String src : PilesFactory.PILES_JOUEUR) {
			for (String dst : PilesFactory.PILES_DU_CENTRE) {
				if (Croupier.canAutoPlay(mJeu, src, dst, mJeu.getVal(src), mJeu.getVal(dst))) {
					if (!isDoublon(src, dst)) {
						Repo nouvRepo = nouvelleRepo(src, dst);
						nouvellesRepos.add(nouvRepo);
					}
				}
			}
		}
		// Profondeur d'analyse selon le niveau de jeu
		int nbCoupsDavance;
		switch (Prefs.getNiveauDeJeu()) {
			case Prefs.NIVEAU_MOYEN:
				nbCoupsDavance = 4;
				break;
			case Prefs.NIVEAU_DIFFICILE:
				nbCoupsDavance = 6;
				break;
			default:
				nbCoupsDavance = 2;				
		}
		if (mNbTours < nbCoupsDavance) {
			for (Repo repo : mRepos) {
				repo.analyseReponsesPossibles(listeRepos);
			}
		}
		if (nouvellesRepos.size() > 0) {
			listeRepos.addAll(nouvellesRepos);
		}
		return listeRepos;	
	}

	/*
	 * Somme des valeurs des mouvements de la série de coups.
	 */
	public int getVal() {
		int valRepo = 0;
		for (Move mvt : mMoves) {
			valRepo += mvt.getValeur(); 
		}
		return valRepo;
	}
	
	/**
	 * A stock play lowers the child's count, and reaching 0 throws with the finishing sequence;
	 * the exception aborts the whole search.
	 */
	private Repo nouvelleRepo(String src, String dst) throws LastStockPileCardException {
		Move mvt = new Move(src, dst, getValRepo(src));
    	Repo repo = new Repo(mNbTours + 1, mJeu, mMoves, mvt);
    	if (src.startsWith("monsab")) {
        	Out.msg("l'ordi voit que je peux jouer la carte " + getNbCartesMonsab() + " de mon sabot.");
        	repo.setNbCartesMonsab(getNbCartesMonsab() - 1);
        	if (repo.getNbCartesMonsab() == 0) {
        		throw new LastStockPileCardException(false, repo.getMoves());
        	}
    	} else {
    		// Le nombre de cartes du sabot reste inchangé
    		repo.setNbCartesMonsab(getNbCartesMonsab()); 
    	}
    	mRepos.add(repo);
		return repo;
	}
	
	/**
	 * The key holds the source's short name and both top values, so one mamain 5 onto any centre
	 * showing 4 counts once per node.
	 */
	public boolean isDoublon(String carteDepart, String nomPile) {
        String couple 		= getNomPile(carteDepart) + "_" + mJeu.getVal(carteDepart) + "_" + mJeu.getVal(nomPile);
        if (mCtrlDoublons.contains(couple)) {
        	return true;
        } else {
            mCtrlDoublons.add(couple);
        }
		return false;
	}
	
    public String getNomPile(String nomPile) {
    	return nomPile.substring(0, 6);
    }

    /**
     * With mNbToursReponse at 0 and two earlier moves, a monsab move scores 100-0-2 = 98, a mamain
     * move 10 and any other move 1.
     */
    public int getValRepo(String nomPile) {
        if (getNomPile(nomPile).equals("monsab")) {
            return 100 - mNbToursReponse * 5 - mMoves.size();
        } else if(getNomPile(nomPile).equals("mamain")){
        	return 10 - mNbToursReponse;
        } else{
            return 1;
        }
	}
    
	public int getNbCartesMonsab() {
		return mNbCartesMonsab;
	}

	public void setNbCartesMonsab(int nbCartesMonsab) {
		mNbCartesMonsab = nbCartesMonsab;
	}

	public ArrayList<Move> getMoves() {
		return mMoves;
	}

}
