package fr.rendatro.sig.compalgo.interprue9teur.bibliothue8que;

import fr.rendatro.sig.compalgo.interprue9teur.Interprue9teur;
import fr.rendatro.sig.compalgo.interprue9teur.runtime.Constante;
import fr.rendatro.sig.compalgo.interprue9teur.runtime.Dico;
import fr.rendatro.sig.compalgo.interprue9teur.runtime.Donnue9e;
import fr.rendatro.sig.compalgo.interprue9teur.runtime.Variable;
import fr.rendatro.sig.compalgo.interprue9teur.vm.Exue9cutable;

import java.util.Stack;

/**
 * Exception de l'interprète. À sa création, elle copie le contexte courant
 * d'exécution de l'interprète. La variable 'source' indique l'instruction où
 * s'est produite l'erreur. La variable 'pile' est une copie de la pile interne
 * de l'interprète.
 */
public class Interprue9teurException extends RuntimeException {
	// Contexte

	public Stack<Dico<Variable<?>>> glossaires; // copie de la variable interne
												// glossaires
	public Dico<Constante<?>> constantes; // copie de la variable interne
											// constantes
	public Stack<Donnue9e<?>> pile; // copie de la variable interne pile
	public Exue9cutable source; // copie de la variable interne
								// instructionCourante

	private void copieGlossaire(Dico<Variable<?>> d) {
		Dico<Variable<?>> dup = new Dico<Variable<?>>(d.id());
		for (Variable<?> v : d.valeurs())
			dup.ajoute(v);
		glossaires.push(dup);
	}

	private void copieConstantes(Dico<Constante<?>> d) {
		for (Constante<?> v : d.valeurs())
			constantes.ajoute(v);
	}

	/**
	 * Recursion pops down to the bottom first, so copies are pushed bottom to top in the original
	 * order. Each popped dictionary is pushed back, leaving the interpreter's stack as it was.
	 */
	private void copieGlossaires(Stack<Dico<Variable<?>>> p) {
		if (p.empty())
			return;
		Dico<Variable<?>> d = p.peek();
		p.pop();
		copieGlossaires(p);
		copieGlossaire(d);
		p.push(d);
	}

	/**
	 * Same bottom-up walk for the value stack. The copy holds the same value objects, and the
	 * interpreter's stack is restored.
	 */
	private void copiePile(Stack<Donnue9e<?>> s) {
		if (s.empty())
			return;
		Donnue9e<?> d = s.peek();
		s.pop();
		copiePile(s);
		pile.push(d);
		s.push(d);
	}

	/**
	 * Prend une copie du contexte courant d'éxécution pour le stocker dans
	 * l'exception et le donner à l'interprète sous forme de rapport d'erreur.
	 */
	void init() {
		// Snapshots the interpreter at construction time: current instruction, dictionaries, stack
		// and constants. It therefore reflects the state at the point of failure.
		Interprue9teur i = Interprue9teur.ref();
		source = i.instructionCourante;
		constantes = new Dico<Constante<?>>(i.constantes().id());
		pile = new Stack<Donnue9e<?>>();
		glossaires = new Stack<Dico<Variable<?>>>();
		copieGlossaires(i.glossaires());
		copiePile(i.pile());
		copieConstantes(i.constantes());
	}

	Interprue9teurException() {
		init();
	}

	public Interprue9teurException(String message) {
		super(message);
		init();
	}

	// ne copie pas le contexte d'exécution
	public Interprue9teurException(int code) {
	}

}
