/*
 * Keeps a 640 by 480 off-screen image for the drawing window and copies only the clipped region to
 * the screen when painting. The image is painted white at construction, and points are drawn black
 * one pixel at a time, each repainting just its own pixel.
 */
package fr.rendatro.sig.compalgo.interprue9teur.bibliothue8que;

import java.awt.Canvas;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.awt.image.BufferedImage;

public final class SurfaceDessin extends Canvas {
	protected static int LARGEUR = 640;
	protected static int HAUTEUR = 480;
	BufferedImage img;

	/**
	 * Constructeur.
	 */
	public SurfaceDessin() {
		super();
		Dimension dimension = new Dimension(LARGEUR, HAUTEUR);
		setSize(dimension);
		setPreferredSize(dimension);
		effacerGraphe(null);
	}

	protected void effacerGraphe(Graphics g) {
		img = new BufferedImage(LARGEUR, HAUTEUR, BufferedImage.TYPE_3BYTE_BGR);
		// A new image of this type starts black, so every pixel is set to white.
		for (int x = 0; x < LARGEUR; x++) {
			for (int y = 0; y < HAUTEUR; y++) {
				img.setRGB(x, y, 0x00ffffff); // blanc
			}
		}
		repaint();
	}

	@Override
	public void paint(Graphics g) {
		Rectangle clip = g.getClipBounds();
		// Without a clip, the whole image is redrawn.
		if (clip == null)
			clip = new Rectangle(LARGEUR, HAUTEUR);
		// ne redessine que la partie de l'image couverte par le clipping
		g.drawImage(img.getSubimage(clip.x, clip.y, clip.width, clip.height),
				clip.x, clip.y, clip.width, clip.height, Color.WHITE, null);
	}

	public synchronized void dessinerPoint(int x, int y) {
		// Valid pixels run from 0 to LARGEUR - 1 and from 0 to HAUTEUR - 1, so x = 640 is
		// rejected.
		if ((x >= 0) && (x < LARGEUR) && (y >= 0) && (y < HAUTEUR)) {
			img.setRGB(x, y, 0x00000000); // noir
			repaint(x, y, 1, 1);
		} else {
			throw new Interprue9teurException("Le point (" + x + ", " + y
					+ ") est en dehors de la table à dessin.\n"
					+ "Opération annulée.");
		}
	}
}
