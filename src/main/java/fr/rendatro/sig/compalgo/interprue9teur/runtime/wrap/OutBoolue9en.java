/*
 * Fixes Out to Boolean; the constructor only hands the Variable to Out.
 */
package fr.rendatro.sig.compalgo.interprue9teur.runtime.wrap;

import fr.rendatro.sig.compalgo.interprue9teur.runtime.Variable;

public class OutBoolue9en extends Out<Boolean>
{
    public OutBoolue9en(Variable<Boolean> variable) {
        super(variable);
    }
}
