/*
 * Declares digitacaoformulario as a public class with no members at all.
 */
package melvemex.agenda;

public class digitacaoformulario {
}
