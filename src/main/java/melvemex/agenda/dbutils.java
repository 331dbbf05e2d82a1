/*
 * Declares dbutils as a public class whose body is empty.
 */
package melvemex.agenda;

public class dbutils {
}
