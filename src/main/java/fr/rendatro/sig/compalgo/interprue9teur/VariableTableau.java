/*
 * Models an interpreted array variable whose indices run from iMin to iMax inclusive, keeping the
 * element for index k at list offset k - iMin. Bounds are given as integers or computed by
 * evaluating the first two declaration expressions, and màjType then fills the list with fresh
 * elements.
 */
package fr.rendatro.sig.compalgo.interprue9teur;

import fr.rendatro.sig.compalgo.ast.TypeLogique;
import fr.rendatro.sig.compalgo.interprue9teur.bibliothue8que.Interprue9teurException;
import fr.rendatro.sig.compalgo.interprue9teur.runtime.Donnue9e;
import fr.rendatro.sig.compalgo.interprue9teur.runtime.Variable;

import java.util.ArrayList;

public class VariableTableau<T extends Variable<?>> extends
		Variable<ArrayList<T>> {

	private int iMin, iMax;

	public VariableTableau(String id, TypeLogique t, int min, int max) {
		super(id, t, new ArrayList<T>(max - min));
		màjType(min, max, t);
	}

	public VariableTableau() {
		super("<anonyme>", new TypeLogique(TypeLogique.TypeBase.TTableau, null,
				null), new ArrayList<T>());
		estInitialisée = true;
	}

	public VariableTableau(String id, TypeLogique t) {
		super(id, t, new ArrayList<T>());
		new Interprue9teurExpression(t.decl.get(0)); // calcule l'indice de
														// début
		new Interprue9teurExpression(t.decl.get(1)); // calcule l'indice de fin

		// Each evaluation pushes its result on the interpreter stack, so the end index is popped
		// first and the start index second.
		int max = (Integer) Interprue9teur.ref().pile.pop().récupère();
		int min = (Integer) Interprue9teur.ref().pile.pop().récupère();

		màjType(min, max, t);
	}

	void màjType(int min, int max, TypeLogique tl) {
		iMin = min;
		iMax = max;
		type().type = tl.type;
		type().decl = tl.decl;
		type().attribut = tl.attribut;
		assigne(new Donnue9e<ArrayList<T>>(id(), tl, new ArrayList<T>(iMax
				- iMin)));

		// initialise le tableau avec les instances du type contenu
		for (int i = 0; i <= iMax - iMin; i++) {
			récupèreSansVérif().add(
					(T) Interprue9teur.ref().crée(type().decl.get(2)));
			récupèreSansVérif().get(i).id("#" + (iMin + i)); // nommé par son
																// indice, de
																// iMin à iMax
		}
		estInitialisée = true;
	}

	public T accèsTableau(Integer indice) {
		if (indice < iMin || indice > iMax) {
			throw new Interprue9teurException("Indice hors des bornes [" + iMin
					+ " .. " + iMax + "] : " + indice);
		}
		// With bounds 3..5, index 4 reads offset 1, while index 6 throws.
		return récupèreSansVérif().get(indice - iMin);
	}
}
