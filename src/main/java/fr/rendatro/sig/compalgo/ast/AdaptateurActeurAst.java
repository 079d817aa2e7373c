/*
 * Minimal actor that starts walks at the root and answers Erreur for any node with no matching
 * method.
 */
package fr.rendatro.sig.compalgo.ast;

public class AdaptateurActeurAst extends ActeurAst{
	
	public AdaptateurActeurAst(){
		
	}

	@Override
	public Direction parDéfaut(Ast unNoeud) {
		return Direction.Erreur;
	}

	@Override
	public Origine début() {
		return Origine.Racine;
	}
}
