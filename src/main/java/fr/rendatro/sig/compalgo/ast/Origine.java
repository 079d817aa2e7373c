package fr.rendatro.sig.compalgo.ast;

/**
 * <b>Où commence la visite de l'AST.</b><br /><br />
 *
 * @see ActeurAst#début <code>ActeurAst.début()</code>
 * @see ArpenteurAst#arpente(ActeurAst) <code>ArpenteurAst.arpente(ActeurAst)</code>
 * @see Direction Codes retours et actions de votre {@link ActeurAst#action(Ast) méthode action()}.
 */
public enum Origine {
	/** Le parcours commence à la racine de l'AST du constructeur. */
	Racine,
	/** Le parcours commence au sommet de la pile du constructeur d'AST. */
	Sommet,
	/** Le parcours commence sur le noeud passé à {@link ArpenteurAst#arpente(ActeurAst, Ast)} ;
	 * l'action est d'abord appelée sur ce noeud. */
	Noeud,
	/** Le parcours commence dans le noeud passé à {@link ArpenteurAst#arpente(ActeurAst, Ast)}
	 * et visite ses fils.
	 */
	DansNoeud;
}
