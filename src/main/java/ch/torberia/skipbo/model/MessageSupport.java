/*
 * Relays each simple message, important message or card-count notice to every registered
 * MessageListener, in registration order, so callers notify one object rather than each listener.
 */
package ch.torberia.skipbo.model;

import java.util.ArrayList;

public class MessageSupport {

	private ArrayList<MessageListener> mListeners;
	
	public MessageSupport() {
		mListeners = new ArrayList<MessageListener>();
	}

	public void addListener(MessageListener listener) {
		mListeners.add(listener);
	}
	
	public void removeListener(MessageListener listener) {
		// Removes only the first matching entry, so a listener added twice stays registered once.
		mListeners.remove(listener);
	}

	public void messageSimple(String message) {
		for (MessageListener listener : mListeners) {
			listener.messageSimple(message); 
		}
	}
	
	public void messageImportant(String message) {
		for (MessageListener listener : mListeners) {
			listener.messageImportant(message); 
		}
	}
	
	public void afficherNombreDeCartes(String nomPile) {
		for (MessageListener listener : mListeners) {
			listener.afficherNombreDeCartes(nomPile); 
		}
	}
	
	public void removeListeners() {
		mListeners.clear();
	}
}
