/*
 * Declares consultaagendadia as a public class with an empty body.
 */
package melvemex.agenda;

public class consultaagendadia {
}
