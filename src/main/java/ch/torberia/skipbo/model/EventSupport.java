/*
 * Broadcasts finished moves. A Move or a pair of pile names is reduced to short pile names through
 * Jeu.courtNomPile, the two names are joined and mapped to an EventEnum, and the result goes to
 * every registered EventListener.
 */
package ch.torberia.skipbo.model;

import java.util.ArrayList;

public class EventSupport {
    private ArrayList<EventListener> mListeners = new ArrayList<>();

    public void addListener(EventListener listener) {
        mListeners.add(listener);
    }

    public void removeListener(EventListener listener) {
        mListeners.remove(listener);
    }

    public void moveFini(Move move) {
        moveFini(move.getSrcPile(), move.getDstPile());
    }

    public void moveFini(String pSrcPile, String pDstPile) {

        String nomPileDepart = Jeu.courtNomPile(pSrcPile);
        String nomPileArrivee = Jeu.courtNomPile(pDstPile);

        // For example, short names "mamain" and "centre" give "mamaincentre", which maps to
        // MAMAIN_CENTRE; any pairing not listed here falls through to AUTRE.
        String quoi = nomPileDepart + nomPileArrivee;
        switch (quoi) {
            case "monsabcentre":
                moveFini(EventEnum.MONSABOT_CENTRE);
                break;
            case "sonsabcentre":
                moveFini(EventEnum.SONSABOT_CENTRE);
                break;
            case "mamaincentre":
                moveFini(EventEnum.MAMAIN_CENTRE);
                break;
            case "samaincentre":
                moveFini(EventEnum.SAMAIN_CENTRE);
                break;
            case "maresecentre":
                moveFini(EventEnum.MARESE_CENTRE);
                break;
            case "saresecentre":
                moveFini(EventEnum.SARESE_CENTRE);
                break;
            case "mamainmarese":
                moveFini(EventEnum.MAMAIN_MARESE);
                break;
            case "samainsarese":
                moveFini(EventEnum.SAMAIN_SARESE);
                break;
            case "distrimamain":
                moveFini(EventEnum.DISTRI_MAMAIN);
                break;
            case "distrisamain":
                moveFini(EventEnum.DISTRI_SAMAIN);
                break;
            default:
                moveFini(EventEnum.AUTRE);
        }
    }

    /**
     * Listeners are called one after another in the order they were added; a listener added twice
     * is notified twice.
     */
    public void moveFini(EventEnum typeEvent) {
        for (EventListener listener : mListeners) {
            listener.moveFini(typeEvent);
        }
    }

    public void removeListeners() {
        mListeners.clear();
    }
}
