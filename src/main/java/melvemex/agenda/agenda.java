/*
 * Declares the public class agenda, which has no fields or methods.
 */
package melvemex.agenda;

public class agenda {
}
