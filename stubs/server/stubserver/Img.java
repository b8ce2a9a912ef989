// Server replacement for the app's server, which is not here: small PNG images drawn in memory
// (the seeded image paths and the captcha of code.do), headless, no image files.
package stubserver;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.Random;

import javax.imageio.ImageIO;

final class Img {
	// 七段数码管：a b c d e f g
	private static final int[] SEGMENTS = {0x3F, 0x06, 0x5B, 0x4F, 0x66, 0x6D, 0x7D, 0x07, 0x7F, 0x6F};

	private Img() {
	}

	/** A plain picture for a seeded path: a colour taken from the path, with a lighter band. */
	static byte[] picture(String path) {
		int h = path.hashCode();
		Color c = Color.getHSBColor((h & 0xFFFF) / 65536f, 0.45f, 0.85f);
		boolean square = path.contains("avatar") || path.contains("badge") || path.contains("team") || path.contains("logo");
		int w = square ? 96 : 240, ht = square ? 96 : 160;
		BufferedImage img = new BufferedImage(w, ht, BufferedImage.TYPE_INT_RGB);
		Graphics2D g = img.createGraphics();
		g.setColor(c);
		g.fillRect(0, 0, w, ht);
		g.setColor(c.brighter());
		g.fillRect(0, ht * 2 / 3, w, ht / 6);
		g.dispose();
		return png(img);
	}

	/** The captcha picture: the digits drawn as seven-segment figures over a few noise lines. */
	static byte[] captcha(String digits) {
		int w = 20 + digits.length() * 22, ht = 36;
		BufferedImage img = new BufferedImage(w, ht, BufferedImage.TYPE_INT_RGB);
		Graphics2D g = img.createGraphics();
		g.setColor(new Color(0xF2F2F2));
		g.fillRect(0, 0, w, ht);
		Random rnd = new Random();
		g.setColor(new Color(0xBBBBBB));
		for (int i = 0; i < 5; i++) g.drawLine(rnd.nextInt(w), rnd.nextInt(ht), rnd.nextInt(w), rnd.nextInt(ht));
		g.setColor(new Color(0x1E4B8C));
		for (int i = 0; i < digits.length(); i++) {
			int bits = SEGMENTS[digits.charAt(i) - '0'];
			int x = 12 + i * 22, y = 6 + rnd.nextInt(3), sw = 12, sh = 11, t = 3;
			if ((bits & 1) != 0) g.fillRect(x, y, sw, t);                   // a
			if ((bits & 2) != 0) g.fillRect(x + sw - t, y, t, sh);          // b
			if ((bits & 4) != 0) g.fillRect(x + sw - t, y + sh, t, sh);     // c
			if ((bits & 8) != 0) g.fillRect(x, y + 2 * sh - t, sw, t);      // d
			if ((bits & 16) != 0) g.fillRect(x, y + sh, t, sh);             // e
			if ((bits & 32) != 0) g.fillRect(x, y, t, sh);                  // f
			if ((bits & 64) != 0) g.fillRect(x, y + sh - 1, sw, t);         // g
		}
		g.dispose();
		return png(img);
	}

	private static byte[] png(BufferedImage img) {
		try {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			ImageIO.write(img, "png", out);
			return out.toByteArray();
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
	}
}
