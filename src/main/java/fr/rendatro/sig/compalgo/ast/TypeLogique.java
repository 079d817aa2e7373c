package fr.rendatro.sig.compalgo.ast;

public class TypeLogique {
	public static enum TypeBase {
		TException, TBooléen, TEntier, TRéel, TChaîne, TCaractère,
		TProcédure, TEnregistrement, TTableau, TAucun, TErreur, TNonDecl
	};

	public TypeBase type;
	public TypeLogique attribut;
	public Ast decl;

	/**
	 * Fields are public and mutable; the shared base instances below are compared by reference, so
	 * changing their fields affects every user.
	 */
	public TypeLogique(TypeBase t, TypeLogique a, Ast d) {
		type = t;
		attribut = a;
		decl = d;
	}

	// On disposera ainsi des TypeLogique que ce soit pour la déclaration ou en fonction du type de la variable.
	// On ne fera plus alors de comparaison sur le type mais sur la référence directe.
	public final static TypeLogique tBooléen = new TypeLogique(TypeBase.TBooléen, null, null);
	public final static TypeLogique tEntier = new TypeLogique(TypeBase.TEntier, null, null);
	public final static TypeLogique tRéel = new TypeLogique(TypeBase.TRéel, null, null);
	public final static TypeLogique tChaîne = new TypeLogique(TypeBase.TChaîne, null, null);
	public final static TypeLogique tCaractère = new TypeLogique(TypeBase.TCaractère, null, null);
}
