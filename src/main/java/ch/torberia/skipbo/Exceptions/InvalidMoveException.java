/*
 * Checked exception carrying only a message, describing a rejected game move.
 */
package ch.torberia.skipbo.Exceptions;

public class InvalidMoveException extends Exception {
    public InvalidMoveException(String message) {
        super(message);
    }
}
