package ch.torberia.skipbo.model;

/**
 * Classe abritant toutes les constantes du modèle de SkipBoDroid.
 */
public class Constants {
    /** langue française pour la traduction. */
    public static final int LANGUE_FR = 1;
    /** langue anglaise pour la traduction. */
    public static final int LANGUE_EN = 2;
}
