/*
 * Fixes Out to Integer; the constructor only hands the Variable to Out.
 */
package fr.rendatro.sig.compalgo.interprue9teur.runtime.wrap;

import fr.rendatro.sig.compalgo.interprue9teur.runtime.Variable;

public class OutEntier extends Out<Integer>
{
    public OutEntier(Variable<Integer> variable) {
        super(variable);
    }
}
