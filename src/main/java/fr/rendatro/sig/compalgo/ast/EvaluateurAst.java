package fr.rendatro.sig.compalgo.ast;

/**
 * Évaluation d'un Ast.
 * @param <T> Resultat d'evaluation
 *
 */
public interface EvaluateurAst<T> {
	/**
	 * Returns the evaluation result, whose type T each implementation chooses.
	 */
	public T valeur();
}
