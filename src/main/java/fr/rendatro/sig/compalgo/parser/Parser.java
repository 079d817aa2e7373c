/*
 * Recursive-descent parser for an algorithmic language with French keywords: it reads tokens from
 * a Scanner through a one-token window (t, the last consumed token, and la, the lookahead) and
 * builds an Ast through pa, whose error and warning callbacks report to both Messages and this
 * parser's Errors. Parse primes the lookahead, then Compalgo descends through imports, global type
 * and constant declarations, subprograms and the main programme. Each rule method tests la.kind or
 * a row of set to choose an alternative, and reports a numbered SynErr when none fits. Tree calls
 * pass the last token's position to pa: nouveau and nouveauDuo add a node, échanger wraps the
 * current node in a new one, and versPère returns to the parent, often in the caller. Subclasses
 * can override importer, importerTout and noeudEstLégal, which pa calls back.
 */
package fr.rendatro.sig.compalgo.parser;

import fr.rendatro.sig.compalgo.ast.Ast;
import fr.rendatro.sig.compalgo.ast.TypeNoeud;
import fr.rendatro.sig.compalgo.message.Messages;

public class Parser {
	/**
	 * Token kinds returned by the Scanner; these numbers index the columns of set, and Expect
	 * passes them to SynErr as the token that was expected.
	 */
	static final int _EOF = 0;
	static final int _id = 1;
	static final int _idconstante = 2;
	static final int _idtype = 3;
	static final int _entier = 4;
	static final int _reel = 5;
	static final int _chaine = 6;
	static final int _caractere = 7;
	static final int _point = 8;
	static final int _deuxpoints = 9;
	static final int _parg = 10;
	static final int _pard = 11;
	static final int _pointvirgule = 12;
	static final int _virgule = 13;
	static final int _croco = 14;
	static final int _crocf = 15;
	static final int _intervalle = 16;
	static final int _programme = 17;
	static final int _glossaire = 18;
	static final int _debut = 19;
	static final int _fin = 20;
	static final int _sinon = 21;
	static final int _si = 22;
	static final int _alors = 23;
	static final int _tantque = 24;
	static final int _faire = 25;
	static final int _typedecl = 26;
	static final int _constante = 27;
	static final int _retourner = 28;
	static final int _retourne = 29;
	static final int _importer = 30;
	static final int _tableau = 31;
	static final int _de = 32;
	static final int _enregistrement = 33;
	static final int _traiteexception = 34;
	static final int _lorsque = 35;
	static final int _declencher = 36;
	static final int _declenche = 37;
	static final int _fonction = 38;
	static final int _procedure = 39;
	static final int _paramentree = 40;
	static final int _paramsortie = 41;
	static final int _parammaj = 42;
	static final int _affectation = 43;
	static final int _plus = 44;
	static final int _moins = 45;
	static final int _neq = 46;
	static final int _div = 47;
	static final int _mult = 48;
	static final int _divent = 49;
	static final int _modulo = 50;
	static final int _supeq = 51;
	static final int _infeq = 52;
	static final int _sup = 53;
	static final int _inf = 54;
	static final int _eq = 55;
	static final int _non = 56;
	static final int _et = 57;
	static final int _ou = 58;
	static final int _vrai = 59;
	static final int _faux = 60;
	static final int _todo = 61;
	static final int _fixme = 62;
	/**
	 * Get skips any token whose kind is above maxT; SynErr numbers above maxT instead name a
	 * failed choice between alternatives, and each of 64 to 110 is used at exactly one place in
	 * this class.
	 */
	static final int maxT = 63;

	static final boolean T = true;
	static final boolean x = false;
	/**
	 * Number of tokens that must be read after an error before another error is reported, so one
	 * mistake does not cause a cascade of messages.
	 */
	static final int minErrDist = 2;

	public String fichier;
	public Token t;    // last recognized token
	public Token la;   // lookahead token
	/**
	 * Tokens consumed since the last reported error; starting at minErrDist lets the first error
	 * through.
	 */
	int errDist = minErrDist;
	
	Scanner scanner;
	Errors errors;

	protected boolean dansFonction;

	protected boolean dansImport;

	/**
	 * True while an identifier read in an expression has not yet shown whether it is a variable or
	 * a call; see VariableOuSousProgramme.
	 */
	private boolean idAmbiguë;

	/**
	 * Tree builder and message sink; errors and warnings go to both Messages and errors, and the
	 * legality and import callbacks are delegated to this parser's overridable methods.
	 */
	public ParsAlgo pa = new ParsAlgo() {
		@Override public void Erreur(String fic, int l, int c, String msg) {
			Messages.Erreur(fic,l,c,msg);
			Parser.this.errors.SemErr(fic,l,c,msg);
		}
		@Override public void Avertissement(String fic, int l, int c, String msg) {
			Messages.Avertissement(fic,l,c,msg);
			Parser.this.errors.Warning(fic,l,c,msg);
		}
		@Override public boolean noeudEstLégal(Ast noeud) {
			return Parser.this.noeudEstLégal(noeud);
		}
		@Override public void importerTout(Ast imports) {
			Parser.this.importerTout(imports);
		}
	};

	/**
	 * Copies fichier into pa, so fichier should be set before this call for pa's messages to carry
	 * the file name.
	 */
	public void reset() {
		pa.fichier=fichier;
		pa.reset();
		dansFonction=false;
	}
	
	public Ast getAst() {
		return pa.getAst();
	}
	
	/**
	 * Passes the end of the last token, its column plus its length: a token fin at column 5 gives
	 * column 8.
	 */
	Parser versPère() {
		pa.versPère(t.line, t.col+t.val.length());
		return this;
	}
	/**
	 * Like the other builders, this uses the last consumed token t, so it is called only after
	 * Expect or Get has taken the token it describes; returning this lets calls be chained.
	 */
	Parser nouveau(TypeNoeud typ) {
		pa.nouveau(typ,t.line,t.col);
		return this;
	}
	Parser nouveauDuo(TypeNoeud typ) {
		pa.nouveauDuo(typ,t.val,t.line,t.col);
		return this;
	}
	/**
	 * Used for infix operators, calls and accesses, where the node just built must become part of
	 * a larger one.
	 */
	Parser échanger(TypeNoeud typ) {
		pa.échanger(typ,t.line,t.col);
		return this;
	}
	Parser feuille() {
		pa.feuille(t.val,t.line,t.col);
		return this;
	}


	/**
	 * Default only warns that fichier.extension was not imported, at the position of the
	 * declaration in ficDecl.
	 */
	public Parser importer(String ficDecl, int l, int c, String fichier, String extension, boolean doitExister) {
		pa.Avertissement(ficDecl,l,c,"import de "+fichier+"."+extension+" non effectué.");
		return this;
	}

	
	/**
	 * Default hook reached through pa.importerTout; does nothing.
	 */
	public void importerTout(Ast imports) {
	}

	
	/**
	 * Default hook reached through pa.noeudEstLégal; accepts every node.
	 */
	public boolean noeudEstLégal(Ast noeud) {
		return true;
	}

	/**
	 * set[s][k] is true when token kind k belongs to terminal set s; StartOf tests la against one
	 * row.
	 */
	private boolean[][] set;

	public Parser(Scanner scanner) {
		// Sixteen rows of 65 flags, covering every kind Get can leave in la; row 0 holds only EOF
		// and bounds the skipping in WeakSeparator.
		boolean[][] sets = new boolean[16][];
		boolean[] row0 = new boolean[65];
		row0[0] = true;
		sets[0] = row0;
		// Tokens that may follow the imports: EOF, programme, typedecl, constante, fonction,
		// procedure.
		boolean[] row1 = new boolean[65];
		row1[0] = true;
		row1[17] = true;
		row1[26] = true;
		row1[27] = true;
		row1[38] = true;
		row1[39] = true;
		sets[1] = row1;
		boolean[] row2 = new boolean[65];
		row2[0] = true;
		row2[17] = true;
		row2[38] = true;
		row2[39] = true;
		sets[2] = row2;
		// Tokens that can start an instruction: id, si, tantque, retourner, declencher.
		boolean[] row3 = new boolean[65];
		row3[1] = true;
		row3[22] = true;
		row3[24] = true;
		row3[28] = true;
		row3[36] = true;
		sets[3] = row3;
		// What may follow a variable access: assignment, operators and expression terminators.
		boolean[] row4 = new boolean[65];
		row4[11] = true;
		row4[12] = true;
		row4[13] = true;
		row4[15] = true;
		row4[16] = true;
		row4[23] = true;
		row4[25] = true;
		row4[43] = true;
		row4[44] = true;
		row4[45] = true;
		row4[46] = true;
		row4[47] = true;
		row4[48] = true;
		row4[49] = true;
		row4[50] = true;
		row4[51] = true;
		row4[52] = true;
		row4[53] = true;
		row4[54] = true;
		row4[55] = true;
		row4[57] = true;
		row4[58] = true;
		sets[4] = row4;
		// Tokens that end an expression: pard, pointvirgule, virgule, crocf, intervalle, alors,
		// faire; rows 7, 9, 10, 12 and 14 add to these the operators of weaker precedence levels.
		boolean[] row5 = new boolean[65];
		row5[11] = true;
		row5[12] = true;
		row5[13] = true;
		row5[15] = true;
		row5[16] = true;
		row5[23] = true;
		row5[25] = true;
		sets[5] = row5;
		boolean[] row6 = new boolean[65];
		row6[8] = true;
		row6[11] = true;
		row6[12] = true;
		row6[13] = true;
		row6[14] = true;
		row6[15] = true;
		row6[16] = true;
		row6[23] = true;
		row6[25] = true;
		row6[44] = true;
		row6[45] = true;
		row6[46] = true;
		row6[47] = true;
		row6[48] = true;
		row6[49] = true;
		row6[50] = true;
		row6[51] = true;
		row6[52] = true;
		row6[53] = true;
		row6[54] = true;
		row6[55] = true;
		row6[57] = true;
		row6[58] = true;
		sets[6] = row6;
		boolean[] row7 = new boolean[65];
		row7[11] = true;
		row7[12] = true;
		row7[13] = true;
		row7[15] = true;
		row7[16] = true;
		row7[23] = true;
		row7[25] = true;
		row7[44] = true;
		row7[45] = true;
		row7[46] = true;
		row7[50] = true;
		row7[51] = true;
		row7[52] = true;
		row7[53] = true;
		row7[54] = true;
		row7[55] = true;
		row7[57] = true;
		row7[58] = true;
		sets[7] = row7;
		// Tokens that can start a primary operand; row 13 adds moins and row 15 also adds the
		// literal kinds.
		boolean[] row8 = new boolean[65];
		row8[1] = true;
		row8[2] = true;
		row8[4] = true;
		row8[5] = true;
		row8[10] = true;
		sets[8] = row8;
		boolean[] row9 = new boolean[65];
		row9[11] = true;
		row9[12] = true;
		row9[13] = true;
		row9[15] = true;
		row9[16] = true;
		row9[23] = true;
		row9[25] = true;
		row9[46] = true;
		row9[50] = true;
		row9[51] = true;
		row9[52] = true;
		row9[53] = true;
		row9[54] = true;
		row9[55] = true;
		row9[57] = true;
		row9[58] = true;
		sets[9] = row9;
		boolean[] row10 = new boolean[65];
		row10[11] = true;
		row10[12] = true;
		row10[13] = true;
		row10[15] = true;
		row10[16] = true;
		row10[23] = true;
		row10[25] = true;
		row10[46] = true;
		row10[51] = true;
		row10[52] = true;
		row10[53] = true;
		row10[54] = true;
		row10[55] = true;
		row10[57] = true;
		row10[58] = true;
		sets[10] = row10;
		// The six comparison operators, used to continue a comparison chain.
		boolean[] row11 = new boolean[65];
		row11[46] = true;
		row11[51] = true;
		row11[52] = true;
		row11[53] = true;
		row11[54] = true;
		row11[55] = true;
		sets[11] = row11;
		boolean[] row12 = new boolean[65];
		row12[11] = true;
		row12[12] = true;
		row12[13] = true;
		row12[15] = true;
		row12[16] = true;
		row12[23] = true;
		row12[25] = true;
		row12[57] = true;
		row12[58] = true;
		sets[12] = row12;
		boolean[] row13 = new boolean[65];
		row13[1] = true;
		row13[2] = true;
		row13[4] = true;
		row13[5] = true;
		row13[10] = true;
		row13[45] = true;
		sets[13] = row13;
		boolean[] row14 = new boolean[65];
		row14[11] = true;
		row14[12] = true;
		row14[13] = true;
		row14[15] = true;
		row14[16] = true;
		row14[23] = true;
		row14[25] = true;
		row14[58] = true;
		sets[14] = row14;
		boolean[] row15 = new boolean[65];
		row15[1] = true;
		row15[2] = true;
		row15[4] = true;
		row15[5] = true;
		row15[6] = true;
		row15[7] = true;
		row15[10] = true;
		row15[45] = true;
		row15[59] = true;
		row15[60] = true;
		sets[15] = row15;
		set = sets;

		this.scanner = scanner;
		errors = new Errors();
	}

	/**
	 * Reports at the lookahead token only when errDist has reached minErrDist, but always restarts
	 * the count, so errors closer together stay silent.
	 */
	void SynErr (int n) {
		if (errDist >= minErrDist) errors.SynErr(fichier, la.line, la.col, n);
		errDist = 0;
	}

	/**
	 * Same throttling as SynErr, but positioned at the last consumed token t.
	 */
	public void SemErr (String msg) {
		if (errDist >= minErrDist) errors.SemErr(fichier, t.line, t.col, msg);
		errDist = 0;
	}
	
	/**
	 * Advances by one token. A token whose kind exceeds maxT is dropped by putting la back to t
	 * and scanning again: with t=A, la=B and the scanner giving P (above maxT) then C, the result
	 * is t=B, la=C. errDist counts only kept tokens.
	 */
	void Get () {
		for (;;) {
			t = la;
			la = scanner.Scan();
			if (la.kind <= maxT) {
				++errDist;
				break;
			}

			la = t;
		}
	}
	
	/**
	 * On a mismatch, reports n as the expected token and consumes nothing, so parsing goes on as
	 * if it were present.
	 */
	void Expect (int n) {
		if (la.kind==n) Get(); else { SynErr(n); }
	}
	
	boolean StartOf (int s) {
		return set[s][la.kind];
	}
	
	/**
	 * Like Expect, but after an error skips tokens until la is in set follow.
	 */
	void ExpectWeak (int n, int follow) {
		if (la.kind == n) Get();
		else {
			SynErr(n);
			while (!StartOf(follow)) Get();
		}
	}
	
	/**
	 * For separators in repetitions: returns true after consuming n; returns false with no error
	 * when la is in set repFol; otherwise reports n, skips until the kind is in syFol, repFol or
	 * EOF, and returns whether it stopped in syFol.
	 */
	boolean WeakSeparator(int n, int syFol, int repFol) {
		int kind = la.kind;
		if (kind == n) {Get(); return true;}
		else if (StartOf(repFol)) {return false;}
		else {
			SynErr(n);
			while (!(set[syFol][kind] || set[repFol][kind] || set[0][kind])) {
				Get();
				kind = la.kind;
			}
			return StartOf(syFol);
		}
	}
	
	/**
	 * Empty alternative: the branch that calls it accepts la without consuming it.
	 */
	void epsilon() {
	}

	/**
	 * The whole file: optional imports, then global declarations, which include the subprograms
	 * and the programme.
	 */
	void Compalgo() {
		pa.debug=false;
		Importations();
		DeclarationsGlobales();
	}

	/**
	 * Imports are optional; without them la must be in set 1, else error 64.
	 */
	void Importations() {
		if (la.kind == _importer) {
			DeclTousImports();
		} else if (StartOf(1)) {
			epsilon();
		} else SynErr(64);
	}

	/**
	 * Any number of types and constants come before the first subprogram or programme.
	 */
	void DeclarationsGlobales() {
		if (la.kind == _typedecl || la.kind == _constante) {
			DeclTypeOuConstante();
			DeclarationsGlobales();
		} else if (StartOf(2)) {
			DeclarationsSousProgrammes();
		} else SynErr(65);
	}

	/**
	 * The Import node gets one Id per imported name; DeclImport closes it at the final semicolon.
	 */
	void DeclTousImports() {
		Expect(_importer);
		nouveau(TypeNoeud.Import);
		DeclImport();
	}

	/**
	 * Closes the declaration node that DeclType or DeclConstante leaves open.
	 */
	void DeclTypeOuConstante() {
		if (la.kind == _typedecl) {
			DeclType();
		} else if (la.kind == _constante) {
			DeclConstante();
		} else SynErr(66);
		versPère();
	}

	/**
	 * Any number of functions and procedures, ended either by the programme, which must then come
	 * last, or directly by EOF, so a file without a programme is accepted.
	 */
	void DeclarationsSousProgrammes() {
		if (la.kind == _fonction || la.kind == _procedure) {
			DeclSousProgramme();
			DeclarationsSousProgrammes();
		} else if (la.kind == _programme) {
			DeclarationProgramme();
		} else if (la.kind == _EOF) {
			epsilon();
		} else SynErr(67);
	}

	/**
	 * Closes the DeclFonction or DeclProcédure node that the chosen rule leaves open.
	 */
	void DeclSousProgramme() {
		if (la.kind == _fonction) {
			DeclFonction();
		} else if (la.kind == _procedure) {
			DeclProcedure();
		} else SynErr(68);
		versPère();
	}

	void DeclarationProgramme() {
		Expect(_programme);
		nouveau(TypeNoeud.Programme);
		Expect(_id);
		nouveauDuo(TypeNoeud.Id).versPère();
		DeclCorpsSousProgramme();
		versPère();
	}

	/**
	 * A body starts either with a glossary of variables, which itself ends in the instruction
	 * block, or directly with debut.
	 */
	void DeclCorpsSousProgramme() {
		if (la.kind == _glossaire) {
			DeclGlossaire();
		} else if (la.kind == _debut) {
			BlocDInstructions();
		} else SynErr(69);
	}

	/**
	 * The block gets one child per instruction and, with traiteexception, a TraitementException
	 * node closed after fin; the last versPère closes the block itself, unlike most rules here.
	 */
	void BlocDInstructions() {
		Expect(_debut);
		nouveau(TypeNoeud.BlocDInstructions);
		SequenceDInstructions();
		if (la.kind == _traiteexception) {
			TraitementException();
			Expect(_fin);
			versPère();
		} else if (la.kind == _fin) {
			Get();
		} else SynErr(70);
		versPère();
	}

	/**
	 * Each instruction leaves its node open and the versPère here closes it; at least one
	 * instruction is required, and the sequence stops at fin, sinon or traiteexception.
	 */
	void SequenceDInstructions() {
		Instruction();
		versPère();
		if (StartOf(3)) {
			SequenceDInstructions();
		} else if (la.kind == _fin || la.kind == _sinon || la.kind == _traiteexception) {
			epsilon();
		} else SynErr(71);
	}

	void TraitementException() {
		Expect(_traiteexception);
		nouveau(TypeNoeud.TraitementException);
		ListeLorsqueException();
	}

	void Instruction() {
		if (la.kind == _si) {
			InstructionSi();
		} else if (la.kind == _tantque) {
			InstructionTantque();
		} else if (la.kind == _id) {
			InstructionIdentifiant();
		} else if (la.kind == _retourner) {
			InstructionRetourner();
		} else if (la.kind == _declencher) {
			InstructionDeclencher();
		} else SynErr(72);
	}

	/**
	 * One or more lorsque clauses, ending when fin is seen.
	 */
	void ListeLorsqueException() {
		LorsqueException();
		if (la.kind == _lorsque) {
			ListeLorsqueException();
		} else if (la.kind == _fin) {
			epsilon();
		} else SynErr(73);
	}

	/**
	 * Form: lorsque CONSTANTE faire instructions fin lorsque ; and the LorsqueException node,
	 * holding the exception and the instructions, is closed here.
	 */
	void LorsqueException() {
		Expect(_lorsque);
		nouveau(TypeNoeud.LorsqueException);
		Expect(_idconstante);
		nouveauDuo(TypeNoeud.Exception).versPère();
		Expect(_faire);
		SequenceDInstructions();
		Expect(_fin);
		Expect(_lorsque);
		Expect(_pointvirgule);
		versPère();
	}

	/**
	 * InsSi gets the condition, a block for the alors part and, after sinon, a second block; both
	 * forms end with fin si ; and the InsSi node is left for SequenceDInstructions to close.
	 */
	void InstructionSi() {
		Expect(_si);
		nouveau(TypeNoeud.InsSi);
		Expression();
		versPère();
		Expect(_alors);
		nouveau(TypeNoeud.BlocDInstructions);
		SequenceDInstructions();
		versPère();
		if (la.kind == _sinon) {
			Get();
			nouveau(TypeNoeud.BlocDInstructions);
			SequenceDInstructions();
			versPère();
			Finsi();
		} else if (la.kind == _fin) {
			Finsi();
		} else SynErr(74);
	}

	/**
	 * InsTantque gets the condition and one block and ends with fin tantque ; its node is closed
	 * by SequenceDInstructions.
	 */
	void InstructionTantque() {
		Expect(_tantque);
		nouveau(TypeNoeud.InsTantque);
		Expression();
		versPère();
		Expect(_faire);
		nouveau(TypeNoeud.BlocDInstructions);
		SequenceDInstructions();
		versPère();
		Expect(_fin);
		Expect(_tantque);
		Expect(_pointvirgule);
	}

	/**
	 * After an identifier, ( or ; make it a procedure call, so a call with no arguments is written
	 * as the name and a semicolon; ., [ or := make it the target of an assignment.
	 */
	void InstructionIdentifiant() {
		Expect(_id);
		nouveauDuo(TypeNoeud.Id);
		if (la.kind == _parg || la.kind == _pointvirgule) {
			InstructionSousProgramme();
		} else if (la.kind == _point || la.kind == _croco || la.kind == _affectation) {
			VariableAccesElement();
			InstructionAffectation();
		} else SynErr(75);
	}

	void InstructionRetourner() {
		Expect(_retourner);
		nouveau(TypeNoeud.InsRetourner);
		Expression();
		Expect(_pointvirgule);
		versPère();
	}

	/**
	 * The InsDéclencher node is created after the exception constant is read, so it takes the
	 * constant's position, not the keyword's.
	 */
	void InstructionDeclencher() {
		Expect(_declencher);
		Expect(_parg);
		Expect(_idconstante);
		nouveau(TypeNoeud.InsDéclencher).nouveauDuo(TypeNoeud.Exception).versPère();
		Expect(_pard);
		Expect(_pointvirgule);
	}

	void Expression() {
		ExpressionComposee();
	}

	void Finsi() {
		Expect(_fin);
		Expect(_si);
		Expect(_pointvirgule);
	}

	/**
	 * InsAppel wraps the Id already built; ListeParamsEffectifs consumes the closing parenthesis.
	 */
	void InstructionSousProgramme() {
		if (la.kind == _parg) {
			Get();
			échanger(TypeNoeud.InsAppel);
			ListeParamsEffectifs();
			Expect(_pointvirgule);
		} else if (la.kind == _pointvirgule) {
			Get();
			échanger(TypeNoeud.InsAppel);
		} else SynErr(76);
	}

	/**
	 * Builds access chains left to right, each step wrapping the current node in UtilVariable and
	 * then in AccèsTableau or AccèsChamp; a[i].c gives
	 * AccèsChamp(UtilVariable(AccèsTableau(UtilVariable(Id a), i)), Id c). Clearing idAmbiguë
	 * before the index is parsed marks the name as a variable and keeps identifiers inside the
	 * index from affecting it.
	 */
	void VariableAccesElement() {
		if (la.kind == _croco) {
			Get();
			idAmbiguë = false; échanger(TypeNoeud.UtilVariable).échanger(TypeNoeud.AccèsTableau);
			
			ExpressionComposee();
			Expect(_crocf);
			versPère();
			VariableAccesElement();
		} else if (la.kind == _point) {
			Get();
			idAmbiguë = false; échanger(TypeNoeud.UtilVariable).échanger(TypeNoeud.AccèsChamp);
			Expect(_id);
			nouveauDuo(TypeNoeud.Id).versPère();
			VariableAccesElement();
		} else if (StartOf(4)) {
			epsilon();
		} else SynErr(77);
	}

	/**
	 * Even a plain x := e yields InsAffectation(UtilVariable(Id x), e).
	 */
	void InstructionAffectation() {
		Expect(_affectation);
		échanger(TypeNoeud.UtilVariable).échanger(TypeNoeud.InsAffectation);
		Expression();
		Expect(_pointvirgule);
		versPère();
	}

	/**
	 * Each argument is closed by ParamEffectif; at least one argument is required, and the right
	 * parenthesis is consumed here.
	 */
	void ListeParamsEffectifs() {
		ParamEffectif();
		if (la.kind == _virgule) {
			Get();
			ListeParamsEffectifs();
		} else if (la.kind == _pard) {
			Get();
		} else SynErr(78);
	}

	void DeclImport() {
		Expect(_id);
		nouveauDuo(TypeNoeud.Id).versPère();
		if (la.kind == _virgule) {
			Get();
			DeclImport();
		} else if (la.kind == _pointvirgule) {
			Get();
			versPère();
		} else SynErr(79);
	}

	/**
	 * The DeclType node is left for DeclTypeOuConstante; the final versPère closes the node
	 * TypeType leaves open.
	 */
	void DeclType() {
		Expect(_typedecl);
		nouveau(TypeNoeud.DeclType);
		Expect(_idtype);
		nouveauDuo(TypeNoeud.Id).versPère();
		Expect(_deuxpoints);
		TypeType();
		versPère();
	}

	/**
	 * Form: constante NOM <type> = expression ; where type and value are closed here and the
	 * DeclConstante node by the caller.
	 */
	void DeclConstante() {
		Expect(_constante);
		nouveau(TypeNoeud.DeclConstante);
		Expect(_idconstante);
		nouveauDuo(TypeNoeud.Id).versPère();
		Type();
		versPère();
		Expect(_eq);
		Expression();
		versPère();
		Expect(_pointvirgule);
	}

	/**
	 * Type reference written <NomType>; the UtilType node is left for the caller to close.
	 */
	void Type() {
		Expect(_inf);
		nouveau(TypeNoeud.UtilType);
		Expect(_idtype);
		feuille().versPère();
		Expect(_sup);
	}

	/**
	 * Three forms: tableau [low .. high] de <T>; enregistrement with at least two fields separated
	 * by commas; or an alias <T>. Each leaves one node open for DeclType.
	 */
	void TypeType() {
		if (la.kind == _tableau) {
			Get();
			nouveau(TypeNoeud.DeclTypeTableau);
			Expect(_croco);
			Expression();
			versPère();
			Expect(_intervalle);
			Expression();
			versPère();
			Expect(_crocf);
			Expect(_de);
			Type();
			versPère();
			Expect(_pointvirgule);
		} else if (la.kind == _enregistrement) {
			Get();
			nouveau(TypeNoeud.DeclTypeEnregistrement);
			DeclChamp();
			Expect(_virgule);
			versPère();
			DeclChamp();
			versPère();
			ListeDeclsChamps();
		} else if (la.kind == _inf) {
			Type();
			Expect(_pointvirgule);
		} else SynErr(80);
	}

	/**
	 * Field name and type; the DeclVariable node stays open for the caller.
	 */
	void DeclChamp() {
		Expect(_id);
		nouveau(TypeNoeud.DeclVariable).nouveauDuo(TypeNoeud.Id).versPère();
		Type();
		versPère();
	}

	void ListeDeclsChamps() {
		if (la.kind == _virgule) {
			Get();
			DeclChamp();
			versPère();
			ListeDeclsChamps();
		} else if (la.kind == _pointvirgule) {
			Get();
		} else SynErr(81);
	}

	void ParamEffectif() {
		Expression();
		versPère();
	}

	/**
	 * DirectionParam builds an Id from the direction keyword, which échanger wraps in
	 * DeclParamètre; the two versPère calls close the type and then the parameter node, so this
	 * rule closes its own node.
	 */
	void DeclParamFormel() {
		DirectionParam();
		échanger(TypeNoeud.DeclParamètre);
		Expect(_id);
		nouveauDuo(TypeNoeud.Id).versPère();
		Type();
		versPère().versPère();
	}

	/**
	 * The Id text is the keyword consumed by whichever branch matched; on error it is the previous
	 * token.
	 */
	void DirectionParam() {
		if (la.kind == _paramentree) {
			Get();
		} else if (la.kind == _paramsortie) {
			Get();
		} else if (la.kind == _parammaj) {
			Get();
		} else SynErr(82);
		nouveauDuo(TypeNoeud.Id);
	}

	void ListeDeclsParamsFormels() {
		DeclParamFormel();
		if (la.kind == _virgule) {
			Get();
			ListeDeclsParamsFormels();
		} else if (la.kind == _pard) {
			Get();
		} else SynErr(83);
	}

	/**
	 * A function always has a return type, with or without a parameter list; its node stays open
	 * for DeclSousProgramme.
	 */
	void DeclFonction() {
		Expect(_fonction);
		nouveau(TypeNoeud.DeclFonction);
		Expect(_id);
		nouveauDuo(TypeNoeud.Id).versPère();
		if (la.kind == _parg) {
			Get();
			ListeDeclsParamsFormels();
			DeclRetourFonction();
		} else if (la.kind == _retourne) {
			DeclRetourFonction();
		} else SynErr(84);
	}

	/**
	 * A procedure has optional parameters, optional exceptions, then either a body or a semicolon
	 * that ends a declaration without body.
	 */
	void DeclProcedure() {
		Expect(_procedure);
		nouveau(TypeNoeud.DeclProcédure);
		Expect(_id);
		nouveauDuo(TypeNoeud.Id).versPère();
		if (la.kind == _parg) {
			Get();
			ListeDeclsParamsFormels();
			if (la.kind == _declenche) {
				DeclExceptions();
			} else if (la.kind == _glossaire || la.kind == _debut) {
				DeclCorpsSousProgramme();
			} else if (la.kind == _pointvirgule) {
				Get();
			} else SynErr(85);
		} else if (la.kind == _declenche) {
			DeclExceptions();
		} else if (la.kind == _glossaire || la.kind == _debut) {
			DeclCorpsSousProgramme();
		} else if (la.kind == _pointvirgule) {
			Get();
		} else SynErr(86);
	}

	/**
	 * After retourne <T>, the same choice as for procedures: exceptions, a body, or a semicolon.
	 */
	void DeclRetourFonction() {
		Expect(_retourne);
		Type();
		versPère();
		if (la.kind == _declenche) {
			DeclExceptions();
		} else if (la.kind == _glossaire || la.kind == _debut) {
			DeclCorpsSousProgramme();
		} else if (la.kind == _pointvirgule) {
			Get();
		} else SynErr(87);
	}

	/**
	 * Form: declenche E1, E2 ... where each exception becomes an Exception node, then a body or a
	 * semicolon.
	 */
	void DeclExceptions() {
		Expect(_declenche);
		Expect(_idconstante);
		nouveauDuo(TypeNoeud.Exception).versPère();
		if (la.kind == _virgule) {
			DeclListeExceptions();
		} else if (la.kind == _glossaire || la.kind == _debut) {
			DeclCorpsSousProgramme();
		} else if (la.kind == _pointvirgule) {
			Get();
		} else SynErr(88);
	}

	void DeclListeExceptions() {
		Expect(_virgule);
		Expect(_idconstante);
		nouveauDuo(TypeNoeud.Exception).versPère();
		if (la.kind == _virgule) {
			DeclListeExceptions();
		} else if (la.kind == _glossaire || la.kind == _debut) {
			DeclCorpsSousProgramme();
		} else if (la.kind == _pointvirgule) {
			Get();
		} else SynErr(89);
	}

	void DeclGlossaire() {
		Expect(_glossaire);
		DeclsVariables();
	}

	/**
	 * Declarations continue while an identifier follows; debut starts the block.
	 */
	void DeclsVariables() {
		DeclVariable();
		versPère();
		if (la.kind == _id) {
			DeclsVariables();
		} else if (la.kind == _debut) {
			BlocDInstructions();
		} else SynErr(90);
	}

	void DeclVariable() {
		Expect(_id);
		nouveau(TypeNoeud.DeclVariable).nouveauDuo(TypeNoeud.Id).versPère();
		Type();
		versPère();
		Expect(_pointvirgule);
	}

	/**
	 * Precedence, strongest first: unary minus, then * / divent, then + -, then modulo, then
	 * comparisons, then et, then ou. ExprAtomeN parses one operand of level N and ExprPrioN the
	 * operator-operand pairs after it. For 1 + 2 * 3, OpAritPlus wraps 1 and its right operand 2
	 * is wrapped by OpAritMult, giving Plus(1, Mult(2, 3)).
	 */
	void ExpressionComposee() {
		ExprAtomeMax();
		if (la.kind == _ou) {
			ExprPrioMax();
		} else if (StartOf(5)) {
			epsilon();
		} else SynErr(91);
	}

	void ExprAtomeMax() {
		ExprAtome6();
	}

	void ExprPrioMax() {
		ExprPrio6();
	}

	/**
	 * An identifier alone may be a variable or a function call without arguments; idAmbiguë stays
	 * true only then, and the Id is wrapped in IdAmbiguë. f(x) becomes InsAppel and t[1] an array
	 * access; each branch clears the flag before parsing a nested expression.
	 */
	void VariableOuSousProgramme() {
		Expect(_id);
		idAmbiguë = true; nouveauDuo(TypeNoeud.Id);
		if (la.kind == _parg) {
			Get();
			idAmbiguë = false; échanger(TypeNoeud.InsAppel);
			ListeParamsEffectifs();
		} else if (StartOf(6)) {
			VariableAccesElement();
		} else SynErr(92);
		if (idAmbiguë) {échanger(TypeNoeud.IdAmbiguë); idAmbiguë = false;}
	}

	void Constante() {
		Expect(_idconstante);
		nouveauDuo(TypeNoeud.UtilConstante);
	}

	/**
	 * Primary operand; a parenthesised expression adds no node of its own.
	 */
	void ExprAtome0() {
		if (la.kind == _id) {
			VariableOuSousProgramme();
		} else if (la.kind == _idconstante) {
			Constante();
		} else if (la.kind == _reel) {
			Get();
			nouveauDuo(TypeNoeud.Réel);
		} else if (la.kind == _entier) {
			Get();
			nouveauDuo(TypeNoeud.Entier);
		} else if (la.kind == _parg) {
			Get();
			Expression();
			Expect(_pard);
		} else SynErr(93);
	}

	/**
	 * Left-associative: each operator wraps everything built so far, so a * b / c gives
	 * Div(Mult(a, b), c).
	 */
	void ExprPrio1() {
		ExprOp1();
		ExprAtome1();
		versPère();
		if (la.kind == _div || la.kind == _mult || la.kind == _divent) {
			ExprPrio1();
		} else if (StartOf(7)) {
			epsilon();
		} else SynErr(94);
	}

	void ExprOp1() {
		if (la.kind == _mult) {
			Get();
			échanger(TypeNoeud.OpAritMult);
		} else if (la.kind == _div) {
			Get();
			échanger(TypeNoeud.OpAritDiv);
		} else if (la.kind == _divent) {
			Get();
			échanger(TypeNoeud.OpAritDivEnt);
		} else SynErr(95);
	}

	/**
	 * Unary minus applies to a single primary, so - a * b is (-a) * b.
	 */
	void ExprAtome1() {
		if (la.kind == _moins) {
			Get();
			nouveau(TypeNoeud.OpAritUnMoins);
			ExprAtome0();
			versPère();
		} else if (StartOf(8)) {
			ExprAtome0();
		} else SynErr(96);
	}

	void ExprPrio2() {
		ExprOp2();
		ExprAtome2();
		versPère();
		if (la.kind == _plus || la.kind == _moins) {
			ExprPrio2();
		} else if (StartOf(9)) {
			epsilon();
		} else SynErr(97);
	}

	void ExprOp2() {
		if (la.kind == _plus) {
			Get();
			échanger(TypeNoeud.OpAritPlus);
		} else if (la.kind == _moins) {
			Get();
			échanger(TypeNoeud.OpAritMoins);
		} else SynErr(98);
	}

	void ExprAtome2() {
		ExprAtome1();
		if (la.kind == _div || la.kind == _mult || la.kind == _divent) {
			ExprPrio1();
		} else if (StartOf(7)) {
			epsilon();
		} else SynErr(99);
	}

	/**
	 * modulo binds more loosely than + and -, so a + b modulo c is (a + b) modulo c.
	 */
	void ExprPrio3() {
		ExprOp3();
		ExprAtome3();
		versPère();
		if (la.kind == _modulo) {
			ExprPrio3();
		} else if (StartOf(10)) {
			epsilon();
		} else SynErr(100);
	}

	void ExprOp3() {
		Expect(_modulo);
		échanger(TypeNoeud.OpAritModulo);
	}

	void ExprAtome3() {
		ExprAtome2();
		if (la.kind == _plus || la.kind == _moins) {
			ExprPrio2();
		} else if (StartOf(9)) {
			epsilon();
		} else SynErr(101);
	}

	/**
	 * Comparisons chain left to right, so a < b = c is (a < b) = c.
	 */
	void ExprPrio4() {
		ExprOp4();
		ExprAtome4();
		versPère();
		if (StartOf(11)) {
			ExprPrio4();
		} else if (StartOf(12)) {
			epsilon();
		} else SynErr(102);
	}

	void ExprOp4() {
		switch (la.kind) {
		case _neq: {
			Get();
			échanger(TypeNoeud.OpCompNeq);
			break;
		}
		case _supeq: {
			Get();
			échanger(TypeNoeud.OpCompSupEq);
			break;
		}
		case _infeq: {
			Get();
			échanger(TypeNoeud.OpCompInfEq);
			break;
		}
		case _sup: {
			Get();
			échanger(TypeNoeud.OpCompSup);
			break;
		}
		case _inf: {
			Get();
			échanger(TypeNoeud.OpCompInf);
			break;
		}
		case _eq: {
			Get();
			échanger(TypeNoeud.OpCompEq);
			break;
		}
		default: SynErr(103); break;
		}
	}

	/**
	 * Boolean, string and character literals are accepted only here, so they can be operands of
	 * comparisons and logical operators but never of arithmetic.
	 */
	void ExprAtome4() {
		if (la.kind == _vrai) {
			Get();
			nouveauDuo(TypeNoeud.Booléen);
		} else if (la.kind == _faux) {
			Get();
			nouveauDuo(TypeNoeud.Booléen);
		} else if (la.kind == _chaine) {
			Get();
			nouveauDuo(TypeNoeud.Chaîne);
		} else if (la.kind == _caractere) {
			Get();
			nouveauDuo(TypeNoeud.Caractère);
		} else if (StartOf(13)) {
			ExprAtome3();
			if (la.kind == _modulo) {
				ExprPrio3();
			} else if (StartOf(10)) {
				epsilon();
			} else SynErr(104);
		} else SynErr(105);
	}

	void ExprPrio5() {
		ExprOp5();
		ExprAtome5();
		versPère();
		if (la.kind == _et) {
			ExprPrio5();
		} else if (StartOf(14)) {
			epsilon();
		} else SynErr(106);
	}

	void ExprOp5() {
		Expect(_et);
		échanger(TypeNoeud.OpBoolEt);
	}

	/**
	 * non applies to one comparison operand, not to a whole comparison.
	 */
	void ExprAtome5() {
		if (la.kind == _non) {
			Get();
			nouveau(TypeNoeud.OpBoolNon);
			ExprAtome4();
			versPère();
		} else if (StartOf(15)) {
			ExprAtome4();
			if (StartOf(11)) {
				ExprPrio4();
			} else if (StartOf(12)) {
				epsilon();
			} else SynErr(107);
		} else SynErr(108);
	}

	void ExprPrio6() {
		ExprOp6();
		ExprAtome6();
		versPère();
		if (la.kind == _ou) {
			ExprPrio6();
		} else if (StartOf(5)) {
			epsilon();
		} else SynErr(109);
	}

	void ExprOp6() {
		Expect(_ou);
		échanger(TypeNoeud.OpBoolOu);
	}

	void ExprAtome6() {
		ExprAtome5();
		if (la.kind == _et) {
			ExprPrio5();
		} else if (StartOf(14)) {
			epsilon();
		} else SynErr(110);
	}



	/**
	 * Primes la with a dummy token whose val is empty, so after the first Get t has a non-null
	 * val; the input must then end exactly at EOF.
	 */
	public void Parse() {
		la = new Token();
		la.val = "";		
		Get();
		Compalgo();
		Expect(_EOF);
	}
}
