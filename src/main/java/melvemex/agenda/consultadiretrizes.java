/*
 * Declares consultadiretrizes as a public class holding no members.
 */
package melvemex.agenda;

public class consultadiretrizes {
}
