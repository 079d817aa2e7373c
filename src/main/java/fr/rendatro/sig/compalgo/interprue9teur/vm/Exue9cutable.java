/*
 * A program step run by exécute on a MachineVirtuelle; Moteur.exec ignores its returned int.
 */
package fr.rendatro.sig.compalgo.interprue9teur.vm;

public interface Exue9cutable
{
    int exécute(MachineVirtuelle machine);
}
