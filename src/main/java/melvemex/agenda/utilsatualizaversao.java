package melvemex.agenda;

public class utilsatualizaversao {
}
