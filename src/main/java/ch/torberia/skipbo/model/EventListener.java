/*
 * Receives the kind of each finished move from EventSupport.
 */
package ch.torberia.skipbo.model;

public interface EventListener {
    public void moveFini(EventEnum typeEvent);
}
