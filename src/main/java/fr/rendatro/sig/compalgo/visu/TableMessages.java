/*
 * Clickable table wired to the message model and its column model.
 */
package fr.rendatro.sig.compalgo.visu;

public abstract class TableMessages extends TableCliquable
{
	public TableMessages()
	{
		super(new Modue8leTableMessages(),new Modue8leColonnes());
	}
}
