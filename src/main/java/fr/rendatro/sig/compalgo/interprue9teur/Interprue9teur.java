package fr.rendatro.sig.compalgo.interprue9teur;

import fr.rendatro.sig.compalgo.ast.Ast;
import fr.rendatro.sig.compalgo.ast.AstBuilder;
import fr.rendatro.sig.compalgo.ast.TypeLogique;
import fr.rendatro.sig.compalgo.ast.acteurs.SolveurDeType;
import fr.rendatro.sig.compalgo.interprue9teur.bibliothue8que.Interprue9teurException;
import fr.rendatro.sig.compalgo.interprue9teur.runtime.Constante;
import fr.rendatro.sig.compalgo.interprue9teur.runtime.Dico;
import fr.rendatro.sig.compalgo.interprue9teur.runtime.Donnue9e;
import fr.rendatro.sig.compalgo.interprue9teur.runtime.Variable;
import fr.rendatro.sig.compalgo.interprue9teur.runtime.VariableBoolue9en;
import fr.rendatro.sig.compalgo.interprue9teur.runtime.VariableCaractue8re;
import fr.rendatro.sig.compalgo.interprue9teur.runtime.VariableChaueene;
import fr.rendatro.sig.compalgo.interprue9teur.runtime.VariableEntier;
import fr.rendatro.sig.compalgo.interprue9teur.runtime.VariableRue9el;
import fr.rendatro.sig.compalgo.interprue9teur.vm.Ecouteur;
import fr.rendatro.sig.compalgo.interprue9teur.vm.Exue9cutable;
import fr.rendatro.sig.compalgo.interprue9teur.vm.MachineVirtuelle;

import java.util.Stack;
import java.util.TreeMap;

/**
 * La classe Interprue9teur est le singleton décrivant le runtime de Compalgo.
 * <br>
 * Elle gère les données relatives à l'interprétation de l'algorithme en cours :
 * constantes, pile de données, glossaires de variables, pile d'appels et points d'arrêt.<br>
 * Les objets passés en paramètre sont les noeuds de l'arbre des programmes en cours de traitement.
 * <br>
 * L'instance unique est obtenue via {@link #ref()} ou {@link #attache(AstBuilder)}.
 * <br>
 * L'écouteur assigné via {@link #assigneÉcouteur(Ecouteur)} reçoit les évènements de l'exécution :
 * <ul> 
 * <li>	évènement de démarrage / terminaison</li>
 * <li>	évènement d'interruption / reprise</li>
 * <li>	évènement d'exception</li>
 * </ul>
 */
public class Interprue9teur extends MachineVirtuelle implements Exue9cutable, Ecouteur {
	/**
	 * Guards attache, dispose and the creation of the instance in ref.
	 */
	static Object mutex = new Object();

	Dico<Constante<?> > constantes;
	Stack<Donnue9e<?> > pile;
	Stack<Dico<Variable<?> > > glossaires;
	/**
	 * Pile des appels de sous-programmes en cours.
	 */
	Stack<Ast> pileAppel = new Stack<Ast>();
	
	/**
	 * Programme en cours d'interprétation.
	 */
	public static AstBuilder contexte;

	/**
	 * Points d'arrêt posés, indexés par la clé {@link Clue9PA} (fichier, ligne).<br>
	 * La valeur associée est le noeud de l'instruction qui reçoit le point d'arrêt.
	 */
	public static TreeMap<Clue9PA, Ast> pointsDArrêt;

	public boolean stepping;
	public boolean stepIn;
	int nStep;
	
	/**
	 * Transmet l'instruction courante au décorateur assigné, s'il existe.
	 */
	@Override
	public void décoreInstructionCourante(Exue9cutable e) {
		if (dic != null)
			dic.décoreInstructionCourante(e);
	}
	/**
	 * Static, so it is kept across attache and dispose.
	 */
	private static Due9corateurInstructionCourante dic = null;
	public static Class<Interprue9teur> assigneDécorateur(Due9corateurInstructionCourante dic) {
		Interprue9teur.dic = dic;
		return Interprue9teur.class;
	}
	private static Ecouteur écouteur = null;
	public static Class<Interprue9teur> assigneÉcouteur(Ecouteur e) {
		écouteur = e;
		return Interprue9teur.class;
	}
	
	private static Interprue9teur singleton = null;
	private Interprue9teur() {
		pile = new Stack<Donnue9e<?> >();
		constantes = new Dico<Constante<?> >("CONSTANTES");
		glossaires = new Stack<Dico<Variable<?> > >();
		// Registers this instance with the inherited machine and as its own listener, so events
		// run here before being forwarded to écouteur.
		attache(this); 
		ajouteEcouteur(this);
	}
	
	/**
	 * Attache le programme à interpréter.
	 * Un programme différent du précédent réinitialise l'instance et les points d'arrêt.
	 * @param prog
	 * @return l'instance de l'interprète
	 */
	public static Interprue9teur attache(AstBuilder prog) {
		synchronized (mutex) {
			// Compared by reference: attaching the same builder again keeps the instance and its
			// breakpoints; any other builder clears both.
			if (prog != contexte) {
				contexte = prog;
				singleton = null;
				pointsDArrêt = new TreeMap<Clue9PA, Ast>();
			}
			return ref();
		}
	
	}
	public static void dispose() {
		synchronized (mutex) {
			if (singleton != null) {
				// A running execution is ended before the instance is dropped; the next ref()
				// builds a fresh one with empty stacks.
				if (singleton.exécutionEnCours())
					singleton.terminer();
				singleton = null;
				System.gc();
				System.gc();
			}
		}
	}
	/**
	 * Renvoie l'instance unique de l'interprète, créée au besoin.
	 */
	public static Interprue9teur ref() {
		if (singleton == null)
			synchronized (mutex) {
				singleton = new Interprue9teur();
			}
		return singleton;
	}
	/**
	 * Lance l'interprétation du programme attaché en parcourant son arbre.
	 */
	public int exécute(MachineVirtuelle vm) {
		// The step counter restarts at every run.
		nStep = 0;
		try {
		// The whole run happens in this constructor. Interprue9teurException is reported to the
		// listener, other runtime exceptions and a recursion that never ends too, under their own
		// text, and 0 is always returned.
		new Interprue9teurCompalgo(contexte);
		} catch (Interprue9teurException ie) {
			notifieException(ie);
		} catch(RuntimeException | StackOverflowError e) {
			notifieException(new Interprue9teurException(e.toString()));
		}
		return 0;
	}
	
	public Dico<Variable<?> > nouveauGlossaire() {
		glossaires.push(new Dico<Variable<?> >("_transient"));
		return glossaires.peek();
	}
	public Dico<Variable<?> > glossaire() {
		return glossaires.peek();
	}
	public Dico<Variable<?> > glossaire(int n) {
		// An out-of-range index gives a new empty dictionary instead of throwing.
		if (n < 0 || n >= glossaires.size())
			return new Dico<Variable<?> >("Foobar");
		return glossaires.get(n);
	}
	/**
	 * Délivre la table des constantes globales
	 * @return la table des constantes
	 */
	public Dico<Constante<?> > constantes() {
		return constantes;
	}
	
	public void effaceGlossaire() {
		glossaires.pop();
	}
	
	/**
	 * L'appel de programme retourne la donnée empilée par la fonction s'il y en a une,
	 * sinon une donnée de type TAucun.
	 * @param xDecl
	 * @return la donnée retournée
	 */
	public Donnue9e<?> appel(Ast xDecl) {
		Boolean valeurRetournée = new Interprue9teurSousProgramme(xDecl).valeur();

		// One call-stack entry is removed per call, whether or not a value was returned.
		pileAppel.pop();
		// When true, the result is on the data stack and is popped here.
		if (valeurRetournée) {
			decRec();
			return pile.pop();
		}
		return new Donnue9e<Boolean>(new TypeLogique(TypeLogique.TypeBase.TAucun, null, null));
	}
	
	/**
	 * Délivre la pile des appels
	 * @return la pile d'appels
	 */
	public Stack<Ast> pileDAppels() {
		return pileAppel;
	}

	/**
	 * Ajoute ou retire le point d'arrêt à la position (fichier, ligne).
	 * @param fichier
	 * @param ligne
	 * @return la ligne de l'instruction qui reçoit le point d'arrêt, son opposé si le point d'arrêt est retiré,
	 * 0 si aucune instruction ne peut le recevoir
	 */
	public int alternePA(String fichier, int ligne) {
		Clue9PA c = new Clue9PA(fichier, ligne);
		int ret = 0;
		// Toggles: a breakpoint requested at line 12 and placed on an instruction starting at line
		// 10 returns 10 when set and -10 when toggled again at line 12.
		if (pointsDArrêt.containsKey(c)) {
			// point d'arrêt existant : on le retire et on renvoie l'opposé de sa ligne
			ret = -pointsDArrêt.get(c).getLigne();
			pointsDArrêt.remove(c);
		} else {
			// Néant means no instruction can take the breakpoint; nothing is stored and 0 is
			// returned.
			Ast noeud = new ChercheurDePA(contexte, fichier, ligne).valeur();
			if (noeud != Ast.Néant) {
				ret = noeud.getLigne();
				pointsDArrêt.put(c, noeud);
			}
		}
		return ret;
	}
	
	/**
	 * Test d'existence d'un point d'arrêt sur la trace donnée par le nom du fichier et le numéro de ligne qui sont passés en paramètres
	 * @param fichier
	 * @param ligne
	 * @return true si un point d'arrêt existe
	 */
	public static boolean pAExiste(String fichier, int ligne) {
		Clue9PA c = new Clue9PA(fichier, ligne);
		return pointsDArrêt.containsKey(c);
	}
	
	
	@Override
	public boolean estUnPointDArrêt(Exue9cutable e) {
		boolean ret = false;
		if (e instanceof ActeurAstExue9cutable) {
			ActeurAstExue9cutable aae = (ActeurAstExue9cutable) e;
			// A breakpoint asked on a later line of the instruction is kept under that line.
			ret = pAExiste(aae.contexte.getFichier(), aae.contexte.getLigne())
					|| pointsDArrêt.containsValue(aae.contexte);
		}
		// A hit halts the machine and leaves step mode before the instruction is decorated.
		if (ret) {
			halte();
			stepping = false;
			stepIn = false;
			décoreInstructionCourante(e);
		}
		return ret;
	}
	
	public Variable<?> crée(Ast noeud) {
		TypeLogique t = new SolveurDeType(contexte, noeud).valeur();
		String varId = noeud.get(0).get(0).toString();
		Variable<?> x;
		switch(t.type) {
		case TBooléen:		x = new VariableBoolue9en(varId, t);
		break;
		case TEntier:		x = new VariableEntier(varId, t);
		break;
		case TRéel:			x = new VariableRue9el(varId, t);
		break;
		case TChaîne:		x = new VariableChaueene(varId, t);
		break;
		case TCaractère:	x = new VariableCaractue8re(varId, t);
		break;
		case TEnregistrement: x = new VariableEnregistrement(varId, t);
		break;
		case TTableau: x = new VariableTableau<Variable<?> >(varId, t);
		break;
		// Any type not listed above ends execution with an Interprue9teurException.
		default: throw new Interprue9teurException("HOULALA ::" + (t.type.name()) + " " + noeud.toStringWithProps());
		}
		return x;
	}
	
	
	@Override
	public void àDémarrage() {
		stepping = false;
		if (écouteur != null)
			écouteur.àDémarrage();
	}
	
	/**
	 * Passe en mode pas à pas, décore l'instruction interrompue et prévient l'écouteur.
	 * @param N
	 * @param I
	 */
	public void àInterruption(int N, Exue9cutable I) {
		stepping = true;
		décoreInstructionCourante(I);
		if (écouteur != null)
			écouteur.àInterruption(N, I);
		
	}
	public void àReprise(int N, Exue9cutable I) {
		stepping = false;
		if (écouteur != null)
			écouteur.àReprise(N, I);
	}
	public void àTerminaison() {
		synchronized (mutex) {
			// An instance already replaced by a newer one ends silently: it must neither dispose
			// nor report the end of its successor's run.
			if (singleton != null && singleton != this)
				return;
			// The instance is disposed before the listener is told, so a later ref() returns a
			// new instance.
			dispose();
		}
		if (écouteur != null)
			écouteur.àTerminaison();
	}

    public void exception(Interprue9teurException ie) {
		System.out.println("\n** MESSAGE SYSTÈME\n** Une exception est survenue : " + ie.getMessage());
		if (écouteur != null)
			écouteur.exception(ie);
	}
	public Stack<Donnue9e<?> > pile() {
		return pile;
	}

	/**
	 * Ce service donne la pile des glossaires de variables.
	 * @return la pile des glossaires
	 */
	public Stack<Dico<Variable<?> > > glossaires() {
		return glossaires;
	}

	@Override
	public void notifieException(Interprue9teurException ie) {
		exception(ie);
	}
}
