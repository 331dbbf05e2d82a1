package melvemex.agenda;

public class locationservice {
}
