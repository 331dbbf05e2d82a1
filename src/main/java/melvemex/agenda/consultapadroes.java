/*
 * Declares consultapadroes as a public class with no fields or methods.
 */
package melvemex.agenda;

public class consultapadroes {
}
