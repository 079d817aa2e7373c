/*
 * Wraps a Variable so a value can be read through récupère and written with assigne.
 */
package fr.rendatro.sig.compalgo.interprue9teur.runtime.wrap;

import fr.rendatro.sig.compalgo.interprue9teur.runtime.Donnue9e;
import fr.rendatro.sig.compalgo.interprue9teur.runtime.Variable;

public class Out<T>
{
    Variable<T> variable;

    public Out(Variable<T> _variable)
    {
        variable = _variable;
    }
    public T valeur() { return variable.récupère(); }
    /**
     * The new Donnue9e takes the variable's own type, so callers pass only the raw value.
     */
    public void assigne(T val) { variable.assigne(new Donnue9e<T>(variable.type(), val)); }
}
