/*
 * Turns parser diagnostics into entries of the shared Messages store. Syntax errors arrive as
 * numbers, are looked up in a fixed table of texts and rewritten into French, while semantic
 * errors and warnings pass their text through. count tallies reported errors only. printMsg is a
 * separate formatter that writes one message to errorStream using errMsgFormat.
 */
package fr.rendatro.sig.compalgo.parser;

import fr.rendatro.sig.compalgo.message.Messages;

import java.io.PrintStream;

class Errors {
	/**
	 * Raised by each SynErr and SemErr call, even when Messages.Erreur ignores the entry because
	 * its line is -1.
	 */
	public int count = 0;                                    // number of errors detected
	public PrintStream errorStream = System.out;     // error messages go to this stream
	/**
	 * printMsg replaces the placeholders {0} to {3} and adds the message type at the very start,
	 * which is why the text begins with a space.
	 */
	public String errMsgFormat = " dans le fichier {0} à la line {1}, colonne {2} :\n  {3}"; // 0=file, 1=line, 2=column, 3=text
	
	protected void printMsg(String type, String file, int line, int column, String msg) {
		StringBuffer b = new StringBuffer(errMsgFormat);
		b.insert(0, type);
		int pos = b.indexOf("{0}");
		if (pos >= 0) { b.delete(pos, pos+3); b.insert(pos, file); }
		pos = b.indexOf("{1}");
		if (pos >= 0) { b.delete(pos, pos+3); b.insert(pos, line); }
		pos = b.indexOf("{2}");
		if (pos >= 0) { b.delete(pos, pos+3); b.insert(pos, column); }
		pos = b.indexOf("{3}");
		if (pos >= 0) b.replace(pos, pos+3, msg);
		errorStream.println(b.toString());
	}

	/**
	 * Maps the number n to a text, then translates that text; any code outside the table gets
	 * "erreur n" unchanged.
	 */
	public void SynErr(String file, int line, int col, int n) {
		String s;

		// tableau des messages d'erreurs
		switch (n) {
		// Codes 64 to 110 produce "invalid" texts; lower codes mostly produce "expected" texts.
		case 0: s = "Fin de Fichier attendue"; break;
			case 1: s = "identificateur attendue"; break;
			case 2: s = "idconstante expected"; break;
			case 3: s = "idtype expected"; break;
			case 4: s = "entier expected"; break;
			case 5: s = "reel expected"; break;
			case 6: s = "chaine expected"; break;
			case 7: s = "caractere expected"; break;
			case 8: s = "point expected"; break;
			case 9: s = "deuxpoints expected"; break;
			case 10: s = "parg expected"; break;
			case 11: s = "pard expected"; break;
			case 12: s = "pointvirgule expected"; break;
			case 13: s = "virgule expected"; break;
			case 14: s = "croco expected"; break;
			case 15: s = "crocf expected"; break;
			case 16: s = "intervalle expected"; break;
			case 17: s = "programme expected"; break;
			case 18: s = "glossaire expected"; break;
			case 19: s = "debut expected"; break;
			case 20: s = "fin expected"; break;
			case 21: s = "sinon expected"; break;
			case 22: s = "si expected"; break;
			case 23: s = "alors expected"; break;
			case 24: s = "tantque expected"; break;
			case 25: s = "faire expected"; break;
			case 26: s = "typedecl expected"; break;
			case 27: s = "constante expected"; break;
			case 28: s = "retourner expected"; break;
			case 29: s = "retourne expected"; break;
			case 30: s = "importer expected"; break;
			case 31: s = "tableau expected"; break;
			case 32: s = "de expected"; break;
			case 33: s = "enregistrement expected"; break;
			case 34: s = "traiteexception expected"; break;
			case 35: s = "lorsque expected"; break;
			case 36: s = "declencher expected"; break;
			case 37: s = "declenche expected"; break;
			case 38: s = "fonction expected"; break;
			case 39: s = "procedure expected"; break;
			case 40: s = "paramentree expected"; break;
			case 41: s = "paramsortie expected"; break;
			case 42: s = "parammaj expected"; break;
			case 43: s = "affectation expected"; break;
			case 44: s = "plus expected"; break;
			case 45: s = "moins expected"; break;
			case 46: s = "neq expected"; break;
			case 47: s = "div expected"; break;
			case 48: s = "mult expected"; break;
			case 49: s = "divent expected"; break;
			case 50: s = "modulo expected"; break;
			case 51: s = "supeq expected"; break;
			case 52: s = "infeq expected"; break;
			case 53: s = "sup expected"; break;
			case 54: s = "inf expected"; break;
			case 55: s = "eq expected"; break;
			case 56: s = "non expected"; break;
			case 57: s = "et expected"; break;
			case 58: s = "ou expected"; break;
			case 59: s = "vrai expected"; break;
			case 60: s = "faux expected"; break;
			case 61: s = "todo expected"; break;
			case 62: s = "fixme expected"; break;
			case 63: s = "??? expected"; break;
			case 64: s = "invalid Importations"; break;
			case 65: s = "invalid DeclarationsGlobales"; break;
			case 66: s = "invalid DeclTypeOuConstante"; break;
			case 67: s = "invalid DeclarationsSousProgrammes"; break;
			case 68: s = "invalid DeclSousProgramme"; break;
			case 69: s = "invalid DeclCorpsSousProgramme"; break;
			case 70: s = "invalid BlocDInstructions"; break;
			case 71: s = "invalid SequenceDInstructions"; break;
			case 72: s = "invalid Instruction"; break;
			case 73: s = "invalid ListeLorsqueException"; break;
			case 74: s = "invalid InstructionSi"; break;
			case 75: s = "invalid InstructionIdentifiant"; break;
			case 76: s = "invalid InstructionSousProgramme"; break;
			case 77: s = "invalid VariableAccesElement"; break;
			case 78: s = "invalid ListeParamsEffectifs"; break;
			case 79: s = "invalid DeclImport"; break;
			case 80: s = "invalid TypeType"; break;
			case 81: s = "invalid ListeDeclsChamps"; break;
			case 82: s = "invalid DirectionParam"; break;
			case 83: s = "invalid ListeDeclsParamsFormels"; break;
			case 84: s = "invalid DeclFonction"; break;
			case 85: s = "invalid DeclProcedure"; break;
			case 86: s = "invalid DeclProcedure"; break;
			case 87: s = "invalid DeclRetourFonction"; break;
			case 88: s = "invalid DeclExceptions"; break;
			case 89: s = "invalid DeclListeExceptions"; break;
			case 90: s = "invalid DeclsVariables"; break;
			case 91: s = "invalid ExpressionComposee"; break;
			case 92: s = "invalid VariableOuSousProgramme"; break;
			case 93: s = "invalid ExprAtome0"; break;
			case 94: s = "invalid ExprPrio1"; break;
			case 95: s = "invalid ExprOp1"; break;
			case 96: s = "invalid ExprAtome1"; break;
			case 97: s = "invalid ExprPrio2"; break;
			case 98: s = "invalid ExprOp2"; break;
			case 99: s = "invalid ExprAtome2"; break;
			case 100: s = "invalid ExprPrio3"; break;
			case 101: s = "invalid ExprAtome3"; break;
			case 102: s = "invalid ExprPrio4"; break;
			case 103: s = "invalid ExprOp4"; break;
			case 104: s = "invalid ExprAtome4"; break;
			case 105: s = "invalid ExprAtome4"; break;
			case 106: s = "invalid ExprPrio5"; break;
			case 107: s = "invalid ExprAtome5"; break;
			case 108: s = "invalid ExprAtome5"; break;
			case 109: s = "invalid ExprPrio6"; break;
			case 110: s = "invalid ExprAtome6"; break;
			default: s = "erreur " + n; break;
		}
		// traduction
		StringBuffer traduction = new StringBuffer(s);
		// A prefix "invalid " (8 characters, space included) is removed and " invalide" appended,
		// so code 70 yields "BlocDInstructions invalide".
		int pos = traduction.indexOf("invalid ");
		if (pos >= 0) {
			traduction.delete(pos, pos+8);
			traduction.append(" invalide");
		}
		// A suffix " expected" (9 characters with its leading space) is removed and "attendait "
		// prepended, so code 12 yields "attendait pointvirgule". Texts already in French, such as
		// codes 0 and 1, pass through unchanged.
		pos = traduction.indexOf(" expected");
		if (pos >= 0) {
			traduction.delete(pos, pos+9);
			traduction.insert(0, "attendait ");
		}
		Messages.Erreur(file, line, col, traduction.toString());
		count++;
		
	}

	public void SemErr(String file, int line, int col, String s) {
		Messages.Erreur(file, line, col, s);
		count++;
	}

	public void SemErr(String s) {
		Messages.Erreur("?", 0, 0, s);
		count++;
	}

	/**
	 * Warnings go to the same store under category Avertissement and leave count unchanged.
	 */
	public void Warning(String file,int line, int col, String s) {
		Messages.Avertissement(file, line, col, s);
	}

	public void Warning(String s) {
		Messages.Avertissement("?", 0, 0, s);
	}
} // Errors
