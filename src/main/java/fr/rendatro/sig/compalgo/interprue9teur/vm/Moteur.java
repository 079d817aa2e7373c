package fr.rendatro.sig.compalgo.interprue9teur.vm;

import java.util.Stack;

public class Moteur implements Runnable
{
    public int nRec;
    private volatile Contruf4leur contrôleur;
    private Exue9cutable programme;
    private volatile boolean kill;
    Thread thread;
    MachineVirtuelle vm;

    private Stack<Object> contextes = new Stack<Object>();

    /* Une instruction doit appeler exec() pour jouer son role */
    public void exec(Exue9cutable instruction) throws ThreadDeath
    {
        // Attend le feu vert:
        while((!kill) && (!contrôleur.attenteFeuVert(nRec, instruction)))
            Thread.yield();
        // Tue si le doit, sinon execute:
        if(kill)
        {
            kill = false;
            throw new ThreadDeath();
        }

        // Execute l'instruction:
        nRec++;
        instruction.exécute(vm);
        nRec--;

        // Et previens l'arret:
        contrôleur.aFini(nRec, instruction);
    }

    public void attache(Contruf4leur controleur, Exue9cutable p)
    {
        contrôleur = controleur;
        programme = p;
        kill = false;
        thread = new Thread(this);
        thread.start();
    }

    public void tueThread()
    {
        kill = true;
        thread = null;
        System.gc();
        System.gc();
        // Under allure Termine this sets fini, which releases the wait in detache.
        contrôleur.aFini(-1, null);
    }

    public void detache()
    {
    }

    public void empilerContexte(Object contexte)
    {
        contextes.push(contexte);
    }

    public void depilerContexte()
    {
        contextes.pop();
    }

    public Moteur(MachineVirtuelle _vm)
    {
        vm = _vm;
        kill = false;
    }

    public void run()
    {
        try
        {
            // Le moteur est un thread autonome
            nRec = 0;
            contrôleur.balanceDémarrage();
            vm.exec(programme);
            contrôleur.aFini(nRec, programme);
            // Both normal and killed endings go through the same catch, which reports termination
            // and rethrows to end the thread.
            throw new ThreadDeath();
        }
        catch(ThreadDeath td)
        {
            vm.notifieTerminaison();
            System.out.println("(Exécution terminée.)");
            // Releases a caller still waiting in lance: at Galop nothing else sets fini.
            contrôleur.finDuMoteur();
            throw td;
        }
    }
}
