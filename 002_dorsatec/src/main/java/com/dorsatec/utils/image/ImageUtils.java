/*
 * Renders one line of text as an image and encodes an image as a base64 PNG string; the two are
 * independent and can be chained.
 */
package com.dorsatec.utils.image;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.Base64;

import javax.imageio.ImageIO;

/**
 * Draws text as an image and encodes images.
 */
public class ImageUtils {

	/**
	 * The text drawn in black on a white image.
	 */
	public static BufferedImage toImage(String text) {
		Font font = new Font(Font.SERIF, Font.ITALIC, 32);
		// The width gives 20 pixels per character plus 20 of margin, so "abc" gives an image of 80
		// by 50; an empty text still gets the width of one character, 40 pixels.
		BufferedImage image = new BufferedImage(Math.max(1, text.length()) * 20 + 20, 50, BufferedImage.TYPE_INT_RGB);
		Graphics2D g = image.createGraphics();
		g.setColor(Color.WHITE);
		g.fillRect(0, 0, image.getWidth(), image.getHeight());
		g.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
		g.setColor(Color.BLACK);
		g.setFont(font);
		// The text starts 10 pixels from the left, on a baseline 38 pixels down the 50-pixel
		// height.
		g.drawString(text, 10, 38);
		g.dispose();
		return image;
	}

	/**
	 * The image as PNG, base64 encoded.
	 */
	public static String toBase64(BufferedImage image) {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		try {
			ImageIO.write(image, "png", out);
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
		return Base64.getEncoder().encodeToString(out.toByteArray());
	}
}
