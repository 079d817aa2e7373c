/*
 * Wraps a Donnue9e as read-only access; each valeur call reads it through récupère.
 */
package fr.rendatro.sig.compalgo.interprue9teur.runtime.wrap;

import fr.rendatro.sig.compalgo.interprue9teur.runtime.Donnue9e;

public class In<T>
{
    Donnue9e<T> donnee;

    public In(Donnue9e<T> _donnee)
    {
        donnee = _donnee;
    }
    public T valeur() { return donnee.récupère(); }
}
