/*
 * Finished-move kinds, one per source-destination pile pairing; AUTRE covers any other.
 */
package ch.torberia.skipbo.model;

public enum EventEnum {
    MONSABOT_CENTRE,
    SONSABOT_CENTRE,
    MAMAIN_CENTRE,
    SAMAIN_CENTRE,
    MARESE_CENTRE,
    SARESE_CENTRE,
    MAMAIN_MARESE,
    SAMAIN_SARESE,
    DISTRI_SAMAIN,
    DISTRI_MAMAIN,
    AUTRE;

}
