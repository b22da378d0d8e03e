/*
 * Receives text messages and pile card-count refreshes broadcast by MessageSupport.
 */
package ch.torberia.skipbo.model;

public interface MessageListener {
	
	public void messageSimple(String message);

	public void messageImportant(String message);

	public void afficherNombreDeCartes(String nomPile);
}
