package fr.rendatro.sig.compalgo.visu;

import fr.rendatro.sig.compalgo.interprue9teur.VariableEnregistrement;
import fr.rendatro.sig.compalgo.interprue9teur.VariableTableau;
import fr.rendatro.sig.compalgo.interprue9teur.runtime.Donnue9e;

import java.awt.FlowLayout;

import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * Renderer pour une donnée normale ou une liste
 * Affiche sous le format : id "<"type">" "=" valeur
 */
class RendererElue9ment extends JPanel
{
	final static String [] constBoolz = { "FAUX", "VRAI" };

	/**
	 * Choix du type de rendu
	 * @param id identifiant affiché
	 * @param d donnée à afficher
	 */
	private void render(String id, Donnue9e<?> d)
	{
		StringBuffer varLabel = new StringBuffer(id);
		varLabel.append(" <");
		String typ;
		// A declared type is named by the first child of the first child of the declaration's
		// parent. Otherwise the enum constant's name is used minus its first character, so a
		// constant XYZ shows as YZ.
		if(d.type().decl!=null)
			typ = d.type().decl.getPere().get(0).get(0).getOp();
		else
			typ = d.type().type.name().substring(1);
		varLabel.append(typ);
		varLabel.append("> =");
		add(new JLabel(varLabel.toString()));
		// Records and arrays get only the "id <type> =" label, with no value.
		if(d instanceof VariableEnregistrement || d instanceof VariableTableau)
		{}
		else
		{
			Object v = d.récupèreSansVérif();
			// Booleans are shown as VRAI/FAUX. Any other value uses its toString.
			if(v instanceof Boolean)
			{
				if((Boolean)v)
					add(new JLabel("VRAI"));
				else
					add(new JLabel("FAUX"));
			}
			else
				add(new JLabel(d.récupèreSansVérif().toString()));
		}
	}
	
	/**
	 * Renderer pour une donnée normale ou une liste
	 * Affiche sous le format : id "<"type">" "=" valeur
	 * @param d Donnue9e
	 */
	RendererElue9ment(Donnue9e<?> d)
	{
		super(new FlowLayout());
		render(d.id(),d);
	}

	/**
	 * Renderer pour une donnée normale ou une liste
	 * Affiche sous le format : id "<"type">" "=" valeur
	 * @param dv
	 */
	RendererElue9ment(DataVisu dv)
	{
		super(new FlowLayout());
		render(dv.id,dv.d);
	}
}
