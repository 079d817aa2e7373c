/*
 * Builds the syntax tree as a stack, through one static AstBuilder shared by every instance.
 * nouveau and feuille push an operator or a leaf, versPère pops the top and attaches it to the
 * node beneath, and échanger wraps the top inside a new parent. reset must run before init or
 * getAst, since it creates the builder and pushes the root. Each attachment is checked against the
 * TypeNoeud rules and the subclass's noeudEstLégal, and a refused node is dropped.
 */
package fr.rendatro.sig.compalgo.parser;

import fr.rendatro.sig.compalgo.ast.Ast;
import fr.rendatro.sig.compalgo.ast.AstBuilder;
import fr.rendatro.sig.compalgo.ast.TypeNoeud;

public abstract class ParsAlgo {

	public boolean dansImport;
	public volatile boolean debug;
	public volatile String fichier;
	public static AstBuilder ab;
	public ParsAlgo() {
	}

	public abstract void Erreur(String fic, int li, int co, String msg);

	public abstract void Avertissement(String fic, int li, int co, String msg);

	public abstract boolean noeudEstLégal(Ast noeud) ;

	/**
	 * The root stays at the bottom of the stack, so the first versPère attaches its node to it.
	 */
	public void reset() {
		ab = new AstBuilder("Compalgo");
		ab.getAst().setProps(1, 1, fichier);
		ab.pushNode(ab.getAst());
	}

	public ParsAlgo init() {
		ab.getAst().setProps(1, 1, fichier);
		return this;
	}
	public ParsAlgo init(String fic) {
		fichier = fic;
		return init();
	}

	public Ast getAst() {
		return ab.getAst();
	}

	/**
	 * Looks up the top node's op name as a TypeNoeud and returns the child count that type allows;
	 * ariteCourante gives the count it already has.
	 */
	public int ariteMax() {
		return TypeNoeud.valueOf(ab.top().getOp()).arite();
	}

	public int ariteCourante() {
		return ab.top().arité();
	}

	public ParsAlgo ajouter(Ast ast) {
		ab.add(ast);
		return this;
	}
	ParsAlgo nouveau(TypeNoeud type) { // limiter la visibilité
		ab.pushNode(Ast.nouvelOp(type.name()));
		if (debug)
			System.err.println("Nouveau noeud sur la pile " + ab.top().toString());
		return this;
	}
	ParsAlgo feuille(String f) {// limiter la visibilité
		ab.pushNode(Ast.nouvelleFeuille(f));
		if (debug)
			System.err.println("Nouvelle feuille sur la pile " + ab.top().toString());
		return this;
	}

	ParsAlgo nouveau(TypeNoeud type, int l, int c) { // limiter la visibilité
		ab.pushNode(Ast.nouvelOp(type.name(), l, c, fichier));
		if (debug)
			System.err.println("Nouveau noeud sur la pile " + ab.top().toString());
		return this;
	}
	ParsAlgo feuille(String val, int l, int c) {// limiter la visibilité
		ab.pushNode(Ast.nouvelleFeuille(val,l,c, fichier));
		if (debug)
			System.err.println("Nouvelle feuille sur la pile " + ab.top().toString());
		return this;
	}

	/**
	 * The child counts as Feuille when it is a leaf, and the parent's last child counts as Néant
	 * when it has none. Leaves skip the noeudEstLégal check.
	 */
	boolean filsOK(Ast pere, Ast fils) {
		TypeNoeud tnPere = TypeNoeud.valueOf(pere.getOp());
		int aritePere = pere.arité();
		TypeNoeud tnFils = fils.estUneFeuille() ? TypeNoeud.Feuille: TypeNoeud.valueOf(fils.getOp());
		TypeNoeud dernier = TypeNoeud.Néant;
		if(aritePere > 0) {
			Ast der = pere.get(aritePere-1);
			dernier = der.estUneFeuille() ? TypeNoeud.Feuille : TypeNoeud.valueOf(der.getOp());
		}
		boolean ret = TypeNoeud.filsOK(tnPere, aritePere, dernier, tnFils);
		if(ret) 
			ret = fils.estUneFeuille() ? true : noeudEstLégal(fils);
		return ret;
	}
	//DEBUG
	private int dump_de_la_pile() {
		// Recurses by popping down to the root, so the root prints as 1 and the top prints last;
		// each popped node is pushed back on the way out.
		int n = 1;
		Ast top = ab.top();
		if(top != ab.getAst()) {
			ab.popNode();
			n = 1+dump_de_la_pile();
			ab.pushNode(top);
		}
		System.err.println("[pile] " + n + ": " + top.toString());
		return n;
	}

	/**
	 * If filsOK refuses, the popped node is added nowhere and simply leaves the tree.
	 */
	ParsAlgo versPère(int l, int c) {
		Ast fils = ab.top();
		ab.popNode();
		fils.setEnd(l, c);
		if (debug)
			System.err.println("Tentative d'ajout de " + fils.getOp() + " dans " + ab.top().getOp());

		if (filsOK(ab.top(), fils))
			ab.add(fils);
		return this;
	}
	/**
	 * When accepted, the new parent takes the child's start position, so a wrapping node begins
	 * where its first operand does.
	 */
	ParsAlgo échanger(TypeNoeud nouveauPere) {
		Ast fils = ab.top();
		ab.popNode();
		if (debug)
			System.err.print("Echange : ");
		nouveau(nouveauPere);
		if (debug)
			System.err.println("Tentative d'ajout de " + fils.getOp() + " dans " + ab.top().getOp());
		if (filsOK(ab.top(), fils)) {
			ab.top().setProps(fils.getLigne(), fils.getColonne(), fils.getFichier());
			ab.add(fils);
		}
		return this;
	}
	ParsAlgo échanger(TypeNoeud nouveauPere, int l, int c) {
		Ast fils = ab.top();
		ab.popNode();
		if (debug)
			System.err.print("Echange : ");
		nouveau(nouveauPere, l, c);
		if (debug)
			System.err.println("Tentative d'ajout de " + fils.getOp() + " dans " + ab.top().getOp());
		if (filsOK(ab.top(), fils)) {
			ab.top().setProps(fils.getLigne(), fils.getColonne(), fils.getFichier());
			ab.add(fils);
		}
		return this;
	}
	/**
	 * The leaf ends at c plus the value length: value "abc" at column 4 ends at column 7.
	 */
	ParsAlgo nouveauDuo(TypeNoeud typ, String val, int l, int c) {
		nouveau(typ, l, c).feuille(val, l, c).versPère(l, c+val.length());
		return this;
	}

	public abstract void importerTout(Ast ast); 
}
