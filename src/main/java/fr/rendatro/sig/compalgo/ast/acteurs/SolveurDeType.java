/*
 * Computes the static type of an expression node by having an ArpenteurAst walk the tree with this
 * actor, starting at the node itself. Each handler does one of three things: it sets val and
 * returns Fini, it returns Saut after storing a target node in the shared
 * Direction.Saut.destination, or it returns Erreur. Operand types come from a fresh SolveurDeType
 * for each child. Results of walks that end in Fini are memoized in Cache, keyed by this class and
 * the node. Type errors are reported through Messages.Erreur and give a TErreur type.
 */
package fr.rendatro.sig.compalgo.ast.acteurs;

import fr.rendatro.sig.compalgo.ast.ActeurAst;
import fr.rendatro.sig.compalgo.ast.ArpenteurAst;
import fr.rendatro.sig.compalgo.ast.Ast;
import fr.rendatro.sig.compalgo.ast.AstBuilder;
import fr.rendatro.sig.compalgo.ast.Direction;
import fr.rendatro.sig.compalgo.ast.EvaluateurAst;
import fr.rendatro.sig.compalgo.ast.Origine;
import fr.rendatro.sig.compalgo.ast.TypeLogique;
import fr.rendatro.sig.compalgo.ast.TypeLogique.TypeBase;
import fr.rendatro.sig.compalgo.ast.TypeNoeud;
import fr.rendatro.sig.compalgo.message.Messages;
import fr.rendatro.sig.compalgo.util.Cache;

/** Calcule le type d'une expression. */
public class SolveurDeType extends ActeurAst implements EvaluateurAst<TypeLogique> {
	
	/**
	 * Result of the walk. Handlers overwrite it as the walk proceeds, and valeur() returns
	 * whatever it holds once the constructor finishes.
	 */
	TypeLogique val;
	/**
	 * Only assigned on a cache miss. It is passed to every nested solver and declaration finder.
	 */
	AstBuilder contexte;
	
	public SolveurDeType(AstBuilder contexte, Ast noeud) {
		// A cached node skips the walk entirely, so a repeated query on the same node never reruns
		// the handlers or repeats their error messages.
		if (Cache.cléExiste(SolveurDeType.class, noeud)) {
			val = (TypeLogique) Cache.valeurCachée(SolveurDeType.class, noeud);
		} else {
			this.contexte = contexte;
    	    ArpenteurAst arpenteur = new ArpenteurAst(contexte);
    	    Direction statut = arpenteur.arpente(this, noeud);
			// Any outcome other than Fini discards whatever a handler left in val and substitutes
			// TErreur. Such nodes are not cached, so each later query walks them again.
			if (statut != Direction.Fini) {
    	    	// En cas d'échec, on renvoie juste un type Erreur.
    	    	val = new TypeLogique(TypeBase.TErreur, null, noeud);
    	    } else {
    	    	// Only successful results are cached, including TAucun results from parDéfaut.
    	    	Cache.cacheValeur(SolveurDeType.class, noeud, val);
    	    }
		}
	}
    
	@Override
	public Origine début() {
		// Handlers are dispatched on the queried node first, not on the root.
		return Origine.Noeud;
	}
		
	@Override
	public Direction parDéfaut(Ast noeud) {
		// Node kinds with no handler of their own end the walk successfully with TAucun. UtilType
		// later treats that as a failure.
		val = new TypeLogique(TypeBase.TAucun, null, noeud);
		return Direction.Fini;
	}
		
	public TypeLogique valeur() {
		return val;
	}
	
	public Direction opAritEnt(Ast n) {
		// Shared by opAritBin and opAritBinEnt to produce an Entier result anchored on the
		// operator node.
		val = new TypeLogique(TypeBase.TEntier, null, n);
		return Direction.Fini;
	}
	
	/** Retourne le type de la sous-expression ou une erreur si son type n'est pas dans la liste. */
    public static TypeLogique typeExpr(AstBuilder contexte, Ast noeud, TypeLogique.TypeBase... typesOK) {
    	// The operand is typed first. The name list is scanned only for the error message, and
    	// each enum name loses its leading T through substring(1). For example, typeCompSupInf on
    	// a Booléen operand reports "L'expression doit être de type Chaîne ou Caractère ou Entier
    	// ou Réel."
    	TypeLogique ret = (new SolveurDeType(contexte, noeud)).valeur();
    	if (ret != null) {
    		for (TypeLogique.TypeBase tb : typesOK) {
    			if (tb == ret.type) {
    				return ret;
    			}
    		}
    	}
    	StringBuffer err = new StringBuffer("L'expression doit être de type");
    	String sep = " ";
    	for (TypeLogique.TypeBase tb : typesOK) {
    		err.append(sep);
    		err.append(tb.name().substring(1));
    		sep = " ou ";
    	}
    	err.append(".");
    	Messages.Erreur(noeud, err.toString());
    	// The returned error type carries no node, unlike the TErreur values that handlers build.
    	return new TypeLogique(TypeBase.TErreur, null, null);
    }

    public static TypeLogique typeCompEqNeq(AstBuilder contexte, Ast noeud) {
    	return typeExpr(contexte, noeud, TypeBase.TBooléen, TypeBase.TChaîne, TypeBase.TCaractère, TypeBase.TEntier, TypeBase.TRéel);
    }

    public static TypeLogique typeCompSupInf(AstBuilder contexte, Ast noeud) {
    	return typeExpr(contexte, noeud, TypeBase.TChaîne, TypeBase.TCaractère, TypeBase.TEntier, TypeBase.TRéel);
    }

	public Direction opAritRéel(Ast n) {
		val = new TypeLogique(TypeBase.TRéel, null, n);
		return Direction.Fini;
	}
		
	/**
	 * Returns Dedans without setting val, so the result depends on what the walk reaches next.
	 */
	public Direction OpAritUnMoins(Ast n) {
		// vérifie le type de l'élément
		return Direction.Dedans;
	}

	/**
	 * Two Entier operands give Entier, and any other mix of Entier and Réel gives Réel. For
	 * example, Entier * Réel skips the first test and reaches opAritRéel. A null operand type
	 * returns Erreur without touching val, and the constructor then supplies TErreur.
	 */
	public Direction opAritBin(Ast n) {
		TypeLogique tA = (new SolveurDeType(contexte, n.get(0))).valeur();
		TypeLogique tB = (new SolveurDeType(contexte, n.get(1))).valeur();
		if (tA == null || tB == null) {
			return Direction.Erreur;
		}
		if ((tA.type == TypeBase.TEntier) && (tB.type == TypeBase.TEntier)) {
			return opAritEnt(n);
		}
		if ((tA.type == TypeBase.TRéel) || (tA.type == TypeBase.TEntier)) {
			if ((tB.type == TypeBase.TRéel) || (tB.type == TypeBase.TEntier)) {
				return opAritRéel(n);
			} else {
				// An operand already typed TErreur had its error reported when it was solved, so
				// no second message is added.
				if (tB.type != TypeBase.TErreur)
					Messages.Erreur(n, "Erreur de type : l'expression à droite n'est ni un Entier ni un Réel, mais un " + tB.type.name().substring(1) + ".");
				val = new TypeLogique(TypeBase.TErreur, null, n);
				return Direction.Erreur;
			}
		} else {
			if (tA.type != TypeBase.TErreur)
				Messages.Erreur(n, "Erreur de type : l'expression à gauche n'est ni un Entier ni un Réel, mais un " + tA.type.name().substring(1) + ".");
		}
		val = new TypeLogique(TypeBase.TErreur, null, n);
		return Direction.Erreur;
	}

	/**
	 * Both operands must be Entier; Réel is refused. Only one message is issued, about the left
	 * operand if it is wrong, otherwise about the right.
	 */
	public Direction opAritBinEnt(Ast n) {
		TypeLogique tA = (new SolveurDeType(contexte, n.get(0))).valeur();
		TypeLogique tB = (new SolveurDeType(contexte, n.get(1))).valeur();
		if (tA == null || tB == null) {
			return Direction.Erreur;
		}
		if ((tA.type == TypeBase.TEntier) && (tB.type == TypeBase.TEntier)) {
			return opAritEnt(n);
		} else {
			if (tA.type != TypeBase.TEntier)
				Messages.Erreur(n, "Erreur de type : l'expression à gauche n'évalue pas à Entier, mais à " + tA.type.name().substring(1) + ".");
			else
				Messages.Erreur(n, "Erreur de type : l'expression à droite n'évalue pas à Entier, mais à " + tB.type.name().substring(1) + ".");
			val = new TypeLogique(TypeBase.TErreur, null, n);
			return Direction.Erreur;
		}
	}

	public Direction OpAritMoins(Ast n) { return opAritBin(n); }
	public Direction OpAritPlus(Ast n) { return opAritBin(n); }
	/**
	 * Division of two Entier values yields Réel. For example, 7 / 2 first gets Entier from
	 * opAritEnt, and that freshly built object is retyped to Réel. An error result keeps TErreur.
	 */
	public Direction OpAritDiv(Ast n) { Direction ret = opAritBin(n); if (val.type == TypeBase.TEntier) val.type = TypeBase.TRéel; return ret; }
	public Direction OpAritModulo(Ast n) { return opAritBinEnt(n); }
	public Direction OpAritMult(Ast n) { return opAritBin(n); }
	public Direction OpAritDivEnt(Ast n) { return opAritBinEnt(n); }
	
	/**
	 * Both operands must be Booléen. At most one message is reported, and none when the offending
	 * operand is already TErreur.
	 */
	public Direction opBoolBin(Ast n) {
		TypeLogique tA = (new SolveurDeType(contexte, n.get(0))).valeur();
		TypeLogique tB = (new SolveurDeType(contexte, n.get(1))).valeur();
		if (tA == null || tB == null) {
			return Direction.Erreur;
		}
		if ((tA.type == TypeBase.TBooléen) && (tB.type == TypeBase.TBooléen)) {
			val = new TypeLogique(TypeBase.TBooléen, null, n);
			return Direction.Fini;
		} else {
			if (tA.type != TypeBase.TBooléen) {
				if (tA.type != TypeBase.TErreur) {
					Messages.Erreur(n, "Erreur de type : l'expression à gauche n'évalue pas à Booléen, mais à " + tA.type.name().substring(1) + ".");
				}
			} else {
				if (tB.type != TypeBase.TErreur) {
					Messages.Erreur(n, "Erreur de type : l'expression à droite n'évalue pas à Booléen, mais à " + tB.type.name().substring(1) + ".");
				}
			}
			val = new TypeLogique(TypeBase.TErreur, null, n);
		}
		return Direction.Erreur;
	}
		
	public Direction OpBoolEt(Ast n) { return opBoolBin(n); }
	public Direction OpBoolOu(Ast n) { return opBoolBin(n); }
	
	public Direction OpBoolNon(Ast n) {
		// Only the single child is typed, and it must be Booléen.
		TypeLogique t = (new SolveurDeType(contexte, n.get(0))).valeur();
		if (t == null) {
			return Direction.Erreur;
		}
		if (t.type == TypeBase.TBooléen) {
			val = new TypeLogique(TypeBase.TBooléen, null, n);
			return Direction.Fini;
		} else {
			if (t.type != TypeBase.TErreur)
				Messages.Erreur(n, "Erreur de type : l'expression n'évalue pas à Booléen, mais à " + t.type.name().substring(1) + ".");
			val = new TypeLogique(TypeBase.TErreur, null, n);
			return Direction.Erreur;
		}
	}
		
	/**
	 * Each side must first be one of the allowed types. Then Entier and Réel may be mixed in
	 * either order, and otherwise both base types must match. val is set to Booléen up front, but
	 * any non-Fini return makes the constructor replace it with TErreur.
	 */
	public Direction opCompEqNeq(Ast n) {
		TypeLogique tG = typeCompEqNeq(contexte, n.get(0));
		TypeLogique tD = typeCompEqNeq(contexte, n.get(1));
		val = new TypeLogique(TypeBase.TBooléen, null, n);
		if (tG == null || tD == null) {
			return Direction.Erreur;
		}
		if ((tG.type == TypeBase.TRéel && tD.type == TypeBase.TEntier) || (tD.type == TypeBase.TRéel && tG.type == TypeBase.TEntier) || (tG.type == tD.type)) {
			return Direction.Fini;
		} else {
			Messages.Erreur(n, "Les deux opérandes doivent être de même type ou de type numérique dans la comparaison.");
			return Direction.Erreur;
		}
	}

	/**
	 * Same rule as opCompEqNeq, except that Booléen operands are refused by typeCompSupInf before
	 * the pairing check.
	 */
	public Direction opCompSupInf(Ast n) {
		TypeLogique tG = typeCompSupInf(contexte, n.get(0));
		TypeLogique tD = typeCompSupInf(contexte, n.get(1));
		val = new TypeLogique(TypeBase.TBooléen, null, n);
		if (tG == null || tD == null) {
			return Direction.Erreur;
		}
		if ((tG.type == TypeBase.TRéel && tD.type == TypeBase.TEntier) || (tD.type == TypeBase.TRéel && tG.type == TypeBase.TEntier) || (tG.type == tD.type)) {
			return Direction.Fini;
		} else {
			Messages.Erreur(n, "Les deux opérandes doivent être de même type ou de type numérique dans la comparaison.");
			return Direction.Erreur;
		}
	}
		
	public Direction OpCompEq(Ast n) { return opCompEqNeq(n); }
	public Direction OpCompNeq(Ast n) { return opCompEqNeq(n); }
	public Direction OpCompSupEq(Ast n) { return opCompSupInf(n); }
	public Direction OpCompInfEq(Ast n) { return opCompSupInf(n); }
	public Direction OpCompSup(Ast n) { return opCompSupInf(n); }
	public Direction OpCompInf(Ast n) { return opCompSupInf(n); }
	
    public Direction resoudsDecl(Ast decl)
	{
		// Direction.Saut is a single constant, so its destination is shared by every walk.
		// Handlers set it only after all their nested solver and finder calls, because those calls
		// may overwrite it.
		Direction.Saut.destination = decl;
		return Direction.Saut;
	}
    
    public Direction Id(Ast n)
	{
		// Not-found is signalled by Ast.Néant here. Otherwise the walk jumps to the declaration,
		// whose Decl* handler produces the variable's type.
		Ast decl = (new ChercheurDeDeclVar(contexte, n, true)).valeur();
		if (decl == Ast.Néant) {
			Messages.Erreur(n, "La variable " + n.get(0) + " n'est pas déclarée.");
			val = new TypeLogique(TypeBase.TErreur, null, n);
			return Direction.Erreur;
		}
		return resoudsDecl(decl);
	}
    
    /** L'identificateur a été identifié comme une variable. */
    public Direction UtilVariable(Ast n)
	{
		// Jumps to the first child. Ast.Néant stops the walk with Erreur, and the constructor then
		// supplies TErreur.
		Direction.Saut.destination = n.get(0);
		if (Direction.Saut.destination == Ast.Néant) {
			return Direction.Erreur;
		} else {
			return Direction.Saut;
		}
	}
    
    public Direction DeclConstante(Ast n)
	{
		// The constant's type is whatever the walk computes from its second child.
		Direction.Saut.destination = n.get(1);
		return Direction.Saut;
	}
    
    public Direction DeclParamètre(Ast n)
	{
		// The parameter's type is whatever the walk computes from its third child.
		Direction.Saut.destination = n.get(2);
		return Direction.Saut;
	}
    
    /** L'identificateur a été identifié comme une constante. */
    public Direction UtilConstante(Ast n)
	{
		// The lookup uses the text of the first child, and not-found is signalled by null rather
		// than Ast.Néant.
		Ast decl = (new ChercheurDeDeclConst(contexte, n.get(0).getOp())).valeur();	
		if (decl == null) {
			Messages.Erreur(n, "La constante " + n.get(0) + " n'est pas déclarée.");
			val = new TypeLogique(TypeBase.TErreur, null, n);
			return Direction.Erreur;
		}
		return resoudsDecl(decl);
	}    
    
    public Direction DeclType(Ast n)
	{
    	// Jumps to the type definition held in the second child.
    	return resoudsDecl(n.get(1));
	}
    
    public Direction DeclTypeTableau(Ast n)
	{
    	// Children 0 and 1 are the bounds and must both be Entier; child 2 is the element type,
    	// solved before the bounds are checked. For example, bounds 1 and 10 with Réel elements
    	// give TTableau whose attribut is Réel. On a bad bound, the error type points at that
    	// bound.
    	TypeLogique tElem = (new SolveurDeType(contexte, n.get(2))).valeur();
    	for (int i = 0; i < 2; i++) {
    		TypeLogique tIndice = (new SolveurDeType(contexte, n.get(i))).valeur();
			if (tIndice.type != TypeBase.TEntier) {
	    		String err = i > 0 ? "supérieure" : "inférieure";
	    		if (tIndice.type != TypeBase.TErreur) {
	    			Messages.Erreur(n, "La borne " + err+ " d'un tableau doit être un entier (a évalué à " + tIndice.type.name().substring(1) + ").");
	    		}
	    		val = new TypeLogique(TypeBase.TErreur, null, n.get(i));	
	    		return Direction.Erreur;
			}
    	}
		val = new TypeLogique(TypeBase.TTableau, tElem, n);
		return Direction.Fini;
	}
    
    public Direction DeclTypeEnregistrement(Ast n)
	{
    	// Keeps the record declaration node in decl. AccèsChamp passes it to ChercheurDeDeclChamp
    	// to find fields.
    	val = new TypeLogique(TypeBase.TEnregistrement, null, n);
		return Direction.Fini;
	}
    
    public Direction AccèsChamp(Ast n)
	{
    	// The record expression is solved first. When a field is found, the walk jumps to its
    	// declaration, so the field's own type becomes the result.
    	TypeLogique tVar = (new SolveurDeType(contexte, n.get(0))).valeur();
    	if (tVar.type == TypeBase.TEnregistrement) {
    		Ast declChamp = new ChercheurDeDeclChamp(contexte, tVar.decl, n.get(1)).valeur();
    		if (declChamp == null) {
    			// The record's name is read through the parent of its declaration node.
    			Messages.Erreur(n, "Le champ " + n.get(1).get(0).getOp() + " n'est pas déclaré dans le type enregistrement " + tVar.decl.getPere().get(0).get(0).getOp());
    			val = new TypeLogique(TypeBase.TErreur, null, n);
        		return Direction.Erreur;
    		}
    		Direction.Saut.destination = declChamp;
    		return Direction.Saut;
    	} else {
    		if (tVar.type == TypeBase.TErreur) {
    			// A TErreur record type is reported as an undeclared record type.
    			Messages.Erreur(n, "Le type enregistrement n'est pas déclaré.");
    		} else {
    			Messages.Erreur(n, "Le type n'est pas un type enregistrement.");
    		}
    		val = new TypeLogique(TypeBase.TErreur, null, n);
    		return Direction.Erreur;
    	}
	}
    
    public Direction AccèsTableau(Ast n)
	{
    	// The result is the array type's attribut object itself, which is the element type. The
    	// index must be exactly Entier, so a Réel index is refused.
    	TypeLogique tVar = (new SolveurDeType(contexte, n.get(0))).valeur();
    	if (tVar.type == TypeBase.TTableau) {
			TypeLogique tIndice = (new SolveurDeType(contexte, n.get(1))).valeur();
    		if (tIndice.type != TypeBase.TEntier) {
        		Messages.Erreur(n, "L'indice d'un élément du tableau doit être un entier.");
        		val = new TypeLogique(TypeBase.TErreur, null, n);
    			return Direction.Erreur;
			}
    		val = tVar.attribut;
    		return Direction.Fini;
    	} else if (tVar.type != TypeBase.TErreur) {
			Messages.Erreur(n, "Accès à autre chose qu'un tableau (" + tVar.type.name().substring(1) + ").");
		}
		val = new TypeLogique(TypeBase.TErreur, null, n);
		return Direction.Erreur;
	}
    
    public Direction Entier(Ast n)
	{
    	// Literal and base-type nodes carry no anchoring node (decl is null).
    	val = new TypeLogique(TypeBase.TEntier, null, null);
		return Direction.Fini;
	}
    
    public Direction Booléen(Ast n)
	{
    	val = new TypeLogique(TypeBase.TBooléen, null, null);
		return Direction.Fini;
	}
    
    public Direction Réel(Ast n)
	{
    	val = new TypeLogique(TypeBase.TRéel, null, null);
		return Direction.Fini;
	}
    
    public Direction Chaîne(Ast n)
	{
    	val = new TypeLogique(TypeBase.TChaîne, null, null);
		return Direction.Fini;
	}
    
    public Direction Caractère(Ast n)
	{
    	val = new TypeLogique(TypeBase.TCaractère, null, null);
		return Direction.Fini;
	}
    
    public Direction Exception(Ast n)
	{
    	val = new TypeLogique(TypeBase.TException, null, null);
		return Direction.Fini;
	}
    
    /** L'identificateur a été identifié comme un type (!) */
    public Direction UtilType(Ast n)
	{
    	// The identifier text is compared with the names of the built-in types. Any other name is
    	// looked up as a user type declaration and solved recursively, which goes through DeclType
    	// to the definition.
    	String idT = n.get(0).getOp();
    	val = null;
    	if (idT.equals(TypeNoeud.Entier.name())) {
    		val =  new TypeLogique(TypeBase.TEntier, null, null);
    	} else if (idT.equals(TypeNoeud.Réel.name())) {
    		val =  new TypeLogique(TypeBase.TRéel, null, null);
    	} else if (idT.equals(TypeNoeud.Booléen.name())) {
    		val =  new TypeLogique(TypeBase.TBooléen, null, null);
    	} else if (idT.equals(TypeNoeud.Exception.name())) {
    		val =  new TypeLogique(TypeBase.TException, null, null);
    	} else if (idT.equals(TypeNoeud.Chaîne.name())) {
    		val =  new TypeLogique(TypeBase.TChaîne, null, null);
    	} else if (idT.equals(TypeNoeud.Caractère.name())) {
    		val =  new TypeLogique(TypeBase.TCaractère, null, null);
    	} else {
    		Ast tDecl = (new ChercheurDeDeclType(contexte, n.get(0), false)).valeur();
        	if (tDecl == null) {
        		val =  new TypeLogique(TypeBase.TErreur, null, n);
        	} else {
            	val =  (new SolveurDeType(contexte, tDecl)).valeur();
        	}
    	}
    	// TAucun counts as failure here, so a type that resolves to no handled node is rejected.
    	if (val == null || val.type == TypeBase.TErreur || val.type == TypeBase.TAucun) {
			return Direction.Erreur;
		}
		return Direction.Fini;
	}
    
    /** L'identificateur est le type de la variable que l'on déclare. */
    public Direction DeclVariable(Ast n)
	{
    	// A variable's type is whatever its second child resolves to, usually through UtilType.
    	val = (new SolveurDeType(contexte, n.get(1))).valeur();
    	if (val == null || val.type == TypeBase.TErreur) {
			return Direction.Erreur;
		}
		return Direction.Fini;
	}

    /** L'identificateur est le nom (éventuellement préfixé d'un nom de module) d'une sous-programme. */
    public Direction InsAppel(Ast n)
    {
    	// Both null and Ast.Néant mean the subprogram was not found, and no message is issued
    	// here. Otherwise the walk jumps to the declaration, where DeclFonction leads to the
    	// result type.
    	Ast decl = (new ChercheurDeDeclSP(contexte, n, true)).valeur();
    	if (decl == null || decl == Ast.Néant) {
			val = new TypeLogique(TypeBase.TErreur, null, n);
			return Direction.Erreur;
		}
		Direction.Saut.destination = decl;
		return Direction.Saut;
    }
    
    /** On résoud la fonction jusqu'à la déclaration du type de résultat du sous-programme. */
    public Direction DeclFonction(Ast n)
    {
    	// Scans children from index 1 for the first one whose operator names UtilType, which is
    	// the declared result type. TypeNoeud.valueOf throws IllegalArgumentException if a child's
    	// operator text is not a TypeNoeud name.
    	int i = 1;
   		while (i < n.arité() && (TypeNoeud.valueOf(n.get(i).getOp()) != TypeNoeud.UtilType))
   			i++;
   		// A function node with no UtilType child aborts the whole analysis with a RuntimeException
   		// instead of returning Erreur.
   		if (i == n.arité())
   			throw new RuntimeException("CE NOEUD DeclFonction EST TOUT POURRI " + n);
		Direction.Saut.destination = n.get(i);
    	return Direction.Saut;
    }
}
