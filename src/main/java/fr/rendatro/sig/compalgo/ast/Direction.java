package fr.rendatro.sig.compalgo.ast;

/**
 * Directions que {@link ArpenteurAst} suit après l'action d'un {@link ActeurAst} sur un noeud.
 * Pour {@code Saut}, à vous d'affecter le champ {@link #destination}.
 *
 */
public enum Direction {
	/** Arrête le parcours sur une erreur. */
	Erreur,
	/** Passe au frère suivant. */
	Suivant,
	/** Descend dans les fils du noeud courant. */
	Dedans,
	/** Sort du noeud courant. */
	Dehors,
	/** Remonte vers le père du noeud courant. */
	VersPère,
	/** Continue le parcours sur le noeud {@link #destination}. */
	Saut,
	/** Termine le parcours. */
	Fini;
	/** Noeud de destination utilisé avec {@link #Saut}.
	 * @see fr.rendatro.sig.compalgo.ast.Direction#Saut
	 */
	public Ast destination;
}
