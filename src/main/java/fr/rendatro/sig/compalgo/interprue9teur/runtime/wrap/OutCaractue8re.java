/*
 * Fixes Out to Character; the constructor only hands the Variable to Out.
 */
package fr.rendatro.sig.compalgo.interprue9teur.runtime.wrap;

import fr.rendatro.sig.compalgo.interprue9teur.runtime.Variable;

public class OutCaractue8re extends Out<Character>
{
    public OutCaractue8re(Variable<Character> variable) {
        super(variable);
    }
}
