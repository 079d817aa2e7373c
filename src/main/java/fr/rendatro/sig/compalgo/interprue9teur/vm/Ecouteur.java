package fr.rendatro.sig.compalgo.interprue9teur.vm;

import fr.rendatro.sig.compalgo.interprue9teur.bibliothue8que.Interprue9teurException;

public interface Ecouteur
{
    void àDémarrage();

    void àInterruption(int N, Exue9cutable I);
    void àReprise(int N, Exue9cutable I);
    void àTerminaison();

    void exception(Interprue9teurException erreur);
}
