/*
 * Fixes Out to String; the constructor only hands the Variable to Out.
 */
package fr.rendatro.sig.compalgo.interprue9teur.runtime.wrap;

import fr.rendatro.sig.compalgo.interprue9teur.runtime.Variable;

public class OutChaueene extends Out<String>
{
    public OutChaueene(Variable<String> variable) {
        super(variable);
    }
}
