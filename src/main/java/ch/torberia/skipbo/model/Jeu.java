package ch.torberia.skipbo.model;

/**
 * Game state for both sides. Each pile is int[column][depth], with slot 0 as the top and 0 as an
 * empty slot. A pile name is a six-letter prefix plus a column index, e.g. "centre2".
 */
public class Jeu {

	private int[][] monsab;
	private int[][] sonsab;
	private int[][] mamain;
	private int[][] samain;
	private int[][] marese;
	private int[][] sarese;
	private int[][] centre;
	private int[][] distri;
	
	/**
	 * Crée les instances de piles.
	 */
	public void creerPiles() {
		// Sizes: stock piles 20 deep, hands 5 columns 2 deep, reserves and centre 4 piles 20 deep.
		// Pushing onto a full column drops its deepest card.
		setMonsab(new int[1][20]);
		setSonsab(new int[1][20]);
		setMamain(new int[5][2]);
		setSamain(new int[5][2]);
		setMarese(new int[4][20]);
		setSarese(new int[4][20]);
		setCentre(new int[4][20]);
		setDistri(new int[1][20]);
	}
	
	/** 
	 * Crée un nouveau jeu à partir d'un jeu existant.
	 * @return Jeu
	 */	
	public Jeu dupliquer(){
        // Every row is copied, so moves played on the copy leave this game untouched.
        Jeu copieJeu = new Jeu();
        copieJeu.setMonsab(copiePile(monsab));
        copieJeu.setSonsab(copiePile(sonsab));
        copieJeu.setMamain(copiePile(mamain));
        copieJeu.setSamain(copiePile(samain));
        copieJeu.setMarese(copiePile(marese));
        copieJeu.setSarese(copiePile(sarese));
        copieJeu.setCentre(copiePile(centre));
        copieJeu.setDistri(copiePile(distri));
        return copieJeu;
	}
	
	/** 
	 * Inversion des sabots, des mains et des réserves des deux joueurs.
	 */
	public void renverser(){		
		// Sabot ordi et sabot joueur
        int[][] sonsabDuplic = copiePile(sonsab);
        // Only one side of each pair is copied. The other array is handed over as is, so
        // references taken earlier now point at the opposite player's pile.
        setSonsab(monsab);
        setMonsab(sonsabDuplic);
		// Main ordi et main joueur
        int[][] samainDuplic = copiePile(samain);
        setSamain(mamain);
        setMamain(samainDuplic);
		// Réserve ordi et réserve joueur
        int[][] sareseDuplic = copiePile(sarese);
        setSarese(marese);
        setMarese(sareseDuplic);
	}
	
	/** 
	 * Duplique une pile (tableau) vers une autre.
	 * @param src La pile à copier
	 * @return int[][] La copie.
	 */	
	public int[][] copiePile(int[][] src) {
		int[][] copie;
		// Rows are copied one by one, so rows of different lengths keep their size. src and its
		// rows must not be null.
		copie = new int[src.length][];
		for(int i=0;i<src.length;i++) {
			copie[i] = new int[src[i].length];
			System.arraycopy(src[i],0, copie[i],0, src[i].length);
		}
		return copie;
	}
	
	/** 
	 * Création des piles vides et remplissage des piles 
	 * des sabots des deux joueurs.
	 */
	public void nouveauJeu() {
		creerPiles();
		
		// Remplissage des monsab et sonsab 	
		for (int i=0;i<getMonsab().length;i++) {
			for(int j=0;j<getMonsab()[i].length;j++){
				// Only the first getNbCartesSabot() slots are filled, and j stops at the array
				// length. A setting of 30 still fills only 20 slots.
				if(j<Prefs.getNbCartesSabot()){
					empiler(getMonsab()[i],Croupier.genValCarte());
					empiler(getSonsab()[i],Croupier.genValCarte());
				}
			}
		}
		// Remplissage des mamain et samain
		for (int i=0;i<getMamain().length;i++) {
				// One card per hand column; the second slot stays 0.
				empiler(getMamain()[i],Croupier.genValCarte());
				empiler(getSamain()[i],Croupier.genValCarte());
		}
		// Remplissage de la pile de la distribution
		empiler(getDistri()[0],0);
		// distri0 still holds 0 here, so its first read through getVal or depiler draws a card.
		Croupier.setMonTour(true);
	}
	
	/** 
	 * Initialise une pile avec une valeur sous sa carte joker.
	 * @param pile La pile à initialiser.
	 * @param indexPile Son index.
	 * @param valeur Sa dernière valeur, celle qui se trouve sous sa carte joker. 
	 */
	public void initPile(int[][] pile, int indexPile,int valeur) {
		// The later push becomes the top. valeur ends at index 0 with the joker 14 directly below
		// it.
		empiler(pile, indexPile, 14); 	// Pose d'une carte joker (14)
		empiler(pile, indexPile, valeur);		
	}
	
	/** 
	 * Empile.
	 * @param nomPile Nom de la pile, par ex. "samain3" pour la colonne 3 de sa main.
	 * @param valeur La valeur.
	 */
	public void empiler(String nomPile, int valeur){
		// La carte 13 posée au centre prend la valeur qui suit le sommet de la pile (1 après 12).
		if(valeur == Croupier.VALEUR_JOKER && courtNomPile(nomPile).equals("centre")){
			// An empty centre pile has top 0, so a 13 played on it becomes 1.
			valeur = getVal(nomPile) + 1;
			if(valeur > 12){
				valeur = 1;
			}
		}
		empiler(getPile(nomPile), getIndexPile(nomPile),valeur);
}
	
	/** 
	 * Empile (variante un).
	 * @param pile Pile (tableau d'entier)
	 * @param indexPile Index de la pile
	 * @param valeur Valeur de la carte
	 */
	public void empiler(int[][] pile, int indexPile,int valeur){
		empiler(pile[indexPile], valeur);
	}

	/** 
	 * Empile (variante deux).
	 * @param valeurs Valeurs (tableau d'entier)
	 * @param valeur Valeur de la carte
	 */	
	public void empiler(int[] valeurs, int valeur){
		// Emptiness is judged by slot 0 alone. Pushing 0 onto an empty pile leaves it empty.
		if (valeurs[0] == Croupier.VALEUR_CARTE_VIDE) {
			valeurs[0] = valeur;
		} else {
			// Cards shift down one slot and the deepest slot is overwritten. Example: hand column
			// {5,0}, push 7, result {7,5}.
			for(int i = valeurs.length; i > 1; i--){
				valeurs[i - 1] = valeurs[i - 2];
			}
			valeurs[0] = valeur;
		}	
	}

	/** 
	 * Dépile.
	 * Pour la pile de la distribution dont le sommet vaut 0 ou 14,
	 * une nouvelle carte est tirée.
	 * @param nomPile
	 * @return La valeur dépilée.
	 */	
	public int depiler(String nomPile){
		// When the top is 0 or 14, a fresh value is returned and distri is left unchanged. Note
		// that getVal has already stored a card if the top was 0.
		if(nomPile.equals("distri0") && (getVal(nomPile) == Croupier.VALEUR_CARTE_VIDE || getVal(nomPile) == Croupier.VALEUR_CARTE_DOS)){
			return Croupier.genValCarte();
		}
		return depiler(getPile(nomPile), getIndexPile(nomPile));
	}
	
	/** 
	 * Dépile (variante un).
	 * @param pile
	 * @param indexPile
	 * @return La valeur dépilée.
	 */	
	public int depiler(int[][] pile, int indexPile) {
		return depiler(pile[indexPile]);
	}
	
	/** 
	 * Dépile (variante deux).
	 * @param valeurs Valeurs d'une pile
	 * @return La valeur dépilée
	 */	
	public int depiler(int[]valeurs){
		int valeur;
		valeur = valeurs[0];
		// Remaining cards shift up and the last slot is zeroed. Popping an empty pile returns 0
		// and changes nothing.
		for(int i=1; i < valeurs.length; i++){
			valeurs[i - 1] = valeurs[i];
			valeurs[i] = 0;
		}		
		return valeur;
	}
	
	/** 
	 * Récupère la valeur au sommet d'une pile.
	 * @param nomPile
	 * @return La valeur la plus haute de la pile.
	 */
	public int getVal(String nomPile){
		if(nomPile.equals("distri0")){
			// Reading distri0 changes state: an empty top is replaced by a drawn card, so repeated
			// reads return the same card.
			if (distri[0][0] == Croupier.VALEUR_CARTE_VIDE) {
				distri[0][0] =  Croupier.genValCarte();
			}
			return distri[0][0];
		} else {
			return getPile(nomPile)[getIndexPile(nomPile)][0];
		}
	}
	
	/** 
	 * Crée un nouveau jeu de test.
	 * Usage : 
	 * - nouveauJeu()  appel initial regulier 
	 * - nouveauJeuTest()  appel alternatif
	 */
	public void nouveauJeuTest() {
		// Fixed position; the stock piles hold one card each. Hand rows are replaced with new
		// 2-slot arrays.
		creerPiles();
        // Piles de l'ordi
		sonsab[0][0]	= 9;
		samain[0]		= new int[]{5, 0};
		samain[1]		= new int[]{10, 0};
		samain[2]		= new int[]{3, 0};
		samain[3]		= new int[]{6, 0};
		samain[4]		= new int[]{4, 0};
		centre[0][0]	= 0;
		centre[1][0]	= 2;
		centre[2][0]	= 0;
		centre[3][0]	= 0;
        sarese[0][0]	= 6;
        sarese[1][0]	= 9;
        sarese[2][0]	= 9;
        sarese[3][0]	= 9;
        // Piles du joueur
		monsab[0][0]	= 7;
		mamain[0]		= new int[]{0, 0};
		mamain[1]		= new int[]{0, 0};
		mamain[2]		= new int[]{0, 0};
		mamain[3]		= new int[]{0, 0};
		mamain[4]		= new int[]{12, 0};
		marese[0][0]	= 5;
		marese[1][0]	= 12;
		marese[2][0]	= 0;
		marese[3][0]	= 4;		
	}
	
	/**
	 * The opponent's hand shows 14 (face down) unless the level is 1, and distri always shows 14.
	 * An unknown prefix throws AssertionError.
	 */
	public int getDisplayVal(String nomCarte) {
		int valCarte = 0;
		switch (courtNomPile(nomCarte)) {
			case "monsab":
			case "sonsab":
			case "mamain":
			case "marese":
			case "sarese":
			case "centre":
				valCarte = getVal(nomCarte);
				break;
			case "samain":
				if (getVal(nomCarte) > 0) {
					if (Prefs.getNiveauDeJeu() == Prefs.NIVEAU_FACILE) {
						valCarte = getVal(nomCarte);
					} else {
						valCarte = Croupier.VALEUR_CARTE_DOS;
					}
				} else {
					valCarte = Croupier.VALEUR_CARTE_VIDE;
				}
				break;
			case "distri":
				valCarte = Croupier.VALEUR_CARTE_DOS;
				break;
			default: throw new AssertionError();
		}
		return valCarte;
	}
	
	/** 
	 * Retourne une pile à partir de son nom.
	 * @param nomCarte
	 * @return int[][]
	 */
	public int[][] getPile(String nomCarte) {
		int[][] pile;
		// The prefix must be one of the eight pile names, otherwise AssertionError.
		switch(courtNomPile(nomCarte)){

		case "monsab": 
			pile = getMonsab();
			break;
		case "sonsab":
			pile = getSonsab();
			break;
		case "mamain":
			pile = getMamain();
			break;
		case "samain":
			pile = getSamain();
			break;
		case "marese":
			pile = getMarese();
			break;
		case "sarese":
			pile = getSarese();
			break;
		case "centre":
			pile = getCentre();
			break;
		case "distri":
			pile = getDistri();
			break;
		default:
			throw new AssertionError();			
		}	
		return pile;
	}
	
	/** 
	 * Retourne l'index d'une pile à partir de son nom.
	 * @param nomPile
	 * @return l'index.
	 */
	public int getIndexPile(String nomPile) {
		// Everything after the sixth character is the index: "samain3" gives 3. A bare "centre"
		// throws NumberFormatException.
		return Integer.parseInt(nomPile.substring(6));
	}
	
	/** 
	 * Retourne les six premiers caractères du nom d'une pile.
	 * Exemple : samain2 = samain.
	 * @param nomPile
	 * @return Le nom court, par ex. samain.
	 */
	public static String courtNomPile(String nomPile) {
		// Names shorter than six characters throw StringIndexOutOfBoundsException.
		return nomPile.substring(0, 6);
	}
	
	/** 
	 * Méthode qui aide dans les contrôles, afin de montrer
	 * les valeurs des cartes contenues dans une pile.
	 * @param pile
	 */
	public void show(int[][] pile) {
		// Values always go to System.out. Line breaks come from Out.msg and appear only in debug
		// mode.
		Out.msg("");
		for (int i = 0; i < pile.length; i++) {
			String virgule = "";
			System.out.print("i = " + i + " => ");
			for (int j = 0; j < pile[i].length; j++) {
				System.out.print(virgule + pile[i][j]);
				virgule = ",";
			}
			Out.msg("");
		}
	}

	/**
	 * Counts the non-zero slots of the single stock row. This relies on card values being
	 * positive.
	 */
	public int getNbCartesMonSabot() {
		int nombre = 0;
		for (int index = 0; index < monsab[0].length; index++ ) {
			if (monsab[0][index] > 0) {
				nombre++;
			}
		}
		return nombre;
	}	

	public int getNbCartesSonSabot() {
		int nombre = 0;
		for (int index = 0; index < sonsab[0].length; index++ ) {
			if (sonsab[0][index] > 0) {
				nombre++;
			}
		}
		return nombre;
	}	
	
	public int[][] getMonsab() {
		return monsab;
	}

	public void setMonsab(int[][] monsab) {
		this.monsab = monsab;
	}

	public int[][] getSonsab() {
		return sonsab;
	}

	public void setSonsab(int[][] sonsab) {
		this.sonsab = sonsab;
	}

	public int[][] getMamain() {
		return mamain;
	}

	public void setMamain(int[][] mamain) {
		this.mamain = mamain;
	}

	public int[][] getSamain() {
		return samain;
	}

	public void setSamain(int[][] samain) {
		this.samain = samain;
	}

	public int[][] getMarese() {
		return marese;
	}

	public void setMarese(int[][] marese) {
		this.marese = marese;
	}

	public int[][] getSarese() {
		return sarese;
	}

	public void setSarese(int[][] sarese) {
		this.sarese = sarese;
	}

	public int[][] getCentre() {
		return centre;
	}

	public void setCentre(int[][] centre) {
		this.centre = centre;
	}
	
	public int[][] getDistri() {
		return distri;
	}

	public void setDistri(int[][] distri) {
		this.distri = distri;
	}
}
