/*
 * Fixes Out to Float; the constructor only hands the Variable to Out.
 */
package fr.rendatro.sig.compalgo.interprue9teur.runtime.wrap;

import fr.rendatro.sig.compalgo.interprue9teur.runtime.Variable;

public class OutRue9el extends Out<Float>
{
    public OutRue9el(Variable<Float> variable) {
        super(variable);
    }
}
