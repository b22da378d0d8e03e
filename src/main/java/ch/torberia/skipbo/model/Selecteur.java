/*
 * Tracks the player's selected card as its name string, with the empty string meaning no
 * selection, and turns each click into a change of selection or a Move handed to MoveSupport. The
 * pile is read from the first six characters of the card name. Clicks on the player's own piles
 * are checked first, then a default action per pile applies.
 */
package ch.torberia.skipbo.model;

/******************************************************************************
 * On sélectionne une carte cliquée ou pas.                                   *
 ******************************************************************************/
public class Selecteur {
    /**
     * Full name of the selected card, or the empty string when nothing is selected.
     */
    private String carteChoisie;
    private MessageSupport mMessageSupport;
    private MoveSupport mMoveSupport;

    public Selecteur(MoveSupport moveSupport) {
        carteChoisie = "";
        mMoveSupport = moveSupport;
    }

    /**
     * Must be called before any click on a monsab or sonsab card, since clicCarte calls this field
     * and it starts null.
     */
    public void setMessageSupport(MessageSupport support) {
        mMessageSupport = support;
    }

    private String getNomPile(String nomCarte) {
        // A non-empty name shorter than six characters makes substring throw.
        return nomCarte.isEmpty() ? "" : nomCarte.substring(0,6);
    }

    public void clicCarte(String nomCarte) {
        String nomPile = getNomPile(nomCarte);
        boolean isFini = false;

        switch (nomPile) {
            case "monsab":
            case "sonsab":
                mMessageSupport.afficherNombreDeCartes(nomCarte);
                break;
        }

        switch (nomPile) {
            case "monsab":
            case "mamain":
            case "marese":
                // On the player's own piles, clicking the selected card again clears the
                // selection. Clicking another card of the same pile, or any own-pile card while a
                // stock card is selected, replaces the selection and ends the handling.
                if (nomCarte.equals(carteChoisie)) { deselectionCarte(); isFini = true; }
                else if (getNomPile(carteChoisie).equals(nomPile)) {
                    deselectionCarte(); selectionCarte(nomCarte); isFini = true;
                } else if (getNomPile(carteChoisie).equals("monsab")) {
                    deselectionCarte(); selectionCarte(nomCarte); isFini = true;
                }
                break;
        }
        if (!isFini) {
            switch (nomPile) {
                case "sonsab":
                case "sarese":
                case "distri":
                case "samain":  deselectionCarte();
                                break;
                case "monsab":
                case "mamain":  selectionCarte(nomCarte);
                                break;
                case "centre":
                case "marese":  if (carteChoisie.isEmpty()) {
                                    selectionCarte(nomCarte);
                                }
                                else {
                                    // Example: with a mamain card selected, a click on a centre
                                    // card clears the selection and sends a move from that hand
                                    // card to the clicked card.
                                    String src = carteChoisie;
                                    deselectionCarte();
                                    mMoveSupport.doMoves(new Move(src, nomCarte));
                                    break;
                                }
            }
        }
    }

    public void deselectionCarte() {
        carteChoisie = "";
    }

    public void selectionCarte(String nomCarte) {
        carteChoisie = nomCarte;
    }

    public String getSelectedCarte() { return carteChoisie; }
}
