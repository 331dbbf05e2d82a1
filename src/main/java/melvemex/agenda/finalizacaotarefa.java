/*
 * Declares finalizacaotarefa as a public class whose body holds nothing.
 */
package melvemex.agenda;

public class finalizacaotarefa {
}
