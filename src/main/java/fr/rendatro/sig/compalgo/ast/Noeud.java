package fr.rendatro.sig.compalgo.ast;

/**
 * Description d'un type de noeud d'Ast.
 *
 */
interface Noeud {
	/**
	 * Returned by arite() when any number of children is accepted.
	 */
	public static final int ARITÉ_VARIABLE = -1;
	/**
	 * @return Valeurs possibles :
	 * {@link #ARITÉ_VARIABLE}, 0, 1, 2 ...<br><br>
	 */
	int arite();
	TypeNoeud[] fils(int position, TypeNoeud unType);
}
