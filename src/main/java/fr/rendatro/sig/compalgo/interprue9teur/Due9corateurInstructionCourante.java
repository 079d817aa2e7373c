package fr.rendatro.sig.compalgo.interprue9teur;

import fr.rendatro.sig.compalgo.interprue9teur.vm.Exue9cutable;

/**
 * Décore l'instruction courante lorsque l'exécution s'arrête.
 */
public interface Due9corateurInstructionCourante {
	/**
	 * Receives the instruction at which execution has stopped.
	 */
	public void décoreInstructionCourante(Exue9cutable instruction);
}
