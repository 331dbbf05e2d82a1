package melvemex.agenda;

public class xuiviewsutils {
}
