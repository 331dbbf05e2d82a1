package melvemex.agenda;

public class menuvendedor {
}
