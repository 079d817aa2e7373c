package fr.rendatro.sig.compalgo.util;

/**
 * Utilitaire de débuggage
 *
 */
public final class Debug {
	/** niveau d'indention des messages de débug */
	private static int niveau=0;
	
	/** chaîne indiquant le préfixe de message */
	private static final String préfixe="    ";
	
	/** booléen désactivant/coupant les messages de débug */
	public static boolean hide=true;
	
	/**
	 * Niveau de marge supplémentaire
	 */
	public static void enter(){
		niveau++;
	}
	/**
	 * No lower bound: extra leave calls make niveau negative, and outPfx then prints no margin.
	 */
	public static void leave(){
		niveau--;
	}
	
	/** 
	 * Écrit un préfixe de niveau de profondeur
	 */
	private static void outPfx(){
		// Writes to System.err, which CompalgoConsole does not redirect.
		for(int i=0;i<niveau;i++)
			System.err.print(préfixe);
	}
	/**
	 * Écrit une chaîne de caractères de débuggage
	 * 
	 * @param arg chaîne
	 */
	public static void out(String arg){
		// hide starts true, so nothing prints until it is cleared.
		if(hide)
			return;
		outPfx();
		System.err.println(arg);
	}
	/**
	 * Écrit un objet de débuggage
	 * 
	 * @param arg objet
	 */
	public static void out(Object arg){
		if(hide)
			return;
		outPfx();
		System.err.println(arg);
	}
}
