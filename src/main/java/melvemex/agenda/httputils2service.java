package melvemex.agenda;

public class httputils2service {
}
